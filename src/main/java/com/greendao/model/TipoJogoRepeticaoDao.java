/*
 * Maps TipoJogoRepeticao entities to a three-column SQLite table through greenDAO's AbstractDao.
 * Every field besides the id is a primitive long, stored in a NOT NULL column. bindValues writes
 * an entity into a statement, and readEntity rebuilds one from a cursor row. Column order is
 * shared by Properties, createTable, the bind indexes and the cursor offsets and must be kept
 * identical across them. updateKeyAfterInsert writes the generated id back after an insert.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoRepeticao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_REPETICAO".
 */
public class TipoJogoRepeticaoDao extends AbstractDao<TipoJogoRepeticao, Long> {

    public static final String TABLENAME = "TIPO_JOGO_REPETICAO";

    /**
     * Properties of entity TipoJogoRepeticao. Each ordinal is the column position in createTable,
     * the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntTipoJogo = new Property(1, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property SntTipoJogoRepeticao = new Property(2, long.class, "sntTipoJogoRepeticao", false, "SNT_TIPO_JOGO_REPETICAO");
    }

    public TipoJogoRepeticaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, CREATE TABLE on
        // an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The INTEGER PRIMARY KEY column is SQLite's row id; AUTOINCREMENT stops ids of deleted
        // rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_REPETICAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"SNT_TIPO_JOGO_REPETICAO\" INTEGER NOT NULL );"); // 2: sntTipoJogoRepeticao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_REPETICAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoRepeticao entity) {
        // Clearing matters because an id left unbound would otherwise keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the id on insert; a set id such as 3 is
        // written as parameter 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both long fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getSntTipoJogoRepeticao());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoRepeticao entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getSntTipoJogoRepeticao());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TipoJogoRepeticao readEntity(Cursor cursor, int offset) {
        // A row (4, 12, 2) at offset 0 yields id 4, sntTipoJogo 12 and sntTipoJogoRepeticao 2;
        // only the id can be null, so only it is checked.
        TipoJogoRepeticao entity = new TipoJogoRepeticao( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.getLong(offset + 2) // sntTipoJogoRepeticao
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoRepeticao entity, int offset) {
        // Overwrites all three fields of an existing entity from the row, using the same offsets
        // as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setSntTipoJogoRepeticao(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TipoJogoRepeticao entity, long rowId) {
        // Storing the row id SQLite assigned makes the entity keyed, so hasKey turns true and
        // later updates or deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipoJogoRepeticao entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipoJogoRepeticao entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
