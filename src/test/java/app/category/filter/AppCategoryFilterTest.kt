package app.category.filter

import android.content.Context
import android.util.Base64
import com.syvinor.applock.nudge.AppCategory
import com.syvinor.applock.nudge.NudgeHistory
import com.syvinor.applock.nudge.NudgePolicy
import app.config.RemoteConfigReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App categories: bundled package lists until Bloom filters arrive from remote config. */
@RunWith(RobolectricTestRunner::class)
class AppCategoryFilterTest {

    /** A "BLF1" file: per entry its category ordinal, hash count, bit count and bits. */
    private fun filterFile(magic: Int, vararg entries: Pair<Int, Byte>): String {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeInt(magic); writeInt(1); writeInt(entries.size)
            for ((ordinal, fill) in entries) {
                writeByte(ordinal); writeInt(3); writeInt(64); write(ByteArray(8) { fill })
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    @Test
    fun loadedFiltersDecideTheirCategoriesAndTheListsTheRest() {
        val ctx = RuntimeEnvironment.getApplication()
        val filter = AppCategoryFilter.getInstance(ctx)
        val policy = NudgePolicy(RemoteConfigReader, NudgeHistory(ctx), ctx)
        assertEquals(AppCategory.FINANCE, policy.detectCategory("com.VCB"))
        assertNull(policy.detectCategory("org.example.unknown"))

        // FINANCE: no bit set; an unknown category 200 is skipped; SNS: every bit set
        val data = filterFile(0x424C4631, 0 to 0, 200 to -1, AppCategory.SNS.ordinal to -1)
        filter.checkAndUpdate(data)
        assertFalse(filter.mightBeInCategory("com.VCB", AppCategory.FINANCE))
        assertTrue(filter.mightBeInCategory("org.example.unknown", AppCategory.SNS))
        assertEquals(AppCategory.SNS, policy.detectCategory("org.example.unknown"))
        assertEquals(data, ctx.getSharedPreferences("community_filter", Context.MODE_PRIVATE).getString("bf_data", null))

        // a file with another magic, or text that is no Base64, changes nothing
        filter.checkAndUpdate(filterFile(0x12345678, 0 to -1))
        filter.checkAndUpdate("%%%")
        assertFalse(filter.mightBeInCategory("com.VCB", AppCategory.FINANCE))
        assertEquals(data, ctx.getSharedPreferences("community_filter", Context.MODE_PRIVATE).getString("bf_data", null))
    }
}
