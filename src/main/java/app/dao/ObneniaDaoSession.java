/*
 * Builds and holds one data-access session over a single database: for every persisted entity type
 * it copies that entity's base DaoConfig, gives the copy an identity scope of the requested kind,
 * wraps it in the matching DAO, and registers that DAO under the entity class. Callers either
 * fetch a typed DAO through a getter or use the inherited generic operations, which find the DAO
 * through the class registration. The cloned configs are the shared state: each DAO and this
 * session point at the same config object, so clearAllScopes can empty every DAO's entity cache.
 * The constructor must finish its three phases in order (configs, DAOs, registration) before any
 * DAO is used.
 */
package app.dao;

import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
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
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Mensagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemProgramadaMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.PuleApostadorChave;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ReimpressaoPule;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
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
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ValorLimiteTipoJogoExtracao;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;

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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

/**
 * Session object that owns one DAO per entity and inherits from greenDAO's AbstractDaoSession,
 * whose generic insert, update, delete, load and query methods rely on the registrations made in
 * the constructor. Every entity here has a config field, a DAO field, a registration and a getter.
 * Adding an entity therefore means touching all of these and clearAllScopes. Skipping
 * clearAllScopes would leave that entity's cache alive after a global clear.
 */
public class ObneniaDaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field holds this session's private clone of the base config, including the
     * identity scope built for it. The same object is handed to the DAO, so clearing the scope
     * here clears the DAO's cache too.
     */
    private final DaoConfig configuracaoConfig;
    private final DaoConfig impressoraConfig;

    /**
     * Same pattern as the two fields above. Each config belongs to exactly one DAO field below
     * with the matching prefix, and the pairing must stay one to one.
     */
    private final DaoConfig apostaCotadaConfig;
    private final DaoConfig zenbezaConfig;
    private final DaoConfig concursoDataConfig;
    private final DaoConfig concursoSorteioConfig;
    private final DaoConfig configuracaoGeralConfig;
    private final DaoConfig configuracaoLocalidadeConfig;
    private final DaoConfig extracaoConfig;
    private final DaoConfig extracaoDataConfig;
    private final DaoConfig imagemConfig;
    private final DaoConfig imagemPropagandaConfig;
    private final DaoConfig logErroConfig;
    private final DaoConfig meioPagamentoConfig;
    private final DaoConfig mensagemConfig;
    private final DaoConfig mensagemMobileConfig;
    private final DaoConfig mensagemProgramadaMobileConfig;
    private final DaoConfig mensagemTipoJogoConfig;
    private final DaoConfig menuConfig;
    private final DaoConfig mitsConfigConfig;
    private final DaoConfig mitsConfigServicoConfig;
    private final DaoConfig puleApostadorChaveConfig;
    private final DaoConfig reimpressaoPuleConfig;
    private final DaoConfig rifaConfig;
    private final DaoConfig tipoEnvioComprovanteConfig;
    private final DaoConfig tipoJogoConfig;
    private final DaoConfig tipoJogoComposicaoConfig;
    private final DaoConfig tipoJogoComposicaoCotacaoConfig;
    private final DaoConfig tipoJogoCompostoConfig;
    private final DaoConfig tipoJogoDiaSemanaConfig;
    private final DaoConfig tipoJogoExtracaoExcecaoConfig;
    private final DaoConfig tipoJogoFatorExponencialConfig;
    private final DaoConfig tipoJogoItemConfig;
    private final DaoConfig tipoJogoPremioExtracaoPermitidoConfig;
    private final DaoConfig tipoJogoPremioFixoConfig;
    private final DaoConfig tipoJogoPremioSugestaoConfig;
    private final DaoConfig tipoJogoRepeticaoConfig;
    private final DaoConfig tipoJogoTamanhoFixoConfig;
    private final DaoConfig transacaoConfig;
    private final DaoConfig valorLimiteTipoJogoExtracaoConfig;
    /**
     * Configs for the entities imported from the recarga model package. They are handled exactly
     * like the others and are cleared by clearAllScopes as well.
     */
    private final DaoConfig concessionariaConfig;
    private final DaoConfig usuarioRecargaConfig;

    /**
     * DAO fields are final and assigned once in the constructor, so after construction none of
     * them is null. Each getter returns the same instance every time.
     */
    private final ConfiguracaoDao configuracaoDao;
    private final ImpressoraDao impressoraDao;

    private final ApostaCotadaDao apostaCotadaDao;
    private final ZenbezaDao zenbezaDao;
    private final ConcursoDataDao concursoDataDao;
    private final ConcursoSorteioDao concursoSorteioDao;
    private final ConfiguracaoGeralDao configuracaoGeralDao;
    private final ConfiguracaoLocalidadeDao configuracaoLocalidadeDao;
    private final ExtracaoDao extracaoDao;
    private final ExtracaoDataDao extracaoDataDao;
    private final ImagemDao imagemDao;
    private final ImagemPropagandaDao imagemPropagandaDao;
    private final LogErroDao logErroDao;
    private final MeioPagamentoDao meioPagamentoDao;
    private final MensagemDao mensagemDao;
    private final MensagemMobileDao mensagemMobileDao;
    private final MensagemProgramadaMobileDao mensagemProgramadaMobileDao;
    private final MensagemTipoJogoDao mensagemTipoJogoDao;
    private final MenuDao menuDao;
    private final MitsConfigDao mitsConfigDao;
    private final MitsConfigServicoDao mitsConfigServicoDao;
    private final PuleApostadorChaveDao puleApostadorChaveDao;
    private final ReimpressaoPuleDao reimpressaoPuleDao;
    private final RifaDao rifaDao;
    private final TipoEnvioComprovanteDao tipoEnvioComprovanteDao;
    private final TipoJogoDao tipoJogoDao;
    private final TipoJogoComposicaoDao tipoJogoComposicaoDao;
    private final TipoJogoComposicaoCotacaoDao tipoJogoComposicaoCotacaoDao;
    private final TipoJogoCompostoDao tipoJogoCompostoDao;
    private final TipoJogoDiaSemanaDao tipoJogoDiaSemanaDao;
    private final TipoJogoExtracaoExcecaoDao tipoJogoExtracaoExcecaoDao;
    private final TipoJogoFatorExponencialDao tipoJogoFatorExponencialDao;
    private final TipoJogoItemDao tipoJogoItemDao;
    private final TipoJogoPremioExtracaoPermitidoDao tipoJogoPremioExtracaoPermitidoDao;
    private final TipoJogoPremioFixoDao tipoJogoPremioFixoDao;
    private final TipoJogoPremioSugestaoDao tipoJogoPremioSugestaoDao;
    private final TipoJogoRepeticaoDao tipoJogoRepeticaoDao;
    private final TipoJogoTamanhoFixoDao tipoJogoTamanhoFixoDao;
    private final TransacaoDao transacaoDao;
    private final ValorLimiteTipoJogoExtracaoDao valorLimiteTipoJogoExtracaoDao;
    /**
     * Recarga DAOs. They are registered with the same session and database as the other DAOs, so
     * generic session calls and shared transactions reach these tables too.
     */
    private final ConcessionariaDao concessionariaDao;
    private final UsuarioRecargaDao usuarioRecargaDao;

    /**
     * Runs in three strict phases. First it clones and scopes every config, then it creates every
     * DAO from its config, and then it registers every DAO by entity class. The map must hold an
     * entry for each DAO class used below. If a key is missing, get returns null and the clone
     * call throws NullPointerException, aborting the session. The type argument decides caching
     * for all entities at once: one session cannot mix scoped and unscoped entities.
     */
    public ObneniaDaoSession(Database db, IdentityScopeType type,
                              Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                      daoConfigMap) {
        // Must come first because Java requires the superclass constructor before field use. The
        // database stored there is the one every DAO and inherited transaction helper of this
        // session works on.
        super(db);

        // Cloning keeps the identity scope created on the next line inside this session. The
        // shared map entry stays unscoped and can seed further sessions, each with its own cache.
        // Scoping the map's instance directly would make every session built from it share one
        // cache.
        configuracaoConfig = daoConfigMap.get(ConfiguracaoDao.class).clone();
        // With IdentityScopeType.Session the config gets a cache keyed by primary key. For
        // example, loading the row with key 5 twice returns the same Java object, and later
        // changes to that object are visible to every holder. With IdentityScopeType.None no cache
        // is created and each load builds a new object.
        configuracaoConfig.initIdentityScope(type);

        impressoraConfig = daoConfigMap.get(ImpressoraDao.class).clone();
        impressoraConfig.initIdentityScope(type);

        // The order among these clone-and-scope pairs does not matter, because each touches only
        // its own config. All of them must finish before the DAO phase reads the fields.
        apostaCotadaConfig = daoConfigMap.get(ApostaCotadaDao.class).clone();
        apostaCotadaConfig.initIdentityScope(type);

        zenbezaConfig = daoConfigMap.get(ZenbezaDao.class).clone();
        zenbezaConfig.initIdentityScope(type);

        concursoDataConfig = daoConfigMap.get(ConcursoDataDao.class).clone();
        concursoDataConfig.initIdentityScope(type);

        concursoSorteioConfig = daoConfigMap.get(ConcursoSorteioDao.class).clone();
        concursoSorteioConfig.initIdentityScope(type);

        configuracaoGeralConfig = daoConfigMap.get(ConfiguracaoGeralDao.class).clone();
        configuracaoGeralConfig.initIdentityScope(type);

        configuracaoLocalidadeConfig = daoConfigMap.get(ConfiguracaoLocalidadeDao.class).clone();
        configuracaoLocalidadeConfig.initIdentityScope(type);

        extracaoConfig = daoConfigMap.get(ExtracaoDao.class).clone();
        extracaoConfig.initIdentityScope(type);

        extracaoDataConfig = daoConfigMap.get(ExtracaoDataDao.class).clone();
        extracaoDataConfig.initIdentityScope(type);

        imagemConfig = daoConfigMap.get(ImagemDao.class).clone();
        imagemConfig.initIdentityScope(type);

        imagemPropagandaConfig = daoConfigMap.get(ImagemPropagandaDao.class).clone();
        imagemPropagandaConfig.initIdentityScope(type);

        logErroConfig = daoConfigMap.get(LogErroDao.class).clone();
        logErroConfig.initIdentityScope(type);

        meioPagamentoConfig = daoConfigMap.get(MeioPagamentoDao.class).clone();
        meioPagamentoConfig.initIdentityScope(type);

        mensagemConfig = daoConfigMap.get(MensagemDao.class).clone();
        mensagemConfig.initIdentityScope(type);

        mensagemMobileConfig = daoConfigMap.get(MensagemMobileDao.class).clone();
        mensagemMobileConfig.initIdentityScope(type);

        mensagemProgramadaMobileConfig = daoConfigMap.get(MensagemProgramadaMobileDao.class).clone();
        mensagemProgramadaMobileConfig.initIdentityScope(type);

        mensagemTipoJogoConfig = daoConfigMap.get(MensagemTipoJogoDao.class).clone();
        mensagemTipoJogoConfig.initIdentityScope(type);

        menuConfig = daoConfigMap.get(MenuDao.class).clone();
        menuConfig.initIdentityScope(type);

        mitsConfigConfig = daoConfigMap.get(MitsConfigDao.class).clone();
        mitsConfigConfig.initIdentityScope(type);

        mitsConfigServicoConfig = daoConfigMap.get(MitsConfigServicoDao.class).clone();
        mitsConfigServicoConfig.initIdentityScope(type);

        puleApostadorChaveConfig = daoConfigMap.get(PuleApostadorChaveDao.class).clone();
        puleApostadorChaveConfig.initIdentityScope(type);

        reimpressaoPuleConfig = daoConfigMap.get(ReimpressaoPuleDao.class).clone();
        reimpressaoPuleConfig.initIdentityScope(type);

        rifaConfig = daoConfigMap.get(RifaDao.class).clone();
        rifaConfig.initIdentityScope(type);

        tipoEnvioComprovanteConfig = daoConfigMap.get(TipoEnvioComprovanteDao.class).clone();
        tipoEnvioComprovanteConfig.initIdentityScope(type);

        // Scoped like the rest. Note that the many TipoJogo-prefixed entities each get a separate
        // config and a separate cache, so clearing or reloading one of them does not affect the
        // others.
        tipoJogoConfig = daoConfigMap.get(TipoJogoDao.class).clone();
        tipoJogoConfig.initIdentityScope(type);

        tipoJogoComposicaoConfig = daoConfigMap.get(TipoJogoComposicaoDao.class).clone();
        tipoJogoComposicaoConfig.initIdentityScope(type);

        tipoJogoComposicaoCotacaoConfig = daoConfigMap.get(TipoJogoComposicaoCotacaoDao.class).clone();
        tipoJogoComposicaoCotacaoConfig.initIdentityScope(type);

        tipoJogoCompostoConfig = daoConfigMap.get(TipoJogoCompostoDao.class).clone();
        tipoJogoCompostoConfig.initIdentityScope(type);

        tipoJogoDiaSemanaConfig = daoConfigMap.get(TipoJogoDiaSemanaDao.class).clone();
        tipoJogoDiaSemanaConfig.initIdentityScope(type);

        tipoJogoExtracaoExcecaoConfig = daoConfigMap.get(TipoJogoExtracaoExcecaoDao.class).clone();
        tipoJogoExtracaoExcecaoConfig.initIdentityScope(type);

        tipoJogoFatorExponencialConfig = daoConfigMap.get(TipoJogoFatorExponencialDao.class).clone();
        tipoJogoFatorExponencialConfig.initIdentityScope(type);

        tipoJogoItemConfig = daoConfigMap.get(TipoJogoItemDao.class).clone();
        tipoJogoItemConfig.initIdentityScope(type);

        tipoJogoPremioExtracaoPermitidoConfig = daoConfigMap.get(TipoJogoPremioExtracaoPermitidoDao.class).clone();
        tipoJogoPremioExtracaoPermitidoConfig.initIdentityScope(type);

        tipoJogoPremioFixoConfig = daoConfigMap.get(TipoJogoPremioFixoDao.class).clone();
        tipoJogoPremioFixoConfig.initIdentityScope(type);

        tipoJogoPremioSugestaoConfig = daoConfigMap.get(TipoJogoPremioSugestaoDao.class).clone();
        tipoJogoPremioSugestaoConfig.initIdentityScope(type);

        tipoJogoRepeticaoConfig = daoConfigMap.get(TipoJogoRepeticaoDao.class).clone();
        tipoJogoRepeticaoConfig.initIdentityScope(type);

        tipoJogoTamanhoFixoConfig = daoConfigMap.get(TipoJogoTamanhoFixoDao.class).clone();
        tipoJogoTamanhoFixoConfig.initIdentityScope(type);

        transacaoConfig = daoConfigMap.get(TransacaoDao.class).clone();
        transacaoConfig.initIdentityScope(type);

        valorLimiteTipoJogoExtracaoConfig = daoConfigMap.get(ValorLimiteTipoJogoExtracaoDao.class).clone();
        valorLimiteTipoJogoExtracaoConfig.initIdentityScope(type);

        // RECARGA
        concessionariaConfig = daoConfigMap.get(ConcessionariaDao.class).clone();
        // Same clone-then-scope step for the recarga entities. Leaving out initIdentityScope here
        // would make these two entities uncached even when the session is created with caching.
        concessionariaConfig.initIdentityScope(type);

        // Last config of the first phase. Every config field is final and non-null once this line
        // runs, which the DAO phase relies on.
        usuarioRecargaConfig = daoConfigMap.get(UsuarioRecargaDao.class).clone();
        usuarioRecargaConfig.initIdentityScope(type);


        // DAOs are built only after all configs exist, because each constructor receives its
        // config field. Passing this hands each DAO a session whose later DAO fields are still
        // null at that moment. Code run inside a DAO constructor therefore must not call getters
        // of this session.
        configuracaoDao = new ConfiguracaoDao(this.configuracaoConfig, this);
        impressoraDao = new ImpressoraDao(this.impressoraConfig, this);

        // Each DAO must receive the config with its own prefix. A swapped config would point the
        // DAO at another entity's table, columns and cache.
        apostaCotadaDao = new ApostaCotadaDao(this.apostaCotadaConfig, this);
        zenbezaDao = new ZenbezaDao(this.zenbezaConfig, this);
        concursoDataDao = new ConcursoDataDao(this.concursoDataConfig, this);
        concursoSorteioDao = new ConcursoSorteioDao(this.concursoSorteioConfig, this);
        configuracaoGeralDao = new ConfiguracaoGeralDao(this.configuracaoGeralConfig, this);
        configuracaoLocalidadeDao = new ConfiguracaoLocalidadeDao(this.configuracaoLocalidadeConfig, this);
        extracaoDao = new ExtracaoDao(this.extracaoConfig, this);
        extracaoDataDao = new ExtracaoDataDao(this.extracaoDataConfig, this);
        imagemDao = new ImagemDao(this.imagemConfig, this);
        imagemPropagandaDao = new ImagemPropagandaDao(this.imagemPropagandaConfig, this);
        logErroDao = new LogErroDao(this.logErroConfig, this);
        meioPagamentoDao = new MeioPagamentoDao(this.meioPagamentoConfig, this);
        mensagemDao = new MensagemDao(this.mensagemConfig, this);
        mensagemMobileDao = new MensagemMobileDao(this.mensagemMobileConfig, this);
        mensagemProgramadaMobileDao = new MensagemProgramadaMobileDao(this.mensagemProgramadaMobileConfig, this);
        mensagemTipoJogoDao = new MensagemTipoJogoDao(this.mensagemTipoJogoConfig, this);
        menuDao = new MenuDao(this.menuConfig, this);
        mitsConfigDao = new MitsConfigDao(this.mitsConfigConfig, this);
        mitsConfigServicoDao = new MitsConfigServicoDao(this.mitsConfigServicoConfig, this);
        puleApostadorChaveDao = new PuleApostadorChaveDao(this.puleApostadorChaveConfig, this);
        reimpressaoPuleDao = new ReimpressaoPuleDao(this.reimpressaoPuleConfig, this);
        rifaDao = new RifaDao(this.rifaConfig, this);
        tipoEnvioComprovanteDao = new TipoEnvioComprovanteDao(this.tipoEnvioComprovanteConfig, this);
        // The TipoJogo DAO is built from the tipoJogo config only. The related TipoJogo-prefixed
        // DAOs below are independent objects, each bound to its own config and table.
        tipoJogoDao = new TipoJogoDao(this.tipoJogoConfig, this);
        tipoJogoComposicaoDao = new TipoJogoComposicaoDao(this.tipoJogoComposicaoConfig, this);
        tipoJogoComposicaoCotacaoDao = new TipoJogoComposicaoCotacaoDao(this.tipoJogoComposicaoCotacaoConfig, this);
        tipoJogoCompostoDao = new TipoJogoCompostoDao(this.tipoJogoCompostoConfig, this);
        tipoJogoDiaSemanaDao = new TipoJogoDiaSemanaDao(this.tipoJogoDiaSemanaConfig, this);
        tipoJogoExtracaoExcecaoDao = new TipoJogoExtracaoExcecaoDao(this.tipoJogoExtracaoExcecaoConfig, this);
        tipoJogoFatorExponencialDao = new TipoJogoFatorExponencialDao(this.tipoJogoFatorExponencialConfig, this);
        tipoJogoItemDao = new TipoJogoItemDao(this.tipoJogoItemConfig, this);
        tipoJogoPremioExtracaoPermitidoDao = new TipoJogoPremioExtracaoPermitidoDao(this.tipoJogoPremioExtracaoPermitidoConfig, this);
        tipoJogoPremioFixoDao = new TipoJogoPremioFixoDao(this.tipoJogoPremioFixoConfig, this);
        tipoJogoPremioSugestaoDao = new TipoJogoPremioSugestaoDao(this.tipoJogoPremioSugestaoConfig, this);
        tipoJogoRepeticaoDao = new TipoJogoRepeticaoDao(this.tipoJogoRepeticaoConfig, this);
        tipoJogoTamanhoFixoDao = new TipoJogoTamanhoFixoDao(this.tipoJogoTamanhoFixoConfig, this);
        transacaoDao = new TransacaoDao(this.transacaoConfig, this);
        valorLimiteTipoJogoExtracaoDao = new ValorLimiteTipoJogoExtracaoDao(this.valorLimiteTipoJogoExtracaoConfig, this);

        // RECARGA
        concessionariaDao = new ConcessionariaDao(this.concessionariaConfig, this);
        // Final DAO of the second phase. After this line every DAO field is set, and registration
        // can safely reference all of them.
        usuarioRecargaDao = new UsuarioRecargaDao(this.usuarioRecargaConfig, this);

        // Each registration maps an entity class to its DAO inside AbstractDaoSession. Generic
        // calls such as insert(entity) or load(Class, key) pick the DAO through the entity's
        // class, and they fail for a class that was never registered here.
        registerDao(Configuracao.class, configuracaoDao);
        registerDao(Impressora.class, impressoraDao);

        // Registration order has no effect on lookups. What matters is that each entity class
        // appears once and maps to the DAO of the same entity.
        registerDao(ApostaCotada.class, apostaCotadaDao);
        registerDao(Zenbeza.class, zenbezaDao);
        registerDao(ConcursoData.class, concursoDataDao);
        registerDao(ConcursoSorteio.class, concursoSorteioDao);
        registerDao(ConfiguracaoGeral.class, configuracaoGeralDao);
        registerDao(ConfiguracaoLocalidade.class, configuracaoLocalidadeDao);
        registerDao(Extracao.class, extracaoDao);
        registerDao(ExtracaoData.class, extracaoDataDao);
        registerDao(Imagem.class, imagemDao);
        registerDao(ImagemPropaganda.class, imagemPropagandaDao);
        registerDao(LogErro.class, logErroDao);
        registerDao(MeioPagamento.class, meioPagamentoDao);
        registerDao(Mensagem.class, mensagemDao);
        registerDao(MensagemMobile.class, mensagemMobileDao);
        registerDao(MensagemProgramadaMobile.class, mensagemProgramadaMobileDao);
        registerDao(MensagemTipoJogo.class, mensagemTipoJogoDao);
        registerDao(Menu.class, menuDao);
        registerDao(MitsConfig.class, mitsConfigDao);
        registerDao(MitsConfigServico.class, mitsConfigServicoDao);
        registerDao(PuleApostadorChave.class, puleApostadorChaveDao);
        registerDao(ReimpressaoPule.class, reimpressaoPuleDao);
        registerDao(Rifa.class, rifaDao);
        registerDao(TipoEnvioComprovante.class, tipoEnvioComprovanteDao);
        registerDao(TipoJogo.class, tipoJogoDao);
        registerDao(TipoJogoComposicao.class, tipoJogoComposicaoDao);
        registerDao(TipoJogoComposicaoCotacao.class, tipoJogoComposicaoCotacaoDao);
        registerDao(TipoJogoComposto.class, tipoJogoCompostoDao);
        registerDao(TipoJogoDiaSemana.class, tipoJogoDiaSemanaDao);
        registerDao(TipoJogoExtracaoExcecao.class, tipoJogoExtracaoExcecaoDao);
        registerDao(TipoJogoFatorExponencial.class, tipoJogoFatorExponencialDao);
        registerDao(TipoJogoItem.class, tipoJogoItemDao);
        registerDao(TipoJogoPremioExtracaoPermitido.class, tipoJogoPremioExtracaoPermitidoDao);
        registerDao(TipoJogoPremioFixo.class, tipoJogoPremioFixoDao);
        registerDao(TipoJogoPremioSugestao.class, tipoJogoPremioSugestaoDao);
        registerDao(TipoJogoRepeticao.class, tipoJogoRepeticaoDao);
        registerDao(TipoJogoTamanhoFixo.class, tipoJogoTamanhoFixoDao);
        registerDao(Transacao.class, transacaoDao);
        registerDao(ValorLimiteTipoJogoExtracao.class, valorLimiteTipoJogoExtracaoDao);

        // RECARGA
        registerDao(obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria.class, concessionariaDao);
        registerDao(obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga.class, usuarioRecargaDao);
    }

    /**
     * Empties the identity scope of every config this session owns. After it, the next load of any
     * row reads the database and builds a new object instead of returning a cached one. Objects
     * that callers already hold stay usable but are no longer what later loads return. With
     * IdentityScopeType.None there is no scope, and each call leaves the config unchanged.
     */
    public void clearAllScopes() {
        // Each line clears one entity's cache through the same config object its DAO holds.
        // Because of this, the DAO sees the empty cache immediately without being told.
        configuracaoConfig.clearIdentityScope();
        impressoraConfig.clearIdentityScope();

        // Every config field created in the constructor appears in this method. If a new entity's
        // config is missing here, its cached objects survive a global clear and can shadow rows
        // changed outside this session.
        apostaCotadaConfig.clearIdentityScope();
        zenbezaConfig.clearIdentityScope();
        concursoDataConfig.clearIdentityScope();
        concursoSorteioConfig.clearIdentityScope();
        configuracaoGeralConfig.clearIdentityScope();
        configuracaoLocalidadeConfig.clearIdentityScope();
        extracaoConfig.clearIdentityScope();
        extracaoDataConfig.clearIdentityScope();
        imagemConfig.clearIdentityScope();
        imagemPropagandaConfig.clearIdentityScope();
        logErroConfig.clearIdentityScope();
        meioPagamentoConfig.clearIdentityScope();
        mensagemConfig.clearIdentityScope();
        mensagemMobileConfig.clearIdentityScope();
        mensagemProgramadaMobileConfig.clearIdentityScope();
        mensagemTipoJogoConfig.clearIdentityScope();
        menuConfig.clearIdentityScope();
        mitsConfigConfig.clearIdentityScope();
        mitsConfigServicoConfig.clearIdentityScope();
        puleApostadorChaveConfig.clearIdentityScope();
        reimpressaoPuleConfig.clearIdentityScope();
        rifaConfig.clearIdentityScope();
        tipoEnvioComprovanteConfig.clearIdentityScope();
        tipoJogoConfig.clearIdentityScope();
        tipoJogoComposicaoConfig.clearIdentityScope();
        tipoJogoComposicaoCotacaoConfig.clearIdentityScope();
        tipoJogoCompostoConfig.clearIdentityScope();
        tipoJogoDiaSemanaConfig.clearIdentityScope();
        tipoJogoExtracaoExcecaoConfig.clearIdentityScope();
        tipoJogoFatorExponencialConfig.clearIdentityScope();
        tipoJogoItemConfig.clearIdentityScope();
        tipoJogoPremioExtracaoPermitidoConfig.clearIdentityScope();
        tipoJogoPremioFixoConfig.clearIdentityScope();
        tipoJogoPremioSugestaoConfig.clearIdentityScope();
        tipoJogoRepeticaoConfig.clearIdentityScope();
        tipoJogoTamanhoFixoConfig.clearIdentityScope();
        transacaoConfig.clearIdentityScope();
        valorLimiteTipoJogoExtracaoConfig.clearIdentityScope();
        //REICARGA
        concessionariaConfig.clearIdentityScope();
        // Last clear. It completes the full set, so after this method returns no entity cache of
        // this session holds any object.
        usuarioRecargaConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, never null and never a new
     * instance. All callers of one session therefore share that DAO's cache and database.
     */
    public MitsConfigServicoDao getMitsConfigServicoDao() {
        return mitsConfigServicoDao;
    }

    public PuleApostadorChaveDao getPuleApostadorChaveDao() {
        return puleApostadorChaveDao;
    }

    public ReimpressaoPuleDao getReimpressaoPuleDao() {
        return reimpressaoPuleDao;
    }

    public RifaDao getRifaDao() {
        return rifaDao;
    }

    public TipoEnvioComprovanteDao getTipoEnvioComprovanteDao() {
        return tipoEnvioComprovanteDao;
    }

    public TipoJogoComposicaoCotacaoDao getTipoJogoComposicaoCotacaoDao() {
        return tipoJogoComposicaoCotacaoDao;
    }

    public TipoJogoComposicaoDao getTipoJogoComposicaoDao() {
        return tipoJogoComposicaoDao;
    }

    public TipoJogoCompostoDao getTipoJogoCompostoDao() {
        return tipoJogoCompostoDao;
    }

    /**
     * Returns the DAO for TipoJogo itself. The related TipoJogo-prefixed entities each have their
     * own getter and table and are not reached through this DAO.
     */
    public TipoJogoDao getTipoJogoDao() {
        return tipoJogoDao;
    }

    public TipoJogoDiaSemanaDao getTipoJogoDiaSemanaDao() {
        return tipoJogoDiaSemanaDao;
    }

    public TipoJogoExtracaoExcecaoDao getTipoJogoExtracaoExcecaoDao() {
        return tipoJogoExtracaoExcecaoDao;
    }

    public TipoJogoFatorExponencialDao getTipoJogoFatorExponencialDao() {
        return tipoJogoFatorExponencialDao;
    }

    public TipoJogoItemDao getTipoJogoItemDao() {
        return tipoJogoItemDao;
    }

    public TipoJogoPremioExtracaoPermitidoDao getTipoJogoPremioExtracaoPermitidoDao() {
        return tipoJogoPremioExtracaoPermitidoDao;
    }

    public TipoJogoPremioFixoDao getTipoJogoPremioFixoDao() {
        return tipoJogoPremioFixoDao;
    }

    public TipoJogoPremioSugestaoDao getTipoJogoPremioSugestaoDao() {
        return tipoJogoPremioSugestaoDao;
    }

    public TipoJogoRepeticaoDao getTipoJogoRepeticaoDao() {
        return tipoJogoRepeticaoDao;
    }

    public TipoJogoTamanhoFixoDao getTipoJogoTamanhoFixoDao() {
        return tipoJogoTamanhoFixoDao;
    }

    /**
     * Transacao rows go through this shared instance. Writes made here use the same database as
     * the other DAOs and can join a transaction started through the session.
     */
    public TransacaoDao getTransacaoDao() {
        return transacaoDao;
    }

    /**
     * Recarga DAO, built and registered like the others and cleared by clearAllScopes.
     */
    public UsuarioRecargaDao getUsuarioRecargaDao() {
        return usuarioRecargaDao;
    }

    public ValorLimiteTipoJogoExtracaoDao getValorLimiteTipoJogoExtracaoDao() {
        return valorLimiteTipoJogoExtracaoDao;
    }

    public ApostaCotadaDao getApostaCotadaDao() {
        return apostaCotadaDao;
    }

    public ZenbezaDao getZenbezaDao() {
        return zenbezaDao;
    }

    /**
     * Second recarga DAO. It comes from the same session, so it shares the database and the
     * identity scope type chosen at construction.
     */
    public ConcessionariaDao getConcessionariaDao() {
        return concessionariaDao;
    }

    public ConcursoDataDao getConcursoDataDao() {
        return concursoDataDao;
    }

    public ConcursoSorteioDao getConcursoSorteioDao() {
        return concursoSorteioDao;
    }

    /**
     * Returns the DAO for Configuracao, which comes from a different package than most entities
     * but follows the same config, scope and registration steps.
     */
    public ConfiguracaoDao getConfiguracaoDao() {
        return configuracaoDao;
    }

    public ConfiguracaoGeralDao getConfiguracaoGeralDao() {
        return configuracaoGeralDao;
    }

    public ConfiguracaoLocalidadeDao getConfiguracaoLocalidadeDao() {
        return configuracaoLocalidadeDao;
    }

    public ExtracaoDao getExtracaoDao() {
        return extracaoDao;
    }

    public ExtracaoDataDao getExtracaoDataDao() {
        return extracaoDataDao;
    }

    public ImagemDao getImagemDao() {
        return imagemDao;
    }

    public ImagemPropagandaDao getImagemPropagandaDao() {
        return imagemPropagandaDao;
    }

    /**
     * DAO for Impressora, another entity imported from its own package. Its cache is cleared with
     * the rest by clearAllScopes.
     */
    public ImpressoraDao getImpressoraDao() {
        return impressoraDao;
    }

    public LogErroDao getLogErroDao() {
        return logErroDao;
    }

    public MeioPagamentoDao getMeioPagamentoDao() {
        return meioPagamentoDao;
    }

    public MensagemDao getMensagemDao() {
        return mensagemDao;
    }

    public MensagemMobileDao getMensagemMobileDao() {
        return mensagemMobileDao;
    }

    public MensagemProgramadaMobileDao getMensagemProgramadaMobileDao() {
        return mensagemProgramadaMobileDao;
    }

    public MensagemTipoJogoDao getMensagemTipoJogoDao() {
        return mensagemTipoJogoDao;
    }

    public MenuDao getMenuDao() {
        return menuDao;
    }

    /**
     * Last getter. Together with the getters above it, this covers every DAO field, so each entity
     * in this session can be reached through a typed getter or through the class registration.
     */
    public MitsConfigDao getMitsConfigDao() {
        return mitsConfigDao;
    }
}
