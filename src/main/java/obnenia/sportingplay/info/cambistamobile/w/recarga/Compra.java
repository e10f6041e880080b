/*
 * Confirms and submits a prepaid phone or SKY top-up, then produces its receipt. onCreate reads
 * the earlier screen's values from the intent and resolves the operator from the typed DDD, or
 * takes the first operator in the SKY flow. Before the request runs, the user must re-enter the
 * data and give the operator password. LongOperation runs sendRecarga off the UI thread, and
 * sendRecarga returns one delimited string; onPostExecute splits it, builds the receipt text and
 * starts ConfirmacaoOperation. Tapping OK on the result dialog passes the receipt to SendPrinter,
 * which parses it into print lines and prints or shares it. The fields operadoraEncontrada,
 * produtoSelecionado, usrLogado and valAternativo carry the choices between these steps.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.printer.BasePrinter;
import api.ApiClient;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Operadora;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Produto;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.ComprovanteRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.ReimpressaoRecargaHelper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Compra extends BaseRecargaActivity  {

    /**
     * Concessionarias taken from the intent's DataWrapper, indexed by
     * indexConcessionariaSelecionada.
     */
    private List<Concessionaria> arrConcessionarias;
    /**
     * Stays null until a DDD matches an operator or the SKY flow takes the first one; sendRecarga
     * and both receipt builders dereference it.
     */
    private Operadora operadoraEncontrada = null;
    /**
     * Set by the spinner listener in setOperadora and used by sendRecarga whenever the custom
     * value is not used.
     */
    private Produto produtoSelecionado;
    /**
     * Comes from the intent first; sendRecarga replaces it with HelperRecarga.getUsuarioRecarga()
     * before building the request.
     */
    private UsuarioRecarga usrLogado;
    /**
     * Either HelperRecarga.FLUXO_NORMAL or FLUXO_SKY; it selects the visible fields, the
     * validation and the receipt layout.
     */
    private int fluxo;
    /**
     * Set to true by setOperadora when the operator has a positive minimum and maximum;
     * sendRecarga then takes the amount from the custom value field.
     */
    private Boolean valAternativo = false;
    /**
     * These three values came from the previous screen, and the finish button only proceeds when
     * the re-typed fields match them exactly, ignoring case.
     */
    private String numeroCelDigitado = "";
    private String dddCelDigitado = "";
    private String codAssinanteDigitado = "";
    /**
     * Falls back to -1 when the intent has no such extra.
     */
    private int indexConcessionariaSelecionada;
    private ProgressDialog dialog;
    /**
     * Last text the currency watcher wrote itself, so the onTextChanged caused by its own setText
     * is ignored.
     */
    private String current = "";
    private ActivitiesBroadcastReceiver broadcastReceiver;

    String LAUNCHER_PACKAGE = "wLauncher.wLauncher";
    String LAUNCHER_PRINTER_ACTIVITY = "wlauncher.wlauncher.printeractivity";
    String CHECK_PRINTER = "checkprinter";
    String PRINT_TEXT = "printtext";
    int REQUEST_CHECK_PRINTER = 1;
    int REQUEST_PRINT = 2;



    /**
     * The message is a list of records separated by '#', each with three '|' fields: print mode
     * number, text, and "1" for centered. For example, "0|COMPROVANTE|1#" becomes a line in mode 0
     * with the text COMPROVANTE, centered. The parsed lines are handed to printComprovante through
     * the callback of ReceiptPrinter.selectPrintMode.
     */
    private void SendPrinter(final String mensagem)
    {

        try {
            // The raw text is persisted for reprinting before any parsing, so it is stored even
            // when a malformed record later throws.
            ReimpressaoRecargaHelper.persisteImpressao("", 0, "", "", mensagem);

            List<LinhaImpressao> arrLinhasImpressao = new LinkedList<>();
            for (String linha : mensagem.split("#")) {
                // Empty segments, such as the one between two consecutive '#', produce no print
                // line.
                if (!linha.equals("")) {
                    // A segment with fewer than three fields throws
                    // ArrayIndexOutOfBoundsException, which the outer catch turns into an error
                    // dialog.
                    String[] attrs = linha.split("\\|");
                    LinhaImpressao obj = new LinhaImpressao();
                    obj.setTipoImpresao(BasePrinter.PrintMode.fromInt(Integer.valueOf(attrs[0])));
                    obj.setLinha(attrs[1]);
                    obj.setCentralizado(attrs[2].equals("1"));
                    obj.setConfiguracaoColunas("");
                    arrLinhasImpressao.add(obj);
                }
            }

            try {
                // Exceptions thrown inside the callback are only printed; the catch below covers
                // failures raised by selectPrintMode itself.
                ReceiptPrinter.selectPrintMode(this, () -> {
                    try {
                        printComprovante(arrLinhasImpressao);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }, null);
            } catch (Exception e) {
                showMessage("Erro", "Falha ao efetuar a impresão do recibo.");
            }

        } catch (Exception error) {
            showMessage("Erro", error.getMessage());
        }
    }





    /**
     * Delegates with a null PIN, so the receipt gets no PIN line.
     */
    private StringBuilder comprovanteRecarga(JSONObject retorno, String nsu) throws ParseException, JSONException {
        return comprovanteRecarga(retorno,nsu,null);
    }

    /**
     * Uses the same line format as SendPrinter. The date comes from sdtDataHora in the given JSON,
     * and the subscriber code comes from the value typed on the earlier screen. A date that does
     * not match the pattern throws ParseException, and a missing required key throws
     * JSONException; the caller reports both as a print failure.
     */
    private StringBuilder comprovanteSKY(JSONObject retorno, String nsu) throws ParseException, JSONException {
        StringBuilder retornoImpressao = new StringBuilder();
        retornoImpressao.append("0|COMPROVANTE|1#");
        retornoImpressao.append("0|" + usrLogado.getVchNomeCliente() + "|1#");
        retornoImpressao.append("8| |0#");
        // "kk" is the 1–24 hour field, matching the format sendRecarga uses to write sdtDataHora.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date dataTransacao = dt.parse(retorno.getString("sdtDataHora"));
        retornoImpressao.append("0|Data: " + DateFormat.format("dd/MM/yyyy", dataTransacao) + "@Hora: " + DateFormat.format("kk:mm:ss", dataTransacao) + "|0#");
        retornoImpressao.append("8| |0#");
        retornoImpressao.append("0|Cod. Ass...: " + codAssinanteDigitado + "|0#");
        retornoImpressao.append("0|Operadora..: " + operadoraEncontrada.getVchNome().toUpperCase() + "|0#");
        retornoImpressao.append("0|Produto....: " + produtoSelecionado.getVchNome().toUpperCase() + "|0#");
        // String.format uses the default locale, so 15.0 prints as "15.00" or "15,00" depending on
        // the device.
        retornoImpressao.append("0|Valor Total: " + String.format("%.2f", retorno.getDouble("dblValor")) + "|0#");
        retornoImpressao.append("0|Controle...: " + retorno.get("intCodControle") + "|0#");
        retornoImpressao.append("0|NSU........: " + nsu + "|0#");
        retornoImpressao.append("10|-|0#");

        // When the key is absent, retMsg stays empty and formataMensagemHabilitacao turns it into
        // one empty line, "0||0#".
        String retMsg = "";
        try {
            retMsg = retorno.get("strMensagemHabilitacao").toString();
        } catch (JSONException e) {
            // mensagem de habilitacao opcional
        }

        for (String msg : formataMensagemHabilitacao(retMsg)) {
            retornoImpressao.append(msg);
        }
        retornoImpressao.append("8| |0#");
        retornoImpressao.append("8| |0#");
        retornoImpressao.append("8| |0#");
        return retornoImpressao;
    }



    /**
     * The regex "\\\\n" matches a literal backslash followed by n, not a real newline, and replace
     * removes literal backslash-r pairs. For example, the text Linha1\nLinha2, written with a
     * literal backslash, yields "0|Linha1|0#" and "0|Linha2|0#". An empty input yields a single
     * element.
     */
    private String[] formataMensagemHabilitacao(String retMsg) {
        String[] msg = retMsg.split("\\\\n");
        for (int i = 0; i < msg.length; i++) {
            msg[i] = 0 + "|" + msg[i].replace("\\r", "") + "|0#";
        }
        return msg;
    }

    /**
     * Branches on the static ReceiptPrinter.tipoEntrega. A printed receipt is printed and then
     * leads to startDashBoard. The WhatsApp option generates the buffer and shares it without
     * calling startDashBoard here. Any other delivery type does nothing.
     */
    private void printComprovante(List<LinhaImpressao> tempData) throws Exception {

        Comprovante comprovante = new Comprovante();
        comprovante.setArrRelLinhasImpressao(tempData);
        ReceiptPrinter rptFinal = new ComprovanteRecarga(comprovante); // gera um objeto de impressao
        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
            rptFinal.imprimirComprovante();
            startDashBoard();
        } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
            rptFinal.gerarComprovante();
            compartilhaComprovante(rptFinal.getBufferImpressao());
        }
    }

    /**
     * Called from ConfirmacaoOperation on a background thread. It posts the transaction id to
     * Transacoes/ProcessRetorno. Only a 200 reply is parsed, and only an isError reply produces a
     * toast; other status codes and unparsable bodies are silently dropped.
     */
    private void sendConfirmacao(String NSU) {

        StringBuffer lstJson = new StringBuffer();
        lstJson.append("{");
        lstJson.append("\"vchSerialTerminal\":\"" + HelperRecarga.getSerial(this) + "\",");
        lstJson.append("\"vchVersaoTerminal\":\"" + ApiClient.versao + "\",");
        lstJson.append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\",");
        // The id is placed unquoted inside the array, so it must be a valid JSON value; for
        // example, id 77 gives "[ 77]".
        lstJson.append("\"lstTransacoes\":[ " + NSU + "]");
        lstJson.append("}");

        WebService srv = new WebService();
        String[] retorno = srv.post(HelperRecarga.getUrl() + "Transacoes/ProcessRetorno", lstJson.toString());

        if (retorno[0].equals("200")) {
            try {
                JSONObject jsonRetorno = new JSONObject(retorno[1]);
                if (jsonRetorno.getBoolean("isError")) {
                    showToastMessage(jsonRetorno.getString("strErrorMensage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs inside LongOperation.doInBackground and returns a string whose segments are separated
     * by "|-|". The first segment is status#-#title#-#message. On success it is followed by the
     * request JSON, NSUHost, Transacao_ID and vchNumeroPin. Validation errors return only that
     * first segment, plus an empty second one.
     */
    private String sendRecarga() {

        EditText txtCelular = (EditText) findViewById(R.id.editText2);
        EditText txtCodAssinante = (EditText) findViewById(R.id.editTextCodAssinante);

        EditText txtDDD = (EditText) findViewById(R.id.editText1);
        EditText txvValorPersonalizado = (EditText) findViewById(R.id.editText3);

        String textValor = txvValorPersonalizado.getText().toString();
        // Strips the currency formatting added by the watcher. For example, "R$" plus a no-break
        // space plus "15,00" becomes "1500", which is then read as cents.
        textValor = textValor.replaceAll("[$,.,R\u00A0]", "");
        String valorCompra;
        int idxProduto;

        if (valAternativo && !textValor.equalsIgnoreCase("")) {
            // Digits are cents, so "1500" becomes 15.0.
            double enderecoMemoriaLivre = (Integer.valueOf(textValor) / 100.0d);
            valorCompra = String.valueOf(enderecoMemoriaLivre);
            if (txvValorPersonalizado.getText().toString().equalsIgnoreCase("")) {
                return "Erro#-#Erro#-#Valor é um campo Obrigatório|-|";
            } else if (enderecoMemoriaLivre < operadoraEncontrada.getNumValorMin() || enderecoMemoriaLivre > operadoraEncontrada.getNumValorMax()) {
                return "Erro#-#Erro#-#Valor deve estar entre " + operadoraEncontrada.getNumValorMin() + " e " + operadoraEncontrada.getNumValorMax() + "|-|";
            }
            // A custom amount is sent with the operator's variable-value product code instead of
            // the spinner's product.
            idxProduto = operadoraEncontrada.getSntCodigoProdutoVar();
        } else if (operadoraEncontrada.getArrProduto().size() == 0) {
            return "Erro#-#Erro#-#Valor é um campo Obrigatório|-|";
        } else {
            valorCompra = String.valueOf(produtoSelecionado.getNumPrecoFace());
            idxProduto = produtoSelecionado.getIntCodigoProduto();
        }

        // Login, password, point code and control code are read from HelperRecarga's stored user
        // rather than the intent copy.
        usrLogado = HelperRecarga.getUsuarioRecarga();
        StringBuffer lstJson = new StringBuffer();
        lstJson.append("{");


        // Text-based values go through JSONObject.quote so that quotes and backslashes are
        // escaped, while numeric codes are concatenated inside literal quotes.
        lstJson.append("\"strSerial\":" + JSONObject.quote(HelperRecarga.getSerial(this)) + ",");
        lstJson.append("\"vchVersaoTerminal\":\"" + ApiClient.versao + "\",");
        lstJson.append("\"intCodigoCliente\":\"" + usrLogado.getIntCodigoCliente() + "\",");
        lstJson.append("\"vchLogin\":" + JSONObject.quote(String.valueOf(usrLogado.getVchLoginOperador())) + ",");
        lstJson.append("\"strSenha\":" + JSONObject.quote(String.valueOf(usrLogado.getVchSenhaOperador())) + ",");
        lstJson.append("\"vchCodigoPonto\":" + JSONObject.quote(String.valueOf(usrLogado.getVchCodigoPonto())) + ",");
        lstJson.append("\"sntCodigoOperadora\":\"" + operadoraEncontrada.getSntCodigoOperadora() + "\",");
        lstJson.append("\"sntCodigoProduto\":\"" + idxProduto + "\",");
        // Device local time, in the same pattern the receipt builders parse back.
        lstJson.append("\"sdtDataHora\":\"" + DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()) + "\",");
        lstJson.append("\"dblValor\":\"" + valorCompra + "\",");
        lstJson.append("\"sntDDD\":" + JSONObject.quote(txtDDD.getText().toString()) + ",");
        lstJson.append("\"vchCelular\":" + JSONObject.quote(txtCelular.getText().toString()) + ",");
        lstJson.append("\"strCodAssinante\":" + JSONObject.quote(txtCodAssinante.getText().toString()) + ",");

        // The control code is incremented and stored through atualizaDadosRecarga before the post,
        // so a request that fails or never reaches the server still uses up the number; for
        // example, 41 becomes 42, and 42 is both sent and saved.
        int codigoControle = usrLogado.getIntCodigoControle();
        codigoControle++; // incrementa o codigo controle para ser transacionado
        usrLogado.setIntCodigoControle(codigoControle); // define o novo codigo controle para o usuário logado
        lstJson.append("\"intCodControle\":\"" + codigoControle + "\"");
        lstJson.append("}");
        HelperRecarga.atualizaDadosRecarga(usrLogado);

        WebService srv = new WebService();
        String[] retorno = srv.post(HelperRecarga.getUrl() + "transacao.svc/", lstJson.toString());


        // Only HTTP 200 is parsed; any other status falls through to the connection error, which
        // still carries the request JSON.
        if (retorno[0].equals("200")) {
            try {
                JSONObject jsonRetorno = new JSONObject(retorno[1]);
                if (jsonRetorno.getBoolean("isError")) {
                    return "Erro#-#Crédito não Realizado#-#" + jsonRetorno.getString("strErrorMensage") + "|-|" + lstJson;
                } else {
                    return "OK#-#Recarga Realizada com sucesso.#-#ID da Transação: " + jsonRetorno.getString("Transacao_ID")
                            + "|-|" + lstJson + "|-|" + jsonRetorno.getString("NSUHost")
                            + "|-|" + jsonRetorno.getString("Transacao_ID")
                            + "|-|" + jsonRetorno.optString("vchNumeroPin");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This result has no "|-|" separator, so onPostExecute sees a single segment.
                return "Erro#-#Crédito não Realizado#-#Sistema temporariamente indisponível.";
            }
        }

        return "Erro#-#Crédito não Realizado#-#Erro ao conectar com o servidor.|-|" + lstJson;
    }

    /**
     * Result handling runs in onPostExecute on the UI thread, after the background post.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return sendRecarga();
        }

        @Override
        protected void onPostExecute(String result) {

            // For example, "OK#-#Recarga...#-#ID...|-|{json}|-|9001|-|77|-|1234" gives rettotal[1]
            // as the request JSON, [2] as NSUHost 9001, [3] as transaction 77 and [4] as PIN 1234.
            String[] rettotal = result.split("\\|-\\|");
            String[] retorno = rettotal[0].split("#-#");

            dialog.dismiss();
            String nsuTransacao = null;

            // nsuTransacao holds the fifth segment, which sendRecarga fills from vchNumeroPin; it
            // is passed as the receipt's pin argument.
            if (rettotal.length >= 5) {
                nsuTransacao = rettotal[4];
            }
            StringBuilder retornoImpressao = new StringBuilder();

            try {
                if (retorno[0].equals("OK")) {
                    // The receipt is built from the request JSON that was sent, so date, phone,
                    // value and control code are the values submitted, not values echoed by the
                    // server.
                    JSONObject jsonRetorno = new JSONObject(rettotal[1]);

                    if (fluxo == HelperRecarga.FLUXO_SKY) { // recarga sky
                        retornoImpressao.append(comprovanteSKY(jsonRetorno, rettotal[2]));
                    } else {
                        retornoImpressao.append(comprovanteRecarga(jsonRetorno, rettotal[2],nsuTransacao));
                    }
                    dialog.dismiss();
                    // The confirmation runs only after the receipt text was built, so an exception
                    // while building it skips the confirmation and the finish dialog.
                    new ConfirmacaoOperation().execute(rettotal[3]);
                    String comprovanteFinal = retornoImpressao.toString();
                    // Printing waits for the user to tap OK in this dialog.
                    showMessageFinish(retorno[1], retorno[2], comprovanteFinal);

                } else {
                    // Every error string returned by sendRecarga has at least three "#-#" parts,
                    // so these errors are shown.
                    if (retorno.length > 2) {
                        showMessage(retorno[1], retorno[2]);
                    }
                }
            } catch (ParseException | JSONException e) {
                showMessage("Erro", "Falha ao imprimir comprovante");
            }

        }
    }

    /**
     * Runs sendConfirmacao off the UI thread; its result is not used.
     */
    private class ConfirmacaoOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            sendConfirmacao(params[0]);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            String[] rettotal = result.split("\\|-\\|");

        }
    }

    /**
     * Shows the custom value field only when both the operator's minimum and maximum are positive,
     * and hides the product spinner when the operator also has no products. For example, with a
     * minimum of 10, a maximum of 100 and no products, only the value field is shown. The spinner
     * is then bound to the operator's products; a Spinner reports its initial position once laid
     * out, so the first product becomes produtoSelecionado without user action.
     */
    private void setOperadora(Operadora operadora) {
        operadoraEncontrada = operadora;


        final EditText txvValorPersonalizado = (EditText) findViewById(R.id.editText3);
        TextView txtValorManual = (TextView) findViewById(R.id.TextViewVr);

        final Spinner spinner = (Spinner) findViewById(R.id.produtos);
        TextView txtProduto = (TextView) findViewById(R.id.textView3);

        if (operadora.getNumValorMax() > 0 && operadora.getNumValorMin() > 0) {
            txvValorPersonalizado.setVisibility(View.VISIBLE);
            txtValorManual.setVisibility(View.VISIBLE);

            valAternativo = true;

            if (operadora.getArrProduto().size() == 0) {
                spinner.setVisibility(View.GONE);
                txtProduto.setVisibility(View.GONE);
            }
        }

        //Criando o ArrayAdapter usando o Array e um layout simples de Spinner
        ArrayAdapter adapter = new ArrayAdapter(Compra.this, android.R.layout.simple_spinner_dropdown_item, operadora.getArrProduto());

        //Definindo o Array como fonte de dados do Spinner
        spinner.setAdapter(adapter);

        //Definindo um método para identificar quando um item é selecionado
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            //Este método é chamado sempre que uma das opções é selecionada
            public void onItemSelected(AdapterView adapter, View v, int position, long id) {
                produtoSelecionado = (Produto) adapter.getSelectedItem();
            }

            //Este método não é necessário mas deve ser escrito...
            public void onNothingSelected(AdapterView adapterView) {
                return;
            }

        });
    }

    /**
     * Informational dialog whose OK button only closes it.
     */
    private void showMessage(String title, String message) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
    }

    /**
     * The receipt is only sent to SendPrinter when the user taps OK here.
     */
    private void showMessageFinish(String title, String message, final String comprovanteFinal) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SendPrinter(comprovanteFinal);
                    }
                }).show();
    }

    /**
     * Closes this screen when a "CLOSE_ALL" broadcast arrives; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private class ActivitiesBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void startDashBoard() {
        // When openIfConfigured returns true, the dashboard is not opened and this activity is not
        // finished here.
        if(LobbyActivity.openIfConfigured(this)) return;
        // Reached after a printed receipt or any activity result; finishing removes this screen so
        // Back does not return to a completed purchase.
        Intent i = new Intent(this, DashBoard.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_compra);

        Intent i = getIntent();

        // A missing extra means a normal mobile top-up.
        fluxo = i.getIntExtra("fluxo", HelperRecarga.FLUXO_NORMAL);
        usrLogado = (UsuarioRecarga) i.getSerializableExtra("dataUser");
        indexConcessionariaSelecionada = i.getIntExtra("indexConcessionaria", -1);
        numeroCelDigitado = i.getStringExtra("numeroCel");
        dddCelDigitado = i.getStringExtra("dddCel");
        codAssinanteDigitado = i.getStringExtra("codAssinante");
        // These must be read before the SKY branch below, which calls
        // getConcessionariaSelecionada.
        arrConcessionarias = ((DataWrapper) i.getSerializableExtra("dataConcessionarias")).getConcessionarias();


        this.broadcastReceiver = new ActivitiesBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOSE_ALL");
        this.registerReceiver(this.broadcastReceiver, intentFilter);

        if(SportingApplication.getInstance().isSmartRed()){
            createMagoNavigation(new ConfigTooBar(){
                {
                    title = "Confirmação Dados Recarga";
                }
            });
        }else{
            createNavigation();
        }

        Button btnFinalizarRecarga = (Button) findViewById(R.id.button1);
        btnFinalizarRecarga.setText("Finalizar recarga");

        final EditText txtCodAssinante = (EditText) findViewById(R.id.editTextCodAssinante);
        final EditText txtNumero = (EditText) findViewById(R.id.editText2);
        final EditText txtDDD = (EditText) findViewById(R.id.editText1);
        txtDDD.requestFocus();


        final Spinner spinner = (Spinner) findViewById(R.id.produtos);
        final EditText txvValorPersonalizado = (EditText) findViewById(R.id.editText3);
        TextView txtValorManual = (TextView) findViewById(R.id.TextViewVr);
        TextView txtProduto = (TextView) findViewById(R.id.textView3);

        // The value fields start hidden; setOperadora shows them only for operators that accept a
        // custom value.
        txvValorPersonalizado.setVisibility(View.GONE);
        txtValorManual.setVisibility(View.GONE);

        if (fluxo == HelperRecarga.FLUXO_SKY) { //recarga sky não pede número celular nem DDD, apenas o codigo assinante
            txtNumero.setVisibility(View.GONE);
            txtDDD.setVisibility(View.GONE);
            txtCodAssinante.setVisibility(View.VISIBLE);
            txtCodAssinante.requestFocus();
            // Each row is null-checked, so the SKY flow still works with a layout that lacks one
            // of these rows.
            TableRow tbrPrecojurospadrao = (TableRow) findViewById(R.id.tableRow2);
            if (tbrPrecojurospadrao != null) {
                tbrPrecojurospadrao.setVisibility(View.GONE);
            }

            TableRow tbrRedePonto = (TableRow) findViewById(R.id.tableRow3);
            if (tbrRedePonto != null) {
                tbrRedePonto.setVisibility(View.GONE);
            }
            TableRow tbrCodAss = (TableRow) findViewById(R.id.tableRow4);
            if (tbrCodAss != null) {
                tbrCodAss.setVisibility(View.VISIBLE);
            }

            //no modo sky usa a primeira operadora da concessionaria
            setOperadora(getConcessionariaSelecionada().getArrOperadoras().get(0));


        } else {
            txtDDD.requestFocus();
        }

        // Fires on both gaining and losing focus. When this field's text is empty, it reports the
        // error and asks for focus again. Otherwise it looks for the first operator, in list
        // order, whose DDD list contains the typed number; for example, DDD 11 against operators
        // [21] and [11, 12] picks the second one.
        txtDDD.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            public void onFocusChange(View v, boolean hasFocus) {
                                                if (txtDDD.getText().toString().equalsIgnoreCase("") && txtDDD.getId() == ((EditText) v).getId()) {
                                                    showMessage("Erro", "DDD é um campo Obrigatório");
                                                    txtDDD.requestFocus();
                                                } else {
                                                    operadoraEncontrada = null;
                                                    Concessionaria concessionaria = getConcessionariaSelecionada();
                                                    int ddd = Integer.parseInt(txtDDD.getText().toString());
                                                    // The null check in the loop condition stops the
                                                    // search at the first match.
                                                    for (int i = 0; i < concessionaria.getArrOperadoras().size() && operadoraEncontrada == null; i++) {
                                                        Operadora operadora1 = concessionaria.getArrOperadoras().get(i);
                                                        for (Integer dddAtual : operadora1.getArrDDD()) {
                                                            if (ddd == dddAtual && operadoraEncontrada == null) {
                                                                operadoraEncontrada = operadora1;
                                                            }
                                                        }
                                                    }
                                                    if (operadoraEncontrada == null) {
                                                        showMessage("Erro", "Não existe operadora para o ddd " + txtDDD.getText().toString());
                                                        txtDDD.setText("");
                                                        // Removing the adapter empties the product list, so
                                                        // no product from a previous operator remains
                                                        // visible.
                                                        spinner.setAdapter(null);

                                                    } else {
                                                        setOperadora(operadoraEncontrada);
                                                    }
                                                }
                                            }
                                        }
        );

        // Validates according to the flow, then asks for the operator password, and only then
        // starts LongOperation.
        btnFinalizarRecarga.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //validacoes dados cel e ddd
                if (fluxo == HelperRecarga.FLUXO_NORMAL) { // recarga celular
                    if (txtDDD.getText().toString().equalsIgnoreCase("")) {
                        showMessage("Erro", "DDD é um campo Obrigatório");
                        txtDDD.requestFocus();
                        return;
                    } else if (txtNumero.getText().toString().equalsIgnoreCase("")) {
                        showMessage("Erro", "Número é um campo Obrigatório");
                        txtNumero.requestFocus();
                        return;
                    } else if (!dddCelDigitado.equalsIgnoreCase(txtDDD.getText().toString())) {
                        showMessage("Erro", "DDD não é o mesmo digitado anteriormente!");
                        return;
                    } else if (!numeroCelDigitado.equalsIgnoreCase(txtNumero.getText().toString())) {
                        showMessage("Erro", "Número não é o mesmo digitado anteriormente!");
                        return;
                    }
                } else if (fluxo == HelperRecarga.FLUXO_SKY) { // recarga sky

                    if (txtCodAssinante.getText().toString().equalsIgnoreCase("")) {
                        showMessage("Erro", "Código Assinante é um campo Obrigatório");
                        txtCodAssinante.requestFocus();
                        return;
                    } else if (!codAssinanteDigitado.equalsIgnoreCase(txtCodAssinante.getText().toString())) {
                        showMessage("Erro", "Código Assinante não é o mesmo digitado anteriormente!");
                        return;
                    }
                }


                final AlertDialog.Builder builder = new AlertDialog.Builder(Compra.this);
                builder.setTitle("Informe a Senha do Operador.");

                final EditText input = new EditText(Compra.this);
                // A non-zero initial context gets a numeric password keyboard; otherwise a text
                // password keyboard is used.
                if(HelperRecarga.getContextoInicial() != 0){
                    input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                builder.setView(input);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String senhaUsuario = input.getText().toString().trim();
                        if (usrLogado.getVchSenhaOperador().equalsIgnoreCase(senhaUsuario)) {

                            // The progress dialog must exist before the task starts, because
                            // onPostExecute dismisses it.
                            Compra.this.dialog = ProgressDialog.show(Compra.this, "", "Efetuando Recarga...", true);
                            new LongOperation().execute();
                        } else {
                            showMessage("Erro", "Senha incorreta.");
                        }
                    }
                });
                builder.show();
            }
        });

        // Treats the typed digits as cents and shows them as a currency amount. For example,
        // typing 1, 5, 0, 0 gives "1500", which is shown as 15.00 in the default locale's currency
        // format.
        txvValorPersonalizado.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DecimalFormat dec = new DecimalFormat("0.00");
                if (!s.toString().equals(current)) {
                    // The watcher is detached while it rewrites the text, so its own setText does
                    // not re-enter onTextChanged.
                    txvValorPersonalizado.removeTextChangedListener(this);
                    // Removes $, comma, dot and R; the next line removes the no-break space that
                    // currency formatting can insert.
                    String cleanString = s.toString().replaceAll("[$,.,R]", "");
                    String cleanString2 = cleanString.replaceAll("\\u00A0", "");
                    // A cleared field resets current and leaves the text empty instead of
                    // formatting zero.
                    if (cleanString2.isEmpty()) {
                        // campo apagado: nada a formatar
                        current = "";
                        txvValorPersonalizado.addTextChangedListener(this);
                        return;
                    }
                    double parsed = Double.parseDouble(cleanString2);
                    String formatted = NumberFormat.getCurrencyInstance().format(parsed / 100);
                    current = formatted;
                    txvValorPersonalizado.setText(formatted);
                    // Puts the cursor at the end so the next digit is appended to the amount.
                    txvValorPersonalizado.setSelection(formatted.length());
                    txvValorPersonalizado.addTextChangedListener(this);
                    return;
                } else {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });

    }


    /**
     * Same layout as comprovanteSKY, but it prints the phone as (DDD) number from the JSON instead
     * of the subscriber code, has no product line, and adds a PIN line whenever pin is not null.
     */
    private StringBuilder comprovanteRecarga(JSONObject retorno, String nsu, String pin) throws ParseException, JSONException {
        StringBuilder retornoImpressao = new StringBuilder();
        retornoImpressao.append("0|COMPROVANTE|1#");
        retornoImpressao.append("0|" + usrLogado.getVchNomeCliente() + "|1#");
        retornoImpressao.append("8| |0#");
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date dataTransacao = dt.parse(retorno.getString("sdtDataHora"));
        retornoImpressao.append("0|Data: " + DateFormat.format("dd/MM/yyyy", dataTransacao) + "@Hora: " + DateFormat.format("kk:mm:ss", dataTransacao) + "|0#");
        retornoImpressao.append("8| |0#");
        retornoImpressao.append("0|Celular....: (" + retorno.get("sntDDD") + ") " + retorno.get("vchCelular") + "|0#");
        retornoImpressao.append("0|Operadora..: " + operadoraEncontrada.getVchNome().toUpperCase() + "|0#");
        retornoImpressao.append("0|Valor Total: " + String.format("%.2f", retorno.getDouble("dblValor")) + "|0#");
        retornoImpressao.append("0|Controle...: " + retorno.get("intCodControle") + "|0#");
        retornoImpressao.append("0|NSU...: " + nsu + "|0#");
        if (pin != null) {
            retornoImpressao.append("0|PIN...: " + pin + "|0#");
        }
        retornoImpressao.append("10|-|0#");
        String retMsg = "";
        try {
            retMsg = retorno.get("strMensagemHabilitacao").toString();
        } catch (JSONException e) {
            // mensagem de habilitacao opcional
        }

        for (String msg : formataMensagemHabilitacao(retMsg)) {
            retornoImpressao.append(msg);
        }
        retornoImpressao.append("8| |0#");
        retornoImpressao.append("8| |0#");
        retornoImpressao.append("8| |0#");
        return retornoImpressao;
    }


    private Concessionaria getConcessionariaSelecionada() {
        // Uses the index received in the intent.
        return arrConcessionarias.get(indexConcessionariaSelecionada);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request or result code, leads to startDashBoard.
        startDashBoard();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate and runs before super.onDestroy.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
