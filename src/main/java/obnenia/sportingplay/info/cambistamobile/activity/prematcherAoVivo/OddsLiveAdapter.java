/*
 * Feeds a RecyclerView from a mixed list: String items become title rows, and LinhaCotacao items
 * become live-event rows with the score, two team shields, up to ten odd buttons and a "+N"
 * button. getItemViewType picks the row kind and onCreateViewHolder inflates the matching layout,
 * reading the display flags from the application as it does so. onBindViewHolder fills a row,
 * choosing how many odd buttons to show from the row's headers and options, and styles each button
 * as disabled, selected or default. Every tap on an odds row or its buttons goes to the
 * CotacaoCallback together with the row and its holder. Cart state comes from SportingApplication,
 * both through each option's isNoCarrinho flag and by scanning the cart for selections the row
 * does not show.
 */
package obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eventos.CotacaoCallback;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.LinhaCotacao;
import obnenia.sportingplay.info.cambistamobile.entities.eventos.OpcoesPrincipaisEventos;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosCarrinho;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonCotacao;
import app.logo.LogoImageLoader;
import app.logo.LogosManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OddsLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The five labels are reloaded from string resources on every onCreateViewHolder call.
     */
    private String labelCasa;
    private String labelEmpate;
    private String labelFora;
    private String labelAmbasSim;
    private String labelAmbasNao;
    private RecyclerView.ViewHolder currentHolder = null;
    private List<Object> items;
    private View inflatedView;
    private Object currentItem;
    /**
     * Set in onAttachedToRecyclerView; onClick uses it to look up the tapped row's holder, so
     * clicks depend on the adapter being attached first.
     */
    private RecyclerView recyclerView;
    private CotacaoCallback listener;
    private DadosCarrinho cart;
    private HashMap<Integer, Integer> oddsIndexMap;
    private Context context;
    /**
     * Both flags start false in the constructor and are refreshed from getAddon2() on every
     * onCreateViewHolder call, so buildExtraLabel uses the settings read at the latest holder
     * creation.
     */
    Boolean showTotalOdds;
    Boolean showTotalMarkets;


    /**
     * Replaces the list and redraws every row. The list may hold only String and LinhaCotacao
     * items, because onBindViewHolder casts anything that is not a LinhaCotacao to String.
     * getItemCount reads this field directly, so it must be set before the list asks for its
     * count.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an odds row and 0 a title row. The value comes back as viewType in
        // onCreateViewHolder and through holder.getItemViewType() in onBindViewHolder.
        currentItem = items.get(position);
        if (currentItem instanceof LinhaCotacao) {
            return 1; // Odds
        } else {
            return 0; // Titulo
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setListener(CotacaoCallback listener) {
        this.listener = listener;
    }


    // ========================= TITULO =
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titulo_evento_odds);
        }
    }

    // ========================= ODDS AO VIVO =
    public class LiveOddsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dataEvento;
        private TextView horarioEvento;
        private TextView timeCasa;
        private TextView timeFora;
        private TextView placarCasa;
        private TextView placarFora;
        private ImageView escudoCasa;
        private ImageView escudoFora;
        /**
         * The ten odd buttons in display order: button N shows option N-1 and header N-1 of the
         * row, and cotacaoCasa is button 1.
         */
        private ButtonCotacao cotacaoCasa;
        private ButtonCotacao cotacaoEmpate;
        private ButtonCotacao cotacaoFora;
        private ButtonCotacao cotacaoAmbasSim;
        private ButtonCotacao cotacaoAmbasNao;
        private ButtonCotacao cotacao6;
        private ButtonCotacao cotacao7;
        private ButtonCotacao cotacao8;
        private ButtonCotacao cotacao9;
        private ButtonCotacao cotacao10;
        private Button btnPlus;
        private LinearLayoutCompat layoutPlus;
        private Button btnPlus2;

        /**
         * Number of odd buttons the bound row shows. The value stays on the holder between binds,
         * and onBindViewHolder compares the next row's header count against what the previous row
         * left here.
         */
        private int visibleCount = 5;

        /**
         * Registers this holder as the click listener for the whole row, all ten odd buttons and
         * btnPlus, so onClick receives the tapped view. It reads the outer adapter's context,
         * which the adapter constructor has already set.
         */
        public LiveOddsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            dataEvento = (TextView) itemView.findViewById(R.id.data_evento_odds_aovivo);
            horarioEvento = (TextView) itemView.findViewById(R.id.horario_evento_odds_aovivo);

            timeCasa = (TextView) itemView.findViewById(R.id.time_casa_aovivo);
            timeFora = (TextView) itemView.findViewById(R.id.time_fora_aovivo);
            placarCasa = (TextView) itemView.findViewById(R.id.time_casa_placar_aovivo);
            placarFora = (TextView) itemView.findViewById(R.id.time_fora_placar_aovivo);
            escudoCasa = (ImageView) itemView.findViewById(R.id.img_escudo_casa_aovivo);
            escudoFora = (ImageView) itemView.findViewById(R.id.img_escudo_fora_aovivo);

            cotacaoCasa = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_casa_aovivo);
            cotacaoEmpate = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_empate_aovivo);
            cotacaoFora = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_fora_aovivo);
            cotacaoAmbasSim = (ButtonCotacao) itemView.findViewById(R.id.label_tipo_cotacao_ambas_sim_aovivo);
            cotacaoAmbasNao = (ButtonCotacao) itemView.findViewById(R.id.label_tipo_cotacao_ambas_nao_aovivo);
            cotacao6 = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_6);
            cotacao7 = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_7);
            cotacao8 = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_8);
            cotacao9 = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_9);
            cotacao10 = (ButtonCotacao) itemView.findViewById(R.id.label_cotacao_10);
            btnPlus = (Button) itemView.findViewById(R.id.btn_plus_aovivo);
            // The literal "smart_red" contains "smart", so this block runs. btnPlus is hidden, and
            // layoutPlus and btnPlus2 forward their taps through btnPlus.performClick(), which
            // reaches onClick with btnPlus as the view. When the block does not run, layoutPlus
            // and btnPlus2 stay null.
            if("smart_red".toLowerCase().equals("preto".toLowerCase()) ||
                    "smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                    SportingApplication.getInstance().isRestrictedBrand()){



                if("smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                        SportingApplication.getInstance().isRestrictedBrand()){
                    btnPlus.setVisibility(View.GONE);
                }
                // Lets a tap anywhere on the plus area act as a tap on the hidden btnPlus.
                layoutPlus = (LinearLayoutCompat) itemView.findViewById(R.id.linearLayoutCompat2);
                layoutPlus. setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnPlus.performClick();
                    }
                });

                btnPlus2 = (Button) itemView.findViewById(R.id.btn_plus2);
                btnPlus2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnPlus.performClick();
                    }
                });

            }

            // At 640dp or less, the three main buttons and btnPlus are narrowed through
            // getPixDimension with 100 and 50, and buttons 4 to 10 are hidden. onBindViewHolder
            // shows them again only above 640dp, so they stay hidden while the width remains at or
            // below that.
            if(SportingApplication.getInstance().getScreenWidthDp(context) <= 640){
                cotacaoCasa.setWidth(SportingApplication.getPixDimension(100, context));
                cotacaoEmpate.setWidth(SportingApplication.getPixDimension(100, context));
                cotacaoFora.setWidth(SportingApplication.getPixDimension(100, context));

                btnPlus.setWidth(SportingApplication.getPixDimension(50, context));

                cotacaoAmbasSim.setVisibility(View.GONE);
                cotacaoAmbasNao.setVisibility(View.GONE);
                cotacao6.setVisibility(View.GONE);
                cotacao7.setVisibility(View.GONE);
                cotacao8.setVisibility(View.GONE);
                cotacao9.setVisibility(View.GONE);
                cotacao10.setVisibility(View.GONE);

            }

            cotacaoCasa.setOnClickListener(this);
            cotacaoEmpate.setOnClickListener(this);
            cotacaoFora.setOnClickListener(this);
            cotacaoAmbasSim.setOnClickListener(this);
            cotacaoAmbasNao.setOnClickListener(this);
            cotacao6.setOnClickListener(this);
            cotacao7.setOnClickListener(this);
            cotacao8.setOnClickListener(this);
            cotacao9.setOnClickListener(this);
            cotacao10.setOnClickListener(this);

            btnPlus.setOnClickListener(this);
        }

        /**
         * Returns 10 when the literal contains "basic", 7 for "preto", "smart" or a restricted
         * brand, and 5 otherwise. With "smart_red" the second test holds, so the result is 7. It
         * must stay in step with resetVisibleCount.
         */
        public int getMaxVisible() {
            if("smart_red".toLowerCase().contains("basic".toLowerCase())){
                return 10;
            }
            if ("smart_red".toLowerCase().equals("preto".toLowerCase()) ||
                    "smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                    SportingApplication.getInstance().isRestrictedBrand()) {
                return 7;
            }
            return 5;
        }

        /**
         * Sets visibleCount to the value getMaxVisible returns, which is 7 for "smart_red".
         */
        public void resetVisibleCount() {
            if("smart_red".toLowerCase().contains("basic".toLowerCase())){
                visibleCount = 10;
            }else if("smart_red".toLowerCase().equals("preto".toLowerCase()) ||
                    "smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                    SportingApplication.getInstance().isRestrictedBrand()) {
                visibleCount = 7;
            }else{
                visibleCount = 5;
            }

        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set or the row has no position (while it is
            // removed or laid out again). This holder is only created for
            // LinhaCotacao rows, so the cast holds.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                LinhaCotacao linhaEvento = (LinhaCotacao) items.get(position);
                // The third argument is the holder RecyclerView currently has at that position,
                // found through the field set in onAttachedToRecyclerView.
                listener.onCotacaoClick(view, linhaEvento, recyclerView.findViewHolderForAdapterPosition(position));
            }
        }

        /**
         * onBindViewHolder sets the count here. A value of 10 or more fills all ten buttons
         * through the default case and hides none, because the hide switch has no case for it.
         */
        public void setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
        }
    }

    /**
     * Reads the cart and the selection map from SportingApplication once. The context is kept for
     * string resources, text styles and screen-width checks, including those made in
     * LiveOddsViewHolder.
     */
    public OddsLiveAdapter(Context context) {
        SportingApplication.getInstance();
        cart = SportingApplication.getCart();
        SportingApplication.getInstance();
        oddsIndexMap = SportingApplication.getSelectionMap();
        showTotalMarkets = showTotalOdds = false;
        this.context = context;
    }

    /**
     * Reloads the labels and addon flags on every call, then inflates the title layout for
     * viewType 0 and the live-odds layout for any other value.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        labelCasa = context.getString(R.string.label_tipo_cotacao_casa);
        labelEmpate = context.getString(R.string.label_tipo_cotacao_empate);
        labelFora = context.getString(R.string.label_tipo_cotacao_fora);
        labelAmbasSim = context.getString(R.string.label_tipo_cotacao_ambas_sim);
        labelAmbasNao= context.getString(R.string.label_tipo_cotacao_ambas_nao);

        showTotalMarkets = SportingApplication.getInstance().getAddon2().isShowTotalMercados();
        showTotalOdds = SportingApplication.getInstance().getAddon2().isShowTotalOdds();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType only ever returns 0 or 1, so the else branch is the odds row.
        if (viewType == 0) {
            inflatedView = inflater.inflate(R.layout.titulo_evento_odds, parent, false);
            currentHolder = new TitleViewHolder(inflatedView);
        } else  {
            inflatedView = inflater.inflate(R.layout.conteudo_evento_aovivo_odds, parent, false);
            currentHolder = new LiveOddsViewHolder(inflatedView);
        }

        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String textoTitulo;
        LinhaCotacao linhaEvento;

        switch (holder.getItemViewType()) {
            case 0:
                // The cast holds because only non-LinhaCotacao items get type 0, and the list must
                // hold only String and LinhaCotacao items.
                textoTitulo = (String) items.get(position);
                ((TitleViewHolder) holder).titleText.setText(textoTitulo);
                break;
            case 1:
                // Type 1 is given only to LinhaCotacao items, so both casts hold.
                linhaEvento = (LinhaCotacao) items.get(position);
                LiveOddsViewHolder vh = (LiveOddsViewHolder) holder;

                // Works out visibleCount. If the row has more headers than the holder's current
                // count and at least getMaxVisible of them, the count resets to the maximum;
                // otherwise it becomes the header count. Examples with a maximum of 7: a holder at
                // 5 meeting 12 headers resets to 7; a holder at 5 meeting 6 headers gets 6, since
                // 6 is below 7; a holder at 2 meeting 5 headers gets 5.
                if (linhaEvento.getCabecalho().size() > vh.visibleCount &&
                        linhaEvento.getCabecalho().size() >= vh.getMaxVisible()) {
                    vh.resetVisibleCount();
                } else {
                    vh.setVisibleCount(linhaEvento.getCabecalho().size());
                }

                // The period and the elapsed minutes fill the date and time fields of the row.
                vh.dataEvento.setText(linhaEvento.getPeriodo());
                vh.horarioEvento.setText(linhaEvento.getTempoDecorridoMin());

                vh.timeCasa.setText(linhaEvento.getTimeCasa());
                vh.timeFora.setText(linhaEvento.getTimeFora());
                vh.placarCasa.setText(linhaEvento.getPlacarTimeCasa());
                vh.placarFora.setText(linhaEvento.getPlacarTimeFora());

                // Load team shields
                loadTeamShields(vh, linhaEvento);

                // Caps visibleCount at the option count, so afterwards it is no larger than either
                // list and every get(i) below with i under visibleCount stays in range. Example:
                // 12 headers and 3 options give 7 and then 3, so only cases 3, 2 and 1 run.
                if (vh.visibleCount > linhaEvento.getOpcoesPrincipais().size()) {
                    vh.setVisibleCount(linhaEvento.getOpcoesPrincipais().size());
                }

                // Fills the buttons from the last visible one down to the first
                switch (vh.visibleCount) {
                    // The cases have no break, so entering at count N falls through every lower
                    // case and fills buttons N down to 1. A count of 10 or more enters at default
                    // and fills all ten.
                    default:
                        if (linhaEvento.getOpcoesPrincipais().size() >= 10) {
                            OpcoesPrincipaisEventos option10 = linhaEvento.getOpcoesPrincipais().get(9);
                            vh.cotacao10.setText(formatOddLabel(linhaEvento.getCabecalho().get(9), option10.getCotacao()));
                            // Passes the option's sub-event id, option id and odd, its formatted
                            // result, the "home x away" text, the sub-event title, the event id
                            // and date, the previous-odd pair and the header text from
                            // getHeaderText to the button.
                            vh.cotacao10.setCotacaoWithLabel(option10.getIdSubEvento(), option10.getIdOpcao(), option10.getCotacao(),
                                    0, 0, option10.getResultadoFormatado(),
                                    linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                    option10.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                    hasPreviousOdd(linhaEvento, option10),
                                    getPreviousOdd(linhaEvento, option10),
                                    getHeaderText(linhaEvento, 9, option10));
                            // For buttons 6 to 10, an odd of zero or less shows as disabled even
                            // when the option is in the cart.
                            if (option10.getCotacao() <= 0) {
                                setOddDisabled(vh.cotacao10);
                            } else if (option10.isNoCarrinho()) {
                                setOddSelected(vh.cotacao10);
                            } else {
                                setOddDefault(vh.cotacao10);
                            }
                        } else {
                            OpcoesPrincipaisEventos option10 = linhaEvento.getOpcoesPrincipais().get(9);
                            if (option10.isNoCarrinho()) {
                                setOddSelected(vh.cotacao10);
                            } else {
                                vh.cotacao10.setText(formatOddLabel(linhaEvento.getCabecalho().get(9), 0));
                                setOddDisabled(vh.cotacao10);
                            }
                        }
                    case 9:
                        if (linhaEvento.getOpcoesPrincipais().size() >= 9) {
                            OpcoesPrincipaisEventos option9 = linhaEvento.getOpcoesPrincipais().get(8);
                            vh.cotacao9.setText(formatOddLabel(linhaEvento.getCabecalho().get(8), option9.getCotacao()));
                            vh.cotacao9.setCotacaoWithLabel(option9.getIdSubEvento(), option9.getIdOpcao(), option9.getCotacao(),
                                    0, 0, option9.getResultadoFormatado(),
                                    linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                    option9.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                    hasPreviousOdd(linhaEvento, option9),
                                    getPreviousOdd(linhaEvento, option9),
                                    getHeaderText(linhaEvento, 8, option9));
                            if (option9.getCotacao() <= 0) {
                                setOddDisabled(vh.cotacao9);
                            } else if (option9.isNoCarrinho()) {
                                setOddSelected(vh.cotacao9);
                            } else {
                                setOddDefault(vh.cotacao9);
                            }
                        } else {
                            OpcoesPrincipaisEventos option9 = linhaEvento.getOpcoesPrincipais().get(8);
                            if (option9.isNoCarrinho()) {
                                setOddSelected(vh.cotacao9);
                            } else {
                                vh.cotacao9.setText(formatOddLabel(linhaEvento.getCabecalho().get(8), 0));
                                setOddDisabled(vh.cotacao9);
                            }
                        }
                    case 8:
                        if (linhaEvento.getOpcoesPrincipais().size() >= 8) {
                            OpcoesPrincipaisEventos option8 = linhaEvento.getOpcoesPrincipais().get(7);
                            vh.cotacao8.setText(formatOddLabel(linhaEvento.getCabecalho().get(7), option8.getCotacao()));
                            vh.cotacao8.setCotacaoWithLabel(option8.getIdSubEvento(), option8.getIdOpcao(), option8.getCotacao(),
                                    0, 0, option8.getResultadoFormatado(),
                                    linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                    option8.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                    hasPreviousOdd(linhaEvento, option8),
                                    getPreviousOdd(linhaEvento, option8),
                                    getHeaderText(linhaEvento, 7, option8));
                            if (option8.getCotacao() <= 0) {
                                setOddDisabled(vh.cotacao8);
                            } else if (option8.isNoCarrinho()) {
                                setOddSelected(vh.cotacao8);
                            } else {
                                setOddDefault(vh.cotacao8);
                            }
                        } else {
                            OpcoesPrincipaisEventos option8 = linhaEvento.getOpcoesPrincipais().get(7);
                            if (option8.isNoCarrinho()) {
                                setOddSelected(vh.cotacao8);
                            } else {
                                vh.cotacao8.setText(formatOddLabel(linhaEvento.getCabecalho().get(7), 0));
                                setOddDisabled(vh.cotacao8);
                            }
                        }
                    case 7:
                        if (linhaEvento.getOpcoesPrincipais().size() >= 7) {
                            OpcoesPrincipaisEventos option7 = linhaEvento.getOpcoesPrincipais().get(6);
                            vh.cotacao7.setText(formatOddLabel(linhaEvento.getCabecalho().get(6), option7.getCotacao()));
                            vh.cotacao7.setCotacaoWithLabel(option7.getIdSubEvento(), option7.getIdOpcao(), option7.getCotacao(),
                                    0, 0, option7.getResultadoFormatado(),
                                    linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                    option7.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                    hasPreviousOdd(linhaEvento, option7),
                                    getPreviousOdd(linhaEvento, option7),
                                    getHeaderText(linhaEvento, 6, option7));
                            if (option7.getCotacao() <= 0) {
                                setOddDisabled(vh.cotacao7);
                            } else if (option7.isNoCarrinho()) {
                                setOddSelected(vh.cotacao7);
                            } else {
                                setOddDefault(vh.cotacao7);
                            }
                        } else {
                            OpcoesPrincipaisEventos option7 = linhaEvento.getOpcoesPrincipais().get(6);
                            if (option7.isNoCarrinho()) {
                                setOddSelected(vh.cotacao7);
                            } else {
                                vh.cotacao7.setText(formatOddLabel(linhaEvento.getCabecalho().get(6), 0));
                                setOddDisabled(vh.cotacao7);
                            }
                        }
                    case 6:
                        if (linhaEvento.getOpcoesPrincipais().size() >= 6) {
                            OpcoesPrincipaisEventos option6 = linhaEvento.getOpcoesPrincipais().get(5);
                            vh.cotacao6.setText(formatOddLabel(linhaEvento.getCabecalho().get(5), option6.getCotacao()));
                            vh.cotacao6.setCotacaoWithLabel(option6.getIdSubEvento(), option6.getIdOpcao(), option6.getCotacao(),
                                    0, 0, option6.getResultadoFormatado(),
                                    linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                    option6.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                    hasPreviousOdd(linhaEvento, option6),
                                    getPreviousOdd(linhaEvento, option6),
                                    getHeaderText(linhaEvento, 5, option6));
                            if (option6.getCotacao() <= 0) {
                                setOddDisabled(vh.cotacao6);
                            } else if (option6.isNoCarrinho()) {
                                setOddSelected(vh.cotacao6);
                            } else {
                                setOddDefault(vh.cotacao6);
                            }

                        } else {
                            OpcoesPrincipaisEventos option6 = linhaEvento.getOpcoesPrincipais().get(5);
                            if (option6.isNoCarrinho()) {
                                setOddSelected(vh.cotacao6);
                            } else {
                                vh.cotacao6.setText(formatOddLabel(linhaEvento.getCabecalho().get(5), 0));
                                setOddDisabled(vh.cotacao6);
                            }
                        }
                    case 5:
                        OpcoesPrincipaisEventos opcoesAmbasNao = linhaEvento.getOpcoesPrincipais().get(4);
                        vh.cotacaoAmbasNao.setText(formatOddLabel(linhaEvento.getCabecalho().get(4), opcoesAmbasNao.getCotacao()));
                        vh.cotacaoAmbasNao.setCotacaoWithLabel(opcoesAmbasNao.getIdSubEvento(), opcoesAmbasNao.getIdOpcao(),
                                opcoesAmbasNao.getCotacao(), 0, 0, opcoesAmbasNao.getResultadoFormatado(),
                                linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                opcoesAmbasNao.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                hasPreviousOdd(linhaEvento, opcoesAmbasNao),
                                getPreviousOdd(linhaEvento, opcoesAmbasNao),
                                getHeaderText(linhaEvento, 4, opcoesAmbasNao));
                        // For buttons 1 to 5, an odd of zero or less still shows as selected while
                        // the option is in the cart, so a chosen selection stays marked. The text
                        // reads "---" from formatOddLabel either way.
                        if (opcoesAmbasNao.getCotacao() <= 0) {
                            if (opcoesAmbasNao.isNoCarrinho()) {
                                setOddSelected(vh.cotacaoAmbasNao);
                            } else {
                                setOddDisabled(vh.cotacaoAmbasNao);
                            }
                        } else if (opcoesAmbasNao.isNoCarrinho()) {
                            setOddSelected(vh.cotacaoAmbasNao);
                        } else {
                            setOddDefault(vh.cotacaoAmbasNao);
                        }
                    case 4:
                        OpcoesPrincipaisEventos opcoesAmbasSim = linhaEvento.getOpcoesPrincipais().get(3);
                        vh.cotacaoAmbasSim.setText(formatOddLabel(linhaEvento.getCabecalho().get(3), opcoesAmbasSim.getCotacao()));
                        vh.cotacaoAmbasSim.setCotacaoWithLabel(opcoesAmbasSim.getIdSubEvento(), opcoesAmbasSim.getIdOpcao(),
                                opcoesAmbasSim.getCotacao(), 0, 0,
                                opcoesAmbasSim.getResultadoFormatado(),
                                linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                opcoesAmbasSim.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                hasPreviousOdd(linhaEvento, opcoesAmbasSim),
                                getPreviousOdd(linhaEvento, opcoesAmbasSim),
                                getHeaderText(linhaEvento, 3, opcoesAmbasSim));
                        if (opcoesAmbasSim.getCotacao() <= 0) {
                            if (opcoesAmbasSim.isNoCarrinho()) {
                                setOddSelected(vh.cotacaoAmbasSim);
                            } else {
                                setOddDisabled(vh.cotacaoAmbasSim);
                            }
                        } else if (opcoesAmbasSim.isNoCarrinho()) {
                            setOddSelected(vh.cotacaoAmbasSim);
                        } else {
                            setOddDefault(vh.cotacaoAmbasSim);
                        }

                    case 3:
                        OpcoesPrincipaisEventos opcoesFora = linhaEvento.getOpcoesPrincipais().get(2);
                        vh.cotacaoFora.setText(formatOddLabel(linhaEvento.getCabecalho().get(2), opcoesFora.getCotacao()));
                        vh.cotacaoFora.setCotacaoWithLabel(opcoesFora.getIdSubEvento(), opcoesFora.getIdOpcao(),
                                opcoesFora.getCotacao(), 0, 0, opcoesFora.getResultadoFormatado(),
                                linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                opcoesFora.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                hasPreviousOdd(linhaEvento, opcoesFora),
                                getPreviousOdd(linhaEvento, opcoesFora),
                                getHeaderText(linhaEvento, 2, opcoesFora));
                        if (opcoesFora.getCotacao() <= 0) {
                            if (opcoesFora.isNoCarrinho()) {
                                setOddSelected(vh.cotacaoFora);
                            } else {
                                setOddDisabled(vh.cotacaoFora);
                            }
                        } else if (opcoesFora.isNoCarrinho()) {
                            setOddSelected(vh.cotacaoFora);
                        } else {
                            setOddDefault(vh.cotacaoFora);
                        }
                    case 2:
                        OpcoesPrincipaisEventos opcoesEmpate = linhaEvento.getOpcoesPrincipais().get(1);
                        vh.cotacaoEmpate.setText(formatOddLabel(linhaEvento.getCabecalho().get(1), opcoesEmpate.getCotacao()));
                        vh.cotacaoEmpate.setCotacaoWithLabel(opcoesEmpate.getIdSubEvento(), opcoesEmpate.getIdOpcao(),
                                opcoesEmpate.getCotacao(), 0, 0, opcoesEmpate.getResultadoFormatado(),
                                linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                opcoesEmpate.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                hasPreviousOdd(linhaEvento, opcoesEmpate),
                                getPreviousOdd(linhaEvento, opcoesEmpate),
                                getHeaderText(linhaEvento, 1, opcoesEmpate));
                        if (opcoesEmpate.getCotacao() <= 0) {
                            if (opcoesEmpate.isNoCarrinho()) {
                                setOddSelected(vh.cotacaoEmpate);
                            } else {
                                setOddDisabled(vh.cotacaoEmpate);
                            }
                        } else if (opcoesEmpate.isNoCarrinho()) {
                            setOddSelected(vh.cotacaoEmpate);
                        } else {
                            setOddDefault(vh.cotacaoEmpate);
                        }
                    case 1:
                        OpcoesPrincipaisEventos opcoesCasa = linhaEvento.getOpcoesPrincipais().get(0);
                        vh.cotacaoCasa.setText(formatOddLabel(linhaEvento.getCabecalho().get(0), opcoesCasa.getCotacao()));
                        vh.cotacaoCasa.setCotacaoWithLabel(opcoesCasa.getIdSubEvento(), opcoesCasa.getIdOpcao(),
                                opcoesCasa.getCotacao(), 0, 0, opcoesCasa.getResultadoFormatado(),
                                linhaEvento.getTimeCasa() + " x " + linhaEvento.getTimeFora(),
                                opcoesCasa.getTituloSubEvento(), linhaEvento.getIdEvento(), linhaEvento.getDataEvento(),
                                hasPreviousOdd(linhaEvento, opcoesCasa),
                                getPreviousOdd(linhaEvento, opcoesCasa),
                                getHeaderText(linhaEvento, 0, opcoesCasa));
                        if (opcoesCasa.getCotacao() <= 0) {
                            if (opcoesCasa.isNoCarrinho()) {
                                setOddSelected(vh.cotacaoCasa);
                            } else {
                                setOddDisabled(vh.cotacaoCasa);
                            }
                        } else if (opcoesCasa.isNoCarrinho()) {
                            setOddSelected(vh.cotacaoCasa);
                        } else {
                            setOddDefault(vh.cotacaoCasa);
                        }
                    // With no options or no headers, no button is filled.
                    case 0:
                        break;
                }

                // Under the "smart" check or a restricted brand, the plus buttons switch to the
                // selected style when the cart holds a selection of this event that the row does
                // not show, and back to the default style otherwise. btnPlus2 is non-null here
                // because the constructor assigns it under a condition that covers this one.
                if("smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                        SportingApplication.getInstance().isRestrictedBrand()){
                    if(isCotacaoInCart(linhaEvento)){
                        vh.btnPlus.setBackgroundResource(R.drawable.style_cotacao_selecionado);
                        vh.btnPlus.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
                        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and
                        // bottom drawables, so the icon goes left of btnPlus2's text, and 0 leaves
                        // the other sides empty.
                        vh.btnPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_verde_24px, 0, 0, 0);
                    } else {
                        // Restores the default background and text style, which matters when a
                        // recycled holder was last bound in the selected style.
                        setOddDefault(vh.btnPlus);
                        vh.btnPlus2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_playlist_add_24px, 0, 0, 0);
                    }
                }

                // A recycled holder keeps the buttons hidden for its earlier row, so they are shown
                // again first; at 640dp or less the holder keeps its seven extra buttons hidden.
                vh.cotacaoCasa.setVisibility(View.VISIBLE);
                vh.cotacaoEmpate.setVisibility(View.VISIBLE);
                vh.cotacaoFora.setVisibility(View.VISIBLE);
                // Uses the same 640dp threshold as the constructor. Above it, buttons 4 to 10 are
                // shown again before the next switch hides those beyond visibleCount.
                if (SportingApplication.getInstance().getScreenWidthDp(context) > 640) {
                    vh.cotacaoAmbasSim.setVisibility(View.VISIBLE);
                    vh.cotacaoAmbasNao.setVisibility(View.VISIBLE);
                    vh.cotacao6.setVisibility(View.VISIBLE);
                    vh.cotacao7.setVisibility(View.VISIBLE);
                    vh.cotacao8.setVisibility(View.VISIBLE);
                    vh.cotacao9.setVisibility(View.VISIBLE);
                    vh.cotacao10.setVisibility(View.VISIBLE);
                }

                // Falls through from case visibleCount to case 9, hiding every button above the
                // count. For example, 3 hides buttons 4 to 10 and 0 hides all ten.
                switch (vh.visibleCount) {
                    case 0:
                        vh.cotacaoCasa.setVisibility(View.GONE);
                    case 1:
                        vh.cotacaoEmpate.setVisibility(View.GONE);
                    case 2:
                        vh.cotacaoFora.setVisibility(View.GONE);
                    case 3:
                        vh.cotacaoAmbasSim.setVisibility(View.GONE);
                    case 4:
                        vh.cotacaoAmbasNao.setVisibility(View.GONE);
                    case 5:
                        vh.cotacao6.setVisibility(View.GONE);
                    case 6:
                        vh.cotacao7.setVisibility(View.GONE);
                    case 7:
                        vh.cotacao8.setVisibility(View.GONE);
                    case 8:
                        vh.cotacao9.setVisibility(View.GONE);
                    case 9:
                        vh.cotacao10.setVisibility(View.GONE);
                        break;
                }

                // Both plus buttons get the same label; btnPlus2 exists only when the
                // constructor's brand block ran.
                vh.btnPlus.setText(buildExtraLabel(linhaEvento));

                if( vh.btnPlus2 != null ) {
                    vh.btnPlus2.setText(buildExtraLabel(linhaEvento));
                }

                break;
        }

    }

    /**
     * Whether the cart holds a selection of this event that is not shown on the row.
     */
    private boolean isCotacaoInCart(LinhaCotacao linhaEvento) {
        // Reads getCart() afresh on each call and scans every item, returning true at the first
        // item of this event that the row does not show. An empty cart returns false.
        DadosItemCarrinho itemCarrinho;
        Iterator<DadosItemCarrinho> it = SportingApplication.getCart().getItens().iterator();
        while (it.hasNext()) {
            boolean isVisibleMobile = false;
            itemCarrinho = it.next();

            // An item counts as shown only when some option matches both its sub-event id and its
            // option id through equals. An item on the same sub-event but another option does not
            // count as shown.
            for(OpcoesPrincipaisEventos options : linhaEvento.getOpcoesPrincipais()){
                if(options.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) &&
                        options.getIdOpcao().equals(itemCarrinho.getIdOpcao())){
                    isVisibleMobile = true;
                    break;
                }
            }

            // On narrow screens (640dp or less, or exactly 689.5238dp by exact float comparison),
            // under the "smart" check or a restricted brand, a matched item stays shown only if
            // its sub-event id equals that of option 0, 1 or 2. A row of fewer than three main
            // options shows all of them, so the matched item stays shown there.
            if(isVisibleMobile && ("smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                    SportingApplication.getInstance().isRestrictedBrand())){
                float screen_width = SportingApplication.getInstance().getScreenWidthDp(context);
                // At 640dp or less the constructor hides buttons 4 to 10, so only the first three
                // can display a selection. Example: with five options, a cart item matching option
                // 4, whose sub-event differs from options 0 to 2, counts as not shown.
                if((screen_width <= 640 || screen_width == 689.5238f) && linhaEvento.getOpcoesPrincipais().size() > 2){
                    OpcoesPrincipaisEventos opcoesCasa = linhaEvento.getOpcoesPrincipais().get(0);
                    OpcoesPrincipaisEventos opcoesEmpate = linhaEvento.getOpcoesPrincipais().get(1);
                    OpcoesPrincipaisEventos opcoesFora = linhaEvento.getOpcoesPrincipais().get(2);

                    if(!opcoesCasa.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) &&
                            !opcoesEmpate.getIdSubEvento().equals(itemCarrinho.getIdSubEvento()) &&
                            !opcoesFora.getIdSubEvento().equals(itemCarrinho.getIdSubEvento())){
                        isVisibleMobile = false;
                    }
                }
            }

            // Items of other events never make this true, whatever their ids.
            if(!isVisibleMobile && itemCarrinho.getIdEvento().equals(linhaEvento.getIdEvento())){
                return true;
            }
        }

        return  false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the "+N" extra label for the plus buttons.
     */
    private String buildExtraLabel(LinhaCotacao linha) {
        // Starts from a bare "+" and adds a number only when the row has active markets or active
        // odds. The market total is added when showTotalMarkets is on. Otherwise, the full odds
        // total is added when showTotalOdds is on and that total exceeds the active options
        // counted on the row. Example: 12 odds with 3 active gives "+12", not "+9"; 3 odds with 3
        // active gives "+".
        Integer activeDisplayed = countActiveOptions(linha);
        String label = "+";
        // Example: markets 0 and odds 5 with showTotalMarkets on gives "+0".
        if (linha.getActiveMarketsTotal() > 0 || linha.getActiveOddsTotal() > 0) {
            if (showTotalMarkets) {
                label = "+" + linha.getActiveMarketsTotal();
            } else if (showTotalOdds) {
                int extras = linha.getActiveOddsTotal() - activeDisplayed;
                if (extras > 0) label = "+" + linha.getActiveOddsTotal();
            }
        }
        return label;
    }

    /**
     * Counts the main options that have an odd or a sub-event.
     */
    private Integer countActiveOptions(LinhaCotacao linha) {
        // Used only by buildExtraLabel, to compare against the row's odds total.
        Integer count = 0;
        for (OpcoesPrincipaisEventos option : linha.getOpcoesPrincipais()) {
            // An option counts when either its odd or its sub-event id is above zero, so a closed
            // option still counts while it has a sub-event. Both getters must return non-null
            // values, since intValue is called on each.
            if (option.getCotacao().intValue() > 0 || option.getIdSubEvento().intValue() > 0) {
                count++;
            }
        }
        return count;
    }

    private Boolean hasPreviousOdd(LinhaCotacao linhaEvento, OpcoesPrincipaisEventos option) {
        // The null check comes first because the previous odd is boxed. Null, zero or less gives
        // false, while getPreviousOdd returns the raw value, which may be null.
        return option.getCotacaoAnteriorInt() != null && option.getCotacaoAnteriorInt() > 0;
    }

    private Integer getPreviousOdd(LinhaCotacao linhaEvento, OpcoesPrincipaisEventos option) {
        return option.getCotacaoAnteriorInt();
    }

    private String getHeaderText(LinhaCotacao linha, int position, OpcoesPrincipaisEventos option) {
        // For sport id 30 the header text is the option's formatted result; every other sport uses
        // the row header at the button's index.
        switch (linha.getIdEsporte()){
            case 30:
                return option.getResultadoFormatado();
           default:
               return linha.getCabecalho().get(position);
        }
    }

    private String formatOddLabel(String headerText, int cotacao) {
        // cotacao is in hundredths: 185 becomes 1.85, formatted with two decimals in the default
        // locale, so the separator may be a comma. With "smart_red" the first test fails and the
        // smart test holds, so a positive odd shows as the bare value and zero or less as "---".
        // The "header • value" form appears only when neither brand test holds.
        String valueAsCurrency = String.format("%.2f", Double.valueOf((float) cotacao / 100.0));
        if("smart_red".toLowerCase().contains("basic".toLowerCase()) ||
                ("smart_red".toLowerCase().equals("preto".toLowerCase()))){
            return valueAsCurrency;
        }else {
            if (cotacao <= 0) {
                return "---";
            } else {
                if ("smart_red".toLowerCase().contains("smart".toLowerCase()) ||
                        SportingApplication.getInstance().isRestrictedBrand()) {
                    return valueAsCurrency;
                }else {
                    return headerText + " • " + valueAsCurrency;
                }
            }
        }
    }

    /**
     * Loads the team shields of the row.
     */
    private void loadTeamShields(LiveOddsViewHolder holder, LinhaCotacao linhaEvento) {
        // Without a loader the method returns early, so the shield views keep whatever the holder
        // showed before.
        LogoImageLoader imageLoader = LogoImageLoader.getInstance();
        if (imageLoader == null) {
            return;
        }
        
        // Get shield URLs from LogosManager if available
        String homeShieldUrl = null;
        String awayShieldUrl = null;
        
        LogosManager logosManager = LogosManager.getInstance();
        if (logosManager != null && logosManager.isLoaded()) {
            // Current date in yyyy-MM-dd format
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String matchDate = dateFormat.format(Calendar.getInstance().getTime());
            
            String[] logos = logosManager.getLogos(matchDate, linhaEvento.getTimeCasa(), linhaEvento.getTimeFora());
            if (logos != null) {
                // Index 0 is taken as the home shield and index 1 as the away shield; a missing,
                // null or empty entry leaves its URL null.
                if (logos.length > 0 && logos[0] != null && !logos[0].isEmpty()) {
                    homeShieldUrl = logos[0];
                }
                if (logos.length > 1 && logos[1] != null && !logos[1].isEmpty()) {
                    awayShieldUrl = logos[1];
                }
            }
        }
        
        // Each shield is made visible and loadLogo is called even with a null URL; what is drawn
        // then depends on LogoImageLoader.
        if (holder.escudoCasa != null) {
            holder.escudoCasa.setVisibility(View.VISIBLE);
            imageLoader.loadLogo(homeShieldUrl, holder.escudoCasa, true);
        }
        
        if (holder.escudoFora != null) {
            holder.escudoFora.setVisibility(View.VISIBLE);
            imageLoader.loadLogo(awayShieldUrl, holder.escudoFora, true);
        }
    }
    /**
     * Disabled shares the default background and differs only in text style, while selected
     * changes both the background and the text style.
     */
    private void setOddDisabled(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_default);
        button.setTextAppearance(context, R.style.ButtonCotacaoDisableStyle);
    }

    private void setOddSelected(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_selecionado);
        button.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
    }

    private void setOddDefault(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_default);
        button.setTextAppearance(context, R.style.ButtonCotacaoStyle);
    }
}
