package app.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Reformats the field as Brazilian currency on every edit, treating all typed digits as cents.
 * The fields it serves are read back by stripping "R$", dot grouping and the decimal comma.
 */
public class CurrencyTextWatcher implements TextWatcher {
    
    private final EditText _editText;
    private final NumberFormat _formatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
    private boolean _isUpdating = false;
    
    public CurrencyTextWatcher(EditText editText) {
        this._editText = editText;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Evita loop infinito
        if (_isUpdating) {
            _isUpdating = false;
            return;
        }
        
        // The setText below fires onTextChanged again. This flag makes that nested call return at
        // once and clears itself.
        _isUpdating = true;
        
        // Remove caracteres não numéricos
        String str = s.toString().replaceAll("[^\\d]", "");
        
        try {
            // Converte de centavos para a unidade da moeda
            double value = Double.parseDouble(str) / 100;
            
            // Formata como moeda
            String formatted = _formatter.format(value);
            
            _editText.setText(formatted);
            // Moves the cursor to the end so new digits are appended.
            _editText.setSelection(_editText.getText().length());
        } catch (NumberFormatException e) {
            // Ignora entrada inválida
            _isUpdating = false;
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
