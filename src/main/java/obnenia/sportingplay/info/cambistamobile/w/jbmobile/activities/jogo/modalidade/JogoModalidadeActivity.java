/*
 * Shows the modality buttons that the BetListPresenter supplies and sends a tap to a number-entry
 * screen. A tap on display category 2 opens JogoNumeroCotaActivity, and any other tap opens
 * JogoNumeroActivity; the chosen TipoJogo is passed through the target's static fields. The
 * presenter adds buttons through adicionarBotao and later narrows them through
 * atualizarListaModalidades, and both calls move their work onto the UI thread. Each onResume
 * resets typed input and reads the cart held by jalveDorView to decide whether the valendo switch
 * and layout show. It may go straight to the preview screen when the cart holds a single-bet or
 * single-game item, or when no modality stays visible.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.betting3.BalanceDialog;
import app.betting3.BetDescriber;

import app.jogos.BetListPresenter;
import app.jogos.BetListPresenterImpl;
import app.jogos.BetListView;

import android.support.v4.content.res.ResourcesCompat;
import app.cart.CartChangeListener;
import app.drawer.BaseDrawerActivity;
import ui.button.ModalityButton;
import keyboard.KeyboardView;
import keyboard.KeyPressedListener;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero.JogoNumeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero.cota.JogoNumeroCotaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class JogoModalidadeActivity extends BaseDrawerActivity implements BetListView {

    /**
     * Intent extra keys: EXTRA_NOVA_APOSTA is read by isMostrarTodos, and EXTRA_FLUXO_JI is read
     * once in onCreate and then passed to every presenter call that refreshes games.
     */
    public static String EXTRA_NOVA_APOSTA = "NovaAposta";
    public static String EXTRA_FLUXO_JI = "fluxoJI";

    private BetListPresenter presenter;
    private FlowLayout modalidadesContainer;
    private SwitchCompat valendoSwitch;
    private TextView saldoInfo;
    private LinearLayout valendoLayout;
    private LinearLayout keyboardLayout;
    private ScrollView mainView;
    private Button carrinhoButton;
    private boolean fluxoJI = false;
    /**
     * Written by filterTipoJogos and read later by previewIfNoneVisible, which onResume posts to
     * the container.
     */
    private boolean hasVisibleTipos = false;

    private EditText exibicaoAposta;
    private KeyboardView keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_modalidade);
        createNavigation();
        modalidadesContainer = findViewById(R.id.modalidades_container);
        valendoSwitch = findViewById(R.id.jogo_modalidade_switch_valendo);
        valendoLayout = findViewById(R.id.valendo_layout);
        carrinhoButton = findViewById(R.id.modalidadeCarrinho);
        exibicaoAposta = findViewById(R.id.jogo_numero_exibicao_aposta);
        keyboardLayout = findViewById(R.id.keyboard);
        mainView = findViewById(R.id.mainView);
        ViewGroup keyboardContainer = findViewById(R.id.jogo_numero_keyboard_container);
        keyboard = new KeyboardView(this, keyboardContainer);

        // The typed-bet display stays hidden on this screen, even though keys are still forwarded
        // to the presenter.
        exibicaoAposta.setVisibility(View.GONE);

        // The decimal key is disabled here, so the keyboard never sends "." from this screen.
        keyboard.disableKey(".");

        fluxoJI = getIntent().getBooleanExtra(EXTRA_FLUXO_JI, false);

        // Each toggle asks the presenter to recompute the modality list with the new checked
        // state, then recolours the label. The lambda's local variable shadows the field but
        // refers to the same view.
        valendoSwitch.setOnClickListener(view -> {
            SwitchCompat valendoSwitch = (SwitchCompat) view;
            presenter.atualizarJogos(valendoSwitch.isChecked(), fluxoJI);
            if (valendoSwitch.isChecked()) {
                valendoSwitch.setTextColor(android.support.v4.content.ContextCompat.getColor( getContext(), R.color.colorPrimary));
            } else {
                valendoSwitch.setTextColor(android.support.v4.content.ContextCompat.getColor( getContext(), R.color.colorTextDefault));
            }
        });

        saldoInfo = findViewById(R.id.jogo_modalidade_info_saldo);
        saldoInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Only a touch on the right-hand drawable is handled
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The touch counts when its raw X is at or beyond the right edge minus the
                    // drawable width minus a 15 px margin; for example, right 600 and drawable
                    // width 48 give a threshold of 537.
                    if (event.getRawX() >= (saldoInfo.getRight() - 15 - saldoInfo.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        BalanceDialog.show(view.getContext());
                        return true;
                    }
                }
                // Returning false for every other touch lets the event go on to normal view
                // handling.
                return false;
            }
        });
        // The presenter must exist before exibirModalidades and before any switch click, because
        // the switch listener calls it directly.
        presenter = new BetListPresenterImpl(this);
        presenter.exibirModalidades(this, fluxoJI);
        setActionBarTitle("Seleção de Modalidade");
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        keyboard.setOnKeyPressedEventListener(keyListener);
    }

    private void openPreview() {
        Intent intent = new Intent(JogoModalidadeActivity.this, PreviewJogoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Hands over state through static fields that are set before startActivity. Category 2 resets
     * apostaDigitada to false; any other category copies the switch's checked state into
     * surpresinhaActive so the next screen starts in that mode.
     */
    private void onTipoJogoClick(ModalityButton button, View view) {
        TipoJogo tipoJogo = (TipoJogo) button.getTag();
        if (tipoJogo.getCategoriaExibicao_ID() == 2) {
            JogoNumeroCotaActivity.apostaDigitada = false;
            JogoNumeroCotaActivity.tipoJogo = tipoJogo;
            startActivity(new Intent(this, JogoNumeroCotaActivity.class));
        } else {
            JogoNumeroActivity.surpresinhaActive = valendoSwitch.isChecked();
            JogoNumeroActivity.tipoJogo = tipoJogo;
            startActivity(new Intent(this, JogoNumeroActivity.class));
        }
    }

    /**
     * Shows only the ModalityButton children whose getSntTipoJogo matches an entry in visiveis and
     * hides the rest. When autoSelecionarUnico is set, it clicks the first visible button, which
     * launches the next screen. Example: children with types 7, 5, 3 and visiveis {3, 7} give 7
     * shown and clicked, 5 hidden, 3 shown.
     */
    private void filterTipoJogos(List<TipoJogo> visiveis, boolean autoSelecionarUnico) {
        // Reset first, so an empty visiveis leaves the flag false and previewIfNoneVisible then
        // opens the preview.
        hasVisibleTipos = false;
        boolean firstClicked = false;
        for (int i = 0; i < modalidadesContainer.getChildCount(); i++) {
            View v = modalidadesContainer.getChildAt(i);
            if (v instanceof ModalityButton) {
                TipoJogo tipo = (TipoJogo) v.getTag();
                boolean visible = false;
                for (TipoJogo t : visiveis) {
                    if (t.getSntTipoJogo() == tipo.getSntTipoJogo()) {
                        visible = true;
                        break;
                    }
                }
                if (visible) {
                    v.setVisibility(View.VISIBLE);
                    hasVisibleTipos = true;
                    if (autoSelecionarUnico && !firstClicked) {
                        v.callOnClick();
                        firstClicked = true;
                    }
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        }
        modalidadesContainer.invalidate();
    }

    /**
     * When no modality button is visible, it opens the preview through limparApostas.
     */
    private void previewIfNoneVisible() {
        if (!hasVisibleTipos) {
            limparApostas();
        }
    }

    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        if (jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
        } else {
            jalveDorView.setVisibility(View.VISIBLE);
            jalveDorView.setOnClickListener(this::onPreviewButtonClick);
            carrinhoButton.setOnClickListener(jalveDorView.clickListener);
            jalveDorView.setOnCartChangedListener(new CartChangeListener() {
                @Override
                public void onItemRemoved() {
                    updateTotal();
                }
                @Override
                public void onCartCleared() {
                    updateTotal();
                }
                @Override
                public void onItemAdded() {
                    updateTotal();
                }
            });
        }
    }

    @Override
    public void exibirTeclado() {
        keyboardLayout.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void adicionarBotao(ModalityButton tv) {
        // The click handler is attached before the button is added. The add goes through
        // runOnUiThread, which runs at once on the UI thread and otherwise posts to it.
        tv.setOnClickListener(view -> onTipoJogoClick(tv, view));
        runOnUiThread(() -> addTipoJogoView(tv));
    }

    @Override
    public void onBackPressed() {
        // When the valendo layout is showing, leaving needs confirmation first. The callback runs
        // the base back handling directly, so this check is not repeated.
        if (valendoLayout.getVisibility() == View.VISIBLE) {
            confirmLeaveWithBets(this::superOnBackPressed);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the display, sends an empty key so the presenter sees empty input, then clears
        // the presenter's typing state.
        exibicaoAposta.setText("");
        keyListener.onKeyPressed("");
        presenter.limparDigitacao();
        // Stays false unless a non-empty cart makes the valendo layout visible; the value is then
        // used for the refresh at the end of this method.
        boolean valendo = false;
        if (jalveDorView.getCartSize() > 0) {
            setPuleLabelsVisibility(View.VISIBLE);
            Aposta aposta = BetDescriber.getLastValidBet(jalveDorView.getCartItems());
            boolean temTipoJogoUnico = presenter.temTipoJogoUnico(jalveDorView.getCartItems());
            boolean temApostaUnica = presenter.temApostaUnica(jalveDorView.getCartItems());
            // Under the restricted brand the layout always shows and only the switch is toggled;
            // otherwise the whole layout is toggled. In both cases the control shows only when a
            // last valid bet exists and the cart has no single-game type.
            if (SportingApplication.getInstance().isRestrictedBrand()) {
                valendoSwitch.setVisibility(aposta != null && !temTipoJogoUnico ? View.VISIBLE : View.GONE);
                valendoLayout.setVisibility(View.VISIBLE);
            } else {
                valendoLayout.setVisibility(aposta != null && !temTipoJogoUnico ? View.VISIBLE : View.GONE);
            }
            if (valendoLayout.getVisibility() == View.VISIBLE) {
                valendo = valendoSwitch.isChecked();
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px_red);
            }
            if (!SportingApplication.getInstance().isRestrictedBrand()) {
                valendoSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb_valendo));
                valendoSwitch.setTypeface(ResourcesCompat.getFont(this, R.font.nunito_bold));
            }

            // Takes the name from the first cart item whose TipoJogo has either single flag set;
            // the name stays "" if none matches. Both toasts can show when both checks hold, and
            // the preview then opens with CLEAR_TOP.
            if (temApostaUnica || temTipoJogoUnico) {
                String apostaUnicaNome = "";
                TipoJogo apostaUnica = null;
                for (Aposta aposta1 : jalveDorView.getCartItems()) {
                    if (aposta1.getTipoJogo().getBitApostaUnica() == 1 || aposta1.getTipoJogo().getBitTipoJogoUnico() == 1) {
                        apostaUnica = aposta1.getTipoJogo();
                        break;
                    }
                }
                if (apostaUnica != null) {
                    apostaUnicaNome = apostaUnica.getVchNome();
                }
                if (temApostaUnica) {
                    showToastMessage("O jogo " + apostaUnicaNome + " é único e só deve conter uma única aposta.");
                }
                if (temTipoJogoUnico) {
                    showToastMessage("O jogo " + apostaUnicaNome + " é jogo único e só pode conter uma aposta.");
                }
                openPreview();
            }
        } else {
            // With an empty cart, the next pule number is taken and the switch is unchecked, so
            // the next bet starts with valendo off.
            jalveDorView.setNumeroPule(presenter.getProximaPule());
            valendoLayout.setVisibility(View.GONE);
            if (SportingApplication.getInstance().isRestrictedBrand()) {
                valendoSwitch.setVisibility(View.GONE);
            }
            valendoSwitch.setChecked(false);
        }
        presenter.atualizarJogos(valendo, this.fluxoJI);
        updateCartVisibility();
        updateTotal();

        // Posted to the container so the check runs after this onResume pass ends, not while the
        // refresh above is still running.
        modalidadesContainer.post(this::previewIfNoneVisible);
    }

    @Override
    public void limparApostas() {
        startActivity(new Intent(this, PreviewJogoActivity.class));
    }

    /**
     * A field initializer, so it is already set when onCreate registers it. Every key is forwarded
     * unchanged to presenter.onDigitar.
     */
    KeyPressedListener keyListener = input -> sendKeySequence(input);

    private void addTipoJogoView(ModalityButton button) {
        modalidadesContainer.addView(button);
    }

    private void onPreviewButtonClick(View view) {
        limparApostas();
    }

    private void sendKeySequence(CharSequence text) {
        presenter.onDigitar(text);
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean isMostrarTodos() {
        // True only when an intent exists and carries EXTRA_NOVA_APOSTA set to true.
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_NOVA_APOSTA, false);
    }

    @Override
    public List<Aposta> getApostas() {
        return jalveDorView.getCartItems();
    }

    @Override
    public double getTotalValue() {
        return jalveDorView.getGrandTotal();
    }

    public void updateTotal() {
        // Copies the cart's grand total into the pule value label; the cart listeners call it on
        // every change.
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public void atualizarListaModalidades(final List<TipoJogo> visiveis, boolean autoSelecionarUnico) {
        // The filtering touches views, so it is moved onto the UI thread whatever thread the
        // presenter calls from.
        runOnUiThread(() -> filterTipoJogos(visiveis, autoSelecionarUnico));
    }
}
