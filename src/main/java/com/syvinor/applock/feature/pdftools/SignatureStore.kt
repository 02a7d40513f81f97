package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Saved signature drawings, one PNG per signature in the app's private files, newest first. */
object SignatureStore {

    private fun dir(context: Context): File = File(context.filesDir, "signatures").apply { mkdirs() }

    private fun fileOf(context: Context, id: String): File? =
        // Ids are file stems; anything that could leave the folder is refused.
        if (id.isEmpty() || id.contains('/') || id.contains("..")) null else File(dir(context), "$id.png")

    /** Ids of the saved signatures, newest first. */
    fun list(context: Context): List<String> =
        dir(context).listFiles { f -> f.isFile && f.name.endsWith(".png") }
            .orEmpty()
            .sortedWith(compareByDescending<File> { it.lastModified() }.thenByDescending { it.name })
            .map { it.name.removeSuffix(".png") }

    /** The signature's bitmap, or null when it is missing or unreadable. */
    fun load(context: Context, id: String): Bitmap? {
        val file = fileOf(context, id)?.takeIf { it.isFile } ?: return null
        return file.inputStream().buffered().use { BitmapFactory.decodeStream(it) }
    }

    /** Saves [bitmap] as a new signature and returns its id. */
    fun save(context: Context, bitmap: Bitmap): String {
        val id = "sig_${System.currentTimeMillis()}_${System.nanoTime() % 100000}"
        val file = File(dir(context), "$id.png")
        file.outputStream().buffered().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return id
    }

    /** Deletes the signature; true when a file was removed. */
    fun delete(context: Context, id: String): Boolean = fileOf(context, id)?.delete() ?: false

    /** Every loadable saved signature, newest first, reusing the bitmaps in [known]. */
    suspend fun loadAll(context: Context, known: Map<String, Bitmap>): List<Pair<String, Bitmap>> =
        withContext(Dispatchers.IO) {
            list(context).mapNotNull { id -> (known[id] ?: load(context, id))?.let { id to it } }
        }
}
