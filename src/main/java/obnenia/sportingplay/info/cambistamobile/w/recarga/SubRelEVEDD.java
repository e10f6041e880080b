/*
 * Requests today's sales statement, either by point or by operator, and shows it. A tap starts
 * LongOperation, whose worker thread calls relatorioPost with the list position. That method posts
 * a JSON body to relatorios.svc with today's date as both start and end, then opens
 * RelatorioWebView with the returned HTML. Server or parse errors appear in dialogs on the UI
 * thread, and the screen stays on the list.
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

public class SubRelEVEDD extends BaseRecargaActivity {

    /**
     * Holds the HTML from the last successful request, passed to the viewer as "dadoRel".
     */
    private String relHTML;
    private ListView listViewRelatorios;

    private UsuarioRecarga usrLogado;
    private List<Concessionaria> arrConcessionarias;

    private int tipoRel;

    /**
     * The report codes sent as intTipo: 7 for list position 0 and 8 for position 1.
     */
    private static int EXTRATO_DO_DIA_EXTRATO_POR_PONTO = 7;
    private static int EXTRATO_DO_DIA_EXTRATO_POR_OPERADOR = 8;

    /**
     * Carries the list position as a String; the result is unused, and dialogs are posted from
     * relatorioPost through runOnUiThread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            int xpto = Integer.parseInt(params[0]);
            return relatorioPost(xpto);
        }

        @Override
        protected void onPostExecute(String result) {

        }


    }

    /**
     * Runs on the worker thread and returns "" on every path. Errors end the method before the
     * viewer is launched.
     */
    private String relatorioPost (int position) {

        String itemHit   = (String) listViewRelatorios.getItemAtPosition(position);


        // The list has only two items, so tipoRel is always one of the two codes by the time the
        // request is built.
        if (position==0) {
            tipoRel = EXTRATO_DO_DIA_EXTRATO_POR_PONTO; // Relat. de extrato por ponto
        }

        if (position==1) {
            tipoRel = EXTRATO_DO_DIA_EXTRATO_POR_OPERADOR; // Relat. de extrato por operador;
        }

        StringBuffer strSB = new  StringBuffer();

        // A single Calendar reading is formatted twice, so strDataIni and strDataFim are the same
        // yyyy-MM-dd date in the device's default time zone.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        strSB.append("{");
        strSB.append("\"intTipo\":\"" + tipoRel + "\", ");
        strSB.append("\"vchSerialTerminal\":\"" + HelperRecarga.getSerial(this) + "\", ");
        strSB.append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\", ");
        strSB.append("\"strPonto\":\"" + usrLogado.getVchCodigoPonto() + "\", ");
        strSB.append("\"strCodigoOperador\":\"" + usrLogado.getVchLoginOperador() + "\", ");
        strSB.append("\"strDataIni\":\"" + sdf.format(cal.getTime()) + "\", ");
        strSB.append("\"strDataFim\":\"" + sdf.format(cal.getTime()) + "\" ");
        strSB.append("}");

        // The response array holds the status text in [0] and the body in [1]; only "200" is
        // treated as success.
        String[] response = new WebService().post(HelperRecarga.getUrl() + "relatorios.svc/",strSB.toString());
        if(response[0].equals("200")==true){
            try {
                final JSONObject retornoObject = new JSONObject(response[1]);
                // A server-side error shows strErrorMensage; the OK button only closes the dialog,
                // because this screen shows no loader.
                if(retornoObject.getBoolean("isError")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new AlertDialog.Builder(SubRelEVEDD.this)
                                        .setTitle("Erro")
                                        .setMessage(retornoObject.getString("strErrorMensage"))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {}
                                        }).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    return "";
                }
                // A missing strHTML throws JSONException and takes the generic error path below.
                relHTML = retornoObject.getString("strHTML");
            } catch (JSONException e) {
                // Reached when the body cannot be parsed or lacks isError or strHTML.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SubRelEVEDD.this)
                                .setTitle("Erro")
                                .setMessage("Erro ao conectar com o servidor. Contate administrador.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {}
                                }).show();
                    }
                });
                return "";
            }
        } else {
            // Any status other than "200" shows the generic connection error.
            showMessageDialog("Erro", "Erro ao conectar com o servidor. Contate administrador.");
            return "";
        }
        // Only "dadoRel" is passed to the viewer; no "tipoRel" extra is set here.
        Intent it = new Intent(SubRelEVEDD.this,RelatorioWebView.class);
        it.putExtra("dadoRel", relHTML);
        startActivity(it);

        return "";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar must be removed before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_sub_rel_ev_edd);

        listViewRelatorios = (ListView) findViewById(R.id.list);
        // The label order maps to the codes 7 and 8 chosen in relatorioPost.
        String[] relatorios = {"Extrato por ponto", "Extrato por operador"};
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
        // The user is required for the request fields, and a missing "dataConcessionarias" makes
        // getConcessionarias throw NullPointerException.
        final Intent it = getIntent();
        usrLogado = (UsuarioRecarga) it.getSerializableExtra("dataUser");
        arrConcessionarias = ((DataWrapper)it.getSerializableExtra("dataConcessionarias")).getConcessionarias();

        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {


                // The position is passed as a String to match LongOperation's parameter type, and
                // doInBackground parses it back to an int.
                String xpto = String.valueOf(position);
                new LongOperation().execute(xpto);


            }
        });
    }

}
