/*
 * Base service that reads a saved locale string from Realm and prepares the number, date-time and
 * percent formatters with it before calling Service.onCreate. Any exception while reading is
 * printed and the device default locale is used instead.
 */
package app.locale

import android.app.Service
import androidbase.localize.LocalizeDateTime
import app.format.NumberFormatter as LocaleManager
import app.format.PercentFormatter as LocaleStringManager
import com.syvinor.applock.appcommon.realm.SettingRealm
import io.realm.Realm
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmException
import io.realm.exceptions.RealmFileException
import java.util.Locale

abstract class LocaleAwareService : Service() {
    override fun onCreate() {
        var locale = Locale.getDefault().toString()
        try {
            Realm.getDefaultInstance()?.use {
                val setting = it.where(SettingRealm::class.java).equalTo("pkValue", "PK_VALUE_LOCALE").findFirst()
                // A missing row or a null strValue falls back to the default, for example en_US.
                locale = setting?.strValue ?: Locale.getDefault().toString()
            }
        } catch (e : RealmFileException) {
            e.printStackTrace()
        } catch (e : RealmError) {
            e.printStackTrace()
        } catch (e : RealmException) {
            e.printStackTrace()
        } catch (e : Exception) {
            e.printStackTrace()
        }
        // All three formatters get the same string, even after a Realm failure.
        LocaleManager.prepare(locale)
        LocalizeDateTime.prepare(locale)
        LocaleStringManager.prepare(locale)

        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
