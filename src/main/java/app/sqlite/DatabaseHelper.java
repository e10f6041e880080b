/*
 * Extends SQLiteOpenHelper so subclasses write schema creation and migrations against SqlDatabase
 * instead of the platform class. The create, open and upgrade callbacks each wrap the
 * SQLiteDatabase they receive through wrapDatabase and pass it to createSchema, onDatabaseOpened
 * or migrate. openDatabase opens the writable database, which runs those callbacks when needed,
 * and returns it wrapped.
 */
package app.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private final String databaseName;
    private final int version;

    private boolean initialized = true;

    public DatabaseHelper(Context context, String name,
                          int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String databaseName,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
        this.context = context;
        this.databaseName = databaseName;
        this.version = version;
    }

    public SqlDatabase openDatabase() {
        return wrapDatabase(getWritableDatabase());
    }

    /**
     * Overridable so a subclass can supply another SqlDatabase wrapper; openDatabase and every
     * callback go through it.
     */
    protected SqlDatabase wrapDatabase(final SQLiteDatabase androidDatabase) {
        return new AndroidSqlDatabase(androidDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSchema(wrapDatabase(db));
    }

    public abstract void createSchema(final SqlDatabase database);

    @Override
    public void onOpen(SQLiteDatabase db) {
        onDatabaseOpened(wrapDatabase(db));
    }

    /**
     * Empty by default; Android calls onOpen on every open, after any create or upgrade.
     */
    public void onDatabaseOpened(final SqlDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(wrapDatabase(db), oldVersion, newVersion);
    }

    /**
     * The second parameter receives onUpgrade's old version despite its name, and the third
     * receives the new version.
     */
    public abstract void migrate(final SqlDatabase database, final int version, final int newVersion);
}
