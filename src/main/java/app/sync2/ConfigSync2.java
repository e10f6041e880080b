/*
 * Writes configuration received from the server into the local greenDAO database, which it reaches
 * through SportingApplication's session, and clears that data again. The class has no fields, so
 * all state lives in the database tables. The clearing helpers differ in scope: clearAllTables
 * also wipes MitsConfig and every game-type table, while clearCoreTables keeps them. The save
 * helpers mostly follow a replace pattern: remove the rows for the incoming id or table, then
 * insert the new ones. applyLoginResponse depends on clearCoreTables running first and on an
 * existing MitsConfig row, which it updates in place.
 */
package app.sync2;

import api.ApiClient;
import app.betting3.BackupFileStore;
import app.betting3.ImpressoraHelper;
import app.betting3.PrinterSettings;

import app.bets.DeviceInfo;

import app.dao.ObneniaDaoSession;

import org.apache.commons.lang3.StringUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Mensagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicaoCotacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposto;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoFatorExponencial;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioExtracaoPermitido;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioSugestao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoRepeticao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ValorLimiteTipoJogoExtracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.ExtracaoDataResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaopropaganda.ConfiguracaoPropagandaResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models.Group;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models.ItemPaymentGroup;

import com.greendao.model.ImagemDao;
import com.greendao.model.ImagemPropagandaDao;
import com.greendao.model.MensagemTipoJogoDao;
import com.greendao.model.TipoJogoComposicaoCotacaoDao;
import com.greendao.model.TipoJogoComposicaoDao;
import com.greendao.model.TipoJogoCompostoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoDiaSemanaDao;
import com.greendao.model.TipoJogoExtracaoExcecaoDao;
import com.greendao.model.TipoJogoFatorExponencialDao;
import com.greendao.model.TipoJogoItemDao;
import com.greendao.model.TipoJogoPremioExtracaoPermitidoDao;
import com.greendao.model.TipoJogoPremioFixoDao;
import com.greendao.model.TipoJogoPremioSugestaoDao;
import com.greendao.model.TipoJogoRepeticaoDao;
import com.greendao.model.TipoJogoTamanhoFixoDao;
import com.greendao.model.ValorLimiteTipoJogoExtracaoDao;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public final class ConfigSync2 {
  /**
   * Expects exactly one MitsConfig row. greenDAO's unique() returns null when the table is empty,
   * and then the setter call throws a NullPointerException. More than one row makes unique()
   * itself throw. The password is written with update(), so the row is changed by its key rather
   * than inserted.
   */
  public static void updatePassword(String newPassword) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        AbstractDao mitsConfigDao = daoSession.getMitsConfigDao();
        MitsConfig mitsConfig = (MitsConfig) mitsConfigDao.queryBuilder().unique();
        mitsConfig.setVchPassword(newPassword);
        mitsConfigDao.update(mitsConfig);
    }
  /**
   * Wider wipe than clearCoreTables: it also removes MitsConfig, MitsConfigServico,
   * ReimpressaoPule, Transacao, TipoJogo and twelve of its child tables. It leaves
   * ConfiguracaoGeral, Imagem, MensagemTipoJogo, ApostaCotada, Mensagem and TipoJogoPremioSugestao
   * in place, along with the MensagemMobile, MeioPagamento, MensagemProgramadaMobile and
   * PuleApostadorChave tables. After this call updatePassword and applyLoginResponse have no
   * MitsConfig row to work on until one is written again.
   */
  public static void clearAllTables() {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        daoSession.getMitsConfigDao().deleteAll();
        daoSession.getMitsConfigServicoDao().deleteAll();
        daoSession.getMenuDao().deleteAll();
        daoSession.getExtracaoDao().deleteAll();
        daoSession.getZenbezaDao().deleteAll();
        daoSession.getConcursoDataDao().deleteAll();
        daoSession.getConcursoSorteioDao().deleteAll();
        daoSession.getConfiguracaoLocalidadeDao().deleteAll();
        daoSession.getTipoEnvioComprovanteDao().deleteAll();
        daoSession.getExtracaoDataDao().deleteAll();
        daoSession.getRifaDao().deleteAll();
        daoSession.getImagemPropagandaDao().deleteAll();
        daoSession.getReimpressaoPuleDao().deleteAll();
        daoSession.getTransacaoDao().deleteAll();
        daoSession.getTipoJogoDao().deleteAll();
        daoSession.getTipoJogoTamanhoFixoDao().deleteAll();
        daoSession.getTipoJogoExtracaoExcecaoDao().deleteAll();
        daoSession.getTipoJogoDiaSemanaDao().deleteAll();
        daoSession.getTipoJogoPremioFixoDao().deleteAll();
        daoSession.getTipoJogoPremioExtracaoPermitidoDao().deleteAll();
        daoSession.getTipoJogoRepeticaoDao().deleteAll();
        daoSession.getValorLimiteTipoJogoExtracaoDao().deleteAll();
        daoSession.getTipoJogoComposicaoDao().deleteAll();
        daoSession.getTipoJogoFatorExponencialDao().deleteAll();
        daoSession.getTipoJogoComposicaoCotacaoDao().deleteAll();
        daoSession.getTipoJogoCompostoDao().deleteAll();
        daoSession.getTipoJogoItemDao().deleteAll();
    }
    /**
     * Only the first ConfiguracaoGeral row loaded is consulted. An empty table counts as not being
     * in test mode.
     */
    public static boolean isTestMode() {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        final AbstractDao configuracaoGeralDao = daoSession.getConfiguracaoGeralDao();
        List<ConfiguracaoGeral> config = configuracaoGeralDao.loadAll();
        if (config.size() > 0) {
            return config.get(0).getEhTeste();
        } else {
            return false;
        }
    }
    /**
     * Clears only the tables that a login response fills again. MitsConfig is kept so that
     * applyLoginResponse can update that row, and the game-type tables are kept because
     * saveTipoJogoConfig maintains them separately.
     */
    public static void clearCoreTables() {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        daoSession.getMenuDao().deleteAll();
        daoSession.getExtracaoDao().deleteAll();
        daoSession.getZenbezaDao().deleteAll();
        daoSession.getConcursoDataDao().deleteAll();
        daoSession.getConcursoSorteioDao().deleteAll();
        daoSession.getConfiguracaoLocalidadeDao().deleteAll();
        daoSession.getTipoEnvioComprovanteDao().deleteAll();
        daoSession.getExtracaoDataDao().deleteAll();
        daoSession.getRifaDao().deleteAll();
        daoSession.getImagemPropagandaDao().deleteAll();
        daoSession.getMensagemMobileDao().deleteAll();
        daoSession.getMeioPagamentoDao().deleteAll();
        daoSession.getMensagemProgramadaMobileDao().deleteAll();
        daoSession.getPuleApostadorChaveDao().deleteAll();
    }
    /**
     * Removes every row tied to one game type from fourteen tables, the TipoJogo row and its
     * children, including TipoJogoPremioSugestao, which clearAllTables does not touch. Each delete
     * runs as bulk SQL and does not detach cached entities, which is why the scopes are cleared at
     * the end.
     */
    public static void deleteTipoJogo(long tipoid) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        daoSession.getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoTamanhoFixoDao().queryBuilder().where(TipoJogoTamanhoFixoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoExtracaoExcecaoDao().queryBuilder().where(TipoJogoExtracaoExcecaoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoDiaSemanaDao().queryBuilder().where(TipoJogoDiaSemanaDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoPremioFixoDao().queryBuilder().where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoPremioExtracaoPermitidoDao().queryBuilder().where(TipoJogoPremioExtracaoPermitidoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoRepeticaoDao().queryBuilder().where(TipoJogoRepeticaoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The property here is named sntTipoJogo in lower case, unlike the other DAOs, and this is
        // the name this DAO exposes.
        daoSession.getValorLimiteTipoJogoExtracaoDao().queryBuilder().where(ValorLimiteTipoJogoExtracaoDao.Properties.sntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoComposicaoDao().queryBuilder().where(TipoJogoComposicaoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoFatorExponencialDao().queryBuilder().where(TipoJogoFatorExponencialDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoComposicaoCotacaoDao().queryBuilder().where(TipoJogoComposicaoCotacaoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoCompostoDao().queryBuilder().where(TipoJogoCompostoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoItemDao().queryBuilder().where(TipoJogoItemDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getTipoJogoPremioSugestaoDao().queryBuilder().where(TipoJogoPremioSugestaoDao.Properties.SntTipoJogo.eq(tipoid)).buildDelete().executeDeleteWithoutDetachingEntities();
        // executeDeleteWithoutDetachingEntities leaves the deleted objects in greenDAO's identity
        // scopes. Clearing every scope stops later loads from returning those stale cached
        // entities.
        daoSession.clearAllScopes();
    }
    /**
     * Starts by wiping the database with clearAllTables, so any call resets the device's local
     * data. ConfiguracaoGeral is not in that wipe, so the object from
     * PrinterSettings.getGeneralConfig keeps its other fields. Only serial, patrimony, initial
     * context and the test flag are overwritten. tnyTipoCanalPadrao is stored as the initial
     * context value.
     */
    public static void saveGeneralConfig(String strSerial, String strPatrimoinio, int tnyTipoCanalPadrao, boolean isTeste) {
        clearAllTables();

        ConfiguracaoGeral config = PrinterSettings.getGeneralConfig();

        config.setVchSerial(strSerial);
        config.setStrPatrimonio(strPatrimoinio);
        config.setTnyContextoInicial(tnyTipoCanalPadrao);
        config.setEhTeste(isTeste);

            PrinterSettings.saveGeneralConfig(config);

            // Also keeps the serial in a file through BackupFileStore, apart from the database
            // tables emptied above.
            BackupFileStore backupFileStore = new BackupFileStore();
            backupFileStore.saveSerialBackup(strSerial);
    }
    /**
     * Replace by id: any Imagem with this imagemId is deleted before the new one is inserted, so
     * each id holds at most the one row written here. The constructor order is id, image data,
     * game type id, height, width and date, and the date string is stored as received.
     */
    public static void saveImagens(ConfiguracaoImagemResponse configuracaoImagemResponse, long id, String date, long tipoJogoId) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        AbstractDao imagemDao = daoSession.getImagemDao();
        imagemDao.queryBuilder().where(ImagemDao.Properties.imagemId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        Imagem imagem = new Imagem(
                id,
                configuracaoImagemResponse.getArrImagem(),
                tipoJogoId,
                configuracaoImagemResponse.getIntAltura(),
                configuracaoImagemResponse.getIntLargura(),
                date
        );
        imagemDao.insert(imagem);
    }
    /**
     * Same replace-by-id pattern as saveImagens: old MensagemTipoJogo rows with this id go first,
     * then one row with the message text and the given date is inserted.
     */
    public static void saveMensagemTipoJogo(ConfiguracaoMensagemResponse mensagem, long id, String date) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        AbstractDao mensagemTipoJogoDao = daoSession.getMensagemTipoJogoDao();
        mensagemTipoJogoDao.queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        MensagemTipoJogo mensagemTipoJogo = new MensagemTipoJogo(
                id,
                mensagem.getVchMensagem(),
                date
        );
        mensagemTipoJogoDao.insert(mensagemTipoJogo);
    }
    /**
     * The delete always runs, so an expired or unparseable advert removes the stored one for this
     * id and inserts nothing.
     */
    public static void savePropagandas(ConfiguracaoPropagandaResponse propaganda, long id) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        AbstractDao imagemPropagandaDao = daoSession.getImagemPropagandaDao();
        // Remove primeiro a propaganda já gravada com este id
        imagemPropagandaDao.queryBuilder().where(ImagemPropagandaDao.Properties.imagemId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();

        // One timestamp serves both as the comparison point and as the fallback value. If parsing
        // fails, vigencia equals agora, after() returns false, and the advert is dropped.
        final Date agora = new Date();
        Date vigencia = agora;
        SimpleDateFormat sdfVigencia = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Only the first 19 characters are parsed against the "yyyy-MM-dd HH:mm:ss" pattern,
            // so fractional seconds or a zone suffix are ignored. A value shorter than 19
            // characters makes substring throw StringIndexOutOfBoundsException, which this catch
            // of ParseException does not handle.
            vigencia = sdfVigencia.parse(propaganda.getVchDataVigencia().substring(0, 19));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Verifica se a data vigência da propaganda não expirou, ou seja, tem que ser depois da data atual.
        if (vigencia.after(agora)) {
            // The long id is narrowed to int, so ids above Integer.MAX_VALUE would wrap. The raw
            // validity and update strings are stored, not the parsed Date.
            ImagemPropaganda imagemPropaganda = new ImagemPropaganda(
                    (int) id,
                    propaganda.getBase64Img(),
                    propaganda.getVchLink(),
                    propaganda.getSntTipoLink(),
                    propaganda.getVchDataVigencia(),
                    propaganda.getVchDataAtualizacao()
            );
            imagemPropagandaDao.insert(imagemPropaganda);
        }
    }
    /**
     * Nothing is deleted before inserting, and no clearing method here covers ApostaCotada. Each
     * call therefore adds the received entries one by one on top of what is already stored.
     */
    public static void saveCotadas(ConfiguracaoCotadasResponse cotadas) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        AbstractDao apostaCotadaDao = daoSession.getApostaCotadaDao();
        for (ApostaCotada apostaCotada : cotadas.getArrCotadas()) {
            apostaCotadaDao.insert(apostaCotada);
        }
    }
    /**
     * The table is always emptied first, so an empty string leaves no messages and a null string
     * throws at equals. In every segment the first character of the message part is a print flag,
     * and only '1' means print. Example "2&1Aviso&pagina": type 2, print true, text "Aviso", url
     * "pagina". Example "0Texto": type 1, print false, text "Texto", url "".
     */
    public static void saveMensagens(String strMensagem) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        daoSession.getMensagemDao().deleteAll();

        // Mensagens separadas por '|'; cada uma pode vir como "tipo&mensagem&url"
        if (!strMensagem.equals("")) {
            // The pipe is escaped because split takes a regular expression. Trailing empty
            // segments are dropped by String.split, but an empty segment in the middle reaches
            // charAt(0) and throws StringIndexOutOfBoundsException.
            String arrMensagens[] = strMensagem.split("\\|");
            for (int i = 0; i < arrMensagens.length; i++) {
                int tnyTipo = 1;
                String vchUrl = "";
                String vchMensagem = arrMensagens[i];
                if (arrMensagens[i].indexOf('&') != -1) {
                    // A segment with '&' must have at least three parts with a numeric first part.
                    // Fewer parts throw ArrayIndexOutOfBoundsException, and a non-numeric type
                    // throws NumberFormatException. Parts after the third are ignored.
                    String arr[] = arrMensagens[i].split("&");
                    tnyTipo = Integer.parseInt(arr[0]);
                    vchMensagem = arr[1].trim();
                    vchUrl = arr[2].trim();
                }
                Mensagem mensagem = new Mensagem();
                // The flag is read after trimming the middle part but before stripping the flag,
                // so whitespace after the flag character is trimmed away by the next line.
                mensagem.setBitImprime(vchMensagem.charAt(0) == '1' ? true : false);
                mensagem.setVchMensagem(vchMensagem.substring(1).trim());
                mensagem.setTnyTipo(tnyTipo);
                mensagem.setVchUrl(vchUrl);

                daoSession.getMensagemDao().insert(mensagem);
            }
        }
    }
    /**
     * Order matters: the core tables are cleared first so the inserts below do not stack on rows
     * from a previous login. Then the existing MitsConfig row is updated, the menu is filtered and
     * indexed, the lists are bulk-inserted, the contest, Zenbeza and extraction schedules are
     * expanded into rows, and promotions are saved last. Lists other than the Pule key list and
     * the ME Zenbeza list are iterated or inserted without a null check.
     */
    public static void applyLoginResponse(AutenticacaoResponse autenticacaoResponse, MitsConfig mitsConfig) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

        clearCoreTables();

        // The flag is stored as true when the server sends a non-zero value.
        mitsConfig.setBitBloqueado(autenticacaoResponse.getBitBloqueado() != 0);
        mitsConfig.setChrCodigoOperador(autenticacaoResponse.getChrCodigoOperador());
        mitsConfig.setChrCodigoPonto(autenticacaoResponse.getChrCodigoPonto());
        mitsConfig.setLngUltimaPule(autenticacaoResponse.getLngUltimaPule());
        mitsConfig.setStrDataServidor(autenticacaoResponse.getStrDataServidor());
        mitsConfig.setStrToken(autenticacaoResponse.getStrToken());
        mitsConfig.setVchEndereco(autenticacaoResponse.getVchEndereco());
        mitsConfig.setVchSigla(autenticacaoResponse.getVchSigla());
        mitsConfig.setVchTelefone(autenticacaoResponse.getVchTelefone());
        mitsConfig.setVchNomeOperador(autenticacaoResponse.getVchNomeOperador());
        mitsConfig.setVchNomePonto(autenticacaoResponse.getVchNomePonto());
        mitsConfig.setVchNomePontoME(autenticacaoResponse.getVchNomePontoME());
        mitsConfig.setStrTokenBingo(autenticacaoResponse.getStrTokenBingo());
        mitsConfig.setChrCodigoSecao(autenticacaoResponse.getChrCodigoSecao());
        mitsConfig.setTnySituacaoDia(autenticacaoResponse.getTnySituacaoDia());
        mitsConfig.setStrDataAFechar(autenticacaoResponse.getStrDataAFechar());
        mitsConfig.setLoginOk(true);
        mitsConfig.setTnyFormatoImpressaoValendo(autenticacaoResponse.getObjConfig().getTnyTipoFormatoImpressaoValendo());
        mitsConfig.setBitPermiteLoteriaEsportiva(autenticacaoResponse.getObjConfig().getBitPermiteLoteriaEsportiva());
        mitsConfig.setBitPermiteColeta(autenticacaoResponse.getBitPermiteColeta());
        // A missing ping period falls back to 30 * 1000 = 30000.
        mitsConfig.setIntTestePingPeriod(autenticacaoResponse.getIntTestePingPeriod() == null ? 30 * 1000 : autenticacaoResponse.getIntTestePingPeriod());
        // A missing lobby flag is stored as 0.
        mitsConfig.setBitLobbyTelaInicialMobile(autenticacaoResponse.getBitLobbyTelaInicialMobile() == null ? 0 : autenticacaoResponse.getBitLobbyTelaInicialMobile());
        mitsConfig.setVchNomeSecao(autenticacaoResponse.getVchNomeSecao());

        // Written with update(), so mitsConfig must already be a stored row with its key. The
        // flags read from getObjConfig above come from the same object that is inserted as
        // ConfiguracaoLocalidade further down.
        daoSession.getMitsConfigDao().update(mitsConfig);


        // Insere o menu
        int tnyIndiceExibicao = 0;
        for (Menu item : autenticacaoResponse.getArrMenu()) {
            // The URL is compared in lower case, so any casing of "cancelarpule" matches. That
            // item is dropped unless both the operator and the general cancellation flags are
            // non-zero. A null URL throws here.
            if (item.getVchURL().toLowerCase().equals("cancelarpule") &&
                    (autenticacaoResponse.getObjConfig().getBitPermiteCancelamentoOperador() == 0L ||
                            autenticacaoResponse.getObjConfig().getBitPermiteCancelamento() == 0L)) {
                continue;
            }

            item.setTnyIndiceExibicao(tnyIndiceExibicao++);

            // Only the listed tags have their mobile display value set to 1. Every other tag keeps
            // whatever value the server sent. A null tag makes the string switch throw
            // NullPointerException.
            switch (item.getVchTAG()) {

                case "BOL":
                case "KDV":
                case "SDV":
                case "QDV":
                case "INS":
                case "JOG":
                case "SEN":
                case "RIF":
                case "BIN":
                case "BOLME":
                case "SHW":
                case "PTKET":
                case "QUI":
                    item.setTnyExibicaoMob(1);
                    break;
                default:
                    break;
            }
            daoSession.getMenuDao().insert(item);
        }

        // insertInTx writes each list in a single transaction, which is cheaper than inserting row
        // by row.
        daoSession.getExtracaoDao().insertInTx(autenticacaoResponse.getArrExtracoes());
        daoSession.getTipoEnvioComprovanteDao().insertInTx(autenticacaoResponse.getLstTipoEnvioComprovante());
        daoSession.getRifaDao().insertInTx(autenticacaoResponse.getArrRifa());
        daoSession.getMensagemMobileDao().insertInTx(autenticacaoResponse.getArrMensagemMobile());
        // This is the only top-level list checked for null. A null list leaves the table empty.
        if (autenticacaoResponse.getArrPuleApostadorChave() != null) {
            daoSession.getPuleApostadorChaveDao().insertInTx(autenticacaoResponse.getArrPuleApostadorChave());
        } else {
            daoSession.getPuleApostadorChaveDao().deleteAll();
        }

        // The config object from the response is enriched with the ME operator, point and section
        // codes, the integration id and the bingo flag before it is inserted as the single
        // locality row.
        final ConfiguracaoLocalidade configuracaoLocalidade = autenticacaoResponse.getObjConfig();
        configuracaoLocalidade.setChrCodigoOperadorME(autenticacaoResponse.getChrCodigoOperadorME());
        configuracaoLocalidade.setChrCodigoPontoME(autenticacaoResponse.getChrCodigoPontoME());
        configuracaoLocalidade.setChrCodigoSecaoME(autenticacaoResponse.getChrCodigoSecaoME());
        configuracaoLocalidade.setVchNomePontoME(autenticacaoResponse.getVchNomePontoME());
        configuracaoLocalidade.setBanca_ID_Integracao(autenticacaoResponse.getBanca_ID_Integracao());
        configuracaoLocalidade.setBitVendeBingoME(autenticacaoResponse.getBitVendeBingoME());
        daoSession.getConfiguracaoLocalidadeDao().insert(configuracaoLocalidade);
        daoSession.getMensagemProgramadaMobileDao().insertInTx(autenticacaoResponse.getArrMensagemProgramada());

        // When a regular contest carries draws, it takes the ConcursoData_ID of its first draw.
        // Otherwise it is inserted with whatever id it already holds.
        for (ConcursoData item : autenticacaoResponse.getArrConcurso()) {
            if (item.getArrConcursoSorteio() != null && item.getArrConcursoSorteio().size() > 0) {
                item.setConcursoData_ID(item.getArrConcursoSorteio().get(0).getConcursoData_ID());
            }
            daoSession.getConcursoDataDao().insert(item);
        }

        // Each game contest copies its date and contest number onto its draws and formats the
        // round time as hours and minutes. Example: intHorarioRodada 605 gives h=10 and m=5, so
        // "10:05". Values of 1440 or more give hours above 23, so 1500 gives "25:00". Unlike the
        // loop above, the draw list must be non-null here.
        for (ConcursoData item : autenticacaoResponse.getArrConcursoGame()) {
            List<ConcursoSorteio> concursoSorteioList = new ArrayList<>();
            for (ConcursoSorteio jogo : item.getArrConcursoSorteio()) {
                jogo.setSdtData(item.getSdtData());
                jogo.setSntConcurso(item.getSntConcurso());
                int h = (int) (jogo.getIntHorarioRodada() / 60);
                int m = (int) (jogo.getIntHorarioRodada() % 60);
                try {
                    jogo.setStrHorarioRodada(String.format("%02d:%02d", h, m));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                concursoSorteioList.add(jogo);
            }
            // The draws are inserted only when the list has entries, and the contest row is
            // inserted either way.
            if (concursoSorteioList.size() > 0) {
                daoSession.getConcursoSorteioDao().insertInTx(concursoSorteioList);
            }
            daoSession.getConcursoDataDao().insert(item);
        }

        // Regular Zenbeza rows are tagged bitME 0 and the optional ME list is tagged 1, so both
        // share one table and are told apart by that flag.
        for (Zenbeza zenbeza : autenticacaoResponse.getArrZenbeza()) {
            zenbeza.setBitME(0L);
            daoSession.getZenbezaDao().insert(zenbeza);
        }

        if (autenticacaoResponse.getArrZenbezaME() != null) {
            for (Zenbeza zenbeza : autenticacaoResponse.getArrZenbezaME()) {
                zenbeza.setBitME(1L);
                daoSession.getZenbezaDao().insert(zenbeza);
            }
        }

        List<ExtracaoDataResponse> arrExtracaoData;
        arrExtracaoData = autenticacaoResponse.getArrProgramacaoExtracao();

        // Flattens the schedule into one ExtracaoData row per pair of date and extraction. Two
        // dates with three extractions each yield six rows.
        for (ExtracaoDataResponse extracaoDataResponse : arrExtracaoData) {
            for (Extracao extracao : extracaoDataResponse.arrExtracao) {
                ExtracaoData extracaoData = new ExtracaoData(extracaoDataResponse.sdtData, extracao.tnyExtracao, extracao.chrHorarioBloqueio, extracao.getBitME());
                daoSession.getExtracaoDataDao().insert(extracaoData);
            }
        }

        // Any failure while saving promotions is printed and swallowed, so the login data written
        // above stays in place.
        try {
            ConfigSync.savePromos(autenticacaoResponse, mitsConfig.getLocalidade_ID(), DeviceInfo.getSerialFromConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replace pattern per game type: all rows for the type's sntTipoJogo are deleted first, then
     * each non-null list is inserted with that id stamped on every row, and null lists are
     * skipped. The TipoJogo row itself goes in last, because the prize range and modification date
     * are set on it along the way.
     */
    public static void saveTipoJogoConfig(ConfiguracaoTipoJogoResponse configuracaoTipoJogoResponse, String sdtModificacao) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        deleteTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
        configuracaoTipoJogoResponse.getObjTipoJogo().setSdtModificacao(sdtModificacao);

        // Tamanho fixo
        if (configuracaoTipoJogoResponse.getLstTamanhoFixo() != null)
            for (TipoJogoTamanhoFixo tipoJogoTamanhoFixo : configuracaoTipoJogoResponse.getLstTamanhoFixo()) {
                tipoJogoTamanhoFixo.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoTamanhoFixoDao().insert(tipoJogoTamanhoFixo);
            }
        // Extração Exceção
        if (configuracaoTipoJogoResponse.getLstExtracaoExcecao() != null)
            for (int tnyExtracao : configuracaoTipoJogoResponse.getLstExtracaoExcecao()) {
                TipoJogoExtracaoExcecao extracaoExcecao = new TipoJogoExtracaoExcecao();
                extracaoExcecao.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                extracaoExcecao.setTnyExtracao(tnyExtracao);
                daoSession.getTipoJogoExtracaoExcecaoDao().insert(extracaoExcecao);
            }
        // Dia da semana
        if (configuracaoTipoJogoResponse.getLstDiaSemana() != null)
            for (int tnyDiaSemana : configuracaoTipoJogoResponse.getLstDiaSemana()) {
                TipoJogoDiaSemana item = new TipoJogoDiaSemana();
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                // The day number from the server is converted by
                // ImpressoraHelper.converterDiaSemana before storage, so stored values follow that
                // helper's numbering.
                item.setTnyDiaSemana(ImpressoraHelper.converterDiaSemana(tnyDiaSemana));
                daoSession.getTipoJogoDiaSemanaDao().insert(item);
            }
        // Repetição
        if (configuracaoTipoJogoResponse.getLstTipoJogoRepeticao() != null)
            for (int sntTipoJogoRepeticao : configuracaoTipoJogoResponse.getLstTipoJogoRepeticao()) {
                TipoJogoRepeticao item = new TipoJogoRepeticao();
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                item.setSntTipoJogoRepeticao(sntTipoJogoRepeticao);
                daoSession.getTipoJogoRepeticaoDao().insert(item);
            }
        // Prêmio fixo
        if (configuracaoTipoJogoResponse.getLstPremioFixo() != null)
            for (TipoJogoPremioFixo item : configuracaoTipoJogoResponse.getLstPremioFixo()) {
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoPremioFixoDao().insert(item);
            }
        // Prêmio por extração
        if (configuracaoTipoJogoResponse.getLstPremioExtracao() != null)
            for (TipoJogoPremioExtracaoPermitido item : configuracaoTipoJogoResponse.getLstPremioExtracao()) {
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoPremioExtracaoPermitidoDao().insert(item);

                // An entry with extraction 0 copies its major and minor prize onto the game type.
                // If several entries have extraction 0, the last one wins. If none does, the
                // server's values on the game type stay.
                if (item.getTnyExtracao() == 0) {
                    configuracaoTipoJogoResponse.getObjTipoJogo().setTnyPremioMaior(item.getTnyPremioMaior());
                    configuracaoTipoJogoResponse.getObjTipoJogo().setTnyPremioMenor(item.getTnyPremioMenor());
                }
            }
        // Extração x Valor
        if (configuracaoTipoJogoResponse.getLstExtracaoValor() != null)
            for (ValorLimiteTipoJogoExtracao item : configuracaoTipoJogoResponse.getLstExtracaoValor()) {
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                daoSession.getValorLimiteTipoJogoExtracaoDao().insert(item);
            }
        // Composição
        if (configuracaoTipoJogoResponse.getLstComposicao() != null)
            for (Integer codComposicao : configuracaoTipoJogoResponse.getLstComposicao()) {
                TipoJogoComposicao item = new TipoJogoComposicao();
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                item.setCodComposicao(codComposicao);
                daoSession.getTipoJogoComposicaoDao().insert(item);
            }
        // Fator Exponencial
        if (configuracaoTipoJogoResponse.getLstFatorExponencial() != null)
            for (Integer codFatorExponencial : configuracaoTipoJogoResponse.getLstFatorExponencial()) {
                TipoJogoFatorExponencial item = new TipoJogoFatorExponencial();
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                item.setCodFatorExponencial(codFatorExponencial);
                daoSession.getTipoJogoFatorExponencialDao().insert(item);
            }
        // Tipo Jogo Composição Cotação
        if (configuracaoTipoJogoResponse.getLstComposicaoCotacao() != null)
            for (Integer atualizadoPorUsuario : configuracaoTipoJogoResponse.getLstComposicaoCotacao()) {
                TipoJogoComposicaoCotacao item = new TipoJogoComposicaoCotacao(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo(),
                        atualizadoPorUsuario);
                daoSession.getTipoJogoComposicaoCotacaoDao().insert(item);
            }
        // Composto
        if (configuracaoTipoJogoResponse.getLstTipoJogoComposto() != null)
            for (Integer tipoJogoId : configuracaoTipoJogoResponse.getLstTipoJogoComposto()) {
                TipoJogoComposto item = new TipoJogoComposto(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo(),
                        tipoJogoId);
                daoSession.getTipoJogoCompostoDao().insert(item);
            }
        // Item
        if (configuracaoTipoJogoResponse.getLstItem() != null)
            for (TipoJogoItem item : configuracaoTipoJogoResponse.getLstItem()) {
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                // Left-pads the number with zeros up to the type's minimum size: "7" with a
                // minimum of 2 becomes "07". Longer values are unchanged, and StringUtils.leftPad
                // returns null for a null number.
                item.setSntNumero(StringUtils.leftPad(item.getSntNumero(),
                        (int) configuracaoTipoJogoResponse.getObjTipoJogo().getTnyTamanhoMin(), '0'
                ));
                // The image is downloaded synchronously on the calling thread, one byte per read()
                // call. On any IOException, including a malformed URL, the stack trace is printed
                // and the item is still inserted, without an image.
                if (item.getVchUrlImagem() != null && !item.getVchUrlImagem().equals("")) {
                    try {
                        // 1024 * 1024 * 5 = 5,242,880 is only the list's starting capacity,
                        // allocated up front. It does not cap the image size, since the list grows
                        // beyond it.
                        ArrayList<Byte> bytesList = new ArrayList<Byte>(1024 * 1024 * 5);
                        URL url = new URL(ApiClient.serverUrl(item.getVchUrlImagem()));
                        URLConnection ucon = url.openConnection();
                        InputStream is = ucon.getInputStream();
                        try {
                            int read = -1;

                            while ((read = is.read()) != -1) {
                                bytesList.add((byte) read);
                            }
                        } finally {
                            // The stream is closed in finally, so it is released even when a read
                            // fails partway.
                            is.close();
                        }

                        int idx = 0;
                        // Unboxes the collected bytes into the byte array the entity stores, in
                        // download order.
                        byte[] img = new byte[bytesList.size()];
                        for (byte b : bytesList) {
                            img[idx] = b;
                            idx++;
                        }

                        item.setImage(img);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                daoSession.getTipoJogoItemDao().insert(item);
            }
        // Tipo Jogo Prêmio Sugestão
        if (configuracaoTipoJogoResponse.getLstSugestaoPremio() != null)
            for (TipoJogoPremioSugestao item : configuracaoTipoJogoResponse.getLstSugestaoPremio()) {
                item.setSntTipoJogo(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoPremioSugestaoDao().insert(item);
            }
        else
            daoSession.getTipoJogoPremioSugestaoDao().queryBuilder().where(TipoJogoPremioSugestaoDao.Properties.SntTipoJogo.eq(configuracaoTipoJogoResponse.getObjTipoJogo().getSntTipoJogo())).buildDelete().executeDeleteWithoutDetachingEntities();

        // Inserted last so that the stored row carries sdtModificacao and any prize range copied
        // from the extraction-0 entry.
        daoSession.getTipoJogoDao().insert(configuracaoTipoJogoResponse.getObjTipoJogo());
    }

    /**
     * Flattens the server's payment groups into MeioPagamento rows, each tagged with its group's
     * id. Within a group, wallets are added before cards. Example: a group with two wallets and
     * one card yields three rows. A null response throws before anything is deleted.
     */
    public static void savePaymentMethods(MetodoPagamentoResponse response) {
        ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();
        final AbstractDao dao = daoSession.getMeioPagamentoDao();
        List<MeioPagamento> list = new ArrayList<>();
        // The deleteAll() call runs before the null check, so it still happens when groups is null.
        dao.deleteAll();
        if (response.groups == null) return;
        for (Group group : response.groups) {
            // Null or empty wallet and card lists are skipped per group, so a group with neither
            // adds no rows.
            if (group.wallets != null && group.wallets.size() > 0) {
                for (ItemPaymentGroup wallet : group.wallets) {
                    final MeioPagamento meioPagamento = new MeioPagamento(
                            wallet.nome,
                            wallet.tipo,
                            group.id,
                            wallet.permiteDeposito,
                            wallet.permiteResgate,
                            wallet.valorMin,
                            wallet.valorMax,
                            wallet.numValorIdentificacaoObrigatoria,
                            wallet.valorMinResgate,
                            wallet.valorMaxResgate
                    );
                    list.add(meioPagamento);
                }
            }
            if (group.cards != null && group.cards.size() > 0) {
                for (ItemPaymentGroup card : group.cards) {

                    final MeioPagamento meioPagamento = new MeioPagamento(
                            card.nome,
                            card.tipo,
                            group.id,
                            card.permiteDeposito,
                            card.permiteResgate,
                            card.valorMin,
                            card.valorMax,
                            card.numValorIdentificacaoObrigatoria,
                            card.valorMinResgate,
                            card.valorMaxResgate
                    );
                    list.add(meioPagamento);
                }
            }
        }
        // insertInTx is only called with a non-empty list.
        if (list.size() > 0) {
            dao.insertInTx(list);
        }
    }
}
