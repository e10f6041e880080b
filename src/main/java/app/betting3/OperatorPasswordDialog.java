/*
 * Shows a dialog for an operator to change their password: it reads the stored config once, checks
 * the three fields locally, and on success sends the change request asynchronously. The save
 * button's handler is attached in onShow instead of through the builder so that failed validation
 * leaves the dialog open. A shared Retrofit callback reports the server result with alerts or a
 * toast and, when the change succeeds, stores the new password through ConfigSync2.
 */
package app.betting3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bets.DeviceInfo;
import app.sync2.ConfigSync2;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador.AlterarSenhaOperadorBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.alterarsenhaoperador.AlterarSenhaOperadorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperatorPasswordDialog {

    /**
     * Kept so the callback can show alerts after the request returns.
     */
    private Context context;

    public OperatorPasswordDialog(Context context) {
        this.context = context;
    }
    /**
     * Runs when the request completes; only an HTTP 200 with a body counts as a reply, and its
     * error flag decides between showing the server's message and saving the new password.
     */
    private Callback<AlterarSenhaOperadorResponse> callback = new Callback<AlterarSenhaOperadorResponse>() {
        @Override
        public void onResponse(Call<AlterarSenhaOperadorResponse> call, Response<AlterarSenhaOperadorResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            if(response.body() != null && response.code() == 200) {
                if(response.body().isError()) {
                    ImpressoraHelper.mostrarMensagem(context, "Alerta", response.body().getStrErrorMessage());
                } else {
                    ConfigSync2.updatePassword(response.body().getChrSenhaNova());
                    ImpressoraHelper.mostrarToastAsync("Senha alterada com sucesso!");
                }
            } else {
                ImpressoraHelper.mostrarMensagem(context, "Alerta", "Falha ao efetuar comunicação.");
            }
        }

        @Override
        public void onFailure(Call<AlterarSenhaOperadorResponse> call, Throwable t) {
            ImpressoraHelper.mostrarMensagem(context, "Alerta", "Falha ao transmitir dados para alterar a senha.");
        }
    };

    /**
     * Returns null once the request is queued and a ResponseBase only when building or queueing it
     * throws a NullPointerException, so a non-null result means nothing was sent.
     */
    private ResponseBase sendPasswordChange(AlterarSenhaOperadorBody body, Callback<AlterarSenhaOperadorResponse> callback) {
        try {
            SportingApplication.getInstance().getGatewayService().alterarSenhaOperador(body).enqueue(callback);
            return null;
        } catch (NullPointerException npe) {
            return new ResponseBase("001", "Tente Novamente", true);
        }
    }

    public void showChangePasswordDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.dialog_senha_operador, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        alertDialogBuilder.setView(promptView);

        final EditText senhaAtual = (EditText) promptView.findViewById(R.id.textSenhaOperadorAtual);
        final EditText senhaNova = (EditText) promptView.findViewById(R.id.textSenhaOperadorNova);
        final EditText senhaConfirmacao = (EditText) promptView.findViewById(R.id.textSenhaOperadorConfirmacao);
        // Read once when the dialog opens; the current-password check below compares against this
        // copy, and its ids and token fill the request body.
        final MitsConfig config = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();

        // Passing null as the positive listener keeps the button but leaves its click to be set in
        // onShow, where it can validate without closing the dialog.
        alertDialogBuilder.setTitle("Alterar Senha").setCancelable(false).setPositiveButton("SALVAR", null).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //desfaz operaçao
                dialog.cancel();
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The dialog's buttons exist only after it is shown, which is why styling and the
                // click handler are set here.
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                Button b = dialog.getButton(Dialog.BUTTON_POSITIVE);
                b.setTextColor(Color.WHITE);
                b.setBackgroundResource(R.drawable.radius_border_button_gray);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean error = false;
                        View focusView = null;

                        // Checks run confirmation, new, then current, and each failure overwrites
                        // focusView, so focus goes to the current-password field if it failed,
                        // else the new one, else the confirmation.
                        if(senhaConfirmacao.getText().length() <= 0) {
                            senhaConfirmacao.setError("Campo obrigatório");
                            focusView = senhaConfirmacao;
                            error = true;
                        } else if(senhaNova.getText().length() > 0 && !senhaNova.getText().toString().equals(senhaConfirmacao.getText().toString())) {
                            senhaConfirmacao.setError("Senha de confirmação incorreta");
                            focusView = senhaConfirmacao;
                            error = true;
                        }

                        if(senhaNova.getText().length() <= 0) {
                            senhaNova.setError("Campo obrigatório");
                            focusView = senhaNova;
                            error = true;
                        }

                        if(senhaAtual.getText().length() <= 0) {
                            senhaAtual.setError("Campo obrigatório");
                            focusView = senhaAtual;
                            error = true;
                        } else if(!senhaAtual.getText().toString().equals(config.getVchPassword())) {
                            senhaAtual.setError("Senha atual incorreta");
                            focusView = senhaAtual;
                            error = true;
                        }

                        if(error) {
                            if(focusView != null)
                                focusView.requestFocus();
                        } else {
                            AlterarSenhaOperadorBody body = new AlterarSenhaOperadorBody(
                                    String.valueOf(config.getLocalidade_ID()),
                                    DeviceInfo.getSerialFromConfig(),
                                    config.getStrToken(), config.getChrCodigoOperador(),
                                    config.getChrCodigoPonto(), senhaAtual.getText().toString(),
                                    senhaNova.getText().toString()
                            );

                            // A non-null result means the request was never queued, so the dialog
                            // stays open for another try; otherwise it closes and the callback
                            // reports the outcome later.
                            if(sendPasswordChange(body, callback) != null) {
                                ImpressoraHelper.mostrarMensagem(context, "Alerta", "Falha ao transmitir dados para alterar a senha.");
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });

        dialog.show();
    }
}
