/*
 * Backs a non-null preference property with an in-memory cache in field. The first read loads the
 * value from SharedPreferences under getKey, with defaultValue as the fallback, and caches it. A
 * write updates the cache at once and persists on a new thread via PutValueAction. In
 * PreferenceHolder testing mode storage is never touched, and reads return the cache or
 * defaultValue.
 */
package preference.delegate

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import java.lang.reflect.Type
import kotlin.concurrent.thread
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class DefaultPreferenceDelegate<T : Any> (internal val valueClass: KClass<T>, internal val valueType: Type, private val defaultValue: T, internal val key: String?) : ReadWriteProperty<PreferenceHolder, T>, ClearableProperty {
    var field : T? = null

    override fun clear(thisRef: PreferenceHolder, property: KProperty<*>) {
        setValue(thisRef, property, defaultValue)
    }

    override fun clearCache() {
        field = null
    }

    override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) {

        // Rewriting the cached value starts no thread; after clearCache, field is null, so the
        // next write always persists.
        if (value == field)
            return

        field = value

        if (!PreferenceHolder.testingMode)
            thread(block = PutValueAction(this, value, property))
    }

    override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T {
        var value = field

        value = if (PreferenceHolder.testingMode) {
            value ?: defaultValue
        } else {
            @Suppress("CascadeIf")
            if (value == null) {
                getFromPreference(PreferenceHolder.preferencesOrThrowError, valueClass, valueType, defaultValue, getKey(key, property))
                        .let { field = it; it }
            } else {
                value
            }
        }

        return value ?: defaultValue
    }
}
