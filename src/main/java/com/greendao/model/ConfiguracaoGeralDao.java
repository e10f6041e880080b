package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIGURACAO_GERAL".
*/
public class ConfiguracaoGeralDao extends AbstractDao<ConfiguracaoGeral, Long> {

    public static final String TABLENAME = "CONFIGURACAO_GERAL";

    /**
     * Properties of entity ConfiguracaoGeral, referencing its column names.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 8 match the CREATE TABLE order, the bind indices minus one and
         * the offsets read in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property vchSerial = new Property(1, String.class, "vchSerial", false, "VCH_SERIAL");
        public final static Property impressoraSelecionada = new Property(2, int.class, "impressoraSelecionada", false, "IMPRESSORA_SELECIONADA");
        public final static Property tnyContextoInicial = new Property(3, int.class, "tnyContextoInicial", false, "TNY_CONTEXTO_INICIAL");
        public final static Property strPatrimonio = new Property(4, String.class, "strPatrimonio", false, "STR_PATRIMONIO");
        /**
         * This float is stored in a REAL column.
         */
        public final static Property scaleFactor = new Property(5, float.class, "scaleFactor", false, "SCALE_FACTOR");
        public final static Property densityDpi = new Property(6, int.class, "densityDpi", false, "DENSITY_DPI");
        public final static Property impressoraPadronizada = new Property(7, boolean.class, "impressoraPadronizada", false, "IMPRESSORA_PADRONIZADA");
        public final static Property ehTeste = new Property(8, boolean.class, "ehTeste", false, "EH_TESTE");
    }


    public ConfiguracaoGeralDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VCH_SERIAL and STR_PATRIMONIO are the only nullable data columns. The float, the ints
        // and the two booleans are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURACAO_GERAL\" (" +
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
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURACAO_GERAL\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfiguracaoGeral entity) {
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
        // The float widens to double here, and readEntity narrows it back with getFloat. A float
        // value survives the round trip exactly: 1.5f is stored as 1.5 and read back as 1.5f.
        stmt.bindDouble(6, entity.getScaleFactor());
        stmt.bindLong(7, entity.getDensityDpi());
        // Booleans are stored as 1 or 0. Any nonzero value reads back as true.
        stmt.bindLong(8, entity.getImpressoraPadronizada() ? 1L: 0L);
        stmt.bindLong(9, entity.getEhTeste() ? 1L: 0L);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfiguracaoGeral entity) {
        // Mirrors the SQLiteStatement bindValues with identical indices, so a column change must be
        // applied to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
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
        stmt.bindDouble(6, entity.getScaleFactor());
        stmt.bindLong(7, entity.getDensityDpi());
        stmt.bindLong(8, entity.getImpressoraPadronizada() ? 1L: 0L);
        stmt.bindLong(9, entity.getEhTeste() ? 1L: 0L);
    }

    /** Reads the key at the given cursor offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0 because _id is this table's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads the entity at the given cursor offset. */
    @Override
    public ConfiguracaoGeral readEntity(Cursor cursor, int offset) {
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
    @Override
    public void readEntity(Cursor cursor, ConfiguracaoGeral entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVchSerial(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImpressoraSelecionada(cursor.getInt(offset + 2));
        entity.setTnyContextoInicial(cursor.getInt(offset + 3));
        entity.setStrPatrimonio(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScaleFactor(cursor.getFloat(offset + 5));
        entity.setDensityDpi(cursor.getInt(offset + 6));
        entity.setImpressoraPadronizada(cursor.getShort(offset + 7) != 0);
        entity.setEhTeste(cursor.getShort(offset + 8) != 0);
    }

    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(ConfiguracaoGeral entity, long rowId) {
        // The inserted rowid is stored as the entity's id and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(ConfiguracaoGeral entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Whether the entity has a key. */
    @Override
    public boolean hasKey(ConfiguracaoGeral entity) {
        // This requires a non-null entity; a null one throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
