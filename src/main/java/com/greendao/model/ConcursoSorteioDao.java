package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONCURSO_SORTEIO".
*/
public class ConcursoSorteioDao extends AbstractDao<ConcursoSorteio, Long> {

    public static final String TABLENAME = "CONCURSO_SORTEIO";

    /**
     * Properties of entity ConcursoSorteio, referencing its column names.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 6 follow the CREATE TABLE column order. Bind indices are these
         * numbers plus one, and readEntity reads each column at offset plus the number. Reordering
         * a column in only one place misaligns every column after it.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property concursoDataId = new Property(1, long.class, "ConcursoData_ID", false, "CONCURSO_DATA__ID");
        public final static Property horarioRodada = new Property(2, long.class, "intHorarioRodada", false, "INT_HORARIO_RODADA");
        public final static Property sntConcurso = new Property(3, long.class, "sntConcurso", false, "SNT_CONCURSO");
        public final static Property sdtData = new Property(4, String.class, "sdtData", false, "SDT_DATA");
        public final static Property strHorarioRodada = new Property(5, String.class, "strHorarioRodada", false, "STR_HORARIO_RODADA");
        public final static Property vchDescricaoRodada = new Property(6, String.class, "vchDescricaoRodada", false, "VCH_DESCRICAO_RODADA");
    }


    public ConcursoSorteioDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, an existing table is left untouched instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. The three INTEGER NOT
        // NULL columns hold primitive longs, and the TEXT columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONCURSO_SORTEIO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONCURSO_DATA__ID\" INTEGER NOT NULL ," + // 1: ConcursoData_ID
                "\"INT_HORARIO_RODADA\" INTEGER NOT NULL ," + // 2: intHorarioRodada
                "\"SNT_CONCURSO\" INTEGER NOT NULL ," + // 3: sntConcurso
                "\"SDT_DATA\" TEXT," + // 4: sdtData
                "\"STR_HORARIO_RODADA\" TEXT," + // 5: strHorarioRodada
                "\"VCH_DESCRICAO_RODADA\" TEXT);"); // 6: vchDescricaoRodada
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONCURSO_SORTEIO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConcursoSorteio entity) {
        // Null fields below are skipped, not bound. Clearing first keeps a reused statement from
        // carrying a previous entity's value in those slots. Unbound parameters are NULL in
        // SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indices are 1-based: CONCURSO_DATA__ID is ordinal 1 and is bound at 2.
        stmt.bindLong(2, entity.getConcursoData_ID());
        stmt.bindLong(3, entity.getIntHorarioRodada());
        stmt.bindLong(4, entity.getSntConcurso());
 
        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.bindString(5, sdtData);
        }
 
        String strHorarioRodada = entity.getStrHorarioRodada();
        if (strHorarioRodada != null) {
            stmt.bindString(6, strHorarioRodada);
        }
 
        String vchDescricaoRodada = entity.getVchDescricaoRodada();
        if (vchDescricaoRodada != null) {
            stmt.bindString(7, vchDescricaoRodada);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConcursoSorteio entity) {
        // This mirrors the SQLiteStatement bindValues with the same indices and order, so a column
        // change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConcursoData_ID());
        stmt.bindLong(3, entity.getIntHorarioRodada());
        stmt.bindLong(4, entity.getSntConcurso());
 
        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.bindString(5, sdtData);
        }
 
        String strHorarioRodada = entity.getStrHorarioRodada();
        if (strHorarioRodada != null) {
            stmt.bindString(6, strHorarioRodada);
        }
 
        String vchDescricaoRodada = entity.getVchDescricaoRodada();
        if (vchDescricaoRodada != null) {
            stmt.bindString(7, vchDescricaoRodada);
        }
    }

    /** Reads the key at the given cursor offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this table's first column, so it sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads the entity at the given cursor offset. */
    @Override
    public ConcursoSorteio readEntity(Cursor cursor, int offset) {
        // Column n is read at offset + n. NOT NULL columns are read without a null check, and NULL
        // in a TEXT column becomes null.
        ConcursoSorteio entity = new ConcursoSorteio(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ConcursoData_ID
            cursor.getLong(offset + 2), // intHorarioRodada
            cursor.getLong(offset + 3), // sntConcurso
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sdtData
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // strHorarioRodada
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // vchDescricaoRodada
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, ConcursoSorteio entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConcursoData_ID(cursor.getLong(offset + 1));
        entity.setIntHorarioRodada(cursor.getLong(offset + 2));
        entity.setSntConcurso(cursor.getLong(offset + 3));
        entity.setSdtData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStrHorarioRodada(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVchDescricaoRodada(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(ConcursoSorteio entity, long rowId) {
        // The rowid from an insert becomes the entity's id, so the entity now carries the key
        // SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(ConcursoSorteio entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Whether the entity has a key. */
    @Override
    public boolean hasKey(ConcursoSorteio entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
