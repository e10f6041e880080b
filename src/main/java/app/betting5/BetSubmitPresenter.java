/*
 * Turns a cart of bets and the selected draws into a game request, can route it through an
 * external payment step, transmits it to the server, and prints or shares the receipt that comes
 * back. placeBet builds the request into the jogoBody field before anything else. dispatchBet then
 * either launches payment, keeping the model in pendingModel for onActivityResult, or sends
 * directly through sendJogo, which fills the receipt field that the response callback later
 * prints. The callback cancels the transaction on errors and uses a non-empty pre-validation guid
 * to tell whether a payment was already taken. On a defense response it trims exceeded numbers
 * from the cart. Other helpers decide when to offer or add a free bet and which confirmation the
 * pule value needs.
 */
package app.betting5;

import app.betting3.BetNumbers;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ExtractionRules;
import app.betting3.GameTypeLoader;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.bets.DeviceInfo;
import app.cart.CartView;
import app.receipt.BetReceiptPrinter3;
import app.receipt.JalveDorPrinter;
import app.receipt.ComprovanteTextPrinter;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;
import api.ApiClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.ApostaOnline;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.numero.MagoNumeroActivity;

import com.greendao.model.TipoJogoDao;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.apache.commons.lang3.StringUtils;
import payment.PaymentLauncher;

/**
 * Presenter for the bet submission screen. It keeps the request, pending model and receipt as
 * instance state, so one submission must finish before the next one starts, or the fields are
 * overwritten.
 */
public class BetSubmitPresenter extends TransactionFlow implements JalveDorContract {

    /**
     * Set to true only by removeBets after its receipt is printed or generated. confirmBet reads
     * it and stops showing the conference success step once a receipt exists.
     */
    private boolean receiptPrinted;
    /**
     * Built by placeBet and filled in further by sendJogo and sendGame. The callback reads its
     * guid and instant flag, and sets it back to null after a successful response has been
     * handled.
     */
    private JogoBody jogoBody;
    /**
     * Set only when a payment method must be chosen. onActivityResult and the payment retry path
     * read it to resend or relaunch with the same model and pule number.
     */
    private ApostaEnvioModel pendingModel;
    private JalveDorView view;
    private BettingDataSource dataProvider;
    /**
     * Rebuilt by sendJogo for each transmission, and by removeBets for its own print. The response
     * callback reads its extraction dates and bets, so sendJogo must run before a response can
     * arrive.
     */
    private Comprovante receipt;
    private final int maxAttempts = 2;

    public BetSubmitPresenter(JalveDorView view) {
        this.receiptPrinted = false;
        this.view = view;
        this.dataProvider = new BettingDataSourceImpl();
    }

    /**
     * Finds the game type with BitBrinde equal to 1 that is lowest in SntOrdemTerminal order and
     * wraps it in a new typed bet. It hands the bet over through the static
     * MagoNumeroActivity.apostaAtual field before starting that screen. Both casts need the view
     * to be an Activity.
     */
    private void openNumberScreen() {
        TipoJogo tipoJogo = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.BitBrinde.eq(1)).orderAsc(TipoJogoDao.Properties.SntOrdemTerminal).limit(1).unique();
        Aposta aposta = new Aposta();
        aposta.setTipoJogo(GameTypeLoader.loadGameDetails(tipoJogo));
        aposta.setApostaMago(true);
        aposta.setBitBrinde(aposta.getTipoJogo().getBitBrinde() == 1);
        aposta.setBitApostaDigitada(true);
        MagoNumeroActivity.apostaAtual = aposta;
        Intent intent = new Intent((Context) this.view, MagoNumeroActivity.class);
        ((Activity) this.view).startActivity(intent);
    }

    /**
     * Works through the server's list of exceeded online bets. A local bet matches an online entry
     * when it contains the online number, has the same game type code and has a prize with the
     * same prize code. Each match adds a line to sb. The matched number is then dropped from the
     * bet, or the whole bet is removed when it was the bet's last number.
     */
    private void appendWinners(List<Aposta> getBets, List<ApostaOnline> apostas, StringBuilder sb) {
        NumberFormat f = NumberFormat.getCurrencyInstance();
        List<Aposta> apostasDeletar = new ArrayList<>();
        for (ApostaOnline online : apostas) {
            for (Aposta aposta : getBets) {
                for (PremioValor pv : aposta.getLstPremioValor()) {
                    if (aposta.getLstNumeros().indexOf(online.getVchNumero()) > -1 && aposta.getTipoJogo().getSntTipoJogo() == online.getSntTipoJogo() && pv.getPremio().equals(online.getVchPremio())) {
                        sb.append("\n");
                        sb.append(aposta.getTipoJogo().getVchNome());
                        sb.append(" " + online.getVchNumero());
                        sb.append(" " + pv.getPremioVisualizacao() + "P");
                        sb.append(" " + f.format(online.getNumValor()));
                        // With several numbers, the display text is rebuilt from the numbers that
                        // remain. For example, numbers [12, 34] with 34 exceeded leave only 12,
                        // each number followed by a space.
                        if (aposta.getLstNumeros().size() > 1) {
                            BetNumbers.removeNumber(aposta, online.getVchNumero());
                            String numero_formatado = "";
                            for (String numero : aposta.getLstNumeros()) {
                                numero_formatado += BetDescriber.applySeparator(numero, aposta.getTipoJogo()) + " ";
                            }
                            aposta.setVchNumero(numero_formatado);
                            aposta.setVchNumeroExibicao(numero_formatado);
                        } else {
                            view.removeBet(aposta);
                            apostasDeletar.add(aposta);
                        }
                        // The exceeded amount always comes off the prize's per-bet value. It comes
                        // off the prize's total value only when BitT is 1. For example, a per-bet
                        // value of 10 with an online value of 4 leaves 6.
                        double totalPremiado = online.getNumValor();
                        if(aposta.getBitT() == 1)
                            pv.setValor(pv.getValor() - totalPremiado);
                        pv.setValorPorAposta(pv.getValorPorAposta() - totalPremiado);
                    }
                }
            }
            // Runs once per online entry, so bets removed for one entry are gone before the cart
            // total is summed again.
            getBets.removeAll(apostasDeletar);
            double total = 0;
            for (Aposta aposta2 : getBets) {
                total += aposta2.getNumValor();
            }
            // When the remaining cart drops below the automatic free-bet threshold, every free bet
            // still in the view is removed and a "Brinde Removido" note is added to sb.
            if (total < dataProvider.getLocalityConfig().getNumValorBrindeAutomatico()) {
                for (Aposta aposta3 : this.view.getBets()) {
                    if (aposta3.getBitBrinde()) {
                        this.view.removeBet(aposta3);
                        sb.append("\n");
                        sb.append("\n");
                        sb.append("Brinde Removido");
                    }
                }
            }
        }
    }

    /**
     * Builds the request body for one submission. It first decides whether an automatic free bet
     * should be added, then expands each bet into one service entry per linked prize and number
     * pair. The extraction list must not be empty, because its first element is read directly.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel gameModel) {
        double numValorTotal = gameModel.getNumValorTotal();
        Date dataTerminal = new Date();
        MitsConfig config = this.dataProvider.getMitsConfig();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataHoraTerminal = sdf.format(dataTerminal);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String dataTerminalFormatado = sdf1.format(dataTerminal);
        List<ExtracaoDataAposta> extracoesData = new ArrayList<>();
        TipoJogo gameType = this.dataProvider.findGameType();
        // Sorts the model's own list in place. Draws on the same day are ordered by index, and
        // draws on other days by date compared down to field 5, which is Calendar.DATE.
        Collections.sort(gameModel.getLstExtracao(), (o1, o2) -> compareExtracoes(o1, o2));
        boolean apostaDigitada = true;
        for (Extracao ext : gameModel.getLstExtracao()) {
            ExtracaoDataAposta extdata = new ExtracaoDataAposta();
            extdata.setTnyExtracao(ext.getTnyExtracao());
            extdata.setSdtData(sdf1.format(ext.getDataExtracao()));
            extracoesData.add(extdata);
            // A single zenbeza, contest or instant draw among the selected ones rules out the
            // automatic free bet.
            if (ext.getBitZenbeza() == 1 || ext.getBitConcurso() == 1 || ext.getBitInstantanea() == 1) {
                apostaDigitada = false;
            }
        }
        if (apostaDigitada && gameType != null) {
            apostaDigitada = ExtractionRules.isGameAllowed(gameModel.getLstExtracao(), gameType);
        }
        ConfiguracaoLocalidade configLocalidade = this.dataProvider.getLocalityConfig();
        boolean defesaOnline = ImpressoraHelper.temDefesaOnline(gameModel.getLstAposta(), gameModel.getLstExtracao());
        // When the locality charges pre-dated games on the sale day, the game date is the date
        // alone. Otherwise it is the current date and time.
        String sdtDataJogo = configLocalidade.getBitCobraPreDatadoDiaVenda() == 1 ? dataTerminalFormatado : sdf.format(new Date());
        boolean semExtracaoHoje = false;
        // Checks only the first draw's date. If that date is missing, the body reports that there
        // is a draw today.
        if (gameModel.getLstExtracao().get(0).getDataExtracao() != null) {
            semExtracaoHoje = noExtracaoToday(gameModel.getLstExtracao());
        }
        String serial = DeviceInfo.getSerialFromConfig();
        // Adds an automatic free bet when the value per draw reaches the configured threshold
        if (apostaDigitada) {
            boolean hasBrinde = false;
            Iterator<Aposta> it = gameModel.getLstAposta().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().getBitBrinde()) {
                        hasBrinde = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!hasBrinde) {
                // The automatic free bet is added when the value per draw reaches the configured
                // threshold. For example, a total of 30 over 3 draws gives 10, and a threshold of
                // 10 adds the free bet. A threshold of zero disables it.
                double valorPorExtracao = gameModel.getNumValorTotal() / gameModel.getLstExtracao().size();
                if (configLocalidade.getNumValorBrindeAutomatico() > 0 && valorPorExtracao >= configLocalidade.getNumValorBrindeAutomatico() && gameType != null) {
                    Aposta ap = new Aposta();
                    List<String> listMaisCotadas = this.dataProvider.findQuotedGames();
                    String randomFillNumbers = "";
                    // Draws random numbers again while the result is in the most-quoted list, so
                    // the free bet never lands on one of those numbers.
                    do {
                        randomFillNumbers = BetDescriber.randomFillNumbers("", gameType);
                    } while (listMaisCotadas.contains(randomFillNumbers));
                    ap.setTipoJogo(gameType);
                    ap.setVchNumero(BetDescriber.applySeparator(randomFillNumbers, gameType));
                    ap.setVchNumeroExibicao(ap.getVchNumero());
                    BetNumbers.addNormalNumber(ap, randomFillNumbers);
                    ap.setBitBrinde(true);
                    ap.setBitApostaDigitada(true);
                    // Uses the game type's first fixed prize, so the type needs at least one. The
                    // prize value is the type's fixed value.
                    TipoJogoPremioFixo premioFixo = gameType.getLstTipoJogoPremioFixo().get(0);
                    PremioValor pv = new PremioValor();
                    pv.setPremio(premioFixo.getVchPremioFixo());
                    pv.setPremioVisualizacao(premioFixo.getVchPremioFixo());
                    pv.setPremioImpressao(premioFixo.getVchPremioFixo());
                    pv.setValorImpressao(premioFixo.getVchPremioFixo());
                    pv.setValor(gameType.getNumValorFixo());
                    ap.getLstPremioValor().clear();
                    ap.getLstPremioValor().add(pv);
                    NumeroPremioValor nvp = new NumeroPremioValor();
                    nvp.setNumero(randomFillNumbers);
                    nvp.setPremio(premioFixo.getVchPremioFixo());
                    // The number carries zero value, so the free bet adds nothing to the service
                    // entries' per-number or total values.
                    nvp.setValor(0.0d);
                    nvp.setValorTotal(0.0d);
                    // Links the number to the prize by its id. The expansion loop below emits
                    // entries only for numbers linked this way.
                    nvp.setPosition(pv.getId());
                    ap.getLstNumeroPremioValor().add(nvp);
                    // The free bet is added through the view, not directly to gameModel's list.
                    this.view.addBet(ap);
                }
            }
        }
        // Each bet's game type gets its quotations rebuilt for the selected draws before the
        // entries are built.
        for (Aposta aposta : gameModel.getLstAposta()) {
            aposta.getTipoJogo().setLstCotadas(this.dataProvider.buildQuotations(aposta.getTipoJogo(), gameModel.getLstExtracao()));
        }
        List<Long> mensagem_IDs = new ArrayList<>();
        List<ApostaServiceModel> jogos = new ArrayList<>();
        // The bet index starts at -1 and the prize index at -1 for each bet, so both are
        // zero-based. They are sent as the input index and the grouping of each entry.
        int indiceAposta = -1;
        boolean tipoJogoInstantaneo = false;
        for (Aposta aposta2 : gameModel.getLstAposta()) {
            indiceAposta++;
            if (!tipoJogoInstantaneo && aposta2.getTipoJogo().getBitInstantaneo() == 1) {
                tipoJogoInstantaneo = true;
            }
            if (aposta2.getTipoJogo().getMensagem_ID() > 0 && !mensagem_IDs.contains(aposta2.getTipoJogo().getMensagem_ID())) {
                mensagem_IDs.add(aposta2.getTipoJogo().getMensagem_ID());
            }
            int indicePremio = -1;
            for (PremioValor apv : aposta2.getLstPremioValor()) {
                indicePremio++;
                for (NumeroPremioValor nvp2 : aposta2.getLstNumeroPremioValor()) {
                    // Emits one entry for each number whose position equals this prize's id. For
                    // example, a bet with 2 prizes that each link 3 numbers produces 6 entries.
                    if (nvp2.getPosition() == apv.getId()) {
                        ApostaServiceModel jogo = new ApostaServiceModel();
                        jogo.setSdtDataJogo(dataTerminalFormatado);
                        jogo.setSntTipoJogo(aposta2.getTipoJogo().getSntTipoJogo());
                        jogo.setChrSerial(serial);
                        jogo.setIntNumeroPule(gameModel.getIntNumeroPule());
                        jogo.setVchNumero(nvp2.getNumero());
                        jogo.setVchPremio(apv.getPremio());
                        jogo.setBitSurpresinha(aposta2.getBitSurpresinha());
                        jogo.setIntIndiceInput(indiceAposta);
                        jogo.setIntAgrupamento(indicePremio);
                        jogo.setBitT((int) aposta2.getBitT());
                        // A bet that was not typed in is sent as a repetition.
                        jogo.setBitRepeticao(!aposta2.getBitApostaDigitada() ? 1 : 0);
                        jogo.setBitPadraoInvalido(false);
                        jogo.setNumValorComissao(0.0d);
                        // BitT 0 sends each number's own value, and any other BitT sends that
                        // number's total value.
                        jogo.setNumValor(aposta2.getBitT() == 0 ? nvp2.getValor() : nvp2.getValorTotal());
                        if (aposta2.isValorRecalculado() || aposta2.getBitT() == 0) {
                            jogo.setNumValorTotal(nvp2.getValorTotal());
                        } else {
                            // Splits the prize's per-bet value evenly over the bet's numbers. For
                            // example, 12 over 3 numbers gives 4 per entry.
                            jogo.setNumValorTotal(apv.getValorPorAposta() / aposta2.getLstNumeros().size());
                        }
                        jogo.setNumValorImpressao(nvp2.getValor());
                        jogos.add(jogo);
                    }
                }
            }
        }
        // Uses the total captured at the start, divided by the number of draws. For example, 30
        // over 3 draws gives 10.
        double valorPorExtracao2 = numValorTotal / gameModel.getLstExtracao().size();
        // The customer name, phone and origin pule all come from the first bet, so the bet list
        // must not be empty.
        JogoBody jogoBody = new JogoBody(
                config.getLocalidade_ID(),
                serial,
                config.getStrToken().toString(),
                config.getLocalidade_ID(),
                dataHoraTerminal,
                dataTerminalFormatado,
                dataHoraTerminal,
                gameModel.getIntNumeroPule(),
                jogos.size(),
                valorPorExtracao2,
                config.getChrCodigoPonto().toString(),
                config.getChrCodigoOperador().toString(),
                semExtracaoHoje,
                tipoJogoInstantaneo,
                sdtDataJogo,
                defesaOnline,
                gameModel.getStrCodigoSeguranca(),
                jogos,
                extracoesData,
                1,
                false,
                false,
                gameModel.getLstAposta().get(0).getVchNomeCliente(),
                gameModel.getLstAposta().get(0).getVchTelefone(),
                gameModel.getLstAposta().get(0).getVchPuleOrigem());
        jogoBody.setIntNumeroZenbeza(gameModel.getLstAposta().get(0).getIntNumeroZenbeza());
        return jogoBody;
    }

    /**
     * Launches payment with the configured methods after filtering. The status moves to pending
     * payment once the launcher has started. The listener either forwards the result, cancels,
     * shows the defense, or relaunches payment, which needs pendingModel to be set.
     */
    private void startPayment(double valor, long pule) {
        PaymentLauncher paymentLauncher = new PaymentLauncher();
        List<BetOption> pagamentos = ConfigSync.filterPaymentMethods(this.dataProvider.findPaymentMethods(), true);
        BetRequest paymentRequest = new BetRequest(this.view.getContext(), pagamentos, valor, pule);
        BetRequest.ResultListener listener = new BetRequest.ResultListener() {
            @Override
            public void onActivityResult(int requestCode, int responseCode, Intent data) {
                // When the payment returns a buffer, it is turned into a transaction and attached
                // as DadosPagamento. The result is then forwarded with request code 0, so
                // onActivityResult takes its payment branch.
                if (StringUtils.isNotEmpty(data.getStringExtra("buffer"))) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }
                BetSubmitPresenter.this.onActivityResult(0, responseCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data) {
                // Each result first clears the guid, so a relaunch keeps a guid only when code -4
                // supplies one.
                BetSubmitPresenter.this.jogoBody.setVchGuidPreValidacao("");
                // -2 cancels, and -5 shows the exceeded bets sent back under "defesa". Any other
                // code relaunches payment for the view's current total and the pending model's
                // pule number.
                if (resultCode == -2) {
                    BetSubmitPresenter.this.cancelTransacao();
                    BetSubmitPresenter.this.view.showLoader(false);
                } else if (resultCode == -5) {
                    JogoResponse jogoResponse = (JogoResponse) data.getParcelableExtra("defesa");
                    BetSubmitPresenter.this.setStatus(Transacao.eTransacaoStatus.DEFESA);
                    BetSubmitPresenter.this.showExcededBets(jogoResponse);
                } else {
                    if (resultCode == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao"))) {
                        BetSubmitPresenter.this.jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    BetSubmitPresenter.this.startPayment(BetSubmitPresenter.this.view.getTotalValue(), BetSubmitPresenter.this.pendingModel.getIntNumeroPule());
                }
            }
        };
        paymentRequest.setGame(this.jogoBody);
        paymentRequest.setSelection(listener);
        paymentLauncher.configure(paymentRequest);
        paymentLauncher.launchPayment();
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    // Handles the server response for a transmitted game
    private Callback<JogoResponse> gameCallback = new Callback<JogoResponse>() {
        // Response handling is wrapped in markPendingConfirm instead of running at once.
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            BetSubmitPresenter.this.markPendingConfirm(() -> processResponse(response));
        }

        // Sorts the response into failure, business error, defense, or success. On success it
        // saves the pule counter, prints or shares the receipt, and clears jogoBody. Errors after
        // a payment, marked by a non-empty pre-validation guid, cancel with a reason and show a
        // warning to contact support instead of a plain error.
        private void processResponse(Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            CachedState.getInstance().setCount(2);
            try {
                // A missing body or any status other than 200 is a communication failure.
                if (response.body() == null || response.code() != 200) {
                    BetSubmitPresenter.this.cancelTransacao();
                    BetSubmitPresenter.this.view.showError("Falha ao efetuar comunicação.");
                    BetSubmitPresenter.this.view.showLoader(false);
                } else if (response.body().isError()) {
                    if (response.body().isBitFalhaInvalidacao()) {
                        BetSubmitPresenter betSubmitPresenter = BetSubmitPresenter.this;
                        betSubmitPresenter.cancelWithReason("Falha de Invalidação");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(betSubmitPresenter.dataProvider.getLocalityConfig(), response.body().vchVersaoParametros);
                        BetSubmitPresenter.this.view.showWarning(response.body().getStrErrorMessage());
                    } else if (BetSubmitPresenter.this.jogoBody.getVchGuidPreValidacao() == null || BetSubmitPresenter.this.jogoBody.getVchGuidPreValidacao().length() <= 0) {
                        BetSubmitPresenter.this.cancelTransacao();
                        BetSubmitPresenter.this.view.showError(response.body().getStrErrorMessage());
                        BetSubmitPresenter.this.view.showLoader(false);
                    } else {
                        BetSubmitPresenter.this.cancelWithReason("Erro com pagamento realizado." + response.body().getStrErrorMessage());
                        // The parameter version is reset to "0" here, while the invalidation
                        // branch above uses the version the server returned.
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(BetSubmitPresenter.this.dataProvider.getLocalityConfig(), "0");
                        BetSubmitPresenter.this.view.showWarning("Não foi possível completar a transação. mas o pagamento foi realizado . Entre em contato com o suporte\n\n" + response.body().getStrErrorMessage());
                    }
                } else if (response.body().intRetorno == ApiClient.ResponseCode.DefesaOnline.value) {
                    BetSubmitPresenter.this.setStatus(Transacao.eTransacaoStatus.DEFESA);
                    BetSubmitPresenter.this.showExcededBets(response.body());
                } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                    // Instant games must come back with instant results. Without them the sale is
                    // cancelled and the slip is reset.
                    if (BetSubmitPresenter.this.jogoBody.getBitInstantaneo() && (response.body().arrJI == null || response.body().arrJI.size() == 0)) {
                        BetSubmitPresenter.this.cancelWithReason("Falha ao gerar resultado instantâneo.");
                        BetSubmitPresenter.this.view.showError("Falha ao gerar resultado instantâneo");
                        BetSubmitPresenter.this.view.showLoader(false);
                        resetSlip();
                        return;
                    }
                    // Stores the last pule used as the first pule plus the number of draw dates
                    // minus one. For example, first pule 1000 with 3 dates saves 1002.
                    BetSubmitPresenter.this.dataProvider.saveLastPool(response.body().intNumeroPule + (BetSubmitPresenter.this.receipt.getLstExtracaoDataSelecionada().size() - 1));
                    BetSubmitPresenter.this.view.clear();
                    BetSubmitPresenter.this.receipt.setNumeroPuleInicial(response.body().intNumeroPule);
                    ImpressoraHelper.atualizaConfiguracoesLocalidade(BetSubmitPresenter.this.dataProvider.getLocalityConfig(), response.body().vchVersaoParametros);
                    BetSubmitPresenter.this.receipt.setArrJI(response.body().arrJI);
                    // The prize value is copied only when instant results are present.
                    if (response.body().arrJI != null) {
                        BetSubmitPresenter.this.receipt.setNumValorPremio(response.body().numValorPremio);
                    }
                    // A body already marked as cancelled skips printing and only resets the slip.
                    if (BetSubmitPresenter.this.jogoBody != null && !BetSubmitPresenter.this.jogoBody.getBitCancelada()) {
                        for (Aposta aposta : BetSubmitPresenter.this.receipt.getLstApostas()) {
                            aposta.setBitApostaDigitada(true);
                        }
                        // Uses the compressed printer when BitPuleComprimida is 1, and the text
                        // printer otherwise.
                        ReceiptPrinter rp = BetSubmitPresenter.this.dataProvider.getLocalityConfig().getBitPuleComprimida() == 1 ? new BetReceiptPrinter3(BetSubmitPresenter.this.receipt) : new ComprovanteTextPrinter(BetSubmitPresenter.this.receipt);
                        rp.setArrCodigoSeguranca(response.body().arrCodigoSeguranca);
                        try {
                            try {
                                // The grouping mode's tipoImpressao is used as an index into
                                // values(), so each value must equal its own position in that
                                // enum.
                                int id = BetSubmitPresenter.this.receipt.isComprovanteAgrupado() ? ReceiptPrinter.GroupingMode.eAgrupado.tipoImpressao : ReceiptPrinter.GroupingMode.eIndividual.tipoImpressao;
                                // Printed delivery resets the slip right away. WhatsApp delivery
                                // instead hands the generated buffer to the view with code 1.
                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    rp.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[id]);
                                    PuleSender.sendReceipt(BetSubmitPresenter.this.jogoBody, rp);
                                    BetSubmitPresenter.this.view.resetSlip();
                                } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                    rp.gerarComprovante();
                                    PuleSender.sendReceipt(BetSubmitPresenter.this.jogoBody, rp);
                                    BetSubmitPresenter.this.view.sendWhatsApp(rp.getBufferImpressao(), 1);
                                }
                            } catch (Exception ex) {
                                Log.d("WS:JogoAposta", String.valueOf(ex.getMessage()));
                                BetSubmitPresenter.this.view.showDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> resetSlip(), null);
                            }
                        } finally {
                            // Clears the body whether printing succeeded or failed.
                            BetSubmitPresenter.this.jogoBody = null;
                        }
                    } else {
                        BetSubmitPresenter.this.jogoBody = null;
                        BetSubmitPresenter.this.view.resetSlip();
                    }
                } else {
                    BetSubmitPresenter.this.cancelTransacao();
                    BetSubmitPresenter.this.view.showError("Falha ao finalizar transação. Entre em contato com o suporte.");
                    BetSubmitPresenter.this.view.showLoader(false);
                }
            } catch (Exception ex2) {
                ErrorLogger.logMessage("Falha ao receber aposta.", ex2.getMessage());
                if (BetSubmitPresenter.this.jogoBody == null || BetSubmitPresenter.this.jogoBody.getVchGuidPreValidacao().length() <= 0) {
                    BetSubmitPresenter.this.view.submitGame("Falha ao receber aposta.", BetSubmitPresenter.this.jogoBody);
                } else {
                    BetSubmitPresenter.this.cancelWithReason("Falha com pagamento realizado." + ex2.getMessage());
                    BetSubmitPresenter.this.view.showWarning("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central");
                }
                CachedState.getInstance().setCount(3);
            }
        }

        private void resetSlip() {
            BetSubmitPresenter.this.view.resetSlip();
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            BetSubmitPresenter.this.setStatus(Transacao.eTransacaoStatus.ERRO);
            BetSubmitPresenter.this.view.submitGame("Falha ao transmitir jogo.", BetSubmitPresenter.this.jogoBody);
            BetSubmitPresenter.this.view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    /**
     * Checks the cart in order: it must not be empty, a draw must be selected, the minimum-value
     * check must return an empty message, and the printer feature must be allowed. The first
     * failing check shows its message and returns false.
     */
    private boolean validateCart(double valor, List<Aposta> apostas) {
        List<Extracao> extracoesSelecionadas = MagoModalidadeActivity.extracoes;
        if (apostas.size() == 0) {
            view.showError("O carrinho está vazio! Insira uma aposta e tente novamente.");
            return false;
        } else if (extracoesSelecionadas.size() == 0) {
            view.showError("Selecione uma extração.");
            return false;
        } else {
            // An empty message after trimming means every bet meets its minimum value.
            String validar = BetDescriber.minimumValueError(apostas).trim();
            if (!Boolean.valueOf(validar.length() == 0).booleanValue()) {
                view.showError(validar);
                return false;
            } else if (ImpressoraHelper.permiteRecurso()) {
                return true;
            } else {
                this.view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
                return false;
            }
        }
    }

    /**
     * Works on a copy of the view's bets. appendWinners trims that copy, and the cart is reloaded
     * from it. Any free bets still present are then removed before the summary dialog is shown.
     */
    private void showExcededBets(JogoResponse response) {
        List<Aposta> apostas = new ArrayList<>(this.view.getBets());
        List<ApostaOnline> arrApostaOnline = response.arrApostaOnline;
        StringBuilder sb = new StringBuilder();
        sb.append("Aposta(s) excedida(s): ");
        appendWinners(apostas, arrApostaOnline, sb);
        reloadCart(apostas);
        for (Aposta aposta : ListFunctions.filter(this.view.getBets(), Aposta::getBitBrinde)) {
            this.view.removeBet(aposta);
        }
        this.view.dismissDialogs();
        this.view.hideKeyboard();
        this.view.showLoader(false);
        this.view.showMessageDialog("ATENÇÃO!", sb.toString());
    }

    /**
     * Returns false as soon as one draw date, adjusted by ajustarHora, equals the current date.
     * Clones are passed, so any change ajustarHora makes stays off the draws.
     */
    private boolean noExtracaoToday(List<Extracao> extracoes) {
        for (Extracao e : extracoes) {
            if (ImpressoraHelper.ajustarHora((Date) e.getDataExtracao().clone()).compareTo(ImpressoraHelper.dataAtual(true)) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * After the cart passes validation, the success step is shown only when conference is enabled
     * and no receipt has been printed yet. Otherwise the loader is hidden.
     */
    private void confirmBet(double valor, List apostas) {
        boolean conferencia;
        if (validateCart(valor, apostas)) {
            MitsConfig config = this.dataProvider.getMitsConfig();
            if (config.getConferencia() && !this.receiptPrinted) {
                conferencia = true;
            } else {
                conferencia = false;
            }
            if (conferencia) {
                this.view.showSuccess();
            } else {
                this.view.hideLoader();
            }
        }
    }

    /**
     * Draws on the same day compare by index difference. For example, indices 3 and 1 give 2, so
     * index 1 sorts first. Draws on different days compare by their date down to Calendar.DATE.
     */
    private static int compareExtracoes(Extracao e1, Extracao e2) {
        int r;
        if (DateUtils.isSameDay(e1.getDataExtracao(), e2.getDataExtracao())) {
            r = (int) (e1.getTnyIndice() - e2.getTnyIndice());
        } else {
            r = DateUtils.truncatedCompareTo(e1.getDataExtracao(), e2.getDataExtracao(), 5);
        }
        return r;
    }

    /**
     * Uses the same rules as compareExtracoes, on the same fields.
     */
    private static int compareExtracoesByDate(Extracao e1, Extracao e2) {
        int r;
        if (DateUtils.isSameDay(e1.getDataExtracao(), e2.getDataExtracao())) {
            r = (int) (e1.getTnyIndice() - e2.getTnyIndice());
        } else {
            r = DateUtils.truncatedCompareTo(e1.getDataExtracao(), e2.getDataExtracao(), 5);
        }
        return r;
    }

    /**
     * Needs a gateway client and a jogoBody already built by placeBet. It sorts the draws,
     * rebuilds the receipt, copies the payment data into the body, stamps the send time, and
     * transmits with gameCallback.
     */
    private void sendJogo(ApostaEnvioModel gameModel, PagamentoTransacao pagamento) {
        if (SportingApplication.getGatewayClient() != null) {
            Date dataTerminal = new Date();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String dataTerminalFormatado = sdf1.format(dataTerminal);
            List<ExtracaoDataAposta> extracoesData = new ArrayList<>();
            Collections.sort(gameModel.getLstExtracao(), (o1, o2) -> compareExtracoesByDate(o1, o2));
            for (Extracao ext : gameModel.getLstExtracao()) {
                ExtracaoDataAposta extdata = new ExtracaoDataAposta();
                extdata.setTnyExtracao(ext.getTnyExtracao());
                extdata.setSdtData(sdf1.format(ext.getDataExtracao()));
                extracoesData.add(extdata);
            }
            ConfiguracaoLocalidade configLocalidade = this.dataProvider.getLocalityConfig();
            this.receipt = new Comprovante();
            this.receipt.setLstApostas(gameModel.getLstAposta());
            this.receipt.setLstExtracaoDataSelecionada(extracoesData);
            this.receipt.setLstExtracao(gameModel.getLstExtracao());
            this.receipt.setStrDataJogo(dataTerminalFormatado);
            this.receipt.setNumeroPuleInicial(gameModel.getIntNumeroPule());
            this.receipt.setStrCodigoSeguranca(gameModel.getStrCodigoSeguranca());
            this.receipt.setConfig(this.dataProvider.getMitsConfig());
            this.receipt.setConfigLocalidade(configLocalidade);
            this.receipt.setContext((Context) this.view);
            this.receipt.setIntPercentualBonus(configLocalidade.getIntPercBonus());
            List<Long> mensagem_IDs = new ArrayList<>();
            for (Aposta aposta : gameModel.getLstAposta()) {
                if (aposta.getTipoJogo().getMensagem_ID() > 0 && !mensagem_IDs.contains(aposta.getTipoJogo().getMensagem_ID())) {
                    mensagem_IDs.add(aposta.getTipoJogo().getMensagem_ID());
                }
            }
            // Message lookups happen only when at least one game type has a positive message id,
            // and each id is looked up once.
            if (mensagem_IDs.size() > 0) {
                this.receipt.setLstMensagens(this.dataProvider.findMessagesByType(mensagem_IDs));
            }
            // For example, draws dated on two distinct days make possuiDataDiferente true and
            // force a separate receipt per date.
            List<String> diasImpressaoUnica = ListFunctions.mapDistinct(this.receipt.getLstExtracaoDataSelecionada(), ExtracaoDataAposta::getSdtData);
            boolean possuiDataDiferente = diasImpressaoUnica.size() > 1;
            this.receipt.setComprovanteAgrupado(this.dataProvider.getLocalityConfig().getBitImpressaoAgrupadaMultExt() != 0);
            // Receipts spanning different dates are never grouped
            if (possuiDataDiferente) {
                this.receipt.setComprovanteAgrupado(false);
            }
            JogoBody jb = this.jogoBody;
            // Only the first payment's method and group go into the body. No payment leaves an
            // empty guid, which the callback reads as "no payment taken".
            if (pagamento != null) {
                jb.setPagamentoTransacao(pagamento);
                if (pagamento.pagamentos != null && pagamento.pagamentos.size() > 0) {
                    jb.setTnyMeioPagamentoTransacao(pagamento.pagamentos.get(0).tnyFormaPagamento.intValue());
                    jb.setTnyGrupoMeioPagamento(pagamento.pagamentos.get(0).idGrupo.intValue());
                }
                jb.setVchGuidPreValidacao(pagamento.guidPreValidacao);
            } else {
                jb.setVchGuidPreValidacao("");
            }
            // Re-stamps the terminal time at send time, since payment can run between building and
            // sending.
            jb.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            jb.setBlnAssociaFilhos(this.receipt.isComprovanteAgrupado());
            jb.setIntPercentualBonus(this.receipt.getIntPercentualBonus());
            JogoRequest gameRequest = new JogoRequest(jb);
            try {
                gameRequest.transJogo(this.gameCallback);
            } catch (Exception e) {
                e.printStackTrace();
                this.view.showError("Falha ao enviar jogo.");
                this.view.showLoader(false);
                ErrorLogger.logMessage("Falha ao enviar jogo.", e.getMessage());
            }
        } else {
            this.view.showError("Nenhuma configuração encontrada para autenticação integrada. Favor efetuar configuração.");
            this.view.showLoader(false);
        }
    }

    /**
     * Payment is launched only when methods exist and one must be selected. Otherwise the model is
     * sent without payment.
     */
    private void dispatchBet(ApostaEnvioModel gameModel, double valorTotal) {
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                this.pendingModel = gameModel;
                startPayment(valorTotal, gameModel.getIntNumeroPule());
            } else {
                sendWithoutPayment(gameModel);
            }
        } else {
            sendWithoutPayment(gameModel);
        }
    }

    /**
     * Returns false when no game type is found, or when any selected draw has an exception whose
     * game type code matches that type.
     */
    private boolean hasNoExcecao(List<Extracao> extracoesSelecionadas) {
        TipoJogo tipoJogo = dataProvider.findGameType();
        if (tipoJogo == null) {
            return false;
        }
        for (Extracao extracao : extracoesSelecionadas) {
            List<TipoJogoExtracaoExcecao> excecoes = this.dataProvider.findExceptionsByGame(extracao.tnyExtracao);
            if (excecoes != null && excecoes.size() > 0) {
                TipoJogoExtracaoExcecao excecao = ListFunctions.findFirst(excecoes, (TipoJogoExtracaoExcecao _excecao) -> matchesTipoJogo(tipoJogo, _excecao));
                if (excecao != null) {
                    return false;
                }
            }
        }
        return true;
    }

    private void reloadCart(List<Aposta> lstAposta) {
        view.clear();
        for (Aposta aposta : lstAposta) {
            view.addBet(aposta);
        }
    }

    /**
     * Returns false when any bet is a free bet, an instant type or a unique type, or when a draw
     * exception applies. Otherwise suggestions must be enabled and the total must be at least the
     * minimum and below the automatic threshold. For example, with a minimum of 5 and a threshold
     * of 10, a total of 7 qualifies and 10 does not.
     */
    public boolean canOfferBrinde(double total, List<Aposta> lstAposta) {
        for (Aposta aposta : lstAposta) {
            if (aposta.getBitBrinde()
                    || aposta.getTipoJogo().getBitInstantaneo() == 1
                    || aposta.getTipoJogo().getBitTipoJogoUnico() == 1)
                return false;
        }
        if (!hasNoExcecao(MagoModalidadeActivity.extracoes)) {
            return false;
        }
        ConfiguracaoLocalidade configLocalidade = this.dataProvider.getLocalityConfig();
        TipoJogo tipoJogo = this.dataProvider.findGameType();
        return configLocalidade.getBitSugestaoBrinde() != 0 && tipoJogo != null && total < configLocalidade
                .getNumValorBrindeAutomatico() && total >= configLocalidade.getNumValorMinimoBrinde();
    }

    @Override
    public void placeBet(long puleInicial, double valorTotal, List<Aposta> apostas, List<Extracao> extracoes, String protocolo) {
        ApostaEnvioModel gameModel = new ApostaEnvioModel(valorTotal, puleInicial, apostas, extracoes, protocolo);
        JogoBody jb = buildJogoBody(gameModel);
        this.jogoBody = jb;
        startJogo(jb, () -> dispatchBet(gameModel, valorTotal));
    }

    @Override
    public void removeBets(List<Aposta> lstAposta) {
        List<Extracao> extracoesSelecionadas = MagoModalidadeActivity.extracoes;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String dataTerminalFormatado = sdf1.format(new Date());
        ExtracaoDataAposta extdata = new ExtracaoDataAposta();
        extdata.setTnyExtracao(extracoesSelecionadas.get(0).getTnyExtracao());
        extdata.setSdtData(dataTerminalFormatado);
        List<ExtracaoDataAposta> extracoesData = new ArrayList<>();
        extracoesData.add(extdata);
        this.receipt = new Comprovante();
        this.receipt.setLstApostas(lstAposta);
        this.receipt.setLstExtracaoDataSelecionada(extracoesData);
        this.receipt.setLstExtracao(extracoesSelecionadas);
        this.receipt.setStrDataJogo(dataTerminalFormatado);
        this.receipt.setNumeroPuleInicial(0L);
        this.receipt.setConfig(this.dataProvider.getMitsConfig());
        this.receipt.setConfigLocalidade(this.dataProvider.getLocalityConfig());
        this.receipt.setContext((Context) this.view);
        JalveDorPrinter rp = new JalveDorPrinter(this.receipt);
        try {
            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                rp.imprimirComprovante();
            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                rp.gerarComprovante();
                // WhatsApp delivery passes the buffer with code 2, while a completed sale uses
                // code 1.
                view.sendWhatsApp(rp.getBufferImpressao(), 2);
            }
            this.receiptPrinted = true;
        } catch (Exception e) {
            e.printStackTrace();
            this.view.showError("Falha ao gerar comprovante.");
        }
    }

    @Override
    public boolean hasBetsAboveLimit(List<Aposta> getBets) {
        for (Aposta aposta : getBets) {
            if (aposta.getTipoJogo().getBitApostaUnica() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasUnpaidBets(List<Aposta> getBets) {
        for (Aposta aposta : getBets) {
            if (aposta.getTipoJogo().getBitTipoJogoUnico() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void displayPayout(CartView cartView, boolean habilitarBrinde) {
        double total = cartView.getGrandTotal();
        List<Aposta> cartItems = cartView.getCartItems();
        Runnable confirmAction = () -> confirmBet(total, cartItems);
        Aposta brindeAposta = ListFunctions.findFirst(cartItems, Aposta::getBitBrinde);
        Extracao extracao = ListFunctions.findFirst(MagoModalidadeActivity.extracoes, (_extracao) -> isInstantanea(_extracao));
        ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);

        // An enabled offer still has to pass canOfferBrinde, while a disabled offer stays
        // disabled.
        habilitarBrinde = habilitarBrinde ? canOfferBrinde(total, cartItems) : habilitarBrinde;

        if (habilitarBrinde && extracao == null && brindeAposta == null && total >= config.getNumValorMinimoBrinde()) {
            view.confirmAction(() -> openNumberScreen(), () -> confirmCartNoBrinde(cartView));
        } else {
            BetDescriber.PuleValueLevel level = BetDescriber.classifyPuleValue(total);
            if (level == BetDescriber.PuleValueLevel.VALOR_OK) {
                confirmAction.run();
            } else if (level == BetDescriber.PuleValueLevel.VALOR_BLOQUEIO_PULE) {
                view.showError(String.format("VALOR DA PULE LXCEDIDO!\nVALOR MAXIMO: R$ %.2f", config.getNumValorBloqueio()));
            } else {
                // A password is asked only when the locality requires it and the total reaches the
                // maximum pule value.
                boolean exigirSenha = config.getBitExigirSenhaPuleValorElevado() == 1 && total >= config.getNumValorMaxPule();
                if (exigirSenha) {
                    view.showConfirm("Valor maximo da pule", confirmAction);
                } else {
                    confirmAction.run();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == 0) {
            if (responseCode == -1) {
                this.view.showLoader(true);
                PagamentoTransacao pagamento = data.getParcelableExtra("DadosPagamento");
                runInBackground(this.pendingModel, pagamento);
                return;
            }
            this.view.showLoader(false);
            return;
        }
        this.view.clear();
        this.view.refresh();
    }

    private void sendWithoutPayment(ApostaEnvioModel gameModel) {
        runInBackground(gameModel, null);
    }

    private void runInBackground(ApostaEnvioModel gameModel, PagamentoTransacao pagamento) {
        // Sending is wrapped in markPendingSend instead of running at once.
        markPendingSend(() -> sendJogo(gameModel, pagamento));
    }

    private static boolean isInstantanea(Extracao _extracao) {
        return _extracao.getBitInstantanea() != 0;
    }

    private void confirmCartNoBrinde(CartView cartView) {
        displayPayout(cartView, false);
    }

    private static boolean matchesTipoJogo(TipoJogo tipoJogo, TipoJogoExtracaoExcecao _excecao) {
        return (_excecao.getSntTipoJogo() == tipoJogo.getSntTipoJogo());
    }

    @Override
    public int getBetCount() {
        return 1;
    }

    @Override
    public void sendGame(JogoBody jogoBody, boolean bitCancelada) {
        this.view.showLoader(true);
        if (bitCancelada) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            jogoBody.setBitInvalidada(true);
            jogoBody.setBitCancelada(true);
            jogoBody.setSdtDataCancelada(simpleDateFormat.format(new Date()));
        }
        JogoRequest gameRequest = new JogoRequest(jogoBody);
        try {
            gameRequest.transJogo(this.gameCallback);
            this.jogoBody = jogoBody;
        } catch (Exception e) {
            e.printStackTrace();
            this.view.submitGame("Falha ao transmitir jogo.", jogoBody);
            this.view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    @Override
    public boolean checkMinimumValue(List<Aposta> getBets, double totalPule) {
        return (getBets.size() == 1 && getBets.get(0).getBitBrinde())
                || (totalPule < dataProvider.getLocalityConfig().getNumValorMinimoBrinde());
    }

    @Override
    public int countValidBets(List<Aposta> getBets) {
        for (Aposta aposta : getBets) {
            if (aposta.getBitBrinde()) {
                return getBets.indexOf(aposta);
            }
        }
        return -1;
    }

    @Override
    public boolean areBetsValid(List<Aposta> getBets) {
        boolean foundBrinde = false;
        for (Aposta aposta : getBets) {
            if (aposta.getBitBrinde()) {
                foundBrinde = true;
                break;
            }
        }
        return foundBrinde;
    }
}
