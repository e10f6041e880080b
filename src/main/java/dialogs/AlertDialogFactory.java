package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * Builds the alert dialogs of the report screens in the app's dialog style.
 */
public final class AlertDialogFactory {

	private final Context context;

	private AlertDialogFactory(Context context) {
		this.context = context;
	}

	public static AlertDialogFactory from(Context context) {
		return new AlertDialogFactory(context);
	}

	public static AlertDialogFactory with(Context context) {
		return new AlertDialogFactory(context);
	}

	public static AlertDialogFactory createBuilder(Context context) {
		return new AlertDialogFactory(context);
	}

	public AlertDialog.Builder builder() {
		return new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
	}

	public AlertDialog.Builder create() {
		return builder();
	}

	public void show(String title, String message) {
		builder().setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	public void showMessage(String title, String message) {
		show(title, message);
	}

	public void showConfirm(String title, String message, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
		builder().setTitle(title).setMessage(message)
				.setPositiveButton(R.string.yes, onYes)
				.setNegativeButton(R.string.no, onNo)
				.show();
	}
}
