/*
 * Maps Extracao objects to rows of the SQLite table EXTRACAO for greenDAO. createTable and
 * dropTable manage the table, bindValues copies an entity's fields into the 22 parameters of a
 * prepared statement, and the two readEntity methods copy a cursor row back. The Properties
 * ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all follow one
 * order: ordinal n goes to bind index n + 1 and to cursor column offset + n. A column added or
 * moved in one of these places must be moved in all four. The Long id is the only key; it stays
 * null until an insert, after which updateKeyAfterInsert stores the row id SQLite assigned.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type Long matches the nullable id property, so key-based calls inherited from
 * AbstractDao take a Long.
 */
public class ExtracaoDao extends AbstractDao<Extracao, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which repeat it as a literal
     * rather than using this constant.
     */
    public static final String TABLENAME = "EXTRACAO";

    /**
     * Column metadata for building queries: each Property gives its ordinal, Java type, property
     * name, primary-key flag and column name. The ordinal matches the position used by bindValues
     * and readEntity.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. It is a boxed Long so a new entity can carry
         * null before insert, and it maps to the column _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long properties like this one map to INTEGER NOT NULL columns and are bound
         * and read without a null check.
         */
        public final static Property tnyExtracao = new Property(1, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property tnySituacao = new Property(2, long.class, "tnySituacao", false, "TNY_SITUACAO");
        /**
         * String properties map to nullable TEXT columns, so each one is null-checked on bind and
         * on read.
         */
        public final static Property vchDescricao = new Property(3, String.class, "vchDescricao", false, "VCH_DESCRICAO");
        public final static Property chrHorario = new Property(4, String.class, "chrHorario", false, "CHR_HORARIO");
        public final static Property chrHorarioBloqueio = new Property(5, String.class, "chrHorarioBloqueio", false, "CHR_HORARIO_BLOQUEIO");
        public final static Property bitSegunda = new Property(6, long.class, "bitSegunda", false, "BIT_SEGUNDA");
        public final static Property bitTerca = new Property(7, long.class, "bitTerca", false, "BIT_TERCA");
        public final static Property bitQuarta = new Property(8, long.class, "bitQuarta", false, "BIT_QUARTA");
        public final static Property bitQuinta = new Property(9, long.class, "bitQuinta", false, "BIT_QUINTA");
        public final static Property bitSexta = new Property(10, long.class, "bitSexta", false, "BIT_SEXTA");
        public final static Property bitSabado = new Property(11, long.class, "bitSabado", false, "BIT_SABADO");
        public final static Property bitDomingo = new Property(12, long.class, "bitDomingo", false, "BIT_DOMINGO");
        public final static Property bitHoje = new Property(13, long.class, "bitHoje", false, "BIT_HOJE");
        public final static Property bitInstantanea = new Property(14, long.class, "bitInstantanea", false, "BIT_INSTANTANEA");
        public final static Property tnyIndice = new Property(15, long.class, "tnyIndice", false, "TNY_INDICE");
        public final static Property bitZenbeza = new Property(16, long.class, "bitZenbeza", false, "BIT_ZENBEZA");
        public final static Property bitConcurso = new Property(17, long.class, "bitConcurso", false, "BIT_CONCURSO");
        public final static Property bitEsconderNoMenu = new Property(18, long.class, "bitEsconderNoMenu", false, "BIT_ESCONDER_NO_MENU");
        public final static Property bitDefesa = new Property(19, long.class, "bitDefesa", false, "BIT_DEFESA");
        public final static Property bitME = new Property(20, long.class, "bitME", false, "BIT_ME");
        public final static Property bitRifa = new Property(21, long.class, "bitRifa", false, "BIT_RIFA");
    }


    /**
     * Both arguments go straight to AbstractDao; config carries the table metadata and the session
     * is the one this DAO is created for.
     */
    public ExtracaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "EXTRACAO" (...),
        // so a repeated call does nothing. With false, SQLite raises an error if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        // _id is INTEGER PRIMARY KEY, so in SQLite it is the row id itself, and AUTOINCREMENT
        // gives new rows ids above any used before. Every long property is NOT NULL, while the
        // three strings may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTRACAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 1: tnyExtracao
                "\"TNY_SITUACAO\" INTEGER NOT NULL ," + // 2: tnySituacao
                "\"VCH_DESCRICAO\" TEXT," + // 3: vchDescricao
                "\"CHR_HORARIO\" TEXT," + // 4: chrHorario
                "\"CHR_HORARIO_BLOQUEIO\" TEXT," + // 5: chrHorarioBloqueio
                "\"BIT_SEGUNDA\" INTEGER NOT NULL ," + // 6: bitSegunda
                "\"BIT_TERCA\" INTEGER NOT NULL ," + // 7: bitTerca
                "\"BIT_QUARTA\" INTEGER NOT NULL ," + // 8: bitQuarta
                "\"BIT_QUINTA\" INTEGER NOT NULL ," + // 9: bitQuinta
                "\"BIT_SEXTA\" INTEGER NOT NULL ," + // 10: bitSexta
                "\"BIT_SABADO\" INTEGER NOT NULL ," + // 11: bitSabado
                "\"BIT_DOMINGO\" INTEGER NOT NULL ," + // 12: bitDomingo
                "\"BIT_HOJE\" INTEGER NOT NULL ," + // 13: bitHoje
                "\"BIT_INSTANTANEA\" INTEGER NOT NULL ," + // 14: bitInstantanea
                "\"TNY_INDICE\" INTEGER NOT NULL ," + // 15: tnyIndice
                "\"BIT_ZENBEZA\" INTEGER NOT NULL ," + // 16: bitZenbeza
                "\"BIT_CONCURSO\" INTEGER NOT NULL ," + // 17: bitConcurso
                "\"BIT_ESCONDER_NO_MENU\" INTEGER NOT NULL ," + // 18: bitEsconderNoMenu
                "\"BIT_DEFESA\" INTEGER NOT NULL ," + // 19: bitDefesa
                "\"BIT_ME\" INTEGER NOT NULL ," + // 20: bitME
                "\"BIT_RIFA\" INTEGER NOT NULL );"); // 21: bitRifa
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "EXTRACAO", which does nothing when the table
        // is missing; false lets SQLite fail in that case. Dropping deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTRACAO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an Android SQLiteStatement whose parameters follow the column order, with bind index =
     * ordinal + 1. For example, tnyExtracao (ordinal 1) goes to index 2 and bitRifa (ordinal 21)
     * to index 22. Must stay identical to the DatabaseStatement overload below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Extracao entity) {
        // Resets every parameter to NULL first. Otherwise, if the statement is reused, the fields
        // skipped below when null would keep values bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value to _id; a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTnyExtracao());
        stmt.bindLong(3, entity.getTnySituacao());

        // Index 4 stays NULL when vchDescricao is null, which the TEXT column accepts; the same
        // holds for indexes 5 and 6 below.
        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(4, vchDescricao);
        }

        String chrHorario = entity.getChrHorario();
        if (chrHorario != null) {
            stmt.bindString(5, chrHorario);
        }

        String chrHorarioBloqueio = entity.getChrHorarioBloqueio();
        if (chrHorarioBloqueio != null) {
            stmt.bindString(6, chrHorarioBloqueio);
        }
        // Parameters 7 to 22 are all primitive longs and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(7, entity.getBitSegunda());
        stmt.bindLong(8, entity.getBitTerca());
        stmt.bindLong(9, entity.getBitQuarta());
        stmt.bindLong(10, entity.getBitQuinta());
        stmt.bindLong(11, entity.getBitSexta());
        stmt.bindLong(12, entity.getBitSabado());
        stmt.bindLong(13, entity.getBitDomingo());
        stmt.bindLong(14, entity.getBitHoje());
        stmt.bindLong(15, entity.getBitInstantanea());
        stmt.bindLong(16, entity.getTnyIndice());
        stmt.bindLong(17, entity.getBitZenbeza());
        stmt.bindLong(18, entity.getBitConcurso());
        stmt.bindLong(19, entity.getBitEsconderNoMenu());
        stmt.bindLong(20, entity.getBitDefesa());
        stmt.bindLong(21, entity.getBitME());
        stmt.bindLong(22, entity.getBitRifa());
    }

    /**
     * Same bindings as the SQLiteStatement overload, but against greenDAO's DatabaseStatement
     * wrapper. AbstractDao may call either one, so any index change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Extracao entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTnyExtracao());
        stmt.bindLong(3, entity.getTnySituacao());

        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(4, vchDescricao);
        }

        String chrHorario = entity.getChrHorario();
        if (chrHorario != null) {
            stmt.bindString(5, chrHorario);
        }

        String chrHorarioBloqueio = entity.getChrHorarioBloqueio();
        if (chrHorarioBloqueio != null) {
            stmt.bindString(6, chrHorarioBloqueio);
        }
        stmt.bindLong(7, entity.getBitSegunda());
        stmt.bindLong(8, entity.getBitTerca());
        stmt.bindLong(9, entity.getBitQuarta());
        stmt.bindLong(10, entity.getBitQuinta());
        stmt.bindLong(11, entity.getBitSexta());
        stmt.bindLong(12, entity.getBitSabado());
        stmt.bindLong(13, entity.getBitDomingo());
        stmt.bindLong(14, entity.getBitHoje());
        stmt.bindLong(15, entity.getBitInstantanea());
        stmt.bindLong(16, entity.getTnyIndice());
        stmt.bindLong(17, entity.getBitZenbeza());
        stmt.bindLong(18, entity.getBitConcurso());
        stmt.bindLong(19, entity.getBitEsconderNoMenu());
        stmt.bindLong(20, entity.getBitDefesa());
        stmt.bindLong(21, entity.getBitME());
        stmt.bindLong(22, entity.getBitRifa());
    }

    /**
     * Reads the key from the first column of the row at the given offset, checking isNull first so
     * a NULL _id yields null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Extracao from 22 consecutive cursor columns starting at offset; the constructor
     * argument order must match Properties. With offset 0, chrHorario comes from column 4; with
     * offset 10, it comes from column 14.
     */
    @Override
    public Extracao readEntity(Cursor cursor, int offset) {
        // Only id and the three strings are null-checked, mirroring which columns the table allows
        // to be NULL.
        Extracao entity = new Extracao(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // tnyExtracao
                cursor.getLong(offset + 2), // tnySituacao
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vchDescricao
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chrHorario
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chrHorarioBloqueio
                cursor.getLong(offset + 6), // bitSegunda
                cursor.getLong(offset + 7), // bitTerca
                cursor.getLong(offset + 8), // bitQuarta
                cursor.getLong(offset + 9), // bitQuinta
                cursor.getLong(offset + 10), // bitSexta
                cursor.getLong(offset + 11), // bitSabado
                cursor.getLong(offset + 12), // bitDomingo
                cursor.getLong(offset + 13), // bitHoje
                cursor.getLong(offset + 14), // bitInstantanea
                cursor.getLong(offset + 15), // tnyIndice
                cursor.getLong(offset + 16), // bitZenbeza
                cursor.getLong(offset + 17), // bitConcurso
                cursor.getLong(offset + 18), // bitEsconderNoMenu
                cursor.getLong(offset + 19), // bitDefesa
                cursor.getLong(offset + 20), // bitME
                cursor.getLong(offset + 21) // bitRifa
        );
        return entity;
    }
    /**
     * Overwrites every field of an existing Extracao from the row at offset, in the same column
     * order as the constructor call above. Afterwards the object holds the same values a fresh
     * readEntity would give.
     */
    @Override
    public void readEntity(Cursor cursor, Extracao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTnyExtracao(cursor.getLong(offset + 1));
        entity.setTnySituacao(cursor.getLong(offset + 2));
        entity.setVchDescricao(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChrHorario(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChrHorarioBloqueio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBitSegunda(cursor.getLong(offset + 6));
        entity.setBitTerca(cursor.getLong(offset + 7));
        entity.setBitQuarta(cursor.getLong(offset + 8));
        entity.setBitQuinta(cursor.getLong(offset + 9));
        entity.setBitSexta(cursor.getLong(offset + 10));
        entity.setBitSabado(cursor.getLong(offset + 11));
        entity.setBitDomingo(cursor.getLong(offset + 12));
        entity.setBitHoje(cursor.getLong(offset + 13));
        entity.setBitInstantanea(cursor.getLong(offset + 14));
        entity.setTnyIndice(cursor.getLong(offset + 15));
        entity.setBitZenbeza(cursor.getLong(offset + 16));
        entity.setBitConcurso(cursor.getLong(offset + 17));
        entity.setBitEsconderNoMenu(cursor.getLong(offset + 18));
        entity.setBitDefesa(cursor.getLong(offset + 19));
        entity.setBitME(cursor.getLong(offset + 20));
        entity.setBitRifa(cursor.getLong(offset + 21));
    }


    /**
     * Called after an insert with the row id SQLite returned. Because _id is the row-id alias,
     * that value is the new primary key, so it is stored on the entity and returned. Example: a
     * null-id entity inserted as row 7 ends with getId() equal to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(Extracao entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity not yet inserted.
     */
    @Override
    public Long getKey(Extracao entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether set by the caller or written by
     * updateKeyAfterInsert. Unlike getKey it dereferences entity, so a null argument throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(Extracao entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao write back into Extracao objects, as updateKeyAfterInsert
     * and the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
