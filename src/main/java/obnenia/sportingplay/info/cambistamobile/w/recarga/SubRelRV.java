/*
 * Shows a two-entry sales summary menu and hands the logged-in user and concession list on to the
 * chosen report screen. Row 0 opens SubRelRVPDD for the current day and row 1 opens SubRelRVRPP
 * for a chosen period. Both receive the same dataUser and dataConcessionarias extras this activity
 * was started with, so every screen in the chain reads them with the same keys and casts.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;

import java.util.List;

public class SubRelRV extends BaseRecargaActivity {

    private ListView listViewRelatorios;
    private List<Concessionaria> arrConcessionarias;
    private UsuarioRecarga usrLogado;
    private int tipoRel;
    /**
     * requestWindowFeature must precede super.onCreate and setContentView, because features cannot
     * be requested after content is added.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recarga_sub_rel_rv);

        listViewRelatorios = (ListView) findViewById(R.id.list);

        String[] valores = new String[] { "Parcial do dia", "Resumo por período" };

        ArrayAdapter<String> arrayAdapter =null;
        // First paramenter - Context
        // Second parameter - Layout for the row
        // Third parameter - ID of the TextView to which the data is written
        // Forth - the Array of data
        if (SportingApplication.getInstance().isSmartRed()){
            arrayAdapter= new ArrayAdapter<String>(this, R.layout.activity_recarga_item_list_operadoras, R.id.text_item_list_operadoras, valores);
        }else
        {
            arrayAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, valores);
        }

        // Assign adapter to ListView
        listViewRelatorios.setAdapter(arrayAdapter);


        if (SportingApplication.getInstance().isSmartRed()){
            createMagoNavigation(new ConfigTooBar() {{
                title = "Relatório de resumo de vendas";
            }});
        }else{
            createNavigation();
        }

        Intent i = getIntent();
        usrLogado = (UsuarioRecarga) i.getSerializableExtra("dataUser");
        // A missing dataConcessionarias extra makes the cast yield null, and getConcessionarias
        // then throws.
        arrConcessionarias = ((DataWrapper)i.getSerializableExtra("dataConcessionarias")).getConcessionarias();

        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String item = (String) parent.getItemAtPosition(position);

                // Parcial do dia
                if (position == 0) {
                    // The extra keys must match what SubRelRVPDD reads in its onCreate. The list
                    // is wrapped in a new DataWrapper because the next screen casts the extra to
                    // that type.
                    Intent subMenu = new Intent(SubRelRV.this, SubRelRVPDD.class);
                    subMenu.putExtra("dataUser", usrLogado);
                    subMenu.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));

                    startActivity(subMenu);
                }

                // Resumo por período
                if (position == 1) {
                    // The same two extras are forwarded under the same keys, because SubRelRVRPP
                    // reads them identically.
                    Intent subMenu = new Intent(SubRelRV.this, SubRelRVRPP.class);
                    subMenu.putExtra("dataUser", usrLogado);
                    subMenu.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));

                    startActivity(subMenu);
                }
            }

        });
    }
}
