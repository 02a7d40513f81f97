package com.syvinor.applock.feature.vault

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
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

    companion object {
        lateinit var photo: File
        fun install(png: File) {
            photo = png
            Robolectric.setupContentProvider(OnePhotoMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }
}
