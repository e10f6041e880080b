/*
 * Persists TipoJogoComposto rows, each linking an sntTipoJogo to a codTipoJogoComposto, in
 * TIPO_JOGO_COMPOSTO through greenDAO's AbstractDao. createTable and dropTable manage the table,
 * bindValues fills an insert or update statement, and the readEntity pair turns a cursor row back
 * into an entity. The table has two NOT NULL integer columns, no key and no unique constraint, so
 * a pair inserted twice is stored twice. Every key method answers with null or false.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposto;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_COMPOSTO".
 */
public class TipoJogoCompostoDao extends AbstractDao<TipoJogoComposto, Void> {

    /**
     * Repeated literally in the SQL of createTable and dropTable, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "TIPO_JOGO_COMPOSTO";

    /**
     * Properties of entity TipoJogoComposto. Each ordinal is the column position in createTable,
     * the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property SntTipoJogo = new Property(0, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property CodTipoJogoComposto = new Property(1, long.class, "codTipoJogoComposto", false, "COD_TIPO_JOGO_COMPOSTO");
    }

    public TipoJogoCompostoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_COMPOSTO\" (" + //
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 0: sntTipoJogo
                "\"COD_TIPO_JOGO_COMPOSTO\" INTEGER NOT NULL );"); // 1: codTipoJogoComposto
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_COMPOSTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoComposto entity) {
        // clearBindings resets the reused statement; both indexes are then bound for every entity,
        // so no value carries over from the previous one.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodTipoJogoComposto());
    }

    /**
     * Makes identical bindings for greenDAO's Database wrapper; change it together with the
     * overload above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoComposto entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodTipoJogoComposto());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public TipoJogoComposto readEntity(Cursor cursor, int offset) {
        // Reads the two longs in createTable's column order, starting at offset.
        TipoJogoComposto entity = new TipoJogoComposto( //
                cursor.getLong(offset + 0), // sntTipoJogo
                cursor.getLong(offset + 1) // codTipoJogoComposto
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoComposto entity, int offset) {
        // Overwrites both fields of an existing entity, reading the same offsets.
        entity.setSntTipoJogo(cursor.getLong(offset + 0));
        entity.setCodTipoJogoComposto(cursor.getLong(offset + 1));
    }

    /** The table has no key column, so there is no key to write back. */
    @Override
    protected final Void updateKeyAfterInsert(TipoJogoComposto entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(TipoJogoComposto entity) {
        return null;
    }

    @Override
    public boolean hasKey(TipoJogoComposto entity) {
        // Always false, like getKey's null, because the key type is Void.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
