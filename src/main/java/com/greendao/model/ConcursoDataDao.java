/*
 * Maps ConcursoData objects to rows of the SQLite table CONCURSO_DATA through greenDAO's
 * AbstractDao. Twelve properties, one nullable Long key and eleven further fields, are declared
 * once in Properties. The same order then drives the CREATE TABLE columns, the bind positions in
 * bindValues and the cursor reads in readEntity. The base class calls bindValues when writing and
 * readEntity or readKey when loading. It calls updateKeyAfterInsert once the database has assigned
 * a row id. Adding or reordering a field means changing every one of these places in step.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CONCURSO_DATA".
*/
public class ConcursoDataDao extends AbstractDao<ConcursoData, Long> {

    /**
     * This must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONCURSO_DATA";

    /**
     * Properties of entity ConcursoData.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The nullable Long key maps to the AUTOINCREMENT column _id, and null means the entity is
         * not yet stored.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SntConcurso = new Property(1, long.class, "sntConcurso", false, "SNT_CONCURSO");
        /**
         * SdtData is a String stored as TEXT, so the table keeps whatever text the entity holds
         * and checks no date format.
         */
        public final static Property SdtData = new Property(2, String.class, "sdtData", false, "SDT_DATA");
        public final static Property VchDescricao = new Property(3, String.class, "vchDescricao", false, "VCH_DESCRICAO");
        public final static Property TnyExtracao = new Property(4, long.class, "tnyExtracao", false, "TNY_EXTRACAO");
        public final static Property SntTipojogo = new Property(5, long.class, "sntTipojogo", false, "SNT_TIPOJOGO");
        public final static Property VchMensagemConcurso = new Property(6, String.class, "vchMensagemConcurso", false, "VCH_MENSAGEM_CONCURSO");
        /**
         * IntLimiteVenda is the only int-typed property here; the others besides the key are long.
         * It is therefore read with getInt and bound through bindLong by widening.
         */
        public final static Property IntLimiteVenda = new Property(7, int.class, "intLimiteVenda", false, "INT_LIMITE_VENDA");
        public final static Property IntNumeroConcurso = new Property(8, long.class, "intNumeroConcurso", false, "INT_NUMERO_CONCURSO");
        /**
         * CONCURSO_DATA__ID is an ordinary NOT NULL column, separate from the _id primary key, and
         * it has no uniqueness constraint in this schema.
         */
        public final static Property ConcursoData_ID = new Property(9, long.class, "ConcursoData_ID", false, "CONCURSO_DATA__ID");
        public final static Property TnyTipoExibicaoPossivelGanho = new Property(10, long.class, "tnyTipoExibicaoPossivelGanho", false, "TNY_TIPO_EXIBICAO_POSSIVEL_GANHO");
        /**
         * The highest ordinal is 11, so bindValues fills positions 1 to 12 and readEntity reads
         * offset+0 to offset+11.
         */
        public final static Property TipoJogoCategoria_ID = new Property(11, long.class, "TipoJogoCategoria_ID", false, "TIPO_JOGO_CATEGORIA__ID");
    }


    public ConcursoDataDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an already existing CONCURSO_DATA table is kept unchanged, even
        // if its columns differ from this definition.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Eight columns are NOT NULL integers. Only SDT_DATA, VCH_DESCRICAO and
        // VCH_MENSAGEM_CONCURSO may hold NULL, besides _id before insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CONCURSO_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_CONCURSO\" INTEGER NOT NULL ," + // 1: sntConcurso
                "\"SDT_DATA\" TEXT," + // 2: sdtData
                "\"VCH_DESCRICAO\" TEXT," + // 3: vchDescricao
                "\"TNY_EXTRACAO\" INTEGER NOT NULL ," + // 4: tnyExtracao
                "\"SNT_TIPOJOGO\" INTEGER NOT NULL ," + // 5: sntTipojogo
                "\"VCH_MENSAGEM_CONCURSO\" TEXT," + // 6: vchMensagemConcurso
                "\"INT_LIMITE_VENDA\" INTEGER NOT NULL ," + // 7: intLimiteVenda
                "\"INT_NUMERO_CONCURSO\" INTEGER NOT NULL ," + // 8: intNumeroConcurso
                "\"CONCURSO_DATA__ID\" INTEGER NOT NULL ," + // 9: ConcursoData_ID
                "\"TNY_TIPO_EXIBICAO_POSSIVEL_GANHO\" INTEGER NOT NULL ," + // 10: tnyTipoExibicaoPossivelGanho
                "\"TIPO_JOGO_CATEGORIA__ID\" INTEGER NOT NULL );"); // 11: TipoJogoCategoria_ID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONCURSO_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Each value goes to index ordinal + 1. Example: TipoJogoCategoria_ID has ordinal 11, so it
     * binds at 12.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConcursoData entity) {
        // The statement is reused between entities. Clearing first makes every position skipped
        // for a null field end up NULL rather than holding an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound _id lets SQLite choose the AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntConcurso());
 
        // Null strings are skipped and so stored as NULL, which the TEXT column allows.
        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.bindString(3, sdtData);
        }
 
        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(4, vchDescricao);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getTnyExtracao());
        stmt.bindLong(6, entity.getSntTipojogo());
 
        String vchMensagemConcurso = entity.getVchMensagemConcurso();
        if (vchMensagemConcurso != null) {
            stmt.bindString(7, vchMensagemConcurso);
        }
        stmt.bindLong(8, entity.getIntLimiteVenda());
        stmt.bindLong(9, entity.getIntNumeroConcurso());
        stmt.bindLong(10, entity.getConcursoData_ID());
        stmt.bindLong(11, entity.getTnyTipoExibicaoPossivelGanho());
        stmt.bindLong(12, entity.getTipoJogoCategoria_ID());
    }

    /**
     * This must stay identical in order and indices to the SQLiteStatement overload above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConcursoData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntConcurso());
 
        String sdtData = entity.getSdtData();
        if (sdtData != null) {
            stmt.bindString(3, sdtData);
        }
 
        String vchDescricao = entity.getVchDescricao();
        if (vchDescricao != null) {
            stmt.bindString(4, vchDescricao);
        }
        stmt.bindLong(5, entity.getTnyExtracao());
        stmt.bindLong(6, entity.getSntTipojogo());
 
        String vchMensagemConcurso = entity.getVchMensagemConcurso();
        if (vchMensagemConcurso != null) {
            stmt.bindString(7, vchMensagemConcurso);
        }
        stmt.bindLong(8, entity.getIntLimiteVenda());
        stmt.bindLong(9, entity.getIntNumeroConcurso());
        stmt.bindLong(10, entity.getConcursoData_ID());
        stmt.bindLong(11, entity.getTnyTipoExibicaoPossivelGanho());
        stmt.bindLong(12, entity.getTipoJogoCategoria_ID());
    }

    @Override
	public Long getKey(ConcursoData entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
	public boolean hasKey(ConcursoData entity) {
        // A non-null id is treated as meaning the entity already has a stored row.
        return entity.getId() != null;
    }

    @Override
	protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write changes back into existing rows and refresh
        // entities from them.
        return true;
    }

    @Override
	public ConcursoData readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull, while NOT NULL columns are read directly.
        // Position 7 uses getInt to match the int property.
        ConcursoData entity = new ConcursoData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sntConcurso
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sdtData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vchDescricao
            cursor.getLong(offset + 4), // tnyExtracao
            cursor.getLong(offset + 5), // sntTipojogo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vchMensagemConcurso
            cursor.getInt(offset + 7), // intLimiteVenda
            cursor.getLong(offset + 8), // intNumeroConcurso
            cursor.getLong(offset + 9), // ConcursoData_ID
            cursor.getLong(offset + 10), // tnyTipoExibicaoPossivelGanho
            cursor.getLong(offset + 11) // TipoJogoCategoria_ID
        );
        return entity;
    }
     
    /**
     * This reuses the given object instead of allocating one, and sets every field, including id,
     * from the same offsets as the constructor-based readEntity.
     */
    @Override
	public void readEntity(Cursor cursor, ConcursoData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSntConcurso(cursor.getLong(offset + 1));
        entity.setSdtData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVchDescricao(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTnyExtracao(cursor.getLong(offset + 4));
        entity.setSntTipojogo(cursor.getLong(offset + 5));
        entity.setVchMensagemConcurso(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntLimiteVenda(cursor.getInt(offset + 7));
        entity.setIntNumeroConcurso(cursor.getLong(offset + 8));
        entity.setConcursoData_ID(cursor.getLong(offset + 9));
        entity.setTnyTipoExibicaoPossivelGanho(cursor.getLong(offset + 10));
        entity.setTipoJogoCategoria_ID(cursor.getLong(offset + 11));
     }
    
    @Override
	protected final Long updateKeyAfterInsert(ConcursoData entity, long rowId) {
        // Copying the new rowid into the entity makes hasKey true afterwards, so the object now
        // refers to its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
	public Long readKey(Cursor cursor, int offset) {
        // This reads only the key column at offset+0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
