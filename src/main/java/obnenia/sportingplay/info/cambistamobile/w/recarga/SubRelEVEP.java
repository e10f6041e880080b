/*
 * Presents two statement reports, by point or by operator, and opens the chosen one as HTML in
 * RelatorioWebView once a date range is known. A row tap stores the report type in tipoRel and
 * opens DatePickerFragmentToSubRelEVEP, which receives this activity. Nothing in this class
 * assigns the public dataIni and dataFim fields, so they must be filled before showRelatorio is
 * called. showRelatorio then runs relatorioPost on an AsyncTask worker thread. That method posts
 * the request, shows any error dialog through runOnUiThread, and on success starts the viewer. The
 * user and concession data come from the Intent that launched this screen.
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
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.DatePickerFragmentToSubRelEVEP;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubRelEVEP extends BaseRecargaActivity {

    private ListView listViewRelatorios;
    private List<Concessionaria> arrConcessionarias;
    private UsuarioRecarga usrLogado;
    private String relHTML;
    private int tipoRel;
    /**
     * Report type codes sent as intTipo: list row 0 maps to 9 and row 1 maps to 10.
     */
    private final static int EXTRATO_DO_DIA_EXTRATO_POR_PONTO = 9;
    private final static int EXTRATO_DO_DIA_EXTRATO_POR_OPERADOR = 10;

    /**
     * Start and end dates sent as strDataIni and strDataFim. They are concatenated into the body
     * as they stand, so a field that is still null is sent as the text null.
     */
    public String dataIni, dataFim;

    /**
     * Runs on the worker thread and reads tipoRel, usrLogado, dataIni and dataFim as they are at
     * call time. Every value is written as a JSON string, so tipoRel 10 becomes "intTipo":"10".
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
        // As the checks below read it, response[0] holds the HTTP status as text and response[1]
        // holds the body.
        final String[] response = WebService.post(HelperRecarga.getUrl() + "relatorios.svc/", strJson.toString());

        // Only the exact string 200 counts as success; any other status goes to the generic
        // connection error.
        if (response[0].equals("200")) {
            final JSONObject retornoObject;
            try {
                retornoObject = new JSONObject(response[1]);

                // The service flags a logical failure with isError true and puts its message in
                // strErrorMensage. A body without isError throws JSONException and lands in the
                // catch below.
                if(retornoObject.getBoolean("isError")) {
                    // Dialogs are built inside runOnUiThread because this code runs in
                    // doInBackground, off the UI thread.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new AlertDialog.Builder(SubRelEVEP.this)
                                        .setTitle("Erro")
                                        .setMessage(retornoObject.getString("strErrorMensage"))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            // The empty listener still lets Ok dismiss the dialog,
                                            // which the builder does for any positive button.
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Returning here skips the viewer, so relHTML keeps whatever the previous
                    // successful request stored.
                    return;
                }

                // A missing strHTML key also throws JSONException and produces the generic error
                // dialog instead of the viewer.
                relHTML = retornoObject.getString("strHTML");
            } catch (JSONException e) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SubRelEVEP.this)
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

        // Reached only on status 200 with isError false and strHTML present. The HTML goes to the
        // viewer as the dadoRel extra.
        Intent subMenu = new Intent(this, RelatorioWebView.class);
        subMenu.putExtra("dadoRel", relHTML);
        startActivity(subMenu);
    }

    /**
     * requestWindowFeature must run before super.onCreate and setContentView, because window
     * features cannot be requested once content has been added.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recarga_sub_rel_ev_ep);

        listViewRelatorios = (ListView) findViewById(R.id.list);

        String[] valores = new String[] { "Extrato por ponto", "Extrato por operador" };

        ArrayAdapter<String> arrayAdapter =null;
        // First paramenter - Context
        // Second parameter - Layout for the row
        // Third parameter - ID of the TextView to which the data is written
        // Forth - the Array of data
        if (SportingApplication.getInstance().isSmartRed()){
            // When isSmartRed is true, the branded row layout is used and the text goes into
            // text_item_list_operadoras. Otherwise the stock single-line row is used.
            arrayAdapter= new ArrayAdapter<String>(this, R.layout.activity_recarga_item_list_operadoras, R.id.text_item_list_operadoras, valores);
        }else
        {
            arrayAdapter= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, valores);
        }

        // Assign adapter to ListView
        listViewRelatorios.setAdapter(arrayAdapter);


        // The same flag chooses between the branded toolbar with this title and the default
        // navigation.
        if (SportingApplication.getInstance().isSmartRed()){
            createMagoNavigation(new ConfigTooBar() {{
                title = "Relatório de extrato período";
            }});
        }else{
            createNavigation();
        }

        Intent i = getIntent();
        // Both extras are required. If dataConcessionarias is absent, the cast yields null and the
        // getConcessionarias call throws NullPointerException.
        usrLogado = (UsuarioRecarga) i.getSerializableExtra("dataUser");
        arrConcessionarias = ((DataWrapper)i.getSerializableExtra("dataConcessionarias")).getConcessionarias();


        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String item = (String) parent.getItemAtPosition(position);

                // Positions follow the order of valores. tipoRel is set before the picker opens so
                // that relatorioPost later reads the matching code.
                if (position == 0) {
                    tipoRel = EXTRATO_DO_DIA_EXTRATO_POR_PONTO;
                }

                if (position == 1) {
                    tipoRel = EXTRATO_DO_DIA_EXTRATO_POR_OPERADOR;
                }

                // No request starts here; the report is fetched only when showRelatorio is invoked
                // after the dates are chosen.
                DatePickerFragmentToSubRelEVEP newFragment = new DatePickerFragmentToSubRelEVEP(SubRelEVEP.this, "Data Inicial", false);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }

        });
    }

    /**
     * Starts a new task on every call, since an AsyncTask instance can be executed only once.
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
