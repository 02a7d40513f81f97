/*
 * Runs the battery-saver screen. It loops a Lottie animation, starts ProcessScanner half a second
 * after the activity is created, and watches PhoneManager's scan state. When the state becomes
 * Scanned, it moves the state to Finish, shows the message area and counts a number up from zero
 * to ProcessScanner.scanItemTotal over 2.5 s through AnimatedTextUpdater. AnimationEndListener
 * then waits 1.5 s, and finishRunnable sets the result screen to BatteryFinish. handler, animator
 * and finishRunnable are public fields so those two listener classes can reach them. Back presses
 * and onDestroy set the scan state to Stop unless it is currently Scanned.
 */
package app.battery.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.base.fragment.BaseFragment2
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.PhoneManager
import app.junk.model.ProcessScanner
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvinor.applock.R
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class BatteryFragment : BaseFragment2() {
    companion object

    /**
     * Built with the looper of the thread that constructs the fragment, so both runnables run on
     * that thread.
     */
    @JvmField val handler = Handler()

    /**
     * A single animator serves the fragment's whole life, and listeners are attached to it each
     * time Scanned is seen.
     */
    @JvmField val animator = ValueAnimator()

    private var scanDisposable: Disposable? = null

    @JvmField val scanRunnable = object : Runnable {
        override fun run() {
            // Clears any other pending post of this runnable, so the scan is started only once per
            // run.
            handler.removeCallbacks(this)
            // begin scanning
            ProcessScanner.start()
        }
    }

    @JvmField val finishRunnable = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            // Publishing BatteryFinish is this screen's only completion signal.
            PhoneManager.phoneManagerEnum.value = ResultScreen.BatteryFinish
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_battery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // run animation
        val lottieAnimationView = requireView().findViewById<LottieAnimationView>(R.id.f_battery_lav_clean)
        lottieAnimationView.setImageAssetsFolder("images/")
        lottieAnimationView.setAnimation("battery_saver.json")
        lottieAnimationView.repeatMode = LottieDrawable.RESTART
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prepares the scanner in onCreate; the actual start comes later from scanRunnable.
        ProcessScanner.ready()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The scan starts 500 ms after this point, while the Lottie animation is already playing.
        handler.postDelayed(scanRunnable, 500)
        requireView().findViewById<LottieAnimationView>(R.id.f_battery_lav_clean).playAnimation()

        //observe
        scanDisposable = PhoneManager.scanStateEnum.observable.distinctUntilChanged().subscribe {

            if ( it == ScanState.Scanned) {
                // Moving the state straight to Finish means onBackPressed and onDestroy no longer
                // see Scanned.
                PhoneManager.scanStateEnum.value = ScanState.Finish

                requireView().findViewById<LinearLayoutCompat>(R.id.f_battery_ment_area).visibility = View.VISIBLE

                // For example, a total of 120 makes the text count from 0 to 120 across the 2500
                // ms duration.
                animator.setIntValues(0, ProcessScanner.scanItemTotal)
                animator.addUpdateListener(AnimatedTextUpdater(this))
                animator.addListener(AnimationEndListener(this))
                animator.duration = 2500
                animator.start()
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Only stops the scan; the press is not passed on to the base class here.
     */
    override fun onBackPressed() {
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned) {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // we need to stop lottie animates
        requireView().findViewById<LottieAnimationView>(R.id.f_battery_lav_clean).apply {

            pauseAnimation()
            cancelAnimation()
            clearAnimation()

            removeAllUpdateListeners()
            removeAllAnimatorListeners()
        }

        // kill the animation of scanning text
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()

        // Cancels any scan start or finish signal still waiting, so neither fires after the view
        // is gone.
        handler.removeCallbacks(scanRunnable)
        handler.removeCallbacks(finishRunnable)

        // The same subscription is also in compositeDisposable; disposing it here ends observation
        // as soon as the view is destroyed.
        scanDisposable?.dispose()
        scanDisposable = null
    }

    override fun onDestroy() {
        super.onDestroy()

        if (PhoneManager.scanStateEnum.value != ScanState.Scanned) {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }
}
