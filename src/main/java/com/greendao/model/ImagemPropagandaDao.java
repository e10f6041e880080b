/*
 * Maps ImagemPropaganda objects to the SQLite table IMAGEM_PROPAGANDA through greenDAO, with
 * ordinal n at bind index n + 1 and cursor column offset + n for its six columns. The key is the
 * primitive long Imagem_ID, stored in _id as INTEGER PRIMARY KEY without AUTOINCREMENT. Every
 * insert therefore supplies its own id, and the row id SQLite returns equals it. bindValues writes
 * entities, the readEntity pair reads rows back, and getKey exposes Imagem_ID as a Long.
 * base64Img, vchLink and both date strings are nullable TEXT; sntTipoLink is a NOT NULL int.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Key type Long is the boxed form of the entity's primitive Imagem_ID.
 */
public class ImagemPropagandaDao extends AbstractDao<ImagemPropaganda, Long> {

    public static final String TABLENAME = "IMAGEM_PROPAGANDA";

    public static class Properties {
        /**
         * Marked as primary key and mapped to _id, but typed as primitive long, so an entity can
         * never carry a null key.
         */
        public final static Property imagemId = new Property(0, long.class, "Imagem_ID", true, "_id");
        public final static Property base64Img = new Property(1, String.class, "base64Img", false, "BASE64_IMG");
        public final static Property vchLink = new Property(2, String.class, "vchLink", false, "VCH_LINK");
        /**
         * The only int property: it is read with getInt, while every other number column uses
         * getLong.
         */
        public final static Property sntTipoLink = new Property(3, int.class, "sntTipoLink", false, "SNT_TIPO_LINK");
        public final static Property vchDataVigencia = new Property(4, String.class, "vchDataVigencia", false, "VCH_DATA_VIGENCIA");
        public final static Property vchDataAtualizacao = new Property(5, String.class, "vchDataAtualizacao", false, "VCH_DATA_ATUALIZACAO");
    }


    public ImagemPropagandaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no AUTOINCREMENT and is always bound, so the caller's Imagem_ID becomes the row
        // id. Inserting an id that already exists violates the primary key, and SQLite rejects it.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGEM_PROPAGANDA\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: imagemId
                "\"BASE64_IMG\" TEXT," + // 1: base64Img
                "\"VCH_LINK\" TEXT," + // 2: vchLink
                "\"SNT_TIPO_LINK\" INTEGER NOT NULL ," + // 3: sntTipoLink
                "\"VCH_DATA_VIGENCIA\" TEXT," + // 4: vchDataVigencia
                "\"VCH_DATA_ATUALIZACAO\" TEXT);"); // 5: vchDataAtualizacao
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGEM_PROPAGANDA\"";
        db.execSQL(sql);
    }

    /**
     * Imagem_ID is bound unconditionally at index 1, even when it is 0, because a primitive has no
     * null case. The four strings at indexes 2, 3, 5 and 6 stay NULL when null, thanks to
     * clearBindings.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagemPropaganda entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getImagem_ID());

        String base64Img = entity.getBase64Img();
        if (base64Img != null) {
            stmt.bindString(2, base64Img);
        }

        String vchLink = entity.getVchLink();
        if (vchLink != null) {
            stmt.bindString(3, vchLink);
        }
        stmt.bindLong(4, entity.getSntTipoLink());

        String vchDataVigencia = entity.getVchDataVigencia();
        if (vchDataVigencia != null) {
            stmt.bindString(5, vchDataVigencia);
        }

        String vchDataAtualizacao = entity.getVchDataAtualizacao();
        if (vchDataAtualizacao != null) {
            stmt.bindString(6, vchDataAtualizacao);
        }
    }

    /**
     * Same bindings for greenDAO's DatabaseStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagemPropaganda entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getImagem_ID());

        String base64Img = entity.getBase64Img();
        if (base64Img != null) {
            stmt.bindString(2, base64Img);
        }

        String vchLink = entity.getVchLink();
        if (vchLink != null) {
            stmt.bindString(3, vchLink);
        }
        stmt.bindLong(4, entity.getSntTipoLink());

        String vchDataVigencia = entity.getVchDataVigencia();
        if (vchDataVigencia != null) {
            stmt.bindString(5, vchDataVigencia);
        }

        String vchDataAtualizacao = entity.getVchDataAtualizacao();
        if (vchDataAtualizacao != null) {
            stmt.bindString(6, vchDataAtualizacao);
        }
    }

    /**
     * Reads _id without a null check, matching its NOT NULL declaration.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Example at offset 0: column 3 is read with getInt into sntTipoLink, and columns 1, 2, 4 and
     * 5 become null Strings when NULL.
     */
    @Override
    public ImagemPropaganda readEntity(Cursor cursor, int offset) {
        ImagemPropaganda entity = new ImagemPropaganda(
                cursor.getLong(offset + 0), // imagemId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // base64Img
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchLink
                cursor.getInt(offset + 3), // sntTipoLink
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vchDataVigencia
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // vchDataAtualizacao
        );
        return entity;
    }
    /**
     * Refreshes an existing object in place, including its Imagem_ID, using the column order of
     * the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, ImagemPropaganda entity, int offset) {
        entity.setImagem_ID(cursor.getLong(offset + 0));
        entity.setBase64Img(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVchLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSntTipoLink(cursor.getInt(offset + 3));
        entity.setVchDataVigencia(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVchDataAtualizacao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }


    /**
     * rowId equals the Imagem_ID that was bound, since _id aliases the row id. An entity inserted
     * with Imagem_ID 42 gets 42 written back, leaving it unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImagemPropaganda entity, long rowId) {
        entity.setImagem_ID(rowId);
        return rowId;
    }

    /**
     * Boxes the primitive id into a Long; only a null entity gives null.
     */
    @Override
    public Long getKey(ImagemPropaganda entity) {
        if (entity != null) {
            return entity.getImagem_ID();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException with the shown message, whatever the entity.
     * With a primitive key, a saved entity cannot be told from an unsaved one.
     */
    @Override
    public boolean hasKey(ImagemPropaganda entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets AbstractDao write back into ImagemPropaganda objects, as
     * updateKeyAfterInsert and the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
