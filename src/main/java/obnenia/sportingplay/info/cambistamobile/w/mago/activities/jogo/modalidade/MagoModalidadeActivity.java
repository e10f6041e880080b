/*
 * Lets the user choose the game type for a new bet, then passes a fresh Aposta to
 * MagoNumeroActivity through that class's static apostaAtual. onResume rebuilds the list with
 * gameSelector.getFilteredGameTypes, keyed by the extraction id when extracoes holds exactly one
 * entry and by -1 otherwise. When several extractions are chosen, a click first checks each
 * extraction's allowed types and shows an alert naming those that lack the picked type. On resume,
 * if the cart holds a bet whose type is flagged single-bet or unique-game, a toast is shown and
 * the cart screen opens. The static extracoes and temVale are shared with other screens, and
 * extracoes must be set before this screen opens.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.carrinho.MagoCarrinhoActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.numero.MagoNumeroActivity;

import app.printing.MagoToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import app.games.GameSelector;
import app.games.GameSelectorImpl;
import app.games.BettingService;

import app.ui.adapter.TipoJogoAdapter;

public class MagoModalidadeActivity extends MagoToolbarActivity implements BettingService {

    private ListView listaTipos;
    private List<TipoJogo> tiposJogo;
    /**
     * The click handler and recarregarTipos both call size() on this, so it must not be null once
     * the activity is resumed.
     */
    public static List<Extracao> extracoes;
    public static Aposta apostaPendente;
    /**
     * Static, so it keeps its value across instances. It is recomputed only in vale mode with a
     * non-empty cart and is passed as hasInstant on every reload.
     */
    public static boolean temVale;
    TipoJogoAdapter adapter;
    private GameSelector gameSelector;
    /**
     * Read from the "isVale" extra, default false; new bets are marked as typed only when this is
     * false.
     */
    private boolean modoVale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mago_activity_modalidade);

        createNavigation();

        gameSelector = new GameSelectorImpl(this);

        listaTipos = (ListView) findViewById(R.id.listTipos_mago);

        setTitleText("Tipos");
        updateButtonVisibility(FLAG_EXIT | FLAG_CANCEL | FLAG_BACK);

        modoVale = getIntent().getBooleanExtra("isVale", false);

        listaTipos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt counts only visible rows, so the adapter position is matched by
                // adding getFirstVisiblePosition; e.g. first visible 5 and position 7 highlight
                // child 2.
                for (int i = 0; i < listaTipos.getChildCount(); i++) {
                    if (position == listaTipos.getFirstVisiblePosition() + i) {
                        listaTipos.getChildAt(i).setBackgroundColor(Color.LTGRAY);
                    } else {
                        listaTipos.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        listaTipos.setOnItemClickListener((parent, view, position, id) -> {
            TipoJogo tipo = adapter.getItem(position);
            // With one extraction the list was already filtered for it in recarregarTipos, so the
            // check runs only for several.
            if (extracoes.size() > 1) {
                // Collects the extractions that don't offer the selected game type
                List<Extracao> invalidas = new ArrayList<>();
                for (Extracao extracao : extracoes) {
                    boolean valida = false;
                    // A fresh copy is passed, so tiposJogo, which backs the adapter, is not the
                    // list handed to the selector.
                    for (TipoJogo t : gameSelector.removeExcludedGameTypes(extracao.getTnyExtracao(), new ArrayList<>(tiposJogo))) {
                        // Types are matched by sntTipoJogo; the loop doesn't stop at the first
                        // match.
                        if (t.getSntTipoJogo() == tipo.getSntTipoJogo()) {
                            valida = true;
                        }
                    }
                    if (!valida) {
                        invalidas.add(extracao);
                    }
                }
                if (invalidas.size() > 0) {
                    StringBuilder msg = new StringBuilder();
                    msg.append("Jogo indisponível para as extrações:\n");
                    for (Extracao e : invalidas) {
                        msg.append(e.getVchDescricao()).append(",");
                    }

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Alerta");
                    // invalidas is non-empty here, so dropping the last character removes the
                    // comma after the final description.
                    dialogBuilder.setMessage(msg.substring(0, msg.length() - 1))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.create().show();
                    // The bet is not started; the user stays on the list.
                    return;
                }
            }

            for (int i = 0; i < listaTipos.getChildCount(); i++) {
                if (position == listaTipos.getFirstVisiblePosition() + i) {
                    listaTipos.getChildAt(i).setBackgroundColor(Color.LTGRAY);
                } else {
                    listaTipos.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }
            }

            Aposta apostaMago = new Aposta();
            apostaMago.setTipoJogo(gameSelector.loadDetails(tipo));
            apostaMago.setApostaMago(true);
            // Gift is set only when the type's bitBrinde is exactly 1.
            apostaMago.setBitBrinde(apostaMago.getTipoJogo().getBitBrinde() == 1);
            apostaMago.setBitApostaDigitada(!modoVale);

            // MagoNumeroActivity reads this static in onCreate, so it must be set before
            // startActivity.
            MagoNumeroActivity.apostaAtual = apostaMago;
            startActivity(new Intent(this, MagoNumeroActivity.class));

        });

        if (modoVale && cart.getCartItems().size() > 0) {
            MagoModalidadeActivity.temVale = gameSelector.hasInstantBets(cart.getCartItems());
        }
    }

    private void abrirCarrinho() {
        Intent i = new Intent(this, MagoCarrinhoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 0);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Read before the reload so the value computed in onCreate feeds recarregarTipos.
        boolean permiteVale = MagoModalidadeActivity.temVale;

        if (cart.getCartSize() > 0) {
            // The return value is not used.
            BetDescriber.getLastValidBet(cart.getCartItems());
            boolean existeJogoUnico = gameSelector.hasUniqueGameType(cart.getCartItems());
            boolean existeApostaUnica = gameSelector.hasSingleBet(cart.getCartItems());

            String nomeJogoUnico = "";
            if (existeApostaUnica || existeJogoUnico) {
                TipoJogo jogoUnico = null;
                // Takes the first cart bet whose type carries either flag; if none does, the name
                // stays empty.
                for (Aposta aposta : cart.getCartItems()) {
                    if (aposta.getTipoJogo().getBitApostaUnica() == 1 || aposta.getTipoJogo().getBitTipoJogoUnico() == 1) {
                        jogoUnico = aposta.getTipoJogo();
                        break;
                    }
                }

                if (jogoUnico != null) {
                    nomeJogoUnico = jogoUnico.getVchNome();
                }

                // Both checks are independent, so both toasts can be shown.
                if (existeApostaUnica) {
                    showToastMessage("O " + nomeJogoUnico + " é jogo único e só deve conter uma única aposta");
                }
                if (existeJogoUnico) {
                    showToastMessage("O " + nomeJogoUnico + " é jogo único e só pode conter uma aposta");
                }

                // abrirCarrinho finishes this activity, but the list below is still reloaded on
                // this resume.
                abrirCarrinho();
            }
        }


        recarregarTipos(modoVale, permiteVale);

        hideKeyboard(this);
    }

    /**
     * Zero or several extractions both use -1L. A new adapter is built on each call rather than
     * updating the old one.
     */
    public void recarregarTipos(boolean isVale, boolean hasInstant) {
        if (extracoes.size() == 1) {
            tiposJogo = gameSelector.getFilteredGameTypes(extracoes.get(0).getTnyExtracao(), cart.getCartItems(), cart.getGrandTotal(), isVale, hasInstant);
        } else {
            tiposJogo = gameSelector.getFilteredGameTypes(-1L, cart.getCartItems(), cart.getGrandTotal(), isVale, hasInstant);
        }

        adapter = new TipoJogoAdapter(this, tiposJogo);

        listaTipos.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
