/*
 * Maps TipoJogoPremioFixo objects to a SQLite table with an auto-assigned id, two optional text
 * columns and two required integer columns. Unlike the other tables in this package, sntTipoJogo
 * comes last, at position 4, so bind index 5 and cursor offset + 4 refer to it. bindValues writes
 * an entity for the greenDAO base class's insert and update statements, and readEntity builds or
 * refreshes one from a cursor row. updateKeyAfterInsert stores the generated id on the entity.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_PREMIO_FIXO".
 */
public class TipoJogoPremioFixoDao extends AbstractDao<TipoJogoPremioFixo, Long> {

    public static final String TABLENAME = "TIPO_JOGO_PREMIO_FIXO";

    /**
     * Properties of entity TipoJogoPremioFixo. Each ordinal is the column position in createTable,
     * the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VchPremioFixo = new Property(1, String.class, "vchPremioFixo", false, "VCH_PREMIO_FIXO");
        public final static Property VchDescImpressao = new Property(2, String.class, "vchDescImpressao", false, "VCH_DESC_IMPRESSAO");
        public final static Property SntFatorAdcional = new Property(3, long.class, "sntFatorAdcional", false, "SNT_FATOR_ADCIONAL");
        /**
         * Placed last here, so code that assumes sntTipoJogo at ordinal 1, as in most other DAOs
         * in this package, would read vchPremioFixo instead.
         */
        public final static Property SntTipoJogo = new Property(4, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
    }

    public TipoJogoPremioFixoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two TEXT columns have no NOT NULL constraint, so null strings are stored as NULL;
        // the two INTEGER columns must always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_PREMIO_FIXO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VCH_PREMIO_FIXO\" TEXT," + // 1: vchPremioFixo
                "\"VCH_DESC_IMPRESSAO\" TEXT," + // 2: vchDescImpressao
                "\"SNT_FATOR_ADCIONAL\" INTEGER NOT NULL ," + // 3: sntFatorAdcional
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL );"); // 4: sntTipoJogo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_PREMIO_FIXO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoPremioFixo entity) {
        // Clearing is needed because either string may be skipped below; a reused statement would
        // otherwise carry over the previous entity's text.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bound only when non-null; with vchPremioFixo null and vchDescImpressao set, index 2
        // stays NULL and index 3 gets the text.
        String vchPremioFixo = entity.getVchPremioFixo();
        if (vchPremioFixo != null) {
            stmt.bindString(2, vchPremioFixo);
        }

        String vchDescImpressao = entity.getVchDescImpressao();
        if (vchDescImpressao != null) {
            stmt.bindString(3, vchDescImpressao);
        }
        // Both longs are primitives and always bound, at 4 and 5, after the optional strings.
        stmt.bindLong(4, entity.getSntFatorAdcional());
        stmt.bindLong(5, entity.getSntTipoJogo());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoPremioFixo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vchPremioFixo = entity.getVchPremioFixo();
        if (vchPremioFixo != null) {
            stmt.bindString(2, vchPremioFixo);
        }

        String vchDescImpressao = entity.getVchDescImpressao();
        if (vchDescImpressao != null) {
            stmt.bindString(3, vchDescImpressao);
        }
        stmt.bindLong(4, entity.getSntFatorAdcional());
        stmt.bindLong(5, entity.getSntTipoJogo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TipoJogoPremioFixo readEntity(Cursor cursor, int offset) {
        // Reads columns in createTable order: the two strings at offsets 1 and 2 with isNull
        // checks, then the required longs at 3 and 4.
        TipoJogoPremioFixo entity = new TipoJogoPremioFixo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchPremioFixo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchDescImpressao
                cursor.getLong(offset + 3), // sntFatorAdcional
                cursor.getLong(offset + 4) // sntTipoJogo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoPremioFixo entity, int offset) {
        // Overwrites every field of the given object, including id; a NULL string column resets
        // that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVchPremioFixo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVchDescImpressao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSntFatorAdcional(cursor.getLong(offset + 3));
        entity.setSntTipoJogo(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TipoJogoPremioFixo entity, long rowId) {
        // Called by the base class after an insert with the id SQLite chose; e.g. rowId 9 becomes
        // the entity's id and its returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipoJogoPremioFixo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipoJogoPremioFixo entity) {
        // True once the id is set; unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
