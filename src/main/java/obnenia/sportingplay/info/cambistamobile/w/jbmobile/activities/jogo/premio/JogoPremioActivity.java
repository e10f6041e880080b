/*
 * Lets the user attach prize positions and amounts to the bet held in the static aposta field. It
 * hands them to a PrizeBetPresenter, which submits them and calls back through the PrizeBetView
 * methods to add the bet to the cart or close the screen. onCreate builds the prize list from the
 * presenter and the game type. configurarModo then shows either a free-entry PrizeInputView or the
 * RecyclerView list, and tratarTecla sends every press on the on-screen KeyboardView to whichever
 * one is shown. In list mode, a dialog of numbered chips lets the user pick other prize positions
 * by tapping or dragging, and each confirmed pick becomes a new PremioValor row. The list, its
 * scroll state and the T switch survive recreation through the saved-instance bundle.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.premio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.betting3.PrizeCalculator;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.preview.jogo.PreviewJogoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import app.lanrenia.PrizeBetPresenter;
import app.lanrenia.PrizeBetPresenterImpl;
import app.lanrenia.PrizeBetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.PremioSugestaoAdapter;
import app.cart.CartChangeListener;
import keyboard.KeyboardView;
import app.prize2.PrizeInput;
import app.prize2.PrizeInputView;

import org.apmem.tools.layouts.FlowLayout;

import app.drawer.BaseDrawerActivity;

/**
 * Acts as the view side of the presenter: the overridden PrizeBetView methods read and set the T
 * switch, report the cart total and react after a bet is saved or the flow ends.
 */
public class JogoPremioActivity extends BaseDrawerActivity implements PrizeBetView {

    /**
     * Shared with the screen that starts this one, so it must be assigned beforehand, because
     * onCreate reads its game type at once and builds the presenter on it.
     */
    public static Aposta aposta;

    private Parcelable listState;
    /**
     * Bundle keys; premiosKey and listStateKey name different entries, one for the prize list and
     * one for the layout manager's scroll state.
     */
    private String listStateKey = "list_state_key";
    private String premiosKey = "list_state";
    private String switchKey = "switch_t_state";

    private TipoJogo tipoJogo;
    private PrizeBetPresenter presenter;
    /**
     * Rows shown by the adapter and the data that salvarPremios submits; processarTecla writes
     * typed values into these items by adapter position.
     */
    private ArrayList<PremioValor> premios;
    private RecyclerView listaPremios;
    private Button btnOutros;
    /**
     * Created only in open mode, so it stays null whenever modoAberto is false.
     */
    private PrizeInput tecladoAberto;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * True shows the free-entry panel and false the prize list; onCreate overwrites it with
     * PrizeCalculator.isDefaultMode() before configurarModo runs.
     */
    private boolean modoAberto = true;

    private KeyboardView teclado;
    private RelativeLayout containerPremios;
    private LinearLayout containerTeclado;
    private LinearLayout containerAberto;
    private SwitchCompat switchT;
    /**
     * Set while an OK submission is pending, so repeated OK presses are ignored until
     * liberarConfirmacao runs after the delay.
     */
    private boolean confirmando = false;


    /**
     * Builds and shows the dialog of prize-position chips, one for each number from the game
     * type's lowest to its highest prize, inclusive; a range of 1 to 10 gives ten chips. The
     * chosen numbers collect in numerosSelecionados, which OK passes to confirmarSelecaoPremios
     * and CANCELAR empties.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void mostrarDialogoPremios() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final View dialogoOutros = LayoutInflater.from(this).inflate(R.layout.dialog_jogo_premio, null);
        final FlowLayout layout = (FlowLayout) dialogoOutros.findViewById(R.id.premio_dialog_button_container);
        builder.setView(dialogoOutros);

        // Holds the current selection; each chip's tag mirrors it, with "1" for picked and "0" for
        // not picked.
        final List<Integer> numerosSelecionados = new ArrayList<>();
        List<String> premiosOutros = new ArrayList<>();
        long pnrMin = tipoJogo.getTnyPremioMenor();
        long pnrMax = tipoJogo.getTnyPremioMaior();
        for (long pnr = pnrMin; pnr <= pnrMax; pnr++) {
            premiosOutros.add(String.valueOf(pnr));
        }

        // One listener on the layout handles every gesture. When the presenter's only-point flag
        // is 1, each finger lift toggles one chip. Otherwise a press starts a drag, and the chips
        // between the start and the current chip are restyled as a preview. The lift commits the
        // preview by toggling each chip whose state differs from the target.
        layout.setOnTouchListener(new View.OnTouchListener() {
            private static final int MULTI_CLICK = 0;
            private static final int SCROLL_SELECT = 1;
            private int modo = MULTI_CLICK;
            // inicio is the chip where the drag began and ultimo the last chip reached;
            // selecionados keeps the chips restyled for the current preview.
            private View inicio = null;
            private View ultimo = null;
            private ArrayList<View> selecionados = new ArrayList<>(10);

            // Chips use their own number as view id, so this finds the chip for a given number.
            private View findChildById(ViewGroup parent, int id) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View filho = parent.getChildAt(i);
                    if (filho.getId() == id)
                        return filho;
                }
                return null;
            }

            // Hit rects are in the parent's coordinates, the same space as the events this
            // listener gets, so the chip under the finger is found without any offset; a touch on
            // a gap between chips returns null.
            private View findChildAtTouch(ViewGroup parent, MotionEvent event) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View filho = parent.getChildAt(i);
                    Rect r = new Rect();
                    filho.getHitRect(r);
                    if (r.contains((int) event.getX(), (int) event.getY())) {
                        return filho;
                    }
                }
                return null;
            }

            private boolean estaSelecionado(TextView tv) {
                return tv.getTag().toString().equals("1");
            }
            // Toggles one chip and keeps numerosSelecionados in step with the tags. A maximum of 0
            // means no limit. When the only-point flag is nonzero, the branches below keep the
            // selection as a single contiguous run.
            private void alternarNumero(TextView tv) {
                Integer numero = Integer.parseInt(tv.getText().toString());
                // Tag "0" means the chip is not picked yet, so this branch selects it.
                boolean selecionado = tv.getTag().toString().equals("0");
                if (selecionado) {
                    long limite = tipoJogo.getTnyQtdMaximaPremio();
                    int tamanho = numerosSelecionados.size();
                    if (limite != 0 && tamanho >= limite) {
                        showError2("Quantidade máxima de prêmio atingida. Máximo de "+ limite +".");
                    } else { // soma ao array
                        // In free selection, or for the first pick in interval mode, just this
                        // number is added.
                        if (presenter.getOnlyPointFlag() == 0 || numerosSelecionados.size() == 0) {
                            tv.setBackgroundResource(R.drawable.ring_circle_green_solid);
                            tv.setTextColor(getResources().getColor(R.color.colorTextWhite));
                            tv.setTag("1");
                            if (!numerosSelecionados.contains(numero)) {
                                numerosSelecionados.add(numero);
                            }
                        } else if (numerosSelecionados.size() > 1) { // em modo intervalado não pode muda, se já houver mais de um número, limpar a lista
                            for (int i = 0; i <= layout.getChildCount() - 1; i++) {
                                View child = layout.getChildAt(i);
                                TextView chip = (TextView) child;
                                chip.setBackgroundResource(R.drawable.ring_circle_green);
                                chip.setTextColor(getResources().getColor(R.color.colorPrimary));
                                chip.setTag("0");
                            }
                            numerosSelecionados.clear();
                            numerosSelecionados.add(numero);
                            tv.setBackgroundResource(R.drawable.ring_circle_green_solid);
                            tv.setTextColor(getResources().getColor(R.color.colorTextWhite));
                            tv.setTag("1");
                        } else {
                            // Exactly one number is picked, so the whole range between it and the
                            // tapped number is filled in, inclusive. For example, 3 picked and 6
                            // tapped adds 4, 5 and 6. A range past the limit changes nothing.
                            List<Integer> numrosParaSelecionar = new ArrayList<>();
                            int do_num = numerosSelecionados.get(0);
                            if (numero > do_num) {
                                for (int i = do_num; i <= numero; i++) {
                                    numrosParaSelecionar.add(i);
                                }
                            } else {
                                for (int i = numero; i <= do_num; i++) {
                                    numrosParaSelecionar.add(i);
                                }
                            }
                            if (limite != 0 && numrosParaSelecionar.size() > limite) {
                                showError2("Quantidade máxima de prêmio atingida. Máximo de "+ limite +".");
                                return;
                            }
                            for (int i = 0; i <= layout.getChildCount() - 1; i++) {
                                View child = layout.getChildAt(i);
                                TextView chip = (TextView) child;
                                if (numrosParaSelecionar.contains(Integer.parseInt(chip.getText().toString())) && !numerosSelecionados.contains(Integer.parseInt(chip.getText().toString()))) {
                                    chip.setBackgroundResource(R.drawable.ring_circle_green_solid);
                                    chip.setTextColor(getResources().getColor(R.color.colorTextWhite));
                                    chip.setTag("1");
                                    numerosSelecionados.add(Integer.parseInt(chip.getText().toString()));
                                }
                            }
                        }
                    }

                } else { // remove do array
                    // One number can be removed on its own in free mode, or when it is the only
                    // pick; in interval mode any other deselect clears the whole run.
                    if (presenter.getOnlyPointFlag() == 0 || numerosSelecionados.size() == 1) {
                        tv.setBackgroundResource(R.drawable.ring_circle_green);
                        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv.setTag("0");
                        if (numerosSelecionados.contains(numero)) {
                            // numero is an Integer, so this calls remove(Object) and drops the
                            // value, not the element at that index.
                            numerosSelecionados.remove(numero);
                        }
                    } else {
                        for (int i = 0; i <= layout.getChildCount() - 1; i++) {
                            View child = layout.getChildAt(i);
                            TextView chip = (TextView) child;
                            chip.setBackgroundResource(R.drawable.ring_circle_green);
                            chip.setTextColor(getResources().getColor(R.color.colorPrimary));
                            chip.setTag("0");
                        }
                        numerosSelecionados.clear();
                    }
                }
            }

            // Restores each previewed chip's look from its tag, which undoes the drag preview
            // without changing the selection.
            private void limparMarcados() {
                for (View view : selecionados) {
                    TextView tv = (TextView) view;
                    boolean estado = estaSelecionado(tv);
                    aplicarEstilo(tv, estado);
                }
                selecionados.clear();
            }

            private void aplicarEstilo(TextView tv, boolean selecionado) {
                if (selecionado) {
                    tv.setBackgroundResource(R.drawable.ring_circle_green_solid);
                    tv.setTextColor(getResources().getColor(R.color.colorTextWhite));
                } else {
                    tv.setBackgroundResource(R.drawable.ring_circle_green);
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }

            @SuppressLint("ResourceType")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup parent = (ViewGroup) v;
                View view = findChildAtTouch(parent, event);

                switch (modo) {
                    case MULTI_CLICK:
                        if (presenter.getOnlyPointFlag() != 1) {
                            // Only a press on a chip starts a drag; a press on a gap leaves the
                            // listener waiting in this mode.
                            if (view != null) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    inicio = view;
                                    modo = SCROLL_SELECT;
                                }
                            }
                        } else {
                            if (view != null && event.getAction() == MotionEvent.ACTION_UP) {
                                alternarNumero((TextView) view);
                            }
                        }
                        break;

                    case SCROLL_SELECT:
                        TextView inicioTV = (TextView) inicio;
                        // Tags change only on commit, so every event in one drag gets the same
                        // target state: the opposite of the starting chip's state.
                        boolean selecionar = !estaSelecionado(inicioTV);
                        // The preview is redrawn only when the finger reaches a new chip. The
                        // range is taken by id in either direction, so dragging from 7 back to 4
                        // previews 4, 5, 6 and 7.
                        if (view != null && ultimo != view && event.getAction() == MotionEvent.ACTION_MOVE) {
                            limparMarcados();
                            ultimo = view;
                            View minView = inicio;
                            View maxView = ultimo;
                            if (minView.getId() > maxView.getId()) {
                                minView = ultimo;
                                maxView = inicio;
                            }
                            for (int i = minView.getId(); i <= maxView.getId(); i++) {
                                TextView tv = (TextView) findChildById(parent, i);
                                selecionados.add(tv);
                                aplicarEstilo(tv, selecionar);
                            }
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // A lift with no drag leaves selecionados empty, so the starting chip
                            // alone is committed, which makes a plain tap toggle that chip.
                            ultimo = (view == null) ? inicio : view;
                            modo = MULTI_CLICK;
                            if (selecionados.isEmpty()) {
                                selecionados.add(inicio);
                            }
                            for (View v_ : selecionados) {
                                TextView tv = (TextView) v_;
                                // alternarNumero may refuse a chip at the maximum or reshape the
                                // run in interval mode, so each chip is checked against its own
                                // current tag before it is toggled.
                                if (estaSelecionado(tv) != selecionar) {
                                    alternarNumero(tv);
                                }
                            }
                            // Committed chips already carry their final style, so this mostly
                            // empties the preview list and restores any chip whose toggle was
                            // refused.
                            limparMarcados();
                        }
                        break;
                }
                // Returning true consumes every event, so the layout keeps receiving the move and
                // up events of the same gesture.
                return true;
            }
        });

        // Each chip's id and text are its number; the drag range walks these ids.
        for (final String valor : premiosOutros) {
            TextView tv = new TextView(this);
            tv.setText(valor);
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setFocusable(false);
            tv.setId(Integer.parseInt(valor));
            tv.setTag("0");
            tv.setBackgroundResource(R.drawable.ring_circle_green);
            // The chip does not consume its touches, so they reach the layout's listener above.
            tv.setOnTouchListener((v, e) -> false);
            tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            tv.setGravity(Gravity.CENTER);
            // These params are replaced by the ones from criarParametrosBotao when the chip is
            // added to the layout.
            tv.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            layout.addView(tv, criarParametrosBotao());
        }

        builder.setNegativeButton("CANCELAR", (dialog, which) -> {
            numerosSelecionados.clear();
            dialog.dismiss();
        });
        builder.setPositiveButton("OK", (dialog, which) -> confirmarSelecaoPremios(numerosSelecionados, dialog, which));
        if (presenter.getOnlyPointFlag() == 0) {
            // The neutral button is added only in free mode, with a null listener here; its real
            // listener is attached after the dialog is shown.
            builder.setNeutralButton("Limpar", null);
        }
        final android.support.v7.app.AlertDialog dialog = builder.create();

        if (presenter.getOnlyPointFlag() == 0) {
            // Setting the click listener on the shown button replaces the dialog's own button
            // handling, so Limpar clears the chips without closing the dialog.
            dialog.setOnShowListener(dialogInterface -> dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> limparSelecao(layout, numerosSelecionados, view)));
        } else {
            // In interval mode the tip text is hidden.
            dialogoOutros.findViewById(R.id.tip_text).setVisibility(View.GONE);
        }

        dialog.show();
    }


    /**
     * Shows the panel for the current mode. In open mode it also builds a new PrizeInputView over
     * premios with the presenter's listener and resets the dot key label to "#". The key listener
     * is attached in both modes and routes every key through tratarTecla.
     */
    private void configurarModo() {

        if (modoAberto) {
            containerAberto.setVisibility(View.VISIBLE);
            containerPremios.setVisibility(View.GONE);
            tecladoAberto = new PrizeInputView(this, containerAberto);
            // The suffix flag is on exactly when the only-point flag is 1.
            tecladoAberto.setSuffixAo(presenter.getOnlyPointFlag() == 1);
            tecladoAberto.setUp(premios, aposta.getTipoJogo(), presenter.createListener());

            teclado.setDotButtonText("#");
        } else {
            containerAberto.setVisibility(View.GONE);
            containerPremios.setVisibility(View.VISIBLE);
        }

        teclado.setOnKeyPressedEventListener(k -> tratarTecla(k));
    }

    /**
     * Edits the focused field in list mode: "-1" deletes the last character, "OK" submits all
     * prizes, "." is ignored and any other key is appended. After each key, a nonempty field is
     * parsed into the PremioValor of its row.
     */
    private void processarTecla(CharSequence k, View currentFocus) {
        if (currentFocus instanceof EditText) {
            EditText et = ((EditText) currentFocus);
            String numeroAtual = et.getText().toString();
            if (k.equals("-1")) {
                if (numeroAtual.length() > 0) {
                    et.setText(numeroAtual.substring(0, numeroAtual.length() - 1));
                }
            } else if (k.equals("OK")) {
                // The flag blocks a second submission until PrizeCalculator.maxPrizeLimit has
                // passed, when liberarConfirmacao clears it.
                if (!confirmando) {
                    confirmando = true;
                    salvarPremios();
                    PrizeCalculator.runDelayed(PrizeCalculator.maxPrizeLimit, () -> {
                        liberarConfirmacao();
                    });
                }
            } else if (k.equals(".")) {
            } else {
                et.setText(numeroAtual + k);
            }
            if (et.getText().length() > 0) {
                // The field's parent is taken as the row view, and its adapter position indexes
                // premios; this relies on the EditText sitting directly in the row's root layout.
                View linearLayout = (View) currentFocus.getParent();
                int index = listaPremios.getChildAdapterPosition(linearLayout);
                String txt = et.getText().toString();
                // Turns a formatted amount into a parseable number. For example, "R$ 1.234,50"
                // loses the currency sign, then the thousands dot, then the comma becomes a dot,
                // and the leading space or non-breaking space is trimmed, leaving 1234.50.
                txt = txt.replace("R$", "");
                txt = txt.replace(".", "");
                txt = txt.replace(",", ".");
                txt = txt.replaceAll("^[\\s\\u00A0]*", "");
                PremioValor premioE = premios.get(index);
                premioE.setValor(Double.parseDouble(txt));
            }
            // Puts the cursor after the last character, where the next key is appended.
            et.setSelection(et.getText().length());
        } else {
            showError2("Selecione o campo que deseja inserir o valor.");
        }
    }

    /**
     * Turns the chosen numbers into one PremioValor row. The dialog closes in every case, so a
     * pick below the game's minimum shows the error and adds nothing. A minimum of 0 means no
     * minimum. The list is sorted in place first.
     */
    private void confirmarSelecaoPremios(List<Integer> premiosSelecionados, DialogInterface dialog, int which) {
        if (premiosSelecionados != null) {
            if (premiosSelecionados.size() > 0) {
                long pnrLimiteMinimo = tipoJogo.getTnyQtdMinimaPremio();
                if (!(pnrLimiteMinimo == 0) && premiosSelecionados.size() < pnrLimiteMinimo) {
                    showError2("A quantidade mínima de prêmios para esse tipo de jogo é de " + pnrLimiteMinimo + "prêmio(s).");
                } else {
                    Collections.sort(premiosSelecionados);
                    String premioVisualizacao = "";
                    int ultimo = 0;
                    boolean isSequencia = true;
                    // Builds the dash-joined text and checks that each number is one more than the
                    // one before it; [2,3,4] stays a sequence, while [1,3,5] does not.
                    for (int i = 0; i < premiosSelecionados.size(); i++) {
                        int premio = premiosSelecionados.get(i);
                        if (i > 0 && isSequencia) {
                            if (premio == (ultimo + 1)) {
                                isSequencia = true;
                            } else {
                                isSequencia = false;
                            }
                        }
                        premioVisualizacao += premio + "-";
                        ultimo = premio;
                    }
                    premioVisualizacao = premioVisualizacao.substring(0, premioVisualizacao.length() - 1);

                    String premio = "";
                    if (isSequencia) {
                        // A sequence is stored as first.last and shown as "2 ao 4"; a single
                        // number such as [5] is stored as "5.5" but shown as "5".
                        premio = premiosSelecionados.get(0).toString() + "." + premiosSelecionados.get(premiosSelecionados.size() - 1);
                        premioVisualizacao = premio.replace(".", " ao ");
                        if (premiosSelecionados.get(0) == premiosSelecionados.get(premiosSelecionados.size() - 1)) {
                            premioVisualizacao = premiosSelecionados.get(0).toString();
                        }
                    } else {
                        // A non-sequence is stored as its digits run together, so [1,3,5] becomes
                        // "135" and is shown as "1-3-5".
                        premio = premioVisualizacao.replace("-", "");
                    }
                    PremioValor pv = new PremioValor();
                    pv.setPremio(premio);
                    pv.setListaPremios(premiosSelecionados);
                    pv.setPremioVisualizacao(premioVisualizacao);
                    pv.setQtdPremios(premiosSelecionados.size());
                    // Marks the new row to take focus.
                    pv.setNovoFoco(true);
                    premios.add(pv);
                    adapter.notifyItemChanged(premios.size());
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * Unpicks every chip and empties the selection list that OK and CANCELAR also use, while the
     * dialog stays open.
     */
    private void limparSelecao(FlowLayout layout, List<Integer> premiosSelecionados, View view) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView tv = (TextView) layout.getChildAt(i);
            tv.setBackgroundResource(R.drawable.ring_circle_green);
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setTag("0");
        }
        premiosSelecionados.clear();
    }

    private void abrirPreview(View cartView) {
        Intent intent = new Intent(this, PreviewJogoActivity.class);
        startActivity(intent);
    }

    /**
     * Routes a key to the open-mode input or to processarTecla, using whichever view has focus. In
     * open mode, each "." flips the dot key label after the input has handled the key, so
     * successive presses show "#", "AO", "#".
     */
    private void tratarTecla(CharSequence k) {
        View currentFocus = getWindow().getCurrentFocus();
        if (modoAberto) {
            tecladoAberto.onKeyPressed(k, currentFocus);
            if (k.equals(".")) {
                if (teclado.getDotButtonText().equals("AO")) {
                    teclado.setDotButtonText("#");
                } else {
                    teclado.setDotButtonText("AO");
                }
            }
        } else {
            processarTecla(k, currentFocus);
        }
    }

    /**
     * Runs from onResume after the base class update. An empty cart hides the cart view; otherwise
     * a tap opens the preview, and any add, remove or clear refreshes the total on screen.
     */
    @Override
    public void updateCartVisibility() {
        super.updateCartVisibility();
        if (jalveDorView.getCartSize() == 0) {
            jalveDorView.setVisibility(View.GONE);
        } else {
            jalveDorView.setOnClickListener(view -> {
                abrirPreview(view);
            });
            jalveDorView.setOnCartChangedListener(new CartChangeListener() {
                @Override
                public void onItemRemoved() {
                    atualizarTotal();
                }

                @Override
                public void onCartCleared() {
                    atualizarTotal();
                }

                @Override
                public void onItemAdded() {
                    atualizarTotal();
                }
            });
        }
    }

    /**
     * Called back with the finished bet. A checked T switch stores 0 and an unchecked one stores
     * 1, the same mapping as getBitT, before the bet joins the cart.
     */
    @Override
    public void saveBet(Aposta aposta) {
        aposta.setBitT(switchT.isChecked() ? 0L : 1L);
        jalveDorView.addAposta(aposta);
    }

    /**
     * Order matters here. tipoJogo must come from aposta before the presenter and list are built.
     * The switch listener must exist before updateTypeState, so its label follows any change made
     * there. The saved switch state is applied last, so it wins over the presenter's.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo_premio);
        tipoJogo = aposta.getTipoJogo();
        createNavigation();
        presenter = new PrizeBetPresenterImpl(this, aposta);
        // Hides any soft keyboard, since values are typed on the on-screen KeyboardView.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        listaPremios = (RecyclerView) findViewById(R.id.jogo_premio_list);
        btnOutros = (Button) findViewById(R.id.jogo_premio_btn_outros);
        containerTeclado = (LinearLayout) findViewById(R.id.jogo_premio_keyboard_container);
        switchT = (SwitchCompat) findViewById(R.id.jogo_premio_switch_T);
        containerPremios = (RelativeLayout) findViewById(R.id.jogo_premio_container);
        containerAberto = (LinearLayout) findViewById(R.id.jogo_premio_aberto_container);
        switchT.setThumbDrawable(getResources().getDrawable(R.drawable.switch_thumb));
        switchT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SportingApplication.getInstance().isP4()) {
                    if (isChecked) {
                        switchT.setText("Multiplicado");
                    } else {
                        switchT.setText("Rateado");
                    }
                } else {
                    if (isChecked) {
                        switchT.setText("P/ Cada");
                    } else {
                        switchT.setText("P/ Todos");
                    }
                }
            }
        });
        presenter.updateTypeState();
        teclado = new KeyboardView(this, containerTeclado);
        premios = new ArrayList<>();
        // Fixed prizes come first; if the presenter cannot parse a prize, a message is shown and
        // the home screen is started.
        if (tipoJogo.getLstTipoJogoPremioFixo() != null && tipoJogo.getLstTipoJogoPremioFixo().size() > 0) {
            try {
                premios.addAll(presenter.getStandardPrizesFor(tipoJogo));
            } catch (NumberFormatException e) {
                showToastMessage("Falha ao montar lista de prêmios fixos. Formato do prêmio desconhecido.");
                startActivity(new Intent(this, InicioActivity.class));
            }
        }
        // When only fixed prizes are allowed, the Outros button is hidden and no saved list is
        // restored, so the fixed list is rebuilt each time.
        if (tipoJogo.getBitApenasPremiosFixos() == 1) {
            btnOutros.setVisibility(View.GONE);
        } else {
            btnOutros.setVisibility(View.VISIBLE);
            btnOutros.setOnClickListener(view1 -> mostrarDialogoPremios());
            if (savedInstanceState != null) {
                // A saved list replaces the one just built.
                premios = (ArrayList<PremioValor>) savedInstanceState.getSerializable(premiosKey);
            }
            // Default prizes are added only when nothing was restored and there were no fixed
            // prizes.
            if (premios.size() == 0) {
                premios.addAll(presenter.getPrizesFor(tipoJogo));
            }
        }
        layoutManager = new LinearLayoutManager(this);
        listaPremios.setLayoutManager(layoutManager);
        adapter = new PremioSugestaoAdapter(this, premios, tipoJogo);
        listaPremios.setAdapter(adapter);
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(listStateKey);
            layoutManager.onRestoreInstanceState(listState);
            switchT.setChecked(savedInstanceState.getBoolean(switchKey, false));
        }
        setActionBarTitle(tipoJogo.getVchNome());
        setPuleLabelsVisibility(View.VISIBLE);
        setPuleNumberOnUi(String.valueOf(jalveDorView.getNumeroPule()));
        atualizarTotal();
        // The mode is read after the list exists, because the open-mode input is set up over
        // premios.
        modoAberto = PrizeCalculator.isDefaultMode();
        configurarModo();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartVisibility();
    }

    /**
     * Saves the scroll position, the whole prize list with any typed values, and the switch state,
     * under the keys onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listState = layoutManager.onSaveInstanceState();
        outState.putParcelable(listStateKey, listState);
        outState.putSerializable(premiosKey, premios);
        outState.putSerializable(switchKey, switchT.isChecked());
    }

    /**
     * Gives every chip the same fixed width and height from resources, with an equal margin on all
     * four sides.
     */
    FlowLayout.LayoutParams criarParametrosBotao() {
        int width = (int) getResources().getDimension(R.dimen.bt_outros_premios_width);
        int height = (int) getResources().getDimension(R.dimen.bt_outros_premios_height);
        int margin = (int) getResources().getDimension(R.dimen.bt_outros_premios_margin);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(width, height);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * With CLEAR_TOP, an existing modality screen in the back stack is brought back and the
     * screens above it, this one included, are closed.
     */
    @Override
    public void closeView() {
        Intent intent = new Intent(this, JogoModalidadeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void salvarPremios() {
        // Passes the cart's current grand total along with the prizes.
        presenter.submitPrizes(premios, jalveDorView.getGrandTotal());
    }

    private void liberarConfirmacao() {
        confirmando = false;
    }

    /**
     * Changes the checked state, which also updates the label through the listener set in
     * onCreate.
     */
    @Override
    public void setRateioEnabled(boolean enabled) {
        switchT.setChecked(enabled);
    }

    @Override
    public long getBitT() {
        boolean bitT = switchT.isChecked();
        return bitT ? 0 : 1;
    }

    /**
     * Only enables or disables the switch; its checked state is left unchanged.
     */
    @Override
    public void setTChecked(boolean b) {
        switchT.setEnabled(b);
    }

    /**
     * Shows the cart's grand total in the pule value field; it runs on create and on every cart
     * change.
     */
    public void atualizarTotal() {
        setPuleValueOnUi(jalveDorView.getGrandTotal());
    }

    @Override
    public void resetView() {
        showToastMessage("Aposta adicionada ao carrinho");
    }

    /**
     * The limit reported to the presenter is the cart's current grand total.
     */
    @Override
    public double getTotalLimit() {
        return jalveDorView.getGrandTotal();
    }

}
