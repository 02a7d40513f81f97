/*
 * Gives non-members a limited number of uses of each pro feature, and lets members through without
 * any check. The limit comes from remote config and is floored at zero. Only storage-shrink uses
 * are counted here, in the pro_feature_taste prefs; for other features the caller passes the
 * current count.
 */
package app.valvolio

import android.content.Context
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import app.config.RemoteConfigReader

object ProFeatureTaste {
    const val KEY_PASSWORD_MANAGER = "password_manager"
    const val KEY_AUTHENTICATOR = "authenticator"
    const val KEY_STORAGE_SHRINK = "storage_shrink"

    /**
     * With a limit of 3, a count of 2 passes and a count of 3 is refused.
     */
    fun canAddMore(featureKey: String, currentCount: Int): Boolean {
        return AppPreference.getMemberShipStatus() || currentCount < tasteLimit(featureKey)
    }

    fun canUseBrateLinTaste(): Boolean {
        return AppPreference.getMemberShipStatus() || brateLinUses() < tasteLimit(KEY_STORAGE_SHRINK)
    }

    fun recordBrateLinUse() {
        // Members' uses are never counted.
        if (AppPreference.getMemberShipStatus()) return
        val pref = App.getInstance().getSharedPreferences("pro_feature_taste", Context.MODE_PRIVATE)
        pref.edit().putInt("used_$KEY_STORAGE_SHRINK", pref.getInt("used_$KEY_STORAGE_SHRINK", 0) + 1).apply()
    }

    fun brateLinUses(): Int {
        return App.getInstance()
            .getSharedPreferences("pro_feature_taste", Context.MODE_PRIVATE)
            .getInt("used_$KEY_STORAGE_SHRINK", 0)
    }

    fun tasteLimit(featureKey: String): Int {
        // A negative config value becomes 0, which blocks every non-member use.
        return RemoteConfigReader.getProFeaturePeekLimit(featureKey).toInt().coerceAtLeast(0)
    }
}
