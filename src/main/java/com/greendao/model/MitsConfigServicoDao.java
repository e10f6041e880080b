/*
 * Maps MitsConfigServico entities, made of an id, a numeric type and a nullable URL, to a
 * three-column SQLite table through greenDAO's AbstractDao. The Properties ordinals fix the
 * positions: binding uses ordinal + 1, and reading uses cursor column offset + ordinal. Inserting
 * an entity with a null id lets SQLite assign the key, and updateKeyAfterInsert then stores it
 * back on the entity.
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

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;

/**
 * DAO for table "MITS_CONFIG_SERVICO".
*/
public class MitsConfigServicoDao extends AbstractDao<MitsConfigServico, Long> {

    public static final String TABLENAME = "MITS_CONFIG_SERVICO";

    /**
     * Properties of entity MitsConfigServico.
    */
    public static class Properties {
        /**
         * The ordinal links each field to a bind index and a cursor column. For example, VchURL
         * has ordinal 2, so it is bound at parameter 3 and read from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntTipo = new Property(1, long.class, "sntTipo", false, "SNT_TIPO");
        public final static Property VchURL = new Property(2, String.class, "vchURL", false, "VCH_URL");
    }


    public MitsConfigServicoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SNT_TIPO is NOT NULL because its property is a primitive long, while VCH_URL may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MITS_CONFIG_SERVICO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO\" INTEGER NOT NULL ," + // 1: sntTipo
                "\"VCH_URL\" TEXT);"); // 2: vchURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MITS_CONFIG_SERVICO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MitsConfigServico entity) {
        // Clearing resets all parameters to NULL, so a null vchURL does not reuse the URL bound
        // for the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, which makes SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipo());
 
        String vchURL = entity.getVchURL();
        if (vchURL != null) {
            stmt.bindString(3, vchURL);
        }
    }

    /**
     * Must stay identical to the SQLiteStatement overload above in both indexes and null handling.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MitsConfigServico entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipo());
 
        String vchURL = entity.getVchURL();
        if (vchURL != null) {
            stmt.bindString(3, vchURL);
        }
    }

    /**
     * Stores the new rowid on the entity. For example, rowId 3 becomes id 3, after which hasKey
     * returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(MitsConfigServico entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MitsConfigServico entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MitsConfigServico entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
  
    /**
     * A NULL id or URL reads back as null, while SNT_TIPO is read directly as a long.
     */
    @Override
    public MitsConfigServico readEntity(Cursor cursor, int offset) {
        MitsConfigServico entity = new MitsConfigServico(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sntTipo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // vchURL
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, MitsConfigServico entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntTipo(cursor.getLong(offset + 1));
        entity.setVchURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

     
    /**
     * Only the key column is read, at offset + 0, and NULL maps to null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
