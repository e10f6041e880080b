/*
 * Builds, but does not show, a non-cancelable AlertDialog with the inflated password layout and OK
 * and Cancelar buttons that have no listeners.
 */
package app.format;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * Create AlertDialogs used in Activities where password is required.
 */

public final class PasswordDialogs {

	public static Dialog createPasswordDialog(Context context) {
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View dialogPasswordView = layoutInflater.inflate(
				R.layout.dialog_senha_gerencia, null);

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        // With null listeners, each button only dismisses the dialog. Any check of the typed
        // password must be attached by the caller.
        alertDialogBuilder.setCancelable(false)
				.setTitle("Digite Senha Gerencial")
				.setView(dialogPasswordView)
				.setPositiveButton("OK", null)
				.setNegativeButton("Cancelar", null);

		return alertDialogBuilder.create();
	}
}
