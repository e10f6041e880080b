/*
 * Maps Transacao objects to rows of the TRANSACAO table through the hooks that greenDAO's
 * AbstractDao calls to build statements and read query results. createTable and dropTable issue
 * the schema SQL. The two bindValues overloads copy an entity's fields into statement parameters 1
 * to 10, and the two readEntity methods read them back from cursor columns starting at a given
 * offset. updateKeyAfterInsert, getKey and hasKey work on the _id primary key. Every method relies
 * on one fixed column order, so adding or moving a column means changing all of them together.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class TransacaoDao extends AbstractDao<Transacao, Long> {

    /**
     * Must equal the quoted table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TRANSACAO";

    /**
     * Each property's first argument is its column position. It must match the column order in
     * createTable, the bind index minus one in both bindValues, and the cursor offset in
     * readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property numeroPule = new Property(1, Long.TYPE, "numeroPule", false, "NUMERO_PULE");
        public final static Property valor = new Property(2, Double.TYPE, "valor", false, "VALOR");
        public final static Property dataJogo = new Property(3, String.class, "dataJogo", false, "DATA_JOGO");
        public final static Property status = new Property(4, Long.TYPE, "status", false, "STATUS");
        public final static Property valida = new Property(5, Boolean.TYPE, "valida", false, "VALIDA");
        public final static Property tracing = new Property(6, String.class, "tracing", false, "TRACING");
        public final static Property dataCadastro = new Property(7, String.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property erroMsg = new Property(8, String.class, "erroMsg", false, "ERRO_MSG");
        public final static Property modalidade = new Property(9, String.class, "modalidade", false, "MODALIDADE");
    }


    /**
     * Passes the config and session straight to AbstractDao; this class keeps no instance state of
     * its own.
     */
    public TransacaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ..." and leaves an
        // existing table untouched; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the TEXT columns allow NULL, and those are the ones bindValues may leave unbound
        // and readEntity checks with isNull; the NOT NULL columns back primitive fields that
        // always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSACAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMERO_PULE\" INTEGER NOT NULL ," + // 1: numeroPule
                "\"VALOR\" REAL NOT NULL ," + // 2: valor
                "\"DATA_JOGO\" TEXT," + // 3: dataJogo
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"VALIDA\" INTEGER NOT NULL ," + // 5: valida
                "\"TRACING\" TEXT," + // 6: tracing
                "\"DATA_CADASTRO\" TEXT," + // 7: dataCadastro
                "\"ERRO_MSG\" TEXT," + // 8: erroMsg
                "\"MODALIDADE\" TEXT);"); // 9: modalidade
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true, so otherwise dropping a table that is not
        // there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSACAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Transacao entity) {
        // Resets every parameter to NULL before binding, so a parameter skipped below for a null
        // field stays NULL and does not keep a value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns a new rowid to the INTEGER
        // PRIMARY KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // numeroPule, valor and status are primitives, so they are bound without a null check,
        // which matches their NOT NULL columns.
        stmt.bindLong(2, entity.getNumeroPule());
        stmt.bindDouble(3, entity.getValor());

        String dataJogo = entity.getDataJogo();
        if (dataJogo != null) {
            stmt.bindString(4, dataJogo);
        }
        stmt.bindLong(5, entity.getStatus());
        // SQLite has no boolean type, so true is stored as 1 and false as 0 in the INTEGER column.
        stmt.bindLong(6, entity.getValida() ? 1L: 0L);

        String tracing = entity.getTracing();
        if (tracing != null) {
            stmt.bindString(7, tracing);
        }

        String dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindString(8, dataCadastro);
        }

        String erroMsg = entity.getErroMsg();
        if (erroMsg != null) {
            stmt.bindString(9, erroMsg);
        }

        String modalidade = entity.getModalidade();
        if (modalidade != null) {
            stmt.bindString(10, modalidade);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Transacao entity) {
        // Uses the same indexes and null rules as the SQLiteStatement bindValues, so the two must
        // be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNumeroPule());
        stmt.bindDouble(3, entity.getValor());

        String dataJogo = entity.getDataJogo();
        if (dataJogo != null) {
            stmt.bindString(4, dataJogo);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getValida() ? 1L: 0L);

        String tracing = entity.getTracing();
        if (tracing != null) {
            stmt.bindString(7, tracing);
        }

        String dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindString(8, dataCadastro);
        }

        String erroMsg = entity.getErroMsg();
        if (erroMsg != null) {
            stmt.bindString(9, erroMsg);
        }

        String modalidade = entity.getModalidade();
        if (modalidade != null) {
            stmt.bindString(10, modalidade);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, returning null rather than 0 when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Transacao readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow the order of Transacao's constructor
        // parameters; swapping adjacent String arguments would still compile but would mix up
        // fields. The offset shifts every column: with offset 3, numeroPule is read from column 4
        // and modalidade from column 12.
        Transacao entity = new Transacao(
                cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // numeroPule
                cursor.getDouble(offset + 2), // valor
                cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3), // dataJogo
                cursor.getLong(offset + 4), // status
                cursor.getShort(offset + 5) != 0, // valida
                cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6), // tracing
                cursor.isNull(offset + 7) ? null: cursor.getString(offset + 7), // dataCadastro
                cursor.isNull(offset + 8) ? null: cursor.getString(offset + 8), // erroMsg
                cursor.isNull(offset + 9) ? null: cursor.getString(offset + 9) // modalidade
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, Transacao entity, int offset) {
        // Reuses an existing instance and overwrites all ten fields, including id, using the same
        // offsets as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
        entity.setNumeroPule(cursor.getLong(offset + 1));
        entity.setValor(cursor.getDouble(offset + 2));
        entity.setDataJogo(cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3));
        entity.setStatus(cursor.getLong(offset + 4));
        // Any nonzero stored value reads as true, so a stored 1 gives true and a stored 0 gives
        // false.
        entity.setValida(cursor.getShort(offset + 5) != 0);
        entity.setTracing(cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6));
        entity.setDataCadastro(cursor.isNull(offset + 7) ? null: cursor.getString(offset + 7));
        entity.setErroMsg(cursor.isNull(offset + 8) ? null: cursor.getString(offset + 8));
        entity.setModalidade(cursor.isNull(offset + 9) ? null: cursor.getString(offset + 9));
    }

    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Transacao entity, long rowId) {
        // The row id is copied into the entity so that hasKey returns true for it afterwards.
        entity.setId(rowId);
        // The returned rowId is the same value just written into the entity's id.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Transacao entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true because this class mutates existing entities, both in the second readEntity
        // and in updateKeyAfterInsert.
        return true;
    }
    
    @Override
    public boolean hasKey(Transacao entity) {
        // An entity counts as keyed only once its id is set, for example by updateKeyAfterInsert;
        // unlike getKey, this method has no null check, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    
}
