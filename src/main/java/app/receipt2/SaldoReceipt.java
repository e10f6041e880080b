/*
 * Prints a balance statement: one block per Saldo in the list, followed by grand totals. gerarBody
 * computes each point's balance as guide plus settled amount and adds all three values into the
 * total fields. gerarFooter then prints those totals, so it must run after gerarBody within the
 * same gerarComprovante call. Printing sets printed delivery, generates the content, parses the
 * buffer and sends each line to a connected PrinterManager. The boolean overloads ignore their
 * argument.
 */
package app.receipt2;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboSaldo;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class SaldoReceipt extends ReceiptPrinter {

    private SimpleDateFormat dateFormat;
    private DecimalFormat currencyFormat;

    /**
     * Running totals filled by gerarBody and read by gerarFooter; they are valid only after a full
     * body pass.
     */
    private double totalAcertado;
    private double totalGuia;
    private double totalSaldo;

    public SaldoReceipt(ReciboSaldo viewModel){
        super(viewModel);

        // Same currency setup as the collection receipt: negatives print as a dash, a space and
        // the symbol, with no suffix.
        currencyFormat = (DecimalFormat)NumberFormat.getCurrencyInstance();
        currencyFormat.setNegativePrefix("- " + currencyFormat.getCurrency().getSymbol());
        currencyFormat.setNegativeSuffix("");
        tipoEntrega = DeliveryType.eEnvioWhatsApp;
    }

    @Override
    public ReciboSaldo getViewModel() {
        return (ReciboSaldo)_viewModel;
    }

    @Override
    protected void gerarHeader() {
        // The header only prepares the date format and writes no lines.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    @Override
    protected void gerarBody() {
        // Reset on every generation so that repeated calls do not add the same totals twice.
        totalAcertado = 0;
        totalGuia = 0;
        totalSaldo = 0;

        // With an empty list, no point blocks are written and the footer prints three zero totals.
        for (Saldo saldo : getViewModel().getSaldoList()) {
            print(PrintMode.FEED, "-", false);
            // Both code and name are trimmed, so a null value from either getter throws
            // NullPointerException.
            print(PrintMode.MEDIO, String.format("Ponto:%s", saldo.getChrCodigoPonto().trim() + " - " + saldo.getVchNomePonto().trim()), false);
            print(PrintMode.FEED, "-", false);
            print(PrintMode.PLAIN, String.format("Guia:@%s", currencyFormat.format(saldo.getNumValorGuia()).trim()), false);
            print(PrintMode.PLAIN, String.format("Acertado:@%s", currencyFormat.format(saldo.getNumValorAcertado()).trim()), false);
            // The balance is the plain sum: a guide of 100 with a settled amount of -40 gives 60,
            // and a result below zero prints with the dash prefix.
            double saldoTotal = saldo.getNumValorGuia() + saldo.getNumValorAcertado();
            print(PrintMode.PLAIN, String.format("Saldo:@%s", currencyFormat.format(saldoTotal).trim()), false);

            totalAcertado += saldo.getNumValorAcertado();
            totalGuia += saldo.getNumValorGuia();
            totalSaldo += saldoTotal;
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

        // An "=" feed separates the per-point blocks from the grand totals.
        print(PrintMode.FEED, "=", false);
        print(PrintMode.PLAIN, String.format("Total Guia:@%s", currencyFormat.format(totalGuia).trim()), false);
        print(PrintMode.PLAIN, String.format("Total Acertado:@%s", currencyFormat.format(totalAcertado).trim()), false);
        print(PrintMode.PLAIN, String.format("Total Saldo:@%s", currencyFormat.format(totalSaldo).trim()), false);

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
        // A fresh buffer per call, so totals and blocks are never appended twice.
        _bufferImpressao = new StringBuilder();

        gerarHeader();

        gerarBody();

        gerarFooter();
    }

    @Override
    public void imprimirComprovante() {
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
