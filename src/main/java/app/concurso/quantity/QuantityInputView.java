/*
 * Builds a quantity picker for contests: an editable numeric field with clear, plus and minus
 * buttons and eight preset buttons, each of which changes the field only by setting its text. A
 * text watcher on the field reports every change to the QuantityListener, so typing, presets,
 * stepping and clearing all reach the listener through that one path. getQtdConcursos reads the
 * same field on demand and falls back to zero.
 */
package app.concurso.quantity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import obnenia.sportingplay.info.cambistamobile.mago.R;

public class QuantityInputView extends FrameLayout {

    private QuantityListener listener;
    private Context context;
    private Button clearButton;
    private Button incrementButton;
    private Button decrementButton;
    private EditText quantityInput;
    private Button quantityButton1;
    private Button quantityButton2;
    private Button quantityButton3;
    private Button quantityButton4;
    private Button quantityButton5;
    private Button quantityButton10;
    private Button quantityButton15;
    private Button quantityButton20;

    public QuantityInputView(Context context, ViewGroup parentLayout,
                             QuantityListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        // The layout is inflated into parentLayout; with a non-null root this call attaches it
        // there and returns that root, so the findViewById lookups below search parentLayout
        // rather than this FrameLayout.
        View view = FrameLayout.inflate(this.context, R.layout.input_qtd_concursos, parentLayout);

        this.quantityInput = view.findViewById(R.id.input_concurso_qtd);
        this.clearButton = view.findViewById(R.id.bt_qtd_limpar);
        this.incrementButton = view.findViewById(R.id.input_concurso_increment);
        this.decrementButton = view.findViewById(R.id.input_concurso_decrement);

        this.clearButton.setOnClickListener(button -> clearInput(button));
        this.incrementButton.setOnClickListener(button -> increment(button));
        this.decrementButton.setOnClickListener(button -> decrement(button));

        this.quantityButton1 = view.findViewById(R.id.bt_qtd_1);
        this.quantityButton2 = view.findViewById(R.id.bt_qtd_2);
        this.quantityButton3 = view.findViewById(R.id.bt_qtd_3);
        this.quantityButton4 = view.findViewById(R.id.bt_qtd_4);
        this.quantityButton5 = view.findViewById(R.id.bt_qtd_5);
        this.quantityButton10 = view.findViewById(R.id.bt_qtd_10);
        this.quantityButton15 = view.findViewById(R.id.bt_qtd_15);
        this.quantityButton20 = view.findViewById(R.id.bt_qtd_20);

        // All eight presets share one listener because the value comes from each button's label,
        // not from which button was pressed; a button labelled 15 sets the field to "15".
        this.quantityButton1.setOnClickListener(buttonClickListener);
        this.quantityButton2.setOnClickListener(buttonClickListener);
        this.quantityButton3.setOnClickListener(buttonClickListener);
        this.quantityButton4.setOnClickListener(buttonClickListener);
        this.quantityButton5.setOnClickListener(buttonClickListener);
        this.quantityButton10.setOnClickListener(buttonClickListener);
        this.quantityButton15.setOnClickListener(buttonClickListener);
        this.quantityButton20.setOnClickListener(buttonClickListener);

        this.quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText calls made by the buttons; an empty
                // field, as left by clear, is reported as 0 instead of being parsed.
                if (editable.length() > 0) {
                    listener.onQuantityChanged(Integer.parseInt(editable.toString()));
                } else {
                    listener.onQuantityChanged(0);
                }
            }
        });
    }

    // Copies the preset button's label into the quantity field
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button button = (Button)view;
            quantityInput.setText(button.getText());
        }
    };

    /**
     * Treats an empty field as 0 and writes the next value, so one press on an empty field gives
     * "1" and on "4" gives "5"; the text watcher then reports it.
     */
    private void increment(View button) {
        int qtd = 0;
        if (this.quantityInput.getText().toString().length() > 0) {
            qtd = Integer.parseInt(this.quantityInput.getText().toString());
        }
        this.quantityInput.setText(String.valueOf(qtd + 1));
    }

    private void decrement(View button) {
        int qtd = 0;
        if (this.quantityInput.getText().toString().length() > 0) {
            qtd = Integer.parseInt(this.quantityInput.getText().toString());
        }
        // Keeps the value from going below zero: "1" becomes "0", while at "0" or empty the field
        // is left unchanged and no change is reported.
        if (qtd > 0) {
            this.quantityInput.setText(String.valueOf(qtd - 1));
        }
    }

    private void clearInput(View button) {
        this.quantityInput.setText("");
    }

    public void setBetSugestions(Integer[] quantityList) {

    }

    /**
     * Parses the field as typed; when it is empty or not parseable the exception is swallowed and
     * 0 is returned, matching what the watcher reports for an empty field.
     */
    public int getQtdConcursos() {

        int qtdConcursos = 0;
        try {
            qtdConcursos = Integer.parseInt(this.quantityInput.getText().toString());
        } catch (Exception ex) {

        }

        return qtdConcursos;
    }
}
