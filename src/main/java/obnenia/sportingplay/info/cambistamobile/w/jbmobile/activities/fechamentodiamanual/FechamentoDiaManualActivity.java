/*
 * Screen for closing the business day by hand. onCreate builds a FechamentoPresenterImpl with this
 * activity as its view and shows the presenter's status text. The close button opens a
 * confirmation dialog whose confirm button calls presenter.closeDay and whose cancel button
 * dismisses the dialog and hides the loader. The FechamentoView methods updateStatusText and
 * showLoader let the status line and the blocking loader be refreshed from outside this class.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.fechamentodiamanual;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import fechamento.FechamentoPresenter;
import fechamento.FechamentoPresenterImpl;
import fechamento.FechamentoView;

/**
 * Tela para realizar o fechamento do dia manualmente
 */
public class FechamentoDiaManualActivity extends BaseDrawerActivity implements FechamentoView {

    private TextView statusText;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;
    private FechamentoPresenter presenter;

    private void showConfirmDialog() {
        // setCancelable(false) means the dialog can be left only through one of its two buttons,
        // not by back or a touch outside it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialog.setTitle("Confirmação de fechamento");
        alertDialog.setMessage("Deseja fechar o dia ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Confirmar", this::onConfirmClick);
        alertDialog.setNegativeButton("Cancelar", this::onCancelClick);
        alertDialog.show();
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLoader(false);
    }

    @Override
    public void updateStatusText() {
        // Reads the text again from the presenter and sets it directly, without posting to the UI
        // thread, so unlike showLoader it has to be called on that thread.
        statusText.setText(presenter.getStatusText());
    }

    @Override
    public void showLoader(boolean fromResume) {
        runOnUiThread(() -> applyLoadingState(fromResume));
    }

    private void applyLoadingState(boolean fromResume) {
        // true shows the progress views, hides the content and makes the window ignore touches;
        // false undoes all three.
        if (fromResume) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_fechamentodiamanual);

        presenter = new FechamentoPresenterImpl(this);

        statusText = (TextView) findViewById(R.id.fechamento_text);
        statusText.setText(presenter.getStatusText());

        progressContainer = (LinearLayout) findViewById(R.id.fechamento_progressbar_container);
        progressBar = (ProgressBar) findViewById(R.id.fechamento_progressbar);
        contentContainer = (LinearLayout) findViewById(R.id.fechamento_container);

        createNavigation();

        Button btnFechamento = (Button) findViewById(R.id.btnFechamento);
        btnFechamento.setOnClickListener(v -> showConfirmDialog());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart view is hidden every time the screen resumes.
        jalveDorView.setVisibility(View.GONE);
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        // Only calls presenter.closeDay; unlike the cancel handler, it neither shows nor hides the
        // loader itself.
        presenter.closeDay();
    }
}
