/*
 * Persists Rifa objects in the RIFA SQLite table for greenDAO's AbstractDao, which calls these
 * overrides when it writes and loads rows. bindValues fills seventeen statement parameters from
 * the entity, and readEntity rebuilds or refills an entity from seventeen consecutive cursor
 * columns, both in the column order that createTable sets. Most fields are primitives over NOT
 * NULL columns; only the id and the five String fields may be NULL. The one boolean, bitME, is
 * stored as an integer, and the int-typed fields are written as long and read back with getInt.
 * updateKeyAfterInsert puts the new row id into the entity, which getKey and hasKey then report.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class RifaDao extends AbstractDao<Rifa, Long> {

    /**
     * createTable and dropTable use the same name as literals, so a rename must touch all three.
     */
    public static final String TABLENAME = "RIFA";

    /**
     * Properties of entity Rifa.<br/>
     */
    public static class Properties {
        /**
         * Each ordinal equals the column position in createTable and the offset in readEntity, and
         * the bind index is the ordinal plus one. For example, numeroMinimoCota (16) binds at 17
         * and is read at offset + 16. All four places must move together.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This long property and the other long-typed properties below sit on NOT NULL INTEGER
         * columns and are never null on read.
         */
        public final static Property rifaId = new Property(1, long.class, "Rifa_ID", false, "RIFA__ID");
        public final static Property numeroRifa = new Property(2, long.class, "intNumeroRifa", false, "INT_NUMERO_RIFA");
        /**
         * The String-typed properties (sorteio, inicioVenda, fimVenda, premio, mensagem) use
         * nullable TEXT columns.
         */
        public final static Property sorteio = new Property(3, String.class, "sdtSorteio", false, "SDT_SORTEIO");
        public final static Property extracao = new Property(4, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property tipoJogo = new Property(5, long.class, "intTipoJogo", false, "INT_TIPO_JOGO");
        public final static Property inicioVenda = new Property(6, String.class, "sdtInicioVenda", false, "SDT_INICIO_VENDA");
        public final static Property fimVenda = new Property(7, String.class, "sdtFimVenda", false, "SDT_FIM_VENDA");
        public final static Property premio = new Property(8, String.class, "vchPremio", false, "VCH_PREMIO");
        public final static Property mensagem = new Property(9, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static Property modeloRifaId = new Property(10, long.class, "ModeloRifa_ID", false, "MODELO_RIFA__ID");
        public final static Property tipoRifaId = new Property(11, long.class, "TipoRifa_ID", false, "TIPO_RIFA__ID");
        /**
         * This property and tipoSorteio are int-typed: they are bound with bindLong and read back
         * with getInt.
         */
        public final static Property apuracaoTotalVenda = new Property(12, int.class, "bitApuracaoTotalVenda", false, "BIT_APURACAO_TOTAL_VENDA");
        public final static Property tipoSorteio = new Property(13, int.class, "tnyTipoSorteio", false, "TNY_TIPO_SORTEIO");
        /**
         * This is the only boolean property. Its INTEGER column holds the 1 or 0 written by
         * bindValues.
         */
        public final static Property bitMe = new Property(14, boolean.class, "bitME", false, "BIT_ME");
        public final static Property quantidadeCotas = new Property(15, long.class, "qtdCotas", false, "QTD_COTAS");
        public final static Property numeroMinimoCota = new Property(16, long.class, "intNumeroMinimoCota", false, "INT_NUMERO_MINIMO_COTA");
    }

    /**
     * The config and session are passed to AbstractDao, which holds the database and statements
     * the overrides run against.
     */
    public RifaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call does nothing. With false, SQLite errors if RIFA
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RIFA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RIFA__ID\" INTEGER NOT NULL ," + // 1: Rifa_ID
                "\"INT_NUMERO_RIFA\" INTEGER NOT NULL ," + // 2: intNumeroRifa
                "\"SDT_SORTEIO\" TEXT," + // 3: sdtSorteio
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 4: tnyExtracao
                "\"INT_TIPO_JOGO\" INTEGER NOT NULL ," + // 5: intTipoJogo
                "\"SDT_INICIO_VENDA\" TEXT," + // 6: sdtInicioVenda
                "\"SDT_FIM_VENDA\" TEXT," + // 7: sdtFimVenda
                "\"VCH_PREMIO\" TEXT," + // 8: vchPremio
                "\"VCH_MENSAGEM\" TEXT," + // 9: vchMensagem
                "\"MODELO_RIFA__ID\" INTEGER NOT NULL ," + // 10: ModeloRifa_ID
                "\"TIPO_RIFA__ID\" INTEGER NOT NULL ," + // 11: TipoRifa_ID
                "\"BIT_APURACAO_TOTAL_VENDA\" INTEGER NOT NULL ," + // 12: bitApuracaoTotalVenda
                "\"TNY_TIPO_SORTEIO\" INTEGER NOT NULL ," + // 13: tnyTipoSorteio
                "\"BIT_ME\" INTEGER NOT NULL ," + // 14: bitME
                "\"QTD_COTAS\" INTEGER NOT NULL ," + // 15: qtdCotas
                "\"INT_NUMERO_MINIMO_COTA\" INTEGER NOT NULL );"); // 16: intNumeroMinimoCota
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored row. With ifExists false, a missing table raises
        // an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RIFA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Rifa entity) {
        // Five String fields skip binding when null, and the statement can be reused. Without this
        // clear, a Rifa whose vchMensagem is null would inherit the previous Rifa's message at
        // index 10.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound inserts NULL into the INTEGER PRIMARY KEY, which makes
        // SQLite assign a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields need no null check and fill NOT NULL columns.
        stmt.bindLong(2, entity.getRifa_ID());
        stmt.bindLong(3, entity.getIntNumeroRifa());

        String sdtSorteio = entity.getSdtSorteio();
        if (sdtSorteio != null) {
            stmt.bindString(4, sdtSorteio);
        }
        stmt.bindLong(5, entity.getTnyExtracao());
        stmt.bindLong(6, entity.getIntTipoJogo());

        String sdtInicioVenda = entity.getSdtInicioVenda();
        if (sdtInicioVenda != null) {
            stmt.bindString(7, sdtInicioVenda);
        }

        String sdtFimVenda = entity.getSdtFimVenda();
        if (sdtFimVenda != null) {
            stmt.bindString(8, sdtFimVenda);
        }

        String vchPremio = entity.getVchPremio();
        if (vchPremio != null) {
            stmt.bindString(9, vchPremio);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(10, vchMensagem);
        }
        // Indexes 11 to 17 carry the remaining primitives in Properties order. Each bind index
        // equals the property ordinal plus one.
        stmt.bindLong(11, entity.getModeloRifa_ID());
        stmt.bindLong(12, entity.getTipoRifa_ID());
        // These int fields are widened to long for binding and read back with getInt in readEntity.
        stmt.bindLong(13, entity.getBitApuracaoTotalVenda());
        stmt.bindLong(14, entity.getTnyTipoSorteio());
        // true is stored as 1 and false as 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(15, entity.getBitME() ? 1L : 0L);
        stmt.bindLong(16, entity.getQtdCotas());
        stmt.bindLong(17, entity.getIntNumeroMinimoCota());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Rifa entity) {
        // This overload mirrors the SQLiteStatement one through greenDAO's wrapper, and the two
        // must keep identical indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRifa_ID());
        stmt.bindLong(3, entity.getIntNumeroRifa());

        String sdtSorteio = entity.getSdtSorteio();
        if (sdtSorteio != null) {
            stmt.bindString(4, sdtSorteio);
        }
        stmt.bindLong(5, entity.getTnyExtracao());
        stmt.bindLong(6, entity.getIntTipoJogo());

        String sdtInicioVenda = entity.getSdtInicioVenda();
        if (sdtInicioVenda != null) {
            stmt.bindString(7, sdtInicioVenda);
        }

        String sdtFimVenda = entity.getSdtFimVenda();
        if (sdtFimVenda != null) {
            stmt.bindString(8, sdtFimVenda);
        }

        String vchPremio = entity.getVchPremio();
        if (vchPremio != null) {
            stmt.bindString(9, vchPremio);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(10, vchMensagem);
        }
        stmt.bindLong(11, entity.getModeloRifa_ID());
        stmt.bindLong(12, entity.getTipoRifa_ID());
        stmt.bindLong(13, entity.getBitApuracaoTotalVenda());
        stmt.bindLong(14, entity.getTnyTipoSorteio());
        stmt.bindLong(15, entity.getBitME() ? 1L : 0L);
        stmt.bindLong(16, entity.getQtdCotas());
        stmt.bindLong(17, entity.getIntNumeroMinimoCota());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first column. A NULL there gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Rifa readEntity(Cursor cursor, int offset) {

        // Every cursor index is offset plus the property ordinal, so with offset 5,
        // intNumeroMinimoCota is read from column 21. Nullable text columns are checked with
        // isNull first, and the primitive columns are read directly because they are NOT NULL.
        Rifa entity = new Rifa( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // Rifa_ID
                cursor.getLong(offset + 2), // intNumeroRifa
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sdtSorteio
                cursor.getLong(offset + 4), // tnyExtracao
                cursor.getLong(offset + 5), // intTipoJogo
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sdtInicioVenda
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sdtFimVenda
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vchPremio
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vchMensagem
                cursor.getLong(offset + 10), // modeloRifaId
                cursor.getLong(offset + 11), // tipoRifaId
                cursor.getInt(offset + 12), // bitApuracaoTotalVenda
                cursor.getInt(offset + 13), // tnyTipoSorteio
                cursor.getShort(offset + 14) != 0, // bitME
                cursor.getLong(offset + 15), // qtdCotas
                cursor.getLong(offset + 16) // intNumeroMinimoCota
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, Rifa entity, int offset) {
        // Refills an existing Rifa in place using the same offsets, null checks and boolean rule
        // as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRifa_ID(cursor.getLong(offset + 1));
        entity.setIntNumeroRifa(cursor.getLong(offset + 2));
        entity.setSdtSorteio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTnyExtracao(cursor.getLong(offset + 4));
        entity.setIntTipoJogo(cursor.getLong(offset + 5));
        entity.setSdtInicioVenda(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSdtFimVenda(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVchPremio(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVchMensagem(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModeloRifa_ID(cursor.getLong(offset + 10));
        entity.setTipoRifa_ID(cursor.getLong(offset + 11));
        entity.setBitApuracaoTotalVenda(cursor.getInt(offset + 12));
        entity.setTnyTipoSorteio(cursor.getInt(offset + 13));
        entity.setBitME(cursor.getShort(offset + 14) != 0);
        entity.setQtdCotas(cursor.getLong(offset + 15));
        entity.setIntNumeroMinimoCota(cursor.getLong(offset + 16));
    }


    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Rifa entity, long rowId) {
        // Writing the row id into the entity makes it keyed, so getKey returns it and hasKey turns
        // true.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Rifa entity) {
        // Null-safe: this gives null for a null entity and for one never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that it may set keys on Rifa objects after insert.
        return true;
    }

    @Override
    public boolean hasKey(Rifa entity) {
        // Unlike getKey, this needs a non-null entity, since it calls getId directly.
        return entity.getId() != null;
    }

}
