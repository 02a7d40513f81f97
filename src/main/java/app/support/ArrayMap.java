/*
 * Implements Map over one flat Object array, with each key followed directly by its value and
 * every lookup done as a linear scan. Puts, removes and putAll replace the array with a new one of
 * the fitting length, so after they succeed its length is twice the size. A null array and a
 * zero-length array both mean the map is empty. Null keys and values are rejected with
 * NullPointerException, while lookups with a null key simply report not found. keySet, values and
 * entrySet return unmodifiable snapshots in array order.
 */
package app.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ArrayMap implements Map {

    // Keys at even indices, each followed by its value.
    public Object[] keyValues;

    public ArrayMap() {

    }

    public ArrayMap(final Map map) {
        // The array is still null at this point, so putAll takes its first branch and sizes the
        // array exactly to the source map.
        this.putAll(map);
    }

    /**
     * Returns the even index of the key, or -1; the argument's equals is the one called. For
     * example, with [a, 1, b, 2], indexOf(b) is 2 and its value sits at 3.
     */
    public final int indexOf(final Object key) {
        if (this.isEmpty() || key == null) {
            return -1;
        }
        for (int i = 0; i < this.keyValues.length; i += 2) {
            if (key.equals(this.keyValues[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clear() {
        // A null array is what isEmpty, size and put all treat as empty, so no zero-length array
        // is kept.
        this.keyValues = null;
    }

    @Override
    public boolean containsKey(final Object key) {
        return this.indexOf(key) >= 0;
    }

    @Override
    public boolean containsValue(final Object value) {
        int index = -1;
        if (!this.isEmpty() && value != null) {
            // Only odd indices hold values, so the scan starts at 1 and steps by 2, stopping at
            // the first match.
            for (int i = 1; i < this.keyValues.length; i += 2) {
                if (value.equals(this.keyValues[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index >= 0;
    }

    @Override
    public Set<Map.Entry> entrySet() {
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        // A LinkedHashSet keeps the entries in array order. Entries compare by key and value, and
        // keys are distinct, so none collapse together.
        Set<Map.Entry> entrySet = new LinkedHashSet<>();
        for (int i = 0; i < this.keyValues.length; i += 2) {
            entrySet.add(new ArrayMapEntry(this, i));
        }
        return Collections.unmodifiableSet(entrySet);
    }

    @Override
    public Object get(final Object key) {
        int index = this.indexOf(key);
        if (index < 0) {
            return null;
        }
        return this.keyValues[index + 1];
    }

    @Override
    public boolean isEmpty() {
        return this.keyValues == null || this.keyValues.length == 0;
    }

    @Override
    public Set keySet() {
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        Set keySet = new LinkedHashSet<>();
        for (int i = 0; i < this.keyValues.length; i += 2) {
            keySet.add(this.keyValues[i]);
        }
        return Collections.unmodifiableSet(keySet);
    }

    @Override
    public Object put(final Object key, final Object value) {
        // Rejecting nulls is what lets indexOf, equals and hashCode call methods on stored
        // elements without checking them first.
        if (key == null || value == null) {
            throw new NullPointerException("Key or value must not be null.");
        }
        if (this.keyValues == null) {
            this.keyValues = new Object[]{key, value};
            return null;
        }
        int index = this.indexOf(key);
        // A new key is appended to a copy two slots longer; for example, length 4 becomes 6, with
        // the key at 4 and the value at 5.
        if (index < 0) {
            int oldSize = this.keyValues.length;
            Object[] newKeyValues = new Object[oldSize + 2];
            System.arraycopy(this.keyValues, 0, newKeyValues, 0, oldSize);
            newKeyValues[oldSize] = key;
            newKeyValues[oldSize + 1] = value;
            this.keyValues = newKeyValues;
            return null;
        } else {
            // An existing key keeps its position, and only its value slot is overwritten.
            Object oldValue = this.keyValues[index + 1];
            this.keyValues[index + 1] = value;
            return oldValue;
        }
    }

    @Override
    public final void putAll(final Map map) {
        int expectedSize = 0;
        // An empty map gets an array sized exactly to the source, with pairs copied in iteration
        // order.
        if (this.keyValues == null || this.keyValues.length == 0) {
            this.keyValues = new Object[map.size() << 1];
            for (Object entry : map.entrySet()) {
                Map.Entry classEntry = (Map.Entry) entry;
                if (classEntry.getKey() == null || classEntry.getValue() == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                this.keyValues[expectedSize++] = classEntry.getKey();
                this.keyValues[expectedSize++] = classEntry.getValue();
            }
        } else {
            int oldSize = this.keyValues.length;
            // The capacity assumes every incoming key is new. Lookups use the old array, so
            // existing keys are overwritten in the copy and new keys are appended after it.
            int fullCapacity = oldSize + (map.size() << 1);
            Object[] newKeyValues = new Object[fullCapacity];
            System.arraycopy(this.keyValues, 0, newKeyValues, 0, oldSize);
            expectedSize = oldSize;
            for (Object entry : map.entrySet()) {
                Map.Entry classEntry = (Map.Entry) entry;
                if (classEntry.getKey() == null || classEntry.getValue() == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                int index = this.indexOf(classEntry.getKey());
                if (index >= 0) {
                    newKeyValues[index + 1] = classEntry.getValue();
                } else {
                    newKeyValues[expectedSize++] = classEntry.getKey();
                    newKeyValues[expectedSize++] = classEntry.getValue();
                }
            }
            // The copy is trimmed when some keys already existed. For example, {a:1, b:2} plus
            // {b:5, c:6} gives capacity 8, b's value is set at 3, and c is placed at 4 and 5. That
            // leaves 6 slots filled, which are copied into an array of length 6.
            if (expectedSize < fullCapacity) {
                Object[] newKeyValues2 = new Object[expectedSize];
                System.arraycopy(newKeyValues, 0, newKeyValues2, 0, expectedSize);
                newKeyValues = newKeyValues2;
            }
            this.keyValues = newKeyValues;
        }
    }

    @Override
    public Object remove(final Object key) {
        int index = this.indexOf(key);
        if (index < 0) {
            return null;
        }
        Object oldValue = this.keyValues[index + 1];
        int oldSize = this.keyValues.length;
        // Removing the last pair resets the array to null instead of leaving a zero-length one.
        if (oldSize == 2) {
            this.keyValues = null;
            return oldValue;
        } else {
            Object[] newKeyValues = new Object[oldSize - 2];
            // The part before the pair and the part after it are copied around the gap. For
            // example, with length 6 and index 2, slots 0 and 1 stay where they are, and slots 4
            // and 5 move to 2 and 3.
            System.arraycopy(this.keyValues, 0, newKeyValues, 0, index);
            System.arraycopy(this.keyValues, index + 2, newKeyValues, index, (oldSize - index) - 2);
            this.keyValues = newKeyValues;
            return oldValue;
        }
    }

    @Override
    public int size() {
        return this.keyValues == null ? 0 : this.keyValues.length >> 1;
    }

    @Override
    public Collection values() {
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        Collection<Object> values = new ArrayList<>(this.keyValues.length >> 1);
        for (int i = 1; i < this.keyValues.length; i += 2) {
            values.add(this.keyValues[i]);
        }
        return Collections.unmodifiableList((ArrayList<Object>) values);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map)) {
            return false;
        }
        Map other = (Map) o;
        if (other.size() != this.size()) {
            return false;
        }
        // Sizes match and no value is null, so if the other map lacks any key, its get returns
        // null and the equals call fails.
        for (int i = 0; i < this.size() << 1; i += 2) {
            if (!this.keyValues[i + 1].equals(other.get(this.keyValues[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < this.size() << 1; i += 2) {
            // This sums key hash XOR value hash over all pairs, matching the Map hashCode
            // contract, so the result does not depend on order.
            hash += this.keyValues[i].hashCode() ^ this.keyValues[i + 1].hashCode();
        }
        return hash;
    }
}
