/*
 * Wraps a BehaviorSubject so that reading value returns its latest item and setting value emits
 * the new value to subscribers.
 */
package app.state

import io.reactivex.subjects.BehaviorSubject

class ObservableValue(defaultValue: Any) {
    var subject: BehaviorSubject<Any?> = BehaviorSubject.createDefault(defaultValue)
    var value: Any
        get() {
            return subject.value!!
        }
        set(_value) = subject.onNext(_value)

    init {
        subject = BehaviorSubject.createDefault(defaultValue)
    }
}
