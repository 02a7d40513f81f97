/*
 * Holds one value and publishes every assignment, equal ones included. The BehaviorSubject replays
 * the latest value to new subscribers, starting with defaultValue.
 */
package app.util.state

import io.reactivex.subjects.BehaviorSubject

class StateHolder<T : Any>(
    private val defaultValue: T
) {
    internal val subject = BehaviorSubject.createDefault(defaultValue)

    val observable: BehaviorSubject<T>
        get() = subject

    var value: T = defaultValue
        set(value) {
            field = value
            subject.onNext(field)
        }
}
