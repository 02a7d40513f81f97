/*
 * Plays a one-shot memory boost animation, then counts a size display up to the collected memory
 * total and signals the result screen. Half a second after the activity is created, a posted
 * runnable starts the Lottie view set up in onViewCreated. When that single play ends, scanFinish
 * starts a three-second ValueAnimator whose ticks rewrite the size and unit texts, and its end
 * sets PhoneManager.phoneManagerEnum to MemoryFinish. Leaving by back press or destruction moves
 * PhoneManager.scanStateEnum to Stop unless it has already reached Scanned. onDestroyView cancels
 * the pending start and detaches the listeners so no callback reaches the released view.
 */
package app.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.base.fragment.BaseFragment2
import app.format.NumberFormatter
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.MemoryScanner
import app.junk.model.PhoneManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText

class MemoryCleanFragment : BaseFragment2() {

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The 500 ms delay means the runnable runs after the view exists, which matters because it
        // looks the view up with requireView.
        handler.postDelayed(lottieStartRunnable, 500)
    }

    public override fun onBackPressed()
    {
        // A finished scan keeps its Scanned state; any other state, including a scan still
        // running, becomes Stop.
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned)
        {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,container,savedInstanceState)

        return inflater.inflate(
            R.layout.fragment_memory_clean,
            container,
            false
        )
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned)
        {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Without removing the pending start, the runnable could fire after the view is gone, and
        // requireView would throw.
        handler.removeCallbacks(lottieStartRunnable)
        requireView().findViewById<LottieAnimationView>(R.id.fmc_lav).run {
            pauseAnimation()
            cancelAnimation()
            clearAnimation()
            removeAllAnimatorListeners()
        }
        countAnimator.run {
            removeAllUpdateListeners()
            removeAllListeners()
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView().findViewById<LottieAnimationView>(R.id.fmc_lav)){
            imageAssetsFolder = "images/"
            setAnimation("phone_boost.json")
            repeatMode = LottieDrawable.RESTART
            // repeatCount 0 plays the animation exactly once, so onAnimationEnd fires a single
            // time and scanFinish starts the counter once.
            repeatCount = 0
            addAnimatorListener(scanFinishListener)
        }

        with(requireView().findViewById<LinearLayoutCompat>(R.id.fmc_ment_area)) {
            visibility = View.VISIBLE
        }
    }

    private fun scanFinish() {
        with(countAnimator){
            // The counter runs from zero to the collected size, and with a 3000 ms duration the
            // display climbs the full way in three seconds.
            setIntValues(0,MemoryScanner.memoryCollectedSize.toInt())
            addUpdateListener(sizeUpdateListener)
            addListener(memoryFinishListener)
            duration= 3000
            start()
        }
    }

    private val lottieStartRunnable : Runnable = object : Runnable
    {

        override fun run() {
            // Removing its own callbacks drops any duplicate posts still queued, so playback
            // starts once per run.
            handler.removeCallbacks(this)
            requireView().findViewById<LottieAnimationView>(R.id.fmc_lav).playAnimation()
        }
    }

    private val countAnimator : ValueAnimator
            =  ValueAnimator()

    private val sizeUpdateListener : ValueAnimator.AnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener
    {
        override fun onAnimationUpdate( animator: ValueAnimator) {
            with(requireView().findViewById<AutoSetText>(R.id.fmc_ast_size))
            {
                // animatedValue is an Int because the animator was set with setIntValues. The text
                // shows the scaled size with two decimals, and the block below shows the matching
                // unit for the same raw value.
                setText(NumberFormatter.withFormat(PhoneManager.getFileSize((animator.animatedValue as Int).toLong()),2))
            }
            with(requireView().findViewById<AutoSetText>(R.id.fmc_ast_unit))
            {
                setText(PhoneManager.getFileSizeUnitRes((animator.animatedValue as Int).toLong()))
            }
        }
    }


    private val scanFinishListener : Animator.AnimatorListener = object : Animator.AnimatorListener
    {
        override fun onAnimationEnd(animator: Animator?) {
            scanFinish()
        }

        override fun onAnimationRepeat(animator: Animator?) {}

        override fun onAnimationCancel(animator: Animator?) {}

        override fun onAnimationStart(animator: Animator?) {}
    }

    private val memoryFinishListener : MemoryFinishListener
            = MemoryFinishListener()

    /**
     * Built with no looper argument, the handler posts to the looper of the thread that constructs
     * the fragment.
     */
    private val handler : Handler = Handler()

    private class MemoryFinishListener : AnimatorListenerAdapter()
    {
        override fun onAnimationEnd(animator: Animator?) {
            // Setting this value is how the fragment hands control on to the memory result screen;
            // it reads nothing from the animator.
            PhoneManager.phoneManagerEnum.value = ResultScreen.MemoryFinish
        }

    }

    companion object
}
