package app.intruder

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm
import com.syvinor.applock.business.intruder.IntruderListActivity
import com.syvinor.applock.business.intruder.IntruderOneActivity
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import app.block.ui.AppBlockScheduleTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IntruderListTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("intruders-${System.nanoTime()}.realm").build())
    }

    /** A wrong-entry record with a photo, as the capture leaves it. */
    private fun record(pkg: String, name: String): Pair<Int, File> {
        val seq = IntruderRepository.saveToIntruderRealm(pkg, name)
        val photo = File(app.filesDir, "intruder_$seq.jpg")
        photo.outputStream().use {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        IntruderRepository.updatePhotoPath(seq, photo.absolutePath)
        return seq to photo
    }

    private fun count() = Realm.getDefaultInstance().use { it.where(IntruderInfoRealm::class.java).count() }

    @After
    fun tearDown() = AppBlockScheduleTest.resetUser()

    /** Lays the window out at 411x891 dp and checks each view has a size, lies on screen and shows its word. */
    private fun assertOnScreen(activity: android.app.Activity, vararg ids: Int, within: View? = null) {
        val root = activity.window.decorView.rootView
        val d = activity.resources.displayMetrics.density
        root.measure(View.MeasureSpec.makeMeasureSpec((411 * d).toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec((891 * d).toInt(), View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        for (id in ids) {
            val v = (within ?: root).findViewById<View>(id)
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            val name = activity.resources.getResourceEntryName(id)
            assertTrue(name, v.isShown && v.width > 0 && v.height > 0 && at[1] >= 0 && at[1] + v.height <= root.height)
            if (v is TextView) assertTrue(name, v.text.isNotEmpty())
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun list_opensOnePhoto_thatAMemberRevealsSavesAndDeletes() {
        val (seq, photo) = record("com.whatsapp", "WhatsApp")
        val list = Robolectric.buildActivity(IntruderListActivity::class.java).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.miac_rv_intruderList)
        assertEquals(1, grid.adapter!!.itemCount)
        assertOnScreen(list, R.id.ahri_ll_left_btn, R.id.ahri_tv_title, R.id.ahri_ll_right_btn_second, R.id.miac_rl_photo_cta)
        val row = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertOnScreen(list, R.id.mispii_iv_intruder, R.id.mispii_tv_appname, R.id.mispii_tv_datetime, within = row)
        assertEquals("WhatsApp", row.findViewById<TextView>(R.id.mispii_tv_appname).text.toString())
        row.performClick()
        val open = shadowOf(list).nextStartedActivity
        assertEquals(IntruderOneActivity::class.java.name, open.component!!.className)

        // Set here, in the test alone: a member sees the photo without the reward ad.
        AppPreference.memberShipStatus = true
        val one = Robolectric.buildActivity(IntruderOneActivity::class.java, open).setup().get()
        assertEquals("WhatsApp", one.findViewById<TextView>(R.id.ioa_tv_appname).text.toString())
        assertOnScreen(one, R.id.ahri_ll_left_btn, R.id.ahri_ll_right_btn_second, R.id.ioa_iv_intruder, R.id.ioa_tv_reveal,
            R.id.ioa_tv_appname, R.id.ioa_tv_datetime)
        one.findViewById<View>(R.id.ioa_tv_reveal).performClick()
        val save = one.findViewById<View>(R.id.ioa_tv_save)
        assertEquals(View.VISIBLE, save.visibility)
        assertOnScreen(one, R.id.ioa_tv_save)
        save.performClick()
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertTrue(insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("intruder_${seq}_"))
        AppPreference.memberShipStatus = false

        one.findViewById<View>(R.id.ahri_ll_right_btn_second).performClick()
        assertOnScreen(one, R.id.aobtwt_tv_message, R.id.aobtwt_tv_right_btn)
        one.findViewById<View>(R.id.aobtwt_tv_right_btn).performClick()
        assertTrue(one.isFinishing)
        assertEquals(0L, count())
        assertFalse(photo.exists())
    }

    @Test
    fun storageRefusedForGood_offersThisAppsSettingsPage() {
        val (seq, _) = record("com.whatsapp", "WhatsApp")
        val one = Robolectric.buildActivity(IntruderOneActivity::class.java,
            android.content.Intent(app, IntruderOneActivity::class.java).putExtra(IntruderOneActivity::class.java.canonicalName, seq)).setup().get()
        // The save asked for storage and the user refused with "don't ask again".
        one.onRequestPermissionsResult(4802, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertEquals(View.VISIBLE, one.findViewById<View>(R.id.aobtwt_ll).visibility)
        assertEquals(app.getString(R.string.SBUA2429), one.findViewById<TextView>(R.id.aobtwt_tv_message).text.toString())
        one.findViewById<View>(R.id.aobtwt_tv_right_btn).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(one).nextStartedActivity.action)
    }

    @Test
    fun unpaidReveal_waitsForTheRewardAd_andSelectAllDeletesEveryRecord() {
        val (seq, _) = record("com.a", "A")
        record("com.b", "B")
        val one = Robolectric.buildActivity(IntruderOneActivity::class.java,
            android.content.Intent(app, IntruderOneActivity::class.java).putExtra(IntruderOneActivity::class.java.canonicalName, seq)).setup().get()
        val reveal = one.findViewById<View>(R.id.ioa_tv_reveal)
        reveal.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The ad stand-in has no fill: the photo stays hidden.
        assertEquals(View.GONE, one.findViewById<View>(R.id.ioa_tv_save).visibility)

        val list = Robolectric.buildActivity(IntruderListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.ahri_ll_right_btn_first).performClick() // selection mode
        list.findViewById<View>(R.id.ahri_ll_right_btn_first).performClick() // select all
        list.findViewById<View>(R.id.ahri_ll_right_btn_second).performClick() // delete
        list.findViewById<View>(R.id.aobtwt_tv_right_btn).performClick()
        assertEquals(0L, count())
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.miac_ll_no_intruder_img).visibility)
    }
}
