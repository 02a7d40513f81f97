/*
 * Runs on the thread started by NullablePreferenceDelegate.setValue: a null value removes the key,
 * and any other value is written with saveValue.
 */
package preference.delegate

import kotlin.reflect.KProperty

class PersistValueAction<T : Any>(private val preferenceDelegate: NullablePreferenceDelegate<T>,
                                  private val value: Any?, private val property: KProperty<*>) : () -> Unit {
    override fun invoke() {
        if (value == null) {
            preferenceDelegate.removeValue(property)
        } else {
            preferenceDelegate.saveValue(property, value)
        }
    }
}
