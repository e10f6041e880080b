/*
 * Declares the database operations callers use instead of Android's SQLiteDatabase;
 * AndroidSqlDatabase implements each one by direct delegation.
 */
package app.sqlite;

import android.database.Cursor;

public interface SqlDatabase {

    boolean isDbLocked();

    void endTransaction();

    void beginTransaction();

    void execSql(String sql);

    SqlStatement compileStatement(String insertMyTableQuery);

    Object getRawDatabase();

    void setTransactionSuccessful();

    Cursor rawQuery(String query, String[] bindArgs);

    void execSqlWithArgs(String sql, Object[] bindArgs);

}
