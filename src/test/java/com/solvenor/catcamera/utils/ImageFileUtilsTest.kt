/*
 * Exercises ImageFileUtils on a Robolectric activity in two ways: saving a laid-out view as a
 * picture, and fetching a filter's file through downloadFilter. The download tests build a
 * FilterItem whose path is the source URL and pass an Events recorder. download() then pumps the
 * main looper until the listener reports an end. Three kinds of source are tried: a local file
 * URL, a loopback socket server that cuts its reply short, and any URL with no active network.
 */
package com.solvenor.catcamera.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import com.solvenor.catcamera.adapter.filters.FilterItem
import downloader.DownloadListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ImageFileUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Records what a download reports, in order. */
    private class Events : DownloadListener {
        // Holds start, success and failure in call order; progress calls only overwrite progress,
        // so this list stays short enough to compare whole.
        val seen = ArrayList<String>()
        var progress = 0
        // Set by both success and failure; it is the stop condition of download's loop.
        var ended = false
        override fun onStart() { seen.add("start") }
        override fun onProgress(progress: Int) { this.progress = progress }
        override fun onSuccess() { seen.add("success"); ended = true }
        override fun onFailure(retry: Boolean, message: String) { seen.add("failure retry=$retry"); ended = true }
    }

    /**
     * nameBitmap is the name the file is saved under in filesDir; later checks pass an empty path
     * and still find it, so the name alone locates the download.
     */
    private fun filter(url: String) = FilterItem("Warm").apply {
        nameBitmap = "lut_warm.png"
        path = url
    }

    /** Runs the main looper until the download has ended, as the UI thread would. */
    private fun download(url: String): Events {
        val events = Events()
        ImageFileUtils.downloadFilter(activity, filter(url), events)
        // A 20 second cap: if no end is ever reported the loop stops and the assertions on seen
        // fail instead of hanging.
        val deadline = System.currentTimeMillis() + 20_000
        while (!events.ended && System.currentTimeMillis() < deadline) {
            // idle runs the listener calls posted to the main looper; the sleep gives the
            // download's own thread time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return events
    }

    @Test
    fun savesTheViewAsAPictureInTheOutputFolder() {
        val view = View(activity).apply {
            setBackgroundColor(Color.RED)
            // Exact 20 by 10 measure and layout give the view a size to draw, which the decoded
            // picture must match.
            measure(MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY))
            layout(0, 0, 20, 10)
        }
        val path = ImageFileUtils.newImagePath()
        assertTrue(File(path).isAbsolute)
        assertEquals("Background_Eraser", File(path).parentFile!!.name)

        var saved: android.net.Uri? = null
        ImageFileUtils.saveViewToFile(view, path, 90, object : ImagePickCallback {
            override fun onImagePicked(imageUri: android.net.Uri) { saved = imageUri }
            override fun onCancel() {}
        })
        assertEquals(path, saved!!.path)
        val picture = BitmapFactory.decodeFile(path)
        assertEquals(20, picture.width)
        assertEquals(10, picture.height)
    }

    @Test
    fun downloadsIntoTheFilesFolderAndReportsSuccessOnceTheFileIsWhole() {
        // The 3000 bytes count up and wrap at 256 through toByte, so the byte-for-byte comparison
        // catches a shortened or reordered copy.
        val source = File(activity.cacheDir, "source.png").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val events = download(source.toURI().toString())

        assertEquals(listOf("start", "success"), events.seen)
        assertEquals(100, events.progress)
        assertTrue(ImageFileUtils.isFilterDownloaded(activity, filter("")))
        assertArrayEquals(source.readBytes(), File(activity.filesDir, "lut_warm.png").readBytes())
    }

    @Test
    fun aBrokenDownloadLeavesNoFileBehind() {
        // The server sends 100 of the 5000 bytes it promised, then resets the connection.
        val server = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())
        thread {
            // Two connections are served, so a second attempt, if one is made, gets the same
            // broken reply.
            repeat(2) {
                server.accept().use { socket ->
                    socket.getInputStream().read(ByteArray(4096))
                    socket.getOutputStream().write(
                        ("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n").toByteArray() + ByteArray(100))
                    socket.getOutputStream().flush()
                    Thread.sleep(300)
                    // Linger on with a zero timeout makes the close send a reset instead of a
                    // normal end; the 300 ms sleep lets the 100 bytes reach the client first.
                    socket.setSoLinger(true, 0)
                }
            }
        }
        val events = download("http://127.0.0.1:${server.localPort}/lut_warm.png")
        server.close()

        assertEquals(listOf("start", "failure retry=false"), events.seen)
        assertFalse(ImageFileUtils.isFilterDownloaded(activity, filter("")))
    }

    @Test
    fun offlineTheDownloadIsNotTriedAndMayBeRetried() {
        // With no active network info the screen counts as offline, so failure comes with
        // retry=true and no connection is tried.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val events = download("http://127.0.0.1:9/lut_warm.png")
        assertEquals(listOf("start", "failure retry=true"), events.seen)
    }
}
