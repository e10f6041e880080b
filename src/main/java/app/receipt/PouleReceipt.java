/*
 * Builds a betting receipt as text in the inherited print buffer and can then send it to a
 * printer. imprimirComprovante first runs gerarComprovante, which writes header, body and footer
 * through print(). It then parses _bufferImpressao into lines and sends each line to a
 * PrinterManager. In grouped mode one receipt covers every draw of the view model. In individual
 * mode one Comprovante copy is built per draw, and every copy is appended to the same buffer. The
 * bet lists, the bonus and the total are always read from the view model, and the mitsConfig row
 * loaded at construction controls the operator name and the compact print format.
 */
package app.receipt;

import android.text.TextUtils;

import app.betting3.BetMatcher;
import app.betting3.CarocaSequence;
import app.betting3.BetDescriber;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import org.apache.commons.lang3.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Receipt printer for the Comprovante model; its fields are set up when the object is constructed,
 * so the database must be ready by then.
 */
public class PouleReceipt extends ReceiptPrinter {

  private ObneniaDaoSession daoSession =
      SportingApplication.getInstance().getDatabase();

  /**
   * First MitsConfig row, loaded once per instance; loadAll().get(0) throws when the table is
   * empty, so at least one row must exist before construction.
   */
  MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
  /**
   * Shared formatter whose pattern printHeader switches to date-only and back to the full
   * timestamp, so any use must leave it on the full pattern.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  /**
   * Parses draw dates stored as year-month-day text, such as "2024-01-31" style values from
   * Extracao.
   */
  SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Currency output follows the device's default locale.
   */
  NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

  public PouleReceipt(ComprovanteBaseModel viewModel) {
    super(viewModel);
  }

  /**
   * Casts the model passed to the constructor; a ComprovanteBaseModel of another subtype fails
   * here with ClassCastException.
   */
  @Override
  public Comprovante getViewModel() {
    return (Comprovante) _viewModel;
  }

  /**
   * Printing without arguments always uses grouped mode.
   */
  @Override
  public void imprimirComprovante() {
    this.imprimirComprovante(GroupingMode.eAgrupado);
  }

  /**
   * Both flag overloads delegate to the no-argument forms, so the flag does not change the output
   * here.
   */
  @Override
  public void gerarComprovante(boolean isTerminal) {
    gerarComprovante();
  }

  @Override
  public void imprimirComprovante(boolean requerBluetooth) {
    imprimirComprovante();
  }

  @Override
  public void gerarComprovante() {
    gerarComprovante(GroupingMode.eAgrupado);
  }

  @Override
  public void gerarComprovante(GroupingMode groupingMode) {
    // Grouped mode writes one receipt for the whole view model, then records it under the first
    // poule number and the first selected draw.
    if (groupingMode == GroupingMode.eAgrupado) {
      gerarHeader();
      // The flag is raised only while the body is written, so output from the header and footer is
      // produced with it false.
      _isPrintingBody = true;
      gerarBody();
      _isPrintingBody = false;
      gerarFooter();

      // Needs at least one entry in getLstExtracaoDataSelecionada, otherwise get(0) throws
      // IndexOutOfBoundsException.
      salvaCorpoItem(
          String.valueOf(getViewModel().getNumeroPuleInicial()),
          String.valueOf(
              (getViewModel().getLstExtracaoDataSelecionada().
                  get(0).getTnyExtracao())));

    } else if (groupingMode == GroupingMode.eIndividual) {

      // Individual mode builds one copy per draw. The two draw lists are paired by index, so the
      // selected-date list must be at least as long as lstExtracao. Poule numbers count up from
      // the first: a start of 1000 with three draws gives 1000, 1001 and 1002.
      for (int i = 0; i < getViewModel().getLstExtracao().size(); i++) {
        Comprovante comprovante = new Comprovante();

        comprovante.setLstExtracao(getViewModel().getLstExtracao().
            subList(i, i + 1));
        // Each copy carries the full bet list, the same security code and the same messages. Only
        // its draw, selected date and poule number differ.
        comprovante.setLstApostas(getViewModel().getLstApostas());
        comprovante.setLstExtracaoDataSelecionada(
            getViewModel().getLstExtracaoDataSelecionada().
                subList(i, i + 1));
        comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
        comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);
        comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
        comprovante.setConfig(getViewModel().getConfig());
        comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
        comprovante.setZenbeza(getViewModel().getZenbeza());
        comprovante.setIntNumeroCartelaZenbezaInicial(
            getViewModel().getIntNumeroCartelaZenbezaInicial());
        comprovante.setArrJI(getViewModel().getArrJI());
        comprovante.setNumValorPremio(getViewModel().getNumValorPremio());
        comprovante.setLstMensagens(getViewModel().getLstMensagens());
        comprovante.isSegundaVia = getViewModel().isSegundaVia;

        // The private print methods are called with the copy, and all copies append to the same
        // buffer one after another.
        printHeader(comprovante);
        _isPrintingBody = true;
        printBody(comprovante);
        _isPrintingBody = false;
        printFooter(comprovante);

        salvaCorpoItem(
            String.valueOf(comprovante.getNumeroPuleInicial()),
            String.valueOf(
                (comprovante.getLstExtracaoDataSelecionada().
                    get(0).getTnyExtracao())));
      }
    }
  }

  @Override
  public void imprimirComprovante(GroupingMode groupingMode) {
    // Generates into _bufferImpressao first; the parsed lines are sent in buffer order after
    // connect2 has run.
    gerarComprovante(groupingMode);
    List<LinhaImpressao> listaLinhasImpressao =
        BasePrinter.parsePrintLines(_bufferImpressao.toString());

    PrinterManager printerManager = new PrinterManager();
    printerManager.connect2();

    for (LinhaImpressao linhaImpressao : listaLinhasImpressao) {
      printerManager.printWithMode(
          linhaImpressao.getLinha(),
          linhaImpressao.getTipoImpresao());
    }
  }

  @Override
  public void gerarBody() {
    // Prints the body for the full view model, as grouped mode uses it.
    printBody(getViewModel());
  }

  private void printHeader(Comprovante comprovante) {
    // The try wraps the checked ParseException that isoDateFormat.parse can raise and rethrows it
    // unchecked through sneakyThrow.
    try {
      print(BasePrinter.PrintMode.MEDIO,
          comprovante.getConfigLocalidade().getVchNomeBancaME(), true);

      print(BasePrinter.PrintMode.FEED, "-", false);

      // Pads the poule number to six digits: 42 prints as "POULE: 000042". Longer numbers are
      // printed whole, since leftPad does not truncate.
      print(BasePrinter.PrintMode.MEDIO,
          String.format("POULE: %s",
              StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0')), false);

      print(BasePrinter.PrintMode.FEED, "-", false);

      // The header shows the code for setting 1 or 2 and the footer shows it for 0 or 2. Setting 2
      // prints it twice, and any other value prints it nowhere.
      if (getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut()
          == 1 || getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut()
          == 2) {
        print(BasePrinter.PrintMode.MEDIO, "VER: " + getViewModel().getStrCodigoSeguranca(), false);
      }

      // Switched to date-only for the draw date; the full pattern is restored before the "DT"
      // line.
      dateFormat.applyPattern("dd/MM/yyyy");
      getViewModel().getNumeroPuleInicial();
      // Falls back to today's date when the first draw has no stored date.
      Date date = new Date();

      if (comprovante.getLstExtracao().get(0).getStrDataExtracao() != null) {

        date =
            isoDateFormat.parse(comprovante.getLstExtracao().get(0).getStrDataExtracao());
      }

      print(BasePrinter.PrintMode.MEDIO,
          String.format("%s %s",
              dateFormat.format(date),
              comprovante.getLstExtracao().get(0).getChrHorario()),
          false);

      // Joins the draw descriptions with commas and wraps them at qtdColunasMedioImpressora. The
      // first term of the check is the length of the current line, because lastIndexOf returns -1
      // before any newline. With a width of 10, a current line of "ABC,DEF" (7) and a next item
      // ",GHIJ" (5), the total of 12 is too long. A newline is added, and the comma then starts
      // the new line.
      StringBuilder horariosImpressao = new StringBuilder();
      for (int i = 0; i < comprovante.getLstExtracao().size(); i++) {
        Extracao horario = comprovante.getLstExtracao().get(i);

        String textoHorario = "";
        if (i != 0) {
          textoHorario += "" + ",";
        }
        textoHorario += horario.getVchDescricao();

        if (horariosImpressao.length() - horariosImpressao.lastIndexOf("\n") - 1
            + textoHorario.length() > qtdColunasMedioImpressora) {
          horariosImpressao.append("\n");
        }

        horariosImpressao.append(textoHorario);
      }

      print(BasePrinter.PrintMode.MEDIO, horariosImpressao.toString(),
          false);

      print(BasePrinter.PrintMode.FEED, "-", false);

      // Serial number, current timestamp and operator name identify where and when the receipt was
      // printed, not when the draw takes place.
      print(BasePrinter.PrintMode.MEDIO,
          String.format("POS: %s",
              DeviceInfo.getSerialFromConfig()),
          false);

      dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
      print(BasePrinter.PrintMode.MEDIO,
          String.format("DT: %s",
              dateFormat.format(new Date())),
          false);
      print(BasePrinter.PrintMode.MEDIO,
          String.format("OP: %s",
              mitsConfig.getVchNomeOperador()),
          false);

      print(BasePrinter.PrintMode.FEED, "-", false);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  private void printBody(Comprovante comprovante) {
    for (Aposta aposta : comprovante.getLstApostas()) {
      printPrizes(aposta);
    }

    // Bonus and total come from the view model, not from the comprovante argument. In individual
    // mode every copy therefore shows the same total; the code is the copy's own.
    int percentualBonusComprovante = getViewModel().getIntPercentualBonus();
    // A 10% bonus gives 0.10 + 1 = 1.10. Dividing by 100.0 keeps the division in floating point.
    double percentualBonusMultiplicador = (percentualBonusComprovante / 100.0) + 1;
    double totalComprovante = BetDescriber.getValorFiltradoComprovante(getViewModel());

    print(BasePrinter.PrintMode.FEED, "-", false);

    // With a bonus, the subtotal and discount are derived from the filtered total. A total of
    // 50.00 with 10% prints Subtotal 55.00, Desconto 5.00 and Total 50.00.
    if (percentualBonusComprovante != 0) {
      print(BasePrinter.PrintMode.MEDIO, "Subtotal:@"
          + currencyFormat.format(totalComprovante * percentualBonusMultiplicador), false);
      print(BasePrinter.PrintMode.MEDIO, "Desconto:@" + currencyFormat.format(
          totalComprovante * (percentualBonusMultiplicador - 1)), false);
      print(BasePrinter.PrintMode.FEED, " ", false);
    }

    print(BasePrinter.PrintMode.MEDIO, "Total:@" + currencyFormat.format(totalComprovante), false);

    // Unlike the totals, the barcode value is computed from the receipt being printed, so each
    // individual copy has its own code.
    String numeroBarras = BetDescriber.computealNumeroPule(comprovante);

    print(BasePrinter.PrintMode.FEED, "-", false);

    // A code is printed only when the reduced-poule flag is 1. Type 0 prints a barcode and type 1
    // a QR code; any other type prints neither.
    if (getViewModel().getConfigLocalidade().getBitCodBarrasPuleReduzida() == 1) {
      if (getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 0) {
        print(BasePrinter.PrintMode.BARCODE, numeroBarras, false);
      } else if (getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 1) {
        print(BasePrinter.PrintMode.QRCODE, numeroBarras, false);
      }
    }

    print(BasePrinter.PrintMode.FEED, "-", false);

  }

  protected void printFooter(Comprovante comprovante) {

    // The configured message may hold several lines; each one is printed on its own in small mode.
    if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null && comprovante
        .getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {
      print(BasePrinter.PrintMode.FEED, " ", false);

      String msg = comprovante.getConfigLocalidade().getStrMensagemImpressaoPule();


      String[] userInfoWords = msg.split("\n");
      for (String userInfoData : userInfoWords) {
        print(BasePrinter.PrintMode.SMALL, userInfoData, true);
      }
    }

    if (getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut()
        == 0 || getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut()
        == 2) {
      print(BasePrinter.PrintMode.MEDIO, "VER: " + getViewModel().getStrCodigoSeguranca(), false);
    }

    // Game-type messages are printed only on the first copy, never on a segunda via.
    if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia){

      print(BasePrinter.PrintMode.FEED, "-", false);

      for (MensagemTipoJogo mensagemTipoJogo : comprovante.getLstMensagens()) {
        String strMensagem = mensagemTipoJogo.getVchMensagem();
        String[] strMensagemLista = strMensagem.split("\n");
        for (String strMens : strMensagemLista) {
          print(BasePrinter.PrintMode.SMALL, strMens, true);
        }
      }
    }

    // This message has no null check, so the locality config must supply a non-null string. Empty
    // strings are skipped.
    if (comprovante.getConfigLocalidade().
        getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {
      print(BasePrinter.PrintMode.SMALL,
          comprovante.getConfigLocalidade().getVchMensagem(), true);
    }

    // The quick-result block appears only when arrJI is present. The WAIT step is sent only for
    // the first copy.
    if (comprovante.getArrJI() != null) {
      if (!comprovante.isSegundaVia){
        print(BasePrinter.PrintMode.WAIT, "", true);
      }
      print(BasePrinter.PrintMode.FEED, " ", false);
      print(BasePrinter.PrintMode.FEED, "*", false);

      print(BasePrinter.PrintMode.BOLD, "Resultado Rapidinha:", true);
      int numeroSequencia = 1;
      for (int i = 0; i <= (comprovante.getArrJI().size() - 1); i++) {
        // Rows are numbered from 1 and the group is padded to two digits, so "7" prints as "07".
        print(BasePrinter.PrintMode.BOLD,
            numeroSequencia++ + " -  "
                + comprovante.getArrJI().get(i).getVchNumero()
                + "  "
                + StringUtils.leftPad(comprovante.getArrJI().get(i).getVchGrupo(), 2, '0'), true);
      }

      print(BasePrinter.PrintMode.FEED, "", false);

      // Any prize value above zero marks the poule as a winner; zero or negative values print the
      // not-won line.
      if (comprovante.getNumValorPremio() > 0) {
        print(BasePrinter.PrintMode.BOLD, "POULE PREMIADA !", true);
      } else {
        print(BasePrinter.PrintMode.BOLD,
            "POULE NÃO PREMIADA!", true);
      }
      print(BasePrinter.PrintMode.BOLD, "Prêmio: " + currencyFormat
          .format(comprovante.getNumValorPremio()), true);
      print(BasePrinter.PrintMode.FEED, "*", false);
    }

    // Three blank feeds end the receipt.
    print(BasePrinter.PrintMode.FEED, " ", false);
    print(BasePrinter.PrintMode.FEED, " ", false);
    print(BasePrinter.PrintMode.FEED, " ", false);

  }

  /**
   * Packs a bet's numbers into lines no wider than qtdColunasMedioImpressora. The bet must have at
   * least one number, otherwise reading the last line fails on an empty list.
   */
  private void printBetNumbers(Aposta aposta) {

    List<String> linhasComprovante = new ArrayList<String>();

    // Identity comparison with the first bet of the view model: every bet after it is preceded by
    // a blank line.
    if (aposta != getViewModel().getLstApostas().get(0)) {
      print(BasePrinter.PrintMode.FEED, " ", false);
    }
    print(BasePrinter.PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);

    int posicaoNumero = 0;
    for (String numeroLista : aposta.getLstNumeros()) {

      String numero = numeroLista;
      String numeroAposta = numero;

      // A number that matches one of the view model's draws gets a "C" suffix before the separator
      // is applied. In individual mode, matching still uses every draw.
      boolean hasMatch = BetMatcher.hasMatch(aposta.getTipoJogo(), numero,
          getViewModel().getLstExtracao());

      if (hasMatch) {
        numeroAposta += "C";
      }

      // Every number except the last gets a trailing space, so numbers appended to one line stay
      // apart.
      if (++posicaoNumero < aposta.getLstNumeros().size()) {
        numeroAposta = BetDescriber.applySeparator(numeroAposta, aposta.getTipoJogo()) + " ";
      } else {
        numeroAposta = BetDescriber.applySeparator(numeroAposta, aposta.getTipoJogo());
      }

      numeroAposta = numeroAposta.replace(".", "a");

      // A short number is appended to the current line when the combined length stays within the
      // width. With a width of 16, "1234 5678 " (10) plus "9012" (4) gives 14 and fits. Otherwise
      // the current line is padded to 16 and a new line starts.
      if (numeroAposta.trim().length() < qtdColunasMedioImpressora) {

        if (linhasComprovante.size() == 0) {
          linhasComprovante.add(numeroAposta);
        } else if (linhasComprovante.get(linhasComprovante.size() - 1).length() +
            numeroAposta.trim().length() <=
            qtdColunasMedioImpressora) {

          linhasComprovante.set(linhasComprovante.size() - 1,
              linhasComprovante.get(linhasComprovante.size() - 1) + numeroAposta);
        } else {
          String linhaParaCompletar = linhasComprovante.get(linhasComprovante.size() - 1).trim();
          linhaParaCompletar = StringUtils.rightPad(linhaParaCompletar, qtdColunasMedioImpressora,
              ' ');
          linhasComprovante.set(linhasComprovante.size() - 1, linhaParaCompletar);
          linhasComprovante.add(numeroAposta);
        }
      } else {

        // A number as wide as a line or wider closes the current line. formataStringImpressaoSPLL
        // then splits it into its own padded lines.
        if (linhasComprovante.size() > 0) {
          String linhaParaCompletar = linhasComprovante.get(linhasComprovante.size() - 1).trim();
          linhaParaCompletar = StringUtils.rightPad(linhaParaCompletar, qtdColunasMedioImpressora,
              ' ');
          linhasComprovante.set(linhasComprovante.size() - 1, linhaParaCompletar);
        }
        String numeroFormatado = formataStringImpressaoSPLL(numeroAposta,
            aposta.getTipoJogo().getChrSeparador()).trim();

        String[] linhasNumero = numeroFormatado.split("\n");
        for (String linhaNumero : linhasNumero) {
          linhasComprovante.add(StringUtils.rightPad(linhaNumero, qtdColunasMedioImpressora,
              ' '));
        }
      }
    }
    // The last line is padded to the full printer width for WhatsApp delivery and to the medium
    // width otherwise.
    int tamanhoFinalNumero = (tipoEntrega == DeliveryType.eEnvioWhatsApp) ?
        qtdColunasImpressora :
        qtdColunasMedioImpressora;
    String linhaFinal = linhasComprovante.get(linhasComprovante.size() - 1).
        trim();

    linhaFinal = StringUtils.rightPad(linhaFinal,
        tamanhoFinalNumero, ' ');

    linhasComprovante.set(linhasComprovante.size() - 1, linhaFinal);

    String strComprovanteAposta = TextUtils.join("\n",
        linhasComprovante);
    print(BasePrinter.PrintMode.MEDIO, strComprovanteAposta, false);
  }

  private void printPrizes(Aposta aposta) {

    // Bets with a recalculated value are printed number by number when the locality shows the
    // apportionment and the bet has bitT set. All other bets print their numbers followed by the
    // prize lines.
    if (aposta.isValorRecalculado() && getViewModel().getConfigLocalidade().getBitMostraRateioT() == 1
        && aposta.getBitT() == 1) {
      if (aposta != getViewModel().getLstApostas().get(0)) {
        print(BasePrinter.PrintMode.FEED, " ", false);
      }
      for (NumeroPremioValor lstNumeroPremioValor
          : aposta.getLstNumeroPremioValor()) {
        // Blank lines between number entries appear only in full printing: forced full print, a
        // typed bet or format 0.
        if (getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada() ||
            mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
          if (lstNumeroPremioValor != aposta.getLstNumeroPremioValor().get(0)) {
            print(BasePrinter.PrintMode.FEED, " ", false);
          }
        }
        printPrizeNumber(aposta, lstNumeroPremioValor);
      }
    } else {

      printBetNumbers(aposta);

      for (final PremioValor premio : aposta.getLstPremioValor()) {
        // Prizes are shown only when their value is positive, unless the game type gives a brinde.
        if (premio.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {
          // Fills in an empty display label from the prize name. This changes the PremioValor
          // itself, so later printing sees the filled value.
          if (premio.getPremioVisualizacao() == null ||
              premio.getPremioVisualizacao().length() == 0) {
            premio.setPremioVisualizacao(premio.getPremio());
          }

          // "." becomes "ao" and the spaces around it are dropped, so "1 . 5" becomes "1 ao 5" and
          // then "1ao5". " - " is reduced to a single space.
          String strPremio = premio.getPremioVisualizacao().replace(".", "ao").replace(" ao ",
              "ao").
              replace(" - ", " ");

          double valorPremio = premio.getValorPorAposta();

          int percentualBonus = getViewModel().getIntPercentualBonus();
          if (percentualBonus != 0) {
            // The per-bet value is raised by the bonus: 2.00 with 10% prints 2.20.
            valorPremio = valorPremio * (1 + (percentualBonus / 100.0));
          }

          print(BasePrinter.PrintMode.MEDIO, strPremio + "@"
              + currencyFormat.format(valorPremio), false);
        }
      }
    }
  }

  /**
   * Prints one number of a recalculated bet with its matching prize lines. Outside full printing,
   * the game name and number lines are left out and each prize line is prefixed with "V".
   */
  private void printPrizeNumber(Aposta aposta, NumeroPremioValor numeroPremioValor) {

    List<String> linhasComprovante = new ArrayList<String>();
    String numero = numeroPremioValor.getNumero();
    TipoJogo tipoJogo = aposta.getTipoJogo();
    boolean apostaDigitada = aposta.getBitApostaDigitada();

    if (getViewModel().isForcaImpressaoCompleta() || apostaDigitada ||
        mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
      print(BasePrinter.PrintMode.MEDIO, tipoJogo.getVchNome().toUpperCase(), false);
    }

    boolean hasMatch = BetMatcher.hasMatch(tipoJogo, numero,
        getViewModel().getLstExtracao());

    if (hasMatch) {
      numero += "C";
    }

    // The number gets its "C" match marker, then the separator, then the label from
    // CarocaSequence.
    numero = BetDescriber.applySeparator(numero,
        tipoJogo) + CarocaSequence.carocaLabel(numero);

    // Single-line bets are cut into rows of sntQtdItensLinha items, padded with dots. With 7 items
    // at 3 per row, the rows hold 3, 3 and 1. A count of zero puts all items on a single line.
    if (tipoJogo.getBitApostaLinhaUnica() != 0) {

      String[] arrNumeros = numero.split(tipoJogo.getChrSeparador());
      long qtdItensLinha = tipoJogo.getSntQtdItensLinha() != 0 ? tipoJogo.getSntQtdItensLinha() : arrNumeros.length;

      for (int i = 0; i < arrNumeros.length; i +=
          qtdItensLinha) {
        int indexFim = (int) (i + qtdItensLinha);

        if (indexFim >= arrNumeros.length) {
          indexFim = arrNumeros.length;
        }

        String[] numerosSubLinha = Arrays.copyOfRange(arrNumeros,
            i, indexFim);
        linhasComprovante.add(StringUtils.rightPad(TextUtils.join(tipoJogo.getChrSeparador(),
            numerosSubLinha), qtdColunasMedioImpressora, '.'));
      }
    } else if (numero.trim().length() < qtdColunasMedioImpressora) {
      if (linhasComprovante.size() == 0) {
        linhasComprovante.add(numero);
      } else if (linhasComprovante.get(linhasComprovante.size() - 1).length() + numero.trim().length()
          <= qtdColunasMedioImpressora) {

        linhasComprovante.set(linhasComprovante.size() - 1,
            linhasComprovante.get(linhasComprovante.size() - 1) + numero);
      } else {
        String linhaParaCompletar = linhasComprovante.get(linhasComprovante.size() - 1).
            trim();

        linhaParaCompletar = StringUtils.rightPad(linhaParaCompletar, qtdColunasMedioImpressora, '.');

        linhasComprovante.set(linhasComprovante.size() - 1, linhaParaCompletar);

        linhasComprovante.add(numero);
      }
    } else {

      if (linhasComprovante.size() > 0) {
        String linhaParaCompletar = linhasComprovante.
            get(linhasComprovante.size() - 1).
            trim();

        linhaParaCompletar = StringUtils.rightPad(linhaParaCompletar, qtdColunasMedioImpressora, '.');

        linhasComprovante.set(linhasComprovante.size() - 1, linhaParaCompletar);
      }
      // A number too wide for one line is split by formataStringImpressaoSPLL, and each resulting
      // line is padded with dots.
      String numeroFormatado = formataStringImpressaoSPLL(numero, tipoJogo.getChrSeparador()).trim();

      String[] linhasNumero = numeroFormatado.split("\n");
      for (String linhaNumero : linhasNumero) {
        linhasComprovante.add(StringUtils.rightPad(linhaNumero, qtdColunasMedioImpressora, '.'));
      }
    }

    // Like printBetNumbers, the last line is padded to the full width for WhatsApp, but with dots
    // instead of spaces.
    int tamanhoFinalNumero = (tipoEntrega == DeliveryType.eEnvioWhatsApp) ?
        qtdColunasImpressora :
        qtdColunasMedioImpressora;

    String linhaFinal = linhasComprovante.get(linhasComprovante.size() - 1).
        trim();

    linhaFinal = StringUtils.rightPad(linhaFinal,
        tamanhoFinalNumero, '.');

    linhasComprovante.set(linhasComprovante.size() - 1, linhaFinal);

    String strComprovanteAposta = TextUtils.join("\n",
        linhasComprovante);
    if (getViewModel().isForcaImpressaoCompleta() || apostaDigitada
        || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
      print(BasePrinter.PrintMode.MEDIO, strComprovanteAposta, false);
    }

    // Formats values with 2 to 6 decimals in the default locale: 1.5 gives "1.50" and 0.1234567
    // rounds to "0.123457".
    NumberFormat formatter = NumberFormat.getInstance();
    formatter.setMinimumFractionDigits(2);
    formatter.setMaximumFractionDigits(6);
    String strPremio;
    for (final PremioValor premio : aposta.getLstPremioValor()) {
      // A prize line is printed only for the prize whose id equals this number's position, and
      // only when both values are positive or the game type gives a brinde.
      if (numeroPremioValor.getPosition() == premio.getId() &&
          (numeroPremioValor.getValor()
              > 0 || tipoJogo.
              getBitBrinde() == 1) &&
          (premio.getValor()
              > 0 || tipoJogo.
              getBitBrinde() == 1)) {

        double valorPorAposta = premio.getValorPorAposta();
        double percentualBonusComprovanteMultiplicador = 1;

        int count = aposta.getLstNumeros().size();
        double qtdNumeros = count;

        int percentualBonus = getViewModel().getIntPercentualBonus();

        if (percentualBonus != 0) {
          percentualBonusComprovanteMultiplicador =
              (percentualBonus / 100.0) + 1;
        }

        strPremio = String.format("%s",
            numeroPremioValor.getPremio().replace(".", "ao").trim());

        if (percentualBonus == 0) {


          strPremio += String.format(" %s@%s",
              formatter.
                  format(numeroPremioValor.getValor()),
              formatter.
                  format(numeroPremioValor.getValorTotal()));
        } else {
          strPremio += String.format(" %s@%s",
              formatter.format(numeroPremioValor.getValor() *
                  percentualBonusComprovanteMultiplicador),
              formatter.format(numeroPremioValor.getValorTotal() *
                  percentualBonusComprovanteMultiplicador));
        }
        if (getViewModel().isForcaImpressaoCompleta() || apostaDigitada
            || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
          print(BasePrinter.PrintMode.MEDIO, strPremio, false);
        } else {
          print(BasePrinter.PrintMode.MEDIO, "V" + strPremio, false);
        }
      }
    }
  }

  @Override
  public void gerarFooter() {
    // Prints the footer for the full view model, as grouped mode uses it.
    printFooter(getViewModel());
  }

  @Override
  public void gerarHeader() {
    // Prints the header for the full view model, as grouped mode uses it.
    printHeader(getViewModel());
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original Throwable is thrown unchanged. The
    // RuntimeException return type lets callers write "throw sneakyThrow(ex)" so the compiler sees
    // the path end.
    throw (T) thrown;
  }
}
