/*
 * Maps UsuarioRecarga objects to rows of the USUARIO_RECARGA table through the hooks that
 * greenDAO's AbstractDao calls. Entity fields go out through either bindValues overload into
 * parameters 1 to 12 of a statement and come back through either readEntity from cursor columns at
 * an offset. Besides the long, int and String columns, it converts a nullable Double to REAL and a
 * java.util.Date to an INTEGER count of milliseconds. createTable, the bind indexes and the read
 * offsets all follow one column order, and the _id key is tracked by updateKeyAfterInsert, getKey
 * and hasKey.
 */
package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;

import java.util.Date;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class UsuarioRecargaDao extends AbstractDao<UsuarioRecarga, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USUARIO_RECARGA";

    /**
     * Column positions 0 to 11 must line up with the createTable order, with the bind index minus
     * one in both bindValues, and with the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sntCodigoEmpresa = new Property(1, Integer.TYPE, "sntCodigoEmpresa", false, "SNT_CODIGO_EMPRESA");
        public final static Property intCodigoCliente = new Property(2, Integer.TYPE, "intCodigoCliente", false, "INT_CODIGO_CLIENTE");
        public final static Property vchCodigoPonto = new Property(3, String.class, "vchCodigoPonto", false, "VCH_CODIGO_PONTO");
        public final static Property vchLoginOperador = new Property(4, String.class, "vchLoginOperador", false, "VCH_LOGIN_OPERADOR");
        public final static Property vchSenhaOperador = new Property(5, String.class, "vchSenhaOperador", false, "VCH_SENHA_OPERADOR");
        public final static Property vchNomeCliente = new Property(6, String.class, "vchNomeCliente", false, "VCH_NOME_CLIENTE");
        public final static Property vchMensagem = new Property(7, String.class, "vchMensagem", false, "VCH_MENSAGEM");
        public final static Property numValorMaxTransacao = new Property(8, Double.class, "numValorMaxTransacao", false, "NUM_VALOR_MAX_TRANSACAO");
        public final static Property intCodigoControle = new Property(9, Integer.TYPE, "intCodigoControle", false, "INT_CODIGO_CONTROLE");
        public final static Property celImei = new Property(10, String.class, "celImei", false, "CEL_IMEI");
        public final static Property dtmHoraServidor = new Property(11, Date.class, "dtmHoraServidor", false, "DTM_HORA_SERVIDOR");
    }


    /**
     * Hands config and session to AbstractDao unchanged; no instance fields are added here.
     */
    public UsuarioRecargaDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields "CREATE TABLE IF NOT EXISTS ...", which does nothing when the
        // table already exists; false makes execSQL fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NUM_VALOR_MAX_TRANSACAO and DTM_HORA_SERVIDOR have no NOT NULL because their fields are
        // the object types Double and Date; the three NOT NULL INTEGER columns back primitive int
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USUARIO_RECARGA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SNT_CODIGO_EMPRESA\" INTEGER NOT NULL ," + // 1: sntCodigoEmpresa
                "\"INT_CODIGO_CLIENTE\" INTEGER NOT NULL ," + // 2: intCodigoCliente
                "\"VCH_CODIGO_PONTO\" TEXT," + // 3: vchCodigoPonto
                "\"VCH_LOGIN_OPERADOR\" TEXT," + // 4: vchLoginOperador
                "\"VCH_SENHA_OPERADOR\" TEXT," + // 5: vchSenhaOperador
                "\"VCH_NOME_CLIENTE\" TEXT," + // 6: vchNomeCliente
                "\"VCH_MENSAGEM\" TEXT," + // 7: vchMensagem
                "\"NUM_VALOR_MAX_TRANSACAO\" REAL," + // 8: numValorMaxTransacao
                "\"INT_CODIGO_CONTROLE\" INTEGER NOT NULL ," + // 9: intCodigoControle
                "\"CEL_IMEI\" TEXT," + // 10: celImei
                "\"DTM_HORA_SERVIDOR\" INTEGER);"); // 11: dtmHoraServidor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The statement includes IF EXISTS only when ifExists is true; without it, a missing table
        // raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USUARIO_RECARGA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsuarioRecarga entity) {
        // Clears every parameter to NULL first, so each nullable field skipped below is stored as
        // NULL rather than keeping a value left over on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns a fresh rowid to the
        // AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are widened to long for bindLong; readEntity narrows them back with
        // getInt.
        stmt.bindLong(2, entity.getSntCodigoEmpresa());
        stmt.bindLong(3, entity.getIntCodigoCliente());

        String vchCodigoPonto = entity.getVchCodigoPonto();
        if (vchCodigoPonto != null) {
            stmt.bindString(4, vchCodigoPonto);
        }

        String vchLoginOperador = entity.getVchLoginOperador();
        if (vchLoginOperador != null) {
            stmt.bindString(5, vchLoginOperador);
        }

        String vchSenhaOperador = entity.getVchSenhaOperador();
        if (vchSenhaOperador != null) {
            stmt.bindString(6, vchSenhaOperador);
        }

        String vchNomeCliente = entity.getVchNomeCliente();
        if (vchNomeCliente != null) {
            stmt.bindString(7, vchNomeCliente);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(8, vchMensagem);
        }
 
        // The boxed Double may be null, unlike the primitive numbers, so it is bound only when
        // present and is otherwise left as NULL.
        Double numValorMaxTransacao = entity.getNumValorMaxTransacao();
        if (numValorMaxTransacao != null) {
            stmt.bindDouble(9, numValorMaxTransacao);
        }
        // intCodigoControle is a primitive int, so it is bound unconditionally, matching its NOT
        // NULL column.
        stmt.bindLong(10, entity.getIntCodigoControle());

        String celImei = entity.getCelImei();
        if (celImei != null) {
            stmt.bindString(11, celImei);
        }
 
        // A Date is stored as its getTime() value, the milliseconds since 1970-01-01T00:00:00Z;
        // for example, a Date one second after that instant is stored as 1000.
        Date dtmHoraServidor = entity.getDtmHoraServidor();
        if (dtmHoraServidor != null) {
            stmt.bindLong(12, dtmHoraServidor.getTime());
        }
    }

    /**
     * Every bind index here must match the SQLiteStatement overload, including the Date and Double
     * conversions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UsuarioRecarga entity) {
        // Uses the same indexes and null rules as the SQLiteStatement bindValues, so the two must
        // be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSntCodigoEmpresa());
        stmt.bindLong(3, entity.getIntCodigoCliente());

        String vchCodigoPonto = entity.getVchCodigoPonto();
        if (vchCodigoPonto != null) {
            stmt.bindString(4, vchCodigoPonto);
        }

        String vchLoginOperador = entity.getVchLoginOperador();
        if (vchLoginOperador != null) {
            stmt.bindString(5, vchLoginOperador);
        }

        String vchSenhaOperador = entity.getVchSenhaOperador();
        if (vchSenhaOperador != null) {
            stmt.bindString(6, vchSenhaOperador);
        }

        String vchNomeCliente = entity.getVchNomeCliente();
        if (vchNomeCliente != null) {
            stmt.bindString(7, vchNomeCliente);
        }

        String vchMensagem = entity.getVchMensagem();
        if (vchMensagem != null) {
            stmt.bindString(8, vchMensagem);
        }
 
        Double numValorMaxTransacao = entity.getNumValorMaxTransacao();
        if (numValorMaxTransacao != null) {
            stmt.bindDouble(9, numValorMaxTransacao);
        }
        stmt.bindLong(10, entity.getIntCodigoControle());

        String celImei = entity.getCelImei();
        if (celImei != null) {
            stmt.bindString(11, celImei);
        }
 
        Date dtmHoraServidor = entity.getDtmHoraServidor();
        if (dtmHoraServidor != null) {
            stmt.bindLong(12, dtmHoraServidor.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset and returns null when it is NULL rather than 0.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UsuarioRecarga readEntity(Cursor cursor, int offset) {
        // The arguments are matched to UsuarioRecarga's constructor by position; the run of five
        // adjacent String arguments would still compile if reordered, silently mixing up fields.
        // With offset 2, for example, id is read from column 2 and dtmHoraServidor from column 13.
        UsuarioRecarga entity = new UsuarioRecarga(
                cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // sntCodigoEmpresa
                cursor.getInt(offset + 2), // intCodigoCliente
                cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3), // vchCodigoPonto
                cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4), // vchLoginOperador
                cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5), // vchSenhaOperador
                cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6), // vchNomeCliente
                cursor.isNull(offset + 7) ? null: cursor.getString(offset + 7), // vchMensagem
                cursor.isNull(offset + 8) ? null: cursor.getDouble(offset + 8), // numValorMaxTransacao
                cursor.getInt(offset + 9), // intCodigoControle
                cursor.isNull(offset + 10) ? null: cursor.getString(offset + 10), // celImei
                cursor.isNull(offset + 11) ? null: new Date(cursor.getLong(offset + 11)) // dtmHoraServidor
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, UsuarioRecarga entity, int offset) {
        // Overwrites every field of an existing instance, including id, with the same offsets and
        // null rules as the constructing readEntity, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
        entity.setSntCodigoEmpresa(cursor.getInt(offset + 1));
        entity.setIntCodigoCliente(cursor.getInt(offset + 2));
        entity.setVchCodigoPonto(cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3));
        entity.setVchLoginOperador(cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4));
        entity.setVchSenhaOperador(cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5));
        entity.setVchNomeCliente(cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6));
        entity.setVchMensagem(cursor.isNull(offset + 7) ? null: cursor.getString(offset + 7));
        // Like the constructor path, this checks isNull before getDouble so that a NULL value
        // becomes null.
        entity.setNumValorMaxTransacao(cursor.isNull(offset + 8) ? null: cursor.getDouble(offset + 8));
        entity.setIntCodigoControle(cursor.getInt(offset + 9));
        entity.setCelImei(cursor.isNull(offset + 10) ? null: cursor.getString(offset + 10));
        // Converts stored milliseconds back to a Date, or sets null when the column is NULL.
        entity.setDtmHoraServidor(cursor.isNull(offset + 11) ? null: new Date(cursor.getLong(offset + 11)));
    }

    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UsuarioRecarga entity, long rowId) {
        // The row id is copied into the entity so that hasKey reports it as keyed afterwards.
        entity.setId(rowId);
        // Returns the same rowId that was just set as the entity's id.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UsuarioRecarga entity) {
        // Gives null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true because entities are mutated in place by the second readEntity and by
        // updateKeyAfterInsert.
        return true;
    }
    
    @Override
    public boolean hasKey(UsuarioRecarga entity) {
        // A null id means no key has been assigned yet; there is no null check on entity here, so
        // passing null throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

}
