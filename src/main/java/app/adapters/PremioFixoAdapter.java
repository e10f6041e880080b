/*
 * Shows fixed prizes as toggle rows with their value and collects the ones the user checks. The
 * adapter keeps its own copy of the list, applies each prize's extra factor to its value the first
 * time that object is bound, and shows the result. Selection lives in selectedPremios: binding
 * restyles a row from it and clicks change it. A prize matching an entry of premiosFixos is
 * checked automatically when bound, after which premiosFixos.remove is called with that prize.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class PremioFixoAdapter extends RecyclerView.Adapter<PremioFixoAdapter.PremioFixoViewHolder> {
    private List<PremioValor> premios;
    private List<PremioValor> premiosFixos;
    private Context context;
    private ArrayList<PremioValor> selectedPremios = new ArrayList<>();
    /**
     * Identity set of prizes whose value already holds the extra factor, so rebinding the same
     * object never multiplies again; being identity-based, two equal but distinct objects are each
     * scaled once.
     */
    private Set<PremioValor> fatorAplicado = Collections.newSetFromMap(new IdentityHashMap<PremioValor, Boolean>());

    public PremioFixoAdapter(Context context, List<PremioValor> premios, List<PremioValor> premiosFixos) {
        // The copy keeps addPremio from touching the caller's list, though the prize objects are
        // shared and changed during binding.
        this.premios = new ArrayList<>();
        this.premios.addAll(premios);
        this.context = context;
        this.premiosFixos = premiosFixos;
    }

    public void addPremio(PremioValor premio) {
        List<PremioValor> premios = new ArrayList<>();
        premios.add(premio);

        this.premios.addAll(premios);
        // The prize is appended, so its index is the last one.
        notifyItemInserted(this.premios.size() - 1);
    }

    @Override
    public void onBindViewHolder(PremioFixoViewHolder holder, int position) {
        PremioValor premio = premios.get(position);
        // Records the prize's current list index on it.
        premio.setPosition(position);

        // Example: value 10, factor 2 and 3 prizes with multiply-by-count set gives 60, without it
        // 20. A zero factor leaves the value as is.
        if(premio.getSntFatorAdcional() != 0 && fatorAplicado.add(premio)) {
            if(premio.isBitMultQtdPremios()) {
                premio.setValor(premio.getValor() * premio.getSntFatorAdcional() * premio.getQtdPremios());
            } else {
                premio.setValor(premio.getValor() * premio.getSntFatorAdcional());
            }
        }

        holder.checkbox.setTag(premio);
        boolean selected = selectedPremios.contains(premio);
        // Restyles only when the recycled row's checked state differs from the selection.
        if(holder.checkbox.isChecked() != selected) {
            setCheckedStyle(holder.checkbox, selected);
        }
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click flips the current checked state and updates the selection from the
                // tag, so a recycled row acts on the prize it now shows.
                if(holder.checkbox.isChecked()) {

                    holder.checkbox.setTextColor(context.getResources().getColor(R.color.colorTextSubTitulo));
                    holder.checkbox.setBackgroundColor(Color.TRANSPARENT);
                    Drawable icon = context.getResources().getDrawable(R.drawable.ic_check_box_gray_24px);
                    holder.checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                    holder.checkbox.setChecked(false);

                    selectedPremios.remove((PremioValor) holder.checkbox.getTag());
                } else {
                    holder.checkbox.setTextColor(context.getResources().getColor(R.color.colorTextWhite));
                    holder.checkbox.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    Drawable icon = context.getResources().getDrawable(R.drawable.ic_check_white_24px);
                    holder.checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                    holder.checkbox.setChecked(true);

                    selectedPremios.add((PremioValor) holder.checkbox.getTag());
                }
            }
        });
        holder.checkbox.setText(premio.getPremioVisualizacao()
                + " a "
                + DecimalFormat.getCurrencyInstance().format(premio.getValor()));

        // performClick runs the click path so the prize also lands in selectedPremios; rows
        // already checked are skipped.
        if(premiosFixos != null && hasMatchingFixo(premio) && !holder.checkbox.isChecked()) {
            if(!holder.checkbox.isChecked()) {
                holder.checkbox.performClick();
            }
            premiosFixos.remove(premio);
        }
    }

    @Override
    public PremioFixoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_jogo_premio_fixo_item, parent, false);

        return new PremioFixoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return premios.size();
    }

    public ArrayList<PremioValor> getSelectedPremios() {
        return selectedPremios;
    }

    /**
     * Same styling as the click handler, applied for a given state.
     */
    private void setCheckedStyle(CheckedTextView checkbox, boolean checked) {
        checkbox.setTextColor(context.getResources().getColor(checked ? R.color.colorTextWhite : R.color.colorTextSubTitulo));
        checkbox.setBackgroundColor(checked ? context.getResources().getColor(R.color.colorPrimary) : Color.TRANSPARENT);
        Drawable icon = context.getResources().getDrawable(checked ? R.drawable.ic_check_white_24px : R.drawable.ic_check_box_gray_24px);
        checkbox.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        checkbox.setChecked(checked);
    }

    /**
     * A match needs an equal fixed value and an equal prize code; two null codes count as equal.
     */
    private boolean hasMatchingFixo(PremioValor premio) {
        for(PremioValor fixo : premiosFixos) {
            if(fixo.getValorFixo() == premio.getValorFixo() && Objects.equals(fixo.getPremio(), premio.getPremio()))
                return true;
        }
        return false;
    }

    //
    // View Holder
    //

    public class PremioFixoViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkbox;

        public PremioFixoViewHolder(View view) {
            super(view);

            checkbox = view.findViewById(R.id.jogo_premio_fixo_checkbox);
        }
    }
}
