/*
 * Maps MitsConfig entities to rows of one SQLite table through greenDAO's AbstractDao, with a Long
 * primary key. Properties gives each of the 39 fields a fixed ordinal, and that ordinal is the
 * contract the other members share. createTable and dropTable manage the table. The bindValues
 * overloads write an entity into statement parameters at ordinal + 1. The readEntity and readKey
 * methods read cursor columns at offset + ordinal. After an insert, updateKeyAfterInsert copies
 * the rowid SQLite assigned back into the entity, so it can later be updated or looked up by key.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

/**
 * DAO for table "MITS_CONFIG".
*/
public class MitsConfigDao extends AbstractDao<MitsConfig, Long> {

    /**
     * The same table name is also written literally inside the createTable and dropTable SQL
     * strings, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "MITS_CONFIG";

    /**
     * Properties of entity MitsConfig.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal drives every positional access in this class. For example, VchKey has
         * ordinal 4, so it is bound at parameter 5 and read from cursor column offset + 4.
         * Primitive types such as long.class and boolean.class match the NOT NULL columns in
         * createTable, and String or Long types match the nullable ones.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VchIP = new Property(1, String.class, "vchIP", false, "VCH_IP");
        public final static Property IntPorta = new Property(2, long.class, "intPorta", false, "INT_PORTA");
        public final static Property Localidade_ID = new Property(3, long.class, "localidade_ID", false, "LOCALIDADE__ID");
        public final static Property VchKey = new Property(4, String.class, "vchKey", false, "VCH_KEY");
        public final static Property VchURL = new Property(5, String.class, "vchURL", false, "VCH_URL");
        public final static Property BitBloqueado = new Property(6, boolean.class, "bitBloqueado", false, "BIT_BLOQUEADO");
        public final static Property ChrCodigoOperador = new Property(7, String.class, "chrCodigoOperador", false, "CHR_CODIGO_OPERADOR");
        public final static Property VchNomeOperador = new Property(8, String.class, "vchNomeOperador", false, "VCH_NOME_OPERADOR");
        public final static Property ChrCodigoPonto = new Property(9, String.class, "chrCodigoPonto", false, "CHR_CODIGO_PONTO");
        public final static Property LngUltimaPule = new Property(10, long.class, "lngUltimaPule", false, "LNG_ULTIMA_PULE");
        public final static Property StrDataServidor = new Property(11, String.class, "strDataServidor", false, "STR_DATA_SERVIDOR");
        public final static Property StrMensagemDia = new Property(12, String.class, "strMensagemDia", false, "STR_MENSAGEM_DIA");
        public final static Property StrToken = new Property(13, String.class, "strToken", false, "STR_TOKEN");
        public final static Property VchEndereco = new Property(14, String.class, "vchEndereco", false, "VCH_ENDERECO");
        public final static Property VchSigla = new Property(15, String.class, "vchSigla", false, "VCH_SIGLA");
        public final static Property VchTelefone = new Property(16, String.class, "vchTelefone", false, "VCH_TELEFONE");
        public final static Property VchURLMobile = new Property(17, String.class, "vchURLMobile", false, "VCH_URLMOBILE");
        public final static Property StrTokenBingo = new Property(18, String.class, "strTokenBingo", false, "STR_TOKEN_BINGO");
        public final static Property ChrCodigoSecao = new Property(19, String.class, "chrCodigoSecao", false, "CHR_CODIGO_SECAO");
        public final static Property LoginOk = new Property(20, boolean.class, "loginOk", false, "LOGIN_OK");
        public final static Property VchIPDownload = new Property(21, String.class, "vchIPDownload", false, "VCH_IPDOWNLOAD");
        public final static Property IntPortaDownload = new Property(22, long.class, "intPortaDownload", false, "INT_PORTA_DOWNLOAD");
        public final static Property VchPassword = new Property(23, String.class, "vchPassword", false, "VCH_PASSWORD");
        public final static Property VchUsuarioLE = new Property(24, String.class, "vchUsuarioLE", false, "VCH_USUARIO_LE");
        public final static Property TnyFormatoImpressaoValendo = new Property(25, long.class, "tnyFormatoImpressaoValendo", false, "TNY_FORMATO_IMPRESSAO_VALENDO");
        public final static Property VchPasswordLE = new Property(26, String.class, "vchPasswordLE", false, "VCH_PASSWORD_LE");
        public final static Property TnySituacaoDia = new Property(27, long.class, "tnySituacaoDia", false, "TNY_SITUACAO_DIA");
        public final static Property StrDataAFechar = new Property(28, String.class, "strDataAFechar", false, "STR_DATA_AFECHAR");
        public final static Property Conferencia = new Property(29, boolean.class, "conferencia", false, "CONFERENCIA");
        /**
         * Unlike most numeric properties here, this one is typed int, so readEntity reads it with
         * getInt instead of getLong. The same holds for BitPermiteColeta and
         * BitLobbyTelaInicialMobile.
         */
        public final static Property TnyContextoInicial = new Property(30, int.class, "tnyContextoInicial", false, "TNY_CONTEXTO_INICIAL");
        public final static Property BitPermiteLoteriaEsportiva = new Property(31, long.class, "bitPermiteLoteriaEsportiva", false, "BIT_PERMITE_LOTERIA_ESPORTIVA");
        public final static Property VchNomePontoME = new Property(32, String.class, "vchNomePontoME", false, "VCH_NOME_PONTO_ME");
        public final static Property VchNomePonto = new Property(33, String.class, "vchNomePonto", false, "VCH_NOME_PONTO");
        public final static Property BitPermiteColeta = new Property(34, int.class, "bitPermiteColeta", false, "BIT_PERMITE_COLETA");
        public final static Property IntTestePingPeriod = new Property(35, long.class, "intTestePingPeriod", false, "INT_TESTE_PING_PERIOD");
        public final static Property TokenConfiguracao = new Property(36, String.class, "tokenConfiguracao", false, "TOKEN_CONFIGURACAO");
        public final static Property BitLobbyTelaInicialMobile = new Property(37, int.class, "bitLobbyTelaInicialMobile", false, "BIT_LOBBY_TELA_INICIAL_MOBILE");
        public final static Property VchNomeSecao = new Property(38, String.class, "vchNomeSecao", false, "VCH_NOME_SECAO");
    }


    /**
     * The session is handed straight to AbstractDao; the DaoConfig supplies the column list and
     * statements that the base class builds its SQL from.
     */
    public MitsConfigDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table already exists. With
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears only on the columns whose properties are primitives, and every TEXT
        // column allows NULL. AUTOINCREMENT on _id means SQLite does not hand out a rowid again
        // after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MITS_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VCH_IP\" TEXT," + // 1: vchIP
                "\"INT_PORTA\" INTEGER NOT NULL ," + // 2: intPorta
                "\"LOCALIDADE__ID\" INTEGER NOT NULL ," + // 3: localidade_ID
                "\"VCH_KEY\" TEXT," + // 4: vchKey
                "\"VCH_URL\" TEXT," + // 5: vchURL
                "\"BIT_BLOQUEADO\" INTEGER NOT NULL ," + // 6: bitBloqueado
                "\"CHR_CODIGO_OPERADOR\" TEXT," + // 7: chrCodigoOperador
                "\"VCH_NOME_OPERADOR\" TEXT," + // 8: vchNomeOperador
                "\"CHR_CODIGO_PONTO\" TEXT," + // 9: chrCodigoPonto
                "\"LNG_ULTIMA_PULE\" INTEGER NOT NULL ," + // 10: lngUltimaPule
                "\"STR_DATA_SERVIDOR\" TEXT," + // 11: strDataServidor
                "\"STR_MENSAGEM_DIA\" TEXT," + // 12: strMensagemDia
                "\"STR_TOKEN\" TEXT," + // 13: strToken
                "\"VCH_ENDERECO\" TEXT," + // 14: vchEndereco
                "\"VCH_SIGLA\" TEXT," + // 15: vchSigla
                "\"VCH_TELEFONE\" TEXT," + // 16: vchTelefone
                "\"VCH_URLMOBILE\" TEXT," + // 17: vchURLMobile
                "\"STR_TOKEN_BINGO\" TEXT," + // 18: strTokenBingo
                "\"CHR_CODIGO_SECAO\" TEXT," + // 19: chrCodigoSecao
                "\"LOGIN_OK\" INTEGER NOT NULL ," + // 20: loginOk
                "\"VCH_IPDOWNLOAD\" TEXT," + // 21: vchIPDownload
                "\"INT_PORTA_DOWNLOAD\" INTEGER NOT NULL ," + // 22: intPortaDownload
                "\"VCH_PASSWORD\" TEXT," + // 23: vchPassword
                "\"VCH_USUARIO_LE\" TEXT," + // 24: vchUsuarioLE
                "\"TNY_FORMATO_IMPRESSAO_VALENDO\" INTEGER NOT NULL ," + // 25: tnyFormatoImpressaoValendo
                "\"VCH_PASSWORD_LE\" TEXT," + // 26: vchPasswordLE
                "\"TNY_SITUACAO_DIA\" INTEGER NOT NULL ," + // 27: tnySituacaoDia
                "\"STR_DATA_AFECHAR\" TEXT," + // 28: strDataAFechar
                "\"CONFERENCIA\" INTEGER NOT NULL ," + // 29: conferencia
                "\"TNY_CONTEXTO_INICIAL\" INTEGER NOT NULL ," + // 30: tnyContextoInicial
                "\"BIT_PERMITE_LOTERIA_ESPORTIVA\" INTEGER NOT NULL ," + // 31: bitPermiteLoteriaEsportiva
                "\"VCH_NOME_PONTO_ME\" TEXT," + // 32: vchNomePontoME
                "\"VCH_NOME_PONTO\" TEXT," + // 33: vchNomePonto
                "\"BIT_PERMITE_COLETA\" INTEGER NOT NULL ," + // 34: bitPermiteColeta
                "\"INT_TESTE_PING_PERIOD\" INTEGER NOT NULL ," + // 35: intTestePingPeriod
                "\"TOKEN_CONFIGURACAO\" TEXT," + // 36: tokenConfiguracao
                "\"BIT_LOBBY_TELA_INICIAL_MOBILE\" INTEGER NOT NULL ," + // 37: bitLobbyTelaInicialMobile
                "\"VCH_NOME_SECAO\" TEXT);"); // 38: vchNomeSecao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DROP TABLE removes every stored row along with the schema. With ifExists false, it fails
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MITS_CONFIG\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of an Android SQLiteStatement from the entity, binding each field at
     * its ordinal + 1. The DatabaseStatement overload below must use exactly the same indexes and
     * null handling, because greenDAO can go through either one.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MitsConfig entity) {
        // Statements are reused across entities, so clearing first resets every parameter to NULL.
        // Without this, a null field would keep the previous entity's value. For example, a null
        // vchKey after an entity with "abc" would store "abc" again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next rowid for the
        // AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vchIP = entity.getVchIP();
        if (vchIP != null) {
            stmt.bindString(2, vchIP);
        }
        stmt.bindLong(3, entity.getIntPorta());
        stmt.bindLong(4, entity.getLocalidade_ID());
 
        String vchKey = entity.getVchKey();
        if (vchKey != null) {
            stmt.bindString(5, vchKey);
        }
 
        String vchURL = entity.getVchURL();
        if (vchURL != null) {
            stmt.bindString(6, vchURL);
        }
        // Booleans are stored as 1 or 0 in the INTEGER column, because SQLite has no boolean type.
        stmt.bindLong(7, entity.getBitBloqueado() ? 1L : 0L);
 
        String chrCodigoOperador = entity.getChrCodigoOperador();
        if (chrCodigoOperador != null) {
            stmt.bindString(8, chrCodigoOperador);
        }
 
        String vchNomeOperador = entity.getVchNomeOperador();
        if (vchNomeOperador != null) {
            stmt.bindString(9, vchNomeOperador);
        }
 
        String chrCodigoPonto = entity.getChrCodigoPonto();
        if (chrCodigoPonto != null) {
            stmt.bindString(10, chrCodigoPonto);
        }
        stmt.bindLong(11, entity.getLngUltimaPule());
 
        String strDataServidor = entity.getStrDataServidor();
        if (strDataServidor != null) {
            stmt.bindString(12, strDataServidor);
        }
 
        String strMensagemDia = entity.getStrMensagemDia();
        if (strMensagemDia != null) {
            stmt.bindString(13, strMensagemDia);
        }
 
        String strToken = entity.getStrToken();
        if (strToken != null) {
            stmt.bindString(14, strToken);
        }
 
        String vchEndereco = entity.getVchEndereco();
        if (vchEndereco != null) {
            stmt.bindString(15, vchEndereco);
        }
 
        String vchSigla = entity.getVchSigla();
        if (vchSigla != null) {
            stmt.bindString(16, vchSigla);
        }
 
        String vchTelefone = entity.getVchTelefone();
        if (vchTelefone != null) {
            stmt.bindString(17, vchTelefone);
        }
 
        String vchURLMobile = entity.getVchURLMobile();
        if (vchURLMobile != null) {
            stmt.bindString(18, vchURLMobile);
        }
 
        String strTokenBingo = entity.getStrTokenBingo();
        if (strTokenBingo != null) {
            stmt.bindString(19, strTokenBingo);
        }
 
        String chrCodigoSecao = entity.getChrCodigoSecao();
        if (chrCodigoSecao != null) {
            stmt.bindString(20, chrCodigoSecao);
        }
        stmt.bindLong(21, entity.getLoginOk() ? 1L : 0L);
 
        String vchIPDownload = entity.getVchIPDownload();
        if (vchIPDownload != null) {
            stmt.bindString(22, vchIPDownload);
        }
        stmt.bindLong(23, entity.getIntPortaDownload());
 
        String vchPassword = entity.getVchPassword();
        if (vchPassword != null) {
            stmt.bindString(24, vchPassword);
        }
 
        String vchUsuarioLE = entity.getVchUsuarioLE();
        if (vchUsuarioLE != null) {
            stmt.bindString(25, vchUsuarioLE);
        }
        stmt.bindLong(26, entity.getTnyFormatoImpressaoValendo());
 
        String vchPasswordLE = entity.getVchPasswordLE();
        if (vchPasswordLE != null) {
            stmt.bindString(27, vchPasswordLE);
        }
        stmt.bindLong(28, entity.getTnySituacaoDia());
 
        String strDataAFechar = entity.getStrDataAFechar();
        if (strDataAFechar != null) {
            stmt.bindString(29, strDataAFechar);
        }
        stmt.bindLong(30, entity.getConferencia() ? 1L: 0L);
        stmt.bindLong(31, entity.getTnyContextoInicial());
        stmt.bindLong(32, entity.getBitPermiteLoteriaEsportiva());
 
        String vchNomePontoME = entity.getVchNomePontoME();
        if (vchNomePontoME != null) {
            stmt.bindString(33, vchNomePontoME);
        }
 
        String vchNomePonto = entity.getVchNomePonto();
        if (vchNomePonto != null) {
            stmt.bindString(34, vchNomePonto);
        }
        stmt.bindLong(35, entity.getBitPermiteColeta());
        stmt.bindLong(36, entity.getIntTestePingPeriod());
 
        String tokenConfiguracao = entity.getTokenConfiguracao();
        if (tokenConfiguracao != null) {
            stmt.bindString(37, tokenConfiguracao);
        }
        stmt.bindLong(38, entity.getBitLobbyTelaInicialMobile());
 
        String vchNomeSecao = entity.getVchNomeSecao();
        if (vchNomeSecao != null) {
            stmt.bindString(39, vchNomeSecao);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction. Keep
     * every index and null check identical between the two.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MitsConfig entity) {
        // Cleared for the same reason as in the other overload: nullable fields that are skipped
        // below must end up NULL, not stale.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vchIP = entity.getVchIP();
        if (vchIP != null) {
            stmt.bindString(2, vchIP);
        }
        stmt.bindLong(3, entity.getIntPorta());
        stmt.bindLong(4, entity.getLocalidade_ID());
 
        String vchKey = entity.getVchKey();
        if (vchKey != null) {
            stmt.bindString(5, vchKey);
        }
 
        String vchURL = entity.getVchURL();
        if (vchURL != null) {
            stmt.bindString(6, vchURL);
        }
        stmt.bindLong(7, entity.getBitBloqueado() ? 1L : 0L);
 
        String chrCodigoOperador = entity.getChrCodigoOperador();
        if (chrCodigoOperador != null) {
            stmt.bindString(8, chrCodigoOperador);
        }
 
        String vchNomeOperador = entity.getVchNomeOperador();
        if (vchNomeOperador != null) {
            stmt.bindString(9, vchNomeOperador);
        }
 
        String chrCodigoPonto = entity.getChrCodigoPonto();
        if (chrCodigoPonto != null) {
            stmt.bindString(10, chrCodigoPonto);
        }
        stmt.bindLong(11, entity.getLngUltimaPule());
 
        String strDataServidor = entity.getStrDataServidor();
        if (strDataServidor != null) {
            stmt.bindString(12, strDataServidor);
        }
 
        String strMensagemDia = entity.getStrMensagemDia();
        if (strMensagemDia != null) {
            stmt.bindString(13, strMensagemDia);
        }
 
        String strToken = entity.getStrToken();
        if (strToken != null) {
            stmt.bindString(14, strToken);
        }
 
        String vchEndereco = entity.getVchEndereco();
        if (vchEndereco != null) {
            stmt.bindString(15, vchEndereco);
        }
 
        String vchSigla = entity.getVchSigla();
        if (vchSigla != null) {
            stmt.bindString(16, vchSigla);
        }
 
        String vchTelefone = entity.getVchTelefone();
        if (vchTelefone != null) {
            stmt.bindString(17, vchTelefone);
        }
 
        String vchURLMobile = entity.getVchURLMobile();
        if (vchURLMobile != null) {
            stmt.bindString(18, vchURLMobile);
        }
 
        String strTokenBingo = entity.getStrTokenBingo();
        if (strTokenBingo != null) {
            stmt.bindString(19, strTokenBingo);
        }
 
        String chrCodigoSecao = entity.getChrCodigoSecao();
        if (chrCodigoSecao != null) {
            stmt.bindString(20, chrCodigoSecao);
        }
        stmt.bindLong(21, entity.getLoginOk() ? 1L : 0L);
 
        String vchIPDownload = entity.getVchIPDownload();
        if (vchIPDownload != null) {
            stmt.bindString(22, vchIPDownload);
        }
        stmt.bindLong(23, entity.getIntPortaDownload());
 
        String vchPassword = entity.getVchPassword();
        if (vchPassword != null) {
            stmt.bindString(24, vchPassword);
        }
 
        String vchUsuarioLE = entity.getVchUsuarioLE();
        if (vchUsuarioLE != null) {
            stmt.bindString(25, vchUsuarioLE);
        }
        stmt.bindLong(26, entity.getTnyFormatoImpressaoValendo());
 
        String vchPasswordLE = entity.getVchPasswordLE();
        if (vchPasswordLE != null) {
            stmt.bindString(27, vchPasswordLE);
        }
        stmt.bindLong(28, entity.getTnySituacaoDia());
 
        String strDataAFechar = entity.getStrDataAFechar();
        if (strDataAFechar != null) {
            stmt.bindString(29, strDataAFechar);
        }
        stmt.bindLong(30, entity.getConferencia() ? 1L: 0L);
        stmt.bindLong(31, entity.getTnyContextoInicial());
        stmt.bindLong(32, entity.getBitPermiteLoteriaEsportiva());
 
        String vchNomePontoME = entity.getVchNomePontoME();
        if (vchNomePontoME != null) {
            stmt.bindString(33, vchNomePontoME);
        }
 
        String vchNomePonto = entity.getVchNomePonto();
        if (vchNomePonto != null) {
            stmt.bindString(34, vchNomePonto);
        }
        stmt.bindLong(35, entity.getBitPermiteColeta());
        stmt.bindLong(36, entity.getIntTestePingPeriod());
 
        String tokenConfiguracao = entity.getTokenConfiguracao();
        if (tokenConfiguracao != null) {
            stmt.bindString(37, tokenConfiguracao);
        }
        stmt.bindLong(38, entity.getBitLobbyTelaInicialMobile());
 
        String vchNomeSecao = entity.getVchNomeSecao();
        if (vchNomeSecao != null) {
            stmt.bindString(39, vchNomeSecao);
        }
    }

    /**
     * Runs after an insert, with the rowid SQLite produced. Writing it into the entity makes
     * hasKey true and lets later updates target the row. For example, inserting into a table whose
     * highest rowid is 7 yields rowId 8, so the entity's id becomes 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(MitsConfig entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, and also for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(MitsConfig entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null here, unlike in getKey. The result is false only while the id is
     * still null, that is, before the first insert sets it.
     */
    @Override
    public boolean hasKey(MitsConfig entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows existing instances to be changed in place. readEntity(cursor, entity,
     * offset) depends on this, using the setters for every column.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
  
    /**
     * Builds a new entity from the row at the cursor's current position. Columns start at offset,
     * so the row can sit after other columns in a wider result. Nullable columns are checked with
     * isNull first, and primitive columns are read directly. Booleans come from getShort != 0, so
     * any non-zero stored value, such as 2, reads as true.
     */
    @Override
    public MitsConfig readEntity(Cursor cursor, int offset) {
        MitsConfig entity = new MitsConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchIP
            cursor.getLong(offset + 2), // intPorta
            cursor.getLong(offset + 3), // localidade_ID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vchKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vchURL
            cursor.getShort(offset + 6) != 0, // bitBloqueado
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chrCodigoOperador
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vchNomeOperador
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chrCodigoPonto
            cursor.getLong(offset + 10), // lngUltimaPule
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // strDataServidor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // strMensagemDia
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // strToken
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vchEndereco
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // vchSigla
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // vchTelefone
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // vchURLMobile
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // strTokenBingo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // chrCodigoSecao
            cursor.getShort(offset + 20) != 0, // loginOk
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // vchIPDownload
            cursor.getLong(offset + 22), // intPortaDownload
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // vchPassword
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // vchUsuarioLE
            cursor.getLong(offset + 25), // tnyFormatoImpressaoValendo
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // vchPasswordLE
            cursor.getLong(offset + 27), // tnySituacaoDia
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // strDataAFechar
            cursor.getShort(offset + 29) != 0, // conferencia
            cursor.getInt(offset + 30), // tnyContextoInicial
            cursor.getLong(offset + 31), // bitPermiteLoteriaEsportiva
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // vchNomePontoME
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // vchNomePonto
            cursor.getInt(offset + 34), // bitPermiteColeta
            cursor.getLong(offset + 35), // intTestePingPeriod
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // tokenConfiguracao
            cursor.getInt(offset + 37), // bitLobbyTelaInicialMobile
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // vchNomeSecao
        );
        return entity;
    }
    /**
     * Overwrites all 39 fields of an existing instance from the current row, using the same offset
     * + ordinal positions and null checks as the constructor-based overload. A caller already
     * holding the object then sees the stored values.
     */
    @Override
    public void readEntity(Cursor cursor, MitsConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVchIP(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntPorta(cursor.getLong(offset + 2));
        entity.setLocalidade_ID(cursor.getLong(offset + 3));
        entity.setVchKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVchURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value in BIT_BLOQUEADO yields true, matching the 1 or 0 that bindValues
        // writes.
        entity.setBitBloqueado(cursor.getShort(offset + 6) != 0);
        entity.setChrCodigoOperador(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVchNomeOperador(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChrCodigoPonto(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLngUltimaPule(cursor.getLong(offset + 10));
        entity.setStrDataServidor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStrMensagemDia(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStrToken(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVchEndereco(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVchSigla(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVchTelefone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVchURLMobile(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStrTokenBingo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChrCodigoSecao(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLoginOk(cursor.getShort(offset + 20) != 0);
        entity.setVchIPDownload(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIntPortaDownload(cursor.getLong(offset + 22));
        entity.setVchPassword(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVchUsuarioLE(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTnyFormatoImpressaoValendo(cursor.getLong(offset + 25));
        entity.setVchPasswordLE(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTnySituacaoDia(cursor.getLong(offset + 27));
        entity.setStrDataAFechar(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setConferencia(cursor.getShort(offset + 29) != 0);
        entity.setTnyContextoInicial(cursor.getInt(offset + 30));
        entity.setBitPermiteLoteriaEsportiva(cursor.getLong(offset + 31));
        entity.setVchNomePontoME(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setVchNomePonto(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBitPermiteColeta(cursor.getInt(offset + 34));
        entity.setIntTestePingPeriod(cursor.getLong(offset + 35));
        entity.setTokenConfiguracao(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setBitLobbyTelaInicialMobile(cursor.getInt(offset + 37));
        entity.setVchNomeSecao(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
    }

     
    /**
     * Reads only the key column at offset + 0, which lets the key be checked without building the
     * whole entity. A NULL value returns null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
