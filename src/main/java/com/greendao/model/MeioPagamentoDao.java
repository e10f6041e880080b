/*
 * Maps MeioPagamento entities to the MEIO_PAGAMENTO SQLite table for greenDAO's AbstractDao, using
 * Void as the key type because the table declares no key column. bindValues writes the ten fields
 * into a statement at index ordinal + 1 and turns booleans into 1 or 0. readEntity reads them back
 * at offset + ordinal and turns any non-zero integer into true. Only the String and the two
 * Integer fields may be null; booleans and doubles live in NOT NULL columns. None of the key
 * methods keep the row id after an insert.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO para tabela "MEIO_PAGAMENTO".
 */


public class MeioPagamentoDao extends AbstractDao<MeioPagamento, Void> {

    /**
     * This table has no key column: no property is marked true and createTable declares no PRIMARY
     * KEY. As a result, getKey always returns null and hasKey always returns false.
     */
    public static final String TABLENAME = "MEIO_PAGAMENTO";

    /**
     * Properties da entidade MeioPagamento.
     * Cada Property possui um valor padronizado que é necessário não repetir
     * e possui mapeamento 1:1 para campo da tabela "MEIO_PAGAMENTO".
     */
    public static class Properties {
        /**
         * Ordinal 0 is an ordinary text column, not a key; no property in this class has the
         * primary-key flag set.
         */
        public final static Property vchFormaPagamento = new Property(0, String.class, "vchFormaPagamento", false, "VCH_FORMA_PAGAMENTO");
        public final static Property tnyMeioPagamentoTransacao = new Property(1, Integer.class, "tnyMeioPagamentoTransacao", false, "TNY_MEIO_PAGAMENTO_TRANSACAO");
        public final static Property idGroup = new Property(2, Integer.class, "idGroup", false, "ID_GROUP");
        /**
         * Boolean properties are stored in INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property permiteVenda = new Property(3, boolean.class, "permiteVenda", false, "PERMITE_VENDA");
        public final static Property permitePagamento = new Property(4, boolean.class, "permitePagamento", false, "PERMITE_PAGAMENTO");
        /**
         * double properties map to REAL NOT NULL columns, bound with bindDouble and read with
         * getDouble.
         */
        public final static Property valorMin = new Property(5, double.class, "valorMin", false, "VALOR_MIN");
        public final static Property valorMax = new Property(6, double.class, "valorMax", false, "VALOR_MAX");
        public final static Property numValorIdentificacaoObrigatoria = new Property(7, double.class, "numValorIdentificacaoObrigatoria", false, "NUM_VALOR_IDENTIFICACAO_OBRIGATORIA");
        public final static Property valorMinResgate = new Property(8, double.class, "valorMinResgate", false, "VALOR_MIN_RESGATE");
        public final static Property valorMaxResgate = new Property(9, double.class, "valorMaxResgate", false, "VALOR_MAX_RESGATE");
    }


    /**
     * Passes the config and the owning session through to AbstractDao.
     */
    public MeioPagamentoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Cria a tabela interna desta classe
     *
     * @param ifNotExists se true, add `IF NOT EXISTS` á declaraçao.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY is declared, so rows have only SQLite's implicit rowid, which this DAO
        // never reads; column order must still match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"MEIO_PAGAMENTO\" (" + //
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
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEIO_PAGAMENTO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeioPagamento entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's value into a
        // slot that is left unbound for a null field.
        stmt.clearBindings();

        String vchFormaPagamento = entity.getVchFormaPagamento();
        if (vchFormaPagamento != null) {
            stmt.bindString(1, vchFormaPagamento);
        }

        Integer tnyMeioPagamentoTransacao = entity.getTnyMeioPagamentoTransacao();
        if (tnyMeioPagamentoTransacao != null) {
            // The Integer is unboxed and widened to long only when non-null; a null leaves slot 2
            // NULL.
            stmt.bindLong(2, tnyMeioPagamentoTransacao);
        }

        Integer idGroup = entity.getIdGroup();
        if (idGroup != null) {
            stmt.bindLong(3, idGroup);
        }
        // true binds 1 and false binds 0, so permiteVenda true puts 1 in slot 4.
        stmt.bindLong(4, entity.getPermiteVenda() ? 1 : 0);
        stmt.bindLong(5, entity.getPermitePagamento() ? 1 : 0);
        // valorMin is ordinal 5, so it binds at slot 6, and the four double columns after it
        // follow in ordinal order.
        stmt.bindDouble(6, entity.getValorMin());
        stmt.bindDouble(7, entity.getValorMax());
        stmt.bindDouble(8, entity.getNumValorIdentificacaoObrigatoria());
        stmt.bindDouble(9, entity.getValorMinResgate());
        stmt.bindDouble(10, entity.getValorMaxResgate());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeioPagamento entity) {
        // This uses the same order and conversions as the SQLiteStatement bindValues. Change both
        // together.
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
        stmt.bindLong(4, entity.getPermiteVenda() ? 1 : 0);
        stmt.bindLong(5, entity.getPermitePagamento() ? 1 : 0);
        stmt.bindDouble(6, entity.getValorMin());
        stmt.bindDouble(7, entity.getValorMax());
        stmt.bindDouble(8, entity.getNumValorIdentificacaoObrigatoria());
        stmt.bindDouble(9, entity.getValorMinResgate());
        stmt.bindDouble(10, entity.getValorMaxResgate());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the result is null whatever the cursor
        // or offset.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public MeioPagamento readEntity(Cursor cursor, int offset) {
        // Booleans come back as getShort(...) != 0, so a stored 1 gives true and 0 gives false;
        // with offset 0, valorMin is read from column 5.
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
    @Override
    public void readEntity(Cursor cursor, MeioPagamento entity, int offset) {
        // Overwrites the given instance using the same offsets and conversions as the constructor
        // form.
        entity.setVchFormaPagamento(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTnyMeioPagamentoTransacao(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIdGroup(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPermiteVenda(cursor.getShort(offset + 3) != 0);
        entity.setPermitePagamento(cursor.getShort(offset + 4) != 0);
        entity.setValorMin(cursor.getDouble(offset + 5));
        entity.setValorMax(cursor.getDouble(offset + 6));
        entity.setNumValorIdentificacaoObrigatoria(cursor.getDouble(offset + 7));
        entity.setValorMinResgate(cursor.getDouble(offset + 8));
        entity.setValorMaxResgate(cursor.getDouble(offset + 9));
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(MeioPagamento entity, long rowId) {
        // Unsuported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(MeioPagamento entity) {
        // Always null, for the same reason as readKey.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MeioPagamento entity) {
        // The parameter is never read, so even a null entity returns false here.
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing MeioPagamento instances in place through
        // the three-argument readEntity.
        return true;
    }

}
