package app.campaign

import android.app.Activity
import androidx.core.content.pm.PackageInfoCompat
import androidx.media3.exoplayer.CallbackAdapter
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.syvinor.applock.appbase.storage.AppPreference
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks the Play Store whether a newer build than the installed one is out, and keeps the answer in
 * [AppPreference.updateTarget] (true: the store has a newer version to update to).
 */
object UpdateTargetManager {

    /** True once the store's answer has been applied; cleared when the store can't be asked. */
    val applyMinSdk = AtomicBoolean(false)

    /** Play's UpdateAvailability.UPDATE_AVAILABLE. */
    private const val UPDATE_AVAILABLE = 2

    fun shouldUseUpdateTarget(availableVersionCode: Int?, updateAvailability: Int?, installedVersionCode: Int): Boolean {
        if (availableVersionCode == null || updateAvailability == null) return false
        return updateAvailability == UPDATE_AVAILABLE && installedVersionCode < availableVersionCode
    }

    fun syncUpdateTargetFromPlay(activity: Activity, onResult: Consumer<Any?>? = null) {
        val installed = PackageInfoCompat.getLongVersionCode(
            activity.packageManager.getPackageInfo(activity.packageName, 0)
        ).toInt()
        val callback: ((Any?) -> Any?)? = onResult?.let { consumer -> { value: Any? -> consumer.accept(value) } }
        AppUpdateManagerFactory.create(activity).appUpdateInfo
            .addOnSuccessListener { info ->
                AppPreference.updateTarget =
                    shouldUseUpdateTarget(info.availableVersionCode(), info.updateAvailability(), installed)
                applyMinSdk.set(true)
                callback?.invoke(AppPreference.updateTarget)
            }
            .addOnFailureListener(CallbackAdapter(installed, callback))
    }
}
