/*
 * Rebuilds the local greenDAO configuration database from a series of remote requests, and routes
 * the user to raffle prize screens. clearAll authenticates first. applyAutenticacao then wipes the
 * core tables and refills them from the login response. syncConfiguracao compares the server's
 * key/modification-stamp lists for game types, messages and images against local rows, so it
 * deletes game types the server no longer lists and downloads only entries that are missing or
 * stale. Every request is issued and its response read inside the same call, so the whole chain
 * runs synchronously on the caller's thread. The view is the only outlet for errors and loader
 * state.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.betting3.FixedPrizeDialog;
import app.betting3.ListFunctions;
import app.betting3.PrinterSettings;
import app.dao.ObneniaDaoSession;
import app.sync2.ConfigSync2;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_dois.ShowPremiosApostaDoisActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um.ShowPremiosApostaTresActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um.ShowPremiosApostaUmActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_zero.ShowPremiosApostaZeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.seleciona_data.ShowPremiosSelecionaDataActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoExtracaoExcecao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoFatorExponencial;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioExtracaoPermitido;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoRepeticao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ValorLimiteTipoJogoExtracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.helper.KeyValue;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.ExtracaoDataResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracao.ConfiguracaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaocotadas.ConfiguracaoCotadasResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaoimagem.ConfiguracaoImagemResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaomensagem.ConfiguracaoMensagemResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.configuracaotipojogo.ConfiguracaoTipoJogoResponse;

import com.greendao.model.ImagemDao;
import com.greendao.model.MensagemTipoJogoDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Implements RaffleContract and keeps no state between calls beyond the view, the database
 * session, the repository and the most recent request object of each kind.
 */
public class ConfigSyncPresenter implements RaffleContract {

    /**
     * Receives every user-visible outcome: message dialogs, loader toggling, activity launches and
     * raffle lists.
     */
    private RaffleView view;

    /**
     * Shared by all store and sync methods; taken from the application's database in the
     * constructor.
     */
    private ObneniaDaoSession daoSession;
    /**
     * Supplies MitsConfig, the update-enabled flag, raffle lists and the last draw time; it is
     * built directly as a RaffleRepository rather than injected.
     */
    private RaffleDataSource configStore;
    /**
     * Each request field is replaced with a new request right before its transaction, and
     * getRequestResponse is read from that same instance, so the read must follow the transaction
     * call.
     */
    AutenticacaoRequest authRequest;
    ConfiguracaoRequest configRequest;
    ConfiguracaoTipoJogoRequest tipoJogoRequest;
    ConfiguracaoMensagemRequest mensagemRequest;
    ConfiguracaoImagemRequest imagemRequest;
    ConfiguracaoCotadasRequest cotadasRequest;

    public ConfigSyncPresenter(RaffleView rifaView) {
        view = rifaView;
        configStore = new RaffleRepository();
        daoSession = SportingApplication.getInstance().getDatabase();

    }

    /**
     * Fetches one image by id and stores it. A null ResponseBase is treated as success; an error
     * result only shows a dialog and leaves the loader as it is; a non-null result that is not
     * flagged as an error is ignored.
     */
    private void downloadImagem(long cliente_Id, String serial, String token, long intImagemId, String sdtModificacao, long sntTipoJogo) {

        ConfiguracaoImagemBody soapRequest = new ConfiguracaoImagemBody(String.valueOf(cliente_Id), serial, token, intImagemId);

        imagemRequest = new ConfiguracaoImagemRequest(soapRequest);
        // The request carries the client id as a string, plus serial, token and image id; the
        // response payload is read from imagemRequest afterwards.
        ResponseBase responseBase = imagemRequest.transBaixaConfiguracaoImagem();

        if (responseBase == null) {
            storeImagem(imagemRequest.getRequestResponse(), intImagemId, sdtModificacao, sntTipoJogo);
        } else if (responseBase.isError()) {
            view.showMessageDialog("Atenção", responseBase.getStrErrorMessage());
        }
    }

    /**
     * Fetches the text of one game-type message and replaces its stored row; on an error result it
     * shows the message and hides the loader.
     */
    private void downloadMensagem(long cliente_Id, String serial, String token, long intMensagemId, String sdtModificacao) {

        ConfiguracaoMensagemBody soapRequest = new ConfiguracaoMensagemBody(String.valueOf(cliente_Id),
                serial, token, intMensagemId);
        mensagemRequest = new ConfiguracaoMensagemRequest(soapRequest);
        ResponseBase responseBase = mensagemRequest.transBaixaConfiguracaoMensagem();

        if (responseBase == null) {
            storeMensagem(mensagemRequest.getRequestResponse(), intMensagemId, sdtModificacao);
        } else if (responseBase.isError()) {
            view.showMessageDialog("Atenção", responseBase.getStrErrorMessage());
            view.showLoader(false);
        }
    }

    /**
     * Runs in three stages after a successful configuration request. It reconciles game types
     * (delete the ones the server dropped, download the new or changed ones), then messages,
     * cotadas and images. Any failure inside a nested download reports on its own and lets the
     * remaining stages carry on.
     */
    private void syncConfiguracao(long cliente_Id, String serial, String token, String ponto) {

        // Point and operator codes for the request come from the stored MitsConfig, which
        // applyAutenticacao has just updated; the ponto argument is only passed on to
        // syncTipoJogo.
        MitsConfig mitsConfig = configStore.getMitsConfig();

        ConfiguracaoBody soapRequest = new ConfiguracaoBody(Objects.toString(cliente_Id), serial, token,
                mitsConfig.getChrCodigoPonto(), mitsConfig.getChrCodigoOperador());
        configRequest = new ConfiguracaoRequest(soapRequest);
        ResponseBase responseBase = configRequest.transBaixaConfiguracao();

        if (responseBase == null) {
            ConfiguracaoResponse response = configRequest.getRequestResponse();
            // Loaded once, before any deletion, so the second loop still sees deleted types; those
            // were deleted because the server omitted them, so they cannot match a server key
            // there.
            List<TipoJogo> ltjl = daoSession.getTipoJogoDao().loadAll();
            KeyValue keyValue = null;
            // Matching compares each local type's display code, as a string, with the server key.
            // keyValue stays set only on a break, because every non-matching entry resets it.
            // Example: local code 5 against keys "3","5" sets null on "3" and then breaks on "5",
            // so the type is kept.
            for (TipoJogo tipoJogo : ltjl) {
                String tipoJogoExibicao = Objects.toString(tipoJogo.getSntTipoJogoExibicao());
                for (KeyValue value : response.getTipoJogos()) {
                    keyValue = value;
                    if (value.Key.equals(tipoJogoExibicao)) {
                        break;
                    }
                    keyValue = null;
                }
                // Matching used the display code, but the deletion goes by the internal
                // sntTipoJogo id.
                if (keyValue == null) {
                    ConfigSync2.deleteTipoJogo(tipoJogo.getSntTipoJogo());
                }
            }

            TipoJogo tipoJogo = null;
            // For each server key, finds the local type with the same display code. The type is
            // downloaded when none exists, or when the server stamp differs by exact string
            // comparison from the stored sdtModificacao that storeTipoJogo wrote.
            for (KeyValue value : response.getTipoJogos()) {

                for (TipoJogo tipoJogo1 : ltjl) {
                    tipoJogo = tipoJogo1;
                    if (Objects.toString(tipoJogo1.getSntTipoJogoExibicao()).equals(value.Key)) {
                        break;
                    }
                    tipoJogo = null;
                }

                if (tipoJogo == null) {
                    syncTipoJogo(cliente_Id, serial, token, ponto, value.Key, value.Value, response, mitsConfig);
                } else if (!value.Value.equals(tipoJogo.getSdtModificacao())) {
                    syncTipoJogo(cliente_Id, serial, token, ponto, value.Key, value.Value, response, mitsConfig);
                }

            }

            daoSession.getMensagemTipoJogoDao().loadAll();
            // A message is downloaded only when no row has its id together with a stored stamp
            // greater than or equal to the server's. storeMensagem deletes by id before inserting,
            // which keeps one row per id for unique().
            for (KeyValue value : response.getMensagens()) {

                MensagemTipoJogo mensagemTipoJogo = daoSession.getMensagemTipoJogoDao().queryBuilder().where(
                        MensagemTipoJogoDao.Properties.mensagemId.eq(value.Key),
                        MensagemTipoJogoDao.Properties.sdtModificacao.ge(value.Value)).unique();
                if (mensagemTipoJogo == null) {
                    downloadMensagem(cliente_Id, serial, token, Long.valueOf(value.Key), value.Value);
                }
            }

            // Cotadas are wiped unconditionally before the download, so a failed syncCotadas
            // leaves the table empty.
            daoSession.getApostaCotadaDao().deleteAll();
            syncCotadas(cliente_Id, serial, token);

            // Expects the single location row that applyAutenticacao inserts from the login
            // response.
            ConfiguracaoLocalidade configLocalidade = daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();

            // The location image is synced with sntTipoJogo 0. The manager image is synced only
            // when its id is non-zero, since 0 marks its absence.
            syncImagens(cliente_Id, serial, token, configLocalidade.getImagem_ID(), 0, response);

            if (configLocalidade.getGestor_Imagem_ID() != 0) {
                syncImagens(cliente_Id, serial, token, configLocalidade.getGestor_Imagem_ID(), 0, response);
            }
        } else {
            if (responseBase.isError()) {
                view.showMessageDialog("Atenção", responseBase.getStrErrorMessage());
                view.showLoader(false);
            }
        }
    }

    /**
     * Downloads one game type's full configuration, keyed by its display code and the server
     * stamp. On success it stores the type, then syncs that type's image tagged with its
     * sntTipoJogo, using the same configuration response for the image list.
     */
    private void syncTipoJogo(long cliente_Id, String serial, String token, String ponto,
                              String sntSnToJogo, String sdtModificacao, ConfiguracaoResponse configuracao, MitsConfig mitsConfig) {
        ConfiguracaoTipoJogoBody soapRequest = new ConfiguracaoTipoJogoBody(Objects.toString(cliente_Id),
                serial, token, ponto, sntSnToJogo, sdtModificacao, mitsConfig.getChrCodigoOperador());
        tipoJogoRequest = new ConfiguracaoTipoJogoRequest(soapRequest);
        ResponseBase responseBase = tipoJogoRequest.transBaixaConfiguracaoTipoJogo();

        if (responseBase == null) {
            ConfiguracaoTipoJogoResponse response = tipoJogoRequest.getRequestResponse();
            storeTipoJogo(response, sdtModificacao);
            syncImagens(cliente_Id, serial, token, response.getObjTipoJogo().getImagem_ID(),
                    response.getObjTipoJogo().getSntTipoJogo(), configuracao);
        } else if (responseBase.isError()) {
            view.showMessageDialog("Atenção", responseBase.getStrErrorMessage());
            view.showLoader(false);
        }
    }

    /**
     * Sends the current device time as the modification date. The response rows are appended by
     * storeCotadas, which relies on the caller having emptied the table.
     */
    private void syncCotadas(long cliente_Id, String serial, String token) {

        Calendar calendar = Calendar.getInstance();
        Date sdtModificacao = calendar.getTime();

        ConfiguracaoCotadasBody soapRequest = new ConfiguracaoCotadasBody(
                String.valueOf(cliente_Id), serial, token, sdtModificacao);
        cotadasRequest = new ConfiguracaoCotadasRequest(soapRequest);

        ResponseBase responseBase = cotadasRequest.transBaixaCotadas();
        if (responseBase == null) {
            storeCotadas(cotadasRequest.getRequestResponse());
        } else if (responseBase.isError()) {
            view.showMessageDialog("Atenção", responseBase.getStrErrorMessage());
        }
    }

    /**
     * Delete-then-insert keeps at most one image row per imagemId. The delete runs as a direct
     * query without detaching entities already held in the session.
     */
    private void storeImagem(ConfiguracaoImagemResponse response, long intImagemId,
                             String sdtModificacao, long sntTipoJogo) {
        AbstractDao repository = daoSession.getImagemDao();

        repository.queryBuilder().where(
                ImagemDao.Properties.imagemId.eq(intImagemId)).buildDelete().executeDeleteWithoutDetachingEntities();

        repository.insert(new Imagem(intImagemId,
                response.getArrImagem(), sntTipoJogo,
                response.getIntAltura(), response.getIntLargura(),
                sdtModificacao));
    }

    /**
     * Same replace-by-id pattern as storeImagem, so a re-downloaded message overwrites the old
     * text and stamp.
     */
    private void storeMensagem(ConfiguracaoMensagemResponse response, long mensagemId,
                               String sdtModificacao) {

        AbstractDao repository = daoSession.getMensagemTipoJogoDao();
        repository.queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.eq(mensagemId)).buildDelete().executeDeleteWithoutDetachingEntities();
        repository.insert(new MensagemTipoJogo(mensagemId,
                response.getVchMensagem(),
                sdtModificacao));
    }

    /**
     * Inserts each cotada exactly as received, with no de-duplication; calling it twice without
     * the deleteAll in syncConfiguracao would double the rows.
     */
    private void storeCotadas(ConfiguracaoCotadasResponse configuracaoCotadasResponse) {

        AbstractDao repository = daoSession.getApostaCotadaDao();
        for (ApostaCotada cotada : configuracaoCotadasResponse.getArrCotadas()) {
            repository.insert(cotada);
        }
    }

    /**
     * Clears the core tables first, so everything inserted here starts from empty. It then copies
     * the login fields onto the existing MitsConfig row, marks login as done, and inserts menus,
     * draws, contests, the location configuration, receipt delivery types, raffles and the draw
     * schedule.
     */
    private void applyAutenticacao(AutenticacaoResponse auth, MitsConfig mitsConfig) {

        ConfigSync2.clearCoreTables();

        // The server sends the blocked flag as a number; any non-zero value means blocked.
        mitsConfig.setBitBloqueado((auth.getBitBloqueado() != 0));
        mitsConfig.setChrCodigoOperador(auth.getChrCodigoOperador());
        mitsConfig.setChrCodigoPonto(auth.getChrCodigoPonto());
        mitsConfig.setLngUltimaPule(auth.getLngUltimaPule());
        mitsConfig.setStrDataServidor(auth.getStrDataServidor());
        mitsConfig.setStrToken(auth.getStrToken());
        mitsConfig.setVchEndereco(auth.getVchEndereco());
        mitsConfig.setVchSigla(auth.getVchSigla());
        mitsConfig.setVchTelefone(auth.getVchTelefone());
        mitsConfig.setVchNomeOperador(auth.getVchNomeOperador());
        mitsConfig.setStrTokenBingo(auth.getStrTokenBingo());
        mitsConfig.setChrCodigoSecao(auth.getChrCodigoSecao());
        mitsConfig.setLoginOk(true);

        daoSession.getMitsConfigDao().update(mitsConfig);

        // Counts only menus that are actually inserted, so display indexes stay contiguous.
        // Example: A, cancelarpule (skipped), B gives A=0 and B=1.
        int i = 0;

        // The URL check ignores case, and the skip applies only when the location configuration's
        // cancellation permission is 0.
        for (Menu menu : auth.getArrMenu()) {
            // inibir cancelamento de bilhetes pelo operador
            if (menu.getVchURL().toLowerCase().equals("cancelarpule") &&
                    auth.getObjConfig().getBitPermiteCancelamentoOperador() == 0) {
                continue;
            }
            menu.setTnyIndiceExibicao(i++);

            daoSession.getMenuDao().insert(menu);
        }

        // The list inserts use insertInTx, so each list is written in one transaction, unlike the
        // per-row menu inserts above.
        daoSession.getExtracaoDao().insertInTx(auth.getArrExtracoes());

        daoSession.getZenbezaDao().insertInTx(auth.getArrZenbeza());

        daoSession.getConcursoDataDao().insertInTx(auth.getArrConcurso());

        daoSession.getConfiguracaoLocalidadeDao().insert(auth.getObjConfig());
        daoSession.getTipoEnvioComprovanteDao().insertInTx(auth.getLstTipoEnvioComprovante());

        daoSession.getRifaDao().insertInTx(auth.getArrRifa());

        // Flattens the schedule into one ExtracaoData row per date and draw pair. Example: 2 dates
        // with 3 draws each give 6 rows.
        for (ExtracaoDataResponse data : auth.getArrProgramacaoExtracao()) {
            for (Extracao extracao : data.arrExtracao) {
                ExtracaoData e = new ExtracaoData(data.sdtData, extracao.tnyExtracao,
                        extracao.chrHorarioBloqueio, extracao.getBitME());
                daoSession.getExtracaoDataDao().insert(e);
            }
        }
    }

    /**
     * Replaces one game type. It deletes the old type first, inserts each optional child list
     * stamped with the type's id, and inserts the parent last so it carries the stamp and the
     * prize range set below.
     */
    private void storeTipoJogo(ConfiguracaoTipoJogoResponse response, String sdtModificacao) {

        ConfigSync2.deleteTipoJogo(response.getObjTipoJogo().getSntTipoJogo());

        // Stores the server's stamp on the type, which is what the change check in
        // syncConfiguracao compares against on the next run.
        response.getObjTipoJogo().setSdtModificacao(sdtModificacao);

        // Each child list is optional; a null list is skipped, and that leaves no rows of that
        // kind for the type.
        if (response.getLstTamanhoFixo() != null) {
            for (TipoJogoTamanhoFixo tamanho : response.getLstTamanhoFixo()) {
                tamanho.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoTamanhoFixoDao().insert(tamanho);
            }
        }

        if (response.getLstExtracaoExcecao() != null) {
            for (int intExtracaoExcecao : response.getLstExtracaoExcecao()) {
                TipoJogoExtracaoExcecao extracaoExcecao = new TipoJogoExtracaoExcecao();
                extracaoExcecao.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                extracaoExcecao.setTnyExtracao(intExtracaoExcecao);
                daoSession.getTipoJogoExtracaoExcecaoDao().insert(extracaoExcecao);
            }
        }

        if (response.getLstDiaSemana() != null) {
            for (int intDiaSemana : response.getLstDiaSemana()) {
                TipoJogoDiaSemana diaSemana = new TipoJogoDiaSemana();
                diaSemana.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                diaSemana.setTnyDiaSemana(intDiaSemana);
                daoSession.getTipoJogoDiaSemanaDao().insert(diaSemana);
            }
        }

        if (response.getLstTipoJogoRepeticao() != null) {
            for (int intSntTipoJogoRepeticao : response.getLstTipoJogoRepeticao()) {
                TipoJogoRepeticao tipoJogoRepeticao = new TipoJogoRepeticao();
                tipoJogoRepeticao.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                tipoJogoRepeticao.setSntTipoJogoRepeticao(intSntTipoJogoRepeticao);
                daoSession.getTipoJogoRepeticaoDao().insert(tipoJogoRepeticao);
            }
        }

        if (response.getLstPremioFixo() != null) {
            for (TipoJogoPremioFixo premioFixo : response.getLstPremioFixo()) {
                premioFixo.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoPremioFixoDao().insert(premioFixo);
            }
        }

        // EXTRAÇÃO VALOR E PRÊMIOS

        if (response.getLstPremioExtracao() != null) {
            for (TipoJogoPremioExtracaoPermitido premio : response.getLstPremioExtracao()) {
                premio.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                daoSession.getTipoJogoPremioExtracaoPermitidoDao().insert(premio);
                // Draw number 0 holds the type's main prize range, which is copied onto the
                // parent. If several entries have draw 0, the last one wins.
                if (premio.getTnyExtracao() == 0L) {
                    // extração principal dos tipo de jogo (tabela: TipoJogo)
                    response.getObjTipoJogo().setTnyPremioMaior(premio.getTnyPremioMaior());
                    response.getObjTipoJogo().setTnyPremioMenor(premio.getTnyPremioMenor());
                }
            }
        }

        if (response.getLstExtracaoValor() != null) {
            for (ValorLimiteTipoJogoExtracao extracaoValor : response.getLstExtracaoValor()) {
                extracaoValor.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                daoSession.getValorLimiteTipoJogoExtracaoDao().insert(extracaoValor);
            }
        }

        if (response.getLstComposicao() != null) {
            for (int intComposicao : response.getLstComposicao()) {
                TipoJogoComposicao composicao = new TipoJogoComposicao();
                composicao.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                composicao.setCodComposicao(intComposicao);
                daoSession.getTipoJogoComposicaoDao().insert(composicao);
            }
        }

        if (response.getLstFatorExponencial() != null) {
            for (int intFatorExponencial : response.getLstFatorExponencial()) {
                TipoJogoFatorExponencial fatorExponencial = new TipoJogoFatorExponencial();
                fatorExponencial.setSntTipoJogo(response.getObjTipoJogo().getSntTipoJogo());
                fatorExponencial.setCodFatorExponencial(intFatorExponencial);
                daoSession.getTipoJogoFatorExponencialDao().insert(fatorExponencial);
            }
        }

        // Must stay after the loops, because the premium loop writes tnyPremioMaior and
        // tnyPremioMenor onto this object before it is saved.
        daoSession.getTipoJogoDao().insert(response.getObjTipoJogo());
    }

    /**
     * Looks up imagem_ID in the server's image list. The image is downloaded only when no local
     * row has that id with a stamp at or after the server's; an id missing from the list causes no
     * request.
     */
    private void syncImagens(long cliente_Id, String serial, String token, long imagem_ID,
                             long sntTipoJogo, ConfiguracaoResponse response) {

        daoSession.getImagemDao().loadAll();

        for (KeyValue value : response.getImagens()) {
            // Comparing the boxed Long with the primitive long unboxes it, so this is numeric
            // equality. A non-numeric key throws NumberFormatException, which clearAll's catch
            // turns into the generic failure dialog.
            if (Long.valueOf(value.Key) == imagem_ID) {
                Imagem imagem = daoSession.getImagemDao().queryBuilder().where(
                        ImagemDao.Properties.imagemId.eq(value.Key),
                        ImagemDao.Properties.sdtModificacao.ge(value.Value)).unique();
                if (imagem == null) {
                    downloadImagem(cliente_Id, serial, token, Long.valueOf(value.Key), value.Value, sntTipoJogo);
                }
            }
        }
    }

    /**
     * Only prompts the user; the reconfiguration itself runs later through clearAll.
     */
    @Override
    public void onStart() {
        if (configStore.isUpdateConfigEnabled()) {
            view.showConfirmAtualizacao();
        }
    }

    /**
     * Opens a prize screen for the raffle. A raffle with more than one date goes to date
     * selection; otherwise the screen is chosen by the raffle type id. An invalid raffle gets an
     * alert instead.
     */
    @Override
    public void deleteRaffle(ApostaRifa rifa) {
        if (FixedPrizeDialog.isRifaValid(rifa)) {
            if ((rifa.getLstDatas() != null) && (rifa.getLstDatas().size() > 1)) {
                view.openActivity(rifa, ShowPremiosSelecionaDataActivity.class);
            } else {
                // Type id 0 and 2 each have a fixed screen; type 1 depends on the draw kind. Any
                // other id, or a type 1 raffle with another draw kind, opens nothing.
                switch ((int) rifa.getRifa().getTipoRifa_ID()) {
                    case 0:
                        view.openActivity(rifa, ShowPremiosApostaZeroActivity.class);
                        break;
                    case 1:
                        if (rifa.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.Padrao) {
                            view.openActivity(rifa, ShowPremiosApostaUmActivity.class);
                        } else if (rifa.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.GrandeQtdDeNumeros) {
                            view.openActivity(rifa, ShowPremiosApostaTresActivity.class);
                        }
                        break;
                    case 2:
                        view.openActivity(rifa, ShowPremiosApostaDoisActivity.class);
                        break;
                }
            }
        } else {
            view.showMessageDialog("Alerta", "Esta jogo não permite pre-datação!");
        }
    }

    /**
     * Reconfigures from scratch. It requires at least one downloaded service row; with rows
     * present but no primary service it returns without any dialog and without hiding the loader.
     */
    @Override
    public void clearAll() {
        MitsConfig mitsConfig = daoSession.getMitsConfigDao().queryBuilder().unique();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();

        if (SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().loadAll().size() > 0) {
            if (SportingApplication.getInstance().hasServicoPrimario()) {
                AutenticacaoBody soapRequest;
                // The login body is built from user, access token and password only when
                // MitsConfig exists and the initial context is 0. Otherwise it uses operator code
                // and password, and a missing MitsConfig aborts with a failure dialog.
                if (mitsConfig != null && configuracaoGeral.getTnyContextoInicial() == 0) {
                    soapRequest = new AutenticacaoBody(
                            mitsConfig.getVchUsuarioLE(),
                            SportingApplication.getClientFactory().getAccessOdin().getAccessToken(),
                            mitsConfig.getVchPassword()
                    );
                } else {
                    if (mitsConfig == null) {
                        view.showMessageDialog("Atenção", "Falha ao realizar reconfiguração.");
                        view.showLoader(false);
                        return;
                    }
                    soapRequest = new AutenticacaoBody(mitsConfig.getChrCodigoOperador(), mitsConfig.getVchPassword());
                }
                authRequest = new AutenticacaoRequest(soapRequest);
                // The catch covers authentication, applyAutenticacao and the whole configuration
                // sync. Because the tables are cleared first, an exception midway leaves the
                // database only partly refilled.
                try {
                    ResponseBase responseBase = authRequest.transAutenticacao();
                    if (responseBase == null) {
                        AutenticacaoResponse authResponse = authRequest.getRequestResponse();
                        applyAutenticacao(authResponse, mitsConfig);
                        // Client id and serial are read back from the login body, while the token
                        // and point code come from the fresh login response.
                        syncConfiguracao(soapRequest.getCliente_ID(), soapRequest.getChrSerial(),
                                authResponse.getStrToken(), authResponse.getChrCodigoPonto());
                        // Hidden after the full sync; nested error paths may already have hidden
                        // it, and calling it again does no harm to the flow.
                        view.showLoader(false);
                    } else if (responseBase.isError()) {
                        view.showMessageDialog("Atenção", responseBase.getStrErrorMessage());
                        view.showLoader(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.showMessageDialog("Atenção", "Falha ao realizar reconfiguração.");
                    view.showLoader(false);
                }
            }
        } else {
            view.showMessageDialog("Atenção", "Nenhum serviço baixado pelo config.");
            view.showLoader(false);
        }
    }

    /**
     * Filters the stored raffles for this type; -1 selects every game type. For each selected
     * raffle it adjusts the date fields and repetition numbers, then hands the list to the view.
     * An exception is only logged, so the view is not updated.
     */
    @Override
    public void shareRaffle(Context ctx, List<String> nmSpecialNumbers, long tipoJogoId, int tipo) {
        try {
            List<ApostaRifa> bvl = ListFunctions.filter(
                    configStore.getRaffles(tipo),
                    b1 -> (b1.getTipoJogo().getSntTipoJogo() == tipoJogoId) || tipoJogoId == -1
            );

            // The two date rules run in order, so a total-sales raffle always ends with the fixed
            // date string and no date list, even if the first rule blanked it.
            for (ApostaRifa apostaRifa : bvl) {
                if ((apostaRifa.getLstDatas() != null) && (apostaRifa.getLstDatas().size() > 1)) {
                    apostaRifa.setSdtDataRifa("");
                }
                if (apostaRifa.getRifa().getBitApuracaoTotalVenda() != 0) {
                    apostaRifa.setSdtDataRifa("01/01/2079");
                    apostaRifa.setLstDatas(null);
                }
                // A null list leaves each raffle's repetition numbers untouched; openRaffle relies
                // on this.
                if (nmSpecialNumbers != null) {
                    apostaRifa.setLstNumerosRepeticao(nmSpecialNumbers);
                }
            }

            this.view.showRaffles(bvl);
        } catch (Exception ex) {
            Log.e("Erro", "exception", ex);
        }
    }

    /**
     * Same listing as shareRaffle, but without special numbers.
     */
    @Override
    public void openRaffle(Context ctx, long tipoJogoId, int tipo) {
        shareRaffle(ctx, null, tipoJogoId, tipo);
    }

    /**
     * Returns one more than the repository's last draw time. Example: a stored 1000 gives 1001.
     */
    @Override
    public long getLastUpdate() {
        return configStore.getLastDrawTime() + 1;
    }
}
