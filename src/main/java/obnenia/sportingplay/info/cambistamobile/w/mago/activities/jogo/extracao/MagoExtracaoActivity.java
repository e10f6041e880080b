/*
 * Builds up to seven days of open extractions and fills a date spinner and a list adapter from
 * that same list. Choosing a date filters the adapter to that day, and tapping a row toggles its
 * selection. On OK the selected extractions are copied into MagoModalidadeActivity.extracoes and
 * their count goes into the cart before the next screen starts. The spinner positions line up with
 * extracoesPorDia because the date labels are built from it in the same order.
 */
package obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.extracao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import app.betting3.ExtractionRules;
import app.printing.MagoToolbarActivity;
import app.ui.adapter.ExtracaoAdapter;

import obnenia.sportingplay.info.cambistamobile.bets.mago.activities.jogo.repetir.MagoRepetirActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * First step of the Mago bet: the extractions still open today and on the next days, one day at a
 * time. The chosen ones go to MagoModalidadeActivity.extracoes, then the modality screen opens, or
 * the repeat screen in the repeated flow.
 */
public class MagoExtracaoActivity extends MagoToolbarActivity {

    /**
     * Set by the menu before starting: true (INS) also lists the instant extractions.
     */
    public static boolean showAll;

    /**
     * Today and the next days are offered.
     */
    private static final int DIAS_EXIBICAO = 7;

    private ListView listaExtracoes;
    private Spinner dataSpinner;
    private ExtracaoAdapter adapter;
    private List<Pair<List<Extracao>, Date>> extracoesPorDia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_activity_extracao);
        createNavigation();

        listaExtracoes = (ListView) findViewById(R.id.listExtracoes_mago);
        dataSpinner = (Spinner) findViewById(R.id.mago_spinner_data);

        setTitleText("Extrações");
        updateButtonVisibility(FLAG_EXIT | FLAG_CANCEL | FLAG_BACK | FLAG_CHECK_OK);
        setOkClickListener(v -> confirmarExtracoes());

        extracoesPorDia = listarExtracoesPorDia();
        // If no day has open extractions, the current time is the adapter's reference date and the
        // spinner has no entries.
        Date hoje = extracoesPorDia.size() > 0 ? extracoesPorDia.get(0).second : new Date();
        adapter = new ExtracaoAdapter(this, extracoesPorDia, hoje);
        listaExtracoes.setAdapter(adapter);

        // A tap on a selected row deselects it and any other tap selects it, so several
        // extractions can be chosen.
        listaExtracoes.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.isSelected(position)) {
                adapter.deselect(position);
            } else {
                adapter.select(position);
            }
        });

        List<String> dias = new ArrayList<>();
        for (Pair<List<Extracao>, Date> dia : extracoesPorDia) {
            // Only the date is shown, so each label matches one day entry.
            dias.add(DateFormatUtils.format(dia.second, "dd/MM/yyyy"));
        }
        dataSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dias));
        dataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes extracoesPorDia directly, because the labels were added in
                // its order.
                adapter.filterByDate(extracoesPorDia.get(position).second);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * One entry per day that has open extractions. Each extraction carries the day it is drawn on.
     */
    private List<Pair<List<Extracao>, Date>> listarExtracoesPorDia() {
        List<Pair<List<Extracao>, Date>> dias = new ArrayList<>();
        // The first pass uses the current instant; every later pass uses midnight of the following
        // day.
        Date dia = new Date();
        for (int i = 0; i < DIAS_EXIBICAO; i++) {
            // The results are copied into a new list, so adding the instant extractions never
            // changes the list that ExtractionRules returned.
            List<Extracao> extracoes = new ArrayList<>(ExtractionRules.listExtractionsByType(dia, 0L, 0L, 0L));
            if (showAll) {
                extracoes.addAll(ExtractionRules.listExtractionsByType(dia, 0L, 0L, 1L));
            }
            for (Extracao extracao : extracoes) {
                // Each extraction records its day truncated to midnight, for example today at
                // 00:00, even though the first query used the current time.
                extracao.setDataExtracao(DateUtils.truncate(dia, Calendar.DAY_OF_MONTH));
            }
            // Days without extractions are skipped, so the spinner can list fewer than seven days
            // and the days may not be consecutive.
            if (extracoes.size() > 0) {
                dias.add(new Pair<>(extracoes, dia));
            }
            // Truncating before adding a day moves to the next midnight, for example from 14:30
            // today to 00:00 tomorrow.
            dia = DateUtils.addDays(DateUtils.truncate(dia, Calendar.DAY_OF_MONTH), 1);
        }
        return dias;
    }

    private void confirmarExtracoes() {
        // At least one extraction must be selected before moving on.
        if (adapter.getSelectedCount() == 0) {
            showError("Selecione ao menos uma extração.");
            return;
        }

        // The selection is copied into a new list, so later changes in the adapter do not reach
        // the static field.
        MagoModalidadeActivity.extracoes = new ArrayList<>(adapter.getSelected());
        cart.setQtdExtracoesSelecionadas(MagoModalidadeActivity.extracoes.size());

        Intent intent;
        // The repeated flow is chosen only when the starting intent sets this extra to true, and
        // that flow passes TAG_ORIGEM on unchanged.
        if (getIntent().getBooleanExtra("extra_fluxo_repetida", false)) {
            intent = new Intent(this, MagoRepetirActivity.class);
            intent.putExtra("TAG_ORIGEM", getIntent().getStringExtra("TAG_ORIGEM"));
        } else {
            intent = new Intent(this, MagoModalidadeActivity.class);
        }
        // This screen is not finished, so going back from the next screen returns to the same
        // extraction choices.
        startActivity(intent);
    }
}
