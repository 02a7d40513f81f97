/*
 * Bundles many single-method callback interfaces into one class, where the constructor value kind
 * picks which body runs in apply, fromBundle, getInterpolation, then, onAnimationUpdate and
 * onApplyWindowInsets and parse. The remaining methods run the same code whatever kind is. A kind
 * a method does not list falls to its else branch. Several of those branches cast their argument,
 * so a mismatched kind or argument type throws ClassCastException.
 */
package app.dispatch3

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.facebook.internal.FeatureManager.Callback as o_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.primitives.Ints
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.syvinor.applock.business.locker.ui.LockPassRewardActivity

import androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate as g_2

import hf.h1_2

import i0.d0_2

import java.nio.charset.Charset

import app.dispatch3.b_2
import app.dispatch3.c_2

import com.google.android.datatransport.runtime.retries.RetryStrategy as i_2
import com.google.android.datatransport.TransportScheduleCallback as l_2

import sh.t_2

import v0.e_2

import androidx.media3.datasource.DataSpec as k_2

import vf.d_2
import vf.q_2
import vf.s_2

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as p_2
import app.handler.y_2

import androidx.media3.common.util.Util as d1_2

// Runs one of several callback bodies, chosen by kind.
class SwitchDispatcher(
  val kind: Int
) :
  b_2<Any?>,
  SuccessContinuation<Any?, Any?>,
  android.animation.TimeInterpolator,
  OnApplyWindowInsetsListener,
  com.google.android.datatransport.Transformer<Any?, Any?>,
  g_2,
  t_2,
  i_2<Any?, Any?>,
  l_2,
  com.google.common.base.Function<Any?, Any?>,
  Bundleable.Creator<Bundleable>,
  androidx.media3.datasource.cache.CacheKeyFactory,
  o_2,
  y_2<Any?> {

  override fun apply(input: Any?): Any? {
    return when (kind) {
      // Kind 19 serializes a CrashlyticsReport through the JSON encoder held in sj.a_2.b and
      // returns the JSON as UTF-8 bytes. Any other kind casts the input to d0_2 and passes it to
      // e_2.
      19 -> {
        val v =
          input as CrashlyticsReport
        sj.a_2.b.reportToJson(v).toByteArray(
          Charset.forName("UTF-8")
        )
      }

      else -> {
        e_2(input as d0_2)
      }
    }
  }

  override fun buildCacheKey(source: k_2): String {
    val u =
      source.key
    // Prefers the DataSpec's explicit key, so two specs with the same key share a cache entry even
    // if their URIs differ. With no key, the URI string is the key.
    return u ?: source.uri.toString()
  }

  override fun evaluate(
    matches: Int,
    t1: Int,
    t2: Int,
    t3: Int,
    t4: Int
  ): Boolean {
    // Accepts the frame ids "COMM" and "MLLT"
    return when {

      // A match needs the first three values to be equal. When matches is 2 the fourth value is
      // not checked, so any id sharing those three leading values is accepted too.
      t1 == 67 && t2 == 79 && t3 == 77 && (t4 == 77 || matches == 2) -> true
      t1 == 77 && t2 == 76 && t3 == 76 && (t4 == 84 || matches == 2) -> true
      else -> false
    }
  }

  override fun fromBundle(
    bundle: Bundle
  ): Bundleable {
    // Bundle keys are field indexes written in base 36, so 0, 1 and 2 become the strings "0", "1"
    // and "2".
    return when (kind) {
      22 -> {
        d_2(bundle).build()
      }

      23 -> {
        // A missing int key yields -1, which fails the checkArgument below. A bundle lacking the
        // group index or the type is therefore rejected rather than read as zero.
        val groupIndex =
          bundle.getInt(
            Integer.toString(0, 36),
            -1
          )
        val trackIndices =
          bundle.getIntArray(
            Integer.toString(1, 36)
          )
        val type =
          bundle.getInt(
            Integer.toString(2, 36),
            -1
          )

        androidx.media3.common.util.Assertions.checkArgument(
          groupIndex >= 0 && type >= 0
        )
        // checkNotNull throws on a missing array before the !! is reached.
        androidx.media3.common.util.Assertions.checkNotNull(trackIndices)
        vf.c_2.d_2(
          groupIndex,
          trackIndices!!,
          type
        )
      }

      24 -> {
        // Kind 24 needs two things: a nested bundle under "0", rebuilt through h1_2.CREATOR, and
        // an int array under "1", turned into a List view by Ints.asList. If either is absent,
        // checkNotNull throws.
        val trackGroupBundle =
          androidx.media3.common.util.Assertions.checkNotNull(
            bundle.getBundle(
              Integer.toString(0, 36)
            )
          )
        q_2(
          h1_2.CREATOR.fromBundle(
            trackGroupBundle!!
          ) as h1_2,
          Ints.asList(
            *androidx.media3.common.util.Assertions.checkNotNull(
              bundle.getIntArray(
                Integer.toString(1, 36)
              )
            )!!
          )
        )
      }

      else -> {
        s_2.fromBundle(bundle)
      }
    }
  }

  override fun getInterpolation(f: Float): Float {
    // Kinds 5 to 10 pick a named easing curve, and every other kind uses the fixed spline below.
    // The curve is evaluated in double precision and narrowed back to Float.
    val variable: Double =
      when (kind) {
        5 ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator("standard")
            .get(f.toDouble())
        6 ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator("accelerate")
            .get(f.toDouble())
        7 ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator("decelerate")
            .get(f.toDouble())
        8 ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator("linear")
            .get(f.toDouble())
        9 ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator("anticipate")
            .get(f.toDouble())
        10 ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator("overshoot")
            .get(f.toDouble())
        else ->
          androidx.constraintlayout.core.motion.utils.Easing
            .getInterpolator(
              "spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)"
            ).get(f.toDouble())
      }
    return variable.toFloat()
  }

  override fun getScore(input: Any?): Int {
    val value =
      input as p_2
    val name =
      value.name
    // Names starting with OMX.google or c2.android score 1, and the MTK raw audio decoder scores
    // -1 only below API 26. Every other name scores 0, so that MTK name gives -1 on API 25 but 0
    // on API 26.
    return if (
      name.startsWith("OMX.google") ||
      name.startsWith("c2.android")
    ) {
      1
    } else {
      if (
        d1_2.SDK_INT < 26 &&
        name.equals("OMX.MTK.AUDIO.DECODER.RAW")
      ) {
        -1
      } else {
        0
      }
    }
  }

  override fun then(input: Any?): Task<Any?> {
    // Every kind, including 2 and 3, returns an already completed task with a null result, and the
    // input is ignored.
    return when (kind) {
      2 ->
        Tasks.forResult(null)
      3 ->
        Tasks.forResult(null)
      else ->
        Tasks.forResult(null)
    }
  }

  override fun onSchedule(e: Exception?) {

  }

  override fun onAnimationUpdate(
    animator: ValueAnimator,
    view: View
  ) {
    // The animated value must be a Float. Kind 15 moves the view horizontally, 16 scales both axes
    // by the same factor, 17 moves it vertically, and any other kind sets alpha.
    when (kind) {
      15 ->
        view.setTranslationX(animator.getAnimatedValue() as Float)
      16 -> {
        val animatedValue = animator.getAnimatedValue() as Float
        view.setScaleX(animatedValue)
        view.setScaleY(animatedValue)
      }
      17 ->
        view.setTranslationY(animator.getAnimatedValue() as Float)
      else ->
        view.setAlpha(animator.getAnimatedValue() as Float)
    }
    return
  }

  override fun onCompleted(enabled: Boolean) {
    // Turns codeless event setup on or off according to the enabled flag this callback receives.
    if (enabled) {
      com.facebook.appevents.codeless.CodelessManager.enable()
    } else {
      com.facebook.appevents.codeless.CodelessManager.disable()
    }
    return
  }

  override fun onApplyWindowInsets(
    view: View,
    windowInsets: WindowInsetsCompat
  ): WindowInsetsCompat {
    // Kind 12 hands the view and insets to another handler. Otherwise the view's top and bottom
    // padding are set from the system-bar insets, left and right padding are kept, and the insets
    // are returned unconsumed so children still receive them.
    return when (kind) {
      12 ->
        com.elvovia.ad.internal.fullscreen.c_2
          .a(view, windowInsets)
      else -> {
        val companion =
          LockPassRewardActivity
            .Companion

        val insets =
          windowInsets
            .getInsets(
              WindowInsetsCompat.Type
                .systemBars()
            )
        // Padding is replaced rather than added, so repeated inset dispatches do not grow it. For
        // example, a 24 px status bar and a 48 px navigation bar give top 24 and bottom 48,
        // whatever the padding was before.
        view.setPadding(
          view.getPaddingLeft(),
          insets.top,
          view.getPaddingRight(),
          insets.bottom
        )
        windowInsets
      }
    }
  }

  override fun parse(reader: JsonReader): Any? {
    return when (kind) {
      // Kind 0 reads one BinaryImage object field by field. Unknown names are skipped so extra
      // fields do not break parsing, and the uuid arrives as Base64 text decoded without line
      // wrapping into raw bytes. Other kinds delegate to c_2.a.
      0 -> {
        val builder =
          CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder()
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.nextName()) {
            "name" ->
              builder.setName(reader.nextString())
            "size" ->
              builder.setSize(reader.nextLong())
            "uuid" ->
              builder.setUuidFromUtf8Bytes(Base64.decode(reader.nextString(), Base64.NO_WRAP))
            "baseAddress" ->
              builder.setBaseAddress(reader.nextLong())
            else ->
              reader.skipValue()
          }
        }
        // endObject must follow the loop so the reader is left positioned after this object for
        // the caller.
        reader.endObject()
        builder.build()
      }
      else ->
        c_2.a(reader)
    }
  }

  override fun shouldRetry(request: Any?, response: Any?): Any? {
    val tReq =
      request as sd.b_2
    val result =
      response as sd.c_2
    // When the response carries a redirect, this logs the hop and returns a new sd.b_2 built from
    // the redirect and the request's b and c. Without a redirect it returns null, so there is no
    // further request to retry with.
    val redirect = result.b
    if (redirect != null) {
      com.google.android.datatransport.runtime.logging.Logging.d(
        "CctTransportBackend",
        "Following redirect to: %s",
        redirect
      )

      return sd.b_2(
        result.b,
        tReq.b,
        tReq.c
      )
    }
    return null
  }
}
