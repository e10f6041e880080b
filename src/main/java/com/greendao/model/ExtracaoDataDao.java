/*
 * Maps ExtracaoData objects to the five-column SQLite table EXTRACAO_DATA through greenDAO, using
 * the same scheme as ExtracaoDao: property ordinal n is bind index n + 1 and cursor column offset
 * + n. bindValues writes an entity into a prepared statement. The two readEntity methods build or
 * refresh an entity from a cursor row. updateKeyAfterInsert stores the row id after an insert into
 * the nullable Long id.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ExtracaoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

public class ExtracaoDataDao extends AbstractDao<ExtracaoData, Long> {

    public static final String TABLENAME = "EXTRACAO_DATA";

    /**
     * Ordinals 0 to 4 fix the order used by createTable, both bindValues overloads and both
     * readEntity methods. sdtData and chrHorarioBloqueio are the nullable String fields;
     * tnyExtracao and bitME are the NOT NULL longs.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sdtData = new Property(1, String.class, "sdtData", false, "SDT_DATA");
        public final static Property tnyExtracao = new Property(2, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property chrHorarioBloqueio = new Property(3, String.class, "chrHorarioBloqueio", false, "CHR_HORARIO_BLOQUEIO");
        public final static Property bitME = new Property(4, long.class, "bitME", false, "BIT_ME");
    }


    public ExtracaoDataDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY AUTOINCREMENT aliases the SQLite row id, which is what lets
        // updateKeyAfterInsert treat the returned row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTRACAO_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SDT_DATA\" TEXT," + // 1: sdtData
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 2: tnyExtracao
                "\"CHR_HORARIO_BLOQUEIO\" TEXT," + // 3: chrHorarioBloqueio
                "\"BIT_ME\" INTEGER NOT NULL );"); // 4: bitME
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTRACAO_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Clears bindings first, so a null sdtData or chrHorarioBloqueio leaves index 2 or 4 NULL
     * instead of a value from an earlier bind. A null id leaves index 1 NULL, so SQLite assigns
     * it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtracaoData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.bindString(2, sdtData);
        }
        stmt.bindLong(3, entity.getTnyExtracao());

        String chrHorarioBloqueio = entity.getChrHorarioBloqueio();
        if (chrHorarioBloqueio != null) {
            stmt.bindString(4, chrHorarioBloqueio);
        }
        stmt.bindLong(5, entity.getBitME());
    }

    /**
     * Identical to the SQLiteStatement overload; keep both in step when a column changes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtracaoData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.bindString(2, sdtData);
        }
        stmt.bindLong(3, entity.getTnyExtracao());

        String chrHorarioBloqueio = entity.getChrHorarioBloqueio();
        if (chrHorarioBloqueio != null) {
            stmt.bindString(4, chrHorarioBloqueio);
        }
        stmt.bindLong(5, entity.getBitME());
    }

    /**
     * A NULL _id is returned as null, the same way the readEntity methods read it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Example at offset 0: columns 0 to 4 give id, sdtData, tnyExtracao, chrHorarioBloqueio and
     * bitME. A NULL in column 1 or 3 becomes a null String.
     */
    @Override
    public ExtracaoData readEntity(Cursor cursor, int offset) {
        ExtracaoData entity = new ExtracaoData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sdtData
                cursor.getLong(offset + 2), // tnyExtracao
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chrHorarioBloqueio
                cursor.getLong(offset + 4) // bitME
        );
        return entity;
    }
    /**
     * Refreshes an existing object in place, using the same column mapping as the constructor call
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, ExtracaoData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSdtData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTnyExtracao(cursor.getLong(offset + 2));
        entity.setChrHorarioBloqueio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBitME(cursor.getLong(offset + 4));
    }


    /**
     * Writes the row id returned by an insert back as the entity's id and returns it as the key;
     * an entity inserted as row 3 ends with id 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExtracaoData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Gives null both for a null entity and for an entity whose id has not been set.
     */
    @Override
    public Long getKey(ExtracaoData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity. A freshly built entity with a null id reports false until it is
     * inserted or given an id.
     */
    @Override
    public boolean hasKey(ExtracaoData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
