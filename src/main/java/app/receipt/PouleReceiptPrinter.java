/*
 * Builds and prints a lottery bet receipt ("poule") on top of ReceiptPrinter, writing each line
 * with a PrintMode into the inherited _bufferImpressao through print. Generation runs header, then
 * totals with their bets, then footer messages, and saves the buffer with salvaCorpoItem. In
 * grouped mode this happens once for the whole view model. In individual mode it happens once per
 * draw, on a per-draw Comprovante copy. Printing first generates, then parses the buffer into
 * lines and sends them to the printer in order. The formatters and mitsConfig fields are shared by
 * every method.
 */
package app.receipt;

import android.text.TextUtils;

import app.betting3.BetMatcher;
import app.betting3.CarocaSequence;
import app.betting3.BetDescriber;

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;
import app.printer.BasePrinter.PrintMode;
import app.printer.PrinterManager;

import app.bets.DeviceInfo;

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

import lombok.SneakyThrows;

public class PouleReceiptPrinter extends ReceiptPrinter {

    /**
     * First row of the MitsConfig table, read once in the constructor; it supplies the operator
     * name and tnyFormatoImpressaoValendo, which together with two view-model flags decides
     * whether bet lines print in full.
     */
    MitsConfig mitsConfig;
    private ObneniaDaoSession appService;

    public PouleReceiptPrinter(ComprovanteBaseModel comprovanteVm)
    {
        super(comprovanteVm);

        this.appService = SportingApplication.getInstance().getDatabase();

        // Reads the config through the application database; get(0) on an empty list throws
        // IndexOutOfBoundsException, so at least one MitsConfig row must exist before a receipt is
        // built.
        List<MitsConfig> mitsConfigs = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll();
        mitsConfig = mitsConfigs.get(0);
    }

    @Override
    public Comprovante getViewModel() {
        // The model given to the constructor must really be a Comprovante, or this cast throws
        // ClassCastException on the first getViewModel call.
        return (Comprovante) _viewModel;
    }    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * dateFormat parses stored draw dates in yyyy-MM-dd. dateTimeFormat, declared above it, has
     * its pattern switched by printHeader, so every use must apply the pattern it needs first.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Uses the device's default locale, so currency symbol and separators follow the system
     * settings.
     */
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    @Override
    public void gerarComprovante() {
        // With no mode given, one grouped receipt covers all draws.
        gerarComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(boolean imprime) {
        // The flag is ignored; this always generates grouped.
        gerarComprovante();
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean imprime) {
        // The flag is ignored; this always prints grouped.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(GroupingMode groupingMode)
    {
        if (groupingMode == GroupingMode.eAgrupado) {
            gerarHeader();

            // The flag is raised only while totals and bet lines are emitted, and is lowered again
            // before the footer.
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;

            // After the footer the buffer is stored under the initial pule number and the first
            // selected draw's code, so lstExtracaoDataSelecionada must not be empty.
            gerarFooter();

            //salva o buffer do comprovante
            salvaCorpoItem(
                    String.valueOf(getViewModel().getNumeroPuleInicial()),
                    String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao())
            );
        }
        else if (groupingMode == GroupingMode.eIndividual){
            //dividir pelas extrações
            for (int i = 0; i < getViewModel().getLstExtracao().size(); i++){
                // One copy per draw, each with its own pule number: an initial number of 100 and
                // three draws give receipts 100, 101 and 102.
                Comprovante comprovanteVmTemp = new Comprovante();

                // subList(i, i+1) is a one-element view backed by the original list;
                // lstExtracaoDataSelecionada must be at least as long as lstExtracao or subList
                // throws IndexOutOfBoundsException.
                comprovanteVmTemp.setLstExtracao(getViewModel().getLstExtracao().subList(i, i+1));
                comprovanteVmTemp.setLstApostas(getViewModel().getLstApostas());
                comprovanteVmTemp.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i+1));

                comprovanteVmTemp.setStrDataJogo(getViewModel().getStrDataJogo());

                comprovanteVmTemp.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);

                comprovanteVmTemp.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());

                comprovanteVmTemp.setConfig(getViewModel().getConfig());

                comprovanteVmTemp.setConfigLocalidade(getViewModel().getConfigLocalidade());

                comprovanteVmTemp.setZenbeza(getViewModel().getZenbeza());

                comprovanteVmTemp.setIntNumeroCartelaZenbezaInicial(getViewModel().getIntNumeroCartelaZenbezaInicial());

                comprovanteVmTemp.setArrJI(getViewModel().getArrJI());

                comprovanteVmTemp.setNumValorPremio(getViewModel().getNumValorPremio());

                comprovanteVmTemp.setLstMensagens(getViewModel().getLstMensagens());
                // Copying isSegundaVia lets the footer suppress the messages and the wait step on
                // reprinted copies, as it does in grouped mode.
                comprovanteVmTemp.isSegundaVia = getViewModel().isSegundaVia;

                // Only the pule number, date, draw names, barcode number and footer messages come
                // from this copy. The bonus, the total and the "C" match marks are read from
                // getViewModel(), so they are the same on every per-draw receipt.
                printHeader(comprovanteVmTemp);
                // The same body flag bracketing as in grouped mode, but totals are drawn for the
                // copy.
                _isPrintingBody = true;
                printTotals(comprovanteVmTemp);
                _isPrintingBody = false;
                printFooterMessages(comprovanteVmTemp);

                //salva o buffer do comprovante
                salvaCorpoItem(
                        String.valueOf(comprovanteVmTemp.getNumeroPuleInicial()),
                        String.valueOf(comprovanteVmTemp.getLstExtracaoDataSelecionada().get(0).getTnyExtracao())
                );
            }
        }
    }

    @Override
    public void imprimirComprovante(GroupingMode groupingMode)
    {
        gerarComprovante(groupingMode);
        // The whole receipt is generated before the printer is touched, so a failure in generation
        // sends nothing to the printer.
        List<LinhaImpressao> stringList = BasePrinter.parsePrintLines(_bufferImpressao.toString());

        PrinterManager printerManager = new PrinterManager();
        // The connection is opened before the loop; each parsed line is then printed with the mode
        // it was written with.
        printerManager.connect2();
        for (LinhaImpressao item:
                stringList) {
            printerManager.printWithMode(item.getLinha(), item.getTipoImpresao());
        }
    }

    @Override
    public void gerarHeader() {

        printHeader(getViewModel());
    }

    @Override
    public void gerarBody() {

        printTotals(getViewModel());

    }

    @Override
    public void gerarFooter() {

        printFooterMessages(getViewModel());
    }

    //cabecalho: banca, numero da poule, data e extracoes, terminal e operador
    @SneakyThrows
    private void printHeader(Comprovante comprovante)
    {
        // The alternate bank name is chosen when hasExtracoesME reports such draws in this
        // receipt's list.
        if (hasExtracoesME(comprovante)) {
            print(PrintMode.DOUBLESIZE, comprovante.getConfigLocalidade().getVchNomeBancaME(), true);
        } else {
            print(PrintMode.DOUBLESIZE, comprovante.getConfigLocalidade().getVchNomeBanca(), true);
        }

        print(PrintMode.FEED, "-", false);
        // The pule number is zero-padded to six digits, so 4321 prints as "POULE: 004321"; longer
        // numbers are not cut.
        print(PrintMode.DOUBLESIZE, String.format("POULE: %s", StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0')), false);
        print(PrintMode.FEED, "-", false);

        // The security code goes in the header for display types 1 and 2 and in the footer for 0
        // and 2, so type 2 shows it twice. The type and code come from the main view model, not
        // the copy.
        if(getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2)
        {
            print(PrintMode.DOUBLESIZE, "VER: " + getViewModel().getStrCodigoSeguranca(), false);
        }

        // Switches the shared formatter to a date-only pattern for the draw date line.
        dateTimeFormat.applyPattern("dd/MM/yyyy");
        getViewModel().getNumeroPuleInicial();
        Date agora = new Date();
        // The first draw's stored date is parsed with dateFormat, or today is used when it is
        // null; a ParseException on a malformed date escapes unchecked through @SneakyThrows.
        Date dataExtracao = comprovante.getLstExtracao().get(0).getStrDataExtracao() != null
                ? dateFormat.parse(comprovante.getLstExtracao().get(0).getStrDataExtracao()) : agora;
        print(PrintMode.DOUBLESIZE, String.format("%s %s", dateTimeFormat.format(dataExtracao), comprovante.getLstExtracao().get(0).getChrHorario()), false);

        //descricoes das extracoes separadas por virgula, quebrando a linha quando excede a largura
        StringBuilder extracoes = new StringBuilder();
        for (int i = 0; i < comprovante.getLstExtracao().size(); i++) {
            Extracao extracao = comprovante.getLstExtracao().get(i);
            String separador = "";
            if (i != 0) {
                separador = ",";
            }
            String descricao = separador + extracao.getVchDescricao();
            // The width test counts only the text after the last newline: with a width of 32, a
            // current line of 28 characters and a next part of 6 gives 34, so a newline is
            // inserted first and the comma starts the new line.
            if (extracoes.length() - (extracoes.lastIndexOf("\n") + 1) + descricao.length() > qtdColunasMedioImpressora) {
                extracoes.append("\n");
            }
            extracoes.append(descricao);
        }
        print(PrintMode.DOUBLESIZE, extracoes.toString(), false);

        print(PrintMode.FEED, "-", false);
        print(PrintMode.MEDIO, String.format("POS: %s", DeviceInfo.getSerialFromConfig()), false);
        // Restores the full date-time pattern, both for the DT line and so the field ends each
        // header with its declared pattern.
        dateTimeFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        print(PrintMode.MEDIO, String.format("DT: %s", dateTimeFormat.format(new Date())), false);
        print(PrintMode.MEDIO, String.format("OP: %s", mitsConfig.getVchNomeOperador()), false);
        print(PrintMode.FEED, "-", false);
    }

    private void printFooterMessages(Comprovante comprovante)
    {
        // The locality's pule message is printed one SMALL line per newline-separated part, and
        // only when it is non-null and non-empty.
        if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null && comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {

            print(PrintMode.FEED, " ", false);

            String[]mensagemDesenvQuebrada = comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().split("\n");
            for(String linha : mensagemDesenvQuebrada) {
                print(PrintMode.SMALL, linha, true);
            }
        }

        // The footer half of the security-code rule: types 0 and 2 print it here.
        if(getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut() == 0 || getViewModel().getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2)
        {
            print(PrintMode.DOUBLESIZE, "VER: " + getViewModel().getStrCodigoSeguranca(), false);

        }

        // Game-type messages are left off reprinted copies; each message is split on newlines like
        // the pule message.
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia) {
            print(PrintMode.FEED, "-", false);

            for (MensagemTipoJogo msg : comprovante.getLstMensagens()) {
                String[]mensagemQuebrada = msg.getVchMensagem().split("\n");
                for(String linha : mensagemQuebrada) {
                    print(PrintMode.SMALL, linha, true);
                }
            }
        }

        // The locality message is also left off reprinted copies.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {

            print(PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }

        // When instant results exist, they are printed as a framed block after the messages.
        if(comprovante.getArrJI() != null){

            if(!comprovante.isSegundaVia){
                // The WAIT step is sent only on the first copy.
                print(PrintMode.WAIT, "", true);
            }

            print(PrintMode.FEED, " ", false);

            print(PrintMode.FEED, "*", false);

            print(PrintMode.BOLD, "Resultado Rapidinha:", true);
            for (int i = 0; i <= comprovante.getArrJI().size() - 1; i++){
                // Each result line is numbered from 1 and the group is zero-padded to two digits,
                // so number 1234 in group 7 prints as "1 -  1234  07".
                print(PrintMode.BOLD, (i+1) + " -  " + comprovante.getArrJI().get(i).getVchNumero() + "  " + StringUtils.leftPad(comprovante.getArrJI().get(i).getVchGrupo(), 2, '0'), true);
            }

            print(PrintMode.FEED, "", false);

            // Any prize above zero marks the poule as a winner; zero or less prints the
            // non-winning text, and the prize is printed either way.
            if(comprovante.getNumValorPremio() > 0){
                //ganhou
                print(PrintMode.BOLD, "POULE PREMIADA !", true);
            } else {
                //nao ganhou
                print(PrintMode.BOLD, "POULE NÃO PREMIADA!", true);
            }
            print(PrintMode.BOLD, "Prêmio: " + currencyFormat.format(comprovante.getNumValorPremio()), true);

            print(PrintMode.FEED, "*", false);
        }

        // avanço do papel
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);
        print(PrintMode.FEED, " ", false);


    }

    /**
     * Prints every bet with its prizes, then the totals and the pule barcode. The bets, total and
     * bonus come from the main view model; only the pule number comes from the given copy.
     */
    private void printTotals(Comprovante comprovante) {


        for(Aposta aposta : comprovante.getLstApostas()) {
            printApostaPremios(aposta);
        }

        //Desconto
        int bonusPercent = getViewModel().getIntPercentualBonus();
        // The factor is 1 + bonus/100, so 10% gives 1.10.
        double fatorBonus = (((double)bonusPercent/100) + 1);

        // The total is taken from the main view model, so each per-draw receipt shows the same
        // total.
        double total = BetDescriber.getValorFiltradoComprovante(getViewModel());
        print(PrintMode.FEED, "-", false);

        // With a bonus, Subtotal is the total raised by the factor and Desconto is the difference:
        // at 10% a total of 20.00 shows Subtotal 22.00, Desconto 2.00 and Total 20.00.
        if (bonusPercent != 0) {
            print(PrintMode.MEDIO, "Subtotal:@" + currencyFormat.format(total * fatorBonus), false);
            print(PrintMode.MEDIO, "Desconto:@" + currencyFormat.format(total * (fatorBonus - 1)), false);
            print(PrintMode.FEED, " ", false);
        }

        print(PrintMode.MEDIO, "Total:@" + currencyFormat.format(total),false);

        // Computed from the copy, so each per-draw receipt gets its own code.
        String puleNumber = BetDescriber.computealNumeroPule(comprovante);

        print(PrintMode.FEED, "-", false);

        // Type 0 prints a barcode and type 1 a QR code; any other value prints no code between the
        // two rules.
        if(getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 0){
            //codigo de barras
            print(PrintMode.BARCODE, puleNumber, false);
        }
        else if(getViewModel().getConfigLocalidade().getTnyTipoBarcode() == 1){
            //QR code
            print(PrintMode.QRCODE, puleNumber, false);
        }

        print(PrintMode.FEED, "-", false);

    }

    private void printApostaPremios(Aposta aposta) {


        // Compared by reference with the main model's first bet. The per-draw copies share the
        // same bet list, so only the first bet skips the separating feed.
        if(aposta != getViewModel().getLstApostas().get(0))
        {
            //se não for o primeiro, quebra linha pra separar
            print(PrintMode.FEED, " ",false);
        }
        //verifica pule com bonus T e configuracao de bonus T

        if(aposta.isValorRecalculado() && getViewModel().getConfigLocalidade().getBitMostraRateioT() == 1 && aposta.getBitT() == 1) {


            // The split ("T") layout is used only when the value was recalculated, the locality
            // shows the split, and the bet is flagged T. It prints one block per number with its
            // own prizes.
            for (NumeroPremioValor nPV : aposta.getLstNumeroPremioValor()) {

                // Between number blocks a feed is added only in full-print mode, meaning forced
                // full print, a typed bet, or print format 0.
                if((getViewModel().isForcaImpressaoCompleta() || aposta.getBitApostaDigitada() || mitsConfig.getTnyFormatoImpressaoValendo() == 0) && nPV != aposta.getLstNumeroPremioValor().get(0)) {
                    //se nao for o primeiro, quebra linha pra separar
                    print(PrintMode.FEED, " ", false);
                }
                printNumeroPremio(aposta, nPV);

            }
        }
        //senao imprime apostas tradicional (não T)
        else{
            // Together with the feed printApostaNumbers adds, a non-first bet on this path is
            // preceded by two feed lines.
            printApostaNumbers(aposta);

            for (PremioValor premioValor : aposta.getLstPremioValor()) {

                // Prizes with a value that is not above zero are skipped, unless the game is a
                // giveaway game (bitBrinde 1).
                if (!(premioValor.getValor() > 0) && aposta.getTipoJogo().getBitBrinde() != 1)
                    continue;

                // An empty display text is filled from the prize itself, and this changes the
                // PremioValor object, not just the printed line.
                if(premioValor.getPremioVisualizacao() == null || premioValor.getPremioVisualizacao().length() == 0){
                    premioValor.setPremioVisualizacao(premioValor.getPremio());
                }

                // The dot becomes "ao", " ao " is closed up and " - " becomes a space, so "1.5"
                // and "1 ao 5" both print as "1ao5" and "1 - 5" prints as "1 5".
                String substituicao = premioValor.getPremioVisualizacao().replace(".", "ao").replace(" ao ", "ao").replace(" - ", " ");

                String prefixo = String.format("%s", substituicao);


                // The unit value per bet is what is printed; the bonus below only scales it.
                double valorPremioUnitario = premioValor.getValorPorAposta();

                //bonus desconto
                int bonusPercent = getViewModel().getIntPercentualBonus();
                if(bonusPercent != 0){
                    // The factor here is 1 + bonus/100, the same used for the totals,
                    // so at 10% a unit prize of 2.00 prints as 2.20.
                    valorPremioUnitario = (valorPremioUnitario * (((double)bonusPercent/100) + 1));
                }

                // The currency value follows an "@" and is printed on the same MEDIO line as the
                // prize label.
                String sufixo = String.format("@%s", currencyFormat.format(valorPremioUnitario));

                print(PrintMode.MEDIO, prefixo + sufixo, false);



            }
        }


    }

    /**
     * Prints the game name, then the bet's numbers packed into lines no wider than the medium
     * column count. A "C" is added to numbers that match a draw, and the last line is padded to
     * full width.
     */
    private void printApostaNumbers(Aposta aposta) {
        List<String> strings = new ArrayList<>();

        // As in printApostaPremios, the first bet is found by reference in the main view model's
        // list.
        if(aposta == getViewModel().getLstApostas().get(0)) {
            print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
        }
        else{
            //se não for o primeiro, quebra linha pra separar
            print(PrintMode.FEED, " ", false);
            print(PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
        }

        String vchNumeroAux;
        int posicaoNumero = 0;
        for (String vchNumero : aposta.getLstNumeros()) {

            //marca com "C" o numero que tem correspondencia nas extracoes
            if (BetMatcher.hasMatch(aposta.getTipoJogo(), vchNumero, getViewModel().getLstExtracao())) {
                vchNumeroAux = vchNumero;
                vchNumeroAux += "C";

            } else {
                vchNumeroAux = vchNumero;
            }

            String vchNumeroFinal;
            // Only the list's last number gets no trailing space.
            if (++posicaoNumero < aposta.getLstNumeros().size()) {
                // The separator is applied before the trailing space is added.
                vchNumeroFinal = BetDescriber.applySeparator(vchNumeroAux, aposta.getTipoJogo()) + " ";
            } else {
                vchNumeroFinal = BetDescriber.applySeparator(vchNumeroAux, aposta.getTipoJogo());
            }

            // Dots in the formatted number become "a" before the width is measured.
            vchNumeroFinal = vchNumeroFinal.replace(".", "a");
            // A number that fits joins the last line when the line's length plus the trimmed
            // number is within the width. Otherwise the last line is padded with spaces and the
            // number starts a new one: at width 32, a 30-character line and a 4-character number
            // give 34, so a new line is started.
            if(vchNumeroFinal.trim().length() < qtdColunasMedioImpressora){
                if(strings.size() == 0){
                    strings.add(vchNumeroFinal);
                }
                else if(strings.get(strings.size()-1).length() + vchNumeroFinal.trim().length() <= qtdColunasMedioImpressora){
                    strings.set(strings.size()-1, strings.get(strings.size()-1) + vchNumeroFinal);
                }
                else if(strings.get(strings.size()-1).length() + vchNumeroFinal.trim().length() > qtdColunasMedioImpressora){
                    String stringTemp = StringUtils.rightPad(strings.get(strings.size()-1).trim(), qtdColunasMedioImpressora, ' ');
                    strings.set(strings.size()-1, stringTemp);
                    strings.add(vchNumeroFinal);
                }
            }else{
                // A number as wide as a line or wider first closes the current line, then is
                // broken by formataStringImpressaoSPLL at the game separator; each piece becomes
                // its own padded line.
                if(strings.size() > 0) {
                    String stringTemp = StringUtils.rightPad(strings.get(strings.size() - 1).trim(), qtdColunasMedioImpressora, ' ');
                    strings.set(strings.size() - 1, stringTemp);
                }
                String vchNumeroFinalQuebrado = formataStringImpressaoSPLL(vchNumeroFinal, aposta.getTipoJogo().getChrSeparador());

                for(String vchNumeroQ :vchNumeroFinalQuebrado.trim().split("\n")){
                    String stringTemp = StringUtils.rightPad(vchNumeroQ, qtdColunasMedioImpressora, ' ');
                    strings.add(stringTemp);
                }
            }
        }
        // At least one number is needed so strings holds a line here. The last line is padded to
        // the full printer width for WhatsApp delivery and to the medium width otherwise.
        String stringTemp = StringUtils.rightPad(strings.get(strings.size()-1).trim(), (tipoEntrega == DeliveryType.eEnvioWhatsApp ? qtdColunasImpressora : qtdColunasMedioImpressora), ' ');
        strings.set(strings.size()-1, stringTemp);

        String imprimir = TextUtils.join("\n", strings);
        print(PrintMode.MEDIO, imprimir, false);
    }

    /**
     * Prints one number of a split ("T") bet, then the prize lines whose id matches that number's
     * position. In full-print mode the game name and number are printed; otherwise only the prize
     * lines, each with a "V" prefix.
     */
    private void printNumeroPremio(Aposta aposta, NumeroPremioValor nPV) {
        List<String> strings = new ArrayList<>();

        String vchNumero = nPV.getNumero();
        TipoJogo tipoJogo = aposta.getTipoJogo();

        boolean bitApostaDigitada = aposta.getBitApostaDigitada();

        // Full-print mode means forced full print, a typed bet, or print format 0; the same test
        // is repeated wherever this method chooses what to print.
        if (getViewModel().isForcaImpressaoCompleta() || bitApostaDigitada || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {
            //imprime ou nao o nome do jogo
            print(PrintMode.MEDIO, tipoJogo.getVchNome().toUpperCase(), false);
        }

        String vchNumeroAux = null;
        if (BetMatcher.hasMatch(tipoJogo, vchNumero, getViewModel().getLstExtracao())) {
            vchNumeroAux = vchNumero;
            vchNumeroAux += "C";
        } else {
            vchNumeroAux = vchNumero;
        }

        // The label from CarocaSequence is computed from the number after any "C" is added, and is
        // appended after the separator formatting.
        vchNumeroAux = BetDescriber.applySeparator(vchNumeroAux, tipoJogo) + CarocaSequence.carocaLabel(vchNumeroAux);



        if (tipoJogo.getBitApostaLinhaUnica() != 0) {
            // String.split reads the separator as a regular expression, so a separator with regex
            // meaning splits by that pattern.
            String[] vchNumeroAuxSplit = vchNumeroAux.split(tipoJogo.getChrSeparador());
            String vchNumeroAuxLinhaUnica;

            //agrupa os itens em linhas de getSntQtdItensLinha() itens
            // A count of zero puts all items on a single line.
            long tntQtdLinhaGrupo = tipoJogo.getSntQtdItensLinha() != 0 ? tipoJogo.getSntQtdItensLinha() : vchNumeroAuxSplit.length;
            // The items are taken in groups of the configured size: five items, two per line, give
            // the ranges [0,2), [2,4) and [4,5), so three dot-padded lines.
            for (int i = 0; i < vchNumeroAuxSplit.length; i += tntQtdLinhaGrupo) {
                int end = Math.min(i + (int) tntQtdLinhaGrupo, vchNumeroAuxSplit.length);
                vchNumeroAuxLinhaUnica = TextUtils.join(tipoJogo.getChrSeparador(), Arrays.copyOfRange(vchNumeroAuxSplit, i, end));
                strings.add(StringUtils.rightPad(vchNumeroAuxLinhaUnica, qtdColunasMedioImpressora, '.'));
            }

        } else {

            // strings is still empty here, so a number narrower than the width becomes the only
            // line, and a wider one is broken into dot-padded pieces.
            if(vchNumeroAux.trim().length() < qtdColunasMedioImpressora){
                if(strings.size() == 0){
                    strings.add(vchNumeroAux);
                }
                else if(strings.get(strings.size()-1).length() + vchNumeroAux.trim().length() <= qtdColunasMedioImpressora){
                    strings.set(strings.size()-1, strings.get(strings.size()-1) + vchNumeroAux);
                }
                else if(strings.get(strings.size()-1).length() + vchNumeroAux.trim().length() > qtdColunasMedioImpressora){
                    String stringTemp = StringUtils.rightPad(strings.get(strings.size()-1).trim(), qtdColunasMedioImpressora, '.');
                    strings.set(strings.size()-1, stringTemp);
                    strings.add(vchNumeroAux);
                }
            }else{
                if(strings.size() > 0) {
                    String stringTemp = StringUtils.rightPad(strings.get(strings.size() - 1).trim(), qtdColunasMedioImpressora, '.');
                    strings.set(strings.size() - 1, stringTemp);
                }
                String vchNumeroFinalQuebrado = formataStringImpressaoSPLL(vchNumeroAux, tipoJogo.getChrSeparador());

                for(String vchNumeroQ :vchNumeroFinalQuebrado.trim().split("\n")){
                    String stringTemp = StringUtils.rightPad(vchNumeroQ, qtdColunasMedioImpressora, '.');
                    strings.add(stringTemp);
                }
            }

        }

        // Same final padding as printApostaNumbers, but with dots: full printer width for WhatsApp
        // delivery, medium width otherwise.
        String stringTemp = StringUtils.rightPad(strings.get(strings.size()-1).trim(), (tipoEntrega == DeliveryType.eEnvioWhatsApp ? qtdColunasImpressora : qtdColunasMedioImpressora), '.');
        strings.set(strings.size()-1, stringTemp);

        String imprimir = TextUtils.join("\n", strings);

        // The game name and number lines appear only in full-print mode; the prize lines below
        // always print.
        if (getViewModel().isForcaImpressaoCompleta() || bitApostaDigitada || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {

            print(PrintMode.MEDIO, imprimir, false);
        }

        // Uses the default locale with two to six fraction digits, so 0.5 shows two decimals and
        // longer fractions are cut to six.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(6);

        // A prize is printed only when its id equals this number's position and both the number's
        // value and the prize's value are above zero, unless the game is a giveaway game.
        for (PremioValor premioValor : aposta.getLstPremioValor()) {

            //somente o premio da mesma posicao, com valor ou jogo de brinde
            if(nPV.getPosition() != premioValor.getId()  || !(nPV.getValor() > 0 || tipoJogo.getBitBrinde() == 1)
                    || !(premioValor.getValor() > 0 || tipoJogo.getBitBrinde() == 1))
                continue;

            double valor = premioValor.getValorPorAposta();
            int colunas = aposta.getLstNumeros().size();
            int bonusPercent = getViewModel().getIntPercentualBonus();
            double fatorBonus = 1;
            if(bonusPercent != 0){
                fatorBonus = (((double)bonusPercent/100) + 1);
            }

            // Workaround para incluir o caracter "@" entre valor e total da aposta
            String prefixo = String.format("%s", nPV.getPremio().replace(".", "ao").trim());
            String sufixo;
            // Without a bonus the number's value and its total print unscaled, separated by "@".
            if (bonusPercent == 0) {
                sufixo = String.format(" %s@%s", nf.format(nPV.getValor()),  nf.format(nPV.getValorTotal()));
            }
            else{
                // fatorBonus equals 1 + bonus/100, so at 10% a value of 1.00 becomes 1.1
                // before formatting.
                sufixo = String.format(" %s@%s", nf.format((nPV.getValor() * fatorBonus)), nf.format((nPV.getValorTotal() * fatorBonus)));
            }

            // In full-print mode the line prints plain; otherwise it takes the "V" prefix.
            if(getViewModel().isForcaImpressaoCompleta() || bitApostaDigitada || mitsConfig.getTnyFormatoImpressaoValendo() == 0) {

                    print(PrintMode.MEDIO, prefixo + sufixo, false);

            }
            else {
                //prefixa a linha com "V"
                print(PrintMode.MEDIO, "V" + prefixo + sufixo, false);
            }

        }
    }
}
