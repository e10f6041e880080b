/*
 * Lists four report choices and, on a tap, handles the chosen one on a worker thread through an
 * AsyncTask. Item 0 only opens a date picker. The public showRelatorio then runs the dated request
 * in a second task and reads tipoRel and dateDigitada, which must already be set. Item 1 posts an
 * undated request at once. A successful request of either kind passes the returned HTML to
 * RelatorioWebView, and items 2 and 3 forward the user and the concession list to sub-report
 * screens. A "CLOSE_ALL" broadcast finishes the screen; its receiver is registered in onCreate and
 * released in onDestroy.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.betting3.ImpressoraHelper;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.DatePickerFragmentToRelatorios;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Relatorios extends BaseRecargaActivity {

    /**
     * HTML of the last report the server returned; both request paths write it and both pass it to
     * the viewer as "dadoRel".
     */
    private String relHTML;
    private ActivitiesBroadcastReceiver receiver;
    private ListView listViewRelatorios;

    private UsuarioRecarga usrLogado;
    private List<Concessionaria> arrConcessionarias;

    /**
     * Report type sent as intTipo, set in relatorioClick (1 for the dated report, 2 for last
     * transactions) and read by the switch in showRelatorioLongOperation, so it must be 1 before
     * showRelatorio runs or no dated request is sent.
     */
    private int tipoRel;
    /**
     * Public so it can be set from outside this class; it is sent as sdtData exactly as written,
     * so its format is up to whoever sets it.
     */
    public String dateDigitada;

    /**
     * Passed to showLoader_HideContainer with false before a request starts and with true once it
     * ends or fails.
     */
    private ProgressBar progressBar = null;
    private LinearLayout container = null;

    /**
     * Runs inside LongOperation.doInBackground, off the UI thread, so dialogs are posted through
     * runOnUiThread. Each position triggers exactly one branch; every path returns "", which
     * nothing reads.
     */
    private String relatorioClick (int position) {

        String itemHit   = (String) listViewRelatorios.getItemAtPosition(position);

        
        // No request here; the dated report is sent later by showRelatorio after a date is chosen.
        if (position==0) {
            tipoRel = 1; // Relat. de cobrança
            DatePickerFragmentToRelatorios newFragment = new DatePickerFragmentToRelatorios(Relatorios.this, "Data para relatório de cobrança");
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }

        if (position==1) {

            // The loader is shown before the blocking post and is hidden again on every exit
            // below, directly or from a dialog button.
            showLoader_HideContainer(false,progressBar,container);

            tipoRel = 2; // Relat. ultimas transações.
            StringBuffer strSB = new  StringBuffer();

            strSB.append("{");
            strSB.append("\"intTipo\":\"" + tipoRel + "\", ");
            strSB.append("\"vchSerialTerminal\":\"" + HelperRecarga.getSerial(Relatorios.this) + "\", ");
            strSB.append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\", ");
            strSB.append("\"strPonto\":\"" + usrLogado.getVchCodigoPonto() + "\", ");
            strSB.append("\"strCodigoOperador\":\"" + usrLogado.getVchLoginOperador() + "\" ");
            strSB.append("}");

            // post returns a String array: [0] is the HTTP status as text and [1] is the body;
            // only "200" counts as success.
            String[] response = new WebService().post(HelperRecarga.getUrl() + "relatorios.svc/",strSB.toString());
            if(response[0].equals("200")==true){
                try {
                    final JSONObject retornoObject = new JSONObject(response[1]);
                    // When the server reports an error, its strErrorMensage is shown, and the OK
                    // button restores the list.
                    if(retornoObject.getBoolean("isError")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new AlertDialog.Builder(Relatorios.this)
                                            .setTitle("Erro")
                                            .setMessage(retornoObject.getString("strErrorMensage"))
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showLoader_HideContainer(true,progressBar,container);
                                                }
                                            }).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Returning here skips the viewer launch; the loader stays until the
                        // dialog is dismissed.
                        return "";
                    }
                    // A missing strHTML key throws JSONException and is handled below like a body
                    // that cannot be parsed.
                    relHTML = retornoObject.getString("strHTML");
                } catch (JSONException e) {
                    // Reached when the body is not valid JSON or lacks isError or strHTML; a
                    // generic connection error is shown instead.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(Relatorios.this)
                                    .setTitle("Erro")
                                    .setMessage("Erro ao conectar com o servidor. Contate administrador.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showLoader_HideContainer(true,progressBar,container);
                                        }
                                    }).show();
                        }
                    });
                    return "";
                }
            } else {
                // A status other than "200", for example "500", shows the message and restores the
                // list without a JSON parse.
                showMessageDialog("Erro", "Erro ao conectar com o servidor. Contate administrador.");
                showLoader_HideContainer(true,progressBar,container);
                return "";
            }
            // The extra "tipoRel" is "01" here and in showRelatorioLongOperation, whatever the
            // report type.
            Intent it = new Intent(Relatorios.this,RelatorioWebView.class);
            it.putExtra("tipoRel", "01");
            it.putExtra("dadoRel", relHTML);
            startActivity(it);

            showLoader_HideContainer(true,progressBar,container);
        }

        // Positions 2 and 3 make no request; they hand the user and the concession list, wrapped
        // in a DataWrapper, to the next screen.
        if (position==2) {
            Intent it = new Intent(Relatorios.this,SubRelRV.class);
            it.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
            it.putExtra("dataUser", usrLogado);
            startActivity(it);
        }

        if (position==3) {
            Intent it = new Intent(Relatorios.this,SubRelEV.class);
            it.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
            it.putExtra("dataUser", usrLogado);
            startActivity(it);
        }

        return "";
    }

    /**
     * Runs in LongOperationFragmentRetorno.doInBackground. Only type 1 sends a request; its error
     * paths return early, and its success falls through to the shared viewer launch.
     */
    private void showRelatorioLongOperation() {
        showLoader_HideContainer(false, progressBar, container);
        switch (tipoRel) {
            case 1:
                StringBuffer strSB = new StringBuffer();
                strSB.append("{");
                strSB.append("\"intTipo\":\"" + tipoRel + "\", ");
                strSB.append("\"vchSerialTerminal\":\"" + HelperRecarga.getSerial(Relatorios.this) + "\", ");
                strSB.append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\", ");
                strSB.append("\"strPonto\":\"" + usrLogado.getVchCodigoPonto() + "\", ");
                strSB.append("\"strCodigoOperador\":\"" + usrLogado.getVchLoginOperador() + "\", ");
                // Apart from intTipo, sdtData is the only field that differs from the
                // last-transactions request.
                strSB.append("\"sdtData\":\"" + dateDigitada + "\" ");
                strSB.append("}");

                String[] response = new WebService().post(HelperRecarga.getUrl() + "relatorios.svc/", strSB.toString());
                if (response[0].equals("200") == true) {
                    try {
                        final JSONObject retornoObject = new JSONObject(response[1]);
                        if (retornoObject.getBoolean("isError")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new AlertDialog.Builder(Relatorios.this)
                                                .setTitle("Erro")
                                                .setMessage(retornoObject.getString("strErrorMensage"))
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        showLoader_HideContainer(true, progressBar, container);
                                                    }
                                                }).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Skips the viewer; the list returns when the dialog's OK is pressed.
                            return;
                        }
                        relHTML = retornoObject.getString("strHTML");
                    } catch (JSONException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(Relatorios.this)
                                        .setTitle("Erro")
                                        .setMessage("Erro ao conectar com o servidor. Contate administrador.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showLoader_HideContainer(true, progressBar, container);
                                            }
                                        }).show();
                            }
                        });
                        return;
                    }
                } else {
                    showMessageDialog("Erro", "Erro ao conectar com o servidor. Contate administrador.");
                    showLoader_HideContainer(true, progressBar, container);
                    return;
                }
                // Success leaves the switch and reaches the viewer launch with the new relHTML.
                break;
            // Types 2 to 4 and any other value only print a line and send no request, so the
            // viewer below opens with whatever relHTML holds from an earlier report, or null.
            case 2:
                System.out.println("Segunda-feira");
                break;
            case 3:
                System.out.println("Terça-feira");
                break;
            case 4:
                System.out.println("Quarta-feira");
                break;
            default:
                System.out.println("Este não é um dia válido!");
        }


        Intent it = new Intent(Relatorios.this, RelatorioWebView.class);
        it.putExtra("tipoRel", "01");
        it.putExtra("dadoRel", relHTML);
        startActivity(it);

        showLoader_HideContainer(true, progressBar, container);
    }

    /**
     * Carries the list position as a String, which doInBackground parses back to an int;
     * onPostExecute is empty because the UI work is posted from relatorioClick itself.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The argument always comes from String.valueOf(position) in the click listener, so
            // parsing it does not fail.
            int xpto = Integer.parseInt(params[0]);
            return relatorioClick(xpto);
        }

        @Override
        protected void onPostExecute(String result) {

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_relatorios);


        listViewRelatorios = (ListView) findViewById(R.id.list);
        // The label order fixes the positions 0 to 3 that relatorioClick branches on.
        String[] relatorios = {"Relatório de cobrança", "Relatório de últimas transações", "Relatório de resumo de vendas", "Relatório de extrato de vendas"};
        // isSmartRed selects both the row layout (a custom item layout or the platform
        // simple_list_item_1) and, below, which navigation is built.
        final ArrayAdapter adapter = SportingApplication.getInstance().isSmartRed() ?
                new ArrayAdapter<String>(this, R.layout.activity_recarga_item_list_operadoras, R.id.text_item_list_operadoras, relatorios) :
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, relatorios);

        listViewRelatorios.setAdapter(adapter);

        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBarRelatorioRecarga);
        this.container = (LinearLayout)this.findViewById(R.id.containerRelatorioRecarga);

        if(SportingApplication.getInstance().isSmartRed()){
            createMagoNavigation(new ConfigTooBar(){{
                title = "Recarga - Relatórios disponíveis";
            }});
        }else{
            createNavigation();
        }
        // Any broadcast with action "CLOSE_ALL" finishes this screen; the receiver is unregistered
        // in onDestroy.
        receiver = new ActivitiesBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOSE_ALL");
        this.registerReceiver(receiver,intentFilter);

        final Intent it = getIntent();
        // Both extras are required: without "dataConcessionarias", the cast yields null and
        // getConcessionarias throws NullPointerException.
        usrLogado = (UsuarioRecarga) it.getSerializableExtra("dataUser");
        arrConcessionarias = ((DataWrapper)it.getSerializableExtra("dataConcessionarias")).getConcessionarias();

        listViewRelatorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {


                // The position is passed as a String because LongOperation takes String
                // parameters.
                String xpto = String.valueOf(position);
                new LongOperation().execute(xpto);

            }
        });

        // Only a warning; the reports stay available without a printer.
        if (!ImpressoraHelper.permiteRecurso()) {
            Toast.makeText(this, "Impressora não selecionada.", Toast.LENGTH_LONG).show();
        }
    }

    private class ActivitiesBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; receiving the action is enough to finish.
            System.out.println("Fechou ListaOperadoras!!!");
            finish();
        }
    }

    /**
     * Starts the dated report on a worker thread; tipoRel and dateDigitada must already hold the
     * type and the date.
     */
    public void showRelatorio() {
        new LongOperationFragmentRetorno().execute();
    }

    /**
     * Takes no parameters and ignores its result; it exists only to run showRelatorioLongOperation
     * off the UI thread.
     */
    private class LongOperationFragmentRetorno extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            showRelatorioLongOperation();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
