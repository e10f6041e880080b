/*
 * Wraps the payment backend calls: listing payment methods, requesting a payment QR code, polling
 * its status and checking pre-validation status. Most calls go either to the gateway or a BingoApi
 * client with a body built from the shared operator fields and the pre-validation GUID, or through
 * checkout request objects that report failures as an ErroOdin. The public methods pick the route
 * from the isMits flag, the application's integration flag and whether the bet request has a bingo
 * sale. A constructor must fill the operator fields, and setGuidPreValidacao must be called first,
 * otherwise the GUID field in the bodies is null.
 */
package payment;

import android.util.Log;

import app.betting3.ErrorLogger;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.metodoPagamento.ListarMetodosPagamentoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.payments.PaymentCheckoutRequest;
import obnenia.sportingplay.info.cambistamobile.entities.payments.PaymentStatusCheckoutRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.pagamentopixqrcode.PagamentoPixQRCodeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.models.PaymentCheckoutAdditional;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPreValidacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPrevalidacaoBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusprevalidacao.StatusPrevalidacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.verificastatusqrcode.StatusPagamentoQRCodeResponse;

import api.BingoApi;
import app.betting4.BetRequest;
import app.dao.ObneniaDaoSession;
import retrofit2.Response;

public class PaymentService {

    /**
     * Set only by the no-argument constructor; the other constructors leave it null.
     */
    ObneniaDaoSession session;

    private Boolean ready;
    private String token;
    private String codigoOperador;
    private String codigoPonto;
    private String serial;
    private long localidadeId;

    private String guidPreValidacao;

    /**
     * Sets only ready, so the operator fields stay null and localidadeId stays 0 in every body
     * built afterwards.
     */
    public PaymentService(Boolean ready) {
        this.ready = ready;
    }

    /**
     * The Pix TTL is added only when positive. pixTtl and bitMitsBet are unboxed, so neither may
     * be null. With bitMitsBet true the game id is replaced by 0L. A non-null ErroOdin becomes an
     * Exception carrying its message.
     */
    private PaymentCheckoutResponse requestCheckout(float valor, Integer finalidade, Long joJogo, Integer pixTtl, Boolean bitMitsBet) throws Exception {
        PaymentCheckoutBody body;
        PaymentCheckoutAdditional additional = new PaymentCheckoutAdditional();

        if (pixTtl > 0)
            additional.setPixTTL(Integer.toString(pixTtl));

        if(bitMitsBet) {
            body = new PaymentCheckoutBody(
                    finalidade,
                    valor,
                    additional,
                    "",
                    0,
                    false,
                    "",
                    "",
                    0L,
                    bitMitsBet
            );
        } else {
            body = new PaymentCheckoutBody(
                    finalidade,
                    valor,
                    additional,
                    "",
                    0,
                    false,
                    "",
                    "",
                    joJogo,
                    bitMitsBet
            );
        }

        PaymentCheckoutRequest paymentCheckoutRequest = new PaymentCheckoutRequest(body);

        ErroOdin erro = paymentCheckoutRequest.transPaymentCheckout();

        if (erro != null) {
            throw new Exception(erro.getMensagem());
        }

        return paymentCheckoutRequest.getRequestResponse();
    }

    /**
     * Retrofit's execute() runs synchronously and blocks the calling thread, so this cannot run on
     * Android's main thread.
     */
    private PaymentCheckoutResponse requestPixQRCode(double valor) throws Exception {
        PagamentoPixQRCodeBody body = new PagamentoPixQRCodeBody(String.valueOf(localidadeId),
                serial,
                token,
                codigoPonto,
                codigoOperador,
                valor);

        body.setVchGuidPreValidacao(guidPreValidacao);

        Response<PaymentCheckoutResponse> resposta =
                SportingApplication.getInstance().getGatewayService().solicitarQR(body).execute();

        // Any value from code() other than 200 throws before body() is read. A response flagged as error
        // also throws, with its message appended.
        if (resposta.code() != 200)
            throw new Exception("Falha na comunicacao com o servidor");

        PaymentCheckoutResponse res = resposta.body();
        if (res.isError()) {
            throw new Exception("Falha na comunicacao com o servidor: " + res.getStrErrorMessage());
        }

        return res;
    }

    /**
     * Same query as checkStatusQRCodeAlt but through a BingoApi client; checkPaymentStatus picks
     * it for bets with a bingo sale.
     */
    private StatusPagamentoQRCodeResponse checkStatusQRCode(String guid) throws Exception {
        StatusPagamentoQRCodeBody body = new StatusPagamentoQRCodeBody(
                String.valueOf(localidadeId),
                serial,
                token,
                codigoPonto,
                codigoOperador,
                guid
        );

        body.setVchGuidPreValidacao(guidPreValidacao);

        Response<StatusPagamentoQRCodeResponse> resposta =
                SportingApplication.getApiClient().create(BingoApi.class).verificaStatusPagamentoQR(body).execute();

        if (resposta.code() != 200)
            throw new Exception("Falha na comunicacao com o servidor");

        StatusPagamentoQRCodeResponse res = resposta.body();

        if (res.isError())
            throw new Exception("Falha na comunicacao com o servidor: " + res.getStrErrorMessage());

        return res;
    }

    /**
     * Checkout route: only the GUID is sent, and the operator fields are not used.
     */
    private StatusPagamentoQRCodeResponse checkStatusCheckout(String guid) throws Exception {
        PaymentStatusCheckoutRequest paymentStatusCheckoutRequest = new PaymentStatusCheckoutRequest(guid);

        ErroOdin erro = paymentStatusCheckoutRequest.transConsultarStatusCheckout();

        if (erro != null) {
            throw new Exception(erro.getMensagem());
        }

        return paymentStatusCheckoutRequest.getRequestResponse();
    }

    /**
     * Gateway variant of the status query, used when the bet request has no bingo sale.
     */
    private StatusPagamentoQRCodeResponse checkStatusQRCodeAlt(String guid) throws Exception {
        StatusPagamentoQRCodeBody body = new StatusPagamentoQRCodeBody(
                String.valueOf(localidadeId),
                serial,
                token,
                codigoPonto,
                codigoOperador,
                guid
        );

        body.setVchGuidPreValidacao(guidPreValidacao);

        Response<StatusPagamentoQRCodeResponse> resposta =
                SportingApplication.getInstance().getGatewayService().verificaStatusPagamentoQR(body).execute();

        if (resposta.code() != 200)
            throw new Exception("Falha na comunicacao com o servidor");

        StatusPagamentoQRCodeResponse res = resposta.body();

        if (res.isError())
            throw new Exception("Falha na comunicacao com o servidor: " + res.getStrErrorMessage());

        return res;
    }

    /**
     * Sends the operator fields without the pre-validation GUID. A 200 body is returned without
     * checking its error flag. Failures are logged to ErrorLogger and logcat, then rethrown
     * unchanged.
     */
    public MetodoPagamentoResponse fetchPaymentMethods() throws Exception {
        try {
            MetodoPagamentoBody body = new MetodoPagamentoBody(String.valueOf(localidadeId),
                    serial, token, codigoPonto, codigoOperador);

            Response<MetodoPagamentoResponse> resposta =
                    SportingApplication.getInstance().getGatewayService().listarMetodosPagamento(body).execute();

            if (resposta.code() != 200)
                throw new Exception("Falha na comunicacao com o servidor");

            return resposta.body();
        } catch (Exception ex) {
            ErrorLogger.logMessage("Falha ao baixar métodos de pagamento", ex.getMessage());
            Log.d("Pagamento", ex.getMessage());
            throw ex;
        }
    }

    /**
     * On the non-gateway route a reported error does not throw; it comes back as a
     * MetodoPagamentoResponse flagged as error, carrying the ErroOdin's message and code.
     */
    public MetodoPagamentoResponse listPaymentMethods(Boolean bitMitsBet) throws Exception {
        if(bitMitsBet) {
            return fetchPaymentMethods();
        } else {
            ListarMetodosPagamentoRequest request = new ListarMetodosPagamentoRequest();

            ErroOdin erro = request.listarMetodosPagamento();

            if (erro != null) {
                MetodoPagamentoResponse response = new MetodoPagamentoResponse();
                response.setMensagem(erro.getMensagem());
                response.setCodResposta(erro.getCodResposta());
                response.setError(true);
                return response;
            }

            return request.getRequestResponse();
        }
    }

    public PaymentCheckoutResponse requestQRCode(double valor, Integer finalidade, Boolean isMits, Long joJogo, Integer pixTtl, Boolean bitMitsBet) throws Exception {
        try {
            PaymentCheckoutResponse response;

            // The Pix QR route needs isMits false and resolveIntegrationFlag(false) also false;
            // short-circuiting means the flag is only consulted for non-Mits calls. Otherwise
            // checkout is used, with valor narrowed to float.
            if (!isMits && !SportingApplication.getInstance().resolveIntegrationFlag(isMits))
                response = requestPixQRCode(valor);
            else
                response = requestCheckout((float) valor, finalidade, joJogo, pixTtl, bitMitsBet);

            return response;
        } catch (Exception ex) {
            ErrorLogger.logMessage("Falha ao solicitar QRCode", ex.getMessage());
            Log.d("Pagamento", ex.getMessage());
            throw ex;
        }
    }

    public StatusPagamentoQRCodeResponse checkPaymentStatus(BetRequest request, String guid, Boolean isMits) throws Exception {
        try {
            StatusPagamentoQRCodeResponse response;

            // Same routing test as requestQRCode; on the QR route the bingo-sale flag picks
            // BingoApi or the gateway.
            if (!isMits && !SportingApplication.getInstance().resolveIntegrationFlag(isMits))
                response = request.hasBingoSale() ? checkStatusQRCode(guid) : checkStatusQRCodeAlt(guid);
            else
                response = checkStatusCheckout(guid);

            return response;
        } catch (Exception ex) {
            ErrorLogger.logMessage("Falha ao verificar status de pagamento", ex.getMessage());
            Log.d("Pagamento", ex.getMessage());
            throw ex;
        }
    }

    /**
     * The guid goes in through the body constructor rather than guidPreValidacao, and consultPsp
     * sets the body's PSP flag. Bingo sales wrap the body for BingoApi. Non-200 codes and
     * error-flagged responses throw, and unlike the other public calls nothing is logged.
     */
    public StatusPreValidacaoResponse checkPreValidation(BetRequest request, boolean consultPsp, String guid) throws Exception {
        StatusPrevalidacaoBody statusPreValidacaoBody = new StatusPrevalidacaoBody(String.valueOf(localidadeId),
                serial,
                token,
                codigoPonto,
                codigoOperador,
                guid);

        statusPreValidacaoBody.setBitConsultaPSP(consultPsp);

        Response<StatusPreValidacaoResponse> resposta;

        if (request.hasBingoSale()) {
            StatusPrevalidacaoBingoBody bingoBody = new StatusPrevalidacaoBingoBody(statusPreValidacaoBody);
            resposta = SportingApplication.getApiClient().create(BingoApi.class).verificaStatusPreValidacao(bingoBody).execute();
        } else {
            resposta = SportingApplication.getInstance().getGatewayService().verificaStatusPreValidacao(statusPreValidacaoBody).execute();
        }

        if (resposta.code() != 200)
            throw new Exception("Falha na comunicacao com o servidor");

        StatusPreValidacaoResponse res = resposta.body();

        if (res.isError()) {
            throw new Exception("Falha na comunicacao com o servidor: " + res.getStrErrorMessage());
        }

        return res;
    }

    /**
     * Takes every operator field directly and marks the service ready; session stays null.
     */
    public PaymentService(long localidadeID, String serial, String token, String chrCodigoPonto, String chrCodigoOperador){
        this.codigoOperador = chrCodigoOperador;
        this.codigoPonto = chrCodigoPonto;
        this.serial = serial;   //numero de serie do equipamento
        this.localidadeId = localidadeID;
        this.token = token;
        this.ready = true;
    }

    /**
     * Reads the operator fields from the local database. ConfiguracaoGeral must have at least one
     * row or get(0) throws. If MitsConfig is empty, all operator fields, serial included, stay
     * unset and ready stays null.
     */
    public PaymentService() {
        session = SportingApplication.getInstance().getDatabase();
        ConfiguracaoGeral dataSerial =(ConfiguracaoGeral) session.getConfiguracaoGeralDao().loadAll().get(0);
        if(!session.getMitsConfigDao().loadAll().isEmpty()) {
            MitsConfig mitsConfig = (MitsConfig) session.getMitsConfigDao().loadAll().get(0);

            this.token = mitsConfig.getStrToken();
            this.codigoOperador = mitsConfig.getChrCodigoOperador(); //codigo do operador
            this.codigoPonto = mitsConfig.getChrCodigoPonto();     //codigo do ponto de venda
            this.serial = dataSerial.getVchSerial();   //numero de serie do equipamento
            this.localidadeId = mitsConfig.getLocalidade_ID();
            this.ready = true;
        }
    }

    /**
     * Read only by the Pix QR request and both QR status bodies; checkout, method listing and
     * checkPreValidation ignore it.
     */
    public void setGuidPreValidacao(String guidPreValidacao) {
        this.guidPreValidacao = guidPreValidacao;
    }

}
