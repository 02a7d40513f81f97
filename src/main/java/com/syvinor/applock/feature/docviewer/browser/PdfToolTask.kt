/*
 * Packs several unrelated jobs behind one no-argument callable, chosen by kind, with the four
 * generic fields read as different types for each job. Kinds 0 to 2 edit a PDF through
 * PdfDocumentEditor and return a one-element list holding the copy saved beside the source. Kind 3
 * deletes a block time range, and any other kind cancels a logo fade and its open timeout; both
 * return Unit. The secondary constructor always yields kind 3.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import app.applist.BlockAnalytics
import app.applist.BlockRangeLimits
import app.applist.BlockScheduleRepository
import app.toast.ToastHelper as Toaster
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.appblock.AppBlockAnalytics.ListSurface
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.ExportSaver
import com.syvinor.applock.feature.pdftools.PdfDocumentEditor
import java.io.Serializable
import kotlin.jvm.internal.Ref

internal class PdfToolTask(
    private val kind: Int,
    private val source: Serializable?,
    private val context: Any?,
    private val callback: Any?,
    private val text: Any?,
) : () -> Any {
    /**
     * Puts the arguments into the primary constructor's slots: the surface into source, the
     * activity into context and the name into text.
     */
    constructor(
        outName: String,
        activity: Activity,
        surface: ListSurface,
        callback: () -> Unit
    ) : this(3, surface, activity, callback, outName)

    override fun invoke(): Any = when (kind) {
        0 -> {
            val activity = context as DocumentBrowserActivity
            val file = source as DocumentFile
            val pageSet = callback as Set<Int>
            val outName = text as String
            val appCtx = activity.applicationContext
            // Kind 0 removes the given pages; the result is saved with the "_edited" suffix and
            // the user's name.
            val result = PdfDocumentEditor.removePages(appCtx, file, pageSet)
            listOf(ExportSaver.saveBeside(appCtx, file, result, "_edited", outName))
        }
        1 -> {
            val activity = context as DocumentBrowserActivity
            val file = source as DocumentFile
            @Suppress("UNCHECKED_CAST") val rotations = callback as Map<Int, Int>
            val outName = text as String
            val appCtx = activity.applicationContext
            // Kind 1 applies the per-page rotation map and saves with the "_rotated" suffix.
            val result = PdfDocumentEditor.rotatePages(appCtx, file, rotations)
            listOf(ExportSaver.saveBeside(appCtx, file, result, "_rotated", outName))
        }
        2 -> {
            val activity = context as DocumentBrowserActivity
            val file = source as DocumentFile
            @Suppress("UNCHECKED_CAST") val marks = callback as List<com.syvinor.applock.feature.pdftools.SignatureStamp>
            val outName = text as String
            val appCtx = activity.applicationContext
            val result = PdfDocumentEditor.stampSignatures(
                appCtx,
                file,
                marks,
                { id -> DocumentActionHandler(activity, 3)(id) as android.graphics.Bitmap? },
            )
            listOf(ExportSaver.saveBeside(appCtx, file, result, "_signed", outName))
        }
        3 -> {
            val period =
                text as String
            val activity =
                context as Activity
            val listSurface =
                source as ListSurface
            val onDone =
                callback as () -> Unit
            // When deleteTimeRange returns false, only a toast is shown; nothing is marked as
            // customized, no analytics event is sent and onDone is not called.
            if (!BlockScheduleRepository.deleteTimeRange(period)) {
                Toaster.show(
                    SRMapper.instance.getStringValue(
                        activity,
                        R.string.SBUA1992,
                    )
                )
            } else {
                // On success the ranges are flagged as user-customized and the delete event is
                // logged for the screen it came from. onDone runs last, after both of these.
                BlockRangeLimits.markUserCustomized()
                when (listSurface) {
                    ListSurface.MAIN -> BlockAnalytics.mainTimeDelete()
                    ListSurface.ONBOARDING -> {
                        BlockAnalytics.onboardingTimeDelete()
                    }
                }
                onDone.invoke()
            }
            Unit
        }

        else -> {

            // Shared Ref holders let this task change variables that are also held elsewhere, so
            // clearing them here is seen by the other code that reads them.
            val timeoutCanceled =
                context as Ref.BooleanRef
            val openTimeoutRunnable =
                source as Ref.ObjectRef<Runnable?>
            val logoFadeAnimator =
                callback as Ref.ObjectRef<ValueAnimator?>
            val logo = text as View
            // The flag is set first, then the pending runnable is removed from the logo's queue
            // and both refs are nulled, so a repeated call finds null and does nothing.
            timeoutCanceled.element = true
            openTimeoutRunnable.element?.let {
                logo.removeCallbacks(
                    it
                )
            }
            openTimeoutRunnable.element = null
            logoFadeAnimator.element?.cancel()
            logoFadeAnimator.element = null
            Unit
        }
    }

}
