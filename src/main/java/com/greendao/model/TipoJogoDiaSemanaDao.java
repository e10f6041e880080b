/*
 * Maps TipoJogoDiaSemana objects to rows of a SQLite table holding an auto-assigned id and two
 * required integers, for the greenDAO base class that runs the queries. The static createTable and
 * dropTable set up and remove the schema. bindValues writes an entity's fields into an insert or
 * update statement. readEntity and readKey turn a cursor row back into an object, and
 * updateKeyAfterInsert stores the new row id on the entity. All of these rely on one fixed column
 * order: id, sntTipoJogo, tnyDiaSemana.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoDiaSemana;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_DIA_SEMANA".
 */
public class TipoJogoDiaSemanaDao extends AbstractDao<TipoJogoDiaSemana, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; they are separate literals,
     * so renaming one means renaming all three.
     */
    public static final String TABLENAME = "TIPO_JOGO_DIA_SEMANA";

    /**
     * Properties of entity TipoJogoDiaSemana. Each ordinal is the column position in createTable,
     * the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntTipoJogo = new Property(1, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property TnyDiaSemana = new Property(2, long.class, "tnyDiaSemana", false, "TNY_DIA_SEMANA");
    }

    public TipoJogoDiaSemanaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_DIA_SEMANA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"TNY_DIA_SEMANA\" INTEGER NOT NULL );"); // 2: tnyDiaSemana
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_DIA_SEMANA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoDiaSemana entity) {
        // The statement can be reused across entities, so old bindings are cleared first; a null
        // id then leaves parameter 1 as NULL instead of the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite's AUTOINCREMENT picks a new key, e.g. 12,
            // which updateKeyAfterInsert then copies onto the entity.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getTnyDiaSemana());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoDiaSemana entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getTnyDiaSemana());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; if a query puts three other
        // columns first, offset is 3 and the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TipoJogoDiaSemana readEntity(Cursor cursor, int offset) {
        TipoJogoDiaSemana entity = new TipoJogoDiaSemana( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.getLong(offset + 2) // tnyDiaSemana
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoDiaSemana entity, int offset) {
        // Refreshes an existing object in place instead of creating one; the two NOT NULL columns
        // need no isNull check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setTnyDiaSemana(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TipoJogoDiaSemana entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipoJogoDiaSemana entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipoJogoDiaSemana entity) {
        // Unlike getKey, this does not check for null, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
