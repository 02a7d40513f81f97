package util

/** A plain map entry whose value can be replaced. */
class KeyValueEntry<K, V>(override val key: K, value: V) : MutableMap.MutableEntry<K, V> {
    override var value: V = value
        private set

    override fun setValue(newValue: V): V {
        val old = value
        value = newValue
        return old
    }

    override fun equals(other: Any?): Boolean = other is Map.Entry<*, *> && other.key == key && other.value == value

    override fun hashCode(): Int = key.hashCode() xor value.hashCode()

    override fun toString(): String = "$key=$value"
}
