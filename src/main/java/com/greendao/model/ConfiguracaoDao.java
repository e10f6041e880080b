package com.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;

import java.util.Date;

import app.dao.ObneniaDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIGURACAO".
*/
public class ConfiguracaoDao extends AbstractDao<Configuracao, Long> {

    public static final String TABLENAME = "CONFIGURACAO";

    /**
     * Properties of entity Configuracao, referencing its column names.
     */
    public static class Properties {
        /**
         * The leading numbers 0 to 7 follow the CREATE TABLE column order. Each is one less than
         * the bind index and equals the cursor offset used in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property modoImpressaoPadrao = new Property(1, int.class, "modoImpressaoPadrao", false, "MODO_IMPRESSAO_PADRAO");
        public final static Property tecladoModalidade = new Property(2, boolean.class, "tecladoModalidade", false, "TECLADO_MODALIDADE");
        /**
         * The Date is kept as an INTEGER of epoch milliseconds. Latitude and longitude are boxed
         * Doubles and may be absent, unlike the int and boolean properties.
         */
        public final static Property lastLocationDate = new Property(3, Date.class, "lastLocationDate", false, "LAST_LOCATION_DATE");
        public final static Property lastLocationLat = new Property(4, Double.class, "lastLocationLat", false, "LAST_LOCATION_LAT");
        public final static Property lastLocationLng = new Property(5, Double.class, "lastLocationLng", false, "LAST_LOCATION_LNG");
        public final static Property tipoTeclado = new Property(6, int.class, "tipoTeclado", false, "TIPO_TECLADO");
        public final static Property forcaReAbrirLobby = new Property(7, boolean.class, "forcaReAbrirLobby", false, "FORCA_RE_ABRIR_LOBBY");
    }


    public ConfiguracaoDao(DaoConfig config, ObneniaDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two booleans are INTEGER NOT NULL columns holding 1 or 0. LAST_LOCATION_DATE holds
        // Date.getTime(), for example 1000 for one second after the epoch.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURACAO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MODO_IMPRESSAO_PADRAO\" INTEGER NOT NULL ," + // 1: modoImpressaoPadrao
                "\"TECLADO_MODALIDADE\" INTEGER NOT NULL ," + // 2: tecladoModalidade
                "\"LAST_LOCATION_DATE\" INTEGER," + // 3: lastLocationDate
                "\"LAST_LOCATION_LAT\" REAL," + // 4: lastLocationLat
                "\"LAST_LOCATION_LNG\" REAL," + // 5: lastLocationLng
                "\"TIPO_TECLADO\" INTEGER NOT NULL ," + // 6: tipoTeclado
                "\"FORCA_RE_ABRIR_LOBBY\" INTEGER NOT NULL );"); // 7: forcaReAbrirLobby
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURACAO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Configuracao entity) {
        // Skipped null fields rely on this clear. Otherwise a reused statement would keep the
        // previous entity's date or coordinates instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound makes SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getModoImpressaoPadrao());
        // true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getTecladoModalidade() ? 1L: 0L);
 
        java.util.Date lastLocationDate = entity.getLastLocationDate();
        if (lastLocationDate != null) {
            // readEntity rebuilds the Date with new Date(long), so the value round-trips to the
            // millisecond.
            stmt.bindLong(4, lastLocationDate.getTime());
        }
 
        Double lastLocationLat = entity.getLastLocationLat();
        // The null check comes before unboxing. Without it, a missing coordinate would throw
        // NullPointerException instead of being stored as NULL.
        if (lastLocationLat != null) {
            stmt.bindDouble(5, lastLocationLat);
        }
 
        Double lastLocationLng = entity.getLastLocationLng();
        if (lastLocationLng != null) {
            stmt.bindDouble(6, lastLocationLng);
        }
        stmt.bindLong(7, entity.getTipoTeclado());
        stmt.bindLong(8, entity.getForcaReAbrirLobby() ? 1L: 0L);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Configuracao entity) {
        // Same values, indices and order as the SQLiteStatement bindValues. Both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getModoImpressaoPadrao());
        stmt.bindLong(3, entity.getTecladoModalidade() ? 1L: 0L);
 
        java.util.Date lastLocationDate = entity.getLastLocationDate();
        if (lastLocationDate != null) {
            stmt.bindLong(4, lastLocationDate.getTime());
        }
 
        Double lastLocationLat = entity.getLastLocationLat();
        if (lastLocationLat != null) {
            stmt.bindDouble(5, lastLocationLat);
        }
 
        Double lastLocationLng = entity.getLastLocationLng();
        if (lastLocationLng != null) {
            stmt.bindDouble(6, lastLocationLng);
        }
        stmt.bindLong(7, entity.getTipoTeclado());
        stmt.bindLong(8, entity.getForcaReAbrirLobby() ? 1L: 0L);
    }

    /** Reads the key at the given cursor offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this table, read relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads the entity at the given cursor offset. */
    @Override
    public Configuracao readEntity(Cursor cursor, int offset) {
        // Column n is read at offset + n. Booleans are read as getShort != 0, so any nonzero
        // stored value reads as true, not only 1.
        Configuracao entity = new Configuracao(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // modoImpressaoPadrao
            cursor.getShort(offset + 2) != 0, // tecladoModalidade
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // lastLocationDate
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lastLocationLat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // lastLocationLng
            cursor.getInt(offset + 6), // tipoTeclado
            cursor.getShort(offset + 7) != 0 // forcaReAbrirLobby
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, Configuracao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModoImpressaoPadrao(cursor.getInt(offset + 1));
        entity.setTecladoModalidade(cursor.getShort(offset + 2) != 0);
        entity.setLastLocationDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setLastLocationLat(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLastLocationLng(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTipoTeclado(cursor.getInt(offset + 6));
        entity.setForcaReAbrirLobby(cursor.getShort(offset + 7) != 0);
    }

    
    /** Stores the generated row id as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(Configuracao entity, long rowId) {
        // The entity takes the inserted rowid as its id, and the same value is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(Configuracao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Whether the entity has a key. */
    @Override
    public boolean hasKey(Configuracao entity) {
        // A null entity throws NullPointerException here, while getKey returns null for it.
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
