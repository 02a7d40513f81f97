/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.exceptions.RealmError
 * (an unrecoverable error in Realm's native core). Nothing here throws it.
 */
package io.realm.exceptions;

public class RealmError extends Error {
}
