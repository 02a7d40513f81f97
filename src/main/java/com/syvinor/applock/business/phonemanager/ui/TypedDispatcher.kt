package com.syvinor.applock.business.phonemanager.ui

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.billing.PlayStoreSuppressor
import app.junk.JunkFileDeleter
import app.junk.JunkScanner
import ads.BillingLogger
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import billing.BillingResult
import billing.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.facebook.internal.`FeatureManager$Feature`
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import com.syvinor.applock.business.phonemanager.JunkDeleteResult
import java.io.File
import logging.DebugLogger
import org.apache.poi.hwpf.converter.PicturesManager
import org.apache.poi.hwpf.usermodel.PictureType
import qt.o0_2
import qt.q0_2
import p4.StringFormatter

/**
 * Single callback object whose behaviour is selected by [type].
 */
class TypedDispatcher(
    @JvmField val type: Int,
) : OnApplyWindowInsetsListener,
    vl.i_2,
    vl.h_2,
    PicturesManager,
    d5.m_2,
    d5.f0_2,
    com.facebook.internal.o_2,
    de.n_2,
    df.g_2,
    PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener,
    q0_2,
    w.a_2,
    s4.j_2 {
    private fun discard(value: Any?) {}

    override fun accept(p0: Any?) {
        when (type) {
            // Only type 28 acts here; other types ignore the argument.
            28 -> (p0 as f5.c1_2).drmSessionReference.release()
        }
    }

    /**
     * Types other than 20 and 21 return null.
     */
    override fun apply(p0: Any?): Any? =
        when (type) {
            // An empty cursor gives false.
            20 -> (p0 as Cursor).count > 0

            21 -> {
                // One entry per row: backend name, priority and optional base64 extras
                val cursor = p0 as Cursor
                val list = ArrayList<Any>()
                while (cursor.moveToNext()) {
                    val builder =
                        ud.d0_2
                            .builder()
                            .setBackendName(cursor.getString(1))
                            .setPriority(ge.a_2.valueOf(cursor.getInt(2)))
                    val extras = cursor.getString(3)
                    // A null column leaves extras null. A malformed base64 value makes
                    // Base64.decode throw IllegalArgumentException out of apply.
                    list.add(builder.setExtras(if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)).build())
                }
                list
            }

            else -> null
        }

    override fun evaluate(
        p0: Int,
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int,
    ): Boolean = false

    override fun getScore(p0: Any?): Int {
        val name = (p0 as d5.u_2).name
        return when {
            // The prefix match wins first. The -1 case applies only below SDK 26, and every other
            // name scores 0.
            name.startsWith("OMX.google") || name.startsWith("c2.android") -> {
                1
            }

            s4.y0_2.SDK_INT < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW" -> {
                -1
            }

            else -> {
                0
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        // A response code of 0 means success; any other code is logged and shown to the user.
        if (responseCode != 0) {
            BillingLogger.logBillingFailure("acknowledge", responseCode)
            BillingManager.showResponseCode(responseCode)
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        when (type) {
            0 -> {
                // Unlike type 3, this zeroes the left, right and bottom padding rather than
                // keeping them.
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0)
                // Insets are returned unconsumed, so child views still receive them.
                insets
            }

            3 -> {
                val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                val top = statusInsets.top
                // Padding is set to the inset, not added to it, so repeated calls give the same
                // result.
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                insets
            }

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

            9 -> {
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Views whose layout params carry no margins are left unchanged.
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val bottom = navInsets.bottom
                    // The margin is rebuilt from the dimension each time, so repeated inset
                    // dispatches do not stack. For example, a 42px dimension plus a 63px bar gives
                    // 105px.
                    params.bottomMargin = view.resources.getDimensionPixelSize(R.dimen.dp_size_14) + bottom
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

            14 -> {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, bottom)
                insets
            }

            else -> {
                // Remember the device's status and navigation bar heights
                if (insets.systemWindowInsetTop > 0) {
                    AppPreference.setDeviceTitlebarHeight(insets.systemWindowInsetTop)
                }
                if (insets.systemWindowInsetBottom > 0) {
                    AppPreference.setDeviceNavigationBarHeight(insets.systemWindowInsetBottom)
                }
                insets
            }
        }

    override fun onCompleted(enabled: Boolean) {
        // When enabled is false, no type turns anything on; types other than 17 and 18 use the
        // default branch.
        when (type) {
            17 -> {
                if (enabled) {
                    fc.a_2.enable()
                    if (com.facebook.internal.s_2.isEnabled(`FeatureManager$Feature`.CrashShield)) {
                        dc.a_2.enable()
                        gc.b_2.enable()
                    }
                    if (com.facebook.internal.s_2.isEnabled(`FeatureManager$Feature`.ThreadCheck)) {
                        ic.a_2.enable()
                    }
                }
            }

            18 -> {
                if (enabled) hc.b_2.enable()
            }

            else -> {
                if (enabled) ec.c_2.enable()
            }
        }
    }

    override fun onGroupCollapse(
        p0: Int,
        p1: Boolean,
        p2: Any?,
    ) {
    }

    override fun onGroupExpand(
        p0: Int,
        p1: Boolean,
        p2: Any?,
    ) {
    }

    override fun onLoudnessParameterUpdate(bundle: Bundle): Bundle = bundle

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        DebugLogger.debugLog(purchases)
        try {
            val buffer = StringBuffer("")
            val responseCode = billingResult.responseCode
            var latestPurchase: Purchase? = null
            // Purchases are handled only on OK (0) with a list. OK with a null list falls through
            // and shows response code 0.
            if (responseCode == 0 && purchases != null) {
                for (purchase in purchases) {
                    val state = BillingManager.handlePurchase(purchase)
                    buffer.append(purchase.products[0])
                    buffer.append("\n")
                    buffer.append(" State=")
                    buffer.append(state)
                    buffer.append("\n")
                    // Set for every purchase in the list, including pending ones, not only
                    // completed ones.
                    BillingManager.purchaseUpdated.value = true
                    // Only state 1 (purchased) is logged as a success and can become the purchase
                    // passed to the listener.
                    if (purchase.purchaseState == 1) {
                        BillingLogger.logPurchaseSuccess(purchase)
                        AppPreference.markPurchaseTokenLogged(purchase.purchaseToken)
                        // Keep the most recent purchased item
                        if (latestPurchase == null || purchase.purchaseTime > latestPurchase.purchaseTime) {
                            latestPurchase = purchase
                        }
                    }
                }
                // The listener is called at most once per update, with the newest completed
                // purchase, and not at all if none completed.
                if (latestPurchase != null) {
                    BillingManager.purchaseListener?.onPurchase(latestPurchase)
                }
            } else {
                if (responseCode != 0) {
                    // Code 1 (user cancelled) is logged as a cancel rather than a failure, but is
                    // still shown like any other non-OK code.
                    if (responseCode != 1) {
                        BillingLogger.logBillingFailure("result", responseCode)
                    } else {
                        BillingLogger.logPurchaseCancel(responseCode)
                    }
                }
                BillingManager.showResponseCode(responseCode)
            }
        } finally {
            // Runs even when purchase handling throws, so the suppression always ends after a
            // billing result.
            PlayStoreSuppressor.endAfterBillingResult()
        }
    }

    // Inlines a picture as a base64 data URI
    override fun savePicture(
        bytes: ByteArray?,
        pictureType: PictureType?,
        suggestedName: String?,
        desiredWidth: Float,
        desiredHeight: Float,
    ): String {
        // Unknown or null picture types are labelled image/png.
        val contentType =
            when (pictureType) {
                PictureType.PNG -> "image/png"
                PictureType.JPEG -> "image/jpeg"
                PictureType.BMP -> "image/bmp"
                else -> "image/png"
            }
        // NO_WRAP keeps the URI on one line. For example, bytes 1, 2, 3 as PNG give
        // "data:image/png;base64,AQID".
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return "data:$contentType;base64,$base64"
    }

    override fun subscribe(observer: o0_2) {
        val context: Context? = App.Companion.getInstance().applicationContext
        var deleted = 0L
        var failedCount = 0
        var totalCount = 0
        for (group in JunkScanner.scanDataList) {
            // Only FILE groups are deleted here; other junk groups are left alone.
            if (group.junkGroupEnum != PhoneManagerScanTypeEnum.FILE) continue
            for (junkItem in group.childScanDataList) {
                // Unchecked items and blank paths are skipped without counting toward the total,
                // so failedCount never exceeds totalCount.
                if (!junkItem.isChecked || junkItem.path.isBlank()) continue
                totalCount++
                val file = File(junkItem.path)
                // Size is read before deleting because the file is gone afterwards. If the file is
                // already missing, the scanned size is used instead.
                val sizeToFreed = if (file.exists()) file.length() else junkItem.size
                val ok = JunkFileDeleter.delete(context!!, file)
                if (ok) {
                    deleted += sizeToFreed
                } else {
                    failedCount++
                    StringFormatter.logConcat("freeAll: delete failed path=", junkItem.path, "b")
                }
            }
        }
        // Stored before the observer is notified, so anything reacting to the result sees the new
        // value.
        JunkScanner.lastDeletedBytes = deleted
        // Always reports success; failed deletions show up only in the counts. For example, three
        // checked files with one failure give (bytes of the two deleted, 1, 3).
        observer.onSuccess(
            JunkDeleteResult(
                deleted,
                failedCount,
                totalCount,
            ),
        )
    }
}
