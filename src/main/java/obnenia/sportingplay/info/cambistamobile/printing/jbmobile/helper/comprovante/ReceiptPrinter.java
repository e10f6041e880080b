/*
 * Builds receipts as a text protocol of entries shaped MODE|text|flag#, appended to a static
 * StringBuilder that all instances share and that the constructor resets. Subclasses fill the
 * abstract header, body and footer steps by calling print, which picks a padding routine for each
 * PrintMode using column widths read from ImpressoraHelper at construction, then appends the
 * entry. While _isPrintingBody is true, the same lines are also copied into a 40-column body
 * buffer, which salvaCorpoItem cuts into ReceiptBodyItem pieces. The static tipoEntrega, chosen by
 * selectPrintMode, folds text modes into plain lines of qtdColunasWhatsApp width under
 * eEnvioWhatsApp. imprimeComprovante parses a finished buffer and sends it to a PrinterManager
 * line by line, and printViaOperador prints a payment copy straight to the printer.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.PrinterSettings;
import app.betting3.BetDescriber;
import app.betting3.ReceiptPdfExporter;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import app.format.PrinterHelper;
import app.format.TextFormatter;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import printer.PrinterException;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.greendao.model.ImagemDao;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Most of the state that print touches is static: the print buffer, body buffer, body flag and
 * delivery mode. Two instances working at the same time therefore write into the same buffers.
 */
public abstract class ReceiptPrinter {

    /**
     * Keys into the meta map. Only WHATSAPP_COMMENT is written here, by gerarLinkResultado.
     */
    public static final class MetaKeys {
        public static String WHATSAPP_COMMENT = "WhatsAppComment";
        public static String PDF_LINK_NAME = "PdfLinkName";
    }

    /**
     * Compared with the locality's tnyTipoExibicaoCodAut in printCodigoDeBarras. Values 0 and 2
     * print the authorization code after the pule number; value 1 prints nothing there.
     */
    public static final int EXIBICAO_CODAUT_FINAL = 0;
    public static final int EXIBICAO_CODAUT_INICIO = 1;
    public static final int EXIBICAO_CODAUT_INICIO_FINAL = 2;
    /*
     * Tipos de Impressão
     */
    public static final int TIPO_IMPRESSAO_VALENDO_COMPLETO = 0;
    public static final int TIPO_IMPRESSAO_VALENDO_ECONOMICO = 1;
    /**
     * Type codes for the second half of a "percent|type" column spec in
     * formataStringImpressaoRelatorio: "1" right-aligns the column and anything else left-aligns
     * it. TIPO_COLUNA_NUMERO is also the prefix that createBodyBuffer puts before every body line.
     */
    private static final String TIPO_COLUNA_TEXTO = "0";
    private static final String TIPO_COLUNA_NUMERO = "1";
    public static int larguraComprovanteImagem = 590;
    public static int larguraComprovantePDF = 360;
    /**
     * Static widths, so they are not refreshed per printer. qtdColunasSmallerImpressora is the
     * only width SMALLER mode uses, and qtdColunasWhatsApp replaces the plain width whenever
     * tipoEntrega is eEnvioWhatsApp.
     */
    public static int qtdColunasSmallerImpressora = 40;
    public static int qtdColunasDefault = 48;
    public static int qtdColunasWhatsApp = 48;
    /**
     * Per-instance widths for the SMALL, BOLD, PLAIN and MEDIO modes. These defaults are
     * overwritten in the constructor.
     */
    public int qtdColunasSmallImpressora = 64;
    public int qtdColunasBoldImpressora = 48;
    public int qtdColunasImpressora = 48;
    public int qtdColunasMedioImpressora = 24;
    /**
     * Passed as the last argument of every printRaster call in this class, for both buffered IMAGE
     * lines and printImgFromLE.
     */
    public static int qtdMargemQrCode = 220;

    /**
     * Global delivery mode read by print, printPlain and printLine. Because it is static, a value
     * chosen for one receipt stays in force for all later ones until selectPrintMode runs again.
     */
    public static DeliveryType tipoEntrega = DeliveryType.eImpresso;

    public static final int WHATSAPP_REQUEST_CODE = 1;

    /**
     * Inputs for the authorizer block that QrCodeAutorizador prints. The arrays are set from
     * outside through their setters, and arrQrCode also feeds gerarLinkResultado and
     * printCodigoDeBarras.
     */
    private String mensagemAutorizador;
    private String[] arrQrCode;
    private String[] arrCodigoSeguranca;
    private String[] arrQrCodeAutorizador;
    /**
     * Side data handed along with the receipt. gerarLinkResultado stores the pule-to-QR text under
     * MetaKeys.WHATSAPP_COMMENT.
     */
    public Map<String, String> meta = new HashMap<String, String>();
    /**
     * Stays null until the first salvaCorpoItem call creates it, so getListaCorpo can return null.
     */
    protected List<ReceiptBodyItem> _listaCorpo;
    /**
     * While true, every print call also renders its line into _bufferCorpo at 40 columns.
     */
    protected static boolean _isPrintingBody;
    protected static StringBuilder _bufferCorpo;

    private boolean imprimeViaOperadorPagamentoPIX = true;

    protected final int BARCODE128 = 0;
    protected final int QRCODE = 1;
    public final String WAIT_CHAR = "ST?";
    protected ComprovanteBaseModel _viewModel;
    /**
     * Shared protocol buffer; each print helper appends one MODE|text|flag# entry to it.
     */
    protected static StringBuilder _bufferImpressao;

    /**
     * Replaces both static buffers, so building a new receipt discards anything a previous
     * instance had not yet read out. The widths come from ImpressoraHelper in the order small,
     * bold, plain, medium, so the returned array must hold at least four entries.
     */
    public ReceiptPrinter(ComprovanteBaseModel viewModel) {
        _bufferImpressao = new StringBuilder();
        this._viewModel = viewModel;
        _bufferCorpo = new StringBuilder();

        final int[] colsPrinter = ImpressoraHelper.colunasImpressora();
        qtdColunasSmallImpressora = colsPrinter[0];
        qtdColunasBoldImpressora = colsPrinter[1];
        qtdColunasImpressora = colsPrinter[2];
        qtdColunasMedioImpressora = colsPrinter[3];
    }

    protected abstract void gerarBody() throws ParseException;

    protected abstract void gerarHeader();

    protected abstract void gerarFooter();

    /**
     * Emits the authorizer QR only when arrQrCodeAutorizador is non-null and non-empty. A code
     * stored on the comprovante itself is therefore used only when that array also has entries.
     */
    private void QrCodeAutorizadorPrint(Comprovante comprovante) {
        if (getArrQrCodeAutorizador() == null) {
            return;
        }
        if (getArrQrCodeAutorizador().length == 0) {
            return;
        }
        if ((comprovante.getStrQrCodeAutoizador() == null || comprovante.getStrQrCodeAutoizador().length() <= 0)
                && (getArrQrCodeAutorizador() == null || getArrQrCodeAutorizador().length <= 0)) {
            return;
        }
        String arrQrCode;
        // The comprovante's own code wins over the first array entry; the array is used only when
        // the comprovante string is null or empty.
        if (comprovante.getStrQrCodeAutoizador() != null && comprovante.getStrQrCodeAutoizador().length() > 0) {
            arrQrCode = comprovante.getStrQrCodeAutoizador();
        } else {
            arrQrCode = getArrQrCodeAutorizador()[0];
        }

        if (arrQrCode == null) {
            return;
        }

        this.print(PrintMode.QRCODE_RAW, arrQrCode, false);
    }

    /**
     * Prints the authorizer message centered in MEDIO mode, and does nothing when no message is
     * set.
     */
    private void QrCodeAutorizadorPrintMensagem(Comprovante comprovante) {
        if (getMensagemAutorizador() == null) {
            return;
        }

        this.print(PrintMode.MEDIO, getMensagemAutorizador(), true);
    }


    /**
     * Reads the first ConfiguracaoLocalidade row and, when its Gestor_Imagem_ID is non-zero,
     * queues that image id as a centered IMAGE entry for imprimeComprovante to look up.
     */
    protected void PrintRotapeImg(Comprovante comprovante) {
        ConfiguracaoLocalidade configuracaoLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();

        if (configuracaoLocalidade.getGestor_Imagem_ID() != 0) {
            this.print(PrintMode.IMAGE, String.valueOf(configuracaoLocalidade.getGestor_Imagem_ID()), true);
        }
    }


    /**
     * Prints a '-' separator and then the authorizer block: the message and QR on first copies
     * only, and the footer image on every copy. The buffer text is saved first and its length
     * measured after the separator. For example, if the length is 120 after the separator and
     * still 120 at the end, the saved text replaces the buffer, so no lone separator is left.
     */
    protected void QrCodeAutorizador(Comprovante comprovante) {
        String bufferImpressao = _bufferImpressao.toString();
        this.print(PrintMode.FEED, "-", true);

        long oldBufferLength = _bufferImpressao.length();

        if (!comprovante.isSegundaVia) {
            QrCodeAutorizadorPrintMensagem(comprovante);
            QrCodeAutorizadorPrint(comprovante);
        }
        PrintRotapeImg(comprovante);

        long newBufferLength = _bufferImpressao.length();

        // nada foi impresso alem do separador: descarta o separador
        if (oldBufferLength == newBufferLength) {
            _bufferImpressao = new StringBuilder(bufferImpressao);

        }
    }

    /**
     * Swaps in a fresh empty builder. Since the field is static, this empties the buffer for every
     * instance.
     */
    public void clearBufferImpressao() {
        _bufferImpressao = null;
        _bufferImpressao = new StringBuilder();
    }

    /**
     * Each '|' in the text becomes "|*" so that it cannot be read as the field separator; e.g.
     * text "A|B" in PLAIN gives the mode's string form followed by "|A|*B|0#". The trailing flag
     * is always 0 (not centered) here.
     */
    protected void formatProtocolo(String texto, PrintMode tipoImpresao) {
        texto = texto.replace("|", "|*");
        _bufferImpressao.append(String.format("%s|%s|0#", tipoImpresao, texto));
    }

    /**
     * Same as the two-argument form, but writes flag 1 when centralizar is true. printMedio is the
     * only helper in this class that passes it.
     */
    protected void formatProtocolo(String texto, PrintMode tipoImpresao, boolean centralizar) {
        texto = texto.replace("|", "|*");
        if (centralizar) {
            _bufferImpressao.append(String.format("%s|%s|1#", tipoImpresao, texto));
        } else {
            _bufferImpressao.append(String.format("%s|%s|0#", tipoImpresao, texto));
        }
    }

    /**
     * Lays out one report row as fixed-width columns. pctColunas holds '#'-separated specs, and
     * texto holds columns separated by runs of two or more whitespace characters. With a single
     * spec, or none, the text is returned unchanged. Each column is padded and then cut to its
     * share of the width for the chosen mode.
     */
    public String formataStringImpressaoRelatorio(String texto, String pctColunas, PrintMode tipoImpressao) {
        StringBuilder newString = new StringBuilder();

        StringBuilder pct = new StringBuilder(pctColunas);

        String[] pcts = pct.toString().split("#");

        // Columns are split on two or more whitespace characters, so single spaces stay inside a
        // column, e.g. "Valor total   12,00" gives "Valor total" and "12,00".
        String[] linha = texto.split("\\s{2,}");

        List<String> colunas = new ArrayList<String>();

        int qtdColunas = 0;

        if (pcts.length > 1) {

            for (String col : linha) {
                if (col.length() > 0) {
                    colunas.add(col);
                }
            }

            switch (tipoImpressao) {
                case PLAIN:
                    qtdColunas = qtdColunasImpressora;
                    break;
                case MEDIO:
                    qtdColunas = qtdColunasMedioImpressora;
                    break;
                case BOLD:
                    qtdColunas = qtdColunasBoldImpressora;
                    break;
                case SMALL:
                    qtdColunas = qtdColunasSmallImpressora;
                    break;
                default:
                    qtdColunas = qtdColunasImpressora;
                    break;
            }

            for (int i = 0; i < colunas.size(); i++) {
                if (colunas.get(i).trim().length() > 0) {

                    // A column that contains '@' is copied without padding, leaving its
                    // label/value split for the print helpers to resolve later.
                    if (colunas.get(i).contains("@") || pcts.length <= 1) {
                        newString.append(colunas.get(i));
                    } else {
                        // When the spec count differs from the column count, every column gets an
                        // equal share, e.g. 48 columns over 3 gives 16 each, and longer text is
                        // cut to 16.
                        if (pcts.length <= i || colunas.size() != pcts.length) {
                            int maximo = qtdColunas / colunas.size();
                            newString.append(StringUtils.rightPad(colunas.get(i), maximo, ' ').substring(0, maximo));
                        } else if (pcts[i].split("\\|").length == 2) {// formato porcentagem|tipo: 1 - numerico (alinha a direita), 0 - texto (alinha a esquerda)
                            // The width is the percentage of the mode's columns, truncated. With
                            // 48 columns and specs "60|0#40|1", "Total" is right-padded to 28 and
                            // "12,00" is left-padded to 19, giving 47 characters in total.
                            int maximo = (int) (qtdColunas * (Double.parseDouble(pcts[i].split("\\|")[0]) / 100));//Colunas porcentagem

                            if (pcts[i].split("\\|")[1].equals(TIPO_COLUNA_NUMERO)) {
                                newString.append(StringUtils.leftPad(colunas.get(i), maximo, ' ').substring(0, maximo));
                            } else {
                                newString.append(StringUtils.rightPad(colunas.get(i), maximo, ' ').substring(0, maximo));
                            }
                        } else {
                            int maximo = qtdColunas / colunas.size();
                            newString.append(StringUtils.rightPad(colunas.get(i), maximo, ' ').substring(0, maximo));
                        }
                    }
                }
            }
        } else {
            newString.append(texto);
        }
        return newString.toString();

    }

    /**
     * Breaks texto into MEDIO-width lines that end on the separator, joined with '\n' plus a
     * trailing '\n'. With width 10 and separator "-", "01-02-03-04-05" becomes
     * "01-02-03-\n04-05\n". A width of zero or less skips the loop and returns the text plus a
     * newline.
     */
    public String formataStringImpressaoSPLL(String texto, String separador) {

        List<String> linhas = new ArrayList<>();

        while (texto.length() > qtdColunasMedioImpressora && qtdColunasMedioImpressora > 0) {
            String pedaco = texto.substring(0, qtdColunasMedioImpressora);
            int i = 0;
            // Shortens the chunk one character at a time until its last character starts a match
            // of the separator. In the example, "01-02-03-0" shrinks to "01-02-03-".
            while (pedaco.lastIndexOf(separador) != pedaco.length() - 1) {
                i++;
                pedaco = texto.substring(0, qtdColunasMedioImpressora - i);
            }
            // With no separator in the chunk, lastIndexOf returns -1, and the loop stops only once
            // the chunk is empty (-1 == 0 - 1). The chunk is then cut at the full width instead,
            // and i is reset so the remainder starts right after it.
            if (pedaco.length() == 0) {
                pedaco = texto.substring(0, qtdColunasMedioImpressora);
                i = 0;
            }
            linhas.add(pedaco);
            texto = texto.substring(qtdColunasMedioImpressora - i);
        }

        linhas.add(texto);

        String retorno = "";
        for (int i = 0; i < linhas.size(); i++) {
            retorno += linhas.get(i) + '\n';
        }

        return retorno;
    }

    /**
     * Fills MetaKeys.WHATSAPP_COMMENT from arrQrCode and does nothing when that array is null or
     * empty. Child receipts get "pulePai - firstCode", and a single code is stored as is.
     * Otherwise every pule is listed with its number counted up from pulePai, e.g. pulePai 100
     * with two pules gives "100 - q0\n\n101 - q1\n\n".
     */
    protected void gerarLinkResultado(String[] pules, long pulePai, boolean isFilhos) {

        if (getArrQrCode() == null || getArrQrCode().length <= 0) {
            return;
        }

        if (isFilhos) {
            meta.put(MetaKeys.WHATSAPP_COMMENT, String.format("%s - %s", pulePai, getArrQrCode()[0]));
            return;
        } else if (getArrQrCode().length == 1) {
            meta.put(MetaKeys.WHATSAPP_COMMENT, getArrQrCode()[0]);
            return;
        }

        String listaPules = "";
        // Reads arrQrCode at each position of pules, so arrQrCode must hold at least pules.length
        // entries; the pules values themselves are not read.
        for (int i = 0; i <= pules.length - 1; i++) {
            listaPules += String.format("%s - %s\n\n", (i + pulePai), getArrQrCode()[i]);
        }
        meta.put(MetaKeys.WHATSAPP_COMMENT, listaPules);
    }

    /**
     * Appends through print and then returns the whole accumulated buffer, not just the new entry.
     */
    public String getFormatProtocolo(String texto, PrintMode tipoImpressao, boolean centralizar) {
        this.print(tipoImpressao, texto, centralizar);
        return getBufferImpressao();
    }

    public abstract void gerarComprovante() throws ParseException;

    public abstract void gerarComprovante(boolean isValendo) throws ParseException;

    public void gerarComprovante(GroupingMode groupingMode) {

    }

    public abstract void imprimirComprovante() throws Exception;

    public abstract void imprimirComprovante(boolean isValendo) throws Exception;

    public void imprimirComprovante(GroupingMode groupingMode) {
    }

    public abstract ComprovanteBaseModel getViewModel();

    /**
     * Uses the default locale's number format with at least 2 decimals. Values below 0.01,
     * negatives included, keep up to 6 decimals, and others keep up to 4. In a locale with a comma
     * decimal mark, 2.5 gives "2,50" and 1234.56789 gives "1.234,5679". The symbol, when
     * requested, is that locale's currency.
     */
    public static String formataDecimal(double valorComDecimais, boolean exibeSimbolo) {

        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(valorComDecimais < 0.01 ? 6 : 4);
        String valorFormatado = format.format(valorComDecimais);
        return exibeSimbolo ? String.format("%s %s", format.getCurrency().getSymbol(), valorFormatado) : valorFormatado;
    }

    /**
     * Lists the pule numbers covered by a payment, one per extraction, counting up from the
     * initial number. lstExtracao is used when it is non-empty, otherwise
     * lstExtracaoDataSelecionada. With initial 500 and 3 extractions the result is "Bilhetes: 500,
     * 501, 502". The initial number is cast to int.
     */
    private String getPulesPagamento(Comprovante comprovante) {
        String palavra = "Bilhete: ";
        int inicial = (int) comprovante.getNumeroPuleInicial();
        String retorno;

        try {
            int qtdPules = comprovante.getLstExtracao() != null && !comprovante.getLstExtracao().isEmpty()
                    ? comprovante.getLstExtracao().size()
                    : comprovante.getLstExtracaoDataSelecionada().size();

            palavra = qtdPules > 1 ? "Bilhetes: " : palavra;

            if (qtdPules > 0) {
                StringBuilder pules = new StringBuilder();
                for (int i = 0; i < qtdPules; i++) {
                    if (i > 0) {
                        pules.append(", ");
                    }
                    pules.append(inicial + i);
                }
                retorno = palavra + pules.toString();
            } else {
                retorno = palavra + inicial;
            }
        } catch (Exception e) {
            retorno = palavra + inicial;
        }
        return retorno;
    }

    /**
     * Sends a finished protocol buffer to the printer. The lines are parsed by BasePrinter before
     * connecting, and the connection is closed in the finally block even when printing throws.
     * Errors while printing propagate to the caller; a failure while disconnecting is only
     * printed.
     */
    public static void imprimeComprovante(String bufferImpressao) {
        final ObneniaDaoSession i_obneniaDao = SportingApplication.getInstance().getDatabase();

        final List<LinhaImpressao> linhasImpressao = BasePrinter.parsePrintLines(bufferImpressao);
        PrinterManager i_printerManager = new PrinterManager();
        i_printerManager.connect2();
        try {

        for (LinhaImpressao linhaImpressao : linhasImpressao) {

            // For IMAGE entries the line text is the image id, looked up in the local Imagem
            // table. An id with no row is skipped silently, and the stored width is passed divided
            // by 8, e.g. 384 becomes 48.
            if (linhaImpressao.getTipoImpresao() == PrintMode.IMAGE) {
                final Imagem imagem = i_obneniaDao.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linhaImpressao.getLinha())).unique();

                if (imagem != null) {
                    i_printerManager.printRaster(imagem.getArrImagem(), (int) imagem.getTnyLargura() / 8, (int) imagem.getTnyAltura(), qtdMargemQrCode);
                }

            } else {
                i_printerManager.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
            }
        }
        // printImage is called once, after every line has been handed over.
        i_printerManager.printImage();
        } finally {
            try {
                i_printerManager.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A "label@value" text puts the value flush right on the bold line, with one space after the
     * label. At width 48, "Total@12,00" becomes "Total " plus the value left-padded to 42. If the
     * result is still wider than the line, label and value go on two lines instead.
     */
    private String printBold(String texto, boolean centralizar, boolean formatarString) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                texto = arrTexto[0] + " " + StringUtils.leftPad(arrTexto[1], qtdColunasBoldImpressora - (arrTexto[0].length() + 1), ' ');
            }
            if (texto.length() > qtdColunasBoldImpressora) {
                texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
            }
        }
        if (centralizar) {
            // Centering left-pads to (length + width) / 2. A 10-character text at width 48 is
            // padded to 29, which puts 19 spaces before it. Text as wide as the line or wider is
            // left unchanged.
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunasBoldImpressora) / 2, ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.BOLD);
        }
        return texto;
    }

    /**
     * Writes the heading of the operator's payment copy straight to the printer, bypassing the
     * buffer. It includes the current date and time in dd/MM/yyyy HH:mm:ss, the operator name from
     * MitsConfig and the device serial.
     */
    private void printHeaderViaPagamento(PrinterManager mitsPrinterManager, MitsConfig mitsConfig) {
        mitsPrinterManager.printWithMode("Comprovante de Pagamento", PrintMode.PLAIN);
        mitsPrinterManager.printWithMode("------------------------", PrintMode.PLAIN);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String data = sdf.format(new Date());
        mitsPrinterManager.printWithMode(String.format("Data: %s", data), PrintMode.PLAIN);
        mitsPrinterManager.printWithMode(String.format("Operador: %s", mitsConfig.getVchNomeOperador()), PrintMode.PLAIN);
        mitsPrinterManager.printWithMode(String.format("Serial: %s", DeviceInfo.getSerialFromConfig()), PrintMode.PLAIN);
    }

    /**
     * Prints a logo directly to an already connected PrinterManager rather than to the buffer. It
     * uses the manager image when isImpressaoGestor is true, otherwise the locality image. An id
     * of zero or a missing image prints nothing.
     */
    public static void printImgFromLE(PrinterManager printerManager, boolean isImpressaoGestor) {

        try {
            final ObneniaDaoSession i_obneniaDao = SportingApplication.getInstance().getDatabase();
            final ConfiguracaoLocalidade configuracaoLocalidade = i_obneniaDao.getConfiguracaoLocalidadeDao().queryBuilder().limit(1).unique();
            long imagemId = isImpressaoGestor ? configuracaoLocalidade.getGestor_Imagem_ID() : configuracaoLocalidade.getImagem_ID();
            if (imagemId != 0) {
                final Imagem imagem = i_obneniaDao.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(imagemId)).unique();
                if (imagem != null) {
                    printerManager.printRaster(imagem.getArrImagem(), (int) imagem.getTnyLargura() / 8, (int) imagem.getTnyAltura(), qtdMargemQrCode);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a rule by repeating the character across the plain width, e.g. 48 '-' characters, and
     * appends it as a PLAIN entry when formatarString is true. Under eEnvioWhatsApp the WhatsApp
     * width is used instead.
     */
    private String printLine(char caractere, boolean formatarString) {
        if (tipoEntrega == DeliveryType.eEnvioWhatsApp) {
            return printLine(caractere, formatarString, qtdColunasWhatsApp);
        }
        String texto = StringUtils.leftPad("", qtdColunasImpressora, caractere);
        if (formatarString) {
            formatProtocolo(texto, PrintMode.PLAIN);
        }
        return texto;
    }

    /**
     * Plain-width counterpart of printBold, except that no space is added after the label. At
     * width 48, "Total@12,00" is "Total" plus "12,00" left-padded to 43. Under eEnvioWhatsApp the
     * work is handed to the overload that takes an explicit width.
     */
    private String printPlain(String texto, boolean centralizar, boolean formatarString) {
        if (tipoEntrega == DeliveryType.eEnvioWhatsApp) {
            return printPlain(texto, centralizar, formatarString, qtdColunasWhatsApp);
        }
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                texto = arrTexto[0] + StringUtils.leftPad(arrTexto[1], qtdColunasImpressora - arrTexto[0].length(), ' ');
                if (texto.length() > qtdColunasImpressora) {
                    texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
                }
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunasImpressora) / 2, ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.PLAIN);
        }
        return texto;
    }

    /**
     * Same layout as printBold but at the SMALL width. A negative remaining width is clamped to 0
     * before padding, and the entry is written in SMALL mode.
     */
    private String printSmall(String texto, boolean centralizar, boolean formatarString) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                int qtdColunas = qtdColunasSmallImpressora - (arrTexto[0].length() + 1);
                qtdColunas = qtdColunas < 0 ? 0 : qtdColunas;
                texto = arrTexto[0] + " " + StringUtils.leftPad(arrTexto[1], qtdColunas, ' ');
            }
            if (texto.length() > qtdColunasSmallImpressora) {
                texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunasSmallImpressora) / 2, ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.SMALL);
        }
        return texto;
    }

    /**
     * Same as printSmall but uses the static SMALLER width, which the constructor does not change,
     * and writes the entry in SMALLER mode.
     */
    private String printSmaller(String texto, boolean centralizar, boolean formatarString) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                int qtdColunas = qtdColunasSmallerImpressora - (arrTexto[0].length() + 1);
                qtdColunas = qtdColunas < 0 ? 0 : qtdColunas;
                texto = arrTexto[0] + " " + StringUtils.leftPad(arrTexto[1], qtdColunas, ' ');
            }
            if (texto.length() > qtdColunasSmallerImpressora) {
                texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunasSmallerImpressora) / 2, ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.SMALLER);
        }
        return texto;
    }

    /**
     * Formats at the bold width like printBold, but always appends the entry and tags it as TESTE.
     */
    private void printTeste(String texto, boolean centralizar) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                texto = arrTexto[0] + " " + StringUtils.leftPad(arrTexto[1], qtdColunasBoldImpressora - (arrTexto[0].length() + 1), ' ');
            }
            if (texto.length() > qtdColunasBoldImpressora) {
                texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunasBoldImpressora) / 2, ' ');
        }
        formatProtocolo(texto, PrintMode.TESTE);
    }

    /**
     * Prints the operator's copy of a payment on its own printer connection and then feeds twice.
     * Bingo receipts use the Bingo layout, and every other receipt is treated as a Comprovante
     * view model. Failures are logged through ErrorLogger and not rethrown, and the connection is
     * closed in the finally block.
     */
    private void printViaOperador(ReceiptPrinter receiptPrinter) {
        if (receiptPrinter == null) {
            return;
        }

        PrinterManager mitsPrinterManager = new PrinterManager();

        try {

            mitsPrinterManager.connect2();

            final ObneniaDaoSession i_obneniaDao = SportingApplication.getInstance().getDatabase();

            // Takes the first MitsConfig row. An empty table makes get(0) throw, which the catch
            // below logs, and the return on null still passes through the finally block that
            // disconnects.
            MitsConfig mitsConfig = i_obneniaDao.getMitsConfigDao().loadAll().get(0);

            if (mitsConfig == null) {
                return;
            }
            // The check is on the printer object, not its view model. Any other subclass must
            // return a Comprovante from getViewModel, or the cast fails and the catch logs it.
            if (receiptPrinter instanceof ComprovanteBingo) {
                printViaOperadorBingo(mitsPrinterManager, (ComprovanteBingo) receiptPrinter, mitsConfig);

            } else {
                printViaOperadorPadrao(mitsPrinterManager, (Comprovante) receiptPrinter.getViewModel(), mitsConfig);

            }
            mitsPrinterManager.printWithMode("\n", PrintMode.FEED);
            mitsPrinterManager.printWithMode("\n", PrintMode.FEED);
        } catch (Exception e) {
            ErrorLogger.logMessage("Falha ao imprimir via de pagamento do operador", e.getMessage());
        } finally {
            try {
                mitsPrinterManager.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorLogger.logMessage("CloseSocket - Falha ao imprimir via de pagamento do operador", ex.getMessage());
            }
        }
    }

    /**
     * Prints the payment method, sale code and amount paid for a Bingo sale under the shared
     * heading.
     */
    private void printViaOperadorBingo(PrinterManager mitsPrinterManager, ComprovanteBingo viewModel, MitsConfig mitsConfig) {
        printHeaderViaPagamento(mitsPrinterManager, mitsConfig);
        String i_szFormaPagamento = SportingApplication.getInstance().getResources().getString(R.string.formadepagamento) + " ";
        int numMeioDePagamento = viewModel.getModel().idGroupPagamento;

        // Payment group 4 prints the card label and 5 prints the PIX label; 2 and any other value
        // print the cash label.
        switch (numMeioDePagamento) {
            case 4:
                i_szFormaPagamento += SportingApplication.getInstance().getResources().getString(R.string.cartao);
                break;
            case 5:
                i_szFormaPagamento += SportingApplication.getInstance().getResources().getString(R.string.pix);
                break;
            case 2:
            default:
                i_szFormaPagamento += SportingApplication.getInstance().getResources().getString(R.string.dinheiro);
        }

        mitsPrinterManager.printWithMode(i_szFormaPagamento, PrintMode.PLAIN);
        mitsPrinterManager.printWithMode(String.format("Venda: %s", viewModel.getModel().resposta.vchCodVenda), PrintMode.PLAIN);
        mitsPrinterManager.printWithMode("------------------------", PrintMode.PLAIN);
        mitsPrinterManager.printText(String.format("Total: %s", formataDecimal(viewModel.getModel().numValorPago, true), PrintMode.PLAIN));
        mitsPrinterManager.printWithMode("------------------------", PrintMode.PLAIN);
    }

    /**
     * The standard copy takes its payment line from getTextoMeioPagamento without grouping, lists
     * the covered pules, and prints the grouped total from BetDescriber.
     */
    private void printViaOperadorPadrao(PrinterManager mitsPrinterManager, Comprovante viewModel, MitsConfig mitsConfig) {
        printHeaderViaPagamento(mitsPrinterManager, mitsConfig);
        mitsPrinterManager.printText(getTextoMeioPagamento(viewModel, false));
        mitsPrinterManager.printText(getPulesPagamento(viewModel));
        mitsPrinterManager.printWithMode("------------------------", PrintMode.PLAIN);
        mitsPrinterManager.printWithMode(String.format("Total: %s", formataDecimal(BetDescriber.comprovanteTotal(viewModel, GroupingMode.eAgrupado), true)), PrintMode.PLAIN);
        mitsPrinterManager.printWithMode("------------------------", PrintMode.PLAIN);
    }

    /**
     * Picks the delivery mode and then posts onOK, or onNO, to the current thread's Handler, so it
     * needs a thread with a Looper. Several configured types open a dialog, a single type is
     * chosen without asking, and no types means printing on paper. The chosen mode is checked by
     * executaCallback before either callback runs.
     */
    public static void selectPrintMode(Context context, Runnable onOK, Runnable onNO) {
        final ObneniaDaoSession i_obneniaDao = SportingApplication.getInstance().getDatabase();

        List<TipoEnvioComprovante> listaTipoImpressao = i_obneniaDao.getTipoEnvioComprovanteDao().loadAll();

        // Contexts whose package name contains "w.recarga" ignore the table and always offer the
        // two fixed choices, printing and WhatsApp.
        if (context.getClass().getPackage().getName().contains("w.recarga")) {
            listaTipoImpressao.clear();
            listaTipoImpressao.add(new TipoEnvioComprovante(1l, 1l, "IMPRESSÃO"));
            listaTipoImpressao.add(new TipoEnvioComprovante(2l, 2l, "WHATSAPP"));
        }

        if (listaTipoImpressao.size() > 1) {
            // A one-element array is used so that the click listener can update the selection from
            // inside an anonymous class; it starts at 0 to match the preselected first item.
            int[] selectedItem = {0};

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            builder.setTitle("Selecione o tipo de comprovante");
            List<String> items = new ArrayList<>();

            for (TipoEnvioComprovante tipoEnvioComprovante : listaTipoImpressao) {
                items.add(tipoEnvioComprovante.getVchDescricao().toUpperCase());
            }

            builder.setSingleChoiceItems(items.toArray(new CharSequence[items.size()]), 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedItem[0] = which;
                }
            });

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Maps the chosen list position onto DeliveryType by ordinal, skipping eNull:
                    // position 0 gives eImpresso and 1 gives eEnvioWhatsApp. The enum's
                    // declaration order therefore has to match the list order.
                    tipoEntrega = DeliveryType.values()[selectedItem[0] + 1];
                    Log.d("IMPRESSAO", String.format("Item Selecionado: %s", tipoEntrega));
                    executaCallback(tipoEntrega, context, onOK, onNO);
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onNO != null) {
                        // Cancel posts onNO without changing tipoEntrega, so the previous mode
                        // stays in effect.
                        new Handler().post(onNO);
                    }
                }
            });

            // Back and outside taps are disabled, so one of the two buttons must be pressed for a
            // callback to run.
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (listaTipoImpressao.size() > 0) {
            // Matches the only configured row by tipoEnvio code. If no DeliveryType matches,
            // tipoEntrega keeps its previous value and is validated as it is.
            for (DeliveryType tipo : DeliveryType.values()) {
                if (tipo.tipoEnvio == listaTipoImpressao.get(0).getTipoEnvioComprovante_ID()) {
                    tipoEntrega = tipo;
                }
            }
            executaCallback(tipoEntrega, context, onOK, onNO);
        } else {
            // With no configured types, printing on paper is assumed and must pass the
            // printer-ready check.
            tipoEntrega = DeliveryType.eImpresso;
            executaCallback(tipoEntrega, context, onOK, onNO);
        }
    }

    /**
     * An empty validation message posts onOK. Otherwise onNO is posted and an alert with the
     * message is shown at once, so the alert appears before onNO runs.
     */
    private static void executaCallback(DeliveryType tipoEntrega, Context context, Runnable onOK, Runnable onNO) {
        final String mensagem = validaTipoImpressao(tipoEntrega);
        if (mensagem.length() == 0) {
            if (onOK != null) {
                new Handler().post(onOK);
            }
        } else {
            if (onNO != null) {
                new Handler().post(onNO);
            }
            ImpressoraHelper.mostrarMensagem(context, "Alerta", mensagem);
        }
    }

    /**
     * Fails only for paper delivery while PrinterSettings.printerReady is false; every other mode
     * returns the empty string that executaCallback treats as success.
     */
    private static String validaTipoImpressao(DeliveryType tipoEntrega) {
        if (tipoEntrega == DeliveryType.eImpresso && !PrinterSettings.printerReady) {
            return "Falha ao tentar localizar a impressora.";
        }
        return "";
    }

    public String getBufferImpressao() {
        return _bufferImpressao.toString();
    }

    /**
     * Returns the pending body lines not yet saved by salvaCorpoItem, in the "1text@" form written
     * by createBodyBuffer.
     */
    public String getBodyBuffer() {
        return _bufferCorpo.toString();
    }

    public List<ReceiptBodyItem> getListaCorpo() {
        return _listaCorpo;
    }

    /**
     * Replaces the shared buffer with a copy of the given text, so later print calls append after
     * it.
     */
    public void setBufferImpressao(String bufferImpressao) {
        _bufferImpressao = new StringBuilder(bufferImpressao);
    }

    /**
     * Hands the whole protocol buffer to ReceiptPdfExporter, so the buffer must already be
     * complete when this is called.
     */
    public void printAsPDF(Context context) throws IOException, PrinterException {
        ReceiptPdfExporter.sharePdfPages(context, getBufferImpressao());
    }

    /**
     * Central entry point for building receipt content: it picks the formatter for the mode, which
     * appends one protocol entry (EXTENDED modes re-run the centering helpers on the padded line).
     * When _isPrintingBody is true, the line is then copied to the body buffer under the mode in
     * effect after the eEnvioWhatsApp substitution.
     */
    public void print(PrintMode tipoImpressao, String linha, boolean centralizar) {
        // Under eEnvioWhatsApp the text and layout modes listed here, including CUT and WAIT,
        // become PLAIN lines of the given text. FEED, images, codes and the EXTENDED modes keep
        // their own handling.
        if (tipoEntrega == DeliveryType.eEnvioWhatsApp && Arrays.asList(new PrintMode[]{PrintMode.PLAIN, PrintMode.MEDIO, PrintMode.BOLD, PrintMode.DOUBLESIZE, PrintMode.SMALL, PrintMode.SMALLER, PrintMode.CUT, PrintMode.WAIT}).contains(tipoImpressao)) {
            tipoImpressao = PrintMode.PLAIN;
        }
        switch (tipoImpressao) {
            case PLAIN: {
                printPlain(linha, centralizar, true);
                break;
            }
            case MEDIO: {
                printMedio(linha, centralizar, true);
                break;
            }
            case SMALLER: {
                printSmaller(linha, centralizar, true);
                break;
            }
            case SMALL: {
                printSmall(linha, centralizar, true);
                break;
            }
            case BOLD: {
                printBold(linha, centralizar, true);
                break;
            }
            case IMAGE: {
                printImage(linha);
                break;
            }
            case DOUBLESIZE: {
                printDoubleSize(linha, centralizar, true);
                break;
            }
            case BARCODE: {
                printBarCode(linha);
                break;
            }
            // FEED draws a rule from the first character of the text, or blank spaces when the
            // text is empty.
            case FEED: {
                if (linha.length() > 0) {
                    printLine(linha.charAt(0), true);
                    break;
                }
                printLine(' ', true);
                break;
            }
            // The first and last characters fill the line around the middle text. At 48 columns,
            // "=TOTAL=" gives meio = (48 - 5) / 2 = 21. The loop adds a 22nd '=' because 21 + 21 +
            // 5 = 47, then "TOTAL" and 21 '=' follow, 48 characters in all. The result is printed
            // centered in the mode's own style.
            case EXTENDED:
            case EXTENDED_SMALL:
            case EXTENDED_BOLD: {
                String texto;
                try {
                    int qtdColunas = tipoEntrega == DeliveryType.eEnvioWhatsApp ? qtdColunasWhatsApp : qtdColunasImpressora;
                    // A line shorter than 2 characters exits through the finally block, which
                    // still prints it unchanged and centered. The body buffer then receives that
                    // original line, because the assignment after the finally block is skipped.
                    if (linha.length() < 2) {
                        break;
                    }
                    // o primeiro e o ultimo caractere preenchem a linha ao redor do texto central
                    String charI = linha.substring(0, 1);
                    final String charF = linha.substring(linha.length() - 1);
                    texto = linha.substring(1, linha.length() - 1);
                    final int meio = (qtdColunas - texto.length()) / 2;
                    StringBuilder newLinha = new StringBuilder();
                    for (int i = 0; i < meio; i++) {
                        newLinha.append(charI);
                    }
                    // Adds one more fill character on the left when an odd remainder would leave
                    // the line one column short.
                    while (meio + newLinha.length() + texto.length() < qtdColunas) {
                        newLinha.append(charI);
                    }
                    newLinha.append(texto);
                    for (int i = 0; i < meio; i++) {
                        newLinha.append(charF);
                    }
                    linha = newLinha.toString();
                } finally {
                    switch (tipoImpressao) {
                        case EXTENDED_SMALL: {
                            printSmall(linha, true, true);
                            break;
                        }
                        case EXTENDED_BOLD: {
                            printBold(linha, true, true);
                            break;
                        }
                        default: {
                            printPlain(linha, true, true);
                            break;
                        }
                    }
                }
                // The body buffer gets only the middle text, not the padded line that was printed.
                linha = texto;
                break;
            }
            case CUT: {
                cutpager();
                break;
            }
            case QRCODE: {
                printQrCode(linha);
                break;
            }
            case QRCODE_RAW: {
                printQrCodeRaw(linha);
                break;
            }
            // Paper delivery prints the link as a raw QR and WhatsApp delivery keeps it as a
            // hyperlink entry; eNull emits nothing.
            case QRCODE_RAW_HIPERLINK: {
                if (tipoEntrega == DeliveryType.eImpresso) {
                    printQrCodeRaw(linha);
                } else if (tipoEntrega == DeliveryType.eEnvioWhatsApp) {
                    printQrCodeHiperLinkRaw(linha);
                }
                break;
            }
            case CARTELA: {
                printCartela(linha);
                break;
            }
            case TESTE: {
                printTeste(linha, centralizar);
                break;
            }
            case WAIT: {
                printWait();
                break;
            }
            default: {
                printPlain(linha, centralizar, true);
                break;
            }
        }
        // Runs after the switch, so FEED, images and codes are copied into the body buffer as text
        // as well.
        if (_isPrintingBody) {
            createBodyBuffer(linha, tipoImpressao, centralizar);
        }
    }

    private void createBodyBuffer(String linha, PrintMode tipoImpressao, boolean centralizar) {
        final String linhaParsed = (tipoImpressao == PrintMode.FEED ? printLine(linha.length() > 0 ? linha.charAt(0) : ' ', 40) : printPlain(linha, centralizar, 40))
                .replace("\n", "@" + TIPO_COLUNA_NUMERO);
        _bufferCorpo.append((TIPO_COLUNA_NUMERO + linhaParsed) + "@");
    }

    /**
     * Saves the body lines gathered so far as one named item, together with its value, then
     * empties the body buffer so the next item starts clean.
     */
    protected void salvaCorpoItem(String nomeItem, String valorItem) {
        if (_listaCorpo == null) {
            _listaCorpo = new ArrayList<>();
        }
        _listaCorpo.add(new ReceiptBodyItem(nomeItem, _bufferCorpo.toString(), valorItem));

        limpaBodyBuffer();
    }

    protected void limpaBodyBuffer() {
        _bufferCorpo = new StringBuilder();
    }

    /**
     * These wrappers add no padding; the text goes into the protocol unchanged apart from the '|'
     * replacement.
     */
    private void printBarCode(String linha) {
        formatProtocolo(linha, PrintMode.BARCODE);
    }

    private void printCartela(String linha) {
        formatProtocolo(linha, PrintMode.CARTELA);
    }

    private void printImage(String linha) {
        formatProtocolo(linha, PrintMode.IMAGE);
    }

    private void printQrCode(String linha) {
        formatProtocolo(linha, PrintMode.QRCODE);
    }

    private void printQrCodeHiperLinkRaw(String linha) {
        formatProtocolo(linha, PrintMode.QRCODE_RAW_HIPERLINK);
    }

    private void printQrCodeRaw(String linha) {
        formatProtocolo(linha, PrintMode.QRCODE_RAW);
    }

    /**
     * Appends an empty WAIT entry. The returned marker is not used by print.
     */
    private String printWait() {
        formatProtocolo("", PrintMode.WAIT);
        return WAIT_CHAR;
    }

    private void cutpager() {
        formatProtocolo("", PrintMode.CUT);
    }

    /**
     * Draws the rule at an explicit width and appends it as a PLAIN entry when formatarString is
     * true.
     */
    private String printLine(char caractere, boolean formatarString, int qtdColunas) {
        String texto = StringUtils.leftPad("", qtdColunas, caractere);
        if (formatarString) {
            formatProtocolo(texto, PrintMode.PLAIN);
        }
        return texto;
    }

    /**
     * Returns the rule without appending anything; used for body buffer lines.
     */
    private String printLine(char caractere, int qtdColunas) {
        return StringUtils.leftPad("", qtdColunas, caractere);
    }

    /**
     * Label/value layout and centering at an explicit width, used for the eEnvioWhatsApp width.
     * The entry is tagged PLAIN when appended.
     */
    private String printPlain(String texto, boolean centralizar, boolean formatarString, int qtdColunas) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                texto = arrTexto[0] + StringUtils.leftPad(arrTexto[1], qtdColunas - arrTexto[0].length(), ' ');
                if (texto.length() > qtdColunas) {
                    texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
                }
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunas) / 2, ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.PLAIN);
        }
        return texto;
    }

    /**
     * Same layout as the overload above but never appends, so createBodyBuffer can render without
     * changing the print buffer.
     */
    private String printPlain(String texto, boolean centralizar, int qtdColunas) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                texto = arrTexto[0] + StringUtils.leftPad(arrTexto[1], qtdColunas - arrTexto[0].length(), ' ');
                if (texto.length() > qtdColunas) {
                    texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
                }
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunas) / 2, ' ');
        }
        return texto;
    }

    /**
     * Same layout rules as printPlain at the MEDIO width, but the entry carries the centered flag.
     * The text is still padded here, so centered MEDIO text arrives both padded and flagged.
     */
    protected String printMedio(String texto, boolean centralizar, boolean formatarString) {
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                texto = arrTexto[0] + StringUtils.leftPad(arrTexto[1], qtdColunasMedioImpressora - arrTexto[0].length(), ' ');
                if (texto.length() > qtdColunasMedioImpressora) {
                    texto = String.format("%s\n%s", arrTexto[0], arrTexto[1]);
                }
            }
        }
        if (centralizar) {
            texto = StringUtils.leftPad(texto, (texto.length() + qtdColunasMedioImpressora) / 2, ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.MEDIO, centralizar);
        }
        return texto;
    }

    protected String printDoubleSize(String texto, boolean centralizar, boolean formatarString) {
        // Double-size characters take two columns, so half the plain width is used. Centering pads
        // by (half - length) / 2: with 48 columns and 10 characters, the pad is (24 - 10) / 2 =
        // 7.
        int meioColuna = qtdColunasImpressora / 2;
        if (texto.contains("@")) {
            String[] arrTexto = texto.split("@");
            if (arrTexto != null && arrTexto.length > 1) {
                // The value is right-aligned within half the plain width, and nothing splits an
                // over-long label/value pair onto two lines.
                texto = arrTexto[0] + StringUtils.leftPad(arrTexto[1], meioColuna - arrTexto[0].length(), ' ');
            }
        }
        if (centralizar) {
            int meio = meioColuna - texto.length();
            meio = meio / 2;
            texto = StringUtils.leftPad(texto, meio + texto.length(), ' ');
        }
        if (formatarString) {
            formatProtocolo(texto, PrintMode.DOUBLESIZE);
        }
        return texto;
    }

    /**
     * Greedy word wrap at the mode's width, where every word is followed by a space that counts
     * toward the width. At width 10, "aaaa bbbb cccc" gives "aaaa bbbb \ncccc \n". Words longer
     * than the width are not split, and one that comes first emits an empty line before it.
     */
    protected String quebrarVariasLinhas(String texto, PrintMode tipoImpressao) {
        int qtdColunas = 0;
        switch (tipoImpressao) {
            case MEDIO:
                qtdColunas = qtdColunasMedioImpressora;
                break;
            case BOLD:
                qtdColunas = qtdColunasBoldImpressora;
                break;
            case SMALL:
                qtdColunas = qtdColunasSmallImpressora;
                break;
            case PLAIN:
                qtdColunas = qtdColunasImpressora;
                break;
            default:
                qtdColunas = qtdColunasImpressora;
        }

        // Splitting on single whitespace characters turns a run of spaces into empty words, and
        // each of them still adds one space.
        final String[] palavras = texto.split("\\s");
        final StringBuilder linhas = new StringBuilder();
        StringBuilder linhaParcial = new StringBuilder();

        for (String palavra : palavras) {
            int espacosDeQuebraDeLinha = linhaParcial.length() + palavra.length();
            if (espacosDeQuebraDeLinha > qtdColunas) {
                linhas.append(linhaParcial);
                linhas.append("\n");
                linhaParcial = new StringBuilder();
            }
            linhaParcial.append(palavra);
            linhaParcial.append(" ");
        }

        if (linhaParcial.length() > 0) {
            linhas.append(linhaParcial);
            linhas.append("\n");
        }

        return linhas.toString();
    }

    /**
     * Wraps at the plain printer width.
     */
    protected String quebrarVariasLinhas(String texto) {
        return quebrarVariasLinhas(texto, PrintMode.PLAIN);
    }

    /**
     * True as soon as any extraction, or the game type of any bet, has bitME equal to 1; a null
     * comprovante or null lists count as false.
     */
    protected boolean hasExtracoesME(Comprovante comprovante) {
        if (comprovante == null) {
            return false;
        }

        if (comprovante.getLstExtracao() != null) {
            for (Extracao extracao : comprovante.getLstExtracao()) {
                if (extracao.getBitME() == 1) {
                    return true;
                }
            }
        }

        if (comprovante.getLstApostas() != null) {
            for (Aposta aposta : comprovante.getLstApostas()) {
                if (aposta.getTipoJogo() != null) {
                    if (aposta.getTipoJogo().getBitME() == 1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Prints each distinct non-zero game-type image once, with a '-' separator before each. The
     * ids go through a HashSet, so the print order does not follow the bet order. Every bet must
     * have a game type for the id lookup.
     */
    protected void imprimirImagensTipoJogo(List<Aposta> apostas) {

        List<Long> idsImagensJogos = ListFunctions.map(apostas, (t) -> t.getTipoJogo().getImagem_ID());

        List<Long> imagensDistintas = new ArrayList<>(new HashSet<>(idsImagensJogos));

        for (Long imagemID : imagensDistintas) {
            if (imagemID != null && imagemID != 0) {
                print(PrintMode.FEED, "-", false);
                print(PrintMode.IMAGE, String.valueOf(imagemID), true);
            }
        }
    }

    /**
     * Full footer variant that also prints the pule number as text.
     */
    protected void printCodigoDeBarras(Comprovante comprovante) {
        printCodigoDeBarras(comprovante, true);
    }

    /**
     * Prints, in order: a separator, an optional barcode or QR of the pule number, the number as
     * text, the authorization code and a verification QR. Codes are skipped on second copies, and
     * any exception in the QR part is ignored.
     */
    protected void printCodigoDeBarras(Comprovante comprovante, boolean imprimirTexto) {
        this.print(PrintMode.FEED, "-", false);

        final String numeroPule = BetDescriber.computealNumeroPule(comprovante);

        // Barcode type 0 prints BARCODE and 1 prints QRCODE; any other type prints no code.
        if (comprovante.getConfigLocalidade().getBitMostraCodBarrasMobile() == 1 && !comprovante.isSegundaVia) {
            if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 0) {
                this.print(PrintMode.BARCODE, numeroPule, false);
            } else if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 1) {
                this.print(PrintMode.QRCODE, numeroPule, false);
            }
        }

        // The last six characters go on a separate line. For "12345678901234", the lines are
        // "12345678" and "901234" normally, or "1234 5678" and "901234" with multi-bank prizes.
        // The number needs at least 6 characters, or at least 10 in the multi-bank case.
        if (imprimirTexto) {
            if (comprovante.getConfigLocalidade().getBitPremioMultiBanca() == 0) {
                this.print(PrintMode.MEDIO, numeroPule.substring(0, numeroPule.length() - 6), true);
                this.print(PrintMode.MEDIO, numeroPule.substring(numeroPule.length() - 6), true);
            } else {
                this.print(PrintMode.MEDIO, numeroPule.substring(0, 4) + " " + numeroPule.substring(4, numeroPule.length() - 6), true);
                this.print(PrintMode.MEDIO, numeroPule.substring(numeroPule.length() - 6, numeroPule.length()), true);
            }
            this.print(PrintMode.FEED, "-", false);
        }

        // Modes 0 and 2 print the code here. The label is the short "Aut: " when the number text
        // was printed and the long form otherwise.
        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == EXIBICAO_CODAUT_FINAL || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == EXIBICAO_CODAUT_INICIO_FINAL) {
            if (comprovante.getStrCodigoSeguranca().isEmpty() == false) {
                String localAuth = imprimirTexto ? "Aut: " : "Autorização: ";
                this.print(PrintMode.MEDIO, localAuth + comprovante.getStrCodigoSeguranca(), false);
                this.print(PrintMode.FEED, "-", false);
            }
        }

        // The verification QR prefers the comprovante's own code over the first arrQrCode entry.
        // It is headed by the locality's configured message, or "Selo de Autenticidade" when none
        // is set.
        if (comprovante.isSegundaVia == false && ((comprovante.getStrQrCode() != null && comprovante.getStrQrCode().length() > 0) || (getArrQrCode() != null && getArrQrCode().length > 0))) {
            try {
                String arrQrCode;
                if (comprovante.getStrQrCode() != null && comprovante.getStrQrCode().length() > 0) {
                    arrQrCode = comprovante.getStrQrCode();
                } else {
                    arrQrCode = getArrQrCode()[0];
                }

                if (arrQrCode != null) {
                    ConfiguracaoLocalidade configLocal = comprovante.getConfigLocalidade();

                    String mensagemQrCode = "Selo de Autenticidade";

                    if (configLocal.getVchMensagemPuleQrCodeConsultaResultado() != null) {
                        mensagemQrCode = configLocal.getVchMensagemPuleQrCodeConsultaResultado();
                    }

                    this.print(PrintMode.MEDIO, mensagemQrCode, true);
                    this.print(PrintMode.QRCODE_RAW, arrQrCode, false);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Prints how many days a pule remains claimable. If any extraction or bet is ME, the ME
     * validity is used instead. Restricted brands get the payment-limit wording left-aligned, and
     * others get the complaints wording centered.
     */
    protected void printReclamações(Comprovante comprovante) {
        int validadePule = (int) comprovante.getConfigLocalidade().getTnyValidadePule();

        if (hasExtracoesME(comprovante)) {
            validadePule = comprovante.getConfigLocalidade().getTnyValidadePuleME();
        }
        print(PrintMode.FEED, "-", false);
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            print(PrintMode.SMALL, "Limite para pagamento prêmio: " + validadePule + " dia(s)", false);
        } else {
            print(PrintMode.SMALL, "Reclamações: " + validadePule + " dia(s)", true);
        }
    }

    /**
     * Prints the bank logo, or the bank name in bold when no image is configured. On a second copy
     * with a configured image, neither the name nor the image is printed.
     */
    protected void printLogoBanca(Comprovante comprovante) {

        ConfiguracaoLocalidade configuracaoLocalidade = comprovante.getConfigLocalidade();
        // Only the first bet decides whether the ME image is used, so lstApostas must hold at
        // least one bet with a game type.
        boolean isRifa = comprovante.getLstApostas().get(0).getTipoJogo().getBitME() != 0;
        long imagemID = isRifa && configuracaoLocalidade.getImagemMeID() != 0 ? configuracaoLocalidade.getImagemMeID() : configuracaoLocalidade.getImagem_ID();

        if (imagemID == 0) {
            this.print(PrintMode.BOLD, configuracaoLocalidade.getVchNomeBanca(), true);
        }

        if (!comprovante.isSegundaVia && imagemID != 0) {
            this.print(PrintMode.IMAGE, String.valueOf(imagemID), true);
        }
    }

    protected void printMeioPagamento(Comprovante comprovante) {
        printMeioPagamento(comprovante, true);
    }

    /**
     * Builds the "payment method" line. An id of 0 on the comprovante falls back to the view
     * model's id; 4 means card, 5 means PIX, and anything else means cash. The method name goes
     * through TextFormatter.alignRight with the width left after the label. Without grouping, it
     * is trimmed and joined to the label with one space.
     */
    public String getTextoMeioPagamento(Comprovante comprovante, boolean group) {
        // This fallback casts getViewModel to Comprovante, so it only works for printers whose
        // view model is one.
        int numMeioDePagamento = (comprovante.getIdGroupPagamento() == 0) ? ((Comprovante) getViewModel()).getIdGroupPagamento() : comprovante.getIdGroupPagamento();
        int largura = PrinterHelper.getColumnCount();
        String i_szCartao = SportingApplication.getInstance().getResources().getString(R.string.formadepagamento);
        int i_nTotalMarginMeioPagamento = largura - i_szCartao.length();

        String i_szFormaPagamento = TextFormatter.alignRight(SportingApplication.getInstance().getResources().getString(R.string.dinheiro), i_nTotalMarginMeioPagamento);
        switch (numMeioDePagamento) {
            case 4:
                i_szFormaPagamento = TextFormatter.alignRight(SportingApplication.getInstance().getResources().getString(R.string.cartao), i_nTotalMarginMeioPagamento);
                break;
            case 5:
                i_szFormaPagamento = TextFormatter.alignRight(SportingApplication.getInstance().getResources().getString(R.string.pix), i_nTotalMarginMeioPagamento);
                break;
            case 2:
            default:
                break;
        }

        return i_szCartao + (group == false ? " " + i_szFormaPagamento.trim() : i_szFormaPagamento);
    }

    protected void printMeioPagamento(Comprovante comprovante, boolean group) {
        String meioPagamento = getTextoMeioPagamento(comprovante, group);
        // A blank text prints nothing.
        if (StringUtils.isBlank(meioPagamento)) {
            return;
        }

        // Grouped lines are centered and ungrouped lines are left-aligned, both in SMALL mode.
        if (group) {
            print(PrintMode.SMALL, meioPagamento, true);
        } else {
            print(PrintMode.SMALL, meioPagamento, false);
        }
    }

    protected void printFooter(Comprovante comprovante) {
        printFooter(comprovante, true, true, true);
    }

    /**
     * Codes and the authorization block come first and the payment method last, so the payment
     * line is the final entry of the footer.
     */
    protected void printFooter(Comprovante comprovante, boolean imprimirTexto, boolean imprimirMeioPagamento, boolean group) {
        printCodigoDeBarras(comprovante, imprimirTexto);
        if (imprimirMeioPagamento) {
            printMeioPagamento(comprovante, group);
        }
    }

    public boolean isImprimeViaOperadorPagamentoPIX() {
        return imprimeViaOperadorPagamentoPIX;
    }

    public void setImprimeViaOperadorPagamentoPIX(boolean imprimeViaOperadorPagamentoPIX) {
        this.imprimeViaOperadorPagamentoPIX = imprimeViaOperadorPagamentoPIX;
    }

    /**
     * Asks whether to print the operator copy and answers "no" by itself after 60 seconds. Either
     * button stops the countdown before acting, and onFinish runs exactly once on every path.
     * "Sim" prints through printViaOperador before onFinish, while "Não" calls onFinish and then
     * dismisses.
     */
    public void imprimirViaPixOperador(Context context, ReceiptPrinter receiptPrinter, Runnable onFinish) {
        // Single-element arrays let the anonymous Runnable and listeners share a mutable counter,
        // the runnable itself and the dialog, which is created after them.
        final int[] segundosRestantes = {60};
        final Handler handler = new Handler();
        final Runnable[] runnable = new Runnable[1];
        final AlertDialog[] dialog = new AlertDialog[1];

        // contagem regressiva: ao terminar, fecha o dialogo e segue sem imprimir
        runnable[0] = new Runnable() {
            @Override
            public void run() {
                // Each tick shows the remaining seconds in the title and reschedules itself after
                // 1000 ms. The title counts down from 60 to 1, and at 0 the dialog closes and
                // onFinish runs.
                if (segundosRestantes[0] > 0) {
                    dialog[0].setTitle("Atenção (" + segundosRestantes[0] + "s)");
                    segundosRestantes[0]--;
                    handler.postDelayed(this, 1000);
                } else {
                    dialog[0].dismiss();
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle("Atenção")
                .setMessage("Imprimir via do operador ?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Removing the pending tick keeps the countdown from dismissing again or
                        // calling onFinish a second time.
                        handler.removeCallbacks(runnable[0]);
                        printViaOperador(receiptPrinter);
                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }
                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        handler.removeCallbacks(runnable[0]);
                        if (onFinish != null) {
                            onFinish.run();
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);


        // The dialog must exist before the first tick runs, because the runnable reads dialog[0];
        // posting only after show keeps that order.
        dialog[0] = builder.create();
        dialog[0].show();

        handler.post(runnable[0]);
    }

    /**
     * Codes read by gerarLinkResultado, one per pule position, and as a fallback by
     * printCodigoDeBarras.
     */
    public void setArrQrCode(String[] arrQrCode) {
        this.arrQrCode = arrQrCode;
    }

    public String[] getArrQrCode() {
        return arrQrCode;
    }

    public String[] getArrCodigoSeguranca() {
        return arrCodigoSeguranca;
    }

    public void setArrCodigoSeguranca(String[] arrCodigoSeguranca) {
        this.arrCodigoSeguranca = arrCodigoSeguranca;
    }

    /**
     * Only the first entry is printed, and only when the comprovante has no authorizer code of its
     * own.
     */
    public String[] getArrQrCodeAutorizador() {
        return arrQrCodeAutorizador;
    }

    public void setArrQrCodeAutorizador(String[] arrQrCodeAutorizador) {
        this.arrQrCodeAutorizador = arrQrCodeAutorizador;
    }

    /**
     * The text printed above the authorizer QR; null skips it.
     */
    public String getMensagemAutorizador() {
        return mensagemAutorizador;
    }

    public void setMensagemAutorizador(String mensagemAutorizador) {
        this.mensagemAutorizador = mensagemAutorizador;
    }

    /**
     * tipoEnvio is matched against TipoEnvioComprovante ids in selectPrintMode. The declaration
     * order also matters, because the selection dialog maps list positions onto ordinals 1 and 2.
     */
    public enum DeliveryType {
        eNull(0), eImpresso(1), eEnvioWhatsApp(2);

        public int tipoEnvio;

        private DeliveryType(int tipoEnvio) {
            this.tipoEnvio = tipoEnvio;
        }
    }

    /**
     * eAgrupado is the grouping passed to BetDescriber for the operator copy total.
     */
    public enum GroupingMode {
        eIndividual(0), eAgrupado(1);

        public int tipoImpressao;

        private GroupingMode(int tipoImpressao) {
            this.tipoImpressao = tipoImpressao;
        }
    }

}
