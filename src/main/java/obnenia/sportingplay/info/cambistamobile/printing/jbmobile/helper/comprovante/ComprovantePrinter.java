/*
 * Turns a Comprovante into printed receipt output. The generate methods write an optional header
 * and then the body lines through print calls. sendToPrinter connects a PrinterManager, generates
 * the receipt, and parses the static ReceiptPrinter._bufferImpressao into LinhaImpressao lines. It
 * then sends text lines with their mode and prints IMAGE lines as rasters loaded from the Imagem
 * table. The dateFormat field is shared by both header variants.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ComprovantePrinter extends ReceiptPrinter {
    /**
     * Starts as "dd/MM/yyyy". printOperatorInfo switches it to a date-time pattern, and later
     * calls on the same instance keep that pattern.
     */
    SimpleDateFormat dateFormat;

    public ComprovantePrinter(Comprovante comprovante) {
        super(comprovante);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * includeHeader controls the whole header block, and printExtraLine is passed on as the isCopy
     * flag that gates the logo.
     */
    public void generateReceipt(boolean includeHeader, boolean printExtraLine) {
        if (includeHeader) {
            this.printLogoAndHeader(printExtraLine);
        }
        this.gerarBody();
    }
    public void printLogoAndHeader(boolean isCopy) {
        float imageId = getViewModel().getConfigLocalidade().getImagem_ID();
        // The logo is printed only when the locality has a non-zero image id and isCopy is true.
        // The float id is sent as its String.valueOf text.
        if (imageId != 0 && isCopy) {
            print(BasePrinter.PrintMode.IMAGE, String.valueOf(imageId), true);
        }
        // When isRestrictedBrand is true, the operator block replaces the bank name and title
        // header.
        boolean isTileActive = SportingApplication.getInstance().isRestrictedBrand();
        if (isTileActive) {
            printOperatorInfo();
        } else {
            printBankHeader();
        }
    }
    public void printOperatorInfo() {

        // Uses the first MitsConfig row. An empty table makes get(0) throw
        // IndexOutOfBoundsException.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        Comprovante comprovante = this.getViewModel();

        print(BasePrinter.PrintMode.FEED, " ", false);
        dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        print(BasePrinter.PrintMode.SMALL, String.format("Data: %s", dateFormat.format(new Date())), false);
        mitsConfig.getVchSigla();
        if (comprovante.getStrPonto() != null) {
            comprovante.getStrPonto();
        }
        mitsConfig.getChrCodigoOperador();
        if (comprovante.getStrOperador() != null) {
            comprovante.getStrOperador();
        }
        print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
        String serialNumber = DeviceInfo.getSerialFromConfig();
        // Prefers the receipt's own serial and falls back to the device config serial only when it
        // is null.
        print(BasePrinter.PrintMode.SMALL, String.format("Serial: %s", comprovante.getStrSerial() != null ? comprovante.getStrSerial() : serialNumber), false);
        print(BasePrinter.PrintMode.FEED, "-", false);
    }
    public void printBankHeader() {
        print(BasePrinter.PrintMode.BOLD, this.getViewModel().getConfigLocalidade().getVchNomeBanca(), true);
        print(BasePrinter.PrintMode.BOLD, this.getViewModel().getStrRelTitulo(), true);
        print(BasePrinter.PrintMode.FEED, " ", false);

        String formattedDate = dateFormat.format(new Date());

        // Puts the point code and the date into one SMALL line, joined by an '@'.
        print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", getViewModel().getConfig().getVchSigla(), formattedDate), false);
        String operator = getViewModel().getConfig().getVchNomeOperador();
        String serialNumber = DeviceInfo.getSerialFromConfig();
        print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s@Terminal: %s", operator, serialNumber), false);
        String feedText = "";
        print(BasePrinter.PrintMode.FEED, feedText, false);
    }
    @Override
    public void gerarComprovante() {
        // Same as gerarComprovante(true), which gives generateReceipt(true, false): a header
        // without the logo, then the body.
        this.gerarComprovante(true);
    }

    @Override
    public void gerarComprovante(boolean plainText) {
        generateReceipt(plainText, false);
    }

    public void sendToPrinter(boolean noImage, boolean plainText) throws Exception {
        PrinterManager manager = new PrinterManager();
        // The connection is opened before the receipt is generated, and createPrinter runs after
        // it.
        manager.connect2();

        // noImage becomes includeHeader and plainText becomes isCopy. For example,
        // imprimirComprovante() calls sendToPrinter(true, false), which prints the header and
        // skips the logo.
        generateReceipt(noImage, plainText);

        manager.createPrinter();

        String receiptData = ReceiptPrinter._bufferImpressao.toString();
        List<LinhaImpressao> parsedLines = BasePrinter.parsePrintLines(receiptData);

        for (LinhaImpressao line : parsedLines) {
            if (line.getTipoImpresao() != BasePrinter.PrintMode.IMAGE) {
                manager.printWithMode(line.getLinha(), line.getTipoImpresao());
            } else {
                // The IMAGE line's text is used as the imagemId key. unique() returns null when no
                // row matches, and that line is then skipped.
                Imagem image = SportingApplication.getInstance().getDatabase().getImagemDao()
                        .queryBuilder()
                        .where(ImagemDao.Properties.imagemId.eq(line.getLinha()))
                        .unique();
                if (image != null) {
                    // The stored width is divided by 8 to give bytes per raster row. For example,
                    // a width of 384 gives 48.
                    manager.printRaster(image.getArrImagem(), (int) image.getTnyLargura() / 8, (int)image.getTnyAltura(), ReceiptPrinter.qtdMargemQrCode);
                }
            }
        }

        manager.printImage();
    }
    @Override
    public Comprovante getViewModel() {
        // A _viewModel that is not a Comprovante throws ClassCastException here.
        return (Comprovante)_viewModel;
    }

    @Override
    public void imprimirComprovante() throws Exception {
        this.sendToPrinter(true, false);
    }

    @Override
    public void imprimirComprovante(boolean noImage) throws Exception {
        this.sendToPrinter(noImage, false);
    }

    @Override
    public void gerarBody() {
        for(LinhaImpressao linhaComprovante : getViewModel().getArrRelLinhasImpressao()){
            if (linhaComprovante.getTipoImpresao() != BasePrinter.PrintMode.IMAGE) {
                // Text lines are laid out using their column configuration and print mode, then
                // trimmed before printing. IMAGE lines pass their id through unchanged.
                String value = formataStringImpressaoRelatorio(linhaComprovante.getLinha(), linhaComprovante.getConfiguracaoColunas(), linhaComprovante.getTipoImpresao());
                print(linhaComprovante.getTipoImpresao(), value.trim(), linhaComprovante.getCentralizado());
            } else {
                print(BasePrinter.PrintMode.IMAGE, linhaComprovante.getLinha(), linhaComprovante.getCentralizado());
            }
        }
    }

    @Override
    public void gerarHeader() {
        // Passes false, so this header path never prints the logo.
        this.printLogoAndHeader(false);
    }

    @Override
    public void gerarFooter() {
    }
}
