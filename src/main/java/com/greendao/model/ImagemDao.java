/*
 * Maps Imagem objects to the SQLite table IMAGEM through greenDAO, keeping ordinal n at bind index
 * n + 1 and cursor column offset + n for its six columns. The table has no primary key: IMAGEM__ID
 * is an ordinary NOT NULL integer column and the key type is Void. Every key method returns null
 * or false, so nothing here identifies a row by key. arrImagem is stored as a BLOB and, like
 * sdtModificacao, may be NULL.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Imagem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void as the key type means AbstractDao gets no usable key from this DAO.
 */
public class ImagemDao extends AbstractDao<Imagem, Void> {

    public static final String TABLENAME = "IMAGEM";

    public static class Properties {
        /**
         * Flagged false as primary key. Its property name Imagem_ID matches the entity accessors
         * getImagem_ID and setImagem_ID.
         */
        public final static Property imagemId = new Property(0, long.class, "Imagem_ID", false, "IMAGEM__ID");
        public final static Property arrImagem = new Property(1, byte[].class, "arrImagem", false, "ARR_IMAGEM");
        public final static Property sntTipoJogo = new Property(2, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property tnyAltura = new Property(3, long.class, "tnyAltura", false, "TNY_ALTURA");
        public final static Property tnyLargura = new Property(4, long.class, "tnyLargura", false, "TNY_LARGURA");
        public final static Property sdtModificacao = new Property(5, String.class, "sdtModificacao", false, "SDT_MODIFICACAO");
    }


    public ImagemDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With no PRIMARY KEY clause, SQLite keeps a hidden row id that this DAO never reads, and
        // IMAGEM__ID values may repeat across rows.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGEM\" (" +
                "\"IMAGEM__ID\" INTEGER NOT NULL ," + // 0: Imagem_ID
                "\"ARR_IMAGEM\" BLOB," + // 1: arrImagem
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 2: sntTipoJogo
                "\"TNY_ALTURA\" INTEGER NOT NULL ," + // 3: tnyAltura
                "\"TNY_LARGURA\" INTEGER NOT NULL ," + // 4: tnyLargura
                "\"SDT_MODIFICACAO\" TEXT);"); // 5: sdtModificacao
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGEM\"";
        db.execSQL(sql);
    }

    /**
     * Imagem_ID is a primitive and is always bound at index 1. Only the blob at index 2 and the
     * string at index 6 can be left NULL, and clearBindings makes sure of that when the statement
     * is reused.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Imagem entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getImagem_ID());

        byte[] arrImagem = entity.getArrImagem();
        if (arrImagem != null) {
            stmt.bindBlob(2, arrImagem);
        }
        stmt.bindLong(3, entity.getSntTipoJogo());
        stmt.bindLong(4, entity.getTnyAltura());
        stmt.bindLong(5, entity.getTnyLargura());

        String sdtModificacao = entity.getSdtModificacao();
        if (sdtModificacao != null) {
            stmt.bindString(6, sdtModificacao);
        }
    }

    /**
     * Same bindings as the overload above, for greenDAO's DatabaseStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Imagem entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getImagem_ID());

        byte[] arrImagem = entity.getArrImagem();
        if (arrImagem != null) {
            stmt.bindBlob(2, arrImagem);
        }
        stmt.bindLong(3, entity.getSntTipoJogo());
        stmt.bindLong(4, entity.getTnyAltura());
        stmt.bindLong(5, entity.getTnyLargura());

        String sdtModificacao = entity.getSdtModificacao();
        if (sdtModificacao != null) {
            stmt.bindString(6, sdtModificacao);
        }
    }

    /**
     * No key column exists, so nothing is read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Column offset + 1 is read as a byte array with getBlob. A NULL there gives a null array, not
     * an empty one.
     */
    @Override
    public Imagem readEntity(Cursor cursor, int offset) {
        Imagem entity = new Imagem(
                cursor.getLong(offset + 0), // Imagem_ID
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // arrImagem
                cursor.getLong(offset + 2), // sntTipoJogo
                cursor.getLong(offset + 3), // tnyAltura
                cursor.getLong(offset + 4), // tnyLargura
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // sdtModificacao
        );
        return entity;
    }
    /**
     * Refreshes an existing Imagem in place with the same six-column mapping, including IMAGEM__ID
     * at offset + 0.
     */
    @Override
    public void readEntity(Cursor cursor, Imagem entity, int offset) {
        entity.setImagem_ID(cursor.getLong(offset + 0));
        entity.setArrImagem(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setSntTipoJogo(cursor.getLong(offset + 2));
        entity.setTnyAltura(cursor.getLong(offset + 3));
        entity.setTnyLargura(cursor.getLong(offset + 4));
        entity.setSdtModificacao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }


    /**
     * The row id SQLite reports for the insert is dropped, and nothing is written to the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(Imagem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(Imagem entity) {
        return null;
    }

    /**
     * Always false, matching getKey, which never yields a key.
     */
    @Override
    public boolean hasKey(Imagem entity) {
        return false;
    }

    /**
     * Returning true still lets AbstractDao write into Imagem objects, for example through the
     * three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
