/*
 * Writes a compressed temp output back into shared storage, either beside the original (keep both)
 * or over it (replace), and keeps the MediaStore gallery index in step with the result. Below API
 * 30 writes go through the SAF tree held in AppPreference.treeUri. From API 29 the candidate's
 * content Uri can be overwritten through the ContentResolver, and from API 30 with all-files
 * access the file is written directly. replaceInPlace first copies the original into the directory
 * from tempDirFor, tries these routes in order, and restores from that backup if all of them fail
 * or a video result fails the playability check. The gallery helpers update an existing row,
 * insert a new pending row, or fall back to a blocking media scan.
 */
package app.media.transcode

import android.content.ContentValues
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import app.saf.SafTreeDeleter
import app.saf.SafTreeFileWriter
import app.bratelin.model.ShrinkCandidate
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.media.MediaFileDeleter
import com.syvinor.applock.feature.bratelin.compress.VideoCompressor
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; the methods share only TAG and the temp-directory layout from
 * tempDirFor, and read the SDK level and App.instance at call time.
 */
internal object BrateLinWriter {
    private const val TAG = "BrateLinWriter"

    /**
     * From API 30 the temp directory is a child of the input's own parent directory; below 30 it
     * is under the app cache. replaceInPlace (backup) and cleanupTempArtifacts each derive it from
     * the input file, so both must be given the same original file to agree on the directory.
     */
    fun tempDirFor(input: File): File =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(input.parentFile, ".ultra_shrink")
        } else {
            File(App.instance.cacheDir, "ultra_shrink")
        }

    /**
     * Sets IS_PENDING back to 0 so a row that replaceInPlace marked pending becomes visible again.
     * It does nothing below API 29, where the column does not exist, and a resolver failure is
     * only logged.
     */
    fun Uri.clearPending() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        try {
            App.instance.contentResolver.update(
                this,
                ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                null,
                null,
            )
        } catch (e: Exception) {
            Log.w(TAG, "clearPending failed uri=$this", e)
        }
    }

    fun copyPlainFileToUri(file: File, uri: Uri): Boolean {
        val app = App.instance
        return try {
            // A null descriptor makes the whole expression false; a non-null one yields true after
            // the loop has moved every byte. It is only called on rows that syncGalleryIndex has
            // just inserted.
            app.contentResolver.openFileDescriptor(uri, "w")?.use { pfd ->
                file.inputStream().channel.use { inCh ->
                    java.io.FileOutputStream(pfd.fileDescriptor).channel.use { outCh ->
                        var pos = 0L
                        val total = file.length()
                        val bufSize = 1024 * 1024
                        // transferTo may move fewer bytes than requested, so pos advances by what
                        // each call returned until it reaches the file length; an empty file skips
                        // the loop and still returns true.
                        while (pos < total) {
                            pos += inCh.transferTo(pos, bufSize.toLong(), outCh)
                        }
                    }
                }
            } != null
        } catch (e: Exception) {
            Log.w(TAG, "copyPlainFileToUri failed uri=$uri", e)
            false
        }
    }

    /** 先以 "wt" 截断写入；打不开或失败时改用 "rw" 描述符拷贝并截断到新长度。 */
    fun copyFileToUri(file: File, uri: Uri): Boolean {
        val app = App.instance
        try {
            // copyTo returns a byte count, so copied is non-null whenever the stream opened, even
            // for a zero-length file; a null stream falls through to the descriptor path just as
            // an exception does.
            val copied = app.contentResolver.openOutputStream(uri, "wt")?.use { out ->
                file.inputStream().use { input -> input.copyTo(out, 256 * 1024) }
            }
            if (copied != null) return true
        } catch (e: Exception) {
            Log.w(TAG, "openOutputStream(wt) failed uri=$uri", e)
        }
        return try {
            // An "rw" descriptor does not truncate on open, so a shorter file would leave the old
            // tail behind; truncate(total) after the copy cuts it off. Example: writing 3 MB over
            // a 10 MB original leaves a 10 MB file until truncate sets it to 3 MB.
            app.contentResolver.openFileDescriptor(uri, "rw")?.use { pfd ->
                val total = file.length()
                file.inputStream().channel.use { inCh ->
                    java.io.FileOutputStream(pfd.fileDescriptor).channel.use { outCh ->
                        var pos = 0L
                        val bufSize = 1024 * 1024
                        while (pos < total) {
                            // Each call is capped at the bytes still remaining, so a 2.5 MB file
                            // asks for 1 MB, 1 MB, then 0.5 MB.
                            pos += inCh.transferTo(pos, minOf(bufSize.toLong(), total - pos), outCh)
                        }
                        outCh.truncate(total)
                    }
                }
            } != null
        } catch (e: Exception) {
            Log.w(TAG, "PFD copy failed uri=$uri", e)
            false
        }
    }

    /**
     * True only when the query returns at least one row; a null cursor or any exception counts as
     * absent.
     */
    fun Uri.exists(): Boolean = try {
        App.instance.contentResolver.query(
            this,
            arrayOf(MediaStore.MediaColumns._ID),
            null,
            null,
            null,
        )?.use { it.count > 0 } ?: false
    } catch (_: Exception) {
        false
    }

    /**
     * Videos are always labelled video/mp4, matching the mp4 extension that keepBothSibling and
     * toMp4Target give video outputs. Images go by the given file's extension, lowercased with
     * Locale.ROOT, so "PNG" gives image/png. heif also maps to image/heic, and any other or
     * missing extension becomes image/jpeg.
     */
    fun mimeTypeFor(candidate: ShrinkCandidate, file: File): String =
        when {
            candidate.kind == ShrinkMediaKind.Video -> "video/mp4"
            file.extension.lowercase(Locale.ROOT) == "png" -> "image/png"
            file.extension.lowercase(Locale.ROOT) == "webp" -> "image/webp"
            file.extension.lowercase(Locale.ROOT) == "heic" ||
                file.extension.lowercase(Locale.ROOT) == "heif" -> "image/heic"
            else -> "image/jpeg"
        }

    /**
     * Decodes only the header because inJustDecodeBounds is set, so no pixels are allocated. An
     * unreadable or non-image file leaves non-positive bounds, and the method returns null.
     */
    fun readImageSize(file: File): Pair<Int, Int>? {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, opts)
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null
        return opts.outWidth to opts.outHeight
    }

    /**
     * A missing or non-numeric metadata field becomes 0 instead of failing, so a non-null result
     * can still hold zeros; null means the retriever could not open the file. release runs in
     * finally on every path, and any failure from it is swallowed.
     */
    fun readVideoMeta(file: File): VideoMeta? {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(file.absolutePath)
            VideoMeta(
                durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L,
                width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0,
                height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0,
            )
        } catch (e: Exception) {
            Log.w(TAG, "readVideoMeta failed ${file.absolutePath}", e)
            null
        } finally {
            try {
                mmr.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Returns the row's DATA column, or null when the cursor is empty, the column is absent or the
     * query throws. replaceInPlace uses it to report where a content-Uri write landed.
     * syncGalleryIndex uses it to tell whether an inserted row points somewhere other than the
     * source file.
     */
    fun Uri.queryDataPath(): String? = try {
        App.instance.contentResolver.query(
            this,
            arrayOf(MediaStore.MediaColumns.DATA),
            null,
            null,
            null,
        )?.use { c ->
            if (!c.moveToFirst()) return@use null
            val idx = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (idx < 0) null else c.getString(idx)
        }
    } catch (_: Exception) {
        null
    }

    /**
     * A missing backup makes this a no-op. Below API 30 the copy goes through the SAF tree instead
     * of java.io, and an original whose document a renamed replace deleted is created again; from
     * 30 it uses copyTo and then bumps the modification time. The method returns nothing, and
     * failures are only logged.
     */
    fun restoreFromBackup(file: File, backup: File) {
        if (!backup.isFile) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val restored = if (file.exists()) {
                SafTreeFileWriter.overwrite(App.instance, AppPreference.treeUri, file, backup)
            } else {
                SafTreeFileWriter.create(App.instance, AppPreference.treeUri, file.parentFile ?: return, file.name, backup) != null
            }
            if (restored) {
                Log.w(TAG, "replace restored from backup via saf path=${file.absolutePath}")
            } else {
                Log.e(TAG, "replace restore via saf failed ${file.absolutePath}")
            }
            return
        }
        try {
            backup.copyTo(file, overwrite = true)
            file.setLastModified(System.currentTimeMillis())
            Log.w(TAG, "replace restored from backup path=${file.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG, "replace restore failed ${file.absolutePath}", e)
        }
    }

    /**
     * Blocks the calling thread for up to 5 seconds waiting for the scanner callback, then
     * continues even on timeout. The outcome only decides whether to log. findMediaUri is checked
     * as a second source because the callback may report a null Uri.
     */
    fun scanFileBlocking(path: String, mimeType: String) {
        val latch = CountDownLatch(1)
        var indexedUri: Uri? = null
        android.media.MediaScannerConnection.scanFile(
            App.instance,
            arrayOf(path),
            arrayOf(mimeType),
            object : android.media.MediaScannerConnection.OnScanCompletedListener {
                override fun onScanCompleted(scannedPath: String?, uri: Uri?) {
                    indexedUri = uri
                    latch.countDown()
                }
            },
        )
        latch.await(5, TimeUnit.SECONDS)
        if (indexedUri == null && MediaFileDeleter.findMediaUri(App.instance, path) == null) {
            Log.w(TAG, "scanFileBlocking still not indexed path=$path")
        }
    }

    /**
     * Makes the gallery reflect the file at path by the first route that works. First it updates
     * an existing row, found by path or through the candidate's content Uri if that still exists.
     * Next it inserts a new pending row and copies the bytes into it. Last, if no insert succeeds,
     * it runs a blocking media scan. A missing file returns at once without touching MediaStore.
     */
    fun syncGalleryIndex(path: String, mimeType: String, candidate: ShrinkCandidate) {
        val app = App.instance
        val file = File(path)
        if (!file.isFile) {
            Log.w(TAG, "syncGalleryIndex missing file path=$path")
            return
        }
        // Video metadata is read once and reused by both the update and insert routes; for photos
        // it stays null, and updateMediaStoreRow reads image bounds itself.
        val meta = if (candidate.kind == ShrinkMediaKind.Video) readVideoMeta(file) else null
        val sourceUri = candidate.contentUri
        var uri = MediaFileDeleter.findMediaUri(app, path)
        // When the path is the original file's own path and has no row yet but the original item
        // still does, that row is used instead and receives the new file's size, type and metadata.
        if (uri == null && path == candidate.file.absolutePath && sourceUri != null && sourceUri.exists()) {
            uri = sourceUri
        }
        if (uri != null) {
            updateMediaStoreRow(uri, file, mimeType, meta)
            return
        }

        Log.w(TAG, "syncGalleryIndex no row for path=$path, inserting")
        // Without a stored relative path, one is derived from where the parent sits under external
        // storage. A parent at <root>/DCIM/Camera gives "DCIM/Camera/", a file directly in the
        // root gives "DCIM/", and a parent that cannot be resolved gives "DCIM/Camera/".
        val relPath = candidate.relativePath ?: run {
            val root = Environment.getExternalStorageDirectory().canonicalPath
            file.parentFile?.canonicalPath?.removePrefix(root)?.trimStart('/')
                ?.let { parent -> if (parent.isEmpty()) "${Environment.DIRECTORY_DCIM}/" else "$parent/" }
                ?: "${Environment.DIRECTORY_DCIM}/Camera/"
        }
        val displayName = if (path == candidate.file.absolutePath) candidate.displayName ?: file.name else file.name
        val baseName = displayName
        // An empty file skips insertion entirely and goes to the scan fallback at the end.
        if (file.isFile && file.length() > 0L) {
            val collection = if (candidate.kind == ShrinkMediaKind.Video) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            // 路径归一为以 / 结尾（SAF 目录/DCIM parent 勿加第二个 /）
            val safeRelPath = if (relPath.endsWith("/")) relPath else "$relPath/"
            // Up to 20 names are tried: the original, then "name (1).ext" through "name (19).ext".
            // A null insert result moves on to the next number.
            for (attempt in 0 until 20) {
                val fileName = if (attempt == 0) baseName else numberedName(attempt, baseName)
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, safeRelPath)
                    // The row is inserted pending, so it stays hidden until the copy finishes and
                    // the update below clears the flag and records the size.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    if (meta != null) {
                        put(MediaStore.MediaColumns.DURATION, meta.durationMs)
                        put(MediaStore.MediaColumns.WIDTH, meta.width)
                        put(MediaStore.MediaColumns.HEIGHT, meta.height)
                    }
                }
                val target = try {
                    app.contentResolver.insert(collection, values)
                } catch (e: Exception) {
                    Log.w(TAG, "insertIntoMediaStore insert failed name=$fileName", e)
                    null
                }
                if (target == null) continue
                try {
                    if (copyPlainFileToUri(file, target)) {
                        app.contentResolver.update(
                            target,
                            ContentValues().apply {
                                put(MediaStore.MediaColumns.IS_PENDING, 0)
                                put(MediaStore.MediaColumns.SIZE, file.length())
                            },
                            null,
                            null,
                        )
                        app.contentResolver.notifyChange(target, null)
                        val resolvedPath = target.queryDataPath()
                        // If MediaStore placed the new row at a different path from the source
                        // file, the source is now a duplicate and is deleted, leaving only the
                        // indexed copy. When the paths match, the file is the row's own data and
                        // is kept.
                        if (resolvedPath != null && resolvedPath != file.absolutePath && file.exists()) {
                            file.delete()
                        }
                        return
                    }
                    // A failed copy deletes the half-written row before the next name is tried,
                    // and the catch does the same after an exception, so no pending rows are left
                    // behind.
                    app.contentResolver.delete(target, null, null)
                } catch (e: Exception) {
                    Log.w(TAG, "insertIntoMediaStore failed uri=$target", e)
                    try {
                        app.contentResolver.delete(target, null, null)
                    } catch (_: Exception) {
                    }
                }
            }
        }
        // Reached when the file is empty or all 20 inserts failed.
        Log.w(TAG, "syncGalleryIndex insert failed, scanFile path=$path")
        scanFileBlocking(path, mimeType)
    }

    /**
     * Puts the counter before the last extension: numberedName(2, "a.b.jpg") gives "a.b (2).jpg".
     * A name with no dot, or with its only dot at index 0 such as ".hidden", gets the counter
     * appended instead: ".hidden (2)".
     */
    fun numberedName(attempt: Int, baseName: String): String {
        val dot = baseName.lastIndexOf('.')
        return if (dot > 0) {
            baseName.substring(0, dot) + " ($attempt)" + baseName.substring(dot)
        } else {
            "$baseName ($attempt)"
        }
    }

    /** 覆写后同步 MediaStore 索引。 */
    fun updateMediaStoreRow(uri: Uri, file: File, mimeType: String, meta: VideoMeta?) {
        val app = App.instance
        // DATE_MODIFIED is stored in seconds, hence the division of the millisecond clock.
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now)
            // The IS_PENDING column exists only from API 29, so it is not sent on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }
            if (meta != null) {
                put(MediaStore.MediaColumns.DURATION, meta.durationMs)
                put(MediaStore.MediaColumns.WIDTH, meta.width)
                put(MediaStore.MediaColumns.HEIGHT, meta.height)
            } else {
                // With no video metadata (a photo, or a video whose metadata could not be read),
                // image bounds are tried instead; a file they cannot be read from adds no size
                // columns.
                readImageSize(file)?.let { (w, h) ->
                    put(MediaStore.MediaColumns.WIDTH, w)
                    put(MediaStore.MediaColumns.HEIGHT, h)
                }
            }
        }
        try {
            app.contentResolver.update(uri, values, null, null)
            app.contentResolver.notifyChange(uri, null)
        } catch (e: Exception) {
            Log.w(TAG, "updateMediaStoreRow failed uri=$uri", e)
        }
    }

    /**
     * Only a video whose extension is not mp4 (any case) is redirected, to a same-named .mp4 in
     * the same directory: clip.MOV becomes clip.mp4, and clip.MP4 stays as it is. Callers compare
     * absolute paths to choose between overwriting in place and creating the new file, then
     * removing the old one.
     */
    fun toMp4Target(file: File, kind: ShrinkMediaKind): File =
        if (kind == ShrinkMediaKind.Video && !file.extension.equals("mp4", ignoreCase = true)) {
            File(file.parentFile, file.nameWithoutExtension + ".mp4")
        } else {
            file
        }

    /**
     * Deletes the temp output and every plain file in the input's temp directory, including any
     * .replace_bak backup still there. The directory itself is removed only once empty, so a
     * subdirectory inside it keeps it alive.
     */
    fun cleanupTempArtifacts(input: File, tempOut: File) {
        tempOut.delete()
        val baseTemp = tempDirFor(input)
        baseTemp.listFiles()?.forEach { f ->
            if (f.isFile) f.delete()
        }
        if (baseTemp.exists() && baseTemp.list().isNullOrEmpty()) {
            baseTemp.delete()
        }
    }

    // ── keep both / replace ──

    fun keepBothSibling(candidate: ShrinkCandidate, tempOut: File): String? {
        // Saves the compressed output next to the original and returns the new path, or null on
        // failure; the original file is never touched.
        val input = candidate.file
        val baseName = input.nameWithoutExtension + "_compressed"
        // Videos always get .mp4; photos keep the original's extension.
        val ext = if (candidate.kind == ShrinkMediaKind.Video) "mp4" else candidate.file.extension
        var candidateOut = File(input.parentFile, "$baseName.$ext")
        var i = 1
        // Probes with java.io exists. Example: with IMG.jpg and IMG_compressed.jpg present, the
        // loop settles on IMG_compressed_1.jpg.
        while (candidateOut.exists()) {
            candidateOut = File(input.parentFile, "${baseName}_$i.$ext")
            i++
        }
        // Below API 30 the sibling is created through the SAF tree from tempOut and then scanned;
        // from 30 tempOut is renamed into place and indexed through syncGalleryIndex.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val tree = AppPreference.treeUri
            val mime = mimeTypeFor(candidate, candidateOut)
            val targetFile = SafTreeFileWriter.create(
                App.instance,
                tree,
                input.parentFile ?: return null,
                candidateOut.name,
                tempOut,
            )
                ?: run {
                    Log.w(TAG, "keepBoth saf create failed dest=$candidateOut")
                    return null
                }
            scanFileBlocking(targetFile.absolutePath, mime)
            return targetFile.absolutePath
        }
        // renameTo moves the temp file instead of copying it, so on success tempOut no longer
        // exists at its old path.
        if (!tempOut.renameTo(candidateOut)) {
            Log.w(TAG, "keepBoth rename failed temp=${tempOut.absolutePath} dest=$candidateOut")
            return null
        }
        val mime = mimeTypeFor(candidate, candidateOut)
        syncGalleryIndex(candidateOut.absolutePath, mime, candidate)
        return candidateOut.absolutePath
    }

    /**
     * Overwrites the original with tempOut and returns the path that now holds the result, or null
     * after restoring the original. Three write routes are tried in order, each only while
     * updatedPath is still null: SAF below API 30, the candidate's content Uri from API 29, and a
     * direct file write from API 30 with all-files access.
     */
    fun replaceInPlace(candidate: ShrinkCandidate, tempOut: File): String? {
        val file = candidate.file
        var backup: File? = null
        // 先备份原文件：若覆写后无法播放则恢复
        if (file.isFile) {
            val tempDir = tempDirFor(file)
            // mkdirs returns false when the directory already exists, so isDirectory covers that
            // case. If neither holds, backup stays null and the replace is aborted below.
            if (tempDir.mkdirs() || tempDir.isDirectory) {
                backup = File(tempDir, file.name + ".replace_bak")
                try {
                    file.copyTo(backup, overwrite = true)
                } catch (e: Exception) {
                    Log.w(TAG, "replace backup failed ${file.absolutePath}", e)
                    backup = null
                }
            }
        } else {
            Log.e(TAG, "replace aborted: no backup for ${file.absolutePath}")
            return null
        }
        // No write is attempted without a backup, because every failure path below restores from
        // it.
        if (backup == null) {
            Log.e(TAG, "replace aborted: no backup for ${file.absolutePath}")
            return null
        }

        // The MIME type is computed from tempOut's name, so the temp file's extension decides the
        // image type.
        val mime = mimeTypeFor(candidate, tempOut)
        val sourceUri = candidate.contentUri
        var updatedPath: String? = null

        // Android 10 及以下：优先 SAF；失败再走 MediaStore / 全部文件访问权限下的直接覆写
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val tree = AppPreference.treeUri
            val target = candidate.file
            val targetParent = target.parentFile
            if (targetParent != null) {
                // When the target name changes (a video not ending in .mp4), SAF creates the .mp4
                // sibling, deletes the original, and scans the old path so the scanner sees it
                // gone. Otherwise the same document is overwritten.
                val targetOut = toMp4Target(target, candidate.kind)
                val written = if (targetOut.absolutePath == target.absolutePath) {
                    if (SafTreeFileWriter.overwrite(App.instance, tree, target, tempOut)) target else null
                } else {
                    val created = SafTreeFileWriter.create(
                        App.instance,
                        tree,
                        targetParent,
                        targetOut.name,
                        tempOut,
                    )
                    if (created != null) {
                        if (!SafTreeDeleter.deleteFile(App.instance, tree, target)) {
                            Log.w(TAG, "saf replace: could not delete old file ${target.absolutePath}")
                        }
                        scanFileBlocking(target.absolutePath, mime)
                        created
                    } else {
                        null
                    }
                }
                if (written != null) {
                    scanFileBlocking(written.absolutePath, mime)
                    updatedPath = written.absolutePath
                }
            }
            if (updatedPath == null) {
                Log.w(TAG, "saf replace failed, fallback path=${candidate.file}")
            }
        }

        // Also runs on API 29 after a failed SAF attempt, and is the first route on API 30 and
        // above.
        if (updatedPath == null &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            sourceUri != null
        ) {
            // 把临时文件写回原 content Uri 并刷新该行的元数据
            updatedPath = run writeTempToContentUri@{
                // A missing or empty temp output is refused before the row is touched, so the
                // original content is never replaced with nothing.
                if (!tempOut.isFile || tempOut.length() <= 0L) return@writeTempToContentUri null
                val app = App.instance
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Marking the row pending hides it while its bytes are swapped; both
                        // failure exits below clear the flag again with clearPending.
                        app.contentResolver.update(
                            sourceUri,
                            ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 1) },
                            null,
                            null,
                        )
                    }
                    if (!copyFileToUri(tempOut, sourceUri)) {
                        sourceUri.clearPending()
                        return@writeTempToContentUri null
                    }
                    // For a video whose name does not end in .mp4, the row's display name is
                    // changed to .mp4 to match the mime type; the row's Uri stays the same.
                    val newDisplayName =
                        if (candidate.kind == ShrinkMediaKind.Video &&
                            !candidate.file.name.endsWith(".mp4", ignoreCase = true)
                        ) {
                            candidate.file.nameWithoutExtension + ".mp4"
                        } else {
                            null
                        }
                    // Photos get bounds from the temp file. Any other candidate whose video
                    // metadata could not be read falls back to the candidate's known duration,
                    // with no size columns.
                    val meta = if (candidate.kind == ShrinkMediaKind.Video) readVideoMeta(tempOut) else null
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.SIZE, tempOut.length())
                        put(MediaStore.MediaColumns.MIME_TYPE, mime)
                        put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            put(MediaStore.MediaColumns.IS_PENDING, 0)
                        }
                        if (newDisplayName != null) {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, newDisplayName)
                        }
                        if (meta != null) {
                            put(MediaStore.MediaColumns.DURATION, meta.durationMs)
                            put(MediaStore.MediaColumns.WIDTH, meta.width)
                            put(MediaStore.MediaColumns.HEIGHT, meta.height)
                        } else if (candidate.kind == ShrinkMediaKind.Photo) {
                            readImageSize(tempOut)?.let { (w, h) ->
                                put(MediaStore.MediaColumns.WIDTH, w)
                                put(MediaStore.MediaColumns.HEIGHT, h)
                            }
                        } else {
                            candidate.durationMs?.let { put(MediaStore.MediaColumns.DURATION, it) }
                        }
                    }
                    app.contentResolver.update(sourceUri, values, null, null)
                    app.contentResolver.notifyChange(sourceUri, null)
                    // The result is whatever path DATA now reports for the row, falling back to
                    // the original path; that path is what gets checked for playability below.
                    sourceUri.queryDataPath() ?: candidate.file.absolutePath
                } catch (e: Exception) {
                    Log.w(TAG, "writeTempToContentUri failed uri=$sourceUri", e)
                    sourceUri.clearPending()
                    null
                }
            }
            if (updatedPath == null) {
                Log.w(TAG, "contentUri replace failed, fallback file path=${candidate.file}")
            }
        }

        if (updatedPath == null) {
            // 拥有全部文件访问权限时直接覆写原文件，或改名为 .mp4 后删除原文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                val target = candidate.file
                val targetOut = toMp4Target(target, candidate.kind)
                val written = if (targetOut.absolutePath == target.absolutePath) {
                    try {
                        // FileOutputStream with append=false truncates first, so a shorter result
                        // leaves no trailing bytes of the original.
                        FileOutputStream(target, false).use { out ->
                            tempOut.inputStream().use { input ->
                                input.copyTo(out, bufferSize = 256 * 1024)
                            }
                        }
                        target.setLastModified(System.currentTimeMillis())
                        target
                    } catch (e: Exception) {
                        Log.w(TAG, "overwriteFileInPlace failed target=$target", e)
                        Log.w(TAG, "in-place overwrite failed path=${target.absolutePath}")
                        null
                    }
                } else {
                    // When the extension changes, tempOut is renamed to the .mp4 name, unless a
                    // file already has that name, the old path's row is deleted and the old file
                    // removed. Failures in that cleanup are only logged, because the new file is
                    // already in place.
                    if (!targetOut.exists() && tempOut.renameTo(targetOut)) {
                        val oldPath = candidate.file.absolutePath
                        MediaFileDeleter.findMediaUri(App.instance, oldPath)?.let { uri ->
                            try {
                                App.instance.contentResolver.delete(uri, null, null)
                            } catch (e: Exception) {
                                Log.w(TAG, "delete old MediaStore row $uri", e)
                            }
                        }
                        if (candidate.file.exists() && !candidate.file.delete()) {
                            Log.w(TAG, "could not delete old file $oldPath")
                        }
                        targetOut.setLastModified(System.currentTimeMillis())
                        targetOut
                    } else {
                        Log.w(TAG, "rename to new extension failed ${targetOut.absolutePath}")
                        null
                    }
                }
                if (written != null) {
                    updatedPath = written.absolutePath
                    // If the content Uri still exists, the temp output is also copied into it and
                    // its row refreshed. Otherwise, or if that copy fails, syncGalleryIndex finds
                    // or creates a row for the written path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && sourceUri != null) {
                        if (sourceUri.exists()) {
                            if (copyFileToUri(tempOut, sourceUri)) {
                                val meta = if (candidate.kind == ShrinkMediaKind.Video) readVideoMeta(tempOut) else null
                                updateMediaStoreRow(sourceUri, written, mime, meta)
                            } else {
                                Log.w(TAG, "replace file ok but contentUri mirror failed path=$updatedPath uri=$sourceUri")
                                syncGalleryIndex(updatedPath, mime, candidate)
                            }
                        } else {
                            syncGalleryIndex(updatedPath, mime, candidate)
                        }
                    } else {
                        syncGalleryIndex(updatedPath, mime, candidate)
                    }
                }
            }
        }

        // Every route failed, so the original is put back from the backup.
        if (updatedPath == null) {
            restoreFromBackup(file, backup)
            return null
        }

        val outFile = File(updatedPath)
        // 视频结果须通过可播放校验；失败则恢复原文件
        if (candidate.kind == ShrinkMediaKind.Video &&
            !VideoCompressor.isPlayableVideoFile(outFile, candidate.durationMs ?: 0L)
        ) {
            Log.e(TAG, "replace result unplayable, restoring backup path=$updatedPath")
            restoreFromBackup(file, backup)
            // A result written under a new .mp4 name is removed again, and both paths are scanned
            // so the gallery drops the .mp4 row and indexes the restored original.
            if (updatedPath != file.absolutePath) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    SafTreeDeleter.deleteFile(App.instance, AppPreference.treeUri, outFile)
                } else {
                    outFile.delete()
                }
                scanFileBlocking(updatedPath, mime)
                scanFileBlocking(file.absolutePath, mime)
            }
            return null
        }

        // The backup is removed only on success. The failure returns above leave it in the temp
        // directory, where cleanupTempArtifacts deletes plain files.
        backup.delete()
        return updatedPath
    }
}
