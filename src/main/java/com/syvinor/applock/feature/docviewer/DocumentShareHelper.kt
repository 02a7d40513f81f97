/*
 * Shares one or several documents with other apps through an Android chooser. The activity and
 * fragment overloads launch a coroutine on the owner's lifecycle scope and all lead to
 * shareInternal. shareInternal gets a shareable URI from resolveShareUri, asks
 * DocType.shareMimeType for the MIME type, and starts ACTION_SEND with a read grant.
 * resolveShareUri either passes a content URI through unchanged or copies it on the IO dispatcher
 * into a timestamped cache folder and re-exposes the copy through the app's FileProvider.
 * shareDocuments does the same for several documents with ACTION_SEND_MULTIPLE.
 */
package com.syvinor.applock.feature.docviewer

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shares documents with other apps through a chooser.
 *
 * URIs that other apps may not be able to read are first copied into the app
 * cache and exposed through our FileProvider (`com.syvinor.applock.fileprovider`),
 * and every shared URI is attached via [ClipData] together with a read grant.
 */
object DocumentShareHelper {

    fun shareDocument(activity: AppCompatActivity, doc: DocumentFile) {
        // The chooser title is string SBUA1093 with the "_value1_" token replaced by the document
        // name.
        shareDocument(
            activity = activity,
            uri = doc.uri,
            displayName = doc.name,
            type = doc.type,
            chooserTitle = activity.getString(R.string.SBUA1093).replace("_value1_", doc.name)
        )
    }

    fun shareDocument(
        activity: AppCompatActivity,
        uri: Uri,
        displayName: String,
        type: DocType?,
        chooserTitle: String
    ) {
        // Running on the activity's lifecycleScope means a copy still in progress is cancelled,
        // and no chooser starts, if the activity is destroyed first.
        activity.lifecycleScope.launch {
            shareInternal(activity, uri, displayName, type, chooserTitle)
        }
    }

    fun shareDocument(fragment: Fragment, doc: DocumentFile) {
        shareDocument(
            fragment = fragment,
            uri = doc.uri,
            displayName = doc.name,
            type = doc.type,
            chooserTitle = fragment.getString(R.string.SBUA1093).replace("_value1_", doc.name)
        )
    }

    fun shareDocument(
        fragment: Fragment,
        uri: Uri,
        displayName: String,
        type: DocType?,
        chooserTitle: String
    ) {
        // viewLifecycleOwner throws unless the fragment currently has a view, so call this only
        // between onCreateView and onDestroyView.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            shareInternal(fragment.requireContext(), uri, displayName, type, chooserTitle)
        }
    }

    // ── Core ─────────────────────────────────────────────────────────────────

    private suspend fun shareInternal(
        context: Context,
        uri: Uri,
        displayName: String,
        docType: DocType?,
        chooserTitle: String
    ) {
        // If no copy can be made, the original URI is shared instead.
        val shareUri = resolveShareUri(context, uri, displayName) ?: uri
        val resolvedType = DocType.shareMimeType(displayName, docType)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = resolvedType
            putExtra(Intent.EXTRA_STREAM, shareUri)
            putExtra(Intent.EXTRA_SUBJECT, displayName)
            // ClipData + grant so the receiving app can resolve & open the stream.
            clipData = ClipData.newRawUri(displayName, shareUri)
            // The read grant reaches the receiver only for URIs listed in clipData, which is why
            // clipData is set above.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            val chooser = Intent.createChooser(shareIntent, chooserTitle).apply {
                // The chooser also carries the flag so the grant passes through it to the app the
                // user picks.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(chooser)
        } catch (_: android.content.ActivityNotFoundException) {
            // If no activity can handle the chooser, a toast replaces the crash.
            Toast.makeText(context, R.string.SBUA1824, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns the URI to hand to the receiving app. Content URIs of other
     * non-media providers, and our own FileProvider URIs outside the
     * vault-temp / backup-export / share-export paths, are returned unchanged;
     * everything else is streamed into the app cache and exposed through our
     * own FileProvider. If copying fails, the source URI is returned.
     */
    private suspend fun resolveShareUri(context: Context, sourceUri: Uri, displayName: String): Uri? {
        // Only content URIs can be passed through; file URIs and any other scheme always fall
        // through to the copy below.
        if (sourceUri.scheme == ContentResolver.SCHEME_CONTENT) {
            val isOurProvider = sourceUri.authority == "com.syvinor.applock.fileprovider"
            if (isOurProvider) {
                val p = sourceUri.path.orEmpty()
                // Our own FileProvider URIs pass unchanged unless their path contains one of these
                // three substrings; those are copied again into a fresh cache file.
                if (!p.contains("vault_temp") && !p.contains("backup_export") &&
                    !p.contains("share_export")
                ) return sourceUri
            } else {
                val a = sourceUri.authority.orEmpty()
                // Other providers pass unchanged unless their authority contains "media" in any
                // case, so a "media" authority URI is copied while most other providers are not.
                if (!a.contains("media", ignoreCase = true)) return sourceUri
            }
        }

        return withContext(Dispatchers.IO) {
            try {
                // Each share gets its own subfolder named by the current time in milliseconds, so
                // same-named files from separate shares do not overwrite each other.
                val outDir = File(File(context.cacheDir, "share_export"), System.currentTimeMillis().toString())
                outDir.mkdirs()
                // Each of \ / : * ? " < > | becomes an underscore, so "a/b:c.pdf" is saved as
                // "a_b_c.pdf".
                val safe = displayName.replace(Regex("[\\\\/:*?\"<>|]"), "_")
                val outFile = File(outDir, safe)
                // A null input stream makes withContext yield null, and the caller then falls back
                // to the source URI.
                context.contentResolver.openInputStream(sourceUri)?.use { input ->
                    FileOutputStream(outFile).use { out -> input.copyTo(out) }
                } ?: return@withContext null
                // getUriForFile throws IllegalArgumentException if the provider's paths do not
                // cover this cache folder; the catch below turns that into null.
                FileProvider.getUriForFile(context, "com.syvinor.applock.fileprovider", outFile)
            } catch (_: Exception) {
                null
            }
        } ?: sourceUri
    }

    /**
     * Shares multiple documents using ACTION_SEND_MULTIPLE.
     */
    fun shareDocuments(activity: AppCompatActivity, docs: List<DocumentFile>) {
        // An empty list does nothing.
        if (docs.isEmpty()) return
        activity.lifecycleScope.launch {
            // A single document takes the single-share path, so it gets ACTION_SEND and a title
            // that names it.
            if (docs.size == 1) {
                val doc = docs.first()
                shareInternal(
                    activity, doc.uri, doc.name, doc.type,
                    activity.getString(R.string.SBUA1093).replace("_value1_", doc.name)
                )
                return@launch
            }

            // URIs are resolved one after another, and each copy runs on the IO dispatcher.
            val shared = docs.mapNotNull { doc ->
                resolveShareUri(activity, doc.uri, doc.name)?.let { doc to it }
            }
            if (shared.isEmpty()) return@launch

            val mimeTypes = shared.map { DocType.shareMimeType(it.first.name, it.first.type) }.distinct()
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = if (mimeTypes.size == 1) mimeTypes.first() else "*/*"
                val uris = ArrayList(shared.map { it.second })
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                // The first pair seeds the ClipData and each later document adds an item, so the
                // read grant covers every stream URI.
                clipData = ClipData.newRawUri(shared.first().first.name, uris.first()).apply {
                    shared.drop(1).forEach { (doc, uri) -> addItem(ClipData.Item(doc.name, null, uri)) }
                }
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooserTitle = activity.getString(R.string.SBUA1307)
            try {
                val chooser = Intent.createChooser(shareIntent, chooserTitle).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.startActivity(chooser)
            } catch (_: android.content.ActivityNotFoundException) {
                Toast.makeText(activity, R.string.SBUA1824, Toast.LENGTH_LONG).show()
            }
        }
    }
}
