// Stand-in for SQLCipher for Android (net.sqlcipher.Cursor). SQLCipher needs native code that cannot run here, so
// this package hands on to android.database.sqlite and the data is not encrypted.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
