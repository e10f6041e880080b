/*
 * Drives a raffle betting screen: it collects typed or randomly generated numbers into the current
 * Aposta, attaches fixed prizes and totals, then builds a JogoBody and sends it, with or without
 * an external payment step. submeterAposta builds the body and passes validarEEnviar to startJogo.
 * validarEEnviar either launches payment, whose result returns through handleActivityResult, or
 * goes straight to enviarAposta, which defers transmitirJogo through markPendingSend.
 * transmitirJogo fills the shared comprovante and jogoBody fields and posts the request to
 * RespostaJogoCallback, which later reads those same fields to print, resend or restart payment.
 * Transaction status is recorded through the TransactionFlow base at each stage.
 */
package betting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.betting3.BetNumberValidator;
import app.betting3.BetNumbers;
import app.betting3.ErrorLogger;
import app.betting3.FixedPrizeDialog;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;

import app.betting4.BetOption;
import app.betting4.BetRequest;

import app.bets.DeviceInfo;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import payment.PaymentLauncher;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Callback;

public class ApostaRifaPresenter extends TransactionFlow implements BetScreen {

    /**
     * Raffle as normalized by the repository in the constructor; resetBets, gerarNumeros and
     * atualizarNumeros take their TipoJogo from it.
     */
    ApostaRifa rifa;
    /**
     * Bet being edited. It stays null until resetBets runs, and the number-entry and prize methods
     * read it without a null check, so resetBets must be called first.
     */
    Aposta aposta;
    /**
     * Set through setView; almost every method and the response callback call it directly.
     */
    BetCallbacks view;
    BetRepository sessao;
    /**
     * Built by submeterAposta and replaced by reenviarJogo once a resend is dispatched. The
     * payment listener, transmitirJogo, mostrarComprovante and the callback all read it, so it
     * must be built before any of them run.
     */
    JogoBody jogoBody;
    /**
     * Stored only on the payment path of validarEEnviar; the payment listener,
     * handleActivityResult and the pre-validation branch of the callback all read it.
     */
    ApostaEnvioModel apostaEnvio;
    /**
     * Payment data from the most recent successful payment activity result.
     */
    private PagamentoTransacao pagamento = null;
    private Callback<JogoResponse> callbackJogo;
    /**
     * Reported by hasPendingBets and changed only through setEnviando.
     */
    private Boolean enviando;
    /**
     * Receipt model that transmitirJogo creates and RespostaJogoCallback completes after a
     * successful reply.
     */
    Comprovante comprovante;

    public ApostaRifaPresenter(ApostaRifa rifa) {
        // One callback instance is reused for every transmission and resend, so each server reply
        // acts on this presenter's current fields.
        this.callbackJogo = new RespostaJogoCallback(this);
        this.enviando = false;
        this.sessao = new BetRepositoryImpl();
        this.rifa = sessao.normalizeRifa(rifa);
    }

    /**
     * Only the first Aposta in the list is read. It expands into one service entry per prize and
     * number pair. Example: 2 prizes and 3 numbers give 6 entries, and the intAgrupamento values 0
     * and 1 group them by prize index.
     */
    private JogoBody buildJogoBody(final ApostaEnvioModel apostaEnvio) {
        final ConfiguracaoLocalidade configuracaoInterface = this.sessao.getLocalityConfig();
        final MitsConfig mobileConfigModel = this.sessao.getMitsConfig();
        final String chrSerial = DeviceInfo.getSerialFromConfig();
        final List<ApostaServiceModel> apostasMobile = new ArrayList<>();
        final Aposta oApostaInicial = apostaEnvio.getLstAposta().get(0);
        final Extracao extracao = oApostaInicial.getApostaRifa().getExtracao();

        // If the raffle date does not parse as dd/MM/yyyy, the exception is swallowed and the
        // current time is kept, so the game date becomes today.
        Date dtDataRifa = new Date();
        try {
            dtDataRifa = DateUtils.parseDate(oApostaInicial.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException e) {}


        final String sdtDataHoraTerminal = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        final String sdtDataJogo = DateFormatUtils.format(dtDataRifa, "yyyy-MM-dd");

        // The index starts at -1 so that the first prize becomes group 0 after the increment.
        int indiceAposta = -1;
        // Percorre os premios
        for (final PremioValor oPremioValor : oApostaInicial.getLstPremioValor()) {
            indiceAposta++;
            // Percorrer os numeros
            for (final String numero : oApostaInicial.getLstNumeros()) {
                // A non-fixed prize value is split across the numbers, while a fixed value applies
                // to each number. Example: a value of 30 with 3 numbers gives 10 per entry when
                // not fixed and 30 per entry when fixed.
                double valorPorAposta = oPremioValor.getValor();
                if (!oPremioValor.getValorFixo()) {
                    valorPorAposta = oPremioValor.getValor() / oApostaInicial.getLstNumeros().size();
                }
                final ApostaServiceModel aposta = new ApostaServiceModel();
                aposta.setSdtDataJogo(sdtDataJogo);
                aposta.setSntTipoJogo(oApostaInicial.getTipoJogo().getSntTipoJogo());
                aposta.setChrSerial(chrSerial);
                aposta.setIntNumeroPule(apostaEnvio.getIntNumeroPule());
                aposta.setNumValor(valorPorAposta);
                aposta.setNumValorTotal(valorPorAposta);
                aposta.setVchNumero(numero);
                aposta.setVchPremio(oPremioValor.getPremio());
                aposta.setBitSurpresinha(oApostaInicial.getBitSurpresinha());
                aposta.setIntIndiceInput(0);
                aposta.setIntAgrupamento(indiceAposta);
                aposta.setBitT((int) oApostaInicial.getBitT());
                // Repetition is flagged as 1 when the bet was not typed by hand.
                aposta.setBitRepeticao(!oApostaInicial.getBitApostaDigitada() ? 1 : 0);
                aposta.setBitPadraoInvalido(false);
                aposta.setNumValorComissao(0.0);
                aposta.setSntQtdMultiploValorFixo(oPremioValor.getSntQtdMultiploValorFixo());
                apostasMobile.add(aposta);
            }
        }
        final List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracao);
        final List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
        final ExtracaoDataAposta oExtracaoData = new ExtracaoDataAposta();
        oExtracaoData.setTnyExtracao(extracao.getTnyExtracao());
        oExtracaoData.setSdtData(sdtDataJogo);
        lstExtracaoData.add(oExtracaoData);

        // Compares the raffle date with today's midnight using a strict after. A raffle dated
        // today parses to exactly midnight and gives false; one dated tomorrow gives true.
        final boolean bitPreData = dtDataRifa.after(this.getDataReferencia(true));
        final boolean bitInstantaneo = oApostaInicial.getTipoJogo().getBitInstantaneo() == 1L;
        // When the locality charges pre-dated bets on the sale day, the sale date is the game
        // date; otherwise it is the terminal timestamp.
        final String sdtDataVenda = configuracaoInterface.getBitCobraPreDatadoDiaVenda() == 1L ? sdtDataJogo : sdtDataHoraTerminal;
        final boolean bitMultAcertos = ImpressoraHelper.temDefesaOnline(apostaEnvio.getLstAposta(), lstExtracao);
        // The entry count is the number of expanded service entries, not the number of bets, and
        // the origin pule comes from the first bet.
        final JogoBody clienteJogoModel = new JogoBody(mobileConfigModel.getLocalidade_ID(), chrSerial, mobileConfigModel.getStrToken().toString(), mobileConfigModel.getLocalidade_ID(),
                sdtDataHoraTerminal, sdtDataJogo, sdtDataHoraTerminal, apostaEnvio.getIntNumeroPule(),
                apostasMobile.size(), apostaEnvio.getNumValorTotal(), mobileConfigModel.getChrCodigoPonto().toString(),
                mobileConfigModel.getChrCodigoOperador().toString(),
                bitPreData, bitInstantaneo, sdtDataVenda, bitMultAcertos,
                apostaEnvio.getStrCodigoSeguranca(), apostasMobile, lstExtracaoData, 1, false,
                (int) oApostaInicial.getApostaRifa().getRifa().getRifa_ID(), false, apostaEnvio.getLstAposta().get(0).getVchPuleOrigem());

        clienteJogoModel.setIntPercentualBonus(configuracaoInterface.getIntPercBonus());
        // Pre-validation starts off; the payment listener may later attach a pre-validation GUID
        // to this body.
        clienteJogoModel.setBitPreValidacao(false);
        return clienteJogoModel;
    }

    /**
     * Opens the external payment chooser for the given value and pule, with the current jogoBody
     * attached and the configured payment methods filtered. Status becomes PENDENTE_PAGAMENTO
     * right after launch. Both jogoBody and apostaEnvio must already be set, because the listener
     * dereferences them.
     */
    final void iniciarPagamento(double valor, long numero) {
        final PaymentLauncher launcher = new PaymentLauncher();
        final List<BetOption> options = ConfigSync.filterPaymentMethods(this.sessao.getPaymentMethods(), true);
        final BetRequest request = new BetRequest(view.getContext(), options, valor, numero);
        final BetRequest.ResultListener listener = new BetRequest.ResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A non-empty "buffer" extra is converted into the DadosPagamento parcelable that
                // handleActivityResult reads.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }
                // The request code is forced to 0 so handleActivityResult treats the result as a
                // payment result, whatever code the launcher used.
                handleActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // The GUID is cleared on every result code, so only a -4 carrying a non-blank GUID
                // leaves one set.
                jogoBody.setVchGuidPreValidacao("");
                // -2 ends the flow and only hides the loader.
                if (resultCode == -2) {
                    view.showLoader(false);
                    return;
                }
                if (resultCode == -4 && StringUtils.isNotBlank(data.getStringExtra("guidPreValidacao"))) {
                    jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                }
                // Every other code, including -4, restarts payment with a new launcher for the
                // view's current total.
                iniciarPagamento(view.getTotalValue(), apostaEnvio.getIntNumeroPule());
            }
        };
        request.setGame(jogoBody);
        request.setSelection(listener);
        launcher.configure(request);
        launcher.launchPayment();
        this.setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Without a gateway client the loader is hidden and nothing is sent. Otherwise the actual
     * transmission is handed to markPendingSend as a deferred action.
     */
    private void enviarAposta(final ApostaEnvioModel apostaEnvio, final PagamentoTransacao oPagamentoTransacao) {
        this.view.showLoader(true);
        if (SportingApplication.getGatewayClient() == null) {
            this.view.showLoader(false);
        } else {
            this.markPendingSend(() -> ApostaRifaPresenter.this.transmitirJogo(apostaEnvio, oPagamentoTransacao));
        }
    }

    /**
     * With true, returns today at 00:00:00.000 in the default time zone; with false, returns the
     * current moment.
     */
    private Date getDataReferencia(final boolean bitHoraZerada) {
        final Calendar cal = Calendar.getInstance();
        if (bitHoraZerada) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime();
    }

    /**
     * Assembles the receipt from the first bet's raffle extraction and date, then posts the
     * jogoBody already built by submeterAposta. jogoBody must therefore be non-null here.
     */
    private void transmitirJogo(final ApostaEnvioModel apostaEnvio, final PagamentoTransacao pagamento) {
        ConfiguracaoLocalidade configuracaoInterface = this.sessao.getLocalityConfig();
        MitsConfig mobileConfigModel = this.sessao.getMitsConfig();

        final Aposta oApostaInicial = apostaEnvio.getLstAposta().get(0);
        final Extracao extracao = oApostaInicial.getApostaRifa().getExtracao();

        // The same parse fallback as in buildJogoBody applies, so an unparseable date becomes
        // today.
        Date dtDataRifa = new Date();
        try {
            dtDataRifa = DateUtils.parseDate(oApostaInicial.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException e) {}
        final String sdtDataJogo = DateFormatUtils.format(dtDataRifa, "yyyy-MM-dd");

        final List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
        final ExtracaoDataAposta oExtracaoData = new ExtracaoDataAposta();
        oExtracaoData.setTnyExtracao(extracao.getTnyExtracao());
        oExtracaoData.setSdtData(sdtDataJogo);
        lstExtracaoData.add(oExtracaoData);
        final List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracao);
        this.comprovante = new Comprovante();
        this.comprovante.setLstApostas(apostaEnvio.getLstAposta());
        this.comprovante.setLstExtracaoDataSelecionada(lstExtracaoData);
        this.comprovante.setLstExtracao(lstExtracao);
        this.comprovante.setStrDataJogo(sdtDataJogo);
        this.comprovante.setNumeroPuleInicial(apostaEnvio.getIntNumeroPule());
        this.comprovante.setStrCodigoSeguranca(apostaEnvio.getStrCodigoSeguranca());
        this.comprovante.setConfig(mobileConfigModel);
        this.comprovante.setConfigLocalidade(configuracaoInterface);
        this.comprovante.setContext((Context) this.view);
        this.comprovante.setIntPercentualBonus(configuracaoInterface.getIntPercBonus());

        // Collects distinct message IDs from bets whose game type has a positive Mensagem_ID; the
        // repository is queried only when at least one is found.
        final List<Long> mensagens = ListFunctions.filterMapDistinct(apostaEnvio.getLstAposta(), aposta -> ApostaRifaPresenter.temMensagem(aposta), aposta -> ApostaRifaPresenter.getMensagemId(aposta));
        if (mensagens.size() > 0) {
            this.comprovante.setLstMensagens(this.sessao.getMessagesByGameTypes(mensagens));
        }

        final JogoBody jogoBody = this.jogoBody;

        // Only the first payment entry supplies the payment method and group. The terminal
        // timestamp is reset to the moment of sending.
        if (pagamento != null) {
            jogoBody.setPagamentoTransacao(pagamento);
            if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                jogoBody.setTnyMeioPagamentoTransacao(pagamento.pagamentos.get(0).tnyFormaPagamento.intValue());
                jogoBody.setTnyGrupoMeioPagamento(pagamento.pagamentos.get(0).idGrupo.intValue());
            }
            jogoBody.setVchGuidPreValidacao(pagamento.guidPreValidacao);
            jogoBody.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                this.comprovante.setIdGroupPagamento(pagamento.pagamentos.get(0).idGrupo);
            }
        }
        // Receipt text is embedded only for WhatsApp delivery or when the locality allows remote
        // printing. Any rendering exception is ignored and the game is sent without that text.
        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp
                || this.comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1L)
            try {
                jogoBody.setStrComprovante(new RifaReceiptPrinter(this.comprovante).getBufferImpressao());
            } catch (Exception ignored) {
            }

        // An exception thrown while dispatching hides the loader here; replies and asynchronous
        // failures go to callbackJogo.
        JogoRequest request = new JogoRequest(jogoBody);
        try {
            request.transJogo(this.callbackJogo);
        } catch (Exception e) {
            e.printStackTrace();
            this.view.showLoader(false);
        }
    }

    private void validarEEnviar(final ApostaEnvioModel apostaEnvio) {
        // apostaEnvio is stored only when a payment method must be chosen; both other branches
        // send with a null payment.
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                this.apostaEnvio = apostaEnvio;
                this.iniciarPagamento(view.getTotalValue(), this.apostaEnvio.getIntNumeroPule());
            } else {
                this.enviarSemPagamento(apostaEnvio);
            }
        } else {
            this.enviarSemPagamento(apostaEnvio);
        }
    }

    private void finalizarAposta() {
        this.view.clearFields();
        this.view.dismiss();
    }

    /**
     * A game with exactly one fixed prize gets it applied automatically, its total refreshed and
     * the prize dialog shown. Zero or several prizes open the prize picker instead. Any exception
     * is shown as an unknown failure with its message.
     */
    private void confirmarAposta() {
        try {
            final List<PremioValor> premiosDoJogo = this.getPremiosDoJogo();
            if (premiosDoJogo.size() == 1) {
                this.aplicarPremios(premiosDoJogo);
                this.view.updateTotal();
                this.view.showAposta(this.aposta);
                this.view.showPrizeDialog(this.aposta);
            } else {
                this.view.openPremio(this.aposta);
            }
        } catch (Exception ex) {
            this.view.showError2("Falha desconhecida\n" + ex.getMessage());
        }
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the payment result forwarded by the listener. RESULT_OK reads the
        // payment and sends, any other result only hides the loader, and every other request code
        // goes straight to the printer-less receipt and then clears and dismisses the screen.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                this.pagamento = data.getParcelableExtra("DadosPagamento");
                try {
                    enviarAposta(this.apostaEnvio, this.pagamento);
                } catch (Exception e) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            } else {
                this.view.showLoader(false);
            }
        } else {
            this.mostrarComprovante(null);
        }
    }

    @Override
    public void reenviarJogo(final JogoBody oJogoModel, boolean bitCancelada) {
        this.view.showLoader(true);
        if (bitCancelada) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String data = fmt.format(new Date());
            oJogoModel.setBitInvalidada(true);
            oJogoModel.setBitCancelada(true);
            oJogoModel.setSdtDataCancelada(data);
            this.setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else {
            this.setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);
        }
        JogoRequest request = new JogoRequest(oJogoModel);
        try {
            request.transJogo(this.callbackJogo);
            this.jogoBody = oJogoModel;
        } catch (Exception e) {
            e.printStackTrace();
            this.view.sendJogoRequest("Falha ao transmitir jogo.", oJogoModel);
            this.view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    @Override
    public boolean isValidNumber(final String number) {
        // Returns true when the input matches vchPassword, ignoring case, in initial context 1, or
        // vchPasswordLE in context 0. Any other context returns false.
        MitsConfig configModel = this.sessao.getMitsConfig();
        ConfiguracaoGeral gdiConfig = PrinterSettings.getGeneralConfig();
        if ((configModel.getVchPassword().equalsIgnoreCase(number) && gdiConfig.getTnyContextoInicial() == 1)
                || (configModel.getVchPasswordLE().equalsIgnoreCase(number) && gdiConfig.getTnyContextoInicial() == 0)) return true;
        return false;
    }

    //Aplica os premios para a aposta
    public void aplicarPremios(final List<PremioValor> premiosValor) {
        // Replaces the bet's prizes with the given list and builds display text with one "name -
        // currency" line per prize. The total is each value times the count of numbers, summed.
        // Example: prizes of 2.00 and 1.00 with 3 numbers give 9.00, stored as both value and
        // total.
        final NumberFormat formater = NumberFormat.getCurrencyInstance();
        double valorTotalJogo = 0;
        // The display text is reset to empty here, so the first prize takes the else branch and
        // later prizes are appended after a newline.
        this.aposta.getLstPremioValor().clear();
        this.aposta.setVchPremioExibicao("");
        for (final PremioValor oPremioValor : premiosValor) {
            this.aposta.getLstPremioValor().add(oPremioValor);
            final String textoPremio = this.aposta.getVchPremioExibicao();
            if (textoPremio != null && textoPremio.length() > 0) {
                this.aposta.setVchPremioExibicao(textoPremio + "\n" + oPremioValor.getPremioVisualizacao() + " - " + formater.format(oPremioValor.getValor()));
            } else {
                this.aposta.setVchPremioExibicao(oPremioValor.getPremioVisualizacao() + " - " + formater.format(oPremioValor.getValor()));
            }
            valorTotalJogo += oPremioValor.getValor() * this.aposta.getLstNumeros().size();
        }
        this.aposta.setNumValor(valorTotalJogo);
        this.aposta.setNumValorTotal(valorTotalJogo);
    }

    @Override
    public void submeterAposta(final ApostaEnvioModel apostaEnvio) {
        // The body is built first because validarEEnviar and the payment path read this.jogoBody;
        // validarEEnviar runs as the continuation given to startJogo.
        this.jogoBody = this.buildJogoBody(apostaEnvio);
        this.startJogo(jogoBody, () -> ApostaRifaPresenter.this.validarEEnviar(apostaEnvio));
    }

    @Override
    public void processarNumero(String input, boolean bitSurpresinha, TipoJogo oTipoJogo, boolean bitHideErrors) {
        // Empty input acts as the finish signal, and it is checked only when bitHideErrors is
        // true. The checks run in order: single-line game, single-bet game, number count within
        // the min/max range, then minimum value; only a bet that passes all of them is confirmed.
        // With bitHideErrors false, only the label is refreshed.
        if (input.length() <= 0) {
            if (bitHideErrors) {
                if (oTipoJogo.getBitApostaLinhaUnica() == 1 && this.aposta.getLstNumeros().size() > 1) {
                    this.view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                } else if (oTipoJogo.getBitApostaUnica() == 1 && this.aposta.getLstNumeros().size() > 1) {
                    this.view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                } else if (!FixedPrizeDialog.isPlayerCountValid(this.aposta.getTipoJogo(),
                        this.aposta.getLstNumeros().size())) {
                    this.view.showError2(String.format("Aposta inválida. Mínimo de %s " +
                                    "e máximo de %s números.", this.aposta.getTipoJogo()
                                    .getIntQtdMinPule(),
                            this.aposta.getTipoJogo()
                                    .getIntQtdMaxPule()));
                } else if (this.aposta.getLstNumeros().size() > 0
                        && FixedPrizeDialog.isValidBet(this.aposta)) {
                    this.confirmarAposta();
                } else {
                    final NumberFormat formater = NumberFormat.getCurrencyInstance();
                    this.view.showError2(String.format("Valor mínimo para esta aposta é de %s. Valor apostado: %s"
                            , formater.format(oTipoJogo.getNumValorMinimoPule())
                            , formater.format(oTipoJogo.getNumValorFixo())));
                }
            }
        } else {

            final int totalApostas = this.aposta.getLstNumeros() == null ? 0 : this.aposta.getLstNumeros().size();
            for (final Aposta apostaLista : view.getApostas()) {
                apostaLista.getLstNumeros().size();
            }
            // Last stored number, or empty when none are stored; it is used to decide how a lone
            // separator is echoed.
            String ultimoInput = this.aposta.getLstNumeros().size() > 0 ? this.aposta.getLstNumeros().get(this.aposta.getLstNumeros().size() - 1) : "";

            if (ultimoInput.length() > 0 && ultimoInput.contains(".") && input.contains(".")) {
                final int posicaoSeparador = input.lastIndexOf(".");
                if (posicaoSeparador == 0) input = input.substring(0, 0) + input.substring(posicaoSeparador);
                else input = input.substring(0, posicaoSeparador - 1) + input.substring(posicaoSeparador - 1);
                this.mostrarNumeroAtual(input);
            }
            // Caracter invalido (.)
            if (input.equals(".")) {
                if (ultimoInput.length() == 0) this.mostrarNumeroAtual("");
                else this.mostrarNumeroAtual(this.aposta.getLstNumeros().get(this.aposta.getLstNumeros().size() - 1) + ".");
            } else {
                // Counts dots from the split parts; when there is more than one, only the last dot
                // is removed. Example: "12.34.56" splits into 3 parts, so 2 dots are counted and
                // the input becomes "12.3456".
                int quantidadeDelimitadores = (input.split("\\.").length - 1);
                if (quantidadeDelimitadores > 1) {
                    final int posicaoSeparador = input.lastIndexOf(".");
                    input = input.substring(0, posicaoSeparador) + input.substring(posicaoSeparador + 1);
                }
                // Dotted input is a sequence. Once validated and padded, it replaces the last
                // stored number, or becomes the first, and the whole number text is rebuilt from
                // the list.
                if (input.contains(".")) {
                    if (BetNumberValidator.isValidDoubleLength(oTipoJogo, input)) {
                        String strMensagemErro = BetNumberValidator.validateSequencia(oTipoJogo, input);
                        if (strMensagemErro.equals("")) {
                            String inputValidado = BetNumberValidator.padSequence(oTipoJogo, input);
                            if (this.aposta.getLstNumeros().size() == 0) this.aposta.getLstNumeros().add(inputValidado);
                            else this.aposta.getLstNumeros().set(this.aposta.getLstNumeros().size() - 1, inputValidado);
                            String textoNumero = "";
                            for (String strNumero : this.aposta.getLstNumeros()) {
                                textoNumero += BetDescriber.applySeparator(strNumero, oTipoJogo) + " ";
                            }
                            this.aposta.setVchNumero(textoNumero);
                            this.aposta.setVchNumeroExibicao(textoNumero);
                            this.mostrarNumeroAtual("");
                        } else {
                            this.view.showError2(strMensagemErro);
                        }
                    }
                } else {
                    // Plain input is accepted when its length is valid, when it is a surprise
                    // pick, or when errors are hidden. It is appended to the text with a separator
                    // and a trailing space, then added through BetNumbers.
                    if (BetNumberValidator.isValidLengthWithFixed(oTipoJogo, input, bitHideErrors) || bitSurpresinha || bitHideErrors) {
                        String strMensagemErro = BetNumberValidator.validateNumero(oTipoJogo, input);
                        if (strMensagemErro.equals("")) {
                            String textoNumero = this.aposta.getLstNumeros().size() > 0 ? this.aposta.getVchNumero() : "";
                            this.aposta.setVchNumero(textoNumero + BetDescriber.applySeparator(input, oTipoJogo) + " ");
                            this.aposta.setVchNumeroExibicao(this.aposta.getVchNumero());
                            BetNumbers.addNumber(this.aposta, input, bitSurpresinha);

                            // The quotation message is shown as an error, but the number has
                            // already been kept.
                            final String strMensagemValidador = BetNumberValidator.getCotacaoMessage(this.aposta.getTipoJogo(), input);
                            if (strMensagemValidador.length() > 0) {
                                this.view.showError2(strMensagemValidador);
                            }
                            // Exibe mensagem de erro se o tipo de jogo for linha única e já
                            // tiver primeiro número cadastrado
                            if (oTipoJogo.getBitApostaLinhaUnica() == 1 && this.aposta
                                    .getLstNumeros().size() > 1) {
                                this.view.showError2("Apenas um número é permitido em um jogo " +
                                        "de aposta linha única.");
                            }
                            // Exibe mensagem de erro se o tipo de jogo for aposta única e já
                            // tiver primeiro número cadastrado
                            else if (oTipoJogo.getBitApostaUnica() == 1 && this.aposta
                                    .getLstNumeros().size() > 1) {
                                this.view.showError2("Apenas um número é permitido " +
                                        "em um jogo de aposta única.");
                            } else if (oTipoJogo.getBitApostaUnica() == 1) {
                                this.confirmarAposta();
                            }
                            this.mostrarNumeroAtual("");
                        } else {
                            this.view.showError2(strMensagemErro);
                        }
                    }
                }

            }


        }
        // Runs on every path, including rejected input, so the label always reflects the stored
        // numbers.
        this.view.setNumbersLabel(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void resetBets() {
        // Starts an empty bet with the raffle's game type; this must run before any number entry.
        aposta = new Aposta();
        aposta.setTipoJogo(rifa.getTipoJogo());
    }

    @Override
    public Aposta getAposta(int oqueApostar) {
        // Rebuilds the bet's prizes from the fixed prizes, scaled by the multiplier. Example: a
        // value of 2.00 with oqueApostar 3 gives 6.00 per bet. If bitMultQtdPremios is 1 and the
        // prize lists 4 entries, the value becomes 24.00 while the per-bet value stays 6.00. The
        // multiplier is also stored on each prize.
        List<PremioValor> premios = getPremiosDoJogo();
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        this.aposta.getLstPremioValor()
                .clear();
        for (PremioValor pv : premios) {
            final double valorAposta = pv.getValor() * oqueApostar;
            if (this.aposta.getTipoJogo()
                    .getBitMultQtdPremios() == 1) {
                pv.setValorPorAposta(valorAposta);
                pv.setValor(valorAposta * pv.getListaPremios()
                        .size());
            } else {
                pv.setValor(valorAposta);
                pv.setValorPorAposta(valorAposta);
            }
            pv.setSntQtdMultiploValorFixo(oqueApostar);
            this.aposta.getLstPremioValor()
                    .add(pv);
        }
        return aposta;
    }

    @Override
    public void gerarNumeros() {
        // Generated numbers go through the normal entry path as a surprise pick with errors shown.
        processarNumero(BetDescriber.randomFillNumbers("", rifa.getTipoJogo()), true, rifa.getTipoJogo(), false);
    }

    @Override
    public void atualizarNumeros() {
        // Nothing happens when the list is empty. Otherwise the last number is removed and the
        // text and label are rebuilt from the remaining numbers.
        if (aposta.getLstNumeros().size() > 0) {
            BetNumbers.removeLastNumber(aposta);
            String textoNumero = "";
            for (String strNumero : this.aposta.getLstNumeros()) {
                textoNumero += BetDescriber.applySeparator(strNumero, rifa.getTipoJogo()) + " ";
            }
            aposta.setVchNumero(textoNumero);
            aposta.setVchNumeroExibicao(textoNumero);
            view.setNumbersLabel(textoNumero, aposta.getLstNumeros().size());
        }
    }

    private void mostrarNumeroAtual(final String strNumero) {
        this.view.setNumberText(strNumero);
    }

    private void enviarSemPagamento(final ApostaEnvioModel apostaEnvio) {
        // Sends with a null payment, so transmitirJogo leaves the body's payment fields untouched.
        this.enviarAposta(apostaEnvio, null);
    }

    /**
     * Filter used by transmitirJogo: a game type carries a message only when its Mensagem_ID is
     * positive.
     */
    private static boolean temMensagem(final Aposta m) {
        return m.getTipoJogo()
                .getMensagem_ID() > 0L;
    }

    private static Long getMensagemId(final Aposta m) {
        return m.getTipoJogo()
                .getMensagem_ID();
    }

    final void mostrarComprovante(final ReceiptPrinter printer) {
        // The printer may be null, as it is on the non-payment activity result and the callback's
        // fallback dialog. finalizarAposta runs as the continuation, clearing and dismissing the
        // view.
        this.printJogoVoucher(this.view.getContext(), this.jogoBody, printer, () -> ApostaRifaPresenter.this.finalizarAposta());
    }

    @Override
    public void setView(BetCallbacks view) {
        this.view = view;
    }

    @Override
    public void setEnviando(Boolean enviando) {
        this.enviando = enviando;
    }

    @Override
    public int getSelectedCount() {
        // Returns the initial context value from the general configuration.
        final ConfiguracaoGeral config = PrinterSettings.getGeneralConfig();
        return config.getTnyContextoInicial();
    }

    @Override
    public void clearSelection() {
        // Only refreshes the numbers label from the current bet; no data is removed.
        view.setNumbersLabel(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void showLoader() {
        // Detaches the view by setting the reference to null.
        this.view = null;
    }

    @Override
    public ApostaRifa getRennevex() {
        return rifa;
    }

    public ArrayList<PremioValor> getPremiosDoJogo() {
        // Returns a new list on each call, but getAposta mutates the PremioValor objects inside
        // it.
        final TipoJogo oTipoJogo = this.aposta.getTipoJogo();
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(oTipoJogo));
    }

    @Override
    public boolean hasPendingBets() {
        // Reflects only the last value passed to setEnviando; it starts as false.
        return this.enviando;
    }
}
