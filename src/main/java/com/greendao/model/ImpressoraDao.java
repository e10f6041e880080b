/*
 * Maps Impressora entities to and from the IMPRESSORA SQLite table for greenDAO's AbstractDao,
 * which calls these methods to build and read rows. createTable and dropTable issue the schema
 * statements. The Properties ordinals, the CREATE TABLE column order, the 1-based bind indices in
 * both bindValues overloads and the cursor offsets in readKey and readEntity all follow the same
 * eleven-column order. Writes go through bindValues and reads through readEntity. After an insert,
 * updateKeyAfterInsert puts SQLite's row id into the entity so getKey and hasKey see it.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO para tabela "IMPRESSORA".
 */


public class ImpressoraDao extends AbstractDao<Impressora, Long> {

    /**
     * The CREATE and DROP statements below spell this table name out literally, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "IMPRESSORA";

    /**
     * Properties da entidade Impressora.
     * Cada Property possui um valor padronizado que é necessário não repetir
     * e possui mapeamento 1:1 para campo da tabela "IMPRESSORA".
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, and its true flag marks it as the primary key, matching
         * readKey reading the column at offset + 0.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property vchNome = new Property(1, String.class, "vchNome", false, "VCH_NOME");
        public final static Property vchModelo = new Property(2, String.class, "vchModelo", false, "VCH_MODELO");
        /**
         * Primitive int properties map to INTEGER NOT NULL columns and are bound without a null
         * check; the boxed Integer at ordinal 9 is the one nullable integer column.
         */
        public final static Property intQtdColunas = new Property(3, int.class, "intQtdColunas", false, "INT_QTD_COLUNAS");
        public final static Property vchGrupoImpressaoId = new Property(4, String.class, "vchGrupoImpressao_ID", false, "VCH_GRUPO_IMPRESSAO__ID");
        public final static Property impressoraId = new Property(5, int.class, "Impressora_ID", false, "IMPRESSORA__ID");
        public final static Property intQtdColunasSmall = new Property(6, int.class, "intQtdColunasSmall", false, "INT_QTD_COLUNAS_SMALL");
        public final static Property intQtdColunasBold = new Property(7, int.class, "intQtdColunasBold", false, "INT_QTD_COLUNAS_BOLD");
        public final static Property intLarguraImpressao = new Property(8, int.class, "intLarguraImpressao", false, "INT_LARGURA_IMPRESSAO");
        public final static Property intQtdLarguraPixels = new Property(9, Integer.class, "intQtdLarguraPixels", false, "INT_QTD_LARGURA_PIXELS");
        public final static Property intQtdColunasMedio = new Property(10, int.class, "intQtdColunasMedio", false, "INT_QTD_COLUNAS_MEDIO");
    }


    /**
     * Receives the DaoConfig for this table and the session that owns this DAO, and passes both
     * straight to AbstractDao.
     */
    public ImpressoraDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Cria a tabela interna desta classe
     *
     * @param ifNotExists se true, add `IF NOT EXISTS` á declaraçao.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when IMPRESSORA already exists; with
        // false, SQLite raises an error if the table is there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because the bind indices and
        // cursor offsets below rely on it; AUTOINCREMENT lets SQLite choose _id when no id is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMPRESSORA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VCH_NOME\" TEXT," + // 1: vchNome
                "\"VCH_MODELO\" TEXT," + // 2: vchModelo
                "\"INT_QTD_COLUNAS\" INTEGER NOT NULL ," + // 3: intQtdColunas
                "\"VCH_GRUPO_IMPRESSAO__ID\" TEXT," + // 4: vchGrupoImpressao_ID
                "\"IMPRESSORA__ID\" INTEGER NOT NULL ," + // 5: Impressora_ID
                "\"INT_QTD_COLUNAS_SMALL\" INTEGER NOT NULL ," + // 6: intQtdColunasSmall
                "\"INT_QTD_COLUNAS_BOLD\" INTEGER NOT NULL ," + // 7: intQtdColunasBold
                "\"INT_LARGURA_IMPRESSAO\" INTEGER NOT NULL ," + // 8: intLarguraImpressao
                "\"INT_QTD_LARGURA_PIXELS\" INTEGER," + // 9: intQtdLarguraPixels
                "\"INT_QTD_COLUNAS_MEDIO\" INTEGER NOT NULL );"); // 10: intQtdColunasMedio
    }

    /**
     * Exclui a tabela interna desta classe
     *
     * @param ifExists se true, add `IF EXISTS` á declaraçao.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMPRESSORA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Impressora entity) {
        // Clearing first matters when the statement is reused: a null field is skipped rather than
        // bound, so without this an earlier entity's value would stay in that slot instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, slot 1 stays NULL and SQLite assigns the next _id on insert, for
        // example 7, which updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vchNome = entity.getVchNome();
        if (vchNome != null) {
            stmt.bindString(2, vchNome);
        }

        String vchModelo = entity.getVchModelo();
        if (vchModelo != null) {
            stmt.bindString(3, vchModelo);
        }
        // The bind index is the ordinal plus one, so intQtdColunas at ordinal 3 goes to slot 4,
        // and the int widens to long.
        stmt.bindLong(4, entity.getIntQtdColunas());

        String vchGrupoImpressao_ID = entity.getVchGrupoImpressao_ID();
        if (vchGrupoImpressao_ID != null) {
            stmt.bindString(5, vchGrupoImpressao_ID);
        }
        stmt.bindLong(6, entity.getImpressora_ID());
        stmt.bindLong(7, entity.getIntQtdColunasSmall());
        stmt.bindLong(8, entity.getIntQtdColunasBold());
        stmt.bindLong(9, entity.getIntLarguraImpressao());

        // The value is unboxed only when non-null; a null leaves slot 10 NULL, which the nullable
        // INT_QTD_LARGURA_PIXELS column accepts.
        Integer intQtdLarguraPixels = entity.getIntQtdLarguraPixels();
        if (intQtdLarguraPixels != null) {
            stmt.bindLong(10, intQtdLarguraPixels);
        }
        stmt.bindLong(11, entity.getIntQtdColunasMedio());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Impressora entity) {
        // This uses the same bind order and null rules as the SQLiteStatement bindValues, and calls
        // stmt.clearBindings() where the other calls clearBindings. Change both methods together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vchNome = entity.getVchNome();
        if (vchNome != null) {
            stmt.bindString(2, vchNome);
        }

        String vchModelo = entity.getVchModelo();
        if (vchModelo != null) {
            stmt.bindString(3, vchModelo);
        }
        stmt.bindLong(4, entity.getIntQtdColunas());

        String vchGrupoImpressao_ID = entity.getVchGrupoImpressao_ID();
        if (vchGrupoImpressao_ID != null) {
            stmt.bindString(5, vchGrupoImpressao_ID);
        }
        stmt.bindLong(6, entity.getImpressora_ID());
        stmt.bindLong(7, entity.getIntQtdColunasSmall());
        stmt.bindLong(8, entity.getIntQtdColunasBold());
        stmt.bindLong(9, entity.getIntLarguraImpressao());

        Integer intQtdLarguraPixels = entity.getIntQtdLarguraPixels();
        if (intQtdLarguraPixels != null) {
            stmt.bindLong(10, intQtdLarguraPixels);
        }
        stmt.bindLong(11, entity.getIntQtdColunasMedio());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 0 the key
        // is column 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Impressora readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so it becomes null rather than a default,
        // while the NOT NULL int columns are read directly; with offset 2, for example,
        // intQtdColunas comes from column 5.
        Impressora entity = new Impressora( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vchNome
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vchModelo
                cursor.getInt(offset + 3), // intQtdColunas
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vchGrupoImpressao_ID
                cursor.getInt(offset + 5), // Impressora_ID
                cursor.getInt(offset + 6), // intQtdColunasSmall
                cursor.getInt(offset + 7), // intQtdColunasBold
                cursor.getInt(offset + 8), // intLarguraImpressao
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // intQtdLarguraPixels
                cursor.getInt(offset + 10) // intQtdColunasMedio
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, Impressora entity, int offset) {
        // Fills an existing instance instead of creating one, using the same offsets and null
        // rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVchNome(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVchModelo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntQtdColunas(cursor.getInt(offset + 3));
        entity.setVchGrupoImpressao_ID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImpressora_ID(cursor.getInt(offset + 5));
        entity.setIntQtdColunasSmall(cursor.getInt(offset + 6));
        entity.setIntQtdColunasBold(cursor.getInt(offset + 7));
        entity.setIntLarguraImpressao(cursor.getInt(offset + 8));
        entity.setIntQtdLarguraPixels(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIntQtdColunasMedio(cursor.getInt(offset + 10));
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Impressora entity, long rowId) {
        // Stores the rowId from the insert in the entity and returns it as the key, so hasKey then
        // sees the entity as having a key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Impressora entity) {
        // A null entity yields a null key here, while hasKey needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Impressora entity) {
        // A key exists only once id is set, either by the caller or by updateKeyAfterInsert after
        // an insert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change existing Impressora instances, for example
        // through the three-argument readEntity.
        return true;
    }

}
