package com.syvinor.applock.feature.docviewer.model

import android.net.Uri
import com.syvinor.applock.feature.docviewer.browser.DocumentLastViewedComparator
import com.syvinor.applock.feature.docviewer.browser.DocumentListDateDescComparator
import com.syvinor.applock.feature.docviewer.browser.DocumentSizeComparator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentMetaStoreTest {

    private fun doc(id: Long, size: Long, modified: Long, viewed: Long = 0L) = DocumentFile(
        id, "d$id.pdf", Uri.parse("content://docs/$id"), size, modified, DocType.PDF, "k$id", lastViewedAt = viewed,
    )

    @Test
    fun favouritesAndRecentLiveInThePreferences() {
        val store = DocumentMetaStore(RuntimeEnvironment.getApplication())
        assertTrue(store.toggleFavorite("p:/a.pdf"))
        // A second store reads the same preferences.
        assertTrue(DocumentMetaStore(RuntimeEnvironment.getApplication()).isFavorite("p:/a.pdf"))
        assertFalse(store.toggleFavorite("p:/a.pdf"))

        assertEquals(0L, store.lastViewedAt("p:/b.pdf"))
        store.markViewed("p:/b.pdf")
        assertTrue(store.lastViewedAt("p:/b.pdf") > 0L)
        store.setFavorite("p:/b.pdf", true)
        store.removeKey("p:/b.pdf")
        assertEquals(0L, store.lastViewedAt("p:/b.pdf"))
        assertFalse(store.isFavorite("p:/b.pdf"))
    }

    @Test
    fun viewedMapKeepsTheNewest200() {
        val store = DocumentMetaStore(RuntimeEnvironment.getApplication())
        repeat(205) { store.markViewed("k$it") }
        assertEquals(200, store.loadViewedMap().size)
    }

    @Test
    fun sortOrders() {
        val a = doc(1, size = 30, modified = 100, viewed = 5)
        val b = doc(2, size = 10, modified = 300, viewed = 0)
        val c = doc(3, size = 20, modified = 200, viewed = 9)
        @Suppress("UNCHECKED_CAST")
        fun sort(cmp: Comparator<*>) = listOf(a, b, c).sortedWith(cmp as Comparator<DocumentFile>).map { it.id }
        assertEquals(listOf(2L, 3L, 1L), sort(DocumentSizeComparator()))
        assertEquals(listOf(2L, 3L, 1L), sort(DocumentListDateDescComparator()))
        assertEquals(listOf(3L, 1L, 2L), sort(DocumentLastViewedComparator()))
    }
}
