/*
 * Shows the result screen after a phone-manager task ends, then plays a short intro before
 * revealing an ad. onViewCreated reads PhoneManager.phoneManagerEnum, inflates one of two result
 * layouts into the message area and stores "last run" timestamps in AppPreferences. The ordinal
 * picks the timestamp pair. onActivityCreated then starts a chain of animations: the check fades
 * in, and after a pause slideInRunnable fades it out and slides the message area up. When the
 * slide ends, adAnimatorListener shows the native ad. onDestroyView cancels each pending step and
 * detaches every listener, so no callback runs against a view that is gone.
 */
package app.battery.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.ads.nativead.NativeAdController
import app.base.fragment.BaseFragment2
import app.format.NumberFormatter
import app.junk.data.ScanState
import app.junk.model.JunkScanner
import app.junk.model.MemoryScanner
import app.junk.model.PhoneManager
import app.base.activity.LockActivity.LockReceiver
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.strings.StringResources
import com.syvinor.applock.R
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class PhoneManagerFinishFragment : BaseFragment2() {
    /**
     * Handler() binds to the Looper of the thread that builds the fragment. It carries only
     * slideInRunnable, which onDestroyView removes.
     */
    private val handler = Handler()
    private lateinit var animationFadeIn: Animation
    private lateinit var animationFadeOut: Animation
    /**
     * This stays null until slideInRunnable runs, and it is kept so onDestroyView can cancel the
     * slide and detach adAnimatorListener.
     */
    private var objectAnimator: ObjectAnimator? = null
    /**
     * Each getter calls findViewById on requireView at every access, so reading one before
     * onCreateView returns, or after the view is gone, throws IllegalStateException.
     */
    private val fpmf_iv_check: View get() = requireView().findViewById(R.id.fpmf_iv_check)
    private val fpmf_fl_ment_area: FrameLayout get() = requireView().findViewById(R.id.fpmf_fl_ment_area)
    private val fpmf_fl_ad: FrameLayout get() = requireView().findViewById(R.id.fpmf_fl_ad)
    /**
     * The lpmfm_ ids exist only once onViewCreated inflates the plain result layout, and the
     * lpmfmws_ ids only with the with-size layout. Each branch therefore reads only its own set.
     */
    private val lpmfm_asf_sub_title: TextView get() = requireView().findViewById(R.id.lpmfm_asf_sub_title)
    private val lpmfmws_ast_size: TextView get() = requireView().findViewById(R.id.lpmfmws_ast_size)
    private val lpmfmws_ast_unit: TextView get() = requireView().findViewById(R.id.lpmfmws_ast_unit)
    private val lpmfmws_asf_sub_title: TextView get() = requireView().findViewById(R.id.lpmfmws_asf_sub_title)

    /**
     * Unless the scan has already reached Scanned, pressing back sets the shared state to Stop, so
     * anything observing scanStateEnum sees the task end.
     */
    override fun onBackPressed() {
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned) {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }

    /**
     * This is the second stage of the intro. It starts the check's fade-out and, in parallel,
     * animates the message area.
     */
    private val slideInRunnable = object : Runnable {
        override fun run() {
            // This drops any other pending post of this runnable, so the slide cannot start twice.
            handler.removeCallbacks(this)
            fpmf_iv_check.clearAnimation()
            fpmf_iv_check.setAnimation(animationFadeOut)
            animationFadeOut.start()
            fpmf_fl_ment_area.clearAnimation()
            // The area moves from its current y to 0, the top of its parent, over 300 ms.
            // adAnimatorListener fires when the move ends.
            objectAnimator = ObjectAnimator.ofFloat(
                fpmf_fl_ment_area,
                View.Y,
                fpmf_fl_ment_area.y,
                0f
            )
            objectAnimator!!.addListener(adAnimatorListener)
            objectAnimator!!.duration = 300
            objectAnimator!!.start()
        }

    }
    private val fadeInListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // There is a 200 ms pause between the check fading in and the fade-out and slide
            // starting.
            handler.postDelayed(slideInRunnable, 200)
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }
    private val fadeOutListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Once faded out, the check is set to GONE so it no longer takes part in layout.
            fpmf_iv_check.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    }
    private val adAnimatorListener = object : Animator.AnimatorListener {
        // When the slide ends, the ad container is cleared and made visible before
        // NativeAdController fills it, so earlier ad views never pile up.
        override fun onAnimationEnd(animation: Animator) {
            fpmf_fl_ad?.let {
                it.clearAnimation()
                it.visibility = View.VISIBLE
                it.removeAllViews()
            }
            NativeAdController.show(fpmf_fl_ad)
        }

        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_phone_manager_finish, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * onViewCreated has already run by now, so the result content is in place before the intro
     * starts. The fade-out is loaded here but only started later by slideInRunnable.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        animationFadeIn = AnimationUtils.loadAnimation(baseActivity, R.anim.fade_in).apply {
            this.setAnimationListener(fadeInListener)
        }
        // The shared layout leaves the check without an image; this result's intro shows it.
        (fpmf_iv_check as ImageView).setImageResource(R.drawable.avd_done_checkmark)
        fpmf_iv_check.setAnimation(animationFadeIn)
        animationFadeOut = AnimationUtils.loadAnimation(baseActivity, R.anim.fade_out).apply {
            this.setAnimationListener(fadeOutListener)
        }
        animationFadeIn.start()
    }

    /**
     * The pending runnable is removed and every animation is cancelled with its listener detached,
     * so no delayed step touches this view after teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(slideInRunnable)
        fpmf_iv_check.clearAnimation()
        fpmf_fl_ment_area.clearAnimation()
        fpmf_fl_ad.clearAnimation()
        fpmf_fl_ad.removeAllViews()
        animationFadeIn.cancel()
        animationFadeIn.setAnimationListener(null)
        animationFadeOut.cancel()
        animationFadeOut.setAnimationListener(null)
        objectAnimator?.let {
            it.cancel()
            it.removeListener(adAnimatorListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Timestamps are whole seconds, and integer division truncates: 5_250 ms becomes 5.
        val currentTimeSecond = System.currentTimeMillis().div(1_000)
        val phoneManagerEnum = PhoneManager.phoneManagerEnum.value
        // A broadcast goes out with this action, carrying a true extra keyed by LockReceiver's
        // canonical class name.
        baseActivity.sendBroadcast(
            Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK").putExtra(
                LockReceiver::class.java.canonicalName,
                true
            )
        )
        // Branches are keyed by the ordinal of the finished screen
        when (phoneManagerEnum.ordinal) {
            // Ordinals 2 and 4 store the battery timestamps.
            2 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment, fpmf_fl_ment_area, true)
                lpmfm_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    batteryLastTimestamp = currentTimeSecond
                    batteryNotiLastTimestamp = currentTimeSecond
                }
            }
            4 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment, fpmf_fl_ment_area, true)
                lpmfm_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    batteryLastTimestamp = currentTimeSecond
                    batteryNotiLastTimestamp = currentTimeSecond
                }
            }
            7 -> {
                // The number and its unit are both derived from the same byte count,
                // memoryCollectedSize, so they always describe the same value.
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment_with_size, fpmf_fl_ment_area, true)
                lpmfmws_ast_size.text =
                    NumberFormatter.withFormat(PhoneManager.getFileSize(MemoryScanner.memoryCollectedSize), 2)
                lpmfmws_ast_unit.text = PhoneManager.getFileSizeUnitRes(MemoryScanner.memoryCollectedSize)
                lpmfmws_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    memoryLastTimestamp = currentTimeSecond
                    memoryNotiLastTimestamp = currentTimeSecond
                }
            }
            9 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment, fpmf_fl_ment_area, true)
                lpmfm_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    memoryLastTimestamp = currentTimeSecond
                    memoryNotiLastTimestamp = currentTimeSecond
                }
            }
            11 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment, fpmf_fl_ment_area, true)
                lpmfm_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    coolerLastTimestamp = currentTimeSecond
                    coolerNotiLastTimestamp = currentTimeSecond
                }
            }
            13 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment, fpmf_fl_ment_area, true)
                lpmfm_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    coolerLastTimestamp = currentTimeSecond
                    coolerNotiLastTimestamp = currentTimeSecond
                }
            }
            17 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment_with_size, fpmf_fl_ment_area, true)
                lpmfmws_ast_size.text =
                    NumberFormatter.withFormat(PhoneManager.getFileSize(JunkScanner.fileSize.value + JunkScanner.cacheSize.value), 2)
                lpmfmws_ast_unit.text =
                    PhoneManager.getFileSizeUnitRes(JunkScanner.fileSize.value + JunkScanner.cacheSize.value)
                lpmfmws_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                // The displayed junk size is fileSize plus cacheSize. The junk timestamps are
                // stored only when that equals the full scanned total. For example, totals of 300
                // and 200 with sizes of 300 and 200 give 500 = 500 and the timestamps are saved.
                // Sizes of 300 and 150 give 450, and nothing is saved.
                val cacheTotalSize = JunkScanner.cacheTotalSize
                val totalSize = JunkScanner.fileTotalSize + cacheTotalSize
                if (totalSize == JunkScanner.fileSize.value + JunkScanner.cacheSize.value) {
                    AppPreferences.apply {
                        junkLastTimestamp = currentTimeSecond
                        junkNotiLastTimestamp = currentTimeSecond
                    }
                }
            }
            // Ordinal 19 stores the junk timestamps unconditionally, unlike 17.
            19 -> {
                layoutInflater.inflate(R.layout.layout_phone_manager_finish_ment, fpmf_fl_ment_area, true)
                lpmfm_asf_sub_title.text =
                    StringResources.instance.getStringValue(baseActivity, phoneManagerEnum.subTitle)
                AppPreferences.apply {
                    junkLastTimestamp = currentTimeSecond
                    junkNotiLastTimestamp = currentTimeSecond
                }
            }
            else -> baseActivity.finish()
        }
    }

    companion object
}
