/*
 * Prints a report-style receipt from a Comprovante model. gerarBody formats each model line with
 * its column setup and print mode, trims it, and writes it centered or not into the inherited
 * buffer, then adds three feed lines to advance the paper. imprimirComprovante generates that
 * buffer, parses it back into typed lines and sends each line to a newly connected PrinterManager.
 * The boolean overloads ignore their flag and delegate.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import app.printer.BasePrinter;
import app.printer.PrinterManager;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import java.util.List;

public class ComprovanteRecarga extends ReceiptPrinter {

  public ComprovanteRecarga(Comprovante viewModel) {
    super(viewModel);
  }

  @Override
  protected void gerarHeader() {}

  @Override
  protected void gerarBody() {
    for (LinhaImpressao linhaImpressao : getViewModel().getArrRelLinhasImpressao()) {
      String linha;

      // The column configuration and print mode decide how the raw text is laid out before
      // trimming.
      linha = formataStringImpressaoRelatorio(
              linhaImpressao.getLinha(), linhaImpressao.getConfiguracaoColunas(), linhaImpressao.getTipoImpresao());

      // Trimming removes leading and trailing spaces left by the formatting, and the line's
      // centered flag then sets its alignment.
      print(linhaImpressao.getTipoImpresao(), linha.trim(), linhaImpressao.getCentralizado());
    }

    // Avança o papel ao final do comprovante
    print(BasePrinter.PrintMode.FEED, " ", false);
    print(BasePrinter.PrintMode.FEED, " ", false);
    print(BasePrinter.PrintMode.FEED, " ", false);
  }

  @Override
  protected void gerarFooter() {}

  @Override
  public void gerarComprovante(boolean isCopy) {
    this.gerarBody();
  }

  @Override
  public void imprimirComprovante(boolean isCopy) {
    this.imprimirComprovante();
  }

  @Override
  public Comprovante getViewModel() {
    // The cast relies on the constructor having received a Comprovante.
    return (Comprovante) _viewModel;
  }

  @Override
  public void gerarComprovante() {
    this.gerarBody();
  }

  @Override
  public void imprimirComprovante() {
    this.gerarComprovante();
    // Parsing restores each buffered line together with its print mode, so the printer applies the
    // mode chosen in gerarBody.
    List<LinhaImpressao> lines = BasePrinter.parsePrintLines(_bufferImpressao.toString());
    PrinterManager pm = new PrinterManager();

    pm.connect2();

    for (LinhaImpressao linhaImpressao : lines) {
      pm.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
    }
  }
}
