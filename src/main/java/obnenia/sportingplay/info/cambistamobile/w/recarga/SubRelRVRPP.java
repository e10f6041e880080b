/*
 * Offers a sales summary over a chosen period, by point or by operator, and shows the returned
 * HTML in RelatorioWebView. A row tap records the report type in tipoRel and opens
 * DatePickerFragmentToSubRelRVRPP, which receives this activity. Nothing in this class assigns the
 * public dataIni and dataFim fields, so they must be set before showRelatorio is called.
 * showRelatorio runs relatorioPost on an AsyncTask worker thread. That method posts the request,
 * reports failures in dialogs on the UI thread, and on success starts the viewer.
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
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.DatePickerFragmentToSubRelRVRPP;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubRelRVRPP extends BaseRecargaActivity {

    private ListView listViewRelatorios;
    private List<Concessionaria> arrConcessionarias;
    private UsuarioRecarga usrLogado;
    private String relHTML;
    private int tipoRel;
    /**
     * Report type codes sent as intTipo: list row 0 maps to 5 and row 1 maps to 6.
     */
    private final static int RESUMO_POR_PERIODO_VENDAS_POR_PONTO = 5;
    private final static int RESUMO_POR_PERIODO_VENDAS_POR_OPERADOR = 6;

    /**
     * Period bounds sent as strDataIni and strDataFim, concatenated as they stand; a field still
     * null is sent as the text null.
     */
    public String dataIni, dataFim;

    /**
     * Runs on the worker thread and reads tipoRel, usrLogado, dataIni and dataFim as they are at
     * call time. Every value becomes a JSON string, so tipoRel 5 is sent as "intTipo":"5".
     */
    private void relatorioPost(){
        final StringBuffer strJson = new StringBuffer()
                .append("{")
                .append("\"intTipo\":\"" + tipoRel + "\", ")
                .append("\"vchSerialTerminal\":\"" + HelperRecarga.getSerial(this) + "\", ")
                .append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\", ")
                .append("\"strPonto\":\"" + usrLogado.getVchCodigoPonto() + "\", ")
                .append("\"strCodigoOperador\":\"" + usrLogado.getVchLoginOperador() + "\", ")
                .append("\"strDataIni\":\"" + this.dataIni + "\", ")
                .append("\"strDataFim\":\"" + this.dataFim + "\" ")
                .append("}");

        WebService WebService = new WebService();
        // As read below, response[0] carries the HTTP status as text and response[1] the body.
        final String[] response = WebService.post(HelperRecarga.getUrl() + "relatorios.svc/", strJson.toString());

        // Any status other than the exact text 200 shows the generic connection error.
        if (response[0].equals("200")) {
            final JSONObject retornoObject;
            try {
                retornoObject = new JSONObject(response[1]);

                // The service marks a rejected request with isError true and a message in
                // strErrorMensage. A missing isError key throws and is handled by the catch below.
                if(retornoObject.getBoolean("isError")) {
                    // The dialog is created on the UI thread because this method runs in
                    // doInBackground.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new AlertDialog.Builder(SubRelRVRPP.this)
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

                    // Returning here skips the viewer, and relHTML keeps any value from an earlier
                    // successful request.
                    return;
                }

                // A missing strHTML key throws JSONException, which produces the generic error
                // dialog.
                relHTML = retornoObject.getString("strHTML");
            } catch (JSONException e) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SubRelRVRPP.this)
                                .setTitle("Erro")
                                .setMessage("Erro ao conectar com o servidor. Contate administrador.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                });

                return;
            }
        } else {
            showMessageDialog("Erro", "Erro ao conectar com o servidor. Contate administrador.");
            return;
        }

        // Reached only on status 200 with isError false and strHTML present. The HTML reaches the
        // viewer as the dadoRel extra.
        Intent subMenu = new Intent(this, RelatorioWebView.class);
        subMenu.putExtra("dadoRel", relHTML);
        startActivity(subMenu);
    }

    /**
     * requestWindowFeature has to run before super.onCreate and setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recarga_sub_rel_rv_rpp);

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
                title = "Relatório Resumo por período";
            }});
        }else{
            createNavigation();
        }

        Intent i = getIntent();
        usrLogado = (UsuarioRecarga) i.getSerializableExtra("dataUser");
        // Both extras are required. Without dataConcessionarias the cast yields null and
        // getConcessionarias throws.
        arrConcessionarias = ((DataWrapper)i.getSerializableExtra("dataConcessionarias")).getConcessionarias();

        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String item = (String) parent.getItemAtPosition(position);

                // Positions follow the order of valores. tipoRel is set before the picker opens so
                // that relatorioPost later sends the matching code.
                if (position == 0) {
                    tipoRel = RESUMO_POR_PERIODO_VENDAS_POR_PONTO;
                }

                if (position == 1) {
                    tipoRel = RESUMO_POR_PERIODO_VENDAS_POR_OPERADOR;
                }

                // The picker is shown with this activity and the title Data Inicial. No request
                // starts until showRelatorio is called.
                DatePickerFragmentToSubRelRVRPP newFragment = new DatePickerFragmentToSubRelRVRPP(SubRelRVRPP.this, "Data Inicial", false);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }

        });
    }

    /**
     * Creates a new task on each call, since an AsyncTask instance can be executed only once.
     */
    public void showRelatorio() {
        new LongOperation().execute();
    }

    /**
     * Moves the blocking post off the UI thread. It takes no parameters and returns an empty
     * string, which the empty onPostExecute ignores.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... vld) {
            relatorioPost();
            return "";
        }

        @Override
        protected void onPostExecute(String retorno) {
        }

    }
}
