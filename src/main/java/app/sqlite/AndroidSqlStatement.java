/*
 * Adapts an Android SQLiteStatement to SqlStatement by forwarding each call to the wrapped
 * statement; executeQueryForLong maps to simpleQueryForLong. Bind indexes start at 1, as in
 * SQLite, and bindings stay until clearBindings, so one compiled statement can be reused by
 * rebinding.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

public class AndroidSqlStatement implements SqlStatement {

    private final SQLiteStatement statement;

    public AndroidSqlStatement(SQLiteStatement sqLiteStatement) {
        this.statement = sqLiteStatement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long executeQueryForLong() {
        // Returns the first column of the first row; Android throws when the query returns no
        // rows.
        return statement.simpleQueryForLong();
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void close() {
        // Releases the statement; it must not be used after this call.
        statement.close();
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public Object getRawStatement() {
        return statement;
    }


    @Override
    public void bindBlob(int i, byte[] blob) {
        statement.bindBlob(i, blob);
    }
}
