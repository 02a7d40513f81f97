/*
 * Builds a PIN entry screen inside rootView. init picks a small or regular keypad layout by stored
 * screen height, binds the digit views and the delete row to one click dispatcher, styles them
 * through onCreateView, and hooks a global layout listener that calls fitPinLayout. fitPinLayout
 * takes padding, an optional banner reserve and a bottom gap off the root's size, then scales the
 * keypad from its top centre and sets a top margin to place it. pinCount, enteredPin and the dot
 * backgrounds change together in removeLastDigit, ready and onWrong, while onDestroyView detaches
 * the listener and restores the keypad scale.
 */
package app.lockscreen.pin

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP
import app.dispatch2.ClickDispatcher
import app.lock.security.SecurityParent as LockScreenBase
import app.lock.security.SecurityController as PasswordState
import app.image2.ImageUtils
import app.image2.PinFeedback

/**
 * Renders the PIN keypad and scales it to fit the space available in [rootView].
 */
class PinLockView(
    private val context: Context,
    val whiteTheme: Boolean,
    private val rootView: RelativeLayout,
) : LockScreenBase() {

    /**
     * Either 4 or 6; any stored value other than 6, for example 5 or 0, gives 4. Only the first
     * pinLength dots are shown or turned red.
     */
    val pinLength: Int

    /**
     * Number of filled dots; removeLastDigit needs enteredPin to have at least this many
     * characters.
     */
    var pinCount = 0
    var enteredPin = ""
    /**
     * Always six views; onCreateView hides the entries at or past pinLength.
     */
    val pinDots: Array<View>
    private val digitOne: AppCompatTextView
    private val digitTwo: AppCompatTextView
    private val digitThree: AppCompatTextView
    private val digitFour: AppCompatTextView
    private val digitFive: AppCompatTextView
    private val digitSix: AppCompatTextView
    private val digitSeven: AppCompatTextView
    private val digitEight: AppCompatTextView
    private val digitNine: AppCompatTextView
    private val digitZero: AppCompatTextView
    private val deleteButton: AppCompatImageView

    /**
     * scaledContainer, pinPad and layoutListener are set only when both the inflated frame and the
     * keypad view are found; fitPinLayout returns at once while either is null.
     */
    private var scaledContainer: FrameLayout? = null
    private var pinPad: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        pinLength = if (SP.instance.getLockscreen_lockPinLength(context) == 6) 6 else 4

        val digitClick = ClickDispatcher(this, 24)
        // Clears earlier content so the inflated frame becomes child 0, which the lookup at the
        // end of init relies on.
        rootView.removeAllViews()

        // A stored height value of 960 or less selects the smaller keypad layout; both branches
        // fill the root with MATCH_PARENT (-1) in both directions.
        val input: FrameLayout = if (SP.instance.getDevice_heightPixel(context) <= 960) {
            val layoutRoot = LayoutInflater.from(context)
                .inflate(R.layout.layout_security_pin_num_small, null, false) as FrameLayout
            layoutRoot.layoutParams = FrameLayout.LayoutParams(-1, -1)
            layoutRoot
        } else {
            val layoutRoot = LayoutInflater.from(context)
                .inflate(R.layout.layout_security_pin_num, null, false) as FrameLayout
            layoutRoot.layoutParams = FrameLayout.LayoutParams(-1, -1)
            layoutRoot
        }
        rootView.addView(input)

        pinDots = arrayOf(
            rootView.findViewById(R.id.lspn_v_pw_1),
            rootView.findViewById(R.id.lspn_v_pw_2),
            rootView.findViewById(R.id.lspn_v_pw_3),
            rootView.findViewById(R.id.lspn_v_pw_4),
            rootView.findViewById(R.id.lspn_v_pw_5),
            rootView.findViewById(R.id.lspn_v_pw_6)
        )

        digitOne = rootView.findViewById(R.id.lspn_tv_pw_1)
        digitTwo = rootView.findViewById(R.id.lspn_tv_pw_2)
        digitThree = rootView.findViewById(R.id.lspn_tv_pw_3)
        digitFour = rootView.findViewById(R.id.lspn_tv_pw_4)
        digitFive = rootView.findViewById(R.id.lspn_tv_pw_5)
        digitSix = rootView.findViewById(R.id.lspn_tv_pw_6)
        digitSeven = rootView.findViewById(R.id.lspn_tv_pw_7)
        digitEight = rootView.findViewById(R.id.lspn_tv_pw_8)
        digitNine = rootView.findViewById(R.id.lspn_tv_pw_9)
        digitZero = rootView.findViewById(R.id.lspn_tv_pw_0)

        val deleteContainer = rootView.findViewById<View>(R.id.lspn_ll_pw_back) as LinearLayoutCompat
        deleteButton = rootView.findViewById(R.id.lspn_iv_delete)

        digitOne.setOnClickListener(digitClick)
        digitTwo.setOnClickListener(digitClick)
        digitThree.setOnClickListener(digitClick)
        digitFour.setOnClickListener(digitClick)
        digitFive.setOnClickListener(digitClick)
        digitSix.setOnClickListener(digitClick)
        digitSeven.setOnClickListener(digitClick)
        digitEight.setOnClickListener(digitClick)
        digitNine.setOnClickListener(digitClick)
        digitZero.setOnClickListener(digitClick)
        // The listener goes on the delete row container, so the whole row reacts to taps, not only
        // the icon.
        deleteContainer.setOnClickListener(digitClick)

        // Runs only after every view field has been assigned, since it styles those views.
        onCreateView()

        val container = rootView.getChildAt(0) as? FrameLayout?
        if (container != null) {
            scaledContainer = container
            val pad = rootView.findViewById<View>(R.id.lspn_sspn_fl)
            if (pad != null) {
                pinPad = pad
                // The listener fires on every layout pass of the tree. fitPinLayout writes
                // padding, layout params and scale only when the values differ, which keeps its
                // own layout requests from looping.
                val listener = ViewTreeObserver.OnGlobalLayoutListener { fitPinLayout() }
                layoutListener = listener
                rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                // The posted call runs after the first layout, when rootView has a non-zero size;
                // before that, fitPinLayout returns early.
                rootView.post { fitPinLayout() }
            }
        }
    }

    override fun remeasurePinLayout() {
        // Deferred with post so the fit reads sizes from a completed layout.
        rootView.post { fitPinLayout() }
    }

    /** Scales the keypad down so it fits the height and width left in the root view. */
    fun fitPinLayout() {
        val wrapper = scaledContainer ?: return
        val keypad = pinPad ?: return

        val frameConstraints: Pair<Int, Int> = run {
            val framePadding = context.resources
                .getDimensionPixelSize(R.dimen.lockscreen_security_vertical_padding)
            // Padding is written only when it differs, so repeated layout passes do not request
            // another layout.
            if (wrapper.paddingTop != framePadding || wrapper.paddingBottom != framePadding) {
                wrapper.setPadding(0, framePadding, 0, framePadding)
            }

            val totalHeight = rootView.height
            // In the white theme, the banner height is reserved only when that banner is found in
            // the window tree and is not visible; in every other case nothing is reserved.
            val bannerReserve = if (whiteTheme) {
                val banner = rootView.rootView.findViewById<View>(R.id.dls_ll_pro_banner)
                if (banner != null && banner.visibility != View.VISIBLE)
                    context.resources.getDimensionPixelSize(R.dimen.lockscreen_pro_banner_height)
                else 0
            } else 0

            val availableHeight = (totalHeight - bannerReserve).coerceAtLeast(0)
            val ratio = TypedValue()
            context.resources.getValue(
                R.dimen.lockscreen_pin_bottom_gap_ratio, ratio, true
            )
            val prop: Float = ratio.float
            // Example: an available height of 1800 with a ratio of 0.1 gives a gap of 180; with a
            // framePadding of 40, availableH becomes 1800 − 40 − 40 − 180 = 1540.
            val gap = (availableHeight * prop).toInt()

            // The width keeps framePadding clear on both sides even though the wrapper's
            // horizontal padding is 0; a root width of 1080 with padding 40 gives 1000.
            val availableW = (rootView.width - framePadding * 2).coerceAtLeast(0)
            val availableH =
                (availableHeight - wrapper.paddingTop - wrapper.paddingBottom - gap)
                    .coerceAtLeast(0)

            availableH to availableW
        }

        val maxHeight = frameConstraints.first
        val maxWidth = frameConstraints.second
        if (maxHeight <= 0 || maxWidth <= 0) return

        // Clears any earlier scale so the keypad starts unscaled; the fitted scale is applied
        // below.
        keypad.scaleX = 1.0f
        keypad.scaleY = 1.0f

        val containerWidth = rootView.width.coerceAtLeast(1)
        // An AT_MOST width with an UNSPECIFIED height measures the keypad at its natural size,
        // capped at the root width.
        keypad.measure(
            View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val intrinsicWidth = keypad.measuredWidth
        val intrinsicHeight = keypad.measuredHeight
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return

        val scale = if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            1.0f
        } else {
            // Example: a natural 1100×1400 keypad in a 1000×1540 space gives widthScale 0.909 and
            // heightScale 1.1. Outside the white theme the result is min(1.0, 0.909, 1.1) = 0.909,
            // so the keypad never grows. The white theme caps the scale at the resource ratio
            // instead of 1.0.
            val widthScale = maxWidth / intrinsicWidth.toFloat()
            val heightScale = maxHeight / intrinsicHeight.toFloat()
            if (whiteTheme) {
                val maxScale = if (whiteTheme) {
                    val ratio = TypedValue()
                    context.resources.getValue(
                        R.dimen.lockscreen_pin_max_scale_ratio,
                        ratio, true
                    )
                    ratio.float
                } else 1.0f
                minOf(maxScale, widthScale, heightScale)
            } else minOf(1.0f, widthScale, heightScale)
        }

        // Fixes the layout box at the unscaled size. Scale only affects drawing, so the box keeps
        // this size, and the margin below uses the scaled height.
        val layoutParams = keypad.layoutParams
        if (layoutParams.height != intrinsicHeight
            || layoutParams.width != intrinsicWidth
        ) {
            layoutParams.width = intrinsicWidth
            layoutParams.height = intrinsicHeight
            keypad.layoutParams = layoutParams
        }

        if (keypad.scaleX != scale || keypad.scaleY != scale) {
            // A pivot at the top centre keeps the top edge in place and shrinks the keypad evenly
            // toward its middle.
            keypad.pivotX = intrinsicWidth / 2.0f
            keypad.pivotY = 0.0f
            keypad.scaleX = scale
            keypad.scaleY = scale
        }

        // The white theme pushes the scaled keypad to the bottom of the space; otherwise it is
        // centred. With the numbers above, the scaled height is about 1273, which gives a margin
        // of 267 or 133.
        val topMargin: Int = if (whiteTheme) {
            (maxHeight - intrinsicHeight * scale).toInt().coerceAtLeast(0)
        } else {
            ((maxHeight - intrinsicHeight * scale) / 2.0f).toInt().coerceAtLeast(0)
        }

        // The margin is applied only when the keypad's params are FrameLayout params; with any
        // other type it stays unchanged.
        val frameParams = keypad.layoutParams as? FrameLayout.LayoutParams
        if (frameParams != null && frameParams.topMargin != topMargin) {
            frameParams.topMargin = topMargin
            keypad.layoutParams = frameParams
        }
    }

    /**
     * Example: pinCount 3 with enteredPin "123" becomes 2 with "12", and dot index 2 gets the
     * empty drawable. substring throws if enteredPin is shorter than the new count.
     */
    fun removeLastDigit() {
        if (pinCount >= 1) {
            pinCount--
            val lastIndex = pinCount
            enteredPin = enteredPin.substring(0, lastIndex)
            val backdrop = if (whiteTheme) {
                R.drawable.oval_pin_no_white_transparent
            } else {
                R.drawable.oval_pin_no_c1bfbf
            }
            pinDots[pinCount].setBackgroundResource(backdrop)
        }
        // Also catches a negative count and resets both values to empty.
        if (pinCount <= 0) {
            pinCount = 0
            enteredPin = ""
        }
    }

    override fun onCreateView() {
        for ((index, dot) in pinDots.withIndex()) {
            dot.visibility = if (index < pinLength) View.VISIBLE else View.GONE
        }

        if (whiteTheme) {
            // The same drawable instance is set as the background of all six dots.
            val dotBackground = ImageUtils.getDrawableByResourcesId(
                context.resources, R.drawable.oval_pin_no_white_transparent, context
            )
            for (dot in pinDots) {
                dot.background = dotBackground
            }
            // -1 is opaque white as an ARGB int.
            digitOne.setTextColor(-1)
            digitTwo.setTextColor(-1)
            digitThree.setTextColor(-1)
            digitFour.setTextColor(-1)
            digitFive.setTextColor(-1)
            digitSix.setTextColor(-1)
            digitSeven.setTextColor(-1)
            digitEight.setTextColor(-1)
            digitNine.setTextColor(-1)
            digitZero.setTextColor(-1)

            val deleteIcon = ImageUtils.getDrawableByResourcesId(
                context.resources, R.drawable.pin_ic_cancel_white, context
            )
            deleteButton.setImageDrawable(deleteIcon)
        }
    }

    override fun onDestroyView() {
        val listener = layoutListener
        if (listener != null) {
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so the isAlive check comes first; ?. skips a null observer.
            rootView.viewTreeObserver
                ?.takeIf { it.isAlive }
                ?.removeOnGlobalLayoutListener(listener)
        }
        layoutListener = null
        scaledContainer = null
        // Restores full size before the reference is dropped, so the keypad is not left shrunk if
        // the view is shown again.
        pinPad?.scaleX = 1.0f
        pinPad?.scaleY = 1.0f
        pinPad = null
    }

    override fun onUnLock() {
        PasswordState.setCorrectPassword()
    }

    override fun onWrong() {
        PasswordState.setWrongPassword()
        PinFeedback.onWrong(context)
        // Only the first pinLength dots turn red; the hidden dots are skipped.
        for (index in 0 until pinLength) {
            pinDots[index].setBackgroundResource(R.drawable.oval_pin_no_f9364d)
        }
    }

    override fun ready() {
        super.ready()
        // The do-while calls removeLastDigit at least once, so even at a count of zero enteredPin
        // is reset to empty; otherwise it clears one dot at a time until none is filled.
        do {
            removeLastDigit()
        } while (pinCount > 0)
    }
}
