package obnenia.sportingplay.info.cambistamobile.activity.cupom;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.dao.ObneniaDaoSession;
import app.format.PrinterConfigGuard;
import app.format.PrinterHelper;
import app.format.TextFormatter;
import app.menu2.MainMenuActivity;
import android.support.v4.content.ContextCompat;
import app.printer.BasePrinter;
import app.printer.PrinterManager;
import app.printer.PrinterMessages;
import app.promotion.PromotionHelper;
import app.sync2.ConfigSync;
import app.betting3.ListFunctions;
import payment.PaymentLauncher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.HabilitarPromocaoUsuarioRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoPinRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ConfirmaImpressaoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ResultadoCupomRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoResponse;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CupomActivity extends MainMenuActivity {
    private LayoutInflater inflater = null;
    private LinearLayout containerLinhas = null;
    private View viewContainer = null, viewScrollFull;
    private View viewLinha;
    private TextView textoLinha;
    private ImageView imageQr;
    private FrameLayout.LayoutParams layoutParams;
    private ScrollView scrollCupom;
    private Menu menu;
    private MenuItem itemImprimir;
    private AlertDialog dialogo;
    private Integer grupoRestrito;

    private int menuRes;
    private long inputExtra, ultimoClique, idBilhete;
    private int idPin;

    private ArrayList<String> linhasCupom;
    private ArrayList<Uri> arquivosCompartilhar;

    private Integer totalImposto, totalPremio;
    private PagamentoTransacao dadosPagamento;
    private String autenticacaoBilhete;

    private FloatingActionButton fabWhatsapp;

    private DadosPromocao promocao;
    private Boolean exibiuPromo, finalizarAposImpressao, exibirBtnCompartilhar, ehAutomatico, ehCashout;
    private Boolean finalizarAposMostrar;
    private Boolean imprimirDireto;

    public CupomActivity() {
        viewContainer = viewScrollFull = viewLinha = null;
        linhasCupom = null;
        textoLinha = null;
        imageQr = null;
        layoutParams = null;
        scrollCupom = null;
        totalImposto = totalPremio = 0;
        menuRes = 0;
        inputExtra = -1;
        menu = null;
        itemImprimir = null;
        ultimoClique = 0;
        arquivosCompartilhar = null;
        dadosPagamento = null;
        idBilhete = -1;
        idPin = -1;
        autenticacaoBilhete = "";
        promocao = null;
        exibiuPromo = finalizarAposImpressao = exibirBtnCompartilhar = ehAutomatico = false;
        finalizarAposMostrar = false;
        imprimirDireto = false;
        grupoRestrito = 0;
        ehCashout = false;
    }

    private String getNumeroBilhete(ArrayList<String> linhasCupom) {
        for(String texto : linhasCupom) {
            if(texto.toUpperCase().contains("BILHETE")) {
                String[] split = texto.split(":");
                if (split.length == 2) {
                    return split[1].trim();
                }
            }
        }
        return "";
    }

    private double getValorAposta(ArrayList<String> linhasCupom) {
        for(String texto : linhasCupom) {
            if(texto.toUpperCase().contains("VALOR APOSTA")) {
                String[] split = texto.split(":");
                if (split.length == 2) {
                    return TextFormatter.parseAmount(split[1].trim().replace("R$", ""));
                }
            }
        }
        return 0.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cupom);

        inflater = LayoutInflater.from(context());

        if(getSupportActionBar()!= null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CalligraphyConfig.initDefault(null);

        final Intent intent = getIntent();
        if (intent != null) {
            linhasCupom = intent.getStringArrayListExtra("linhasCupom");
            menuRes = intent.getIntExtra("resource_menu", 0);
            inputExtra = intent.getLongExtra("input_extra", -1);
            idBilhete = intent.getLongExtra("idBilhete", -1);
            idPin = intent.getIntExtra("idPin", -1);
            promocao = intent.getParcelableExtra("promocao");
            totalImposto = intent.getIntExtra("total_imposto", 0);
            totalPremio = intent.getIntExtra("total_premio", 0);
            grupoRestrito = intent.getIntExtra("grupoPagamentoRestrito", 0);
            if(promocao != null && promocao.getMilhares() != null && promocao.getMsgPromoMilhar() != null &&
                    (promocao.getMilhares().size() > 0 || promocao.getMsgPromoMilhar() != null)) {
                promocao = null;
            }
            finalizarAposImpressao = intent.getBooleanExtra("finalizarAposImpressao", false);
            finalizarAposMostrar = intent.getBooleanExtra("finalizarAposMostrarCupom", false);
            exibirBtnCompartilhar = intent.getBooleanExtra("exibirBtnCompartilhar", true);
            ehCashout = intent.getBooleanExtra("ehBilhetePremiadoCashout", false);
            autenticacaoBilhete = intent.getStringExtra("autenticacao_bilhete");
            imprimirDireto = intent.getBooleanExtra("imprimirDireto", false);

            viewContainer = inflater.inflate(R.layout.cupom_container, null, false);
            containerLinhas = (LinearLayout) viewContainer.findViewById(R.id.cupom_container);
            loadingView = viewContainer.findViewById(R.id.cupom_container);
            loadingOverlay = findViewById(R.id.generic_progress_bar);
            loadingOverlay.bringToFront();

            double valorAposta = 0;
            String numBilhete = "";
            try {
                valorAposta = getValorAposta(linhasCupom);
                numBilhete = getNumeroBilhete(linhasCupom);
                ehAutomatico = PromotionHelper.isPromotionAllowed(valorAposta, numBilhete);

                if(ehAutomatico) {
                    imprimirDireto = true;
                }
            } catch (Exception e) {
                // ignorar erro caso ocorra
            }

            if(imprimirDireto) {
                new ImprimirCupomTask().execute(linhasCupom);
                if (ehAutomatico) {
                    exibirBtnCompartilhar = false;
                    SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);
                    registrarCashout(numBilhete, valorAposta, SportingApplication.getInstance().getAddon2().getNomeUsuario());
                } else {
                    this.finish();
                }
            }
        }

        if (savedInstanceState != null) {
            exibiuPromo = savedInstanceState.getBoolean("EXIBIU_PROMO");
            dadosPagamento = savedInstanceState.getParcelable("dados_pagamento");
        }

        for(CharSequence linha : linhasCupom) {
            if(linha.length() == 0) {
                continue;
            }
            // Mostrar linha separadamente; linhas iniciadas por \u0001 sao QR codes
            if(linha.equals("") || linha.charAt(0) != '\u0001') {
                viewLinha = inflater.inflate(R.layout.cupom_linha, null, false);
                textoLinha = (TextView) viewLinha.findViewById(R.id.cupom_linha);

                if (SportingApplication.getInstance().getScreenWidthDp(context()) <= 540 &&
                        PrinterHelper.getColumnCount() > 40) {
                    textoLinha.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }

                textoLinha.setText(TextFormatter.maskDigits(linha.toString()));
                containerLinhas.addView(textoLinha);
            } else {
                String textoQr = "";
                try {
                    textoQr = PrinterHelper.extractPrintText(linha.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if( textoQr.length() > 0) {
                    viewLinha = inflater.inflate(R.layout.qr_code_imprimir_afiliados, null, false);
                    imageQr = (ImageView) viewLinha.findViewById(R.id.qr_code_imageview_afiliados);
                    Log.d("imageview", String.valueOf(imageQr));
                    try {
                        String autenticExt = "";
                        if(!URLUtil.isValidUrl(textoQr)) {
                            autenticExt = BasePrinter.buildCheckCode(textoQr);
                        }
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        BitMatrix bitMatrix = multiFormatWriter.encode(textoQr + autenticExt,
                                BarcodeFormat.QR_CODE, 250, 250);
                        int w = bitMatrix.getWidth();
                        int h = bitMatrix.getHeight();
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                        int cor;
                        for (int x = 0; x < w; x++) {
                            for (int y = 0; y < h; y++) {
                                cor = bitMatrix.get(x, y) ? getResources().getColor(R.color.black) :
                                        getResources().getColor(R.color.white);
                                bitmap.setPixel(x, y, cor);
                            }
                        }
                        imageQr.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    containerLinhas.addView(imageQr);
                }
            }
        }
        // insere 1 linha a mais para evitar o corte no final do cupom
        viewLinha = inflater.inflate(R.layout.cupom_linha, null, false);
        textoLinha = (TextView) viewLinha.findViewById(R.id.cupom_linha);
        textoLinha.setText(" ");
        containerLinhas.addView(textoLinha);

        // coordenadas para o view ocupe a tela completamente
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        viewScrollFull = inflater.inflate(R.layout.cupom_container_full, null, false);
        scrollCupom = (ScrollView) viewScrollFull.findViewById(R.id.scroll_cupom);
        scrollCupom.addView(containerLinhas);

        this.addContentView(viewScrollFull, layoutParams);

        if (!"smart_red".toLowerCase().contains("basic".toLowerCase()) &&
                exibirBtnCompartilhar) {
            View whatsapp = inflater.inflate(R.layout.float_button, null, false);
            fabWhatsapp = (FloatingActionButton) whatsapp.findViewById(R.id.btnFabWhatsapp);
            fabWhatsapp.bringToFront();
            fabWhatsapp.setOnClickListener(listenerFab);
            this.addContentView(whatsapp, layoutParams);
        }

        if(exibiuPromo && promocao != null) {
            mostrarPromo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if(menuRes > 0) {
            getMenuInflater().inflate(menuRes, menu);
        }

        this.menu = menu;
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 0) {
            /*verificar a resposta das permissoes concedidas ou nao*/
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                compartilharCupom();
            }
        }
    }

    private void onShareClick(View v) {
        // From API 33 the storage permission is never granted and not needed to write Downloads,
        // so it is asked only below that.
        if(Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
            /*verificar se a permissao nao foi concedida*/
            if(ContextCompat.checkSelfPermission(CupomActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CupomActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            } else {
                compartilharCupom();
            }
        } else {
            compartilharCupom();
        }
    }

    private void onPromoResponse(PromocaoResponse response) {
        try {
            Thread.sleep(4500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finish();
        if(response.getArrPromocao().size() > 0) {
            PromotionHelper.printPromotion(response);
        }
    }

    private void verificarImpressao() {
        if(SportingApplication.getInstance().getAddon2().getCompartilharCupom() ||
                SportingApplication.getInstance().getAddon2().getIdModelPrinter().intValue() == 6) {
            retornarPagamento();
            return;
        }
        PrinterManager printer = new PrinterManager();
        try {
            PrinterConfigGuard.ensurePrinterConfigured(printer);
            retornarPagamento();
        } catch (Exception e) {
            mostrarAlerta(PrinterMessages.connectionError(e));
        }
    }

    private void pagarPremio() {
        ObneniaDaoSession app = SportingApplication.getInstance().getDatabase();
        PaymentLauncher launcher = new PaymentLauncher();
        List<MeioPagamento> meiosPagamento = app.getMeioPagamentoDao().loadAll();
        if(meiosPagamento == null || meiosPagamento.isEmpty()) {
            verificarImpressao();
            return;
        }
        List<BetOption> paymentOptions = ConfigSync.filterPaymentMethods(meiosPagamento, false);
        if(paymentOptions.size() > 0 && grupoRestrito > 0) {
            paymentOptions = ListFunctions.filter(paymentOptions, this::isGrupoPermitido);
            if(paymentOptions.size() == 0) {
                String erro = SportingApplication.getInstance().getResources().getString(R.string.erro_restricaopagamento) + " ";
                mostrarAlerta(erro + TextFormatter.paymentMethodName(grupoRestrito));
                return;
            }
        }
        if(paymentOptions.isEmpty()) {
            verificarImpressao();
        }
        else {
            double valor = this.totalPremio / 100.0;
            BetRequest request = new BetRequest(context(), paymentOptions, valor, idBilhete, true, BetRequest.UNSET_VALUE);
            request.setSelection(new BetRequest.ResultListener() {
                @Override
                public void onResultCode(int code, Intent data) {

                }

                @Override
                public void onActivityResult(int code, int resultCode, Intent intent) {
                    if(intent.getStringExtra("buffer") != null &&
                            intent.getStringExtra("buffer").length() > 0) {
                        PagamentoTransacao dadosPagamento = ConfigSync.buildTransaction(intent.getStringExtra("buffer"),
                                code);
                        intent.putExtra("DadosPagamento", dadosPagamento);
                    }
                    CupomActivity.this.onActivityResult(3, resultCode, intent);
                }
            });
            launcher.configure(request);
            launcher.launchPayment();
        }
    }

    private boolean isGrupoPermitido(final BetOption opcao) {
        return opcao.getQuantity() == grupoRestrito.intValue();
    }

    private void retornarPagamento() {
        Intent data = new Intent();
        data.putExtra("result", "pagar_premio_cupom");
        data.putExtra("input_extra", inputExtra);
        data.putExtra("dados_pagamento", dadosPagamento);
        data.putExtra("total_imposto", totalImposto);
        data.putExtra("ehBilhetePremiadoCashout", ehCashout);
        data.putExtra("autenticacao_bilhete", autenticacaoBilhete);
        setResult(RESULT_OK, data);
        finish();
    }

    private void compartilharCupom() {
        new CompartilharCupomTask(linhasCupom, 150)
                .execute();
    }

    private void mostrarAlerta(String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context());
        builder.setTitle("Bilhete");
        builder.setMessage(mensagem);
        builder.setPositiveButton("Ok", null);
        dialogo = builder.create();
        dialogo.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 &&
                resultCode == RESULT_OK) {
            if(arquivosCompartilhar != null && arquivosCompartilhar.size() > 0) {
                for (Uri uri : arquivosCompartilhar) {
                    getContentResolver().delete(uri, null, null);
                }
            }
        }
        if(requestCode == 3) {
            dadosPagamento = data.getParcelableExtra("DadosPagamento");
            verificarImpressao();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        } else {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Lato-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }
    }

    private View.OnClickListener listenerFab = this::onShareClick;
    @Override
    public synchronized boolean onOptionsItemSelected(MenuItem item) {
        if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        } else {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Lato-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }

        // Debounce no icone da impressora e na confirmacao do bilhete
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                if(promocao != null && !exibiuPromo) {
                    exibiuPromo = true;
                    mostrarPromo();
                } else if(!exibiuPromo) {
                    finish();
                }
                break;
            case R.id.item_menu_confirma_cupom:
                // proteção "debounce" para nao ser cliqueado diversas vezes no curto periodo de tempo de 3 segundos
                if (SystemClock.elapsedRealtime() - ultimoClique > 3000 || ultimoClique == 0) {
                    ultimoClique = SystemClock.elapsedRealtime();
                    if (idBilhete > 0) {
                        // confirma que o bilhete foi impresso
                        new ConfirmaImpressaoTask().execute(idBilhete);
                    } else if(idPin > 0) {
                        new ConfirmaPinTask().execute(idPin);
                    }
                }
                break;
            case R.id.btnFabWhatsapp:
                listenerFab.onClick(item.getActionView());
                break;
            case R.id.item_menu_imprimir_cupom:
                itemImprimir = item;
                // proteção "debounce" para nao ser cliqueado diversas vezes no curto periodo de tempo de 3 segundos
                if (SystemClock.elapsedRealtime() - ultimoClique > 3000 || ultimoClique == 0) {
                    ultimoClique = SystemClock.elapsedRealtime();
                    itemImprimir.setEnabled(false);
                    SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

                    new ImprimirCupomTask().execute(linhasCupom);
                } else {
                    itemImprimir.setEnabled(true);
                    super.onOptionsItemSelected(item);
                }
                break;
            case R.id.item_menu_imprimir_pagar_premio:
                if(dadosPagamento == null) {
                    pagarPremio();
                }
                else {
                    verificarImpressao();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        if (menuRes > 0) {
            getMenuInflater().inflate(menuRes, menu);
        }

        this.menu = menu;
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("dados_pagamento", dadosPagamento);
        savedInstanceState.putBoolean("EXIBIU_PROMO", exibiuPromo);
    }

    //========================================================================================================================
    //   Threads da Activity
    //========================================================================================================================

    public class ImprimirCupomTask extends AsyncTask<ArrayList<String>, Integer, String> {
        @Override
        protected String doInBackground(ArrayList<String>... params) {
            ArrayList<String> linhasCupom = params[0];
            PrinterManager printer = new PrinterManager();
            try {
                PrinterManager impressora = PrinterConfigGuard.ensurePrinterConfigured(printer);
                printReceipt(impressora, linhasCupom);
                return null;
            } catch (Exception e) {
                return PrinterMessages.connectionError(e);
            }
        }

        @Override
        protected void onPostExecute(String erroImpressora) {
            super.onPostExecute(erroImpressora);
            if(!ehAutomatico) {
                SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, CupomActivity.this);
            }

            if(itemImprimir != null) {
                itemImprimir.setEnabled(true);
            }
            if (erroImpressora == null) {
                if (idBilhete > 0 || idPin > 0) {
                    // avisar que o bilhete foi impresso
                    menuRes = R.menu.menu_cupom_confirma;
                    // atualizar o menu com o novo botao de confirmacao de impressao
                    if (menu != null) {
                        onPrepareOptionsMenu(menu);
                    }
                }
                if (idBilhete > 0) {
                    new ConfirmaImpressaoTask().execute(idBilhete);
                } else if(idPin > 0) {
                    new ConfirmaPinTask().execute(idPin);
                }
                // Automatico: Nao deve fechar para exibir o cupom de participacao na promocao
                if((finalizarAposImpressao || finalizarAposMostrar) && !ehAutomatico) {
                    finish();
                }
            } else {
                mostrarAlerta(erroImpressora);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    public class CompartilharCupomTask extends AsyncTask<Void, Void, ErroOdin> {
        private List<String> linhas;
        private ErroOdin erro = null;
        private Integer largura;
        private String imageType;

        CompartilharCupomTask(List<String> linhas, Integer largura) {
            this.linhas = linhas;
            this.largura = largura;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ErroOdin doInBackground(Void... params) {
            ErroOdin erro = null;
            ResultadoCupomRequest cupomRequest = new ResultadoCupomRequest(linhas, largura);

            erro = cupomRequest.getImagemCupom();

            this.erro = erro;

            if(erro != null) {
                return erro;
            }

            imageType = cupomRequest.getRequestResponse().getImageType();
            List<String> imagesCupom = cupomRequest.getRequestResponse().getImageCupomBase64();
            arquivosCompartilhar = new ArrayList<>();

            try {
                for (String imagemBase64 : imagesCupom) {
                    byte[] imagem = Base64.decode(imagemBase64, Base64.DEFAULT);
                    File nomeArquivo;
                    FileOutputStream gravar;
                    try {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        nomeArquivo = new File(dir, "cupom-" + String.valueOf(Calendar.getInstance().getTimeInMillis()) +
                                "-" + arquivosCompartilhar.size() + "." + imageType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception(e);
                    }
                    try {
                        gravar = new FileOutputStream(nomeArquivo);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw new Exception(e);
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(gravar);
                    try {
                        bos.write(imagem);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new Exception(e);
                    } finally {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Uri arquivo = FileProvider.getUriForFile(CupomActivity.this.context(),
                            CupomActivity.this.context().getApplicationContext().getPackageName() +
                                    ".provider",
                            nomeArquivo);
                    arquivosCompartilhar.add(arquivo);
                }
                this.erro = null;
            } catch (Exception ex) {
                this.erro = new ErroOdin("500", "Erro ao compartilhar cupom.");
            }
            return this.erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            if (erro != null) {
                // Mostrar a mensagem de erro.
                mostrarAlerta(this.erro.getMensagem());
            } else if(arquivosCompartilhar != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/" + imageType);
                // Se tiver dominio cadastrado exibe o texto com o link para o bilhete online
                if(idBilhete > 0 &&
                        !SportingApplication.getInstance().getAddon2().getDominio().equals("")) {
                    String dominioCadastrado = SportingApplication.getInstance().getAddon2().getDominio();
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            getString(R.string.consulte_seu_bilhete_em) +
                            " " + dominioCadastrado + "/consulta/venda/" +
                            idBilhete);
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arquivosCompartilhar);
                startActivityForResult(Intent.createChooser(shareIntent, "Compartilhar"),
                        1);
                if (idBilhete > 0) {
                    new ConfirmaImpressaoTask().execute(idBilhete);
                } else if(idPin > 0) {
                    new ConfirmaPinTask().execute(idPin);
                }
                if(finalizarAposMostrar) {
                    finish();
                }
            } else {
                mostrarAlerta(getString(R.string.erro_ao_compartilhar_tente_novamente));
            }
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, CupomActivity.this);
        }
    }

    public class ConfirmaImpressaoTask extends AsyncTask<Long, Integer, ErroOdin> {
        ErroOdin erro = null;

        @Override
        protected ErroOdin doInBackground(Long... params) {
            Long id = params[0];
            ConfirmaImpressaoRequest request = new ConfirmaImpressaoRequest(id);
            ErroOdin resultado = request.transConfirmaImpressao();
            erro = resultado;
            return resultado;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);
            if (erro != null) {
                if (!erro.sessaoFinalizada(CupomActivity.this, context())) {
                    mostrarAlerta(this.erro.getMensagem());
                }
            } else {
                if(promocao != null && !exibiuPromo) {
                    exibiuPromo = true;
                    mostrarPromo();
                } else if(!ehAutomatico) {
                    finish();
                }
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    private void registrarCashout(String numBilhete, double valorAposta, String codUsuario) {
        PromotionHelper.startPromotionAsync(numBilhete, valorAposta, codUsuario,
                (promocao) -> onPromoResponse(promocao));
    }

    private class HabilitarPromocaoTask extends AsyncTask<String, Integer, ErroOdin> {
        private String telefone, idCodePromo;
        HabilitarPromocaoUsuarioRequest request;

        public HabilitarPromocaoTask(String telefone, String codePromo) {
            this.telefone = telefone;
            this.idCodePromo = codePromo;
        }

        @Override
        protected ErroOdin doInBackground(String... strings) {
            request = new HabilitarPromocaoUsuarioRequest(telefone, idCodePromo);
            return request.transHabilitarPromo();
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            SportingApplication.toggleAdVisibility(false, CupomActivity.this.loadingOverlay, loadingView, context());
            if (erro != null) {
                if (!erro.sessaoFinalizada(CupomActivity.this, context())) {
                    showMessageDialog(getString(R.string.title_activity_listar_bilhetes), erro.getMensagem(),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CupomActivity.this.finish();
                        }
                    });
                }
            } else {
                CupomActivity.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, CupomActivity.this.loadingOverlay, loadingView, context());
        }
    }

    public class ConfirmaPinTask extends AsyncTask<Integer, Integer, ErroOdin> {
        ErroOdin erro = null;

        @Override
        protected ErroOdin doInBackground(Integer... params) {
            Integer id = params[0];
            erro = new ConfirmaImpressaoPinRequest(id).transConfirmarImpressaoPin();
            return erro;
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            super.onPostExecute(erro);

            if (erro != null) {
                if (!erro.sessaoFinalizada(CupomActivity.this, context())) {
                    mostrarAlerta(this.erro.getMensagem());
                }
            } else {
                // fechar a tela depois da impressao
                finish();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    private void mostrarPromo() {
        showPromoCodeDialog(promocao,
                context(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextInputEditText etTelefone = (TextInputEditText) view.findViewById(R.id.telefone_apostador);
                        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, CupomActivity.this.context());
                        new HabilitarPromocaoTask(TextFormatter.stripMask( etTelefone.getText().toString()), promocao.getIdCodePromo()).execute();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CupomActivity.this.finish();
                    }
                });
    }
}
