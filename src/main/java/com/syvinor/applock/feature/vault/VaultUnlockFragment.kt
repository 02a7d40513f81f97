/*
 * Runs the vault's PIN screen: a six-dot display and a ten-key pad build up pinInput, and a
 * complete six-digit entry is handed to the activity-scoped view model. While the view is at least
 * started it collects two flows from that model. Vault states set the title, subtitle, intro
 * block, padding and icon size. Error messages shake the dots, clear the entry and, if the model
 * reports a lockout, start a per-second countdown in the error text. The lock icon pulses unless
 * system animations are off, and both the pulse and the countdown are cancelled in onDestroyView.
 */
package com.syvinor.applock.feature.vault

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syvinor.applock.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class VaultUnlockFragment : Fragment() {

    /**
     * Obtained from the host activity's scope, so the instance and its flows outlive this
     * fragment's view and are shared with anything else in that activity.
     */
    val viewModel: VaultViewModel by activityViewModels()

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    lateinit var tvError: TextView
    lateinit var pinDots: List<View>
    private lateinit var dotsContainer: View
    private lateinit var contentContainer: View
    private lateinit var lockIconView: ImageView
    // Intro section; only visible in the intro state.
    private lateinit var tvBrand: TextView
    private lateinit var introBlock: View

    /**
     * Holds zero to six digits, and its length always equals the number of filled dots, so every
     * change goes through onPinDigit, onPinDelete or clearPin to keep the two in step.
     */
    var pinInput = ""
    /**
     * Kept so a running countdown can be cancelled before a new one starts and when the view goes
     * away.
     */
    private var lockoutTimer: CountDownTimer? = null
    private var pendingAnimator: ObjectAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_vault_unlock, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pulse repeats forever, so without this it would keep animating an icon whose view is
        // gone.
        pendingAnimator?.cancel()
        lockoutTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvTitle = view.findViewById(R.id.fvu_tv_title)
        tvSubtitle = view.findViewById(R.id.fvu_tv_subtitle)
        tvBrand = view.findViewById(R.id.fvu_tv_brand)
        introBlock = view.findViewById(R.id.fvu_ll_intro)
        tvError = view.findViewById(R.id.fvu_tv_error)

        // Notice shown only while the hosting activity reports a pending import.
        val pendingLabel = (activity as? VaultFeature)?.pendingImportLabel()
        // The notice is hidden when the host is not a VaultFeature or reports no label, and the
        // safe call skips it if the layout lacks the view.
        view.findViewById<android.view.View>(R.id.fvu_ll_pending)?.run {
            visibility = if (pendingLabel != null) android.view.View.VISIBLE else android.view.View.GONE
        }
        if (pendingLabel != null) {
            view.findViewById<TextView>(R.id.fvu_tv_pending)?.text = pendingLabel
        }

        lockIconView = view.findViewById(R.id.fvu_iv_lock)
        contentContainer = view.findViewById(R.id.fvu_ll_content)
        dotsContainer = view.findViewById(R.id.fvu_ll_dots)
        pinDots = listOf(
            view.findViewById(R.id.fvu_dot_1),
            view.findViewById(R.id.fvu_dot_2),
            view.findViewById(R.id.fvu_dot_3),
            view.findViewById(R.id.fvu_dot_4),
            view.findViewById(R.id.fvu_dot_5),
            view.findViewById(R.id.fvu_dot_6)
        )

        val digits = listOf(
            R.id.fvu_key_1, R.id.fvu_key_2, R.id.fvu_key_3,
            R.id.fvu_key_4, R.id.fvu_key_5, R.id.fvu_key_6,
            R.id.fvu_key_7, R.id.fvu_key_8, R.id.fvu_key_9,
            R.id.fvu_key_0
        )
        // Same order as digits, so an index maps each key to its label; key 0 is last in both
        // lists.
        val digitLabels = listOf("1","2","3","4","5","6","7","8","9","0")
        digits.forEachIndexed { index, id ->
            view.findViewById<View>(id)?.setOnClickListener {
                if (pinInput.length < 6) onPinDigit(digitLabels[index])
            }
        }
        view.findViewById<View>(R.id.fvu_key_del)?.setOnClickListener { onPinDelete() }

        // Cancels a pulse left from an earlier view of this fragment before a new one may be
        // created.
        pendingAnimator?.cancel()
        val durationScale = Settings.Global.getFloat(
            requireContext().contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        )
        // A scale of 0 means the user turned animations off, so no infinite pulse is started; the
        // setting falls back to 1 when absent.
        if (durationScale.toDouble() != 0.0) {
            // Alpha goes from 0.5 to 1 over 1.5 s and then back, endlessly.
            pendingAnimator = ObjectAnimator.ofFloat(lockIconView, "alpha", 0.5f, 1f).apply {
                duration = 1500L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // UI updates only land on a started view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collect suspends, so errors run in a child coroutine; collected inline, the
                // vaultState collector below would never start.
                launch {
                    viewModel.pinErrors.collect { msg ->
                        showError(msg)
                        if (viewModel.isLockedOut()) startLockoutTimer()
                    }
                }
                viewModel.vaultState.collect { state ->
                    updateUiForState(state)
                }
            }
        }
    }

    private fun updateUiForState(state: VaultViewModel.VaultState) {
        when (state) {
            IntroState -> {
                tvTitle.text = getString(R.string.SBUA1205)
                tvSubtitle.text = getString(R.string.SBUA1206)
                setIntroVisible(true)
                tvError.visibility = View.GONE
                clearPin()
            }
            SetupState -> {
                tvTitle.text = getString(R.string.SBUA1207)
                tvSubtitle.text = getString(R.string.SBUA1208)
                setIntroVisible(false)
                tvError.visibility = View.GONE
                clearPin()
            }
            LockedState -> {
                tvTitle.text = getString(R.string.SBUA1200)
                tvSubtitle.text = getString(R.string.SBUA1201)
                setIntroVisible(false)
                tvError.visibility = View.GONE
                clearPin()
                // Shows the countdown for a lockout that is already in force when this state
                // arrives, without waiting for a new error.
                if (viewModel.isLockedOut()) {
                    startLockoutTimer()
                }
            }
            // The unlocked state leaves the screen as it is.
            UnlockedState -> Unit
        }
    }

    /**
     * Shows or hides the brand and intro block, and adjusts the top padding
     * and lock icon size to match.
     */
    private fun setIntroVisible(visible: Boolean) {
        val vis = if (visible) View.VISIBLE else View.GONE
        tvBrand.visibility = vis
        introBlock.visibility = vis
        // Top padding in dp, converted to pixels; the other sides stay as they are.
        val topPad = ((if (visible) 24 else 64) * resources.displayMetrics.density).toInt()
        contentContainer.setPadding(
            contentContainer.paddingLeft,
            topPad,
            contentContainer.paddingRight,
            contentContainer.paddingBottom,
        )
        // Smaller lock icon while the intro is shown.
        val lockSize = ((if (visible) 56 else 96) * resources.displayMetrics.density).toInt()
        val lockLp = lockIconView.layoutParams
        lockLp.width = lockSize
        lockLp.height = lockSize
        // Assigning the params back requests a new layout, so the new size takes effect.
        lockIconView.layoutParams = lockLp
    }

    private fun onPinDigit(digit: String) {
        if (pinInput.length >= 6) return
        pinInput += digit

        if (pinInput.length <= 6) {
            // The newest digit's dot is at length minus one, e.g. the third digit fills index 2,
            // then pops to 1.3x over 80 ms and back over 100 ms.
            val idx = pinInput.length - 1
            pinDots.getOrNull(idx)?.run {
                setBackgroundResource(R.drawable.vault_pin_dot_filled)
                animate().scaleX(1.3f).scaleY(1.3f).setDuration(80).withEndAction {
                    animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                }.start()
            }
        }

        // The entry is not cleared here; until showError or a state update calls clearPin, further
        // digits are dropped by the length guards.
        if (pinInput.length == 6) {
            viewModel.unlockWithPin(pinInput)
        }
    }

    private fun onPinDelete() {
        if (pinInput.isEmpty()) return
        pinInput = pinInput.dropLast(1)
        val allViews = pinDots
        // After the drop, the new length is the index of the dot that held the removed digit, e.g.
        // "123" becomes "12" and index 2 is emptied.
        allViews.getOrNull(pinInput.length)?.setBackgroundResource(R.drawable.vault_pin_dot_empty)
    }

    fun vibrate3() {
        try {
            // From API 31 the vibrator comes from VibratorManager; older versions use the
            // deprecated VIBRATOR_SERVICE directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val vm = requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vm.defaultVibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } catch (_: Exception) {}
    }

    fun showError(msg: String) {
        tvError.text = msg
        tvError.visibility = View.VISIBLE
        // Moves the dots between -18 and +18 px, 60 ms per pass, with 5 reversing repeats for six
        // passes, about 360 ms.
        dotsContainer.startAnimation(TranslateAnimation(-18f, 18f, 0f, 0f).apply {
            duration = 60
            repeatCount = 5
            repeatMode = Animation.REVERSE
        })
        // Empties the entry so the next attempt starts from zero dots.
        clearPin()
    }

    private fun clearPin() {
        pinInput = ""
        pinDots.forEach {
            it.setBackgroundResource(R.drawable.vault_pin_dot_empty)
            it.scaleX = 1f
            it.scaleY = 1f
        }
    }

    fun startLockoutTimer() {
        // Stops any earlier countdown so repeated errors or state updates never leave two timers
        // writing to the same text.
        lockoutTimer?.cancel()
        val remaining = viewModel.lockoutRemainingSeconds()
        tvError.visibility = View.VISIBLE

        // remaining comes from the view model in seconds and is converted to milliseconds, with
        // one tick per second.
        lockoutTimer = object : CountDownTimer(remaining * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 2999 ms shows as 2 seconds.
                val secs = millisUntilFinished / 1000
                tvError.text = getString(R.string.vault_locked_out, secs)
            }
            override fun onFinish() {
                // Only the text is hidden here; the error text keeps its last message until then.
                tvError.visibility = View.GONE
            }
        }.start()
    }
}
