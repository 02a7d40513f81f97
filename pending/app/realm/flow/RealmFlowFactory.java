/*
 * Declares the flows a caller can ask for on a Realm or DynamicRealm: from overloads for a whole
 * instance or for one item, and changesetFrom overloads that take items only. Overloads are chosen
 * by the static type of the source and the item.
 */
package app.realm.flow;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.a4_2;
import io.realm.m4_2;
import io.realm.p3_2;

import kotlinx.coroutines.flow.Flow;

/**
 * Creates coroutine flows for Realm instances, objects and collections.
 */
public interface RealmFlowFactory {

    Flow from(Realm source);

    Flow from(DynamicRealm source);

    Flow from(DynamicRealm source, DynamicRealmObject item);

    <T> Flow from(DynamicRealm source, m4_2 item);

    <T> Flow from(DynamicRealm source, p3_2 item);

    <T> Flow from(Realm source, m4_2 item);

    <T> Flow from(Realm source, p3_2 item);

    <T extends a4_2> Flow from(Realm source, T item);

    /**
     * Unlike from, changesetFrom has no form for a bare Realm or DynamicRealm, so an item argument
     * is always required.
     */
    Flow changesetFrom(DynamicRealm source, DynamicRealmObject item);

    <T> Flow changesetFrom(DynamicRealm source, m4_2 item);

    <T> Flow changesetFrom(DynamicRealm source, p3_2 item);

    <T> Flow changesetFrom(Realm source, m4_2 item);

    <T> Flow changesetFrom(Realm source, p3_2 item);

    <T extends a4_2> Flow changesetFrom(Realm source, T item);
}
