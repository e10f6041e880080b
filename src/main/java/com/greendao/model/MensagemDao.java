package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Mensagem;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO para tabela "MENSAGEM".
 */


public class MensagemDao extends AbstractDao<Mensagem, Long> {

    /**
     * This table has six columns. The two bit fields are INTEGER 1 or 0, and tnyTipo is held as a
     * long.
     */
    public static final String TABLENAME = "MENSAGEM";

    /**
     * Properties da entidade Mensagem.
     * Cada Property possui um valor padronizado que é necessário não repetir
     * e possui mapeamento 1:1 para campo da tabela "MENSAGEM".
     */
    public static class Properties {
        /**
         * Position n binds at index n + 1 and is read at offset + n. For example,
         * BIT_MENSAGEM_EXIBIDA at position 5 binds at index 6.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bitImprime = new Property(1, boolean.class, "bitImprime", false, "BIT_IMPRIME");
        public final static Property vchMensagem = new Property(2, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static Property vchUrl = new Property(3, String.class, "vchUrl", false, "VCH_URL");
        public final static Property tnyTipo = new Property(4, long.class, "tnyTipo", false, "TNY_TIPO");
        public final static Property bitMensagemExibida = new Property(5, boolean.class, "bitMensagemExibida", false, "BIT_MENSAGEM_EXIBIDA");
    }


    public MensagemDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Cria a tabela interna desta classe.
     *
     * @param ifNotExists se true, add `IF NOT EXISTS` á declaraçao.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENSAGEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BIT_IMPRIME\" INTEGER NOT NULL ," + // 1: bitImprime
                "\"VCH_MENSAGEM\" TEXT," + // 2: vchMensagem
                "\"VCH_URL\" TEXT," + // 3: vchUrl
                "\"TNY_TIPO\" INTEGER NOT NULL ," + // 4: tnyTipo
                "\"BIT_MENSAGEM_EXIBIDA\" INTEGER NOT NULL );"); // 5: bitMensagemExibida
    }

    /**
     * Exclui a tabela interna desta classe.
     *
     * @param ifExists se true, add `IF EXISTS` á declaraçao.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENSAGEM\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Mensagem entity) {
        // vchMensagem and vchUrl are skipped when null. Clearing first keeps a reused statement
        // from sending the previous message's text.
        stmt.clearBindings();

        // When this is inserted with a null id, _id stays NULL and SQLite assigns the next
        // AUTOINCREMENT value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true binds 1 and false binds 0. readEntity reads any non-zero value back as true.
        stmt.bindLong(2, entity.getBitImprime() ? 1 : 0);

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(3, vchMensagem);
        }

        String vchUrl = entity.getVchUrl();
        if (vchUrl != null) {
            stmt.bindString(4, vchUrl);
        }
        stmt.bindLong(5, entity.getTnyTipo());
        stmt.bindLong(6, entity.getBitMensagemExibida() ? 1 : 0);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mensagem entity) {
        // This uses the same order and conversions as the SQLiteStatement bindValues. Keep both in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBitImprime() ? 1 : 0);

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(3, vchMensagem);
        }

        String vchUrl = entity.getVchUrl();
        if (vchUrl != null) {
            stmt.bindString(4, vchUrl);
        }
        stmt.bindLong(5, entity.getTnyTipo());
        stmt.bindLong(6, entity.getBitMensagemExibida() ? 1 : 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Mensagem readEntity(Cursor cursor, int offset) {
        // tnyTipo is read with getLong to match its long property.
        Mensagem entity = new Mensagem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // bitImprime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchMensagem
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vchUrl
                cursor.getLong(offset + 4), // tnyTipo
                cursor.getShort(offset + 5) != 0 // bitMensagemExibida
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, Mensagem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBitImprime(cursor.getShort(offset + 1) != 0);
        entity.setVchMensagem(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVchUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTnyTipo(cursor.getLong(offset + 4));
        entity.setBitMensagemExibida(cursor.getShort(offset + 5) != 0);
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Mensagem entity, long rowId) {
        // Copies the rowId from the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Mensagem entity) {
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
    public boolean hasKey(Mensagem entity) {
        // A null entity throws NullPointerException here, unlike getKey, which returns null for it.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
