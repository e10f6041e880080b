/*
 * Screen where a ticket code is typed or scanned, sent for processing, and its bets shown before a
 * preview screen opens. Pressing send validates the field, blocks the screen with the loader and
 * runs transmitPreTicket on a new thread, which clears the cart and hands the code to an
 * ETicketPresenter created in onCreate with this activity as its view. The ETicketView callbacks
 * showBets, showResultsByGameType and showPreTicketResults post their view work to the UI thread,
 * so they can be called from that worker thread. The barcode button starts BarcodeCaptureActivity
 * under request code 2, and onActivityResult copies the scanned text into the same field.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.eticket;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.betting3.ErrorLogger;

import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.preticket.PreviewPreticketActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PreEticket;

import eticket.ETicketLoader;
import eticket.ETicketPresenter;
import eticket.ETicketView;

import java.io.IOException;
import java.util.List;

/**
 * Tela de inserção de bilhetes
 */
public class ETicketActivity extends BaseDrawerActivity implements ETicketView {

    private EditText apostaInput;
    /**
     * Created in onCreate as an ETicketPresenter bound to this activity; its load call runs on the
     * worker thread started by onSendClick.
     */
    private ETicketLoader preTicketService;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private LinearLayout contentContainer;

    /**
     * Runs on the worker thread. An IOException shows its own message and is logged, any other
     * exception shows a generic message with its text, and in every case the loader is hidden at
     * the end.
     */
    private void transmitPreTicket(String preTicket) {
        try {
            // Posting clearCart before load puts it ahead in the UI queue of any bets that
            // showBets posts during load, so old bets are removed before new ones are added.
            runOnUiThread(jalveDorView::clearCart);
            preTicketService.load(preTicket);
        } catch (IOException e) {
            runOnUiThread(() -> showTransmitError(e));
            ErrorLogger.logMessage("Falha ao transmitir pre ticket.", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showGenericError(e));
        } finally {
            // Posted after any error message, so the screen is unblocked whether load succeeded or
            // failed; hideLoader itself posts again through showLoader.
            runOnUiThread(this::hideLoader);
        }
    }

    private void showTransmitError(IOException e) {
        String message = e.getMessage();
        showError2(message);
    }

    private void showGenericError(Exception e) {
        String message = "Falha ao enviar transação. :\n" + e.getMessage();
        showError2(message);
    }

    private void hideLoader() {
        showLoader(false);
    }

    /**
     * Configura se a tela está em carregamento ou não
     */
    public void showLoader(boolean fromResume) {
        // Posted to the UI thread so the worker thread can call it; true shows the progress views,
        // false brings back the content.
        runOnUiThread(() -> applyLoadingState(fromResume));
    }

    /**
     * Click handler for the send button. An empty field stops here with an error on it; otherwise
     * the text is read on the UI thread before the thread starts, so the worker never touches the
     * EditText.
     */
    private void onSendClick(View view) {
        if (!validateInput()) {
            return;
        }
        String ticket = apostaInput.getText().toString();
        showLoader(true);
        new Thread(() -> transmitPreTicket(ticket)).start();
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while loading, so the send button cannot
     * start a second transmission; false clears the flag and shows the content again.
     */
    private void applyLoadingState(boolean fromResume) {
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

    /**
     * The only rule is a non-empty field: empty text gets the "Campo obrigatório" error and the
     * focus, and false is returned, while any non-empty text, even just spaces, passes.
     */
    private boolean validateInput() {
        boolean erro = false;
        EditText editText = null;
        if (apostaInput.getText().length() <= 0) {
            erro = true;
            editText = apostaInput;
            apostaInput.setError("Campo obrigatório");
        }
        if (erro) {
            if (editText != null) {
                editText.requestFocus();
            }
            return false;
        }
        return true;
    }

    @Override
    public void showResultsByGameType(long gameType, List<PreEticket.ExtracaoData> extracoes) {
        // The list is copied into an array of the same size, which toArray fills in place (for
        // example 3 extractions give a 3-element array), because the intent carries the data as an
        // array extra.
        PreEticket.ExtracaoData[] data = new PreEticket.ExtracaoData[extracoes.size()];
        extracoes.toArray(data);
        Intent i = new Intent(this, PreviewPreticketActivity.class);
        // sntTipoJogo and arrExtracaoData are the extra keys the preview screen receives these
        // values under.
        i.putExtra("sntTipoJogo", gameType);
        i.putExtra("arrExtracaoData", data);

        // After the bets that showBets posted.
        runOnUiThread(() -> startActivity(i));
    }

    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        // After the base update, an empty cart (size 0) and the pule labels are hidden; a
        // non-empty cart keeps the visibility the base class gave it.
        if (jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
            setPuleLabelsVisibility(View.GONE);
        }
    }

    @Override
    public void showBets(List<Aposta> apostas) {
        // Called on the loading thread: the cart (a view) and its listeners are touched on the UI thread.
        runOnUiThread(() -> {
            for (Aposta aposta : apostas) {
                jalveDorView.addAposta(aposta);
            }
        });
    }

    @Override
    public void showPreTicketResults(String preTicket, List<PreEticket.ExtracaoData> extracoes) {
        PreEticket.ExtracaoData[] data = new PreEticket.ExtracaoData[extracoes.size()];

        extracoes.toArray(data);

        // Same array conversion as showResultsByGameType, but this preview also gets the
        // pre-ticket code, under the Pre_ prefixed keys.
        Intent i = new Intent(this, PreviewJogoActivity.class);
        i.putExtra("Pre_arrExtracaoData", data);
        i.putExtra("Pre_vchPreTicket", preTicket);

        // After the bets that showBets posted.
        runOnUiThread(() -> startActivity(i));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Must equal the request code 2 passed to startActivityForResult in onCreate. Only that
        // request with a non-null intent is handled, and its "data" extra replaces the field text;
        // any other result goes to the base class.
        final int CAMERA_CAPTURE_REQUEST = 2;
        if (requestCode == CAMERA_CAPTURE_REQUEST && data != null) {
            String value = data.getStringExtra("data");
            apostaInput.setText(value);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eticket);

        preTicketService = new ETicketPresenter(this);

        apostaInput = (EditText) findViewById(R.id.txtApostaeticket_Numero);
        progressContainer = (LinearLayout) findViewById(R.id.eticket_progressbar_container);
        progressBar = (ProgressBar) findViewById(R.id.eticket_progressbar);
        contentContainer = (LinearLayout) findViewById(R.id.eticket_container);

        createNavigation();

        // The cart starts hidden; onResume then runs updateCartVisibility.
        if (jalveDorView != null) {
            jalveDorView.setVisibility(View.GONE);
        }

        Button btnLeitorCodigo = (Button) findViewById(R.id.btnApostaeticket_LerCodigo);
        btnLeitorCodigo.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                // Request code 2 is the one matched in onActivityResult. If no activity can handle
                // the intent, or anything else fails, the exception message is shown as a long
                // toast.
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getBaseContext(), anfe.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        Button btnEnviar = (Button) findViewById(R.id.btnApostaeticket_Enviar);
        btnEnviar.setOnClickListener(this::onSendClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied each time the screen comes back, so an emptied cart stays hidden.
        updateCartVisibility();
    }
}
