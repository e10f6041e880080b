/*
 * Keeps the configuration dialog's fields, radio button, containers and buttons, all captured once
 * when the listener is built. On a click it passes all of them, with the clicked view, to
 * LocalityConfigPresenter.onResetClicked, which does the clearing.
 */
package app.locality;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * The configuration dialog's "Limpar" button: clears the stored locality and token from the
 * fields and returns the dialog to LE.
 */
class ResetClickListener implements View.OnClickListener {
    final EditText tokenField;
    final EditText localidadeField;
    final EditText senhaField;
    final RadioButton leRadio;
    final LinearLayout localidadeContainer;
    final LinearLayout tokenContainer;
    final Button localidadeButton;
    final Button tokenButton;

    /**
     * Every reference is final, so the listener always acts on the widgets it was built with; a
     * recreated dialog needs a new listener.
     */
    ResetClickListener(EditText tokenField, EditText localidadeField, EditText senhaField, RadioButton leRadio, LinearLayout localidadeContainer, LinearLayout tokenContainer, Button localidadeButton, Button tokenButton) {
        this.tokenField = tokenField;
        this.localidadeField = localidadeField;
        this.senhaField = senhaField;
        this.leRadio = leRadio;
        this.localidadeContainer = localidadeContainer;
        this.tokenContainer = tokenContainer;
        this.localidadeButton = localidadeButton;
        this.tokenButton = tokenButton;
    }

    @Override
    public void onClick(View view) {
        // The argument order differs from the constructor's: localidadeField comes before
        // tokenField here, so keep the two straight when either signature changes.
        LocalityConfigPresenter.onResetClicked(localidadeField, tokenField, senhaField, leRadio, localidadeContainer, tokenContainer, localidadeButton, tokenButton, view);
    }
}
