/*
 * Click handler for the request button. It reads and validates the form, then either starts
 * SolicitarCancelamentoTask at once or opens a manager-password dialog whose confirmation starts
 * it.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento;

import android.app.Dialog;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import app.format.PasswordDialogs;

import java.math.BigInteger;

class SolicitarClickListener implements View.OnClickListener{

    final SolicitarCancelamentoActivity solicitarActivity;

    SolicitarClickListener(SolicitarCancelamentoActivity solicitarActivity) {
        this.solicitarActivity = solicitarActivity;
    }

    @Override
    public void onClick(View v) {
        String numero_bilhete = this.solicitarActivity.numeroBilheteView.getText().toString();
        String total_pago = this.solicitarActivity.formatAmountInstance(this.solicitarActivity.totalPagoView.getText().toString());
        String autenticacao = this.solicitarActivity.autenticacaoView.getText().toString();
        int motivo = this.solicitarActivity.motivoSpinner.getSelectedItemPosition();

        // erro is true when every field passes validarCampos. This runs first, so the first
        // invalid field is highlighted even when an alert below returns early.
        boolean erro = this.solicitarActivity.validarCampos(numero_bilhete,total_pago,autenticacao,motivo);
        int motivoValidado = this.solicitarActivity.validarMotivo(motivo);

        if (numero_bilhete.equals("")) {
            this.solicitarActivity.mostrarAlerta("O número do bilhete é obrigatório");
            return;
        }else {
            BigInteger big = new BigInteger(numero_bilhete);
            // Numbers above Long.MAX_VALUE are rejected here because Long.parseLong below would
            // throw on them.
            if(big.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) == 1){
                this.solicitarActivity.mostrarAlerta("Bilhete inválido.");
                return;
            }
        }
        if (erro){

            // The password step is skipped when no manager password is configured or when
            // getSolicitarCancelamento() returns null.
            if (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("")|| SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getSolicitarCancelamento() == null) {

                SportingApplication.toggleAdVisibility(true, this.solicitarActivity.loadingOverlay, this.solicitarActivity.loadingView, this.solicitarActivity);

                // For total_pago "12.50", this stores 1250; all four fields must be set before
                // execute() because doInBackground reads them.
                this.solicitarActivity.valorCentavos = Math.round(Float.parseFloat(total_pago) * 100);
                this.solicitarActivity.numeroBilhete = Long.parseLong(numero_bilhete);
                this.solicitarActivity.autenticacao = autenticacao;
                this.solicitarActivity.motivo = motivoValidado;
                this.solicitarActivity.new SolicitarCancelamentoTask().execute();
            }else{
                final Dialog dialog =  PasswordDialogs.createPasswordDialog(this.solicitarActivity.context());
                // The values are captured now and kept in PasswordDialogShowListener until the
                // password is confirmed.
                dialog.setOnShowListener(new PasswordDialogShowListener(this, total_pago,numero_bilhete,autenticacao,motivoValidado,dialog));
                dialog.show();
            }
        }else {
            this.solicitarActivity.mostrarAlerta("Os campos marcados são obrigatórios");
        }
    }

}
