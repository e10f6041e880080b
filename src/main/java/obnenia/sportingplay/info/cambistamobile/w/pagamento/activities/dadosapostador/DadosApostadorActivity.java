/*
 * Builds a form of input fields at run time and turns the entries into a JSON array of bettor
 * data. onCreate sets up the buttons and total label, then has a NorrorioKeyLoader load the keys
 * with this activity as its KeyView. Each addKey call adds one outlined field, prefilled from the
 * NorrorioCache and given an input type and mask. saveData clears old errors and checks every
 * field; only when all pass does it store the array in the cache and return it. fields keeps each
 * key's metadata and views in the order added, which is also the order of the JSON array.
 */
package obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.dadosapostador;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.ValidationUtils;
import app.drawer.BaseDrawerActivity;

import norrorio.NorrorioCache;
import norrorio.NorrorioKeyLoader;
import norrorio.KeyLoader;
import norrorio.KeyView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form built from norrorio keys loaded by NorrorioKeyLoader. It returns 1002 with the entries as a
 * JSON string on save, or 0 on cancel.
 */
public class DadosApostadorActivity extends BaseDrawerActivity implements KeyView {
    private LinearLayout inputsContainer;
    /**
     * One entry per addKey call, in order; saveData walks it once to clear errors and once to
     * check.
     */
    private List<InputField> fields = new ArrayList<>();
    private KeyLoader presenter;
    /**
     * Supplies each key's stored text to addKey and receives the array on a successful save.
     */
    private NorrorioCache apostadorStore;
    private Button saveButton;
    private Button cancelButton;
    private TextView totalLabel;

    /**
     * tamanho applies only to text, number and e-mail keys, and only when positive. Masked types
     * get a fixed limit equal to their mask length, so "(##) #####-####" allows 15 characters and
     * "##/##/####" allows 10. Unknown types become plain text with no limit.
     */
    private void applyInputType(EditText input, long tipo, int tamanho) {
        // Key types: 1 text, 2 number, 3 date, 4 phone, 5 e-mail, 6 CPF, 7 CNPJ
        switch ((int) tipo) {
            case 1:
                input.setInputType(InputType.TYPE_CLASS_TEXT);

                if (tamanho > 0) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(tamanho);
                    input.setFilters(filters);
                }
                break;
            case 2:
                input.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (tamanho > 0) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(tamanho);
                    input.setFilters(filters);
                }
                break;
            case 3:
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Cases 4 to 7 reuse this variable: a switch body is one scope, and each later
                // case assigns it before use.
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(10);
                input.setFilters(filters);
                input.addTextChangedListener(
                        ValidationUtils.criarMascara("##/##/####", input)
                );

                break;
            case 4:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(15);
                input.setFilters(filters);
                input.addTextChangedListener(
                        ValidationUtils.criarMascara("(##) #####-####", input)
                );
                break;
            case 5:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                if (tamanho > 0) {
                    filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(tamanho);
                    input.setFilters(filters);
                }
                break;
            case 6:
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(14);
                input.setFilters(filters);
                input.addTextChangedListener(
                        ValidationUtils.criarMascara("###.###.###-##", input)
                );
                break;
            case 7:
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(18);
                input.setFilters(filters);
                input.addTextChangedListener(
                        ValidationUtils.criarMascara("##.###.###/####-##", input)
                );
                break;
            default:
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null && imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void returnResult(int code, Intent data) {
        // setResult comes before finish so the caller receives the code and data.
        setResult(code, data);
        finish();
    }

    public void saveData() {
        hideKeyboard();
        JSONArray dadosJson = new JSONArray();
        // Errors from the previous attempt are cleared first, so only current failures stay
        // marked.
        for (InputField field : fields)
            field.layout.setError(null);

        boolean hasErrors = false;
        // Every field is checked instead of stopping at the first failure, so all wrong fields
        // show an error at once.
        for (InputField field : fields) {
            String valor = field.input.getText().toString().trim();

            // The else-if chain gives each field at most one error: the required check first, then
            // the format check for its type. Format checks only run on non-empty text, so an empty
            // optional field passes and is written with Text "".
            if (field.required && TextUtils.isEmpty(valor)) {
                field.layout.setError("Campo " + field.label + " é obrigatório");
                hasErrors = true;
            } else if (!TextUtils.isEmpty(valor) && field.keyType == 3L && !ValidationUtils.isDataValida(valor)) {
                field.layout.setError("Campo " + field.label + " deve ter uma data válida (dd/MM/yyyy)");
                hasErrors = true;
            } else if (!TextUtils.isEmpty(valor) && field.keyType == 5L && !ValidationUtils.isEmailValido(valor)) {
                field.layout.setError("Campo " + field.label + " deve ter um formato de email válido");
                hasErrors = true;
            } else if (!TextUtils.isEmpty(valor) && field.keyType == 6L && !ValidationUtils.isCpf(valor)) {
                field.layout.setError("Campo " + field.label + " deve ter um CPF válido");
                hasErrors = true;
            } else if (!TextUtils.isEmpty(valor) && field.keyType == 7L && !ValidationUtils.isCnpj(valor)) {
                field.layout.setError("Campo " + field.label + " deve ter um CNPJ válido");
                hasErrors = true;
            } else {
                // Valid fields are added even when another field failed, but the array is used
                // only if hasErrors stays false. Text holds the trimmed input, including any mask
                // characters.
                try {
                    JSONObject json = new JSONObject();
                    json.put("PuleApostadorChave_ID", field.keyId);
                    json.put("tnyTipoChave", field.keyType);
                    json.put("Label", field.label);
                    json.put("Text", valor);
                    dadosJson.put(json);
                } catch (JSONException e) {
                    hasErrors = true;
                    e.printStackTrace();
                }
            }
        }

        if (!hasErrors) {
            String jsonDados = dadosJson.toString();
            // The same array is stored in the cache and returned in string form under
            // "jsonDadosApostador".
            apostadorStore.save(dadosJson);
            Toast.makeText(this, "Dados salvos com sucesso!", Toast.LENGTH_SHORT).show();

            Intent result = new Intent();
            result.putExtra("jsonDadosApostador", jsonDados);
            returnResult(1002, result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_apostador);
        backNavigation = true;
        inputsContainer = findViewById(R.id.inputs_container);
        saveButton = findViewById(R.id.btnDadosApostadorSalvar);
        cancelButton = findViewById(R.id.btnDadosApostadorCancelar);
        totalLabel = findViewById(R.id.lblValorTotal);
        // Defaults to 0 when the extra is absent, and the label is set only for a positive total,
        // formatted in the default locale's currency.
        double valorTotal = getIntent().getDoubleExtra("numValor", 0);
        if (valorTotal > 0)
            totalLabel.setText(DecimalFormat.getCurrencyInstance().format(valorTotal));

        createNavigation();
        updateCartVisibility();
        apostadorStore = NorrorioCache.getInstance(this);
        presenter = new NorrorioKeyLoader(this);
        // Fields appear as the loader calls addKey on this KeyView.
        presenter.loadKeys();
        saveButton.setOnClickListener(v -> saveData());
        cancelButton.setOnClickListener(this::onCancelClicked);

        // Posted so it runs after the current layout pass, when a focused view may exist to hide
        // the keyboard from.
        inputsContainer.post(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        });
    }

    @Override
    public void addKey(long id, long tipo, String texto, boolean obrigatorio, int tamanho) {
        TextInputLayout inputLayout = new TextInputLayout(this);
        inputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        inputLayout.setBoxCornerRadii(4f, 4f, 4f, 4f);
        inputLayout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red_estadual)));

        String hint = texto;
        if (obrigatorio) {
            hint += "*";
            inputLayout.setBoxStrokeColor(getResources().getColor(R.color.colorPrimary));
        }

        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Converts dp to px: 8 dp at density 2.0 gives 16 px; the padding below converts 10 and 15
        // dp the same way.
        paramsLayout.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        inputLayout.setLayoutParams(paramsLayout);

        EditText input = new EditText(this);
        // The field is not focusable while it is built and filled; setFocusableInTouchMode(true)
        // later makes it focusable again.
        input.setFocusable(false);
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        int paddingH = (int) (10 * getResources().getDisplayMetrics().density);
        int paddingV = (int) (15 * getResources().getDisplayMetrics().density);
        input.setPadding(paddingH, paddingV, paddingH, paddingV);

        input.setHint(hint);
        // The dimension is in pixels and setTextSize(float) takes sp, so dividing by scaledDensity
        // converts it back.
        input.setTextSize(getResources().getDimension(R.dimen.dialog_configuracao_input_fontsize) /
                getResources().getDisplayMetrics().scaledDensity);

        String textoDado = apostadorStore.findText(id, hint);
        // Cached text is used only when non-empty; otherwise the hint stays visible.
        if (!textoDado.isEmpty())
            input.setText(textoDado);

        // Called after setText, so the prefilled text is in place before any length filter or mask
        // listener is attached.
        applyInputType(input, tipo, tamanho);
        inputLayout.addView(input);
        input.setFocusableInTouchMode(true);
        inputsContainer.addView(inputLayout);

        InputField field = new InputField(id, tipo, hint, obrigatorio, tamanho, input, inputLayout);
        fields.add(field);
    }

    private void onCancelClicked(View v) {
        cancelAndClose();
    }

    public void cancelAndClose() {
        // Cancelling returns 0 with no data.
        returnResult(0, null);
    }

    /**
     * Links each key's metadata to its views so saveData can validate and serialize it; label
     * keeps the "*" suffix of required keys, and maxLength holds tamanho.
     */
    private static class InputField {
        long keyId, keyType;
        String label;
        EditText input;
        TextInputLayout layout;
        boolean required;
        int maxLength;

        InputField(long id, long tipo, String texto, boolean obrigatorio, int tamanho, EditText input, TextInputLayout layout) {
            this.keyId = id;
            this.keyType = tipo;
            this.label = texto;
            this.required = obrigatorio;
            this.maxLength = tamanho;
            this.input = input;
            this.layout = layout;
        }
    }
}
