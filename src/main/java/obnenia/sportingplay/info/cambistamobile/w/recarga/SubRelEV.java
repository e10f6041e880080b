/*
 * Offers the two sales-statement reports, for a single day or for a period, and opens SubRelEVEDD
 * or SubRelEVEP for the tapped item. The user and the concession list received in the launching
 * intent are passed on unchanged, and this screen sends no network request.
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

public class SubRelEV extends BaseRecargaActivity
{

    private ListView listViewRelatorios;

    private UsuarioRecarga usrLogado;
    private List<Concessionaria> arrConcessionarias;

    private int tipoRel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_sub_rel_ev);

        listViewRelatorios = (ListView) findViewById(R.id.list);
        // Item 0 leads to the single-day screen and item 1 to the period screen.
        String[] relatorios = {"Extrato do dia", "Extrato período"};
        // isSmartRed chooses the custom row layout and the custom toolbar, or the platform list
        // item and the default navigation.
        final ArrayAdapter adapter = SportingApplication.getInstance().isSmartRed() ?
                new ArrayAdapter<String>(this, R.layout.activity_recarga_item_list_operadoras, R.id.text_item_list_operadoras, relatorios) :
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, relatorios);
        listViewRelatorios.setAdapter(adapter);
        if(SportingApplication.getInstance().isSmartRed()) {
            createMagoNavigation(new ConfigTooBar() {{
                title = "Relatório de extrato de vendas";
            }});
        }else{
            createNavigation();
        }
        // Both extras are required; without "dataConcessionarias", the cast yields null and
        // getConcessionarias throws NullPointerException.
        final Intent it = getIntent();
        usrLogado = (UsuarioRecarga) it.getSerializableExtra("dataUser");
        arrConcessionarias = ((DataWrapper)it.getSerializableExtra("dataConcessionarias")).getConcessionarias();

        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Navigation happens directly on the UI thread because no request is made here.
                String itemHit   = (String) listViewRelatorios.getItemAtPosition(position);
                if (position==0) {
                    Intent it = new Intent(SubRelEV.this, SubRelEVEDD.class);
                    it.putExtra("dataUser", usrLogado);
                    // The list is wrapped again in a DataWrapper, the same form in which this
                    // screen received it.
                    it.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    startActivity(it);
                }
                if (position==1) {
                    Intent it = new Intent(SubRelEV.this, SubRelEVEP.class);
                    it.putExtra("dataUser", usrLogado);
                    it.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    startActivity(it);
                }
            }
        });
    }

}
