/*
 * Maps TipoEnvioComprovante objects to the three-column TIPO_ENVIO_COMPROVANTE table for
 * greenDAO's AbstractDao: a nullable auto-incremented id, a NOT NULL long TipoEnvioComprovante_ID
 * and a nullable VCH_DESCRICAO text. bindValues writes these to parameters 1 to 3, and the
 * readEntity methods read them back from consecutive cursor columns. Properties, createTable,
 * bindValues and readEntity must therefore keep one order. After an insert, updateKeyAfterInsert
 * sets the row id on the entity so getKey and hasKey see it.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class TipoEnvioComprovanteDao extends AbstractDao<TipoEnvioComprovante, Long> {

    /**
     * The same name appears as literals in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "TIPO_ENVIO_COMPROVANTE";

    /**
     * Properties of entity TipoEnvioComprovante.<br/>
     */
    public static class Properties {
        /**
         * The ordinal, read offset and bind index minus one coincide: descricao (2) is read at
         * offset + 2 and bound at index 3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property tipoEnvioComprovanteId = new Property(1, long.class, "TipoEnvioComprovante_ID", false, "TIPO_ENVIO_COMPROVANTE__ID");
        public final static Property descricao = new Property(2, String.class, "vchDescricao", false, "VCH_DESCRICAO");
    }

    public TipoEnvioComprovanteDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_ENVIO_COMPROVANTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIPO_ENVIO_COMPROVANTE__ID\" INTEGER NOT NULL ," + // 1: TipoEnvioComprovante_ID
                "\"VCH_DESCRICAO\" TEXT);"); // 2: vchDescricao
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_ENVIO_COMPROVANTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoEnvioComprovante entity) {
        // A statement can be reused, so clearing keeps a null description from inheriting the
        // previous entity's text at index 3.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 NULL lets SQLite assign a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTipoEnvioComprovante_ID());

        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(3, vchDescricao);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload through greenDAO's wrapper. Both must change
     * together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoEnvioComprovante entity) {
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
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TipoEnvioComprovante readEntity(Cursor cursor, int offset) {
        // With offset 2, the id, TipoEnvioComprovante_ID and vchDescricao are read from columns 2,
        // 3 and 4.
        TipoEnvioComprovante entity = new TipoEnvioComprovante( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // TipoEnvioComprovante_ID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // vchDescricao
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, TipoEnvioComprovante entity, int offset) {
        // Overwrites all three fields of an existing entity with the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTipoEnvioComprovante_ID(cursor.getLong(offset + 1));
        entity.setVchDescricao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }


    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TipoEnvioComprovante entity, long rowId) {
        // After this, the entity carries its row id and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TipoEnvioComprovante entity) {
        // Returns null for a null entity as well as for an entity with no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set keys on these entities after insert.
        return true;
    }

    @Override
    public boolean hasKey(TipoEnvioComprovante entity) {
        // This requires a non-null entity. It is false until an insert has set the id.
        return entity.getId() != null;
    }

}
