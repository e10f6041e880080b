/*
 * Wires the manager-password dialog once it is shown. It keeps the ticket values captured at click
 * time and hands them, together with itself, to ConfirmarSenhaListener and CancelarSenhaListener
 * on the dialog's two buttons.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class PasswordDialogShowListener implements DialogInterface.OnShowListener{
    final String total_pago;
    final String numero_bilhete;
    final String autenticacao;
    final int motivoValidado;

    final SolicitarClickListener listener;

    final Dialog dialog;
    PasswordDialogShowListener(SolicitarClickListener listener, String total_pago, String numero_bilhete, String autenticacao, int motivoValidado, Dialog dialog) {
        this.listener = listener;

        this.total_pago = total_pago;
        this.numero_bilhete =numero_bilhete;
        this.autenticacao = autenticacao;
        this.motivoValidado = motivoValidado;

        this.dialog = dialog;

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons exist only after the dialog is shown. Attaching listeners directly to them
        // replaces the default auto-dismiss, so a wrong password leaves the dialog open.
        AlertDialog alertDialog = (AlertDialog) dialogInterface;

        //Adiciona eventos de click a ambos botoes de alerta
        Button button_yes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button_yes.setOnClickListener(new ConfirmarSenhaListener(this, dialogInterface));

        Button button_no = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_no.setOnClickListener(new CancelarSenhaListener(this));

    }

}
