/*
 * Lists a user's open bank slips fetched from the recharge web service and prints the one the
 * operator taps on a thermal printer. onCreate reads the logged-in user from the intent, wires the
 * list click and starts RecuperaBoletosOperation, which gets the open slip codes, fetches each
 * slip into lstBoletos, and then calls refreshList to attach a new BoletoAdapter. A tap stores the
 * chosen slip in dataModel and calls printBoleto. If the operator answers Sim to the
 * printed-correctly prompt, ConfirmaImpressaoOperation reports the slip to the service and drops
 * it from the list. The shared ProgressDialog field is opened and hidden from worker threads
 * through runOnUiThread, and a CLOSE_ALL broadcast finishes the activity.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import app.printer.PrinterManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Boleto extends BaseRecargaActivity {

    int REQUEST_CHECK_PRINTER = 1;
    int REQUEST_PRINT = 2;
    int REQUEST_BANK_SLIP = 3;


    /**
     * Slip the operator last tapped; printBoleto prints it and ConfirmaImpressaoOperation confirms
     * and removes it, so it must be set before either runs.
     */
    private obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto dataModel;

    private ListView listView;
    private ProgressDialog dialog;
    private ActivitiesBroadcastReceiver broadcastReceiver;

    /**
     * Replaced by each refreshList call; being static, it is shared across instances of this
     * activity.
     */
    private static BoletoAdapter adapter;
    private UsuarioRecarga usrLogado;
    /**
     * Slips backing the list, filled on a worker thread by RecuperaBoletosOperation; list click
     * positions index straight into it.
     */
    private ArrayList<obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto> lstBoletos;


    /**
     * Loads the chosen printer, connects and prints dataModel, then asks whether the slip came out
     * right; only Sim triggers the server confirmation, while Não just closes the prompt. A null
     * printer shows an error instead, an exception shows its message, and in every case the
     * finally block hides the progress dialog opened by the list click.
     */
    private void printBoleto() {
        try {
            PrinterManager thermal = new PrinterManager();

            if (thermal.loadPrinter() != null) {
                thermal.connect2();
                thermal.printBoleto(dataModel);

                new AlertDialog.Builder(Boleto.this, R.style.MyAlertDialogStyle)
                        .setTitle("Confirmação")
                        .setMessage("Aguarde a impressão do boleto.\nO Boleto foi impresso corretamente?")
                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The confirmation makes a network call, so it runs as a
                                // background task.
                                new ConfirmaImpressaoOperation().execute();
                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                showMessage("Error", "Impressora não selecionada.");
            }
        } catch (Exception e) {
            showMessage("Erro", e.getMessage());
        } finally {
            if (dialog != null)
                dialog.hide();
        }
    }

    /**
     * Shows a dialog whose Ok button only closes it; it must be called on the UI thread, which is
     * why the tasks wrap it in runOnUiThread.
     */
    private void showMessage(String titulo, String message) {
        new AlertDialog.Builder(this)
                .setTitle(titulo)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_lista_boletos);

        // The request bodies read the terminal serial, client code, operator login and point code
        // from this user; if the extra is missing, those reads throw inside the tasks' try blocks
        // and end in their error dialogs.
        usrLogado = (UsuarioRecarga) getIntent().getSerializableExtra("dataUser");

        listView = (ListView)findViewById(R.id.list_boletos);

        lstBoletos = new ArrayList<>();

        // Toolbar setup depends on the application flag: one branch sets a titled toolbar, the
        // other uses standard navigation with a back button.
        if(SportingApplication.getInstance().isSmartRed()){
            createMagoNavigation(new ConfigTooBar(){
                {
                    title = "Selecione o Boleto";
                }
            });
        }else {
            createNavigation();

            this.enableBackButton(true);
        }



        // Lets another screen close this one by broadcasting CLOSE_ALL; onDestroy unregisters it.
        broadcastReceiver = new ActivitiesBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOSE_ALL");
        registerReceiver(broadcastReceiver, intentFilter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into lstBoletos because the adapter is built over
                // that same list.
                dataModel = lstBoletos.get(position);

                // The click already arrives on the UI thread, so runOnUiThread runs this at once,
                // and the dialog is up before printBoleto starts; printBoleto's finally block
                // hides it.
                Boleto.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = ProgressDialog.show(Boleto.this, "", "Imprimindo boleto. Aguarde.", true);
                    }
                });

                printBoleto();
            }
        });

        // Loads the slips as soon as the screen is built.
        new RecuperaBoletosOperation().execute();
    }

    /**
     * Tells the service that dataModel was printed by posting the terminal serial, client code,
     * operator login and invoice code to confirmaboleto. A non-200 status or an isError reply
     * shows an error and returns false. On success the slip is removed and the list rebuilt, and
     * refreshList also dismisses the progress dialog. The task returns true whenever neither early
     * return is hit, which includes after an exception.
     */
    private class ConfirmaImpressaoOperation extends AsyncTask<String, Void, Boolean> {
        public ConfirmaImpressaoOperation() { }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Boleto.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = ProgressDialog.show(Boleto.this, "", "Buscando Boletos...", true);
                    }
                });

                JSONObject jsonPost = new JSONObject();
                jsonPost.put("vchSerialTerminal", usrLogado.getCelImei());
                jsonPost.put("intCodigoCliente", usrLogado.getIntCodigoCliente());
                jsonPost.put("vchLoginOperador", usrLogado.getVchLoginOperador());
                jsonPost.put("intCodigoFatura", dataModel.intCodigoFatura);

                WebService post = new WebService();
                // Going by these checks, result[0] holds the HTTP status as text and result[1] the
                // response body.
                String[] result = post.post(HelperRecarga.getUrl() +"Parametros.svc/confirmaboleto", jsonPost.toString());

                if(!result[0].equals("200")){
                    Boleto.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.hide();
                            showMessage("Erro", "Falha ao confirmar impressão. Tente novamente.");
                        }
                    });

                    return false;
                }

                JSONObject jsonBolRecebidos = new JSONObject(result[1]);

                // The service can answer 200 and still flag a failure in the body; strErrorMensage
                // then carries the text to show.
                if(jsonBolRecebidos.getBoolean("isError")){
                    Boleto.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.hide();
                        }
                    });

                    final String erro = jsonBolRecebidos.getString("strErrorMensage");
                    // dialogs can only be shown from the UI thread
                    Boleto.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("Erro", erro);
                        }
                    });

                    return false;
                }

                // remove(Object) matches by equals, so it finds the instance that was taken from
                // this list on tap.
                lstBoletos.remove(dataModel);
                refreshList();
            } catch (Exception e) {
                Boleto.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.hide();
                    }
                });

                Boleto.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("Erro", "Falha ao confirmar impressão do boleto.");
                    }
                });
            }

            return true;
        }

        protected void onPostExecute(boolean result) {
        }
    }

    /**
     * Fetches open slips in two stages: boletosemaberto returns an array of invoice codes, and
     * then each code is posted to boleto and its reply mapped onto a new model. For example, three
     * codes lead to three more requests; if the second answers non-200, an error is shown, and
     * only the first and third slips are added. A non-200 status or an isError answer on the first
     * request stops before the list is touched.
     */
    private class RecuperaBoletosOperation extends AsyncTask<String, Void, Boolean> {
        public RecuperaBoletosOperation() { }

        @Override
        protected Boolean doInBackground(String... params) {
            Boleto.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = ProgressDialog.show(Boleto.this, "", "Buscando Boletos...", true);
                }
            });

            try {
                JSONObject jsonPost = new JSONObject();
                jsonPost.put("vchSerialTerminal", usrLogado.getCelImei());
                jsonPost.put("intCodigoCliente", usrLogado.getIntCodigoCliente());
                jsonPost.put("vchCodigoPonto", usrLogado.getVchCodigoPonto());

                WebService post = new WebService();
                String[] result = post.post(HelperRecarga.getUrl() +"Parametros.svc/boletosemaberto", jsonPost.toString());

                if(result[0].equals("200")) {
                    JSONObject jsonBolRecebidos = new JSONObject(result[1]);

                    if(jsonBolRecebidos.getBoolean("isError")){
                        Boleto.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.hide();
                            }
                        });

                        final String erro = jsonBolRecebidos.getString("strErrorMensage");
                        // dialogs can only be shown from the UI thread
                        Boleto.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessage("Erro", erro);
                            }
                        });

                        return false;
                    }

                    // The array holds plain integers, which are read with getInt.
                    JSONArray arrBoletos = jsonBolRecebidos.getJSONArray("arrBoletos");

                    int qtdbol = arrBoletos.length();
                    int[] idBoletos = new int[qtdbol];

                    for(int i = 0; i < arrBoletos.length(); i++){
                        idBoletos[i] = arrBoletos.getInt(i);
                    }


                    // A single request object is reused; each pass overwrites intCodigoFatura, and
                    // the other two keys are sent unchanged.
                    JSONObject jsonPostBol = new JSONObject();
                    jsonPostBol.put("vchSerialTerminal", usrLogado.getCelImei());
                    jsonPostBol.put("intCodigoCliente", usrLogado.getIntCodigoCliente());

                    // Cleared only after the code request succeeded, so a failed first request
                    // leaves the list as it was.
                    lstBoletos.clear();

                    for(int i = 0; i < qtdbol; i++) {
                        jsonPostBol.put("intCodigoFatura", idBoletos[i]);

                        WebService postBol = new WebService();
                        String[] resultBol = postBol.post(HelperRecarga.getUrl() + "Parametros.svc/boleto", jsonPostBol.toString());

                        if (resultBol[0].equals("200")) {
                            JSONObject jsonBolReturn = new JSONObject(resultBol[1]);

                            // Every field is read with getString or getInt, which throw on a
                            // missing key; the throw lands in the catch below, abandons the
                            // remaining slips and skips refreshList.
                            obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto dataBolModel = new obnenia.sportingplay.info.cambistamobile.w.recarga.model.Boleto();

                            dataBolModel.cabecalho.setNomeBanco(jsonBolReturn.getString("vchNomeBanco"));
                            // getString also turns numeric JSON values into text, so codes and
                            // amounts are stored as strings.
                            dataBolModel.cabecalho.setCodBanco(jsonBolReturn.getString("intCodigoBanco"));
                            dataBolModel.cabecalho.setLinhaDigitavel(jsonBolReturn.getString("vchNumeroIPTE"));

                            dataBolModel.parte1.setAceite(jsonBolReturn.getString("chrAceite"));
                            dataBolModel.parte1.setBeneficiario(jsonBolReturn.getString("vchNomeCliente"));
                            dataBolModel.parte1.setCarteira(jsonBolReturn.getString("vchCodigoCarteira"));
                            dataBolModel.parte1.setCnpj(jsonBolReturn.getString("vchCNPJ"));
                            dataBolModel.parte1.setDataEmissao(jsonBolReturn.getString("vchDataDocumento"));
                            dataBolModel.parte1.setEspDoc(jsonBolReturn.getString("vchEspecie"));
                            dataBolModel.parte1.setEspecie(jsonBolReturn.getString("vchMoeda"));
                            dataBolModel.parte1.setInstrucoesLinha1(jsonBolReturn.getString("vchObservacao1"));
                            dataBolModel.parte1.setInstrucoesLinha2(jsonBolReturn.getString("vchObservacao2"));

                            dataBolModel.parte1.setLocalPagamento(jsonBolReturn.getString("vchLocalPagamento"));
                            dataBolModel.parte1.setNumDoc(jsonBolReturn.getString("vchNossoNumero"));
                            dataBolModel.parte1.setPagador(jsonBolReturn.getString("vchNomeSacado"));
                            dataBolModel.parte1.setSacador(jsonBolReturn.getString("vchNomeCedente"));

                            dataBolModel.parte2.setAgConta(jsonBolReturn.getString("vchCodigoCedente"));
                            dataBolModel.parte2.setDesc(jsonBolReturn.getString("numDeducoes"));
                            dataBolModel.parte2.setMulta(jsonBolReturn.getString("numValorMulta"));
                            dataBolModel.parte2.setOutrosAcresc(jsonBolReturn.getString("numOutrosAcrescimos"));
                            dataBolModel.parte2.setValorDoc(jsonBolReturn.getString("numValorTitulo"));
                            dataBolModel.parte2.setVencimento(jsonBolReturn.getString("vchDataVencimento"));

                            dataBolModel.valorCodigoBarras = jsonBolReturn.getString("vchNumeroCodigoBarra");
                            dataBolModel.intCodigoFatura = jsonBolReturn.getInt("intCodigoFatura");

                            lstBoletos.add(dataBolModel);
                        }
                        else{
                            Boleto.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hide();
                                }
                            });

                            Boleto.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessage("Erro", "Falha ao imprimir boleto");
                                }
                            });
                        }
                    }

                    // Called even when some slip requests failed, so the list shows the slips that
                    // did load.
                    refreshList();
                }
                else{
                    Boleto.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.hide();
                            showMessage("Erro", "Falha ao buscar boletos");
                        }
                    });
                }
            }
            catch (Exception e){
                Boleto.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.hide();
                    }
                });

                Boleto.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("Erro", "Falha ao buscar boletos");
                    }
                });
            }

            return true;
        }

        protected void onPostExecute(boolean result) {

        }
    }

    /**
     * Finishes the activity on any broadcast it receives, but it is registered only for CLOSE_ALL.
     */
    private class ActivitiesBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Builds a new adapter over lstBoletos and attaches it on the UI thread, then dismisses the
     * progress dialog if it is still showing. It is called from worker threads, so the view work
     * is posted to the UI thread.
     */
    protected void refreshList(){
        adapter= new BoletoAdapter(lstBoletos, getApplicationContext());

        Boleto.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);

                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
