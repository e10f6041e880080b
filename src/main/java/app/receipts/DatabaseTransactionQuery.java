/*
 * Finds stored transactions through the database session taken from the application when the
 * object is built.
 */
package app.receipts;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;

import com.greendao.model.TransacaoDao;

import java.util.List;

public class DatabaseTransactionQuery implements TransactionQuery {

    private ObneniaDaoSession appComponent = SportingApplication.getInstance().getDatabase();

    // transactions of the given modalities whose date starts with dateToQuery
    @Override
    public List<Transacao> findTransactions(String dateToQuery, List<String> modality){
        // The like pattern makes this a prefix match on the stored date text, so dateToQuery must
        // use the same text format as dataCadastro. Results are sorted descending on that column.
        return  appComponent
                .getTransacaoDao()
                .queryBuilder()
                .where(
                        TransacaoDao.Properties.modalidade.in(modality),
                        TransacaoDao.Properties.dataCadastro.like(dateToQuery + "%")
                )
                .orderDesc(TransacaoDao.Properties.dataCadastro)
                .list();
    }
}
