/*
 * Maps ValorLimiteTipoJogoExtracao objects to rows of the four-column
 * VALOR_LIMITE_TIPO_JOGO_EXTRACAO table through greenDAO's AbstractDao hooks. Apart from the _id
 * key, every column is NOT NULL and backed by a primitive field, so only id ever needs a null
 * check when binding or reading. The bind indexes and cursor offsets follow the createTable column
 * order.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ValorLimiteTipoJogoExtracao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class ValorLimiteTipoJogoExtracaoDao extends AbstractDao<ValorLimiteTipoJogoExtracao, Long> {

    /**
     * Must equal the quoted name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "VALOR_LIMITE_TIPO_JOGO_EXTRACAO";

    /**
     * Positions 0 to 3 must match the createTable column order, the bind index minus one, and the
     * cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sntTipoJogo = new Property(1, Long.TYPE, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property tnyExtracao = new Property(2, Long.TYPE, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property numValorLimite = new Property(3, Double.TYPE, "numValorLimite", false, "NUM_VALOR_LIMITE");
    }


    /**
     * Passes config and session through to AbstractDao; no instance state is added.
     */
    public ValorLimiteTipoJogoExtracaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives "CREATE TABLE IF NOT EXISTS ...", which is a no-op on an existing
        // table; false makes execSQL fail when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VALOR_LIMITE_TIPO_JOGO_EXTRACAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 2: tnyExtracao
                "\"NUM_VALOR_LIMITE\" REAL NOT NULL );"); // 3: numValorLimite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is included only when ifExists is true, so otherwise a missing table raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALOR_LIMITE_TIPO_JOGO_EXTRACAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ValorLimiteTipoJogoExtracao entity) {
        // Resets all parameters to NULL, so a null id is stored as NULL rather than as an id bound
        // earlier on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getTnyExtracao());
        stmt.bindDouble(4, entity.getNumValorLimite());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValorLimiteTipoJogoExtracao entity) {
        // Uses the same indexes as the SQLiteStatement bindValues, so keep both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getTnyExtracao());
        stmt.bindDouble(4, entity.getNumValorLimite());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when _id is NULL at the offset.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ValorLimiteTipoJogoExtracao readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow the constructor's parameter order; with
        // offset 1, for example, numValorLimite is read from column 4.
        ValorLimiteTipoJogoExtracao entity = new ValorLimiteTipoJogoExtracao(
                cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.getLong(offset + 2), // tnyExtracao
                cursor.getDouble(offset + 3) // numValorLimite
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, ValorLimiteTipoJogoExtracao entity, int offset) {
        // Overwrites every field of an existing instance, including id, at the same offsets as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setTnyExtracao(cursor.getLong(offset + 2));
        entity.setNumValorLimite(cursor.getDouble(offset + 3));
    }

    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ValorLimiteTipoJogoExtracao entity, long rowId) {
        // The row id is copied into the entity so that hasKey returns true for it afterwards.
        entity.setId(rowId);
        // The returned key equals the id just set on the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ValorLimiteTipoJogoExtracao entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true because the second readEntity and updateKeyAfterInsert both change existing
        // entities.
        return true;
    }
    
    @Override
    public boolean hasKey(ValorLimiteTipoJogoExtracao entity) {
        // There is no null check on entity, so null throws NullPointerException; an id set by
        // updateKeyAfterInsert makes this return true.
        return entity.getId() != null;
    }

    

}
