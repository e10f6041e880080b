/*
 * Shows terminal settings and device identifiers on one screen. onCreate binds the form widgets,
 * then a SobrePresenter reads the configuration and device data and pushes each value back through
 * the SessionStore setters this activity implements. The only user action is the cancel button,
 * which closes the screen.
 */
package obnenia.sportingplay.info.cambistamobile.mago.activities.Sobre;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.printing.MagoToolbarActivity;

import app.settings.Reloadable;
import app.settings.SessionStore;

public class MagoSobreActivity extends MagoToolbarActivity implements SessionStore
{
    /**
     * Created in onCreate with this activity as its SessionStore; its reload() fills the fields.
     */
    private Reloadable presenter;
    private EditText pdvNumberField;
    private EditText patrimonioSerialField;
    private EditText niiField;
    private Switch confirmSwitch;
    private Switch loginPadraoSwitch;
    private EditText versionField;
    private Button cancelButton;

    @Override
    public void setLoginPadrao(boolean isInitialContext)
    {
        loginPadraoSwitch.setChecked(isInitialContext);
        // The NII field can be edited only while the standard-login switch is off; when the switch
        // is checked the field is disabled.
        niiField.setEnabled(!isInitialContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_sobre_main);
        setTitleText(getString(R.string.menu_sobre));
        pdvNumberField = (EditText) findViewById(R.id.edtNumPDV);
        patrimonioSerialField = (EditText) findViewById(R.id.edtPatrimonioSerial);
        niiField = (EditText) findViewById(R.id.edtNII);
        confirmSwitch = (Switch) findViewById(R.id.switchConf);
        loginPadraoSwitch = (Switch) findViewById(R.id.switchLoginPadrao);
        versionField = (EditText) findViewById(R.id.edtNumVersao);
        cancelButton = (Button) findViewById(R.id.btnCancelarConfig);
        // Every widget is bound above before the presenter is created, because reload() calls the
        // setters at once and they write straight into these fields.
        presenter = new SobrePresenter(this);
        presenter.reload();
        cancelButton.setOnClickListener(view -> finish());
    }

    @Override
    public void setVersion(String version)
    {
        versionField.setText(version);
    }

    @Override
    public void setPatrimonioSerial(String patrimonioSerial)
    {
        patrimonioSerialField.setText(patrimonioSerial);
    }

    @Override
    public String getVersionLabel()
    {
        // The label is lower-cased so that the presenter's replace of "versão" matches whatever
        // case the resource text uses.
        return getResources().getString(R.string.mago_versao_label).toLowerCase();
    }

    @Override
    public void setPdvNumber(String nii)
    {
        pdvNumberField.setText(nii);
    }

    @Override
    public void setConferencia(boolean conferencia)
    {
        confirmSwitch.setChecked(conferencia);
    }

    @Override
    public void setNii(long num_pdv)
    {
        niiField.setText(String.valueOf(num_pdv));
    }
}
