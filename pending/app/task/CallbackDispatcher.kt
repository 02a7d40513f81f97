/*
 * Adapts many SDK and app listener interfaces to one object that holds a target and an integer
 * kind. Each callback casts target to the type it needs and forwards the call. Where one interface
 * serves several uses, kind picks the branch, so a dispatcher must be built with a target whose
 * runtime type matches the callback that will fire, or the cast throws ClassCastException. The
 * billing callbacks write into shared BillingManager state (the merged product list, listPurchase)
 * and move the catalog query on. The menu handler toggles a document's favorite flag and builds a
 * file-info dialog from intent extras, content-resolver columns or the file itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.task

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.splashscreen.SplashScreen
import androidx.media3.common.Format
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.BundledExtractorsAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.extractor.ExtractorsFactory
import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBMRAIDCloseButtonListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.UploaderCompat as Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializerCompat as WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Metadata
import androidx.media3.common.text.CueGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.VideoSize
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.inmobi.media.V1
import com.mbridge.msdk.config.component.vc.VCCpt
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.SequentialSkuQuery
import com.syvinor.applock.feature.docviewer.viewer.BaseViewerActivity
import com.syvinor.applock.feature.usagestats.UsageStatsFragment
import com.syvinor.applock.feature.vault.VaultMultiPurposeFunction
import com.syvinor.applock.intro.IntroSplashActivity
import request.RequestCompleteListener
import transform.ValueMapper
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** One callback object for many listener types; [kind] selects what each callback does with [target]. */
class CallbackDispatcher(val target: Any, val kind: Int) :
    SynchronizationGuard.CriticalSection<Any?>,
    ApsAsyncUtil.ApsExecutionListener,
    DTBMRAIDCloseButtonListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    com.applovin.impl.sdk.d_2.b_2,
    ListenerSet.Event<Player.Listener>,
    Transformer<Any?, Any?>,
    com.mbridge.msdk.config.activity.backdispatcher.b_2,
    ActivityResultCallback<ActivityResult>,
    OnSuccessListener<Any?>,
    Toolbar.OnMenuItemClickListener,
    MediaCodecUtil.ScoreProvider<MediaCodecInfo>,
    ProductDetailsResponseListener,
    PurchasesResponseListener,
    EventListener.Factory,
    SplashScreen.KeepOnScreenCondition,
    ValueMapper,
    ProgressiveMediaExtractor.Factory {

    /**
     * Forwards to VCCpt.f; target must be a VCCpt.
     */
    override fun a() {
        VCCpt.f(target as VCCpt)
    }

    override fun a(event: com.applovin.impl.sdk.d_2.a_2) {
        com.applovin.impl.sdk.e_2.d(target as com.applovin.impl.sdk.e_2, event)
    }

    /**
     * Kind 5 forwards to b_2.r with target and value. Every other kind treats value as a
     * SessionEvent, encodes it to a JSON string with SESSION_EVENT_ENCODER and returns that
     * string's UTF-8 bytes.
     */
    override fun apply(value: Any?): Any? =
        when (kind) {
            5 -> com.applovin.impl.sdk.ad.b_2.r(
                target as com.applovin.impl.sdk.ad.d_2,
                value as com.applovin.impl.j5_2
            )
            else -> {
                val json = SessionEvents.SESSION_EVENT_ENCODER.encode(value as SessionEvent)
                json.toByteArray(Charsets.UTF_8)
            }
        }

    /**
     * Stores the completer on the listener so the listener can settle the future later. The
     * returned string serves only as the future's debug label.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val listener = target as RequestCompleteListener
        listener.completer = completer
        return "RequestCompleteListener[$listener]"
    }

    override fun create(call: Call): EventListener = Util.a(target as EventListener, call)

    /**
     * Builds a new BundledExtractorsAdapter around the same ExtractorsFactory on each call and
     * ignores playerId.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor =
        BundledExtractorsAdapter(target as ExtractorsFactory)

    /**
     * Runs as the body of a SynchronizationGuard critical section. Kind 0 returns null after
     * resetting metrics, kind 1 returns whatever cleanUp returns, and any other kind passes each
     * active context, with the value 1, to me.c.schedule.
     */
    override fun execute(): Any? =
        when (kind) {
            0 -> {
                ((target as Uploader).i as SQLiteEventStore).resetClientMetrics()
                null
            }
            1 -> (target as SQLiteEventStore).cleanUp()
            else -> {
                val me = target as WorkInitializer
                for (context in (me.b as SQLiteEventStore).loadActiveContexts()) {
                    me.c.schedule(context, 1)
                }
                null
            }
        }

    /**
     * Gives 1 to any codec that can handle the target Format and 0 otherwise, so supporting codecs
     * rank above the rest with no finer order among them.
     */
    override fun getScore(codecInfo: MediaCodecInfo): Int =
        if (codecInfo.isFormatFunctionallySupported(App.instance, target as Format)) 1 else 0

    /**
     * Kinds 7 to 13 choose which Player.Listener callback receives target. Any other kind,
     * including unlisted numbers, treats target as a VideoSize.
     */
    override fun invoke(listener: Player.Listener) {
        when (kind) {
            7 -> listener.onMediaMetadataChanged(target as MediaMetadata)
            8 -> listener.onAudioAttributesChanged(target as AudioAttributes)
            9 -> listener.onTrackSelectionParametersChanged(target as TrackSelectionParameters)
            10 -> listener.onCues(target as CueGroup)
            11 -> listener.onMediaMetadataChanged((target as com.google.android.exoplayer2.e0_2).a.Q)
            12 -> listener.onMetadata(target as Metadata)
            13 -> listener.onDeviceInfoChanged(target as DeviceInfo)
            else -> listener.onVideoSizeChanged(target as VideoSize)
        }
    }

    /**
     * Kinds 17 and 18 forward the result to the ad activity. Any other kind ignores the result and
     * only refreshes the usage-stats fragment.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            17 -> { MraidActivity.a(target as MraidActivity, result) }
            18 -> { VastActivity.a(target as VastActivity, result) }
            else -> {
                (target as UsageStatsFragment).refreshUi()
            }
        }
    }

    override fun useCustomButtonUpdated() { ApsInterstitialActivity.a(target as ApsInterstitialActivity) }

    /**
     * Kind 19 invokes target with the success value. Every other kind forwards the value to V1.a
     * along with the vault function.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            19 -> (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a_2).invoke(value)
            else -> V1.a(target as VaultMultiPurposeFunction, value)
        }
    }

    /**
     * Throws ClassCastException unless value is an AdRegistration.
     */
    override fun onExecutionCompleted(result: ApsResult<*>?, value: Any?) {
        Aps.a(target as ApsInitializationListener, result, value as AdRegistration)
    }

    /**
     * Response code 0 is the billing OK code. A successful, non-empty page is appended to
     * query.merged. An OK response with an empty list adds nothing but still continues the catalog
     * query at once.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, queryResult: List<ProductDetails>) {
        val query = target as SequentialSkuQuery
        val list = queryResult
        val responseCode = billingResult.responseCode
        if (responseCode == 0 && list.isNotEmpty()) {
            query.merged.addAll(list)
        }
        // Any failing code delays continuation. For example, code 2 posts continueCatalogQuery to
        // the main handler after 800 ms, while code 0 calls it directly on this thread.
        val next = if (responseCode != 0) 800L else 0L
        if (next > 0L) {
            BillingManager.mainHandler.postDelayed({ BillingManager.continueCatalogQuery() }, next)
        } else {
            BillingManager.continueCatalogQuery()
        }
    }

    /**
     * target is a StringBuffer that collects a readable summary of owned products.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        val buffer = target as StringBuffer
        BillingManager.dlog("queryOwned in -- 1")
        if (billingResult.responseCode == 0) {
            BillingManager.dlog("queryOwned in -- 2")
            // Replaces the shared purchase list only on success. On failure the previous list
            // stays in place and billingListener is not called.
            BillingManager.listPurchase = purchases
            if (purchases.isEmpty()) {
                BillingManager.dlog("queryOwned in -- 4")
                buffer.append("Owned Nothing")
            } else {
                BillingManager.dlog("queryOwned in -- 3")
                for (item in BillingManager.listPurchase) {
                    // Only the first product id of each purchase is written, one per line. A
                    // two-product purchase contributes a single line.
                    buffer.append(item.products[0])
                    buffer.append("\n")
                }
            }
            // Fires on every successful query, including an empty one, if a listener is set.
            BillingManager.billingListener?.onOwned(BillingManager.listPurchase)
        } else {
            BillingManager.dlog(billingResult.debugMessage, "d")
            BillingManager.showResponseCode(billingResult.responseCode)
        }
    }

    /** For [IntroSplashActivity]: keep splash up while true. */
    override fun shouldKeepOnScreen(): Boolean =
        (target as IntroSplashActivity).keepSplashOnScreen

    /**
     * Every branch returns true, so the toolbar treats any item id, known or not, as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = target as BaseViewerActivity
        when (item.itemId) {
            2 -> {
                // wasFavorite tracks the state shown to the user, while isFavorite keeps the state
                // the viewer opened with.
                activity.wasFavorite = !activity.wasFavorite
                val msg = activity.getString(
                    if (activity.wasFavorite) R.string.SBUA1103 else R.string.SBUA1102
                )
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                // RESULT_OK with the doc id is set only when the state differs from the opening
                // one. Starting unfavorited, one tap gives RESULT_OK and a second tap restores
                // RESULT_CANCELED.
                if (activity.wasFavorite != activity.isFavorite) {
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("result_doc_id", activity.docId)
                    )
                } else {
                    activity.setResult(Activity.RESULT_CANCELED)
                }
                return true
            }
            1 -> {
                // With no document URI the click is consumed and no dialog appears.
                val uri = activity.getDocumentUri() ?: return true

                // -1 marks a missing extra. A size of 0 is kept, but a modified time must be
                // positive, so 0 also counts as missing.
                val extraSize = activity.intent.getLongExtra("extra_file_size", -1)
                    .takeIf { it >= 0 }
                val extraModified = activity.intent.getLongExtra("extra_last_modified", -1)
                    .takeIf { it > 0 }

                var sizeBytes: Long? = extraSize
                var lastModifiedMs: Long? = extraModified

                when (uri.scheme) {
                    // For content URIs the provider is asked only for values the extras did not
                    // supply. Any exception is swallowed, which leaves those values null.
                    ContentResolver.SCHEME_CONTENT -> {
                        try {
                            activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    if (sizeBytes == null) {
                                        val sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE)
                                        if (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) {
                                            sizeBytes = cursor.getLong(sizeIdx)
                                        }
                                    }
                                    if (lastModifiedMs == null) {
                                        // Candidate columns are tried in order, and the first one
                                        // that exists and is non-null wins.
                                        val modCandidates = listOf("date_modified", "last_modified", MediaStore.Files.FileColumns.DATE_MODIFIED)
                                        for (name in modCandidates) {
                                            val idx = cursor.getColumnIndex(name)
                                            if (idx >= 0 && !cursor.isNull(idx)) {
                                                val raw = cursor.getLong(idx)
                                                // Values below 10^11 are taken as seconds
                                                lastModifiedMs = if (raw in 1..99_999_999_999L) raw * 1000 else raw
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (_: Exception) { }
                    }
                    // For file URIs the file system overrides both extras whenever the file
                    // exists. A null path becomes an empty File, which normally fails exists(), so
                    // the extras stay. Other schemes rely on the extras alone.
                    ContentResolver.SCHEME_FILE -> {
                        val path = uri.path ?: ""
                        val file = File(path)
                        if (file.exists()) {
                            sizeBytes = file.length()
                            lastModifiedMs = file.lastModified()
                        }
                    }
                }

                // An unknown size shows as "-".
                val sizeStr = sizeBytes?.let { Formatter.formatShortFileSize(activity, it) } ?: "-"

                // The type is the uppercased last extension of the name: "notes.tar.gz" gives
                // "GZ". A name with no dot yields an empty string, which falls back to the
                // resolver's MIME type and then to "-".
                val typeMime = activity.getDocumentName().substringAfterLast('.', "")
                val typeStr: String = if (typeMime.isNotEmpty()) typeMime.uppercase(Locale.ROOT) else activity.contentResolver.getType(uri) ?: "-"
                // Non-positive or missing times become null, which the message later renders as
                // "-".
                val modifiedStr = lastModifiedMs?.takeIf { it > 0 }?.let { ms ->
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))
                }

                val meta = BaseViewerActivity.FileMeta(sizeStr, typeStr, modifiedStr)
                val messageTemplate = activity.getString(R.string.SBUA1092)
                // The placeholders _value1_ to _value4_ are replaced as plain text, in this order.
                val message = messageTemplate
                    .replace("_value1_", activity.getDocumentName())
                    .replace("_value2_", meta.size)
                    .replace("_value3_", meta.type)
                    .replace("_value4_", meta.modified ?: "-")
                // Inflated without a parent, so the dialog view supplies the layout.
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_doc_file_info, null)
                dialogView.findViewById<TextView>(R.id.ddfi_tv_body)?.text = message
                val dialog = AlertDialog.Builder(activity, 0)
                    .setView(dialogView)
                    .create()
                // A transparent window background lets the inflated layout's own background show.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // The OK button only dismisses the dialog. No result is set here.
                dialogView.findViewById<View>(R.id.ddfi_btn_ok)?.setOnClickListener { dialog.dismiss() }
                dialog.show()
                return true
            }
        }
        // Reached by unhandled item ids, which are still reported as consumed.
        return true
    }
}
