/*
 * Maps TipoJogoPremioSugestao entities to rows of a three-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into a statement. readEntity and readKey turn a cursor row back into an entity
 * or its key. Column positions are shared by Properties, the CREATE statement, the bind indexes
 * and the cursor offsets, so all four must change together. After an insert, updateKeyAfterInsert
 * stores the generated row id in the entity.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioSugestao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_PREMIO_SUGESTAO".
 */
public class TipoJogoPremioSugestaoDao extends AbstractDao<TipoJogoPremioSugestao, Long> {

    public static final String TABLENAME = "TIPO_JOGO_PREMIO_SUGESTAO";

    /**
     * Properties of entity TipoJogoPremioSugestao. Each ordinal is the column position in
     * createTable, the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntTipoJogo = new Property(1, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property VchPremio = new Property(2, String.class, "vchPremio", false, "VCH_PREMIO");
    }

    public TipoJogoPremioSugestaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix makes the statement do nothing when the table already
        // exists, so it can run on every start; with false, creating an existing table fails with
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, and AUTOINCREMENT keeps
        // ids of deleted rows from being handed out again. VCH_PREMIO is the one column without
        // NOT NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_PREMIO_SUGESTAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"VCH_PREMIO\" TEXT);"); // 2: vchPremio
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_PREMIO_SUGESTAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoPremioSugestao entity) {
        // A skipped bind keeps whatever the parameter held before, so clearing first is what turns
        // a null id or vchPremio into NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, that is NULL, and SQLite then assigns a new row id on insert;
        // an entity with id 7 binds 7 to parameter 1 and keeps that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sntTipoJogo is a primitive long, so it is always bound, in line with the NOT NULL
        // column.
        stmt.bindLong(2, entity.getSntTipoJogo());

        String vchPremio = entity.getVchPremio();
        if (vchPremio != null) {
            stmt.bindString(3, vchPremio);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload above, against greenDAO's database-neutral
     * statement; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoPremioSugestao entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());

        String vchPremio = entity.getVchPremio();
        if (vchPremio != null) {
            stmt.bindString(3, vchPremio);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every read when this entity's columns do not start at column 0 of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TipoJogoPremioSugestao readEntity(Cursor cursor, int offset) {
        // Offsets follow the Properties ordinals: with offset 0 a row (5, 12, NULL) gives id 5,
        // sntTipoJogo 12 and vchPremio null. sntTipoJogo needs no null check because its column is
        // NOT NULL.
        TipoJogoPremioSugestao entity = new TipoJogoPremioSugestao( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // vchPremio
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoPremioSugestao entity, int offset) {
        // Refreshes an existing entity in place, with the same offsets and null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setVchPremio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TipoJogoPremioSugestao entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it makes hasKey true, so later
        // updates and deletes reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipoJogoPremioSugestao entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipoJogoPremioSugestao entity) {
        // Unlike getKey, this expects a non-null entity; it is true once an id was set by the
        // caller or by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
