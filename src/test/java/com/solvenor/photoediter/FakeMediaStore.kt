package com.solvenor.photoediter

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** Robolectric has no media provider: this one keeps the inserted rows and a file for each. */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(ContentValues(values))
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
        return 1
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply { addRow(projection!!.map { rows[ContentUris.parseId(uri).toInt() - 1].get(it) }) }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, "media-${ContentUris.parseId(uri)}"), ParcelFileDescriptor.parseMode(mode))

    companion object {
        val rows = ArrayList<ContentValues>()
    }
}
