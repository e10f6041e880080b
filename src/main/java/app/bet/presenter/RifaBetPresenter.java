/*
 * Drives a raffle bet from prize selection through transmission, payment and receipt. Prizes
 * chosen in the dialog are folded into the held Aposta as display text and a unit and total value.
 * enviarAposta then builds a JogoBody with one ApostaServiceModel per prize and number, and
 * dispatchBet either opens the payment flow or submits directly. submitBet checks the pule amount
 * and the printer before sendBets assembles the Comprovante and transmits it through JogoRequest
 * with the shared responseCallback. The callback reopens payment, prints or sends the receipt, or
 * cancels the transaction, and the inherited setStatus records each stage; the fields gameBody,
 * envio and receipt carry state between these asynchronous steps.
 */
package app.bet.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import api.ApiClient.ResponseCode;

import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.MensagemMobileQuery;
import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.betting3.CachedState;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.betting4.BetRequest.ResultListener;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import app.bets.DeviceInfo;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import payment.PaymentLauncher;

import app.promotion.PromotionHelper;

import app.sync2.ConfigSync;

import app.transaction.TransactionFlow;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RifaBetPresenter extends TransactionFlow implements JalveDorView {
    /**
     * Dialog that receives every message, loader toggle, receipt and navigation call made here.
     */
    private BetDialogView view;
    /**
     * Source of locality and Mits configuration, block limit, payment methods, message texts and
     * the last pule number; always a BettingConfigRepository created in the constructor.
     */
    private BettingConfigSource session;
    /**
     * Passed to BetDescriber.checkPuleAmount in submitBet and set only through setEnabled; boxed,
     * and starts false.
     */
    private Boolean confirmed =false;
    /**
     * Bet being edited; showPrizes and buildAposta rewrite its prize list, display text and values
     * in place, and getAposta hands out this same instance.
     */
    private Aposta bet;
    /**
     * Body last built by enviarAposta or resent by sendJogo; the response callback, the payment
     * flow and printReceipt all read it.
     */
    private JogoBody gameBody;
    /**
     * Set by dispatchBet and read later by the payment result handler and the response callback to
     * get the pule number.
     */
    private ApostaEnvioModel envio;
    /**
     * Built by sendBets and completed by the response callback once the server returns pule
     * numbers and codes.
     */
    private Comprovante receipt;
    /**
     * Payment data taken from the payment activity result and passed on to submitBet.
     */
    private PagamentoTransacao payment = null;

    /**
     * Only stores references; configuration is read later, when bets are built and sent.
     */
    public RifaBetPresenter(BetDialogView betDialogView, Aposta aposta) {
        view = betDialogView;
        session = new BettingConfigRepository();
        bet = aposta;
    }

    @Override
    public void showPrizes(List<PremioValor> premioValorList, double valorBloqueado) {
        double totalValue = 0;
        boolean isValid = true;
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        bet.getLstPremioValor().clear();
        for (PremioValor premioValor : premioValorList) {
            // valorBloqueado is the caller's figure and is not increased by prizes accepted in
            // this loop.
            if (isWithinLimit(premioValor, valorBloqueado)) {
                bet.getLstPremioValor().add(premioValor);
                String premioExibicao = bet.getVchPremioExibicao();
                if (premioExibicao != null && premioExibicao.length() > 0)
                    bet.setVchPremioExibicao(premioExibicao + "\n" + premioValor.getPremioVisualizacao() + " - " + nf.format(premioValor.getValor()));
                else
                    bet.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + nf.format(premioValor.getValor()));
                totalValue += (premioValor.getValor() * bet.getLstNumeros().size());
            } else {
                isValid = false;
                // Prizes after the first rejected one are never added, but values already summed
                // stay in totalValue.
                break;
            }


        }
        // If the very first prize is rejected, the total is 0 and the "select a prize" message is
        // shown instead of the block message. Otherwise the partial total is stored on the bet
        // even when a later prize was rejected.
        if (totalValue > 0) {
            bet.setNumValor(totalValue);
            bet.setNumValorTotal(totalValue);
            if (!isValid)
                view.showMessageDialog("ATENÇÃO!", "Valor de bloqueio ultrapassado");
            else {
                view.showAposta(bet);
                view.showApostaDetail(bet);
                view.goBack();
            }
        } else
            view.showMessageDialog("ATENÇÃO!", "Selecione pelo menos um prêmio.");
    }

    @Override
    public Aposta buildAposta(int multiplier, List<PremioValor> premioValorList) {
        double totalValue = 0;
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        bet.getLstPremioValor().clear();
        for (PremioValor premioValor : premioValorList) {
            premioValor.setValor(premioValor.getValor() * multiplier);
            premioValor.setSntQtdMultiploValorFixo(multiplier);//Qtd multiplos
            bet.getLstPremioValor().add(premioValor);
            String premioExibicao = bet.getVchPremioExibicao();
            if (premioExibicao != null && premioExibicao.length() > 0)
                bet.setVchPremioExibicao(premioExibicao + "\n" + premioValor.getPremioVisualizacao() + " - " + nf.format(premioValor.getValor()));
            else
                bet.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + nf.format(premioValor.getValor()));

            totalValue += (premioValor.getValor() * bet.getLstNumeros().size());

        }
        bet.setNumValor(totalValue);
        bet.setNumValorTotal(totalValue);
        view.updatePuleValue();
        return bet;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // On success the payment under "DadosPagamento", placed there by the payment listener,
            // is sent with the stored envio. On any other result the loader is simply hidden.
            if (resultCode == Activity.RESULT_OK) {
                payment = data.getParcelableExtra("DadosPagamento");
                try {
                    submitBet(envio, payment);
                } catch (Exception ex) {
                    view.showError2("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        } else {
            printReceipt(null);
        }
    }

    @Override
    public void sendJogo(JogoBody body, boolean isCanceled) {
        view.showLoader(true);
        if (isCanceled) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String strDate = sdf.format(date);
            body.setBitInvalidada(true);
            body.setBitCancelada(true);
            body.setSdtDataCancelada(strDate);
            setStatus(Transacao.eTransacaoStatus.PENDENTE_INVALIDACAO);
        } else
            setStatus(Transacao.eTransacaoStatus.PENDENTE_REENVIO);


        JogoRequest jogoRequest = new JogoRequest(body);
        try {
            jogoRequest.transJogo(responseCallback);
            // gameBody is replaced only when transJogo does not throw, so after an exception the
            // earlier body is still the one the callback reads.
            this.gameBody = body;
        } catch (Exception e) {
            e.printStackTrace();
            view.sendJogoRequest("Falha ao transmitir jogo.", body);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * Shared callback for both first sends and resends; it reads gameBody, envio, receipt and bet
     * from the presenter at the moment the response arrives.
     */
    private Callback<JogoResponse> responseCallback = new Callback<JogoResponse>() {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            // Response handling runs through the inherited markPendingConfirm rather than
            // directly.
            markPendingConfirm(() -> handleResponse(response));
        }

        // Handles only a non-null body with HTTP 200. An error reply is split three ways: a failed
        // invalidation, an error after a pre-validation GUID shows a payment was taken, or a plain
        // error that cancels the transaction.
        private void handleResponse(Response<JogoResponse> response) {
            Response<JogoResponse> responseBody = response;
            Log.d("RESPONSE", String.valueOf(responseBody.code()));
            // Count 2 is set on every response, while onFailure sets 3.
            CachedState.getInstance().setCount(2);
            if (responseBody.body() != null && responseBody.code() == 200) {
                if (responseBody.body().isError()) {
                    if (responseBody.body().isBitFalhaInvalidacao()) {
                        cancelWithReason("Falha de envio duplicado");
                        // The locality settings are refreshed with the parameter version the
                        // server returned.
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(session.getConfiguracaoLocalidade(), responseBody.body().vchVersaoParametros);
                        view.showToast(responseBody.body().getStrErrorMessage());
                    } else if ((gameBody.getVchGuidPreValidacao() != null) && gameBody.getVchGuidPreValidacao().length() > 0) {
                        cancelWithReason("Falha com pagamento realizado." + responseBody.body().getStrErrorMessage());
                        // Here the settings are refreshed with "0" instead of a server version.
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(session.getConfiguracaoLocalidade(), "0");
                        view.showToast("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + responseBody.body().getStrErrorMessage());
                    } else {
                        cancelTransacao();
                        view.showError2(responseBody.body().getStrErrorMessage());
                        view.showLoader(false);
                    }
                } else if (responseBody.body().intRetorno == ResponseCode.Ok.value) {
                    // A pre-validation reply means payment must be collected first, so the payment
                    // flow opens with the view's total and this pule.
                    if (responseBody.body().bitPreValidacao) {
                        openPaymentFlow(view.getTotalValue(), envio.getIntNumeroPule());
                    } else {
                        // Messages are looked up by the tnyExtracao of each selected draw.
                        receipt.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(receipt.getLstExtracaoDataSelecionada(), extr -> getExtracaoId(extr))));
                        // The last pule is the first pule plus the draw count minus 1: pule 1000
                        // with three draws stores 1002. sendBets builds a single draw, so this
                        // equals the first pule.
                        session.setUltimaPule(responseBody.body().intNumeroPule + (receipt.getLstExtracaoDataSelecionada().size() - 1));
                        receipt.setNumeroPuleInicial(responseBody.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(session.getConfiguracaoLocalidade(), responseBody.body().vchVersaoParametros);

                        receipt.setArrJI(responseBody.body().arrJI);
                        List arrApostaRifa = new ArrayList<>();
                        arrApostaRifa.add(bet.getApostaRifa());
                        receipt.setLstApostaRifa(arrApostaRifa);

                        RifaReceiptPrinter rifaReceiptPrinter = new RifaReceiptPrinter(receipt);
                        rifaReceiptPrinter.setArrQrCode(responseBody.body().arrQrCode);
                        rifaReceiptPrinter.setArrQrCodeAutorizador(responseBody.body().vchURLQrCodeAutorizador);
                        rifaReceiptPrinter.setMensagemAutorizador(responseBody.body().vchMensagemAutorizador);

                        try {
                            // The configured value is cast to int and used as an index into
                            // GroupingMode.values(); a value outside that range throws and reaches
                            // the catch below.
                            int formato = (int) session.getConfiguracaoLocalidade().getBitImpressaoAgrupadaMultExt();
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                rifaReceiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[formato]);
                                // A promotion is printed only after the main receipt, and only for
                                // printed delivery.
                                if (responseBody.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(responseBody.body().objPromocao);
                                    // After a promotion receipt, the stored pule becomes the
                                    // promotion's own number.
                                    session.setUltimaPule(responseBody.body().objPromocao.getIntNumeroPule());
                                }

                                printReceipt(rifaReceiptPrinter);
                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                rifaReceiptPrinter.gerarComprovante();
                                PuleSender.sendReceipt(gameBody, rifaReceiptPrinter);
                                view.showReceipt(rifaReceiptPrinter);
                            }
                        } catch (Exception exception) {
                            Log.d("WS:Rifa", String.valueOf(exception.getMessage()));
                            ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa.", exception.getMessage());

                            setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                            view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, this::finishWithoutPrint, null);
                        }
                    }

                } else {
                    cancelTransacao();
                    view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    view.showLoader(false);
                }
            } else {
                view.showError2("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            view.sendJogoRequest("Falha ao transmitir jogo.", gameBody);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (t != null)
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
        }

        private static Long getExtracaoId(ExtracaoDataAposta extr) {
            return extr.getTnyExtracao();
        }

        // Used as the confirm-dialog action after a print failure, so the voucher step and view
        // reset still run.
        private void finishWithoutPrint() {
            printReceipt(null);
        }
    };

    /**
     * Builds the request from the first Aposta only. It creates one ApostaServiceModel per prize
     * and number, so 2 prizes over 3 numbers give 6 entries, and that count is passed as the entry
     * total.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel envio) {
        ConfiguracaoLocalidade local = session.getConfiguracaoLocalidade();
        MitsConfig config = session.getMitsConfig();
        String device = DeviceInfo.getSerialFromConfig();
        Aposta rifa = envio.getLstAposta().get(0);
        Extracao extracao = rifa.getApostaRifa().getExtracao();
        Date dataRifa = new Date();
        try {
            // If the raffle date does not parse, dataRifa stays at the current moment.
            dataRifa = DateUtils.parseDate(rifa.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException e) {
        }
        String strDate2 = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String strDate = DateFormatUtils.format(dataRifa, "yyyy-MM-dd");
        List<Extracao> listaExtracao = new ArrayList<>();
        listaExtracao.add(extracao);
        //Cria a lista de identificador da extração data
        List<ExtracaoDataAposta> listaExtracaoData = new ArrayList<>();
        ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
        extracaoData.setTnyExtracao(extracao.getTnyExtracao());
        extracaoData.setSdtData(strDate);
        listaExtracaoData.add(extracaoData);
        //Controle defesa online
        boolean temDefesa = ImpressoraHelper.temDefesaOnline(envio.getLstAposta(), listaExtracao);
        // A parsed date has no time and compares with today's midnight, so today's raffle is not
        // pre-dated and tomorrow's is.
        boolean isPreDatado = dataRifa.after(todayDate(true));
        //Verifica se é jogo instantâneo
        boolean isCobraValor = (rifa.getTipoJogo().getBitInstantaneo() == 1) ? true : false;
        //Verifica se ultiliza data de venda ou de jogo
        String dataVerificacao = strDate;
        // When the flag is 1 the check date is the raffle date; otherwise it is the current
        // timestamp.
        if (local.getBitCobraPreDatadoDiaVenda() == 1)
            dataVerificacao = strDate;
        else
            dataVerificacao = strDate2;
        //Transformar os números em apostas reais
        List<ApostaServiceModel> apostas = new ArrayList<>();
        int agrupamento = -1;
        for (PremioValor premio : rifa.getLstPremioValor()) {
            // The group index is the prize's position, starting at 0, and is shared by all numbers
            // under that prize.
            agrupamento++;
            for (String num : rifa.getLstNumeros()) {
                //Se não é valor fixo divide o valor pelo total de números
                double valor = premio.getValorFixo()
                        ? premio.getValor()
                        : (premio.getValor() / rifa.getLstNumeros().size());
                //Montar aposta real
                ApostaServiceModel servico = new ApostaServiceModel();
                servico.setSdtDataJogo(strDate);
                servico.setSntTipoJogo(rifa.getTipoJogo().getSntTipoJogo());
                servico.setChrSerial(device);
                servico.setIntNumeroPule(envio.getIntNumeroPule());
                servico.setNumValor(valor);
                servico.setNumValorTotal(valor);
                servico.setVchNumero(num);
                servico.setVchPremio(premio.getPremio());
                servico.setBitSurpresinha(rifa.getBitSurpresinha());
                servico.setIntIndiceInput(0);
                servico.setIntAgrupamento(agrupamento);
                servico.setBitT((int) rifa.getBitT());
                // Typed bets are sent with 0 and all others with 1.
                servico.setBitRepeticao(rifa.getBitApostaDigitada() ? 0 : 1);
                servico.setBitPadraoInvalido(false);
                servico.setNumValorComissao(0.0);
                servico.setSntQtdMultiploValorFixo(premio.getSntQtdMultiploValorFixo());
                apostas.add(servico);
            }
        }
        // Arguments are positional, so their order must follow JogoBody's constructor exactly.
        JogoBody body = new JogoBody(config.getLocalidade_ID(), device,
                config.getStrToken(), config.getLocalidade_ID(),
                strDate2, strDate, strDate2, envio.getIntNumeroPule(), apostas.size(), envio.getNumValorTotal(), config.getChrCodigoPonto(),
                config.getChrCodigoOperador(), isPreDatado, isCobraValor, dataVerificacao, temDefesa,
                envio.getStrCodigoSeguranca(), apostas, listaExtracaoData, 1, false, (int) rifa.getApostaRifa().getRifa().getRifa_ID(),false, envio.getLstAposta().get(0).getVchPuleOrigem());
        body.setIntPercentualBonus(local.getIntPercBonus());
        // Always starts without pre-validation; the server reply decides whether payment comes
        // first.
        body.setBitPreValidacao(false);
        return body;
    }

    /**
     * Opens the external payment screen for this total and pule using only the methods left after
     * filtering. gameBody must already be built, because it is attached to the request.
     */
    private void openPaymentFlow(double totalValue, long pule) {
        PaymentLauncher launcher = new PaymentLauncher();
        List<BetOption> formas = ConfigSync.filterPaymentMethods(session.getMeiosPagamento(), true);
        BetRequest request = new BetRequest(view.getContext(), formas, totalValue, pule);
        ResultListener listener = new ResultListener() {
            @Override
            public void onResultCode(int resultCode, Intent data) {
                // Every result clears the pre-validation GUID first, so a GUID survives only when
                // code -4 supplies a non-empty one.
                gameBody.setVchGuidPreValidacao("");
                // Code -2 only hides the loader and ends the flow. Every other code, including -4,
                // reopens the payment flow with the current total.
                if (resultCode == -2)
                    view.showLoader(false);
                else {
                    if (resultCode == -4) {
                        if (StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao")))
                            gameBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    }
                    openPaymentFlow(view.getTotalValue(), envio.getIntNumeroPule());
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only a non-empty buffer is turned into a payment transaction, stored under the
                // key that handleActivityResult reads.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0) {
                    data.putExtra("DadosPagamento", ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode));
                }
                // Always forwarded as request code 0 so the payment branch runs, whatever code the
                // payment screen used.
                handleActivityResult(0, resultCode, data);
            }
        };
        request.setGame(gameBody);
        request.setSelection(listener);
        launcher.configure(request);
        launcher.launchPayment();
        //Atualiza status
        setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    @Override
    public boolean isValidInput(String type) {
        MitsConfig config = session.getMitsConfig();
        ConfiguracaoGeral configGeral = PrinterSettings.getGeneralConfig();
        return (((config.getVchPassword().equalsIgnoreCase(type) && configGeral.getTnyContextoInicial() == 1))
                || (config.getVchPasswordLE().equalsIgnoreCase(type) && configGeral.getTnyContextoInicial() == 0));
    }

    @Override
    public void enviarAposta(ApostaEnvioModel envio) {
        gameBody = buildJogoBody(envio);
        startJogo(gameBody, () -> dispatchBet(envio));
    }

    /**
     * A block total of zero or less rejects every prize. With a total of 100 and 80 already
     * blocked, a prize of 20 passes and 25 does not.
     */
    public boolean isWithinLimit(PremioValor premioAtual, double valorBloqueado) {
        double totalBloqueio = session.getValorBloqueio();
        return totalBloqueio > 0 && (valorBloqueado + premioAtual.getValor() <= totalBloqueio);
    }

    private void submitWithoutPayment(ApostaEnvioModel envio) {
        // Same path as a paid submission, with no payment data attached to the body.
        submitBet(envio, null);
    }

    private void submitBet(ApostaEnvioModel envio, PagamentoTransacao payment) {
        view.showLoader(true);
        // An empty cart is rejected before any amount or printer check.
        if (envio.getLstAposta().size() == 0) {
            view.showError2("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
        } else {
            double totalValue = envio.getNumValorTotal();
            Resources resources = view.getContext().getResources();
            // checkPuleAmount gets the confirmation flag and three warning actions. The high and
            // maximum value warnings ask for a password, the exceeded one shows an error, and a
            // false result hides the loader.
            if (BetDescriber.checkPuleAmount(totalValue, confirmed, () -> showHighValueWarning(resources),
                    () -> showMaxValueWarning(resources),
                    () -> showExceededWarning(resources))) {
                if (ImpressoraHelper.permiteRecurso()) {
                    // The actual send goes through the inherited markPendingSend.
                    markPendingSend(() -> sendBets(envio, payment));
                } else {
                    view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        }
    }

    private void showHighValueWarning(Resources resources) {
        view.requestPassword(resources.getString(R.string.vld_valor_elevado));
    }

    private void showMaxValueWarning(Resources resources) {
        view.requestPassword(resources.getString(R.string.vld_valor_maximo));
    }

    private void showExceededWarning(Resources resources) {
        view.showError2(resources.getString(R.string.vld_valor_ultrapassado));
    }

    /**
     * Used with filterMapDistinct to collect each game-type message id above zero once.
     */
    private static boolean hasMessage(Aposta a) {
        return a.getTipoJogo().getMensagem_ID() > 0L;
    }

    private static Long getMessageId(Aposta a) {
        return a.getTipoJogo().getMensagem_ID();
    }

    /**
     * For every Aposta it builds a fresh Comprovante in the shared receipt field and transmits
     * gameBody, which enviarAposta built from the first Aposta. Nothing is sent when the gateway
     * client is null.
     */
    private void sendBets(ApostaEnvioModel envio, PagamentoTransacao payment) {
        ConfiguracaoLocalidade local = session.getConfiguracaoLocalidade();
        MitsConfig config = session.getMitsConfig();
        for (Aposta rifa : envio.getLstAposta()) {
            Extracao extracao = rifa.getApostaRifa().getExtracao();
            if (SportingApplication.getGatewayClient() != null) {
                Date dataRifa = new Date();
                try {
                    dataRifa = DateUtils.parseDate(rifa.getApostaRifa().getSdtDataRifa(), "dd/MM/yyyy");
                } catch (ParseException e) {
                }
                String strDate = DateFormatUtils.format(dataRifa, "yyyy-MM-dd");
                //Cria a lista de identificador da extração data
                List<ExtracaoDataAposta> listaExtracaoData = new ArrayList<>();
                ExtracaoDataAposta extracaoData = new ExtracaoDataAposta();
                extracaoData.setTnyExtracao(extracao.getTnyExtracao());
                extracaoData.setSdtData(strDate);
                listaExtracaoData.add(extracaoData);
                List<Extracao> listaExtracao = new ArrayList<>();
                listaExtracao.add(extracao);
                //Monta o comprovante
                receipt = new Comprovante();
                receipt.setLstApostas(envio.getLstAposta());
                receipt.setLstExtracaoDataSelecionada(listaExtracaoData);
                receipt.setLstExtracao(listaExtracao);
                receipt.setStrDataJogo(strDate);
                receipt.setNumeroPuleInicial(envio.getIntNumeroPule());
                receipt.setStrCodigoSeguranca(envio.getStrCodigoSeguranca());
                receipt.setConfig(config);
                receipt.setConfigLocalidade(local);
                receipt.setContext((Context) view);
                receipt.setIntPercentualBonus(local.getIntPercBonus());
                List<Long> mensagens = ListFunctions.filterMapDistinct(envio.getLstAposta(), RifaBetPresenter::hasMessage, RifaBetPresenter::getMessageId);
                if (mensagens.size() > 0)
                    receipt.setLstMensagens(session.getMensagensTipoJogo(mensagens));

                JogoBody jogoModel = gameBody;
                // With a payment, the method and group come from its first entry only, and the
                // terminal time is stamped at send time.
                if (payment != null) {
                    jogoModel.setPagamentoTransacao(payment);
                    if (payment.pagamentos != null && payment.pagamentos.size() > 0) {
                        jogoModel.setTnyMeioPagamentoTransacao(payment.pagamentos.get(0).tnyFormaPagamento.intValue());
                        jogoModel.setTnyGrupoMeioPagamento(payment.pagamentos.get(0).idGrupo.intValue());
                        receipt.setIdGroupPagamento(payment.pagamentos.get(0).idGrupo);
                    }
                    jogoModel.setVchGuidPreValidacao(payment.guidPreValidacao);
                    jogoModel.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }

                // The receipt text is attached for WhatsApp delivery or when remote printing is
                // allowed. If building it throws, the body is sent without it.
                if ((ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp)
                        || receipt.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
                    try {
                        String buffer = new ReceiptPrinter5(receipt).getBufferImpressao();
                        jogoModel.setStrComprovante(buffer);
                    } catch (Exception ignored) {

                    }
                }
                JogoRequest jogoServico = new JogoRequest(jogoModel);
                try {
                    jogoServico.transJogo(responseCallback);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    view.showLoader(false);
                }
            } else {
                view.showLoader(false);
            }
        }
    }

    private void dispatchBet(ApostaEnvioModel envio) {
        // Stored so the payment result and response callback can read the pule number later.
        this.envio = envio;
        // Payment is collected first only when methods exist and one must be chosen; in both other
        // cases the bet is sent unpaid.
        if (PaymentLauncher.hasAvailableMethods()) {
            if (PaymentLauncher.requiresMethodSelection()) {
                openPaymentFlow(view.getTotalValue(), this.envio.getIntNumeroPule());
            } else {
                submitWithoutPayment(envio);
            }
        } else {
            submitWithoutPayment(envio);
        }
    }

    /**
     * With true the time is set to midnight, which buildJogoBody needs for its date-only
     * comparison.
     */
    private Date todayDate(boolean resetTimeOfDay) {
        Calendar calendar = Calendar.getInstance();
        if (resetTimeOfDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }

    private void printReceipt(ReceiptPrinter printer) {
        // Delegates to the inherited printJogoVoucher with gameBody, and clears and closes the
        // dialog as its completion. A null printer is passed on the non-print paths.
        printJogoVoucher(view.getContext(), gameBody, printer, this::resetView);
    }

    private void resetView() {
        view.clearFields();
        view.dismiss();
    }

    @Override
    public void setEnabled(Boolean enabled) {
        confirmed = enabled;
    }

    @Override
    public int getCodigo() {
        ConfiguracaoGeral configGeral = PrinterSettings.getGeneralConfig();
        return configGeral.getTnyContextoInicial();
    }

    @Override
    public Aposta getAposta() {
        return bet;
    }

    @Override
    public ArrayList<PremioValor> getPremios() {
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(bet.getTipoJogo()));
    }
}
