/*
 * Maps TipoJogoComposicao, a pairing of sntTipoJogo with codComposicao, to the
 * TIPO_JOGO_COMPOSICAO table through greenDAO's AbstractDao. The table has only these two NOT NULL
 * integer columns and declares no key or unique constraint, so nothing stops the same pair from
 * being stored more than once. Writes go through bindValues at indexes 1 and 2 and reads through
 * readEntity at offset and offset + 1, while the key methods all answer that no key exists.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_COMPOSICAO".
 */
public class TipoJogoComposicaoDao extends AbstractDao<TipoJogoComposicao, Void> {

    /**
     * The same name is written out in createTable and dropTable, so the three must change
     * together.
     */
    public static final String TABLENAME = "TIPO_JOGO_COMPOSICAO";

    /**
     * Properties of entity TipoJogoComposicao. Each ordinal is the column position in createTable,
     * the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property SntTipoJogo = new Property(0, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property CodComposicao = new Property(1, long.class, "codComposicao", false, "COD_COMPOSICAO");
    }

    public TipoJogoComposicaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is true; with true, an existing table is left untouched instead
        // of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_COMPOSICAO\" (" + //
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 0: sntTipoJogo
                "\"COD_COMPOSICAO\" INTEGER NOT NULL );"); // 1: codComposicao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_COMPOSICAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoComposicao entity) {
        // The statement is reused between entities, so clearBindings resets it before both indexes
        // are bound again.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodComposicao());
    }

    /**
     * Makes the same two bindings as above, for greenDAO's Database wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoComposicao entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodComposicao());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public TipoJogoComposicao readEntity(Cursor cursor, int offset) {
        TipoJogoComposicao entity = new TipoJogoComposicao( //
                cursor.getLong(offset + 0), // sntTipoJogo
                cursor.getLong(offset + 1) // codComposicao
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoComposicao entity, int offset) {
        // Reuses the given entity instead of building a new one, reading the same offsets as the
        // constructor form.
        entity.setSntTipoJogo(cursor.getLong(offset + 0));
        entity.setCodComposicao(cursor.getLong(offset + 1));
    }

    /** The table has no key column, so there is no key to write back. */
    @Override
    protected final Void updateKeyAfterInsert(TipoJogoComposicao entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(TipoJogoComposicao entity) {
        return null;
    }

    @Override
    public boolean hasKey(TipoJogoComposicao entity) {
        // No entity ever has a key, since getKey returns null for all of them.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
