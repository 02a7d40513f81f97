/*
 * Scans MediaStore for photos and videos large enough to shrink and returns them as a
 * ShrinkScanSummary, along with tallies of skipped videos. scan runs on the IO dispatcher and
 * queries images, then videos. On Q and later it repeats both queries against the VOLUME_EXTERNAL
 * content URIs. Every row goes to addMediaIfEligible, which filters it, estimates savings and
 * appends it to a list that all passes share. One seen-path set and one MediaCounts span all
 * queries, so a file found twice is kept and counted once, and each list is capped at 1200
 * entries.
 */
package com.syvinor.applock.feature.bratelin.scan

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.syvinor.applock.feature.bratelin.ShrinkCompressionLevel
import com.syvinor.applock.feature.bratelin.ShrinkSavingsEstimator
import com.syvinor.applock.feature.bratelin.compress.VideoCompressor
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.bratelin.model.ShrinkCandidate
import app.bratelin.model.ShrinkScanSummary

import java.io.File
import java.util.Locale

object BrateLinScanner {
    /**
     * A photo row is accepted only when its file's lowercased extension is in this set; a mismatch
     * is dropped without a counter.
     */
    private val photoExtensions = setOf("jpg", "jpeg", "png", "webp", "heic", "heif")
    /**
     * Video extensions come from VideoCompressor.supportedContainerExt; a video whose extension is
     * absent here counts as an unsupported format.
     */
    private val videoExtensions = VideoCompressor.supportedContainerExt

    /**
     * Order matters: images are queried before videos, so if one path appears in both tables, the
     * image row claims it in the shared seen set and the video row is dropped without being
     * counted.
     */
    suspend fun scan(context: Context): ShrinkScanSummary = withContext(Dispatchers.IO) {
        val images = mutableListOf<ShrinkCandidate>()
        val videos = mutableListOf<ShrinkCandidate>()
        val seenAbsolutePaths = HashSet<String>()
        val counts = MediaCounts()
        val imageCaps = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        scanImages(context, images, seenAbsolutePaths, counts, imageCaps)
        val videoCaps = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        scanVideos(context, videos, seenAbsolutePaths, counts, videoCaps)
        // The second pass appends to the same lists, so it can only add rows whose paths the first
        // pass did not already take, and only while a list holds fewer than 1200 entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val imageUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            scanImages(context, images, seenAbsolutePaths, counts, imageUri)
            val videoUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            scanVideos(context, videos, seenAbsolutePaths, counts, videoUri)
        }
        // Each query returns rows newest first, but the second pass appends after the first, so
        // the merged lists are sorted again; rows with equal times keep their order because this
        // sort is stable.
        images.sortByDescending { it.dateAddedMs }
        videos.sortByDescending { it.dateAddedMs }
        ShrinkScanSummary(
            photoCandidates = images,
            videoCandidates = videos,
            excludedVideoOverSizeCount = counts.skippedVideoOverSize,
            excludedVideoOverDurationCount = counts.skippedVideoOverDuration,
            excludedVideoUnsupportedCount = counts.skippedUnsupportedFormat,
            excludedVideoUnreadableCount = counts.skippedUnreadableFile,
        )
    }

    /** Skip counters shared by all queries of one scan; only videos are counted. */
    private class MediaCounts {
        var skippedVideoOverSize = 0
        var skippedVideoOverDuration = 0
        var skippedUnsupportedFormat = 0
        /**
         * Counts both blank resolved paths and paths that are not readable regular files.
         */
        var skippedUnreadableFile = 0
    }

    /**
     * Queries contentUri for image rows, newest first, and feeds each row to addMediaIfEligible
     * with a 1 MiB floor, stopping once images holds 1200 entries; a null cursor leaves the lists
     * unchanged.
     */
    private fun scanImages(
        context: Context,
        images: MutableList<ShrinkCandidate>,
        seenAbsolutePaths: MutableSet<String>,
        counts: MediaCounts,
        contentUri: Uri,
    ) {
        // RELATIVE_PATH exists from Q on; older MediaStore rejects the query that names it.
        val projection = listOfNotNull(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.RELATIVE_PATH.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q },
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_ADDED,
        ).toTypedArray()
        context.contentResolver.query(
            contentUri,
            projection,
            null,
            null,
            "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC",
        )?.use { cursor ->
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)
            // Optional columns use getColumnIndex and fall back on each row (0 for numbers, null
            // for strings), while a missing SIZE column throws and ends the whole scan.
            val widthColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
            val dateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
            // At most 1200 candidates per media kind
            while (cursor.moveToNext() && images.size < 1200) {
                // DATE_ADDED is in seconds, and multiplying gives milliseconds, e.g. 1700 s
                // becomes 1,700,000 ms; a missing column yields 0, which sorts last.
                val dateAdded = if (dateColumn >= 0) cursor.getLong(dateColumn) * 1000L else 0L
                // A width or height of 0 is treated as unknown and passed on as null.
                val width = if (widthColumn >= 0) cursor.getInt(widthColumn) else 0
                val height = if (heightColumn >= 0) cursor.getInt(heightColumn) else 0
                val path = resolveFilePath(cursor)
                val idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                // Item URIs are built on the URI that was queried, so rows from the second pass
                // carry URIs based on VOLUME_EXTERNAL.
                val itemUri = if (idColumn >= 0) {
                    ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn))
                } else {
                    null
                }
                val mimeColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
                val mimeType = if (mimeColumn >= 0) cursor.getString(mimeColumn) else null
                // Before Q the projection omits RELATIVE_PATH, so this index is -1 and
                // relativePath stays null.
                val relativePathColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
                val relativePath = if (relativePathColumn >= 0) cursor.getString(relativePathColumn) else null
                val nameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                val displayName = if (nameColumn >= 0) cursor.getString(nameColumn) else null
                addMediaIfEligible(
                    path = path,
                    uri = itemUri,
                    mimeType = mimeType,
                    relativePath = relativePath,
                    displayName = displayName,
                    sizeBytes = cursor.getLong(sizeColumn),
                    durationMs = null,
                    dateAddedMs = dateAdded,
                    kind = ShrinkMediaKind.Photo,
                    // 1 MiB
                    minEligibleBytes = 1048576L,
                    widthPx = width.takeIf { it > 0 },
                    heightPx = height.takeIf { it > 0 },
                    result = images,
                    seenPaths = seenAbsolutePaths,
                    counts = counts,
                )
            }
        }
    }

    /**
     * Follows scanImages for video rows with a 5 MiB floor and no dimensions, but also reads
     * DURATION, which feeds the duration and unsupported-format checks in addMediaIfEligible.
     */
    private fun scanVideos(
        context: Context,
        videos: MutableList<ShrinkCandidate>,
        seenAbsolutePaths: MutableSet<String>,
        counts: MediaCounts,
        contentUri: Uri,
    ) {
        // RELATIVE_PATH exists from Q on; older MediaStore rejects the query that names it.
        val projection = listOfNotNull(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.RELATIVE_PATH.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q },
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.DATE_ADDED,
        ).toTypedArray()
        context.contentResolver.query(
            contentUri,
            projection,
            null,
            null,
            "${MediaStore.Video.VideoColumns.DATE_ADDED} DESC",
        )?.use { cursor ->
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)
            val durationColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
            val dateColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED)
            while (cursor.moveToNext() && videos.size < 1200) {
                // A missing DURATION column gives null rather than 0, and a null duration passes
                // both duration checks downstream.
                val duration = if (durationColumn >= 0) cursor.getLong(durationColumn) else null
                val dateAdded = if (dateColumn >= 0) cursor.getLong(dateColumn) * 1000L else 0L
                val path = resolveFilePath(cursor)
                val idColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID)
                val itemUri = if (idColumn >= 0) {
                    ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn))
                } else {
                    null
                }
                val mimeColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE)
                val mimeType = if (mimeColumn >= 0) cursor.getString(mimeColumn) else null
                val relativePathColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RELATIVE_PATH)
                val relativePath = if (relativePathColumn >= 0) cursor.getString(relativePathColumn) else null
                val nameColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME)
                val displayName = if (nameColumn >= 0) cursor.getString(nameColumn) else null
                addMediaIfEligible(
                    path = path,
                    uri = itemUri,
                    mimeType = mimeType,
                    relativePath = relativePath,
                    displayName = displayName,
                    sizeBytes = cursor.getLong(sizeColumn),
                    durationMs = duration,
                    dateAddedMs = dateAdded,
                    kind = ShrinkMediaKind.Video,
                    // 5 MiB
                    minEligibleBytes = 5242880L,
                    widthPx = null,
                    heightPx = null,
                    result = videos,
                    seenPaths = seenAbsolutePaths,
                    counts = counts,
                )
            }
        }
    }

    /**
     * Prefers the DATA column. When DATA is absent or blank on Q and later, it joins the external
     * storage root, RELATIVE_PATH and DISPLAY_NAME, e.g. "DCIM/Camera" and "a.jpg" give
     * root/DCIM/Camera/a.jpg. It returns null before Q when DATA is unusable, or when either part
     * is null.
     */
    private fun resolveFilePath(cursor: Cursor): String? {
        val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
        if (dataIndex >= 0) {
            val data = cursor.getString(dataIndex)
            if (!data.isNullOrBlank()) return data
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
            val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            if (relativeIndex >= 0 && nameIndex >= 0) {
                val relative = cursor.getString(relativeIndex) ?: return null
                val name = cursor.getString(nameIndex) ?: return null
                // Adds the separator only when it is missing, so "DCIM/Camera/" and "DCIM/Camera"
                // give the same path.
                val normalized = if (relative.endsWith("/")) relative else "$relative/"
                return File(Environment.getExternalStorageDirectory(), normalized + name).absolutePath
            }
        }
        return null
    }

    /**
     * Applies the filters in a fixed order and appends at most one candidate. A rejected video
     * bumps exactly one counter, except for a duplicate path or a size under the floor; photos
     * never touch the counters.
     */
    private fun addMediaIfEligible(
        path: String?,
        uri: Uri?,
        mimeType: String?,
        relativePath: String?,
        displayName: String?,
        sizeBytes: Long,
        durationMs: Long?,
        dateAddedMs: Long,
        kind: ShrinkMediaKind,
        minEligibleBytes: Long,
        widthPx: Int?,
        heightPx: Int?,
        result: MutableList<ShrinkCandidate>,
        seenPaths: MutableSet<String>,
        counts: MediaCounts,
    ) {
        // Repeats the 1200 cap, so the list cannot grow past it even when this is called on a full
        // list.
        if (result.size >= 1200) return
        if (path.isNullOrBlank()) {
            if (kind == ShrinkMediaKind.Video) counts.skippedUnreadableFile++
            return
        }

        // A path already taken by an earlier row or pass is dropped without touching any counter,
        // since the first sighting was already counted.
        if (!seenPaths.add(path)) return

        // The path is already recorded as seen, so a later row with this path is ignored even if
        // this one fails the checks below.
        val file = File(path)
        if (!file.isFile || !file.canRead()) {
            if (kind == ShrinkMediaKind.Video) counts.skippedUnreadableFile++
            return
        }

        // A MediaStore size of 0 or below is replaced by the on-disk length.
        val actualBytes = if (sizeBytes > 0L) sizeBytes else file.length()
        // Items under the floor are dropped without a counter, e.g. a 3 MiB video is below 5242880
        // bytes and is not counted anywhere.
        if (actualBytes < minEligibleBytes) return

        // Videos above 1 GiB are not encoded
        if (kind == ShrinkMediaKind.Video && actualBytes > 1073741824L) {
            // The test is strict, so a file of exactly 1073741824 bytes passes.
            counts.skippedVideoOverSize++
            return
        }
        // Videos longer than 35 minutes are not encoded
        if (kind == ShrinkMediaKind.Video && (durationMs ?: 0L) > 2100000L) {
            // A null duration is treated as 0 here, and a video of exactly 2100000 ms passes
            // because the test is strict.
            counts.skippedVideoOverDuration++
            return
        }
        // Only a reported duration of zero or less counts as unsupported; a null duration skips
        // this check.
        if (kind == ShrinkMediaKind.Video && durationMs != null && durationMs <= 0L) {
            counts.skippedUnsupportedFormat++
            return
        }

        // A name without a dot has no extension in either set and is rejected.
        val extension = file.extension.lowercase(Locale.US)
        val allowedExtensions = if (kind == ShrinkMediaKind.Photo) photoExtensions else videoExtensions
        if (extension !in allowedExtensions) {
            if (kind == ShrinkMediaKind.Video) counts.skippedUnsupportedFormat++
            return
        }

        // The VideoCompressor check runs last, after the file and metadata filters above have
        // passed.
        if (kind == ShrinkMediaKind.Video && !VideoCompressor.isEligibleForScan(file, uri, mimeType)) {
            counts.skippedUnsupportedFormat++
            return
        }

        // Savings start at 0 because the estimator takes the candidate itself; the copy added
        // below then stores the estimate for the MAXIMUM level.
        val candidate = ShrinkCandidate(
            file = file,
            kind = kind,
            sizeBytes = actualBytes,
            estimatedSavingsBytes = 0L,
            durationMs = durationMs,
            contentUri = uri,
            mimeType = mimeType,
            relativePath = relativePath,
            displayName = displayName,
            width = widthPx,
            height = heightPx,
            dateAddedMs = dateAddedMs,
        )
        val savings = ShrinkSavingsEstimator.estimatedSavingsForItem(
            candidate,
            ShrinkCompressionLevel.MAXIMUM,
        )
        result.add(candidate.copy(estimatedSavingsBytes = savings))
    }
}
