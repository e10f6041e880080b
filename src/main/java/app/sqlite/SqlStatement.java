/*
 * Declares a compiled statement's bind, execute and lifecycle calls, which AndroidSqlStatement
 * implements over SQLiteStatement.
 */
package app.sqlite;

public interface SqlStatement {

    void execute();

    long executeInsert();

    long executeQueryForLong();

    void bindString(int i, String sondageId);

    void bindDouble(int i, double v);

    void bindLong(int i, long v);

    void clearBindings();

    void close();

    Object getRawStatement();

    void bindBlob(int i, byte[] blob);
}
