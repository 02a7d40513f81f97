package app.applist

import android.content.pm.ApplicationInfo
import com.syvinor.applock.business.appblock.BlockAppCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultBlockListTest {

    @Test
    fun categoryOf_listedNamesFirst_thenDeclaredGameCategory() {
        assertEquals(BlockAppCategory.VIDEO, DefaultBlockList.categoryOf("com.google.android.youtube"))
        assertEquals(BlockAppCategory.GAME, DefaultBlockList.categoryOf("com.supercell.clashroyale"))
        assertEquals(BlockAppCategory.OTHER, DefaultBlockList.categoryOf("com.example.puzzle"))
        val declaredGame = ApplicationInfo().apply { category = ApplicationInfo.CATEGORY_GAME }
        assertEquals(BlockAppCategory.GAME, DefaultBlockList.categoryOf("com.example.puzzle", declaredGame))
    }

    @Test
    fun defaultBlockList_holdsVideoAndSocialButNotGames() {
        assertTrue(DefaultBlockList.isDefault("com.google.android.youtube"))
        assertFalse(DefaultBlockList.isDefault("com.supercell.clashroyale"))
    }
}
