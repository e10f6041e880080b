/*
 * Builds a printed bet receipt as lines in the shared `ReceiptPrinter._bufferImpressao` buffer,
 * then sends those lines to the printer. `imprimirComprovante(GroupingMode)` first calls
 * `gerarComprovante`, and only then parses the buffer. In grouped mode, one receipt covers every
 * selected draw through the header, body and footer hooks. In individual mode, a temporary
 * `Comprovante` is built per draw, and the private header, bet and footer printers run directly on
 * it. Header and footer layouts switch on `isRestrictedBrand()`. The static `_isPrintingBody` flag
 * is set only while the bet list is printed.
 */
package obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante;

import app.betting3.ListFunctions;
import app.betting3.BetDescriber;
import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.printer.PrinterManager;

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

import com.greendao.model.ExtracaoDao;
import com.greendao.model.ImagemDao;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReciboPuleRenderer extends ReceiptPrinter {

    /**
     * Used only in `imprimirComprovante` to look up images by id.
     */
    private ObneniaDaoSession session;
    /**
     * First row of the MitsConfig table, giving the point code and the operator name. The
     * constructor throws IndexOutOfBoundsException if the table is empty.
     */
    MitsConfig mitsConfig;
    /**
     * First stored locality config, read for the concurso-number and asterisk flags. Other
     * locality settings come from `comprovante.getConfigLocalidade()` instead.
     */
    ConfiguracaoLocalidade configLocalidade;
    /**
     * Mutable: the header methods swap its pattern between date-only and date-time with
     * `applyPattern`, so each use sets the pattern it needs first.
     */
    SimpleDateFormat dateFormat;
    /**
     * Parses draw dates, which are stored as yyyy-MM-dd text.
     */
    SimpleDateFormat isoDateFormat;
    /**
     * Parses the receipt's issue timestamp string.
     */
    SimpleDateFormat dateTimeFormat;

    public ReciboPuleRenderer(Comprovante comprovante) {
        super(comprovante);
        session = SportingApplication.getInstance().getDatabase();
        mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        configLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Layout for restricted brands: messages, game-type images, complaints on the first copy only,
     * then the footer with all three flags false and the authorizer QR code.
     */
    private void printMainLayout(Comprovante comprovante) {
        printMensagensExts(comprovante);
        printMensagensTipoJogo(comprovante);
        printMensagemLocalidade(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());
        if (!comprovante.isSegundaVia) {
            printReclamações(comprovante);
        }
        printFooter(comprovante, false, false, false);
        QrCodeAutorizador(comprovante);
    }

    /**
     * Layout for other brands. A first copy adds the "Vale o impresso" notice below the separator,
     * while a second copy gets only the separator.
     */
    private void printSimpleLayout(Comprovante comprovante) {
        if (!comprovante.isSegundaVia) {
            print(BasePrinter.PrintMode.FEED, "-", false);
            print(BasePrinter.PrintMode.SMALL, "Vale o impresso.Confira seu jogo", true);
        } else {
            print(BasePrinter.PrintMode.FEED, "-", false);
        }
        printMensagensExts(comprovante);
        printMensagensTipoJogo(comprovante);
        printMensagemLocalidade(comprovante);
        imprimirImagensTipoJogo(comprovante.getLstApostas());
        if (!comprovante.isSegundaVia) {
            printReclamações(comprovante);
        }
        printFooter(comprovante);
        QrCodeAutorizador(comprovante);
    }

    /**
     * Prints the bet section: for each bet, the game name with its number count, the numbers,
     * prize lines and an optional possible prize, then the total. Restricted brands use PLAIN text
     * and the "SUAS APOSTAS" title; the others use MEDIO.
     */
    private void printApostas(Comprovante comprovante) {

        print(BasePrinter.PrintMode.FEED, "-", false);
        BasePrinter.PrintMode tamanho = BasePrinter.PrintMode.MEDIO;
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            print(BasePrinter.PrintMode.BOLD, "SUAS APOSTAS", true);
            tamanho = BasePrinter.PrintMode.PLAIN;
        } else {
            print(BasePrinter.PrintMode.BOLD, "APOSTAS", true);
        }
        print(BasePrinter.PrintMode.FEED, "-", false);
        for (Aposta aposta : comprovante.getLstApostas()) {
            // Reference comparison with the first list element: only the first bet omits the
            // leading newline, so later bets start on a fresh line.
            if (aposta == comprovante.getLstApostas().get(0)) {
                print(tamanho,
                        aposta.getTipoJogo().getVchNome().toUpperCase() + "["
                                + aposta.getLstNumeros().size() + "]", false);
            } else {
                print(tamanho, "\n"
                        + aposta.getTipoJogo().getVchNome().toUpperCase() + "["
                        + aposta.getLstNumeros().size() + "]", false);
            }
            String strNumeros = "";
            // An asterisk marks a surpresinha bet unless the locality flag for hiding it is
            // nonzero.
            strNumeros += aposta.getVchNumeroExibicao() + (aposta.getBitSurpresinha() && this.configLocalidade.getBitOcultarAsteriscoSurpresinha() == 0 ? "*" : "");
            String substrNumeros = "";
            // Numbers shorter than the medium column count are printed as they are. Longer ones
            // are reformatted by `formataStringImpressaoSPLL` using the game's separator, then
            // trimmed.
            if (strNumeros.length() < this.qtdColunasMedioImpressora) {
                if (strNumeros.length() + substrNumeros.length() - (substrNumeros.split("\n").length - 1) > this.qtdColunasMedioImpressora && (strNumeros.length() + substrNumeros.length()) / this.qtdColunasMedioImpressora > substrNumeros.split("\n").length - 1) {
                    substrNumeros += StringUtils.rightPad(substrNumeros, (int) (Math.ceil((double) substrNumeros.length() / this.qtdColunasMedioImpressora)) * this.qtdColunasMedioImpressora, ' ') + "\n";
                }

                substrNumeros = substrNumeros + strNumeros;
            } else {
                substrNumeros = substrNumeros + formataStringImpressaoSPLL(strNumeros, aposta.getTipoJogo().getChrSeparador()).trim();
            }
            // Pads with dots up to the next multiple of the column count. With 32 columns, 20
            // chars become 32 (12 dots), 40 become 64, and exactly 32 stay unchanged.
            substrNumeros = StringUtils.rightPad(substrNumeros, (int) (Math.ceil((double) substrNumeros.length() / this.qtdColunasMedioImpressora)) * this.qtdColunasMedioImpressora, '.');
            print(tamanho, substrNumeros, false);

            for (PremioValor premio : aposta.getLstPremioValor()) {
                // A zero prize is printed only for gift game types (`bitBrinde == 1`); otherwise
                // only positive values appear.
                if (premio.getValor() > 0 || aposta.getTipoJogo().getBitBrinde() == 1) {
                    print(tamanho, String.format("%s@%s", aposta.getTipoJogo().getVchNome(),
                            formataDecimal(premio.getValor(), true)), false);
                }
            }
            // The possible-prize line is suppressed when the receipt's locality config sets the
            // hide flag.
            if (comprovante.getConfigLocalidade().getBitOcultarPossivelGanhoPule() == 0) {
                print(BasePrinter.PrintMode.BOLD, "Poss\u00edvel pr\u00eamio:@"
                        + formataDecimal(aposta.getNumValorPossivelPremio(), true).trim(), false);
            }
        }
        // The total comes from `BetDescriber`'s filtered value, not from summing the prizes
        // printed above.
        double vlrTotal = BetDescriber.getValorFiltradoComprovante(comprovante);
        print(BasePrinter.PrintMode.FEED, "-", false);
        print(BasePrinter.PrintMode.BOLD, "Total:@" + formataDecimal(vlrTotal, true), false);
        // The bet count appears only when the locality's print type is 0.
        if (comprovante.getConfigLocalidade().getTnyTipoImpressaoJogos() == 0) {
            print(BasePrinter.PrintMode.BOLD, comprovante.getLstApostas().size() + " Jogo(s)", false);
        }
    }

    /**
     * Picks the footer layout by brand, then feeds four blank lines after it.
     */
    private void printBodyAndFooter(Comprovante comprovante) {
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            printMainLayout(comprovante);
        } else {
            printSimpleLayout(comprovante);
        }
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
        print(BasePrinter.PrintMode.FEED, " ", false);
    }

    /**
     * The logo always comes first; the header variant depends on the brand.
     */
    private void printHeader(Comprovante comprovante) {
        printLogoBanca(comprovante);
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            printHeaderPonto(comprovante);
        } else {
            printHeaderCliente(comprovante);
        }
    }

    /**
     * Restricted-brand header: point, operator, serial and payment method, then one ticket block
     * per selected draw.
     */
    private void printHeaderPonto(Comprovante comprovante) {
        try {
            print(BasePrinter.PrintMode.FEED, " ", false);

            dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            String pontoVenda = mitsConfig.getVchSigla();
            // A point set on the receipt takes precedence over the config's code.
            if (comprovante.getStrPonto() != null) {
                pontoVenda = comprovante.getStrPonto();
            }
            print(BasePrinter.PrintMode.SMALL,
                    String.format("Ponto: %s@Operador: %s", pontoVenda, mitsConfig.getVchNomeOperador()), false);
            print(BasePrinter.PrintMode.SMALL,
                    String.format("Serial: %s", DeviceInfo.getSerialFromConfig()), false);
            printMeioPagamento(comprovante, false);
            print(BasePrinter.PrintMode.FEED, "-", true);


            dateFormat.applyPattern("dd/MM/yyyy");
            // Tickets are numbered consecutively, one per draw. An initial 42 with two draws
            // prints 000042 and 000043; `leftPad` never cuts numbers longer than six digits.
            long numeroPuleSequencial = comprovante.getNumeroPuleInicial();
            for (ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {
                print(BasePrinter.PrintMode.SMALL,
                        "Bilhete: " + StringUtils.leftPad(String.valueOf(numeroPuleSequencial), 6, '0'), false);
                if (this.configLocalidade.getBitExibeNumeroConcursoTerminal() == 1) {
                    print(BasePrinter.PrintMode.SMALL, String.format("N. Concurso: %s ", StringUtils.leftPad(String.valueOf(extracaoDataAposta.getIntNumeroConcurso()), 6, '0')), false);
                }
                String sdtData = extracaoDataAposta.getSdtData();
                // Reformats yyyy-MM-dd into dd/MM/yyyy. A ParseException reaches the outer catch
                // and is rethrown unchecked.
                print(BasePrinter.PrintMode.SMALL, "Data Sorteio: " + dateFormat.format(isoDateFormat.parse(sdtData)), false);
                numeroPuleSequencial = numeroPuleSequencial + 1;
                // If no extraction row matches, `unique()` yields null and the `getChrHorario`
                // call throws. Any failure prints a blank line instead of the time, and the
                // receipt continues.
                try {
                    print(BasePrinter.PrintMode.SMALL, "Hora Sorteio: " + SportingApplication.getInstance().getDatabase().getExtracaoDao().queryBuilder().where(ExtracaoDao.Properties.tnyExtracao.eq(extracaoDataAposta.getTnyExtracao())).unique().getChrHorario(), false);
                } catch (Exception e) {
                    print(BasePrinter.PrintMode.FEED, " ", false);
                }

            }
        } catch (Throwable thrown) {
            // Catches everything so checked parse errors can leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    //CLIENTES
    private void printHeaderCliente(Comprovante comprovante) {
        // Client-copy header: label, optional authorization code, one block per draw, then point
        // with issue time, terminal serial and operator.
        try {
            dateFormat.applyPattern("dd/MM/yyyy");

            print(BasePrinter.PrintMode.SMALL, "Via do Cliente", true);
            // The authorization code is shown only for display types 1 and 2.
            if(comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 1 ||
                    comprovante.getConfigLocalidade().getTnyTipoExibicaoCodAut() == 2)
                print(BasePrinter.PrintMode.SMALL, "Aut: " + comprovante.getStrCodigoSeguranca(), false);
            // Same numbering as the point header: the initial ticket number plus the draw's
            // position.
            long numeroPuleSequencial = comprovante.getNumeroPuleInicial();
            for (ExtracaoDataAposta extracaoDataAposta : comprovante.getLstExtracaoDataSelecionada()) {
                print(BasePrinter.PrintMode.SMALL,
                        "Bilhete: " + StringUtils.leftPad(String.valueOf(numeroPuleSequencial), 6, '0'), false);
                if(this.configLocalidade.getBitExibeNumeroConcursoTerminal() == 1){
                    print(BasePrinter.PrintMode.SMALL, String.format("N. Concurso: %s ", StringUtils.leftPad(String.valueOf(extracaoDataAposta.getIntNumeroConcurso()), 6, '0')), false);
                }
                String sdtData = extracaoDataAposta.getSdtData();
                print(BasePrinter.PrintMode.SMALL, "Sorteio: " + dateFormat.format(isoDateFormat.parse(sdtData)), false);
                // Unlike the point header, each draw block ends with a blank line.
                print(BasePrinter.PrintMode.FEED, " ", false);
                numeroPuleSequencial = numeroPuleSequencial + 1;
            }

            dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            // `strDataHora` must match yyyy-MM-dd HH:mm:ss; it is reprinted in the date-time
            // pattern set just above.
            Date datahora = dateTimeFormat.parse(comprovante.getStrDataHora());
            String pontoVenda = mitsConfig.getVchSigla();
            if (comprovante.getStrPonto() != null) {
                pontoVenda = comprovante.getStrPonto();
            }
            print(BasePrinter.PrintMode.SMALL, String.format("Ponto: %s@Data: %s", pontoVenda, dateFormat.format(datahora)), false);
            print(BasePrinter.PrintMode.SMALL, String.format("Terminal: %s", DeviceInfo.getSerialFromConfig()), false);
            print(BasePrinter.PrintMode.SMALL, String.format("Operador: %s", mitsConfig.getVchNomeOperador()), false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void printMensagensExts(Comprovante comprovante) {
        // Printed on both first and second copies. Each message is preceded by a blank line and
        // split on newlines into separate lines.
        for (MensagemMobile mensagem : comprovante.getMensagensExts()) {
            print(BasePrinter.PrintMode.FEED, " ", false);
            String[] mensagens = mensagem.getVchMensagem().split("\n");
            for (String item : mensagens) {
                print(BasePrinter.PrintMode.SMALL, item, true);
            }
        }
    }

    private void printMensagemLocalidade(Comprovante comprovante) {
        // Printed only when the text is non-empty and the receipt is a first copy.
        if (comprovante.getConfigLocalidade().getVchMensagem().length() > 0) {
            if (!comprovante.isSegundaVia) {
                print(BasePrinter.PrintMode.SMALL, comprovante.getConfigLocalidade().getVchMensagem(), true);
            }
        }
    }

    private void printMensagensTipoJogo(Comprovante comprovante) {
        // A null or empty list prints nothing, not even the leading blank line.
        if (comprovante.getLstMensagens() != null && comprovante.getLstMensagens().size() > 0) {
            if (!comprovante.isSegundaVia) {
                print(BasePrinter.PrintMode.FEED, " ", false);
                for (MensagemTipoJogo mensagem : comprovante.getLstMensagens()) {
                    for (String item : mensagem.getVchMensagem().split("\n")) {
                        print(BasePrinter.PrintMode.SMALL, item, true);
                    }
                }
            }
        }
    }

    @Override
    public void gerarComprovante() {
        // Grouped mode is the default.
        gerarComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void imprimirComprovante(boolean preview) {
        // Both preview overloads delegate without using the flag.
        imprimirComprovante();
    }

    @Override
    public void gerarComprovante(boolean preview) {
        gerarComprovante();
    }

    @Override
    public Comprovante getViewModel() {
        // Casts the base class's view model, so it must have been built from a `Comprovante`.
        return (Comprovante) this._viewModel;
    }

    @Override
    public void imprimirComprovante() {
        imprimirComprovante(GroupingMode.eAgrupado);
    }

    @Override
    public void gerarComprovante(GroupingMode bolComprovanteAgrupado) {
        // The result link is built in both modes, from the whole QR array, the initial ticket
        // number and the receipt's own grouped flag.
        gerarLinkResultado(this.getArrQrCode(), this.getViewModel().getNumeroPuleInicial(), this.getViewModel().isComprovanteAgrupado());
        if (bolComprovanteAgrupado == GroupingMode.eAgrupado) {
            gerarHeader();
            // Static flag marking the bet section while it is generated.
            ReceiptPrinter._isPrintingBody = true;
            gerarBody();
            ReceiptPrinter._isPrintingBody = false;
            gerarFooter();
            // Stores the body under the initial ticket number and the first draw's extraction, so
            // at least one draw must be selected.
            salvaCorpoItem(String.valueOf(this.getViewModel().getNumeroPuleInicial()), String.valueOf(this.getViewModel().getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
        } else if (bolComprovanteAgrupado == GroupingMode.eIndividual) {
            for (int i = 0; i < this.getViewModel().getLstExtracaoDataSelecionada().size(); i++) {
                ExtracaoDataAposta itemExtracao = this.getViewModel().getLstExtracaoDataSelecionada().get(i);
                ArrayList<ExtracaoDataAposta> lsExtracaoTmp = new ArrayList<ExtracaoDataAposta>() {
                    {
                        add(itemExtracao);
                    }
                };

                Comprovante tmpComp = new Comprovante();
                tmpComp.setLstApostas(this.getViewModel().getLstApostas());
                // A one-element view of the draw list, so the header prints only this draw.
                tmpComp.setLstExtracaoDataSelecionada(this.getViewModel().getLstExtracaoDataSelecionada().subList(i, i + 1));
                tmpComp.setStrDataJogo(this.getViewModel().getStrDataJogo());
                // Matches the header numbering: with initial 100, the third draw (i = 2) becomes
                // ticket 102.
                tmpComp.setNumeroPuleInicial(this.getViewModel().getNumeroPuleInicial() + i);
                tmpComp.setConfig(this.getViewModel().getConfig());
                tmpComp.setConfigLocalidade(this.getViewModel().getConfigLocalidade());
                tmpComp.setStrDataHora(this.getViewModel().getStrDataHora());
                tmpComp.setStrPonto(this.getViewModel().getStrPonto());
                // Keeps only the messages whose extraction equals this draw's.
                tmpComp.setMensagensExts(ListFunctions.filter(this.getViewModel().getMensagensExts(), mensagem -> matchesExtracao(itemExtracao, mensagem)));
                tmpComp.setLstMensagens(this.getViewModel().getLstMensagens());
                tmpComp.isSegundaVia = this.getViewModel().isSegundaVia;

                // Entry i of the security-code array is used when present, and an empty string
                // when the array is shorter. Without an array, every receipt reuses the view
                // model's code.
                if (this.getArrCodigoSeguranca() != null && this.getArrCodigoSeguranca().length > 0) {
                    if (this.getArrCodigoSeguranca().length > i) {
                        tmpComp.setStrCodigoSeguranca(this.getArrCodigoSeguranca()[i]);
                    } else {
                        tmpComp.setStrCodigoSeguranca("");
                    }
                } else {
                    tmpComp.setStrCodigoSeguranca(this.getViewModel().getStrCodigoSeguranca());
                }
                if (this.getArrQrCode() != null && (this.getArrQrCode().length == 1 || this.getArrQrCode().length > i)) {
                    // A single QR code is shared by every receipt; otherwise entry i belongs to
                    // receipt i, and a receipt past the array's end is left without one.
                    tmpComp.setStrQrCode(this.getArrQrCode().length == 1 ? this.getArrQrCode()[0] : this.getArrQrCode()[i]);
                }
                // Calls the private printers directly because the hook methods always render the
                // full view model, not `tmpComp`.
                printHeader(tmpComp);
                ReceiptPrinter._isPrintingBody = true;
                printApostas(tmpComp);
                ReceiptPrinter._isPrintingBody = false;
                printBodyAndFooter(tmpComp);
                // Each receipt is saved under its own ticket number and draw.
                salvaCorpoItem(String.valueOf(tmpComp.getNumeroPuleInicial()), String.valueOf(tmpComp.getLstExtracaoDataSelecionada().get(0).getTnyExtracao()));
            }
        }
    }

    @Override
    public void imprimirComprovante(GroupingMode bolComprovanteAgrupado) {
        // Fills the static buffer, which the next line parses into typed lines.
        gerarComprovante(bolComprovanteAgrupado);
        List<LinhaImpressao> linhas = BasePrinter.parsePrintLines(ReceiptPrinter._bufferImpressao.toString());
        PrinterManager mPrinterManager = new PrinterManager();
        mPrinterManager.connect2();
        for (LinhaImpressao li : linhas) {
            // The text of an image line is an image id. An id with no stored image is skipped, and
            // the raster width passed is `tnyLargura` divided by 8 (384 gives 48).
            if (li.getTipoImpresao() == BasePrinter.PrintMode.IMAGE) {
                Imagem img = session.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(li.getLinha())).unique();
                if (img != null)
                    mPrinterManager.printRaster(img.getArrImagem(), (int) img.getTnyLargura() / 8, (int) img.getTnyAltura(), ReceiptPrinter.qtdMargemQrCode);
            } else {
                mPrinterManager.printWithMode(li.getLinha(), li.getTipoImpresao());
            }
        }
        // Called once after every line has been sent.
        mPrinterManager.printImage();
    }

    private static boolean matchesExtracao(ExtracaoDataAposta extracao, MensagemMobile mensagem) {
        // Unboxes the message's extraction, so a message with a null extraction throws
        // NullPointerException.
        return mensagem.getTnyExtracao().intValue() == extracao.getTnyExtracao();
    }

    @Override
    public void gerarBody() {
        // Grouped-mode body: bets for the whole receipt.
        printApostas(getViewModel());
    }

    @Override
    public void gerarFooter() {
        // Grouped-mode footer, from the whole view model.
        printBodyAndFooter(getViewModel());
    }

    @Override
    public void gerarHeader() {
        // Grouped-mode header, listing every selected draw.
        printHeader(getViewModel());
    }

    // Rethrows checked exceptions (such as ParseException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write `throw sneakyThrow(...)`.
        throw (T) thrown;
    }
}
