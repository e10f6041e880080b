/*
 * Maps Concessionaria objects to rows of the SQLite table CONCESSIONARIA through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. The base class
 * calls bindValues to write an entity into a prepared statement, and calls readEntity or readKey
 * to turn cursor rows back into objects. The Properties ordinals, the column order in createTable,
 * the bind indices and the cursor offsets must stay aligned: ordinal n is column n, bind index n+1
 * and cursor position offset+n. After an insert, updateKeyAfterInsert stores the generated row id
 * back into the entity.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONCESSIONARIA".
*/
public class ConcessionariaDao extends AbstractDao<Concessionaria, Long> {

    /**
     * This must match the quoted table name inside createTable and dropTable. Changing only one of
     * them makes the methods work on different tables.
     */
    public static final String TABLENAME = "CONCESSIONARIA";

    /**
     * Properties of entity Concessionaria.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only primary-key property. It is a Long so a new entity can have no id
         * before insert. Its column _id is the AUTOINCREMENT key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column name has a double underscore, and queries built from this Property use that
         * exact name.
         */
        public final static Property concessionariaId = new Property(1, int.class, "Concessionaria_ID", false, "CONCESSIONARIA__ID");
        public final static Property VchNome = new Property(2, String.class, "vchNome", false, "VCH_NOME");
        public final static Property JsonArrOperadoras = new Property(3, String.class, "jsonArrOperadoras", false, "JSON_ARR_OPERADORAS");
        /**
         * A Date is kept in an INTEGER column as milliseconds since the epoch, as written by
         * bindValues and rebuilt by readEntity.
         */
        public final static Property SdtAtualizacao = new Property(4, java.util.Date.class, "sdtAtualizacao", false, "SDT_ATUALIZACAO");
        public final static Property TnyFluxo = new Property(5, int.class, "tnyFluxo", false, "TNY_FLUXO");
    }


    public ConcessionariaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing CONCESSIONARIA table is left untouched, including
        // its older column layout.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONCESSIONARIA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONCESSIONARIA__ID\" INTEGER NOT NULL ," + // 1: Concessionaria_ID
                "\"VCH_NOME\" TEXT," + // 2: vchNome
                "\"JSON_ARR_OPERADORAS\" TEXT," + // 3: jsonArrOperadoras
                "\"SDT_ATUALIZACAO\" INTEGER," + // 4: sdtAtualizacao
                "\"TNY_FLUXO\" INTEGER NOT NULL );"); // 5: tnyFluxo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONCESSIONARIA\"";
        db.execSQL(sql);
    }

    /**
     * Values are bound in column order, with 1-based indices equal to ordinal + 1. Example:
     * tnyFluxo has ordinal 5, so it binds at index 6.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Concessionaria entity) {
        // Prepared statements are reused across entities. Without clearing, a null field skipped
        // below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving index 1 unbound for a new entity makes SQLite assign the next AUTOINCREMENT
        // value for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConcessionaria_ID());
 
        String VchNome = entity.getVchNome();
        if (VchNome != null) {
            stmt.bindString(3, VchNome);
        }
 
        String JsonArrOperadoras = entity.getJsonArrOperadoras();
        if (JsonArrOperadoras != null) {
            stmt.bindString(4, JsonArrOperadoras);
        }
 
        java.util.Date SdtAtualizacao = entity.getSdtAtualizacao();
        if (SdtAtualizacao != null) {
            // Example: a Date 1500 ms after the epoch is stored as 1500, and readEntity rebuilds
            // it with new Date(1500).
            stmt.bindLong(5, SdtAtualizacao.getTime());
        }
        stmt.bindLong(6, entity.getTnyFluxo());
    }

    /**
     * This does the same binding as the SQLiteStatement overload, through greenDAO's Database
     * wrapper, so both overloads must be edited together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Concessionaria entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConcessionaria_ID());
 
        String VchNome = entity.getVchNome();
        if (VchNome != null) {
            stmt.bindString(3, VchNome);
        }
 
        String JsonArrOperadoras = entity.getJsonArrOperadoras();
        if (JsonArrOperadoras != null) {
            stmt.bindString(4, JsonArrOperadoras);
        }
 
        java.util.Date SdtAtualizacao = entity.getSdtAtualizacao();
        if (SdtAtualizacao != null) {
            stmt.bindLong(5, SdtAtualizacao.getTime());
        }
        stmt.bindLong(6, entity.getTnyFluxo());
    }

    @Override
	public Long getKey(Concessionaria entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
	public boolean hasKey(Concessionaria entity) {
        return entity.getId() != null;
    }

    @Override
	protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Constructor arguments are positional in ordinal order. The NOT NULL int columns are read
     * without an isNull check.
     */
    @Override
	public Concessionaria readEntity(Cursor cursor, int offset) {
        Concessionaria entity = new Concessionaria(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // Concessionaria_ID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchNome
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jsonArrOperadoras
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // sdtAtualizacao
            cursor.getInt(offset + 5) // tnyFluxo
        );
        return entity;
    }
     
    /**
     * This refills an existing object in place, using the same column mapping as the
     * constructor-based readEntity above.
     */
    @Override
	public void readEntity(Cursor cursor, Concessionaria entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConcessionaria_ID(cursor.getInt(offset + 1));
        entity.setVchNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonArrOperadoras(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSdtAtualizacao(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTnyFluxo(cursor.getInt(offset + 5));
     }
    
    /**
     * Writing SQLite's returned rowid into the entity lets later key-based updates and deletes
     * find this row.
     */
    @Override
	protected final Long updateKeyAfterInsert(Concessionaria entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * The key is always column offset+0, and it reads as null when that column is NULL.
     */
    @Override
	public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
