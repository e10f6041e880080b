/*
 * Lists the recharge concessions and opens InitCompra for the one tapped. The list comes from the
 * DataWrapper extra; when it is empty, HelperRecarga.getOperadoras(this, usrLogado) supplies it
 * instead. Each tap sends the flow, the user, the list and the tapped position. A "CLOSE_ALL"
 * receiver finishes the screen and is unregistered in onDestroy.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.util.List;

public class ListaOperadoras extends BaseRecargaActivity {

	private UsuarioRecarga usrLogado;
	private List<Concessionaria> arrConcessionarias; 
	private ActivitiesBroadcastReceiver broadcastReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recarga_lista_operadoras);
		
		Intent it = this.getIntent();
		usrLogado = (UsuarioRecarga)it.getSerializableExtra("dataUser");
		arrConcessionarias = ((DataWrapper)it.getSerializableExtra("dataConcessionarias")).getConcessionarias();
		
		// When DashBoard passed an empty list, it is replaced here, and the replacement is what
		// InitCompra later receives.
		if(arrConcessionarias.size() == 0) {
			arrConcessionarias = HelperRecarga.getOperadoras(this, usrLogado);
		}
		
		this.broadcastReceiver = new ActivitiesBroadcastReceiver();
		
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("CLOSE_ALL"); //$NON-NLS-1$
		this.registerReceiver(this.broadcastReceiver, intentfilter);

		// ArrayAdapter writes each Concessionaria's toString() into text_item_list_operadoras.
		ArrayAdapter<Concessionaria> adapter = new ArrayAdapter<>(this,
				 R.layout.activity_recarga_item_list_operadoras,
				 R.id.text_item_list_operadoras, arrConcessionarias);
		
		ListView list = (ListView) findViewById(R.id.list_concessionarias);
		list.setAdapter(adapter);

		if(SportingApplication.getInstance().isSmartRed()) {
			createMagoNavigation(new ConfigTooBar() {{
				title = "Recarga";
			}});
		}else{
			createNavigation();
		}

		list.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(this, InitCompra.class);

			// Any tnyFluxo other than FLUXO_SKY maps to FLUXO_NORMAL, so InitCompra receives only
			// these two values.
			if(arrConcessionarias.get(position).getTnyFluxo() != HelperRecarga.FLUXO_SKY)
				intent.putExtra("fluxo", HelperRecarga.FLUXO_NORMAL);
			else
				intent.putExtra("fluxo", HelperRecarga.FLUXO_SKY);

			intent.putExtra("dataUser", usrLogado);
			intent.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
			// The adapter is backed by this same list, so the clicked position is also the index
			// InitCompra uses in arrConcessionarias.
			intent.putExtra("indexConcessionaria", position);
			startActivity(intent);
		});
	}
	
	private class ActivitiesBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
