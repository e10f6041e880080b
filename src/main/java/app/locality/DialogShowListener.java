/*
 * Keeps references to the input widgets of the locality configuration dialog and, when the dialog
 * is shown, styles its two buttons and installs ConfirmClickListener on the positive one. The
 * positive button is built with a null listener, and replacing the Button's own click listener
 * stops AlertDialog from dismissing automatically, so the dialog can stay open when validation
 * fails. AlertDialog buttons only exist once the dialog is shown, which is why the wiring is done
 * in onShow. ConfirmClickListener reads the fields below directly, so they are its only view of
 * the form.
 */
package app.locality;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

class DialogShowListener implements DialogInterface.OnShowListener {
    final LocalityConfigPresenter presenter;
    final AlertDialog dialog;
    final Context context;
    final RadioGroup modalityGroup;
    final RadioButton leRadio;
    final RadioButton wRadio;
    final RadioButton recRadio;
    final EditText localidadeField;
    final EditText tokenField;
    final EditText senhaField;
    final LinearLayout localidadeContainer;
    final LinearLayout tokenContainer;
    final EditText imeiField;
    final SwitchCompat ambienteSwitch;

    DialogShowListener(LocalityConfigPresenter presenter, AlertDialog dialog, Context context, RadioGroup radioGroup, RadioButton leRadio, RadioButton wRadio, RadioButton recRadio, EditText localidadeText, EditText textToken, EditText textPassword, LinearLayout localidadeContainer, LinearLayout tokenContainer, EditText imeiField, SwitchCompat ambienteRadio) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.context = context;
        this.modalityGroup = radioGroup;
        this.leRadio = leRadio;
        this.wRadio = wRadio;
        this.recRadio = recRadio;
        this.localidadeField = localidadeText;
        this.tokenField = textToken;
        this.senhaField = textPassword;
        this.localidadeContainer = localidadeContainer;
        this.tokenContainer = tokenContainer;
        this.imeiField = imeiField;
        this.ambienteSwitch = ambienteRadio;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. getDimension already
        // returns pixels, so the size is applied with COMPLEX_UNIT_PX and no further scaling.
        Button button = this.dialog.getButton(-2);
        button.setTextColor(Color.GRAY);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_configuracao_button_fontsize));
        Button buttonPositive = this.dialog.getButton(-1);
        buttonPositive.setTextColor(Color.WHITE);
        buttonPositive.setBackgroundResource(R.drawable.radius_border_button_gray);
        buttonPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_configuracao_button_fontsize));

        // For a restricted brand, these calls override the defaults set above: red negative text,
        // 250-pixel widths on both buttons and a green positive background. That background is
        // replaced again when isAlternateBrand is also true.
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            button.setTextColor(Color.RED);
            button.setWidth(250);
            buttonPositive.setWidth(250);
            buttonPositive.setBackgroundResource(R.drawable.radius_border_button_green);
            if (SportingApplication.getInstance().isAlternateBrand()) {
                buttonPositive.setBackgroundResource(R.drawable.style_preview_bottom_bar_item);
            }
        }

        // dialogInterface is the dialog being shown; ConfirmClickListener dismisses it after a
        // successful save.
        buttonPositive.setOnClickListener(new ConfirmClickListener(this, dialogInterface));
    }
}
