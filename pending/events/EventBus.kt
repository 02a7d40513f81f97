/*
 * Keeps, for each event definition, a list of subscriptions and delivers raised events to them in
 * the order they were added. subscribe appends a Subscription node to that definition's list and
 * creates the list on first use. raise walks the list and calls each handler. unsubscribe or
 * dispose take nodes out again.
 */
package events

import concurrent.CopyOnWriteMap
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode
import kotlinx.coroutines.DisposableHandle

class EventBus {

    @JvmField
    val listeners = CopyOnWriteMap<EventDefinition, LockFreeLinkedListHead>()

    fun <T> raise(definition: EventDefinition, event: T) {
        val subscribers = listeners.get(definition) ?: return

        var error: Throwable? = null
        // Walk the circular list from the head's successor back to the head.
        var node = subscribers.next as LockFreeLinkedListNode
        while (node != subscribers) {
            if (node is Subscription) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (node.handler as (T) -> Unit)(event)
                } catch (e: Throwable) {
                    // The first failure is kept and later ones are attached to it as suppressed,
                    // so every handler still runs and a single error is thrown at the end.
                    error?.addSuppressed(e) ?: let { error = e }
                }
            }
            node = node.nextNode
        }

        if (error != null) throw error!!
    }

    fun <T> subscribe(definition: EventDefinition, handler: (T) -> Unit): DisposableHandle {
        val subscription = Subscription(handler)
        listeners.computeIfAbsent(definition) { LockFreeLinkedListHead() }.addLast(subscription)
        return subscription
    }

    fun <T> unsubscribe(definition: EventDefinition, handler: (T) -> Unit) {
        val subscribers = listeners.get(definition) ?: return

        var node = subscribers.next as LockFreeLinkedListNode
        while (node != subscribers) {
            // Removes every subscription whose handler equals the given one, not just the first
            // match.
            if (node is Subscription && node.handler == handler) node.remove()
            node = node.nextNode
        }
    }

    class Subscription(val handler: (Nothing) -> Unit) : LockFreeLinkedListNode(), DisposableHandle {
        override fun dispose() {
            remove()
        }
    }
}
