package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;

import q9.a_2;
import q9.g_2;

import app.sqlite.c_2;

/**
 * Maps Rifa entities to RIFA. Of the 17 columns, only the five TEXT columns besides _id accept
 * NULL. Every numeric and boolean field is NOT NULL and is always bound.
 */
public class RifaDao extends a_2<Rifa, Long> {

    public static final String TABLENAME = "RIFA";

    /**
     * Properties of entity Rifa.<br/>
     */
    public static class Properties {
        /**
         * Each ordinal equals the column position in createTable and the offset in O, and the bind
         * index is the ordinal plus one. For example, numeroMinimoCota (16) binds at 17 and is
         * read at offset + 16. All four places must move together.
         */
        public final static g_2 id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 rifaId = new g_2(1, long.class, "Rifa_ID", false, "RIFA__ID");
        public final static g_2 numeroRifa = new g_2(2, long.class, "intNumeroRifa", false, "INT_NUMERO_RIFA");
        public final static g_2 sorteio = new g_2(3, String.class, "sdtSorteio", false, "SDT_SORTEIO");
        public final static g_2 extracao = new g_2(4, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static g_2 tipoJogo = new g_2(5, long.class, "intTipoJogo", false, "INT_TIPO_JOGO");
        public final static g_2 inicioVenda = new g_2(6, String.class, "sdtInicioVenda", false, "SDT_INICIO_VENDA");
        public final static g_2 fimVenda = new g_2(7, String.class, "sdtFimVenda", false, "SDT_FIM_VENDA");
        public final static g_2 premio = new g_2(8, String.class, "vchPremio", false, "VCH_PREMIO");
        public final static g_2 mensagem = new g_2(9, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static g_2 modeloRifaId = new g_2(10, long.class, "ModeloRifa_ID", false, "MODELO_RIFA__ID");
        public final static g_2 tipoRifaId = new g_2(11, long.class, "TipoRifa_ID", false, "TIPO_RIFA__ID");
        public final static g_2 apuracaoTotalVenda = new g_2(12, int.class, "bitApuracaoTotalVenda", false, "BIT_APURACAO_TOTAL_VENDA");
        public final static g_2 tipoSorteio = new g_2(13, int.class, "tnyTipoSorteio", false, "TNY_TIPO_SORTEIO");
        /**
         * bitME is a Java boolean kept in an INTEGER column as 1 or 0.
         */
        public final static g_2 bitMe = new g_2(14, boolean.class, "bitME", false, "BIT_ME");
        public final static g_2 quantidadeCotas = new g_2(15, long.class, "qtdCotas", false, "QTD_COTAS");
        public final static g_2 numeroMinimoCota = new g_2(16, long.class, "intNumeroMinimoCota", false, "INT_NUMERO_MINIMO_COTA");
    }

    public RifaDao(t9.a_2 config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(r9.a_2 db, boolean ifNotExists) {
        // With ifNotExists, repeated creation leaves the existing table in place instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.d("CREATE TABLE " + constraint + "\"RIFA\" (" + //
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
    public static void dropTable(r9.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RIFA\"";
        db.d(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void d(SQLiteStatement stmt, Rifa entity) {
        // The statement may be reused, and five string fields are bound only when they are
        // non-null. Clearing first stops a previous row's text from leaking into those indexes and
        // makes a skipped index insert NULL, which for _id lets AUTOINCREMENT assign the key.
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
        // These int fields are widened to long for binding and read back with getInt in O.
        stmt.bindLong(13, entity.getBitApuracaoTotalVenda());
        stmt.bindLong(14, entity.getTnyTipoSorteio());
        // true is stored as 1 and false as 0. O turns any nonzero value back into true.
        stmt.bindLong(15, entity.getBitME() ? 1L : 0L);
        stmt.bindLong(16, entity.getQtdCotas());
        stmt.bindLong(17, entity.getIntNumeroMinimoCota());
    }

    @Override
    protected final void e(c_2 stmt, Rifa entity) {
        stmt.e();

        Long id = entity.getId();
        if (id != null) {
            stmt.d(1, id);
        }
        // Uses the same indexes and null checks as the SQLiteStatement variant above, so both must
        // be edited together.
        stmt.d(2, entity.getRifa_ID());
        stmt.d(3, entity.getIntNumeroRifa());

        String sdtSorteio = entity.getSdtSorteio();
        if (sdtSorteio != null) {
            stmt.b(4, sdtSorteio);
        }
        stmt.d(5, entity.getTnyExtracao());
        stmt.d(6, entity.getIntTipoJogo());

        String sdtInicioVenda = entity.getSdtInicioVenda();
        if (sdtInicioVenda != null) {
            stmt.b(7, sdtInicioVenda);
        }

        String sdtFimVenda = entity.getSdtFimVenda();
        if (sdtFimVenda != null) {
            stmt.b(8, sdtFimVenda);
        }

        String vchPremio = entity.getVchPremio();
        if (vchPremio != null) {
            stmt.b(9, vchPremio);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.b(10, vchMensagem);
        }
        stmt.d(11, entity.getModeloRifa_ID());
        stmt.d(12, entity.getTipoRifa_ID());
        stmt.d(13, entity.getBitApuracaoTotalVenda());
        stmt.d(14, entity.getTnyTipoSorteio());
        // Uses the same boolean to 1/0 mapping as the SQLiteStatement variant.
        stmt.d(15, entity.getBitME() ? 1L : 0L);
        stmt.d(16, entity.getQtdCotas());
        stmt.d(17, entity.getIntNumeroMinimoCota());
    }

    @Override
    public Long P(Cursor cursor, int offset) {
        // The key is the first column of the block, and NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Rifa O(Cursor cursor, int offset) {

        // Nullable TEXT columns are read through isNull so that NULL stays null. NOT NULL columns
        // are read directly. BIT_ME is read as a short and compared with 0, so any nonzero stored
        // value becomes true, not just 1.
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

    /** @inheritdoc */
    @Override
    protected final Long V(Rifa entity, long rowId) {
        // Stores the inserted row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long r(Rifa entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean C() {
        return true;
    }

    @Override
    public boolean w(Rifa entity) {
        return entity.getId() != null;
    }

}
