/*
 * Synchronises the terminal's local configuration with the server and holds helpers for payment
 * methods. reconfigure() authenticates with the stored credentials, then drives the downloads in
 * order: general configuration and game types, messages, quotas, images and payment methods
 * through saveGameConfig, then promotions, then an optional recharge login. Each download builds a
 * request, and a null result from its trans call means success, after which the response is passed
 * to ConfigSync2 for storage. A non-null error result becomes an Exception, while a non-null
 * result without an error is ignored. filterPaymentMethods and buildTransaction are standalone
 * helpers that turn stored methods and authorization strings into betting objects.
 */
package app.sync2;

import android.util.Log;

import app.betting3.DateTimeHelper;
import app.betting3.ListFunctions;
import app.betting3.PrinterSettings;
import app.betting4.BetOption;
import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AuthOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.PuleApostadorChave;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.helper.KeyValue;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.TransacaoFormaPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ConfiguracaoTipoJogoBatch.ConfiguracaoTipoJogoBatchBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ConfiguracaoTipoJogoBatch.ConfiguracaoTipoJogoBatchResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda.ConfiguracaoPropagandaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda.ConfiguracaoPropagandaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.recarga.LoginRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.LoginRecargaResponse;

import com.greendao.model.ImagemDao;
import com.greendao.model.ImagemPropagandaDao;
import com.greendao.model.MensagemTipoJogoDao;

import payment.PaymentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

public class ConfigSync {

    /**
     * Static, so all callers share them and only the latest request of each kind is kept; the
     * download methods read the response back from the same object after the trans call.
     */
    private static ConfiguracaoMensagemRequest messageConfigRequest;
    private static ConfiguracaoImagemRequest imageConfigRequest;
    private static ConfiguracaoPropagandaRequest promoConfigRequest;
    private static ConfiguracaoCotadasRequest quotaConfigRequest;
    private static ConfiguracaoRequest configRequest;
    private static AutenticacaoRequest authRequest;

    /**
     * Input order is kept, and an empty input gives an empty list. With returningSale true, only
     * methods allowing sale are kept, with their sale limits. With false, only methods allowing
     * payment are kept, with their redemption limits. For example, a method that allows sale but
     * not payment is returned only when returningSale is true.
     */
    public static List<BetOption> filterPaymentMethods(List<MeioPagamento> pagamento, boolean returningSale) {
        List<BetOption> result = new ArrayList<>();

        for (MeioPagamento meioPagamento : pagamento) {
            // Group id 4 sets the cash flag handed to BetOption in both branches.
            boolean isCashPayment = meioPagamento.getIdGroup().intValue() == 4;

            if (returningSale) {
                if (meioPagamento.isPermiteVenda()) {
                    result.add(new BetOption(
                            meioPagamento.getTnyMeioPagamentoTransacao(),
                            meioPagamento.getVchFormaPagamento(),
                            isCashPayment,
                            meioPagamento.getIdGroup(),
                            meioPagamento.getValorMin(),
                            meioPagamento.getValorMax(),
                            meioPagamento.getNumValorIdentificacaoObrigatoria()
                    ));
                }
            } else {
                if (meioPagamento.isPermitePagamento()) {
                    result.add(new BetOption(
                            meioPagamento.getTnyMeioPagamentoTransacao(),
                            meioPagamento.getVchFormaPagamento(),
                            isCashPayment,
                            meioPagamento.getIdGroup(),
                            meioPagamento.getValorMinResgate(),
                            meioPagamento.getValorMaxResgate(),
                            meioPagamento.getNumValorIdentificacaoObrigatoria()
                    ));
                }
            }
        }

        return result;
    }

    /**
     * Needs the single MitsConfig and ConfiguracaoGeral rows and at least one downloaded service
     * row. When the application has no primary service, it does nothing past the service check.
     * Every failure inside the primary path is rethrown with a reconfiguration prefix.
     */
    public static void reconfigure() throws Exception {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

        MitsConfig config = daoSession.getMitsConfigDao().queryBuilder().unique();
        ConfiguracaoGeral configGeral = daoSession.getConfiguracaoGeralDao().queryBuilder().unique();

        // Fails fast before any network call when the service table is empty.
        if (SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().loadAll().size() <= 0) {
            throw new Exception("Nenhum serviço baixado pelo config.");
        }

        if (SportingApplication.getInstance().hasServicoPrimario()) {
            AutenticacaoBody autBody;
            // With a stored config and an initial context of 0, the body uses the LE user, the
            // current Odin access token and the password. Otherwise it uses the operator code and
            // the password.
            if (config != null && configGeral.getTnyContextoInicial() == 0) {
                SportingApplication.getInstance();
                String token = SportingApplication.getClientFactory().getAccessOdin().getAccessToken();
                autBody = new AutenticacaoBody(config.getVchUsuarioLE(), token, config.getVchPassword());
            } else {
                autBody = new AutenticacaoBody(config.getChrCodigoOperador(), config.getVchPassword());
            }

            authRequest = new AutenticacaoRequest(autBody);

            try {
                // A null result means authentication succeeded and the parsed response is
                // available from the request.
                ResponseBase responseBase = authRequest.transAutenticacao();
                if (responseBase == null) {
                    AutenticacaoResponse response = authRequest.getRequestResponse();

                    // When the server allows sports lottery, the flag is kept at 1 only if the
                    // integration login returns null; otherwise it is set to 0. This happens
                    // before applyLoginResponse, so the stored config reflects the integration
                    // result.
                    if (response.getObjConfig().getBitPermiteLoteriaEsportiva() == 1L) {
                        if (new AuthOdin().doLoginIntegracaoLE(response, autBody) == null) {
                            response.getObjConfig().setBitPermiteLoteriaEsportiva(1L);
                        } else {
                            response.getObjConfig().setBitPermiteLoteriaEsportiva(0L);
                        }
                    }

                    // The login response is applied before the downloads below, which use the
                    // token and point code it returned.
                    ConfigSync2.applyLoginResponse(response, config);

                    LobbyActivity.resetReopen();

                    // The token passed on is the one from the fresh login response, not any stored
                    // token.
                    saveGameConfig(autBody.getCliente_ID(),
                            autBody.getChrSerial(),
                            response.getStrToken(),
                            response.getChrCodigoPonto());

                    savePromos(response, autBody.getCliente_ID(), autBody.getChrSerial());
                } else {
                    // A non-null result without the error flag is not treated as failure, and
                    // execution continues to the recharge login.
                    if (responseBase.isError()) {
                        throw new Exception(responseBase.getStrErrorMessage());
                    }
                }

                // The recharge login runs inside the outer try, so its failure is wrapped twice.
                // For example, a recharge error "X" surfaces as "Falha ao realizar reconfiguração.
                // Falha ao realizar autenticação com recarga. X".
                if (SportingApplication.getInstance().hasServicoSecundario()) {
                    try {
                        LoginRecargaResponse loginRecargaResponse = rechargeLogin(config.getChrCodigoOperador(), config.getVchPassword());
                        if (loginRecargaResponse.isError()) {
                            throw new Exception(loginRecargaResponse.getStrErroMenssage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception("Falha ao realizar autenticação com recarga. " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("Falha ao realizar reconfiguração. " + e.getMessage());
            }
        }
    }

    /**
     * Downloads the configuration of one image by id and stores it with its modification stamp and
     * owning game type id. saveGameConfig passes 0 as the game type for the locality image.
     */
    private static void saveImageConfig(long clientId,
                                        String serial,
                                        String token,
                                        long id,
                                        String sdtModificacao,
                                        long tipoJogoId) throws Exception {
        ConfiguracaoImagemBody body = new ConfiguracaoImagemBody(
                String.valueOf(clientId), serial, token, id
        );

        imageConfigRequest = new ConfiguracaoImagemRequest(body);

        ResponseBase responseBase = imageConfigRequest.transBaixaConfiguracaoImagem();
        if (responseBase == null) {
            ConfigSync2.saveImagens(
                    imageConfigRequest.getRequestResponse(),
                    id,
                    sdtModificacao,
                    tipoJogoId);
        } else {
            if (responseBase.isError()) {
                throw new Exception(responseBase.getStrErrorMessage());
            }
        }
    }

    /**
     * Downloads one game-type message by id and stores it with the server's modification stamp, so
     * later runs can skip it when the stored stamp is at least as new.
     */
    private static void saveMessageConfig(long clientId,
                                          String serial,
                                          String token,
                                          long id,
                                          String sdtModificacao) throws Exception {
        ConfiguracaoMensagemBody body = new ConfiguracaoMensagemBody(
                String.valueOf(clientId), serial, token, id
        );

        messageConfigRequest = new ConfiguracaoMensagemRequest(body);

        ResponseBase responseBase = messageConfigRequest.transBaixaConfiguracaoMensagem();
        if (responseBase == null) {
            ConfigSync2.saveMensagemTipoJogo(messageConfigRequest.getRequestResponse(), id, sdtModificacao);
        } else {
            if (responseBase.isError()) {
                throw new Exception(responseBase.getStrErrorMessage());
            }
        }
    }

    /**
     * Downloads one promotional image by id and stores it through ConfigSync2.savePropagandas.
     */
    private static void savePromoConfig(long clientId,
                                        String serial,
                                        String token,
                                        long id,
                                        String sdtModificacao) throws Exception {
        ConfiguracaoPropagandaBody body = new ConfiguracaoPropagandaBody(
                String.valueOf(clientId), serial, token, id
        );

        promoConfigRequest = new ConfiguracaoPropagandaRequest(body);

        ResponseBase responseBase = promoConfigRequest.transBaixaConfiguracaoPropaganda();
        if (responseBase == null) {
            ConfigSync2.savePropagandas(promoConfigRequest.getRequestResponse(), id);
        } else {
            if (responseBase.isError()) {
                throw new Exception(responseBase.getStrErrorMessage());
            }
        }
    }

    /**
     * Downloads the general configuration, removes local game types the server no longer lists,
     * and batch-downloads the types that are new or changed. It then fetches messages whose stored
     * copy is missing or older, refreshes quotas, the locality image and payment methods. A failed
     * configuration request throws before any local data is touched.
     */
    private static void saveGameConfig(long clientId, String serial, String token, String chrCodigoPonto) throws Exception {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        final MitsConfig config = daoSession.getMitsConfigDao().queryBuilder().unique();

        // The body takes the point code and operator from the stored MitsConfig row. The
        // chrCodigoPonto argument is used only for the batch and payment calls below.
        ConfiguracaoBody body = new ConfiguracaoBody(
                Objects.toString(clientId),
                serial,
                token,
                config.getChrCodigoPonto(),
                config.getChrCodigoOperador()
        );

        configRequest = new ConfiguracaoRequest(body);

        ResponseBase configResponse = configRequest.transBaixaConfiguracao();
        if (configResponse == null) {
            ConfiguracaoResponse response = configRequest.getRequestResponse();

            // Loaded once before any deletion and reused for change detection. Deleted types never
            // match a server key, so leaving them in the list does not affect isGameTypeChanged.
            final List<TipoJogo> tipoJogos = daoSession.getTipoJogoDao().loadAll();

            // deleta os tipos de jogos que não vieram na resposta
            for (TipoJogo tipo : tipoJogos) {
                // The display code is compared as text because server keys are strings; for
                // example, display code 12 matches the key "12".
                String sntTipoJogoExibicao = Objects.toString(tipo.getSntTipoJogoExibicao());

                KeyValue keyValue = null;
                for (KeyValue keyValueTipo : response.getTipoJogos()) {
                    if (keyValueTipo.Key.equals(sntTipoJogoExibicao)) {
                        keyValue = keyValueTipo;
                        break;
                    }
                }
                if (keyValue == null) {
                    ConfigSync2.deleteTipoJogo(tipo.getSntTipoJogo());
                }
            }

            // Keeps only server entries with no local type or with a different modification stamp.
            // An unchanged type is not sent in the batch.
            List<KeyValue> listaTiposAlterados = ListFunctions.filter(response.getTipoJogos(),
                    keyValue -> isGameTypeChanged(tipoJogos, keyValue));

            // An IOException from the batch is only logged, so messages, quotas, images and
            // payment methods are still refreshed.
            try {
                saveGameTypes(listaTiposAlterados, clientId, serial, token, chrCodigoPonto, response);
            } catch (IOException e) {
                e.printStackTrace();
            }

            daoSession.getMensagemTipoJogoDao().loadAll();

            // A message is downloaded only when no stored row has the same id and a modification
            // stamp greater than or equal to the server value.
            for (KeyValue keyValue : response.getMensagens()) {
                MensagemTipoJogo item = daoSession.getMensagemTipoJogoDao().queryBuilder().where(
                        MensagemTipoJogoDao.Properties.mensagemId.eq(keyValue.Key),
                        MensagemTipoJogoDao.Properties.sdtModificacao.ge(keyValue.Value)).unique();
                if (item == null) {
                    saveMessageConfig(clientId, serial, token, Long.valueOf(keyValue.Key), keyValue.Value);
                }
            }

            // All quotas are removed before the download, so if saveQuotas throws, the table stays
            // empty.
            daoSession.getApostaCotadaDao().deleteAll();

            saveQuotas(clientId, serial, token);

            // The locality's image is refreshed with game type id 0.
            ConfiguracaoLocalidade configLocalidade = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
            saveImages(clientId, serial, token, configLocalidade.getImagem_ID(), 0, response);

            // Always takes the online branch, with the credentials of this sync.
            sendPaymentMethods(true, clientId, serial, token, chrCodigoPonto, body.getChrCodigoOperador());
        } else {
            if (configResponse.isError()) {
                throw new Exception(configResponse.getStrErrorMessage());
            }
        }
    }

    /**
     * Sends the current device time with the credentials and stores whatever the server returns.
     */
    private static void saveQuotas(long clientId, String serial, String token) throws Exception {
        Date data = Calendar.getInstance().getTime();

        ConfiguracaoCotadasBody body = new ConfiguracaoCotadasBody(
                String.valueOf(clientId), serial, token, data
        );

        quotaConfigRequest = new ConfiguracaoCotadasRequest(body);

        ResponseBase responseBase = quotaConfigRequest.transBaixaCotadas();
        if (responseBase == null) {
            ConfigSync2.saveCotadas(quotaConfigRequest.getRequestResponse());
        } else {
            if (responseBase.isError()) {
                throw new Exception(responseBase.getStrErrorMessage());
            }
        }
    }

    /**
     * Sends one batch request for all changed types. Each returned configuration is matched back
     * to its KeyValue to store the server modification stamp, and then the type's image is
     * refreshed. HTTP codes other than 200 and error responses become IOException.
     */
    public static void saveGameTypes(List<KeyValue> listaTiposAlterados,
                                     long clientId,
                                     String serial,
                                     String token,
                                     String chrCodigoPonto,
                                     ConfiguracaoResponse response) throws IOException {
        // Double-brace initialisation builds an anonymous subclass of the body and fills it,
        // including the lstTiposJogos field assigned directly.
        final ConfiguracaoTipoJogoBatchBody body = new ConfiguracaoTipoJogoBatchBody() {{
            setCliente_ID(String.valueOf(clientId));
            setStrToken(token);
            setChrSerial(serial);
            setChrCodigoPonto(chrCodigoPonto);

            // Keys must be numeric text, since Integer.parseInt throws NumberFormatException
            // otherwise. An empty list still sends a request with an empty list.
            lstTiposJogos = ListFunctions.map(listaTiposAlterados, keyValue -> Integer.parseInt(keyValue.Key));
        }};

        // Retrofit's execute() is synchronous and blocks the calling thread, so this must not run
        // on Android's main thread.
        Response<ConfiguracaoTipoJogoBatchResponse> httpResponse = SportingApplication.getInstance().getGatewayService()
                .getConfiguracaoTipoJogoBatch(body)
                .execute();

        if (httpResponse.code() == 200) {
            ConfiguracaoTipoJogoBatchResponse responseBase = httpResponse.body();

            if (!responseBase.isError()) {

                // A returned type is matched by comparing its display code with the parsed key, so
                // the stored stamp is the one the server listed for that code.
                for (ConfiguracaoTipoJogoResponse config : responseBase.lstTipoJogo) {
                    KeyValue keyValue = ListFunctions.findFirst(
                            listaTiposAlterados,
                            (kv) -> matchesGameTypeResponse(config, kv)
                    );

                    ConfigSync2.saveTipoJogoConfig(config, keyValue.Value);

                    // An image failure for one type is logged and skipped, so the remaining types
                    // are still stored.
                    try {
                        saveImages(clientId,
                                serial,
                                token,
                                config.getObjTipoJogo().getImagem_ID(),
                                config.getObjTipoJogo().getSntTipoJogo(),
                                response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                throw new IOException("Falha na comunicacao com o servidor: " + responseBase.getStrErrorMessage());
            }
        } else {
            throw new IOException("Falha na comunicacao com o servidor");
        }
    }

    /**
     * With false, this takes PaymentService's offline constructor and ignores the empty
     * credentials. With true, it would try the online constructor with an empty client id of 0 and
     * empty strings.
     */
    public static void sendDefaultPaymentMethods(Boolean isOnline) throws IOException {
        sendPaymentMethods(isOnline, 0, "", "", "", "");
    }

    /**
     * A type counts as changed when no local type has the key's display code, or when the local
     * modification stamp differs. For example, server "15"->"A" against a local type 15 stamped
     * "A" gives false, while stamp "B" or no type 15 gives true.
     */
    private static boolean isGameTypeChanged(List<TipoJogo> tipoJogos, KeyValue keyValue) {
        TipoJogo tipo = ListFunctions.findFirst(tipoJogos, (tipoJogo) -> matchesGameType(keyValue, tipoJogo));
        return tipo == null || !keyValue.Value.equals(tipo.getSdtModificacao());
    }

    private static boolean matchesGameType(KeyValue keyValue, TipoJogo tipoJogo) {
        return Objects.toString(tipoJogo.getSntTipoJogoExibicao()).equals(keyValue.Key);
    }

    /**
     * The key is parsed as a long and compared numerically, so "07" would match display code 7
     * here but not in matchesGameType's string comparison.
     */
    private static boolean matchesGameTypeResponse(ConfiguracaoTipoJogoResponse config, KeyValue keyValue) {
        return Long.parseLong(keyValue.Key) == config.getObjTipoJogo().getSntTipoJogoExibicao();
    }

    /**
     * Parses an authorization string of "#"-separated "key:value" segments into a single-payment
     * transaction. For example, "amount:10.5#nsu:123" gives a value of 10.5 and an NSU of "123".
     * Every other card field stays null when its key is absent.
     */
    public static PagamentoTransacao buildTransaction(String autorization, int idFormaPagamento) {
        PagamentoTransacao transaction = new PagamentoTransacao();

        Map<String, String> translatedIssuer = new HashMap<>();

        String[] splits = autorization.split("#");

        for (int i = 0; i < splits.length; i++) {
            // Empty segments, such as those produced by a leading, trailing or doubled "#", are
            // skipped.
            if (splits[i].length() > 0) {
                String[] chave_valor = splits[i].split(":", 2);
                // Every non-empty segment must contain ':'. Only the first ':' separates key from
                // value, so a value may itself contain ':', and a later duplicate key
                // replaces an earlier one.
                translatedIssuer.put(chave_valor[0], chave_valor[1]);
            }
        }

        // The "amount" key is required: without it, Double.parseDouble receives null and throws
        // NullPointerException. A non-numeric value throws NumberFormatException.
        transaction.numValor = Double.parseDouble(translatedIssuer.get("amount"));
        transaction.sdtDataHora = DateTimeHelper.formatNow();
        transaction.guidPreValidacao = translatedIssuer.get("guidPreValidacao");
        transaction.dadosApostador = translatedIssuer.get("jsonDadosApostador");

        TransacaoFormaPagamento pagamento = new TransacaoFormaPagamento();
        // The single payment is recorded as one installment, acquirer 0, for the full transaction
        // amount.
        pagamento.tnyFormaPagamento = idFormaPagamento;
        pagamento.intQtdParcelas = 1;
        pagamento.intAdquirente = 0;
        pagamento.numValor = transaction.numValor;
        pagamento.dtmDataHora = DateTimeHelper.formatNow();

        // Preenche dados do pagamento
        pagamento.cardPanMasked = translatedIssuer.get("panMasked");
        pagamento.cardPan = translatedIssuer.get("pan");
        pagamento.cardTypePayment = translatedIssuer.get("type");
        pagamento.cardDocument = translatedIssuer.get("document");
        pagamento.cardProcessCode = translatedIssuer.get("processCode");
        pagamento.cardNSU = translatedIssuer.get("nsu");
        pagamento.cardBrand = translatedIssuer.get("brand");
        pagamento.cardType = translatedIssuer.get("typeCard");
        pagamento.cardEMVData = translatedIssuer.get("emvData");
        // Group 4 is the same id that filterPaymentMethods flags as cash.
        pagamento.idGrupo = 4;

        transaction.pagamentos.add(pagamento);

        return transaction;
    }

    /**
     * Replaces the stored payment methods with the server list, or clears them when the reply is
     * not a success, then applies the default-method rule. Exceptions are logged and not rethrown,
     * so a failure before the save or clear leaves the previous rows in place.
     */
    public static void sendPaymentMethods(Boolean isOnline, long clientId, String serial, String token, String chrCodigoPonto, String operadorId) throws IOException {

        List<MeioPagamento> pagamentoList = new ArrayList<>();
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

        // With the feature flag off, the table is emptied and no default method is added.
        if(!SportingApplication.enabledFlag){
            daoSession.getMeioPagamentoDao().deleteAll();
            return;
        }
        try {
            PaymentService paymentService = null;
            if(isOnline){
                paymentService = new PaymentService(clientId, serial, token, chrCodigoPonto, operadorId);
            }else{
                paymentService = new PaymentService(isOnline);
            }
            MetodoPagamentoResponse responseBase = paymentService.listPaymentMethods(isOnline);

            // Success requires both no error flag and response code "000". Any other reply clears
            // the local list instead of keeping stale methods.
            if (!responseBase.isError() && responseBase.getCodResposta().equals("000")) {
                ConfigSync2.savePaymentMethods(responseBase);
            } else {
                daoSession.getMeioPagamentoDao().deleteAll();
            }

            // Runs after both the save and the clear, so an empty result can still receive the
            // fallback method.
            ensureDefaultPaymentMethod(daoSession);

        } catch (Exception e) {
            Log.d("baixaMeioPagamento", e.getMessage());
            e.printStackTrace();
        }
    }

    private static void ensureDefaultPaymentMethod(ObneniaDaoSession daoSession) {
        List<MeioPagamento> list = daoSession.getMeioPagamentoDao().loadAll();
        // The fallback "Dinheiro" method is added only when the table is empty and needsNorrorioData
        // holds.
        if (list == null || list.size() <= 0) {
            if (needsNorrorioData()) {
                List<MeioPagamento> meioPagamentos = new ArrayList<>();
                meioPagamentos.add(new MeioPagamento("Dinheiro", 25, 1, true, true, 0.0, 0.0, 0.0, 0.0, 0.0));

                daoSession.getMeioPagamentoDao().insertInTx(meioPagamentos);
            }
        }
    }

    /**
     * True only when the locality asks for bettor data on mobile and at least one
     * PuleApostadorChave row is stored.
     */
    public static boolean needsNorrorioData() {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

        List<PuleApostadorChave> puleApostadorList = daoSession.getPuleApostadorChaveDao().loadAll();
        return PrinterSettings.getLocalityConfig().getBitSolicitaDadosApostadorMobile() == 1
                && puleApostadorList != null
                && puleApostadorList.size() > 0;
    }

    /**
     * Scans the configuration's image list for the entry whose id equals imageId. It downloads
     * that image only when no local row has the same id and a modification stamp at least as new.
     * Ids not listed by the server are left untouched.
     */
    private static void saveImages(long clientId, String serial, String token, long imageId, long tipoJogoId, ConfiguracaoResponse response) throws Exception {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

        daoSession.getImagemDao().loadAll();

        for (KeyValue keyValue : response.getImagens()) {
            // Long.valueOf is compared with a primitive long, so the Long is unboxed and the
            // comparison is numeric.
            if (Long.valueOf(keyValue.Key) == imageId) {
                Imagem item = daoSession.getImagemDao().queryBuilder().where(
                        ImagemDao.Properties.imagemId.eq(keyValue.Key),
                        ImagemDao.Properties.sdtModificacao.ge(keyValue.Value)).unique();

                if (item == null) {
                    saveImageConfig(clientId, serial, token, Long.valueOf(keyValue.Key), keyValue.Value, tipoJogoId);
                }
            }
        }
    }

    /**
     * Downloads each promotional image from the login response unless a row with the same id and
     * exactly the same update stamp already exists. It uses the token from that response. A null
     * image array downloads nothing.
     */
    public static void savePromos(AutenticacaoResponse response, long clientId, String serial) throws Exception {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

        List<Long> saved = new ArrayList<Long>();

        if (response.getArrImagemPropaganda() != null) {
            for (ImagemPropaganda propaganda : response.getArrImagemPropaganda()) {
                saved.add(propaganda.getImagem_ID());

                // An exact equality check on the update stamp, unlike the greater-or-equal check
                // used for messages and images, so any change of stamp triggers a download.
                ImagemPropaganda item = daoSession.getImagemPropagandaDao().queryBuilder()
                        .where(ImagemPropagandaDao.Properties.imagemId.eq(propaganda.getImagem_ID()),
                                ImagemPropagandaDao.Properties.vchDataAtualizacao.eq(propaganda.getVchDataAtualizacao())
                        ).unique();

                if (item == null) {
                    savePromoConfig(clientId, serial, response.getStrToken(), propaganda.getImagem_ID(), propaganda.getVchDataAtualizacao());
                }
            }
        }
    }

    /**
     * Logs in to the recharge service with the application's base context and returns its response
     * for the caller to check.
     */
    private static LoginRecargaResponse rechargeLogin(String usuario, String senha){
        return LoginRecarga.loginRecarga(
                SportingApplication.getInstance().getBaseContext(),
                usuario,
                senha
        );
    }
}
