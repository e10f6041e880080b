/*
 * Lists ApostaRifa bets as cards ordered by their Extracao's tnyIndice. Each card shows the
 * getVchPremio text, with the fixed value in currency when that value is not zero, the Extracao
 * description and the date. Cards whose bet has a getLstNumerosRepeticao list or a
 * GrandeQtdDeNumeros draw type are highlighted. Highlighted cards are tagged, so getView inflates
 * a fresh view instead of reusing them.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RifaApostaAdapter extends BaseAdapter {
    private final Context context;
    private List<ApostaRifa> apostas;

    public RifaApostaAdapter(Context context, List<ApostaRifa> apostas) {
        this.context = context;
        setApostas(apostas);
    }

    public RifaApostaAdapter(Context context)
    {
        this.context = context;
        setApostas(new ArrayList<>());
    }

    /**
     * Sorts the given list in place and keeps it by reference, so the caller's list is reordered
     * too; no change is notified.
     */
    public void setApostas(List<ApostaRifa> apostas)
    {
        Collections.sort(apostas, (o1, o2) -> compareByIndice(o1, o2));
        this.apostas = apostas;
    }

    private static int compareByIndice(ApostaRifa o1, ApostaRifa o2) {
        // Ascending by the Extracao's tnyIndice.
        return Long.compare(o1.getExtracao().tnyIndice, o2.getExtracao().tnyIndice);
    }

    @Override
    public ApostaRifa getItem(int position) {
        return apostas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the Rifa id of each bet.
        return apostas.get(position).getRifa().getRifa_ID();
    }

    @Override
    public int getCount() {
        return apostas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApostaRifa aposta = apostas.get(position);
        // The layout is picked only on inflation. Recycled views keep the layout they were
        // created with; views tagged as highlighted are inflated again.
        if (convertView == null || convertView.getTag() != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // An application-wide flag picks between two card layouts.
            if (SportingApplication.getInstance().isSmartRed()) {
                convertView = inflater.inflate(R.layout.content_rifa_mago_aposta, null);
            } else {
                convertView = inflater.inflate(R.layout.content_rifa_aposta, null);
            }
        }
        CardView card = (CardView) convertView.findViewById(R.id.preview_card_view);
        TextView valor = (TextView) convertView.findViewById(R.id.textview_premio_valor);
        TextView extracao = (TextView) convertView.findViewById(R.id.textview_extracao);
        TextView data = (TextView) convertView.findViewById(R.id.textview_data);
        String premio;
        // Example: getVchPremio text Moto with a fixed value of 10 shows Moto, a dash, and then 10
        // formatted in the default locale's currency; with a value of 0, only Moto is shown.
        if (aposta.getTipoJogo().getNumValorFixo() == 0) {
            premio = String.format("%s", aposta.getRifa().getVchPremio());
        } else {
            premio = String.format("%s - %s", aposta.getRifa().getVchPremio(), DecimalFormat.getCurrencyInstance().format(aposta.getTipoJogo().getNumValorFixo()));
        }
        valor.setText(premio);
        extracao.setText(aposta.getExtracao().getVchDescricao());
        // When getBitApuracaoTotalVenda is nonzero, the date is left blank.
        if (aposta.getRifa().getBitApuracaoTotalVenda() != 0) {
            data.setText("");
        } else {
            data.setText(aposta.getSdtDataRifa());
        }
        // Both highlights run in order, so a bet that matches both ends with the drawable
        // background applied after the green color.
        if (aposta.getLstNumerosRepeticao() != null) {
            card.setCardBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
            convertView.setTag(Boolean.TRUE);
        }
        if (aposta.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.GrandeQtdDeNumeros) {
            card.setBackgroundResource(R.drawable.style_menu_button_relatorio);
            convertView.setTag(Boolean.TRUE);
        }
        return convertView;
    }
}
