/*
 * Backs a nullable preference property, caching the value in field and using propertySet to tell a
 * cached null from a value not yet read. Writes update the cache and persist on a new thread via
 * PersistValueAction; removeValue and saveValue are that thread's storage steps.
 */
package preference.delegate

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import java.lang.reflect.Type
import kotlin.concurrent.thread
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class NullablePreferenceDelegate<T : Any> (internal val valueClass: KClass<T>, internal val valueType: Type, internal val key: String?) : ReadWriteProperty<PreferenceHolder, T?>, ClearableProperty {
    var field : T? = null

    /**
     * Becomes true after a read or write, null included; clearCache resets it so the next read
     * goes back to storage.
     */
    var propertySet = false

    override fun clear(thisRef: PreferenceHolder, property: KProperty<*>) {
        setValue(thisRef, property, null)
    }

    override fun clearCache() {
        propertySet = false
        field = null
    }

    override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T?) {
        val wasSet = propertySet
        propertySet = true

        // The first write after construction or clearCache always persists, even a null over a
        // null field; later writes of the same value are skipped.
        if (wasSet && value == field)
            return

        field = value

        if (!PreferenceHolder.testingMode)
            thread(block = PersistValueAction(this, value, property))
    }

    override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T? {
        return if (PreferenceHolder.testingMode || propertySet) {
            field
        } else {
            getKey(key, property).let {
                val preferences = PreferenceHolder.preferencesOrThrowError
                // A missing key reads as null, not as the -1, -1L, -1f or false fallbacks of
                // getFromPreference, and that null is cached too.
                if (!preferences.contains(it))
                    null
                else
                    getFromPreference(preferences, valueClass, valueType, it)
            }.let { field = it; propertySet = true; it }
        }
    }

    internal fun removeValue(property: KProperty<*>) {
        PreferenceHolder.preferencesOrThrowError.edit().remove(getKey(key, property)).apply()
    }

    internal fun saveValue(property: KProperty<*>, value: Any) {
        val editor = PreferenceHolder.preferencesOrThrowError.edit()
        putValue(editor, valueClass, value, getKey(key, property))
        editor.apply()
    }
}
