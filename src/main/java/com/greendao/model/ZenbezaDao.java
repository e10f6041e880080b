/*
 * Maps Zenbeza objects to rows of the SQLite table ZENBEZA through greenDAO's AbstractDao. Twenty
 * properties, a nullable Long key plus nineteen fields, define one shared order. That order is
 * used for the CREATE TABLE columns, the 1-based bind positions in bindValues and the 0-based
 * cursor offsets in readEntity. Strings are stored as nullable TEXT, doubles as REAL and the
 * remaining numbers as INTEGER, all with NOT NULL except the TEXT columns. The base class drives
 * the calls: bindValues on write, readEntity and readKey on load, and updateKeyAfterInsert after
 * an insert returns a row id.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ZENBEZA".
*/
public class ZenbezaDao extends AbstractDao<Zenbeza, Long> {

    /**
     * This must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ZENBEZA";

    /**
     * Properties of entity Zenbeza.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The key is nullable, and a null id marks an entity that has not been inserted yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IntNumeroZenbeza = new Property(1, long.class, "intNumeroZenbeza", false, "INT_NUMERO_ZENBEZA");
        public final static Property BitRepeticao = new Property(2, long.class, "bitRepeticao", false, "BIT_REPETICAO");
        /**
         * This String is stored as TEXT with no format enforced by the table, so any text or NULL
         * is accepted.
         */
        public final static Property ChrHoraLimiteZenbeza = new Property(3, String.class, "chrHoraLimiteZenbeza", false, "CHR_HORA_LIMITE_ZENBEZA");
        /**
         * This is a primitive double, so it has no null state. It is written with bindDouble into
         * a REAL NOT NULL column and read back with getDouble.
         */
        public final static Property NumPremioAcumulado = new Property(4, double.class, "numPremioAcumulado", false, "NUM_PREMIO_ACUMULADO");
        public final static Property NumValorPule = new Property(5, double.class, "numValorPule", false, "NUM_VALOR_PULE");
        /**
         * The four date-related fields from ordinal 6 to 9 are plain Strings in TEXT columns, so
         * the DAO performs no date parsing or conversion.
         */
        public final static Property SdtDataFinal = new Property(6, String.class, "sdtDataFinal", false, "SDT_DATA_FINAL");
        public final static Property SdtDataHoraFimVenda = new Property(7, String.class, "sdtDataHoraFimVenda", false, "SDT_DATA_HORA_FIM_VENDA");
        public final static Property SdtDataHoraInicialVenda = new Property(8, String.class, "sdtDataHoraInicialVenda", false, "SDT_DATA_HORA_INICIAL_VENDA");
        public final static Property SdtDataInicial = new Property(9, String.class, "sdtDataInicial", false, "SDT_DATA_INICIAL");
        /**
         * This single TEXT column holds the whole string as given, and the DAO does not split or
         * validate it.
         */
        public final static Property VchExtracoesZenbeza = new Property(10, String.class, "vchExtracoesZenbeza", false, "VCH_EXTRACOES_ZENBEZA");
        public final static Property VchMensagemZenbeza = new Property(11, String.class, "vchMensagemZenbeza", false, "VCH_MENSAGEM_ZENBEZA");
        public final static Property SntTipoJogo = new Property(12, long.class, "sntTipoJogo", false, "SNT_TIPO_JOGO");
        public final static Property TnyExtracao = new Property(13, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property VchNomeZenbeza = new Property(14, String.class, "vchNomeZenbeza", false, "VCH_NOME_ZENBEZA");
        /**
         * This is a long stored in an INTEGER column. The DAO writes whatever value the entity
         * holds and applies no range check.
         */
        public final static Property BitME = new Property(15, long.class, "bitME", false, "BIT_ME");
        public final static Property BitSolicitaNome = new Property(16, long.class, "bitSolicitaNome", false, "BIT_SOLICITA_NOME");
        public final static Property BitSolicitaTelefone = new Property(17, long.class, "bitSolicitaTelefone", false, "BIT_SOLICITA_TELEFONE");
        public final static Property TnyQtdRepPermitidas = new Property(18, long.class, "tnyQtdRepPermitidas", false, "TNY_QTD_REP_PERMITIDAS");
        /**
         * The highest ordinal is 19, so bindValues uses positions 1 to 20 and readEntity reads
         * offset+0 to offset+19.
         */
        public final static Property BitImprimeGrupo = new Property(19, long.class, "bitImprimeGrupo", false, "BIT_IMPRIME_GRUPO");
    }


    /**
     * The base class takes the table name, column metadata and statements from config, which must
     * describe this same ZENBEZA layout.
     */
    public ZenbezaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing ZENBEZA table is left exactly as it is. New columns
        // therefore never reach an installed database through this method alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are twenty columns in total: _id, nine INTEGER NOT NULL, two REAL NOT NULL and
        // eight nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"ZENBEZA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INT_NUMERO_ZENBEZA\" INTEGER NOT NULL ," + // 1: intNumeroZenbeza
                "\"BIT_REPETICAO\" INTEGER NOT NULL ," + // 2: bitRepeticao
                "\"CHR_HORA_LIMITE_ZENBEZA\" TEXT," + // 3: chrHoraLimiteZenbeza
                "\"NUM_PREMIO_ACUMULADO\" REAL NOT NULL ," + // 4: numPremioAcumulado
                "\"NUM_VALOR_PULE\" REAL NOT NULL ," + // 5: numValorPule
                "\"SDT_DATA_FINAL\" TEXT," + // 6: sdtDataFinal
                "\"SDT_DATA_HORA_FIM_VENDA\" TEXT," + // 7: sdtDataHoraFimVenda
                "\"SDT_DATA_HORA_INICIAL_VENDA\" TEXT," + // 8: sdtDataHoraInicialVenda
                "\"SDT_DATA_INICIAL\" TEXT," + // 9: sdtDataInicial
                "\"VCH_EXTRACOES_ZENBEZA\" TEXT," + // 10: vchExtracoesZenbeza
                "\"VCH_MENSAGEM_ZENBEZA\" TEXT," + // 11: vchMensagemZenbeza
                "\"SNT_TIPO_JOGO\" INTEGER NOT NULL ," + // 12: sntTipoJogo
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 13: tnyExtracao
                "\"VCH_NOME_ZENBEZA\" TEXT," + // 14: vchNomeZenbeza
                "\"BIT_ME\" INTEGER NOT NULL ," + // 15: bitME
                "\"BIT_SOLICITA_NOME\" INTEGER NOT NULL ," + // 16: bitSolicitaNome
                "\"BIT_SOLICITA_TELEFONE\" INTEGER NOT NULL ," + // 17: bitSolicitaTelefone
                "\"TNY_QTD_REP_PERMITIDAS\" INTEGER NOT NULL ," + // 18: tnyQtdRepPermitidas
                "\"BIT_IMPRIME_GRUPO\" INTEGER NOT NULL );"); // 19: bitImprimeGrupo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZENBEZA\"";
        db.execSQL(sql);
    }

    /**
     * Each value binds at ordinal + 1. Example: numValorPule has ordinal 5, so it goes to index 6,
     * and bitImprimeGrupo has ordinal 19, so it goes to index 20.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Zenbeza entity) {
        // Statements are reused for many entities. Clearing ensures every index skipped below for
        // a null String is NULL, not left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving index 1 unbound on insert lets SQLite generate the AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIntNumeroZenbeza());
        // Primitive long fields have no null case, so they are always bound.
        stmt.bindLong(3, entity.getBitRepeticao());
 
        // Each nullable String follows the same pattern: a null value skips the bind and the
        // column becomes NULL.
        String ChrHoraLimiteZenbeza = entity.getChrHoraLimiteZenbeza();
        if (ChrHoraLimiteZenbeza != null) {
            stmt.bindString(4, ChrHoraLimiteZenbeza);
        }
        // Both REAL columns are bound with bindDouble, keeping the floating-point value as stored
        // in the entity.
        stmt.bindDouble(5, entity.getNumPremioAcumulado());
        stmt.bindDouble(6, entity.getNumValorPule());
 
        String SdtDataFinal = entity.getSdtDataFinal();
        if (SdtDataFinal != null) {
            stmt.bindString(7, SdtDataFinal);
        }
 
        String SdtDataHoraFimVenda = entity.getSdtDataHoraFimVenda();
        if (SdtDataHoraFimVenda != null) {
            stmt.bindString(8, SdtDataHoraFimVenda);
        }
 
        String SdtDataHoraInicialVenda = entity.getSdtDataHoraInicialVenda();
        if (SdtDataHoraInicialVenda != null) {
            stmt.bindString(9, SdtDataHoraInicialVenda);
        }
 
        String SdtDataInicial = entity.getSdtDataInicial();
        if (SdtDataInicial != null) {
            stmt.bindString(10, SdtDataInicial);
        }
 
        String VchExtracoesZenbeza = entity.getVchExtracoesZenbeza();
        if (VchExtracoesZenbeza != null) {
            stmt.bindString(11, VchExtracoesZenbeza);
        }
 
        String VchMensagemZenbeza = entity.getVchMensagemZenbeza();
        if (VchMensagemZenbeza != null) {
            stmt.bindString(12, VchMensagemZenbeza);
        }
        // Positions 13 and 14 come after the two message and extraction strings, matching ordinals
        // 12 and 13.
        stmt.bindLong(13, entity.getSntTipoJogo());
        stmt.bindLong(14, entity.getTnyExtracao());
 
        String VchNomeZenbeza = entity.getVchNomeZenbeza();
        if (VchNomeZenbeza != null) {
            stmt.bindString(15, VchNomeZenbeza);
        }
        // The five long fields at positions 16 to 20 are written unchanged, with no mapping to 0
        // or 1 in this DAO.
        stmt.bindLong(16, entity.getBitME());
        stmt.bindLong(17, entity.getBitSolicitaNome());
        stmt.bindLong(18, entity.getBitSolicitaTelefone());
        stmt.bindLong(19, entity.getTnyQtdRepPermitidas());
        stmt.bindLong(20, entity.getBitImprimeGrupo());
    }

    /**
     * This is the DatabaseStatement overload used through greenDAO's Database wrapper. Its indices
     * and order must stay identical to the SQLiteStatement overload above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Zenbeza entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIntNumeroZenbeza());
        stmt.bindLong(3, entity.getBitRepeticao());
 
        String ChrHoraLimiteZenbeza = entity.getChrHoraLimiteZenbeza();
        if (ChrHoraLimiteZenbeza != null) {
            stmt.bindString(4, ChrHoraLimiteZenbeza);
        }
        stmt.bindDouble(5, entity.getNumPremioAcumulado());
        stmt.bindDouble(6, entity.getNumValorPule());
 
        String SdtDataFinal = entity.getSdtDataFinal();
        if (SdtDataFinal != null) {
            stmt.bindString(7, SdtDataFinal);
        }
 
        String SdtDataHoraFimVenda = entity.getSdtDataHoraFimVenda();
        if (SdtDataHoraFimVenda != null) {
            stmt.bindString(8, SdtDataHoraFimVenda);
        }
 
        String SdtDataHoraInicialVenda = entity.getSdtDataHoraInicialVenda();
        if (SdtDataHoraInicialVenda != null) {
            stmt.bindString(9, SdtDataHoraInicialVenda);
        }
 
        String SdtDataInicial = entity.getSdtDataInicial();
        if (SdtDataInicial != null) {
            stmt.bindString(10, SdtDataInicial);
        }
 
        String VchExtracoesZenbeza = entity.getVchExtracoesZenbeza();
        if (VchExtracoesZenbeza != null) {
            stmt.bindString(11, VchExtracoesZenbeza);
        }
 
        String VchMensagemZenbeza = entity.getVchMensagemZenbeza();
        if (VchMensagemZenbeza != null) {
            stmt.bindString(12, VchMensagemZenbeza);
        }
        stmt.bindLong(13, entity.getSntTipoJogo());
        stmt.bindLong(14, entity.getTnyExtracao());
 
        String VchNomeZenbeza = entity.getVchNomeZenbeza();
        if (VchNomeZenbeza != null) {
            stmt.bindString(15, VchNomeZenbeza);
        }
        stmt.bindLong(16, entity.getBitME());
        stmt.bindLong(17, entity.getBitSolicitaNome());
        stmt.bindLong(18, entity.getBitSolicitaTelefone());
        stmt.bindLong(19, entity.getTnyQtdRepPermitidas());
        stmt.bindLong(20, entity.getBitImprimeGrupo());
    }

    @Override
	public Long getKey(Zenbeza entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
	public boolean hasKey(Zenbeza entity) {
        // A non-null id is taken to mean the entity already has a stored row.
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base DAO update and refresh existing Zenbeza rows.
     */
    @Override
	protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new Zenbeza from the row starting at column offset. For example, offset 3 reads id
     * from column 3 and bitImprimeGrupo from column 22. Constructor arguments are positional, in
     * property ordinal order.
     */
    @Override
	public Zenbeza readEntity(Cursor cursor, int offset) {
        // Only the TEXT and key columns are checked with isNull. The INTEGER and REAL columns are
        // read directly because the schema declares them NOT NULL.
        Zenbeza entity = new Zenbeza(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // intNumeroZenbeza
            cursor.getLong(offset + 2), // bitRepeticao
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chrHoraLimiteZenbeza
            cursor.getDouble(offset + 4), // numPremioAcumulado
            cursor.getDouble(offset + 5), // numValorPule
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sdtDataFinal
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sdtDataHoraFimVenda
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sdtDataHoraInicialVenda
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sdtDataInicial
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vchExtracoesZenbeza
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // vchMensagemZenbeza
            cursor.getLong(offset + 12), // sntTipoJogo
            cursor.getLong(offset + 13), // tnyExtracao
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vchNomeZenbeza
            cursor.getLong(offset + 15), // bitME
            cursor.getLong(offset + 16), // bitSolicitaNome
            cursor.getLong(offset + 17), // bitSolicitaTelefone
            cursor.getLong(offset + 18), // tnyQtdRepPermitidas
            cursor.getLong(offset + 19) // bitImprimeGrupo
        );
        return entity;
    }
     
    /**
     * This overwrites every field of an existing object, including id, from the same offsets the
     * constructor-based readEntity uses. Nothing from the object's previous state survives.
     */
    @Override
	public void readEntity(Cursor cursor, Zenbeza entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIntNumeroZenbeza(cursor.getLong(offset + 1));
        entity.setBitRepeticao(cursor.getLong(offset + 2));
        entity.setChrHoraLimiteZenbeza(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The REAL columns are read with getDouble so they match the double properties.
        entity.setNumPremioAcumulado(cursor.getDouble(offset + 4));
        entity.setNumValorPule(cursor.getDouble(offset + 5));
        entity.setSdtDataFinal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSdtDataHoraFimVenda(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSdtDataHoraInicialVenda(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSdtDataInicial(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVchExtracoesZenbeza(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVchMensagemZenbeza(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSntTipoJogo(cursor.getLong(offset + 12));
        entity.setTnyExtracao(cursor.getLong(offset + 13));
        entity.setVchNomeZenbeza(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBitME(cursor.getLong(offset + 15));
        entity.setBitSolicitaNome(cursor.getLong(offset + 16));
        entity.setBitSolicitaTelefone(cursor.getLong(offset + 17));
        entity.setTnyQtdRepPermitidas(cursor.getLong(offset + 18));
        entity.setBitImprimeGrupo(cursor.getLong(offset + 19));
     }
    
    /**
     * Storing SQLite's rowid in the entity makes hasKey return true afterwards, linking the object
     * to its new row.
     */
    @Override
	protected final Long updateKeyAfterInsert(Zenbeza entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * This reads only the _id column at offset+0 and returns null when that column is NULL.
     */
    @Override
	public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
