/*
 * Builds a cancellation-confirmation receipt from a ReciboConfirmarCancelamento and prints it. The
 * constructor caches a short date format and the first stored MitsConfig row. gerarBody writes a
 * title block, details taken from the first cancellation entry, and then one line for each entry
 * in cancelamentoList. imprimirComprovante generates the content, parses the inherited
 * _bufferImpressao into lines and sends each line to a newly connected PrinterManager. Header and
 * footer write nothing, so all content comes from the body.
 */
package app.receipt2;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ConsultarCancelamento;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboConfirmarCancelamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CancelamentoReceipt extends ReceiptPrinter {

    MitsConfig config;
    SimpleDateFormat dateFormat;

    public CancelamentoReceipt(ReciboConfirmarCancelamento viewModel){
        super(viewModel);

        // Output pattern for the cancellation time: two-digit day, month and year, then hours and
        // minutes.
        dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
        SportingApplication app = SportingApplication.getInstance();
        // At least one MitsConfig row must exist; only the first one is used, for its operator
        // code.
        config = app.getDatabase().getMitsConfigDao().loadAll().get(0);
    }

    @Override
    public ReciboConfirmarCancelamento getViewModel() {
        return (ReciboConfirmarCancelamento)_viewModel;
    }

    @Override
    protected void gerarHeader() {

    }

    @Override
    protected void gerarBody() throws ParseException {
        print(PrintMode.FEED, "-", false);
        print(PrintMode.BOLD, "RECIBO", true);
        print(PrintMode.BOLD, "Confirmação de Cancelamento", true);
        print(PrintMode.FEED, "-", false);

        // The shared details (terminal, point, pule, amount) come from the first entry, so an
        // empty cancelamentoList makes get(0) throw.
        ConsultarCancelamento confirm = getViewModel().cancelamentoList.get(0);

        // The stored text must match yyyy-MM-dd HH:mm:ss; otherwise parse throws ParseException,
        // which propagates through every generate and print method.
        Date dtCancelada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(confirm.getSdtDataCancelada());

        print(PrintMode.BOLD, String.format("Coletor: %s", config.getChrCodigoOperador()), false);
        print(PrintMode.BOLD, String.format("Dt.Cancel: %s", dateFormat.format(dtCancelada)), false);
        print(PrintMode.BOLD, String.format("Terminal: %s", confirm.getChrSerial()), false);
        print(PrintMode.BOLD, String.format("Ponto: %s", confirm.getChrCodigoPonto()), false);
        print(PrintMode.BOLD, String.format("Pule: %s", confirm.getIntNumeroPule()), false);
        // getCurrencyInstance follows the device's default locale, so the symbol and separators
        // vary with it.
        print(PrintMode.BOLD, String.format("Valor: %s", NumberFormat.getCurrencyInstance().format(confirm.getNumValorApostas())), false);

        print(PrintMode.FEED, "-", false);
        print(PrintMode.BOLD, "Extração(s)", true);
        print(PrintMode.FEED, "-", false);

        // The first entry is listed again here, so each entry, including the one above, gets its
        // own extraction line with its amount.
        for (ConsultarCancelamento c : getViewModel().cancelamentoList) {
            print(PrintMode.BOLD, String.format("%s - %s", c.getExtracao(), NumberFormat.getCurrencyInstance().format(c.getNumValorApostas())), false);
        }

        // Three empty feed lines leave blank paper after the last line.
        print(PrintMode.FEED, "", false);
        print(PrintMode.FEED, "", false);
        print(PrintMode.FEED, "", false);
    }

    @Override
    protected void gerarFooter() {

    }

    @Override
    public void gerarComprovante() throws ParseException {
        // Passes true, so gerarHeader runs before the body.
        gerarComprovante(true);
    }

    @Override
    public void imprimirComprovante() throws ParseException {
        gerarComprovante();

        // parsePrintLines turns the buffered text into LinhaImpressao entries, each pairing a line
        // with its print mode.
        List<LinhaImpressao> _linhasImpressao = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager _manager = new PrinterManager();

        // The manager is connected before any line is sent.
        _manager.connect2();

        for (LinhaImpressao linha : _linhasImpressao) {
            _manager.printWithMode(linha.getLinha(), linha.getTipoImpresao());
        }
    }

    @Override
    public void gerarComprovante(boolean requerImpressao) throws ParseException {
        if (requerImpressao)
            gerarHeader();
        gerarBody();
    }

    @Override
    public void imprimirComprovante(boolean requerImpressao) throws ParseException {
        // The flag is ignored; this prints the full receipt exactly like the no-argument overload.
        imprimirComprovante();
    }
}
