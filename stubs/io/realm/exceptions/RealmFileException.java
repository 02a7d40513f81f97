/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.exceptions.RealmFileException
 * (opening a Realm file failed). Nothing here throws it: the store is in memory.
 */
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
}
