/*
 * Builds a lottery bet receipt as a series of print calls and can send it to a physical printer.
 * The header lists the bank name or logo, the game date, one pule number per selected draw, and
 * the sale point, terminal and operator. The body lists each bet's numbers, laid out in dot-padded
 * lines, and its prize amounts. The footer prints the total, messages, complaints and, when
 * present, the instant-game result. gerarComprovante either prints one grouped receipt or one
 * sub-receipt per selected draw, and imprimirComprovante generates first, then parses
 * _bufferImpressao and streams each line or image to PrinterManager.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import android.text.TextUtils;

import app.betting3.BetMatcher;

import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

import org.apache.commons.lang3.StringUtils;

import app.dao.ObneniaDaoSession;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ReceiptPrinter4 extends ReceiptPrinter {
        /**
         * Database session used only by imprimirComprovante to look up logo and game-type images
         * by id.
         */
        private ObneniaDaoSession dataService = SportingApplication.getInstance().getDatabase();
        /**
         * Read once per printer instance and taken as the first row of the table, so at least one
         * MitsConfig row must exist before construction; it supplies the default sale point and
         * operator when the receipt carries none.
         */
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        /**
         * Shared between header methods, which switch its pattern to include the time of day
         * partway through, so each header method sets it back to date-only before formatting the
         * game date.
         */
        SimpleDateFormat dateFormatBr = new SimpleDateFormat("dd/MM/yyyy");
        /**
         * Parses the ISO-style date strings held by the receipt; the parsed Date is then
         * reformatted with dateFormatBr into day/month/year order.
         */
        SimpleDateFormat dateFormatIso = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Uses the device's default locale, so the currency symbol and decimal separator on the
         * total and prize lines follow the phone's settings.
         */
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

        public ReceiptPrinter4(Comprovante viewModel) {
            super(viewModel);
        }

        // -------------------------------------------------------------------------
        // 1. GERAÇÃO DOS COMPONENTES (TOTAIS, HEADER, BODY, FOOTER)
        // -------------------------------------------------------------------------

        /**
         * Prints the total, messages, complaints, footer and the instant game result
         */
        private void printTotalsAndResults(Comprovante comprovante) {
            // The total comes from BetDescriber applied to the whole receipt passed in; in
            // individual mode that receipt still holds every bet, so each sub-receipt shows the
            // same total.
            double totalPontos = BetDescriber.getValorFiltradoComprovante(comprovante);
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.MEDIO,"Total:@" + currencyFormat.format(totalPontos), false);
            // The bet count line appears only when the locality's print type is 0.
            if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0L) {
                print(BasePrinter.PrintMode.MEDIO,comprovante.getLstApostas().size() + " Jogo(s)", false);
            }

            // A second copy (isSegundaVia) omits the disclaimer, the game-type messages, the
            // locality message and the complaints block; the flag is read from the view model,
            // which individual mode copies into each sub-receipt.
            if (!this.getViewModel().isSegundaVia) {
                print(BasePrinter.PrintMode.FEED, "-", false);
                print(BasePrinter.PrintMode.SMALL,"Vale o impresso.Confira seu jogo", true);
            }
            // se existir alguma mensagem
            if (this.getViewModel().getLstMensagens() != null && this.getViewModel().getLstMensagens().size() > 0 && !this.getViewModel().isSegundaVia) {
                // Messages are taken from the view model and not from the parameter, so they print
                // even in individual mode, where the sub-receipt is built without a message list.
                print(BasePrinter.PrintMode.FEED, " ", false);
                for (MensagemTipoJogo mensagem : getViewModel().getLstMensagens()) {
                    // Each stored message may span several lines; splitting on newline prints each
                    // piece as its own centered SMALL line.
                    String[] linhas = mensagem.getVchMensagem().split("\n");
                    for (String linha : linhas) {
                        print(BasePrinter.PrintMode.SMALL, linha, true);
                    }
                }
            }

            // se existir mensagem na configuração da localidade
            if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !this.getViewModel().isSegundaVia)
                print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);

            // Prints the images tied to the game types of the bets, after the text messages and
            // before complaints.
            imprimirImagensTipoJogo(comprovante.getLstApostas());

            // Reclamações
            if (!this.getViewModel().isSegundaVia) {
                printReclamações(getViewModel());
            }
            // The standard footer and the instant-game block are mutually exclusive: the footer
            // prints only when there is no JI result list.
            if (comprovante.getArrJI() == null)
                printFooter(comprovante);
            print(BasePrinter.PrintMode.FEED, " ", false);

            if (this.getViewModel().getArrJI() != null) {
                print(BasePrinter.PrintMode.BOLD,"Resultado JI:", true);
                // Entries are numbered from 1 and each group is left-padded to two digits, so a
                // group "7" prints as "07" and "12" stays "12".
                for (int x = 0; x <= getViewModel().getArrJI().size() - 1; x++) {
                    print(BasePrinter.PrintMode.BOLD,(x + 1) + " -  " + getViewModel().getArrJI().get(x).getVchNumero() + "  " + StringUtils.leftPad(getViewModel().getArrJI().get(x).getVchGrupo(), 2, '0'), true);
                }


                print(BasePrinter.PrintMode.FEED,"", false);
                // Any prize above zero selects the winning message; both branches print the prize
                // amount, which is zero in the losing case.
                if (this.getViewModel().getNumValorPremio() > 0.0D) {
                    print(BasePrinter.PrintMode.BOLD,"Com Sorte !", true);
                    print(BasePrinter.PrintMode.BOLD,"Prêmio: " + this.currencyFormat.format(this.getViewModel().getNumValorPremio()), true);
                } else {
                    print(BasePrinter.PrintMode.BOLD,"Não foi desta vez! Tente a sorte novamente!", true);
                    print(BasePrinter.PrintMode.BOLD,"Prêmio: " + this.currencyFormat.format(this.getViewModel().getNumValorPremio()), true);
                }
                // After the JI result the method feeds a "*" line and four blank lines, versus
                // three blank lines in the branch without a JI result.
                print(BasePrinter.PrintMode.FEED,"*", false);
                print(BasePrinter.PrintMode.FEED," ", false);
                print(BasePrinter.PrintMode.FEED," ", false);
                print(BasePrinter.PrintMode.FEED," ", false);
                print(BasePrinter.PrintMode.FEED," ", false);
            } else {
                print(BasePrinter.PrintMode.FEED," ", false);
                print(BasePrinter.PrintMode.FEED," ", false);
                print(BasePrinter.PrintMode.FEED," ", false);

            }
        }


        /**
         * Prints the bank name, logo, date, pule numbers and terminal information
         */
        private void printHeaderInfo(Comprovante comprovante) {
            try {
                // Resetting is needed because the end of this method switches the shared formatter
                // to date-time; without it the second sub-receipt in individual mode would print
                // the game date with a time.
                dateFormatBr.applyPattern("dd/MM/yyyy");

                // Unlike gerarHeader, this variant always prints both the bank name and the logo,
                // including on second copies.
                print(BasePrinter.PrintMode.BOLD, comprovante.getConfigLocalidade().getVchNomeBanca(), true);

                //print logo
                print(BasePrinter.PrintMode.IMAGE, String.valueOf(getViewModel().getConfigLocalidade().getImagem_ID()), true);


                print(BasePrinter.PrintMode.SMALL,"Via do Cliente", true);
                // A malformed date string makes parse throw a ParseException, which the catch
                // below rethrows unchecked, stopping generation of the whole receipt.
                print(BasePrinter.PrintMode.BOLD,String.format("Data: %s ", dateFormatBr.format(dateFormatIso.parse(comprovante.getStrDataJogo()))), false);
                print(BasePrinter.PrintMode.BOLD,"Pule - Sorteio", false);

                // Pule numbers run consecutively from the initial number, one per selected draw,
                // zero-padded to six digits; an initial 42 with three draws prints 000042, 000043
                // and 000044.
                long numero = comprovante.getNumeroPuleInicial();
                for (ExtracaoDataAposta extracaoDoJogoSelecionada : comprovante.getLstExtracaoDataSelecionada()) {
                    Extracao extracao = null;
                    // Linear search over every known draw; if two share the same code the later
                    // one wins, because the loop does not stop at the first match.
                    for (Extracao e : this.getViewModel().getLstExtracao()) {
                        if (e.getTnyExtracao() == extracaoDoJogoSelecionada.getTnyExtracao()) {
                            extracao = e;
                        }
                    }

                    // When the selected draw is not in the known list, its own date is printed in
                    // place of the draw description.
                    if (extracao != null) {
                        print(BasePrinter.PrintMode.MEDIO,
                                String.format("%s %s", StringUtils.leftPad(String.valueOf(numero), 6, '0'), extracao.getVchDescricao()),false);
                    } else {
                        String dataFormatada = dateFormatBr.format(dateFormatIso.parse(extracaoDoJogoSelecionada.getSdtData()));
                        print(BasePrinter.PrintMode.MEDIO,
                                String.format("%s %s", StringUtils.leftPad(String.valueOf(numero), 6, '0'), dataFormatada),false);
                    }

                    numero++;
                }

                // From here the formatter prints the current time of printing, not the game date.
                dateFormatBr.applyPattern("dd/MM/yyyy HH:mm:ss");
                // Each of serial, sale point and operator starts from the device or MitsConfig
                // default and is replaced only when the receipt carries a non-null value; an empty
                // string still replaces the default.
                String serial = DeviceInfo.getSerialFromConfig();
                if (comprovante.getStrSerial() != null)
                    serial = comprovante.getStrSerial();

                String pontoVenda = mitsConfig.getVchSigla();
                if (comprovante.getStrPonto() != null)
                    pontoVenda = comprovante.getStrPonto();

                String operador = mitsConfig.getVchNomeOperador();
                if (comprovante.getStrOperador() != null)
                    operador = comprovante.getStrOperador();


                print(BasePrinter.PrintMode.SMALL,String.format("Ponto: %s@Data: %s", pontoVenda, dateFormatBr.format(new Date())), false);
                print(BasePrinter.PrintMode.SMALL,String.format("Terminal: %s", serial), false);
                print(BasePrinter.PrintMode.SMALL,String.format("Operador: %s", operador), false);


            } catch (Exception ex) {
                // sneakyThrow never returns; writing it after throw lets the compiler treat the
                // catch as ending, while the original checked exception propagates unwrapped.
                throw sneakyThrow(ex);
            }

        }


        private void printTypedNumbersInColumns(Aposta aposta) {
            List<String> linhasNumeros = new ArrayList<>();
            // Only typed bets (bitApostaDigitada) print their numbers here; for other bets the
            // method prints nothing and leaves only the prize lines to the caller.
            if (aposta.getBitApostaDigitada()) {
                // Reference comparison with the first bet of the view model: only that bet's game
                // name is printed without a blank feed above it.
                if (aposta == getViewModel().getLstApostas().get(0))
                    print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                else {
                    print(BasePrinter.PrintMode.FEED,"", false);
                    print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                }
                int posicaoNumero = 0;
                for (String numero : aposta.getLstNumeros()) {
                    // A number that BetMatcher finds among the draw results gets a "C" suffix
                    // before the separator is applied, so the mark is part of the laid-out text.
                    if (BetMatcher.hasMatch(aposta.getTipoJogo(), numero, getViewModel().getLstExtracao()))
                        numero = numero + "C";
                    String numeroFormatado;
                    // Only the list's last number gets no trailing space.
                    if (++posicaoNumero < aposta.getLstNumeros().size())
                        numeroFormatado = BetDescriber.applySeparator(numero, aposta.getTipoJogo()) + " ";
                    else
                        numeroFormatado = BetDescriber.applySeparator(numero, aposta.getTipoJogo());

                    // Numbers shorter than the medium line width are packed greedily into lines;
                    // longer ones go to the else branch and are broken across several lines.
                    if (numeroFormatado.trim().length() < qtdColunasMedioImpressora) {

                        if (linhasNumeros.size() == 0)
                            linhasNumeros.add(numeroFormatado);
                        else {
                            // The fit test adds the line's untrimmed length to the number's
                            // trimmed length; with a width of, say, 32, a 28-character line
                            // accepts a 4-character number plus its trailing space, and that extra
                            // space is dropped by the trim when the line is closed.
                            if (linhasNumeros.get(linhasNumeros.size() - 1).length()
                                    + numeroFormatado.trim().length() <= qtdColunasMedioImpressora)
                                linhasNumeros.set(linhasNumeros.size() - 1,
                                        linhasNumeros.get(linhasNumeros.size() - 1) + numeroFormatado);
                            else {
                                // A full line is closed by trimming it and padding it with dots to
                                // the medium width before the next number starts a new line.
                                linhasNumeros.set(linhasNumeros.size() - 1, StringUtils
                                        .rightPad(linhasNumeros.get(linhasNumeros.size() - 1).trim(), qtdColunasMedioImpressora, '.'));
                                linhasNumeros.add(numeroFormatado);
                            }
                        }
                    } else { // quebra linha para números maiores que a linha

                        // The partly filled line is closed with dot padding first, so the long
                        // number begins on a fresh line.
                        if (linhasNumeros.size() > 0)
                            linhasNumeros.set(linhasNumeros.size() - 1,
                                    StringUtils.rightPad(
                                            linhasNumeros.get(linhasNumeros.size() - 1).trim(),
                                            qtdColunasMedioImpressora,
                                            '.'));

                        // formataStringImpressaoSPLL returns text whose pieces are separated by
                        // newlines; each piece becomes its own dot-padded line.
                        String numParaQuebra = this.formataStringImpressaoSPLL(numeroFormatado, aposta.getTipoJogo().getChrSeparador());

                        for (String item : numParaQuebra.trim().split("\n")) {
                            linhasNumeros.add(StringUtils
                                    .rightPad(item, qtdColunasMedioImpressora, '.'));
                        }
                    }
                }
                // The final line is padded to the full printer width when delivering by WhatsApp
                // and to the medium width otherwise; the earlier lines always use the medium
                // width.
                int tamanho = ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp
                        ? qtdColunasImpressora : qtdColunasMedioImpressora;
                // Prepara ultima linha Padding
                linhasNumeros.set(linhasNumeros.size() - 1, StringUtils
                        .rightPad(linhasNumeros.get(linhasNumeros.size() - 1).trim(), tamanho, '.'));

                // All lines are joined and sent as one MEDIO print call. An empty number list
                // leaves linhasNumeros empty, so the last-line padding above throws
                // IndexOutOfBoundsException.
                String resultadoFinal = TextUtils.join("\n", linhasNumeros);
                print(BasePrinter.PrintMode.MEDIO,resultadoFinal, false);
            }
        }


        private void printNumbersBySeparator(Aposta aposta) {
            List<String> linhasNumeros = new ArrayList<>();
            // The width is chosen once per bet and used for every line, unlike the column layout,
            // which widens only the last line.
            int qtdColunasUtilizar = qtdColunasMedioImpressora;
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp)
                qtdColunasUtilizar = qtdColunasImpressora;


            if (aposta.getBitApostaDigitada()) {

                if (aposta == getViewModel().getLstApostas().get(0))
                    print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                else {
                    print(BasePrinter.PrintMode.FEED," ", false);
                    print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                }

                int posicaoNumero = 0;
                for (String numero : aposta.getLstNumeros()) {
                    if (BetMatcher.hasMatch(aposta.getTipoJogo(), numero, getViewModel().getLstExtracao()))
                        numero = numero + "C";
                    String numeroFormatado;
                    // Every number except the last gets ", " appended; that suffix stays attached
                    // to the number's final piece after splitting.
                    if (++posicaoNumero < aposta.getLstNumeros().size())
                        numeroFormatado = BetDescriber.applySeparator(numero, aposta.getTipoJogo()) + ", ";
                    else
                        numeroFormatado = BetDescriber.applySeparator(numero, aposta.getTipoJogo());

                    String linha = "";
                    // Line-building state is reset for each number, so a number never shares a
                    // line with the previous one.
                    int numPorLinha = 1;
                    // String.split takes a regular expression, so the separator is quoted to be
                    // read as a literal character and not as a regex.
                    String[] arrNumeros = numeroFormatado.split(Pattern.quote(aposta.getTipoJogo().getChrSeparador()));
                    for (int y = 0; y <= arrNumeros.length - 1; y++) {
                        // Pieces are grouped sntQtdItensLinha per line. With 3 per line, separator
                        // "-" and pieces a,b,c,d: a and b accumulate as "a-b-", c closes the line
                        // "a-b-c", and d is left as "d-" for the flush below.
                        if (numPorLinha < aposta.getTipoJogo().getSntQtdItensLinha()) {
                            linha += arrNumeros[y] + "" + aposta.getTipoJogo().getChrSeparador();
                            numPorLinha++;
                        } else {
                            linhasNumeros.add(StringUtils.rightPad(linha + arrNumeros[y], qtdColunasUtilizar, '.'));
                            linha = "";
                            numPorLinha = 1;
                        }
                    }
                    // Leftover pieces are flushed as one more padded line, keeping their trailing
                    // separator.
                    if (linha.length() > 0)
                        linhasNumeros.add(StringUtils.rightPad(linha, qtdColunasUtilizar, '.'));

                }//fim foreach
                // With no typed numbers this joins an empty list and prints an empty MEDIO line;
                // there is no last-line re-padding in this layout.
                String resultadoFinal = TextUtils.join("\n", linhasNumeros);

                print(BasePrinter.PrintMode.MEDIO,resultadoFinal, false);

            }
        }


        /**
         * Print bets
         */
        protected void printApostas(Comprovante comprovante) {
            // Bet listing for one sub-receipt in individual mode; it always uses the column
            // layout, whatever sntQtdItensLinha says.
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.BOLD,"APOSTAS", true);
            print(BasePrinter.PrintMode.FEED, "-", false);
            double premioValor;
            String vchPremio;
            for (Aposta aposta : comprovante.getLstApostas()) {

                List<String> linhasNumeros = new ArrayList<>();
                // Same column packing as printTypedNumbersInColumns, repeated inline, including
                // the first-bet check against the view model's list rather than the parameter's.
                if (aposta.getBitApostaDigitada()) {
                    if (aposta == getViewModel().getLstApostas().get(0))
                        print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                    else {
                        print(BasePrinter.PrintMode.FEED," ", false);
                        print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                    }
                    int posicaoNumero = 0;
                    for (String numero : aposta.getLstNumeros()) {
                        if (BetMatcher.hasMatch(aposta.getTipoJogo(), numero, getViewModel().getLstExtracao()))
                            numero = numero + "C";
                        String numeroFormatado;
                        if (++posicaoNumero < aposta.getLstNumeros().size())
                            numeroFormatado = BetDescriber.applySeparator(numero, aposta.getTipoJogo()) + " ";
                        else
                            numeroFormatado = BetDescriber.applySeparator(numero, aposta.getTipoJogo());

                        if (numeroFormatado.trim().length() < qtdColunasMedioImpressora) {

                            if (linhasNumeros.size() == 0)
                                linhasNumeros.add(numeroFormatado);
                            else {
                                if (linhasNumeros.get(linhasNumeros.size() - 1).length()
                                        + numeroFormatado.trim().length() <= qtdColunasMedioImpressora)
                                    linhasNumeros.set(linhasNumeros.size() - 1,
                                            linhasNumeros.get(linhasNumeros.size() - 1) + numeroFormatado);
                                else {
                                    linhasNumeros.set(linhasNumeros.size() - 1, StringUtils
                                            .rightPad(linhasNumeros.get(linhasNumeros.size() - 1).trim(), qtdColunasMedioImpressora, '.'));
                                    linhasNumeros.add(numeroFormatado);
                                }
                            }
                        } else { // quebra linha para números maiores que a linha

                            if (linhasNumeros.size() > 0)
                                linhasNumeros.set(linhasNumeros.size() - 1,
                                        StringUtils.rightPad(
                                                linhasNumeros.get(linhasNumeros.size() - 1).trim(),
                                                 qtdColunasMedioImpressora,
                                                '.'));

                            String numParaQuebra = this.formataStringImpressaoSPLL(numeroFormatado, aposta.getTipoJogo().getChrSeparador());

                            for (String item : numParaQuebra.trim().split("\n")) {
                                linhasNumeros.add(StringUtils
                                        .rightPad(item, qtdColunasMedioImpressora, '.'));
                            }
                        }
                    }
                    int tamanho=qtdColunasMedioImpressora;
                    if(ReceiptPrinter.tipoEntrega== ReceiptPrinter.DeliveryType.eEnvioWhatsApp)
                        tamanho=qtdColunasImpressora;
                    // Prepara ultima linha Padding
                    linhasNumeros.set(linhasNumeros.size() - 1, StringUtils
                            .rightPad(linhasNumeros.get(linhasNumeros.size() - 1).trim(), tamanho, '.'));

                    String resultadoFinal = TextUtils.join("\n", linhasNumeros);
                    print(BasePrinter.PrintMode.MEDIO,resultadoFinal, false);

                }

                // Imprime valores dos prêmios
                for (PremioValor premio : aposta.getLstPremioValor()) {
                    // A prize line prints when its value is positive, or always when the game type
                    // is a gift type (bitBrinde 1), even at zero.
                    if (premio.getValor() > 0.00 || aposta.getTipoJogo().getBitBrinde() == 1) {

                        vchPremio = premio.getPremioVisualizacao();
                        // An empty display name is filled from getPremio and written back onto the
                        // PremioValor, so later passes over the same object skip this step.
                        if (premio.getPremioVisualizacao() == null || premio.getPremioVisualizacao().length() == 0) {
                            premio.setPremioVisualizacao(premio.getPremio());
                            vchPremio = premio.getPremioVisualizacao();
                        }

                        premioValor = 0;
                        // The printed amount sums every per-number entry whose position equals
                        // this prize's id; two matching entries of 2.50 and 1.50 print 4.00, and
                        // no match prints zero.
                        for (NumeroPremioValor n : aposta.getLstNumeroPremioValor()) {
                            if (n.getPosition() == premio.getId()) {
                                premioValor += n.getValorTotal();
                            }
                        }

                        // Bets that were not typed get a "V" before the game abbreviation, which
                        // is the only mark separating them on the prize line.
                        if (aposta.getBitApostaDigitada()) {
                            print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchSigla() + " " + vchPremio + "@" +
                                    currencyFormat.format(premioValor), false);
                        } else {
                            print(BasePrinter.PrintMode.MEDIO,"V" + aposta.getTipoJogo().getVchSigla() + " " + vchPremio + "@" +
                                    currencyFormat.format(premioValor), false);
                        }
                    }
                }
            }
        }

        // Print bets
        @Override
        protected void gerarBody() {
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.BOLD,"APOSTAS", true);
            print(BasePrinter.PrintMode.FEED, "-", false);
            double premioValor;
            String vchPremio;
            for (Aposta aposta : getViewModel().getLstApostas()) {

                // Separator grouping is used when the items-per-line setting lies between 1 and
                // one less than the full printer width; zero, negative or too large values fall
                // back to the column layout.
                if (aposta.getTipoJogo().getSntQtdItensLinha() > 0 && aposta.getTipoJogo().getSntQtdItensLinha() < qtdColunasImpressora) {
                    printNumbersBySeparator(aposta);
                } else {
                    printTypedNumbersInColumns(aposta);

                }


                // Imprime valores dos prêmios
                for (PremioValor premio : aposta.getLstPremioValor()) {
                    if (premio.getValor() > 0.00 || aposta.getTipoJogo().getBitBrinde() == 1) {

                        vchPremio = premio.getPremioVisualizacao();
                        if (premio.getPremioVisualizacao() == null || premio.getPremioVisualizacao().length() == 0) {
                            premio.setPremioVisualizacao(premio.getPremio());
                            vchPremio = premio.getPremioVisualizacao();
                        }

                        premioValor = 0;
                        for (NumeroPremioValor n : aposta.getLstNumeroPremioValor()) {
                            if (n.getPosition() == premio.getId()) {
                                premioValor += n.getValorTotal();
                            }
                        }

                        if (aposta.getBitApostaDigitada()) {
                            print(BasePrinter.PrintMode.MEDIO,aposta.getTipoJogo().getVchSigla() + " " + vchPremio + "@" +
                                    currencyFormat.format(premioValor), false);

                        } else {
                            print(BasePrinter.PrintMode.MEDIO,"V" + aposta.getTipoJogo().getVchSigla() + " " + vchPremio + "@" +
                                    currencyFormat.format(premioValor), false);
                        }
                    }
                }
            }
        }

        @Override
        protected void gerarHeader() {
            String pontoVenda;
            try {


                // Resets the shared formatter, which the end of this method and printHeaderInfo
                // leave in date-time mode.
                dateFormatBr.applyPattern("dd/MM/yyyy");
                // An image id of 0 means the locality has no logo; the bank name prints only then,
                // and the logo is skipped on second copies, so a reprint for a locality with a
                // logo shows neither.
                float imagemLocalidade = getViewModel().getConfigLocalidade().getImagem_ID();
                if (imagemLocalidade == 0 )
                    print(BasePrinter.PrintMode.BOLD,getViewModel().getConfigLocalidade().getVchNomeBanca(), true);


                //print logo
                    if (!this.getViewModel().isSegundaVia)
                        if(imagemLocalidade!=0)
                            print(BasePrinter.PrintMode.IMAGE, String.valueOf(imagemLocalidade), true);


                    print(BasePrinter.PrintMode.SMALL,"Via do Cliente", true);
                    print(BasePrinter.PrintMode.BOLD,String.format("Data: %s ", dateFormatBr.format(dateFormatIso.parse(getViewModel().getStrDataJogo()))), false);
                    // The header label here reads "Extração", while the individual-mode header
                    // reads "Sorteio"; the pule lines below follow the same consecutive numbering.
                    print(BasePrinter.PrintMode.BOLD,"Pule - Extração", false);

                    long numero = getViewModel().getNumeroPuleInicial();
                    for (ExtracaoDataAposta extracaoDoJogoSelecionada : getViewModel().getLstExtracaoDataSelecionada()) {
                        Extracao extracao = null;
                        for (Extracao e : this.getViewModel().getLstExtracao()) {
                            if (e.getTnyExtracao() == extracaoDoJogoSelecionada.getTnyExtracao()) {
                                extracao = e;
                            }
                        }

                        if (extracao != null) {
                            print(BasePrinter.PrintMode.MEDIO,
                                    String.format("%s %s", StringUtils.leftPad(String.valueOf(numero), 6, '0'), extracao.getVchDescricao()),false);
                        } else {
                            String dataFormatada = dateFormatBr.format(dateFormatIso.parse(extracaoDoJogoSelecionada.getSdtData()));
                            print(BasePrinter.PrintMode.MEDIO,
                                    String.format("%s %s", StringUtils.leftPad(String.valueOf(numero), 6, '0'), dataFormatada),false);
                        }

                        numero++;
                    }

                    // As in printHeaderInfo, the formatter now switches to date-time for the
                    // current timestamp.
                    dateFormatBr.applyPattern("dd/MM/yyyy HH:mm:ss");
                    String serial = DeviceInfo.getSerialFromConfig();
                    if (getViewModel().getStrSerial() != null)
                        serial = getViewModel().getStrSerial();

                    pontoVenda = mitsConfig.getVchSigla();
                    if (getViewModel().getStrPonto() != null)
                        pontoVenda = getViewModel().getStrPonto();

                    String operador = mitsConfig.getVchNomeOperador();
                    if (getViewModel().getStrOperador() != null)
                        operador = getViewModel().getStrOperador();


                    print(BasePrinter.PrintMode.SMALL,String.format("Ponto: %s@Data: %s", pontoVenda, dateFormatBr.format(new Date())), false);
                    print(BasePrinter.PrintMode.SMALL,String.format("Terminal: %s", serial), false);
                    print(BasePrinter.PrintMode.SMALL,String.format("Operador: %s", operador), false);

            } catch (Exception ex) {
                throw sneakyThrow(ex);
            }

        }

        @Override
        public void gerarFooter() {
            // #region TOTAL
            double totalPontos = BetDescriber.getValorFiltradoComprovante(this.getViewModel());
            // Grouped footer: the same totals, disclaimer, messages, images and complaints as
            // printTotalsAndResults, but it never prints the instant-game results.
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.MEDIO, "Total:@" + currencyFormat.format(totalPontos), false);
            // The bet count depends on the locality print type being 0, the same rule as in
            // individual mode.
            if (this.getViewModel().getConfigLocalidade().getTnyTipoImpressaoJogos() == 0) {
                print(BasePrinter.PrintMode.MEDIO, this.getViewModel().getLstApostas().size() + " Jogo(s)", false);
            }
            // #endregion TOTAL

            if (!this.getViewModel().isSegundaVia) {
                print(BasePrinter.PrintMode.FEED, "-", false);
                print(BasePrinter.PrintMode.SMALL, "Vale o impresso.Confira seu jogo", true);
            }
            // Messages are suppressed on second copies, and a null or empty list prints nothing,
            // not even the blank feed.
            if (this.getViewModel().getLstMensagens() != null &&
                    this.getViewModel().getLstMensagens().size() > 0 && !this.getViewModel().isSegundaVia) {
                print(BasePrinter.PrintMode.FEED, " ", false);
                for (MensagemTipoJogo mensagem : this.getViewModel().getLstMensagens()) {
                    String[] linhas = mensagem.getVchMensagem().split("\n");
                    for (String linha : linhas) {
                        print(BasePrinter.PrintMode.SMALL, linha, true);
                    }
                }
            }

            if (this.getViewModel().getConfigLocalidade().getVchMensagem().length() > 0 && !this.getViewModel().isSegundaVia)
                print(BasePrinter.PrintMode.SMALL, this.getViewModel().getConfigLocalidade().getVchMensagem(), true);

            // Images are printed for the full bet list of the view model.
            imprimirImagensTipoJogo(this.getViewModel().getLstApostas());

            if (!this.getViewModel().isSegundaVia)
                printReclamações(this.getViewModel());


            // With a JI result list present, the footer section is skipped and only the closing
            // feeds follow.
            if (this.getViewModel().getArrJI() == null)
                this.printFooter(this.getViewModel());

            // final
            print(BasePrinter.PrintMode.FEED, " ", false);
            // Four blank feeds end the grouped receipt.
            print(BasePrinter.PrintMode.FEED, " ", false);
            print(BasePrinter.PrintMode.FEED, " ", false);
            print(BasePrinter.PrintMode.FEED, " ", false);


        }

    @Override
    public String getBufferImpressao() {
        // Generation is lazy: the grouped receipt is built only when the buffer is null or empty,
        // so a second call returns the existing text without generating it again.
        StringBuilder buffer = _bufferImpressao;
        if (buffer == null || buffer.length() == 0) {
            gerarComprovante();
        }
        return super.getBufferImpressao();
    }

    @Override
    public void gerarComprovante() {
        // The no-argument form always produces the grouped layout.
        this.gerarComprovante(GroupingMode.eAgrupado);
    }

        @Override
        public void gerarComprovante(GroupingMode modo) {
            // Grouped mode prints one header, body and footer for the whole view model. Individual
            // mode prints one sub-receipt per selected draw, each with the full bet list, so N
            // draws repeat every bet N times.
            if (modo == GroupingMode.eAgrupado) {
                gerarHeader();
                gerarBody();
                gerarFooter();
            } else if (modo == GroupingMode.eIndividual) {
                //SEPARA AS APOSTAS CADA UMA EM UM COMPROVANTE
                for (int i = 0; i < this.getViewModel().getLstExtracaoDataSelecionada().size(); i++) {

                    // Only the fields the individual-mode printers read are copied; messages are
                    // not, which is why printTotalsAndResults reads them from the view model.
                    Comprovante c = new Comprovante();
                    c.setLstApostas(this.getViewModel().getLstApostas());
                    // subList(i, i + 1) gives a one-element view, so the sub-receipt's header
                    // shows just this draw.
                    c.setLstExtracaoDataSelecionada(this.getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                    c.setStrDataJogo(this.getViewModel().getStrDataJogo());
                    // Offsetting by i keeps each sub-receipt's pule number equal to the one the
                    // grouped header would show for the same draw; initial 100 and i = 2 give 102.
                    c.setNumeroPuleInicial(this.getViewModel().getNumeroPuleInicial() + i);
                    c.setStrCodigoSeguranca(this.getViewModel().getStrCodigoSeguranca());
                    c.setConfig(this.getViewModel().getConfig());
                    c.setConfigLocalidade(this.getViewModel().getConfigLocalidade());
                    c.setStrSerial(this.getViewModel().getStrSerial());
                    c.setStrOperador(this.getViewModel().getStrOperador());
                    c.setStrPonto(this.getViewModel().getStrPonto());
                    c.setArrJI(this.getViewModel().getArrJI());
                    // isSegundaVia is a public field and must be copied by hand; the helpers read
                    // the view model's flag anyway, so both sources agree.
                    c.isSegundaVia = this.getViewModel().isSegundaVia;

                    printHeaderInfo(c);
                    printApostas(c);
                    printTotalsAndResults(c);
                }
            }
        }

    @Override
    public void gerarComprovante(boolean modoEconomico) {
        // The economy flag is ignored; output is always the grouped receipt.
        gerarComprovante();
    }

    @Override
    public void imprimirComprovante(boolean modoEconomico) {

    }

    @Override
        public void imprimirComprovante() {
        }

    @Override
    public void imprimirComprovante(GroupingMode modo) {
        // Generates the receipt in the requested mode, then parses the accumulated
        // _bufferImpressao text into typed print lines.
        this.gerarComprovante(modo);

        List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager printerManager = new PrinterManager();
        // The printer connection is opened before any line is sent.
        printerManager.connect2();
        for (LinhaImpressao imp : linhas) {
            if (imp.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                // For IMAGE lines the line text is used as the image id; unique() yields null when
                // no row matches, and such an image is skipped without output.
                Imagem imagem = dataService.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(imp.getLinha())).unique();
                if (imagem != null) {
                    // The image width is divided by 8 after the cast, so a width of 384 is passed
                    // as 48, together with the height and the configured QR margin.
                    printerManager.printRaster(imagem.getArrImagem(), (int) imagem.getTnyLargura() / 8, (int) imagem.getTnyAltura(),qtdMargemQrCode);
                }
            } else {
                // Every non-image line is sent with the print mode that parsing recovered from the
                // buffer.
                printerManager.printWithMode(imp.getLinha(), imp.getTipoImpresao());
            }
        }
        printerManager.printImage();

    }
    @Override
        public Comprovante getViewModel() {
            // The stored view model is assumed to be a Comprovante; any other type makes this cast
            // throw ClassCastException.
            return (Comprovante) _viewModel;
        }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes the cast to T, so the checked exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
    }
