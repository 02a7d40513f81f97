/*
 * Keeps TOTP accounts behind a salted PIN, computes one-time codes from an in-memory map of
 * decoded secrets, and handles encrypted backup export and import. Stored preferences set the
 * starting state: with no "pin_hash" it starts at SetupChoice, otherwise at Locked. setPin,
 * verifyPin or a successful import moves it to Unlocked and triggers loadAccounts, which dedupes
 * and reads the .enc files on the IO dispatcher, then fills secretCache and _accounts on Main.
 * lock() zeroes and empties that cache. Backup status, consent and scheduling all go through one
 * FeatureBackupCoordinator, which is told the session PIN each time it changes.
 */
package com.syvinor.applock.feature.authenticator

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.syvinor.applock.appcommon.backup.BackupCrypto
import com.syvinor.applock.appcommon.backup.BackupKindDetector
import com.syvinor.applock.appcommon.backup.BackupResult
import com.syvinor.applock.appcommon.backup.DecryptOutcome
import com.syvinor.applock.appcommon.backup.CorruptOutcome
import com.syvinor.applock.appcommon.backup.WrongPinOutcome
import com.syvinor.applock.appcommon.backup.FeatureBackupCoordinator
import com.syvinor.applock.appcommon.backup.FeatureBackupKind
import com.syvinor.applock.appcommon.backup.FeatureBackupStatus
import app.crypto.TotpKeyCipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Authenticator ViewModel.
 * - In-memory secret cache (decoded keys, cleared on lock)
 * - Encrypted backup with PIN
 * - PIN hashing with salt
 * - Brute-force lockout
 * - Accounts stored as encrypted JSON files in filesDir/totp/
 */
class AuthenticatorViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Holds the PIN hash and salt plus fail_count and lockout_until, so a lockout survives a
     * process restart.
     */
    private val prefs = app.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
    private val gson  = Gson()

    /**
     * Setup runs SetupChoice to SetupPin to SetupConfirm to Unlocked, or SetupChoice to
     * RestoreBackup; after that, the state moves only between Locked and Unlocked.
     */
    sealed class AuthState {
        object Unlocked : AuthState()
        object Locked : AuthState()
        object SetupChoice : AuthState()
        object SetupPin : AuthState()
        object SetupConfirm : AuthState()
        object RestoreBackup : AuthState()
    }

    /**
     * The starting state depends only on whether a PIN hash was ever saved.
     */
    private val _authState = MutableStateFlow<AuthState>(
        if (prefs.getString("pin_hash", null) == null) AuthState.SetupChoice
        else AuthState.Locked
    )
    val authState: StateFlow<AuthState> = _authState

    /**
     * Each pair is the account metadata and its base32 secret as read from disk; codes come from
     * secretCache, not from this string.
     */
    private val _accounts = MutableStateFlow<List<Pair<OtpAccount, String>>>(emptyList())
    val accounts: StateFlow<List<Pair<OtpAccount, String>>> = _accounts

    private val _isLoadingAccounts = MutableStateFlow(false)
    val isLoadingAccounts: StateFlow<Boolean> = _isLoadingAccounts

    private val _backupStatus = MutableStateFlow(FeatureBackupStatus())
    val backupStatus: StateFlow<FeatureBackupStatus> = _backupStatus

    private val _backupConsentRequired = MutableStateFlow(false)
    val backupConsentRequired: StateFlow<Boolean> = _backupConsentRequired

    /**
     * The first entry of the new PIN, held between SetupPin and SetupConfirm and cleared on
     * confirm, on mismatch and on every goTo call.
     */
    private var setupPin: String? = null
    private var failCount = prefs.getInt("fail_count", 0)
    private var lockoutUntil = prefs.getLong("lockout_until", 0L)
    /**
     * The plain PIN, kept only while unlocked; exportBackupBytes needs it and lock() drops it.
     */
    private var sessionPin: String? = null
    @Volatile
    var skipLockOnStop: Boolean = false
    /**
     * A one-shot flag set by import and read through consumeSkipEntryMonetizationOnce.
     */
    @Volatile
    private var skipEntryMonetization: Boolean = false

    /**
     * Maps account id to decoded key bytes. Writes happen on Main in reloadAccountsFromDisk,
     * deleteAccount and lock, and entries are zero-filled before they are dropped.
     */
    private val secretCache = LinkedHashMap<String, ByteArray>()
    private val backupCoordinator = FeatureBackupCoordinator(
        kind = FeatureBackupKind.AUTH,
        prefs = prefs,
        scope = viewModelScope,
        statusFlow = _backupStatus,
        consentRequiredFlow = _backupConsentRequired,
    )

    init {
        if (_authState.value == AuthState.Unlocked) {
            loadAccounts()
        }
    }

    /**
     * Creates the totp directory if it is missing, on every call.
     */
    private fun dataDir(ctx: Context): File =
        File(ctx.filesDir, "totp").also { it.mkdirs() }

    /** True when the account file for [id] resolves directly inside [dir]. */
    private fun isAccountFileInDir(dir: File, id: String): Boolean =
        File(dir, "$id.enc").canonicalFile.parentFile == dir.canonicalFile

    /**
     * 16 random bytes rendered as 32 lowercase hex characters.
     */
    private fun newSalt(): String =
        ByteArray(16).also { SecureRandom().nextBytes(it) }
            .joinToString("") { "%02x".format(it) }

    private fun hashPin(pin: String, salt: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // The hex salt is prepended to the PIN and hashed once with SHA-256, giving 64 hex
        // characters that verifyPin compares as strings.
        return digest.digest((salt + pin).toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /** SHA-256 of issuer, account name and secret; identifies the same account across files. */
    private fun accountContentKey(account: OtpAccount, secret: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // Issuer and name are lowercased, so "GitHub" and "github" match, but the secret is
        // compared exactly as written, so differently cased secrets give different keys.
        val issuer = account.issuer.lowercase()
        val name = account.accountName.lowercase()
        // The newline separators keep fields apart, so issuer "ab" with name "c" differs from "a"
        // with "bc".
        return digest.digest("$issuer\n$name\n$secret".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    private fun base32Decode(encoded: String): ByteArray {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        // Input is uppercased and trailing '=' padding is removed; at 128, any character outside
        // the alphabet, such as a space or hyphen, is skipped.
        val upper = encoded.uppercase().trimEnd('=')
        var bits = 0; var buf = 0; val out = mutableListOf<Byte>()
        for (c in upper) {
            if (c !in chars) continue
            // Each character adds 5 bits. Once 8 or more are pending, the top 8 are emitted and
            // the rest are masked off. Example: "MY" gives 01100 and 11000; the first 8 bits,
            // 01100110, emit 0x66, and the 2 leftover bits are dropped.
            buf = (buf shl 5) or chars.indexOf(c)
            bits += 5
            if (bits >= 8) { bits -= 8; out += (buf shr bits).toByte(); buf = buf and ((1 shl bits) - 1) }
        }
        return out.toByteArray()
    }

    private fun generateOtp(keyBytes: ByteArray, algorithm: String, digits: Int, period: Long): String {
        // "sha-256" and "SHA256" both map to HmacSHA256, and any unknown name falls back to
        // HmacSHA1.
        val algo    = algorithm.uppercase().replace("-", "").let {
            when (it) { "SHA256" -> "HmacSHA256"; "SHA512" -> "HmacSHA512"; else -> "HmacSHA1" }
        }
        // The counter is the index of the time step. Example: at 1,000,000,045 s with a 30 s
        // period, the counter is 33,333,334. A period of 0 throws here, and generateCode catches
        // that.
        val counter = System.currentTimeMillis() / 1000 / period
        // The counter is encoded as 8 bytes, most significant first.
        val msg     = ByteArray(8) { i -> ((counter shr (8 * (7 - i))) and 0xFF).toByte() }
        val mac     = Mac.getInstance(algo)
        mac.init(SecretKeySpec(keyBytes, algo))
        val hash    = mac.doFinal(msg)
        // Dynamic truncation: the low 4 bits of the last byte pick an offset from 0 to 15, so
        // offset+3 is at most 18, inside even the 20-byte SHA-1 output.
        val offset  = (hash.last().toInt() and 0xF)
        // Masking the top byte with 0x7F clears the sign bit, so the 31-bit code is never
        // negative.
        val code    = ((hash[offset].toInt() and 0x7F) shl 24) or
                ((hash[offset+1].toInt() and 0xFF) shl 16) or
                ((hash[offset+2].toInt() and 0xFF) shl 8) or
                (hash[offset+3].toInt() and 0xFF)
        // Digit counts other than 7 or 8 use the 6-digit modulus, and padStart still pads to the
        // requested length. Example: 12345 with 6 digits gives "012345".
        val mod = when (digits) { 6 -> 1_000_000; 7 -> 10_000_000; 8 -> 100_000_000; else -> 1_000_000 }
        return (code % mod).toString().padStart(digits, '0')
    }

    fun secondsRemaining(period: Int = 30): Int {
        val now = System.currentTimeMillis() / 1000
        // Returns 1 through period, never 0. Example: now % 30 == 0 gives 30.
        return (period - (now % period)).toInt()
    }

    fun millisRemaining(period: Int = 30): Int {
        val nowMs = System.currentTimeMillis()
        val periodMs = period * 1000L
        // The same calculation in milliseconds. Example: now % 30000 == 29,999 gives 1.
        return (periodMs - (nowMs % periodMs)).toInt()
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    fun setPin(pin: String): Boolean {
        when (_authState.value) {
            is AuthState.SetupPin -> { setupPin = pin; _authState.value = AuthState.SetupConfirm; return true }
            is AuthState.SetupConfirm -> {
                // A matching confirmation saves a fresh salt and hash and resets fail_count; a
                // mismatch falls through to 187, which restarts entry at SetupPin.
                if (pin == setupPin) {
                    val salt = newSalt()
                    prefs.edit()
                        .putString("pin_salt", salt)
                        .putString("pin_hash", hashPin(pin, salt))
                        .putInt("fail_count", 0)
                        .apply()
                    setupPin = null
                    sessionPin = pin
                    backupCoordinator.setSessionPin(pin)
                    // The loading flag is raised before the state flips, so the UI shows loading
                    // rather than an empty list.
                    _isLoadingAccounts.value = true
                    _authState.value = AuthState.Unlocked
                    loadAccounts()
                    refreshBackupStatus()
                    return true
                }
                setupPin = null; _authState.value = AuthState.SetupPin; return false
            }
            else -> return false
        }
    }

    fun goToSetupPin()    { setupPin = null; _authState.value = AuthState.SetupPin }
    fun goToSetupRestore() { setupPin = null; _authState.value = AuthState.RestoreBackup }
    fun goToSetupChoice()  { setupPin = null; _authState.value = AuthState.SetupChoice }

    // ── Unlock ────────────────────────────────────────────────────────────────

    fun verifyPin(pin: String): Boolean {
        // Attempts during a lockout return false without being counted.
        if (isLockedOut()) return false
        // A missing hash or salt also returns false without counting a failure.
        val stored = prefs.getString("pin_hash", null) ?: return false
        val salt   = prefs.getString("pin_salt", null) ?: return false
        val ok     = hashPin(pin, salt) == stored
        if (ok) {
            failCount = 0
            prefs.edit().putInt("fail_count", 0).putLong("lockout_until", 0L).apply()
            sessionPin = pin
            backupCoordinator.setSessionPin(pin)
            _isLoadingAccounts.value = true
            _authState.value = AuthState.Unlocked
            loadAccounts()
            refreshBackupStatus()
        } else {
            failCount++
            prefs.edit().putInt("fail_count", failCount).apply()
            // Lockout starts at the fifth failure and grows 30 s per further failure: 5 gives 30
            // s, 6 gives 60 s, 7 gives 90 s. Only a correct PIN resets the count.
            if (failCount >= 5) {
                lockoutUntil = System.currentTimeMillis() + (failCount - 4) * 30_000L
                prefs.edit().putLong("lockout_until", lockoutUntil).apply()
            }
        }
        return ok
    }

    fun isLockedOut(): Boolean = System.currentTimeMillis() < lockoutUntil

    /**
     * Rounds down, so 29,400 ms gives 29, and it never goes below 0 once the lockout expires.
     */
    fun lockoutRemainingSeconds(): Long =
        ((lockoutUntil - System.currentTimeMillis()) / 1000).coerceAtLeast(0)

    fun lock() {
        // Key arrays are zero-filled before the map is cleared, so decoded secrets do not stay in
        // those arrays.
        secretCache.values.forEach { it.fill(0) }
        secretCache.clear()
        sessionPin = null
        backupCoordinator.setSessionPin(null)
        _authState.value = AuthState.Locked
        _isLoadingAccounts.value = false
        _accounts.value = emptyList()
    }

    fun refreshBackupStatus() {
        backupCoordinator.refreshStatus(getApplication())
    }

    fun setAutoBackupEnabled(enabled: Boolean) {
        backupCoordinator.setAutoBackupEnabled(enabled)
        // Turning backup on flushes anything pending and schedules a backup of the current
        // accounts; turning it off only updates the status.
        if (enabled) {
            backupCoordinator.flushPendingBackup(getApplication())
            backupCoordinator.scheduleAutoBackup(getApplication(), buildBackupJson())
        }
        refreshBackupStatus()
    }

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
        // Hides the request without recording a choice, unlike the granted and denied handlers.
        _backupConsentRequired.value = false
    }

    // ── Accounts ──────────────────────────────────────────────────────────────

    private fun loadAccounts() {
        _isLoadingAccounts.value = true
        viewModelScope.launch {
            reloadAccountsFromDisk()
        }
    }

    private fun normalizeAccount(account: OtpAccount?): OtpAccount? {
        if (account == null) return null
        // A blank id gets a fresh random UUID in the returned copy only; the file keeps its name,
        // so that id changes on every read.
        val normalizedId = account.id.ifBlank {
            UUID.randomUUID().toString()
        }
        return if (normalizedId == account.id) account else account.copy(id = normalizedId)
    }

    /** Deletes files holding an account already stored in an earlier file. */
    private fun dedupeAccountsOnDisk(context: Context) {
        val files = dataDir(context).listFiles() ?: return
        // Files are sorted oldest first by modification time, so the oldest copy of an account is
        // kept and newer copies are deleted.
        val sorted = files.filter { it.extension == "enc" }.sortedBy { it.lastModified() }
        val seen = LinkedHashMap<String, File>()
        val duplicates = ArrayList<File>()
        for (f in sorted) {
            try {
                val json = gson.fromJson(TotpKeyCipher.decrypt(f.readBytes()), Map::class.java)
                val account = gson.fromJson(gson.toJson(json["meta"]), OtpAccount::class.java)
                val secret = json["secret"] as? String ?: continue
                val key = accountContentKey(account, secret)
                if (seen.containsKey(key)) {
                    duplicates.add(f)
                    continue
                }
                seen[key] = f
            } catch (e: Exception) { }
        }
        duplicates.forEach { it.delete() }
    }

    private fun readAccountFiles(): List<Pair<OtpAccount, String>> {
        val dir = dataDir(getApplication())
        // Order follows listFiles, and any file that fails to decrypt, parse or yield both meta
        // and secret is dropped silently.
        return (dir.listFiles() ?: emptyArray())
            .filter { it.extension == "enc" }
            .mapNotNull { f ->
                try {
                    val json = gson.fromJson(TotpKeyCipher.decrypt(f.readBytes()), Map::class.java)
                    val account = normalizeAccount(gson.fromJson(gson.toJson(json["meta"]), OtpAccount::class.java))
                    val secret = json["secret"] as? String
                    if (account != null && secret != null) Pair(account, secret) else null
                } catch (e: Exception) { null }
            }
    }

    /**
     * With silent set to true, the reload skips scheduling an auto backup.
     */
    private suspend fun reloadAccountsFromDisk(silent: Boolean = false) {
        try {
            // On IO: dedupe, read, then decode every secret into key bytes by account id.
            val loaded = withContext(Dispatchers.IO) {
                dedupeAccountsOnDisk(getApplication())
                val list = readAccountFiles()
                Pair(list, list.associate { (account, secret) -> account.id to base32Decode(secret) })
            }
            val applied = withContext(Dispatchers.Main) {
                // If the view was locked while reading, the freshly decoded keys are zeroed and
                // discarded, so lock() is not undone by a late reload.
                if (_authState.value != AuthState.Unlocked) {
                    loaded.second.values.forEach { it.fill(0) }
                    return@withContext false
                }
                secretCache.clear()
                secretCache.putAll(loaded.second)
                _accounts.value = loaded.first
                true
            }
            if (!silent && applied) {
                backupCoordinator.scheduleAutoBackup(getApplication(), buildBackupJson())
            }
        } finally {
            // The loading flag is cleared even when reading throws.
            withContext(Dispatchers.Main) { _isLoadingAccounts.value = false }
        }
    }

    fun addAccount(account: OtpAccount, secretBase32: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val dir  = dataDir(getApplication())
            // An id that would not land directly in the directory, such as "a/b" or "../x", is
            // replaced with a random UUID; an id already in use overwrites that file.
            val stored = if (isAccountFileInDir(dir, account.id)) account
                else account.copy(id = UUID.randomUUID().toString())
            val json = gson.toJson(mapOf("meta" to stored, "secret" to secretBase32))
            File(dir, "${stored.id}.enc").writeBytes(TotpKeyCipher.encrypt(json))
            // Called from the IO dispatcher; loadAccounts only sets a StateFlow value and launches
            // the reload.
            loadAccounts()
        }
    }

    fun deleteAccount(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val dir = dataDir(getApplication())
            // Deletion happens only inside the account directory; the cached key is zeroed on Main
            // before the reload.
            if (isAccountFileInDir(dir, id)) {
                File(dir, "$id.enc").delete()
            }
            withContext(Dispatchers.Main) { secretCache.remove(id)?.fill(0) }
            loadAccounts()
        }
    }

    fun generateCode(account: OtpAccount): String {
        // Returns "------" for an id with no cached key, and at 371 for any failure while
        // generating, such as an unusable key or period.
        val key = secretCache[account.id] ?: return "------"
        return try { generateOtp(key, account.algorithm, account.digits, account.period.toLong()) }
        catch (e: Exception) { "------" }
    }

    // ── Backup / Restore ──────────────────────────────────────────────────────

    fun buildBackupJson(): String {
        val list = readAccountFiles().map { (meta, secret) ->
            mapOf("meta" to meta, "secret" to secret)
        }
        // Secrets stay base32 strings in the payload; "v" is 1 and "ts" is in epoch seconds.
        val payload = mapOf("v" to 1, "kind" to FeatureBackupKind.AUTH.jsonKind, "ts" to (System.currentTimeMillis() / 1000), "accounts" to list)
        return gson.toJson(payload)
    }

    fun exportBackupBytes(): ByteArray? {
        // Returns null while locked, because the export is encrypted with the session PIN.
        val pin = sessionPin ?: return null
        return backupCoordinator.buildExportBytes(buildBackupJson(), pin)
    }

    fun getBackupFilename(): String = FeatureBackupKind.AUTH.filename

    /**
     * Lets only one import run at a time; importBackup takes it with tryLock.
     */
    private val importMutex = Mutex()
    private val _isImportingBackup = MutableStateFlow(false)
    val isImportingBackup: StateFlow<Boolean> = _isImportingBackup

    /** Stores the backup's PIN as the new PIN and resets the lockout. */
    private fun applyPinFromBackup(pin: String) {
        val salt = newSalt()
        // Replaces the PIN with the backup's PIN and clears any lockout both on disk and in
        // memory.
        prefs.edit()
            .putString("pin_salt", salt)
            .putString("pin_hash", hashPin(pin, salt))
            .putInt("fail_count", 0)
            .putLong("lockout_until", 0L)
            .apply()
        sessionPin = pin
        backupCoordinator.setSessionPin(pin)
        failCount = 0
        lockoutUntil = 0L
    }

    /** Reads, decrypts and imports a backup; file work runs on Dispatchers.IO. */
    private suspend fun importBackupLocked(context: Context, uri: Uri, pin: String): BackupResult {
        val bytes = withContext(Dispatchers.IO) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } ?: return BackupResult.ReadFailed
        val json = when (
            val decrypt = BackupCrypto.decryptOrOutcome(bytes, pin)
        ) {
            is DecryptOutcome.Success -> decrypt.json
            // Decryption has three outcomes; only Success continues.
            WrongPinOutcome -> return BackupResult.WrongPin
            CorruptOutcome -> return BackupResult.Corrupted
        }
        val root = try {
            gson.fromJson(json, Map::class.java)
        } catch (_: Exception) {
            return BackupResult.Corrupted
        }
        val kind = BackupKindDetector.detectKind(root) ?: return BackupResult.Corrupted
        if (kind != FeatureBackupKind.AUTH) {
            // A backup that decrypts but belongs to another feature is reported with its kind
            // rather than as corrupt.
            return BackupResult.WrongKind(kind)
        }
        val rawAccounts = root["accounts"] as? List<*> ?: return BackupResult.Corrupted
        // Entries that are not maps, have unparseable meta or lack a string secret are skipped one
        // by one instead of failing the whole import.
        val candidates = rawAccounts.mapNotNull { raw ->
            val entry = raw as? Map<*, *> ?: return@mapNotNull null
            val metaJson = gson.toJson(entry["meta"])
            val meta = try {
                normalizeAccount(gson.fromJson(metaJson, OtpAccount::class.java))
            } catch (_: Exception) {
                null
            } ?: return@mapNotNull null
            val sec = entry["secret"] as? String ?: return@mapNotNull null
            Pair(meta, sec)
        }
        val toImport = withContext(Dispatchers.IO) {
            // Skip accounts that are already stored
            val existing = readAccountFiles()
                .map { (meta, sec) -> accountContentKey(meta, sec) }
                .toMutableSet()
            // add returns false for keys already present, and accepted keys join the set, so an
            // account repeated inside the backup is imported once.
            candidates.filter { (meta, sec) -> existing.add(accountContentKey(meta, sec)) }
        }
        // Both flags are set before any write and are reset only on the failure path.
        skipLockOnStop = true
        skipEntryMonetization = true
        // Snapshot of the PIN, session and lockout state, so the catch can roll back.
        val prevSalt = prefs.getString("pin_salt", null)
        val prevHash = prefs.getString("pin_hash", null)
        val prevSessionPin = sessionPin
        val prevFailCount = failCount
        val prevLockoutUntil = lockoutUntil
        return try {
            withContext(Dispatchers.IO) {
                // The PIN is replaced before the files are written, so an exception while writing
                // triggers the rollback below.
                applyPinFromBackup(pin)
                val dir = dataDir(getApplication())
                toImport.forEach { (meta, sec) ->
                    val stored = if (isAccountFileInDir(dir, meta.id)) meta
                        else meta.copy(id = UUID.randomUUID().toString())
                    val accJson = gson.toJson(mapOf("meta" to stored, "secret" to sec))
                    File(dir, "${stored.id}.enc").writeBytes(TotpKeyCipher.encrypt(accJson))
                }
            }
            val importCount = toImport.size
            withContext(Dispatchers.Main) {
                _authState.value = AuthState.Unlocked
                loadAccounts()
            }
            BackupResult.Success(importCount)
        } catch (_: Exception) {
            skipLockOnStop = false
            skipEntryMonetization = false
            // Putting a null string removes the key, so a failed first-time restore leaves no
            // stored PIN.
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
            BackupResult.Corrupted
        }
    }

    suspend fun importBackup(context: Context, uri: Uri, pin: String): BackupResult {
        // A second concurrent import returns OperationInProgress at once instead of waiting.
        if (!importMutex.tryLock()) {
            return BackupResult.OperationInProgress
        }
        _isImportingBackup.value = true
        return try {
            importBackupLocked(context, uri, pin)
        } finally {
            // The flag and the mutex are released even if the import throws.
            _isImportingBackup.value = false
            importMutex.unlock()
        }
    }

    fun clearRestoreLockGrace() {
        skipLockOnStop = false
    }

    fun consumeSkipEntryMonetizationOnce(): Boolean {
        // Returns true at most once for each time the flag is set.
        if (!skipEntryMonetization) return false
        skipEntryMonetization = false
        return true
    }
}
