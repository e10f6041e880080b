/*
 * Fetches the current day's partial sales report, by point or by operator, and shows the returned
 * HTML in RelatorioWebView. A row tap passes its position as text to an AsyncTask, and
 * doInBackground parses it back and calls relatorioPost. That method maps the position to a report
 * type and sends today's date as both start and end. Service errors and unreadable responses are
 * shown in dialogs posted to the UI thread, and only a successful response opens the viewer.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubRelRVPDD extends BaseRecargaActivity {

    private ListView listViewRelatorios;
    private List<Concessionaria> arrConcessionarias;
    private UsuarioRecarga usrLogado;
    private int tipoRel;
    /**
     * Report type codes sent as intTipo: list row 0 maps to 3 and row 1 maps to 4.
     */
    private final static int PARCIAL_DO_DIA_VENDAS_POR_PONTO = 3;
    private final static int PARCIAL_DO_DIA_VENDAS_POR_OPERADOR = 4;
    private String relHTML;

    /**
     * Carries the tapped position as its single String parameter. The returned string is always
     * empty, and onPostExecute does nothing with it.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... vld) {
            // parseInt reverses the String.valueOf in the click handler, so "1" becomes 1 again.
            return relatorioPost(Integer.parseInt(vld[0]));
        }

        @Override
        protected void onPostExecute(String retorno) {
        }

    }

    /**
     * Runs on the worker thread. Only positions 0 and 1 assign tipoRel, and with two rows no other
     * position occurs; otherwise the previous value would be sent. Each path returns an empty
     * string.
     */
    private String relatorioPost(int position) {
        final String item = (String) listViewRelatorios.getItemAtPosition(position);

        if (position == 0) {
            tipoRel = PARCIAL_DO_DIA_VENDAS_POR_PONTO;
        }

        if (position == 1) {
            tipoRel = PARCIAL_DO_DIA_VENDAS_POR_OPERADOR;
        }

        // Start and end are formatted from the same Calendar instance, so the range is the single
        // current day. The yyyy-MM-dd pattern zero-pads month and day.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // Every value is written as a JSON string, so position 1 produces "intTipo":"4".
        final StringBuffer strJson = new StringBuffer()
                .append("{")
                .append("\"intTipo\":\"" + tipoRel + "\", ")
                .append("\"vchSerialTerminal\":\"" + HelperRecarga.getSerial(this) + "\", ")
                .append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\", ")
                .append("\"strPonto\":\"" + usrLogado.getVchCodigoPonto() + "\", ")
                .append("\"strCodigoOperador\":\"" + usrLogado.getVchLoginOperador() + "\", ")
                .append("\"strDataIni\":\"" + df.format(c.getTime()) + "\", ")
                .append("\"strDataFim\":\"" + df.format(c.getTime()) + "\" ")
                .append("}");

        WebService WebService = new WebService();
        final String[] response = WebService.post(HelperRecarga.getUrl() + "relatorios.svc/", strJson.toString());

        // Only the exact status text 200 counts as success; any other status shows the generic
        // connection error and returns.
        if (response[0].equals("200")) {
            final JSONObject retornoObject;
            try {
                retornoObject = new JSONObject(response[1]);

                // isError true means the service rejected the request and put its message in
                // strErrorMensage. A missing isError key throws and goes to the catch below.
                if(retornoObject.getBoolean("isError")) {
                    // The dialog is built inside runOnUiThread because this code runs in
                    // doInBackground.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new AlertDialog.Builder(SubRelRVPDD.this)
                                        .setTitle("Erro")
                                        .setMessage(retornoObject.getString("strErrorMensage"))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Returning before the viewer code means no screen opens after a service
                    // error.
                    return "";
                }

                // A missing strHTML key throws JSONException and yields the generic error dialog
                // instead.
                relHTML = retornoObject.getString("strHTML");
            } catch (JSONException e) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SubRelRVPDD.this)
                                .setTitle("Erro")
                                .setMessage("Erro ao conectar com o servidor. Contate administrador.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                });

                return "";
            }
        } else {
            showMessageDialog("Erro", "Erro ao conectar com o servidor. Contate administrador.");
            return "";
        }

        // Reached only after status 200, isError false and a readable strHTML. The HTML goes to
        // the viewer as the dadoRel extra.
        Intent subMenu = new Intent(SubRelRVPDD.this, RelatorioWebView.class);
        subMenu.putExtra("dadoRel", relHTML);
        startActivity(subMenu);

        return "";
    }

    /**
     * requestWindowFeature must precede super.onCreate and setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recarga_sub_rel_rv_pdd);

        listViewRelatorios = (ListView) findViewById(R.id.list);

        String[] valores = new String[]{"Vendas por ponto", "Vendas por operador"};

        ArrayAdapter<String> arrayAdapter = null;

        // First paramenter - Context
        // Second parameter - Layout for the row
        // Third parameter - ID of the TextView to which the data is written
        // Forth - the Array of data
        if (SportingApplication.getInstance().isSmartRed()){
            // isSmartRed selects the branded row layout with its text view id; otherwise the stock
            // single-line row is used.
            arrayAdapter = new ArrayAdapter<String>(this, R.layout.activity_recarga_item_list_operadoras, R.id.text_item_list_operadoras, valores);
        }else{
            arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, valores);
        }

        // Assign adapter to ListView
        listViewRelatorios.setAdapter(arrayAdapter);

        if (SportingApplication.getInstance().isSmartRed()){
            createMagoNavigation(new ConfigTooBar() {{
                title = "Relatório Parcial do dia";
            }});
        }else{
            createNavigation();
        }

        Intent i = getIntent();
        usrLogado = (UsuarioRecarga) i.getSerializableExtra("dataUser");
        // Both extras must be present. A missing dataConcessionarias extra makes
        // getConcessionarias throw on the null cast result.
        arrConcessionarias = ((DataWrapper) i.getSerializableExtra("dataConcessionarias")).getConcessionarias();

        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The position is converted to text because the task's parameter type is String. A
                // new task is created per tap, since each AsyncTask runs only once.
                String pos = String.valueOf(position);
                new LongOperation().execute(pos);
            }

        });
    }
}
