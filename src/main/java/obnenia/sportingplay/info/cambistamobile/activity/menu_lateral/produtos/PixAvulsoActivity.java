/*
 * Lets the operator enter a standalone PIX amount and start a payment for it. A click on the
 * generate button checks that the amount is positive and asks for confirmation. If the configured
 * rules call for it, a manager password is also required. realizarPagamentoPix then loads the
 * stored payment methods and keeps those whose quantity is 5. It checks the amount against the
 * first match's limits and hands a BetRequest to a PaymentLauncher. The launcher's result comes
 * back through the request listener, which hides the loading overlay and forwards to
 * onActivityResult with request code 0. A RESULT_OK there closes the screen.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.betting3.ListFunctions;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.dao.ObneniaDaoSession;
import app.format.PasswordDialogs;
import app.menu2.MainMenuActivity;
import app.sync2.ConfigSync;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import masking.MoneyWatcher;
import payment.PaymentLauncher;

import java.util.List;

public class PixAvulsoActivity extends MainMenuActivity {

    private Toolbar toolbar;
    private Button btnGerarPix;
    private TextView valorPix;

    /**
     * Holds whichever dialog showMessage built last. The confirm handler declares a local Dialog
     * with the same name, which hides this field inside that handler.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pix_avulso_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        valorPix    =   (TextView)  findViewById(R.id.valor_pix);
        btnGerarPix =   (Button)    findViewById(R.id.btn_gerar_pix);

        // The watcher reformats the text as it is typed. Every later read of the field goes
        // through formatAmountInstance before Float.parseFloat sees it.
        valorPix.addTextChangedListener(new MoneyWatcher.MoneyWatcherBuilder()
                .withAllowEmpty()
                .withAlternateSymbols()
                .build());

        setupGerarPixButton();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // loadingOverlay and loadingView are not declared here, so they come from
        // MainMenuActivity. They are set before any click can run, and the payment result listener
        // relies on them to hide the progress view.
        loadingOverlay  =   findViewById(R.id.venda_pix_progress);
        loadingView     =   findViewById(R.id.venda_pix_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up/home closes this screen, but the item is still passed on to the superclass.
        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A payment option counts as PIX only when its quantity is exactly 5. No other property is
     * checked.
     */
    private static boolean isPixForm(final BetOption form) {
        return form.getQuantity() == 5;
    }

    private void setupGerarPixButton(){
        btnGerarPix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String valorVenda =   formatAmountInstance(valorPix.getText().toString());

                // The empty check runs first so that Float.parseFloat never receives an empty
                // string, which would throw NumberFormatException. Zero and negative amounts are
                // rejected too, and focus goes back to the field.
                if (valorVenda.equals("") || Float.parseFloat(valorVenda) <= 0) {
                    showMessageDialog("PIX","Informe um valor válido", null);
                    valorPix.requestFocus();
                    return;
                }

                final String message    =   "Valor: R$"+ formatAmountInstance(valorVenda);
                showConfirmDialog("Confirma PIX", message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface confirmDialog, int which) {
                        // Amounts at or above the configured minimum require the manager password
                        if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") &&
                                SportingApplication.getInstance().getAddon2().getValorMinimoSenha() > 0 &&
                                Math.round(Float.parseFloat(valorVenda)) >= SportingApplication.getInstance().getAddon2().getValorMinimoSenha() &&
                                SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getVendaPin() != null) {

                            // The password is asked for only when four things hold: a manager
                            // password is set, the minimum is above zero, the amount rounded to a
                            // whole number reaches that minimum, and the PIN-sale menu entry is
                            // present. With a minimum of 50, an amount of 49.6 rounds to 50 and
                            // needs the password, while 49.4 rounds to 49 and skips it.
                            final Dialog dialog = PasswordDialogs.createPasswordDialog(PixAvulsoActivity.this.context());
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(final DialogInterface dialogInterface) {
                                    // The dialog's buttons only exist once it is shown, so they
                                    // are wired in onShow. Replacing the positive button's View
                                    // listener stops the automatic dismiss, which keeps the dialog
                                    // open after a wrong password so the operator can retry.
                                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    positiveButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EditText editSenhaGerencial = (EditText) ((AlertDialog) dialogInterface).findViewById(R.id.senhaGerencial);
                                            // The typed text must match the configured password
                                            // exactly. A configured empty password never matches
                                            // here, even if the field is left blank.
                                            if (!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("") &&
                                                    SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(editSenhaGerencial.getText().toString())) {
                                                dialogInterface.dismiss();
                                                realizarPagamentoPix();
                                            } else {
                                                showMessage(getString(R.string.senha_gerencial_invalida));
                                            }
                                        }
                                    });

                                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    negativeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel closes the password dialog and nothing is
                                            // charged.
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            dialog.show();

                        } else {
                            // No password is needed, either because none is configured or because
                            // the amount is below the threshold, so payment starts at once.
                            realizarPagamentoPix();
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Builds and launches the payment. It reads all stored MeioPagamento rows and converts them
     * through ConfigSync.filterPaymentMethods with true. It keeps the PIX options, checks bounds
     * on the first one and configures the launcher. Every failure shows a message and returns
     * without launching.
     */
    private void realizarPagamentoPix(){
        ObneniaDaoSession database = SportingApplication.getInstance().getDatabase();
        PaymentLauncher paymentLauncher = new PaymentLauncher();
        List<MeioPagamento> meiosPagamento = database.getMeioPagamentoDao().loadAll();
        List<BetOption> allMeioPagamento = ConfigSync.filterPaymentMethods(meiosPagamento, true);

        // The amount is parsed again from the field at this point rather than taken from the click
        // handler.
        Float valorVenda =   Float.parseFloat(formatAmountInstance(valorPix.getText().toString()));
        List<BetOption> betFormFilter   = ListFunctions.filter(allMeioPagamento, payment ->isPixForm(payment));
        // With no PIX option configured, only a message is shown and nothing is launched.
        if(betFormFilter == null || betFormFilter.size() == 0){
            showMessage("Forma pagamento pix não configurada");
        }else {
            // Only the first PIX option sets the limits. Its getOddsValue is the lower bound and
            // its getMinStake the upper bound. With bounds 10 and 500, an amount of 5 gets "Valor
            // mínimo" and 600 gets "Valor máximo", while 100 goes through.
            if(valorVenda < betFormFilter.get(0).getOddsValue()){
                String message = String.format("Valor mínimo %s",ReceiptPrinter.formataDecimal(betFormFilter.get(0).getOddsValue(),true));
                showMessage(message);
                return;
            }

            if(valorVenda > betFormFilter.get(0).getMinStake()){
                String message = String.format("Valor máximo %s",ReceiptPrinter.formataDecimal(betFormFilter.get(0).getMinStake(),true));
                showMessage(message);
                return;
            }

            // The whole filtered list goes to the request, not just the first option whose limits
            // were checked.
            BetRequest betRequest = new BetRequest(context(), betFormFilter,valorVenda);

            betRequest.setFlag(Boolean.TRUE);
            betRequest.setConfirmed(true);
            // onResultCode hides the progress overlay and restores the up arrow. onActivityResult
            // relays the result with request code 0, which matches the check in this activity's
            // override.
            betRequest.setSelection(new BetRequest.ResultListener() {
                @Override
                public void onResultCode(int resultCode, Intent returnIntent) {
                    SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, PixAvulsoActivity.this);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
                    PixAvulsoActivity.this.onActivityResult(0,resultCode,returnIntent);
                }
            });

            paymentLauncher.configure(betRequest);
            paymentLauncher.launchPayment();
        }
    }

    /**
     * Only a successful result carrying request code 0 closes the screen. Any other code or result
     * leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        if(requestCode == 0 && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * Shows a simple PIX-titled alert. The Ok listener is empty, so the button just dismisses the
     * alert. The dialog is kept in the field, replacing any earlier one.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context());
        builder.setTitle("PIX");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        dialog = builder.create();
        dialog.show();
    }
}
