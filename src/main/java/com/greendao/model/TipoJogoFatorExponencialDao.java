/*
 * Maps TipoJogoFatorExponencial objects to a SQLite table of plain pairs: two required integer
 * columns and no key column of its own. Because the key type is Void, every key method returns
 * null or false. The base class can therefore insert and query rows but has no id to write back or
 * to look a single row up by. Column positions are sntTipoJogo, then codFatorExponencial, and
 * bindValues and readEntity follow that order.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoFatorExponencial;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_FATOR_EXPONENCIAL".
 */
public class TipoJogoFatorExponencialDao extends AbstractDao<TipoJogoFatorExponencial, Void> {

    public static final String TABLENAME = "TIPO_JOGO_FATOR_EXPONENCIAL";

    /**
     * Properties of entity TipoJogoFatorExponencial. Each ordinal is the column position in
     * createTable, the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 here because no id column precedes it, unlike the other tables in this
         * package, where sntTipoJogo sits at 1.
         */
        public final static Property SntTipoJogo = new Property(0, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property CodFatorExponencial = new Property(1, long.class, "codFatorExponencial", false, "COD_FATOR_EXPONENCIAL");
    }

    public TipoJogoFatorExponencialDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No primary key or UNIQUE constraint is declared, so the same pair can be inserted twice
        // as separate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_FATOR_EXPONENCIAL\" (" + //
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 0: sntTipoJogo
                "\"COD_FATOR_EXPONENCIAL\" INTEGER NOT NULL );"); // 1: codFatorExponencial
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_FATOR_EXPONENCIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoFatorExponencial entity) {
        // Bind indexes start at 1, one above the Properties ordinals: sntTipoJogo goes to 1 and
        // codFatorExponencial to 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodFatorExponencial());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoFatorExponencial entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodFatorExponencial());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read and the offset is ignored.
        return null;
    }

    @Override
    public TipoJogoFatorExponencial readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so they are read with getLong and no isNull check.
        TipoJogoFatorExponencial entity = new TipoJogoFatorExponencial( //
                cursor.getLong(offset + 0), // sntTipoJogo
                cursor.getLong(offset + 1) // codFatorExponencial
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoFatorExponencial entity, int offset) {
        entity.setSntTipoJogo(cursor.getLong(offset + 0));
        entity.setCodFatorExponencial(cursor.getLong(offset + 1));
    }

    /** The table has no key column, so there is no key to write back. */
    @Override
    protected final Void updateKeyAfterInsert(TipoJogoFatorExponencial entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(TipoJogoFatorExponencial entity) {
        return null;
    }

    @Override
    public boolean hasKey(TipoJogoFatorExponencial entity) {
        // Always false, so the base class treats every entity as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
