/*
 * Collects the winner's name, e-mail, CPF and phone, validates them, and returns them to the
 * calling activity as its result. The payment method, ticket authentication and cashout flag
 * arrive in the launching Intent's extras. When the method's text is "5", a Pix key dropdown is
 * shown and a confirmation dialog must be accepted; other methods return as soon as validation
 * passes. enviar validates every field, fills the confirmation dialog and either shows it or calls
 * retornarDados. retornarDados packs a DadosUsuarioSolicitacaoImposto plus the passed-through
 * extras and finishes with RESULT_OK.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.pagamento_premio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.entities.DadosUsuarioSolicitacaoImposto;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.menu2.MainMenuActivity;
import app.format.FieldValidators;

public class SolicitacaoDadosUsuarioImpostoActivity extends MainMenuActivity {

    Button confirmarButton;
    Button cancelarButton;
    /**
     * Read from the extras as a plain Object and compared through toString() with "5", so both an
     * int 5 and a string "5" select the Pix flow.
     */
    Object metodoPagamento = null;
    /**
     * Set by the dropdown listener; retornarDados forces it to empty for non-Pix methods.
     */
    String chavePix;
    String autenticacaoBilhete;
    /**
     * Bundle.getBoolean yields false when the extra is absent.
     */
    Boolean ehBilhetePremiadoCashout;

    private Dialog confirmDialog;
    // confirmDialog
    TextView nomeText;
    TextView emailText;
    TextView telefoneText;
    TextView cpfText;


    TextInputLayout nameLayout;
    EditText nameInput;
    TextInputLayout emailLayout;
    EditText emailInput;
    TextInputLayout cpfLayout;
    EditText cpfInput;

    TextInputLayout phoneLayout;
    EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_solicitacao_dados_usuario_imposto);


        // confirmDialog
        confirmDialog = new Dialog(this);
        // The dialog is built once and reused; enviar fills its text views before each show.
        confirmDialog.setContentView(R.layout.modal_confirmacao_pix);
        nomeText = confirmDialog.findViewById(R.id.textViewNome);
        emailText = confirmDialog.findViewById(R.id.textViewEmail);
        telefoneText = confirmDialog.findViewById(R.id.textViewTelefone);
        cpfText = confirmDialog.findViewById(R.id.textViewCpf);

        confirmarButton = confirmDialog.findViewById(R.id.btnConfirmar);
        cancelarButton = confirmDialog.findViewById(R.id.btnCancelar);

        // Confirming in the dialog is the Pix path's route to retornarDados.
        confirmarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retornarDados();
            }
        });

        cancelarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        nameLayout = findViewById(R.id.inputName);
        nameInput = nameLayout.getEditText();

        emailLayout = findViewById(R.id.inputEmail);
        emailInput = emailLayout.getEditText();

        cpfLayout = findViewById(R.id.inputCpf);
        cpfInput = cpfLayout.getEditText();

        phoneLayout = findViewById(R.id.inputPhone);
        phoneInput = phoneLayout.getEditText();

        Spinner dropdown = (Spinner)findViewById(R.id.dropdownPixKey);
        TextView labelTextView = (TextView)findViewById(R.id.labelTextView);

        Bundle dados = getIntent().getExtras();
        if(dados != null) {
            metodoPagamento = dados.get("metodoPagamento");
            autenticacaoBilhete = dados.getString("autenticacao_bilhete");
            ehBilhetePremiadoCashout = dados.getBoolean("ehBilhetePremiadoCashout");

            // For non-Pix methods the key selector and its label are hidden, though the dropdown
            // is still filled below.
            if (!metodoPagamento.toString().equals(String.valueOf(5))) {
                dropdown.setVisibility(View.GONE);
                labelTextView.setVisibility(View.GONE);
            }
        }


        String[] items = getResources().getStringArray(R.array.keysPix);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdown.setAdapter(adapter);

        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                chavePix = (String)adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getApplicationContext(), "Nenhuma chave selecionada", Toast.LENGTH_SHORT).show();
            }
        });

        // Selects the second entry (index 1) by default, which fires onItemSelected and fills
        // chavePix without user action.
        dropdown.setSelection(1);
    }

    public void retornarDados () {

        // Both callers in this class reach this only after enviar's validation has passed, so the
        // fields are read as typed.
        DadosUsuarioSolicitacaoImposto form = new DadosUsuarioSolicitacaoImposto(
                textoDe(nameInput),
                textoDe(emailInput),
                textoDe(cpfInput),
                textoDe(phoneInput));

        Intent returnIntent = new Intent();
        returnIntent.putExtra("Form", form);
        returnIntent.putExtra("autenticacao_bilhete", autenticacaoBilhete);
        returnIntent.putExtra("ehBilhetePremiadoCashout", ehBilhetePremiadoCashout);

        // Non-Pix methods send an empty key.
        if (!metodoPagamento.toString().equals(String.valueOf(5))) {
            chavePix = "";
        }
        // Upper-cased before returning; for example, a selected entry "email" would be returned as
        // "EMAIL".
        returnIntent.putExtra("chavePix", (chavePix.toUpperCase()));

        // The dialog is dismissed before finishing so its window is not left attached to a
        // finished activity.
        confirmDialog.dismiss();
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * The View parameter matches the signature Android needs for onClick handlers declared in
     * layouts.
     */
    public void cancelar(View view) {
        finish();
    }

    /**
     * The focus handlers ignore hasFocus, so the field is rechecked both when it gains focus and
     * when it loses it.
     */
    private void aoFocarNome(View v, boolean hasFocus) {
        validarNome(nameInput);
    }

    private void aoFocarEmail(View v, boolean hasFocus) {
        validarEmail(emailInput);
    }

    private void aoFocarCpf(View v, boolean hasFocus) {
        validarCpf(cpfInput);
    }

    private void aoFocarTelefone(View v, boolean hasFocus) {
        validarTelefone(phoneInput);
    }

    public void enviar(final View v) {

        // Each validator runs in its own statement, so every field is checked even after an
        // earlier one fails.
        boolean nomeOk = validarNome(nameInput);
        boolean emailOk = validarEmail(emailInput);
        boolean cpfOk = validarCpf(cpfInput);
        boolean telefoneOk = validarTelefone(phoneInput);

        if (nomeOk && emailOk && cpfOk && telefoneOk) {
            nomeText.setText("Nome: " + nameInput.getText());
            emailText.setText("Email: " + emailInput.getText());
            telefoneText.setText("Telefone: " + phoneInput.getText());
            cpfText.setText("CPF: " + cpfInput.getText());

            // Non-Pix methods skip the confirmation dialog and return at once.
            if (!metodoPagamento.toString().equals(String.valueOf(5))) {
                retornarDados();
            } else {
                confirmDialog.show();
            }

        } else {
            // Live re-validation starts only after a failed submit; later failed submits replace
            // these listeners with equivalent ones.
            nameInput.setOnFocusChangeListener((view, bol) -> this.aoFocarNome(view, bol));
            emailInput.setOnFocusChangeListener((view, bol) -> this.aoFocarEmail(view, bol));
            cpfInput.setOnFocusChangeListener((view, bol) -> this.aoFocarCpf(view, bol));
            phoneInput.setOnFocusChangeListener((view, bol) -> this.aoFocarTelefone(view, bol));
        }
    }

    public boolean validarNome(EditText nameInput) {
        return FieldValidators.checkRequired(nameInput);
    }

    public boolean validarCpf(EditText cpfInput) {
        // The && chain stops at the first failing check: for example, "123" fails checkLength with
        // 11, so checkCpf is never called for it.
        return  FieldValidators.checkRequired(cpfInput) && FieldValidators.checkLength(cpfInput, 11) && FieldValidators.checkCpf(cpfInput);
    }

    public boolean validarEmail(EditText emailInput) {
        return  FieldValidators.checkRequired(emailInput) && FieldValidators.checkEmail(emailInput);
    }

    public boolean validarTelefone(EditText telefoneInput) {
        // The phone must pass checkRequired and checkLength with 11; no further format check is
        // applied here.
        return  FieldValidators.checkRequired(telefoneInput) && FieldValidators.checkLength(telefoneInput, 11);
    }

    public String textoDe(EditText editText) {
        return editText.getText().toString();
    }
}
