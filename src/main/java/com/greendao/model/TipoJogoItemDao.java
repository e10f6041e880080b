/*
 * Stores TipoJogoItem objects in a SQLite table with an auto-assigned id, one required integer and
 * four optional values: three text columns and an image held as raw bytes. The greenDAO base class
 * calls bindValues to write an entity into insert and update statements and readEntity to build or
 * refresh one from a cursor row. updateKeyAfterInsert copies the new row id back. Optional fields
 * are bound only when non-null and read back as null when the column is NULL, so null survives a
 * round trip.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoItem;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_ITEM".
 */
public class TipoJogoItemDao extends AbstractDao<TipoJogoItem, Long> {

    public static final String TABLENAME = "TIPO_JOGO_ITEM";

    /**
     * Properties of entity TipoJogoItem. Each ordinal is the column position in createTable, the
     * bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntTipoJogo = new Property(1, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property SntNumero = new Property(2, String.class, "sntNumero", false, "SNT_NUMERO");
        public final static Property VchNome = new Property(3, String.class, "vchNome", false, "VCH_NOME");
        public final static Property VchUrlImagem = new Property(4, String.class, "vchUrlImagem", false, "VCH_URL_IMAGEM");
        /**
         * Stored as a BLOB; the byte array is written and read along with the rest of the row.
         */
        public final static Property Image = new Property(5, byte[].class, "image", false, "IMAGE");
    }

    public TipoJogoItemDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and SNT_TIPO_JOGO carry constraints; the text and BLOB columns accept NULL,
        // matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"SNT_NUMERO\" TEXT," + // 2: sntNumero
                "\"VCH_NOME\" TEXT," + // 3: vchNome
                "\"VCH_URL_IMAGEM\" TEXT," + // 4: vchUrlImagem
                "\"IMAGE\" BLOB);"); // 5: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoItem entity) {
        // Without this, a reused statement would keep a string or image from the previous entity
        // at any index this entity skips because its field is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());

        // Each optional value is bound only when non-null; e.g. with vchNome null, index 4 stays
        // NULL after clearBindings, while indexes 3, 5 and 6 are bound as usual.
        String sntNumero = entity.getSntNumero();
        if (sntNumero != null) {
            stmt.bindString(3, sntNumero);
        }

        String vchNome = entity.getVchNome();
        if (vchNome != null) {
            stmt.bindString(4, vchNome);
        }

        String vchUrlImagem = entity.getVchUrlImagem();
        if (vchUrlImagem != null) {
            stmt.bindString(5, vchUrlImagem);
        }

        byte[] image = entity.getImage();
        if (image != null) {
            stmt.bindBlob(6, image);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());

        String sntNumero = entity.getSntNumero();
        if (sntNumero != null) {
            stmt.bindString(3, sntNumero);
        }

        String vchNome = entity.getVchNome();
        if (vchNome != null) {
            stmt.bindString(4, vchNome);
        }

        String vchUrlImagem = entity.getVchUrlImagem();
        if (vchUrlImagem != null) {
            stmt.bindString(5, vchUrlImagem);
        }

        byte[] image = entity.getImage();
        if (image != null) {
            stmt.bindBlob(6, image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same reader work when this table's columns start later in a joined row;
        // at offset 2, the id comes from column 2 and the image from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TipoJogoItem readEntity(Cursor cursor, int offset) {
        // Argument order must match the TipoJogoItem constructor's parameter order, which is the
        // column order; swapping two of the String arguments would still compile and silently
        // exchange their values.
        TipoJogoItem entity = new TipoJogoItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sntNumero
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vchNome
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vchUrlImagem
                cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5) // image
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoItem entity, int offset) {
        // Refreshes an existing object; every setter runs, so nullable fields are reset to null
        // when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setSntNumero(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVchNome(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVchUrlImagem(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(TipoJogoItem entity, long rowId) {
        // rowId is the value SQLite assigned to _id; it is written onto the entity and also
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipoJogoItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipoJogoItem entity) {
        // A null entity throws here, while getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
