/*
 * Shows a result animation for a task already done, stepping its progress over about five seconds
 * before switching to the matching finish screen. After the activity is created, a runnable starts
 * the Lottie view half a second later, and a 500 ms RxJava interval calls progressSet on the main
 * thread. progressSet counts remainingTicks down from ten and pushes the Lottie progress forward
 * in tenths. On the last tick it disposes the interval and sets PhoneManager.phoneManagerEnum from
 * the current screen's ordinal, or else finishes the activity. The animation file and title both
 * come from phoneManagerEnum, which must be non-null when the view is created.
 */
package app.battery.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.fragment.BaseFragment2
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.PhoneManager
import app.strings.StringResources
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PhoneManagerAlreadyFragment : BaseFragment2() {

    private var progressSubscription: Disposable? = null

    private var remainingTicks = 10

    private var progress = 0f

    override fun onActivityCreated(savedInstanceState : Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        handler.postDelayed(lottieStartRunnable, 500)
        progressSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progressSet() }
        // Adding the subscription to compositeDisposable ties it to the base fragment's disposal,
        // in addition to removeDisposable on the last tick.
        compositeDisposable.add(progressSubscription!!)
    }

    public override fun onBackPressed()
    {
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned)
        {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }

    public override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(
            R.layout.fragment_phone_manger_already,
            container,
            false
        )
    }

    public override fun onDestroy()
    {
        super.onDestroy()
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned)
        {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }

    public override fun onDestroyView()
    {
        super.onDestroyView()
        handler.removeCallbacks(lottieStartRunnable)
        requireView().findViewById<LottieAnimationView>(R.id.fpma_lottie).run{
            pauseAnimation()
            cancelAnimation()
            clearAnimation()
            removeAllAnimatorListeners()
            removeAllUpdateListeners()
        }
    }

    public override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)


        with((requireView().findViewById(R.id.fpma_lottie)) as LottieAnimationView)
        {
            imageAssetsFolder = "images/"
            setAnimation(PhoneManager.phoneManagerEnum.value!!.lottieFileName)
            setMinAndMaxProgress(0.0f, 1.0f)
            repeatCount = 0
            repeatMode = LottieDrawable.RESTART
            // Reapplying the stored progress lets a recreated view resume where the earlier one
            // stopped instead of starting again from zero.
            setProgress(progress)
       }

        with((requireView().findViewById<AutoSetText>(R.id.fpma_title))
        )
        {
            setText(
                StringResources.instance.getStringValue(
                    baseActivity,
                    PhoneManager.phoneManagerEnum.value!!.subTitle
                )
            )
        }
    }

    private val lottieStartRunnable : Runnable = object : Runnable
    {
        override fun run() {
            // Clears any other queued copy of itself, then starts playback once.
            handler.removeCallbacks(this)
            requireView().findViewById<LottieAnimationView>(R.id.fpma_lottie).playAnimation()
        }
    }

    private val handler : Handler = Handler()

    private fun progressSet() {
        // The count drops before the check, so the tenth tick (remainingTicks 0) is the one that
        // stops the interval.
        if (--remainingTicks < 1) {
            removeDisposable(progressSubscription)
        }

        // Worked example: after three ticks remainingTicks is 7, so currentProgress is (10 − 7) /
        // 10 = 0.3; the last tick gives 1.0.
        var currentProgress: Float = (10f - remainingTicks.toFloat()) / 10f

        // progress only ever moves forward, so a smaller computed value leaves the view where it
        // was.
        if (currentProgress >= progress) {
            progress = currentProgress
        }

        if (progress <= 1.0f) {
            requireView().findViewById<LottieAnimationView>(R.id.fpma_lottie).setProgress(progress)
        }
        // Runs once, on the tick that brought the count below one. Ordinals 3, 8, 18 and 12 each
        // map to their listed finish screen, and any other ordinal closes the activity.
        if (remainingTicks < 1) {
            // branch on the current screen's ordinal
            when (PhoneManager.phoneManagerEnum.value!!.ordinal) {
                3 ->
                    PhoneManager.phoneManagerEnum.value = ResultScreen.BatteryAlreadyFinish

                8 ->
                    PhoneManager.phoneManagerEnum.value = ResultScreen.MemoryAlreadyFinish

                18 ->
                    PhoneManager.phoneManagerEnum.value = ResultScreen.JunkAlreadyFinish

                12 ->
                    PhoneManager.phoneManagerEnum.value = ResultScreen.CoolerAlreadyFinish


                else -> baseActivity!!.finish()
            }
        }
    }

    companion object
}
