/*
 * Maps ApostaCotada entities to and from the keyless APOSTA_COTADA table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table. bindValues writes an entity's six
 * fields into an insert or update statement in column order, and the two readEntity methods read
 * them back from a cursor starting at a given offset. Adding or moving a field means changing
 * Properties, the createTable column list, both bindValues overloads and both readEntity methods
 * together. The key methods report no key, matching the Void key type.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APOSTA_COTADA".
 */
public class ApostaCotadaDao extends AbstractDao<ApostaCotada, Void> {

    /**
     * The same name is written out in the SQL of createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "APOSTA_COTADA";

    /**
     * Properties of entity ApostaCotada. Each ordinal is the column position in createTable, the
     * bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property NumValorPagoCotada = new Property(0, double.class, "numValorPagoCotada", false, "NUM_VALOR_PAGO_COTADA");
        public final static Property SntTipoJogo = new Property(1, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        /**
         * StrJogo is the one column that may be NULL; the other five are primitives declared NOT
         * NULL.
         */
        public final static Property StrJogo = new Property(2, String.class, "strJogo", false, "STR_JOGO");
        public final static Property TnyExtracao = new Property(3, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property IntPercPagoCotada = new Property(4, int.class, "intPercPagoCotada", false, "INT_PERC_PAGO_COTADA");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
    }

    public ApostaCotadaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running createTable on a database that already has the table
        // leaves the table as it is instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APOSTA_COTADA\" (" + //
                "\"NUM_VALOR_PAGO_COTADA\" REAL NOT NULL ," + // 0: numValorPagoCotada
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"STR_JOGO\" TEXT," + // 2: strJogo
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 3: tnyExtracao
                "\"INT_PERC_PAGO_COTADA\" INTEGER NOT NULL ," + // 4: intPercPagoCotada
                "\"STATUS\" INTEGER NOT NULL );"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APOSTA_COTADA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApostaCotada entity) {
        // Clearing first matters because the statement is reused: when strJogo is null, index 3 is
        // skipped and stays NULL instead of keeping the previous entity's string.
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getNumValorPagoCotada());
        stmt.bindLong(2, entity.getSntTipoJogo());

        String strJogo = entity.getStrJogo();
        if (strJogo != null) {
            stmt.bindString(3, strJogo);
        }
        stmt.bindLong(4, entity.getTnyExtracao());
        stmt.bindLong(5, entity.getIntPercPagoCotada());
        stmt.bindLong(6, entity.getStatus());
    }

    /**
     * Makes the same bindings through greenDAO's Database wrapper; keep both overloads in step
     * whenever a column changes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ApostaCotada entity) {
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getNumValorPagoCotada());
        stmt.bindLong(2, entity.getSntTipoJogo());

        String strJogo = entity.getStrJogo();
        if (strJogo != null) {
            stmt.bindString(3, strJogo);
        }
        stmt.bindLong(4, entity.getTnyExtracao());
        stmt.bindLong(5, entity.getIntPercPagoCotada());
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null for every row, matching the Void key type of a table that has no key
        // column.
        return null;
    }

    @Override
    public ApostaCotada readEntity(Cursor cursor, int offset) {
        // Offsets offset + 0 to offset + 5 follow the createTable order; only strJogo is checked
        // with isNull, since every other column is NOT NULL.
        ApostaCotada entity = new ApostaCotada( //
                cursor.getDouble(offset + 0), // numValorPagoCotada
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strJogo
                cursor.getLong(offset + 3), // tnyExtracao
                cursor.getInt(offset + 4), // intPercPagoCotada
                cursor.getInt(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApostaCotada entity, int offset) {
        // Refills an existing entity from the same offsets as the constructor form above, with one
        // setter per column.
        entity.setNumValorPagoCotada(cursor.getDouble(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setStrJogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTnyExtracao(cursor.getLong(offset + 3));
        entity.setIntPercPagoCotada(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
    }

    /** The table has no key column, so there is no key to write back. */
    @Override
    protected final Void updateKeyAfterInsert(ApostaCotada entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(ApostaCotada entity) {
        return null;
    }

    @Override
    public boolean hasKey(ApostaCotada entity) {
        // Always false, consistent with getKey returning null for every entity.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
