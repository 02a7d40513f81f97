/*
 * Runs on the thread started by DefaultPreferenceDelegate.setValue and writes one value under the
 * delegate's key, either the explicit key or the property name plus Key, committing it
 * asynchronously with apply.
 */
package preference.delegate

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import kotlin.reflect.KProperty

class PutValueAction<T : Any> (private val preferenceDelegate: DefaultPreferenceDelegate<T>,
                               private val value: Any, private val property: KProperty<*>) : () -> Unit {
    override fun invoke() {
        val editor = PreferenceHolder.preferencesOrThrowError.edit()
        putValue(editor, preferenceDelegate.valueClass, value, getKey(preferenceDelegate.key, property))
        editor.apply()
    }
}
