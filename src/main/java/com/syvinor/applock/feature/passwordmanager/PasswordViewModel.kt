/*
 * Keeps a PIN-gated password store: each entry is its own encrypted file, and the PIN is kept only
 * as a salted SHA-256 hash in shared preferences, together with a failure count and a lockout
 * deadline. A state flow moves setup from choice to PIN entry to confirmation and then Unlocked,
 * or from Locked to Unlocked through verifyPin. Entries are read off the main thread and published
 * only while Unlocked, and each finished read hands the list to the backup coordinator for an
 * automatic backup. Importing a backup decrypts it with a supplied PIN, adopts that PIN, adds
 * entries whose ids are new, and restores the previous PIN state if anything throws.
 */
package com.syvinor.applock.feature.passwordmanager

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.syvinor.applock.appcommon.backup.BackupCrypto
import com.syvinor.applock.appcommon.backup.BackupKindDetector
import com.syvinor.applock.appcommon.backup.BackupResult
import com.syvinor.applock.appcommon.backup.CorruptOutcome
import com.syvinor.applock.appcommon.backup.DecryptOutcome
import com.syvinor.applock.appcommon.backup.FeatureBackupCoordinator
import com.syvinor.applock.appcommon.backup.FeatureBackupKind
import com.syvinor.applock.appcommon.backup.FeatureBackupStatus
import com.syvinor.applock.appcommon.backup.WrongPinOutcome
import app.crypto2.KeystoreCipher
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState.*
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PasswordViewModel(app: Application) : AndroidViewModel(app) {

    private val prefs = app.getSharedPreferences("pwm_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    sealed class PwmState {
        object SetupChoice : PwmState()
        object SetupRequired : PwmState()
        object SetupConfirm : PwmState()
        object SetupRestore : PwmState()
        object Locked : PwmState()
        object Unlocked : PwmState()
    }

    /**
     * The start state depends only on whether a stored hash exists: no hash gives SetupChoice,
     * otherwise Locked, so a fresh view model always starts locked once a PIN has been set.
     */
    private val _pwmState = MutableStateFlow<PwmState>(
        if (prefs.getString("pin_hash", null) == null) SetupChoice else Locked
    )
    val pwmState: StateFlow<PwmState> = _pwmState

    private val _entries = MutableStateFlow<List<PasswordEntry>>(emptyList())
    val entries: StateFlow<List<PasswordEntry>> = _entries

    private val _loadingEntries = MutableStateFlow(false)
    val isLoadingEntries: StateFlow<Boolean> = _loadingEntries

    /**
     * Set to true by importBackup before it writes anything, and set back to false if the import
     * fails or clearRestoreLockGrace is called.
     */
    @Volatile
    var skipLockOnStop: Boolean = false
        private set

    /** Set while a backup is being restored; consumed once by [consumeSkipEntryMonetizationOnce]. */
    @Volatile
    private var skipEntryMonetization: Boolean = false

    /**
     * Returns true only on the first call after an import has set the flag, and resets it so later
     * calls return false.
     */
    fun consumeSkipEntryMonetizationOnce(): Boolean {
        if (!skipEntryMonetization) return false
        skipEntryMonetization = false
        return true
    }
    /**
     * The plain PIN of the current unlocked session, mirrored into the coordinator and null while
     * locked; exportBackupBytes needs it.
     */
    private var sessionPin: String? = null
    /**
     * Holds the first entry of the two-step setup until the confirmation arrives; every navigation
     * method clears it.
     */
    private var pendingSetupPin: String? = null

    /**
     * Both values are read once from preferences here and written back on every change, so a
     * lockout still holds after a restart.
     */
    private var failCount = prefs.getInt("fail_count", 0)
    private var lockoutUntil = prefs.getLong("lockout_until", 0L)

    private val _backupStatus = MutableStateFlow(FeatureBackupStatus())
    val backupStatus: StateFlow<FeatureBackupStatus> get() = _backupStatus
    private val _backupConsentRequired = MutableStateFlow(false)
    val backupConsentRequired: StateFlow<Boolean> = _backupConsentRequired

    private val backupCoordinator = FeatureBackupCoordinator(
        kind = FeatureBackupKind.PWM,
        prefs = prefs,
        scope = viewModelScope,
        statusFlow = _backupStatus,
        consentRequiredFlow = _backupConsentRequired,
    )

    /**
     * 16 random bytes rendered as 32 lowercase hex characters.
     */
    private fun generateSalt(): String = ByteArray(16).also { SecureRandom().nextBytes(it) }
        .joinToString("") { "%02x".format(it) }

    // The hex salt string is prefixed to the PIN before hashing.
    private fun hashPin(pin: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt$pin".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * Works in two calls: in SetupRequired the PIN is held and the state moves to SetupConfirm; in
     * SetupConfirm a match stores a new salt and hash and unlocks, while a mismatch drops the held
     * PIN and returns to SetupRequired with false. Any other state returns false.
     */
    fun setPin(pin: String): Boolean {
        return when (_pwmState.value) {
            is SetupRequired -> {
                pendingSetupPin = pin
                _pwmState.value = SetupConfirm
                true
            }
            is SetupConfirm -> {
                if (pin == pendingSetupPin) {
                    val salt = generateSalt()
                    val hash = hashPin(pin, salt)
                    prefs.edit()
                        .putString("pin_salt", salt)
                        .putString("pin_hash", hash)
                        .putInt("fail_count", 0)
                        .apply()
                    pendingSetupPin = null
                    sessionPin = pin
                    backupCoordinator.setSessionPin(pin)
                    // The loading flag is raised before the state turns Unlocked, so observers see
                    // loading rather than an empty list.
                    _loadingEntries.value = true
                    _pwmState.value = Unlocked
                    loadEntries()
                    deferRefreshBackupStatus()
                    true
                } else {
                    pendingSetupPin = null
                    _pwmState.value = SetupRequired
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Returns false during a lockout or when no hash or salt is stored, and neither case raises
     * the failure count.
     */
    fun verifyPin(pin: String): Boolean {
        if (isLockedOut()) return false
        val storedHash = prefs.getString("pin_hash", null) ?: return false
        val salt = prefs.getString("pin_salt", null) ?: return false
        val ok = hashPin(pin, salt) == storedHash
        if (ok) {
            failCount = 0
            prefs.edit().putInt("fail_count", 0).putLong("lockout_until", 0L).apply()
            sessionPin = pin
            backupCoordinator.setSessionPin(pin)
            _loadingEntries.value = true
            _pwmState.value = Unlocked
            loadEntries()
            deferRefreshBackupStatus()
        } else {
            failCount++
            prefs.edit().putInt("fail_count", failCount).apply()
            // Lockout length grows by 30 seconds per failure from the fifth on: the fifth gives 30
            // s, the sixth 60 s and the tenth 180 s, because only a correct PIN resets the count.
            if (failCount >= 5) {
                lockoutUntil = System.currentTimeMillis() + ((failCount - 4) * 30_000L)
                prefs.edit().putLong("lockout_until", lockoutUntil).apply()
            }
        }
        return ok
    }

    fun isLockedOut(): Boolean = System.currentTimeMillis() < lockoutUntil
    /**
     * Rounds down to whole seconds and never goes below zero; for example, 45,900 ms left gives
     * 45.
     */
    fun lockoutRemainingSeconds(): Long =
        ((lockoutUntil - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
    /**
     * Clears the session PIN and the published list; a load that is still running will not
     * republish, because loadEntries checks for Unlocked first.
     */
    fun lock() {
        sessionPin = null
        backupCoordinator.setSessionPin(null)
        _pwmState.value = Locked
        _loadingEntries.value = false
        _entries.value = emptyList()
    }

    /**
     * Runs the refresh on an IO coroutine, whereas refreshBackupStatus runs on the caller's
     * thread.
     */
    fun deferRefreshBackupStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            backupCoordinator.refreshStatus(getApplication())
        }
    }

    fun refreshBackupStatus() = backupCoordinator.refreshStatus(getApplication())
    /**
     * Each goTo method drops any held setup PIN, so a confirmation can never match a PIN entered
     * before the navigation.
     */
    fun goToSetupChoice() {
        pendingSetupPin = null
        _pwmState.value = SetupChoice
    }

    fun goToSetupPin() {
        pendingSetupPin = null
        _pwmState.value = SetupRequired
    }

    fun goToSetupRestore() {
        pendingSetupPin = null
        _pwmState.value = SetupRestore
    }

    fun clearRestoreLockGrace() {
        skipLockOnStop = false
    }

    /**
     * Calls mkdirs on every access, so the directory exists before any read or write.
     */
    private val entriesDir: File get() = File(getApplication<Application>().filesDir, "pwm").also { it.mkdirs() }

    /**
     * Returns null for an id that resolves outside the directory by canonical path, such as
     * "../x", whose parent would be filesDir; callers then skip the entry.
     */
    private fun entryFile(dir: File, id: String): File? {
        val f = File(dir, "$id.enc")
        return if (f.canonicalFile.parentFile == dir.canonicalFile) f else null
    }

    /**
     * Reads on IO and publishes on Main only if still Unlocked, then schedules a backup of what
     * was read whether or not it was published; the finally block clears the loading flag even if
     * the read throws.
     */
    fun loadEntries() {
        _loadingEntries.value = true
        viewModelScope.launch {
            try {
                val list = withContext(Dispatchers.IO) { readEntriesFromDisk() }
                withContext(Dispatchers.Main) {
                    if (_pwmState.value == Unlocked) _entries.value = list
                }
                triggerAutoBackup(list)
            } finally {
                withContext(Dispatchers.Main) {
                    _loadingEntries.value = false
                }
            }
        }
    }

    /**
     * Runs on the caller's thread and returns null for a rejected id, a missing file or a failure
     * to decrypt or parse.
     */
    fun getEntry(id: String): PasswordEntry? {
        val f = entryFile(entriesDir, id) ?: return null
        if (!f.exists()) return null
        return try {
            gson.fromJson(KeystoreCipher.decrypt(f.readBytes()), PasswordEntry::class.java)
        } catch (_: Exception) { null }
    }

    /**
     * Writing to id.enc replaces any entry with the same id; if the id is rejected, nothing is
     * written but the reload still runs.
     */
    fun saveEntry(entry: PasswordEntry) {
        viewModelScope.launch(Dispatchers.IO) {
            val json = gson.toJson(entry)
            entryFile(entriesDir, entry.id)?.writeBytes(KeystoreCipher.encrypt(json))
            loadEntries()
        }
    }

    fun deleteEntry(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            entryFile(entriesDir, id)?.delete()
            loadEntries()
        }
    }

    /**
     * Puts one character from each chosen pool into the result, fills the rest from randomly
     * chosen pools and then shuffles. The length is clamped to 8..32, so 4 becomes 8 and 40
     * becomes 32. For example, upper plus digits at length 10 gives 2 fixed picks and 8 random
     * ones.
     */
    fun generatePassword(options: PasswordGenOptions = PasswordGenOptions()): String {
        if (!options.hasAnyCharset()) return ""
        val upper = if (options.avoidAmbiguous) "ABCDEFGHJKLMNPQRSTUVWXYZ" else "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val lower = if (options.avoidAmbiguous) "abcdefghijkmnopqrstuvwxyz" else "abcdefghijklmnopqrstuvwxyz"
        val digits = if (options.avoidAmbiguous) "23456789" else "0123456789"
        val symbols = "!@#\$%^&*"
        val pools = buildList {
            if (options.upper && upper.isNotEmpty()) add(upper)
            if (options.lower && lower.isNotEmpty()) add(lower)
            if (options.digits && digits.isNotEmpty()) add(digits)
            if (options.symbols) add(symbols)
        }
        if (pools.isEmpty()) return ""
        val random = SecureRandom()
        val length = options.length.coerceIn(8, 32)
        val out = ArrayList<Char>(length)
        pools.forEach { pool -> out += pool[random.nextInt(pool.length)] }
        while (out.size < length) {
            val pool = pools[random.nextInt(pools.size)]
            out += pool[random.nextInt(pool.length)]
        }
        return out.shuffled(random).joinToString("")
    }

    /**
     * Serializes the in-memory list, which is empty while locked.
     */
    fun buildBackupJson(): String = serializeBackup(_entries.value)

    /**
     * Returns null when there is no session PIN, so export is only possible while unlocked.
     */
    fun exportBackupBytes(): ByteArray? {
        val pin = sessionPin ?: return null
        return backupCoordinator.buildExportBytes(buildBackupJson(), pin)
    }

    val backupFilename: String get() = FeatureBackupKind.PWM.filename

    /**
     * Turning the feature on first flushes any pending backup and then schedules one for the
     * current list.
     */
    fun setAutoBackupEnabled(enabled: Boolean) {
        backupCoordinator.setAutoBackupEnabled(enabled)
        if (enabled) {
            backupCoordinator.flushPendingBackup(getApplication())
            triggerAutoBackup(_entries.value)
        }
        refreshBackupStatus()
    }

    private fun triggerAutoBackup(entries: List<PasswordEntry>) {
        backupCoordinator.scheduleAutoBackup(getApplication(), serializeBackup(entries))
    }

    /**
     * Granting consent clears the request flag and flushes any backup that was waiting for
     * consent.
     */
    fun onBackupConsentGranted() {
        _backupConsentRequired.value = false
        backupCoordinator.grantConsent()
        backupCoordinator.flushPendingBackup(getApplication())
        refreshBackupStatus()
    }

    fun onBackupConsentDenied() {
        _backupConsentRequired.value = false
        backupCoordinator.denyConsent()
        refreshBackupStatus()
    }

    fun clearBackupConsentRequest() {
        _backupConsentRequired.value = false
    }

    /**
     * Returns ReadFailed when the stream cannot be opened or read, WrongPin or Corrupted from the
     * decrypt result, and WrongKind when the envelope belongs to another feature.
     */
    suspend fun importBackup(context: Context, uri: Uri, pin: String): BackupResult {
        val bytes = withContext(Dispatchers.IO) {
            try {
                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            } catch (_: Exception) { null }
        } ?: return BackupResult.ReadFailed

        val json = when (val decrypt = BackupCrypto.decryptOrOutcome(bytes, pin)) {
            is DecryptOutcome.Success -> decrypt.json
            WrongPinOutcome -> return BackupResult.WrongPin
            CorruptOutcome -> return BackupResult.Corrupted
        }

        val root = try {
            gson.fromJson(json, Map::class.java)
        } catch (_: Exception) { return BackupResult.Corrupted }
        @Suppress("UNCHECKED_CAST")
        val envelope = root as Map<String, Any?>

        val kind = BackupKindDetector.detectKind(envelope) ?: return BackupResult.Corrupted
        if (kind != FeatureBackupKind.PWM) return BackupResult.WrongKind(kind)

        val rawEntries = envelope["entries"] as? List<*> ?: return BackupResult.Corrupted
        // Each element arrives as a generic map, so it is turned back into JSON and parsed as a
        // PasswordEntry; elements that fail are dropped rather than failing the whole import.
        val parsed = rawEntries.mapNotNull {
            try { gson.fromJson(gson.toJson(it), PasswordEntry::class.java) } catch (_: Exception) { null }
        }

        // The flags are raised and the current PIN state is captured before anything is written,
        // so the catch block can restore it.
        skipLockOnStop = true
        skipEntryMonetization = true
        val prevSalt = prefs.getString("pin_salt", null)
        val prevHash = prefs.getString("pin_hash", null)
        val prevSessionPin = sessionPin
        val prevFailCount = failCount
        val prevLockoutUntil = lockoutUntil
        try {
            val added = withContext(Dispatchers.IO) {
                // The backup's PIN becomes the store PIN under a freshly generated salt.
                applyPinFromBackup(pin)
                val existing = readEntriesFromDisk().map { it.id }.toSet()
                val dir = entriesDir
                // Only ids not already on disk are added, and existing entries are left untouched;
                // a backup of 5 entries with 2 known ids adds 3, and that count is returned.
                val toAdd = parsed.filter { it.id !in existing && entryFile(dir, it.id) != null }
                if (toAdd.isNotEmpty()) {
                    toAdd.forEach { entry ->
                        val plain = gson.toJson(entry)
                        val target = entryFile(dir, entry.id) ?: return@forEach
                        target.writeBytes(KeystoreCipher.encrypt(plain))
                    }
                }
                toAdd.size
            }
            val merged = withContext(Dispatchers.IO) { readEntriesFromDisk() }
            withContext(Dispatchers.Main) {
                _entries.value = merged
                backupCoordinator.markContentSynced(serializeBackup(merged))
                deferRefreshBackupStatus()
                _pwmState.value = Unlocked
            }
            return BackupResult.Success(added)
        } catch (_: Exception) {
            // Restores the captured preferences and in-memory values; a null prior salt or hash
            // passed to putString removes the key, which returns the store to its no-PIN
            // condition.
            skipLockOnStop = false
            skipEntryMonetization = false
            prefs.edit()
                .putString("pin_salt", prevSalt)
                .putString("pin_hash", prevHash)
                .putInt("fail_count", prevFailCount)
                .putLong("lockout_until", prevLockoutUntil)
                .apply()
            sessionPin = prevSessionPin
            backupCoordinator.setSessionPin(prevSessionPin)
            failCount = prevFailCount
            lockoutUntil = prevLockoutUntil
            return BackupResult.Corrupted
        }
    }

    /**
     * Also clears the failure count and lockout, both in preferences and in memory.
     */
    private fun applyPinFromBackup(pin: String) {
        val salt = generateSalt()
        val hash = hashPin(pin, salt)
        prefs.edit()
            .putString("pin_salt", salt)
            .putString("pin_hash", hash)
            .putInt("fail_count", 0)
            .putLong("lockout_until", 0L)
            .apply()
        sessionPin = pin
        backupCoordinator.setSessionPin(pin)
        failCount = 0
        lockoutUntil = 0L
    }

    /**
     * Reads only .enc files, silently skips any that cannot be decrypted or parsed, sorts with
     * PasswordTitleComparator and gives an empty list if the directory cannot be listed.
     */
    private fun readEntriesFromDisk(): List<PasswordEntry> =
        entriesDir.listFiles()
            ?.filter { it.extension == "enc" }
            ?.mapNotNull { f ->
                try {
                    gson.fromJson(KeystoreCipher.decrypt(f.readBytes()), PasswordEntry::class.java)
                } catch (_: Exception) { null }
            }
            ?.sortedWith(PasswordTitleComparator())
            ?: emptyList()

    /**
     * Does nothing unless Unlocked, so a locked store is never read.
     */
    fun reloadEntriesFromDisk() {
        if (_pwmState.value != Unlocked) return
        loadEntries()
    }

    /**
     * Builds an envelope with version 1, the PWM kind, a timestamp in seconds and the entries
     * under the "entries" key that importBackup reads back.
     */
    private fun serializeBackup(entries: List<PasswordEntry>): String {
        val payload = mapOf(
            "v" to 1,
            "kind" to FeatureBackupKind.PWM.jsonKind,
            "ts" to System.currentTimeMillis() / 1000,
            "entries" to entries,
        )
        return gson.toJson(payload)
    }
}
