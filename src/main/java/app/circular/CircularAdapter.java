/*
 * Shows a list of DadosCircular in a RecyclerView, one row per item with a title and a message.
 * onCreateViewHolder inflates the row layout and wraps it in a CircularViewHolder, which looks up
 * the two TextViews once. onBindViewHolder then copies the item at the requested position into
 * them. Binding and getItemCount share the circulares list reference.
 */
package app.circular;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.entities.operacional.DadosCircular;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.CircularViewHolder> {

    private ArrayList<DadosCircular> circulares;
    private Context context;
    /**
     * Holds only the most recently inflated row, overwritten on each onCreateViewHolder call.
     */
    private View currentView;
    private CircularViewHolder currentHolder = null;

    public CircularAdapter(Context context, ArrayList<DadosCircular> mCircularis){
        circulares = mCircularis;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CircularAdapter.CircularViewHolder holder, int position) {
        final DadosCircular circular = circulares.get(position);

        holder.titulo.setText(circular.getTitulo());
        holder.mensagem.setText(circular.getMensagem());
    }

    @Override
    public CircularAdapter.CircularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // atribui um layout para cada item da lista
        currentView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.conteudo_recycler_circular, parent, false);

        currentHolder = new CircularViewHolder(currentView);

        return currentHolder;
    }

    /**
     * Only swaps the reference; nothing here tells the RecyclerView to redraw, so the caller has
     * to notify the adapter.
     */
    public void setCirculares(ArrayList<DadosCircular> circulares) {
        this.circulares = circulares;
    }

    @Override
    public int getItemCount() {
       // circulares must be non-null, since the constructor and setCirculares store whatever they
       // are given.
       return circulares.size();
    }

    public class CircularViewHolder extends RecyclerView.ViewHolder {
        private TextView titulo;
        private TextView mensagem;

        public CircularViewHolder(View view) {
            super(view);
            titulo = view.findViewById(R.id.tvTitleCircular);
            mensagem = view.findViewById(R.id.tvMensagemCircular);
        }
    }
}
