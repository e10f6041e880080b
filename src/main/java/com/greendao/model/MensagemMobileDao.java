/*
 * Maps MensagemMobile objects to and from rows of the MENSAGEM_MOBILE SQLite table through
 * greenDAO's AbstractDao, keyed by the text column MENSAGEM__ID. The static createTable and
 * dropTable methods manage the schema. The base class calls the instance methods: bindValues
 * copies an entity into a prepared statement, and the two readEntity overloads and readKey copy
 * cursor columns back out. All of them rely on one column order, set by the ordinals in
 * Properties, so adding or moving a column means changing the CREATE statement, both bindValues
 * overloads and both readEntity overloads together. A null field is stored as SQL NULL, and a
 * Boolean is stored as INTEGER 1 or 0.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemMobile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument makes the entity's key a String, the value of Mensagem_ID, rather than
 * a numeric row id.
 */
public class MensagemMobileDao extends AbstractDao<MensagemMobile, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MENSAGEM_MOBILE";

    /**
     * Properties of entity MensagemMobile, mapping each field to its column.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (the fourth argument is true). Its
         * column is spelled MENSAGEM__ID with two underscores, and queries must use that spelling.
         */
        public final static Property mensagemId = new Property(0, String.class, "Mensagem_ID", true, "MENSAGEM__ID");
        public final static Property vchMensagem = new Property(1, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static Property sdtVigenciaInicial = new Property(2, String.class, "sdtVigenciaInicial", false, "SDT_VIGENCIA_INICIAL");
        public final static Property sdtVigenciaFinal = new Property(3, String.class, "sdtVigenciaFinal", false, "SDT_VIGENCIA_FINAL");
        /**
         * Boolean properties such as this one have INTEGER columns, so a condition on them
         * compares against 1 or 0.
         */
        public final static Property bitImprime = new Property(4, Boolean.class, "bitImprime", false, "BIT_IMPRIME");
        public final static Property sntCodigoEmpresa = new Property(5, Integer.class, "sntCodigoEmpresa", false, "SNT_CODIGO_EMPRESA");
        public final static Property intCodigoCliente = new Property(6, Integer.class, "intCodigoCliente", false, "INT_CODIGO_CLIENTE");
        public final static Property chrCodigoPonto = new Property(7, String.class, "chrCodigoPonto", false, "CHR_CODIGO_PONTO");
        public final static Property chrRota = new Property(8, String.class, "chrRota", false, "CHR_ROTA");
        public final static Property bitTodos = new Property(9, Boolean.class, "bitTodos", false, "BIT_TODOS");
        public final static Property tnyTipoMensagem = new Property(10, Integer.class, "tnyTipoMensagem", false, "TNY_TIPO_MENSAGEM");
        public final static Property chrCodigoSecao = new Property(11, String.class, "chrCodigoSecao", false, "CHR_CODIGO_SECAO");
        public final static Property tnyExtracao = new Property(12, Integer.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property bitInibeMultExtracaoAgrupada = new Property(13, Boolean.class, "bitInibeMultExtracaoAgrupada", false, "BIT_INIBE_MULT_EXTRACAO_AGRUPADA");
    }

    /**
     * The session is handed straight to the base class, which keeps it with the table
     * configuration.
     */
    public MensagemMobileDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so calling it
        // on an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is TEXT PRIMARY KEY NOT NULL. An entity with a null Mensagem_ID leaves
        // position 1 unbound, and SQLite rejects the insert with a NOT NULL constraint failure.
        db.execSQL("CREATE TABLE " + constraint + "\"MENSAGEM_MOBILE\" (" +
                "\"MENSAGEM__ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: Mensagem_ID
                "\"VCH_MENSAGEM\" TEXT," + // 1: vchMensagem
                "\"SDT_VIGENCIA_INICIAL\" TEXT," + // 2: sdtVigenciaInicial
                "\"SDT_VIGENCIA_FINAL\" TEXT," + // 3: sdtVigenciaFinal
                "\"BIT_IMPRIME\" INTEGER," + // 4: bitImprime
                "\"SNT_CODIGO_EMPRESA\" INTEGER," + // 5: sntCodigoEmpresa
                "\"INT_CODIGO_CLIENTE\" INTEGER," + // 6: intCodigoCliente
                "\"CHR_CODIGO_PONTO\" TEXT," + // 7: chrCodigoPonto
                "\"CHR_ROTA\" TEXT," + // 8: chrRota
                "\"BIT_TODOS\" INTEGER," + // 9: bitTodos
                "\"TNY_TIPO_MENSAGEM\" INTEGER," + // 10: tnyTipoMensagem
                "\"CHR_CODIGO_SECAO\" TEXT," + // 11: chrCodigoSecao
                "\"TNY_EXTRACAO\" INTEGER," + // 12: tnyExtracao
                "\"BIT_INIBE_MULT_EXTRACAO_AGRUPADA\" INTEGER);"); // 13: bitInibeMultExtracaoAgrupada
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is plain "DROP TABLE", which raises an SQL error if
        // the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENSAGEM_MOBILE\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are 1-based, one above the property ordinal: ordinal 13 binds at position 14.
     * This must stay in step with the DatabaseStatement overload below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MensagemMobile entity) {
        // Null fields are skipped rather than bound. Because the statement is reused, clearing
        // first resets every position to NULL; otherwise a skipped position would keep the
        // previous entity's value.
        stmt.clearBindings();

        String Mensagem_ID = entity.getMensagem_ID();
        if (Mensagem_ID != null) {
            // Position 1 gets the key. Inserts and updates both take their key from this binding.
            stmt.bindString(1, Mensagem_ID);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(2, vchMensagem);
        }

        String sdtVigenciaInicial = entity.getSdtVigenciaInicial();
        if (sdtVigenciaInicial != null) {
            stmt.bindString(3, sdtVigenciaInicial);
        }

        String sdtVigenciaFinal = entity.getSdtVigenciaFinal();
        if (sdtVigenciaFinal != null) {
            stmt.bindString(4, sdtVigenciaFinal);
        }

        Boolean bitImprime = entity.getBitImprime();
        if (bitImprime != null) {
            // true is stored as 1 and false as 0. readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(5, bitImprime ? 1L : 0L);
        }

        Integer sntCodigoEmpresa = entity.getSntCodigoEmpresa();
        if (sntCodigoEmpresa != null) {
            // The Integer is unboxed and widened to long, because SQLite statements bind every
            // integer as a 64-bit value.
            stmt.bindLong(6, sntCodigoEmpresa);
        }

        Integer intCodigoCliente = entity.getIntCodigoCliente();
        if (intCodigoCliente != null) {
            stmt.bindLong(7, intCodigoCliente);
        }

        String chrCodigoPonto = entity.getChrCodigoPonto();
        if (chrCodigoPonto != null) {
            stmt.bindString(8, chrCodigoPonto);
        }

        String chrRota = entity.getChrRota();
        if (chrRota != null) {
            stmt.bindString(9, chrRota);
        }

        Boolean bitTodos = entity.getBitTodos();
        if (bitTodos != null) {
            stmt.bindLong(10, bitTodos ? 1L : 0L);
        }

        Integer tnyTipoMensagem = entity.getTnyTipoMensagem();
        if (tnyTipoMensagem != null) {
            stmt.bindLong(11, tnyTipoMensagem);
        }

        String chrCodigoSecao = entity.getChrCodigoSecao();
        if (chrCodigoSecao != null) {
            stmt.bindString(12, chrCodigoSecao);
        }

        Integer tnyExtracao = entity.getTnyExtracao();
        if (tnyExtracao != null) {
            stmt.bindLong(13, tnyExtracao);
        }

        Boolean bitInibeMultExtracaoAgrupada = entity.getBitInibeMultExtracaoAgrupada();
        if (bitInibeMultExtracaoAgrupada != null) {
            stmt.bindLong(14, bitInibeMultExtracaoAgrupada ? 1L : 0L);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for the DatabaseStatement type. Positions and
     * null handling must match it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MensagemMobile entity) {
        // Clearing here has the same purpose as in the other overload: skipped null fields must
        // come out as NULL, not as a value left from an earlier bind.
        stmt.clearBindings();

        String Mensagem_ID = entity.getMensagem_ID();
        if (Mensagem_ID != null) {
            stmt.bindString(1, Mensagem_ID);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(2, vchMensagem);
        }

        String sdtVigenciaInicial = entity.getSdtVigenciaInicial();
        if (sdtVigenciaInicial != null) {
            stmt.bindString(3, sdtVigenciaInicial);
        }

        String sdtVigenciaFinal = entity.getSdtVigenciaFinal();
        if (sdtVigenciaFinal != null) {
            stmt.bindString(4, sdtVigenciaFinal);
        }

        Boolean bitImprime = entity.getBitImprime();
        if (bitImprime != null) {
            stmt.bindLong(5, bitImprime ? 1L : 0L);
        }

        Integer sntCodigoEmpresa = entity.getSntCodigoEmpresa();
        if (sntCodigoEmpresa != null) {
            stmt.bindLong(6, sntCodigoEmpresa);
        }

        Integer intCodigoCliente = entity.getIntCodigoCliente();
        if (intCodigoCliente != null) {
            stmt.bindLong(7, intCodigoCliente);
        }

        String chrCodigoPonto = entity.getChrCodigoPonto();
        if (chrCodigoPonto != null) {
            stmt.bindString(8, chrCodigoPonto);
        }

        String chrRota = entity.getChrRota();
        if (chrRota != null) {
            stmt.bindString(9, chrRota);
        }

        Boolean bitTodos = entity.getBitTodos();
        if (bitTodos != null) {
            stmt.bindLong(10, bitTodos ? 1L : 0L);
        }

        Integer tnyTipoMensagem = entity.getTnyTipoMensagem();
        if (tnyTipoMensagem != null) {
            stmt.bindLong(11, tnyTipoMensagem);
        }

        String chrCodigoSecao = entity.getChrCodigoSecao();
        if (chrCodigoSecao != null) {
            stmt.bindString(12, chrCodigoSecao);
        }

        Integer tnyExtracao = entity.getTnyExtracao();
        if (tnyExtracao != null) {
            stmt.bindLong(13, tnyExtracao);
        }

        Boolean bitInibeMultExtracaoAgrupada = entity.getBitInibeMultExtracaoAgrupada();
        if (bitInibeMultExtracaoAgrupada != null) {
            stmt.bindLong(14, bitInibeMultExtracaoAgrupada ? 1L : 0L);
        }
    }

    @Override
    public String getKey(MensagemMobile entity) {
        if (entity != null) {
            return entity.getMensagem_ID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MensagemMobile entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null.
        // The result is true exactly when the key column would be bound.
        return entity.getMensagem_ID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this table, matched by the
        // primary key.
        return true;
    }

    @Override
    public MensagemMobile readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as a Java null instead of a default value. For
        // booleans, getShort(...) != 0 means a stored 2 reads as true, just like 1.
        MensagemMobile entity = new MensagemMobile(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Mensagem_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchMensagem
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sdtVigenciaInicial
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sdtVigenciaFinal
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // bitImprime
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sntCodigoEmpresa
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // intCodigoCliente
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chrCodigoPonto
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chrRota
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // bitTodos
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // tnyTipoMensagem
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // chrCodigoSecao
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // tnyExtracao
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // bitInibeMultExtracaoAgrupada
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, MensagemMobile entity, int offset) {
        entity.setMensagem_ID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVchMensagem(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSdtVigenciaInicial(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSdtVigenciaFinal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBitImprime(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSntCodigoEmpresa(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIntCodigoCliente(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setChrCodigoPonto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChrRota(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBitTodos(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setTnyTipoMensagem(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setChrCodigoSecao(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTnyExtracao(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBitInibeMultExtracaoAgrupada(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
    }


    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same offset readEntity uses for Mensagem_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MensagemMobile entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text id the entity already carries;
        // the entity's current Mensagem_ID is reported as its key.
        return entity.getMensagem_ID();
    }
}
