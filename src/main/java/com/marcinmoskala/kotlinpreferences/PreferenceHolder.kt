package com.marcinmoskala.kotlinpreferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import preference.Serializer
import preference.delegate.DefaultPreferenceDelegate
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

abstract class PreferenceHolder {

    @OptIn(ExperimentalStdlibApi::class)
    protected inline fun <reified T : Any> bindToPreferenceField(default: T, key: String? = null): ReadWriteProperty<PreferenceHolder, T> =
        DefaultPreferenceDelegate(T::class, typeOf<T>().javaType, default, key)

    companion object {
        var serializer: Serializer? = null

        var testingMode: Boolean = false

        private var preferences: SharedPreferences? = null

        internal val preferencesOrThrowError: SharedPreferences
            get() = preferences ?: throw Error("No preferences in PreferenceHolder: call PreferenceHolder.setContext(applicationContext) in the Application class.")

        fun setContext(context: Context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context)
        }
    }
}
