/*
 * Deletes the junk items the user checked and shows the freed size as a counting animation.
 * onCreate collects the checked children and records their total in lastSelectedBytes. Once per
 * fragment, onViewCreated launches startDeleteIfNeeded, which blocks on the deletion on the IO
 * dispatcher and passes the result to handleDeleteResult. That method stores the result, then
 * either returns to the junk list on total failure or animates the freed bytes through
 * convertFileSize. deleteStarted and deleteResult outlive the view, so a recreated view replays
 * the stored result instead of deleting again.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.syvinor.applock.R
import app.base.BaseFragment2
import app.junk.JunkScanState
import app.junk.JunkScanner
import app.promo.ProPromoManager
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.business.phonemanager.JunkDeleteResult
import com.syvinor.applock.business.phonemanager.JunkItem
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import app.junk.data.ScanState as ScanStateEnum
import kotlinx.coroutines.launch
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Single

class JunkCleanFragment : BaseFragment2() {


    /**
     * Set before the deletion is launched, so later view creations replay deleteResult rather than
     * starting a second deletion.
     */
    private var deleteStarted = false

    /**
     * The finished deletion result, kept so a recreated view can show it again.
     */
    private var deleteResult: JunkDeleteResult? = null

    /**
     * Checked children gathered in onCreate; its size is the item count reported as failed when
     * the deletion throws.
     */
    internal val scanDataList = ArrayList<JunkItem>()
    lateinit var progressSpinner: CircularProgressIndicator
    lateinit var doneIcon: ImageView
    lateinit var unitText: AutoSetText
    lateinit var sizeText: AutoSetText
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * One animator is reused across views: onDestroyView strips its listeners and cancels it, and
     * convertFileSize attaches fresh ones.
     */
    private val valueAnimator = ValueAnimator()
    private val finishRunnable : JunkFinishRunnable = JunkFinishRunnable(this)

    /**
     * The result is stored before the view check, so a result that arrives while there is no view
     * waits in deleteResult for the next onViewCreated. A detached fragment returns at once and
     * leaves even lastDeletedBytes unchanged.
     */
    internal fun handleDeleteResult(result: JunkDeleteResult) {
        if (!isAdded) return
        JunkScanner.lastDeletedBytes = result.deletedBytes
        deleteResult = result
        if (view == null) return
        when {
            result.isTotalFailure -> {
                context?.let { Toast.makeText(it, R.string.SBUA1552,Toast.LENGTH_LONG).show() }
                JunkScanState.phoneManagerEnum.value = PhoneManagerEnum.JunkList
            }
            // Partial failure shows a warning and still animates the bytes that were freed.
            result.failedCount > 0 -> {
                context?.let { Toast.makeText(it, R.string.SBUA1553, Toast.LENGTH_LONG).show() }
                convertFileSize(result.deletedBytes)
            }
            else -> {
                convertFileSize(result.deletedBytes)
            }
        }
    }

    /**
     * Counts from 0 to the freed amount over 3000 ms. Amounts that fit in an Int animate in bytes
     * with mode 0; larger or negative ones animate in whole megabytes with mode 1 and the fallback
     * listener. For example 3 GiB is 3221225472 bytes, above Int.MAX_VALUE 2147483647, so it
     * animates to 3072.
     */
    private fun convertFileSize(deletedBytes: Long){
        if (!isAdded) return
        valueAnimator.let {
            if (deletedBytes >= 0 && deletedBytes < Int.MAX_VALUE) {
                it.setIntValues(0, deletedBytes.toInt())
                it.addListener(DoneAnimationListener(this))
                it.addUpdateListener(JunkSizeAnimatorUpdater(this, mode = 0))
                it.duration = 3000
                it.start()
            } else {
                val mb = (deletedBytes / 1024 / 1024).toInt()
                it.setIntValues(0, mb)
                it.addListener(DoneAnimationFallbackListener(this))
                it.addUpdateListener(JunkSizeAnimatorUpdater(this, mode = 1))
                it.duration = 3000
                it.start()
            }
        }
    }

    /**
     * Swaps the spinner for the done icon and starts the icon's drawable if it is animatable. The
     * promo is offered only when some bytes were freed, and finishRunnable runs 1500 ms later.
     */
    internal fun playDoneAnimation() {
        if (!isAdded) return
        progressSpinner.visibility = View.GONE
        doneIcon.visibility = View.VISIBLE
        (doneIcon.drawable as? Animatable)?.start()
        if (JunkScanner.lastDeletedBytes > 0L) {
            activity?.let { ProPromoManager.tryShowAfterAction(it, ProPromoFeature.JUNK, true) }
        }
        handler.postDelayed(finishRunnable, 1500)
    }

    override fun onBackPressed() {
        // Any state other than Scanned, including a scan still running, is forced to Stop;
        // onDestroy applies the same rule.
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) {
            JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 선택된 체크 항목만 파일 삭제 대상으로 유지
        var totalBytes = 0L
        // Every group is walked whatever its type, so lastSelectedBytes sums the sizes of all
        // checked children.
        for (i in 0 until JunkScanner.scanDataList.size) {
            for (j in 0 until JunkScanner.scanDataList[i].childScanDataList.size) {
                val child = JunkScanner.scanDataList[i].childScanDataList[j]
                if (child.isChecked) {
                    scanDataList.add(child)
                    totalBytes += child.size
                }
            }
        }
        JunkScanner.lastSelectedBytes = totalBytes
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_junk_clean, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) {
            JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners hold the fragment, so they are dropped with the view. An animation still
        // running is then cancelled without calling playDoneAnimation and replays with a new view.
        valueAnimator.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }
        handler.removeCallbacks(finishRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressSpinner = rootView.findViewById(R.id.fjc_progress_spinner)
        doneIcon = rootView.findViewById(R.id.fjc_iv_done)
        unitText = rootView.findViewById(R.id.fjc_ast_unit)
        sizeText = rootView.findViewById(R.id.fjc_ast_size)
        val totalSizeStr = rootView.findViewById<AutoSetText>(R.id.fjc_txt_message)
        progressSpinner.show()
        // If the deletion is still running, deleteResult is null here, and the result reaches this
        // view when handleDeleteResult runs later.
        if (deleteStarted) {
            deleteResult?.let { handleDeleteResult(it) }
            return
        }
        deleteStarted = true
        // The deletion is tied to the fragment lifecycle, so it outlives a recreated view.
        // handleDeleteResult also checks isAdded.
        lifecycleScope.launch {
            startDeleteIfNeeded()
        }
    }
    companion object {
        val TAG: String = JunkCleanFragment::class.java.simpleName
    }
}

/**
 * Blocks on the deletion on the IO dispatcher, then resumes on the lifecycle scope's thread. An
 * exception gives zero bytes freed with every collected item counted as failed, for example
 * JunkDeleteResult(0, 4, 4) for four checked items.
 */
private suspend fun JunkCleanFragment.startDeleteIfNeeded() {
    val result = withContext(Dispatchers.IO) {
        try {
            Single.create(JunkScanner.freeAll()).blockingGet()
        } catch (e: Exception) {
            Log.e(JunkCleanFragment.TAG, "freeAll failed", e)
            JunkDeleteResult(0, scanDataList.size, scanDataList.size)
        }
    }
    if (!isAdded) return
    handleDeleteResult(result)
}
