// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase). SQLCipher needs native code that cannot
// run here, so this hands on to the platform's android.database.sqlite and the data is not encrypted; it has what
// the app and greenDAO 3.2.2's encrypted database classes call.
package net.sqlcipher.database;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    /** ATTACH ... KEY '...': SQLCipher's key clause, meaningless for an unencrypted database. */
    private static final Pattern ATTACH_WITH_KEY =
            Pattern.compile("(?is)^\\s*(attach\\s+.*?)\\s+key\\s+'(?:[^']|'')*'\\s*;?\\s*$");

    private final android.database.sqlite.SQLiteDatabase delegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** Loads SQLCipher's native libraries; the platform SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    /** The platform database this hands on to. */
    android.database.sqlite.SQLiteDatabase getDelegate() {
        return delegate;
    }

    public void execSQL(String sql) {
        delegate.execSQL(withoutKey(sql));
    }

    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(withoutKey(sql), bindArgs);
    }

    private static String withoutKey(String sql) {
        Matcher matcher = ATTACH_WITH_KEY.matcher(sql);
        return matcher.matches() ? matcher.group(1) : sql;
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new net.sqlcipher.CursorWrapper(delegate.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public void close() {
        delegate.close();
    }

    /** Makes cursors for queries; the platform's own cursors are used here. */
    public interface CursorFactory {
    }
}
