/*
 * Lists error log entries, each row showing the entry's date and description with a detail button.
 * The click and long-click listeners given to the constructor are shared by every row. Each bind
 * stores the entry's id as the button's tag, which is how a listener tells which entry was
 * pressed.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import java.util.ArrayList;
import java.util.List;

public class ErrorLogAdapter extends RecyclerView.Adapter<ErrorLogAdapter.ErrorViewHolder> {

    private Context context;
    private List<LogErro> erros;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public ErrorLogAdapter(Context context, List<LogErro> erros, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        // Copies the entries, so later changes to the caller's list are not shown.
        this.erros = new ArrayList<>();
        this.erros.addAll(erros);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public ErrorLogAdapter.ErrorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_log_erro_item, viewGroup, false);
        return new ErrorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ErrorViewHolder holder, int i) {
        final LogErro erro = erros.get(i);
        holder.data.setText(erro.getData());
        holder.descricao.setText(erro.getDescricao());
        holder.detalheButton.setTag(erro.getId());
    }

    @Override
    public int getItemCount() {
        return erros.size();
    }


    /**
     * An inner rather than static class, so it can read the adapter's listeners.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder {

        public TextView data;
        public TextView descricao;
        public ImageButton detalheButton;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            data = (TextView) itemView.findViewById(R.id.log_erro_data);
            descricao = (TextView) itemView.findViewById(R.id.log_erro_descricao);
            detalheButton = (ImageButton) itemView.findViewById(R.id.log_erro_detalhe);
            // Listeners are attached once per holder at creation, and onBindViewHolder only
            // refreshes the tag. They must therefore be set in the adapter constructor, as they
            // are, before any holder exists.
            detalheButton.setOnClickListener(ErrorLogAdapter.this.clickListener);
            detalheButton.setOnLongClickListener(ErrorLogAdapter.this.longClickListener);
        }
    }
}
