/*
 * Finds groups of identical image and video files on external storage. scan gathers candidates
 * from MediaStore image and video queries, then walks fixed app folders under the primary storage
 * root. One seenPaths set is shared by all sources, so each path is taken at most once. Entries
 * are bucketed by byte size, and each bucket of two or more is fingerprinted by computeFileHash on
 * a small thread pool. Matching fingerprints become a DuplicateGroup whose newest file is marked
 * original. Fingerprints are cached per absolute path in hashCache, which scan clears first; the
 * public helpers classify names by extension and format sizes and durations.
 */
package com.syvinor.applock.feature.duplicatefile

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import duplicates.DuplicateFile
import duplicates.DuplicateGroup
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 重复文件扫描器，通过 MediaStore 查询图片和视频，并遍历应用特定目录作为补充。
 */
object DuplicateScanner {

    /**
     * Directory names that collectMediaFiles does not descend into; the membership test is exact
     * and case-sensitive, which is why both spellings of cache and trash are listed, while names
     * starting with a dot are skipped by a separate check.
     */
    private val IGNORED_DIR_NAMES = setOf(
        "lost+found", "cache", "Cache", "Code Cache", "GPUCache",
        ".thumbnails", "Thumbnails", ".Trash", ".trash", "Notifications"
    )

    /**
     * Resolved through getExternalStoragePublicDirectory by collectMediaScanDirs; the two
     * Screenshots entries are subpaths built on the standard folder constants.
     */
    private val PUBLIC_MEDIA_DIRS = listOf(
        Environment.DIRECTORY_DCIM,
        Environment.DIRECTORY_PICTURES,
        Environment.DIRECTORY_MOVIES,
        Environment.DIRECTORY_DOWNLOADS,
        "${Environment.DIRECTORY_PICTURES}/Screenshots",
        "${Environment.DIRECTORY_DCIM}/Screenshots",
        "Bluetooth"
    )

    /**
     * 魔数大小常量（56 表示从大端8字节中取最高字节移位量，
     * 即 56 = 64-8，将 Long 值逐字节写入缓冲区）
     */
    private const val LONG_BYTES_SIZE = 8
    /**
     * The shift for byte i is 56 - i * 8, so byte 0 holds the highest bits and byte 7 the lowest;
     * a size of 65536 is written as 00 00 00 00 00 01 00 00.
     */
    private const val MSB_SHIFT_BASE = 56

    /**
     * Paths relative to the primary external storage root; scan walks them recursively as a
     * fallback, and collectMediaScanDirs returns those that exist and can be read.
     */
    private val APP_MEDIA_DIRS = listOf(
        "WhatsApp/Media",
        "Telegram/Telegram Images",
        "Telegram/Telegram Video",
        "KakaoTalk",
        "LINE",
        "Tencent/MicroMsg/Weixin",
        "Tencent/MicroMsg/WeChat",
        "Instagram",
        "Facebook"
    )

    // 扫描生命周期内的哈希缓存，避免对同一文件重复计算哈希
    private val hashCache = ConcurrentHashMap<String, String>()

    /**
     * Blocks the caller while it queries, walks directories and waits for hashing tasks.
     * imageCount and videoCount cover every collected entry, not just duplicates, and a failing
     * hash task or a missing cursor column propagates out as an exception.
     */
    fun scan(context: Context): ScanResult {
        val totalStart = SystemClock.elapsedRealtime()
        // 开始新扫描，清除旧哈希缓存
        hashCache.clear()

        // ── 媒体收集 ──────────────────────────────────────────
        SystemClock.elapsedRealtime()
        SystemClock.elapsedRealtime()
        // The first source to report a path wins; later sources that report the same path are
        // ignored through seenPaths.
        val allMedia = mutableListOf<MediaEntry>()
        val seenPaths = mutableSetOf<String>()

        // 步骤1：分别查询图片和视频
        collectImages(allMedia, context, seenPaths, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        collectVideos(allMedia, context, seenPaths, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

        // Scoped Storage (Android 10+): 额外查询 getContentUri("external")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the same collections are queried again through the explicit
            // external volume name; rows already seen are dropped by addMediaEntry.
            collectImages(allMedia, context, seenPaths, MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL))
            collectVideos(allMedia, context, seenPaths, MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL))
        }

        allMedia.count { it.category == DuplicateFileUtil.FileCategory.Image }
        allMedia.count { it.category == DuplicateFileUtil.FileCategory.Video }

        SystemClock.elapsedRealtime()
        SystemClock.elapsedRealtime()
        allMedia.size

        // ── 从应用特定目录兜底发现媒体文件 ─────────────────
        val primaryRoot = Environment.getExternalStorageDirectory()
        if (primaryRoot != null) {
            val dirBasedFiles = mutableListOf<File>()

            for (appDir in APP_MEDIA_DIRS) {
                // Stops visiting further app folders once 2000 files are collected;
                // collectMediaFiles applies the same cap inside each walk.
                if (dirBasedFiles.size >= 2000) break
                val dir = File(primaryRoot, appDir)
                if (dir.exists() && dir.canRead()) {
                    collectMediaFiles(dir, dirBasedFiles, seenPaths)
                }
            }

            // Walked files passed isMediaFile, which uses the same extension table as
            // getFileCategory, so they land here as Image or Video; their size comes from
            // file.length(), can be 0, and no video duration is passed.
            dirBasedFiles.forEach { file ->
                val category = getFileCategory(file.name)
                if (category == DuplicateFileUtil.FileCategory.Image ||
                    category == DuplicateFileUtil.FileCategory.Video
                ) {
                    allMedia.add(
                        MediaEntry(
                            file = file,
                            size = file.length(),
                            lastModified = file.lastModified(),
                            category = category
                        )
                    )
                }
            }
        }

        val finalTotal = allMedia.size
        SystemClock.elapsedRealtime()
        SystemClock.elapsedRealtime()

        val scanStart = SystemClock.elapsedRealtime()
        allMedia.size

        // ── Empty check ────────────────────────────────────────
        if (allMedia.isEmpty()) {
            SystemClock.elapsedRealtime()
            return ScanResult(emptyList(), 0, 0)
        }

        val imageCount = allMedia.count { it.category == DuplicateFileUtil.FileCategory.Image }
        val videoCount = allMedia.count { it.category == DuplicateFileUtil.FileCategory.Video }

        // Pool size is the core count clamped to 2..4; 8 cores give 4 threads, 1 core gives 2.
        val threadCount = Runtime.getRuntime().availableProcessors().coerceIn(2, 4)
        val executor = Executors.newFixedThreadPool(threadCount)
        val duplicateGroups = mutableListOf<DuplicateGroup>()

        try {
            SystemClock.elapsedRealtime()
            // The fingerprint includes the size, so only same-size files can match; with sizes
            // 100, 100 and 250 only the two 100-byte files are hashed, and zero-length entries
            // never are.
            val nonEmpty = allMedia.filter { it.size > 0 }
            val sizeGroups = nonEmpty.groupBy { e -> e.size }
            val candidateGroups = sizeGroups.filter { (_, group) -> group.size >= 2 }

            candidateGroups.size

            candidateGroups.entries
                .sortedWith { a, b -> b.value.size.compareTo(a.value.size) }
            .take(5)
            .forEachIndexed { _, entry ->
                entry.key
                entry.value.size
            }

            var hashLogPrinted = 0
            candidateGroups.forEach { (size, group) ->
                size

                val hashGroupStart = SystemClock.elapsedRealtime()
                val filesToHash = group.map { it.file }
                // Each size bucket is hashed and fully awaited before the next bucket starts, so
                // the pool serves one bucket at a time.
                val grouped = groupFilesByHash(filesToHash, executor)
                val hashGroupDuration = SystemClock.elapsedRealtime() - hashGroupStart

                group.size
                if (hashGroupDuration >= 300 && hashLogPrinted < 8) {
                    hashLogPrinted++
                    group.size
                }

                // A blank hash marks a file that could not be read; such files are never grouped,
                // even when several share it.
                grouped.forEach { (fileHash, groupFiles) ->
                    if (fileHash.isNotBlank() && groupFiles.size >= 2) {
                        // Maps the hashed File objects back to their MediaEntry by absolute path
                        // to recover size, date, category and duration.
                        val entryMap = group.associateBy { it.file.absolutePath }
                        val entries = groupFiles.mapNotNull { f ->
                            entryMap[f.absolutePath]
                        }
                        // Newest first, so index 0 becomes isOriginal and the rest isDuplicate;
                        // modification times 300, 100 and 200 make the 300 file the original.
                        val sortedEntries = entries.sortedWith { a, b ->
                            b.lastModified.compareTo(a.lastModified)
                        }

                        if (sortedEntries.size >= 2) {
                            val dupFiles = sortedEntries.mapIndexed { idx, entry ->
                                DuplicateFile(
                                    file = entry.file,
                                    fileName = entry.file.name,
                                    fileSize = entry.size,
                                    filePath = entry.file.path,
                                    category = entry.category,
                                    videoDurationMs = entry.videoDurationMs,
                                    isOriginal = (idx == 0),
                                    isDuplicate = (idx > 0)
                                )
                            }

                            // The group's category is taken from its newest file.
                            val category = dupFiles.first().category
                            duplicateGroups.add(
                                DuplicateGroup(
                                    fileHash = fileHash,
                                    category = category,
                                    files = dupFiles
                                )
                            )
                        }
                    }
                }
            }

            duplicateGroups.size
            SystemClock.elapsedRealtime()
        } finally {
            // Shut down in finally so pool threads are released even when a hashing task fails and
            // fut.get rethrows.
            executor.shutdown()
        }

        val secondarySortStart = SystemClock.elapsedRealtime()
        // 先按分类显示顺序，再按浪费空间降序
        val categoryComparator = CategoryOrderComparator()
        // Groups are ordered by category displayOrder, then by wastedSize from largest to
        // smallest.
        val sortedGroups = duplicateGroups.sortedWith(
            GroupWastedSizeComparator(categoryComparator)
        )
        SystemClock.elapsedRealtime()
        SystemClock.elapsedRealtime()

        return ScanResult(sortedGroups, imageCount, videoCount)
    }

    /**
     * Collects all image files from the given MediaStore content URI.
     */
    private fun collectImages(
        allMedia: MutableList<MediaEntry>,
        context: Context,
        seenPaths: MutableSet<String>,
        contentUri: Uri
    ) {

        // Rows whose DATA path is null are skipped, and each remaining row goes through
        // addMediaEntry for deduplication and validation. A null cursor adds nothing, while a
        // missing column makes getColumnIndexOrThrow throw.
        val queryStart = SystemClock.elapsedRealtime()
        val beforeCount = allMedia.size

        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED
        )

        context.contentResolver.query(
            contentUri,
            projection,
            null, null, null
        )?.use { cursor ->
            val pathIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val sizeIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            val dateIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)

            while (cursor.moveToNext()) {
                val path = cursor.getString(pathIdx) ?: continue
                val size = cursor.getLong(sizeIdx)
                val dateModified = cursor.getLong(dateIdx)
                addMediaEntry(
                    seenPaths, allMedia, path, size, dateModified,
                    DuplicateFileUtil.FileCategory.Image, 0L
                )
            }
        }

        val elapsed = SystemClock.elapsedRealtime() - queryStart
        allMedia.size - beforeCount
        elapsed
    }

    /**
     * Collects all video files from the given MediaStore content URI.
     */
    private fun collectVideos(
        allMedia: MutableList<MediaEntry>,
        context: Context,
        seenPaths: MutableSet<String>,
        contentUri: Uri
    ) {

        // Same flow as collectImages, plus the DURATION column, which is passed on as the entry's
        // videoDurationMs.
        val queryStart = SystemClock.elapsedRealtime()
        val beforeCount = allMedia.size

        val projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION
        )

        context.contentResolver.query(
            contentUri,
            projection,
            null, null, null
        )?.use { cursor ->
            val pathIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            val sizeIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            val dateIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
            val durIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

            while (cursor.moveToNext()) {
                val path = cursor.getString(pathIdx) ?: continue
                val size = cursor.getLong(sizeIdx)
                val dateModified = cursor.getLong(dateIdx)
                val duration = cursor.getLong(durIdx)
                addMediaEntry(
                    seenPaths, allMedia, path, size, dateModified,
                    DuplicateFileUtil.FileCategory.Video, duration
                )
            }
        }

        val elapsed = SystemClock.elapsedRealtime() - queryStart
        allMedia.size - beforeCount
        elapsed
    }

    /**
     * Returns an empty map for fewer than two files and hashes on the calling thread for two to
     * five. Larger lists get one pool task per file. Failed reads all fall under the empty-string
     * key.
     */
    private fun groupFilesByHash(
        files: List<File>,
        executor: ExecutorService
    ): Map<String, List<File>> {
        if (files.size < 2) return emptyMap()
        if (files.size < 6) {
            // 少于6文件直接顺序执行
            val grouped = mutableMapOf<String, MutableList<File>>()
            for (f in files) {
                val hash = computeFileHash(f)
                grouped.getOrPut(hash) { mutableListOf() }.add(f)
            }
            return grouped
        }

        // 使用传入的执行器并行计算哈希并分组
        val grouped = ConcurrentHashMap<String, MutableList<File>>()
        val futures = files.map { file ->
            executor.submit(Runnable {
                val fileHash = computeFileHash(file)
                grouped.computeIfAbsent(fileHash) { Collections.synchronizedList(mutableListOf()) }.add(file)
            })
        }

        // 等待所有任务完成
        for (fut in futures) {
            // get blocks until each task finishes and rethrows a task's exception wrapped in
            // ExecutionException.
            fut.get()
        }
        return grouped
    }

    /**
     * 计算快速指纹：文件大小(8字节) + 首 64KB + 尾 64KB。
     *
     * 文件 <= 8KB：读取全部数据。
     * 文件 > 8KB 且 <= 128KB：读取最多前 64KB。
     * 文件 > 128KB：读取前 64KB + 后 64KB。
     *
     * 空文件或读取失败时结果为空字符串，结果会写入缓存。
     */
    private fun computeFileHash(file: File): String {
        val cacheKey = file.absolutePath
        // A cached value, including an empty one from a failed read, is returned without touching
        // the file again.
        hashCache[cacheKey]?.let { return it }

        val fileSize = file.length()
        var hash = ""
        // File.length() returns 0 for a missing file, so missing and empty files both get the
        // empty hash, which is still cached.
        if (fileSize > 0) {
            val sampleSize = 65536 // 64 KB
            hash = try {
                val md = MessageDigest.getInstance("MD5")

                // 将文件大小（大端 8 字节）写入 MD5
                val sizeBytes = ByteArray(LONG_BYTES_SIZE)
                for (i in 0 until LONG_BYTES_SIZE) {
                    sizeBytes[i] = (fileSize shr (MSB_SHIFT_BASE - i * LONG_BYTES_SIZE)).toByte()
                }
                md.update(sizeBytes)

                RandomAccessFile(file, "r").use { raf ->
                    when {
                        // A 5,000-byte file is digested whole. A 100,000-byte file falls in the
                        // next branch, where only its first 65,536 bytes are read.
                        fileSize <= 8192L -> {
                            // 小文件：读取全部内容
                            val buf = ByteArray(fileSize.toInt())
                            // A single read may return fewer bytes than requested, so only the n
                            // bytes actually read are digested.
                            val n = raf.read(buf)
                            if (n > 0) md.update(buf, 0, n)
                        }
                        fileSize <= 131072L -> {
                            // 较大文件：读取最多前 64KB
                            val buf = ByteArray(minOf(sampleSize, fileSize.toInt()))
                            val n = raf.read(buf)
                            if (n > 0) md.update(buf, 0, n)
                        }
                        else -> {
                            // 大文件：读取前 64KB + 后 64KB
                            val headBuf = ByteArray(sampleSize)
                            val headRead = raf.read(headBuf)
                            if (headRead > 0) md.update(headBuf, 0, headRead)

                            // For a 200,000-byte file the tail starts at 134,464; because this
                            // branch needs more than 131,072 bytes, head and tail never overlap.
                            val tailOffset = fileSize - sampleSize
                            raf.seek(tailOffset)
                            val tailBuf = ByteArray(sampleSize)
                            val tailRead = raf.read(tailBuf)
                            if (tailRead > 0) md.update(tailBuf, 0, tailRead)
                        }
                    }
                }
                // MD5 gives 16 bytes, rendered as 32 lowercase hex characters.
                md.digest().joinToString("") { "%02x".format(it) }
            } catch (_: Exception) {
                ""
            }
        }
        // putIfAbsent returns the value another thread stored first, so every caller sees one hash
        // per path.
        return hashCache.putIfAbsent(cacheKey, hash) ?: hash
    }

    private fun addMediaEntry(
        seenPaths: MutableSet<String>,
        outList: MutableList<MediaEntry>,
        path: String,
        mediaSize: Long,
        dateModifiedSeconds: Long,
        category: DuplicateFileUtil.FileCategory,
        videoDurationMs: Long
    ) {
        // The path is recorded in seenPaths before the file checks, so a path rejected here is
        // also skipped later by the directory walk.
        if (path.isNullOrBlank()) return
        if (!seenPaths.add(path)) return

        val f = File(path)
        if (!f.isFile) return
        if (!f.canRead()) return

        // MediaStore's size is used when positive, otherwise the length on disk; entries still at
        // 0 bytes are dropped.
        val size = if (mediaSize > 0) mediaSize else f.length()
        if (size <= 0) return

        // 仅按文件名判断是否为媒体文件
        if (!DuplicateScanner.isMediaFile(f.name)) return

        // DATE_MODIFIED is in seconds and is scaled to milliseconds to match File.lastModified();
        // 1,000 becomes 1,000,000.
        val lastModifiedMs = if (dateModifiedSeconds > 0) {
            dateModifiedSeconds * 1000L
        } else {
            f.lastModified()
        }
        outList.add(
            MediaEntry(
                file = f,
                size = size,
                lastModified = lastModifiedMs,
                category = category,
                videoDurationMs = videoDurationMs
            )
        )
    }

    /**
     * 递归遍历目录收集图片和视频文件，跳过忽略的目录和隐藏目录，作为 MediaStore 查询的补充。
     */
    private fun collectMediaFiles(
        dir: File,
        out: MutableList<File>,
        seenPaths: MutableSet<String>
    ) {
        // out is shared by every recursive call, so the 2000-file cap bounds the whole walk, not
        // each folder. It is checked again per entry because a subfolder can fill the list
        // mid-loop.
        if (out.size >= 2000) return  // 最多收集 2000 个文件
        try {
            val files = dir.listFiles() ?: return
            for (f in files) {
                if (out.size >= 2000) return
                if (f.isDirectory) {
                    if (f.name !in IGNORED_DIR_NAMES && !f.name.startsWith(".")) {
                        collectMediaFiles(f, out, seenPaths)
                    }
                } else if (f.isFile && DuplicateScanner.isMediaFile(f.name)) {
                    if (seenPaths.add(f.absolutePath)) {
                        out.add(f)
                    }
                }
            }
        } catch (_: Exception) {
            // 忽略读取错误
        }
    }

    /** 如果文件可读且未重复添加，添加文件到列表。 */
    private fun addIfReadable(
        file: File,
        list: MutableList<File>,
        seen: MutableSet<String>
    ) {
        // Short-circuiting means the path is recorded in seen only when the file exists and is
        // readable.
        if (file.exists() && file.canRead() && seen.add(file.absolutePath)) {
            list.add(file)
        }
    }

    /** 收集可读的公共媒体目录和应用特定媒体目录。 */
    fun collectMediaScanDirs(context: Context): List<File> {
        val dirs = mutableListOf<File>()
        val seenPaths = mutableSetOf<String>()

        // 公共媒体目录
        for (dirName in PUBLIC_MEDIA_DIRS) {
            addIfReadable(Environment.getExternalStoragePublicDirectory(dirName), dirs, seenPaths)
        }

        // 应用特定媒体目录
        val primaryRoot = Environment.getExternalStorageDirectory()
        if (primaryRoot != null) {
            addIfReadable(File(primaryRoot, "Android/media"), dirs, seenPaths)
            for (appDir in APP_MEDIA_DIRS) {
                addIfReadable(File(primaryRoot, appDir), dirs, seenPaths)
            }
        }

        return dirs
    }

    /** 根据扩展名判断文件的图标类型。 */
    fun getFileTypeIcon(name: String): DuplicateFileUtil.FileIconType {
        // With no dot, substringAfterLast returns the whole name, so README is treated as Other;
        // Locale.ROOT lowercasing makes IMG.JPG an Image.
        return when (name.substringAfterLast('.').lowercase(Locale.ROOT)) {
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "tiff" ->
                DuplicateFileUtil.FileIconType.Image
            "mp4", "mov", "avi", "mkv", "wmv", "flv", "f4v", "webm", "3gp", "3g2",
            "m4v", "lrv", "mpg", "mpeg", "mts", "m2ts", "ts", "ogv", "vob", "asf",
            "qt", "rm", "rmvb", "insv" ->
                DuplicateFileUtil.FileIconType.Video
            "mp3", "aac", "amr", "m4a", "ogg", "wav", "flac", "opus" ->
                DuplicateFileUtil.FileIconType.Audio
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "hwp" ->
                DuplicateFileUtil.FileIconType.Document
            else -> DuplicateFileUtil.FileIconType.Other
        }
    }

    /** 判断文件名是否为图片或视频。 */
    fun isMediaFile(name: String): Boolean {
        // True for names whose extension is in the Image or Video set.
        return when (getFileTypeIcon(name)) {
            DuplicateFileUtil.FileIconType.Image,
            DuplicateFileUtil.FileIconType.Video -> true
            else -> false
        }
    }

    /** 根据文件名判断分类：图片、视频或其他。 */
    fun getFileCategory(name: String): DuplicateFileUtil.FileCategory {
        return when (getFileTypeIcon(name)) {
            DuplicateFileUtil.FileIconType.Image -> DuplicateFileUtil.FileCategory.Image
            DuplicateFileUtil.FileIconType.Video -> DuplicateFileUtil.FileCategory.Video
            else -> DuplicateFileUtil.FileCategory.Other
        }
    }

    /** 读取视频时长（毫秒），读取失败时返回 0。 */
    fun readVideoDurationMs(file: File): Long {
        // Any exception while opening the file or reading metadata yields 0, as does a missing or
        // non-numeric duration value.
        return try {
            MediaMetadataRetriever().use { retriever ->
                retriever.setDataSource(file.absolutePath)
                val d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                d?.toLongOrNull() ?: 0L
            }
        } catch (_: Exception) { 0L }
    }

    /** 格式化文件大小为可读字符串。支持B/KB/MB/GB。 */
    fun formatSize(bytes: Long): String {
        // Uses 1024-based units and the default locale's decimal separator; 1,572,864 bytes gives
        // 1.50 MB, and 1023 bytes gives 1023 B.
        val gb = bytes / (1024f * 1024f * 1024f)
        val mb = bytes / (1024f * 1024f)
        val kb = bytes / 1024f
        return when {
            gb >= 1f -> "%.2f GB".format(gb)
            mb >= 1f -> "%.2f MB".format(mb)
            kb >= 1f -> "%.2f KB".format(kb)
            else -> "$bytes B"
        }
    }

    /** 格式化毫秒时长为 M:SS 或 H:MM:SS 字符串。 */
    fun formatVideoDuration(ms: Long): String {
        // Non-positive input gives an empty string, and milliseconds are truncated to whole
        // seconds; 3,725,000 ms gives 1:02:05 and 65,000 ms gives 1:05.
        if (ms <= 0) return ""
        val totalSec = (ms / 1000).toInt()
        val hours = totalSec / 3600
        val minutes = (totalSec % 3600) / 60
        val seconds = totalSec % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }

    // ── 内部类型 ─────────────────────────────────────────

    /** 按显示顺序比较分类的比较器。 */
    private class CategoryOrderComparator : Comparator<DuplicateGroup> {
        /**
         * Lower displayOrder values sort first.
         */
        override fun compare(a: DuplicateGroup, b: DuplicateGroup): Int =
            a.category.displayOrder.compareTo(b.category.displayOrder)
    }

    /** 先按分类排序，再按浪费空间降序的比较器。 */
    private class GroupWastedSizeComparator(
        private val categoryComparator: Comparator<DuplicateGroup>
    ) : Comparator<DuplicateGroup> {
        /**
         * Within one category, arguments are swapped so larger wastedSize sorts first; groups
         * wasting 10 MB and 2 MB come out as 10 MB, then 2 MB.
         */
        override fun compare(a: DuplicateGroup, b: DuplicateGroup): Int {
            val catDiff = categoryComparator.compare(a, b)
            if (catDiff != 0) return catDiff
            return b.wastedSize.compareTo(a.wastedSize)
        }
    }
}
