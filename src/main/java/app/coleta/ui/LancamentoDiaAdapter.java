/*
 * Binds a list of LancamentoColeta entries to rows that show when each entry was made, its type
 * and its value. A delete button appears only on entries that allow deletion. onCreateViewHolder
 * inflates a row, and its holder wires the two listeners passed to the constructor.
 * onBindViewHolder then fills the row and stores the entry as the tag of the row and of the delete
 * button, so those shared listeners can tell which entry was clicked. The list is read directly,
 * so the caller changes it and notifies the adapter itself.
 */
package app.coleta.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LancamentoDiaAdapter extends RecyclerView.Adapter<LancamentoDiaAdapter.LancamentoViewHolder> {

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Currency format for the default locale. The constructor removes the currency symbol and
     * makes negatives a bare leading minus, so 12.5 shows as 12.50 and -12.5 as -12.50, with the
     * locale's separators.
     */
    DecimalFormat currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
    private ArrayList<LancamentoColeta> items = new ArrayList<>();
    private Context context;
    private List<LancamentoColeta> lancamentos;
    private View.OnClickListener deleteListener;
    private View.OnClickListener rowClickListener;

    public LancamentoDiaAdapter(Context context, List<LancamentoColeta> lancamentos, View.OnClickListener deleteListener, View.OnClickListener rowClickListener) {
        this.context = context;
        this.lancamentos = lancamentos;
        this.deleteListener = deleteListener;
        this.rowClickListener = rowClickListener;

        currencyFormat.setNegativePrefix("-");
        currencyFormat.setNegativeSuffix("");
        currencyFormat.setPositivePrefix("");
    }

    @Override
    public void onBindViewHolder(LancamentoViewHolder holder, int position) {
        LancamentoColeta lancamento = lancamentos.get(position);

        try {
            Date lancamentoDate = dateTimeFormat.parse(lancamento.getSdtDataHoraLancamento());

            // Today at midnight: a timestamp before it belongs to an earlier day. An entry at
            // 23:10 on a previous day shows its dd/MM/yyyy date, while one at 08:15 today shows
            // 08:15:00.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            Calendar lancamentoCal = Calendar.getInstance();
            lancamentoCal.setTime(lancamentoDate);

            if (now.after(lancamentoCal)) {
                // Data
                holder.hora.setText(dateFormat.format(lancamentoDate));

            } else {
                // Hora
                holder.hora.setText(timeFormat.format(lancamentoDate));
            }
        } catch (ParseException e) {

        }

        holder.tipo.setText(lancamento.getVchTipoLancamento());
        holder.valor.setText(currencyFormat.format(lancamento.getNumValor()));
        // The tag is how rowClickListener, which is shared by all rows, finds the entry behind the
        // clicked row.
        holder.linha.setTag(lancamento);

        // Only a value of 1 shows the button, and the entry is tagged on it then, so
        // deleteListener can read the entry from the clicked view.
        if (lancamento.getBitPermiteExclusao() == 1) {
            holder.excluirButton.setTag(lancamento);
            holder.excluirButton.setVisibility(View.VISIBLE);
        } else {
            holder.excluirButton.setVisibility(View.GONE);
        }
    }

    @Override
    public LancamentoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.coleta_lancamento_dia_list_item, parent, false);
        return new LancamentoViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return lancamentos.size();
    }

    public class LancamentoViewHolder extends RecyclerView.ViewHolder {
        public TextView tipo;
        public TextView valor;
        public TextView hora;
        public ImageButton excluirButton;
        public LinearLayout linha;

        public LancamentoViewHolder(View view) {
            super(view);
            tipo = view.findViewById(R.id.coleta_lancamento_dia_tipo);
            valor = view.findViewById(R.id.coleta_lancamento_dia_valor);
            hora = view.findViewById(R.id.coleta_lancamento_dia_hora);
            excluirButton = view.findViewById(R.id.coleta_lancamento_dia_excluir);
            linha = view.findViewById(R.id.coleta_lancamento_linha);

            // Listeners are attached once per holder here, not at bind, and they read the entry
            // from the view's tag set in onBindViewHolder.
            excluirButton.setOnClickListener(deleteListener);

            linha.setOnClickListener(rowClickListener);
        }
    }
}
