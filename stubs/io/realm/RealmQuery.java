/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.RealmQuery: conditions
 * on the model's fields, read by reflection. Conditions are joined by AND; or() starts another
 * alternative, so AND binds tighter than OR. The query runs on the rows the store holds when
 * findAll, findFirst or count is called.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    /** A test on one field's value. */
    private interface Condition {
        boolean matches(Object value);
    }

    private static final class Check {
        final Field field;
        final Condition condition;

        Check(Field field, Condition condition) {
            this.field = field;
            this.condition = condition;
        }
    }

    private final RealmStore store;
    private final Class<E> clazz;
    /** Each alternative is a list of checks that must all hold. */
    private final List<List<Check>> alternatives = new ArrayList<>();
    private final List<Field> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        alternatives.get(alternatives.size() - 1)
                .add(new Check(RealmStore.field(clazz, fieldName), condition));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && RealmStore.compareValues(v, value) < 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> v != null && RealmStore.compareValues(v, value) >= 0);
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(RealmStore.field(clazz, fieldName));
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1,
            String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(run());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    private List<E> run() {
        List<E> found = new ArrayList<>();
        for (E row : store.snapshot(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        if (!sortFields.isEmpty()) {
            // A stable sort: rows equal on every sort field keep their insertion order.
            Collections.sort(found, (a, b) -> {
                for (int i = 0; i < sortFields.size(); i++) {
                    Field field = sortFields.get(i);
                    int result = RealmStore.compareValues(
                            RealmStore.getValue(field, a), RealmStore.getValue(field, b));
                    if (result != 0) {
                        return sortOrders.get(i) == Sort.DESCENDING ? -result : result;
                    }
                }
                return 0;
            });
        }
        return found;
    }

    private boolean matches(E row) {
        for (List<Check> checks : alternatives) {
            boolean all = true;
            for (Check check : checks) {
                if (!check.condition.matches(RealmStore.getValue(check.field, row))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
