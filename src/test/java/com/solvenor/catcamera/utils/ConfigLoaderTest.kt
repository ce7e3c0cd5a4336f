/*
 * Checks under Robolectric that launching the app leaves JSON in AppPrefs for overlays, stickers,
 * filters and backgrounds. It launches the host once and only then reads AppPrefs, parsing each
 * stored string with Gson through the list helper and comparing names and flags. It then checks
 * that every URL the entries carry points at a file on the local disk, and that the bundled
 * sticker asset folder is not empty.
 */
package com.solvenor.catcamera.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvenor.catcamera.adapter.filters.FilterItem
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory
import com.solvenor.catcamera.frame.models.Overlay
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ConfigLoaderTest {
    /**
     * Because T is reified, the anonymous TypeToken keeps List<T> with its element type, so Gson
     * builds Overlay, StickerCategory or FilterItem objects rather than generic maps.
     */
    private inline fun <reified T> list(json: String): List<T> = Gson().fromJson(json, object : TypeToken<List<T>>() {}.type)

    /** The app's start fills the editor's lists from the JSON it ships. */
    @Test
    fun theStartFillsTheListsFromTheShippedJson() {
        AppHost().launch()

        val overlays = list<Overlay>(AppPrefs.getOverlayJson())
        assertEquals(listOf("overlay_light.png", "overlay_dark.png"), overlays.map { it.name })
        val stickers = list<StickerCategory>(AppPrefs.getStickerJson())
        // single() fails unless the sticker JSON holds exactly one category.
        assertEquals(listOf("dot.png", "square.png"), stickers.single().list.map { it.name })
        val filters = list<FilterItem>(AppPrefs.getFilterJson())
        assertEquals(listOf(true, false), filters.map { it.isPro })
        assertTrue(AppPrefs.hasBackgroundJson())

        // Every file an entry names is one the project ships, so a run here can fetch it.
        for (url in overlays.map { it.full } + stickers.single().list.map { it.full } + filters.map { it.path }) {
            // URL(url).path keeps only the path, so a file: URL becomes a disk path that isFile
            // can check; the url itself is the failure message, so a failure names the entry.
            assertTrue(url, File(URL(url).path).isFile)
        }
        // The !! turns a null listing into a NullPointerException rather than a false assertion.
        assertTrue(RuntimeEnvironment.getApplication().assets.list("stickers/cat_face")!!.isNotEmpty())
    }
}
