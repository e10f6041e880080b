/*
 * Maps TipoJogoTamanhoFixo entities to a five-column SQLite table through greenDAO's AbstractDao:
 * an id, two integer fields and two decimal values. createTable and dropTable handle the schema.
 * bindValues writes an entity into a statement with bindLong and bindDouble by column type. The
 * readEntity overloads rebuild or refresh an entity from a cursor row at a given offset. The
 * Properties ordinals, CREATE column order, bind indexes and cursor offsets all have to match.
 * updateKeyAfterInsert copies the new row id into the entity after an insert.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_TAMANHO_FIXO".
 */
public class TipoJogoTamanhoFixoDao extends AbstractDao<TipoJogoTamanhoFixo, Long> {

    public static final String TABLENAME = "TIPO_JOGO_TAMANHO_FIXO";

    /**
     * Properties of entity TipoJogoTamanhoFixo. Each ordinal is the column position in createTable,
     * the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntTipoJogo = new Property(1, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property TnyTamanho = new Property(2, long.class, "tnyTamanho", false, "TNY_TAMANHO");
        /**
         * Both value properties are primitive doubles, stored in REAL columns and read with
         * getDouble.
         */
        public final static Property NumValorMaximoAposta = new Property(3, double.class, "numValorMaximoAposta", false, "NUM_VALOR_MAXIMO_APOSTA");
        public final static Property NumValorPagoTamanhoFixo = new Property(4, double.class, "numValorPagoTamanhoFixo", false, "NUM_VALOR_PAGO_TAMANHO_FIXO");
    }

    public TipoJogoTamanhoFixoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false a repeat CREATE
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, and AUTOINCREMENT keeps deleted ids from
        // being reused. Every other column is NOT NULL, which matches the primitive fields that
        // are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_TAMANHO_FIXO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 1: sntTipoJogo
                "\"TNY_TAMANHO\" INTEGER NOT NULL ," + // 2: tnyTamanho
                "\"NUM_VALOR_MAXIMO_APOSTA\" REAL NOT NULL ," + // 3: numValorMaximoAposta
                "\"NUM_VALOR_PAGO_TAMANHO_FIXO\" REAL NOT NULL );"); // 4: numValorPagoTamanhoFixo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_TAMANHO_FIXO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoTamanhoFixo entity) {
        // Clearing first makes an unbound null id count as NULL rather than the last entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getTnyTamanho());
        // Parameters 4 and 5 are the REAL columns, so they take bindDouble; a value such as 50.0
        // is stored unchanged as a floating-point number.
        stmt.bindDouble(4, entity.getNumValorMaximoAposta());
        stmt.bindDouble(5, entity.getNumValorPagoTamanhoFixo());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoTamanhoFixo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntTipoJogo());
        stmt.bindLong(3, entity.getTnyTamanho());
        stmt.bindDouble(4, entity.getNumValorMaximoAposta());
        stmt.bindDouble(5, entity.getNumValorPagoTamanhoFixo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset moves all reads when this entity's columns are not at the start of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TipoJogoTamanhoFixo readEntity(Cursor cursor, int offset) {
        // With offset 0 a row (3, 12, 10, 50.0, 450.0) gives id 3, sntTipoJogo 12, tnyTamanho 10,
        // numValorMaximoAposta 50.0 and numValorPagoTamanhoFixo 450.0; only the id is
        // null-checked, as only its column allows NULL.
        TipoJogoTamanhoFixo entity = new TipoJogoTamanhoFixo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sntTipoJogo
                cursor.getLong(offset + 2), // tnyTamanho
                cursor.getDouble(offset + 3), // numValorMaximoAposta
                cursor.getDouble(offset + 4) // numValorPagoTamanhoFixo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoTamanhoFixo entity, int offset) {
        // Refreshes every field of an existing entity with the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntTipoJogo(cursor.getLong(offset + 1));
        entity.setTnyTamanho(cursor.getLong(offset + 2));
        entity.setNumValorMaximoAposta(cursor.getDouble(offset + 3));
        entity.setNumValorPagoTamanhoFixo(cursor.getDouble(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TipoJogoTamanhoFixo entity, long rowId) {
        // Keeps the id SQLite assigned, so hasKey turns true and later updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TipoJogoTamanhoFixo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipoJogoTamanhoFixo entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
