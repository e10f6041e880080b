/*
 * Lets the user look up a pule by its number and a serial, typed in, read from a barcode or, for
 * the serial, taken from this device. The barcode button starts a capture activity under request
 * code 1, and onActivityResult splits the returned text into the two fields. Submitting checks
 * that both fields are filled, then passes the parsed number and the serial to the presenter. The
 * presenter reports back through the ConsultaPuleView methods, reading the number with
 * getNumeroPuleAtual and switching the loader with showLoader.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.activities.consulta_pule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.bets.DeviceInfo;
import app.drawer.BaseDrawerActivity;
import app.ticket.ConsultaPuleContract;
import app.ticket.ConsultaPulePresenter;
import app.ticket.ConsultaPuleView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;

public class ConsultaPuleActivity extends BaseDrawerActivity implements ConsultaPuleView {

    private EditText numeroField;
    private EditText serialField;
    private ProgressBar progressBar;
    private LinearLayout consultaContainer;
    /**
     * Built in onCreate with this activity as its view; every query goes through it.
     */
    private ConsultaPuleContract consultaPresenter;
    private LinearLayout progressContainer;
    private CheckBox serialLocalCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coleta_activity_consulta_pule);

        createNavigation();

        enableBackButton(true);
        setActionBarTitle("Consultar Pule");

        // Created before the views are looked up, so the presenter must not call back into them
        // from its constructor.
        consultaPresenter = new ConsultaPulePresenter(this);

        numeroField = (EditText) findViewById(R.id.txt_consulta_pule_Numero);
        serialField = (EditText) findViewById(R.id.txt_consulta_pule_Serial);
        progressContainer = (LinearLayout) findViewById(R.id.consulta_pule_progressbar_container);
        progressBar = (ProgressBar) findViewById(R.id.consulta_pule_progressbar);
        consultaContainer = (LinearLayout) findViewById(R.id.consulta_pule_container);

        Button button = (Button) findViewById(R.id.btn_consulta_pule_lerCodigo);
        button.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                // Request code 1 must match the check in onActivityResult, or the scanned code is
                // passed to the superclass instead of filling the fields.
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        Button buttonSubmit = (Button) findViewById(R.id.btn_consulta_pule_consultar);
        buttonSubmit.setOnClickListener(view -> consultarPule(view));

        serialLocalCheckBox = (CheckBox) findViewById(R.id.chk_consulta_pule_SerialLocal);
        serialLocalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSerialLocalChanged(buttonView, isChecked));
    }

    /**
     * Checked fills the serial with this device's id and locks the field. Unchecked clears it and
     * unlocks it, so a typed serial is lost on the round trip.
     */
    private void onSerialLocalChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            serialField.setText(DeviceInfo.getBestDeviceId(this));
            serialField.setEnabled(false);
        } else {
            serialField.setText("");
            serialField.setEnabled(true);
        }
    }

    @Override
    public void updateCartVisibility() {
        // The view is a shared static on BaseDrawerActivity and may not exist yet, hence the null
        // check. It is hidden on this screen.
        if (BaseDrawerActivity.jalveDorView != null) {
            BaseDrawerActivity.jalveDorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any loader left showing, so the form is visible and touchable again when the
        // activity comes back to the front.
        showLoader(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            String code = data.getStringExtra("data");

            // The serial is everything before the last 10 characters; the pule number is the next 6.
            if (code.length() >= 10) {
                // For a 16-character code, separador is 6: characters 0 to 5 become the serial, 6
                // to 11 the number, and the last 4 are dropped. Codes shorter than 10 leave both
                // fields unchanged.
                int separador = code.length() - 10;

                serialField.setText(code.substring(0, separador));
                numeroField.setText(code.substring(separador, separador + 6));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public long getNumeroPuleAtual() {
        if (numeroField.getText().length() > 0) {
            return Long.parseLong(numeroField.getText().toString());
        } else {
            return 0;
        }
    }

    @Override
    public void showLoader(boolean show) {
        // Posted to the UI thread, so the presenter may call this from a background thread.
        runOnUiThread(() -> setLoading(show));
    }

    private void setLoading(boolean isLoading) {

        if (isLoading) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            consultaContainer.setVisibility(View.GONE);
            // While loading, the window ignores all touches and the form is hidden. Only the false
            // branch clears the flag, so every showLoader(true) needs a later showLoader(false).
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            consultaContainer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void consultarPule(View view) {

        boolean cancel = false;

        View focusView = null;

        // Check for the serial.
        if (serialField.getText().length() <= 0) {
            serialField.setError("Campo obrigatório");
            focusView = serialField;
            cancel = true;
        }

        // Check for the pule.
        if (numeroField.getText().length() <= 0) {
            numeroField.setError("Campo obrigatório");
            focusView = numeroField;
            cancel = true;
        }

        if (cancel) {
            // Focus the last field that failed validation.
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // Reached only when both fields hold text; the number is parsed here through
            // getNumeroPuleAtual.
            consultaPresenter.consultarPule(getNumeroPuleAtual(), serialField.getText().toString());
        }
    }

}
