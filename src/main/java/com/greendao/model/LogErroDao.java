/*
 * Maps LogErro entities to the LOG_ERRO SQLite table for greenDAO's AbstractDao, using a generated
 * _id key plus four TEXT columns that may all be null. createTable and dropTable manage the
 * schema. bindValues writes an entity's fields into an insert or update statement at index ordinal
 * + 1, and the readEntity methods read them back from a cursor at offset + ordinal. After an
 * insert, updateKeyAfterInsert stores the new row id so getKey and hasKey report it.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO para tabela "LOG_ERRO".
 */


public class LogErroDao extends AbstractDao<LogErro, Long> {

    public static final String TABLENAME = "LOG_ERRO";

    /**
     * Properties da entidade LogErro.
     * Cada Property possui um valor padronizado que é necessário não repetir
     * e possui mapeamento 1:1 para campo da tabela "LOG_ERRO".
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id; the four String properties after it carry no NOT NULL
         * constraint, so each may be null in storage.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property data = new Property(1, String.class, "data", false, "DATA");
        public final static Property descricao = new Property(2, String.class, "descricao", false, "DESCRICAO");
        public final static Property detalhe = new Property(3, String.class, "detalhe", false, "DETALHE");
        public final static Property stackTrace = new Property(4, String.class, "stackTrace", false, "STACK_TRACE");
    }


    public LogErroDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Cria a tabela interna desta classe
     *
     * @param ifNotExists se true, add `IF NOT EXISTS` á declaraçao.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals; AUTOINCREMENT lets SQLite choose _id
        // when slot 1 is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_ERRO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" TEXT," + // 1: data
                "\"DESCRICAO\" TEXT," + // 2: descricao
                "\"DETALHE\" TEXT," + // 3: detalhe
                "\"STACK_TRACE\" TEXT);"); // 4: stackTrace
    }

    /**
     * Exclui a tabela interna desta classe
     *
     * @param ifExists se true, add `IF EXISTS` á declaraçao.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when LOG_ERRO is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_ERRO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogErro entity) {
        // Clearing is needed because every column here is optional: a skipped null would otherwise
        // keep the previous entity's value in a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }

        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(3, descricao);
        }

        String detalhe = entity.getDetalhe();
        if (detalhe != null) {
            stmt.bindString(4, detalhe);
        }

        // stackTrace is ordinal 4, so it binds at slot 5; a null leaves that slot NULL.
        String stackTrace = entity.getStackTrace();
        if (stackTrace != null) {
            stmt.bindString(5, stackTrace);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogErro entity) {
        // This mirrors the SQLiteStatement bindValues in bind order and null handling. Keep both in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }

        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(3, descricao);
        }

        String detalhe = entity.getDetalhe();
        if (detalhe != null) {
            stmt.bindString(4, detalhe);
        }

        String stackTrace = entity.getStackTrace();
        if (stackTrace != null) {
            stmt.bindString(5, stackTrace);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the start of this entity's columns gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LogErro readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each one is guarded with isNull; with offset 3, for
        // example, descricao is read from column 5.
        LogErro entity = new LogErro( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descricao
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detalhe
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // stackTrace
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, LogErro entity, int offset) {
        // Uses the same column mapping as the constructor form, but overwrites the given instance
        // instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescricao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetalhe(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStackTrace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(LogErro entity, long rowId) {
        // The row id from the insert, for example 12, becomes the entity's id, so getKey returns
        // it and hasKey turns true.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LogErro entity) {
        // A null entity gives a null key here instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(LogErro entity) {
        // A null entity throws NullPointerException here, whereas getKey returns null for it.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing LogErro instances in place through the
        // three-argument readEntity.
        return true;
    }

}
