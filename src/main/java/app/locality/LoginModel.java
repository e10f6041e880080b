/*
 * Handles login for the login screen and downloads the configuration that follows it. login()
 * loads the stored MitsConfig and ConfiguracaoGeral rows, then picks a flow from the stored
 * initial context: missing or 0 runs the legacy flow, 2 runs recharge before the primary service,
 * and any other value runs the primary service before recharge. Each flow authenticates remotely
 * and, on success, writes session fields into the shared mitsConfig field. It then downloads game
 * types, messages, quoted bets, images and payment methods through the configuration helpers.
 * Methods return an error object, or null for success, and the helpers keep the last failure they
 * see. After every login, the printer list is fetched asynchronously through a static callback.
 */
package app.locality;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.BackupFileStore;
import app.betting3.PrinterSettings;
import app.betting3.TransacaoService;
import app.betting3.ListFunctions;

import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.sync2.ConfigSync;
import app.sync2.ConfigSync2;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AddonSporting;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AuthOdin;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.helper.KeyValue;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData.UpdateLEDataBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData.UpdateLEDataRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.UpdateLEData.UpdateLEDataResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemRequest;
import obnenia.sportingplay.info.cambistamobile.w.recarga.LoginRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.LoginRecargaResponse;

import com.greendao.model.ImagemDao;
import com.greendao.model.MensagemTipoJogoDao;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel implements LoginRepository {
    /**
     * Each request field keeps the most recent request object, so its parsed response can be read
     * through getRequestResponse() after the synchronous trans call returns; every call replaces
     * the object.
     */
    AutenticacaoRequest autenticacaoRequest;
    ConfiguracaoRequest configuracaoRequest;
    ConfiguracaoMensagemRequest configuracaoMensagemRequest;
    ConfiguracaoImagemRequest configuracaoImagemRequest;
    ConfiguracaoCotadasRequest configuracaoCotadasRequest;

    /**
     * login() loads this field first, the flow methods reload and mutate it, and salvarSessao
     * writes into it, so it must be non-null before any session save or configuration download.
     */
    MitsConfig mitsConfig;
    ConfiguracaoGeral configuracaoGeral;
    /**
     * One instance is reused across logins; doLogin drives the legacy flow and doLoginIntegracaoLE
     * drives the sports-lottery login inside both integrated flows.
     */
    AuthOdin authOdin = new AuthOdin();
    private LoginView loginView;
    private ObneniaDaoSession daoSession;

    /**
     * The database session comes from the application singleton, so the application must be
     * initialised before this model is built.
     */
    public LoginModel(LoginView loginView) {
        this.daoSession = SportingApplication.getInstance().getDatabase();
        this.loginView = loginView;
    }

    /**
     * A null ResponseBase from the trans call means success, and only then is the image saved with
     * its version and client id. A non-null response that is not an error saves nothing and
     * returns null. Exceptions are only logged, so a thrown failure also returns null.
     */
    @SuppressLint("LongLogTag")
    private ErroOdin baixarConfiguracaoImagem(long localidadeId, String strToken, String strCodigoHardware, long imagemId, String versaoAtual, long clienteId) {
        ErroOdin err = null;
        try {
            ConfiguracaoImagemBody configuracaoImagemBody = new ConfiguracaoImagemBody(String.valueOf(localidadeId), strToken, strCodigoHardware, imagemId);
            configuracaoImagemRequest = new ConfiguracaoImagemRequest(configuracaoImagemBody);
            ResponseBase responseBase = configuracaoImagemRequest.transBaixaConfiguracaoImagem();

            if (responseBase == null) {
                ConfigSync2.saveImagens(configuracaoImagemRequest.getRequestResponse(), imagemId, versaoAtual, clienteId);
            } else if (responseBase.isError()) {
                err = new ErroOdin("001", responseBase.getStrErrorMessage());
            }
        } catch (Exception e) {
            Log.d("[ERRO]LoginModel.baixaConfiguracaoImagem", e.getMessage());
        }
        return err;
    }

    /**
     * Follows the same convention as the image download: null response means save, an error
     * response means an error result, anything else means null. There is no catch, so exceptions
     * reach the caller.
     */
    private ErroOdin baixarConfiguracaoMensagem(long localidadeId, String strToken, String strCodigoHardware, long mensagemId, String versaoAtual) {
        ErroOdin err = null;
        ConfiguracaoMensagemBody configuracaoMensagemBody = new ConfiguracaoMensagemBody(String.valueOf(localidadeId), strToken, strCodigoHardware, mensagemId);
        configuracaoMensagemRequest = new ConfiguracaoMensagemRequest(configuracaoMensagemBody);
        ResponseBase responseBase = configuracaoMensagemRequest.transBaixaConfiguracaoMensagem();

        if (responseBase == null) {
            ConfigSync2.saveMensagemTipoJogo(configuracaoMensagemRequest.getRequestResponse(), mensagemId, versaoAtual);
        } else if (responseBase.isError()) {
            err = new ErroOdin("001", responseBase.getStrErrorMessage());
        }
        return err;
    }

    /**
     * Requests the full configuration using the operator and point codes from mitsConfig, which
     * must already be loaded. On success it reconciles game types, refreshes stale messages,
     * replaces quoted bets, refreshes images and sends payment methods. Example: local display
     * codes 1 and 2 against response keys "2" and "3" deletes type 1, saves "3", and saves "2"
     * only if its stamp changed.
     */
    private ErroOdin baixarConfiguracao(long localidadeId, String strToken, String strCodigoHardware, String versaoAtual) {
        ErroOdin err = null;
        ConfiguracaoBody configuracaoBody = new ConfiguracaoBody(Objects.toString(localidadeId), strToken, strCodigoHardware, mitsConfig.getChrCodigoPonto(), mitsConfig.getChrCodigoOperador());
        configuracaoRequest = new ConfiguracaoRequest(configuracaoBody);
        ResponseBase responseBase = configuracaoRequest.transBaixaConfiguracao();

        if (responseBase == null) {

            ConfiguracaoResponse configuracaoResponse = configuracaoRequest.getRequestResponse();

            KeyValue keyValue = null;
            List<TipoJogo> ltipoJogo = daoSession.getTipoJogoDao().loadAll();

            //remove tipos de jogos que não estão mais presentes no sistema
            for (TipoJogo tJogo : ltipoJogo) {
                keyValue = null;
                // Matching uses the string form of the display code, while deletion below goes by
                // sntTipoJogo, so the two fields must agree for a type to be found and removed.
                String sSntTipoJogo = Objects.toString(tJogo.getSntTipoJogoExibicao());
                for (KeyValue kv : configuracaoResponse.getTipoJogos()) {
                    if (kv.Key.equals(sSntTipoJogo)) {
                        keyValue = kv;
                        break;
                    }
                }
                if (keyValue == null)
                    ConfigSync2.deleteTipoJogo(tJogo.getSntTipoJogo());
            }

            //actualiza ou insere tipos de jogos que estão presentes no sistema
            List<KeyValue> tiposJogs = ListFunctions.filter(configuracaoResponse.getTipoJogos(), x -> LoginModel.isTipoJogoModificado(ltipoJogo, x));
            // A save failure becomes an error result, but the remaining steps still run and may
            // overwrite that error.
            try {
                ConfigSync.saveGameTypes(tiposJogs, localidadeId, strToken, strCodigoHardware, versaoAtual, configuracaoResponse);
            } catch (IOException e) {
                e.printStackTrace();
                err = new ErroOdin("001", "Falha ao salvar tipos de jogos.");
            }

            daoSession.getMensagemTipoJogoDao().loadAll();

            // A message counts as current when a local row with the same id has a modification
            // value at or after the server's; otherwise it is downloaded. Each failure overwrites
            // err, so only the last one survives.
            for (KeyValue msg : configuracaoResponse.getMensagens()) {
                MensagemTipoJogo mtj = daoSession.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.eq(msg.Key), MensagemTipoJogoDao.Properties.sdtModificacao.ge(msg.Value)).unique();
                if (mtj == null) {
                    ErroOdin errMsg = baixarConfiguracaoMensagem(localidadeId, strToken, strCodigoHardware, Long.valueOf(msg.Key), msg.Value);
                    if (errMsg != null)
                        err = errMsg;
                }
            }

            // All quoted bets are cleared before the download, so if the download fails the table
            // stays empty.
            daoSession.getApostaCotadaDao().deleteAll();
            ErroOdin errCotadas = baixarCotadas(localidadeId, strToken, strCodigoHardware);
            if (errCotadas != null)
                err = errCotadas;

            // unique() returns null when no row exists and throws when more than one does; the
            // next line dereferences the result, so exactly one locality configuration row is
            // expected.
            ConfiguracaoLocalidade configuracaoLocalidade = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();
            // Results from baixarImagens are not merged into err, so an image failure does not
            // fail the configuration step.
            baixarImagens(localidadeId, strToken, strCodigoHardware, configuracaoLocalidade.getImagem_ID(), 0L, configuracaoResponse);

            // The bingo image id is a boxed value checked for null, while the manager and ME image
            // ids are checked against 0.
            if (configuracaoLocalidade.getImagemBingo_ID() != null) {
                baixarImagens(localidadeId, strToken, strCodigoHardware, configuracaoLocalidade.getImagemBingo_ID(), 0L, configuracaoResponse);
            }

            if (configuracaoLocalidade.getGestor_Imagem_ID() != 0) {
                baixarImagens(localidadeId, strToken, strCodigoHardware, configuracaoLocalidade.getGestor_Imagem_ID(), 0L, configuracaoResponse);
            }
            if (configuracaoLocalidade.getImagemMeID() != 0) {
                baixarImagens(localidadeId, strToken, strCodigoHardware, configuracaoLocalidade.getImagemMeID(), 0L, configuracaoResponse);
            }
            try {
                // A payment-method IOException is only printed and leaves err unchanged.
                ConfigSync.sendPaymentMethods(true, localidadeId, strToken, strCodigoHardware, versaoAtual, configuracaoBody.getChrCodigoOperador());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (responseBase.isError()) {
            // A non-null response that is not an error falls through and returns null.
            err = new ErroOdin("001", responseBase.getStrErrorMessage());
        }
        return err;
    }

    private ErroOdin baixarCotadas(long localidadeId, String strToken, String strCodigoHardware) {
        ErroOdin err = null;
        // The end date sent is the current moment, taken from the default calendar.
        Calendar calendar = Calendar.getInstance();

        Date dateSdtFinal = calendar.getTime();

        ConfiguracaoCotadasBody cotadasBody = new ConfiguracaoCotadasBody(String.valueOf(localidadeId), strToken, strCodigoHardware, dateSdtFinal);
        configuracaoCotadasRequest = new ConfiguracaoCotadasRequest(cotadasBody);
        ResponseBase responseBase = configuracaoCotadasRequest.transBaixaCotadas();

        if (responseBase == null) {
            ConfigSync2.saveCotadas(configuracaoCotadasRequest.getRequestResponse());
        } else if (responseBase.isError()) {
            err = new ErroOdin("001", responseBase.getStrErrorMessage());
        }
        return err;
    }

    public static void baixarImpressoras() {
        // The request is only enqueued when no printers are stored yet. The result arrives later
        // in impressoraCallback, so this method returns before the printers exist.
        BaixaImpressoraBody body = new BaixaImpressoraBody(100L, "200");
        BaixaImpressoraRequest aprovarRequest = new BaixaImpressoraRequest(body);
        try {
            if (!ImpressoraHelper.temImpressoras())
                aprovarRequest.transBuscarImpressoras(impressoraCallback);
        } catch (Exception e) {
            e.printStackTrace();
            ErroOdin erro = new ErroOdin("001", "Falha ao baixar impressoras.");
        }
    }

    /**
     * On a body that is not an error, the stored printers are fully replaced: all are deleted,
     * each new printer has its columns adjusted, the list is inserted in one transaction and the
     * printer margin is refreshed. An error body, a null body or a network failure leaves the
     * existing printers untouched and only logs.
     */
    private static Callback<BaixaImpressoraResponse> impressoraCallback = new Callback<BaixaImpressoraResponse>() {
        @Override
        public void onResponse(Call<BaixaImpressoraResponse> call, Response<BaixaImpressoraResponse> response) {
            Log.d("RESPONSE", response.code() + "");
            try {
                if (response.body() != null) {
                    if (!response.body().isError()) {
                        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
                        db.getImpressoraDao().deleteAll();
                        for (Impressora ip : response.body().getArrImpressora()) {
                            ImpressoraHelper.ajustarColunasImpressora(ip);
                        }
                        db.getImpressoraDao().insertInTx(response.body().getArrImpressora());
                        SportingApplication.getInstance().updatePrinterMargin();
                    }
                }
            } catch (Exception e) {
                Log.d("WS:BaixaImpressora", e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<BaixaImpressoraResponse> call, Throwable t) {
            Log.d("WS:BaixaImpressora", "Falha ao baixar impressoras.");
        }
    };

    /**
     * Loads the first general configuration row, or starts a new one. Only when the serial is null
     * or empty does it reset the initial context to 0, set both asset number and serial to the
     * stored device id, and save. A row that already has a serial is left unchanged and is not
     * saved.
     */
    private void ensureConfiguracaoGeral() {

        configuracaoGeral = daoSession.getConfiguracaoGeralDao().queryBuilder().limit(1).unique();
        if (configuracaoGeral == null) {
            configuracaoGeral = new ConfiguracaoGeral();
        }

        if (configuracaoGeral.getVchSerial() == null || configuracaoGeral.getVchSerial().length() == 0) {
            configuracaoGeral.setTnyContextoInicial(0);
            configuracaoGeral.setStrPatrimonio(DeviceInfo.getStoredDeviceId(loginView.getContext()));
            configuracaoGeral.setVchSerial(DeviceInfo.getStoredDeviceId(loginView.getContext()));
            PrinterSettings.saveGeneralConfig(configuracaoGeral);
        }
    }

    /**
     * Returns true when no local type has the same display code, or when the stored modification
     * stamp differs from the response value. Example: key "5" with value "A" against a local type
     * 5 stamped "A" gives false, and against one stamped "B" gives true.
     */
    private static boolean isTipoJogoModificado(List<TipoJogo> ltipoJogo, KeyValue x) {
        TipoJogo tj = ListFunctions.findFirst(ltipoJogo, y -> LoginModel.isSameTipoJogo(x, y));
        if (tj == null)
            return true;

        // Calls equals on the response value, so a null value in a response entry with a matching
        // local type would throw.
        return !x.Value.equals(tj.getSdtModificacao());
    }

    @Override
    public MitsConfig getMitsConfig() {
        MitsConfig config = null;
        List<MitsConfig> list = daoSession.getMitsConfigDao().loadAll();

        if (list != null && list.size() > 0) {
            if (list.size() == 1)
                config = list.get(0);
            else if (list.size() > 1) {
                MitsConfig first = list.get(0);
                // mantém apenas o primeiro registro
                daoSession.getMitsConfigDao().deleteInTx(ListFunctions.filter(list, x -> isDifferentMitsConfig(first, x)));
                config = first;
            }
        }
        return config;
    }

    @Override
    public ConfiguracaoGeral getConfiguracaoGeral() {
        ConfiguracaoGeral config = null;
        List<ConfiguracaoGeral> list = daoSession.getConfiguracaoGeralDao().loadAll();

        if (list != null && list.size() > 0) {
            if (list.size() == 1)
                config = list.get(0);
            else if (list.size() > 1) {
                ConfiguracaoGeral first = list.get(0);
                // mantém apenas o primeiro registro
                daoSession.getConfiguracaoGeralDao().deleteInTx(ListFunctions.filter(list, x -> isDifferentGeral(first, x)));
                config = first;
            }
        }
        return config;
    }

    /**
     * Runs only after authOdin.doLogin succeeds. It derives the locality from the integration id,
     * resets the tables when that locality changed, then authenticates with the primary and
     * secondary services using the last eight characters of the id as the hardware code. A missing
     * locality returns null early, so the login succeeds without integrated authentication.
     */
    private ErroOdin loginLegado(String login, String password) {
        ErroOdin err = authOdin.doLogin(login, password);
        if (err == null) {
            String idIntegracao = SportingApplication.getInstance().getAddon2().getIdIntegracao();
            if (idIntegracao != null && idIntegracao.length() > 0) {
                // The first four characters must be digits; a shorter or non-numeric id throws out
                // of login(). Example: "0042ABCD1234" gives locality 42.
                int localidade = Integer.parseInt(idIntegracao.substring(0, 4));

                // A missing config, a zero locality or a different locality wipes every table
                // before the view loads the new locality, so data from another locality is never
                // kept.
                if (mitsConfig == null || mitsConfig.getLocalidade_ID() == 0 || mitsConfig.getLocalidade_ID() != localidade) {
                    ConfigSync2.clearAllTables();
                    selecionarLocalidade(localidade);
                    mitsConfig = daoSession.getMitsConfigDao().queryBuilder().unique();
                } else {
                    try {
                        ImpressoraHelper.sincronizarConfiguracoes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mitsConfig = daoSession.getMitsConfigDao().queryBuilder().unique();
                }
            } else {
                try {
                    ConfigSync.sendDefaultPaymentMethods(false);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mitsConfig == null || mitsConfig.getLocalidade_ID() == 0) {
                return err;
            }

            // With no gateway client, the login is marked failed and all tables are cleared,
            // forcing a fresh legacy login next time.
            if (SportingApplication.getGatewayClient() == null && err == null) {
                ErroOdin erroIntegracao = new ErroOdin("998", "Configuração de integração inválida. Efetue um novo login.");
                mitsConfig.setLoginOk(false);
                ConfigSync2.clearAllTables();
                return erroIntegracao;
            }

            String accessToken = SportingApplication.getClientFactory().getAccessOdin().getAccessToken();
            if (idIntegracao != null && idIntegracao.length() > 0) {
                // The id must be longer than eight characters so that the locality prefix and the
                // eight-character hardware suffix can both be taken. Example: "0042ABCD1234" gives
                // hardware code "ABCD1234".
                if (idIntegracao.length() > 8) {
                    String strCodigoHardware = idIntegracao.substring(idIntegracao.length() - 8, idIntegracao.length());
                    if (SportingApplication.getInstance().hasServicoPrimario()) {
                        AutenticacaoBody autenticacaoBody = new AutenticacaoBody(login, accessToken, strCodigoHardware);
                        autenticacaoRequest = new AutenticacaoRequest(autenticacaoBody);
                        try {
                            ResponseBase responseBase = autenticacaoRequest.transAutenticacao();
                            if (responseBase == null) {
                                AutenticacaoResponse authResponse = autenticacaoRequest.getRequestResponse();
                                salvarSessao(authResponse, strCodigoHardware, login, autenticacaoBody.getCliente_ID(), autenticacaoBody.getChrSerial(), password);

                                // Any configuration error is recoded to 999 and marks the login
                                // failed, even though the session was already saved just above.
                                err = baixarConfiguracao(autenticacaoBody.getCliente_ID(), autenticacaoBody.getChrSerial(), authResponse.getStrToken(), authResponse.getChrCodigoPonto());
                                if (err != null) {
                                    err.setCodResposta("999");
                                    mitsConfig.setLoginOk(false);
                                }
                            } else {
                                if (responseBase.isError()) {
                                    err = new ErroOdin("999", responseBase.getStrErrorMessage());
                                    mitsConfig.setLoginOk(false);
                                }

                                try {
                                    ConfigSync.sendDefaultPaymentMethods(false);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("--- LOGIN INTEG", String.valueOf(e.getMessage()));
                            ErrorLogger.logMessage("Falha ao realizar autenticação integrada", e.getMessage());
                            err = new ErroOdin("999", "Falha ao realizar autenticação integrada.");
                            mitsConfig.setLoginOk(false);

                        }
                    }
                    // The secondary login runs even when the primary one failed; its error text is
                    // appended to the existing message instead of replacing it.
                    if (SportingApplication.getInstance().hasServicoSecundario()) {
                        LoginRecargaResponse loginRecargaResponse = loginRecargaIntegrado(login, accessToken, strCodigoHardware, password);

                        if (loginRecargaResponse.isError()) {
                            if (err != null) {
                                err.setMensagem(err.getMensagem() + "\nFalha ao realizar autenticação recarga: " + loginRecargaResponse.getStrErroMenssage());
                            } else {
                                err = new ErroOdin("999", "Falha ao realizar autenticação recarga: " + loginRecargaResponse.getStrErroMenssage());
                            }
                        }

                    }
                } else {
                    err = new ErroOdin("999", "Falha ao realizar autenticação integrada. Código de integração inválido.");
                    mitsConfig.setLoginOk(false);
                }
            } else {
                err = new ErroOdin("999", "Falha ao realizar autenticação integrada. Código de integração vazio.");
                mitsConfig.setLoginOk(false);
            }
        }
        return err;
    }

    /**
     * Runs recharge first and the primary service second. It returns null without doing anything
     * when no config row or locality exists, and returns an error when no service rows were
     * downloaded. A recharge response that requests an update shows the download URL and returns
     * code 000. The primary login runs only if recharge produced no error.
     */
    private ErroOdin loginRecargaComIntegracao(String login, String password) {
        ErroOdin err = null;
        mitsConfig = daoSession.getMitsConfigDao().queryBuilder().unique();

        if (mitsConfig != null && mitsConfig.getLocalidade_ID() != 0) {
            ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
            if (db.getMitsConfigServicoDao().loadAll().size() > 0) {
                if (SportingApplication.getInstance().hasServicoSecundario()) {
                    try {
                        LoginRecargaResponse loginRecargaResponse = loginRecarga(login, password);

                        if (loginRecargaResponse.isError()) {
                            err = new ErroOdin("001", "Falha ao realizar autenticação recarga: " + loginRecargaResponse.getStrErroMenssage());
                        } else if (loginRecargaResponse.isBitAtualiza()) {
                            loginView.showWarning(loginRecargaResponse.getUrlAtualizacao());
                            return new ErroOdin("000", "Aguarde atualização...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        err = new ErroOdin("001", "Falha ao realizar autenticação com recarga.");
                    }

                }

                if (SportingApplication.getInstance().hasServicoPrimario() && err == null) {
                    AutenticacaoBody autenticacaoBody = new AutenticacaoBody(login, password);
                    autenticacaoRequest = new AutenticacaoRequest(autenticacaoBody);
                    try {
                        ResponseBase responseBase = autenticacaoRequest.transAutenticacao();
                        if (responseBase == null) {
                            AutenticacaoResponse authResponse = autenticacaoRequest.getRequestResponse();

                            // The sports-lottery flags are reset before evaluation, so a denied or
                            // failed lottery login leaves them off in mitsConfig.
                            mitsConfig.setBitPermiteLoteriaEsportiva(0L);
                            mitsConfig.setVchUsuarioLE("");

                            if (authResponse.getObjConfig().getBitPermiteLoteriaEsportiva() == 1) {
                                // Se vindo da baixa de configuração foi concedido o acesso a LE pelo config baixado
                                // efetua o login no sistema da loteria esportiva e segue as regras para validar os dados baixados

                                // Tentativa de login da loteria esportiva com o usuario para validar a autorização de acesso a loterica esportiva
                                ErroOdin errLE = authOdin.doLoginIntegracaoLE(authResponse, autenticacaoBody);

                                if (errLE == null) // Se não houve erro de autenticação na loterica esportiva, salva a configuração do terminal retornada do odin
                                {

                                    // Finaliza a atualização das informações da loteria esportiva
                                    authResponse.getObjConfig().setBitPermiteLoteriaEsportiva(1L);
                                    AddonSporting addon = SportingApplication.getInstance().getAddon2();

                                    // When the addon is missing, mitsConfig keeps the lottery
                                    // flags off even though the response flag was set to 1 just
                                    // above.
                                    if (addon != null) {
                                        mitsConfig.setBitPermiteLoteriaEsportiva(1L);
                                        mitsConfig.setVchUsuarioLE(addon.getNomeUsuario());
                                    }

                                } else // Se houve erro de autenticação na loteria esportiva
                                {
                                    // Seta a permissão da LE em falso
                                    authResponse.getObjConfig().setBitPermiteLoteriaEsportiva(0L);

                                    // Exibe o motivo da falha de autenticação da LE
                                    loginView.showMessage(errLE.getMensagem());
                                }
                            }

                            //Salva informações
                            salvarSessao(authResponse, password, mitsConfig.getVchUsuarioLE(), autenticacaoBody.getCliente_ID(), autenticacaoBody.getChrSerial(), "");

                            err = baixarConfiguracao(autenticacaoBody.getCliente_ID(), autenticacaoBody.getChrSerial(), authResponse.getStrToken(), authResponse.getChrCodigoPonto());
                            if (err != null) {
                                err.setCodResposta("999");
                            }
                        } else if (responseBase.isError()) {
                            err = new ErroOdin("999", responseBase.getStrErrorMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.logMessage("Falha ao realizar autenticação integrada", e.getMessage());
                        err = new ErroOdin("999", "Falha ao realizar autenticação integrada.");
                    }
                }

            } else {
                err = new ErroOdin("001", "Nenhum serviço baixado pelo config.");
            }
        }
        return err;
    }

    /**
     * Runs the primary service first and recharge second, sending the stored configuration token
     * (empty when missing). A response that requests an update triggers printer sync, the update
     * warning and code 103. Otherwise the update backup is deleted, the lottery login is
     * evaluated, the session is saved and the configuration is downloaded. Recharge runs only when
     * no error occurred before it.
     */
    private ErroOdin loginIntegracaoComRecarga(String login, String password) {
        ErroOdin err = null;
        mitsConfig = daoSession.getMitsConfigDao().queryBuilder().unique();
        if (mitsConfig != null && mitsConfig.getLocalidade_ID() != 0) {
            ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
            if (db.getMitsConfigServicoDao().loadAll().size() > 0) {
                if (SportingApplication.getInstance().hasServicoPrimario()) {
                    String tokenConfiguracao = TextUtils.isEmpty(mitsConfig.getTokenConfiguracao()) ? "" : mitsConfig.getTokenConfiguracao();
                    AutenticacaoBody autenticacaoBody = new AutenticacaoBody(login, password, tokenConfiguracao, true);
                    autenticacaoRequest = new AutenticacaoRequest(autenticacaoBody);
                    try {
                        ResponseBase responseBase = autenticacaoRequest.transAutenticacao();

                        // The parsed response is read before the status is checked, because
                        // success needs both a null ResponseBase and a non-null parsed response; a
                        // null in both falls to the generic 001 failure below.
                        AutenticacaoResponse authResponse = autenticacaoRequest.getRequestResponse();

                        if (responseBase == null && authResponse != null) {
                            // Se esta habilitada a atualização automática
                            if (authResponse.getBitAtualiza() == 1 && mitsConfig.getVchIPDownload() != null && mitsConfig.getVchIPDownload().length() > 0) {
                                PrinterSettings.syncPrinterConfig();
                                loginView.showWarning(mitsConfig.getVchIPDownload());
                                return new ErroOdin("103", "Aguarde atualização automática! Não feche a aplicação durante o processo.");
                            }
                            new BackupFileStore().deleteUpdateBackup();

                            mitsConfig.setBitPermiteLoteriaEsportiva(0L);
                            mitsConfig.setVchUsuarioLE("");

                            if (authResponse.getObjConfig().getBitPermiteLoteriaEsportiva() == 1) {
                                // Se vindo da baixa de configuração foi concedido o acesso a LE pelo config baixado
                                // efetua o login no sistema da loteria esportiva e segue as regras para validar os dados baixados

                                // Tentativa de login da loteria esportiva com o usuario para validar a autorização de acesso a loterica esportiva
                                ErroOdin errLE = authOdin.doLoginIntegracaoLE(authResponse, autenticacaoBody);

                                if (errLE == null) // Se não houve erro de autenticação na loterica esportiva, salva a configuração do terminal retornada do odin
                                {
                                    // Finaliza a atualização das informações da loteria esportiva
                                    authResponse.getObjConfig().setBitPermiteLoteriaEsportiva(1L);
                                    AddonSporting addonSporting = SportingApplication.getInstance().getAddon2();

                                    //Atualiza no Odin, habilitando a LE
                                    UpdateLEDataBody body = new UpdateLEDataBody() {
                                        {
                                            setChrSerial(configuracaoGeral.getVchSerial());
                                            setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
                                            setChrCodigoPonto(authResponse.getChrCodigoPonto());
                                            setChrCodigoOperador(authResponse.getChrCodigoOperador());
                                            setStrToken(mitsConfig.getStrToken());
                                            setVchNomeUsuarioLE(addonSporting.getNomeUsuario());
                                            setClienteID(mitsConfig.getLocalidade_ID());
                                        }
                                    };

                                    (new UpdateLEDataRequest(body)).trans(new Callback<UpdateLEDataResponse>() {
                                        @Override
                                        public void onResponse(Call<UpdateLEDataResponse> call, Response<UpdateLEDataResponse> response) {
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateLEDataResponse> call, Throwable t) {

                                        }
                                    });

                                    mitsConfig.setBitPermiteLoteriaEsportiva(1L);
                                    mitsConfig.setVchUsuarioLE(addonSporting.getNomeUsuario());
                                } else // Se houve erro de autenticação na loteria esportiva
                                {
                                    // Seta a permissão da LE em falso
                                    authResponse.getObjConfig().setBitPermiteLoteriaEsportiva(0L);

                                    // Exibe o motivo da falha de autenticação da LE
                                    loginView.showMessage(errLE.getMensagem());

                                    // When the lottery login is mandatory (validation flag 1), its
                                    // error aborts the whole login before any session or
                                    // configuration is saved.
                                    if (authResponse.getObjConfig().getBitValidaLoginLE() == 1)
                                        return errLE;
                                }
                            }

                            //Salva informações
                            salvarSessao(authResponse, password, mitsConfig.getVchUsuarioLE(), autenticacaoBody.getCliente_ID(), autenticacaoBody.getChrSerial(), "");

                            err = baixarConfiguracao(autenticacaoBody.getCliente_ID(), autenticacaoBody.getChrSerial(), authResponse.getStrToken(), authResponse.getChrCodigoPonto());
                            if (err != null) {
                                err.setCodResposta("001");
                            }
                        } else if (responseBase != null && responseBase.isError()) {
                            // Code 102 is passed through unchanged so the caller can tell it
                            // apart; any other service error becomes 001.
                            if (responseBase.getCodResposta().equals("102")) {
                                err = new ErroOdin(responseBase.getCodResposta(), responseBase.getStrErrorMessage());

                            } else {
                                err = new ErroOdin("001", responseBase.getStrErrorMessage());
                            }
                        } else if (responseBase == null) {
                            err = new ErroOdin("001", "Falha ao realizar o login");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        err = new ErroOdin("001", "Falha ao realizar autenticação." + e.getMessage());

                    }
                }
                if (SportingApplication.getInstance().hasServicoSecundario() && err == null) {
                    try {
                        LoginRecargaResponse loginRecargaResponse = loginRecarga(login, password);

                        if (loginRecargaResponse.isError()) {
                            if (err != null) {
                                err.setMensagem(err.getMensagem() + "\nFalha ao realizar autenticação recarga: " + loginRecargaResponse.getStrErroMenssage());
                            } else {
                                err = new ErroOdin("999", "Falha ao realizar autenticação recarga: " + loginRecargaResponse.getStrErroMenssage());
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        err = new ErroOdin("999", "Falha ao realizar autenticação com recarga.");
                    }

                }
            } else {
                err = new ErroOdin("001", "Nenhum serviço baixado pelo config.");
            }
        }
        return err;
    }

    /**
     * Copies credentials and operator, point and section codes into mitsConfig, then applies the
     * rest of the response and stores the message of the day. Callers fill the three string
     * parameters in different orders, so what ends up in vchPassword, vchPasswordLE and
     * vchUsuarioLE depends on the call site.
     */
    private void salvarSessao(AutenticacaoResponse ar, String crs, String slogin, long lCliente_ID, String strSerial, String sPassword) {
        mitsConfig.setVchPassword(crs);
        mitsConfig.setVchPasswordLE(sPassword);
        mitsConfig.setVchUsuarioLE(slogin);
        mitsConfig.setChrCodigoOperador(ar.getChrCodigoOperador());
        mitsConfig.setChrCodigoPonto(ar.getChrCodigoPonto());
        mitsConfig.setChrCodigoSecao(ar.getChrCodigoSecao());

        ConfigSync2.applyLoginResponse(ar, mitsConfig);

        ConfigSync2.saveMensagens(ar.getStrMensagemDia());
    }

    /**
     * Scans the response image entries for the given id and downloads one only when no local row
     * has the same id with a modification value at or after the server's. Only the last attempted
     * download's error is returned, and every caller here passes 0 as clienteId.
     */
    private ErroOdin baixarImagens(long localidadeId, String strToken, String strCodigoHardware, long imagemId, long clienteId, ConfiguracaoResponse configuracaoResponse) {
        ErroOdin err;
        daoSession.getImagemDao().loadAll();
        err = null;

        for (KeyValue img : configuracaoResponse.getImagens()) {
            long tipoImagemId = Long.valueOf(img.Key);

            if (tipoImagemId == imagemId) {
                Imagem im = daoSession.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(img.Key), ImagemDao.Properties.sdtModificacao.ge(img.Value)).unique();
                if (im == null)
                    err = baixarConfiguracaoImagem(localidadeId, strToken, strCodigoHardware, Long.valueOf(img.Key), img.Value, clienteId);
            }
        }
        return err;
    }

    @Override
    public ErroOdin login(String usuario, String senha) {
        // limit(1) before unique() means an extra row never makes this query throw; only the first
        // row is used.
        mitsConfig = daoSession.getMitsConfigDao().queryBuilder().limit(1).unique();
        configuracaoGeral = daoSession.getConfiguracaoGeralDao().queryBuilder().limit(1).unique();

        ErroOdin erroOdin = null;

        // A missing general configuration or a context of 0 selects the legacy flow, which first
        // makes sure a serial exists.
        if (configuracaoGeral == null || configuracaoGeral.getTnyContextoInicial() == 0) { //se for vazio significa que ainda estamos no fluxo legado
            ensureConfiguracaoGeral();
            erroOdin = loginLegado(usuario, senha);
        } else {
            String matriculaRecarga;
            // Numeric usernames are zero-padded to eight digits for the recharge registration
            // number. Example: "123" or "0123" becomes "00000123", while "123456789" keeps its
            // nine digits. "12.5" passes the pattern, but Long.valueOf rejects it, so it is kept
            // unchanged.
            if (usuario.matches("\\d+(?:\\.\\d+)?")) {
                try {
                    matriculaRecarga = String.format(Locale.US, "%08d", Long.valueOf(usuario));
                } catch (NumberFormatException e) {
                    matriculaRecarga = usuario;
                }
            } else {
                matriculaRecarga = usuario;
            }

            // Context 2 needs the secondary service and runs recharge first; any other non-zero
            // context needs the primary service and runs it first.
            if (configuracaoGeral.getTnyContextoInicial() == 2) {
                if (SportingApplication.getInstance().hasServicoSecundario()) {
                    erroOdin = loginRecargaComIntegracao(matriculaRecarga, senha);

                } else {
                    erroOdin = new ErroOdin("001", "Falha ao realizar autenticação. Verifique configuração de serviço de recarga");
                }
            } else {
                if (SportingApplication.getInstance().hasServicoPrimario()) {
                    erroOdin = loginIntegracaoComRecarga(matriculaRecarga, senha);

                } else {
                    erroOdin = new ErroOdin("001", "Falha ao realizar autenticação. Verifique configuração de serviço.");
                }
            }
            // The QR code is generated asynchronously from the serial after either integrated
            // flow, whatever that flow returned.
            ImpressoraHelper.gerarQrCodeAssincrono(configuracaoGeral.getVchSerial());
        }
        // Printer download and old-transaction trimming run after every flow, and their exceptions
        // are swallowed, so the returned error reflects only the login flow.
        try {
            baixarImpressoras();
            TransacaoService.trimOldTransacoes();
        } catch (Exception e) {
        }


        return erroOdin;
    }

    @Override
    public int getContextoInicial() {
        // Returns the initial context of the first general configuration row, or 0 when none
        // exists; the list query runs twice.
        if (daoSession.getConfiguracaoGeralDao().queryBuilder().list().size() > 0) {
            return daoSession.getConfiguracaoGeralDao().queryBuilder().list().get(0).getTnyContextoInicial();
        } else {
            return 0;
        }
    }

    /**
     * loginLegado queries mitsConfig as soon as this returns, so it reads whatever row exists once
     * the view's loadConfig call comes back.
     */
    private void selecionarLocalidade(int idLocalidade) {
        this.loginView.loadConfig(idLocalidade);
    }

    private static boolean isSameTipoJogo(KeyValue kv, TipoJogo y) {
        // Objects.toString turns a null display code into the text "null", which then never
        // matches a numeric key.
        return Objects.toString(y.getSntTipoJogoExibicao()).equals(kv.Key);
    }

    private static boolean isDifferentGeral(ConfiguracaoGeral config, ConfiguracaoGeral x) {
        // Used as a delete filter: every row whose id differs from the kept row's id is deleted.
        return x.getId() != config.getId();
    }

    private static boolean isDifferentMitsConfig(MitsConfig config, MitsConfig x) {
        return x.getId() != config.getId();
    }

    /**
     * Plain recharge login with username and password, using the application's base context.
     */
    private static LoginRecargaResponse loginRecarga(String username, String password) {
        return LoginRecarga.loginRecarga(SportingApplication.getInstance().getBaseContext(), username, password);
    }

    /**
     * In loginLegado this receives the login, the access token as password, the hardware code as
     * serial and the user password as key.
     */
    private static LoginRecargaResponse loginRecargaIntegrado(String username, String password, String serial, String chave) {
        return LoginRecarga.loginRecarga(SportingApplication.getInstance().getBaseContext(), username, password, serial, chave);
    }
}
