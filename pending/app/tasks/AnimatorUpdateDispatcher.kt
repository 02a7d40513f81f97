/*
 * Forwards each frame of a running animator to one of fifteen kinds of target, with the kind fixed
 * when the listener is built. On every frame the target is cast to the type its kind expects, and
 * the frame's animated value or fraction is pushed into it. Several kinds also call invalidate so
 * the view redraws with the new state. The target and kind must agree, because a mismatch throws
 * ClassCastException on the first frame. Any kind above 14 falls into the last branch.
 */
package app.tasks

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.animation.AnimationUtils as MathUtils
import app.block.ui.DrainProgressView
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.syvinor.applock.billing.promo.ProPromoHeroMotionView
import com.syvinor.applock.feature.bloodpressure.BpWaveView
import com.syvinor.applock.nudge.ui.ShieldRingView
import fade.FadeTransition
import androidx.core.graphics.ColorUtils as ScrimUtils
import indicator.IndicatorAnimation
import androidx.camera.core.Logger as CameraLogger
import androidx.camera.view.ScreenFlashView
import overlay.ScrimController
import progress.ProgressDrawable
import theme.ScrimDefaults

class AnimatorUpdateDispatcher(
    @JvmField val target: Any?, @JvmField val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Most branches cast animatedValue to Float, so the animator must emit Float values (for
     * example one built with ofFloat) for every kind except 7, 10 and 14, which use the fraction
     * or ignore the value.
     */
    override fun onAnimationUpdate(value: ValueAnimator) {
        when (kind) {
            0 -> (target as ScreenFlashView).run {
                // The frame value is logged before it is applied, so the log shows each alpha step
                // of the fade.
                CameraLogger.d(
                    "ScreenFlashView",
                    "animateToFullOpacity: value = ${value.animatedValue as Float}"
                )
                this@run.alpha = value.animatedValue as Float
            }

            1 -> (target as ProgressDrawable)
                .setProgress(value.animatedValue as Float)

            2 -> (target as IndicatorAnimation)
                .setProgress(value.animatedValue as Float)

            3 -> com.mbridge.msdk.config.component.animation.b_2.b(
                target as GradientDrawable, value
            )

            4 -> com.mbridge.msdk.config.component.animation.b_2.e(
                target as TextView, value
            )

            5 -> com.mbridge.msdk.config.component.animation.b_2.d(
                target as ImageView, value
            )

            6 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.w_2.a(
                target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.w_2,
                value
            )

            // animatedFraction is the interpolated 0 to 1 progress, so the view gets that range
            // whatever values the animator was built with.
            7 -> (target as ProPromoHeroMotionView)
                .applyProgress(value.animatedFraction)

            8 -> (target as ScrimController).run {
                // A Float in the 0 to 1 range is scaled to drawable alpha and truncated, so 0.5
                // gives 127.5 and then 127. The unscaled Float is kept in scrimAlpha alongside it.
                val alpha = 255 * (value.animatedValue as Float)
                scrimDrawable.alpha = alpha.toInt()
                scrimAlpha = value.animatedValue as Float
            }

            9 -> (target as DrainProgressView).run {
                wavePhase = value.animatedValue as Float
                invalidate()
            }

            // The frame value is not read here, and each tick only asks the view to redraw.
            10 -> (target as ShieldRingView)
                .invalidate()

            11 -> (target as FadeTransition).run {
                val alpha = value.animatedValue as Float
                view.alpha = alpha
            }

            12 -> (target as BpWaveView).run {
                phase = value.animatedValue as Float
                invalidate()
            }

            // The clip always covers the full current width and height, and only the corner radius
            // follows the animation. The size is reread on each frame, so a resize during the
            // animation is picked up.
            13 -> (target as ClippableRoundedCornerLayout)
                .let { it.updateClipBoundsAndCornerRadius(0f, 0f, it.width.toFloat(), it.height.toFloat(), value.animatedValue as Float) }

            // The scrim alpha goes from ScrimDefaults.maxAlpha down to 0 as the fraction runs 0 to
            // 1. With maxAlpha 200 and fraction 0.25, lerp gives 200 + round(0.25 × -200) = 150.
            // setAlphaComponent keeps the fixed colour's RGB and swaps in that alpha.
            14 -> (target as DrawerLayout).setScrimColor(
                ScrimUtils.setAlphaComponent(
                    -1728053248,
                    MathUtils.lerp(
                        ScrimDefaults.maxAlpha, 0, value.animatedFraction
                    )
                )
            )

            else -> (target as com.google.android.exoplayer2.ui.a_2).run {
                I = value.animatedValue as Float
                invalidate(a)
            }
        }
    }
}
