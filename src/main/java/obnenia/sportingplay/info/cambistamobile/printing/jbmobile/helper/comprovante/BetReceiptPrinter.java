/*
 * Turns one bet of a receipt into printable text: the game name, its numbers laid out in rows
 * right-padded with dots to the column width, and the prize lines. printAposta is the entry point.
 * It either prints all the bet's numbers as one block through printNumerosSimples or, for
 * recalculated bets with the locale's split flags set, splits them with groupByPremioValor and
 * prints each group through printGroupedNumeros. The column width depends on the delivery type
 * held statically on ReceiptPrinter. The same three-part full-print test, repeated in each method,
 * decides whether numbers are printed at all and whether prize lines get a "V" prefix.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import android.text.TextUtils;
import android.util.Pair;

import app.betting3.BetNumbers;
import app.betting3.BetMatcher;
import app.betting3.CarocaSequence;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import app.printer.BasePrinter;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class BetReceiptPrinter {

    // Groups the bet's numbers by prize and total value, keeping first-seen order
    private static List<NumeroPremioValor[]> groupByPremioValor(Aposta aposta) {
        // Each pair holds a group key and the numbers with that key; keeping them in a list
        // preserves the order in which keys are first seen.
        List<Pair<String, List<NumeroPremioValor>>> pairs = new ArrayList<>();

        for(NumeroPremioValor numero: aposta.getLstNumeroPremioValor()) {
            // The key is prize and total value joined as text, e.g. prize "1" and total 2.5 give
            // "1|2.5".
            String grupoId = String.format("%s|%s", numero.getPremio(), numero.getValorTotal());
            // Looks for the group already made for this key; at most one pair can match, since a
            // new pair is added only when none does.
            List<Pair<String, List<NumeroPremioValor>>> grouped = ListFunctions.filter(pairs, pair2 -> matchesPremioKey(grupoId, pair2));

            if(grouped.size() == 0) {
                // A new pair goes into the filtered result as well as into pairs, so the add below
                // always goes through grouped.get(0) and reaches the same pair object held in
                // pairs.
                grouped.add(new Pair<>(grupoId, new ArrayList<>()));
                pairs.add(grouped.get(0));
            }

            grouped.get(0).second.add(numero);
        }

        // Each group becomes an array whose first element is the first number seen with that key;
        // printGroupedNumeros uses that element as the group's primary entry.
        return ListFunctions.map(pairs, pair2 -> pairToValores(pair2));
    }

    private static boolean matchesPremioKey(String grupoId, Pair<String, List<NumeroPremioValor>> pair2) {
        return pair2.first.equals(grupoId);
    }

    private static NumeroPremioValor[] pairToValores(Pair<String, List<NumeroPremioValor>> pair2) {
        return pair2.second.toArray(new NumeroPremioValor[pair2.second.size()]);
    }

    /**
     * Prints one bet, feeding a blank line before it or before each of its groups, but only when
     * the full-print test passes.
     */
    public static void printAposta(
            Aposta aposta,
            ReceiptPrinter pHelper,
            BasePrinter.PrintMode lineType
    ) {
        Comprovante comprovante = (Comprovante) pHelper.getViewModel();

        // The grouped layout needs all three: a recalculated value, the locale's rateio flag and
        // the bet's own T flag; otherwise the bet prints as one block.
        if (aposta.isValorRecalculado() && comprovante.getConfigLocalidade().getBitMostraRateioT() == 1 && aposta.getBitT() == 1) {
            for (NumeroPremioValor[] grupoPremioValor : groupByPremioValor(aposta)) {
                if (comprovante.isForcaImpressaoCompleta() || aposta.getBitApostaDigitada() || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0) {
                    // Reference comparison: the first group always starts with the bet's first
                    // number, so only later groups get the separating blank line.
                    if (grupoPremioValor[0] != aposta.getLstNumeroPremioValor().get(0))
                        pHelper.print(BasePrinter.PrintMode.FEED, " ", false);
                }
                printGroupedNumeros(pHelper, aposta, lineType, grupoPremioValor);
            }
        } else {
            if (comprovante.isForcaImpressaoCompleta() || aposta.getBitApostaDigitada() || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0) {
                // Reference comparison against the receipt's first bet, so each later bet is set
                // apart by a blank line.
                if (aposta != comprovante.getLstApostas().get(0))
                    pHelper.print(BasePrinter.PrintMode.FEED, " ", false);
            }
            printNumerosSimples(pHelper, aposta, lineType);

        }
    }

    /**
     * Lays out all of a bet's numbers as one block, then prints one line per prize that has a
     * positive value, or per prize of any value for a gift game.
     */
    private static void printNumerosSimples(ReceiptPrinter pHelper, Aposta aposta, BasePrinter.PrintMode lineType) {
        Comprovante comprovante = (Comprovante) pHelper.getViewModel();
        List<String> numerosHumanizados = new ArrayList<>();


        int widthColumn = 0;

        // WhatsApp text uses its own column count; every other delivery type uses the printer's
        // medium-font column count.
        widthColumn = ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp
                ? ReceiptPrinter.qtdColunasWhatsApp : pHelper.qtdColunasMedioImpressora;


        // The game name needs both full-print mode and a locale that does not hide the game
        // abbreviation.
        if (comprovante.isForcaImpressaoCompleta()
                || aposta.getBitApostaDigitada()
                || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0)
            if (comprovante.getConfigLocalidade().getBitOcultaSiglaTipoJogoImpressao() == 0)
                pHelper.print(lineType, aposta.getTipoJogo().getVchNome().toUpperCase(), false);

        int posicaoNumero = 0;
        for (String numero : aposta.getLstNumeros()) {
            // Only the list's last number is left without the trailing ", ".
            boolean ultimo = ++posicaoNumero == aposta.getLstNumeros().size();
            // A number counts as quoted when it matches a drawn result or appears in the bet's
            // online quoted list; either way it gets a "C" mark.
            boolean isCotado = BetMatcher.hasMatch(aposta.getTipoJogo(), numero, comprovante.getLstExtracao()) || (aposta.getLstCotadaOnline().size() > 0 && aposta.getLstCotadaOnline().contains(numero));

            // Marks follow the separated digits in a fixed order: "C", the caroca label, then "*"
            // for a surprise number unless the locale hides the asterisk.
            String numeroSeparado = BetDescriber.applySeparator(numero, aposta.getTipoJogo());
            numeroSeparado += String.format("%s%s",
                    isCotado ? "C" : "",
                    CarocaSequence.carocaLabel(numero));

            numeroSeparado += String.format("%s",
                    BetNumbers.isSurpriseNumber(aposta, numero) && comprovante.getConfigLocalidade().getBitOcultarAsteriscoSurpresinha() == 0 ? "*" : "");

            TipoJogo jogo = aposta.getTipoJogo();

            // Strips leading zeros from each part; any marker after the digits is kept. A part
            // that ends in whitespace keeps one space before its separator.
            if(comprovante.getConfigLocalidade().getBitInibeZeroApostasGrupoMobile() == 1
                    && jogo.getTnyUnidade() == 2
                    && jogo.getTnyNumeroMin() == 1
                    && jogo.getTnyNumeroMax() == 25
                    && numeroSeparado.contains("x")) {
                String[] numeroParts = numeroSeparado.split(jogo.getChrSeparador());
                StringBuilder buildNumero = new StringBuilder();

                for(String num: numeroParts) {
                    if(num.matches(".*\\s+")) {
                        num = num.replaceAll("\\s+", "");
                        buildNumero.append(BetDescriber.semZerosEsquerda(num));
                        buildNumero.append(" ").append(jogo.getChrSeparador());
                    } else {
                        buildNumero.append(BetDescriber.semZerosEsquerda(num));
                        buildNumero.append(jogo.getChrSeparador());
                    }
                }
                // Drops the separator appended after the last part, which assumes a one-character
                // separator; e.g. with "-", two parts build "a-b-" and become "a-b".
                numeroSeparado = buildNumero.substring(0, buildNumero.length()-1);
            }

            // The ", " is added before the split below, so the last piece of every number except
            // the final one carries it.
            if (!ultimo)
                numeroSeparado += ", ";

            // Only the per-row item count branch reads this; the separator is used here as a
            // regex.
            String[] numeros = numeroSeparado.split(aposta.getTipoJogo().getChrSeparador());

            // Three layouts: single-line games print fixed-size chunks per row, games with a
            // per-row item count print that many pieces per row, and the rest are packed into rows
            // up to the column width.
            if (jogo.getBitApostaLinhaUnica() != 0) {
                String separador = jogo.getChrSeparador();

                if (separador.equals(".")) {
                    // split takes a regex, where a bare "." would match every character.
                    separador = "\\" + separador;
                }

                String[] apostas = numeroSeparado.split(separador);

                long qtdItensPrint = jogo.getSntQtdItensLinha();
                // A count of 0 puts all pieces on one row; e.g. 5 pieces with a count of 2 give
                // the ranges [0,2), [2,4) and [4,5).
                qtdItensPrint = qtdItensPrint == 0 ? apostas.length : qtdItensPrint;


                for(int i = 0; i < apostas.length; i += qtdItensPrint) {
                    int last = (int)(i + qtdItensPrint);
                    if(last >= apostas.length) {
                        // Clamps the final chunk so copyOfRange never reads past the end.
                        last = apostas.length;
                    }
                    String[] valores = Arrays.copyOfRange(apostas, i, last);
                    String text = TextUtils.join(jogo.getChrSeparador(), valores);
                    // rightPad leaves text at or over the width unchanged, so long rows are not
                    // cut.
                    String paddedText = StringUtils.rightPad(text, widthColumn, '.');
                    numerosHumanizados.add(paddedText);
                }
            } else if (aposta.getTipoJogo().getSntQtdItensLinha() > 1 && aposta.getTipoJogo().getSntQtdItensLinha() < widthColumn && numeros.length > aposta.getTipoJogo().getSntQtdItensLinha()) {
                // When the list is joined, this "\n" entry becomes an empty line that separates
                // this number from the earlier ones.
                if (numerosHumanizados.size() > 0)
                    numerosHumanizados.add("\n");

                int counter = 1;
                String line = "";
                for (int index = 0; index <= numeros.length - 1; index++) {
                    // A row is emitted after every count pieces and after the last piece; e.g. a
                    // count of 3 and 7 pieces give rows of 3, 3 and 1.
                    if (counter >= aposta.getTipoJogo().getSntQtdItensLinha() || index >= numeros.length - 1) {
                        line += numeros[index];
                        String jString = StringUtils.rightPad(line, widthColumn, '.');
                        numerosHumanizados.add(jString);
                        line = "";
                        counter = 1;
                    } else {
                        // Pieces that are not last on a row get the separator back, since the
                        // split removed it.
                        line += numeros[index] + aposta.getTipoJogo().getChrSeparador();
                        counter++;
                    }
                }
            } else {
                // Short numbers share a row while the row's length plus the trimmed number fits
                // the width; otherwise the current row is closed with dots and a new row starts.
                if (numeroSeparado.trim().length() < widthColumn) {
                    if (numerosHumanizados.size() == 0) {
                        numerosHumanizados.add(numeroSeparado);
                    } else {
                        int totalLength = numerosHumanizados.get(numerosHumanizados.size() - 1).length() + numeroSeparado.trim().length();
                        if (totalLength <= widthColumn) {
                            numerosHumanizados.set(numerosHumanizados.size() - 1, (numerosHumanizados.get(numerosHumanizados.size() - 1) + numeroSeparado));
                        } else {
                            String jString = StringUtils.rightPad(numerosHumanizados.get(numerosHumanizados.size() - 1).trim(), widthColumn, '.');
                            numerosHumanizados.set(numerosHumanizados.size() - 1, jString);
                            numerosHumanizados.add(numeroSeparado);
                        }
                    }
                } else {
                    // A number too long for one row closes the current row and is wrapped by
                    // formataStringImpressaoSPLL, giving one padded row per line it returns.
                    if (numerosHumanizados.size() > 0) {
                        String jString = StringUtils.rightPad(numerosHumanizados.get(numerosHumanizados.size() - 1).trim(), widthColumn, '.');
                        numerosHumanizados.set(numerosHumanizados.size() - 1, jString);
                    }


                    String[] parteNumeros =
                            pHelper.formataStringImpressaoSPLL(numeroSeparado, aposta.getTipoJogo().getChrSeparador())
                            .trim().split("\n");

                    for (String parteNumero : parteNumeros) {
                        String jString = StringUtils.rightPad(parteNumero, widthColumn, '.');
                        numerosHumanizados.add(jString);
                    }
                }
            }
        }



        // Pads the last row, which the loop leaves open.
        String jString = StringUtils.rightPad(numerosHumanizados.get(numerosHumanizados.size() - 1).trim(), widthColumn, '.');
        numerosHumanizados.set(numerosHumanizados.size() - 1, jString);

        String numHumanizadosString = TextUtils.join("\n", numerosHumanizados);

        // In the short format the number block is skipped and only the prize lines below are
        // printed, each prefixed with "V".
        if (comprovante.isForcaImpressaoCompleta() || aposta.getBitApostaDigitada() || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0)
            pHelper.print(
                    lineType,
                    numHumanizadosString,
                    false
            );

        // Runs before the prize loop, which reads each prize's display text.
        if (aposta.isRateiaExtracao()) {
            BetDescriber.buildPrizeVisualizationText(aposta);
        }

        for (PremioValor premioValor : aposta.getLstPremioValor()) {
            if (premioValor.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {
                String visualizacaoPremio = premioValor.getPremioVisualizacao();

                // Falls back to the prize name when no display text is set
                if (premioValor.getPremioVisualizacao() == null || premioValor.getPremioVisualizacao().length() == 0) {
                    // The fallback is stored on the prize itself, so the model keeps it after
                    // printing.
                    premioValor.setPremioVisualizacao(premioValor.getPremio());
                    visualizacaoPremio = premioValor.getPremio();
                }

                // E.g. a 10% bonus gives a factor of 1.1, so a per-bet value of 2.0 prints as 2.2;
                // with 0% the value is left as is.
                double fatorPercentual = 1.0 + (((double) comprovante.getIntPercentualBonus()) / 100.0);
                double valor = premioValor.getValorPorAposta();

                if (comprovante.getIntPercentualBonus() != 0) {
                    valor = valor * fatorPercentual;
                }

                if (comprovante.isForcaImpressaoCompleta() || aposta.getBitApostaDigitada() || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0)
                    pHelper.print(lineType, aposta.getTipoJogo().getVchSigla() + " " + visualizacaoPremio + "@" + ReceiptPrinter.formataDecimal(valor, true), false);
                else
                    pHelper.print(lineType, "V" + aposta.getTipoJogo().getVchSigla() + " " + visualizacaoPremio + "@" + ReceiptPrinter.formataDecimal(valor, true), false);
            }
        }
    }


    /**
     * Prints one group of numbers that share a prize and total value: the game name, the numbers
     * in padded rows, then the prize line for the group's primary entry. Unlike
     * printNumerosSimples, the name ignores the locale's hide flag, numbers are separated by a
     * trailing space instead of ", ", and there is no per-row item count layout.
     */
    private static void printGroupedNumeros(
            ReceiptPrinter pHelper,
            Aposta aposta,
            BasePrinter.PrintMode lineType,
            NumeroPremioValor ... numeros
    ) {
        Comprovante comprovante = (Comprovante) pHelper.getViewModel();
        List<String> numerosHumanizados = new ArrayList<>();


        int widthColumn;

        // The group's first entry supplies the prize, position and values for the prize line.
        NumeroPremioValor primario = numeros[0];
        String numero = primario.getNumero();

        TipoJogo jogo = aposta.getTipoJogo();
        boolean isApostaDigitada = aposta.getBitApostaDigitada();

        widthColumn = ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp
                ? ReceiptPrinter.qtdColunasWhatsApp : pHelper.qtdColunasMedioImpressora;

        if (comprovante.isForcaImpressaoCompleta() || isApostaDigitada || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0)
            pHelper.print(lineType, jogo.getVchNome().toUpperCase(), false);

        for (NumeroPremioValor numeroPremioValor : numeros) {
            numero = numeroPremioValor.getNumero();
            boolean isCotado = BetMatcher.hasMatch(jogo, numero, comprovante.getLstExtracao()) || (aposta.getLstCotadaOnline().size() > 0 && aposta.getLstCotadaOnline().contains(numero));

            String numeroSeparado = BetDescriber.applySeparator(numero, jogo);
            // The space after the marks separates numbers within a packed row and comes before any
            // "*".
            numeroSeparado += String.format("%s%s ",
                    isCotado ? "C" : "",
                    CarocaSequence.carocaLabel(numero));

            numeroSeparado += String.format("%s",
                    BetNumbers.isSurpriseNumber(aposta, numero) && comprovante.getConfigLocalidade().getBitOcultarAsteriscoSurpresinha() == 0 ? "*" : "");


            // Same leading-zero pass as in printNumerosSimples, run on text that now also carries
            // the trailing space.
            if(comprovante.getConfigLocalidade().getBitInibeZeroApostasGrupoMobile() == 1
                    && jogo.getTnyUnidade() == 2
                    && jogo.getTnyNumeroMin() == 1
                    && jogo.getTnyNumeroMax() == 25
                    && numeroSeparado.contains("x")) {
                String[] numeroParts = numeroSeparado.split(jogo.getChrSeparador());
                StringBuilder buildNumero = new StringBuilder();

                for(String num: numeroParts) {
                    if(num.matches(".*\\s+")) {
                        num = num.replaceAll("\\s+", "");
                        buildNumero.append(BetDescriber.semZerosEsquerda(num));
                        buildNumero.append(" ").append(jogo.getChrSeparador());
                    } else {
                        buildNumero.append(BetDescriber.semZerosEsquerda(num));
                        buildNumero.append(jogo.getChrSeparador());
                    }
                }
                numeroSeparado = buildNumero.substring(0, buildNumero.length()-1);
            }

            if (jogo.getBitApostaLinhaUnica() != 0) {
                // The separator is quoted here, so every character splits literally, "." included.
                String[] apostas = numeroSeparado.split(Pattern.quote(jogo.getChrSeparador()));

                long qtdItensPrint = jogo.getSntQtdItensLinha();
                // Unlike printNumerosSimples, a count of 0 means one piece per row.
                qtdItensPrint = qtdItensPrint == 0 ? 1 : qtdItensPrint;


                for(int i = 0; i < apostas.length; i += qtdItensPrint) {
                    int last = (int)(i + qtdItensPrint);
                    if(last >= apostas.length) {
                        last = apostas.length;
                    }
                    String[] valores = Arrays.copyOfRange(apostas, i, last);
                    String text = TextUtils.join(jogo.getChrSeparador(), valores);
                    String paddedText = StringUtils.rightPad(text, widthColumn, '.');
                    numerosHumanizados.add(paddedText);
                }


            } else {
                // Same packing into width-limited rows as in printNumerosSimples.
                if (numeroSeparado.trim().length() < widthColumn) {
                    if (numerosHumanizados.size() == 0) {
                        numerosHumanizados.add(numeroSeparado);
                    } else {
                        int totalLength = numerosHumanizados.get(numerosHumanizados.size() - 1).length() + numeroSeparado.trim().length();
                        if (totalLength <= widthColumn) {
                            numerosHumanizados.set(numerosHumanizados.size() - 1, (numerosHumanizados.get(numerosHumanizados.size() - 1) + numeroSeparado));
                        } else {
                            String jString = StringUtils.rightPad(numerosHumanizados.get(numerosHumanizados.size() - 1).trim(), widthColumn, '.');
                            numerosHumanizados.set(numerosHumanizados.size() - 1, jString);
                            numerosHumanizados.add(numeroSeparado);
                        }
                    }
                } else {
                    if (numerosHumanizados.size() > 0) {
                        String jString = StringUtils.rightPad(numerosHumanizados.get(numerosHumanizados.size() - 1).trim(), widthColumn, '.');
                        numerosHumanizados.set(numerosHumanizados.size() - 1, jString);
                    }


                    String[] parteNumeros =
                            pHelper.formataStringImpressaoSPLL(numeroSeparado, jogo.getChrSeparador()).trim().split("\n");
                    for (String parteNumero : parteNumeros) {
                        String jString = StringUtils.rightPad(parteNumero, widthColumn, '.');
                        numerosHumanizados.add(jString);
                    }
                }
            }

        }



        // Pads the last row, which the loop leaves open.
        String jString = StringUtils.rightPad(numerosHumanizados.get(numerosHumanizados.size() - 1).trim(), widthColumn, '.');
        numerosHumanizados.set(numerosHumanizados.size() - 1, jString);

        String numHumanizadosString = TextUtils.join("\n", numerosHumanizados);

        if (comprovante.isForcaImpressaoCompleta() || isApostaDigitada || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0)
            pHelper.print(
                    lineType,
                    numHumanizadosString,
                    false
            );

        for (PremioValor premioValor : aposta.getLstPremioValor()) {
            // Only the prize whose id equals the primary entry's position is printed, and only if
            // the entry's value and the prize's value are each positive or the game is a gift
            // game.
            if (!(primario.getPosition() == premioValor.getId() && (primario.getValor() > 0 || jogo.getBitBrinde() == 1) && (premioValor.getValor() > 0 || jogo.getBitBrinde() == 1)))
                continue;


            premioValor.getValorPorAposta();
            aposta.getLstNumeros().size();

            String numfmt = "%s %s";

            // E.g. sigla "G" and prize "1.5" give "G 1ao5"; every "." in the prize is replaced.
            String data = String.format(
                    numfmt,
                    jogo.getVchSigla().trim(),
                    primario.getPremio().replace(".", "ao").trim()
            );

            double fatorPercentual = 1.0 + (((double)comprovante.getIntPercentualBonus()) / 100.0);

            int percentualBonus = comprovante.getIntPercentualBonus();

            if (percentualBonus == 0) {
                data += String.format(" - %s@%s",
                        ReceiptPrinter.formataDecimal(primario.getValor(), false),
                        ReceiptPrinter.formataDecimal(primario.getValorTotal() * numeros.length, false)
                );

            } else {
                data += String.format(" - %s@%s",
                        ReceiptPrinter.formataDecimal(primario.getValor() * fatorPercentual, false),
                        ReceiptPrinter.formataDecimal(primario.getValorTotal() * numeros.length * fatorPercentual, false)
                );
            }

            // Same "V" prefix rule as the prize lines in printNumerosSimples.
            if (comprovante.isForcaImpressaoCompleta() || isApostaDigitada || comprovante.getConfig().getTnyFormatoImpressaoValendo() == 0)
                pHelper.print(lineType, data, false);
            else
                pHelper.print(lineType, "V" + data, false);
        }
    }
}
