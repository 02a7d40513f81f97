/*
 * Runs the CPU cooler screen with three Lottie animations: a looping fan, a looping app animation
 * whose image assets are filled with random icons from the scanned app list, and a snow animation
 * that is stepped by hand. After the activity is created, it starts AppUsageScanner, copies its
 * app list and ticks every 500 ms ten times, raising the snow progress by 0.1 per tick. Finishing
 * needs both the ten ticks (cpuFinished) and the scan state moving from Scanned to Finish.
 * Whichever of the two completes second sets the result screen to CoolerFinish. Back presses and
 * onDestroy set the scan state to Stop unless it is currently Scanned.
 */
package app.battery.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.applock.lockrules.AppItem
import app.base.fragment.BaseFragment2
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.AppUsageScanner
import app.junk.model.PhoneManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvinor.applock.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.Random
import java.util.concurrent.TimeUnit

class CoolerFragment : BaseFragment2() {
    companion object

    /**
     * Snow animation position from 0 to 1, written by the tick loop, which only ever raises it.
     */
    private var progress = 0.0f

    private var cpuSubscription: Disposable? = null
    /**
     * Set once the last tick has run; the scan-state observer reads it to decide whether it may
     * post CoolerFinish.
     */
    private var cpuFinished = false
    /**
     * Empty until onActivityCreated copies the scanner's list, so the image delegate finds no
     * icons before then.
     */
    private val appList: MutableList<AppItem> = mutableListOf()
    /**
     * Counts down once per 500 ms tick; the loop ends when it drops below 1.
     */
    private var remainingTicks = 10

    private val handler = Handler()

    private val animRunnable = object : Runnable {
        override fun run() {
            // Clears any other pending post, so the app animation is started once.
            handler.removeCallbacks(this)
            requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_app).playAnimation()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_cooler, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prepares the scanner early; start() is called only after the tick loop is set up.
        AppUsageScanner.ready()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_fan).apply {
            setImageAssetsFolder("images/")
            setAnimation("cpu_fan.json")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_app).apply {
            setImageAssetsFolder("images/")
            setAnimation("cpu_app.json")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            // show a random installed app icon in the animation
            setImageAssetDelegate { asset ->
                var appFlair: Bitmap? = null
                if (appList.size > 0) try {
                    // A new Random is made on every call, so each asset may get a different app's
                    // icon.
                    val appIcon = appList[Random().nextInt(appList.size)].icon as BitmapDrawable?
                    if (null != appIcon) {
                        appFlair = appIcon.bitmap
                    }
                } catch (e: Exception) {
                }
                appFlair
            }
        }

        requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_snow).apply {
            setImageAssetsFolder("images/")
            setAnimation("cpu_snow.json")
            // Restores the saved progress field, which is 0 on first creation.
            progress = this@CoolerFragment.progress
            setMinAndMaxProgress(0f, 1f)
            repeatMode = LottieDrawable.RESTART
            // Plays once; after that, the tick loop sets its progress directly.
            repeatCount = 0
            playAnimation()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The app animation starts 500 ms after the fan and snow animations.
        handler.postDelayed(animRunnable, 500)
        requireView().findViewById<TextView>(R.id.fc_ment_area).visibility = View.VISIBLE

        // listen for scan state
        PhoneManager.scanStateEnum.observable.distinctUntilChanged().subscribe {

            if (it == ScanState.Scanned) {
                // Leaving Scanned at once also keeps distinctUntilChanged from treating a later
                // Scanned as a repeat.
                PhoneManager.scanStateEnum.value = ScanState.Finish

                // post global event
                if ( cpuFinished) {

                    PhoneManager.phoneManagerEnum.value = ResultScreen.CoolerFinish
                }
            }
        }.addTo(compositeDisposable)

        appList.addAll(AppUsageScanner.getAppListDTArrayList())

        // advance the snow animation every 500 ms for 10 ticks
        cpuSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Pre-decrement: the first emission leaves 9, and the tenth leaves 0 and removes
                // the subscription.
                if (--remainingTicks < 1) {
                    removeDisposable(cpuSubscription)
                }
                // With remainingTicks at 9 the value is (10 − 9) / 10 = 0.1, and at 0 it is 1.0.
                var delta = 10.0f - remainingTicks
                delta /= 10
                // Keeps progress from moving backwards, for example when it was restored higher
                // than the current step.
                if (delta >= progress) {
                    progress = delta
                }
                if (progress <= 1f) {
                    requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_snow).progress = progress
                }

                if (remainingTicks < 1) {
                    // Set before the state check, so that a Finish arriving later is still matched
                    // by the observer.
                    cpuFinished = true

                    if (PhoneManager.scanStateEnum.value == ScanState.Finish) {
                        PhoneManager.phoneManagerEnum.value = ResultScreen.CoolerFinish
                    }
                }
            }
        // Also held in compositeDisposable, so the base fragment's disposal covers it as well.
        compositeDisposable.add(cpuSubscription!!)
        // The scan starts only after the observer and the tick loop are in place, so a quick
        // Scanned is not missed.
        AppUsageScanner.start()
    }

    /**
     * Only stops the scan; the press is not passed on to the base class here.
     */
    override fun onBackPressed() {
        if ( PhoneManager.scanStateEnum.value != ScanState.Scanned) {
            PhoneManager.scanStateEnum.apply { value = ScanState.Stop }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Each of the three animations is paused and cancelled so none keeps running after the
        // view is destroyed.
        requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_fan).apply {
            pauseAnimation()
            cancelAnimation()
            clearAnimation()
        }

        requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_app).apply {
            pauseAnimation()
            cancelAnimation()
            clearAnimation()
        }

        requireView().findViewById<LottieAnimationView>(R.id.fc_lottie_cpu_snow).apply {
            pauseAnimation()
            cancelAnimation()
            clearAnimation()
        }

        // Drops the delayed start of the app animation in case the view goes away within the first
        // 500 ms.
        handler.removeCallbacks(animRunnable)
        // Stops the tick loop, so it no longer touches the snow view or posts CoolerFinish.
        cpuSubscription?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()

        if ( PhoneManager.scanStateEnum.value != ScanState.Scanned) {
            PhoneManager.scanStateEnum.apply { value = ScanState.Stop }
        }
    }
}
