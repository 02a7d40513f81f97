package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SignatureStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedSignaturesListNewestFirstAndCanBeDeleted() {
        val first = SignatureStore.save(context, Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888))
        File(context.filesDir, "signatures/$first.png").setLastModified(1_000L)
        val second = SignatureStore.save(context, Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888))
        assertEquals(listOf(second, first), SignatureStore.list(context))
        assertNotNull(SignatureStore.load(context, first))
        assertEquals(listOf(second, first), runBlocking { SignatureStore.loadAll(context, emptyMap()) }.map { it.first })
        assertTrue(SignatureStore.delete(context, first))
        assertEquals(listOf(second), SignatureStore.list(context))
        assertNull(SignatureStore.load(context, "../shared_prefs/x"))
    }
}
