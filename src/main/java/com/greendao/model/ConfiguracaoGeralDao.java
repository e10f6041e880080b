package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;

import app.dao.ObneniaDaoSession;

import q9.a_2;
import q9.g_2;

import app.sqlite.c_2;

/**
 * DAO for table "CONFIGURACAO_GERAL".
*/
public class ConfiguracaoGeralDao extends a_2<ConfiguracaoGeral, Long> {

    public static final String TABLENAME = "CONFIGURACAO_GERAL";

    /**
     * Properties of entity ConfiguracaoGeral, referencing its column names.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 8 match the CREATE TABLE order, the bind indices minus one and
         * the offsets read in O.
         */
        public final static g_2 id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 vchSerial = new g_2(1, String.class, "vchSerial", false, "VCH_SERIAL");
        public final static g_2 impressoraSelecionada = new g_2(2, int.class, "impressoraSelecionada", false, "IMPRESSORA_SELECIONADA");
        public final static g_2 tnyContextoInicial = new g_2(3, int.class, "tnyContextoInicial", false, "TNY_CONTEXTO_INICIAL");
        public final static g_2 strPatrimonio = new g_2(4, String.class, "strPatrimonio", false, "STR_PATRIMONIO");
        /**
         * This float is stored in a REAL column.
         */
        public final static g_2 scaleFactor = new g_2(5, float.class, "scaleFactor", false, "SCALE_FACTOR");
        public final static g_2 densityDpi = new g_2(6, int.class, "densityDpi", false, "DENSITY_DPI");
        public final static g_2 impressoraPadronizada = new g_2(7, boolean.class, "impressoraPadronizada", false, "IMPRESSORA_PADRONIZADA");
        public final static g_2 ehTeste = new g_2(8, boolean.class, "ehTeste", false, "EH_TESTE");
    }


    public ConfiguracaoGeralDao(t9.a_2 config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(r9.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VCH_SERIAL and STR_PATRIMONIO are the only nullable data columns. The float, the ints
        // and the two booleans are NOT NULL.
        db.d("CREATE TABLE " + constraint + "\"CONFIGURACAO_GERAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VCH_SERIAL\" TEXT," + // 1: vchSerial
                "\"IMPRESSORA_SELECIONADA\" INTEGER NOT NULL ," + // 2: impressoraSelecionada
                "\"TNY_CONTEXTO_INICIAL\" INTEGER NOT NULL ," + // 3: tnyContextoInicial
                "\"STR_PATRIMONIO\" TEXT," + // 4: strPatrimonio
                "\"SCALE_FACTOR\" REAL NOT NULL ," + // 5: scaleFactor
                "\"DENSITY_DPI\" INTEGER NOT NULL ," + // 6: densityDpi
                "\"IMPRESSORA_PADRONIZADA\" INTEGER NOT NULL ," + // 7: impressoraPadronizada
                "\"EH_TESTE\" INTEGER NOT NULL );"); // 8: ehTeste
    }

    /** Drops the underlying database table. */
    public static void dropTable(r9.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURACAO_GERAL\"";
        db.d(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void d(SQLiteStatement stmt, ConfiguracaoGeral entity) {
        // The two strings are skipped when null. Clearing keeps a reused statement from sending
        // the previous entity's strings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite generates the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null serial leaves index 2 unbound, which stores NULL. The later indices stay fixed
        // regardless.
        String vchSerial = entity.getVchSerial();
        if (vchSerial != null) {
            stmt.bindString(2, vchSerial);
        }
        stmt.bindLong(3, entity.getImpressoraSelecionada());
        stmt.bindLong(4, entity.getTnyContextoInicial());
 
        String strPatrimonio = entity.getStrPatrimonio();
        if (strPatrimonio != null) {
            stmt.bindString(5, strPatrimonio);
        }
        // The float widens to double here, and O narrows it back with getFloat. A float value
        // survives the round trip exactly: 1.5f is stored as 1.5 and read back as 1.5f.
        stmt.bindDouble(6, entity.getScaleFactor());
        stmt.bindLong(7, entity.getDensityDpi());
        // Booleans are stored as 1 or 0. Any nonzero value reads back as true.
        stmt.bindLong(8, entity.getImpressoraPadronizada() ? 1L: 0L);
        stmt.bindLong(9, entity.getEhTeste() ? 1L: 0L);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void e(c_2 stmt, ConfiguracaoGeral entity) {
        // Mirrors d with identical indices, so a column change must be applied to both.
        stmt.e();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.d(1, id);
        }
 
        String vchSerial = entity.getVchSerial();
        if (vchSerial != null) {
            stmt.b(2, vchSerial);
        }
        stmt.d(3, entity.getImpressoraSelecionada());
        stmt.d(4, entity.getTnyContextoInicial());
 
        String strPatrimonio = entity.getStrPatrimonio();
        if (strPatrimonio != null) {
            stmt.b(5, strPatrimonio);
        }
        stmt.c(6, entity.getScaleFactor());
        stmt.d(7, entity.getDensityDpi());
        stmt.d(8, entity.getImpressoraPadronizada() ? 1L: 0L);
        stmt.d(9, entity.getEhTeste() ? 1L: 0L);
    }

    /** Reads the key at the given cursor offset. */
    @Override
    public Long P(Cursor cursor, int offset) {
        // The key is at offset + 0 because _id is this table's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads the entity at the given cursor offset. */
    @Override
    public ConfiguracaoGeral O(Cursor cursor, int offset) {
        // Column n is read at offset + n. Nullable text maps NULL to null, and the NOT NULL
        // columns are read directly into primitives.
        ConfiguracaoGeral entity = new ConfiguracaoGeral(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchSerial
            cursor.getInt(offset + 2), // impressoraSelecionada
            cursor.getInt(offset + 3), // tnyContextoInicial
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // strPatrimonio
            cursor.getFloat(offset + 5), // scaleFactor
            cursor.getInt(offset + 6), // densityDpi
            cursor.getShort(offset + 7) != 0, // impressoraPadronizada
            cursor.getShort(offset + 8) != 0 // ehTeste
        );
        return entity;
    }
    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long V(ConfiguracaoGeral entity, long rowId) {
        // The inserted rowid is stored as the entity's id and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long r(ConfiguracaoGeral entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Whether the entity has a key. */
    @Override
    public boolean w(ConfiguracaoGeral entity) {
        // This requires a non-null entity; a null one throws NullPointerException, unlike r.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean C() {
        return true;
    }
    
}
