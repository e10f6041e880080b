/*
 * Prints a report whose lines come already built in the view model, with an optional header of
 * logo, bank name, title, point with date, and operator with terminal. `printWithHeader` writes
 * the header (when asked) and body into the inherited buffer. `printToDevice` connects the
 * printer, builds the buffer, creates the printer, and then sends each parsed line. Image lines
 * carry an image id that is resolved to a stored bitmap and printed as raster data; all other
 * lines print as text in their mode.
 */
package app.receipt;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportPrinter extends ReceiptPrinter {
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public ReportPrinter(Comprovante viewModel) {
        super(viewModel);
    }

    public void printWithHeader(boolean imprimir, boolean imprimirLogo) {
        if (imprimir) {
            printHeaderInfo(imprimirLogo);
        }

        gerarBody();
    }

    public void printHeaderInfo(boolean imprimirLogo) {
        // The logo id is read as a float, and 0 means no logo. The id's text form becomes the line
        // content, which `printToDevice` later uses to look up the image.
        float idLogoMarca = getViewModel().getConfigLocalidade().getImagem_ID();

        if (idLogoMarca != 0f && imprimirLogo) {

            print(PrintMode.IMAGE, String.valueOf(idLogoMarca), true);
        }

        print(PrintMode.BOLD, getViewModel().getConfigLocalidade().getVchNomeBanca(), true);
        print(PrintMode.BOLD, getViewModel().getStrRelTitulo(), true);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.SMALL, String.format("Ponto: %s@Data: %s",
                getViewModel().getConfig().getVchSigla(),
                dateFormat.format(new Date())), false);
        print(PrintMode.SMALL, String.format("Operador: %s@Terminal: %s",
                getViewModel().getConfig().getVchNomeOperador(), DeviceInfo.getSerialFromConfig()), false);
        // `printWithHeader` runs after `connect2` and before `createPrinter`, so the buffer is
        // complete before any line is parsed.
        print(PrintMode.FEED, "", false);
    }

    public void printToDevice(boolean imprimir, boolean imprimirLogo)  throws Exception {
        PrinterManager printerManager = new PrinterManager();
        printerManager.connect2();

        printWithHeader(imprimir, imprimirLogo);
        printerManager.createPrinter();

        List<LinhaImpressao> printLine =
                BasePrinter.parsePrintLines(_bufferImpressao.toString());

        for (LinhaImpressao al : printLine) {
            // Image lines are matched by `imagemId` against the line text. When no image is found,
            // the line prints nothing.
            if (al.getTipoImpresao() == PrintMode.IMAGE) {
                Imagem img =
                        SportingApplication.getInstance().getDatabase().getImagemDao().queryBuilder().
                                where(ImagemDao.Properties
                                        .imagemId.eq
                                        (al.getLinha())).unique();
                if (img != null)
                    printerManager.printRaster(
                            img.getArrImagem(),
                            (int) img.getTnyLargura() / 8,
                            (int) img.getTnyAltura(),
                            qtdMargemQrCode);
            } else {
                printerManager.printWithMode
                        (al.getLinha(), al.getTipoImpresao());
            }
        }
    }

    @Override
    public void gerarBody() {
        for (LinhaImpressao ln : getViewModel().getArrRelLinhasImpressao()) {

            // Text lines are laid out with their column configuration and trimmed. Image lines
            // pass through unchanged so their id still matches in the database lookup.
            if (ln.getTipoImpresao() != PrintMode.IMAGE) {
                String formatedString =
                        formataStringImpressaoRelatorio(
                                ln.getLinha(),
                                ln.getConfiguracaoColunas(),
                                ln.getTipoImpresao()).trim();

                print(ln.getTipoImpresao(), formatedString, ln.getCentralizado());
            } else {
                print(ln.getTipoImpresao(), ln.getLinha(), ln.getCentralizado());
            }
        }
    }

    @Override
    public void gerarFooter() {
    }

    @Override
    public void gerarComprovante() {
        // Produces the header without a logo, followed by the body.
        gerarComprovante(true);
    }

    @Override
    public void gerarHeader() {
        printHeaderInfo(false);
    }

    @Override
    public void imprimirComprovante() throws Exception{
        // Always prints the header, but never the logo.
        printToDevice(true, false);
    }

    @Override
    public String printDoubleSize(String texto, boolean centralizado, boolean protocolo) {
        int qtd = qtdColunasImpressora;
        // Only the first two "@" parts are used. The right part is left-padded to fill the row:
        // with 32 columns, "Total@10,00" becomes "Total" followed by "10,00" padded to 27
        // characters, filling the 32 columns.
        if (texto.contains("@")) {
            String[] split = texto.split("@");

            if (split != null && split.length > 1) {
                texto = split[0] + StringUtils.leftPad(split[1],
                        qtd - split[0].length(),
                        ' ');
            }
        }

        if (centralizado) {
            // For example, with 32 columns and 10 characters, adj = (32 - 10) / 2 = 11 leading
            // spaces.
            int adj = (qtd - texto.length())
                    / 2;
            texto = StringUtils.leftPad(texto,
                    texto.length() + adj,
                    ' ');
        }

        if (protocolo) {
            formatProtocolo(texto, PrintMode.DOUBLESIZE);
        }

        return texto;
    }

    @Override
    public void gerarComprovante(boolean imprimirImagem) {
        // The flag decides only whether the header is printed; the logo is always left out here.
        printWithHeader(imprimirImagem, false);
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void imprimirComprovante(boolean comprovacaoImagem) throws Exception {
        printToDevice(comprovacaoImagem, false);
    }
}
