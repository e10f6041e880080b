/*
 * Builds a betting receipt as text in the inherited print buffer, then sends it line by line to a
 * printer. The generate methods write the header, the bet list and the footer through the
 * inherited print calls, and imprimirComprovante then parses that buffer into typed lines. Image
 * lines are looked up in the local database by id and sent as raster data. In grouped mode one
 * receipt covers every selected drawing, while individual mode builds one receipt per drawing with
 * its own pule number and security code. The date formats, currency format and configuration rows
 * are loaded once in the constructor and shared by all the print helpers.
 */
package app.receipt;

import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import app.printer.BasePrinter;

import app.printer.PrinterManager;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.ImagemDao;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceiptPrinter2 extends ReceiptPrinter {

    MitsConfig mitsConfig;
    private ObneniaDaoSession daoSession;
    NumberFormat currencyFormat;
    ConfiguracaoLocalidade configLocalidade;
    SimpleDateFormat dateFormatIso;
    SimpleDateFormat dateFormatBr;
    SimpleDateFormat dateTimeFormat;



    /**
     * Both configuration lookups take the first row from loadAll, so at least one MitsConfig row
     * and one ConfiguracaoLocalidade row must exist, or get(0) throws IndexOutOfBoundsException.
     */
    public ReceiptPrinter2(Comprovante viewModel) {
        super(viewModel);
        this.daoSession = SportingApplication.getInstance().getDatabase();
        this.mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        this.configLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
        dateFormatBr = new SimpleDateFormat("dd/MM/yyyy");
        dateFormatIso = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currencyFormat = NumberFormat.getCurrencyInstance();
    }

    @Override
    public void imprimirComprovante() {
        this.imprimirComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean imprimirMais3Jogos) {
        this.imprimirComprovante();
    }
    @Override
    public void imprimirComprovante(GroupingMode groupingMode) {
        // The buffer has to be filled before it is parsed, because the loop below only reads what
        // gerarComprovante wrote.
        gerarComprovante(groupingMode);
        List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(_bufferImpressao.toString());
        PrinterManager mtsPrinterHelper = new PrinterManager();
        mtsPrinterHelper.connect2();
        for (LinhaImpressao linha : linhas) {
            if (linha.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                ImagemDao imagemDao = daoSession.getImagemDao();

                //nome image from linha...
                Imagem imagem = imagemDao.queryBuilder().where(ImagemDao.Properties.imagemId.eq(linha.getLinha())).unique();

                if (imagem != null)
                    mtsPrinterHelper.printRaster(imagem.getArrImagem(), (int)imagem.getTnyLargura()/8,(int)imagem.getTnyAltura(), ReceiptPrinter.qtdMargemQrCode);
            } else
                mtsPrinterHelper.printWithMode(linha.getLinha(), linha.getTipoImpresao());
        }
    }

    @Override
    public void gerarComprovante(){
         gerarComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(boolean imprimirMais3Jogos) {
        gerarComprovante();
    }

    @Override
    public void gerarComprovante(GroupingMode groupingMode) {
        if (groupingMode == GroupingMode.eAgrupado) {
            gerarHeader();
            // _isPrintingBody is set only while the bet list is written, so the inherited print
            // calls can tell body lines from header and footer lines.
            _isPrintingBody = true;
            gerarBody();
            _isPrintingBody = false;
            gerarFooter();
            // The saved item uses the starting pule number and the first drawing's extraction
            // number, even when several drawings share one receipt.
            salvaCorpoItem(getViewModel().getNumeroPuleInicial()+"", getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()+"");
        } else if (groupingMode== GroupingMode.eIndividual) {
            for (int i = 0; i < getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                Comprovante comprovante = new Comprovante();
                comprovante.setLstApostas(getViewModel().getLstApostas());
                // Each receipt gets a one-element view of the drawing list, so printHeader writes
                // exactly one POULE line for it.
                comprovante.setLstExtracaoDataSelecionada(getViewModel().getLstExtracaoDataSelecionada().subList(i, i+1));
                comprovante.setStrDataJogo(getViewModel().getStrDataJogo());
                // Pule numbers go up by one per drawing, so with a start of 100 and three drawings
                // the receipts are numbered 100, 101 and 102.
                comprovante.setNumeroPuleInicial(getViewModel().getNumeroPuleInicial() + i);
                comprovante.setConfig(getViewModel().getConfig());
                comprovante.setConfigLocalidade(getViewModel().getConfigLocalidade());
                comprovante.setStrDataHora(getViewModel().getStrDataHora());
                comprovante.setLstMensagens(getViewModel().getLstMensagens());
                comprovante.setArrJI(getViewModel().getArrJI());
                comprovante.setNumValorPremio(getViewModel().getNumValorPremio());
                comprovante.isSegundaVia = getViewModel().isSegundaVia;

                // Security codes are matched to drawings by index. If the array is shorter than
                // the drawing list, the extra receipts get an empty code. If there is no array at
                // all, every receipt reuses the view model's single code.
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
                printFooter5(comprovante);

                salvaCorpoItem(comprovante.getNumeroPuleInicial()+"", comprovante.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()+"");

            }
        }
    }

    @Override
    public Comprovante getViewModel() {
        return (Comprovante) _viewModel;
    }

    @Override
    public void gerarBody() {
        printBets(getViewModel());
    }

    @Override
    public void gerarFooter() {
        printFooter5(getViewModel());
    }

    @Override
    public void gerarHeader() {
        printHeader(getViewModel());
    }

    private void printBets(Comprovante comprovante) {
        for (Aposta aposta: comprovante.getLstApostas())   {
            // The check compares references with the first list element. Every bet after it is
            // preceded by a blank feed line.
            if (aposta == comprovante.getLstApostas().get(0)){
                print(BasePrinter.PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase() + "(" + aposta.getLstNumeros().size()+")", false);
            }else {
                print(BasePrinter.PrintMode.FEED, " ", false);
                print(BasePrinter.PrintMode.MEDIO, aposta.getTipoJogo().getVchNome().toUpperCase() + "(" + aposta.getLstNumeros().size()+")", false);
            }

            String numeros = "";
            String postNewLine = "";
            numeros = aposta.getVchNumeroExibicao();
            // Numbers shorter than one medium-width line are printed as they are. Longer ones are
            // reformatted by formataStringImpressaoSPLL using the game type's separator and then
            // trimmed.
            if (numeros.length()<qtdColunasMedioImpressora) {
                //os números na mesma linha...
                int larguraTabela = (numeros.length() + 0) - (postNewLine.split("\n").length-1);//descobre a largura com base no número de quebras de linha pra adicionar o padding corretamente
                if (larguraTabela > qtdColunasMedioImpressora && (larguraTabela/qtdColunasMedioImpressora) > (postNewLine.split("\n").length -1)) {
                    postNewLine = StringUtils.rightPad(postNewLine, (int)(Math.ceil(((double) 0 / (double)qtdColunasMedioImpressora)) * qtdColunasMedioImpressora), ' ');
                    postNewLine = postNewLine + "\n";
                }
                numeros = postNewLine + numeros;
            } else {
                numeros = "";
                numeros += formataStringImpressaoSPLL(aposta.getVchNumeroExibicao(), aposta.getTipoJogo().getChrSeparador());
                numeros = numeros.trim();
            }
            // Rounds the length up to a whole number of medium-width lines and fills the gap with
            // dots. With 32 columns and 40 characters, ceil(40/32) is 2, so the text is padded to
            // 64 characters with 24 dots. A length that is already an exact multiple gets no dots.
            int ceil = (int)(Math.ceil(((double) numeros.length() / (double)qtdColunasMedioImpressora)) * qtdColunasMedioImpressora);
            numeros = StringUtils.rightPad(numeros, ceil, '.');
            print(BasePrinter.PrintMode.MEDIO, numeros, false);

            for (PremioValor premioValor: aposta.getLstPremioValor()){
                // A prize line is printed when its value is positive. If the game type has
                // bitBrinde equal to 1, every prize line is printed, including ones with zero
                // value.
                if ((premioValor.getValor() > 0) || (aposta.getTipoJogo().getBitBrinde()==1))
                    print(BasePrinter.PrintMode.MEDIO, String.format("%s@%.2f",aposta.getTipoJogo().getVchNome(), premioValor.getValor()), false);
            }

            // The possible-prize line appears only when the location flag is 0. Any other value
            // hides it.
            if (comprovante.getConfigLocalidade().getBitOcultarPossivelGanhoPule() == 0){
                print(BasePrinter.PrintMode.BOLD, "Possível prêmio:@" + currencyFormat.format(aposta.getNumValorPossivelPremio()).trim(), false);
            }
        }
        // The total comes from BetDescriber rather than from adding up the bets printed above.
        double valorTotal = BetDescriber.getValorFiltradoComprovante(comprovante);
        print(BasePrinter.PrintMode.FEED, "-", false);
        print(BasePrinter.PrintMode.MEDIO, "Total:@" + currencyFormat.format(valorTotal), false);
        // The game count line is printed only when tnyTipoImpressaoJogos is 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0)
            print(BasePrinter.PrintMode.MEDIO, comprovante.getLstApostas().size() + " Jogo(s)", false);
    }

    private void printFooter5(Comprovante comprovante){

        // The pule number is encoded as a barcode when tnyTipoBarcode is 0 and as a QR code when
        // it is 1. Any other value prints no code.
        String numAposta = BetDescriber.computealNumeroPule(comprovante);

        if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 0) {
            print(BasePrinter.PrintMode.BARCODE, numAposta, false);
        } else if (comprovante.getConfigLocalidade().getTnyTipoBarcode() == 1) {
            print(BasePrinter.PrintMode.QRCODE, numAposta, false);
        }
        String[] mensagemPringSplit;

        if (comprovante.getConfigLocalidade().getStrMensagemImpressaoPule() != null && comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().length() > 0) {
            print(BasePrinter.PrintMode.FEED, " ", false);
            // The configured message is split on newlines, and each part becomes its own SMALL
            // line.
            mensagemPringSplit = comprovante.getConfigLocalidade().getStrMensagemImpressaoPule().split("\n");
            for (String msg: mensagemPringSplit){
                print(BasePrinter.PrintMode.SMALL, msg, true);
            }
        }

        // Game-type messages and the location message below are both left off second copies
        // (isSegundaVia).
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size()>0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            for (MensagemTipoJogo msg : comprovante.getLstMensagens()) {
                mensagemPringSplit = msg.getVchMensagem().split("\n");
                for (String linha: mensagemPringSplit){
                    print(BasePrinter.PrintMode.SMALL, linha, true);
                }

            }
        }

        // getVchMensagem is read without a null check, so it must be non-null.
        if (comprovante.getConfigLocalidade().getVchMensagem().length()>0 && !comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
        }
        // The code is printed in the footer for display types 0 and 2, and in the header for types
        // 1 and 2, so type 2 prints it in both places.
        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 0 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2){
            print(BasePrinter.PrintMode.MEDIO,  "VER: " + comprovante.getStrCodigoSeguranca(), false);
        }

        // The instant-result block appears only when arrJI is present. The WAIT line is written
        // only on the first copy, not on second copies.
        if(comprovante.getArrJI() != null){

            if (!comprovante.isSegundaVia) {
                print(BasePrinter.PrintMode.WAIT, "", true);
            }

            print(BasePrinter.PrintMode.FEED, " ", false);
            print(BasePrinter.PrintMode.FEED, "*", false);
            print(BasePrinter.PrintMode.BOLD, "Resultado Rapidinha:", true);
            //gerar isntantaneo
            int i = 0;
            while(i <= comprovante.getArrJI().size()-1){
                // Each result line shows its 1-based position, the number and the group
                // left-padded with zeros to two digits, so group "5" prints as "05".
                print(BasePrinter.PrintMode.BOLD, (i+1) + " -  " + comprovante.getArrJI().get(i).getVchNumero() + "  " + StringUtils.leftPad(comprovante.getArrJI().get(i).getVchGrupo(),2,'0'), true);
                i++;
            }

            // The verdict depends only on whether numValorPremio is positive. Zero or a negative
            // value prints the not-awarded message.
            if (comprovante.getNumValorPremio() > 0) {
                print(BasePrinter.PrintMode.FEED, "", false);
                print(BasePrinter.PrintMode.BOLD, "POULE PREMIADA !", true);
            } else {
                print(BasePrinter.PrintMode.FEED, "", false);
                print(BasePrinter.PrintMode.BOLD, "POULE NÃO PREMIADA!", true);
            }

            print(BasePrinter.PrintMode.BOLD, "Prêmio: " + currencyFormat.format(comprovante.getNumValorPremio()), true);

            print(BasePrinter.PrintMode.FEED, "*", false);
        }

        // Three blank feeds at the end give spacing after the last printed line.
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);

    }

    @SneakyThrows
    private void printHeader(Comprovante comprovante){

        String textoPrint, strConcursoHorarioSorteio;
        Date data;

        print(BasePrinter.PrintMode.DOUBLESIZE, comprovante.getConfigLocalidade().getVchNomeBanca(), true);
        print(BasePrinter.PrintMode.FEED, "-", false);

        if (comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 || comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2) {
            print(BasePrinter.PrintMode.MEDIO, "VER: " + comprovante.getStrCodigoSeguranca(), false);
        }
        // dateFormatBr is a shared field whose pattern is switched here to two-digit years and
        // later to a full timestamp. Each header call sets the pattern again before formatting, so
        // the order of these two applyPattern calls matters.
        dateFormatBr.applyPattern("dd/MM/yy");
        int i = 0;
        long nPrimeiraPoule = comprovante.getNumeroPuleInicial();
        for (ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {

            strConcursoHorarioSorteio = extracaoDataAposta.getStrConcursoHorarioSorteio();

            // This check uses the configuration row loaded in the constructor, not the receipt's
            // own configLocalidade.
            if (configLocalidade.getBitExibeNumeroConcursoTerminal()==1) {
                strConcursoHorarioSorteio += " ["+extracaoDataAposta.getIntNumeroConcurso()+"]";
            }

            // The pule number is zero-padded to six digits per drawing, so a start of 1234 gives
            // 001234 for the first drawing and 001235 for the second.
            textoPrint = StringUtils.leftPad(String.valueOf(i + nPrimeiraPoule), 6, '0');
            print(BasePrinter.PrintMode.SMALL, String.format("%s: %s-%s", "POULE", textoPrint, strConcursoHorarioSorteio), false);
            i++;
        }
        print(BasePrinter.PrintMode.FEED, "-", false);

        // The game name comes from the first bet, so the bet list must not be empty.
        TipoJogo tipoJogo = comprovante.getLstApostas().get(0).getTipoJogo();
        print(BasePrinter.PrintMode.MEDIO, String.format("%s", tipoJogo.getVchNome()), false);
        // only the first drawing's date is printed
        for (ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {
            data = dateFormatIso.parse(extracaoDataAposta.getSdtData());
            print(BasePrinter.PrintMode.MEDIO, String.format("%s", dateFormatBr.format(data)), false);
            break;
        }

        print(BasePrinter.PrintMode.FEED, "-", false);
        print(BasePrinter.PrintMode.MEDIO, String.format("POS: %s", DeviceInfo.getSerialFromConfig()), false);
        dateFormatBr.applyPattern("dd/MM/yyyy HH:mm:ss");
        // The DT line shows the time of printing, not the bet time stored in strDataHora.
        print(BasePrinter.PrintMode.MEDIO, String.format("DT: %s", dateFormatBr.format(new Date())), false);
        print(BasePrinter.PrintMode.MEDIO, String.format("OP: %s", mitsConfig.getVchNomeOperador()), false);

        print(BasePrinter.PrintMode.FEED, "-", false);
    }

}
