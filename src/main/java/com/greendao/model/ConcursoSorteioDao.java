package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;

import app.dao.ObneniaDaoSession;

import q9.a_2;
import q9.g_2;

import app.sqlite.c_2;

/**
 * DAO for table "CONCURSO_SORTEIO".
*/
public class ConcursoSorteioDao extends a_2<ConcursoSorteio, Long> {

    public static final String TABLENAME = "CONCURSO_SORTEIO";

    /**
     * Properties of entity ConcursoSorteio, referencing its column names.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 6 follow the CREATE TABLE column order. Bind indices are these
         * numbers plus one, and O reads each column at offset plus the number. Reordering a column
         * in only one place misaligns every column after it.
         */
        public final static g_2 id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 concursoDataId = new g_2(1, long.class, "ConcursoData_ID", false, "CONCURSO_DATA__ID");
        public final static g_2 horarioRodada = new g_2(2, long.class, "intHorarioRodada", false, "INT_HORARIO_RODADA");
        public final static g_2 sntConcurso = new g_2(3, long.class, "sntConcurso", false, "SNT_CONCURSO");
        public final static g_2 sdtData = new g_2(4, String.class, "sdtData", false, "SDT_DATA");
        public final static g_2 strHorarioRodada = new g_2(5, String.class, "strHorarioRodada", false, "STR_HORARIO_RODADA");
        public final static g_2 vchDescricaoRodada = new g_2(6, String.class, "vchDescricaoRodada", false, "VCH_DESCRICAO_RODADA");
    }


    public ConcursoSorteioDao(t9.a_2 config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(r9.a_2 db, boolean ifNotExists) {
        // With IF NOT EXISTS, an existing table is left untouched instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. The three INTEGER NOT
        // NULL columns hold primitive longs, and the TEXT columns may be NULL.
        db.d("CREATE TABLE " + constraint + "\"CONCURSO_SORTEIO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONCURSO_DATA__ID\" INTEGER NOT NULL ," + // 1: ConcursoData_ID
                "\"INT_HORARIO_RODADA\" INTEGER NOT NULL ," + // 2: intHorarioRodada
                "\"SNT_CONCURSO\" INTEGER NOT NULL ," + // 3: sntConcurso
                "\"SDT_DATA\" TEXT," + // 4: sdtData
                "\"STR_HORARIO_RODADA\" TEXT," + // 5: strHorarioRodada
                "\"VCH_DESCRICAO_RODADA\" TEXT);"); // 6: vchDescricaoRodada
    }

    /** Drops the underlying database table. */
    public static void dropTable(r9.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONCURSO_SORTEIO\"";
        db.d(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void d(SQLiteStatement stmt, ConcursoSorteio entity) {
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
    protected final void e(c_2 stmt, ConcursoSorteio entity) {
        // This mirrors d with the same indices and order, so a column change must be made in both
        // methods.
        stmt.e();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.d(1, id);
        }
        stmt.d(2, entity.getConcursoData_ID());
        stmt.d(3, entity.getIntHorarioRodada());
        stmt.d(4, entity.getSntConcurso());
 
        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.b(5, sdtData);
        }
 
        String strHorarioRodada = entity.getStrHorarioRodada();
        if (strHorarioRodada != null) {
            stmt.b(6, strHorarioRodada);
        }
 
        String vchDescricaoRodada = entity.getVchDescricaoRodada();
        if (vchDescricaoRodada != null) {
            stmt.b(7, vchDescricaoRodada);
        }
    }

    /** Reads the key at the given cursor offset. */
    @Override
    public Long P(Cursor cursor, int offset) {
        // The key is this table's first column, so it sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads the entity at the given cursor offset. */
    @Override
    public ConcursoSorteio O(Cursor cursor, int offset) {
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
    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long V(ConcursoSorteio entity, long rowId) {
        // The rowid from an insert becomes the entity's id, so the entity now carries the key
        // SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long r(ConcursoSorteio entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Whether the entity has a key. */
    @Override
    public boolean w(ConcursoSorteio entity) {
        // Unlike r, this dereferences the entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean C() {
        return true;
    }
    
}
