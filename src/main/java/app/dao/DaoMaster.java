/*
 * Sets up and tears down the greenDAO schema for one SQLite database at version 197. The
 * constructor registers each entity DAO with the base master, which keeps one configuration per
 * DAO in daoConfigMap. Sessions built by newSession receive that map together with the database.
 * createAllTables and dropAllTables run each DAO's static table statement in one fixed order. The
 * nested helpers call them from Android's open-helper lifecycle: onCreate for a new database file,
 * and, in the drop-and-create variant, onUpgrade when the stored version is older. Adding an
 * entity means editing the constructor and both table lists together.
 */
package app.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.ZenbezaDao;
import com.greendao.model.ConcessionariaDao;
import com.greendao.model.ConcursoDataDao;
import com.greendao.model.ConcursoSorteioDao;
import com.greendao.model.ConfiguracaoDao;
import com.greendao.model.ConfiguracaoGeralDao;
import com.greendao.model.ConfiguracaoLocalidadeDao;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.ExtracaoDataDao;
import com.greendao.model.ImagemDao;
import com.greendao.model.ImagemPropagandaDao;
import com.greendao.model.ImpressoraDao;
import com.greendao.model.LogErroDao;
import com.greendao.model.MeioPagamentoDao;
import com.greendao.model.MensagemDao;
import com.greendao.model.MensagemMobileDao;
import com.greendao.model.MensagemProgramadaMobileDao;
import com.greendao.model.MensagemTipoJogoDao;
import com.greendao.model.MenuDao;
import com.greendao.model.MitsConfigDao;
import com.greendao.model.MitsConfigServicoDao;
import com.greendao.model.PuleApostadorChaveDao;
import com.greendao.model.ReimpressaoPuleDao;
import com.greendao.model.RifaDao;
import com.greendao.model.TipoEnvioComprovanteDao;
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
import com.greendao.model.TransacaoDao;
import com.greendao.model.UsuarioRecargaDao;
import com.greendao.model.ValorLimiteTipoJogoExtracaoDao;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * The 197 passed to the base class is the schema version this master reports. It must match
     * the number in OpenHelper's constructor and its log text, or the version checked on open and
     * the one this code expects drift apart.
     */
    public DaoMaster(Database db) {
        super(db, 197);
        // Each call adds one DAO's config to daoConfigMap. A DAO left out here still gets its
        // table created below, but it has no entry in the map handed to sessions.
        registerDaoClass(ConfiguracaoDao.class);
        registerDaoClass(ImpressoraDao.class);
        registerDaoClass(ApostaCotadaDao.class);
        registerDaoClass(ZenbezaDao.class);
        registerDaoClass(ConcursoDataDao.class);
        registerDaoClass(ConcursoSorteioDao.class);
        registerDaoClass(ConfiguracaoGeralDao.class);
        registerDaoClass(ConfiguracaoLocalidadeDao.class);
        registerDaoClass(ExtracaoDao.class);
        registerDaoClass(ExtracaoDataDao.class);
        registerDaoClass(ImagemDao.class);
        registerDaoClass(ImagemPropagandaDao.class);
        registerDaoClass(LogErroDao.class);
        registerDaoClass(MeioPagamentoDao.class);
        registerDaoClass(MensagemDao.class);
        registerDaoClass(MensagemMobileDao.class);
        registerDaoClass(MensagemProgramadaMobileDao.class);
        registerDaoClass(MensagemTipoJogoDao.class);
        registerDaoClass(MenuDao.class);
        registerDaoClass(MitsConfigDao.class);
        registerDaoClass(MitsConfigServicoDao.class);
        registerDaoClass(PuleApostadorChaveDao.class);
        registerDaoClass(ReimpressaoPuleDao.class);
        registerDaoClass(RifaDao.class);
        registerDaoClass(TipoEnvioComprovanteDao.class);
        registerDaoClass(TipoJogoDao.class);
        registerDaoClass(TipoJogoComposicaoDao.class);
        registerDaoClass(TipoJogoComposicaoCotacaoDao.class);
        registerDaoClass(TipoJogoCompostoDao.class);
        registerDaoClass(TipoJogoDiaSemanaDao.class);
        registerDaoClass(TipoJogoExtracaoExcecaoDao.class);
        registerDaoClass(TipoJogoFatorExponencialDao.class);
        registerDaoClass(TipoJogoItemDao.class);
        registerDaoClass(TipoJogoPremioExtracaoPermitidoDao.class);
        registerDaoClass(TipoJogoPremioFixoDao.class);
        registerDaoClass(TipoJogoPremioSugestaoDao.class);
        registerDaoClass(TipoJogoRepeticaoDao.class);
        registerDaoClass(TipoJogoTamanhoFixoDao.class);
        registerDaoClass(TransacaoDao.class);
        registerDaoClass(ValorLimiteTipoJogoExtracaoDao.class);
        registerDaoClass(ConcessionariaDao.class);
        registerDaoClass(UsuarioRecargaDao.class);
    }

    /**
     * ifNotExists decides whether each CREATE statement tolerates an existing table. With false,
     * which onCreate passes, a table that already exists makes that DAO's statement fail with an
     * SQLite error.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ConfiguracaoDao.createTable(db, ifNotExists);
        ImpressoraDao.createTable(db, ifNotExists);
        ApostaCotadaDao.createTable(db, ifNotExists);
        ZenbezaDao.createTable(db, ifNotExists);
        ConcursoDataDao.createTable(db, ifNotExists);
        ConcursoSorteioDao.createTable(db, ifNotExists);
        ConfiguracaoGeralDao.createTable(db, ifNotExists);
        ConfiguracaoLocalidadeDao.createTable(db, ifNotExists);
        ExtracaoDao.createTable(db, ifNotExists);
        ExtracaoDataDao.createTable(db, ifNotExists);
        ImagemDao.createTable(db, ifNotExists);
        ImagemPropagandaDao.createTable(db, ifNotExists);
        LogErroDao.createTable(db, ifNotExists);
        MeioPagamentoDao.createTable(db, ifNotExists);
        MensagemDao.createTable(db, ifNotExists);
        MensagemMobileDao.createTable(db, ifNotExists);
        MensagemProgramadaMobileDao.createTable(db, ifNotExists);
        MensagemTipoJogoDao.createTable(db, ifNotExists);
        MenuDao.createTable(db, ifNotExists);
        MitsConfigDao.createTable(db, ifNotExists);
        MitsConfigServicoDao.createTable(db, ifNotExists);
        PuleApostadorChaveDao.createTable(db, ifNotExists);
        ReimpressaoPuleDao.createTable(db, ifNotExists);
        RifaDao.createTable(db, ifNotExists);
        TipoEnvioComprovanteDao.createTable(db, ifNotExists);
        TipoJogoDao.createTable(db, ifNotExists);
        TipoJogoComposicaoDao.createTable(db, ifNotExists);
        TipoJogoComposicaoCotacaoDao.createTable(db, ifNotExists);
        TipoJogoCompostoDao.createTable(db, ifNotExists);
        TipoJogoDiaSemanaDao.createTable(db, ifNotExists);
        TipoJogoExtracaoExcecaoDao.createTable(db, ifNotExists);
        TipoJogoFatorExponencialDao.createTable(db, ifNotExists);
        TipoJogoItemDao.createTable(db, ifNotExists);
        TipoJogoPremioExtracaoPermitidoDao.createTable(db, ifNotExists);
        TipoJogoPremioFixoDao.createTable(db, ifNotExists);
        TipoJogoPremioSugestaoDao.createTable(db, ifNotExists);
        TipoJogoRepeticaoDao.createTable(db, ifNotExists);
        TipoJogoTamanhoFixoDao.createTable(db, ifNotExists);
        TransacaoDao.createTable(db, ifNotExists);
        ValorLimiteTipoJogoExtracaoDao.createTable(db, ifNotExists);
        ConcessionariaDao.createTable(db, ifNotExists);
        // The constructor, this method and dropAllTables list the DAOs in the same order, which
        // makes a missing entry stand out when comparing them.
        UsuarioRecargaDao.createTable(db,ifNotExists);

    }

    /**
     * ifExists true lets each drop skip an absent table. With false, a table missing from an older
     * schema raises an SQLite error.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ConfiguracaoDao.dropTable(db, ifExists);
        ImpressoraDao.dropTable(db, ifExists);
        ApostaCotadaDao.dropTable(db, ifExists);
        ZenbezaDao.dropTable(db, ifExists);
        ConcursoDataDao.dropTable(db, ifExists);
        ConcursoSorteioDao.dropTable(db, ifExists);
        ConfiguracaoGeralDao.dropTable(db, ifExists);
        ConfiguracaoLocalidadeDao.dropTable(db, ifExists);
        ExtracaoDao.dropTable(db, ifExists);
        ExtracaoDataDao.dropTable(db, ifExists);
        ImagemDao.dropTable(db, ifExists);
        ImagemPropagandaDao.dropTable(db, ifExists);
        LogErroDao.dropTable(db, ifExists);
        MeioPagamentoDao.dropTable(db, ifExists);
        MensagemDao.dropTable(db, ifExists);
        MensagemMobileDao.dropTable(db, ifExists);
        MensagemProgramadaMobileDao.dropTable(db, ifExists);
        MensagemTipoJogoDao.dropTable(db, ifExists);
        MenuDao.dropTable(db, ifExists);
        MitsConfigDao.dropTable(db, ifExists);
        MitsConfigServicoDao.dropTable(db, ifExists);
        PuleApostadorChaveDao.dropTable(db, ifExists);
        ReimpressaoPuleDao.dropTable(db, ifExists);
        RifaDao.dropTable(db, ifExists);
        TipoEnvioComprovanteDao.dropTable(db, ifExists);
        TipoJogoDao.dropTable(db, ifExists);
        TipoJogoComposicaoDao.dropTable(db, ifExists);
        TipoJogoComposicaoCotacaoDao.dropTable(db, ifExists);
        TipoJogoCompostoDao.dropTable(db, ifExists);
        TipoJogoDiaSemanaDao.dropTable(db, ifExists);
        TipoJogoExtracaoExcecaoDao.dropTable(db, ifExists);
        TipoJogoFatorExponencialDao.dropTable(db, ifExists);
        TipoJogoItemDao.dropTable(db, ifExists);
        TipoJogoPremioExtracaoPermitidoDao.dropTable(db, ifExists);
        TipoJogoPremioFixoDao.dropTable(db, ifExists);
        TipoJogoPremioSugestaoDao.dropTable(db, ifExists);
        TipoJogoRepeticaoDao.dropTable(db, ifExists);
        TipoJogoTamanhoFixoDao.dropTable(db, ifExists);
        TransacaoDao.dropTable(db, ifExists);
        ValorLimiteTipoJogoExtracaoDao.dropTable(db, ifExists);
        ConcessionariaDao.dropTable(db, ifExists);
        UsuarioRecargaDao.dropTable(db, ifExists);
    }

    /**
     * Session scope caches loaded entities by key for the life of the returned session. Reading
     * the same row twice through it gives back the same object rather than a fresh copy.
     */
    public ObneniaDaoSession newSession() {
        return new ObneniaDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    @Override
    public ObneniaDaoSession newSession(IdentityScopeType type) {
        return new ObneniaDaoSession(db, type, daoConfigMap);
    }


    /**
     * Defines no onUpgrade of its own and cannot be instantiated directly, so a subclass supplies
     * the upgrade behaviour. DropCreateOpenHelper is one such subclass.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Android's open helper compares this version with the one stored in the database
            // file. A new file triggers onCreate, and an older stored version triggers onUpgrade.
            super(context, name,197);

        }

        @Override
        public void onCreate(Database db) {
            // The logged number is literal text, not derived from the version argument, so it has
            // to be updated by hand together with the constructors.
            Log.i("greenDAO", "Creating tables for schema version 197");
            // Passing false works here because this runs either on a fresh database or, from
            // DropCreateOpenHelper, right after every listed table was dropped.
            createAllTables(db, false);
        }
    }

    /**
     * Upgrade policy that discards data: any upgrade wipes every table and rebuilds it empty, so
     * rows stored under the old schema are not carried over.
     */
    public static class DropCreateOpenHelper extends OpenHelper {
        public DropCreateOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // For a device holding version 196, oldVersion is 196 and newVersion is 197. The two
            // numbers are only logged and never select a migration path.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true because an older schema may lack tables added since then, and
            // dropping those must not throw before the remaining tables are cleared.
            dropAllTables(db, true);
                // Rebuilding through onCreate reuses createAllTables with ifNotExists false, which
                // succeeds because each listed table was just dropped.
                onCreate(db);

        }
    }

}
