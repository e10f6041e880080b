package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;

import app.dao.ObneniaDaoSession;

import q9.a_2;
import q9.g_2;

import app.sqlite.c_2;

/**
 * DAO para tabela "MEIO_PAGAMENTO".
 */


public class MeioPagamentoDao extends a_2<MeioPagamento, Void> {

    /**
     * This table has no key column: no property is marked true and createTable declares no PRIMARY
     * KEY. As a result, r always returns null and w always returns false.
     */
    public static final String TABLENAME = "MEIO_PAGAMENTO";

    /**
     * Properties da entidade MeioPagamento.
     * Cada Property possui um valor padronizado que é necessário não repetir
     * e possui mapeamento 1:1 para campo da tabela "MEIO_PAGAMENTO".
     */
    public static class Properties {
        /**
         * Position n binds at index n + 1 and is read at offset + n. For example,
         * VALOR_MAX_RESGATE at position 9 binds at index 10.
         */
        public final static g_2 vchFormaPagamento = new g_2(0, String.class, "vchFormaPagamento", false, "VCH_FORMA_PAGAMENTO");
        public final static g_2 tnyMeioPagamentoTransacao = new g_2(1, Integer.class, "tnyMeioPagamentoTransacao", false, "TNY_MEIO_PAGAMENTO_TRANSACAO");
        public final static g_2 idGroup = new g_2(2, Integer.class, "idGroup", false, "ID_GROUP");
        /**
         * Booleans are stored as INTEGER NOT NULL, holding 1 or 0.
         */
        public final static g_2 permiteVenda = new g_2(3, boolean.class, "permiteVenda", false, "PERMITE_VENDA");
        public final static g_2 permitePagamento = new g_2(4, boolean.class, "permitePagamento", false, "PERMITE_PAGAMENTO");
        /**
         * The limits are stored as REAL NOT NULL and bound from primitive doubles, so they are
         * always written.
         */
        public final static g_2 valorMin = new g_2(5, double.class, "valorMin", false, "VALOR_MIN");
        public final static g_2 valorMax = new g_2(6, double.class, "valorMax", false, "VALOR_MAX");
        public final static g_2 numValorIdentificacaoObrigatoria = new g_2(7, double.class, "numValorIdentificacaoObrigatoria", false, "NUM_VALOR_IDENTIFICACAO_OBRIGATORIA");
        public final static g_2 valorMinResgate = new g_2(8, double.class, "valorMinResgate", false, "VALOR_MIN_RESGATE");
        public final static g_2 valorMaxResgate = new g_2(9, double.class, "valorMaxResgate", false, "VALOR_MAX_RESGATE");
    }


    public MeioPagamentoDao(t9.a_2 config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Cria a tabela interna desta classe
     *
     * @param ifNotExists se true, add `IF NOT EXISTS` á declaraçao.
     */
    public static void createTable(r9.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite still gives each row an implicit rowid, but nothing in this class reads it.
        db.d("CREATE TABLE " + constraint + "\"MEIO_PAGAMENTO\" (" + //
                "\"VCH_FORMA_PAGAMENTO\" TEXT," + // 0: vchFormaPagamento
                "\"TNY_MEIO_PAGAMENTO_TRANSACAO\" INTEGER," + // 1: tnyMeioPagamentoTransacao
                "\"ID_GROUP\" INTEGER," + // 2: idGroup
                "\"PERMITE_VENDA\" INTEGER NOT NULL ," + // 3: permiteVenda
                "\"PERMITE_PAGAMENTO\" INTEGER NOT NULL ," + // 4: permitePagamento
                "\"VALOR_MIN\" REAL NOT NULL ," + // 5: valorMin
                "\"VALOR_MAX\" REAL NOT NULL ," + // 6: valorMax
                "\"NUM_VALOR_IDENTIFICACAO_OBRIGATORIA\" REAL NOT NULL ," + // 7: numValorIdentificacaoObrigatoria
                "\"VALOR_MIN_RESGATE\" REAL NOT NULL ," + // 8: valorMinResgate
                "\"VALOR_MAX_RESGATE\" REAL NOT NULL );"); // 9: valorMaxResgate
    }

    /**
     * Exclui a tabela interna desta classe.
     *
     * @param ifExists se true, add `IF EXISTS` á declaraçao.
     */
    public static void dropTable(r9.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEIO_PAGAMENTO\"";
        db.d(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void d(SQLiteStatement stmt, MeioPagamento entity) {
        // Only the first three fields are nullable and skipped when null. Clearing first keeps a
        // reused statement from sending the previous row's values for them.
        stmt.clearBindings();

        String vchFormaPagamento = entity.getVchFormaPagamento();
        if (vchFormaPagamento != null) {
            stmt.bindString(1, vchFormaPagamento);
        }

        Integer tnyMeioPagamentoTransacao = entity.getTnyMeioPagamentoTransacao();
        if (tnyMeioPagamentoTransacao != null) {
            stmt.bindLong(2, tnyMeioPagamentoTransacao);
        }

        Integer idGroup = entity.getIdGroup();
        if (idGroup != null) {
            stmt.bindLong(3, idGroup);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(4, entity.getPermiteVenda() ? 1 : 0);
        stmt.bindLong(5, entity.getPermitePagamento() ? 1 : 0);
        stmt.bindDouble(6, entity.getValorMin());
        stmt.bindDouble(7, entity.getValorMax());
        stmt.bindDouble(8, entity.getNumValorIdentificacaoObrigatoria());
        stmt.bindDouble(9, entity.getValorMinResgate());
        stmt.bindDouble(10, entity.getValorMaxResgate());
    }

    @Override
    protected final void e(c_2 stmt, MeioPagamento entity) {
        // This uses the same order and conversions as d. Change both together.
        stmt.e();

        String vchFormaPagamento = entity.getVchFormaPagamento();
        if (vchFormaPagamento != null) {
            stmt.b(1, vchFormaPagamento);
        }

        Integer tnyMeioPagamentoTransacao = entity.getTnyMeioPagamentoTransacao();
        if (tnyMeioPagamentoTransacao != null) {
            stmt.d(2, tnyMeioPagamentoTransacao);
        }

        Integer idGroup = entity.getIdGroup();
        if (idGroup != null) {
            stmt.d(3, idGroup);
        }
        stmt.d(4, entity.getPermiteVenda() ? 1 : 0);
        stmt.d(5, entity.getPermitePagamento() ? 1 : 0);
        stmt.c(6, entity.getValorMin());
        stmt.c(7, entity.getValorMax());
        stmt.c(8, entity.getNumValorIdentificacaoObrigatoria());
        stmt.c(9, entity.getValorMinResgate());
        stmt.c(10, entity.getValorMaxResgate());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void P(Cursor cursor, int offset) {
        // There is no key column, so this always returns null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public MeioPagamento O(Cursor cursor, int offset) {
        // Booleans are read with getShort != 0, so any non-zero stored value reads as true.
        MeioPagamento entity = new MeioPagamento( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // vchFormaPagamento
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // tnyMeioPagamentoTransacao
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // idGroup
                cursor.getShort(offset + 3) != 0, // permiteVenda
                cursor.getShort(offset + 4) != 0, // permitePagamento
                cursor.getDouble(offset + 5), // valorMin
                cursor.getDouble(offset + 6), // valorMax
                cursor.getDouble(offset + 7), // numValorIdentificacaoObrigatoria
                cursor.getDouble(offset + 8), // valorMinResgate
                cursor.getDouble(offset + 9) // valorMaxResgate
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void V(MeioPagamento entity, long rowId) {
        // Unsuported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void r(MeioPagamento entity) {
        // Always null, for the same reason as P.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean w(MeioPagamento entity) {
        // Always false, so no entity of this type counts as having a key.
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean C() {
        return true;
    }

}
