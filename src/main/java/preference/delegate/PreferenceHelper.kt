/*
 * Maps preference types onto SharedPreferences by the class's simple name. String, Int, Long,
 * Float and Boolean use the typed getters and putters; any other type is stored as a string made
 * by the PreferenceHolder serializer. Both delegates read through getFromPreference, write through
 * putValue and derive keys with getKey.
 */
package preference.delegate

import android.content.SharedPreferences
import preference.Serializer
import java.lang.reflect.Type
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import kotlin.reflect.KClass

/**
 * Called here only from the custom-type branches; with no serializer set it throws an Error, not
 * an exception.
 */
fun requireSerializer(): Serializer {
    return PreferenceHolder.serializer ?: throw Error(SerializerErrors.serializerNotSet)
}

fun <T : Any> getFromPreference(preferences: SharedPreferences, clazz: KClass<T>, type: Type, defaultValue: T?, key: String): T =
        when (clazz.simpleName) {
            "String" ->
                preferences.getString(key, defaultValue as? String) as T
            "Int" ->
                preferences.getInt(key, defaultValue as Int) as T
            "Long" ->
                preferences.getLong(key, defaultValue as Long) as T
            "Float" ->
                preferences.getFloat(key, defaultValue as Float) as T
            "Boolean" ->
                preferences.getBoolean(key, defaultValue as Boolean) as T
            else -> {
                // The default is serialized and passed as getString's fallback, so a missing key
                // still goes through deserialize and yields an object built from the default.
                requireSerializer().serialize(defaultValue).let { preferences.getString(key, it) }
                        .let { requireSerializer().deserialize(it, type) } as T
            }
        }

fun putValue(editor: SharedPreferences.Editor, clazz: KClass<*>, value: Any, key: String) {
        when (clazz.simpleName) {
            "String" ->
                editor.putString(key, value as String)
            "Int" ->
                editor.putInt(key, value as Int)
            "Long" ->
                editor.putLong(key, value as Long)
            "Float" ->
                editor.putFloat(key, value as Float)
            "Boolean" ->
                editor.putBoolean(key, value as Boolean)
            else ->
                editor.putString(key, requireSerializer().serialize(value))
        }
}

/**
 * Picks a type-specific fallback for callers without a default: -1 for numbers, false for Boolean,
 * null otherwise.
 */
fun <T : Any> getFromPreference(preferences: SharedPreferences, clazz: KClass<T>, type: Type, key: String): T {
    val defaultValue = when (clazz.simpleName) {
        "Int" ->
            -1
        "Long" ->
            -1L
        "Float" ->
            -1f
        "Boolean" ->
            false
        else ->
            null
    } as T?

    return getFromPreference(preferences, clazz, type, defaultValue, key)
}

// With no key given, the stored key is the property name followed by "Key".
internal fun getKey(key: String?, property: kotlin.reflect.KProperty<*>) = key ?: "${property.name}Key"
