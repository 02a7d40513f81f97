/*
 * Bundles several unrelated callbacks in one class, and the integer type chooses how the
 * window-insets and feature-check callbacks behave. Insets types either copy status, navigation or
 * system bar sizes into a view's padding or bottom margin, or, for unlisted types, store the bar
 * heights in AppPreference. Feature-check types enable crash, error-report or ANR handlers. The
 * other callbacks ignore type: group collapse and expand do nothing, loudness parameters pass
 * through, pictures become base64 data URIs, and subscribe deletes the checked file junk and emits
 * a JunkDeleteResult.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.billing.PlayStoreSuppressor
import app.junk.JunkFileDeleter
import app.junk.JunkScanner
import com.facebook.internal.FeatureManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import com.syvinor.applock.business.phonemanager.JunkDeleteResult
import java.io.File
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import org.apache.poi.hwpf.converter.PicturesManager
import org.apache.poi.hwpf.usermodel.PictureType
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import p4.WarningLogger

/**
 * Single callback object whose behaviour is selected by [type].
 */
class TypedDispatcher(
    @JvmField val type: Int,
) : OnApplyWindowInsetsListener,
    RecyclerViewExpandableItemManager.OnGroupCollapseListener,
    RecyclerViewExpandableItemManager.OnGroupExpandListener,
    PicturesManager,
    FeatureManager.Callback,
    SingleOnSubscribe<JunkDeleteResult>,
    LoudnessCodecController.LoudnessParameterUpdateListener {
    private fun discard(value: Any?) {}

    /**
     * Every branch returns insets unchanged, so they keep dispatching to child views. Padding is
     * set rather than added, so repeated dispatches don't grow it.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        when (type) {
            // Type 0 also zeroes left, right and bottom padding, whereas types 3, 8 and 11 keep
            // those sides.
            0 -> {
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0)
                insets
            }

            // Types 3, 8 and 11 behave the same: top padding becomes the status bar height.
            3 -> {
                val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                val top = statusInsets.top
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                insets
            }

            // Types 4 and 5 both set bottom padding to the navigation bar height.
            4 -> {
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val bottom = navInsets.bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
                insets
            }

            5 -> {
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val bottom = navInsets.bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
                insets
            }

            // Types 7, 10 and 13 take top and bottom from the combined system bars, which cover
            // both status and navigation bars.
            7 -> {
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val top = systemInsets.top
                val bottom = systemInsets.bottom
                view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
                insets
            }

            8 -> {
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                insets
            }

            // Types 9 and 12 use a margin instead of padding: the bottom margin is the dp_size_14
            // dimension plus the navigation bar, for example 42 + 63 = 105 px. Views without
            // margin layout params are left as they are.
            9 -> {
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val bottom = navInsets.bottom
                    params.bottomMargin = view.resources.getDimensionPixelSize(R.dimen.dp_size_14) + bottom
                    // Reassigning layoutParams is what makes the new margin apply on the next
                    // layout pass.
                    view.layoutParams = params
                }
                insets
            }

            10 -> {
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val top = systemInsets.top
                val bottom = systemInsets.bottom
                view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
                insets
            }

            11 -> {
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                insets
            }

            12 -> {
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val bottom = navInsets.bottom
                    params.bottomMargin = view.resources.getDimensionPixelSize(R.dimen.dp_size_14) + bottom
                    view.layoutParams = params
                }
                insets
            }

            13 -> {
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val top = systemInsets.top
                val bottom = systemInsets.bottom
                view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
                insets
            }

            // Type 14 resets the sides to 0, takes the top from the status bar and the bottom from
            // the navigation bar.
            14 -> {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, bottom)
                insets
            }

            else -> {
                // Remember the device's status and navigation bar heights
                if (insets.systemWindowInsetTop > 0) {
                    // This branch serves every type not listed above, such as 1, 2 or 6; zero
                    // readings are skipped, so they never overwrite a stored height.
                    AppPreference.setDeviceTitlebarHeight(insets.systemWindowInsetTop)
                }
                if (insets.systemWindowInsetBottom > 0) {
                    AppPreference.setDeviceNavigationBarHeight(insets.systemWindowInsetBottom)
                }
                insets
            }
        }

    /**
     * Type 17 enables the crash handler, plus crash shield and thread check when their features
     * are on; 18 enables error reports; any other type enables ANR reports. A false result enables
     * nothing.
     */
    override fun onCompleted(enabled: Boolean) {
        when (type) {
            17 -> {
                if (enabled) {
                    com.facebook.internal.instrument.crashreport.CrashHandler.enable()
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        com.facebook.internal.instrument.ExceptionAnalyzer.enable()
                        com.facebook.internal.instrument.crashshield.CrashShieldHandler.enable()
                    }
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        com.facebook.internal.instrument.threadcheck.ThreadCheckHandler.enable()
                    }
                }
            }

            18 -> {
                if (enabled) com.facebook.internal.instrument.errorreport.ErrorReportHandler.enable()
            }

            else -> {
                if (enabled) com.facebook.internal.instrument.anrreport.ANRHandler.enable()
            }
        }
    }

    /**
     * Collapse and expand are received but ignored for every type.
     */
    override fun onGroupCollapse(
        groupPosition: Int,
        fromUser: Boolean,
        payload: Any?,
    ) {
    }

    override fun onGroupExpand(
        groupPosition: Int,
        fromUser: Boolean,
        payload: Any?,
    ) {
    }

    override fun onLoudnessParameterUpdate(bundle: Bundle): Bundle = bundle

    // Inlines a picture as a base64 data URI
    override fun savePicture(
        bytes: ByteArray?,
        pictureType: PictureType?,
        suggestedName: String?,
        desiredWidth: Float,
        desiredHeight: Float,
    ): String {
        // An unknown or null picture type falls back to the PNG label; the name and size hints are
        // ignored.
        val contentType =
            when (pictureType) {
                PictureType.PNG -> "image/png"
                PictureType.JPEG -> "image/jpeg"
                PictureType.BMP -> "image/bmp"
                else -> "image/png"
            }
        // NO_WRAP keeps the encoding on one line, as a data URI needs; a JPEG yields
        // data:image/jpeg;base64, followed by the encoded bytes.
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return "data:$contentType;base64,$base64"
    }

    /**
     * Deletes each checked item with a non-blank path in FILE groups and counts every attempt in
     * totalCount. For example, three such items where deletions of 10 and 20 bytes succeed and one
     * fails give JunkDeleteResult(30, 1, 3).
     */
    override fun subscribe(observer: SingleEmitter<JunkDeleteResult>) {
        val context: Context? = App.Companion.getInstance().applicationContext
        var deleted = 0L
        var failedCount = 0
        var totalCount = 0
        for (group in JunkScanner.scanDataList) {
            if (group.junkGroupEnum != PhoneManagerScanTypeEnum.FILE) continue
            for (junkItem in group.childScanDataList) {
                if (!junkItem.isChecked || junkItem.path.isBlank()) continue
                totalCount++
                val file = File(junkItem.path)
                // The file's current length is preferred to the size recorded at scan time; a
                // missing file falls back to the recorded size.
                val sizeToFreed = if (file.exists()) file.length() else junkItem.size
                val ok = JunkFileDeleter.delete(context!!, file)
                if (ok) {
                    deleted += sizeToFreed
                } else {
                    // A failure is counted and logged but does not stop the remaining deletions.
                    failedCount++
                    WarningLogger.logMessage("freeAll: delete failed path=", junkItem.path, "b")
                }
            }
        }
        // The freed total is written to JunkScanner before the result is emitted, so any observer
        // of the result already sees it in lastDeletedBytes.
        JunkScanner.lastDeletedBytes = deleted
        observer.onSuccess(
            JunkDeleteResult(
                deleted,
                failedCount,
                totalCount,
            ),
        )
    }
}
