/*
 * Writes one feature's content to a PIN-encrypted backup file, gated by a consent choice stored in
 * preferences. scheduleAutoBackup checks platform support and consent. It then either parks the
 * content in pendingJson and raises the consent-required flag, or starts a debounced coroutine
 * that calls performBackup. performBackup checks consent and the session PIN again, then encrypts
 * and writes the file. It records the content hash and timestamp and publishes progress through
 * statusFlow on the main thread. setSessionPin flushes parked content, but only once appContext
 * has been captured by an earlier performBackup run.
 */
package com.syvinor.applock.appcommon.backup

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast

import com.syvinor.applock.R

import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coordinates the consent gate, encryption with the session PIN, debounced
 * auto-backup and status tracking for a single backup feature.
 *
 * The PIN is only kept in memory and is supplied via [setSessionPin].
 */
internal class FeatureBackupCoordinator(
    private val kind: FeatureBackupKind,
    private val prefs: SharedPreferences,
    private val scope: CoroutineScope,
    private val statusFlow: MutableStateFlow<FeatureBackupStatus>,
    private val consentRequiredFlow: MutableStateFlow<Boolean>
) {

    companion object {
        /**
         * Debounce window. Calls at t=0 and t=1s produce one write at about t=3.5s, containing the
         * second call's content.
         */
        private const val AUTO_BACKUP_DELAY_MS = 2_500L
    }

    @Volatile private var sessionPin: String? = null
    /**
     * Hash of the content last written or marked synced; identical content is not written again.
     */
    @Volatile private var lastSyncedHash: String? = null
    /**
     * Content waiting for consent or for a PIN; only the most recent one is kept.
     */
    @Volatile private var pendingJson: String? = null
    /**
     * The debounce coroutine, cancelled and replaced on each scheduling.
     */
    private var autoBackupJob: Job? = null
    /**
     * Set only inside performBackup, so setSessionPin cannot flush anything before the first
     * backup attempt.
     */
    @Volatile private var appContext: Context? = null

    // ── Public API ──────────────────────────────────────────────

    fun getConsentState(): FeatureBackupConsentState {
        // Granted wins if both flags are true; grantConsent and denyConsent always write them as
        // opposites.
        if (prefs.getBoolean(kind.consentKey, false)) return FeatureBackupConsentState.GRANTED
        if (prefs.getBoolean(kind.consentDeclinedKey, false)) return FeatureBackupConsentState.DENIED
        return FeatureBackupConsentState.UNDECIDED
    }

    /** Stores the session PIN; once a PIN is set, any pending backup is flushed. */
    fun setSessionPin(pin: String?) {
        sessionPin = pin
        if (pin != null) {
            // With no captured context, parked content waits for the next flush or schedule call.
            appContext?.let { flushPendingBackup(it) }
        }
    }

    /** Schedules a debounced backup of the given content. */
    fun scheduleAutoBackup(context: Context, json: String) {
        // Without storage support, nothing is parked and no consent prompt is raised; only the
        // status is rebuilt.
        if (!DownloadsBackupWriter.isSupported()) {
            refreshStatus(context)
            return
        }
        when (getConsentState()) {
            FeatureBackupConsentState.UNDECIDED -> {
                pendingJson = json
                if (!consentRequiredFlow.value) {
                    consentRequiredFlow.value = true
                }
            }
            FeatureBackupConsentState.DENIED -> { /* do nothing */ }
            FeatureBackupConsentState.GRANTED -> {
                val hash = sha256Hex(json)
                // The hash is set only on success or by markContentSynced, so content that failed
                // to write is retried.
                if (hash == lastSyncedHash) return
                // Cancelling the previous job means only the last content within the window gets
                // written.
                autoBackupJob?.cancel()
                autoBackupJob = scope.launch(Dispatchers.IO) {
                    delay(AUTO_BACKUP_DELAY_MS)
                    performBackup(context, json, hash)
                }
            }
        }
    }

    /** Records that the user granted consent. */
    fun grantConsent() {
        prefs.edit()
            .putBoolean(kind.consentKey, true)
            .putBoolean(kind.consentDeclinedKey, false)
            .apply()
        // Consent alone does not flush pendingJson; that happens on the next schedule, flush or
        // PIN set.
        statusFlow.value = statusFlow.value.copy(autoBackupEnabled = true)
    }

    /** Records that the user declined consent. */
    fun denyConsent() {
        prefs.edit()
            .putBoolean(kind.consentKey, false)
            .putBoolean(kind.consentDeclinedKey, true)
            .apply()
        // Content parked while awaiting consent is discarded.
        pendingJson = null
        statusFlow.value = statusFlow.value.copy(autoBackupEnabled = false)
    }

    fun setAutoBackupEnabled(enabled: Boolean) {
        if (enabled) grantConsent() else denyConsent()
    }

    /** Marks the given content as already backed up and drops any pending auto-backup. */
    fun markContentSynced(json: String) {
        // A later scheduleAutoBackup with this exact content returns early at the hash check.
        lastSyncedHash = sha256Hex(json)
        pendingJson = null
        autoBackupJob?.cancel()
    }

    fun refreshStatus(context: Context) {
        scope.launch(Dispatchers.IO) {
            val status = buildStatus(context)
            withContext(Dispatchers.Main) {
                statusFlow.value = status
            }
        }
    }

    /** Encrypts the content with the given PIN; returns null on failure. */
    fun buildExportBytes(json: String, pin: String): ByteArray? = try {
        // Any encryption exception yields null instead of propagating to the caller.
        BackupCrypto.encrypt(json, pin)
    } catch (_: Exception) { null }

    /** Runs a backup of the pending JSON, if there is one. */
    fun flushPendingBackup(context: Context) {
        val json = pendingJson ?: return
        // Cleared before launching so repeated flushes do not write twice; performBackup may park
        // it again.
        pendingJson = null
        val hash = sha256Hex(json)
        // Stops a debounced job from writing after this immediate backup.
        autoBackupJob?.cancel()
        scope.launch(Dispatchers.IO) {
            performBackup(context, json, hash)
        }
    }

    // ── Private ─────────────────────────────────────────────────

    private suspend fun performBackup(context: Context, json: String, hash: String) {
        appContext = context.applicationContext
        // Consent is checked again because it may change during the debounce delay.
        when (getConsentState()) {
            FeatureBackupConsentState.UNDECIDED -> {
                pendingJson = json
                return
            }
            FeatureBackupConsentState.DENIED -> {
                pendingJson = null
                return
            }
            FeatureBackupConsentState.GRANTED -> {
                // Without a session PIN the backup is deferred until one is set
                if (sessionPin == null) {
                    pendingJson = json
                    return
                }
                withContext(Dispatchers.Main) {
                    statusFlow.value = statusFlow.value.copy(isBackingUp = true)
                }
            }
        }
        try {
            val bytes = BackupCrypto.encrypt(json, sessionPin!!)
            val ok = DownloadsBackupWriter.write(context, kind, bytes)
            if (ok) {
                // Hash recorded only after a successful write.
                lastSyncedHash = hash
                val now = System.currentTimeMillis()
                // Persisted so buildStatus can report the last backup time after a restart.
                prefs.edit().putLong(kind.lastBackupTsKey, now).apply()
                withContext(Dispatchers.Main) {
                    statusFlow.value = statusFlow.value.copy(
                        lastBackupMs = now,
                        lastBackupFailed = false,
                        hasLocalFile = true,
                        isBackingUp = false,
                    )
                }
            } else {
                markBackupFailed(context)
            }
        } catch (_: Exception) {
            markBackupFailed(context)
        }
    }

    private suspend fun markBackupFailed(context: Context) {
        withContext(Dispatchers.Main) {
            statusFlow.value = statusFlow.value.copy(lastBackupFailed = true, isBackingUp = false)
            // Uses the application context so the toast does not hold onto the caller's context.
            Toast.makeText(context.applicationContext, R.string.SBUA2218, Toast.LENGTH_LONG).show()
        }
    }

    private fun buildStatus(context: Context): FeatureBackupStatus {
        val supported = DownloadsBackupWriter.isSupported()
        val consentState = getConsentState()
        val consent = consentState == FeatureBackupConsentState.GRANTED
        val info = if (supported) {
            BackupStatusQuery.query(context, kind)
        } else {
            BackupInfo(exists = false)
        }
        val prefLastTs = prefs.getLong(kind.lastBackupTsKey, 0L)
        // Takes the newer timestamp. Example: prefs 1000 and file 1500 gives 1500; with no file, 0
        // is used, giving 1000.
        val resolvedLastTs = maxOf(prefLastTs, if (info.exists) info.lastModifiedMs else 0L)
        // isBackingUp is always false here. A previous failure flag is kept unless a backup file
        // now exists.
        return FeatureBackupStatus(
            autoBackupEnabled = consent,
            autoBackupSupported = supported,
            lastBackupMs = resolvedLastTs,
            isBackingUp = false,
            hasLocalFile = info.exists,
            lastBackupFailed = if (info.exists) false else statusFlow.value.lastBackupFailed,
        )
    }

    /**
     * UTF-8 bytes hashed to 64 lowercase hex characters, two per byte.
     */
    private fun sha256Hex(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
