/*
 * Delegates implement clear to reset the stored preference and clearCache to forget only the
 * cached value.
 */
package preference.delegate

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import kotlin.reflect.KProperty

interface ClearableProperty {
    fun clear(thisRef: PreferenceHolder, property: KProperty<*>)

    fun clearCache()
}
