/*
 * Shows one phone-cleaning screen at a time in a single content area, chosen by the ResultScreen
 * held in phoneManagerEnum. onCreate reads the requested screen from the intent and swaps it for
 * an already-done screen when the same task ran recently. It then publishes the choice to
 * PhoneManager.phoneManagerEnum. Three Rx subscriptions drive the rest: a change to that shared
 * screen value either replaces the fragment at once or calls checkNextStep, and interstitial and
 * native ad state changes also call checkNextStep, which holds finish screens until the ads allow
 * them. fragmentReplace is the one place that builds the fragment and restyles the toolbar, and
 * junk scanning first needs storage permission, which is settled in onRequestPermissionsResult.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.syvinor.applock.R
import ad.mediation.AdState
import ad.interstitial.InterstitialAdManager
import app.ads.nativead.NativeAdController
import app.facebook.FacebookEventLogger
import app.base.activity.BaseActivity2
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.strings.StringResources
import app.junk.data.Duration
import app.junk.data.ResultScreen
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import app.junk.data.ScanState
import app.junk.model.PhoneManager
import app.battery.ui.BatteryFragment
import app.battery.ui.CoolerFragment
import app.battery.ui.JunkCleanFragment
import app.battery.ui.JunkListFragment
import app.battery.ui.JunkScanFragment
import app.battery.ui.MemoryCleanFragment
import app.battery.ui.PhoneManagerAlreadyFragment
import app.battery.ui.PhoneManagerFinishFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

class CleanManagerActivity: BaseActivity2(){

    companion object

    /**
     * Request code matched in onRequestPermissionsResult so this storage request is told apart
     * from others passed to super.
     */
    private val permissionRequestCode = 1256

    /**
     * Latest ad states, Dummy until the first emission; checkNextStep reads both of them.
     */
    private var adInterstitialStateEnum = AdState.Dummy
    private var adNativeBigStateEnum = AdState.Dummy
    /**
     * Screen being shown or about to be shown; it stays Dummy when the intent names no handled
     * screen, and fragmentReplace then finishes the activity.
     */
    private var phoneManagerEnum: ResultScreen = ResultScreen.Dummy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean_manager)
        setToolbar()

        // Resets the shared scan state for a new session; onDestroy sets it to Stop.
        PhoneManager.scanStateEnum.value = ScanState.StandBy

        InterstitialAdManager.init()
        NativeAdController.init()

        // With no extras at all, phoneManagerEnum stays Dummy and the later fragmentReplace call
        // finishes the activity.
        intent?.extras?.let {
            // Without a ResultScreen extra the PhoneManagerEnum one is read (same numbers, e.g. 40
            // for the junk intro), and without either the lookup uses ResultScreen.Dummy.no.
            val screen: ResultScreen = ResultScreen.sparseArray.get(it.getInt(ResultScreen.name, it.getInt(PhoneManagerEnum.name, ResultScreen.Dummy.no)))
            // Seconds since the epoch, so the stored last-run timestamps are compared in seconds.
            val nowTime = System.currentTimeMillis() / 1000
            when(screen) {
                ResultScreen.JunkIntro -> {
                    // A run inside the FiveMinute window shows the already-done screen instead,
                    // e.g. now 10000, window 300 and stored 9900: 9900 > 9700, so JunkAlready. The
                    // other three branches follow the same pattern, each with its own timestamp
                    // and event name.
                    phoneManagerEnum = if (AppPreferences.junkLastTimestamp > nowTime - Duration.FiveMinute.sec) {
                        ResultScreen.JunkAlready
                    } else {
                        screen
                    }
                    FacebookEventLogger.facebookAppEventLoger("junkcleaner")
                }
                ResultScreen.Battery -> {
                    phoneManagerEnum = if (AppPreferences.batteryLastTimestamp > nowTime - Duration.FiveMinute.sec) {
                        ResultScreen.BatteryAlready
                    } else {
                        screen
                    }
                    FacebookEventLogger.facebookAppEventLoger("batterysaver")
                }
                ResultScreen.Cooler -> {
                    phoneManagerEnum = if (AppPreferences.coolerLastTimestamp > nowTime - Duration.FiveMinute.sec) {
                        ResultScreen.CoolerAlready
                    } else {
                        screen
                    }
                    FacebookEventLogger.facebookAppEventLoger("cpucooler")
                }
                ResultScreen.MemoryIntro -> {
                    phoneManagerEnum = if (AppPreferences.memoryLastTimestamp > nowTime - Duration.FiveMinute.sec) {
                        ResultScreen.MemoryAlready
                    } else {
                        screen
                    }
                    FacebookEventLogger.facebookAppEventLoger("phoneboost")
                }
                else -> finish()
            }
            // Publishing to the shared value lets the screen observer below and other code see the
            // choice; after the else branch, finish() only schedules closing, so this still runs,
            // with Dummy.
            PhoneManager.phoneManagerEnum.value = phoneManagerEnum
        }

        // distinctUntilChanged keeps repeated equal ad states from rerunning checkNextStep, and
        // results are handled on the main thread because they touch fragments and views.
        InterstitialAdManager.adStateEnum.observable
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adInterstitialStateEnum = it
                checkNextStep()
            }.addTo(getCompositeDisposable())
        InterstitialAdManager.loadAd(this@CleanManagerActivity)

        NativeAdController.adStateEnum.observable
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adNativeBigStateEnum = it
                checkNextStep()
            }.addTo(getCompositeDisposable())
        NativeAdController.loadAd(this@CleanManagerActivity)

        // Any code that sets PhoneManager.phoneManagerEnum moves this activity to another screen.
        // The scan-progress screens replace the fragment at once, while all others, including
        // finish screens, go through checkNextStep and may wait for ads.
        PhoneManager.phoneManagerEnum.observable
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                phoneManagerEnum = it
                when (it) {
                    ResultScreen.JunkClean, ResultScreen.JunkList, ResultScreen.MemoryClean -> fragmentReplace()
                    else -> checkNextStep()
                }
            }.addTo(getCompositeDisposable())
        
        // Junk scanning reads storage, so its first fragment waits for permission; every other
        // screen is shown at once.
        if (phoneManagerEnum == ResultScreen.JunkIntro) {
            if (hasPermission()) {
                fragmentReplace()
            } else {
                requestPermission()
            }
        } else {
            fragmentReplace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells shared scan work that the screen is gone, closing the StandBy state set in
        // onCreate.
        PhoneManager.scanStateEnum.value = ScanState.Stop
    }

    /**
     * Called on every ad or screen change. For finish screens it shows the interstitial once it is
     * loaded, and when the interstitial later reports Close, the next call replaces the fragment
     * with the finish screen. Any other interstitial state leaves the current fragment in place.
     */
    private fun checkNextStep() {
        when(phoneManagerEnum) {
            // Scan and finish screens move on only once the big native ad is loaded
            ResultScreen.BatteryFinish,
            ResultScreen.MemoryFinish,
            ResultScreen.CoolerFinish,
            ResultScreen.JunkFinish,
            ResultScreen.BatteryAlreadyFinish, ResultScreen.MemoryAlreadyFinish, ResultScreen.CoolerAlreadyFinish, ResultScreen.JunkAlreadyFinish -> {

                if (adNativeBigStateEnum == AdState.Loaded) {
                    if (adInterstitialStateEnum == AdState.Loaded) {
                        InterstitialAdManager.show()
                    } else if (adInterstitialStateEnum == AdState.Close) {
                        fragmentReplace()
                    }
                }
            }

            // These screens replace the fragment from the screen observer, not on ad changes.
            ResultScreen.JunkClean,
            ResultScreen.JunkList,
            ResultScreen.MemoryClean -> {}

            else -> {}
        }
    }

    /**
     * Builds the fragment for phoneManagerEnum, gives each one the launching intent's extras as
     * arguments, and stores it in backPressHandler before placing it in the content area. Screens
     * with no fragment, such as Dummy, finish the activity and skip the toolbar changes.
     */
    private fun fragmentReplace() {
        backPressHandler =
            when(phoneManagerEnum) {
                ResultScreen.BatteryAlready, ResultScreen.CoolerAlready, ResultScreen.JunkAlready, ResultScreen.MemoryAlready ->
                    PhoneManagerAlreadyFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.BatteryFinish,
                ResultScreen.MemoryFinish,
                ResultScreen.CoolerFinish,
                ResultScreen.JunkFinish,
                ResultScreen.BatteryAlreadyFinish, ResultScreen.MemoryAlreadyFinish, ResultScreen.CoolerAlreadyFinish, ResultScreen.JunkAlreadyFinish ->
                    PhoneManagerFinishFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.MemoryIntro ->
                    MemoryIntroFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.Battery ->
                    BatteryFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.Cooler ->
                    CoolerFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.JunkIntro ->
                    JunkScanFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.JunkList ->
                    JunkListFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.JunkClean ->
                    JunkCleanFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                ResultScreen.MemoryClean ->
                    MemoryCleanFragment().apply {
                        arguments = this@CleanManagerActivity.intent.extras
                    }
                else -> return finish()
            }

        supportFragmentManager.beginTransaction().let {
            // The cast relies on every branch above producing a Fragment.
            it.replace(R.id.acm_fl_content, backPressHandler as Fragment)

            try {
                // commitAllowingStateLoss lets the swap go through even after the activity state
                // has been saved, where a plain commit would throw.
                it.commitAllowingStateLoss()

                // Color, title and back icon come from the current ResultScreen; a null color or
                // icon keeps the toolbar's present look.
                phoneManagerEnum.titleBackgroundColor?.let { color ->
                    findViewById<AppBarLayout>(R.id.appbar)?.apply {
                        setBackgroundColor(color)
                    }
                }

                phoneManagerEnum.titleTextColor?.let { color ->
                    findViewById<Toolbar>(R.id.toolbar)?.apply {
                        setTitleTextColor(color)
                    }
                }

                supportActionBar?.setTitle(StringResources.instance.getStringValue(this, phoneManagerEnum.title))

                phoneManagerEnum.backIconResourceId?.let { iconResId ->
                    supportActionBar?.setHomeAsUpIndicator(iconResId)
                }
            } catch (e: Exception) {
                // Any failure while committing or restyling closes the screen rather than leaving
                // it half updated.
                e.printStackTrace()
                finish()
            }
        }
    }

    /**
     * True below Android M, where runtime grants don't apply, or when both storage permissions are
     * granted; e.g. READ granted but WRITE denied gives false.
     */
    private fun hasPermission(): Boolean {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
    }

    /**
     * Asks for both storage permissions together, only on M and above and only when one is
     * missing; the answer arrives in onRequestPermissionsResult.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when(requestCode) {
            permissionRequestCode -> {
                // An empty result, as when the request is interrupted, or any denial closes the
                // activity; a full grant shows the fragment for the current screen, the junk scan
                // one when nothing has changed it.
                if (permissions.isNotEmpty() && permissions.indices.all { grantResults[it] == PackageManager.PERMISSION_GRANTED }) {
                    fragmentReplace()
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                } else {
                    finish()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
