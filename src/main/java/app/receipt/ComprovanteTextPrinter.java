/*
 * Builds the text of a bet receipt as a series of mode-tagged print calls and can then send that
 * text to a printer. Generation runs header, then body (each bet's number block and prize lines,
 * then totals and a barcode or QR code), then footer. In grouped mode one receipt covers every
 * extraction; in individual mode one receipt is built per extraction, sharing the same bets. The
 * grouping mode, the two configuration rows loaded at construction and a date formatter whose
 * pattern the header changes are shared by all steps. Printing first regenerates, then parses the
 * inherited `_bufferImpressao` into lines and sends each one, resolving image lines from the
 * database.
 */
package app.receipt;

import android.text.TextUtils;
import android.util.Pair;

import app.betting3.BetMatcher;
import app.betting3.CarocaSequence;
import app.betting3.BetNumbers;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBaseModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Receipt printer whose view model is a `Comprovante`; the public entry points route into the
 * private header, totals and footer builders below.
 */
public class ComprovanteTextPrinter extends ReceiptPrinter
{
	/**
	 * Groups a bet's prizes by the text of `getPremio()` joined with `getValorTotal()`, keeping
	 * groups in order of first appearance. Each key gets exactly one group, so `filter` returns
	 * zero or one match. Every returned array has at least one element, which `printPremioLines`
	 * relies on when it reads index 0. An empty prize list gives an empty result.
	 */
	public static List<NumeroPremioValor[]> groupPrizes(Aposta aposta) {
        List<Pair<String, List<NumeroPremioValor>>> groupedPremios = new ArrayList<>();

        for (NumeroPremioValor prize : aposta.getLstNumeroPremioValor()) {
            // Create a unique key based on the prize and valorTotal
            String key = prize.getPremio() + prize.getValorTotal();

            // Check if the key already exists in groups
            List<Pair<String, List<NumeroPremioValor>>> matchingGroups =
                    ListFunctions.filter(groupedPremios,pairCarocaSequence -> matchesPremio(key, pairCarocaSequence));

            // On a new key the group is added both to the local match list and to
            // `groupedPremios`. The shared `get(0)` below then reaches the same group whether it
            // was just created or already existed.
            if (matchingGroups.size() == 0) {
                // If key doesn't exist, add a new group
                Pair<String, List<NumeroPremioValor>> newGroup = new Pair<>(key, new ArrayList<>());
                matchingGroups.add(newGroup);
                groupedPremios.add(newGroup);
            }

            // Add prize to the corresponding group
            matchingGroups.get(0).second.add(prize);
        }

        // Transform each group into a NumeroPremioValor[]
        return ListFunctions.map(groupedPremios,pair1 -> pairToArray(pair1));
    }

	/**
	 * Prints every bet of the receipt, then the totals block, then the pule number as a barcode.
	 * `groupingMode` must already be set, because it feeds the total.
	 */
	private void printTotals(Comprovante comprovante) {

        for (Aposta aposta : comprovante.getLstApostas()) {
            printAposta(aposta);
        }

        int intPercentualBonus = this.getViewModel().getIntPercentualBonus();
        // Turns a whole-number percentage into a multiplier, e.g. 10 becomes 1.10.
        double taxaBonus = (double) intPercentualBonus / 100.0 + 1.0;
        double _flTotal = BetDescriber.comprovanteTotal(getViewModel(), groupingMode);
        print(BasePrinter.PrintMode.FEED, "" + "-", false);

        // With a bonus, the subtotal is the total times the multiplier and the discount is the
        // bonus part, so subtotal minus discount equals the total. With a total of 50.00 and a 10%
        // bonus the lines read 55.00, 5.00 and 50.00.
        if (intPercentualBonus != 0) {
            double subTotal = _flTotal * taxaBonus;
            print(BasePrinter.PrintMode.MEDIO, "Subtotal:@" +currencyFormat.format(subTotal), false);
            double desconto = (taxaBonus - 1.0) * _flTotal;
            print(BasePrinter.PrintMode.MEDIO, "Desconto:@" + currencyFormat.format(desconto), false);
            print(BasePrinter.PrintMode.FEED, " ", false);
        }

        print(BasePrinter.PrintMode.MEDIO, "Total:@" + currencyFormat.format(_flTotal) , false);

        String puleNumber = BetDescriber.computealNumeroPule(comprovante);
        print(BasePrinter.PrintMode.FEED, "" + "-", false);
        // Barcode type 0 prints a linear barcode and 1 prints a QR code; any other value prints
        // neither.
        if(getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 0) {
            print(BasePrinter.PrintMode.BARCODE, puleNumber, false);
        } else if(getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 1) {
            print(BasePrinter.PrintMode.QRCODE, puleNumber, false);
        }

            print(BasePrinter.PrintMode.FEED, "" + "-", false);

	}

    /**
     * Footer: location message, verification code, game-type messages, predated-bet notice,
     * optional quick-draw results and trailing paper feed. Messages that carry newlines are
     * printed one line at a time.
     */
    private void printFooter6(Comprovante comprovante)
    {
                if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null && comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {
                    print(BasePrinter.PrintMode.FEED, " ", false);
                    for (String s : comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().split("\n")) {
                        print(BasePrinter.PrintMode.SMALL, s, true);
                    }
                }

                // Display types 0 and 2 put the code in the footer; the header handles 1 and 2, so
                // type 2 shows it in both places.
                if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 0 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
                    print(BasePrinter.PrintMode.MEDIO, "Ver: " + comprovante.getStrCodigoSeguranca(),false);

                    print(BasePrinter.PrintMode.FEED, "-",false);
                }


                // Game-type messages and the location message are left off second copies.
                if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia) {

                    print(BasePrinter.PrintMode.FEED, "-",false);
                    for (MensagemTipoJogo m : comprovante.getLstMensagens()) {
                        for (String s : m.getVchMensagem().split("\n")) {
                            print(BasePrinter.PrintMode.SMALL, s, true);
                        }
                    }

                }

                if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {
                    print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
                }

                // Imprime mensagem de pule predatada.
                String strMensagemPulePredatada = this.getViewModel().getConfigLocalidade().getStrMensagemPulePredatada();
                Date dataAtual = new Date();
                // Without a date string the current time is used. That time is earlier than the
                // `new Date()` in the next check, so the predated notice is skipped.
                Date strDataExtracao = comprovante.getLstExtracao().get(0).getStrDataExtracao() != null ? (Date)comprovante.getLstExtracao().get(0).getDataExtracao().clone(): dataAtual;
                // The notice is printed only when the first extraction's date is still in the
                // future.
                if (strMensagemPulePredatada != null && strMensagemPulePredatada.length() > 0 && strDataExtracao.compareTo(new Date()) > 0) {
                    print(BasePrinter.PrintMode.SMALL, strMensagemPulePredatada, true);

                }

                // The quick-draw block appears only when `getArrJI()` is non-null. A WAIT line
                // goes before it on first copies only.
                if(comprovante.getArrJI() != null) {

                    if (!comprovante.isSegundaVia) {
                        print(BasePrinter.PrintMode.WAIT,  "", true);
                    }

                    print(BasePrinter.PrintMode.FEED, " ", false);
                    print(BasePrinter.PrintMode.FEED, "*", false);
                    print(BasePrinter.PrintMode.BOLD, "Resultado Rapidinha:", true);


                    for (int j = 0; j <= comprovante.getArrJI().size() - 1; j++) {
                        // Rows are numbered from 1 and groups are left-padded to two digits, e.g.
                        // group "7" prints as "07".
                        print(BasePrinter.PrintMode.BOLD, (j + 1) + " -  " + comprovante.getArrJI().get(j).getVchNumero() + "  " + StringUtils.leftPad(comprovante.getArrJI().get(j).getVchGrupo(), 2, '0'), true);
                    }

                    print(BasePrinter.PrintMode.FEED, "", false);

                    // Any prize value above zero marks the ticket as a winner; zero or less prints
                    // the non-winner line.
                    if (comprovante.getNumValorPremio() > 0) {
                        print(BasePrinter.PrintMode.BOLD, "POULE PREMIADA !", true);

                    } else {
                        print(BasePrinter.PrintMode.BOLD, "POULE NÃO PREMIADA!", true);
                    }


                    print(BasePrinter.PrintMode.BOLD, "Prêmio: "+ currencyFormat.format(comprovante.getNumValorPremio()), true);
                    print(BasePrinter.PrintMode.FEED, "*", false);


                }

                // Three blank feeds finish the receipt.
                print(BasePrinter.PrintMode.FEED, " ", false);
                print(BasePrinter.PrintMode.FEED, " ", false);
                print(BasePrinter.PrintMode.FEED, " ", false);

        }


    /**
     * Header: optional logo, stand name, verification code, pule number, draw date and time,
     * extraction names, then device, time of the bet and operator. It switches the shared
     * `dateTimeFormat` pattern and restores the full pattern before printing the time of the bet.
     */
    private void printHeader(Comprovante comprovante)
    {
            // An image id of 0 means no logo. Any other id is written as the line text, and
            // `imprimirComprovante(GroupingMode)` looks it up in the image table.
            float imagemArray = this.getViewModel().getConfigLocalidade().getImagem_ID();
            if (imagemArray != 0) {
                print(BasePrinter.PrintMode.IMAGE, String.valueOf(imagemArray), true);
            }

            print(BasePrinter.PrintMode.DOUBLESIZE, comprovante.getConfigLocalidade().getVchNomeBanca(), true);


            if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
                print(BasePrinter.PrintMode.FEED, "-",false);

                print(BasePrinter.PrintMode.MEDIO, "Ver: " + comprovante.getStrCodigoSeguranca(),false);

            }



            print(BasePrinter.PrintMode.FEED, "-",false);


            // The pule number is left-padded to six digits, e.g. 123 prints as "POULE: 000123".
            print(BasePrinter.PrintMode.DOUBLESIZE, String.format("POULE: %s",StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0') ),false);
            print(BasePrinter.PrintMode.FEED, "-",false);
            // This changes the shared formatter, so the date line below shows the day only.
            dateTimeFormat.applyPattern("dd/MM/yyyy");


            getViewModel().getNumeroPuleInicial();
            Date dataAtual = new Date();
            // Uses the same date choice as the footer: a clone of the first extraction's date, or
            // the current time.
            Date data = comprovante.getLstExtracao().get(0).getStrDataExtracao() != null ? (Date)comprovante.getLstExtracao().get(0).getDataExtracao().clone() : dataAtual;


            // Only the first extraction's date and time slot are printed, even when the receipt
            // covers several extractions.
            print(BasePrinter.PrintMode.DOUBLESIZE, String.format("%s %s", dateTimeFormat.format(data), comprovante.getLstExtracao().get(0).getChrHorario()),false);


            StringBuilder descricoesMini = new StringBuilder();
            for (int a = 0; a < comprovante.getLstExtracao().size(); a++) {
                String str = "";
                Extracao extracao = comprovante.getLstExtracao().get(a);
                // Every description after the first gets a comma prefix.
                if (a != 0) {
                    str += "" + ",";
                }

                str += extracao.getVchDescricao();
                // A newline goes before a description when adding it would push the current
                // line past the medium column count. The comma prefix moves to the new line.
                if ((descricoesMini.length() - (descricoesMini.lastIndexOf("\n") + 1) + str.length()) > this.qtdColunasMedioImpressora) {
                    // The check measures only the text after the last newline; `lastIndexOf`
                    // returns -1 when there is none, so the count starts at 0. With 20 columns, a
                    // current line "MANHA,TARDE" (11) plus ",NOITE-EXTRA" (12) would reach 23, so
                    // a newline is inserted first.
                    descricoesMini.append("\n");
                }
                descricoesMini.append(str);
            }
            print(BasePrinter.PrintMode.DOUBLESIZE, descricoesMini.toString(),false);




            print(BasePrinter.PrintMode.FEED, "-",false);
            // Realização
            dateTimeFormat.applyPattern("dd/MM/yyyy HH:mm:ss");

            // The formatter was set back to the full date-time pattern just above, so the time of
            // the bet below includes seconds.
            print(BasePrinter.PrintMode.MEDIO, String.format("POS: %s", DeviceInfo.getSerialFromConfig()),false);
            print(BasePrinter.PrintMode.SMALL, "REALIZAÇÃO",false);
            print(BasePrinter.PrintMode.SMALL, String.format("%s", dateTimeFormat.format(new Date())),false);

            print(BasePrinter.PrintMode.MEDIO, String.format("OP: %s",  mitsConfig.getVchNomeOperador()),false);


            print(BasePrinter.PrintMode.FEED, "-",false);


        }


	/**
	 * Prints one bet. With recalculated values, the location's split-display flag and the bet's T
	 * flag all equal to 1, it prints one block per prize group; otherwise it prints the bet's
	 * numbers and prize lines together.
	 */
	private void printAposta(Aposta aposta)
    {
        if(aposta.isValorRecalculado() && (getViewModel().getConfigLocalidade().getBitMostraRateioT() == 1) && aposta.getBitT() == 1)
        {
            for (NumeroPremioValor[] item : groupPrizes(aposta))
            {
                // In full-detail format a blank feed goes before every group but the first. The
                // first group is found by identity with the bet's first prize, which starts the
                // first group.
                if (((getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada()) || mitsConfig.getTnyFormatoImpressaoValendo() == 0)
                        && item[0] != aposta.getLstNumeroPremioValor().get(0))

                {
                    print(BasePrinter.PrintMode.FEED, " ", false);
                }
                printPremioLines(aposta,item);
            }
        } else {
            if ((getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada()) || mitsConfig.getTnyFormatoImpressaoValendo() == 0)
            {
                // Compared by identity with the first bet of the view model. Individual-mode
                // receipts share that same bet list, so their first bet is skipped too.
                if (aposta != getViewModel().getLstApostas().get(0)) {
                    print(BasePrinter.PrintMode.FEED, " ", false);
                }
            }

            printApostaLines(aposta);

        }

    }


    /**
     * Used as the filter predicate in `groupPrizes`; it compares only the key string.
     */
    private static boolean matchesPremio(String key, Pair<String, List<NumeroPremioValor>> pairCarocaSequence) {
        return pairCarocaSequence.first.equals(key);
    }

    // Helper to transform Pair to NumeroPremioValor[]
    private static NumeroPremioValor[] pairToArray(Pair<String, List<NumeroPremioValor>> group) {
        return group.second.toArray(new NumeroPremioValor[group.second.size()]);
    }




    /**
     * Prints the number block and prize lines for one prize group. The numbers are packed into
     * padded lines, and the prize line uses the group's first element for position, sigla and
     * values. At least one element is required, since index 0 is read.
     */
    private void printPremioLines(Aposta aposta, NumeroPremioValor...premiosNumeros )
    {
        List<String> linhas = new ArrayList<>();
        NumeroPremioValor item0 = premiosNumeros[0];
        item0.getNumero();
        TipoJogo tipoJogo = aposta.getTipoJogo();
        boolean manual = aposta.getBitApostaDigitada();


        // The game name and the number block print only in full-detail format: forced complete
        // printing, a manually entered bet, or format setting 0. Otherwise only the prize line
        // appears.
        if(getViewModel().isForcaImpressaoCompleta() || manual || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
                print(BasePrinter.PrintMode.MEDIO, tipoJogo.getVchNome().toUpperCase(), false);
        }

        for (NumeroPremioValor premioValor  : premiosNumeros) {
            String numeroOriginal = premioValor.getNumero();

            // A number is marked quoted when `BetMatcher` matches it against the extractions or it
            // appears in the bet's online-quoted list.
            boolean cotado = BetMatcher.hasMatch(tipoJogo, numeroOriginal, getViewModel().getLstExtracao()) || (aposta.getLstCotadaOnline().size() > 0 && aposta.getLstCotadaOnline().contains(numeroOriginal));


            String numero = BetDescriber.applySeparator(numeroOriginal, tipoJogo);

            // Markers follow the number: "C" when quoted, then the sequence label, then a space
            // that the packing logic below uses as the item gap.
            numero = numero + (cotado ? "C" : "") + CarocaSequence.carocaLabel(numeroOriginal) + " ";

            // Se for surpresinha, colocar *
            numero = numero + ( BetNumbers.isSurpriseNumber(aposta, numeroOriginal) && (configLocalidade.getBitOcultarAsteriscoSurpresinha() == 0) ? "*" : "");


                // For group games (unit 2, range 1–25) leading zeros are dropped, e.g. "05"
                // becomes "5". Any marker after a piece's digits is kept.
                if(configLocalidade.getBitInibeZeroApostasGrupoMobile() == 1 && tipoJogo.getTnyUnidade() == 2 && tipoJogo.getTnyNumeroMin() == 1 && tipoJogo.getTnyNumeroMax() == 25 && numero.contains("x")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Pieces ending in whitespace have it removed before zero-stripping, and a
                    // space is put back before the separator so the gap survives.
                    String [] splitNumber = numero.split(tipoJogo.getChrSeparador());
                    for(String grupo: splitNumber) {
                        if (grupo.matches(".*\\s+")) {
                            stringBuilder.append(BetDescriber.semZerosEsquerda(grupo.replaceAll("\\s+", "")));
                            stringBuilder.append(" ").append(tipoJogo.getChrSeparador());
                        } else {
                            stringBuilder.append(BetDescriber.semZerosEsquerda(grupo));
                            stringBuilder.append(tipoJogo.getChrSeparador());
                        }
                    }

                    // Drops the separator appended after the final piece.
                    numero = stringBuilder.substring(0,stringBuilder.length()-1);
                }

                if (tipoJogo.getBitApostaLinhaUnica() != 0) {
                    String[] split = numero.split(tipoJogo.getChrSeparador());
                    // Items are taken getSntQtdItensLinha at a time. Five items at 2 per line give
                    // three dot-padded lines, the last holding one item.
                    // A count of zero puts all items on a single line.
                    long tntQtdLinhaGrupo = tipoJogo.getSntQtdItensLinha() != 0 ? tipoJogo.getSntQtdItensLinha() : split.length;
                    for(int a =0; a < split.length; a+= tntQtdLinhaGrupo) {
                        int tmpIndex = (int) (a + tntQtdLinhaGrupo);
                        // The end index is clamped to the array length so the last chunk can be
                        // shorter than the rest.
                        if(tmpIndex >= split.length) tmpIndex = split.length;
                        String[] newSplit = Arrays.copyOfRange(split, a, tmpIndex);
                        linhas.add(StringUtils.rightPad(TextUtils.join(tipoJogo.getChrSeparador(), newSplit), qtdColunasMedioImpressora, '.'));
                    }
                } else {
                    // Short numbers are packed onto the current line while the line's raw length
                    // plus the trimmed number fits the medium width. Otherwise the current line is
                    // trimmed, dot-padded to full width and a new line begins. With 32 columns, a
                    // 28-character line plus a 6-character number overflows.
                    if (numero.trim().length() < qtdColunasMedioImpressora) {
                        if(linhas.size() == 0) {
                            linhas.add(numero);
                        } else {
                            if(linhas.get(linhas.size()-1).length() + numero.trim().length() <= qtdColunasMedioImpressora) {
                                linhas.set(linhas.size()-1, linhas.get(linhas.size()-1) + numero);
                            } else {
                                linhas.set(linhas.size()-1, StringUtils.rightPad(linhas.get(linhas.size()-1).trim(), qtdColunasMedioImpressora, '.'));
                                linhas.add(numero);
                            }
                        }
                    } else {
                        // A number too long for one line first closes the current line.
                        // `formataStringImpressaoSPLL` then breaks it on newlines, and each piece
                        // is dot-padded.
                        if(linhas.size() > 0) {
                            linhas.set(linhas.size()-1, StringUtils.rightPad(linhas.get(linhas.size()-1).trim(), qtdColunasMedioImpressora, '.'));
                        }
                        String retorno = formataStringImpressaoSPLL(numero, tipoJogo.getChrSeparador());
                        String[] split = retorno.trim().split("\n");
                        for(String retornoSeperado : split) {
                            linhas.add(StringUtils.rightPad(retornoSeperado, qtdColunasMedioImpressora, '.'));
                        }
                    }
                }
        }
        int qtdColunas = qtdColunasMedioImpressora;
        // WhatsApp delivery pads the last line to the full printer width instead of the medium
        // width; every other line keeps the medium width.
        if (tipoEntrega == DeliveryType.eEnvioWhatsApp)
        {
            qtdColunas = qtdColunasImpressora;
        }
        // Each prize element adds at least one line above, so the list is non-empty here.
        linhas.set(linhas.size()-1, StringUtils.rightPad(linhas.get(linhas.size()-1).trim(), qtdColunas, '.'));
        String numero = TextUtils.join("\n",linhas);
        if((getViewModel().isForcaImpressaoCompleta() || manual || mitsConfig.getTnyFormatoImpressaoValendo() == 0)) {
            print(BasePrinter.PrintMode.MEDIO,numero, false);
        }

        for (PremioValor valor : aposta.getLstPremioValor())
        {
            String premio = "";

            // Only the prize entry whose id equals the group's position is printed. Both the group
            // value and that entry's value must be positive, unless the game type is a giveaway.
            if ((valor.getId() == item0.getPosition())
                    && (item0.getValor() > 0 || tipoJogo.getBitBrinde() == 1)
                    && (valor.getValor() > 0 || tipoJogo.getBitBrinde() == 1))

                {
                    valor.getValorPorAposta();
                    aposta.getLstNumeros().size();
                    // Dots in the prize text become "ao", e.g. "1.5" is printed as "1ao5".
                    premio = String.format("%s %s", tipoJogo.getVchSigla().trim(), item0.getPremio().replace(".", "ao").trim());

                    int intPercentualBonus = this.getViewModel().getIntPercentualBonus();
                    String valorStr = "";
                    if (intPercentualBonus == 0) {
                        // The second amount is the per-prize total times the group size. For
                        // example, 2.00 across 3 prizes prints 6.00, or 6.60 with a 10% bonus.
                        valorStr += String.format(" - %s@" + "%s",
                                formataDecimal(item0.getValor(), false),
                                formataDecimal(item0.getValorTotal() * premiosNumeros.length, false));
                    } else {

                        valorStr += String.format(" - %s@" + "%s",
                                formataDecimal(item0.getValor() *  (1 + (double) (intPercentualBonus) / 100.0), false),
                                formataDecimal(item0.getValorTotal() * premiosNumeros.length *  (1 + (double) (intPercentualBonus) / 100.0), false));
                    }

                    if (getViewModel().isForcaImpressaoCompleta() || manual || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
                        print(BasePrinter.PrintMode.MEDIO, premio + valorStr, false);
                    } else {
                        // Compact format has no number block above, so the prize line gets a "V"
                        // prefix.
                        premio = "V" + premio + valorStr;
                        print(BasePrinter.PrintMode.MEDIO, premio, false);
                    }

                }
            }



    }

    /**
     * Prints the number block and prize lines for a bet that is not split by prize. Each number is
     * formatted, then placed by one of three layouts: fixed items per line, chunked by the game's
     * items-per-line count, or packed by width.
     */
    private void printApostaLines(Aposta aposta)
    {
        List<String> linhas = new ArrayList<>();

        boolean manual = aposta.getBitApostaDigitada();
        if(getViewModel().isForcaImpressaoCompleta() || manual || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            if(configLocalidade.getBitOcultaSiglaTipoJogoImpressao() == 0) {
                print(BasePrinter.PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
            }
        }


        // Counts numbers so the last one gets no trailing space.
        int posicaoNumero = 0;
        for (String numeroOriginal : aposta.getLstNumeros()) {

            boolean cotado = BetMatcher.hasMatch(aposta.getTipoJogo(), numeroOriginal, getViewModel().getLstExtracao()) || (aposta.getLstCotadaOnline().size() > 0 && aposta.getLstCotadaOnline().contains(numeroOriginal));

            String numero = BetDescriber.applySeparator(numeroOriginal, aposta.getTipoJogo());

            numero = numero + (cotado ? "C" : "") + CarocaSequence.carocaLabel(numeroOriginal);

            // Se for surpresinha, colocar *
            numero = numero + ( BetNumbers.isSurpriseNumber(aposta, numeroOriginal) && (configLocalidade.getBitOcultarAsteriscoSurpresinha() == 0) ? "*" : "") + (++posicaoNumero == aposta.getLstNumeros().size() ? "" : " ");

            TipoJogo tipoJogo = aposta.getTipoJogo();
            if(configLocalidade.getBitInibeZeroApostasGrupoMobile() == 1 && tipoJogo.getTnyUnidade() == 2 && tipoJogo.getTnyNumeroMin() == 1 && tipoJogo.getTnyNumeroMax() == 25) {
                if(numero.contains("x")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String [] splitNumber = numero.split(tipoJogo.getChrSeparador());
                    for(String grupo: splitNumber) {
                        if (grupo.matches(".*\\s+")) {
                            stringBuilder.append(BetDescriber.semZerosEsquerda(grupo.replaceAll("\\s+", "")));
                            stringBuilder.append(" ").append(tipoJogo.getChrSeparador());
                        } else {
                            stringBuilder.append(BetDescriber.semZerosEsquerda(grupo));
                            stringBuilder.append(tipoJogo.getChrSeparador());
                        }
                    }

                    numero = stringBuilder.substring(0,stringBuilder.length()-1);
                }
            }

            String [] split = numero.split(aposta.getTipoJogo().getChrSeparador());

            if (tipoJogo.getBitApostaLinhaUnica() != 0) {
                String chrSeparador = tipoJogo.getChrSeparador();
                // `String.split` takes a regular expression, so a dot separator must be escaped or
                // it would match every character.
                if(chrSeparador.equals(".")) chrSeparador = "\\.";
                String[] split2 = numero.split(chrSeparador);
                long tntQtdLinhaGrupo = tipoJogo.getSntQtdItensLinha() != 0 ? tipoJogo.getSntQtdItensLinha() : split2.length;

                for(int a =0; a < split2.length; a+= tntQtdLinhaGrupo) {
                    int tmpIndex = (int) (a + tntQtdLinhaGrupo);
                    if(tmpIndex >= split2.length) tmpIndex = split2.length;
                    String[] newSplit = Arrays.copyOfRange(split2, a, tmpIndex);
                    linhas.add(StringUtils.rightPad(TextUtils.join(tipoJogo.getChrSeparador(), newSplit), qtdColunasMedioImpressora, '.'));
                }
            } else {
                // Chunking applies when the game sets more than one item per line, fewer than the
                // column count, and the number has more pieces than that. Five pieces at two per
                // line give "a-b", "c-d" and "e", each dot-padded.
                if(aposta.getTipoJogo().getSntQtdItensLinha() > 1 && aposta.getTipoJogo().getSntQtdItensLinha() < qtdColunasMedioImpressora && split.length > aposta.getTipoJogo().getSntQtdItensLinha()) {
                        if(linhas.size() > 0) {
                            // A line-break entry separates this number's chunks from lines already
                            // collected; the newline join turns it into extra spacing.
                            linhas.add("\n");
                        }
							int cont = 1;
							String aux = "";
							for(int a =0; a <= split.length-1; a++) {
								// An item is held in `aux` until the line reaches its count or the
								// last piece arrives. The held items are then emitted with the
								// current piece and the counter resets.
								if(cont < aposta.getTipoJogo().getSntQtdItensLinha() && a < split.length-1) {
									aux+=split[a]+aposta.getTipoJogo().getChrSeparador();
									cont++;
								} else {
									linhas.add(StringUtils.rightPad(aux+split[a], qtdColunasMedioImpressora, '.'));
									aux = "";
									cont = 1;
								}
							}
                } else {
                    if (numero.trim().length() < qtdColunasMedioImpressora) {
                        if(linhas.size() == 0) {
                            linhas.add(numero);
                        } else {
                            if(linhas.get(linhas.size()-1).length() + numero.trim().length() <= qtdColunasMedioImpressora) {
                                linhas.set(linhas.size()-1, linhas.get(linhas.size()-1) + numero);
                            } else {
                                linhas.set(linhas.size()-1, StringUtils.rightPad(linhas.get(linhas.size()-1).trim(), qtdColunasMedioImpressora, '.'));
                                linhas.add(numero);
                            }
                        }
                    } else {
                        if(linhas.size() > 0) {
                            linhas.set(linhas.size()-1, StringUtils.rightPad(linhas.get(linhas.size()-1).trim(), qtdColunasMedioImpressora, '.'));
                        }
                        String retorno = formataStringImpressaoSPLL(numero, aposta.getTipoJogo().getChrSeparador());
                        String[] split2 = retorno.trim().split("\n");
                        for(String retornoSeperado : split2) {
                            linhas.add(StringUtils.rightPad(retornoSeperado, qtdColunasMedioImpressora, '.'));
                        }
                    }

                }
            }
        }
        int qtdColunas = qtdColunasMedioImpressora;
        if (tipoEntrega == DeliveryType.eEnvioWhatsApp)
        {
            qtdColunas = qtdColunasImpressora;
        }
        // When the bet has at least one number every layout adds a line, so the last index is
        // valid; the width rule matches `printPremioLines`.
        linhas.set(linhas.size()-1, StringUtils.rightPad(linhas.get(linhas.size()-1).trim(), qtdColunas, '.'));
        String numero = TextUtils.join("\n",linhas);
        if(getViewModel().isForcaImpressaoCompleta() || manual || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            print(BasePrinter.PrintMode.MEDIO,numero, false);
        }

        // One line per prize with a positive value, or every prize for a giveaway game type.
        for (PremioValor premioValor : aposta.getLstPremioValor()) {
            String numeroPremio = "";
            if ((premioValor.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1)) {
                numeroPremio = premioValor.getPremio().replace(".", "ao");
                // A non-zero quoted prize is appended after the prize text.
                if (premioValor.getPremioCotada() != 0) {
                    numeroPremio += " " + formataDecimal(premioValor.getPremioCotada(), false);
                }
                double valorAposta = premioValor.getValorPorAposta();
                int intPercentualBonus = this.getViewModel().getIntPercentualBonus();
                if (intPercentualBonus != 0) {
                    // The bonus scales the per-bet value, e.g. 2.00 at 10% prints 2.20.
                    valorAposta *=  1 + (double) (intPercentualBonus) / 100.0;
                }

                print(BasePrinter.PrintMode.MEDIO, numeroPremio + "@" + formataDecimal(valorAposta, true), false);
            }
        }
    }


    /**
     * Set by `gerarComprovante(GroupingMode)` before the body is built and read by `printTotals`
     * for the total.
     */
    GroupingMode groupingMode;
    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    /**
     * Both configuration fields take the first row of their table when the printer is created, so
     * each table must hold a row or construction throws.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    ConfiguracaoLocalidade configLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Currency formatting follows the device's default locale.
     */
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();


    public ComprovanteTextPrinter(ComprovanteBaseModel comprovanteBaseModel)
    {
        super(comprovanteBaseModel);
    }

    @Override
    public void gerarComprovante() {
        // Defaults to grouped mode.
        gerarComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean isSegundaVia) {
        // The argument is not consulted; the footer takes second-copy status from the view model's
        // `isSegundaVia` field.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean isSegundaVia) {
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) this._viewModel;
    }

    @Override
    public void imprimirComprovante()
    {
        // Defaults to grouped mode, which regenerates and prints.
        imprimirComprovante(GroupingMode.eAgrupado);

    }

    @Override
    public void gerarComprovante(GroupingMode groupingMode)
    {
        this.groupingMode = groupingMode;
        // In grouped mode the body is built with `_isPrintingBody` set, and the result is stored
        // under the pule number and the first selected extraction.
        if(groupingMode == GroupingMode.eAgrupado)
        {

            this.gerarHeader();
            this._isPrintingBody = true;
            this.gerarBody();
            this._isPrintingBody = false;
            this.gerarFooter();
            this.salvaCorpoItem(String.valueOf(this.getViewModel().getNumeroPuleInicial()), String.valueOf(this.getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        }
        else if(groupingMode == GroupingMode.eIndividual)
        {

            // Individual mode builds one receipt per extraction, each holding one-item sublists.
            // The selected-extraction list must be at least as long as the extraction list.
            for(int i =0; i < this.getViewModel().getLstExtracao().size(); i++) {
                Comprovante newComprovante = new Comprovante();
                newComprovante.setLstExtracao(this.getViewModel().getLstExtracao().subList(i, i+1));
                newComprovante.setLstApostas(this.getViewModel().getLstApostas());
                newComprovante.setLstExtracaoDataSelecionada(this.getViewModel().getLstExtracaoDataSelecionada().subList(i, i+1));
                newComprovante.setStrDataJogo(this.getViewModel().getStrDataJogo());
                // Pule numbers count up from the starting number, e.g. a start of 100 over three
                // extractions gives 100, 101 and 102.
                newComprovante.setNumeroPuleInicial(this.getViewModel().getNumeroPuleInicial() + i);
                // When a per-extraction security-code array exists, its entry at the same index is
                // used; otherwise every receipt shares the view model's code.
                if(this.getArrCodigoSeguranca() != null) {
                    newComprovante.setStrCodigoSeguranca(this.getArrCodigoSeguranca()[i]);
                } else {
                    newComprovante.setStrCodigoSeguranca(this.getViewModel().getStrCodigoSeguranca());
                }
                newComprovante.setConfig(this.getViewModel().getConfig());
                newComprovante.setConfigLocalidade(this.getViewModel().getConfigLocalidade());
                newComprovante.setZenbeza(this.getViewModel().getZenbeza());
                newComprovante.setIntNumeroCartelaZenbezaInicial(this.getViewModel().getIntNumeroCartelaZenbezaInicial());
                newComprovante.setArrJI(this.getViewModel().getArrJI());
                newComprovante.setNumValorPremio(this.getViewModel().getNumValorPremio());
                newComprovante.setLstMensagens(this.getViewModel().getLstMensagens());
                newComprovante.isSegundaVia = this.getViewModel().isSegundaVia;
                printHeader(newComprovante);
                this._isPrintingBody = true;
                printTotals(newComprovante);
                this._isPrintingBody = false;

                printFooter6(newComprovante);
                // Each receipt is saved under its own pule number and extraction.
                salvaCorpoItem(String.valueOf(newComprovante.getNumeroPuleInicial()),String.valueOf(newComprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }




        }
    }

    @Override
    public void imprimirComprovante(GroupingMode groupingMode)
    {
            gerarComprovante(groupingMode);
            // The receipt is regenerated here, so the printed text reflects the current view
            // model.
            List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(this._bufferImpressao.toString());
            PrinterManager printerManager = new PrinterManager();
            printerManager.connect2();
            for(LinhaImpressao linhaImpressao : linhas) {
                // Image lines carry an image id. When no matching row is found the line is
                // skipped; otherwise the raster is sent with its width divided by 8, e.g. 384
                // becomes 48.
                if(linhaImpressao.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                    Imagem imagem = daoSession.getImagemDao().queryBuilder()
                            .where(ImagemDao.Properties.imagemId.eq(linhaImpressao.getLinha())).unique();
                    if(imagem != null)
                    printerManager.printRaster(imagem.getArrImagem(), (int) imagem.getTnyLargura() / 8, (int) imagem.getTnyAltura(), qtdMargemQrCode);
                } else {
                    printerManager.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
                }
            }
    }

    @Override
    public void gerarBody() {
        // Body, footer and header each delegate to the private builder with the receipt's own view
        // model.
        printTotals(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printFooter6(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printHeader(getViewModel());
    }
}
