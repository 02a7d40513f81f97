/*
 * Keeps a map snapshot in a volatile field. Reads use the current snapshot without locking, while
 * each write copies it into a new HashMap, changes the copy and publishes it with compare-and-set,
 * retrying if another thread published first. Each write costs a full copy.
 */
package concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** Lock-free copy-on-write map: every update swaps [current] for a modified copy. */
@Suppress("UNCHECKED_CAST")
class CopyOnWriteMap {
  @Volatile private var current: Any = emptyMap<Any, Any?>()

  companion object {
    // The updater needs the named field to be volatile and declared as Any.
    private val CURRENT_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(
        CopyOnWriteMap::class.java,
        Any::class.java,
        "current",
      )
  }

  /**
   * A stored null counts as absent. Under contention the producer can run more than once, and
   * results from losing attempts are discarded.
   */
  fun computeIfAbsent(key: Any, producer: (Any) -> Any?): Any? {
    while (true) {
      val map = current as Map<Any, Any?>
      val previous = map[key]
      if (previous != null) return previous
      val next = HashMap(map)
      val generated = producer(key)
      next[key] = generated
      if (CURRENT_UPDATER.compareAndSet(this, map, next)) return generated
    }
  }

  fun get(key: Any): Any? = (current as Map<Any, Any?>)[key]

  fun put(key: Any, value: Any): Any? {
    while (true) {
      val map = current as Map<Any, Any?>
      // If the same instance is already stored, it returns without copying.
      if (map[key] === value) return value
      val next = HashMap(map)
      val previous = next.put(key, value)
      if (CURRENT_UPDATER.compareAndSet(this, map, next)) return previous
    }
  }

  fun remove(key: Any): Any? {
    while (true) {
      val map = current as Map<Any, Any?>
      // A missing key or a stored null returns null without copying.
      if (map[key] == null) return null
      val next = HashMap(map)
      val previous = next.remove(key)
      if (CURRENT_UPDATER.compareAndSet(this, map, next)) return previous
    }
  }

  /**
   * Same as put, but the previous value is discarded.
   */
  operator fun set(key: Any, value: Any) {
    put(key, value)
  }
}
