/*
 * Stores pairs of sntTipoJogo and codComposicaoCotacao in TIPO_JOGO_COMPOSICAO_COTACAO through
 * greenDAO's AbstractDao, one row per pair. createTable defines two NOT NULL integer columns and
 * no key, index or uniqueness constraint, so inserting the same pair twice gives two rows.
 * bindValues writes the two longs at indexes 1 and 2, and readEntity reads them at offset and
 * offset + 1. A new column needs a Property, a createTable entry, a bind and a read, all in the
 * same position.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoComposicaoCotacao;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIPO_JOGO_COMPOSICAO_COTACAO".
 */
public class TipoJogoComposicaoCotacaoDao extends AbstractDao<TipoJogoComposicaoCotacao, Void> {

    public static final String TABLENAME = "TIPO_JOGO_COMPOSICAO_COTACAO";

    /**
     * Properties of entity TipoJogoComposicaoCotacao. Each ordinal is the column position in
     * createTable, the bind index minus one in bindValues and the cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property SntTipoJogo = new Property(0, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property CodComposicaoCotacao = new Property(1, long.class, "codComposicaoCotacao", false, "COD_COMPOSICAO_COTACAO");
    }

    public TipoJogoComposicaoCotacaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; passing true
        // makes repeated creation harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_JOGO_COMPOSICAO_COTACAO\" (" + //
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 0: sntTipoJogo
                "\"COD_COMPOSICAO_COTACAO\" INTEGER NOT NULL );"); // 1: codComposicaoCotacao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_JOGO_COMPOSICAO_COTACAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipoJogoComposicaoCotacao entity) {
        // Both indexes are bound again for every entity, so clearBindings only resets the reused
        // statement, and no column is ever left unbound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodComposicaoCotacao());
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; the two must bind the
     * same columns in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TipoJogoComposicaoCotacao entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSntTipoJogo());
        stmt.bindLong(2, entity.getCodComposicaoCotacao());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Null for every row: the key type is Void and the table has no key column.
        return null;
    }

    @Override
    public TipoJogoComposicaoCotacao readEntity(Cursor cursor, int offset) {
        TipoJogoComposicaoCotacao entity = new TipoJogoComposicaoCotacao( //
                cursor.getLong(offset + 0), // sntTipoJogo
                cursor.getLong(offset + 1) // codComposicaoCotacao
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipoJogoComposicaoCotacao entity, int offset) {
        // Overwrites both fields of an entity that already exists, using the offsets of the
        // constructor form.
        entity.setSntTipoJogo(cursor.getLong(offset + 0));
        entity.setCodComposicaoCotacao(cursor.getLong(offset + 1));
    }

    /** The table has no key column, so there is no key to write back. */
    @Override
    protected final Void updateKeyAfterInsert(TipoJogoComposicaoCotacao entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(TipoJogoComposicaoCotacao entity) {
        return null;
    }

    @Override
    public boolean hasKey(TipoJogoComposicaoCotacao entity) {
        // False for every entity, matching getKey and readKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
