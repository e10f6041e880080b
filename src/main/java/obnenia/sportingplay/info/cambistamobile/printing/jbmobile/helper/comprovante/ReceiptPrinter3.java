/*
 * Builds a betting receipt as print-mode text and sends it to a printer. gerarComprovante writes a
 * header, then the bets with their values and total, then messages, images, footer and QR code. It
 * does this once for the whole view model, or once per selected draw. The header and closing
 * sections change layout on SportingApplication's isRestrictedBrand flag. imprimirComprovante
 * generates first, then parses the buffered text into typed lines and sends each one to a
 * PrinterManager, looking up stored images by id. The first MitsConfig and ConfiguracaoLocalidade
 * rows are read from the local database when the object is built.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import static app.printer.BasePrinter.PrintMode.BOLD;
import static app.printer.BasePrinter.PrintMode.FEED;
import static app.printer.BasePrinter.PrintMode.MEDIO;
import static app.printer.BasePrinter.PrintMode.PLAIN;
import static app.printer.BasePrinter.PrintMode.SMALL;

import app.betting3.ListFunctions;
import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;
import app.printer.PrinterManager;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptPrinter3 extends ReceiptPrinter {

    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    /**
     * Only the first row is used, and get(0) throws during construction if the table is empty, so
     * this configuration must be stored before a printer is created. It supplies the point sigla
     * and operator name for both headers.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    /**
     * Local location settings, also first row only. printApostas reads the asterisk flag from here
     * and both headers read the contest-number flag, while other flags come from the receipt's own
     * ConfiguracaoLocalidade.
     */
    ConfiguracaoLocalidade configLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
    /**
     * Mutable: the header methods call applyPattern on it, so any new caller must set the pattern
     * it needs before formatting.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Parses ExtracaoDataAposta.getSdtData, which therefore has to start in year-month-day form.
     */
    SimpleDateFormat sdtFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses the receipt's getStrDataHora; a string in any other form throws ParseException inside
     * the header methods.
     */
    SimpleDateFormat strDataHoraFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ReceiptPrinter3(Comprovante viewModel) {
        super(viewModel);
    }


    /**
     * Closing section for the restricted brand. Unlike printShortBody it prints no leading
     * separator or notice, and it calls the three-flag printFooter overload with every flag false.
     * Complaints are left off second copies, and the QR code comes last.
     */
    private void printFullBody(Comprovante comprovante) {
        printExtraMessages(comprovante);
        printGameMessages(comprovante);
        printConfigMessage(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());
        if (!comprovante.isSegundaVia){
            printReclamações(comprovante);
        }
        printFooter(comprovante,false, false, false);
        QrCodeAutorizador(comprovante);
    }

    /**
     * Closing section for other brands. The check-your-game notice and the complaints are skipped
     * on second copies (isSegundaVia), while extra messages still print.
     */
    private void printShortBody(Comprovante comprovante) {
        print(FEED, "-", false);
        if (!comprovante.isSegundaVia){
            print(SMALL, "Vale o impresso.Confira seu jogo", true);
        }
        printExtraMessages(comprovante);
        printGameMessages(comprovante);
        printConfigMessage(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());
        if (!comprovante.isSegundaVia){
            printReclamações(comprovante);
        }
        printFooter(comprovante);
        QrCodeAutorizador(comprovante);
    }

    /**
     * Prints the bet block: a heading, then for each bet its game name, count of numbers, padded
     * numbers, prize values and, if enabled, the possible prize, and finally the total line. The
     * restricted brand uses PLAIN instead of MEDIO for the bet lines.
     */
    private void printApostas(Comprovante comprovante) {
        BasePrinter.PrintMode bold = FEED;
        print(bold, "-", false);
        BasePrinter.PrintMode printModeMedio = MEDIO;
        if (SportingApplication.getInstance().isRestrictedBrand()){
            print(BOLD, "SUAS APOSTAS", true);
            printModeMedio = PLAIN;
        }else{
            print(BOLD, "APOSTAS", true);
        }

        print(bold, "-", false);

        for (Aposta aposta : comprovante.getLstApostas()) {
            // Identity comparison with the first element. Every later bet gets a leading newline
            // that separates it from the previous one.
            if (aposta == comprovante.getLstApostas().get(0)){
                print(printModeMedio, aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                print(printModeMedio, "Dezenas: " + aposta.getLstNumeros().size(), false);
            }else{
                print(printModeMedio, "\n" + aposta.getTipoJogo().getVchNome().toUpperCase(), false);
                print(printModeMedio, "Dezenas: " + aposta.getLstNumeros().size(), false);
            }

            String strNumeros = aposta.getVchNumeroExibicao();
            // An asterisk is appended when getBitSurpresinha is true and the local hide-asterisk
            // setting is 0.
            strNumeros += aposta.getBitSurpresinha() && configLocalidade.getBitOcultarAsteriscoSurpresinha() == 0 ? "*" : "";
            String strFinal;
            // Numbers shorter than one medium-mode line end up in strFinal as they are. Longer
            // ones are laid out by formataStringImpressaoSPLL using the game's separator, then
            // trimmed.
            if (strNumeros.length() < qtdColunasMedioImpressora) {
                strFinal = "";
                int qtdQuebraLinhaStringComprovante = strFinal.split("\n").length - 1;
                int qtdColunas = 0;
                int tamstrNumeros = strNumeros.length();
                tamstrNumeros += qtdQuebraLinhaStringComprovante;

                if (tamstrNumeros > qtdColunasMedioImpressora) {
                    int qtdQuebrasECompare = qtdColunasMedioImpressora;

                    int qtdQuebras = tamstrNumeros / qtdQuebrasECompare;
                    if (qtdQuebras > qtdQuebraLinhaStringComprovante) {
                        //exemplo, 30 colunas impressora - 31 string
                        //arredonda o valor, pega o valor maximo de caracteres no papel e soma com o atual
                        qtdQuebras = (int) (Math.ceil((double) qtdColunas / qtdColunasMedioImpressora));
                        qtdColunas = qtdColunasMedioImpressora * qtdQuebras;
                        strFinal = StringUtils.rightPad(strFinal, qtdColunas, ' ') + "\n";
                    }
                }

                strFinal += strNumeros;
            } else {
                strFinal = "";
                strFinal += formataStringImpressaoSPLL(strNumeros, aposta.getTipoJogo().getChrSeparador()).trim();
            }

            // Pads with dots up to the next multiple of the line width. With 30 columns, a
            // 31-character string becomes ceil(31/30)*30 = 60 characters, while exactly 30
            // characters gets no padding.
            strFinal = StringUtils.rightPad(strFinal, (int) (Math.ceil((double) strFinal.length() / qtdColunasMedioImpressora) * qtdColunasMedioImpressora), '.');

            print(printModeMedio, strFinal, false);


            // Runs once per PremioValor entry, so a Mega Bola bet repeats its pair of lines for
            // each entry. Each line of the pair shows half the bet total, for example 5.00 each
            // from a total of 10.00. Other bets print an entry only if its value is positive, or
            // for any entry, zero included, when the game's getBitBrinde is 1.
            for (PremioValor premioValor: aposta.getLstPremioValor()){
                if (aposta.isBitMegaBola()) {
                    print(printModeMedio, String.format("%s@%s", " ", formataDecimal(aposta.getNumValorTotal() / 2.0, true)).trim(), false);
                    print(printModeMedio, String.format("Mega Bola@+ %s", formataDecimal(aposta.getNumValorTotal() / 2.0, true)).trim(), false);
                } else if (premioValor.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {
                    print(printModeMedio, String.format("%s@%s", " ", formataDecimal(premioValor.getValor(), true).trim()), false);
                }
            }

            // Reads the receipt's configuration, not the locally loaded configLocalidade field.
            if (comprovante.getConfigLocalidade().getBitOcultarPossivelGanhoPule() == 0) {
                print(BasePrinter.PrintMode.BOLD, "Possível prêmio:@" + formataDecimal(aposta.getNumValorPossivelPremio(), true).trim(), false);

            }
        }
        // The total comes from BetDescriber rather than from a sum of the values printed above.
        double total = BetDescriber.getValorFiltradoComprovante(comprovante);

        print(FEED, "-", false);

        print(BasePrinter.PrintMode.BOLD, "Total:@" + formataDecimal(total, true), false);

        // The game count is printed only when the receipt's tnyTipoImpressaoJogos is 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0){
            print(BasePrinter.PrintMode.BOLD, comprovante.getLstApostas().size() + " Jogo(s)", false);
        }

    }

    /**
     * After the brand-specific closing section, four blank feed lines advance the paper past the
     * last printed line.
     */
    private void printReceiptEnd(Comprovante comprovante) {
        if (SportingApplication.getInstance().isRestrictedBrand()){
            printFullBody(comprovante);
        }else{
            printShortBody(comprovante);
        }

        print(FEED, " ", false);
        print(FEED, " ", false);
        print(FEED, " ", false);
        print(FEED, " ", false);
    }

    /**
     * The bank logo always comes first, then the point-style header for the restricted brand or
     * the client header otherwise.
     */
    private void printHeader(Comprovante comprovante) {
        printLogoBanca(comprovante);

        if (SportingApplication.getInstance().isRestrictedBrand()){
            printPontoHeader(comprovante);
        }else{
            printClientHeader(comprovante);
        }
    }

    /**
     * Header for the restricted brand. The first selected draw supplies the draw date and contest
     * number, so an empty draw list throws from get(0). That exception, and any ParseException, is
     * rethrown unchecked through sneakyThrow.
     */
    private void printPontoHeader(Comprovante comprovante){
        try {
            print(FEED, " ", false);

            dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            ExtracaoDataAposta extracaoDataAposta = comprovante.getLstExtracaoDataSelecionada().get(0);
            String strHorarioSelecionado = extracaoDataAposta.getSdtData();

            String strPonto = mitsConfig.getVchSigla();
            // A point code set on the receipt takes precedence over the configured sigla.
            strPonto = comprovante.getStrPonto() != null ? comprovante.getStrPonto() : strPonto;
            String strNomeOperador = mitsConfig.getVchNomeOperador();

            print(SMALL, String.format("Ponto: %s@Operador: %s",
                    strPonto, strNomeOperador), false);

            print(SMALL, String.format("Serial: %s", DeviceInfo.getSerialFromConfig()), false);
            printMeioPagamento(comprovante, false);
            print(FEED, "-", true);

            // The pattern is set back to date-only before formatting the draw date parsed from
            // year-month-day form.
            dateFormat.applyPattern("dd/MM/yyyy");
            if (configLocalidade.getBitExibeNumeroConcursoTerminal() == 1) {
                print(SMALL, String.format("N. Concurso: %d ", extracaoDataAposta.getIntNumeroConcurso()), false);
            }
            print(SMALL, String.format("Data Sorteio: %s ", dateFormat.format(sdtFormat.parse(strHorarioSelecionado))), false);


            // Each selected draw gets one ticket number, counting up from the initial pule and
            // left-padded with zeros to six digits. For example, initial 42 with three draws
            // prints 000042, 000043 and 000044. Numbers longer than six digits are printed in
            // full.
            long numeroBilheteInicial = comprovante.getNumeroPuleInicial();

            for (ExtracaoDataAposta extracaoDataApostaAtual : comprovante.getLstExtracaoDataSelecionada()) {
                print(SMALL, "Bilhete: " + StringUtils.leftPad(String.valueOf(numeroBilheteInicial++), 6, '0'), false);
                print(SMALL, "Rodada: " + extracaoDataApostaAtual.getStrConcursoHorarioSorteio(), false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Header for other brands. Unlike the point header it accepts an empty draw list: in that case
     * it prints only the point and date-time, terminal and operator lines.
     */
    private void printClientHeader(Comprovante comprovante) {
        try {
            dateFormat.applyPattern("dd/MM/yyyy");
            print(SMALL, "Via do Cliente", true);
            // The authorization code is shown only when tnyTipoExibicaoCodAut is 1 or 2.
            if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
                print(SMALL, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
            }

            if (comprovante.getLstExtracaoDataSelecionada().size() > 0) {
                ExtracaoDataAposta extracaoDataAposta = comprovante.getLstExtracaoDataSelecionada().get(0);

                String strHorarioSelecionado = extracaoDataAposta.getSdtData();
                print(SMALL, String.format("Sorteio: %s ", dateFormat.format(sdtFormat.parse(strHorarioSelecionado))), false);
                if (configLocalidade.getBitExibeNumeroConcursoTerminal() == 1) {
                    print(SMALL, String.format("N. Sorteio: %d ", extracaoDataAposta.getIntNumeroConcurso()), false);
                }


                long numeroBilheteInicial = comprovante.getNumeroPuleInicial();

                // Same numbering as the point header, but each ticket and round pair is followed
                // by a blank line.
                for (ExtracaoDataAposta extracaoDataApostaAtual : comprovante.getLstExtracaoDataSelecionada()) {
                    print(SMALL, "Bilhete: " + StringUtils.leftPad(String.valueOf(numeroBilheteInicial++), 6, '0'), false);
                    print(SMALL, "Rodada: " + extracaoDataApostaAtual.getStrConcursoHorarioSorteio(), false);
                    print(FEED, " ", false);
                }


                dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
                // The receipt's timestamp is parsed from year-month-day-time form and reprinted
                // with the day first and the time kept.
                Date dataHora = strDataHoraFormat.parse(comprovante.getStrDataHora());
                String strPonto = mitsConfig.getVchSigla();
                strPonto = comprovante.getStrPonto() != null ? comprovante.getStrPonto() : strPonto;

                print(SMALL, String.format("Ponto: %s@Data: %s",
                        strPonto, dateFormat.format(dataHora)), false);

                print(SMALL, String.format("Terminal: %s", DeviceInfo.getSerialFromConfig()), false);
                print(SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
            }else{
                dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
                Date dataHora = strDataHoraFormat.parse(comprovante.getStrDataHora());
                String strPonto = mitsConfig.getVchSigla();
                strPonto = comprovante.getStrPonto() != null ? comprovante.getStrPonto() : strPonto;

                print(SMALL, String.format("Ponto: %s@Data: %s",
                        strPonto, dateFormat.format(dataHora)), false);

                print(SMALL, String.format("Terminal: %s", DeviceInfo.getSerialFromConfig()), false);
                print(SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);


            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void printExtraMessages(Comprovante comprovante) {
        for (MensagemMobile msg : comprovante.getMensagensExts()) {
            print(FEED, " ", false);
            String[] linhas = msg.getVchMensagem().split("\n");
            for (String str : linhas) {
                print(SMALL, str, true);
            }
        }
    }

    private void printConfigMessage(Comprovante comprovante){
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0 && !comprovante.isSegundaVia) {
            print(SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }
    }

    private void printGameMessages(Comprovante comprovante) {
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia) {
            print(FEED, " ", false);
            for (MensagemTipoJogo msg : comprovante.getLstMensagens()) {
                String[] linhas = msg.getVchMensagem().split("\n");
                for (String str : linhas) {
                    print(SMALL, str, true);
                }
            }
        }
    }

    /**
     * Without an argument, generation uses grouped mode.
     */
    @Override
    public void gerarComprovante() {
        gerarComprovante(GroupingMode.eAgrupado);
    }

    /**
     * The oculta flag is ignored; printing goes through grouped mode.
     */
    @Override
    public void imprimirComprovante(boolean oculta) {
        imprimirComprovante();
    }

    /**
     * The oculta flag is ignored here as well.
     */
    @Override
    public void gerarComprovante(boolean oculta) {
        gerarComprovante();
    }
    @Override
    public Comprovante getViewModel() {
        return (Comprovante) this._viewModel;
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(GroupingMode.eAgrupado);
    }

    /**
     * Grouped mode prints one receipt from the view model through the gerar overrides. Individual
     * mode prints one receipt per selected draw. Both append to the same output and save the
     * printed body for each receipt they produce.
     */
    @Override
    public void gerarComprovante(GroupingMode grouping) {
        // The result link is generated before either mode, from the QR codes, the initial pule and
        // the grouped flag.
        gerarLinkResultado(getArrQrCode(), getViewModel().getNumeroPuleInicial(),getViewModel().isComprovanteAgrupado());
        if (grouping == GroupingMode.eAgrupado) {
            this.gerarHeader();
            // _isPrintingBody is true only while the bet block is written.
            _isPrintingBody = true;
            this.gerarBody();
            _isPrintingBody = false;
            this.gerarFooter();
            // The body is saved under the initial pule and the first draw's extraction number;
            // nothing is saved when no draw is selected.
            if (getViewModel().getLstExtracaoDataSelecionada().size() > 0) {
                salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()), String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        } else if (grouping == GroupingMode.eIndividual) {
            // Each draw gets its own Comprovante with the shared fields copied, and receipt i
            // receives pule number initial + i. This matches the ticket numbers that grouped mode
            // lists in one header.
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                ExtracaoDataAposta extracaoDataAposta = getViewModel().getLstExtracaoDataSelecionada().get(i);
                List<ExtracaoDataAposta> lstParcialExtracaoDataAposta = new ArrayList<ExtracaoDataAposta>() {{
                    add(extracaoDataAposta);
                }};
                Comprovante comprovante = new Comprovante();
                comprovante.setLstApostas(getViewModel().getLstApostas());
                // subList gives a one-element view of the view model's list, so each header sees
                // only its own draw and prints a single ticket line.
                comprovante.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
                comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);
                comprovante.setConfig(getViewModel().getConfig());
                comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
                comprovante.setStrDataHora(getViewModel().getStrDataHora());
                comprovante.isSegundaVia = getViewModel().isSegundaVia;
                comprovante.setLstMensagens(getViewModel().getLstMensagens());
                // Only extra messages whose extraction number equals this draw's are kept.
                comprovante.setMensagensExts(ListFunctions.filter(getViewModel().getMensagensExts(), (msg) -> matchesExtracao(extracaoDataAposta, msg)));
                // With an array of codes, receipt i takes entry i, or an empty code when the array
                // is shorter. With no array, every receipt repeats the view model's single code.
                if (getArrCodigoSeguranca() != null && getArrCodigoSeguranca().length > 0) {
                    if (getArrCodigoSeguranca().length > i) {
                        comprovante.setStrCodigoSeguranca(getArrCodigoSeguranca()[i]);
                    } else {
                        comprovante.setStrCodigoSeguranca("");
                    }
                } else {
                    comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                }

                if (getArrQrCode() != null && (getArrQrCode().length == 1 || getArrQrCode().length > i)) {
                    // A single QR code is shared by every receipt. With more than one, entry i goes
                    // to receipt i, and a receipt past the array's end is left without one.
                    comprovante.setStrQrCode(getArrQrCode().length == 1 ? getArrQrCode()[0] : getArrQrCode()[i]);
                }

                // The private print methods are called directly with the per-draw receipt, because
                // the gerar overrides use the view model.
                this.printHeader(comprovante);
                _isPrintingBody = true;
                this.printApostas(comprovante);
                _isPrintingBody = false;
                this.printReceiptEnd(comprovante);
                if (comprovante.getLstExtracaoDataSelecionada().size() > 0) {
                    salvaCorpoItem(String.valueOf(comprovante.getNumeroPuleInicial()), String.valueOf(comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
                }

            }
        }
    }

    /**
     * intValue() unboxes the message's extraction number, so a message whose number is null throws
     * NullPointerException during filtering.
     */
    private static boolean matchesExtracao(ExtracaoDataAposta extracaoDataAposta, MensagemMobile msg) {
        return msg.getTnyExtracao().intValue() == extracaoDataAposta.getTnyExtracao();
    }

    @Override
    public void imprimirComprovante(GroupingMode grouping) {
        gerarComprovante(grouping);

        // The text produced by gerarComprovante is read back from _bufferImpressao and split into
        // typed lines by BasePrinter.
        List<LinhaImpressao> lstLinhaImpressao = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager printer = new PrinterManager();
        // The printer is connected once, before any line is sent.
        printer.connect2();
        for (LinhaImpressao linhaImpressao : lstLinhaImpressao) {
            if (linhaImpressao.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                // For image lines the line text is used as the image id. The unique matching image
                // is loaded from the local database, and the line is skipped if none exists.
                Imagem imagem = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linhaImpressao.getLinha())).unique();
                if (imagem != null){
                    // Width is passed divided by 8, so a 384-pixel-wide image gives 48, the byte
                    // count of one row at one bit per pixel. The height is passed unchanged.
                    printer.printRaster(imagem.getArrImagem(), ((int) imagem.getTnyLargura()) / 8, (int) imagem.getTnyAltura(), qtdMargemQrCode);
                }
            } else {
                printer.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
            }
        }
        // printImage is called once after every line has been sent.
        printer.printImage();
    }


    /**
     * Writes the bet block for the view model; grouped mode calls this between the header and the
     * footer.
     */
    @Override
    public void gerarBody() {
        printApostas(getViewModel());
    }

    /**
     * Writes the closing section for the view model, including the blank feed lines.
     */
    @Override
    public void gerarFooter() {
        printReceiptEnd(getViewModel());
    }

    /**
     * Writes the logo and the brand-specific header for the view model.
     */
    @Override
    public void gerarHeader() {
        printHeader(getViewModel());
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Since T is inferred as an unchecked type at the call sites, no throws clause is needed,
        // and the erased cast lets the original throwable propagate unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
