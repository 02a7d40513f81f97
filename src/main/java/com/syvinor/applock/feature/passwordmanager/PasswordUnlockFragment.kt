/*
 * Renders the password manager's setup, restore and unlock screen from the shared view model's
 * state flow. Each emitted state cancels any lock-out countdown, chooses which of the three panels
 * is visible, sets the texts and clears the PIN entry. Digits build up in pinInput to six, the
 * dots mirror its length, and a full entry goes to verifyPin when the state is Locked or to setPin
 * otherwise. The restore panel searches Downloads in a coroutine, and backupSource decides whether
 * the restore buttons are enabled. A found or picked file opens a PIN dialog that runs
 * importBackup and reports the result in a toast.
 */
package com.syvinor.applock.feature.passwordmanager

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.BackupMarker
import com.syvinor.applock.appcommon.backup.FeatureBackupKind
import com.syvinor.applock.appcommon.backup.FeatureBackupRestoreDownloads
import com.syvinor.applock.appcommon.backup.BackupConsentDialogs as FeatureBackupUi
import com.syvinor.applock.appcommon.backup.Found
import com.syvinor.applock.appcommon.backup.BackupResult as ImportResult
import com.syvinor.applock.appcommon.backup.NoBackupSource
import com.syvinor.applock.appcommon.backup.SearchingBackupSource
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.Locked
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.Locked as PwmLockedState
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.SetupChoice as PwmChoiceState
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.SetupConfirm as PwmConfirmState
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.SetupRequired as PwmSetupState
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.SetupRestore as PwmRestoreState
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.Unlocked as PwmUnlockedState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * PIN screen of the password manager. It shows one of three panels (choice, restore from
 * backup, PIN keypad), driven by [PasswordViewModel.pwmState].
 */
class PasswordUnlockFragment : Fragment() {

    /**
     * Scoped to the host activity, so the state survives re-creation of this fragment's view and
     * is shared with other fragments of that activity.
     */
    val viewModel: PasswordViewModel by activityViewModels()

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    /**
     * Hidden on every state change in updateUi and on each completed PIN entry, and filled in by
     * showError.
     */
    internal lateinit var error: TextView
    private lateinit var restoreBackupFile: TextView
    private lateinit var lockIcon: android.widget.ImageView
    private lateinit var choiceGroup: android.view.View
    private lateinit var restoreGroup: android.view.View
    private lateinit var pinGroup: android.view.View
    private lateinit var dotsRow: android.view.View
    private lateinit var backPin: TextView
    /**
     * Exactly six dots in on-screen order; the first pinInput.length of them are drawn filled.
     */
    lateinit var dots: List<android.view.View>
    private lateinit var restoreDownloads: TextView
    private lateinit var restorePick: TextView
    /**
     * Pulses the lock icon; cancelled before being replaced and in onDestroyView.
     */
    private var lockerAnimation: ObjectAnimator? = null
    /**
     * Lock-out countdown; updateUi cancels it before rendering any state, so a new state stops a
     * running countdown.
     */
    var blockTimer: CountDownTimer? = null
    /**
     * Digits entered so far. onPinKey caps it at six, and resetDots clears it.
     */
    var pinInput: String = ""
    /**
     * Only whether this is SearchingBackupSource is read, in updateRestoreButtons; null means no
     * search has run since the last clearRestoreState.
     */
    private var backupSource: BackupMarker? = null
    /**
     * Holds only the search started by refreshBackupHint, so that entering the restore panel again
     * or leaving it can cancel that search.
     */
    private var backupHintJob: Job? = null
    /**
     * True from the moment a restore PIN is confirmed until importBackup returns or throws; while
     * set, new dialogs are refused and finished Downloads searches are dropped.
     */
    @JvmField var restoreInProgress = false
    // Picks a backup file to restore from.
    private val restoreLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) showRestorePinDialog(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View =
        inflater.inflate(R.layout.fragment_pwm_unlock, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.fpu_tv_title)
        subtitle = view.findViewById(R.id.fpu_tv_subtitle)
        error = view.findViewById(R.id.fpu_tv_error)
        restoreBackupFile = view.findViewById(R.id.fpu_tv_backup_file)
        lockIcon = view.findViewById(R.id.fpu_iv_lock)
        choiceGroup = view.findViewById(R.id.fpu_choice_group)
        restoreGroup = view.findViewById(R.id.fpu_restore_group)
        pinGroup = view.findViewById(R.id.fpu_pin_group)
        dotsRow = view.findViewById(R.id.fpu_ll_dots)
        backPin = view.findViewById(R.id.fpu_btn_back_pin)
        dots = listOf(
            view.findViewById(R.id.fpu_dot_1),
            view.findViewById(R.id.fpu_dot_2),
            view.findViewById(R.id.fpu_dot_3),
            view.findViewById(R.id.fpu_dot_4),
            view.findViewById(R.id.fpu_dot_5),
            view.findViewById(R.id.fpu_dot_6)
        )
        restoreDownloads = view.findViewById(R.id.fpu_btn_restore_downloads)
        restorePick = view.findViewById(R.id.fpu_btn_restore_pick)
        // Buttons only ask the view model to change state; the visible panel changes when the
        // collector below receives the new state.
        view.findViewById<android.view.View>(R.id.fpu_btn_new_pin).setOnClickListener { hNextClick(it) }
        view.findViewById<android.view.View>(R.id.fpu_link_restore).setOnClickListener { viewModel.goToSetupRestore() }
        view.findViewById<android.view.View>(R.id.fpu_btn_back_restore).setOnClickListener { viewModel.goToSetupChoice() }
        backPin.setOnClickListener { hUnlockBackClick(it) }
        restoreDownloads.setOnClickListener { restoreFromDownloads() }
        restorePick.setOnClickListener { restoreLauncher.launch(arrayOf("*/*")) }
        // digits and keyIds are matched by index, so both lists must keep the same order; index 9,
        // for example, pairs fpu_key_0 with "0".
        val digits = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
        val keyIds = listOf(
            R.id.fpu_key_1, R.id.fpu_key_2, R.id.fpu_key_3, R.id.fpu_key_4, R.id.fpu_key_5,
            R.id.fpu_key_6, R.id.fpu_key_7, R.id.fpu_key_8, R.id.fpu_key_9, R.id.fpu_key_0
        )
        // Kind 1 is the password manager's keypad: a wrong PIN shows its error, a lock-out its
        // countdown.
        keyIds.forEachIndexed { index: Int, id: Int ->
            view.findViewById<android.view.View>(id)?.setOnClickListener(
                com.syvinor.applock.feature.authenticator.PinDigitClickListener(this, digits, index, 1)
            )
        }
        // Safe call, so a layout without a delete key simply gets no listener.
        view.findViewById<android.view.View>(R.id.fpu_key_del)?.setOnClickListener { onPinDelete() }

        // A new animator is created on each view creation, so the previous one is stopped first.
        lockerAnimation?.cancel()
        // Fades from 0.5 to 1 alpha over 1.5 s and back again, repeating without end, so one full
        // pulse takes 3 s.
        lockerAnimation = ObjectAnimator.ofFloat(lockIcon, "alpha", 0.5f, 1f).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }

        // Collection runs only while the view is at least STARTED and restarts when it returns to
        // that state; collectLatest drops work on an older state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pwmState.collectLatest { uiState ->
                    updateUi(uiState)
                }
            }
        }
    }

    /**
     * A 30 ms one-shot buzz at default strength. From API 31 the VibratorManager's default
     * vibrator is used, before that the older vibrator service; any exception is swallowed.
     */
    fun vibrateFeedback() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val manager = requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                manager.defaultVibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
                return
            }
            val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
        } catch (e: Exception) {
            // Haptic feedback is optional.
        }
    }

    /**
     * Vibrates even when six digits are already entered, then ignores the extra digit. For
     * example, "12345" plus "6" reaches length 6 and triggers hPinComplete.
     */
    private fun onPinKey(digit: String) {
        vibrateFeedback()
        if (pinInput.length >= 6) return
        pinInput += digit
        updateDotsIdx()
        if (pinInput.length == 6) hPinComplete()
    }

    /**
     * On empty input this only vibrates.
     */
    private fun onPinDelete() {
        vibrateFeedback()
        if (pinInput.isNotEmpty()) {
            pinInput = pinInput.dropLast(1)
            updateDotsIdx()
        }
    }

    /**
     * Dots with an index below the input length are filled and scaled to 1.08; with two digits
     * entered, dots 0 and 1 are filled and the rest stay empty.
     */
    private fun updateDotsIdx() {
        val count = pinInput.length
        for (i in dots.indices) {
            val dot = dots[i]
            val fill = i < count
            dot.setBackgroundResource(if (fill) R.drawable.pwm_pin_dot else R.drawable.pwm_pin_dot_empty)
            val s = if (fill) 1.08f else 1f
            dot.scaleX = s
            dot.scaleY = s
        }
    }

    /**
     * The timer is cancelled first so that a countdown from an earlier Locked render stops writing
     * to the subtitle. Every panel state hides the error and clears the entered digits.
     */
    private fun updateUi(state: PasswordViewModel.PwmState) {
        blockTimer?.cancel()
        when (state) {
            is PwmChoiceState -> {
                title.text = getString(R.string.SBUA1744)
                subtitle.text = getString(R.string.SBUA1745)
                error.visibility = View.GONE
                resetDots()
                choiceGroup.visibility = View.VISIBLE
                restoreGroup.visibility = View.GONE
                pinGroup.visibility = View.GONE
                // Cancels any Downloads search still running, so its result is never bound once
                // the restore panel is left.
                clearRestoreState()
            }
            is PwmRestoreState -> {
                title.text = getString(R.string.SBUA1893)
                subtitle.text = getString(R.string.SBUA1894)
                error.visibility = View.GONE
                resetDots()
                choiceGroup.visibility = View.GONE
                restoreGroup.visibility = View.VISIBLE
                pinGroup.visibility = View.GONE
                // A new search runs each time the restore state arrives.
                refreshBackupHint()
            }
            is PwmSetupState -> {
                title.text = getString(R.string.SBUA1744)
                subtitle.text = getString(R.string.SBUA1745)
                error.visibility = View.GONE
                resetDots()
                // In setup and confirm the back button is shown; it returns to the choice panel.
                showPinGroup(hideBack = false)
            }
            is PwmConfirmState -> {
                title.text = getString(R.string.SBUA1746)
                subtitle.text = getString(R.string.SBUA1747)
                error.visibility = View.GONE
                resetDots()
                showPinGroup(hideBack = false)
            }
            is PwmLockedState -> {
                title.text = getString(R.string.SBUA1742)
                subtitle.text = getString(R.string.SBUA1743)
                error.visibility = View.GONE
                resetDots()
                // Back is hidden while unlocking, so hUnlockBackClick cannot be reached from this
                // state.
                showPinGroup(hideBack = true)
                if (viewModel.isLockedOut()) {
                    // Seconds are converted to milliseconds for CountDownTimer; for example, 30 s
                    // remaining gives 30000.
                    startBlockTimer(viewModel.lockoutRemainingSeconds() * 1000L)
                }
            }
            is PwmUnlockedState -> Unit
            else -> Unit
        }
    }

    /**
     * Shakes the dots row between -18 and 18 pixels. Each leg lasts 60 ms and repeatCount 5 gives
     * six legs, about 360 ms in all. The partial entry is then discarded.
     */
    fun showError(message: String) {
        error.text = message
        error.visibility = View.VISIBLE
        val shake = TranslateAnimation(-18f, 18f, 0f, 0f).apply {
            duration = 60L
            repeatCount = 5
            repeatMode = Animation.REVERSE
        }
        dotsRow.startAnimation(shake)
        resetDots()
    }

    /**
     * Also clears pinInput, so every caller discards the digits entered so far.
     */
    private fun resetDots() {
        pinInput = ""
        for (i in dots.indices) {
            val dot = dots[i]
            dot.setBackgroundResource(R.drawable.pwm_pin_dot_empty)
            dot.scaleX = 1f
            dot.scaleY = 1f
        }
    }

    /**
     * Resets restoreInProgress even if an import coroutine is still running.
     */
    private fun clearRestoreState() {
        backupHintJob?.cancel()
        backupHintJob = null
        backupSource = null
        restoreInProgress = false
    }

    private fun showPinGroup(hideBack: Boolean) {
        choiceGroup.visibility = View.GONE
        restoreGroup.visibility = View.GONE
        pinGroup.visibility = View.VISIBLE
        backPin.visibility = if (hideBack) View.GONE else View.VISIBLE
        clearRestoreState()
    }

    // Looks for a backup in Downloads and shows what was found under the restore buttons.
    private fun refreshBackupHint() {
        // Stops an earlier search so that two lookups cannot race to write the hint.
        backupHintJob?.cancel()
        backupSource = SearchingBackupSource
        updateRestoreButtons()
        backupHintJob = viewLifecycleOwner.lifecycleScope.launch {
            val uri = FeatureBackupRestoreDownloads.findInDownloads(requireContext(), FeatureBackupKind.PWM)
            // After the suspension the fragment may be detached or the restore panel left; in
            // either case nothing is bound.
            if (!isAdded || restoreGroup.visibility != View.VISIBLE) return@launch
            backupSource = if (uri == null) NoBackupSource else Found(uri)
            FeatureBackupRestoreDownloads.bindBackupHint(
                restoreBackupFile,
                uri,
                viewModel.backupFilename,
                getString(R.string.SBUA1812)
            )
            updateRestoreButtons()
        }
    }

    private fun restoreFromDownloads() {
        // Ignored while an import is running.
        if (restoreInProgress) return
        // As in refreshBackupHint, both restore buttons stay disabled until this search ends, so
        // a second tap cannot open a second restore dialog.
        backupSource = SearchingBackupSource
        updateRestoreButtons()
        viewLifecycleOwner.lifecycleScope.launch {
            val uri = FeatureBackupRestoreDownloads.findInDownloads(requireContext(), FeatureBackupKind.PWM)
            // Also dropped if an import began during the search, for example one started from the
            // file picker.
            if (!isAdded || restoreGroup.visibility != View.VISIBLE || restoreInProgress) return@launch
            backupSource = if (uri == null) NoBackupSource else Found(uri)
            if (uri == null) {
                showNoBackupMessage()
            } else {
                showRestorePinDialog(uri)
            }
            // The source is no longer SearchingBackupSource here, so the buttons are enabled
            // again.
            updateRestoreButtons()
        }
    }

    private fun showNoBackupMessage() {
        FeatureBackupRestoreDownloads.showNoBackupInDownloads(
            error,
            getString(R.string.SBUA1876),
            restoreGroup,
            isAdded,
            restoreInProgress
        )
    }

    // Restore buttons stay disabled while Downloads is being searched.
    private fun updateRestoreButtons() {
        val searching = backupSource is SearchingBackupSource
        FeatureBackupRestoreDownloads.updateRestoreButtonsEnabled(restoreDownloads, restorePick, false, searching)
    }

    fun showRestorePinDialog(uri: Uri) {
        // The guard runs only when the dialog opens; the confirm callback itself does not check
        // the flag again.
        if (restoreInProgress) return
        // The callback gets the entered PIN and a second value, which is ignored here.
        FeatureBackupUi.showRestoreDialog(requireContext(), FeatureBackupKind.PWM) { pin, _ ->
            restoreInProgress = true
            viewLifecycleOwner.lifecycleScope.launch {
                // finally clears the flag even if importBackup throws; in that case the exception
                // propagates and no toast is shown.
                val result = try {
                    viewModel.importBackup(requireContext(), uri, pin)
                } finally {
                    restoreInProgress = false
                }
                handleImportResult(result) {}
            }
        }
    }

    /**
     * Success shows a short toast built from importedCount, and any other result shows a long
     * toast with the formatted error. onResult then receives the same result; the only caller
     * passes a no-op.
     */
    private fun handleImportResult(result: ImportResult, onResult: (ImportResult) -> Unit) {
        if (result is ImportResult.Success) {
            Toast.makeText(
                requireContext(),
                FeatureBackupUi.successMessage(requireContext(), FeatureBackupKind.PWM, result.importedCount),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                requireContext(),
                FeatureBackupUi.formatImportError(requireContext(), result, FeatureBackupKind.PWM),
                Toast.LENGTH_LONG
            ).show()
        }
        onResult(result)
    }

    private fun hNextClick(v: android.view.View) {
        viewModel.goToSetupPin()
    }

    private fun hPinComplete() {
        // Copies the input before launching, so edits made during the suspending call do not
        // change the PIN being checked.
        if (pinInput.length < 6) return
        error.visibility = View.GONE
        val currentPin = pinInput
        // Uses the fragment's lifecycleScope rather than the view's.
        lifecycleScope.launch {
            // Locked means the PIN is checked with verifyPin; in every other state it is passed to
            // setPin, as in setup or confirm.
            val ok = if (viewModel.pwmState.value == Locked) viewModel.verifyPin(currentPin) else viewModel.setPin(currentPin)
            if (!ok) {
                // The 250 ms pause keeps the sixth filled dot visible briefly before the entry is
                // cleared.
                delay(250)
                resetDots()
            }
        }
    }

    /**
     * Ticks once per second and writes the remaining whole seconds into the subtitle.
     */
    private fun startBlockTimer(millis: Long) {
        blockTimer?.cancel()
        blockTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isAdded) return
                // Integer division truncates, so 1 is added; with 29,400 ms left this shows "30",
                // and with 400 ms left it shows "1".
                val remaining = ((millisUntilFinished / 1000L).toInt() + 1).toString()
                val template = getString(R.string.SBUA2980)
                subtitle.text = template.format(remaining)
            }

            override fun onFinish() {
                if (!isAdded) return
                lifecycleScope.launch {
                    // Renders the current state again; if the lock-out is still in effect,
                    // updateUi starts a new countdown.
                    updateUi(viewModel.pwmState.value)
                }
            }
        }.start()
    }

    private fun hUnlockBackClick(v: android.view.View) {
        viewModel.goToSetupChoice()
    }

    /**
     * Cancels the search, the pulse and the countdown, all of which touch views of the destroyed
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearRestoreState()
        lockerAnimation?.cancel()
        blockTimer?.cancel()
    }
}
