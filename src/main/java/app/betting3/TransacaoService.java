/*
 * Creates, updates and prunes Transacao rows in the app database. createTransacao builds a record
 * in state NOVA, not yet valid, and stores it through insertTransacao. Later state changes go
 * through updateStatus, which appends to a tracing history and saves. confirmServiceTransacoes
 * moves a valid, confirmed transaction to CONFIRMADO_SERVICO, and trimOldTransacoes caps the table
 * at 5000 rows.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;

import app.dao.ObneniaDaoSession;

import com.greendao.model.TransacaoDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransacaoService {

    /**
     * Updates the status of transacao.
     */
    public static void updateStatus(Transacao transacao, Transacao.eTransacaoStatus newState){
        // Each change appends '#STATE|time' to tracing, which keeps the state history; status is
        // saved as the enum ordinal, so reordering eTransacaoStatus constants changes the meaning
        // of stored rows.
        String st = transacao.getTracing()+'#'+ newState.name()+'|'+ DateTimeHelper.formatNow();
        transacao.setTracing(st);
        transacao.setStatus(newState.ordinal());
        SportingApplication.getInstance().getDatabase().update(transacao);
    }

    public static void markAsError(Transacao t, String msg) {
        // updateStatus has already saved once; the error message and invalid flag are written by
        // the second update below.
        updateStatus(t, Transacao.eTransacaoStatus.ERRO);
        t.setErroMsg(msg);
        t.setValida(false);
        SportingApplication.getInstance().getDatabase().update(t);
    }

    public static void persist(Transacao transacao){
        SportingApplication.getInstance()
                .getDatabase()
                .getTransacaoDao()
                .insertOrReplace(transacao);
    }

    public static void confirmServiceTransacoes(long tnyCartelaId, String dataJogo) {
        List<Transacao> transacoes = SportingApplication.getInstance().getDatabase().getTransacaoDao()
                .queryBuilder()
                .where(
                com.greendao.model.TransacaoDao.Properties.numeroPule.eq(tnyCartelaId),
                TransacaoDao.Properties.dataJogo.eq(dataJogo),
                TransacaoDao.Properties.valida.eq(true),
                TransacaoDao.Properties.status.eq(Transacao.eTransacaoStatus.CONFIRMADO.ordinal())
        ).list();
        // Only the first match moves to CONFIRMADO_SERVICO; with no match nothing changes.
        if(transacoes != null && transacoes.size() > 0){
            updateStatus(transacoes.get(0), Transacao.eTransacaoStatus.CONFIRMADO_SERVICO);
        }
    }

    public static Transacao createTransacao(long numeroPule, double valor, String dataJogo, String modalidade){
        Transacao trans = new Transacao();
        trans.setNumeroPule(numeroPule);
        trans.setValor(valor);
        // A value in the form 'dd/MM/yyyy 00:00:00' loses its midnight time and is stored as
        // 'dd/MM/yyyy'.
        dataJogo = dataJogo.replace("00:00:00","").trim();
        trans.setDataJogo(dataJogo);
        trans.setDataCadastro(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        trans.setValida(false);
        trans.setTracing('#' + Transacao.eTransacaoStatus.NOVA.name() + '|' + DateTimeHelper.formatNow());
        trans.setErroMsg("");
        trans.setStatus(Transacao.eTransacaoStatus.NOVA.ordinal());
        trans.setModalidade(modalidade);
        trans = insertTransacao(trans);
        return trans;
    }

    public static Transacao insertTransacao(Transacao transacao) {
        ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
        // insertOrReplace returns the row id. The object returned is the one loaded again by that
        // id, not the argument, and the first loadByRowId result is unused.
        long id = session.getTransacaoDao().insertOrReplace(transacao);
        session
                .getTransacaoDao()
                .loadByRowId(id);
        transacao = session.getTransacaoDao().loadByRowId(id);
        return transacao;
    }

    /**
     * Trims old transacoes.
     */
    public static void trimOldTransacoes() {
        try {
            ObneniaDaoSession daoSession = SportingApplication.getInstance()
                    .getDatabase();

            int intQtdTransacoesDbMobile = 5000;
                // Ordered by id, highest first. With more than 5000 rows, the first 5000 in that
                // order are taken out of the in-memory list and the rest are deleted in one
                // transaction; any exception is ignored.
                List<Transacao> todasTransacoesDbCelular = daoSession.getTransacaoDao()
                        .queryBuilder()
                        .orderDesc(TransacaoDao.Properties.id)
                        .list();
                if (todasTransacoesDbCelular.size() > intQtdTransacoesDbMobile) {
                    List<Transacao> removerTransacoes = todasTransacoesDbCelular.subList(0, intQtdTransacoesDbMobile);
                    todasTransacoesDbCelular.removeAll(removerTransacoes);
                    daoSession.getTransacaoDao().deleteInTx(todasTransacoesDbCelular);
                }
        }catch (Exception e){

        }
    }
}
