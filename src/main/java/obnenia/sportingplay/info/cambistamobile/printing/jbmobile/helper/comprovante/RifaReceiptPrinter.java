/*
 * Builds a raffle bet receipt as tagged text lines through the inherited print calls, then
 * optionally sends those lines to a printer. gerarComprovante(GroupingMode) drives the build: it
 * resets the buffer, takes the first raffle bet into apostaRifa, and writes a header, a bets
 * section and a tail. In grouped mode this is done once. In individual mode it is done once per
 * selected extraction, each time on a partial copy of the receipt. Every helper that reads
 * apostaRifa depends on that assignment having run first. imprimirComprovante(GroupingMode)
 * rebuilds the buffer, parses it into lines, and prints text lines by mode and image lines by
 * stored image id.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import static app.printer.BasePrinter.PrintMode.FEED;
import static app.printer.BasePrinter.PrintMode.IMAGE;

import android.text.TextUtils;

import app.betting3.BetMatcher;
import app.betting3.BetNumbers;
import app.betting3.BetDescriber;
import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RifaReceiptPrinter extends ReceiptPrinter {


    /**
     * Database session used only to look up stored images by id while printing.
     */
    private ObneniaDaoSession dataComponent = SportingApplication.getInstance().getDatabase();
    /**
     * Loaded once per instance from the first stored configuration row, so construction throws
     * IndexOutOfBoundsException when that table is empty.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Parses the stored game date text, which is expected as year-month-day, before it is
     * reformatted for display.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * First raffle bet of the receipt. It stays null until gerarComprovante(GroupingMode) assigns
     * it, and both the tail and the big-number check read it.
     */
    ApostaRifa apostaRifa;

    public RifaReceiptPrinter(Comprovante viewModel) {
        super(viewModel);
    }

    /**
     * Writes everything after the bets section. A second copy (isSegundaVia) leaves out the
     * disclaimer, the raffle message, the per-game and locality messages and the complaints block.
     * External messages, game images, quotas and the authorizer QR code are written in every case.
     */
    private void printReceiptTail(Comprovante viewModel) {
        if (!viewModel.isSegundaVia) {
            print(PrintMode.FEED, "-", false);
            print(PrintMode.SMALL, "Vale o impresso.Confira seu jogo", true);
            print(PrintMode.FEED, "-", false);
            print(PrintMode.BOLD, apostaRifa.getRifa().getVchMensagem(), false);
            print(PrintMode.FEED, "-", false);
        }

        // adiciona as mensagens externas.
        for (MensagemMobile msg : viewModel.getMensagensExts()) {
            print(PrintMode.FEED, " ", false);
            // Each stored message line is printed as its own small centred line, so embedded line
            // breaks survive on the receipt.
            String[] tokensMsg = msg.getVchMensagem().split("\n");

            for (String token : tokensMsg) {
                print(PrintMode.SMALL, token, true);
            }
        }


        // adiciona as mensagens de acordo com o jogo.
        if (viewModel.getLstMensagens() != null && viewModel.getLstMensagens().size() > 0 && !viewModel.isSegundaVia) {

            print(PrintMode.FEED, " ", false);

            for (MensagemTipoJogo msgTipoJogo : viewModel.getLstMensagens()) {
                String[] tokensMsg = msgTipoJogo.getVchMensagem().split("\n");

                for (String token : tokensMsg)
                    print(PrintMode.SMALL, token, true);
            }
        }
        // The locality message is read without a null check, so it must be at least an empty
        // string.
        if (viewModel.getConfigLocalidade().getVchMensagem().length() > 0 && !viewModel.isSegundaVia)
            print(PrintMode.SMALL, viewModel.getConfigLocalidade().getVchMensagem(), true);

        imprimirImagensTipoJogo(viewModel.getLstApostas());

        if (!viewModel.isSegundaVia)
            printReclamações(viewModel);


        // The generic footer is only written when the receipt carries no getArrJI value.
        if (viewModel.getArrJI() == null)
            printFooter(viewModel);

        // Quotas come from apostaRifa rather than from the viewModel parameter, so every
        // individual copy prints the first raffle bet's quotas.
        if (apostaRifa.getLstCotasRifa() != null && apostaRifa.getLstCotasRifa().size() > 0)
            printRaffleQuotas(apostaRifa.getLstCotasRifa());

        QrCodeAutorizador(viewModel);

        print(PrintMode.PLAIN, "\n", false);
        print(PrintMode.PLAIN, "\n", false);
        print(FEED, " ", false);
        print(FEED, " ", false);
    }


    /**
     * SneakyThrows lets the checked ParseException from dateFormat.parse escape unchecked when the
     * stored game date does not match the year-month-day pattern.
     */
    @SneakyThrows
    private void printCustomerHeader(Comprovante viewModel) {
        // Date-only pattern for the validity and date lines, so a year-month-day value prints as
        // day/month/year; the full pattern is restored before the print timestamp.
        dateTimeFormat.applyPattern("dd/MM/yyyy");
        printLogoBanca(viewModel);
        print(PrintMode.SMALL, "Via do Cliente", true);
        print(PrintMode.FEED, "-", false);

        // The security code is only shown for display types 1 and 2; any other value hides it.
        if (viewModel.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || viewModel.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2)
            print(PrintMode.MEDIO, "Aut: " + viewModel.getStrCodigoSeguranca(), false);

        print(PrintMode.BOLD, "Rifa: " + apostaRifa.getRifa().getIntNumeroRifa(), false);
        print(PrintMode.BOLD, "Prêmio: " + apostaRifa.getRifa().getVchPremio(), false);

        // Big-number raffles print neither the validity line nor the date line.
        if (!isBigNumberRaffle()) {
            print(PrintMode.BOLD, "Válida para: " + dateTimeFormat.format(dateFormat.parse(viewModel.getStrDataJogo())), false);
        }

        // The extraction list and the pule below are read from getViewModel(), not from the
        // parameter, so an individual copy still shows the receipt's own first extraction and
        // starting pule. The list must not be empty.
        List<Extracao> lstExtracao = getViewModel().getLstExtracao();

        print(PrintMode.MEDIO, "Extração: " + lstExtracao.get(0).getVchDescricao(), false);

        print(PrintMode.FEED, "-", false);

        if (!isBigNumberRaffle()) {
            print(PrintMode.BOLD, String.format("Data: %s ", dateTimeFormat.format(dateFormat.parse(getViewModel().getStrDataJogo()))), false);
        }

        // Zero-padded to BET_NAME_LENGTH digits, so pule 123 prints as 000123; longer numbers are
        // left unchanged.
        print(PrintMode.BOLD, "Pule: " + StringUtils.leftPad(String.valueOf(getViewModel().getNumeroPuleInicial()), BET_NAME_LENGTH, '0'), false);
        print(PrintMode.FEED, " ", false);


        dateTimeFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        // The configured acronym is only used when the receipt itself has no point value.
        String ponto = mitsConfig.getVchSigla();
        print(PrintMode.SMALL,
                String.format("Ponto: %s@Data: %s",
                        viewModel.getStrPonto() != null ? viewModel.getStrPonto() : ponto, dateTimeFormat.format(new Date())), false);
        print(PrintMode.SMALL, String.format("Terminal: %s", DeviceInfo.getSerialFromConfig()), false);
        print(PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
    }

    /**
     * Used here as the pad width for the pule number.
     */
    private static final int BET_NAME_LENGTH = 6;

    /**
     * Lays out a typed bet's numbers in the medium font by packing them into lines no wider than
     * qtdColunasMedioImpressora. Lines that end early are filled with dots. Untyped bets print
     * nothing here. Each number gets a C suffix when BetMatcher finds a match in the extractions,
     * and a star when it is a surprise number, unless the locality hides that star.
     */
    private void printBetNumbers(Aposta aposta) {
        List<String> listaNumeros = new ArrayList<>();

        if (aposta.getBitApostaDigitada()) {
            // Only the first bet of the receipt skips the blank feed line before its game name;
            // reference equality is what identifies it.
            if (aposta == getViewModel().getLstApostas().get(0))
                print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
            else {
                print(PrintMode.FEED, " ", false);
                print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
            }

            int posicaoNumero = 0;
            for (String numero : aposta.getLstNumeros()) {

                if (BetMatcher.hasMatch(aposta.getTipoJogo(), numero, getViewModel().getLstExtracao()))
                    numero += "C";

                String numeroImpressao = BetDescriber.applySeparator(numero, aposta.getTipoJogo());

                if (BetNumbers.isSurpriseNumber(aposta, numero) && getViewModel().getConfigLocalidade().getBitOcultarAsteriscoSurpresinha() == 0)
                    numeroImpressao += "*";

                // A space is appended after every number except the list's last one.
                if (++posicaoNumero < aposta.getLstNumeros().size())
                    numeroImpressao += " ";

                // Numbers shorter than one line are packed; a number as long as or longer than the
                // line is split below into lines of its own.
                if (numeroImpressao.trim().length() < qtdColunasMedioImpressora) {
                    if (listaNumeros.size() == 0) {
                        listaNumeros.add(numeroImpressao);

                    } else {
                        //verifica se cabe o número da aposta na string dinamica
                        if (listaNumeros.get(listaNumeros.size() - 1).length() + numeroImpressao.trim().length() <= qtdColunasMedioImpressora) {
                            listaNumeros.set(listaNumeros.size() - 1, listaNumeros.get(listaNumeros.size() - 1) + numeroImpressao);
                        } else {
                            //atualizando o ultimo item da lista
                            String aux = StringUtils.rightPad(listaNumeros.get(listaNumeros.size() - 1).trim(), qtdColunasMedioImpressora, '.');
                            listaNumeros.set(listaNumeros.size() - 1, aux);
                            listaNumeros.add(numeroImpressao);
                        }
                    }
                } else {

                    // Before the long number's own lines are added, the line in progress is closed
                    // with dots so it is not packed further.
                    if (listaNumeros.size() > 0)
                        listaNumeros.set(listaNumeros.size() - 1, StringUtils.rightPad(listaNumeros.get(listaNumeros.size() - 1).trim(), qtdColunasMedioImpressora, '.'));


                    String[] tokensNumeros = formataStringImpressaoSPLL(numeroImpressao, aposta.getTipoJogo().getChrSeparador()).trim().split("\n");
                    for (String token : tokensNumeros)
                        listaNumeros.add(StringUtils.rightPad(token, qtdColunasMedioImpressora, '.'));
                }
            }

            // Only the final line's fill width depends on delivery: WhatsApp delivery fills it to
            // the full printer width, and every other delivery type uses the medium width.
            int qtdColunaAplicavel = qtdColunasMedioImpressora;
            if (tipoEntrega == DeliveryType.eEnvioWhatsApp)
                qtdColunaAplicavel = qtdColunasImpressora;

            String aux = StringUtils.rightPad(listaNumeros.get(listaNumeros.size() - 1).trim(), qtdColunaAplicavel, '.');
            listaNumeros.set(listaNumeros.size() - 1, aux);

            String apostaStr = TextUtils.join("\n", listaNumeros);
            print(PrintMode.MEDIO, apostaStr, false);

        }
    }

    /**
     * Alternative layout for typed bets whose game sets sntQtdItensLinha items per line. Each
     * number, with ", " appended to all but the last, is split on the game's separator and
     * regrouped, and each line is filled with dots to the medium width. Every number starts on a
     * new line.
     */
    private void printBetNumbersBySeparator(Aposta aposta) {
        List<String> listaNumeros = new ArrayList<>();

        if (aposta.getBitApostaDigitada()) {
            if (aposta == getViewModel().getLstApostas().get(0))
                print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
            else {
                print(PrintMode.FEED, " ", false);
                print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
            }

            int posicaoNumero = 0;
            for (String num : aposta.getLstNumeros()) {

                if (BetMatcher.hasMatch(aposta.getTipoJogo(), num, getViewModel().getLstExtracao()))
                    num += "C";

                String numero = num;

                if (BetNumbers.isSurpriseNumber(aposta, num) && getViewModel().getConfigLocalidade().getBitOcultarAsteriscoSurpresinha() == 0)
                    numero += "*";

                if (++posicaoNumero < aposta.getLstNumeros().size())
                    numero += ", ";

                String outputStr = "";
                // String.split treats the separator as a regular expression, so a separator that
                // is a regex metacharacter splits differently from its literal text.
                String[] tokens = numero.split(aposta.getTipoJogo().getChrSeparador());
                int counter = 1;
                // Example with separator "-" and 2 items per line: "01-02-03" gives tokens 01, 02,
                // 03. The first line is "01-02", and the leftover "03-" is flushed after the loop
                // with its trailing separator kept.
                for (int i = 0; i <= tokens.length - 1; i++) {
                    if (counter < aposta.getTipoJogo().getSntQtdItensLinha()) {
                        outputStr += tokens[i] + aposta.getTipoJogo().getChrSeparador();
                        counter++;
                    } else {
                        outputStr += tokens[i];
                        listaNumeros.add(StringUtils.rightPad(outputStr, qtdColunasMedioImpressora, '.'));
                        outputStr = "";
                        counter = 1;
                    }
                }

                if (outputStr.length() > 0) {
                    listaNumeros.add(StringUtils.rightPad(outputStr, qtdColunasMedioImpressora, '.'));
                }

            }
            String apostaStr = TextUtils.join("\n", listaNumeros);
            print(PrintMode.MEDIO, apostaStr, false);

        }
    }

    /**
     * Imprime a lista de cotas de rifa
     *
     * @param cotasRifas lista de String contendo as cotas da rifa
     */
    private void printRaffleQuotas(List<String> cotasRifas) {

        print(PrintMode.FEED, "-", false);
        print(PrintMode.BOLD, "Cotas", true);
        print(PrintMode.FEED, "-", false);

        // tmpA collects finished lines and strCotas the line in progress. Example with width 10
        // and quotas 0001, 0002, 0003: "0001 0002 " fits, adding 0003 would reach 14, so "0001
        // 0002." is flushed and "0003 " starts the next line.
        String strCotas = "";
        String tmpA = "";
        for (String cota : cotasRifas) {
            String tmp = strCotas + cota;
            // tmp already holds the current quota. When tmp's length exceeds the width, the
            // current line is flushed without that quota, padded with dots, and the quota starts
            // the next line.
            if (tmp.length() > qtdColunasMedioImpressora && strCotas.length() > 0) {
                tmpA += StringUtils.rightPad(strCotas.trim(), qtdColunasMedioImpressora, '.') + "\n";
                strCotas = "";
            }

            strCotas += cota + " ";

        }

        // The last line is appended as is, with no dot fill and no newline.
        if (strCotas.length() > 0) {
            tmpA += strCotas;
        }

        print(PrintMode.MEDIO, tmpA, true);
    }


    /**
     * Writes the APOSTAS section with each bet's numbers and prize lines, then the totals.
     * Big-number raffles get the shorter raffle section instead.
     */
    protected void printBetsSection(Comprovante viewModel) {
        if (isBigNumberRaffle()) {
            printRaffleSection(viewModel);
            return;
        }
        print(PrintMode.FEED, "-", false);
        print(PrintMode.BOLD, "APOSTAS", true);
        print(PrintMode.FEED, "-", false);

        for (Aposta aposta : viewModel.getLstApostas()) {

            // The separator layout is chosen only when the per-line item count is positive and
            // smaller than the full printer width. A zero or too large count falls back to
            // width-based packing.
            if (aposta.getTipoJogo().getSntQtdItensLinha() > 0 && aposta.getTipoJogo().getSntQtdItensLinha() < qtdColunasImpressora) { //imprime qtd de colunas com base no valor digitado da tabela tipo jogo
                printBetNumbersBySeparator(aposta);
            } else
                printBetNumbers(aposta);

            for (PremioValor premioValor : aposta.getLstPremioValor()) {
                // Zero-value prizes are skipped unless the game is marked as a gift (brinde).
                if (premioValor.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {

                    // An empty display text falls back to the prize name before it is read.
                    if (premioValor.getPremioVisualizacao() == null || premioValor.getPremioVisualizacao().length() == 0)
                        premioValor.setPremioVisualizacao(premioValor.getPremio());

                    String premio = premioValor.getPremioVisualizacao();

                    double valorApostado = premioValor.getValor();

                    // A non-zero bonus raises the shown stake: a 10% bonus on 5.00 prints 5.50.
                    // The total below is not raised this way.
                    int percentualBonus = getViewModel().getIntPercentualBonus();
                    if (percentualBonus != 0) {
                        double valorBonus = (percentualBonus / 100.0);
                        valorApostado = (1 + valorBonus) * premioValor.getValor();
                    }

                    if (aposta.getBitApostaDigitada()) {
                        print(PrintMode.MEDIO,
                                String.format("%s %s", aposta.getTipoJogo().getVchSigla(), premio) + "@" + formataDecimal(valorApostado, true), false);

                    } else {
                        print(PrintMode.MEDIO,
                                String.format("V%s %s", aposta.getTipoJogo().getVchSigla(), premio) + "@" + formataDecimal(valorApostado, true), false);
                    }
                }
            }
        }

        // With a bonus, Subtotal is total times (1 + bonus) and Desconto is bonus times total. A
        // total of 20.00 at 10% prints 22.00, 2.00 and then Total 20.00.
        double total = BetDescriber.getValorFiltradoComprovante(viewModel);
        int percentualBonus = viewModel.getIntPercentualBonus();
        double valorBonus = percentualBonus / 100.0;

        print(PrintMode.FEED, "-", false);
        if (valorBonus != 0) {
            print(PrintMode.MEDIO, "Subtotal:@" + formataDecimal(total * (1 + valorBonus), true), false);
            print(PrintMode.MEDIO, "Desconto:@" + formataDecimal(((1 + valorBonus) - 1) * total, true), false);

            print(PrintMode.FEED, " ", false);
        }
        print(PrintMode.MEDIO, "Total:@" + formataDecimal(total, true), false);
        // The game count line is printed only when the locality's game print type is 0.
        if (viewModel.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0)
            print(PrintMode.MEDIO, "" + viewModel.getLstApostas().size() + " Jogo(s)", false);
    }

    /**
     * Short form used for big-number raffles: one game name and quota count per bet, followed by
     * the same totals block as the bets section.
     */
    protected void printRaffleSection(Comprovante viewModel) {

        print(PrintMode.FEED, "-", false);

        for (Aposta aposta : viewModel.getLstApostas()) {
            // The raffle's configured quota count wins when positive, cast to int. Otherwise the
            // number of chosen numbers in the bet is used.
            int qtdCotas = aposta.getApostaRifa().getRifa().getQtdCotas() > 0 ? (int) aposta.getApostaRifa().getRifa().getQtdCotas() : aposta.getLstNumeros().size();
            print(PrintMode.MEDIO, "Jogo:@" + aposta.getTipoJogo().getVchNome(), false);
            print(PrintMode.MEDIO, "Qtd Cotas:@" + qtdCotas, false);
        }

        double total = BetDescriber.getValorFiltradoComprovante(viewModel);
        int percentualBonus = viewModel.getIntPercentualBonus();
        double valorBonus = percentualBonus / 100.0;

        print(PrintMode.FEED, "-", false);
        if (valorBonus != 0) {
            print(PrintMode.MEDIO, "Subtotal:@" + formataDecimal(total * (1 + valorBonus), true), false);
            print(PrintMode.MEDIO, "Desconto:@" + formataDecimal(((1 + valorBonus) - 1) * total, true), false);

            print(PrintMode.FEED, " ", false);
        }
        print(PrintMode.MEDIO, "Total:@" + formataDecimal(total, true), false);
        if (viewModel.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0)
            print(PrintMode.MEDIO, "" + viewModel.getLstApostas().size() + " Jogo(s)", false);
    }

    /**
     * Without an argument, the receipt is always built in grouped mode.
     */
    @Override
    public void gerarComprovante() {
        gerarComprovante(GroupingMode.eAgrupado);
    }

    /**
     * Builds the receipt lazily when the buffer is null or empty, so the text returned is never
     * taken from an unbuilt buffer.
     */
    @Override
    public String getBufferImpressao() {

        if (_bufferImpressao == null || _bufferImpressao.length() == 0)
            gerarComprovante();


        return super.getBufferImpressao();
    }

    /**
     * Always rebuilds the buffer for the given mode before parsing it, so output reflects the
     * current model.
     */
    @Override
    public void imprimirComprovante(GroupingMode modo) {
        gerarComprovante(modo);

        List<LinhaImpressao> arrImp = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager print = new PrinterManager();
        print.connect2();

        for (LinhaImpressao linhaImpressao : arrImp) {
            // For image lines, the line text is the stored image id. The width is divided by 8 to
            // get bytes per raster row, so 384 pixels gives 48. Ids with no stored image are
            // skipped.
            if (linhaImpressao.getTipoImpresao() == IMAGE) {
                Imagem img = dataComponent.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linhaImpressao.getLinha())).unique();
                if (img != null)
                    print.printRaster(img.getArrImagem(), (int) img.getTnyLargura() / 8, (int) img.getTnyAltura(), qtdMargemQrCode);
            } else {
                print.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
            }
        }
        // Called after all lines have been queued.
        print.printImage();
    }

    /**
     * The flag is ignored; the receipt is always built in grouped mode.
     */
    @Override
    public void gerarComprovante(boolean listaAgrupada) {
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void gerarComprovante(GroupingMode modo) {
        // A fresh buffer per call, so repeated builds never append to earlier output.
        _bufferImpressao = new StringBuilder();

        gerarLinkResultado(getArrQrCode(), getViewModel().getNumeroPuleInicial(), getViewModel().isComprovanteAgrupado());

        // Only the first raffle bet is used, and the list must not be empty.
        apostaRifa = getViewModel().getLstApostaRifa().get(0);

        if (modo == GroupingMode.eAgrupado) {
            gerarHeader();
            // _isPrintingBody is true only while the bets section is written.
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();

            // The body is saved under the pule number and the first selected extraction.
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()),
                    String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (modo == GroupingMode.eIndividual) {

            // One receipt per selected extraction, each with pule start + i, so pule 500 with
            // three extractions gives 500, 501 and 502. subList(i, i + 1) hands each copy exactly
            // one extraction.
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                // The copy carries only the fields set below. Anything else, such as the
                // external messages or the point code, keeps whatever a new Comprovante holds.
                Comprovante copiaViewModel = new Comprovante();

                copiaViewModel.setLstApostas(getViewModel().getLstApostas());
                copiaViewModel.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                copiaViewModel.setStrDataJogo(getViewModel().getStrDataJogo());
                copiaViewModel.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);
                copiaViewModel.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                copiaViewModel.setConfig(getViewModel().getConfig());
                copiaViewModel.setConfigLocalidade(getViewModel().getConfigLocalidade());
                copiaViewModel.setIntPercentualBonus(getViewModel().getIntPercentualBonus());

                copiaViewModel.setLstMensagens(getViewModel().getLstMensagens());
                copiaViewModel.setArrJI(getViewModel().getArrJI());
                copiaViewModel.isSegundaVia = getViewModel().isSegundaVia;

                printHeader(copiaViewModel);
                _isPrintingBody = true;
                printBetsSection(copiaViewModel);
                _isPrintingBody = false;
                // Each copy's body is saved under its own pule and its own extraction.
                printReceiptTail(copiaViewModel);


                salvaCorpoItem(String.valueOf(copiaViewModel.getNumeroPuleInicial()),
                        String.valueOf(copiaViewModel.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        }
    }

    private void printHeader(Comprovante viewModelCopia) {
        printCustomerHeader(viewModelCopia);
    }

    /**
     * Verifica se o tipo de sorteio da rifa e de grande quantidade de numeros
     *
     * @return True para grande numero Rifa
     */
    private boolean isBigNumberRaffle() {
        return apostaRifa.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.GrandeQtdDeNumeros;
    }

    /**
     * Base-class hooks used by grouped mode: header, body and footer map onto the same helpers
     * that individual mode calls directly.
     */
    @Override
    protected void gerarBody() {
        printBetsSection(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printReceiptTail(getViewModel());
    }

    @Override
    protected void gerarHeader() {
        printHeader(getViewModel());
    }

    @Override
    public void imprimirComprovante() {
    }

    @Override
    public void imprimirComprovante(boolean listaAgrupada) {
    }

}
