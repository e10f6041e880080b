/*
 * Maps MensagemProgramadaMobile objects to the MENSAGEM_PROGRAMADA_MOBILE table, which has four
 * nullable TEXT columns and no primary key. bindValues writes the fields in Properties ordinal
 * order to positions 1 to 4, and readEntity reads them back from the cursor in the same order. The
 * key type is Void: getKey, readKey and updateKeyAfterInsert all return null and hasKey returns
 * false. As a result, this DAO can report no key for a row, and rows are found by querying their
 * columns.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemProgramadaMobile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void as the key type means entities of this table have no key value in Java.
 */
public class MensagemProgramadaMobileDao extends AbstractDao<MensagemProgramadaMobile, Void> {

    public static final String TABLENAME = "MENSAGEM_PROGRAMADA_MOBILE";

    /**
     * Properties of entity MensagemProgramadaMobile, mapping each field to its column.
     */
    public static class Properties {
        public final static Property vchMensagem = new Property(0, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        /**
         * The Java constant is vchUrl, but the entity property name it maps is "vchURL", matching
         * getVchURL and setVchURL.
         */
        public final static Property vchUrl = new Property(1, String.class, "vchURL", false, "VCH_URL");
        public final static Property chrHorarioMensagem = new Property(2, String.class, "chrHorarioMensagem", false, "CHR_HORARIO_MENSAGEM");
        public final static Property vchMensagemAntecipada = new Property(3, String.class, "vchMensagemAntecipada", false, "VCH_MENSAGEM_ANTECIPADA");
    }


    public MensagemProgramadaMobileDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has no PRIMARY KEY or UNIQUE constraint, so identical rows can be inserted any
        // number of times.
        db.execSQL("CREATE TABLE " + constraint + "\"MENSAGEM_PROGRAMADA_MOBILE\" (" +
                "\"VCH_MENSAGEM\" TEXT," + // 0: vchMensagem
                "\"VCH_URL\" TEXT," + // 1: vchURL
                "\"CHR_HORARIO_MENSAGEM\" TEXT," + // 2: chrHorarioMensagem
                "\"VCH_MENSAGEM_ANTECIPADA\" TEXT);"); // 3: vchMensagemAntecipada
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENSAGEM_PROGRAMADA_MOBILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MensagemProgramadaMobile entity) {
        // Every column is nullable and a null field is skipped. Clearing first makes those
        // positions NULL rather than leftovers from the last entity bound.
        stmt.clearBindings();

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            // Bind positions are ordinal plus one: vchMensagem at ordinal 0 binds at 1, and
            // vchMensagemAntecipada at ordinal 3 binds at 4.
            stmt.bindString(1, vchMensagem);
        }

        String vchURL = entity.getVchURL();
        if (vchURL != null) {
            stmt.bindString(2, vchURL);
        }

        String chrHorarioMensagem = entity.getChrHorarioMensagem();
        if (chrHorarioMensagem != null) {
            stmt.bindString(3, chrHorarioMensagem);
        }

        String vchMensagemAntecipada = entity.getVchMensagemAntecipada();
        if (vchMensagemAntecipada != null) {
            stmt.bindString(4, vchMensagemAntecipada);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MensagemProgramadaMobile entity) {
        // Must use the same positions and null skipping as the SQLiteStatement overload above.
        stmt.clearBindings();

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(1, vchMensagem);
        }

        String vchURL = entity.getVchURL();
        if (vchURL != null) {
            stmt.bindString(2, vchURL);
        }

        String chrHorarioMensagem = entity.getChrHorarioMensagem();
        if (chrHorarioMensagem != null) {
            stmt.bindString(3, chrHorarioMensagem);
        }

        String vchMensagemAntecipada = entity.getVchMensagemAntecipada();
        if (vchMensagemAntecipada != null) {
            stmt.bindString(4, vchMensagemAntecipada);
        }
    }

    @Override
    public Void getKey(MensagemProgramadaMobile entity) {
        // The entity has no key to return, whatever it contains.
        return null;
    }

    @Override
    public boolean hasKey(MensagemProgramadaMobile entity) {
        // Always false, so the base class never finds a key on these entities.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public MensagemProgramadaMobile readEntity(Cursor cursor, int offset) {
        // offset is the index of vchMensagem in the cursor, and the next three columns follow in
        // ordinal order. Each NULL becomes a Java null.
        MensagemProgramadaMobile entity = new MensagemProgramadaMobile(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // vchMensagem
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchURL
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chrHorarioMensagem
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // vchMensagemAntecipada
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, MensagemProgramadaMobile entity, int offset) {
        // Overwrites all four fields of the given instance, including with null where the column
        // is NULL.
        entity.setVchMensagem(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVchURL(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChrHorarioMensagem(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVchMensagemAntecipada(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }


    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null without reading the cursor, since there is no key column.
        return null;
    }

    @Override
    protected final Void updateKeyAfterInsert(MensagemProgramadaMobile entity, long rowId) {
        // The SQLite rowId is discarded, so an inserted entity gets no key.
        return null;
    }

}
