/*
 * Builds a collection or payment receipt from one ReciboColeta and prints it. gerarComprovante
 * clears the buffer, then writes a header (title, date, collector and point), a body (collected
 * point, amount, optional note) and a footer (date and time of the entry, then blank feeds). The
 * constructor sets WhatsApp delivery, and imprimirComprovante switches to printed delivery before
 * generating. It then parses the buffer and sends each line to a PrinterManager. The boolean
 * overloads ignore their argument.
 */
package app.receipt2;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboColeta;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ColetaReceipt extends ReceiptPrinter {

    private SimpleDateFormat dateFormat;
    private DecimalFormat currencyFormat;

    public ColetaReceipt(ReciboColeta viewModel){
        super(viewModel);

        // The cast assumes the default locale's currency instance is a DecimalFormat, because the
        // negative prefix and suffix setters come from that class.
        currencyFormat = (DecimalFormat)NumberFormat.getCurrencyInstance();
        // Negative amounts become a dash, a space and the symbol with no suffix; for example, -5
        // in a US locale formats as "- $5.00".
        currencyFormat.setNegativePrefix("- " + currencyFormat.getCurrency().getSymbol());
        currencyFormat.setNegativeSuffix("");
        tipoEntrega = DeliveryType.eEnvioWhatsApp;
    }

    @Override
    public ReciboColeta getViewModel() {
        return (ReciboColeta)_viewModel;
    }

    @Override
    protected void gerarHeader() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Any tipoLancamento other than Coleta gets the payment title.
        String titulo = getViewModel().tipoLancamento == ReciboColeta.eTipoLancamento.Coleta ? "COLETA PONTO" : "PAGAMENTO PONTO";
        print(PrintMode.BOLD, titulo, true);

        print(PrintMode.FEED, "-", false);

        print(PrintMode.SMALL, String.format("Data: %s", dateFormat.format(getViewModel().sdtDataHoraLancamento)), false);
        print(PrintMode.SMALL, String.format("Coletor: %s - %s", getViewModel().chrCodigoOperadorColetor, getViewModel().vchNomePonto), false);

        print(PrintMode.FEED, "-", false);
    }

    @Override
    protected void gerarBody() {

        print(PrintMode.MEDIO, String.format("%s - %s", getViewModel().chrCodigoPontoColeta, getViewModel().vchNomePontoColetado), false);
        // trim removes any surrounding whitespace the locale's currency pattern adds.
        print(PrintMode.MEDIO, String.format("Valor: %s", currencyFormat.format(getViewModel().numValorLancamento).trim()), false);

        print(PrintMode.FEED, "-", false);

        // The note and its separator appear only when the note is non-null and non-empty.
        if (getViewModel().vchObservacao!= null && getViewModel().vchObservacao.length() > 0) {
            print(PrintMode.PLAIN, "Obs: " + getViewModel().vchObservacao, false);
            print(PrintMode.FEED, "-", false);
        }
    }

    @Override
    public void gerarComprovante(boolean printMode) {
        gerarComprovante();
    }

    @Override
    protected void gerarFooter() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat horaformat = new SimpleDateFormat("HH:mm:ss");

        // The footer reuses the entry timestamp: its date on one centered line and its time on the
        // next.
        print(PrintMode.SMALL, String.format("Pagamento feito em %s", dateFormat.format(getViewModel().sdtDataHoraLancamento)), true);
        print(PrintMode.SMALL, String.format("às %s", horaformat.format(getViewModel().sdtDataHoraLancamento)), true);

        print(PrintMode.FEED, "", false);
        print(PrintMode.FEED, "", false);
        print(PrintMode.FEED, "", false);
        print(PrintMode.FEED, "", false);
    }

    @Override
    public void imprimirComprovante(boolean printMode) {
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante() {
        // A new buffer on each call keeps repeated generation from appending a second copy of the
        // receipt.
        _bufferImpressao = new StringBuilder();

        gerarHeader();

        gerarBody();

        gerarFooter();
    }

    @Override
    public void imprimirComprovante() {
        // Set before generating so the content is built for printing; it stays eImpresso
        // afterward.
        tipoEntrega = DeliveryType.eImpresso;
        gerarComprovante();

        List<LinhaImpressao> _linhasImpressao = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager _manager = new PrinterManager();

        _manager.connect2();

        for (LinhaImpressao linha : _linhasImpressao) {
            _manager.printWithMode(linha.getLinha(), linha.getTipoImpresao());
        }
    }
}
