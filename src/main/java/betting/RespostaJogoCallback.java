/*
 * Handles the server reply to a raffle game transmission for one ApostaRifaPresenter, reading and
 * writing its package-visible fields (view, jogoBody, comprovante, sessao, aposta, apostaEnvio). A
 * transport failure marks the transaction ERRO and offers the body for resending, while each reply
 * is processed through markPendingConfirm. Error replies cancel the transaction, with a separate
 * alert when a payment GUID is present. A pre-validation OK restarts payment, and a final OK
 * completes the receipt, records the last pule and prints or sends it.
 */
package betting;

import android.util.Log;

import api.ApiClient;

import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.MensagemMobileQuery;
import app.betting3.CachedState;
import app.betting3.PuleSender;

import app.promotion.PromotionHelper;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.RifaReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RespostaJogoCallback implements Callback<JogoResponse> {

    final ApostaRifaPresenter presenter;

    @Override
    public void onFailure(Call<JogoResponse> call, Throwable t) {
        // Sets the count to 3, where processarResposta sets 2, and offers the same body to the
        // view so it can be resent.
        presenter.setStatus(Transacao.eTransacaoStatus.ERRO);
        presenter.view.sendJogoRequest("Falha ao transmitir jogo.", presenter.jogoBody);
        presenter.view.showLoader(false);
        CachedState.getInstance().setCount(3);
        if (t != null) {
            ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
        }
    }

    @Override
    public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
        // The reply is not handled inline; processing is passed to markPendingConfirm as a
        // deferred action.
        presenter.markPendingConfirm(() -> RespostaJogoCallback.this.processarResposta(response));
    }

    private void processarResposta(Response<JogoResponse> response) {
        Log.d("RESPONSE", String.valueOf(response.code()));
        CachedState.getInstance()
                .setCount(2);
        // Only an HTTP 200 with a body is interpreted. Anything else shows a communication failure
        // and hides the loader without changing the status here.
        if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    // A failed invalidation cancels with a duplicate-send reason, refreshes
                    // locality parameters from the version in the reply and shows the server
                    // message.
                    if (response.body().isBitFalhaInvalidacao()) {
                        presenter.cancelWithReason("Falha de envio duplicado");
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(presenter.sessao.getLocalityConfig(), response.body().vchVersaoParametros);
                        presenter.view.showAlert(response.body().getStrErrorMessage());
                    } else {
                        // Houve um erro na solicitacao do servico mas o pagamento foi realizado
                        if (presenter.jogoBody.getVchGuidPreValidacao() != null && presenter.jogoBody.getVchGuidPreValidacao().length() > 0) {
                            presenter.cancelWithReason("Falha com pagamento realizado." + response.body().getStrErrorMessage());
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(presenter.sessao.getLocalityConfig(), "0");
                            presenter.view.showAlert("O pagamento foi realizado mas não foi possível completar a transação. Entre em contato com a central\n\n" + response.body().getStrErrorMessage());
                        } else {
                            presenter.cancelTransacao();
                            presenter.view.showError2(response.body().getStrErrorMessage());
                            presenter.view.showLoader(false);
                        }
                    }
                } else if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                    // A pre-validation OK starts payment again using apostaEnvio, which is set
                    // only on the payment path of validarEEnviar.
                    if (response.body().bitPreValidacao) {
                        presenter.iniciarPagamento(presenter.view.getTotalValue(), presenter.apostaEnvio.getIntNumeroPule());
                    } else {
                        presenter.comprovante.setMensagensExts(MensagemMobileQuery.getMensagens(ListFunctions.map(presenter.comprovante.getLstExtracaoDataSelecionada(), aposta -> RespostaJogoCallback.getExtracaoId(aposta))));
                        // The last pule is the first returned pule plus the number of selected
                        // dates minus one. transmitirJogo stores one date, so a reply pule of 500
                        // records 500.
                        presenter.sessao.setLastPule(response.body().intNumeroPule + (presenter.comprovante.getLstExtracaoDataSelecionada().size() - 1));
                        presenter.comprovante.setNumeroPuleInicial(response.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(presenter.sessao.getLocalityConfig(), response.body().vchVersaoParametros);
                        presenter.comprovante.setArrJI(response.body().arrJI);

                        ArrayList<ApostaRifa> arrApostaRifa = new ArrayList<>();
                        // The receipt takes its raffle from presenter.aposta, not from the bets
                        // that were sent.
                        arrApostaRifa.add(presenter.aposta.getApostaRifa());
                        presenter.comprovante.setLstApostaRifa(arrApostaRifa);
                        final List<Long> mensagens = new MensagensJogo(this);
                        if (mensagens.size() > 0) {
                            presenter.comprovante.setLstMensagens(presenter.sessao.getMessagesByGameTypes(mensagens));
                        }
                        RifaReceiptPrinter printer = new RifaReceiptPrinter(presenter.comprovante);
                        printer.setArrQrCode(response.body().arrQrCode);
                        printer.setArrQrCodeAutorizador(response.body().vchURLQrCodeAutorizador);
                        printer.setMensagemAutorizador(response.body().vchMensagemAutorizador);
                        try {
                            // The grouping flag is used as an index into GroupingMode.values(), so
                            // it must be a valid ordinal.
                            final int imprimirAgrupado = (int) presenter.sessao.getLocalityConfig()
                                    .getBitImpressaoAgrupadaMultExt();
                            // Printed delivery prints, handles any promotion, then shows the
                            // receipt flow. WhatsApp delivery generates the receipt, sends it and
                            // shows it.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                printer.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[imprimirAgrupado]);
                                if (response.body().objPromocao != null) {
                                    PromotionHelper.printPromotion(response.body().objPromocao);
                                    // The promotion consumed a pule, so the last pule becomes
                                    // the promotion's number.
                                    presenter.sessao.setLastPule(response.body().objPromocao.getIntNumeroPule());
                                }
                                presenter.mostrarComprovante(printer);
                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                printer.gerarComprovante(ReceiptPrinter.GroupingMode.values()[imprimirAgrupado]);
                                PuleSender.sendReceipt(presenter.jogoBody, printer);
                                presenter.view.showReceipt(printer);
                            }
                        } catch (Exception ex) {
                            Log.d("WS:Rifa", String.valueOf(ex.getMessage()));
                            ErrorLogger.logMessage("Falha ao imprimir comprovante de rifa.", ex.getMessage());
                            presenter.setStatus(Transacao.eTransacaoStatus.FALHA_IMPRESSAO);
                            presenter.view.showConfirmDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> RespostaJogoCallback.this.mostrarComprovanteSimples(), null);
                        }
                    }
                }
                 else {
                    // Any return code other than Ok cancels the transaction.
                    presenter.cancelTransacao();
                    presenter.view.showError2("Falha ao finalizar transação. Entre em contato com o suporte.");
                    presenter.view.showLoader(false);
                }
            } else {
                presenter.view.showError2("Falha ao efetuar comunicação.");
                presenter.view.showLoader(false);
            }
    }

    RespostaJogoCallback(final ApostaRifaPresenter sessao) {
        this.presenter = sessao;
    }

    /**
     * Maps a selected extraction date to its extraction ID for the extraction message lookup.
     */
    private static Long getExtracaoId(final ExtracaoDataAposta data) {
        return data.getTnyExtracao();
    }

    private void mostrarComprovanteSimples() {
        presenter.mostrarComprovante(null);
    }
}
