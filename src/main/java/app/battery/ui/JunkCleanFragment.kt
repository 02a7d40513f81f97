/*
 * Frees the junk the user checked, animates the freeing, and then hands control to the JunkFinish
 * result screen. onCreate takes a snapshot of the checked items, onActivityCreated starts
 * JunkScanner.freeAll, and onViewCreated plays two animations: a looping cleaner animation and an
 * app animation whose images are filled with icons drawn at random from that snapshot. Two flags
 * record when freeing completes and when the app animation ends, and whichever event comes second
 * starts countAnimator. The count runs up to the freed size over three seconds through
 * SizeUpdateListener, and when it ends FinishDelayListener posts finishTask one second later.
 * onDestroyView stops the animations, detaches the animator listeners and drops any pending
 * finishTask.
 */
package app.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieImageAsset
import com.syvinor.applock.R
import app.base.fragment.BaseFragment2
import app.junk.data.JunkItem
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.JunkScanner
import app.junk.model.PhoneManager
import app.util.device.ImageUtils
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.Random

class JunkCleanFragment : BaseFragment2() {


    /**
     * Holds the checked items collected in onCreate. AppIconFetcher removes one item per fetched
     * image, so no item's icon is used twice, and fetches return null once the list is empty.
     */
    private val checkedItems = arrayListOf<JunkItem>()

    /**
     * Public so that FinishDelayListener can post finishTask on it. It is built with the default
     * constructor, so it uses the looper of the thread that creates the fragment.
     */
    val handler = Handler()

    /**
     * Counts from 0 up to the combined cache and file size. Its listeners are attached only when
     * it is started and are removed in onDestroyView.
     */
    private val countAnimator = ValueAnimator()

    /**
     * Removes any other queued copy of itself, then switches the shared result screen to
     * JunkFinish.
     */
    val finishTask: Runnable = object: Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            PhoneManager.phoneManagerEnum.value = ResultScreen.JunkFinish
        }
    }

    /**
     * Set when the junk_app animation ends.
     */
    private var isFinishDelaySec = false
    /**
     * Set when freeAll either succeeds or fails; the count starts only once both flags are true.
     */
    private var isFinishClean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Walks every group in scanDataList and copies each child marked as checked, keeping the
        // group order and then the child order.
        JunkScanner.scanDataList.forEachIndexed { parentIndex, _ ->
            JunkScanner.scanDataList[parentIndex].childScanDataList.forEachIndexed { index, scanData ->
                if(JunkScanner.scanDataList[parentIndex].childScanDataList[index].isChecked)
                    checkedItems.add(JunkScanner.scanDataList[parentIndex].childScanDataList[index])
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_junk_clean, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Errors and success are handled the same way: either outcome marks freeing as done, so a
        // failed free still leads to the count and the finish screen.
        Single.create(JunkScanner.freeAll()).subscribeBy(
            onError = {
                isFinishClean = true
                if(isFinishDelaySec&&isFinishClean) {
                    // Both sizes are converted to Int and summed. For example, a cache of 300 and
                    // files of 700 make the count run from 0 to 1000.
                    countAnimator.setIntValues(0, JunkScanner.cacheSize.value.toInt() + JunkScanner.fileSize.value.toInt())
                    countAnimator.addListener(FinishDelayListener(this))
                    countAnimator.addUpdateListener(SizeUpdateListener(this))
                    // The count takes 3000 ms, and FinishDelayListener then adds 1000 ms before
                    // finishTask runs.
                    countAnimator.duration = 3000L
                    countAnimator.start()
                } },
            onSuccess = {
                isFinishClean = true
                if(isFinishDelaySec&&isFinishClean) {
                    countAnimator.setIntValues(0, JunkScanner.cacheSize.value.toInt() + JunkScanner.fileSize.value.toInt())
                    countAnimator.addListener(FinishDelayListener(this))
                    countAnimator.addUpdateListener(SizeUpdateListener(this))
                    countAnimator.duration = 3000L
                    countAnimator.start()
                } }
        ).addTo(compositeDisposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Plays the cleaner animation on endless restart until onDestroyView cancels it.
        requireView().findViewById<LottieAnimationView>(R.id.fjc_lottie_junk_cleaner).apply {
            this.imageAssetsFolder = "images/"
            this.setAnimation("junk_cleaner.json")
            this.repeatMode = LottieDrawable.RESTART
            this.repeatCount = LottieDrawable.INFINITE
            this.playAnimation()
        }

        requireView().findViewById<LottieAnimationView>(R.id.fjc_lottie_junk_app).apply {
            this.imageAssetsFolder = "images/"
            this.setAnimation("junk_app.json")
            // A repeat count of 1 means the animation plays twice before onAnimationEnd fires.
            this.repeatCount = 1
            this.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    requireView().findViewById<LottieAnimationView>(R.id.fjc_lottie_junk_app).apply {
                        // Lottie 6 reports a cancel as an end too; without this the cancel below calls back here.
                        this.removeAllAnimatorListeners()
                        this.pauseAnimation()
                        this.cancelAnimation()
                        this.clearAnimation()
                    }

                    // The flag is set before the check so that this path starts the count when
                    // freeing finished first.
                    isFinishDelaySec = true

                    if(isFinishDelaySec&&isFinishClean) {
                        countAnimator.setIntValues(0, JunkScanner.cacheSize.value.toInt() + JunkScanner.fileSize.value.toInt())
                        countAnimator.addListener(FinishDelayListener(this@JunkCleanFragment))
                        countAnimator.addUpdateListener(SizeUpdateListener(this@JunkCleanFragment))
                        countAnimator.duration = 3000L
                        countAnimator.start()
                    }
                }
            })

            // The delegate supplies each image asset of junk_app.json, so those images are
            // replaced by icons of checked apps.
            this.setImageAssetDelegate(AppIconFetcher(this, this@JunkCleanFragment))
            this.playAnimation()
        }
    }

    /**
     * Animations are stopped and the animator listeners removed, so a running count no longer
     * writes into the view or posts finishTask; any finishTask already queued is then dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        requireView().findViewById<LottieAnimationView>(R.id.fjc_lottie_junk_cleaner).apply {
            this.pauseAnimation()
            this.cancelAnimation()
            this.clearAnimation()
        }

        requireView().findViewById<LottieAnimationView>(R.id.fjc_lottie_junk_app).apply {
            this.pauseAnimation()
            this.cancelAnimation()
            this.clearAnimation()
        }

        countAnimator.apply {
            removeAllUpdateListeners()
            removeAllListeners()
        }

        handler.removeCallbacks(finishTask)
    }

    /**
     * When the fragment goes away, an unfinished scan is marked as stopped; a Scanned state is
     * left untouched.
     */
    override fun onDestroy() {
        super.onDestroy()

        if(PhoneManager.scanStateEnum.value != ScanState.Scanned)
            PhoneManager.scanStateEnum.value = ScanState.Stop
    }

    /**
     * A back press applies the same rule as onDestroy.
     */
    override fun onBackPressed() {
        if(PhoneManager.scanStateEnum.value != ScanState.Scanned)
            PhoneManager.scanStateEnum.value = ScanState.Stop
    }

    /**
     * Answers each Lottie image request with the icon of a randomly picked checked app. When that
     * icon can't be loaded, it falls back to the file_icon drawable.
     */
    private class AppIconFetcher(private val lottieView: LottieAnimationView, private val fragment: JunkCleanFragment): ImageAssetDelegate {
        override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
            var iconBitmap: Bitmap? = null

            // With no items left, iconBitmap stays null and null is returned.
            if(fragment.checkedItems.size > 0) {
                val rand = Random()
                // nextInt(size) gives a value from 0 to size-1. With three items left, index 0, 1
                // or 2 is picked, and that item is then removed.
                val random = rand.nextInt(fragment.checkedItems.size)
                val item = fragment.checkedItems[random]
                fragment.checkedItems.removeAt(random)
                // A null packageManager skips loading and returns null, although the item has
                // already been removed from the list.
                fragment.baseActivity.packageManager?.also {packageManager ->
                    try {
                        // A missing package, or an icon that isn't a BitmapDrawable, throws here,
                        // and the Exception catch turns that into the file_icon fallback.
                        @Suppress("DEPRECATION")
                        val drawable = packageManager.getApplicationInfo(item.packageName, PackageManager.GET_META_DATA).loadIcon(packageManager) as BitmapDrawable
                        iconBitmap = drawable.bitmap
                    } catch (e: Exception) {
                        @Suppress("DEPRECATION")
                        iconBitmap = (ImageUtils.getDrawableByResourcesId(lottieView.resources, R.drawable.file_icon, fragment.baseActivity) as BitmapDrawable).bitmap
                    } catch (e: OutOfMemoryError) {
                        @Suppress("DEPRECATION")
                        iconBitmap = (ImageUtils.getDrawableByResourcesId(lottieView.resources, R.drawable.file_icon, fragment.baseActivity) as BitmapDrawable).bitmap
                    }
                }
            }

            return iconBitmap
        }
    }

    companion object
}
