package com.syvinor.applock.feature.duplicatefile

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.cleanup.ui.FeatureCatalog
import com.syvinor.applock.R
import com.syvinor.applock.feature.onPhoneScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class DuplicateFileFinishTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theResultsSuggestionRowShowsItsToolAndOpensIt() {
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(DuplicateFileFeature::class.java).setup().get()
        screen.showFinishFragment(40000L, 2)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(onPhoneScreen(screen, screen.findViewById(R.id.cleanup_finish_txt_result)))
        // A fourth row shows only when a fourth suggestion fills it (three without a camera).
        assertEquals(screen.findViewById<TextView>(R.id.fdff_suggest_name4).text.isNotEmpty(), screen.findViewById<View>(R.id.fdff_suggest_item4).isShown)
        val name = screen.findViewById<TextView>(R.id.fdff_suggest_name2)
        assertTrue(onPhoneScreen(screen, name))
        val tool = FeatureCatalog.getAll().first { screen.getString(it.nameRes) == name.text.toString() }
        val row = screen.findViewById<View>(R.id.fdff_suggest_item2)
        assertTrue(generateSequence(name.parent) { it.parent }.contains(row as android.view.ViewParent))
        shadowOf(screen).clearNextStartedActivities()
        row.performClick()
        assertEquals(tool.buildIntent(screen).component, shadowOf(screen).nextStartedActivity.component)
    }
}
