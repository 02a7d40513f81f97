/*
 * Copies Firebase Remote Config values into AppPreferences. The first time the object is used, it
 * sets a minimum fetch interval and in-app XML defaults. sync fetches and activates the values,
 * and the completion listener then runs update on a single background thread. update restarts the
 * lock service when the lock-service flag changes.
 */
package app.remoteconfig

import app.lock.applist.LockServiceController
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.syvinor.applock.R
import java.util.concurrent.Executors

object RemoteConfigManager {
    private val remoteConfig:FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * A single thread runs completions one at a time, so overlapping syncs never interleave their
     * writes in update.
     */
    private val listenerExecutor = Executors.newSingleThreadExecutor()

    init {
        val remoteConfigSettings:FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(180*60)
                .build()
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun update() {
        AppPreferences.firstAdTargetTimestamp           = remoteConfig.getLong("first_mediation_sec")
        AppPreferences.lockOffWhenAdLending             = remoteConfig.getBoolean("is_lock_off_when_ad_lending")

        // The old value is captured before it is overwritten so that a change can be detected
        // below.
        val isLockServiceOld = AppPreferences.isLockServiceOld
        AppPreferences.isLockServiceOld                 = remoteConfig.getBoolean("is_lock_service_old_v_2")
        AppPreferences.eeaOpen                          = remoteConfig.getBoolean("is_eea_open")
        AppPreferences.maxViewHouseCtr                  = remoteConfig.getLong("max_view_house_ctr")
        AppPreferences.viewHouseCtr                     = remoteConfig.getBoolean("is_view_house_ctr")

        if ( isLockServiceOld != AppPreferences.isLockServiceOld ) LockServiceController.restartService()
    }

    object FetchCompleteListener : OnCompleteListener<Boolean>{
        override fun onComplete(it: Task<Boolean>) {
            // Runs on success and on failure alike; after a failed fetch the getters return the
            // previously active values or the XML defaults.
            update()
        }
    }

    fun sync() {
        // The listener runs on a shared background thread, so `update` and `restartService` run off
        // the main thread.
        remoteConfig.fetchAndActivate().addOnCompleteListener(listenerExecutor, FetchCompleteListener)
    }
}
