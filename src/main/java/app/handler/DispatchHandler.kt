/*
 * Implements several platform and library callback and factory interfaces in one class. The
 * constructor's variant number picks which body runs in extract, fromBundle and
 * onApplyWindowInsets, while the other methods ignore it. extract reads app or device facts from a
 * Context, and fromBundle rebuilds video objects from Bundle fields. onComplete copies remote
 * config values into AppPreference, restarts the lock service when one flag changes, and forwards
 * category data to AppCategoryFilter. The class keeps no state besides variant, so each call
 * stands alone.
 */
package app.handler

import android.content.Context
import android.media.MediaCodecInfo
import android.os.Bundle
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.VideoFrameProcessingException

import com.elvovia.ad.internal.view.F
import com.google.android.exoplayer2.Bundleable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.lock.LockServiceManager
import com.vungle.ads.internal.util.m_2
import com.vungle.ads.internal.util.n_2
import app.category.filter.AppCategoryFilter
import app.config.RemoteConfigReader
import androidx.media3.transformer.DefaultDecoderFactory.Listener as DecoderInitListener
import androidx.media3.transformer.EncoderSelector as EncoderInfoSelector
import androidx.media3.transformer.EncoderUtil as EncoderSupport
import androidx.media3.common.FlagSet as EventFlags
import androidx.media3.common.util.ListenerSet.IterationFinishedEvent as ListenerIterationCallback
import com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor as VersionValueExtractor
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import app.video.VideoColorInfo
import app.video.VideoDimensions
import androidx.media3.effect.GlShaderProgram.ErrorListener as FrameProcessingErrorListener

import java.io.InputStream
import java.io.ObjectInputStream

import org.json.JSONObject

// variant selects which behaviour each shared callback uses
class DispatchHandler(@JvmField val variant: Int) : CodecScoreProvider,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener, m_2, FrameProcessingErrorListener,
    DecoderInitListener, EncoderInfoSelector, ListenerIterationCallback<Any>, OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>, Bundleable.Creator<Bundleable>, VersionValueExtractor<Any?> {

    public override fun a(stream: InputStream): ObjectInputStream {
        return n_2.a(stream)
    }

    public override fun extract(arg: Any?): String {
        // The cast throws ClassCastException when arg is not a Context; variants 13, 14 and 15
        // have their own branches and any other value reads the installer name.
        val context = arg as Context
        return when (variant) {
            13 -> {
                val applicationInfo = context.applicationInfo
                // A null applicationInfo yields an empty string instead of a failure.
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            14 -> {
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
            }
            // Features are tested in this order and the first match wins, so a device reporting
            // both television and watch gives "tv"; a device with none of them gives "".
            15 -> when {
                context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                else -> ""
            }
            else -> {
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // Spaces and slashes become underscores, so "my store/x" becomes "my_store_x"; a
                // null installer name gives "".
                if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
            }
        }
    }

    public override fun fromBundle(arg: Bundle): Bundleable {
        return when (variant) {
            // Keys are the base-36 text of indices 0 to 3. Missing ints default to -1, and a
            // missing byte array comes back as null.
            11 -> VideoColorInfo(arg.getInt(Integer.toString(0, 36), -1), arg.getInt(Integer.toString(1, 36), -1), arg.getInt(Integer.toString(2, 36), -1), arg.getByteArray(Integer.toString(3, 36)))
            else -> {
                // Missing width, height and rotation default to 0, and a missing ratio defaults to
                // 1.0f.
                val width = arg.getInt(Integer.toString(0, 36), 0)
                val height = arg.getInt(Integer.toString(1, 36), 0)
                val rotation = arg.getInt(Integer.toString(2, 36), 0)
                val ratio = arg.getFloat(Integer.toString(3, 36), 1.0f)
                VideoDimensions(width, height, rotation, ratio)
            }
        }
    }

    public override fun getScore(arg: Any?): Int {
        // Codecs whose name begins with "OMX.google" score 1 and every other codec scores 0,
        // whatever the variant.
        return if ((arg as CodecInfo).name.startsWith("OMX.google")) 1 else 0
    }

    public override fun invoke(listener: Any, flags: EventFlags) {
    }

    public override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (variant) {
            8 -> F.a(view, insets)
            else -> {
                // Left, top and right padding are reset to 0. The insets are returned unconsumed,
                // so child views still receive them.
                view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                insets
            }
        }
    }

    public override fun onCodecInitialized(arg1: String, arg2: List<androidx.media3.transformer.ExportException>) {
    }

    public override fun onComplete(task: Task<Any?>) {
        // The task's outcome is not inspected; the values come from whatever remote config
        // currently holds.
        val remoteConfig = RemoteConfigReader.remoteConfig
        AppPreference.firstAdTargetTimestamp = remoteConfig.getLong("first_mediation_sec")
        AppPreference.lockOffWhenAdLending = remoteConfig.getBoolean("is_lock_off_when_ad_lending")
        // The old flag is captured before it is overwritten so the comparison below can detect a
        // change.
        val isLockServiceOld: Boolean = AppPreference.isLockServiceOld
        AppPreference.isLockServiceOld = remoteConfig.getBoolean("is_lock_service_old_v_2")
        AppPreference.eeaOpen = remoteConfig.getBoolean("is_eea_open")
        AppPreference.openLang = remoteConfig.getBoolean("is_open_lang")
        AppPreference.interstitial = remoteConfig.getBoolean("is_interstitial")
        if (isLockServiceOld != AppPreference.isLockServiceOld) {
            // The service restarts only when the flag actually flips, not on every config update.
            LockServiceManager.restartService()
        }
        val adListConfig: String = remoteConfig.getString("ad_list_92")
        AppPreference.adList_92 = adListConfig
        // toInt keeps only the low 32 bits, so a count above Int.MAX_VALUE wraps around.
        AppPreference.adCacheCnt = remoteConfig.getLong("ad_cache_cnt_92").toInt()
        AppPreference.lockAdSkeletonEnabled = remoteConfig.getBoolean("lock_ad_skeleton_enabled")
        AppPreference.lockAdScreenOnDirectLoad = remoteConfig.getBoolean("lock_ad_screen_on_direct_load")
        val onboardingSheetItems: String? = remoteConfig.getString("post_onboarding_sheet_items")
        // A blank value leaves the previously stored sheet items untouched instead of clearing
        // them.
        val onboardingSheetItems2 = if (onboardingSheetItems!!.isBlank()) null else onboardingSheetItems
        if (onboardingSheetItems2 != null) {
            AppPreference.postOnboardingSheetItems = onboardingSheetItems2
        }
        AppPreference.postOnboardingSheetForUpdaters = remoteConfig.getBoolean("post_onboarding_sheet_for_updaters")
        AppPreference.lockAdSkeletonTimeoutMs = remoteConfig.getLong("lock_ad_skeleton_timeout_ms")
        // The TTL is either a plain number or a JSON object keyed by getAdString() with a "default" fallback
        val rawCacheTtl: String = remoteConfig.getString("pool_ad_ttl_sec")
        var sec: Long
        val trimmedTtl: String = rawCacheTtl.trim()
        // Empty or whitespace-only text falls back to 600 seconds.
        if (trimmedTtl.length == 0) {
            sec = 600L
        } else {
            val asLong: Long? = trimmedTtl.toLongOrNull()
            if (asLong == null) {
                // Text that is not a plain number is parsed as JSON. With
                // {"US":300,"default":900}, country code "US" gives 300 and "DE" gives 900.
                sec = try {
                    val obj = JSONObject(trimmedTtl)
                    val key: String = RemoteConfigReader.getCountryCode()
                    var value = -1L
                    if (obj.has(key)) {
                        // A key whose value is not numeric makes optLong return -1, and the check
                        // below turns that into 600.
                        value = obj.optLong(key, -1L)
                    } else if (obj.has("default")) {
                        value = obj.optLong("default", -1L)
                    }
                    if (value <= 0L) 600L else value
                } catch (unused: Exception) {
                    // Malformed JSON also falls back to 600.
                    600L
                }
            } else {
                sec = asLong
            }
        }
        // Values under 120 are raised to 120, so "90" or "-5" both store 120, while 600 is stored
        // unchanged.
        AppPreference.poolAdTtlSec = sec.coerceAtLeast(120L)
        AppPreference.adWrapTimestamp = remoteConfig.getLong("ad_wrap_sec")
        AppPreference.openLockRectHouse = remoteConfig.getBoolean("is_open_lock_rect_house")
        AppPreference.lockRectHouseUrls = remoteConfig.getString("lock_rect_house_urls")
        AppPreference.openBlockRectHouse = remoteConfig.getBoolean("is_open_block_rect_house")

        AppPreference.blockRectHouseUrls = remoteConfig.getString("block_rect_house_urls")
        // The raw category JSON goes to AppCategoryFilter unchanged; that filter decides whether
        // anything is updated.
        val categoryFilter = AppCategoryFilter.getInstance(App.getInstance())
        val categoryFilterJson: String = remoteConfig.getString("category_filter_data")
        categoryFilter.checkAndUpdate(categoryFilterJson)
    }

    public override fun onConsentFormLoadFailure(arg: FormError) {
    }

    public override fun onConsentInfoUpdateFailure(arg: FormError) {
    }

    public override fun onError(arg: VideoFrameProcessingException) {
    }

    public override fun selectEncoderInfos(selected: String): ImmutableList<MediaCodecInfo> {
        val targetInfos2: ImmutableList<MediaCodecInfo> = EncoderSupport.getSupportedEncoders(selected)
        // Hardware encoders are preferred where the platform can tell them apart (API 29 and up).
        val targetInfos3 = ImmutableList.copyOf(Iterables.filter(targetInfos2) { android.os.Build.VERSION.SDK_INT < 29 || it!!.isHardwareAccelerated })
        // If no encoder passes the filter, the unfiltered list is returned, so a device with only
        // software encoders still gets candidates.
        val asList = if (targetInfos3.isEmpty()) targetInfos2 else targetInfos3
        return asList
    }
}
