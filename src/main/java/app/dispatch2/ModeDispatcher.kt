/*
 * Gathers many single-method callbacks from billing, consent, Firebase, Realm, media and view
 * libraries into one class, and uses the constructor's mode number to pick a branch in the methods
 * that serve more than one role. The mode is fixed when the object is built and is the only state
 * the methods share. A value that matches no case takes the else branch of every mode-switched
 * method. fromBundle rebuilds media objects from Bundles whose keys are field indices in base 36.
 * Other methods ignore the mode and either forward to a library call or return a fixed result.
 */
package app.dispatch2

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Layout
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.google.android.exoplayer2.source.ads.AdPlaybackState as AdState

import androidx.media3.exoplayer.analytics.AnalyticsListener as AnalyticsEventListener

import androidx.media3.common.AudioAttributes.Builder as AudioAttributesBuilder

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener as PurchasesUpdatedCallback

import app.catalog.AppLockManager

import com.google.android.exoplayer2.Bundleable
import androidx.media3.common.Format
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.common.collect.ImmutableList
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.inmobi.media.Fi
import com.syvinor.applock.appcommon.realm.DefaultLockRealm
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.privacypolicy.PolicyActivity

import java.util.function.Consumer as ValueConsumer

import androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference as SessionReference

import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler

import extractor.ConstructorSupplier
import androidx.media3.extractor.Extractor as ContainerExtractor

import java.util.function.Predicate as ObjectPredicate

import androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate as FrameIdPredicate

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.i3_2
import io.realm.internal.OsSharedRealm
import io.realm.internal.l_2
import io.realm.internal.m0_2
import io.realm.internal.m_2

import java.lang.reflect.Constructor
import java.util.Objects
import java.util.concurrent.ExecutorService

import androidx.media3.common.util.BundleCollectionUtil as BundleListUtil
import androidx.media3.common.FlagSet as ErrorState
import androidx.core.util.Consumer as ItemConsumer
import androidx.media3.common.util.ListenerSet.IterationFinishedEvent as IterationFinishedListener

import com.google.firebase.components.ComponentRegistrarProcessor as RegistrarProcessor

import androidx.media3.common.TrackGroup as PlayerComponent
import androidx.media3.exoplayer.source.TrackGroupArray as PlayerComponentArray
import source.SampleMetadata

import androidx.media3.common.text.Cue as Caption
import androidx.media3.common.text.CueGroup as CaptionGroup

import com.google.android.material.textfield.TextInputLayout.LengthCounter as TextLengthCounter

import com.google.common.base.Function as ListTransform

/**
 * mode is read by accept, execute, getConstructor, fromBundle and onPurchasesUpdated, and each
 * keeps its own set of cases; for example, mode 0 shuts down an executor in accept, deletes
 * UserAppRealm rows in execute, returns the MIDI constructor, builds a CaptionGroup and calls
 * Fi.b.
 */
class ModeDispatcher(val mode: Int) :
    PurchasesUpdatedCallback,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener,
    RegistrarProcessor,
    EventHandler<Any?>,
    ObjectPredicate<Any?>,
    ItemConsumer<Any?>,
    IterationFinishedListener<Any>,
    Bundleable.Creator<Any>,
    Realm.Transaction,
    ListTransform<Any?, Any?>,
    TextLengthCounter,
    l_2,
    m_2,
    OnApplyWindowInsetsListener,
    FrameIdPredicate,
    SessionReference,
    ValueConsumer<Any?>,
    ConstructorSupplier,
    Continuation<Any?, Any?> {
    override fun handle(c: Event<Any?>) {}

    override fun onConsentFormLoadFailure(formError: FormError) {
        val companion = PolicyActivity.Companion
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        val companion = PolicyActivity.Companion
    }

    /**
     * The argument's type must fit the mode; a wrong type throws ClassCastException, and null also
     * throws because both casts are to non-null types.
     */
    override fun accept(c: Any?) {
        when (mode) {
            // Releases the DRM session reference held by the sample metadata, so each metadata
            // object should reach this branch only once.
            8 -> (c as SampleMetadata).drmSessionReference.release()
            9 -> {}
            else -> (c as ExecutorService).shutdown()
        }
    }

    /**
     * Returns true exactly when the argument is null, whatever the mode.
     */
    override fun test(c: Any?) = Objects.isNull(c)

    override fun release() {}

    private fun discard(o: Any) {}

    /**
     * Runs inside the transaction that Realm opens for it, so both steps of mode 12 commit
     * together or not at all.
     */
    override fun execute(realm: Realm) = when(mode) {
        12 -> {
            // Clearing first makes the stored defaults match defaultLockList exactly;
            // insertOrUpdate alone would leave behind entries that are no longer in the list.
            realm.delete(DefaultLockRealm::class.java)
            realm.insertOrUpdate(AppLockManager.defaultLockList)
        }
        else -> realm.delete(UserAppRealm::class.java)
    }

    /**
     * Returns the same boxed value for every task, without reading the task's result or whether it
     * succeeded.
     */
    override fun then(task: Task<Any?>): Any? = 403

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Only the bottom edge of the navigation-bar insets is used, so side navigation bars in
        // landscape add no padding.
        val systemNavigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Left and right padding are overwritten with 0; with a 24 px status bar and a 48 px
        // navigation bar the view ends up with padding (0, 24, 0, 48).
        view.setPadding(0, systemBars, 0, systemNavigationBars)
        // The insets go back unchanged and are not marked as consumed.
        return insets
    }

    override fun invoke(c: Any, errorState: ErrorState) {
        val listener = c as AnalyticsEventListener?
    }

    override fun apply(c: Any?): Any? {
        val i = c as MutableList<*>?
        return null
    }

    /**
     * A null Editable counts as length 0.
     */
    override fun countLength(editable: Editable?): Int = if (editable != null) editable.length else 0

    // Matches the COMM and MLLT frame ids, or their three-letter forms when the major version is 2.
    override fun evaluate(
        id: Int,
        whatToRead: Int,
        size: Int,
        partialassetsize: Int,
        rawassetsize: Int
    ): Boolean =
        whatToRead == 67 && size == 79 && partialassetsize == 77 && (rawassetsize == 77 || id == 2)
            || whatToRead == 77 && size == 76 && partialassetsize == 76 && (rawassetsize == 84 || id == 2)

    /**
     * Opens the Realm with the configuration that the given shared realm was opened with.
     */
    override fun createInstance(config: OsSharedRealm): Realm = Realm.getInstance(config.configuration)

    // Optional extension extractors are loaded by reflection.
    override fun getConstructor(): Constructor<out ContainerExtractor>? = when(mode) {
        // isAvailable is called through reflection with a null receiver, so it must be static;
        // comparing with true also covers a null or non-Boolean result.
        25 -> if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                .getMethod("isAvailable").invoke(null)
        ) {
            // The FLAC extractor is built through its constructor that takes a single int.
            Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                .asSubclass(ContainerExtractor::class.java).getConstructor(Integer.TYPE)
        } else {
            // A null constructor tells the caller that no FLAC extractor can be made;
            // Class.forName still throws if the extension classes are missing.
            null
        }
        else -> Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
            .asSubclass(ContainerExtractor::class.java).getConstructor()
    }

    // Bundle keys are field indices written in base 36.
    override fun fromBundle(bundle: Bundle): Any =
        when (mode) {
            // Key "0" holds the list of format bundles and key "1" holds the group id, which
            // defaults to an empty string.
            10 -> {
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
                val formats: List<Format> = if (parcelableArrayList == null) ImmutableList.of()
                else BundleListUtil.fromBundleList(Format::fromBundle, parcelableArrayList)
                val id = bundle.getString(Integer.toString(1, 36), "")
                PlayerComponent(id, *formats.toTypedArray())
            }
            11 -> {
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
                if (parcelableArrayList == null) {
                    // A missing list gives an empty array rather than null.
                    PlayerComponentArray(*emptyArray<PlayerComponent>())
                } else {
                    PlayerComponentArray(
                        *BundleListUtil.fromBundleList(PlayerComponent::fromBundle, parcelableArrayList).toTypedArray()
                    )
                }
            }
            15 -> {
                // Only keys found in the bundle override the builder, so any field that is absent
                // keeps the builder's default.
                val builder = AudioAttributesBuilder()
                if (bundle.containsKey(Integer.toString(0, 36))) {
                    builder.setContentType(bundle.getInt(Integer.toString(0, 36)))
                }
                if (bundle.containsKey(Integer.toString(1, 36))) {
                    builder.setFlags(bundle.getInt(Integer.toString(1, 36)))
                }
                if (bundle.containsKey(Integer.toString(2, 36))) {
                    builder.setUsage(bundle.getInt(Integer.toString(2, 36)))
                }
                if (bundle.containsKey(Integer.toString(3, 36))) {
                    builder.setAllowedCapturePolicy(bundle.getInt(Integer.toString(3, 36)))
                }
                if (bundle.containsKey(Integer.toString(4, 36))) {
                    builder.setSpatializationBehavior(bundle.getInt(Integer.toString(4, 36)))
                }
                builder.build()
            }
            19 -> {
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Integer.toString(1, 36))
                // Ad groups are read from key "1", and the ads id passed to the constructor is
                // always null.
                val adGroups: Array<AdState.AdGroup> = if (parcelableArrayList == null) {
                    emptyArray()
                } else {
                    Array(parcelableArrayList.size) { index ->
                        AdState.AdGroup.CREATOR.fromBundle(parcelableArrayList[index])
                    }
                }
                // A missing resume position reads as 0 and a missing removed-group count reads as
                // 0, while a missing content duration takes the fixed default on the next line.
                val resumePosition = bundle.getLong(Integer.toString(2, 36), 0L)
                val contentDuration = bundle.getLong(Integer.toString(3, 36), -9223372036854775807L)
                val removedCount = bundle.getInt(Integer.toString(4, 36))
                AdState(null, adGroups, resumePosition, contentDuration, removedCount)
            }
            20 -> {
                // A missing group time reads as 0, and both counts fall back to -1 when their keys
                // are absent.
                val groupTime = bundle.getLong(Integer.toString(0, 36))
                val groupCount = bundle.getInt(Integer.toString(1, 36), -1)
                val originalCount = bundle.getInt(Integer.toString(7, 36), -1)
                val uriList = bundle.getParcelableArrayList<Uri>(Integer.toString(2, 36))
                val states = bundle.getIntArray(Integer.toString(3, 36))
                val durations = bundle.getLongArray(Integer.toString(4, 36))
                val resumeOffset = bundle.getLong(Integer.toString(5, 36))
                val serverInserted = bundle.getBoolean(Integer.toString(6, 36))
                // Null arrays are replaced with empty ones, so a bundle with no keys 2 to 4 still
                // builds a group with no ads.
                AdState.AdGroup(
                    groupTime,
                    groupCount,
                    originalCount,
                    states ?: IntArray(0),
                    uriList?.toTypedArray() ?: arrayOf<Uri>(),
                    durations ?: LongArray(0),
                    resumeOffset,
                    serverInserted
                )
            }
            27 -> {
                // Two-digit indices become letters in base 36; Integer.toString(10, 36) is "a", so
                // text size is read from "a" and its type from "9".
                val builder = Caption.Builder()
                val text = bundle.getCharSequence(Integer.toString(0, 36))
                if (text != null) {
                    builder.setText(text)
                }
                val textAlignment = bundle.getSerializable(Integer.toString(1, 36)) as Layout.Alignment?
                if (textAlignment != null) {
                    builder.setTextAlignment(textAlignment)
                }
                val multiRowAlignment = bundle.getSerializable(Integer.toString(2, 36)) as Layout.Alignment?
                if (multiRowAlignment != null) {
                    builder.setMultiRowAlignment(multiRowAlignment)
                }
                val bitmap = bundle.getParcelable<Bitmap>(Integer.toString(3, 36))
                if (bitmap != null) {
                    builder.setBitmap(bitmap)
                }
                // The line value and its type are set as a pair, so if either key is missing both
                // keep the builder's defaults.
                if (bundle.containsKey(Integer.toString(4, 36)) && bundle.containsKey(Integer.toString(5, 36))) {
                    builder.setLine(bundle.getFloat(Integer.toString(4, 36)), bundle.getInt(Integer.toString(5, 36)))
                }
                if (bundle.containsKey(Integer.toString(6, 36))) {
                    builder.setLineAnchor(bundle.getInt(Integer.toString(6, 36)))
                }
                if (bundle.containsKey(Integer.toString(7, 36))) {
                    builder.setPosition(bundle.getFloat(Integer.toString(7, 36)))
                }
                if (bundle.containsKey(Integer.toString(8, 36))) {
                    builder.setPositionAnchor(bundle.getInt(Integer.toString(8, 36)))
                }
                if (bundle.containsKey(Integer.toString(10, 36)) && bundle.containsKey(Integer.toString(9, 36))) {
                    builder.setTextSize(
                        bundle.getFloat(Integer.toString(10, 36)),
                        bundle.getInt(Integer.toString(9, 36))
                    )
                }
                if (bundle.containsKey(Integer.toString(11, 36))) {
                    builder.setSize(bundle.getFloat(Integer.toString(11, 36)))
                }
                if (bundle.containsKey(Integer.toString(12, 36))) {
                    builder.setBitmapHeight(bundle.getFloat(Integer.toString(12, 36)))
                }
                if (bundle.containsKey(Integer.toString(13, 36))) {
                    builder.setWindowColor(bundle.getInt(Integer.toString(13, 36)))
                }
                // This runs after the window colour has been read, so a colour stored under "d" is
                // cleared unless key "e" is true; for example, "d" set to black with no "e" leaves
                // no window colour.
                if (!bundle.getBoolean(Integer.toString(14, 36), false)) {
                    builder.clearWindowColor()
                }
                if (bundle.containsKey(Integer.toString(15, 36))) {
                    builder.setVerticalType(bundle.getInt(Integer.toString(15, 36)))
                }
                if (bundle.containsKey(Integer.toString(16, 36))) {
                    builder.setShearDegrees(bundle.getFloat(Integer.toString(16, 36)))
                }
                // Fields absent from the bundle keep the values Cue.Builder starts with.
                builder.build()
            }
            else -> {
                // Every mode not listed above builds a CaptionGroup from key "0" (captions, empty
                // if missing) and key "1" (time, 0 if missing).
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
                val captions: ImmutableList<Caption> = if (parcelableArrayList == null) ImmutableList.of()
                else BundleListUtil.fromBundleList(Caption::fromBundle, parcelableArrayList)
                val time = bundle.getLong(Integer.toString(1, 36))
                CaptionGroup(captions, time)
            }
        }

    /**
     * Returns the registrar's own component list with no filtering or wrapping.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> = registrar.getComponents()

    /**
     * Mode 0 sends the result and purchase list to Fi.b; every other mode sends them to Fi.a.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) =
        when (mode) {
            0 -> Fi.b(billingResult, purchases)
            else -> Fi.a(billingResult, purchases)
        }

    /**
     * Passes the configuration and cache through i3_2.e(configuration, true).d, asking for an
     * instance of class Realm.
     */
    override fun createRealmOrGetFromCache(
        configuration: RealmConfiguration,
        cache: m0_2
    ): Realm = i3_2.e(configuration, true).d(
        configuration,
        Realm::class.java,
        cache
    )
}
