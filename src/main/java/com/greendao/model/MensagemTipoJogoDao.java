/*
 * Maps MensagemTipoJogo objects to the MENSAGEM_TIPO_JOGO table. The table holds a required
 * integer Mensagem_ID and two nullable TEXT columns, and none of them is declared a primary key.
 * bindValues writes the id unconditionally and the texts only when non-null; the readEntity
 * overloads read them back in the same column order. The key type is Void, and the key methods
 * return null or false, so rows are found through column queries rather than by key.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Key type Void: the DAO reports no key for these entities.
 */
public class MensagemTipoJogoDao extends AbstractDao<MensagemTipoJogo, Void> {

    public static final String TABLENAME = "MENSAGEM_TIPO_JOGO";

    /**
     * Properties of entity MensagemTipoJogo, mapping each field to its column.
     */
    public static class Properties {
        /**
         * Primitive long, so the field can never be null. The fourth argument is false, so this id
         * column is not the table's primary key.
         */
        public final static Property mensagemId = new Property(0, long.class, "Mensagem_ID", false, "MENSAGEM__ID");
        public final static Property vchMensagem = new Property(1, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static Property sdtModificacao = new Property(2, String.class, "sdtModificacao", false, "SDT_MODIFICACAO");
    }


    public MensagemTipoJogoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only NOT NULL, with no PRIMARY KEY or UNIQUE, so several rows may share one Mensagem_ID
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"MENSAGEM_TIPO_JOGO\" (" +
                "\"MENSAGEM__ID\" INTEGER NOT NULL ," + // 0: Mensagem_ID
                "\"VCH_MENSAGEM\" TEXT," + // 1: vchMensagem
                "\"SDT_MODIFICACAO\" TEXT);"); // 2: sdtModificacao
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENSAGEM_TIPO_JOGO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MensagemTipoJogo entity) {
        stmt.clearBindings();
        // Bound with no null check because the getter returns a primitive long. Every insert
        // therefore fills the NOT NULL column, with 0 if the id was never set.
        stmt.bindLong(1, entity.getMensagem_ID());

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            // Unlike the id, the text columns are optional; a null leaves position 2 or 3 as NULL
            // after clearBindings.
            stmt.bindString(2, vchMensagem);
        }

        String sdtModificacao = entity.getSdtModificacao();
        if (sdtModificacao != null) {
            stmt.bindString(3, sdtModificacao);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MensagemTipoJogo entity) {
        stmt.clearBindings();
        // Matches the SQLiteStatement overload: the id is always at position 1 and the texts are
        // at 2 and 3 only when non-null.
        stmt.bindLong(1, entity.getMensagem_ID());

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(2, vchMensagem);
        }

        String sdtModificacao = entity.getSdtModificacao();
        if (sdtModificacao != null) {
            stmt.bindString(3, sdtModificacao);
        }
    }

    @Override
    public Void getKey(MensagemTipoJogo entity) {
        return null;
    }

    @Override
    public boolean hasKey(MensagemTipoJogo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public MensagemTipoJogo readEntity(Cursor cursor, int offset) {
        MensagemTipoJogo entity = new MensagemTipoJogo(
                cursor.getLong(offset + 0), // Mensagem_ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchMensagem
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // sdtModificacao
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, MensagemTipoJogo entity, int offset) {
        // Reads the id the same way as the constructor path, then overwrites the two text fields,
        // using null for NULL columns.
        entity.setMensagem_ID(cursor.getLong(offset + 0));
        entity.setVchMensagem(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSdtModificacao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }


    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null without reading the cursor, because the table has no key column.
        return null;
    }

    @Override
    protected final Void updateKeyAfterInsert(MensagemTipoJogo entity, long rowId) {
        // The rowId SQLite assigns is discarded, so an inserted entity is left with no key.
        return null;
    }

}
