/*
 * Prepares the app process at startup by storing the singleton, merging old lock settings, keeping
 * the lock service running, starting the analytics and ad SDKs, setting up Realm and the locale
 * formatters, and stamping the install time. onCreate registers a screen receiver that restarts
 * the lock service on screen-on if it has stopped, and onTerminate unregisters it. Order matters:
 * Realm.init and the default configuration must come before the settings query that reads the
 * saved locale, and the formatters are prepared only after that locale is known. The memory
 * callbacks pass through to Glide's cache.
 */
package com.syvinor.applock.appbase.application

import ad.helper.openbidding.BidmadCommon
import app.analytics.AnalyticsLogger
import app.applist.TaskRunner
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDexApplication
import app.applock.lockrules.LockRuleManager
import app.format.DateFormatter
import app.format.NumberFormatter
import app.format.PercentFormatter
import app.lock.applist.LockServiceController
import app.lock.applist.LockType
import app.log.LogUtil
import app.permission.BuildMode
import com.syvinor.applock.appbase.storage.AppPreference
import app.preferences.AppPreferences2
import app.realm.migration.AppLockMigration
import app.remoteconfig.RemoteConfigManager
import app.util.device.SystemUtils
import com.amazon.device.ads.AdRegistration
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.syvinor.applock.appcommon.realm.SettingRealm
import com.syvinor.applock.nudge.ActivityTracker
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Locale

class App : MultiDexApplication() {

  companion object {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var instance: App

    /**
     * Renamed for the JVM because the companion property's own accessor already uses the name
     * getInstance.
     */
    @JvmName("requireInstance")
    fun getInstance(): App = instance

    @JvmField
    var isLanguageChange: Boolean = false
  }

  public override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)

    // Runs here, before onCreate, so classes in secondary dex files can be loaded during startup.
    androidx.multidex.MultiDex.install(this)
  }

  override fun onCreate() {
    super.onCreate()
    instance = this
    PreferenceHolder.setContext(applicationContext)
    // Tracks the resumed screen: pushes skip while one is in front, in-app nudges show on it
    ActivityTracker.init(this)

    // Fold a standalone fingerprint lock type into the combined lock settings, once
    val preferences = AppPreferences2.instance

    if(!preferences.getLockCombined(applicationContext)) {
      // When fingerprint was the main lock, the backup type and password become the main ones and
      // fingerprint becomes a separate on/off flag.
      if(preferences.getLockscreen_lockType(applicationContext) == LockType.fingerprint.NUM) {
        preferences.setLockscreen_lockType(applicationContext, preferences.getLockscreen_backupLockType(applicationContext))
        preferences.setLockUseFingerPrint(applicationContext, true)
        preferences.setLockscreen_lockPassword(applicationContext, preferences.getLockscreen_backupPassword(applicationContext))
      }

      preferences.setLockCombined(applicationContext, true)
    }

    // The screen-on receiver repeats this check on every screen-on.
    if(!SystemUtils.isLockServiceRunningCheck()) {
        LockServiceController.startForeground()
    }

    FirebaseApp.initializeApp(applicationContext)
    AnalyticsLogger.connect()

    if(BuildMode.mode == BuildMode.AppModeType.DEVELOPE) {
      MobileAds.initialize(applicationContext, "YOUR_ADMOB_TEST_APP_ID")
    }
    else {
      MobileAds.initialize(applicationContext, "YOUR_ADMOB_APP_ID")
    }
    // Bidmad's loads wait at AdReadyGate until its initialisation reports back (TaskRunner(1) opens it).
    BidmadCommon.initializeSdk(applicationContext) { Handler(Looper.getMainLooper()).post(TaskRunner(1)) }

    // unregisterReceiver throws if the receiver is not registered, and that exception is only
    // logged.
    try {
      unregisterReceiver(screenReceiver)
    }
    catch (e: Exception) {
      LogUtil.e(e)
    }

    // Both actions are delivered, but ScreenReceiver acts only on ACTION_SCREEN_ON.
    var filter = IntentFilter(Intent.ACTION_SCREEN_ON)
    filter.addAction(Intent.ACTION_SCREEN_OFF)
    try {
      registerReceiver(screenReceiver, filter)
    }
    catch (e: Exception) {
      LogUtil.w(e)
    }

    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(this)
    }

    AppEventsLogger.activateApp(this)

    Realm.init(applicationContext)

    // The schema version and the migration both come from AppLockMigration, so raising the version
    // needs a matching migration step.
    val config = RealmConfiguration.Builder()
        .name("default.realm")
        .schemaVersion(AppLockMigration.REALM_VERSION)
        .migration(AppLockMigration())
        .build()
    Realm.setDefaultConfiguration(config)

    // The system locale is the fallback, and a stored locale setting replaces it.
    var defaultLocale = Locale.getDefault().toString()

    try {
      // use closes the Realm instance, and a missing setting leaves the default unchanged.
      Realm.getDefaultInstance().use { realm ->
        realm.where(SettingRealm::class.java).equalTo("pkValue", "PK_VALUE_LOCALE").findFirst()?.let {
          defaultLocale = it.getStrValue()
        }
      }
    }
    catch (exception: Exception) {
      LogUtil.e(exception)
      // Resets the value, since a failure partway through could leave a partly applied value.
      defaultLocale = Locale.getDefault().toString()
    }

    // All three formatters get the same resolved locale string.
    NumberFormatter.prepare(defaultLocale)
    DateFormatter.prepare(defaultLocale)
    PercentFormatter.prepare(defaultLocale)

    AppPreference.let {
      // 0 means no timestamp has been stored, so it is written only once and stays fixed after
      // that. Values are in seconds, so the backdate subtracts 30×86,400 = 2,592,000.
      if(it.getInstallTimestamp() == 0L) {
        if(AppPreferences2.instance.getLockscreen_lockPassword(applicationContext) != "") {
          // A password is already set: date the install back 30 days
          it.setInstallTimestamp(System.currentTimeMillis() / 1000 - 30 * 24 * 60 * 60)
        }
        else {
          it.setInstallTimestamp(System.currentTimeMillis() / 1000)
        }
      }
    }

    RemoteConfigManager.sync()
    LockRuleManager.getDefaultLockRealm()

    // Saves the current version code in the preference named beforeVerionCode.
    AppPreference.beforeVerionCode = SystemUtils.getAppVersionCode()

    AdRegistration.getInstance("YOUR_AMAZON_APP_KEY", this)
  }

  inner class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if(intent.action == Intent.ACTION_SCREEN_ON) {
        try {
          // IllegalStateException from the start is caught and printed so the broadcast does not
          // crash the process.
          if(!SystemUtils.isLockServiceRunningCheck()) {
              LockServiceController.startForeground()
          }
        }
        catch (e: IllegalStateException) {
          e.printStackTrace()
        }
      }
    }
  }

  /**
   * The same single instance is registered in onCreate and unregistered in onTerminate.
   */
  @JvmField
  val screenReceiver = ScreenReceiver()

  override fun onTerminate() {
    try {
      unregisterReceiver(screenReceiver)
    }
    catch (e: Exception) {
      LogUtil.e(e)
    }

    super.onTerminate()
  }

  override fun onLowMemory() {
    Glide.get(this).clearMemory()
    super.onLowMemory()
  }

  /**
   * The trim level is passed to Glide unchanged.
   */
  override fun onTrimMemory(level: Int) {
    Glide.get(this).trimMemory(level)
    super.onTrimMemory(level)
  }
}
