// Stand-in for SQLCipher's Cursor (its native library does not load on the JVM): a plain
// android.database.Cursor. This stand-in does NOT encrypt anything.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
