/*
 * Builds the folder-picker intent aimed at the primary shared-storage volume, and checks or trims
 * the app's persisted tree grants so that only trees on that volume remain.
 * isPrimaryStorageTreeUri is the shared test. hasWritablePrimaryTree runs it before looking for a
 * read-write grant, and revokeNonPrimaryPersistedTrees releases every grant that fails it.
 */
package app.saf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.provider.DocumentsContract

object SafPrimaryTree {

    // 主存储外部存储树
    fun buildOpenDocumentTreeIntent(context: Context): Intent {
        // From Android Q the volume supplies its own tree intent. If that intent carries an
        // initial-location extra, it is rewritten from a root URI to a document URI; otherwise the
        // primary document URI is used.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val sm = context.getSystemService(StorageManager::class.java)
            val vol = sm.primaryStorageVolume
            val intent = vol.createOpenDocumentTreeIntent().apply {
                // 强制以主存储为初始目录（将 root URI 转为 document URI）
                val docsUri = getParcelableExtra<android.net.Uri>("android.provider.extra.INITIAL_URI")
                val initialUri = if (docsUri != null) Uri.parse(docsUri.toString().replace("/root/", "/document/"))
                else buildPickerInitialUri()
                if (initialUri != null) putExtra("android.provider.extra.INITIAL_URI", initialUri)
            }
            intent
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                val initialUri = buildPickerInitialUri()
                if (initialUri != null) putExtra("android.provider.extra.INITIAL_URI", initialUri)
            }
        }
    }

    /**
     * Returns the document URI for ID "primary:" under the external storage provider, or null if
     * building it throws. Both intent branches fall back to it.
     */
    fun buildPickerInitialUri(): android.net.Uri? {
        return try {
            val documentId = "primary:"
            DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", documentId)
        } catch (_: Exception) { null }
    }

    /**
     * True only for a non-blank string that parses to a primary-volume tree and exactly matches a
     * persisted grant holding both read and write.
     */
    fun hasWritablePrimaryTree(context: Context, treeUriString: String): Boolean {
        if (treeUriString.isBlank()) return false
        val uri = android.net.Uri.parse(treeUriString)
        if (!isPrimaryStorageTreeUri(uri)) return false
        val persisted = context.contentResolver.persistedUriPermissions
        return persisted.any { it.uri == uri && it.isReadPermission && it.isWritePermission }
    }

    /**
     * A non-tree URI makes getTreeDocumentId throw, which is reported as false. Any ID beginning
     * with "primary:" passes, so "primary:DCIM" counts as well as the volume root.
     */
    fun isPrimaryStorageTreeUri(uri: android.net.Uri): Boolean {
        if (uri.authority != "com.android.externalstorage.documents") return false
        val documentId = try {
            DocumentsContract.getTreeDocumentId(uri)
        } catch (_: Exception) {
            return false
        }
        return documentId == "primary:" || documentId.startsWith("primary:")
    }

    /**
     * Release failures are ignored so that one bad grant does not stop the others from being
     * released.
     */
    fun revokeNonPrimaryPersistedTrees(context: Context) {
        context.contentResolver.persistedUriPermissions
            .filter { !isPrimaryStorageTreeUri(it.uri) }
            .forEach { perm ->
                try {
                    context.contentResolver.releasePersistableUriPermission(
                        perm.uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                } catch (_: Exception) {
                }
            }
    }
}
