/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.Sort.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
