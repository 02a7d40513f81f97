/*
 * Runs the junk scan screen. It readies the scanner in onCreate, starts the scan one second after
 * the activity is created, and meanwhile polls every 25 ms on the main thread. While the state is
 * Running or Scanned, each poll takes the oldest entry from JunkScanner.scaningDataList, advances
 * the progress bar by one and shows that entry's size and name, restarting the spinner when the
 * scan category changes. Once the state is Scanned and the list is empty, polling ends, the bar is
 * filled and the state becomes Finish; one second later finishCheckTask picks the
 * JunkAlreadyFinish or JunkList result screen. A Stop state ends polling without choosing a
 * screen.
 */
package app.battery.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import app.base.fragment.BaseFragment2
import app.format.NumberFormatter
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.JunkScanner
import app.junk.model.PhoneManager
import app.memory.level.TrimLevel
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class JunkScanFragment : BaseFragment2() {

    /**
     * Main-thread handler for the delayed scan start and the finish check; both are removed in
     * onDestroyView.
     */
    private val progressHandler = Handler()

    /**
     * Kept in its own field so that the polling can dispose itself from inside its own callback.
     */
    private var scanSubscription: Disposable? = null

    /**
     * Turns a full circle around the view's centre, since both pivots are set to 0.5 of the view's
     * own size.
     */
    private val spinAnimation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    /**
     * Category of the last entry shown. It stays Dummy until the first entry arrives, which keeps
     * the spinner at its slow 1500 ms period.
     */
    private var currentScanType = PhoneManagerScanTypeEnum.Dummy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        JunkScanner.standByJunk()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_junk_intro, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        startSpinner()

        // interval emits on a background scheduler, so observeOn moves each tick to the main
        // thread before any view is touched. At one entry per tick, at most 40 entries are shown
        // per second.
        scanSubscription =
            Observable.interval(25L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (PhoneManager.scanStateEnum.value) {
                        ScanState.Scanned -> {
                            // Entries still queued after the scan finished are drained at one per
                            // tick before the screen finishes.
                            if(JunkScanner.scaningDataList.size > 0) {
                                val thisData = JunkScanner.scaningDataList[0]
                                JunkScanner.scaningDataList.removeAt(0)
                                // Progress rises by exactly one per entry, so from 41 the next
                                // entry shows 42; updateProgress ignores any step that would go
                                // past max.
                                updateProgress(requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).progress + 1, thisData.size, thisData.name)
                                // Only a change of category restarts the spinner, which switches
                                // it to the 500 ms period.
                                if(thisData.phoneManagerScanTypeEnum != currentScanType) {
                                    currentScanType = thisData.phoneManagerScanTypeEnum
                                    startSpinner()
                                }
                            } else {
                            // Polling is stopped first so that the finishing steps below run only
                            // once.
                            removeDisposable(scanSubscription)
                            // Jumps the bar to max and shows the total scanned size with an empty
                            // name.
                            updateProgress(requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).max, JunkScanner.scanSize, "")
                            PhoneManager.scanStateEnum.value = ScanState.Finish

                            requireView().findViewById<AppCompatImageView>(R.id.fji_iv_progress).clearAnimation()
                            spinAnimation.cancel()
                            // The spinner stops now, and finishCheckTask chooses the result screen
                            // one second later.
                            progressHandler.postDelayed(finishCheckTask, 1000L) }
                        }
                        // While scanning, entries are shown as they arrive; an empty list just
                        // waits for the next tick.
                        ScanState.Running -> {
                            if(JunkScanner.scaningDataList.size > 0) {
                                val thisData = JunkScanner.scaningDataList[0]
                                JunkScanner.scaningDataList.removeAt(0)
                                updateProgress(requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).progress + 1, thisData.size, thisData.name)
                                if(thisData.phoneManagerScanTypeEnum != currentScanType) {
                                    currentScanType = thisData.phoneManagerScanTypeEnum
                                    startSpinner()
                                }
                            }

                        }
                        // Stop ends polling and leaves the progress and the screen as they are.
                        ScanState.Stop -> removeDisposable(scanSubscription)
                        else -> {}
                    }
                }

        // Not null here, because it was assigned just above.
        compositeDisposable.add(scanSubscription!!)

        // ScanStateConsumer discards every value, so this subscription changes nothing on screen.
        PhoneManager.scanStateEnum.observable.distinctUntilChanged().subscribe(ScanStateConsumer).addTo(compositeDisposable)

        // Starts the actual scan after a one-second delay, while the polling above is already
        // running.
        progressHandler.postDelayed(nextScanTask, 1000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting max to junkMaxItemCount gives one bar step per expected entry.
        requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).apply {
            this.progress = 0
            this.max = JunkScanner.junkMaxItemCount
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops a scan start or finish check that hasn't run yet.
        progressHandler.removeCallbacks(nextScanTask)
        progressHandler.removeCallbacks(finishCheckTask)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Leaving the screen before Scanned marks the scan as stopped.
        if(PhoneManager.scanStateEnum.value != ScanState.Scanned)
            PhoneManager.scanStateEnum.value = ScanState.Stop
    }

    /**
     * Same rule as onDestroy.
     */
    override fun onBackPressed() {
        if(PhoneManager.scanStateEnum.value != ScanState.Scanned)
            PhoneManager.scanStateEnum.value = ScanState.Stop
    }

    /**
     * Accepts a value only when it is neither below the current progress nor above max. With
     * progress 40 and max 100, 41 is shown and 101 is ignored. The size labels change only for
     * sizes from 1 to scanSize, so a zero size leaves the previous size and name on screen.
     */
    private fun updateProgress(progressValue: Int, size: Long, name: String) {
        if (requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).progress <= progressValue && progressValue <= requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).max) {
            // The animated setProgress overload exists from API 24 onward; older versions set
            // progress without animation.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).setProgress(progressValue, true)   // need api level 24
            } else {
                requireView().findViewById<ProgressBar>(R.id.fji_progress_bar).progress = progressValue
            }

            if(size in 1..JunkScanner.scanSize) {
                requireView().findViewById<AutoSetText>(R.id.fji_ast_size).text = NumberFormatter.withFormat(PhoneManager.getFileSize(size), 2)
                requireView().findViewById<AutoSetText>(R.id.fji_ast_unit).setText(PhoneManager.getFileSizeUnitRes(size))
                requireView().findViewById<AutoSetText>(R.id.fji_ast_package_nm).text = name
            }
        }
    }

    /**
     * Cancels spinAnimation and restarts it with a period chosen from currentScanType: 1500 ms for
     * Dummy and 500 ms otherwise. It then loops without end and is attached to the progress image.
     */
    private fun startSpinner() {
        spinAnimation.apply {
            cancel()
            duration = if (currentScanType == PhoneManagerScanTypeEnum.Dummy) 1500L else 500L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            start()
        }.also {
            requireView().findViewById<AppCompatImageView>(R.id.fji_iv_progress).animation = it
        }
    }

    /**
     * Does nothing with each state it receives.
     */
    private object ScanStateConsumer : Consumer<ScanState> {
        override fun accept(t: ScanState) {}
    }

    /**
     * Removes its own pending copies, then starts the scan through JunkScanner.startJunk.
     */
    private val nextScanTask: Runnable = object: Runnable {
        override fun run() {
            progressHandler.removeCallbacks(this)
            JunkScanner.startJunk()
        }
    }

    /**
     * Chooses the next screen from the scan result: an empty allJunkList leads to
     * JunkAlreadyFinish, and any junk leads to JunkList.
     */
    private val finishCheckTask: Runnable = object: Runnable {
        override fun run() {
            progressHandler.removeCallbacks(this)
            if (JunkScanner.allJunkList.size < 1) {
                PhoneManager.phoneManagerEnum.value = ResultScreen.JunkAlreadyFinish
            } else {
                PhoneManager.phoneManagerEnum.value = ResultScreen.JunkList
            }
        }
    }

    companion object
}
