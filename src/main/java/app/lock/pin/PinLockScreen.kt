/*
 * Builds a four-digit PIN keypad lock screen in the given RelativeLayout and checks the entered
 * digits against SecurityController. The constructor picks a small or normal layout by the stored
 * device height, binds the ten digit keys and the back button to one shared click listener, and
 * then calls onCreateView to restyle for locker mode. Each digit press appends the key's text to
 * enteredPin and fills the next of four dots; the fourth digit triggers the check, which reports
 * through onUnLock or onWrong. pinLength and enteredPin move together, and deleteLastDigit and
 * ready undo them one digit at a time.
 */
package app.lock.pin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.lock.security.SecurityController
import app.lock.security.SecurityParent
import app.preferences.AppPreferences2
import app.util.AppUtils
import app.util.device.ImageUtils
import com.syvinor.applock.R

class PinLockScreen(
    val context: Context,
    val isLockerMode: Boolean,
    val rootView: RelativeLayout
) : SecurityParent() {

    private val backButton: LinearLayoutCompat
    private val deleteIcon: AppCompatImageView
    private val key1: AppCompatTextView
    private val key2: AppCompatTextView
    private val key3: AppCompatTextView
    private val key4: AppCompatTextView
    private val key5: AppCompatTextView
    private val key6: AppCompatTextView
    private val key7: AppCompatTextView
    private val key8: AppCompatTextView
    private val key9: AppCompatTextView
    private val key0: AppCompatTextView
    private val dot1: View
    private val dot2: View
    private val dot3: View
    private val dot4: View
    /**
     * Count of digits entered, from 0 to 4; the click listener never raises it above 4 and
     * deleteLastDigit never lowers it below 0.
     */
    private var pinLength: Int = 0
    private var enteredPin = ""
    /**
     * Shared by all ten keys and the back button. The view id tells them apart, and any id other
     * than the back button is treated as a digit key whose text is appended.
     */
    private val keypadListener: View.OnClickListener = View.OnClickListener {
        when (val id = it.id) {
            R.id.lspn_ll_pw_back -> deleteLastDigit()
            else -> {
                // Once four digits are in, further digit presses are ignored, including after a
                // wrong PIN, until digits are deleted or ready() clears them.
                if (this.pinLength >= 4)
                    return@OnClickListener
                this.pinLength++
                when (this.pinLength) {
                    1 -> dot1.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white else R.drawable.oval_pin_no_5c6ab0)
                    2 -> dot2.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white else R.drawable.oval_pin_no_5c6ab0)
                    3 -> dot3.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white else R.drawable.oval_pin_no_5c6ab0)
                    else -> dot4.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white else R.drawable.oval_pin_no_5c6ab0)
                }
                // Key text is trimmed of characters at or below space so only the visible label is
                // appended; the cast means only AppCompatTextView keys may reach this branch.
                var intro: CharSequence = ((it as AppCompatTextView).text.toString()).trim { c -> c <= ' ' }

                enteredPin = AppUtils.newBuilderWith(this.enteredPin).append(intro).toString()

                // The check runs only when the fourth digit lands, never on shorter input.
                if (this.pinLength == 4) {
                    if (SecurityController.isCorrectPassword(this.enteredPin)) {
                        onUnLock()
                    } else {
                        onWrong()
                    }
                }
            }
        }
    }

    /**
     * Removes one digit: decrements pinLength, cuts enteredPin to that length and clears the dot
     * at the new index. From 4 digits it goes to 3, keeps the first three characters and resets
     * dot4. The cleared drawable depends on isLockerMode.
     */
    fun deleteLastDigit() {
        if (this.pinLength >= 1) {
            pinLength--
            this.enteredPin = this.enteredPin.substring(0, this.pinLength)
            when (this.pinLength) {
                0 -> dot1.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white_transparent else R.drawable.oval_pin_no_c1bfbf)
                1 -> dot2.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white_transparent else R.drawable.oval_pin_no_c1bfbf)
                2 -> dot3.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white_transparent else R.drawable.oval_pin_no_c1bfbf)
                3 -> dot4.setBackgroundResource(if (isLockerMode) R.drawable.oval_pin_no_white_transparent else R.drawable.oval_pin_no_c1bfbf)
            }
        }
        // When nothing is left, length and string are forced to 0 and empty; a call with zero
        // digits changes nothing else.
        if (this.pinLength <= 0) {
            this.pinLength = 0
            this.enteredPin = ""
        }
    }

    init {
        rootView.removeAllViews()
        // Devices whose stored height in pixels is 960 or less get the compact keypad layout.
        if (AppPreferences2.instance.getDevice_heightPixel(context) <= 960) {
            rootView.addView(
                (LayoutInflater.from(context)
                    .inflate(R.layout.layout_security_pin_num_small, null, false) as FrameLayout).also {
                    it.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            )
        } else {
            rootView.addView(
                (LayoutInflater.from(context)
                    .inflate(R.layout.layout_security_pin_num, null, false) as FrameLayout).also {
                    it.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            )
        }
        // Both layouts must provide all these ids, since the lookups run on whichever one was
        // added.
        dot1 = rootView.findViewById(R.id.lspn_v_pw_1)
        dot2 = rootView.findViewById(R.id.lspn_v_pw_2)
        dot3 = rootView.findViewById(R.id.lspn_v_pw_3)
        dot4 = rootView.findViewById(R.id.lspn_v_pw_4)

        key1 = rootView.findViewById(R.id.lspn_tv_pw_1)
        key2 = rootView.findViewById(R.id.lspn_tv_pw_2)
        key3 = rootView.findViewById(R.id.lspn_tv_pw_3)
        key4 = rootView.findViewById(R.id.lspn_tv_pw_4)
        key5 = rootView.findViewById(R.id.lspn_tv_pw_5)
        key6 = rootView.findViewById(R.id.lspn_tv_pw_6)
        key7 = rootView.findViewById(R.id.lspn_tv_pw_7)
        key8 = rootView.findViewById(R.id.lspn_tv_pw_8)
        key9 = rootView.findViewById(R.id.lspn_tv_pw_9)
        key0 = rootView.findViewById(R.id.lspn_tv_pw_0)
        backButton = rootView.findViewById(R.id.lspn_ll_pw_back)
        deleteIcon = rootView.findViewById(R.id.lspn_iv_delete)
        key1.setOnClickListener(keypadListener)
        key2.setOnClickListener(keypadListener)
        key3.setOnClickListener(keypadListener)
        key4.setOnClickListener(keypadListener)
        key5.setOnClickListener(keypadListener)
        key6.setOnClickListener(keypadListener)
        key7.setOnClickListener(keypadListener)
        key8.setOnClickListener(keypadListener)
        key9.setOnClickListener(keypadListener)
        key0.setOnClickListener(keypadListener)
        backButton.setOnClickListener(keypadListener)
        // Runs last, after every view field has been found.
        onCreateView()
    }

    override fun onCreateView() {
        // Only locker mode restyles: the dots get the white transparent drawable, key text becomes
        // -0x1 (0xFFFFFFFF, opaque white) and the delete icon gets its white variant; otherwise
        // the layout's own look stays.
        if (isLockerMode) {
            val drawableTransparent = ImageUtils.getDrawableByResourcesId(
                context.resources, R.drawable.oval_pin_no_white_transparent, context
            )
            dot1.background = drawableTransparent
            dot2.background = drawableTransparent
            dot3.background = drawableTransparent
            dot4.background = drawableTransparent
            key1.setTextColor(-0x1)
            key2.setTextColor(-0x1)
            key3.setTextColor(-0x1)
            key4.setTextColor(-0x1)
            key5.setTextColor(-0x1)
            key6.setTextColor(-0x1)
            key7.setTextColor(-0x1)
            key8.setTextColor(-0x1)
            key9.setTextColor(-0x1)
            key0.setTextColor(-0x1)
            deleteIcon.setImageDrawable(
                ImageUtils.getDrawableByResourcesId(
                    context.resources, R.drawable.pin_ic_cancel_white, context
                )
            )
        }
    }

    override fun onDestroyView() {
    }

    override fun onUnLock() {
        SecurityController.setCorrectPassword()
    }

    override fun onWrong() {
        SecurityController.setWrongPassword()
        // All four dots show the error drawable, while enteredPin and pinLength stay at four, so
        // the next ready() call or manual deletions clear them.
        dot1.setBackgroundResource(R.drawable.oval_pin_no_f9364d)
        dot2.setBackgroundResource(R.drawable.oval_pin_no_f9364d)
        dot3.setBackgroundResource(R.drawable.oval_pin_no_f9364d)
        dot4.setBackgroundResource(R.drawable.oval_pin_no_f9364d)
    }

    override fun ready() {
        // super.ready() runs first, and then digits are deleted one at a time. The do-while calls
        // deleteLastDigit at least once, which changes nothing at zero, and each pass resets one
        // dot, so four digits take four passes.
        super.ready()
        do deleteLastDigit()
        while (this.pinLength > 0)
    }
}
