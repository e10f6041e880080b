/*
 * Maps Menu entities to rows of the SQLite table MENU for greenDAO's AbstractDao, which runs
 * inserts, updates and loads through the methods here. One fixed column order ties everything
 * together. createTable declares the fourteen columns, bindValues fills statement parameters 1 to
 * 14 in that order, readEntity reads cursor columns offset+0 to offset+13, and Properties uses
 * ordinals 0 to 13. The _id key may be null on a new entity, and after an insert
 * updateKeyAfterInsert copies the new row id into the entity. Changing a column means changing all
 * four places together.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class MenuDao extends AbstractDao<Menu, Long> {

    /**
     * Table name as used, quoted, in the DDL below; it has to stay equal to the "MENU" literal in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "MENU";

    public MenuDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MENU", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, _id declared INTEGER PRIMARY KEY is an alias of the row id, so inserting NULL
        // there lets SQLite choose the next id. Booleans are stored as INTEGER NOT NULL holding 0
        // or 1, and only the three TEXT columns accept NULL, matching the null checks in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: menuTerminalId
                "\"MENU_TERMINAL_PAI__ID\" INTEGER NOT NULL ," + // 1: menuTerminalPaiId
                "\"VCH_NOME_LABEL\" TEXT," + // 2: vchNomeLabel
                "\"VCH_URL\" TEXT," + // 3: vchUrl
                "\"TNY_EXIBICAO_MOB\" INTEGER NOT NULL ," + // 4: tnyExibicaoMob
                "\"VCH_TAG\" TEXT," + // 5: vchTag
                "\"BIT_CONCURSO\" INTEGER NOT NULL ," + // 6: bitConcurso
                "\"BIT_ZENBEZA\" INTEGER NOT NULL ," + // 7: bitZenbeza
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 8: sntTipoJogo
                "\"TNY_INDICE_EXIBICAO\" INTEGER NOT NULL ," + // 9: tnyIndiceExibicao
                "\"TNY_CONTEXTO\" INTEGER NOT NULL ," + // 10: tnyContexto
                "\"TIPO_INPUT_TIPO_JOGO\" INTEGER NOT NULL ," + // 11: tipoInputTipoJogo
                "\"FUNCIONALIDADE_TERMINAL__ID\" INTEGER NOT NULL ," + // 12: funcionalidadeTerminalId
                "\"FUNCIONALIDADE_TERMINAL_TIPO__ID\" INTEGER NOT NULL );"); // 13: funcionalidadeTerminalTipoId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "MENU", which succeeds when the table is
        // absent; false makes a missing table an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU\"";
        db.execSQL(sql);
    }

    /**
     * Fills an Android SQLiteStatement for an insert or update; it has to stay identical to the
     * DatabaseStatement overload below so both paths write the same values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Menu entity) {
        // A statement may be reused between entities, so clearing first turns every parameter
        // skipped below into NULL rather than the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so it is written as NULL and SQLite assigns the
        // row id on insert.
        Long menuTerminalId = entity.getMenuTerminal_ID();
        if (menuTerminalId != null) {
            stmt.bindLong(1, menuTerminalId);
        }
        stmt.bindLong(2, entity.getMenuTerminalPai_ID());

        String vchNomeLabel = entity.getVchNomeLabel();
        if (vchNomeLabel != null) {
            stmt.bindString(3, vchNomeLabel);
        }

        String vchUrl = entity.getVchURL();
        if (vchUrl != null) {
            stmt.bindString(4, vchUrl);
        }
        stmt.bindLong(5, entity.getTnyExibicaoMob());

        String vchTag = entity.getVchTAG();
        if (vchTag != null) {
            stmt.bindString(6, vchTag);
        }
        // Booleans become 1 or 0, the form that readEntity turns back into a boolean with != 0.
        stmt.bindLong(7, entity.getBitConcurso() ? 1L : 0L);
        stmt.bindLong(8, entity.getBitZenbeza() ? 1L : 0L);
        stmt.bindLong(9, entity.getSntTipoJogo());
        stmt.bindLong(10, entity.getTnyIndiceExibicao());
        stmt.bindLong(11, entity.getTnyContexto());
        stmt.bindLong(12, entity.getTipoInputTipoJogo());
        stmt.bindLong(13, entity.getFuncionalidadeTerminal_ID());
        stmt.bindLong(14, entity.getFuncionalidadeTerminalTipo_ID());
    }

    /**
     * Same binding as above for greenDAO's own statement type. Parameter numbers are 1-based, one
     * above the Property ordinal, so ordinal 13 binds at 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Menu entity) {
        stmt.clearBindings();

        Long menuTerminalId = entity.getMenuTerminal_ID();
        if (menuTerminalId != null) {
            stmt.bindLong(1, menuTerminalId);
        }
        stmt.bindLong(2, entity.getMenuTerminalPai_ID());

        String vchNomeLabel = entity.getVchNomeLabel();
        if (vchNomeLabel != null) {
            stmt.bindString(3, vchNomeLabel);
        }

        String vchUrl = entity.getVchURL();
        if (vchUrl != null) {
            stmt.bindString(4, vchUrl);
        }
        stmt.bindLong(5, entity.getTnyExibicaoMob());

        String vchTag = entity.getVchTAG();
        if (vchTag != null) {
            stmt.bindString(6, vchTag);
        }
        stmt.bindLong(7, entity.getBitConcurso() ? 1L : 0L);
        stmt.bindLong(8, entity.getBitZenbeza() ? 1L : 0L);
        stmt.bindLong(9, entity.getSntTipoJogo());
        stmt.bindLong(10, entity.getTnyIndiceExibicao());
        stmt.bindLong(11, entity.getTnyContexto());
        stmt.bindLong(12, entity.getTipoInputTipoJogo());
        stmt.bindLong(13, entity.getFuncionalidadeTerminal_ID());
        stmt.bindLong(14, entity.getFuncionalidadeTerminalTipo_ID());
    }

    /**
     * Reads only the key column at offset and returns null when _id is NULL in that row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Menu from fourteen consecutive cursor columns starting at offset, so a cursor
     * may carry other columns before this entity's. With offset 0, for example, column 13 is read
     * with getInt into funcionalidadeTerminalTipoId. The argument order must match the order of
     * the Menu constructor's parameters.
     */
    @Override
    public Menu readEntity(Cursor cursor, int offset) {
        Menu entity = new Menu( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // menuTerminalId
                cursor.getLong(offset + 1), // menuTerminalPaiId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchNomeLabel
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vchUrl
                cursor.getLong(offset + 4), // tnyExibicaoMob
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vchTag
                cursor.getShort(offset + 6) != 0, // bitConcurso
                cursor.getShort(offset + 7) != 0, // bitZenbeza
                cursor.getLong(offset + 8), // sntTipoJogo
                cursor.getLong(offset + 9), // tnyIndiceExibicao
                cursor.getLong(offset + 10), // tnyContexto
                cursor.getLong(offset + 11), // tipoInputTipoJogo
                cursor.getLong(offset + 12), // funcionalidadeTerminalId
                cursor.getInt(offset + 13) // funcionalidadeTerminalTipoId
        );
        return entity;
    }
    /**
     * Overwrites every field of an existing entity from the same columns, so an instance can be
     * refreshed in place without allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, Menu entity, int offset) {
        entity.setMenuTerminal_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuTerminalPai_ID(cursor.getLong(offset + 1));
        entity.setVchNomeLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVchURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTnyExibicaoMob(cursor.getLong(offset + 4));
        entity.setVchTAG(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true, not only 1.
        entity.setBitConcurso(cursor.getShort(offset + 6) != 0);
        entity.setBitZenbeza(cursor.getShort(offset + 7) != 0);
        entity.setSntTipoJogo(cursor.getLong(offset + 8));
        entity.setTnyIndiceExibicao(cursor.getLong(offset + 9));
        entity.setTnyContexto(cursor.getLong(offset + 10));
        entity.setTipoInputTipoJogo(cursor.getLong(offset + 11));
        entity.setFuncionalidadeTerminal_ID(cursor.getLong(offset + 12));
        entity.setFuncionalidadeTerminalTipo_ID(cursor.getInt(offset + 13));
    }


    /**
     * Stores the SQLite row id into the entity's key field after an insert, so a Menu inserted
     * with a null id gets its assigned id; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Menu entity, long rowId) {
        entity.setMenuTerminal_ID(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of a call on it.
     */
    @Override
    public Long getKey(Menu entity) {
        if (entity != null) {
            return entity.getMenuTerminal_ID();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed only when its id is non-null, so a new Menu with no id reports
     * false.
     */
    @Override
    public boolean hasKey(Menu entity) {
        return entity.getMenuTerminal_ID() != null;
    }

    /**
     * Returning true permits update operations on Menu rows through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column metadata for building queries. Each Property holds the ordinal, the Java type, the
     * property name, whether it is the primary key, and the column name. Ordinals must match the
     * cursor positions used in readEntity.
     */
    public static class Properties {
        /**
         * Only this property is flagged as primary key. It is also the only one with a nullable
         * numeric type (Long), matching the nullable _id column.
         */
        public final static Property menuTerminalId = new Property(0, Long.class, "MenuTerminal_ID", true, "_id");
        public final static Property menuTerminalPaiId = new Property(1, long.class, "MenuTerminalPai_ID", false, "MENU_TERMINAL_PAI__ID");
        public final static Property vchNomeLabel = new Property(2, String.class, "vchNomeLabel", false, "VCH_NOME_LABEL");
        public final static Property vchUrl = new Property(3, String.class, "vchURL", false, "VCH_URL");
        public final static Property tnyExibicaoMob = new Property(4, long.class, "tnyExibicaoMob", false, "TNY_EXIBICAO_MOB");
        public final static Property vchTag = new Property(5, String.class, "vchTAG", false, "VCH_TAG");
        public final static Property bitConcurso = new Property(6, boolean.class, "bitConcurso", false, "BIT_CONCURSO");
        public final static Property bitZenbeza = new Property(7, boolean.class, "bitZenbeza", false, "BIT_ZENBEZA");
        public final static Property sntTipoJogo = new Property(8, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property tnyIndiceExibicao = new Property(9, long.class, "tnyIndiceExibicao", false, "TNY_INDICE_EXIBICAO");
        public final static Property tnyContexto = new Property(10, long.class, "tnyContexto", false, "TNY_CONTEXTO");
        public final static Property tipoInputTipoJogo = new Property(11, long.class, "tipoInputTipoJogo", false, "TIPO_INPUT_TIPO_JOGO");
        public final static Property funcionalidadeTerminalId = new Property(12, long.class, "FuncionalidadeTerminal_ID", false, "FUNCIONALIDADE_TERMINAL__ID");
        /**
         * Typed int to match the getInt read, while the other non-key numeric columns are long.
         */
        public final static Property funcionalidadeTerminalTipoId = new Property(13, int.class, "FuncionalidadeTerminalTipo_ID", false, "FUNCIONALIDADE_TERMINAL_TIPO__ID");
    }


}
