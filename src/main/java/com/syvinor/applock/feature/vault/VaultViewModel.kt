package com.syvinor.applock.feature.vault

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvinor.applock.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import vault.VaultCrypto
import vault2.VaultFile
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

/** Vault screen states shown by the unlock screen. */
object IntroState : VaultViewModel.VaultState()
object SetupState : VaultViewModel.VaultState()
object LockedState : VaultViewModel.VaultState()
object UnlockedState : VaultViewModel.VaultState()

/**
 * The vault's engine: the PIN gate with lock-out, the encrypted store (one `<id>.enc` file per item
 * in [VaultCrypto.getVaultDir], one `<id>.json` index entry in [VaultCrypto.getMetaDir]), import,
 * thumbnails and viewing copies, restore to shared storage and delete.
 */
class VaultViewModel(application: Application) : AndroidViewModel(application) {

    abstract class VaultState
    abstract class VaultStatusState : VaultState()

    abstract class FileState {
        class LoadedFiles(val files: List<VaultFile>) : FileState()
    }

    enum class EncryptSource { MEDIA_PICKER, DOCUMENT }

    abstract class EncryptState {
        open val eventId: Long get() = -1L

        class Progress(val current: Int, val total: Int, override val eventId: Long) : EncryptState()

        open class Done(
            val source: EncryptSource,
            override val eventId: Long,
            val successCount: Int,
            val failedCount: Int,
        ) : EncryptState()

        class Finished(
            source: EncryptSource,
            eventId: Long,
            successCount: Int,
            failedCount: Int,
            val skippedCount: Int,
        ) : Done(source, eventId, successCount, failedCount)

        class Error(val msg: String, override val eventId: Long) : EncryptState()
    }

    abstract class EncryptEvent {
        class Succeeded(val source: EncryptSource, val eventId: Long) : EncryptEvent()
    }

    abstract class VaultUiState {
        class Finished(val successCount: Int, val failedCount: Int) : VaultUiState()
    }

    abstract class RestoreState : VaultUiState() {
        class Progress(val current: Int, val total: Int) : RestoreState()
    }

    private val context: Context get() = getApplication()
    private val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val _vaultState = MutableStateFlow<VaultState>(if (isPinSet()) LockedState else IntroState)
    val vaultState: StateFlow<VaultState> = _vaultState

    /** One message per refused PIN entry (wrong PIN, setup mismatch, locked out). */
    private val _pinErrors = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val pinErrors: SharedFlow<String> = _pinErrors

    private val _fileState = MutableStateFlow<FileState>(FileEmptyState)
    val fileState: StateFlow<FileState> = _fileState

    private val _encryptState = MutableStateFlow<EncryptState>(EncryptIdleState)
    val encryptState: StateFlow<EncryptState> = _encryptState

    private val _restoreState = MutableStateFlow<VaultUiState>(RestoreIdleState)
    val restoreState: StateFlow<VaultUiState> = _restoreState

    /** One Succeeded event per batch that encrypted at least one file (see EncryptResultCollector). */
    private val _encryptEvents = MutableSharedFlow<EncryptEvent>()
    val encryptEvents: SharedFlow<EncryptEvent> = _encryptEvents

    private var pendingPin: String? = null
    private val succeededEncryptUris = mutableListOf<Uri>()
    private var resetFilterOnNextPublish = false
    private var scrollVaultGridToTopPending = false

    // ── PIN gate ────────────────────────────────────────────────────────────

    fun isPinSet(): Boolean = prefs.getString(KEY_PIN_HASH, null) != null

    fun isLockedOut(): Boolean = lockoutRemainingSeconds() > 0L

    fun lockoutRemainingSeconds(): Long {
        val left = prefs.getLong(KEY_LOCKOUT_UNTIL, 0L) - System.currentTimeMillis()
        return if (left <= 0L) 0L else (left + 999L) / 1000L
    }

    /**
     * Intro takes a new PIN, Setup asks for it again and saves it, Locked checks it. Wrong tries
     * count up; the [MAX_ATTEMPTS]th starts a lock-out of [LOCKOUT_MS].
     */
    fun unlockWithPin(pin: String) {
        when (_vaultState.value) {
            IntroState -> {
                pendingPin = pin
                _vaultState.value = SetupState
            }
            SetupState -> {
                if (pin == pendingPin) {
                    savePin(pin)
                    pendingPin = null
                    _vaultState.value = UnlockedState
                } else {
                    pendingPin = null
                    _vaultState.value = IntroState
                    _pinErrors.tryEmit(context.getString(R.string.vault_pin_mismatch))
                }
            }
            LockedState -> {
                if (isLockedOut()) {
                    _pinErrors.tryEmit(context.getString(R.string.vault_locked_out, lockoutRemainingSeconds()))
                } else if (hashPin(pin, prefs.getString(KEY_PIN_SALT, "") ?: "") == prefs.getString(KEY_PIN_HASH, null)) {
                    prefs.edit().putInt(KEY_FAILED, 0).putLong(KEY_LOCKOUT_UNTIL, 0L).apply()
                    _vaultState.value = UnlockedState
                } else {
                    val failed = prefs.getInt(KEY_FAILED, 0) + 1
                    if (failed >= MAX_ATTEMPTS) {
                        prefs.edit().putInt(KEY_FAILED, 0)
                            .putLong(KEY_LOCKOUT_UNTIL, System.currentTimeMillis() + LOCKOUT_MS).apply()
                        _pinErrors.tryEmit(context.getString(R.string.vault_locked_out, lockoutRemainingSeconds()))
                    } else {
                        prefs.edit().putInt(KEY_FAILED, failed).apply()
                        _pinErrors.tryEmit(context.getString(R.string.vault_wrong_pin))
                    }
                }
            }
            else -> Unit
        }
    }

    /** Checks [pin] against the stored one; true once the vault is unlocked. */
    fun verifyPin(pin: String): Boolean { unlockWithPin(pin); return _vaultState.value == UnlockedState }

    /** Takes [pin] as a new PIN entry; false when a confirmation did not match. */
    fun setPin(pin: String): Boolean { unlockWithPin(pin); return _vaultState.value != IntroState }

    fun lock() {
        if (isPinSet()) _vaultState.value = LockedState
    }

    private fun savePin(pin: String) {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        prefs.edit().putString(KEY_PIN_SALT, salt).putString(KEY_PIN_HASH, hashPin(pin, salt))
            .putInt(KEY_FAILED, 0).putLong(KEY_LOCKOUT_UNTIL, 0L).apply()
    }

    private fun hashPin(pin: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + pin).toByteArray())
            .joinToString("") { "%02x".format(it) }

    // ── Store and index ─────────────────────────────────────────────────────

    fun loadVaultFiles() {
        viewModelScope.launch {
            val files = withContext(Dispatchers.IO) { readIndex() }
            _fileState.value = FileState.LoadedFiles(files)
        }
    }

    private fun readIndex(): List<VaultFile> {
        val vaultDir = VaultCrypto.getVaultDir(context)
        val entries = VaultCrypto.getMetaDir(context).listFiles { f -> f.name.endsWith(".json") }.orEmpty()
        return entries.mapNotNull { meta ->
            runCatching {
                val o = JSONObject(meta.readText())
                val enc = File(vaultDir, o.getString("id") + ".enc")
                if (!enc.exists()) null else VaultFile(
                    id = o.getString("id"),
                    originalName = o.getString("name"),
                    mimeType = o.optString("mime", "application/octet-stream"),
                    encryptedFile = enc,
                    encryptedSize = enc.length(),
                    addedAt = o.optLong("addedAt"),
                    durationMs = o.optLong("durationMs"),
                )
            }.getOrNull()
        }.sortedWith(AddedAtComparator())
    }

    // ── Import / encrypt ────────────────────────────────────────────────────

    /** Files handed to the vault from outside (share, document browser). */
    fun importFiles(uris: List<Uri>) = encryptFiles(uris, EncryptSource.DOCUMENT)

    /** Media picked in the vault's own picker; [eventId] tags this batch. */
    fun encryptAndStore(uris: List<Uri>, eventId: Long) = encryptFiles(uris, EncryptSource.MEDIA_PICKER, eventId)

    fun encryptFiles(uris: List<Uri>, source: EncryptSource, eventId: Long = System.currentTimeMillis()) {
        viewModelScope.launch {
            succeededEncryptUris.clear()
            var success = 0
            var failed = 0
            var skipped = 0
            val distinct = uris.distinct()
            skipped = uris.size - distinct.size
            _encryptState.value = EncryptState.Progress(0, distinct.size, eventId)
            distinct.forEachIndexed { index, uri ->
                val ok = withContext(Dispatchers.IO) { encryptOne(uri) }
                if (ok) {
                    success++
                    succeededEncryptUris.add(uri)
                } else {
                    failed++
                }
                _encryptState.value = EncryptState.Progress(index + 1, distinct.size, eventId)
            }
            if (success > 0) {
                resetFilterOnNextPublish = true
                scrollVaultGridToTopPending = true
            }
            _fileState.value = FileState.LoadedFiles(withContext(Dispatchers.IO) { readIndex() })
            _encryptState.value = EncryptState.Finished(source, eventId, success, failed, skipped)
            if (success > 0) _encryptEvents.emit(EncryptEvent.Succeeded(source, eventId))
        }
    }

    private fun encryptOne(uri: Uri): Boolean {
        val id = UUID.randomUUID().toString()
        val enc = File(VaultCrypto.getVaultDir(context), "$id.enc")
        return try {
            val name = displayName(uri)
            val mime = VaultMimeResolver.resolveMimeType(context, uri, name)
            val input = context.contentResolver.openInputStream(uri) ?: return false
            input.use { VaultCrypto.encrypt(it, enc) }
            val meta = JSONObject()
                .put("id", id)
                .put("name", name)
                .put("mime", mime)
                .put("addedAt", System.currentTimeMillis())
                .put("durationMs", if (mime.startsWith("video/")) videoDuration(uri) else 0L)
            File(VaultCrypto.getMetaDir(context), "$id.json").writeText(meta.toString())
            true
        } catch (e: Exception) {
            enc.delete()
            false
        }
    }

    private fun displayName(uri: Uri): String {
        val fromQuery = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
        }.getOrNull()
        return fromQuery ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
    }

    private fun videoDuration(uri: Uri): Long = runCatching {
        val r = MediaMetadataRetriever()
        try {
            r.setDataSource(context, uri)
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } finally {
            r.release()
        }
    }.getOrDefault(0L)

    /** URIs encrypted by the last batch; the caller may delete the originals. Cleared on read. */
    fun consumeSucceededEncryptUris(): List<Uri> {
        val out = succeededEncryptUris.toList()
        succeededEncryptUris.clear()
        return out
    }

    fun resetEncryptState() {
        _encryptState.value = EncryptIdleState
    }

    fun resetState() = resetEncryptState()

    /** The picker deleted the originals of the last batch; reload the list. */
    fun onMediaDeleted() = loadVaultFiles()

    fun consumeResetFilterOnNextPublish(): Boolean {
        val pending = resetFilterOnNextPublish
        resetFilterOnNextPublish = false
        return pending
    }

    fun peekScrollVaultGridToTopPending(): Boolean = scrollVaultGridToTopPending

    fun clearScrollVaultGridToTopPending() {
        scrollVaultGridToTopPending = false
    }

    fun isUninstallWarningShown(): Boolean = prefs.getBoolean(KEY_UNINSTALL_WARNING, false)

    fun markUninstallWarningShown() {
        prefs.edit().putBoolean(KEY_UNINSTALL_WARNING, true).apply()
    }

    // ── Decrypt for viewing ─────────────────────────────────────────────────

    /** A plaintext copy under cache/vault_temp for a viewer; null when it cannot be decrypted. */
    fun decryptToTempFile(file: VaultFile): File? {
        val dir = File(context.cacheDir, "vault_temp").apply { mkdirs() }
        val out = File(dir, file.id + "_" + file.originalName.replace('/', '_'))
        return try {
            FileOutputStream(out).use { VaultCrypto.decryptTo(it, file.encryptedFile) }
            out
        } catch (e: Exception) {
            out.delete()
            null
        }
    }

    fun decryptToBitmap(file: VaultFile): Bitmap? = runCatching {
        val bytes = VaultCrypto.decrypt(file.encryptedFile)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }.getOrNull()

    /** A small bitmap for the grid: sampled image, a video frame, or null for documents. */
    fun decryptThumbnail(file: VaultFile): Bitmap? = runCatching {
        when {
            file.isImage -> {
                val bytes = VaultCrypto.decrypt(file.encryptedFile)
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                var sample = 1
                while (bounds.outWidth / (sample * 2) >= THUMB_SIZE && bounds.outHeight / (sample * 2) >= THUMB_SIZE) sample *= 2
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
            }
            file.isVideo -> {
                val temp = File.createTempFile("thumb_", ".tmp", context.cacheDir)
                val r = MediaMetadataRetriever()
                try {
                    FileOutputStream(temp).use { VaultCrypto.decryptTo(it, file.encryptedFile) }
                    r.setDataSource(temp.absolutePath)
                    r.frameAtTime
                } finally {
                    r.release()
                    temp.delete()
                }
            }
            else -> null
        }
    }.getOrNull()

    fun loadThumbnail(file: VaultFile): Bitmap? = decryptThumbnail(file)

    // ── Restore ─────────────────────────────────────────────────────────────

    fun isRestoreInProgress(): Boolean = _restoreState.value is RestoreState.Progress

    fun resetRestoreState() {
        _restoreState.value = RestoreIdleState
    }

    /** Decrypts [file] into shared storage (Pictures, Movies or Download); the vault keeps it. */
    suspend fun decryptFile(file: VaultFile): Boolean = withContext(Dispatchers.IO) {
        runCatching { writeToSharedStorage(file) }.getOrDefault(false)
    }

    /** Restores [file] to shared storage and removes it from the vault. */
    suspend fun restoreToGallery(file: VaultFile): Boolean {
        val ok = decryptFile(file)
        if (ok) withContext(Dispatchers.IO) { removeFromStore(file) }
        return ok
    }

    @JvmOverloads
    fun restoreFile(file: VaultFile, onDone: (() -> Unit)? = null) {
        restoreMultiple(listOf(file), onDone)
    }

    @JvmOverloads
    fun restoreMultiple(files: List<VaultFile>, onDone: (() -> Unit)? = null) {
        viewModelScope.launch {
            var success = 0
            _restoreState.value = RestoreState.Progress(0, files.size)
            files.forEachIndexed { index, f ->
                if (restoreToGallery(f)) success++
                _restoreState.value = RestoreState.Progress(index + 1, files.size)
            }
            _fileState.value = FileState.LoadedFiles(withContext(Dispatchers.IO) { readIndex() })
            _restoreState.value = VaultUiState.Finished(success, files.size - success)
            onDone?.invoke()
        }
    }

    private fun writeToSharedStorage(file: VaultFile): Boolean {
        val (collection, dirName) = when {
            file.isImage -> Pair(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES)
            file.isVideo -> Pair(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES)
            else -> Pair(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI else null, Environment.DIRECTORY_DOWNLOADS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && collection != null) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.originalName)
                put(MediaStore.MediaColumns.MIME_TYPE, file.mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, dirName)
            }
            val uri = runCatching { context.contentResolver.insert(collection, values) }.getOrNull()
            if (uri != null) {
                val written = runCatching {
                    val out: OutputStream? = context.contentResolver.openOutputStream(uri)
                    out?.use { VaultCrypto.decryptTo(it, file.encryptedFile) } != null
                }.getOrDefault(false)
                if (written) return true
                runCatching { context.contentResolver.delete(uri, null, null) }
            }
        }
        // No media provider answered (or an old API): write the file into the public folder.
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(dirName).apply { mkdirs() }
        val target = uniqueFile(dir, file.originalName.substringAfterLast('/'))
        return try {
            FileOutputStream(target).use { VaultCrypto.decryptTo(it, file.encryptedFile) }
            true
        } catch (e: Exception) {
            target.delete()
            false
        }
    }

    // ── Delete ──────────────────────────────────────────────────────────────

    @JvmOverloads
    fun deleteFile(file: VaultFile, onDone: (() -> Unit)? = null) = deleteMultipleFromVault(listOf(file), onDone)

    fun deleteFromVault(file: VaultFile) = deleteMultipleFromVault(listOf(file))

    @JvmOverloads
    fun deleteMultipleFromVault(files: List<VaultFile>, onDone: (() -> Unit)? = null) {
        viewModelScope.launch {
            _fileState.value = FileState.LoadedFiles(withContext(Dispatchers.IO) {
                files.forEach { removeFromStore(it) }
                readIndex()
            })
            onDone?.invoke()
        }
    }

    private fun removeFromStore(file: VaultFile) {
        file.encryptedFile.delete()
        File(VaultCrypto.getMetaDir(context), file.id + ".json").delete()
    }

    companion object {
        private const val PREFS = "vault_prefs"
        private const val KEY_PIN_HASH = "pin_hash"
        private const val KEY_PIN_SALT = "pin_salt"
        private const val KEY_FAILED = "failed_attempts"
        private const val KEY_LOCKOUT_UNTIL = "lockout_until"
        private const val KEY_UNINSTALL_WARNING = "uninstall_warning_shown"
        const val MAX_ATTEMPTS = 5
        const val LOCKOUT_MS = 30_000L
        private const val THUMB_SIZE = 256

        /** "a.jpg", then "a (1).jpg", "a (2).jpg"… for a name already taken in [dir]. */
        fun uniqueFile(dir: File, name: String): File {
            var candidate = File(dir, name)
            val base = name.substringBeforeLast('.', name)
            val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
            var n = 1
            while (candidate.exists()) {
                candidate = File(dir, "$base ($n)$ext")
                n++
            }
            return candidate
        }
    }
}
