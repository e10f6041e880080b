package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;

import q9.a_2;
import q9.g_2;

import app.sqlite.c_2;

/**
 * Maps TipoEnvioComprovante entities to TIPO_ENVIO_COMPROVANTE. The table holds the _id key, a NOT
 * NULL TipoEnvioComprovante_ID and a nullable description.
 */
public class TipoEnvioComprovanteDao extends a_2<TipoEnvioComprovante, Long> {

    public static final String TABLENAME = "TIPO_ENVIO_COMPROVANTE";

    /**
     * Properties of entity TipoEnvioComprovante.<br/>
     */
    public static class Properties {
        /**
         * The ordinal is the column position and the cursor offset, and the bind index is the
         * ordinal plus one. For example, descricao (2) binds at 3.
         */
        public final static g_2 id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 tipoEnvioComprovanteId = new g_2(1, long.class, "TipoEnvioComprovante_ID", false, "TIPO_ENVIO_COMPROVANTE__ID");
        public final static g_2 descricao = new g_2(2, String.class, "vchDescricao", false, "VCH_DESCRICAO");
    }

    public TipoEnvioComprovanteDao(t9.a_2 config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(r9.a_2 db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.d("CREATE TABLE " + constraint + "\"TIPO_ENVIO_COMPROVANTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIPO_ENVIO_COMPROVANTE__ID\" INTEGER NOT NULL ," + // 1: TipoEnvioComprovante_ID
                "\"VCH_DESCRICAO\" TEXT);"); // 2: vchDescricao
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(r9.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_ENVIO_COMPROVANTE\"";
        db.d(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void d(SQLiteStatement stmt, TipoEnvioComprovante entity) {
        // Clearing first keeps a reused statement from carrying an old description or id. Unbound
        // indexes insert NULL, so a null id is assigned by AUTOINCREMENT.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTipoEnvioComprovante_ID());

        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(3, vchDescricao);
        }
    }

    @Override
    protected final void e(c_2 stmt, TipoEnvioComprovante entity) {
        stmt.e();

        // Uses the same indexes and null checks as the SQLiteStatement variant above.
        Long id = entity.getId();
        if (id != null) {
            stmt.d(1, id);
        }
        stmt.d(2, entity.getTipoEnvioComprovante_ID());

        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.b(3, vchDescricao);
        }
    }

    @Override
    public Long P(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TipoEnvioComprovante O(Cursor cursor, int offset) {
        // With offset 4, the id is column 4 and vchDescricao is column 6. Only the nullable
        // description is checked with isNull.
        TipoEnvioComprovante entity = new TipoEnvioComprovante( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // TipoEnvioComprovante_ID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // vchDescricao
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long V(TipoEnvioComprovante entity, long rowId) {
        // Stores the inserted row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long r(TipoEnvioComprovante entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean C() {
        return true;
    }

    @Override
    public boolean w(TipoEnvioComprovante entity) {
        return entity.getId() != null;
    }

}
