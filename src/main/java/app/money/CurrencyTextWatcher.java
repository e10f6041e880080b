/*
 * Reformats an EditText's contents as an amount while the user types. All digits are read as cents
 * and written back through the default locale's currency format, with no prefix on positive values
 * and a plain minus on negative ones.
 */
package app.money;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.Callable;

public class CurrencyTextWatcher implements TextWatcher {

    private final EditText editText;
    private final DecimalFormat currencyFormat;
    private boolean ignoreNextChange;
    private Callable callback = null;

    public CurrencyTextWatcher(EditText editText) {
        this.currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
        currencyFormat.setPositivePrefix("");
        currencyFormat.setNegativePrefix("-");
        currencyFormat.setNegativeSuffix("");
        this.ignoreNextChange = false;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below fires this method again; the flag makes that nested call return without
        // reformatting.
        if (ignoreNextChange) {
            ignoreNextChange = false;
            return;
        }
        ignoreNextChange = true;

        // Separators are stripped, so each keystroke shifts the digits one place: typing 5 after
        // 12.34 gives digits 12345, shown as 123.45. A leading minus is kept.
        String digitsOnly = s.toString().replaceAll("[^\\d]", "");
        String baseForParsing = (s.toString().length() > 0 && s.toString().charAt(0) == '-')
                ? "-" + digitsOnly
                : digitsOnly;

        try {
            double value = Double.parseDouble(baseForParsing) / 100;
            String formattedAmount = currencyFormat.format(value);
            editText.setText(formattedAmount);
            // Keeps the cursor at the end after the rewrite.
            editText.setSelection(editText.getText().length());
        } catch (NumberFormatException e) {
            // Nothing was set, so the next change must not be skipped
            ignoreNextChange = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if(callback!=null) callback.call();
        }catch (Exception e){}
    }
}
