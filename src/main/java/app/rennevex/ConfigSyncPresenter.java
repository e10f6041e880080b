/*
 * Drives a full reconfiguration against remote services and routes raffle bets to their screens.
 * confirmUpdate authenticates. saveAutenticacao then clears the core tables and rewrites the
 * operator config, menus, draws and schedules. syncConfiguracao next compares the server's lists
 * of game types, messages and images with local rows and downloads only new or changed entries. In
 * those lists the key is a code and the value is a modification stamp. Each request method returns
 * null on success, and the payload is then read from the same request object; otherwise the error
 * message goes to the view. The bet methods load stored bets, filter them by game type and open
 * the activity that matches the raffle type.
 */
package app.rennevex;

import android.content.Context;
import android.util.Log;

import app.betting3.FixedPrizeDialog;
import app.betting3.ListFunctions;
import app.betting3.PrinterSettings;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_dois.RifaApostaDoisActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_um.RifaApostaTresActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_um.RifaApostaUmActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.aposta_zero.RifaApostaZeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.aposta.seleciona_data.RifaSelecionaDataActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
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
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioSugestao;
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

import app.sync2.ConfigSync2;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ConfigSyncPresenter implements BetPresenter {

  /**
   * Receives every dialog, loader toggle and screen change; all calls to it happen on the thread
   * that runs the presenter method.
   */
  private BetView view;
  /**
   * Supplies the stored MitsConfig, local config, stored bets, the last pule number and the
   * update-needed flag.
   */
  private LocalDataSource configStore;
  /**
   * greenDAO session that every save and lookup in this class writes to or reads from.
   */
  private ObneniaDaoSession dataComponent;

  /**
   * Each sync step replaces its field with a new request, sends it, and on success reads the
   * payload back through getRequestResponse on that same object.
   */
  ConfiguracaoTipoJogoRequest tipoJogoRequest;
  ConfiguracaoMensagemRequest mensagemRequest;
  ConfiguracaoImagemRequest imagemRequest;
  ConfiguracaoCotadasRequest cotadasRequest;
  ConfiguracaoRequest configRequest;
  AutenticacaoRequest authRequest;

  /**
   * Creates the presenter for the given view, backed by the local config store and the app database.
   */
  public ConfigSyncPresenter(BetView view) {
    this.view = view;
    this.configStore = new LocalDataSourceImpl();
    // Uses the database held by the application singleton, so rows written here are the ones the
    // rest of the app reads.
    this.dataComponent = SportingApplication.getInstance().getDatabase();
  }

  /**
   * Downloads one image by id. On success it replaces the local row, storing the server stamp and
   * the owning game type id so a later syncImagens call sees it as current. On error it only shows
   * the message.
   */
  private void syncImagem(long clienteId, String chrSerial, String strToken, long imagemId, String sdtModificacao, long sntTipoJogo) {
    ConfiguracaoImagemBody body = new ConfiguracaoImagemBody(String.valueOf(clienteId), chrSerial, strToken, imagemId);
    imagemRequest = new ConfiguracaoImagemRequest(body);
    ResponseBase resp = imagemRequest.transBaixaConfiguracaoImagem();
    if (resp == null)
      saveImagem(imagemRequest.getRequestResponse(), imagemId, sdtModificacao, sntTipoJogo);
    else if (resp.isError()) {
      view.showMessageDialog("Atenção", resp.getStrErrorMessage());
    }

  }

  /**
   * Downloads one message by id and replaces the local row with the server stamp. On error it
   * shows the message and hides the loader.
   */
  private void syncMensagem(long clienteId, String chrSerial, String strToken, long mensagemId, String sdtModificacao) {
    ConfiguracaoMensagemBody body = new ConfiguracaoMensagemBody(String.valueOf(clienteId), chrSerial, strToken, mensagemId);
    mensagemRequest = new ConfiguracaoMensagemRequest(body);
    ResponseBase resp = mensagemRequest.transBaixaConfiguracaoMensagem();
    if (resp == null)
      saveMensagem(mensagemRequest.getRequestResponse(), mensagemId, sdtModificacao);
    else if (resp.isError()) {
      view.showMessageDialog("Atenção", resp.getStrErrorMessage());
      view.showLoader(false);
    }

  }

  /**
   * Runs the sync steps in a fixed order: remove game types the server no longer lists, download
   * new or changed ones, refresh messages, replace the quoted bets, then sync the location image.
   * The request body takes the point and operator codes from the stored config, while the
   * chrCodigoPonto argument is only forwarded to syncTipoJogo.
   */
  private void syncConfiguracao(long clienteId, String chrSerial, String strToken, String chrCodigoPonto) {

    // saveAutenticacao has just updated this row, so the codes sent here are the freshly
    // authenticated ones.
    MitsConfig config = configStore.getMitsConfig();
    ConfiguracaoBody body = new ConfiguracaoBody(Objects.toString(clienteId), chrSerial, strToken, config.getChrCodigoPonto(), config.getChrCodigoOperador());

    configRequest = new ConfiguracaoRequest(body);
    ResponseBase resp = configRequest.transBaixaConfiguracao();
    if (resp == null) {
      ConfiguracaoResponse respConfiguracao = configRequest.getRequestResponse();

      // Snapshot taken once and reused by both loops. A row is deleted only when its code is
      // missing from the server list, so the second loop never matches a deleted row.
      List<TipoJogo> tipoJogosBaixados = dataComponent.getTipoJogoDao().loadAll();
      TipoJogo tmpDados = null;
      KeyValue tmpTipoJogo;
      // First pass, matching on the display code. Example: local codes 10 and 20, server lists
      // only 10, so type 20 is deleted through its internal sntTipoJogo id, not its display code.
      for (TipoJogo tipoJogo : tipoJogosBaixados) {
        final String codigoTipoJogo = Objects.toString(tipoJogo.getSntTipoJogoExibicao());
        // Reset for each local type so that a match from the previous iteration cannot keep a
        // stale type alive.
        tmpTipoJogo = null;
        for (KeyValue tipoJogoServidor : respConfiguracao.getTipoJogos()) {
          if (tipoJogoServidor.Key.equals(codigoTipoJogo)) {
            tmpTipoJogo = tipoJogoServidor;
            break;
          }
        }
        if (tmpTipoJogo == null) {
          ConfigSync2.deleteTipoJogo(tipoJogo.getSntTipoJogo());
        }
      }

      // Second pass: a server entry is downloaded when no local row has its code or when the
      // stamps differ as strings. Example: server "10" → "A" with local stamp "B" triggers a
      // download, while equal stamps skip it.
      for (KeyValue tipoJogo : respConfiguracao.getTipoJogos()) {
        // procura o tipo de jogo local com o mesmo codigo de exibicao
        for (TipoJogo item : tipoJogosBaixados) {
          if (Objects.toString(item.getSntTipoJogoExibicao()).equals(tipoJogo.Key)) {
            tmpDados = item;
            break;
          } else
            tmpDados = null;
        }
        if (tmpDados == null)
          syncTipoJogo(clienteId, chrSerial, strToken, chrCodigoPonto, tipoJogo.Key, tipoJogo.Value, respConfiguracao, config);
        else if (!tipoJogo.Value.equals(tmpDados.getSdtModificacao()))
          syncTipoJogo(clienteId, chrSerial, strToken, chrCodigoPonto, tipoJogo.Key, tipoJogo.Value, respConfiguracao, config);
      }

      //mensagens
      MensagemTipoJogo msg = null;
      dataComponent.getMensagemTipoJogoDao().loadAll();
      // A message is downloaded only when no local row has the same id with a stamp at or after
      // the server's.
      for (KeyValue mensagem : respConfiguracao.getMensagens()) {
        msg = dataComponent.getMensagemTipoJogoDao().queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.eq(mensagem.Key), MensagemTipoJogoDao.Properties.sdtModificacao.ge(mensagem.Value)).unique();
        if (msg == null)
          syncMensagem(clienteId, chrSerial, strToken, Long.valueOf(mensagem.Key), mensagem.Value);
      }
      // saveCotadas only inserts, so the table must be emptied first or each sync would add the
      // quoted bets again.
      dataComponent.getApostaCotadaDao().deleteAll();

      //Apostas Cotadas
      syncCotadas(clienteId, chrSerial, strToken);

      //Imagem
      long imagem_ID = dataComponent.getConfiguracaoLocalidadeDao().queryBuilder().unique().getImagem_ID();
      // Passes 0 as the game type because this image belongs to the location, not to a game type.
      syncImagens(clienteId, chrSerial, strToken, imagem_ID, 0, respConfiguracao);

    }
    else if (resp.isError()) {
      view.showMessageDialog("Atenção", resp.getStrErrorMessage());
      view.showLoader(false);
    }
  }

  /**
   * Downloads one game type by display code and stamp, saves it with all its rule tables, then
   * syncs the image that the downloaded type points to, tagged with its internal id.
   */
  private void syncTipoJogo(long clienteId, String chrSerial, String strToken, String chrCodigoPonto, String sntTipoJogoExibicao, String sdtModificacao, ConfiguracaoResponse respConfiguracao, MitsConfig config) {
    ConfiguracaoTipoJogoBody body = new ConfiguracaoTipoJogoBody(Objects.toString(clienteId), chrSerial, strToken, chrCodigoPonto, sntTipoJogoExibicao, sdtModificacao, config.getChrCodigoOperador());
    tipoJogoRequest = new ConfiguracaoTipoJogoRequest(body);
    ResponseBase resp = tipoJogoRequest.transBaixaConfiguracaoTipoJogo();
    // salva no banco local
    if (resp == null) {
      ConfiguracaoTipoJogoResponse respo = tipoJogoRequest.getRequestResponse();
      saveTipoJogo(respo, sdtModificacao);
      syncImagens(clienteId, chrSerial, strToken, respo.getObjTipoJogo().getImagem_ID(), respo.getObjTipoJogo().getSntTipoJogo(), respConfiguracao);
    }
    else if (resp.isError()) {
      view.showMessageDialog("Atenção", resp.getStrErrorMessage());
      view.showLoader(false);
    }
  }

  private void syncCotadas(long clienteId, String chrSerial, String strToken) {
    // The body carries the device's current date and time.
    Date data = Calendar.getInstance().getTime();
    ConfiguracaoCotadasBody body = new ConfiguracaoCotadasBody(String.valueOf(clienteId), chrSerial, strToken, data);
    cotadasRequest = new ConfiguracaoCotadasRequest(body);
    ResponseBase resp = cotadasRequest.transBaixaCotadas();
    if (resp == null)
      saveCotadas(cotadasRequest.getRequestResponse());
    else if (resp.isError()) {
      view.showMessageDialog("Atenção", resp.getStrErrorMessage());
    }
  }

  /**
   * Delete then insert keeps at most one row per image id. The greenDAO delete runs without
   * detaching cached entities from the session's identity scope.
   */
  private void saveImagem(ConfiguracaoImagemResponse respImagem, long id_imagem, String sdtModificacao, long sntTipoJogo) {
    AbstractDao modelo = dataComponent.getImagemDao();

    modelo.queryBuilder().where(ImagemDao.Properties.imagemId.eq(id_imagem)).buildDelete().executeDeleteWithoutDetachingEntities();

    Imagem imagem = new Imagem(id_imagem, respImagem.getArrImagem(), sntTipoJogo, respImagem.getIntAltura(), respImagem.getIntLargura(), sdtModificacao);
    modelo.insert(imagem);
  }

  /**
   * Same replace pattern as saveImagem: the existing row for the message id is removed, then the
   * downloaded text is inserted with its stamp.
   */
  private void saveMensagem(ConfiguracaoMensagemResponse respMensagem, long id_mensagem, String sdtModificacao) {
    AbstractDao modelo = dataComponent.getMensagemTipoJogoDao();

    modelo.queryBuilder().where(MensagemTipoJogoDao.Properties.mensagemId.eq(id_mensagem)).buildDelete().executeDeleteWithoutDetachingEntities();

    MensagemTipoJogo mensagem = new MensagemTipoJogo(id_mensagem, respMensagem.getVchMensagem(), sdtModificacao);
    modelo.insert(mensagem);
  }

  /**
   * Insert only; it relies on the deleteAll in syncConfiguracao to drop the previous set.
   */
  private void saveCotadas(ConfiguracaoCotadasResponse respCotadas) {
    AbstractDao modelo = dataComponent.getApostaCotadaDao();

    for (ApostaCotada cotada : respCotadas.getArrCotadas())
      modelo.insert(cotada);
  }

  /**
   * clearCoreTables runs first, so the batches inserted below land in empty tables. The config
   * passed in must be a persisted row because it is saved with update, not insert.
   */
  private void saveAutenticacao(AutenticacaoResponse respAuth, MitsConfig config) {

    ConfigSync2.clearCoreTables();

    //salva MitsConfig
    config.setBitBloqueado(respAuth.getBitBloqueado() != 0);
    config.setChrCodigoOperador(respAuth.getChrCodigoOperador());
    config.setChrCodigoPonto(respAuth.getChrCodigoPonto());

    config.setLngUltimaPule(respAuth.getLngUltimaPule());
    config.setStrDataServidor(respAuth.getStrDataServidor());
    config.setStrToken(respAuth.getStrToken());
    config.setVchEndereco(respAuth.getVchEndereco());
    config.setVchSigla(respAuth.getVchSigla());
    config.setVchTelefone(respAuth.getVchTelefone());
    config.setVchNomeOperador(respAuth.getVchNomeOperador());
    config.setVchNomePonto(respAuth.getVchNomePonto());
    config.setVchNomePontoME(respAuth.getVchNomePontoME());
    config.setStrTokenBingo(respAuth.getStrTokenBingo());
    config.setChrCodigoSecao(respAuth.getChrCodigoSecao());
    config.setLoginOk(true);

    dataComponent.getMitsConfigDao().update(config);

    // The index counts only the menus that are kept, so display order stays gapless. Example: A,
    // cancelarpule (skipped), B get 0 and 1.
    int tnyIndiceExibicao = 0;
    for (Menu menu : respAuth.getArrMenu()) {

      //NAO TRAZER CANCELAR PULE SE NAO TIVER PERMISSAO
      if (menu.getVchURL().toLowerCase().equals("cancelarpule") && respAuth.getObjConfig().getBitPermiteCancelamentoOperador() == 0)
        continue;

      menu.setTnyIndiceExibicao(tnyIndiceExibicao++);
      dataComponent.getMenuDao().insert(menu);
    }

    // insertInTx writes each list inside a single transaction.
    dataComponent.getExtracaoDao().insertInTx(respAuth.getArrExtracoes());
    dataComponent.getZenbezaDao().insertInTx(respAuth.getArrZenbeza());
    dataComponent.getConcursoDataDao().insertInTx(respAuth.getArrConcurso());
    dataComponent.getConfiguracaoLocalidadeDao().insert(respAuth.getObjConfig());
    dataComponent.getTipoEnvioComprovanteDao().insertInTx(respAuth.getLstTipoEnvioComprovante());
    dataComponent.getRifaDao().insertInTx(respAuth.getArrRifa());

    // Flattens the schedule into one ExtracaoData row per date and draw pair. Example: 2 dates
    // with 3 draws each produce 6 rows.
    for (ExtracaoDataResponse extdata : respAuth.getArrProgramacaoExtracao()) {
      for (Extracao extracao : extdata.arrExtracao) {
        ExtracaoData data = new ExtracaoData(
                extdata.sdtData,
                extracao.tnyExtracao,
                extracao.chrHorarioBloqueio,
                extracao.getBitME()
        );
        dataComponent.getExtracaoDataDao().insert(data);
      }
    }

  }

  /**
   * Replaces a game type completely: every table for its id is cleared, then each optional child
   * list is inserted with that id set on it. A null list is skipped, and the parent row goes in
   * last.
   */
  private void saveTipoJogo(ConfiguracaoTipoJogoResponse respTipoJogo, String sdtModificacao) {

    // limpa todas as tabelas referentes a este jogo
    ConfigSync2.deleteTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());

    // Stores the stamp from the configuration list, so the next syncConfiguracao comparison finds
    // this type unchanged.
    respTipoJogo.getObjTipoJogo().setSdtModificacao(sdtModificacao);

    //regra jogo
    if (respTipoJogo.getLstTamanhoFixo() != null) {
      for (TipoJogoTamanhoFixo item : respTipoJogo.getLstTamanhoFixo()) {
        item.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        dataComponent.getTipoJogoTamanhoFixoDao().insert(item);
      }
    }

    if (respTipoJogo.getLstExtracaoExcecao() != null) {
      // Lists of plain ints become new entity rows, one per value. The same applies to the day,
      // repeat, composition and exponent-factor lists below.
      for (int item : respTipoJogo.getLstExtracaoExcecao()) {
        TipoJogoExtracaoExcecao excecao = new TipoJogoExtracaoExcecao();
        excecao.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        excecao.setTnyExtracao(item);
        dataComponent.getTipoJogoExtracaoExcecaoDao().insert(excecao);
      }
    }

    if (respTipoJogo.getLstDiaSemana() != null) {
      for (int item : respTipoJogo.getLstDiaSemana()) {
        TipoJogoDiaSemana dia = new TipoJogoDiaSemana();
        dia.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        dia.setTnyDiaSemana(item);
        dataComponent.getTipoJogoDiaSemanaDao().insert(dia);
      }
    }

    if (respTipoJogo.getLstTipoJogoRepeticao() != null) {
      for (int item : respTipoJogo.getLstTipoJogoRepeticao()) {
        TipoJogoRepeticao repeticao = new TipoJogoRepeticao();
        repeticao.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        repeticao.setSntTipoJogoRepeticao(item);
        dataComponent.getTipoJogoRepeticaoDao().insert(repeticao);
      }
    }

    if (respTipoJogo.getLstPremioFixo() != null) {
      for (TipoJogoPremioFixo item : respTipoJogo.getLstPremioFixo()) {
        item.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        dataComponent.getTipoJogoPremioFixoDao().insert(item);
      }
    }

    if (respTipoJogo.getLstPremioExtracao() != null) {
      for (TipoJogoPremioExtracaoPermitido item : respTipoJogo.getLstPremioExtracao()) {
        item.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        dataComponent.getTipoJogoPremioExtracaoPermitidoDao().insert(item);
        // The entry for draw 0 supplies the game type's major and minor prize bounds. If several
        // such entries exist, the last one processed wins.
        if (item.getTnyExtracao() == 0) {
          respTipoJogo.getObjTipoJogo().setTnyPremioMaior(item.getTnyPremioMaior());
          respTipoJogo.getObjTipoJogo().setTnyPremioMenor(item.getTnyPremioMenor());
        }
      }
    }

    if (respTipoJogo.getLstExtracaoValor() != null) {
      for (ValorLimiteTipoJogoExtracao item : respTipoJogo.getLstExtracaoValor()) {
        item.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        dataComponent.getValorLimiteTipoJogoExtracaoDao().insert(item);
      }
    }

    if (respTipoJogo.getLstComposicao() != null) {
      for (int item : respTipoJogo.getLstComposicao()) {
        TipoJogoComposicao composicao = new TipoJogoComposicao();
        composicao.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        composicao.setCodComposicao(item);
        dataComponent.getTipoJogoComposicaoDao().insert(composicao);
      }
    }

    if (respTipoJogo.getLstFatorExponencial() != null) {
      for (int item : respTipoJogo.getLstFatorExponencial()) {
        TipoJogoFatorExponencial fatorExponencial = new TipoJogoFatorExponencial();
        fatorExponencial.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        fatorExponencial.setCodFatorExponencial(item);
        dataComponent.getTipoJogoFatorExponencialDao().insert(fatorExponencial);
      }
    }

    if (respTipoJogo.getLstSugestaoPremio() != null) {
      for (TipoJogoPremioSugestao item : respTipoJogo.getLstSugestaoPremio()) {
        item.setSntTipoJogo(respTipoJogo.getObjTipoJogo().getSntTipoJogo());
        dataComponent.getTipoJogoPremioSugestaoDao().insert(item);
      }
    }

    // Inserted after the loops so the row carries the prize bounds and the stamp set above.
    dataComponent.getTipoJogoDao().insert(respTipoJogo.getObjTipoJogo());

  }

  /**
   * Looks for the server image entry whose key equals imagem_ID. It downloads that image only when
   * no local row has the same id with a stamp at or after the server's, and stores sntTipoJogo
   * with it.
   */
  private void syncImagens(long clienteId, String chrSerial, String strToken, long imagem_ID, long sntTipoJogo, ConfiguracaoResponse respConfiguracao) {
    dataComponent.getImagemDao().loadAll();

    Imagem imagem = null;
    for (KeyValue img : respConfiguracao.getImagens()) {

      // Long.valueOf unboxes for the == comparison with the long id, so values are compared, not
      // references.
      if (Long.valueOf(img.Key) == imagem_ID) {
        imagem = dataComponent.getImagemDao().queryBuilder().where(ImagemDao.Properties.imagemId.eq(img.Key), ImagemDao.Properties.sdtModificacao.ge(img.Value)).unique();
        if (imagem == null)
          syncImagem(clienteId, chrSerial, strToken, Long.valueOf(img.Key), img.Value, sntTipoJogo);
      }

    }
  }


  @Override
  public void refresh() {
    // Asks the user to confirm only when the local data source reports that an update is due.
    if (configStore.shouldUpdateConfig())
      view.showConfirmAtualizacao();
  }

  @Override
  public void selectBet(ApostaRifa openBet) {
    if (FixedPrizeDialog.isRifaValid(openBet)) {
      if (openBet.getLstDatas() != null && openBet.getLstDatas().size() > 1)
        view.openBetDetail(openBet, RifaSelecionaDataActivity.class);
      else {

        if (openBet.getLstDatas() != null && openBet.getLstDatas().size() == 1) {
          if (openBet.getSdtDataRifa() == null || openBet.getSdtDataRifa().length() == 0)
            openBet.setSdtDataRifa(openBet.getLstDatas().get(0));
        }

        // The type comes from the bet's raffle, or from the local config when the bet has none.
        // Example: no raffle and tnyTipoRifa 2 opens RifaApostaDoisActivity.
        long tipoRifaId = 0;
        if (openBet.getRifa() != null) {
          tipoRifaId = openBet.getRifa().getTipoRifa_ID();
        } else
          tipoRifaId = configStore.getLocalConfig().getTnyTipoRifa();

        // Type 1 splits further by draw kind (a bet without a raffle opens the standard screen).
        // Types other than 0, 1 and 2 open nothing.
        switch ((int) tipoRifaId) {
          case 0:
            view.openBetDetail(openBet, RifaApostaZeroActivity.class);
            break;
          case 1:
            // A bet without a raffle is checked first, so the sorting-kind calls below never run
            // on a null raffle.
            if (openBet.getRifa() == null || openBet.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.Padrao) {
              view.openBetDetail(openBet, RifaApostaUmActivity.class);
            } else if (openBet.getRifa().getTipoSorteioRifa() == Rifa.TipoSorteioRifa.GrandeQtdDeNumeros) {
              view.openBetDetail(openBet, RifaApostaTresActivity.class);
            }
            break;
          case 2:
            view.openBetDetail(openBet, RifaApostaDoisActivity.class);
            break;
        }

      }
    } else
      view.showMessageDialog("Alerta", "Esta jogo não permite pre-datação!");
  }

  @Override
  public void confirmUpdate() {

    // The single stored MitsConfig row, which is both the source of credentials and the row that
    // saveAutenticacao updates.
    MitsConfig config = dataComponent.getMitsConfigDao().queryBuilder().unique();

    AutenticacaoBody arg;

    ConfiguracaoGeral configGeral = PrinterSettings.getGeneralConfig();

    // Fails with a message when no service rows were downloaded. When rows exist but no primary
    // service is set, the method does nothing.
    if (SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().loadAll().size() > 0) {
      if (SportingApplication.getInstance().hasServicoPrimario()) {

        try {
        // With a stored config and initial context 0, it authenticates with the LE user, a fresh
        // access token and the password. Otherwise it uses the operator code and password.
        if (config != null && configGeral.getTnyContextoInicial() == 0) {
          String token = SportingApplication.getClientFactory().getAccessOdin().getAccessToken();
          arg = new AutenticacaoBody(config.getVchUsuarioLE(), token, config.getVchPassword());
        } else {
          arg = new AutenticacaoBody(config.getChrCodigoOperador(), config.getVchPassword());
        }
        authRequest = new AutenticacaoRequest(arg);
          ResponseBase resp = authRequest.transAutenticacao();
          if (resp == null) {
            AutenticacaoResponse respAuth = authRequest.getRequestResponse();
            saveAutenticacao(respAuth, config);
            // Client id and serial come from the request body, while the token and point code come
            // from the new auth response.
            syncConfiguracao(arg.getCliente_ID(), arg.getChrSerial(), respAuth.getStrToken(), respAuth.getChrCodigoPonto());

            // The loader is hidden only after authentication, saving and the whole configuration
            // sync have run synchronously on this thread.
            view.showLoader(false);
          } else if (resp.isError()) {
            view.showMessageDialog("Atenção", resp.getStrErrorMessage());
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

  @Override
  public void sendBets(Context context, final List<String> bet, final long tipoJogoID, int extracaoID) {
    try {
      List<ApostaRifa> apostaRifas = configStore.loadBets(extracaoID);

      List<ApostaRifa> apostaRifas_filter = ListFunctions.filter(apostaRifas, openBet -> matchesTipoJogo(tipoJogoID, openBet));

      for (ApostaRifa apostaRifa : apostaRifas_filter) {
        // Multi-date bets get an empty chosen date, so no earlier choice carries over.
        if (apostaRifa.getLstDatas() != null && apostaRifa.getLstDatas().size() > 1) {
          apostaRifa.setSdtDataRifa("");
        }

        // Reads getRifa without a null check. A nonzero total-sale flag sets a fixed date string
        // and drops the date list, so selectBet will not route the bet to date selection.
        if (apostaRifa.getRifa().getBitApuracaoTotalVenda() != 0) {
          apostaRifa.setSdtDataRifa("01/01/2079");
          apostaRifa.setLstDatas(null);
        }

        // A null list leaves each bet's existing repeat numbers untouched. saveBet relies on this.
        if (bet != null) {
          apostaRifa.setLstNumerosRepeticao(bet);
        }

      }

      view.showBets(apostaRifas_filter);

    } catch (Exception ex) {
      // Errors are only logged, and the view is not updated in that case.
      Log.e("Erro", "exception", ex);
    }

  }

  /**
   * A tipoJogoID of -1 matches every bet. Any other value must equal the bet's game type id.
   */
  private static boolean matchesTipoJogo(long tipoJogoID, ApostaRifa apostaRifa) {
    return apostaRifa.getTipoJogo().getSntTipoJogo() == tipoJogoID || tipoJogoID == -1;
  }

  @Override
  public void saveBet(Context context, long sntTipoJogoID, int returnCode) {
    // Reuses sendBets with no repeat numbers, passing returnCode where sendBets expects the draw
    // id.
    sendBets(context, null, sntTipoJogoID, returnCode);
  }

  @Override
  public long getTimestamp() {
    // Returns the next pule number without storing it. Example: last pule 41 gives 42.
    return configStore.getLastPule() + 1;
  }

}
