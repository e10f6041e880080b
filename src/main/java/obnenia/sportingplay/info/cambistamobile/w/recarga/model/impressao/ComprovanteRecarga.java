/*
 * Prints a receipt from text that is already formatted. The string constructor splits that text
 * into lines, and gerarBody writes each line in plain mode into the inherited buffer through
 * print. imprimirComprovante marks the delivery as printed, fills the buffer, parses it back into
 * typed lines and sends each line to a newly connected PrinterManager. The boolean overloads
 * ignore their flag and delegate, and the header and footer add nothing.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.model.impressao;

import app.printer.BasePrinter;
import app.printer.PrinterManager;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import java.util.List;

public class ComprovanteRecarga extends ReceiptPrinter {

  /**
   * Starts empty so a receipt built from the model constructor produces an empty body instead of
   * failing on a null array.
   */
  private String[] textLines = new String[0];

  public ComprovanteRecarga(ComprovanteBaseModel viewModel) {
    super(viewModel);
  }

  public ComprovanteRecarga(String rawPrintString) {
    super(new ComprovanteBaseModel());
    // Gives the receipt a fresh empty print buffer before any lines are written to it.
    _bufferImpressao = new StringBuilder();
    // Each newline-separated segment becomes one printed line, so "A\nB" prints two lines.
    textLines = rawPrintString.split("\n");
  }

  @Override
  protected void gerarHeader() {}

  @Override
  protected void gerarBody() {
    for (String l : textLines) {
      print(BasePrinter.PrintMode.PLAIN, l, false);
    }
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
  public ComprovanteBaseModel getViewModel() {
    return null;
  }

  @Override
  public void gerarComprovante() {
    this.gerarBody();
  }

  @Override
  public void imprimirComprovante() {
    // Marks the receipt as printed before generating it.
    tipoEntrega = DeliveryType.eImpresso;
    this.gerarComprovante();
    // The buffer is parsed back into lines that carry their print mode, so each line keeps the
    // mode it was written with.
    List<LinhaImpressao> lines = BasePrinter.parsePrintLines(_bufferImpressao.toString());
    PrinterManager pm = new PrinterManager();

    pm.connect2();

    for (LinhaImpressao i : lines) {
      pm.printWithMode(i.getLinha(), i.getTipoImpresao());
    }
  }
}
