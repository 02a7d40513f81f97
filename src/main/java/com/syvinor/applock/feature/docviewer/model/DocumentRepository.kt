/*
 * Keeps an in-memory, newest-first list of document files from shared storage and publishes it as
 * a flow. scanDocuments runs a MediaStore query and, when storage access allows, a walk of the
 * Downloads and Documents folders at the same time. It merges the two so that MediaStore rows win,
 * then overlays favourite and last-viewed state from DocumentMetaStore, matched by contentKey.
 * Later mutators write that store and replace the flow value with a new list, while the query
 * methods only read the current value. Until the first scan finishes, the list is empty.
 */
package com.syvinor.applock.feature.docviewer.model

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.syvinor.applock.feature.docviewer.DocumentDeleteHelper
import java.io.File
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class DocumentRepository(private val context: Context) {

    private val stateStore = DocumentMetaStore(context)

    /**
     * Every update assigns a new list instead of mutating this one, so collectors of documents see
     * each change.
     */
    private val _documents = MutableStateFlow<List<DocumentFile>>(emptyList())
    val documents: Flow<List<DocumentFile>> = _documents.asStateFlow()

    suspend fun scanDocuments() {
        withContext(Dispatchers.IO) {
            coroutineScope {
                // Both scans run concurrently, and coroutineScope makes a failure in either cancel
                // the other and propagate to the caller.
                val mediaStoreDeferred = async { scanMediaStore() }
                val fileSystemDeferred =
                    async {
                        if (canScanFileSystem()) {
                            scanFileSystem()
                        } else {
                            emptyList()
                        }
                    }

                val mediaStoreResults = mediaStoreDeferred.await()
                val fileSystemResults = fileSystemDeferred.await()
                // MediaStore results go in as the first argument, which gives them priority over
                // file-system entries for the same document.
                val merged =
                    deduplicateDocuments(mediaStoreResults, fileSystemResults)
                        .sortedByDescending { it.lastModified }

                // Stored state is applied after merging, so the store is read once per surviving
                // document.
                _documents.value = merged.map { enrichWithState(it) }
            }
        }
    }

    /**
     * On Android 11 and later this needs all-files access, and below that the read permission;
     * without it only MediaStore rows are listed.
     */
    private fun canScanFileSystem(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            ) == PackageManager.PERMISSION_GRANTED
        }

    private fun deduplicateDocuments(
        mediaStore: List<DocumentFile>,
        fileSystem: List<DocumentFile>,
    ): List<DocumentFile> {
        // associateBy keeps the last row for a repeated contentKey, so MediaStore rows sharing a
        // key collapse to one.
        val byKey = mediaStore.associateBy { it.contentKey }.toMutableMap()
        val mediaStorePaths =
            mediaStore.mapNotNull { it.filePath }.mapTo(mutableSetOf()) { DocumentKeys.pathKey(it) }

        for (fs in fileSystem) {
            val path = fs.filePath
            // A file-system entry is dropped if its contentKey, its pathKey form or its raw path
            // matches any MediaStore entry.
            val isDuplicate =
                fs.contentKey in byKey ||
                    (path != null && path.let { DocumentKeys.pathKey(it) } in mediaStorePaths) ||
                    mediaStore.any { it.filePath != null && it.filePath == fs.filePath }
            if (!isDuplicate) {
                // A later file-system entry with the same contentKey as an earlier one replaces
                // it; the map order is not final, since the caller sorts.
                byKey[fs.contentKey] = fs
            }
        }
        return byKey.values.toList()
    }

    private fun scanFileSystem(): List<DocumentFile> {
        val docs = mutableListOf<DocumentFile>()
        // Only these two public folders are walked, so documents elsewhere show up only through
        // MediaStore.
        val roots =
            listOf(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            )
        for (root in roots) {
            if (root.isDirectory) {
                scanDirectory(root, depth = 0, docs)
            }
        }
        return docs
    }

    private fun scanMediaStore(): List<DocumentFile> {
        val docs = mutableListOf<DocumentFile>()
        val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)

        val projection =
            buildList {
                add(MediaStore.Files.FileColumns._ID)
                add(MediaStore.Files.FileColumns.DISPLAY_NAME)
                add(MediaStore.Files.FileColumns.SIZE)
                add(MediaStore.Files.FileColumns.DATE_MODIFIED)
                add(MediaStore.Files.FileColumns.DATE_ADDED)
                add(MediaStore.Files.FileColumns.MIME_TYPE)
                add(MediaStore.Files.FileColumns.DATA)
                // RELATIVE_PATH exists only from Android 10, so it is requested, and its index
                // looked up, only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    add(MediaStore.Files.FileColumns.RELATIVE_PATH)
                }
            }.toTypedArray()

        // DocType supplies the WHERE clause and its arguments, built against the name and MIME
        // columns.
        val (selection, selectionArgs) =
            DocType.mediaStoreSelection(
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
            )

        val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"

        context.contentResolver.query(collection, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            // The non-throwing lookup lets a missing DATE_ADDED column give -1, which turns into
            // dateAdded 0 below.
            val dateAddCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val relPathCol =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH)
                } else {
                    -1
                }

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                // Rows with a null or blank name, or with a size of 0 or less, are skipped.
                val name = cursor.getString(nameCol)?.trim() ?: continue
                if (name.isEmpty()) continue

                val size = cursor.getLong(sizeCol)
                if (size <= 0L) continue

                val dateSeconds = cursor.getLong(dateCol)
                // MediaStore dates are in seconds; converting to milliseconds matches
                // File.lastModified, so the merged sort compares like units, e.g. 1_700_000_000
                // becomes 1_700_000_000_000.
                val lastModified = dateSeconds * 1000L
                val dateAdded = if (dateAddCol < 0 || cursor.isNull(dateAddCol)) 0L else cursor.getLong(dateAddCol) * 1000L
                val mimeType = cursor.getString(mimeCol)
                val path = cursor.getString(dataCol)
                val relativePath = if (relPathCol >= 0) cursor.getString(relPathCol) else null

                // The DATA path is preferred; otherwise a path is built from the relative path and
                // name, and if both are missing filePath is null.
                val filePath =
                    path?.takeIf { it.isNotBlank() }
                        ?: relativePath?.let { DocumentDeleteHelper.buildPathFromRelative(it, name) }

                val uri = Uri.withAppendedPath(collection, id.toString())
                // Rows that the selection matched but DocType cannot resolve to a type are
                // dropped.
                val type = DocType.resolve(name, mimeType) ?: continue
                // This key links the row to its favourite and viewed state in the store and drives
                // deduplication.
                val contentKey = DocumentKeys.from(filePath, relativePath, name, uri)

                docs +=
                    DocumentFile(
                        id = id,
                        name = name,
                        uri = uri,
                        size = size,
                        lastModified = lastModified,
                        type = type,
                        contentKey = contentKey,
                        filePath = filePath,
                        dateAdded = dateAdded,
                    )
            }
        }
        return docs
    }

    private fun scanDirectory(dir: File, depth: Int, documents: MutableList<DocumentFile>) {
        // The root is depth 0, so files in the root and in up to three levels of subfolders are
        // listed, and deeper folders are ignored.
        if (depth > 3) return

        // listFiles returns null for an unreadable folder, which is then skipped.
        val files = dir.listFiles() ?: return
        for (file in files) {
            if (file.isHidden) continue
            if (file.isDirectory) {
                scanDirectory(file, depth + 1, documents)
                continue
            }
            // Empty files are skipped, the same as the MediaStore size filter.
            if (!file.isFile || file.length() <= 0L) continue

            val ext = file.extension.lowercase()
            val type = DocType.fromExtension(ext) ?: continue
            val path = file.absolutePath
            val uri =
                try {
                    // Files that FileProvider cannot map to a content URI throw here and are left
                    // out.
                    FileProvider.getUriForFile(context, "com.syvinor.applock.fileprovider", file)
                } catch (e: Exception) {
                    continue
                }

            // File-system ids are kept negative so they never clash with MediaStore ids
            val hash = path.hashCode().toLong()
            // hashCode is an Int widened to Long, so -(hash + 1) cannot overflow; hash 0 gives -1,
            // 5 gives -6, and -7 stays -7.
            documents +=
                DocumentFile(
                    id = if (hash >= 0L) -(hash + 1L) else hash,
                    name = file.name,
                    uri = uri,
                    size = file.length(),
                    lastModified = file.lastModified(),
                    type = type,
                    contentKey = DocumentKeys.pathKey(path),
                    filePath = path,
                )
        }
    }

    /**
     * A null type returns every document.
     */
    fun getByType(type: DocType?): List<DocumentFile> {
        val list = _documents.value
        return if (type == null) list else list.filter { it.type == type }
    }

    /**
     * Names match case-insensitively after NFC normalization. If the query also names a type, all
     * documents of that type are appended, and distinctBy keeps the first copy, so name matches
     * stay ahead.
     */
    fun search(query: String): List<DocumentFile> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return _documents.value

        val needle = Normalizer.normalize(trimmed, Normalizer.Form.NFC).lowercase(Locale.ROOT)
        val byName = _documents.value.filter {
            Normalizer.normalize(it.name, Normalizer.Form.NFC).lowercase(Locale.ROOT).contains(needle)
        }
        val type = DocType.fromSearchQuery(trimmed) ?: return byName
        val byType = _documents.value.filter { it.type == type }

        return (byName + byType).distinctBy { it.contentKey }
    }

    fun getFavorites(): List<DocumentFile> =
        _documents.value.filter { it.isFavorite }

    /**
     * Only documents viewed at least once, with lastViewedAt above 0, are included.
     */
    fun getRecent(limit: Int = 20): List<DocumentFile> =
        _documents.value
            .filter { it.lastViewedAt > 0L }
            .sortedByDescending { it.lastViewedAt }
            .take(limit)

    fun markViewed(contentKey: String) {
        // The timestamp is read back from the store so that the in-memory value equals the stored
        // one, and every entry with this key gets it.
        stateStore.markViewed(contentKey)
        val ts = stateStore.lastViewedAt(contentKey)
        _documents.value = _documents.value.map {
            if (it.contentKey == contentKey) it.copy(lastViewedAt = ts) else it
        }
    }

    /**
     * An unknown id does nothing.
     */
    fun markViewedByDocId(id: Long) {
        _documents.value.find { it.id == id }?.let { markViewed(it.contentKey) }
    }

    fun toggleFavorite(id: Long) {
        val doc = _documents.value.find { it.id == id } ?: return
        // The store returns the flipped state, which is applied in memory only to the entry with
        // this id.
        val newState = stateStore.toggleFavorite(doc.contentKey)
        _documents.value = _documents.value.map {
            if (it.id == id) it.copy(isFavorite = newState) else it
        }
    }

    fun removeFromList(docIds: List<Long>) {
        if (docIds.isEmpty()) return
        val idSet = docIds.toSet()
        // Stored state for each removed document is deleted by contentKey before the list is
        // filtered; no files are touched here.
        _documents.value.filter { it.id in idSet }.forEach { stateStore.removeKey(it.contentKey) }
        _documents.value = _documents.value.filter { it.id !in idSet }
    }

    fun refreshMeta() {
        // Re-reads favourite and viewed state for every document without rescanning storage.
        _documents.value = _documents.value.map { enrichWithState(it) }
    }

    private fun enrichWithState(doc: DocumentFile): DocumentFile =
        doc.copy(
            lastViewedAt = stateStore.lastViewedAt(doc.contentKey),
            isFavorite = stateStore.isFavorite(doc.contentKey),
        )

    /**
     * Gives the same style of key as the scans for a document opened by URI, so markViewed can be
     * called with it.
     */
    fun contentKeyForUri(uri: Uri, displayName: String): String =
        DocumentKeys.fromUri(uri, displayName)

    companion object
}
