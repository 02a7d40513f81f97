package com.syvinor.applock.feature.docviewer.model

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DocTypeTest {

    @Test
    fun extensionDecidesBeforeMimeType() {
        assertEquals(DocType.WORD, DocType.fromExtension("DOCX"))
        assertEquals(DocType.PPT, DocType.fromExtension(".ppt"))
        assertNull(DocType.fromExtension("txt"))
        // A known extension wins over a contradicting MIME type; an unknown one falls back to it.
        assertEquals(DocType.EXCEL, DocType.resolve("budget.xlsx", "application/pdf"))
        assertEquals(DocType.PDF, DocType.resolve("download", "application/pdf"))
        assertNull(DocType.resolve("notes.txt", "text/plain"))
    }

    @Test
    fun mediaStoreSelectionTakesEveryValueAsAnArgument() {
        val (selection, args) = DocType.mediaStoreSelection("_display_name", "mime_type")
        assertEquals(selection.count { it == '?' }, args.size)
        assertTrue(args.contains("%.docx"))
        assertTrue(args.contains("application/vnd.ms-excel"))
        assertTrue(!selection.contains("docx"))
    }

    @Test
    fun searchQueryAndShareType() {
        assertEquals(DocType.PPT, DocType.fromSearchQuery(" PowerPoint "))
        assertEquals(DocType.WORD, DocType.fromSearchQuery("doc"))
        assertNull(DocType.fromSearchQuery("invoice"))
        assertEquals("application/msword", DocType.shareMimeType("old.doc", null))
        assertEquals(
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            DocType.shareMimeType("slides", DocType.PPT),
        )
        assertEquals("*/*", DocType.shareMimeType("file.bin", null))
        assertArrayEquals(arrayOf(DocType.PDF, DocType.WORD, DocType.EXCEL, DocType.PPT), DocType.values())
    }
}
