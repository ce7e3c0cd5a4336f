package testing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Robolectric has no media provider: this one keeps the inserted rows in memory and serves each
 * row's file, at its DATA path, or in the cache folder when the row names none.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * Row ids are 1-based positions: the row with _ID n sits at index n - 1. Nothing is ever
     * removed (delete always returns 0), so that holds for the whole test.
     */
    val rows = ArrayList<ContentValues>()

    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The id is the row count once this row is added, so the first insert gets 1. It matches
        // the Uri returned below.
        val row = ContentValues(values).apply { put(MediaStore.Images.Media._ID, rows.size + 1L) }
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            // A row without a DATA path gets cache/media_<id>, so openFile always has a path. No
            // file is written here.
            row.put(MediaStore.Images.Media.DATA, File(context!!.cacheDir, "media_${rows.size + 1}").path)
        }
        rows.add(row)
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        // Merges into the row the Uri's id names and ignores the selection. An id past the rows
        // throws.
        rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
        return 1
    }

    /** The row a Uri with an id names, or every row. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            // A Uri ending in a number gives that one row. Any other Uri gives every row, with
            // selection and sort ignored.
            val wanted = if (uri.lastPathSegment?.toLongOrNull() != null) listOf(rows[ContentUris.parseId(uri).toInt() - 1]) else rows
            // The projection must not be null. Columns a row lacks come out as null.
            wanted.forEach { row -> addRow(projection!!.map { row.get(it) }) }
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode))

    fun fileOf(uri: Uri) = File(rows[ContentUris.parseId(uri).toInt() - 1].getAsString(MediaStore.Images.Media.DATA))

    companion object {
        // Registering under the MediaStore authority lets the app's own resolver calls reach this
        // provider.
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)

        /** A small picture of one colour, written to the cache folder. */
        fun picture(name: String, width: Int, height: Int, color: Int): File =
            File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
                outputStream().use {
                    android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                        .apply { eraseColor(color) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
                }
            }
    }
}
