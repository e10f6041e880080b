/*
 * Adapts an Android SQLiteDatabase to SqlDatabase by forwarding each call unchanged to the wrapped
 * instance. compileStatement wraps the platform statement in AndroidSqlStatement, and
 * getRawDatabase hands back the wrapped object for code that needs the platform type.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AndroidSqlDatabase implements SqlDatabase {

    private final SQLiteDatabase database;

    public AndroidSqlDatabase(SQLiteDatabase androidDatabase) {
        this.database = androidDatabase;
    }

    @Override
    public boolean isDbLocked() {
        // Reports only a lock held by the calling thread.
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public void endTransaction() {
        // Commits only if setTransactionSuccessful was called after beginTransaction; otherwise
        // the transaction rolls back.
        database.endTransaction();
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public SqlStatement compileStatement(String insertMyTableQuery) {
        return new AndroidSqlStatement(database.compileStatement(insertMyTableQuery));
    }

    @Override
    public Object getRawDatabase() {
        return database;
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public Cursor rawQuery(String query, String[] bindArgs) {
        return database.rawQuery(query, bindArgs);
    }

    @Override
    public void execSqlWithArgs(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }


}
