/*
 * Builds and prints a betting receipt as a header, a bets section and a footer. The print methods
 * write into the inherited print buffer through print. imprimirComprovante then parses that buffer
 * into lines and sends each line to a PrinterManager, drawing IMAGE lines from images stored in
 * the database. In grouped mode one receipt covers every selected draw. In individual mode the
 * view model is split into one receipt per draw, each with its own pule number and security code.
 * The date formatters and the two configuration rows are instance state shared by every print
 * method.
 */
package app.receipt;

import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;

import app.printer.PrinterManager;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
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

import lombok.SneakyThrows;

public class BetReceiptPrinter extends ReceiptPrinter {

    private ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
    /**
     * Read once when the object is built; loadAll().get(0) throws IndexOutOfBoundsException if the
     * table has no rows, so construction needs at least one MitsConfig and one
     * ConfiguracaoLocalidade row.
     */
    MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
    ConfiguracaoLocalidade localeConfig = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
    /**
     * printHeader switches this pattern to include the time partway through, so each header starts
     * by resetting it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Uses the default locale's currency, so symbol and separators follow the device settings.
     */
    java.text.NumberFormat currencyFormat = java.text.NumberFormat.getCurrencyInstance();

    public BetReceiptPrinter(Comprovante viewModel){
        super(viewModel);
    }

    @SneakyThrows
    private void printHeader(Comprovante comprovante) {
        // Needed because the previous header left the pattern as date plus time; without it a
        // second receipt would print the game date with a time.
        dateFormat.applyPattern("dd/MM/yyyy");
        // Image id 0 means no logo, so the location name is printed instead. A reprint (segunda
        // via) with a logo prints neither.
        float logoId = comprovante.getConfigLocalidade().getImagem_ID();
        if (logoId == 0f) {
            print(BasePrinter.PrintMode.BOLD, comprovante.getConfigLocalidade().getVchNomeBanca(), true);
        }
        if (!comprovante.isSegundaVia && logoId != 0f) {
            // The IMAGE line carries the id as text, which is what imprimirComprovante later looks
            // up; from a float this is formatted with a decimal part.
            print(BasePrinter.PrintMode.IMAGE, String.valueOf(logoId), true);
        }

        // Via do Cliente
        print(BasePrinter.PrintMode.SMALL, "Via do Cliente", true);
        // Display type 1 shows the code only here, 0 only in the footer, and 2 in both places.
        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1
                || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
            print(BasePrinter.PrintMode.MEDIO, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
        }
        print(BasePrinter.PrintMode.BOLD, String.format("Data: %s ", dateFormat.format( isoDateFormat.parse(comprovante.getStrDataJogo()))), false);

        // Only the first selected draw drives the Sorteio line, so the list must not be empty.
        ExtracaoDataAposta extracaoDataAposta = comprovante.getLstExtracaoDataSelecionada().get(0);

        // Sorteio  - número ou data do concurso
        if (localeConfig.getBitExibeNumeroConcursoTerminal() == 1) {//1 - Numero do concurso
            print(BasePrinter.PrintMode.BOLD, String.format("Sorteio: %d ", extracaoDataAposta.getIntNumeroConcurso()), false);
        } else {//0: data do concurso selecionado
            String sdtData = extracaoDataAposta.getSdtData();
            print(BasePrinter.PrintMode.BOLD, String.format("Sorteio: %s ", dateFormat.format(isoDateFormat.parse(sdtData))), false);
        }

        // Pule - Rodada
        print(BasePrinter.PrintMode.BOLD, "Pule - Rodada", false);

        // Pule numbers go up by one per draw. For example, a start of 42 with two draws prints
        // "000042 <time>" and "000043 <time>", padded to six digits.
        long numeroIncrementalPule = comprovante.getNumeroPuleInicial();
        for (ExtracaoDataAposta extracao : comprovante.getLstExtracaoDataSelecionada()) {
            print(BasePrinter.PrintMode.MEDIO, String.format("%s %s", StringUtils.leftPad(String.valueOf(numeroIncrementalPule), 6, '0'), extracao.getStrConcursoHorarioSorteio()), false);
            numeroIncrementalPule++;
        }

        dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss"); //Desta data em diante, a data deve vir com horário e segundos
        // Parses the full timestamp with the ISO date-time format; a string in another shape
        // throws ParseException, which SneakyThrows lets through unchecked.
        Date dtDataHora = isoDateTimeFormat.parse( comprovante.getStrDataHora() );

        // Ponto e Data
        String cod = mitsConfig.getVchSigla();
        // A point code set on the receipt replaces the configured abbreviation.
        if (comprovante.getStrPonto() != null) {
            cod = comprovante.getStrPonto();
        }
        print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", cod, dateFormat.format(dtDataHora)), false);

        // Terminal
        String deviceUid = DeviceInfo.getSerialFromConfig();
        print(BasePrinter.PrintMode.SMALL, String.format("Terminal: %s", deviceUid), false);

        // Operador
        print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);

    }

    private void printBets(Comprovante comprovante) {

        print(BasePrinter.PrintMode.FEED, "-", false);
        print(BasePrinter.PrintMode.BOLD, "APOSTAS", true);

        print(BasePrinter.PrintMode.FEED, "-", false);

        // Each bet after the first gets a blank feed line before it; the check is by reference
        // against element 0.
        for (Aposta aposta : comprovante.getLstApostas()) {
            if (aposta != comprovante.getLstApostas().get(0)) {
                print(BasePrinter.PrintMode.FEED, " ", false);
            }

            for(PremioValor premioValor: aposta.getLstPremioValor()){
                // Zero-value prize entries are skipped unless the game type is flagged as a gift
                // (bitBrinde 1), in which case every entry prints.
                if(premioValor.getValor() > 0 || aposta.getApostaJogoCategoriaItem().getTipoJogo().getBitBrinde() == 1){
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s@%.2f", aposta.getApostaJogoCategoriaItem().getDescricaoSelecionada().toUpperCase(), premioValor.getValor()), false);
                }
            }

            // The possible-prize line is hidden when the location sets bitOcultarPossivelGanhoPule
            // to anything other than 0.
            if (comprovante.getConfigLocalidade().getBitOcultarPossivelGanhoPule() == 0) {
                String prize = "Possível prêmio:@" + currencyFormat.format(aposta.getNumValorPossivelPremio()).trim();
                print(BasePrinter.PrintMode.BOLD, prize, false);
            }
        }

        // The total comes from BetDescriber, not from summing the lines printed above.
        double total = BetDescriber.getValorFiltradoComprovante(comprovante);

        print(BasePrinter.PrintMode.FEED, "-", false);
        String toral = "Total:@" + currencyFormat.format(total);
        print(BasePrinter.PrintMode.BOLD, toral, false);

        // The game count is printed only for print type 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0) {
            print(BasePrinter.PrintMode.BOLD, comprovante.getLstApostas().size() + " Jogo(s)", false);
        }
    }

    private void printFooter3(Comprovante comprovante) {

        // Only an original receipt prints the check notice; a reprint gets just the separator.
        if (!comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.SMALL, "Vale o impresso.Confira seu jogo", true);
        } else {
            print(BasePrinter.PrintMode.FEED, "-", false);
        }

        // Game-type messages print only on originals, one SMALL line per newline-separated piece
        // of each message.
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, " ", false);

            for (MensagemTipoJogo mensagemTipoJogo : comprovante.getLstMensagens()) {
                for (String guidanceLine : mensagemTipoJogo.getVchMensagem().split("\n")) {
                    print(BasePrinter.PrintMode.SMALL, guidanceLine, true);
                }
            }
        }

        String mensagemBanca = comprovante.getConfigLocalidade().getVchMensagem();
        if (mensagemBanca.length() > 0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.SMALL, mensagemBanca, true);
        }

        // Imagem do jogo
        List<Long> jogosList = new ArrayList<>();
        for (Aposta aposta : comprovante.getLstApostas()) {

            if (!jogosList.contains(aposta.getTipoJogo().getImagem_ID())) {

                print(BasePrinter.PrintMode.FEED, "-", false);

                String imageId = String.valueOf(aposta.getTipoJogo().getImagem_ID());

                print(BasePrinter.PrintMode.IMAGE, imageId, true);

                jogosList.add(aposta.getTipoJogo().getImagem_ID());
            }
        }

        if (!comprovante.isSegundaVia) {
            // The complaints block and its trailing separator appear only on originals.
            printReclamações(comprovante);

            print(BasePrinter.PrintMode.FEED, "-", false);
        }

        // The same pule string feeds the barcode and the text lines below. Those text lines assume
        // it has at least six characters, otherwise substring throws.
        String puleNumber = BetDescriber.computealNumeroPule(comprovante);

        // Barcode or QR code is drawn only for printed delivery. Barcode type 0 gives a barcode, 1
        // a QR code, and any other value draws nothing.
        if (tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
            if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 0){
                print(BasePrinter.PrintMode.BARCODE, puleNumber, false);
            } else if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 1){
                print(BasePrinter.PrintMode.QRCODE,  puleNumber, false);
            }
        }
        if (comprovante.getConfigLocalidade().getBitPremioMultiBanca() == 0){
            // Splits off the last six characters; "000112345678" prints as "000112 345678".
            print(BasePrinter.PrintMode.MEDIO, puleNumber.substring(0, puleNumber.length() - 6) + " " + puleNumber.substring(puleNumber.length() - 6), true);
        } else {
            // For multi-bank prizes, the first four characters are followed by the middle part,
            // then the last six on their own line: "000112345678" gives "0001 12" and "345678".
            print(BasePrinter.PrintMode.MEDIO, puleNumber.substring(0, 4) + " " + puleNumber.substring(4, puleNumber.length() - 6), true);
            print(BasePrinter.PrintMode.MEDIO,  puleNumber.substring(puleNumber.length() - 6, puleNumber.length()), true);
        }
        // Código de autenticação nesta linha?
        if ((comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 0
                || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2)
                && !comprovante.getStrCodigoSeguranca().isEmpty()) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.MEDIO, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
            print(BasePrinter.PrintMode.FEED, "-", false);
        }
        // Four blank feeds push the receipt past the printer's tear-off point.
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);


    }

    @Override
    public void imprimirComprovante(ReceiptPrinter.GroupingMode agrupar) {
        // Fills _bufferImpressao first; everything printed comes from that buffer.
        gerarComprovante(agrupar);
        List<LinhaImpressao> linhasImpressao = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager printerManager = new PrinterManager();
        // Connects once before the loop, and every line goes through this one manager.
        printerManager.connect2();
        for (LinhaImpressao linhaImpressao : linhasImpressao) {
            if (linhaImpressao.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                // The IMAGE line text is matched against the stored image id; if no row matches,
                // the image is silently skipped.
                Imagem img = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(linhaImpressao.getLinha())).unique();
                if (img != null) {
                    // Width is passed divided by 8, for example 384 pixels becomes 48, while
                    // height is passed unchanged.
                    printerManager.printRaster(img.getArrImagem(), (int)img.getTnyLargura() / 8, (int)img.getTnyAltura(), qtdMargemQrCode);
                }
            } else {
                printerManager.printWithMode(linhaImpressao.getLinha(), linhaImpressao.getTipoImpresao());
            }
        }
    }

    /**
     * Método chamado quando a impressão será gerada em lôtes
     * @param grouping - separar por rodada
     */
    @Override
    public void gerarComprovante(ReceiptPrinter.GroupingMode grouping){
        // Grouped mode prints one header, body and footer for the whole view model, saving a
        // single body item keyed by the starting pule and the first draw.
        if(grouping == ReceiptPrinter.GroupingMode.eAgrupado){
            gerarHeader();
            // The flag is set only while bets are being written, in both modes.
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();
            salvaCorpoItem(String.valueOf(getViewModel().getNumeroPuleInicial()), String.valueOf(getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if(grouping == ReceiptPrinter.GroupingMode.eIndividual){
            // Individual mode builds one Comprovante per draw, sharing the bets, messages and
            // configuration. The draw, pule number and security code are set per draw.
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                Comprovante comprovante = new Comprovante();
                comprovante.setLstApostas(getViewModel().getLstApostas());
                // A one-element view of the selected draws, so the header and footer see only draw
                // i.
                comprovante.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                comprovante.setStrDataJogo(getViewModel().getStrDataJogo());

                // Offsets the start by i, so receipt i shows the same pule number it would have in
                // grouped mode.
                comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);

                comprovante.setConfig(getViewModel().getConfig());
                comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());

                comprovante.setStrDataHora(getViewModel().getStrDataHora());
                comprovante.isSegundaVia = getViewModel().isSegundaVia;
                comprovante.setLstMensagens(getViewModel().getLstMensagens());

                // With a security-code array, receipt i takes entry i, or an empty code when the
                // array is shorter, which suppresses the footer code. Without an array, every
                // receipt reuses the view model's code.
                if (getArrCodigoSeguranca() != null && getArrCodigoSeguranca().length > 0) {
                    if (getArrCodigoSeguranca().length > i) {
                        comprovante.setStrCodigoSeguranca(getArrCodigoSeguranca()[i]);
                    } else {
                        comprovante.setStrCodigoSeguranca("");
                    }
                } else {
                    comprovante.setStrCodigoSeguranca(getViewModel().getStrCodigoSeguranca());
                }

                printHeader(comprovante);
                _isPrintingBody = true;
                printBets(comprovante);
                _isPrintingBody = false;
                printFooter3(comprovante);
                // Each receipt's body is saved under its own pule and draw numbers.
                salvaCorpoItem(String.valueOf(comprovante.getNumeroPuleInicial()), String.valueOf(comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        }
    }

    @Override
    public void imprimirComprovante(boolean isImpressao) {
        // The flag is ignored; printing always uses grouped mode.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean isEdit) {
        // The flag is ignored; generation always uses grouped mode.
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        // The cast assumes the constructor's Comprovante is still the stored view model.
        return (Comprovante) _viewModel;
    }

    /**
     * Método chamado quando a impressão será emitida ao mesmo tempo
     */
    @Override
    public void imprimirComprovante() {
        // Defaults to grouped mode.
        imprimirComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    /**
     * Método chamado quando a impressão será emitida ao mesmo tempo
     */
    @Override
    public void gerarComprovante() {
        // Defaults to grouped mode.
        gerarComprovante(ReceiptPrinter.GroupingMode.eAgrupado);
    }

    /**
     * Método chamado para impressão de um lote do corpo da impressão
     */
    @Override
    public void gerarBody() {
        // Used by grouped mode, so the bets are printed from the full view model.
        printBets(getViewModel());
    }

    /**
     * Método chamado para impressão de um lote do rodapé da impressão
     */
    @Override
    public void gerarFooter() {
        // Used by grouped mode, so a single barcode and pule number cover all draws.
        printFooter3(getViewModel());
    }

    /**
     * Método chamado para impressão de um lote do cabeçalho da impressão
     */
    @Override
    public void gerarHeader() {
        // Used by grouped mode, so the header lists every selected draw with its own pule number.
        printHeader(getViewModel());
    }

}
