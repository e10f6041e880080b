/*
 * Binds a list of section titles and sport events to rows, and keeps each event row in step with
 * the shared sale from SportingApplication.getZenbezaSale(). Column pools show three option
 * buttons, and taps on them go to the registered listener. Score pools show two score inputs, and
 * their TextWatchers write each edit into the current item and into the sale. On each bind the
 * watchers are pointed at the new position first, then the buttons and inputs are refilled from
 * the sale, so the sale rather than the row holds the picks. In read-only mode no click or text
 * listeners are attached, and the inputs cannot take focus.
 */
package obnenia.sportingplay.info.cambistamobile.activity.bolaoevento;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.BoloesResponse;
import obnenia.sportingplay.info.cambistamobile.entities.zenbeza.VendaZenbezaLEBody;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.format.TextFormatter;

import java.math.BigInteger;
import java.util.List;

/**
 * Adapter for a mixed list. String entries become title rows (view type 0) and
 * zenbeza.ZenbezaEventoItem entries become event rows (view type 1). Event rows restore their state
 * from SportingApplication.getZenbezaSale() on every bind, so recycled rows show the right
 * selection.
 */
public class ZenbezaEventoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows to show, in order. setItems must run before the adapter is attached, because
     * getItemCount and every bind read this list directly with no null check.
     */
    private List<Object> items;
    /**
     * Receives option-button taps; while it is null, taps are ignored.
     */
    private zenbeza.ZenbezaEventoListener listener;
    private Context context;
    /**
     * Scratch value written only by getItemViewType. currentView and currentHolder below are
     * likewise used only inside onCreateViewHolder.
     */
    private Object currentItem;
    private View currentView;
    private RecyclerView.ViewHolder currentHolder = null;
    /**
     * Pool type used three ways: passed to the sale's selection check, passed to the listener, and
     * read by the holder constructor to choose between buttons and score inputs.
     */
    private Integer tipoZenbeza;
    /**
     * Set in onAttachedToRecyclerView; onClick relies on it to find the tapped row's holder.
     */
    private RecyclerView recyclerView;
    /**
     * Unboxed in every EventoViewHolder constructor, so it must not be null.
     */
    private Boolean readOnly;

    public ZenbezaEventoAdapter(Context context, Integer tipoZenbeza, Boolean readOnly) {
        super();

        this.context = context;
        this.tipoZenbeza = tipoZenbeza;
        this.readOnly = readOnly;
    }

    public void setListener(zenbeza.ZenbezaEventoListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference as given; no change notification is sent.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an zenbeza.ZenbezaEventoItem counts as a title, and onBindViewHolder
        // casts it to String. The list may therefore hold only these two types.
        currentItem = items.get(position);

        if (currentItem instanceof zenbeza.ZenbezaEventoItem) {
            return 1;
        }
        return 0;
    }

    /**
     * Puts all three option buttons back to the unselected look. Bind calls this before applying
     * selections because a recycled holder may still show another event's picks.
     */
    private void resetButtons(EventoViewHolder holder) {
        Button btnCasa = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_casa);
        Button btnEmpate = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_empate);
        Button btnFora = (Button) holder.itemView.findViewById(R.id.btn_zenbeza_evento_opcao_fora);
        setDefaultStyle(btnCasa);
        setDefaultStyle(btnEmpate);
        setDefaultStyle(btnFora);
    }

    private void setDefaultStyle(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_default);
        button.setTextAppearance(context, R.style.ButtonCotacaoStyle);
    }

    private void setSelectedStyle(Button button) {
        button.setBackgroundResource(R.drawable.style_cotacao_selecionado);
        button.setTextAppearance(context, R.style.ButtonCotacaoStyleSelect);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * For event rows the order of steps matters: the watchers are bound to the new position before
     * any setText, because setText fires afterTextChanged, and that write must go to this row's
     * event, not to the event the recycled holder showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                String titulo = (String) items.get(position);
                TituloViewHolder tituloHolder = (TituloViewHolder) holder;
                tituloHolder.tvTitulo.setText(titulo);
                break;
            case 1:
                zenbeza.ZenbezaEventoItem item = (zenbeza.ZenbezaEventoItem) items.get(position);
                EventoViewHolder eventoHolder = (EventoViewHolder) holder;

                eventoHolder.tvData.setText(item.getData());
                eventoHolder.tvHorario.setText(item.getHora());
                eventoHolder.tvCasa.setText(item.getTimeCasa());
                eventoHolder.tvFora.setText(item.getTimeFora());

                eventoHolder.casaWatcher.bind(position, eventoHolder);
                eventoHolder.foraWatcher.bind(position, eventoHolder);

                // The last row's away-score input gets Done and every other row's gets Next, so
                // the keyboard moves on after each row and closes after the final one.
                if (position == items.size() - 1) {
                    eventoHolder.edtPlacarFora.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    eventoHolder.edtPlacarFora.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                resetButtons(eventoHolder);

                // A button is highlighted when the sale reports that result column as chosen for
                // this event under the current pool type. The buttons were just reset, so unchosen
                // ones stay in the default look.
                if (SportingApplication.getZenbezaSale().colunaSelecionada(item.getIdEvento(), VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_CASA, tipoZenbeza))
                    setSelectedStyle(eventoHolder.btnCasa);

                if (SportingApplication.getZenbezaSale().colunaSelecionada(item.getIdEvento(), VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_EMPATE, tipoZenbeza))
                    setSelectedStyle(eventoHolder.btnEmpate);

                if (SportingApplication.getZenbezaSale().colunaSelecionada(item.getIdEvento(), VendaZenbezaLEBody.TIPO_RESULTADO_ZENBEZA_FORA, tipoZenbeza))
                    setSelectedStyle(eventoHolder.btnFora);


                // A negative stored score counts as no guess and clears the input. Setting the
                // text fires the bound watcher (when not read-only and the position is above 0),
                // which writes the same value back to the sale, or null for empty text.
                if (SportingApplication.getZenbezaSale().getPlacarCasaEventoZenbeza(item.getIdEvento()) >= 0) {
                    item.setPlacarCasa(SportingApplication.getZenbezaSale().getPlacarCasaEventoZenbeza(item.getIdEvento()));
                    eventoHolder.edtPlacarCasa.setText(SportingApplication.getZenbezaSale().getPlacarCasaEventoZenbeza(item.getIdEvento()).toString());
                } else {
                    eventoHolder.edtPlacarCasa.setText("");
                }

                if (SportingApplication.getZenbezaSale().getPlacarForaEventoZenbeza(item.getIdEvento()) >= 0) {
                    item.setPlacarFora(SportingApplication.getZenbezaSale().getPlacarForaEventoZenbeza(item.getIdEvento()));
                    eventoHolder.edtPlacarFora.setText(SportingApplication.getZenbezaSale().getPlacarForaEventoZenbeza(item.getIdEvento()).toString());
                } else {
                    eventoHolder.edtPlacarFora.setText("");
                }

                break;
        }
    }

    /**
     * View type 0 builds a title row; any other type builds an event row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                currentView = inflater.inflate(R.layout.titulo_zenbeza_listar, parent, false);
                currentHolder = new TituloViewHolder(currentView);
                break;
            default:
                currentView = inflater.inflate(R.layout.conteudo_zenbeza_eventos_listar, parent, false);
                // Each event row gets its own pair of watchers, created with position -1 and
                // pointed at a real row by bind in onBindViewHolder.
                currentHolder = new EventoViewHolder(currentView, new PlacarCasaWatcher(-1), new PlacarForaWatcher(-1));
                break;
        }
        return currentHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TituloViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitulo;

        public TituloViewHolder(View itemView) {
            super(itemView);
            tvTitulo = (TextView) itemView.findViewById(R.id.titulo_zenbeza_listar);
        }
    }

    /**
     * Holds one event row's views and its two watchers. The constructor decides, per pool type,
     * which controls are visible and whether they react to input.
     */
    public class EventoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvData;
        private TextView tvHorario;
        private TextView tvCasa;
        private TextView tvFora;
        private Button btnCasa;
        private Button btnEmpate;
        private Button btnFora;
        private TextInputEditText edtPlacarCasa;
        private TextInputEditText edtPlacarFora;
        private PlacarCasaWatcher casaWatcher;
        private PlacarForaWatcher foraWatcher;

        public EventoViewHolder(View itemView, PlacarCasaWatcher casaWatcher, PlacarForaWatcher foraWatcher) {
            super(itemView);
            tvData = (TextView) itemView.findViewById(R.id.tvZenbezaListarEventoData);
            tvHorario = (TextView) itemView.findViewById(R.id.tvZenbezaListarEventoHorario);
            tvCasa = (TextView) itemView.findViewById(R.id.tvZenbezaListarEventoCasa);
            tvFora = (TextView) itemView.findViewById(R.id.tvZenbezaListarEventoFora);
            btnCasa = (Button) itemView.findViewById(R.id.btn_zenbeza_evento_opcao_casa);
            btnEmpate = (Button) itemView.findViewById(R.id.btn_zenbeza_evento_opcao_empate);
            btnFora = (Button) itemView.findViewById(R.id.btn_zenbeza_evento_opcao_fora);
            edtPlacarCasa = (TextInputEditText) itemView.findViewById(R.id.input_zenbeza_evento_placar_casa);
            edtPlacarFora = (TextInputEditText) itemView.findViewById(R.id.input_zenbeza_evento_placar_fora);

            this.casaWatcher = casaWatcher;
            this.foraWatcher = foraWatcher;

            // Read-only rows get no click or text listeners, so taps and edits never reach the
            // listener or the sale.
            if (!readOnly) {
                btnCasa.setOnClickListener(this);
                btnEmpate.setOnClickListener(this);
                btnFora.setOnClickListener(this);
            }

            if (!readOnly) {
                edtPlacarCasa.addTextChangedListener(casaWatcher);
                edtPlacarFora.addTextChangedListener(foraWatcher);
            } else {
                edtPlacarCasa.setFocusable(false);
                edtPlacarFora.setFocusable(false);
            }

            // Column pools use the option buttons, score pools use the score inputs
            if (tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA || tipoZenbeza == BoloesResponse.TIPO_ZENBEZA_COLUNA_MULTIPLAS) {
                edtPlacarCasa.setVisibility(View.GONE);
                edtPlacarFora.setVisibility(View.GONE);
            } else {
                btnCasa.setVisibility(View.GONE);
                btnEmpate.setVisibility(View.GONE);
                btnFora.setVisibility(View.GONE);
            }

        }

        /**
         * Looks up the item by the holder's current adapter position. It then hands the listener
         * the tapped view, that item, the holder the RecyclerView finds at that position, and the
         * pool type.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                zenbeza.ZenbezaEventoItem currentItem = (zenbeza.ZenbezaEventoItem) items.get(position);
                listener.onOpcaoClick(v, currentItem, recyclerView.findViewHolderForAdapterPosition(position), tipoZenbeza);
            }
        }
    }

    /**
     * Turns edits of the home-score input into a whole-number guess stored both on the item and in
     * the shared sale.
     */
    private class PlacarCasaWatcher implements TextWatcher {
        /**
         * Adapter position this watcher writes to; -1 until bind is first called.
         */
        private Integer position;
        /**
         * Row whose input is rewritten when the typed text differs from the normalised number;
         * null until bind.
         */
        private EventoViewHolder holder;

        public PlacarCasaWatcher(Integer position) {
            this.position = position;
        }

        public void bind(Integer position, EventoViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            BigInteger bi;
            Object tempItem = items.get(position);

            // Only event rows above position 0 are updated; title rows fail the instanceof check
            // and are skipped.
            if ((position > 0) && (tempItem instanceof zenbeza.ZenbezaEventoItem)) {
                zenbeza.ZenbezaEventoItem currentItem = (zenbeza.ZenbezaEventoItem) items.get(position);

                if (s.toString().length() > 0) {
                    // Keep only the digits and cap the value
                    bi = new BigInteger(TextFormatter.extractDigits(s.toString()));
                    // Values above Integer.MAX_VALUE are capped so that intValue cannot wrap. For
                    // example, typing 99999999999 stores 2147483647.
                    if (bi.compareTo(BigInteger.valueOf((Integer.MAX_VALUE))) == 1) {
                        bi = BigInteger.valueOf((Integer.MAX_VALUE));
                    }
                    Integer placar = new Integer(bi.intValue());

                    // The input is rewritten only when it differs from the number, for example 007
                    // becomes 7. That setText fires this watcher again, and on that pass the text
                    // matches, so the rewrite stops after one round.
                    if ((holder != null) && (!holder.edtPlacarCasa.getText().toString().equals(placar.toString())))
                        holder.edtPlacarCasa.setText(placar.toString());

                    currentItem.setPlacarCasa(placar);

                    SportingApplication.getZenbezaSale().addEventoPalpiteCasa(currentItem.getIdEvento(), currentItem.getPlacarCasa());
                } else if (s.toString().equals("")) {
                    currentItem.setPlacarCasa(null);

                    SportingApplication.getZenbezaSale().addEventoPalpiteCasa(currentItem.getIdEvento(), null);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Mirrors PlacarCasaWatcher for the away-score input, with the same position filter, cap and
     * single rewrite. It writes through setPlacarFora and addEventoPalpiteFora.
     */
    private class PlacarForaWatcher implements TextWatcher {
        private Integer position;
        private EventoViewHolder holder;

        public PlacarForaWatcher(Integer position) {
            this.position = position;
        }

        public void bind(Integer position, EventoViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            BigInteger bi;
            Object tempItem = items.get(position);

            if ((position > 0) && (tempItem instanceof zenbeza.ZenbezaEventoItem)) {
                zenbeza.ZenbezaEventoItem currentItem = (zenbeza.ZenbezaEventoItem) items.get(position);

                if (s.toString().length() > 0) {
                    // Keep only the digits and cap the value
                    bi = new BigInteger(TextFormatter.extractDigits(s.toString()));
                    if (bi.compareTo(BigInteger.valueOf((Integer.MAX_VALUE))) == 1) {
                        bi = BigInteger.valueOf((Integer.MAX_VALUE));
                    }
                    Integer placar = new Integer(bi.intValue());

                    if ((holder != null) && (!holder.edtPlacarFora.getText().toString().equals(placar.toString())))
                        holder.edtPlacarFora.setText(placar.toString());

                    currentItem.setPlacarFora(placar);

                    SportingApplication.getZenbezaSale().addEventoPalpiteFora(currentItem.getIdEvento(), currentItem.getPlacarFora());
                } else if (s.toString().equals("")) {
                    currentItem.setPlacarFora(null);

                    SportingApplication.getZenbezaSale().addEventoPalpiteFora(currentItem.getIdEvento(), null);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
