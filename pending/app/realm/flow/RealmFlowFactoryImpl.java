/*
 * Implements every overload of RealmFlowFactory by passing its arguments unchanged to one
 * InternalFlowFactory and returning that factory's Flow. The delegate is built once in the
 * constructor from the Boolean flag and kept in a final field. Every flow made by one instance
 * therefore comes from the same delegate and the same flag.
 */
package app.realm.flow;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.a4_2;
import io.realm.internal.coroutines.InternalFlowFactory;
import io.realm.m4_2;
import io.realm.p3_2;

import kotlinx.coroutines.flow.Flow;

/**
 * Forwards every call to an {@link InternalFlowFactory}.
 */
public class RealmFlowFactoryImpl implements RealmFlowFactory {

    /**
     * Final, so the delegate cannot be swapped later; using a different flag means building a new
     * RealmFlowFactoryImpl.
     */
    public final InternalFlowFactory internalFactory;
    public RealmFlowFactoryImpl(Boolean isBackgroundStage_) {
        // The flag is passed through as given, and this class never reads it again.
        internalFactory = new InternalFlowFactory(isBackgroundStage_);
    }

    @Override
    public Flow from(Realm source) {
        return internalFactory.from(source);
    }
    /**
     * Java picks the overload from the static argument type, so an item typed as a4_2 lands here,
     * while m4_2 and p3_2 items go to their own overloads.
     */
    @Override
    public <T extends a4_2> Flow from(Realm source, T item) {
        return internalFactory.from(source, item);
    }
    @Override
    public <T extends a4_2> Flow changesetFrom(Realm source, T item) {
        return internalFactory.changesetFrom(source, item);
    }
    @Override
    public Flow from(DynamicRealm source) {
        return internalFactory.from(source);
    }
    @Override
    public Flow from(DynamicRealm source, DynamicRealmObject item) {
        return internalFactory.from(source, item);
    }
    @Override
    public Flow changesetFrom(DynamicRealm source, DynamicRealmObject item) {
        return internalFactory.changesetFrom(source, item);
    }
    @Override
    public <T> Flow from(Realm source, p3_2 item) {
        return internalFactory.from(source, item);
    }
    @Override
    public <T> Flow from(Realm source, m4_2 item) {
        return internalFactory.from(source, item);
    }
    @Override
    public <T> Flow from(DynamicRealm source, p3_2 item) {
        return internalFactory.from(source, item);
    }
    @Override
    public <T> Flow from(DynamicRealm source, m4_2 item) {
        return internalFactory.from(source, item);
    }
    /**
     * The changeset overloads match the from overloads one to one and differ only in which
     * InternalFlowFactory method they call.
     */
    @Override
    public <T> Flow changesetFrom(Realm source, p3_2 item) {
        return internalFactory.changesetFrom(source, item);
    }
    @Override
    public <T> Flow changesetFrom(Realm source, m4_2 item) {
        return internalFactory.changesetFrom(source, item);
    }
    @Override
    public <T> Flow changesetFrom(DynamicRealm source, p3_2 item) {
        return internalFactory.changesetFrom(source, item);
    }
    @Override
    public <T> Flow changesetFrom(DynamicRealm source, m4_2 item) {
        return internalFactory.changesetFrom(source, item);
    }
}
