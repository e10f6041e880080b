/*
 * Opens a non-cancelable "Saldos" dialog and fills it with the operator's balances, fetched off
 * the main thread. show builds and displays the dialog, wraps it and its inflated view in a
 * DialogHolder, and hands that holder to BalanceLoadTask. The task runs the balance request in
 * doInBackground and keeps the holder in a field. onPostExecute then uses the holder to hide the
 * progress container, reveal the balance container and write the two formatted amounts, or
 * placeholders and a toast when no response came back.
 */
package app.betting3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador.SaldoOperadorBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador.SaldoOperadorRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.saldooperador.SaldoOperadorResponse;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BalanceDialog {
    public static void show(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent because AlertDialog.Builder attaches it through setView; the
        // task later searches this same view for the progress and balance widgets.
        View dialogView = layoutInflater.inflate(R.layout.dialog_operador_saldos, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder
                .setTitle("Saldos")
                .setCancelable(false)
                .setNegativeButton("FECHAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        Dialog dialog = alertDialogBuilder.create();
        dialog.show();

        DialogHolder dialogHolder = new DialogHolder(dialog, dialogView);

        // The task starts while the dialog is already showing its initial layout.
        new BalanceLoadTask().execute(dialogHolder);
    }

    public static class BalanceLoadTask extends AsyncTask<DialogHolder, Integer, SaldoOperadorResponse> {

        /**
         * Set in doInBackground and read in onPostExecute, so one task instance serves exactly one
         * dialog.
         */
        DialogHolder dialogHolder;

        @Override
        protected SaldoOperadorResponse doInBackground(DialogHolder... holders) {
            SaldoOperadorBody saldoOperadorBody = new SaldoOperadorBody();
            SaldoOperadorRequest saldoOperadorRequest = new SaldoOperadorRequest(saldoOperadorBody);
            dialogHolder = holders[0];

            try {
                saldoOperadorRequest.transSaldoOperador();
                // The request is performed first, and its response is read only afterwards.
                return saldoOperadorRequest.getRequestResponse();
            }
            catch (Exception e) {
                // toasts can only be shown from the main thread
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(dialogHolder.view.getContext(), "Falha ao recuperar saldo.", Toast.LENGTH_LONG).show());
                if (dialogHolder.dialog != null) {
                    dialogHolder.dialog.cancel();
                }
            }

            // Reached only after an exception, which makes onPostExecute take its null branch.
            return null;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(SaldoOperadorResponse response) {
            super.onPostExecute(response);

            // Currency formatting follows the device's default locale.
            DecimalFormat currency = (DecimalFormat) NumberFormat.getCurrencyInstance();
            TextView dialogSaldoSaldoDia = dialogHolder.view.findViewById(R.id.dialog_saldo_saldodia);
            // Both fields start as "-", so a failed lookup still shows placeholders and not stale
            // text.
            dialogSaldoSaldoDia.setText("-");
            TextView dialogSaldoSaldoPreDatado = dialogHolder.view.findViewById(R.id.dialog_saldo_saldopredatado);
            dialogSaldoSaldoPreDatado.setText("-");

            LinearLayout progressBarContainer = dialogHolder.view.findViewById(R.id.progressBar_container_saldo);
            progressBarContainer.setVisibility(View.GONE);
            LinearLayout saldoContainer = dialogHolder.view.findViewById(R.id.container_saldo);
            saldoContainer.setVisibility(View.VISIBLE);

            if (response != null) {

                dialogSaldoSaldoDia.setText(currency.format(response.getNumSaldoJogoDia()));
                dialogSaldoSaldoPreDatado.setText(currency.format(response.getNumSaldoPreDatado()));
            }
            else {
                Toast.makeText(dialogHolder.view.getContext(), "Falha ao consultar saldos.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pairs the shown dialog with its inflated content view so the background task can reach both.
     */
    protected static class DialogHolder {
        public Dialog dialog;
        public View view;

        public DialogHolder(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
        }
    }
}
