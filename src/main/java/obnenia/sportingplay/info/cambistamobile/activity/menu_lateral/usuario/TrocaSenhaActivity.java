/*
 * Shows a password-change screen with three text fields and a button, and sends the change to the
 * server in the background. A click first checks that every field is non-empty and then that the
 * new password equals its confirmation, showing an alert when either check fails; only then does
 * it start AlterarSenhaTask. The task builds an AlterarSenhaUsuarioRequest from the current and
 * new passwords off the main thread. Back on the main thread it either clears the fields and
 * reports success, or shows the returned error message. The fields are bound in onCreate, so
 * validation and the task rely on onCreate having run first.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.usuario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.menu2.MainMenuActivity;

import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AlterarSenhaUsuarioRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

public class TrocaSenhaActivity extends MainMenuActivity {

    //Widgets
    private TextView campoSenhaAtual;
    private TextView campoNovaSenha;
    private TextView campoConfirmaSenha;
    private Button btnAlterarSenha;
    private AlertDialog dialogo;

    /**
     * Builds and shows a one-button alert titled "Trocar Senha"; each call replaces the reference
     * held in dialogo, so only the latest dialog is kept there.
     */
    private void mostrarAlerta(String mensagem) {
        AlertDialog.Builder build = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);
        build.setTitle("Trocar Senha");
        AlertDialog create = build.setMessage(mensagem).setPositiveButton("Ok", null).create();
        this.dialogo = create;
        create.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troca_senha);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enables the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home
        // and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        campoSenhaAtual = (TextView) findViewById(R.id.senha_atual);
        campoNovaSenha = (TextView) findViewById(R.id.nova_senha);
        campoConfirmaSenha = (TextView) findViewById(R.id.confirma_nova_senha);

        btnAlterarSenha = (Button) findViewById(R.id.btn_alterar_senha);
        btnAlterarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked first, so a form with a blank field reports that even when
                // the passwords also differ.
                if (!camposPreenchidos()) {
                    mostrarAlerta("Preencha todos os campos!");
                } else {
                    if (senhasConferem()) {
                        // A fresh task is created per click because an AsyncTask instance can be
                        // executed only once.
                        AlterarSenhaTask alterarSenhaTask = new AlterarSenhaTask();
                        alterarSenhaTask.execute();
                    } else {
                        mostrarAlerta("As senhas não correspondem.");
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        int id = item.getItemId();
        // The up arrow closes the screen; every item, including home, still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares only the new password with its confirmation, as exact text; the current password is
     * not checked here.
     */
    private boolean senhasConferem() {
        if (campoNovaSenha.getText().toString().equals(campoConfirmaSenha.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the empty string is rejected, so a field holding just spaces counts as filled.
     */
    public boolean camposPreenchidos() {
        if (!campoSenhaAtual.getText().toString().equals("") &&
                !campoNovaSenha.getText().toString().equals("") &&
                !campoConfirmaSenha.getText().toString().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the server call off the main thread; its String parameters are not read, so execute()
     * is called with none.
     */
    public class AlterarSenhaTask extends AsyncTask<String, Integer, ErroOdin> {
        AlterarSenhaUsuarioRequest request;
        /**
         * These initializers run when the task is constructed in the click handler on the main
         * thread, so the typed text is captured before doInBackground runs, and doInBackground
         * never touches the views.
         */
        String senhaAtual = campoSenhaAtual.getText().toString();
        String novaSenha = campoNovaSenha.getText().toString();

        @Override
        protected ErroOdin doInBackground(String... params) {
            // The constructor takes the new password first and the current password second.
            request = new AlterarSenhaUsuarioRequest(novaSenha, senhaAtual);
            return request.transAlterarSenha();
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(ErroOdin erroOdin) {
            // A null result means success. On error, the alert is shown unless sessaoFinalizada
            // has ended the session.
            super.onPostExecute(erroOdin);
            //Operação Bem Sucedida
            if (erroOdin == null) {
                request.getRequestResponse().getMensagem();
                // Fields are cleared only on success; on error they keep the typed values.
                campoSenhaAtual.setText("");
                campoNovaSenha.setText("");
                campoConfirmaSenha.setText("");
                mostrarAlerta("Senha alterada com Sucesso");
            } else {
                //Operação não Bem Sucedida
                String mensagem = erroOdin.getMensagem();
                //Sessão expirou
                if (!erroOdin.sessaoFinalizada(TrocaSenhaActivity.this,
                        TrocaSenhaActivity.this.context())) {
                    //Alerta notificando qual o erro ocorreu
                    mostrarAlerta(mensagem);
                }
            }
        }
    }
}
