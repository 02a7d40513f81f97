package com.syvinor.applock.feature.vault

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/** A media provider holding one photo in the gallery, as the vault's picker reads it. */
class OnePhotoMediaStore : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID)
        return MatrixCursor(columns).apply {
            if ("images" in uri.pathSegments) addRow(columns.map {
                when (it) {
                    MediaStore.MediaColumns._ID -> 1L
                    MediaStore.MediaColumns.DATE_ADDED -> 100L
                    MediaStore.MediaColumns.DISPLAY_NAME -> "holiday.png"
                    MediaStore.MediaColumns.MIME_TYPE -> "image/png"
                    else -> null
                }
            })
        }
    }
    override fun getType(uri: Uri): String = "image/png"
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    /** The system's delete request: records the uris asked for and answers with its approval prompt. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        @Suppress("DEPRECATION")
        val clip = extras!!.keySet().map { extras.get(it) }.filterIsInstance<ClipData>().single()
        deleteAsked += (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        val prompt = PendingIntent.getActivity(context, 0, Intent("delete-prompt"), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", prompt) }
    }

    companion object {
        lateinit var photo: File
        val deleteAsked = mutableListOf<Uri>()
        fun install(png: File) {
            photo = png
            deleteAsked.clear()
            Robolectric.setupContentProvider(OnePhotoMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }
}
