/*
 * Maps PuleApostadorChave objects to rows of the PULE_APOSTADOR_CHAVE SQLite table for greenDAO's
 * AbstractDao, which calls these overrides when it writes and loads rows. createTable and
 * dropTable manage the schema. bindValues writes an entity's six fields into statement parameters
 * 1 to 6, and readKey and the two readEntity methods read a cursor row back, starting at a given
 * column offset. After an insert, updateKeyAfterInsert copies the new row id into the entity, so
 * getKey and hasKey then report it.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.PuleApostadorChave;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class PuleApostadorChaveDao extends AbstractDao<PuleApostadorChave, Long> {

    /**
     * createTable and dropTable spell this table name as literals, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "PULE_APOSTADOR_CHAVE";

    /**
     * Properties of entity PuleApostadorChave.<br/>
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its offset in readEntity. The
         * bind index in both bindValues is the ordinal plus one. Reordering one of these without
         * the others misaligns every read and write.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property puleApostadorChaveId = new Property(1, long.class, "PuleApostadorChave_ID", false, "PULE_APOSTADOR_CHAVE__ID");
        public final static Property descricao = new Property(2, String.class, "vchDescricao", false, "VCH_DESCRICAO");
        public final static Property tipoChave = new Property(3, long.class, "tnyTipoChave", false, "TNY_TIPO_CHAVE");
        public final static Property tamanhoMaximo = new Property(4, int.class, "intTamanhoMaximo", false, "INT_TAMANHO_MAXIMO");
        public final static Property obrigatorio = new Property(5, long.class, "bitObrigatorio", false, "BIT_OBRIGATORIO");
    }

    /**
     * The config and session are handed to AbstractDao, which holds the database and statements
     * this DAO runs on.
     */
    public PuleApostadorChaveDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table alone. With false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PULE_APOSTADOR_CHAVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PULE_APOSTADOR_CHAVE__ID\" INTEGER NOT NULL ," + // 1: PuleApostadorChave_ID
                "\"VCH_DESCRICAO\" TEXT," + // 2: vchDescricao
                "\"TNY_TIPO_CHAVE\" INTEGER NOT NULL ," + // 3: tnyTipoChave
                "\"INT_TAMANHO_MAXIMO\" INTEGER NOT NULL ," + // 4: intTamanhoMaximo
                "\"BIT_OBRIGATORIO\" INTEGER NOT NULL );"); // 5: bitObrigatorio
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error. Either
        // way, every stored row is removed with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PULE_APOSTADOR_CHAVE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PuleApostadorChave entity) {
        // A statement can be reused for several entities. A null description skips bindString, so
        // without this clear the previous entity's text would still be bound at index 3 instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns a new row id to the INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check, matching the NOT NULL columns they
        // fill.
        stmt.bindLong(2, entity.getPuleApostadorChave_ID());

        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(3, vchDescricao);
        }
        stmt.bindLong(4, entity.getTnyTipoChave());
        stmt.bindLong(5, entity.getIntTamanhoMaximo());
        stmt.bindLong(6, entity.getBitObrigatorio());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PuleApostadorChave entity) {
        // This overload sets the same bindings as the SQLiteStatement overload, through greenDAO's
        // statement wrapper, so both must list identical indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPuleApostadorChave_ID());

        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(3, vchDescricao);
        }
        stmt.bindLong(4, entity.getTnyTipoChave());
        stmt.bindLong(5, entity.getIntTamanhoMaximo());
        stmt.bindLong(6, entity.getBitObrigatorio());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 4 the id is read
        // from column 4. A NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public PuleApostadorChave readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so they yield null. NOT NULL columns are read
        // directly, and intTamanhoMaximo uses getInt, the inverse of its long widening in
        // bindValues.
        PuleApostadorChave entity = new PuleApostadorChave( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // PuleApostadorChave_ID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchDescricao
            cursor.getLong(offset + 3), // tnyTipoChave
            cursor.getInt(offset + 4), // intTamanhoMaximo
            cursor.getLong(offset + 5) // bitObrigatorio
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, PuleApostadorChave entity, int offset) {
        // Refills an existing entity in place with the same offsets and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPuleApostadorChave_ID(cursor.getLong(offset + 1));
        entity.setVchDescricao(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTnyTipoChave(cursor.getLong(offset + 3));
        entity.setIntTamanhoMaximo(cursor.getInt(offset + 4));
        entity.setBitObrigatorio(cursor.getLong(offset + 5));
    }

    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PuleApostadorChave entity, long rowId) {
        // Storing the row id makes the entity keyed, so a later getKey returns it and hasKey
        // becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PuleApostadorChave entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the key can be set on these entities, which
        // updateKeyAfterInsert relies on.
        return true;
    }
    
    @Override
    public boolean hasKey(PuleApostadorChave entity) {
        // Unlike getKey, this calls a method on entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }


}
