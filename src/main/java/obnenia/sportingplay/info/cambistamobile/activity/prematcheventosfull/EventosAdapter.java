/*
 * Feeds a RecyclerView with a mixed list. String entries become title rows, and LinhaCotacao
 * entries become event rows showing date, time, team names, logos and up to ten odd buttons.
 * onBindViewHolder first resets a recycled row and clamps the holder's visibleLimit to the header
 * count and the brand cap. It then fills the odd buttons from the last visible column down by
 * switch fallthrough, and hides columns by screen width, limit and SuperOdds rules. Each button's
 * state comes from its option: a non-positive odd disables it, a cart flag selects it, and the
 * plus controls turn selected when isInCart finds a bet of this event outside the shown columns.
 * Clicks on odd buttons, the row or the plus controls all go through EventoViewHolder.onClick to
 * the CotacaoCallback given to setListener, and setItems must be called before the adapter is
 * queried.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.TextFormatter;
import app.logo.LogoImageLoader;
import app.logo.LogosManager;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;

import eventos.CotacaoCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EventosAdapter extends	RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives every odd, row and plus click from EventoViewHolder.onClick; while it is null,
     * those clicks are dropped.
     */
    private CotacaoCallback listener;
    /**
     * Mixed list of String titles and LinhaCotacao event rows, kept by reference from setItems;
     * getItemCount throws NullPointerException until it is set.
     */
    private List<Object> items;
    /**
     * Captured in onAttachedToRecyclerView and used by onClick to find the holder for the clicked
     * position.
     */
    private RecyclerView recyclerView;
    private Object currentItem;
    /**
     * Together with lastHolder, holds the view and holder most recently built by
     * onCreateViewHolder.
     */
    private View currentView;
    private RecyclerView.ViewHolder lastHolder = null;
    private HashMap<Integer,Integer> selectedOdds;
    private Context context;

    private DadosCarrinho carrinho;

    private String labelCasa;
    private String labelEmpate;
    private String labelFora;
    private String labelForaEmpate;
    private String labelTotalGols;

    /**
     * Read from the addon settings on every onCreateViewHolder call, so they are set before the
     * first bind; buildPlusLabel gives the markets flag priority over the odds flag.
     */
    Boolean showTotalOdds = false;
    Boolean showTotalMarkets = false;


    /**
     * Takes the cart and counter map from the application singleton; the list and the listener
     * arrive later through setItems and setListener.
     */
    public EventosAdapter(Context pContext) {

        carrinho = SportingApplication.getInstance().getCart();
        selectedOdds = SportingApplication.getInstance().getCounterMap();

        context = pContext;
    }


    /**
     * Counts main options that have either a positive odd or a positive sub-event id; an option
     * with both values at zero is not counted.
     */
    private Integer countActiveOptions(LinhaCotacao item) {
        Integer optionsCount = 0;
        for (OpcoesPrincipaisEventos opcao : item.getOpcoesPrincipais()){
            if (opcao.getCotacao() > 0 || opcao.getIdSubEvento() > 0){
                optionsCount++;
            }
        }
        return optionsCount;
    }

    /**
     * Returns "+" alone unless one of the totals is positive. With showTotalMarkets the market
     * total wins, so 4 markets gives "+4", and only positive odds gives "+0". Otherwise, with
     * showTotalOdds, the odds total is shown only when it exceeds the active options: 12 odds with
     * 3 active options gives "+12", while 3 odds with 3 options stays "+".
     */
    private String buildPlusLabel(LinhaCotacao item) {
        String plusLabel = "+";
        Integer optionsCount = countActiveOptions(item);
        if (item.getActiveMarketsTotal() > 0 || item.getActiveOddsTotal() > 0){
            if (showTotalMarkets){
                plusLabel = "+" + item.getActiveMarketsTotal();
            }else if (showTotalOdds){
                if ((item.getActiveOddsTotal() - optionsCount)>0) {
                    plusLabel = "+" + item.getActiveOddsTotal();
                }
            }
        }
        return plusLabel;
    }

    /**
     * For sport id 30 the label is the option's own formatted result; for any other sport it is
     * the column header at the same index, which the visibleLimit clamp keeps in range.
     */
    private String getResultLabel(LinhaCotacao item, int position, OpcoesPrincipaisEventos opcao) {
        if (item.getIdEsporte() == 30){
            return opcao.getResultadoFormatado();
        }
        return item.getCabecalho().get(position);
    }

    /**
     * Odds arrive as integer hundredths, so 185 becomes "1.85" by float division, with the default
     * locale's decimal separator. The literal "smart_red" contains "smart", does not contain
     * "basic" and does not equal "preto". So the first test fails, a non-positive odd returns
     * "---", and a positive odd returns the bare number from the second test.
     */
    private String formatOddText(String labelText, int cotacaoInt) {
        String cotacaoText = String.format("%.2f", ((float) cotacaoInt) / 100.0);
        if ("smart_red".toLowerCase().contains("basic".toLowerCase()) || "smart_red".toLowerCase().equals("preto".toLowerCase())) {
            return cotacaoText;
        }
        if (cotacaoInt <= 0) {
            return "---";
        }
        if ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand()) {
            return cotacaoText;
        }
        return labelText + " " + (char) 0x2022 + " " + cotacaoText;
    }

    // true quando o carrinho tem uma aposta deste evento que não está entre as opções visíveis
    private boolean isInCart(LinhaCotacao item){
        // Cart items are checked one by one. The first item of this event that survives the
        // visible-option test makes the result true, and an empty cart gives false.
        for (DadosItemCarrinho itemCarrinho : SportingApplication.getCart().getItens()) {
            boolean match = false;
            // A direct hit needs both the sub-event id and the option id of one main option to
            // match the cart item.
            for (OpcoesPrincipaisEventos opcao : item.getOpcoesPrincipais()) {
                if (opcao.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) && opcao.getIdOpcao().equals(itemCarrinho.getIdOpcao())) {
                    match = true;
                    break;
                }
            }
            // Because the literal contains "smart", this runs for every matched item, but it only
            // changes the outcome on narrow screens.
            if (match && ("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand())) {
                float screenWidth = SportingApplication.getInstance().getScreenWidthDp(context);
                // At or below 640 dp, or at exactly 689.5238 dp, only the first three columns
                // show, so the match is kept only if the cart item's sub-event belongs to one of
                // the first three options; here sub-event ids alone decide. This branch needs a
                // prior match, so the option list has at least one element for the last branch's
                // get(0).
                if (screenWidth <= 640f || screenWidth == 689.5238f) {
                    boolean bothOddsMatch = false;
                    if (item.getOpcoesPrincipais().size() >= 3) {
                        OpcoesPrincipaisEventos opc1 = item.getOpcoesPrincipais().get(0);
                        OpcoesPrincipaisEventos opc2 = item.getOpcoesPrincipais().get(1);
                        OpcoesPrincipaisEventos opc3 = item.getOpcoesPrincipais().get(2);
                        if (opc1.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) || opc2.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) || opc3.getIdSubEvento().equals(itemCarrinho.getIdSubEvento())) {
                            bothOddsMatch = true;
                        }
                    } else if (item.getOpcoesPrincipais().size() == 2) {
                        OpcoesPrincipaisEventos opc1 = item.getOpcoesPrincipais().get(0);
                        OpcoesPrincipaisEventos opc2 = item.getOpcoesPrincipais().get(1);
                        if (opc1.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) || opc2.getIdSubEvento().equals(itemCarrinho.getIdSubEvento())) {
                            bothOddsMatch = true;
                        }
                    } else {
                        OpcoesPrincipaisEventos opc1 = item.getOpcoesPrincipais().get(0);
                        if (opc1.getIdSubEvento().equals(itemCarrinho.getIdSubEvento())) {
                            bothOddsMatch = true;
                        }
                    }
                    // Example: on a 360 dp screen, a bet on the fourth option whose sub-event
                    // differs from the first three turns match false. The event-id check below
                    // then returns true, so the plus button is highlighted for the hidden column.
                    match = bothOddsMatch;
                }
            }
            if (!match && itemCarrinho.getIdEvento().equals(item.getIdEvento())){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up logo URLs by the event date and the two team names, then hands each URL, or null,
     * to the image loader for its view.
     */
    private void loadTeamLogos(EventoViewHolder holder, LinhaCotacao item, Calendar dataEvento) {
        LogoImageLoader logoLoader = LogoImageLoader.getInstance();
        // Without a loader no image view is touched, so a recycled row keeps whatever image and
        // visibility it had.
        if (logoLoader == null) {
            Log.w("EventosAdapter", "loadTeamLogos: LogoImageLoader é null");
            return;
        }

        LogosManager logosManager = LogosManager.getInstance();
        String logoUrlCasa = null;
        String logoUrlFora = null;

        // When the manager is absent or not yet loaded, both URLs stay null, but the loader is
        // still called below for each view.
        if (logosManager == null || !logosManager.isLoaded()) {
            Log.d("EventosAdapter", "loadTeamLogos: LogosManager não disponível. manager=" + 
                (logosManager != null ? "not null" : "null") + 
                ", isLoaded=" + (logosManager != null ? logosManager.isLoaded() : "N/A"));
        } else {
            // Formatar data como yyyy-MM-dd
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String dataFormatada = sdf.format(dataEvento.getTime());
            
            String nomeCasa = item.getTimeCasa();
            String nomeFora = item.getTimeFora();
            
            Log.d("EventosAdapter", "loadTeamLogos: Buscando logos para data=" + dataFormatada + 
                ", timeCasa=" + nomeCasa + ", timeFora=" + nomeFora);
            
            String[] logos = logosManager.getLogos(dataFormatada, nomeCasa, nomeFora);
            
            if (logos != null) {
                // Index 0 is taken for the home team and index 1 for the away team, the same order
                // as the names passed to getLogos; a short array or an empty entry leaves that
                // side null.
                logoUrlCasa = (logos.length > 0 && logos[0] != null && !logos[0].isEmpty()) ? logos[0] : null;
                logoUrlFora = (logos.length > 1 && logos[1] != null && !logos[1].isEmpty()) ? logos[1] : null;
            }
        }

        Log.d("EventosAdapter", "loadTeamLogos: logoCasa=" + logoUrlCasa + ", logoFora=" + logoUrlFora);

        // Garantir que os ImageViews estão visíveis
        if (holder.escudoCasa != null) {
            holder.escudoCasa.setVisibility(View.VISIBLE);
            logoLoader.loadLogo(logoUrlCasa, holder.escudoCasa, true);
        }
        if (holder.escudoFora != null) {
            holder.escudoFora.setVisibility(View.VISIBLE);
            logoLoader.loadLogo(logoUrlFora, holder.escudoFora, true);
        }
    }

    /**
     * Brings every button of a recycled row back to the default background and text appearance
     * with no strike-through, and restores the default icon of btnPlus2. The bind code relies on
     * this baseline: struck-through odds in columns 1 and 2 get no style of their own, and the
     * green plus icon and selected plus style are set in onBindViewHolder but cleared only here.
     */
    private void resetButtons(EventoViewHolder holder) {
        // Buscar referências para resetar
        ButtonCotacao btn1 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_casa);
        ButtonCotacao btn2 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_empate);
        ButtonCotacao btn3 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_fora);
        ButtonCotacao btn4 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_fora_empate);
        ButtonCotacao btn5 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_total_gols);
        ButtonCotacao btn6 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_6);
        ButtonCotacao btn7 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_7);
        ButtonCotacao btn8 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_8);
        ButtonCotacao btn9 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_9);
        ButtonCotacao btn10 = (ButtonCotacao) holder.itemView.findViewById(R.id.label_cotacao_10);
        Button btnPlus = (Button) holder.itemView.findViewById(R.id.btn_plus);
        Button btnPlus2 = (Button) holder.itemView.findViewById(R.id.btn_plus2);

        // Resetar estilo padrão
        btn1.setBackgroundResource(R.drawable.style_cotacao_default);
        btn2.setBackgroundResource(R.drawable.style_cotacao_default);
        btn3.setBackgroundResource(R.drawable.style_cotacao_default);
        btn4.setBackgroundResource(R.drawable.style_cotacao_default);
        btn5.setBackgroundResource(R.drawable.style_cotacao_default);
        btn6.setBackgroundResource(R.drawable.style_cotacao_default);
        btn7.setBackgroundResource(R.drawable.style_cotacao_default);
        btn8.setBackgroundResource(R.drawable.style_cotacao_default);
        btn9.setBackgroundResource(R.drawable.style_cotacao_default);
        btn10.setBackgroundResource(R.drawable.style_cotacao_default);
        btnPlus.setBackgroundResource(R.drawable.style_cotacao_default);
        // Only the icon of btnPlus2 is reset; its background and text stay as they are.
        btnPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_24px, 0, 0, 0);

        // Remover strikethrough
        btn1.setPaintFlags(btn1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn2.setPaintFlags(btn2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn3.setPaintFlags(btn3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn4.setPaintFlags(btn4.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn5.setPaintFlags(btn5.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn6.setPaintFlags(btn6.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn7.setPaintFlags(btn7.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn8.setPaintFlags(btn8.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn9.setPaintFlags(btn9.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        btn10.setPaintFlags(btn10.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // Resetar cor do texto para padrão
        btn1.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn2.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn3.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn4.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn5.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn6.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn7.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn8.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn9.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btn10.setTextAppearance(context, R.style.ButtonCotacaoStyle);
        btnPlus.setTextAppearance(context, R.style.ButtonCotacaoStyle);
    }

    /**
     * Normal and disabled styles share the default background and differ only in text appearance,
     * while the selected style changes both.
     */
    private void setNormalStyle(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_default);
        button.setTextAppearance(context, R.style.ButtonCotacaoStyle);
    }

    private void setDisabledStyle(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_default);
        button.setTextAppearance(context, R.style.ButtonCotacaoDisableStyle);
    }

    private void setSelectedStyle(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_selecionado);
        button.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
    }

    /**
     * Titles (String) map to type 0 and LinhaCotacao rows to type 1. Any other object also maps to
     * 0 and would then fail the String cast in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        // Also stores the item in currentItem as a side effect of every type query.
        currentItem = items.get(position);
        if (currentItem instanceof LinhaCotacao)
            return 1;
        else
            return 0;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that onClick can call findViewHolderForAdapterPosition; it is null until the
        // adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's own view type picks the branch, so the cast always matches the holder class
        // built in onCreateViewHolder.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                String item = (String) items.get(position);
                ((TituloViewHolder) holder).titleText.setText(item);
                break;
            case 1:
                LinhaCotacao itemCotacao = (LinhaCotacao) items.get(position);
                EventoViewHolder evenHolder = (EventoViewHolder) holder;

                // The parsed date feeds the day label, the time label and the date key of the logo
                // lookup.
                Calendar dataEvento = TextFormatter.parseDateTime(itemCotacao.getDataEvento());
                
                evenHolder.dataEventoText.setText(TextFormatter.formatDayMonth(dataEvento));
                evenHolder.horarioEventoText.setText(TextFormatter.formatTime(dataEvento));
                evenHolder.timeCasaText.setText(itemCotacao.getTimeCasa());

                // Para SuperOdds, ocultar time_fora e ajustar time_casa
                if (itemCotacao.getSuperOdds()) {
                    evenHolder.timeForaText.setText("");
                    evenHolder.timeForaText.setVisibility(View.INVISIBLE);
                    evenHolder.timeCasaText.setMaxLines(3);
                    evenHolder.timeCasaText.setEllipsize(null);
                } else {
                    evenHolder.timeForaText.setText(itemCotacao.getTimeFora());
                    evenHolder.timeForaText.setVisibility(View.VISIBLE);
                    evenHolder.timeCasaText.setMaxLines(1);
                    evenHolder.timeCasaText.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Carregar logos dos times
                loadTeamLogos(evenHolder, itemCotacao, dataEvento);


                // Must run before the column switch, so each column starts from the default look
                // and only the styles set below apply.
                resetButtons(evenHolder);

                    // Clamps visibleLimit to the header count and the brand cap, in effect taking
                    // the smaller of the two. With a cap of 7, 9 headers give 7, 6 give 6 and 3
                    // give 3, whatever the holder showed before. Since visibleLimit never exceeds
                    // the header count, every getCabecalho().get(i) below is in range.
                    if (itemCotacao.getCabecalho().size() > evenHolder.visibleLimit && itemCotacao.getCabecalho().size() >= evenHolder.computeVisibleLimit()) evenHolder.applyVisibleLimit();
                    else
                        evenHolder.setVisibleLimit(itemCotacao.getCabecalho().size());


                    // Preenche os botões do último visível até o primeiro (fallthrough)
                    switch (evenHolder.visibleLimit) {
                        case 0:
                            break;
                        default:
                            // Option and header lists may differ in length, so options are
                            // bounds-checked here, while headers are covered by the visibleLimit
                            // clamp.
                            if (itemCotacao.getOpcoesPrincipais().size() >= 10) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(9);
                                evenHolder.btnCotacao10.setText(formatOddText(itemCotacao.getCabecalho().get(9), opcao.getCotacao()));
                                // The button receives the option's ids and odd, the event and
                                // sub-event titles, the event id and date, the previous-odd flag
                                // and value, and the result label for index 9.
                                evenHolder.btnCotacao10.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao, opcao), getCotacaoAnterior(itemCotacao, opcao), getResultLabel(itemCotacao, 9, opcao));
                                // Order matters: the disabled test comes first, so a zero odd
                                // stays disabled even when the option is flagged as in the cart.
                                if (opcao.getCotacao() <= 0) {
                                    setDisabledStyle(evenHolder.btnCotacao10);
                                } else if (opcao.isNoCarrinho()) {
                                    setSelectedStyle(evenHolder.btnCotacao10);
                                } else {
                                    setNormalStyle(evenHolder.btnCotacao10);
                                }
                            } else {
                                // Slots with no option still get text, built from odd 0,
                                // which formatOddText turns into "---" unless the basic or preto
                                // test passes.
                                evenHolder.btnCotacao10.setText(formatOddText(itemCotacao.getCabecalho().get(9), 0));
                                setDisabledStyle(evenHolder.btnCotacao10);
                            }
                        // No case ends with break, so each column falls through to the next lower
                        // one, down to case 1.
                        case 9:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 9) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(8);

                                evenHolder.btnCotacao9.setText(formatOddText(itemCotacao.getCabecalho().get(8), opcao.getCotacao()));
                                evenHolder.btnCotacao9.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao, opcao), getCotacaoAnterior(itemCotacao, opcao), getResultLabel(itemCotacao, 8, opcao));
                                if (opcao.getCotacao() <= 0) {
                                    setDisabledStyle(evenHolder.btnCotacao9);
                                } else if (opcao.isNoCarrinho()) {
                                    setSelectedStyle(evenHolder.btnCotacao9);
                                } else {
                                    setNormalStyle(evenHolder.btnCotacao9);
                                }
                            } else {
                                evenHolder.btnCotacao9.setText(formatOddText(itemCotacao.getCabecalho().get(8), 0));
                                setDisabledStyle(evenHolder.btnCotacao9);
                            }
                        case 8:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 8) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(7);
                                evenHolder.btnCotacao8.setText(formatOddText(itemCotacao.getCabecalho().get(7), opcao.getCotacao()));
                                evenHolder.btnCotacao8.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 7, opcao));



                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnCotacao8);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnCotacao8);
                                }else{
                                    setNormalStyle(evenHolder.btnCotacao8);
                                }

                            } else {
                                evenHolder.btnCotacao8.setText(formatOddText(itemCotacao.getCabecalho().get(7), 0));
                                setDisabledStyle(evenHolder.btnCotacao8);
                            }
                        case 7:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 7) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(6);

                                evenHolder.btnCotacao7.setText(formatOddText(itemCotacao.getCabecalho().get(6), opcao.getCotacao()));
                                evenHolder.btnCotacao7.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 6, opcao));

                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnCotacao7);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnCotacao7);
                                }else{
                                    setNormalStyle(evenHolder.btnCotacao7);
                                }

                            } else {
                                evenHolder.btnCotacao7.setText(formatOddText(itemCotacao.getCabecalho().get(6), 0));
                                setDisabledStyle(evenHolder.btnCotacao7);
                            }
                        case 6:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 6) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(5);
                                evenHolder.btnCotacao6.setText(formatOddText(itemCotacao.getCabecalho().get(5), opcao.getCotacao()));
                                evenHolder.btnCotacao6.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 5, opcao));

                                if (opcao.getCotacao() <= 0) {
                                    setDisabledStyle(evenHolder.btnCotacao6);
                                } else if (opcao.isNoCarrinho()) {
                                    setSelectedStyle(evenHolder.btnCotacao6);
                                } else {
                                    setNormalStyle(evenHolder.btnCotacao6);
                                }

                            } else {
                                evenHolder.btnCotacao6.setText(formatOddText(itemCotacao.getCabecalho().get(5), 0));
                                setDisabledStyle(evenHolder.btnCotacao6);
                            }
                        case 5:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 5) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(4);

                                // Column 5 (option index 4) is drawn in btnTotalGols.
                                evenHolder.btnTotalGols.setText(formatOddText(itemCotacao.getCabecalho().get(4), opcao.getCotacao()));
                                evenHolder.btnTotalGols.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 4, opcao));

                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnTotalGols);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnTotalGols);
                                }else{
                                    setNormalStyle(evenHolder.btnTotalGols);
                                }

                            } else {
                                evenHolder.btnTotalGols.setText(formatOddText(itemCotacao.getCabecalho().get(4), 0));
                                setDisabledStyle(evenHolder.btnTotalGols);
                            }
                        case 4:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 4) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(3);

                                // Column 4 (option index 3) is drawn in btnForaEmpate.
                                evenHolder.btnForaEmpate.setText(formatOddText(itemCotacao.getCabecalho().get(3), opcao.getCotacao()));
                                evenHolder.btnForaEmpate.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 3, opcao));

                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnForaEmpate);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnForaEmpate);
                                }else{
                                    setNormalStyle(evenHolder.btnForaEmpate);
                                }

                            } else {
                                evenHolder.btnForaEmpate.setText(formatOddText(itemCotacao.getCabecalho().get(3), 0));
                                setDisabledStyle(evenHolder.btnForaEmpate);
                            }
                        case 3:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 3) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(2);

                                evenHolder.btnFora.setText(formatOddText(itemCotacao.getCabecalho().get(2), opcao.getCotacao()));
                                evenHolder.btnFora.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 2, opcao));

                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnFora);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnFora);
                                }else{
                                    setNormalStyle(evenHolder.btnFora);
                                }

                            } else {
                                evenHolder.btnFora.setText(formatOddText(itemCotacao.getCabecalho().get(2), 0));
                                setDisabledStyle(evenHolder.btnFora);
                            }
                        case 2:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 2) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(1);

                                evenHolder.btnEmpate.setText(formatOddText(itemCotacao.getCabecalho().get(1), opcao.getCotacao()));
                                evenHolder.btnEmpate.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 1, opcao));

                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnEmpate);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnEmpate);
                                }else if (!opcao.getLineThrough()){
                                    setNormalStyle(evenHolder.btnEmpate);
                                }

                                // The flag is stored on the button and then applied to the paint.
                                // The red color comes after any style call because
                                // setTextAppearance would replace the text color, and the else
                                // branch clears the flag again.
                                evenHolder.btnEmpate.setLineThrough(opcao.getLineThrough());
                                if (opcao.getLineThrough()) {
                                    evenHolder.btnEmpate.setPaintFlags(evenHolder.btnEmpate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                    // Configura a cor do texto para vermelho
                                    evenHolder.btnEmpate.setTextColor(0xFFFF0000);
                                } else {

                                    evenHolder.btnEmpate.setPaintFlags(evenHolder.btnEmpate.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                }

                            } else {
                                evenHolder.btnEmpate.setText(formatOddText(itemCotacao.getCabecalho().get(1), 0));
                                setDisabledStyle(evenHolder.btnEmpate);
                            }
                        // Column 1 (option index 0) ends the fallthrough chain and gets the same
                        // strike-through handling as column 2.
                        case 1:
                            if (itemCotacao.getOpcoesPrincipais().size() >= 1) {

                                OpcoesPrincipaisEventos opcao = itemCotacao.getOpcoesPrincipais().get(0);
                                evenHolder.btnCasa.setText(formatOddText(itemCotacao.getCabecalho().get(0), opcao.getCotacao()));
                                evenHolder.btnCasa.setCotacaoWithLabel(opcao.getIdSubEvento(), opcao.getIdOpcao(),opcao.getCotacao(),0,0,opcao.getResultadoFormatado(),
                                        itemCotacao.getTituloEvento(), opcao.getTituloSubEvento(), itemCotacao.getIdEvento(),itemCotacao.getDataEvento(),
                                        hasCotacaoAnterior(itemCotacao,opcao),getCotacaoAnterior(itemCotacao,opcao), getResultLabel(itemCotacao, 0, opcao));

                                if (opcao.getCotacao() <= 0){
                                    setDisabledStyle(evenHolder.btnCasa);
                                }else if (opcao.isNoCarrinho()){
                                    setSelectedStyle(evenHolder.btnCasa);
                                }else if (!opcao.getLineThrough()){
                                    setNormalStyle(evenHolder.btnCasa);
                                }

                                evenHolder.btnCasa.setLineThrough(opcao.getLineThrough());
                                if (opcao.getLineThrough()) {
                                    evenHolder.btnCasa.setPaintFlags(evenHolder.btnCasa.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    evenHolder.btnCasa.setTextColor(0xFFFF0000);

                                } else {

                                    evenHolder.btnCasa.setPaintFlags(evenHolder.btnCasa.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                }



                            } else {
                                evenHolder.btnCasa.setText(formatOddText(itemCotacao.getCabecalho().get(0), 0));
                                setDisabledStyle(evenHolder.btnCasa);
                            }
                    }

                // The literal has no "basic", so isInCart alone decides whether the plus controls
                // turn selected and green; otherwise they keep the defaults from resetButtons.
                if (!"smart_red".toLowerCase().contains("basic".toLowerCase()) && isInCart(itemCotacao)) {
                    evenHolder.btnPlus.setBackgroundResource(R.drawable.style_cotacao_selecionado);
                    evenHolder.btnPlus.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
                    evenHolder.btnPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_verde_24px, 0, 0, 0);
                }

                // Responsividade - telas estreitas
                float screenWidth = SportingApplication.getInstance().getScreenWidthDp(context);
                // The first three columns are reshown on every bind, and columns 4 to 10 only when
                // the width is neither at most 640 dp nor exactly 689.5238 dp. At exactly 689.5238
                // dp neither block below runs, so those columns keep the GONE set in the holder's
                // constructor.
                evenHolder.btnCasa.setVisibility(View.VISIBLE);
                evenHolder.btnEmpate.setVisibility(View.VISIBLE);
                evenHolder.btnFora.setVisibility(View.VISIBLE);
                if (!(screenWidth <= 640f || screenWidth == 689.5238f)) {
                    evenHolder.btnForaEmpate.setVisibility(View.VISIBLE);
                    evenHolder.btnTotalGols.setVisibility(View.VISIBLE);
                    evenHolder.btnCotacao6.setVisibility(View.VISIBLE);
                    evenHolder.btnCotacao7.setVisibility(View.VISIBLE);
                    evenHolder.btnCotacao8.setVisibility(View.VISIBLE);
                    evenHolder.btnCotacao9.setVisibility(View.VISIBLE);
                    evenHolder.btnCotacao10.setVisibility(View.VISIBLE);
                }
                // At most 640 dp the constructor's widths are applied again and columns 4 and 5
                // are hidden, while columns 6 to 10 keep the GONE set in the constructor.
                if (screenWidth <= 640f) {
                    evenHolder.btnFora.setWidth(SportingApplication.getPixDimension(100, context));
                    evenHolder.btnEmpate.setWidth(SportingApplication.getPixDimension(100, context));
                    evenHolder.btnCasa.setWidth(SportingApplication.getPixDimension(100, context));
                    evenHolder.btnPlus.setWidth(SportingApplication.getPixDimension(50, context));
                    evenHolder.btnTotalGols.setVisibility(View.GONE);
                    evenHolder.btnForaEmpate.setVisibility(View.GONE);

                }

                // Runs after the width rules, which may have reshown buttons. Entering at the
                // limit and falling through hides every column above it: a limit of 3 hides
                // columns 4 to 10, 0 hides all ten, and 10 or more matches no case and hides
                // nothing.
                switch (evenHolder.visibleLimit) {
                    case 0:  evenHolder.btnCasa.setVisibility(View.GONE);
                    case 1:  evenHolder.btnEmpate.setVisibility(View.GONE);
                    case 2:  evenHolder.btnFora.setVisibility(View.GONE);
                    case 3:  evenHolder.btnForaEmpate.setVisibility(View.GONE);
                    case 4:  evenHolder.btnTotalGols.setVisibility(View.GONE);
                    case 5:  evenHolder.btnCotacao6.setVisibility(View.GONE);
                    case 6:  evenHolder.btnCotacao7.setVisibility(View.GONE);
                    case 7:  evenHolder.btnCotacao8.setVisibility(View.GONE);
                    case 8:  evenHolder.btnCotacao9.setVisibility(View.GONE);
                    case 9:  evenHolder.btnCotacao10.setVisibility(View.GONE);

                }

                // Both plus controls get the same label, but btnPlus2 is null-checked only here.
                evenHolder.btnPlus.setText(buildPlusLabel(itemCotacao));
                if (evenHolder.btnPlus2 != null) evenHolder.btnPlus2.setText(buildPlusLabel(itemCotacao));
                // A row flagged to hide the plus button hides both controls.
                if (itemCotacao.getHideBtPlus()){
                    evenHolder.btnPlus.setVisibility(View.GONE);
                    evenHolder.btnPlus2.setVisibility(View.GONE);
                } else {
                    evenHolder.btnPlus2.setVisibility(View.VISIBLE);
                    // The literal contains "smart", so this test is false and btnPlus keeps the
                    // GONE set in the constructor; only btnPlus2 is shown.
                    if (!("smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand())) evenHolder.btnPlus.setVisibility(View.VISIBLE);
                }
                // SuperOdds: ocultar colunas além do número de opções principais
                if (itemCotacao.getIdEsporte() == 30 && itemCotacao.getSuperOdds()) {
                    // A null option list counts as zero, which hides columns 2 to 10 and leaves
                    // only column 1. With 4 options, columns 5 to 10 are hidden. This block only
                    // hides, on top of the visibleLimit switch.
                    int activeOps = itemCotacao.getOpcoesPrincipais() != null ? itemCotacao.getOpcoesPrincipais().size() : 0;
                    if (activeOps < 2) evenHolder.btnEmpate.setVisibility(View.GONE);
                    if (activeOps < 3) evenHolder.btnFora.setVisibility(View.GONE);
                    if (activeOps < 4) evenHolder.btnForaEmpate.setVisibility(View.GONE);
                    if (activeOps < 5) evenHolder.btnTotalGols.setVisibility(View.GONE);
                    if (activeOps < 6) evenHolder.btnCotacao6.setVisibility(View.GONE);
                    if (activeOps < 7) evenHolder.btnCotacao7.setVisibility(View.GONE);
                    if (activeOps < 8) evenHolder.btnCotacao8.setVisibility(View.GONE);
                    if (activeOps < 9) evenHolder.btnCotacao9.setVisibility(View.GONE);
                    if (activeOps < 10) evenHolder.btnCotacao10.setVisibility(View.GONE);
                }
        }

    }

    /**
     * Passes through the option's previous odd, which may be null; the row argument is not used.
     */
    private Integer getCotacaoAnterior(LinhaCotacao linhaCotacao, OpcoesPrincipaisEventos opcao) {

       return opcao.getCotacaoAnteriorInt();
    }

    /**
     * True only for a non-null previous odd above zero, so null and zero both give false.
     */
    private Boolean hasCotacaoAnterior(LinhaCotacao linhaCotacao, OpcoesPrincipaisEventos opcao) {

        if ((opcao.getCotacaoAnteriorInt())!= null && opcao.getCotacaoAnteriorInt()>0) return true;
        return false;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Flags and labels are reread from the addon settings and string resources on every holder
        // creation, which comes before any bind that uses them.
        showTotalMarkets = SportingApplication.getInstance().getAddon2().isShowTotalMercados();
        showTotalOdds = SportingApplication.getInstance().getAddon2().isShowTotalOdds();

        labelCasa = context.getString(R.string.label_tipo_cotacao_casa);
        labelEmpate = context.getString(R.string.label_tipo_cotacao_empate);
        labelFora = context.getString(R.string.label_tipo_cotacao_fora);
        labelForaEmpate = context.getString(R.string.label_tipo_cotacao_fora_empate);;
        labelTotalGols = context.getString(R.string.label_tipo_cotacao_total_gols);

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

		/*
		 * Vamos aplicar Switch que comanda viewtypes
		 */
        switch (viewType) {
            // Type 0 inflates the title layout; every other type, including 1, inflates the event
            // layout.
            case 0:
                currentView = layoutInflater.inflate(R.layout.titulo_evento_odds, parent, false);
                lastHolder = new TituloViewHolder(currentView);
                break;
            default:
                currentView = layoutInflater.inflate(R.layout.conteudo_evento_odds, parent, false);
                lastHolder = new EventoViewHolder(currentView);
                break;
        }

        return lastHolder;


    }

    /**
     * Keeps the caller's list itself, and nothing here notifies the RecyclerView of the change.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }


    /**
     * Replaces any earlier callback, and a null callback turns off click delivery in onClick.
     */
    public void setListener(CotacaoCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException when setItems was never called.
        return items.size();
    }


    /**
     * Holds the title row views; onBindViewHolder only sets the text of titleText.
     */
    public class TituloViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout titleLayout;

        public TituloViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.titulo_evento_odds);
            titleLayout = (LinearLayout) v.findViewById(R.id.TituloEventoOddsLayout);
        }

    }

    /**
     * Inner class that reads the adapter's context, items, listener and recyclerView. The row
     * view, all ten odd buttons and btnPlus register this holder as their click listener.
     */
    public class EventoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dataEventoText;
        private TextView horarioEventoText;
        private TextView timeCasaText;
        private TextView timeForaText;
        private ImageView escudoCasa;
        private ImageView escudoFora;

        private ButtonCotacao btnCasa;
        private ButtonCotacao btnEmpate;
        private ButtonCotacao btnFora;
        private ButtonCotacao btnForaEmpate;
        private ButtonCotacao btnTotalGols;
        private ButtonCotacao btnCotacao6;
        private ButtonCotacao btnCotacao7;
        private ButtonCotacao btnCotacao8;
        private ButtonCotacao btnCotacao9;
        private ButtonCotacao btnCotacao10;
        /**
         * Number of odd columns shown; it starts at 5 and is recomputed on every bind from the
         * header count and computeVisibleLimit().
         */
        private int visibleLimit = 5;
        private Button btnPlus;
        private LinearLayoutCompat plusLayout;

        /**
         * Looked up after the odd buttons are wired; the bind code null-checks it before setting
         * its text.
         */
        private Button btnPlus2;

        public EventoViewHolder(View v) {
            super(v);
            // A click on the row body reaches onClick with the row view itself.
            v.setOnClickListener(this);



            dataEventoText = (TextView) v.findViewById(R.id.data_evento_odds);
            horarioEventoText = (TextView) v.findViewById(R.id.horario_evento_odds);
            timeCasaText = (TextView) v.findViewById(R.id.time_casa);
            timeForaText = (TextView) v.findViewById(R.id.time_fora);
            escudoCasa = (ImageView) v.findViewById(R.id.img_escudo_casa);
            escudoFora = (ImageView) v.findViewById(R.id.img_escudo_fora);
            btnCasa = (ButtonCotacao) v.findViewById(R.id.label_cotacao_casa);
            btnEmpate = (ButtonCotacao) v.findViewById(R.id.label_cotacao_empate);
            btnFora = (ButtonCotacao) v.findViewById(R.id.label_cotacao_fora);
            btnForaEmpate = (ButtonCotacao) v.findViewById(R.id.label_cotacao_fora_empate);
            btnTotalGols = (ButtonCotacao) v.findViewById(R.id.label_cotacao_total_gols);
            btnCotacao6 = (ButtonCotacao) v.findViewById(R.id.label_cotacao_6);
            btnCotacao7 = (ButtonCotacao) v.findViewById(R.id.label_cotacao_7);
            btnCotacao8 = (ButtonCotacao) v.findViewById(R.id.label_cotacao_8);
            btnCotacao9 = (ButtonCotacao) v.findViewById(R.id.label_cotacao_9);
            btnCotacao10 = (ButtonCotacao) v.findViewById(R.id.label_cotacao_10);
            btnPlus = (Button) v.findViewById(R.id.btn_plus);

            // Responsividade - ajustar largura dos botões para telas estreitas
            float screenWidth = SportingApplication.getInstance().getScreenWidthDp(context);
            if (screenWidth <= 640f || screenWidth == 689.5238f) {
                // Ajustar largura dos botões principais (casa, empate, fora)
                btnCasa.setWidth(SportingApplication.getPixDimension(100, context));
                btnEmpate.setWidth(SportingApplication.getPixDimension(100, context));
                btnFora.setWidth(SportingApplication.getPixDimension(100, context));
                btnPlus.setWidth(SportingApplication.getPixDimension(50, context));
                // Ocultar botões extras em telas estreitas
                btnTotalGols.setVisibility(View.GONE);
                btnForaEmpate.setVisibility(View.GONE);
                btnCotacao6.setVisibility(View.GONE);
                btnCotacao7.setVisibility(View.GONE);
                btnCotacao8.setVisibility(View.GONE);
                btnCotacao9.setVisibility(View.GONE);
                btnCotacao10.setVisibility(View.GONE);
            }
            btnCasa.setOnClickListener(this);
            btnEmpate.setOnClickListener(this);
            btnFora.setOnClickListener(this);
            btnForaEmpate.setOnClickListener(this);
            btnTotalGols.setOnClickListener(this);
            btnCotacao6.setOnClickListener(this);
            btnCotacao7.setOnClickListener(this);
            btnCotacao8.setOnClickListener(this);
            btnCotacao9.setOnClickListener(this);
            btnCotacao10.setOnClickListener(this);
            btnPlus.setOnClickListener(this);
            btnPlus2 = (Button) v.findViewById(R.id.btn_plus2);

            // The literal contains "smart", so this block always runs: btnPlus is hidden, and both
            // the layout and btnPlus2 forward their clicks to it.
            if ("smart_red".toLowerCase().equals("preto".toLowerCase()) || "smart_red".toLowerCase().contains("smart".toLowerCase())|| SportingApplication.getInstance().isRestrictedBrand()) {
                if ("smart_red".toLowerCase().contains("smart".toLowerCase())|| SportingApplication.getInstance().isRestrictedBrand())
                    btnPlus.setVisibility(View.GONE);

                plusLayout = (LinearLayoutCompat) v.findViewById(R.id.linearLayoutCompat2);
                plusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // performClick runs btnPlus's listener even while the button is GONE, so
                        // the click reaches onClick with btnPlus as the view.
                        btnPlus.performClick();
                    }
                });

                btnPlus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnPlus.performClick();
                    }
                });

            }
        }

        /**
         * Returns the column cap: 10 for "basic", 7 for "preto", "smart" or a restricted brand,
         * and 5 otherwise; with the literal "smart_red" it is 7.
         */
        public int computeVisibleLimit() {
            if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
                //basic
                return 10;
            } else if ("smart_red".toLowerCase().equals("preto".toLowerCase()) || "smart_red".toLowerCase().contains("smart".toLowerCase())|| SportingApplication.getInstance().isRestrictedBrand()) {
                return 7;
            }
            return 5;
        }

        /**
         * Makes the same three-way choice as computeVisibleLimit but stores it in visibleLimit.
         * The two must stay in step, or the clamp in onBindViewHolder could set a limit above the
         * header count.
         */
        public void applyVisibleLimit() {
            if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
                //basic
                visibleLimit=10;
            } else if ("smart_red".toLowerCase().equals("preto".toLowerCase()) || "smart_red".toLowerCase().contains("smart".toLowerCase())|| SportingApplication.getInstance().isRestrictedBrand()) {
                visibleLimit=7;
            } else {
                visibleLimit=5;
            }
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition returns NO_POSITION while the row is being removed or is not yet
            // laid out, and such clicks are ignored.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // Only event rows register this listener, so the item at this position is a
                // LinhaCotacao.
                LinhaCotacao item = (LinhaCotacao) items.get(position);
                // The callback receives the clicked view, so it can tell an odd button apart from
                // btnPlus or the row body.
                listener.onCotacaoClick(v, item, recyclerView.findViewHolderForAdapterPosition(position));
            }
        }

        /**
         * Stores the header count directly; the bind code calls it only when that count is within
         * the cap.
         */
        public void setVisibleLimit(int sizeDoCabecalho) {
            this.visibleLimit=sizeDoCabecalho;
        }
    }
}
