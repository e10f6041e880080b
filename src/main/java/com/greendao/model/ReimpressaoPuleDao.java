/*
 * Persists ReimpressaoPule objects in the REIMPRESSAO_PULE SQLite table for greenDAO's
 * AbstractDao, which calls these overrides on insert, update, load and delete. Entities go out
 * through bindValues into statement parameters 1 to 9 and come back through readEntity from nine
 * consecutive cursor columns. readKey reads only the first of those columns. Seven of the nine
 * columns may hold NULL and map to String or Long fields, while intNumeroPule and intContexto are
 * NOT NULL and map to primitives. The id that updateKeyAfterInsert writes back after an insert is
 * what getKey and hasKey later report.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ReimpressaoPule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class ReimpressaoPuleDao extends AbstractDao<ReimpressaoPule, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so the three must stay identical.
     */
    public static final String TABLENAME = "REIMPRESSAO_PULE";

    /**
     * Properties of entity ReimpressaoPule.<br/>
     */
    public static class Properties {
        /**
         * The ordinal is the column position in createTable and the cursor offset in readEntity,
         * and the bind index is the ordinal plus one. For example, jsonMeta (8) binds at index 9
         * and is read at offset + 8.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String-typed properties sit on TEXT columns that accept NULL, so queries on them can
         * meet null values.
         */
        public final static Property dataJogo = new Property(1, String.class, "sdtDataJogo", false, "SDT_DATA_JOGO");
        /**
         * This property and contexto are long-typed over NOT NULL INTEGER columns, so they are
         * never null when read back.
         */
        public final static Property numeroPule = new Property(2, long.class, "intNumeroPule", false, "INT_NUMERO_PULE");
        public final static Property ponto = new Property(3, String.class, "strPonto", false, "STR_PONTO");
        public final static Property operador = new Property(4, String.class, "strOperador", false, "STR_OPERADOR");
        public final static Property textoReimpressao = new Property(5, String.class, "strTextoReimpressao", false, "STR_TEXTO_REIMPRESSAO");
        public final static Property contexto = new Property(6, long.class, "intContexto", false, "INT_CONTEXTO");
        public final static Property textoReimpressaoImagem = new Property(7, String.class, "strTextoReimpressaoImagem", false, "STR_TEXTO_REIMPRESSAO_IMAGEM");
        public final static Property jsonMeta = new Property(8, String.class, "strJsonMeta", false, "STR_JSON_META");
    }

    /**
     * The config and session go to AbstractDao, which owns the database handle and cached
     * statements used by the overrides below.
     */
    public ReimpressaoPuleDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call is harmless. With false, it fails if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REIMPRESSAO_PULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SDT_DATA_JOGO\" TEXT," + // 1: sdtDataJogo
                "\"INT_NUMERO_PULE\" INTEGER NOT NULL ," + // 2: intNumeroPule
                "\"STR_PONTO\" TEXT," + // 3: strPonto
                "\"STR_OPERADOR\" TEXT," + // 4: strOperador
                "\"STR_TEXTO_REIMPRESSAO\" TEXT," + // 5: strTextoReimpressao
                "\"INT_CONTEXTO\" INTEGER NOT NULL ," + // 6: intContexto
                "\"STR_TEXTO_REIMPRESSAO_IMAGEM\" TEXT," + // 7: strTextoReimpressaoImagem
                "\"STR_JSON_META\" TEXT);"); // 8: strJsonMeta
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row with the table. With ifExists false, a missing table
        // makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REIMPRESSAO_PULE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReimpressaoPule entity) {
        // A statement can be reused across entities, and six nullable fields skip their bind when
        // null. For example, if the previous entity had strJsonMeta set and this one has it null,
        // only this clear leaves index 9 NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id bound, parameter 1 stays NULL, so SQLite generates a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sdtDataJogo = entity.getSdtDataJogo();
        if (sdtDataJogo != null) {
            stmt.bindString(2, sdtDataJogo);
        }
        // The primitive intNumeroPule has no null check because its column is NOT NULL and the
        // field can't be null.
        stmt.bindLong(3, entity.getIntNumeroPule());

        String strPonto = entity.getStrPonto();
        if (strPonto != null) {
            stmt.bindString(4, strPonto);
        }

        String strOperador = entity.getStrOperador();
        if (strOperador != null) {
            stmt.bindString(5, strOperador);
        }

        String strTextoReimpressao = entity.getStrTextoReimpressao();
        if (strTextoReimpressao != null) {
            stmt.bindString(6, strTextoReimpressao);
        }
        // intContexto, the other primitive, is likewise bound unconditionally at index 7.
        stmt.bindLong(7, entity.getIntContexto());

        String strTextoReimpressaoImagem = entity.getStrTextoReimpressaoImagem();
        if (strTextoReimpressaoImagem != null) {
            stmt.bindString(8, strTextoReimpressaoImagem);
        }

        String strJsonMeta = entity.getStrJsonMeta();
        if (strJsonMeta != null) {
            stmt.bindString(9, strJsonMeta);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReimpressaoPule entity) {
        // This overload repeats the SQLiteStatement bindings through greenDAO's wrapper. Any
        // change to an index must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sdtDataJogo = entity.getSdtDataJogo();
        if (sdtDataJogo != null) {
            stmt.bindString(2, sdtDataJogo);
        }
        stmt.bindLong(3, entity.getIntNumeroPule());

        String strPonto = entity.getStrPonto();
        if (strPonto != null) {
            stmt.bindString(4, strPonto);
        }

        String strOperador = entity.getStrOperador();
        if (strOperador != null) {
            stmt.bindString(5, strOperador);
        }

        String strTextoReimpressao = entity.getStrTextoReimpressao();
        if (strTextoReimpressao != null) {
            stmt.bindString(6, strTextoReimpressao);
        }
        stmt.bindLong(7, entity.getIntContexto());

        String strTextoReimpressaoImagem = entity.getStrTextoReimpressaoImagem();
        if (strTextoReimpressaoImagem != null) {
            stmt.bindString(8, strTextoReimpressaoImagem);
        }

        String strJsonMeta = entity.getStrJsonMeta();
        if (strJsonMeta != null) {
            stmt.bindString(9, strJsonMeta);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at the start of the entity's columns, returning null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ReimpressaoPule readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a wider row. With offset 0,
        // strJsonMeta is read from column 8, and with offset 3, from column 11.
        ReimpressaoPule entity = new ReimpressaoPule( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sdtDataJogo
                cursor.getLong(offset + 2), // intNumeroPule
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // strPonto
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // strOperador
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // strTextoReimpressao
                cursor.getLong(offset + 6), // intContexto
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // strTextoReimpressaoImagem
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // strJsonMeta
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, ReimpressaoPule entity, int offset) {
        // Overwrites every field of an existing entity, including setting nulls, with the same
        // offsets as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSdtDataJogo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntNumeroPule(cursor.getLong(offset + 2));
        entity.setStrPonto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStrOperador(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStrTextoReimpressao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntContexto(cursor.getLong(offset + 6));
        entity.setStrTextoReimpressaoImagem(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStrJsonMeta(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }


    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReimpressaoPule entity, long rowId) {
        // The new row id becomes the entity's id, so the object is keyed for later update and
        // delete.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ReimpressaoPule entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set keys on these entities after insert.
        return true;
    }

    @Override
    public boolean hasKey(ReimpressaoPule entity) {
        // This requires a non-null entity, and it is false until an insert has set the id.
        return entity.getId() != null;
    }

}
