/*
 * Drives the PIN and backup-restore screens from the activity-scoped view model's authState flow,
 * switching between a setup choice panel, a restore panel and a six-dot numpad. Digits collect in
 * pinBuffer, and once it holds one digit per dot, onStartLoading either verifies the PIN (Locked)
 * or hands it to setPin (any other state). The view model's next state then reaches updateUi,
 * which resets the input and shows the matching group. Restores either search Downloads or let the
 * user pick a document, then ask for the backup PIN in a dialog before importing. backupSource and
 * isImportingBackup together decide whether the restore buttons are enabled, and view teardown
 * cancels the pulse, the lockout countdown and the hint search.
 */
package com.syvinor.applock.feature.authenticator

import android.animation.ObjectAnimator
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.BackupConsentDialogs
import com.syvinor.applock.appcommon.backup.BackupResult
import com.syvinor.applock.appcommon.backup.BackupSource
import com.syvinor.applock.appcommon.backup.Found
import com.syvinor.applock.appcommon.backup.FeatureBackupKind
import com.syvinor.applock.appcommon.backup.FeatureBackupRestoreDownloads
import com.syvinor.applock.appcommon.backup.NoBackupSource
import com.syvinor.applock.appcommon.backup.BackupResult.OperationInProgress as PendingBackupState
import com.syvinor.applock.appcommon.backup.SearchingBackupSource

import com.syvinor.applock.feature.authenticator.AuthenticatorViewModel.AuthState.Locked
import com.syvinor.applock.feature.authenticator.AuthenticatorViewModel.AuthState.RestoreBackup as Restoring
import com.syvinor.applock.feature.authenticator.AuthenticatorViewModel.AuthState.SetupChoice as Uninitialized
import com.syvinor.applock.feature.authenticator.AuthenticatorViewModel.AuthState.SetupConfirm as SettingConfirm
import com.syvinor.applock.feature.authenticator.AuthenticatorViewModel.AuthState.SetupPin as Setting
import com.syvinor.applock.feature.authenticator.AuthenticatorViewModel.AuthState.Unlocked as AlreadyUnlocked
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Unlock screen for the Authenticator feature:
 *  - Pulsing lock icon
 *  - 6-dot PIN indicator with shake-on-wrong animation
 *  - Choice between setting up a new PIN and restoring from a backup
 *
 * Layout: fragment_auth_unlock.xml
 */
class AuthenticatorUnlockFragment : Fragment() {

    /**
     * Scoped to the activity, so the state and PIN attempts outlive this fragment's view and are
     * shared with the activity's other fragments.
     */
    val viewModel: AuthenticatorViewModel by activityViewModels()

    // ──── Choice screen views ────
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    /**
     * One shared line for wrong-PIN text, the lockout countdown and the no-backup message, so
     * whichever writes last is what the user sees.
     */
    internal lateinit var tvError: TextView
    private lateinit var lockIcon: ImageView
    private lateinit var choiceGroup: View

    // ──── Restore screen views ────
    private lateinit var restoreGroup: View
    private lateinit var tvBackupFile: TextView
    private lateinit var btnRestoreDownloads: TextView
    private lateinit var btnRestorePick: TextView

    // ──── PIN entry views ────
    private lateinit var pinGroup: View
    private lateinit var dotsContainer: View  // target of the shake animation
    /**
     * The list size sets the PIN length: onPinKey stops accepting digits at this count and submits
     * when the buffer reaches it exactly.
     */
    lateinit var pinDots: List<View>
    private lateinit var btnBackPin: TextView

    /**
     * Kept so the infinite pulse can be cancelled before a new one starts and when the view is
     * destroyed.
     */
    private var lockAnimator: android.animation.ObjectAnimator? = null
    /**
     * Cancelled at the top of every updateUi and before each new countdown, so at most one timer
     * writes to tvError.
     */
    var lockoutTimer: android.os.CountDownTimer? = null
    /**
     * Null when idle, SearchingBackupSource while a Downloads search runs, then Found or
     * NoBackupSource; only the searching case is read, to disable the restore buttons.
     */
    private var backupSource: BackupSource? = null
    /**
     * Within this class it is only reset to false by resetRestoreState; restoreFromDownloads drops
     * its result when it is true.
     */
    var restoreStarted = false
    /**
     * Holds only the hint search started by refreshBackupHint, so that search can be cancelled
     * when a new one starts or the restore state is reset.
     */
    private var backupJob: Job? = null
    /**
     * Digits typed so far; clearPinDots empties it on every handled state change and after every
     * PIN error.
     */
    var pinBuffer = ""

    /**
     * Registered when the fragment is created, as the result API requires; a cancelled picker
     * yields a null uri and nothing happens.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(::promptRestore)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_auth_unlock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvTitle = view.findViewById(R.id.fau_tv_title)
        tvSubtitle = view.findViewById(R.id.fau_tv_subtitle)
        tvError = view.findViewById(R.id.fau_tv_error)
        lockIcon = view.findViewById(R.id.fau_iv_lock)
        choiceGroup = view.findViewById(R.id.fau_choice_group)
        restoreGroup = view.findViewById(R.id.fau_restore_group)
        tvBackupFile = view.findViewById(R.id.fau_tv_backup_file)
        pinGroup = view.findViewById(R.id.fau_pin_group)
        dotsContainer = view.findViewById(R.id.fau_ll_dots)
        btnBackPin = view.findViewById(R.id.fau_btn_back_pin)
        // Order matters: updatePinDots fills dot i when i is below the typed count, so the first
        // entry must be the leftmost dot.
        pinDots = listOf(
            view.findViewById(R.id.fau_dot_1), view.findViewById(R.id.fau_dot_2),
            view.findViewById(R.id.fau_dot_3), view.findViewById(R.id.fau_dot_4),
            view.findViewById(R.id.fau_dot_5), view.findViewById(R.id.fau_dot_6),
        )
        btnRestoreDownloads = view.findViewById(R.id.fau_btn_restore_downloads)
        btnRestorePick = view.findViewById(R.id.fau_btn_restore_pick)

        // Choice screen buttons
        view.findViewById<View>(R.id.fau_btn_new_pin).setOnClickListener { viewModel.goToSetupPin() }
        // Only toggles visibility without changing the view model state, so no hint search runs
        // here; restoreFromDownloads still works because it checks this group's visibility.
        view.findViewById<View>(R.id.fau_link_restore).setOnClickListener {
            choiceGroup.visibility = View.GONE
            restoreGroup.visibility = View.VISIBLE
        }
        // Restore screen buttons
        view.findViewById<View>(R.id.fau_btn_back_restore).setOnClickListener {
            restoreGroup.visibility = View.GONE
            choiceGroup.visibility = View.VISIBLE
        }
        // Clears the typed digits only; the auth state is left unchanged.
        btnBackPin.setOnClickListener { clearPinDots() }
        btnRestoreDownloads.setOnClickListener { restoreFromDownloads() }
        btnRestorePick.setOnClickListener { importLauncher.launch(arrayOf("application/octet-stream", "*/*")) }
        // PIN numpad — wired via individual ID references
        val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
        val keyIds = listOf(
            R.id.fau_key_1, R.id.fau_key_2, R.id.fau_key_3, R.id.fau_key_4,
            R.id.fau_key_5, R.id.fau_key_6, R.id.fau_key_7, R.id.fau_key_8,
            R.id.fau_key_9, R.id.fau_key_0,
        )
        // Index i links keyIds to keys, so both lists must keep the same order and length; keys
        // missing from the layout are skipped by the safe call.
        keyIds.forEachIndexed { i, id ->
            view.findViewById<View>(id)?.setOnClickListener {
                vibrate()
                onPinKey(keys[i])
            }
        }
        view.findViewById<View>(R.id.fau_key_del)?.setOnClickListener {
            vibrate()
            onPinDel()
        }

        // Start pulse animation on lock icon
        lockAnimator?.cancel()
        // Fades alpha from 0.5 to 1 over 1500 ms and back, forever, giving a 3-second breathing
        // cycle.
        lockAnimator = ObjectAnimator.ofFloat(lockIcon, "alpha", 0.5f, 1f).apply {
            duration = 1500L
            repeatCount = android.animation.ValueAnimator.INFINITE
            repeatMode = android.animation.ValueAnimator.REVERSE
            start()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the UI
            // is rebuilt from the current state after the app comes back to the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.authState.collectLatest { state -> updateUi(state) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is ignored; updateRestoreButtons rereads the flag itself.
                viewModel.isImportingBackup.collectLatest { _ -> updateRestoreButtons() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the hint search and clears backupSource, so no search result reaches the
        // destroyed view.
        resetRestoreState()
        lockAnimator?.cancel()
        lockoutTimer?.cancel()
    }

    // ──── State machine ────────────────────────────────────────────────────────

    private fun updateUi(state: AuthenticatorViewModel.AuthState) {
        // Leaving Locked therefore stops any countdown; the Locked branch restarts it from the
        // view model's remaining time, so the display resyncs on each re-entry.
        lockoutTimer?.cancel()
        when (state) {
            is Uninitialized -> {
                tvTitle.text = getString(R.string.SBUA1712)
                tvSubtitle.text = getString(R.string.SBUA1713)
                tvError.visibility = View.GONE
                clearPinDots()
                choiceGroup.visibility = View.VISIBLE
                restoreGroup.visibility = View.GONE
                pinGroup.visibility = View.GONE
                // Cancels any pending Downloads search started from the restore panel.
                resetRestoreState()
            }
            is Restoring -> {
                tvTitle.text = getString(R.string.SBUA1893)
                tvSubtitle.text = getString(R.string.SBUA1894)
                tvError.visibility = View.GONE
                clearPinDots()
                choiceGroup.visibility = View.GONE
                restoreGroup.visibility = View.VISIBLE
                pinGroup.visibility = View.GONE
                // Each entry into Restoring starts a fresh Downloads search for the hint line.
                refreshBackupHint()
            }
            is Setting -> {
                tvTitle.text = getString(R.string.SBUA1712)
                tvSubtitle.text = getString(R.string.SBUA1713)
                tvError.visibility = View.GONE
                clearPinDots()
                showPinEntry(setupPin = true)
            }
            is SettingConfirm -> {
                tvTitle.text = getString(R.string.SBUA1714)
                tvSubtitle.text = getString(R.string.SBUA1715)
                tvError.visibility = View.GONE
                clearPinDots()
                showPinEntry(setupPin = true)
            }
            is Locked -> {
                tvTitle.text = getString(R.string.SBUA1710)
                tvSubtitle.text = getString(R.string.SBUA1711)
                tvError.visibility = View.GONE
                clearPinDots()
                showPinEntry(setupPin = false)
                if (viewModel.isLockedOut()) {
                    // Seconds become timer milliseconds, e.g. 90 s remaining gives a 90000 ms
                    // countdown.
                    startLockoutCountdown(viewModel.lockoutRemainingSeconds() * 1000L)
                }
            }
            is AlreadyUnlocked -> Unit
            else -> Unit
        }
    }

    /** PIN numpad screen — lock-screen style. Back button shown only while setting up a PIN. */
    private fun showPinEntry(setupPin: Boolean) {
        choiceGroup.visibility = View.GONE
        restoreGroup.visibility = View.GONE
        pinGroup.visibility = View.VISIBLE
        // Setup and confirm show the back button; the unlock screen hides it.
        btnBackPin.visibility = if (setupPin) View.VISIBLE else View.GONE
        resetRestoreState()
    }

    // ──── PIN handling ─────────────────────────────────────────────────────────

    private fun onPinKey(digit: String) {
        // With all six digits already typed, further key presses are ignored.
        if (pinBuffer.length >= pinDots.size) return
        pinBuffer += digit
        updatePinDots(pinBuffer.length)
        tvError.visibility = View.GONE
        // Submits automatically on the sixth digit; an error path clears the buffer through
        // showPinError.
        if (pinBuffer.length == pinDots.size) onStartLoading()
    }

    private fun onPinDel() {
        // Delete on an empty buffer is a no-op rather than an error.
        if (pinBuffer.isEmpty()) return
        pinBuffer = pinBuffer.dropLast(1)
        updatePinDots(pinBuffer.length)
    }

    private fun updatePinDots(count: Int) {
        pinDots.forEachIndexed { i, dot ->
            dot.setBackgroundResource(
                if (i < count) R.drawable.auth_pin_dot_filled else R.drawable.auth_pin_dot_empty
            )
            // Filled dots grow to 1.2x; e.g. count 3 enlarges dots 0 to 2 and resets dots 3 to 5
            // to normal size.
            dot.scaleX = if (i < count) 1.2f else 1.0f
            dot.scaleY = if (i < count) 1.2f else 1.0f
        }
    }

    private fun clearPinDots() {
        // Unlike updatePinDots, this also empties the buffer, so it is the one call that fully
        // resets input.
        pinBuffer = ""
        pinDots.forEach { dot ->
            dot.setBackgroundResource(R.drawable.auth_pin_dot_empty)
            dot.scaleX = 1.0f
            dot.scaleY = 1.0f
        }
    }

    private fun onStartLoading() {
        // The state decides whether the PIN unlocks the authenticator or sets a new PIN.
        val password = pinBuffer
        // Only Locked verifies; Setting, SettingConfirm or any other state sends the digits to
        // setPin, whose false result is shown as a mismatch.
        if (viewModel.authState.value == Locked) {
            if (!viewModel.verifyPin(password)) {
                showPinError(getString(R.string.auth_wrong_pin))
                // A wrong PIN that trips the lockout starts the countdown immediately instead of
                // waiting for the next state change.
                if (viewModel.isLockedOut()) startLockoutCountdown(viewModel.lockoutRemainingSeconds() * 1000L)
            }
        } else if (!viewModel.setPin(password)) {
            showPinError(getString(R.string.auth_pin_mismatch))
        }
    }

    fun showPinError(message: String) {
        tvError.text = message
        tvError.visibility = View.VISIBLE
        // Shake animation on dots
        val anim = TranslateAnimation(-18f, 18f, 0f, 0f).apply {
            duration = 60
            repeatCount = 5
            repeatMode = Animation.REVERSE
        }
        dotsContainer.startAnimation(anim)
        // The buffer and dots reset while the shake is still playing, so the next digit starts a
        // fresh attempt.
        clearPinDots()
    }

    // ──── Lockout countdown ────────────────────────────────────────────────────

    private fun startLockoutCountdown(remainingMs: Long) {
        lockoutTimer?.cancel()
        // Ticks every second; e.g. 3,725,000 ms left is 3725 s, so h = 1, m = 2, s = 5 and the
        // text reads Locked: 01:02:05. Hours are not wrapped.
        lockoutTimer = object : android.os.CountDownTimer(remainingMs, 1000) {
            override fun onTick(ms: Long) {
                val s = ((ms / 1000) % 60)
                val m = ((ms / 1000) / 60) % 60
                val h = ((ms / 1000) / 3600)
                tvError.text = "Locked: %02d:%02d:%02d".format(h, m, s)
                tvError.visibility = View.VISIBLE
            }
            // Hides the countdown line; unlocking still goes through the normal PIN entry
            // afterwards.
            override fun onFinish() { tvError.visibility = View.GONE }
        }.start()
    }

    // ──── Restore helpers ──────────────────────────────────────────────────────

    private fun resetRestoreState() {
        // Called on the choice screen, on every PIN screen and in onDestroyView, so leaving the
        // restore panel stops its hint search.
        backupJob?.cancel()
        backupJob = null
        backupSource = null
        restoreStarted = false
    }

    private fun showNoBackupMessage() = FeatureBackupRestoreDownloads.showNoBackupInDownloads(
        tvError,
        getString(R.string.SBUA1876),
        restoreGroup,
        isAdded,
        restoreStarted,
    )

    fun promptRestore(uri: Uri) {
        // Ignores the request while an import is already running.
        if (viewModel.isImportingBackup.value) return

        BackupConsentDialogs.showRestoreDialog(requireContext(), FeatureBackupKind.AUTH) { pin, _ ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Rechecked because the dialog can be answered after another import has begun.
                if (viewModel.isImportingBackup.value) {
                    return@launch
                }
                // Runs in the view's lifecycle scope, so destroying the view cancels the coroutine
                // that is waiting for the result.
                val result = viewModel.importBackup(requireContext(), uri, pin)
                handleImportResult(result) {}
            }
        }
    }

    /**
     * Success shows a short toast with the imported count, the in-progress result shows nothing,
     * and every other result shows a long error toast; onResult runs in all three cases.
     */
    private fun handleImportResult(result: BackupResult, onResult: (BackupResult) -> Unit) {
        if (result is BackupResult.Success) {
            Toast.makeText(
                requireContext(),
                BackupConsentDialogs.successMessage(requireContext(), FeatureBackupKind.AUTH, result.importedCount),
                Toast.LENGTH_SHORT,
            ).show()
        } else if (result != PendingBackupState) {
            Toast.makeText(
                requireContext(),
                BackupConsentDialogs.formatImportError(requireContext(), result, FeatureBackupKind.AUTH),
                Toast.LENGTH_LONG,
            ).show()
        }
        onResult(result)
    }

    fun vibrate() {
        try {
            // API 31 and later go through VibratorManager's default vibrator; older versions use
            // the deprecated Vibrator service. Both vibrate for 30 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                    .defaultVibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } catch (_: Exception) {}
    }

    private fun updateRestoreButtons() {
        // Both restore buttons depend on the import flag and on whether a Downloads search is
        // still running.
        val searching = backupSource is SearchingBackupSource
        FeatureBackupRestoreDownloads.updateRestoreButtonsEnabled(
            btnRestoreDownloads,
            btnRestorePick,
            viewModel.isImportingBackup.value,
            searching,
        )
    }

    /** Looks for a backup in Downloads and shows it as a hint on the restore screen. */
    private fun refreshBackupHint() {
        // Cancels the previous search first, so only one hint search updates backupSource at a
        // time.
        backupJob?.cancel()
        backupSource = SearchingBackupSource
        updateRestoreButtons()
        backupJob = viewLifecycleOwner.lifecycleScope.launch {
            val uri = FeatureBackupRestoreDownloads.findInDownloads(requireContext(), FeatureBackupKind.AUTH)
            // After the suspending search, the result is dropped if the fragment is detached or
            // the restore panel is hidden.
            if (!isAdded || restoreGroup.visibility != View.VISIBLE) return@launch
            backupSource = if (uri != null) Found(uri) else NoBackupSource
            FeatureBackupRestoreDownloads.bindBackupHint(
                tvBackupFile, uri, viewModel.getBackupFilename(), getString(R.string.SBUA1812)
            )
            updateRestoreButtons()
        }
    }

    private fun restoreFromDownloads() {
        // As in refreshBackupHint, both restore buttons stay disabled until this search ends, so
        // a second tap cannot open a second restore dialog.
        backupSource = SearchingBackupSource
        updateRestoreButtons()
        viewLifecycleOwner.lifecycleScope.launch {
            val uri = FeatureBackupRestoreDownloads.findInDownloads(requireContext(), FeatureBackupKind.AUTH)
            // Also drops the result once a restore has started, so a late search cannot open a
            // second dialog.
            if (!isAdded || restoreGroup.visibility != View.VISIBLE || restoreStarted) return@launch
            backupSource = if (uri != null) Found(uri) else NoBackupSource
            // With no backup found it shows the no-backup message; otherwise it opens the same
            // consent dialog as a picked file.
            if (uri == null) showNoBackupMessage() else promptRestore(uri)
            updateRestoreButtons()
        }
    }
}
