/*
 * Stand-in for io.realm.internal.m0_2, Realm's version id under its obfuscated name (Realm is not in
 * the build; see io/realm/Realm.java). The stand-in store has no versions, so it holds nothing.
 */
package io.realm.internal;

public class m0_2 {
}
