/*
 * Acts as a Map.Entry that holds only its ArrayMap and the even index of its key. Each call reads
 * or writes the map's current keyValues array at that position, so the entry shows whatever pair
 * occupies that index at the time. setValue writes into the map directly.
 */
package app.support;

import java.util.Map;

public final class ArrayMapEntry implements Map.Entry {
    public final ArrayMap map;
    public final int index;

    public ArrayMapEntry(final ArrayMap map, final int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        // Any Map.Entry with an equal key and value is equal, as the Map.Entry contract requires.
        // hashCode follows the same contract.
        return this.getKey().equals(entry.getKey()) && this.getValue().equals(entry.getValue());
    }

    @Override
    public Object getKey() {
        return this.map.keyValues[this.index];
    }

    @Override
    public Object getValue() {
        return this.map.keyValues[this.index + 1];
    }

    @Override
    public int hashCode() {
        return this.getKey().hashCode() ^ this.getValue().hashCode();
    }

    @Override
    public Object setValue(final Object value) {
        // Rejecting null keeps the map's rule that no stored value is null, which its equals and
        // hashCode rely on.
        if (value == null) {
            throw new NullPointerException("Key or value must not be null.");
        }
        Object oldValue = this.getValue();
        // The write goes into the map's live array, so the map sees the new value at once.
        this.map.keyValues[this.index + 1] = value;
        return oldValue;
    }
}
