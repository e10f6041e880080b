/*
 * The printers stored in the local database are sorted by name, ignoring case, and their names
 * fill a single-choice list. The row ImpressoraHelper reports is then pre-checked. On the button,
 * the checked row's position is used as an index into the same sorted list, that printer becomes
 * the selection, and the test print task starts. The activity holds the sorted list and the list
 * view as shared state between onCreate and the button handler.
 */
package obnenia.sportingplay.info.cambistamobile.terminal.mago.activities.impressora;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.betting3.ImpressoraHelper;
import app.betting3.PrinterSettings;
import app.printing.MagoToolbarActivity;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.List;

/**
 * The Mago printer screen: lists the printers downloaded from the server, and "Configurar
 * Impressora" selects the checked one and runs the test print. Back leaves only after a printer
 * is ready (MagoToolbarActivity).
 */
public class ImpressoraActivity extends MagoToolbarActivity {

    private List<Impressora> impressoras;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impressora);
        createNavigation();
        setTitleText(getString(R.string.menu_impressora));
        updateButtonVisibility(FLAG_BACK);

        impressoras = SportingApplication.getInstance().getDatabase().getImpressoraDao().loadAll();
        // Sorting happens before the names and the preselected index are taken from the list, so
        // both use this order, which configurarImpressora relies on when it indexes impressoras by
        // row position.
        impressoras.sort((o1, o2) -> o1.getVchNome().compareToIgnoreCase(o2.getVchNome()));
        listView = findViewById(R.id.list_impressoras);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                ImpressoraHelper.nomesImpressoras(impressoras)));
        int selecionada = ImpressoraHelper.indiceImpressoraDialogo(impressoras);
        // A negative index means there is no printer to preselect, so the list opens with no row
        // checked.
        if (selecionada >= 0) {
            listView.setItemChecked(selecionada, true);
        }

        findViewById(R.id.bt_configurar_impressora).setOnClickListener(v -> configurarImpressora());
    }

    private void configurarImpressora() {
        int posicao = listView.getCheckedItemPosition();
        // No row is checked, so the user is asked to choose one, and neither the stored selection
        // nor the printer changes.
        if (posicao == ListView.INVALID_POSITION) {
            showMessageDialog("Impressora", getString(R.string.selecione_uma_impressora));
            return;
        }
        // The selection is saved first, and only then is the test print task started.
        ImpressoraHelper.definirImpressoraSelecionada(impressoras.get(posicao), false);
        new PrinterSettings.PrinterTestTask(this, false).execute();
    }
}
