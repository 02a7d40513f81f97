package com.syvinor.applock.business.clean.ignore

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import app.catalog.AppInfo
import com.syvinor.applock.R
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import com.syvinor.applock.business.clean.model.WhiteListRealm
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IgnoreListTest {

    private fun whiteListed(type: Int) = Realm.getDefaultInstance().use { realm ->
        realm.where(WhiteListRealm::class.java).equalTo("junkGroupNo", type).findAll().map { it.packageName }
    }

    @Test
    fun pickingAnAppAddsItToTheIgnoreListAndASwipeRemovesIt() {
        val app = RuntimeEnvironment.getApplication()
        val chat = ComponentName("com.example.chat", "com.example.chat.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(chat)
        shadowOf(app.packageManager).addIntentFilterForActivity(chat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val type = PhoneManagerScanTypeEnum.CACHE.no

        val list = Robolectric.buildActivity(IgnoreListActivity::class.java,
            Intent(app, IgnoreListActivity::class.java).putExtra(IgnoreListActivity::class.java.canonicalName, type)).setup().get()
        list.findViewById<View>(R.id.ila_ast_fab).performClick()
        val pick = shadowOf(list).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(IgnoreActivity::class.java, pick.intent).setup().get()
        val row = picker.apps.indexOfFirst { (it as AppInfo).appPackge == "com.example.chat" }
        ShadowLooper.idleMainLooper()
        picker.rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        picker.findViewById<View>(R.id.ia_ast_save).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(listOf("com.example.chat"), whiteListed(type))
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("com.example.chat"), list.items.map { it.appPackge })

        IgnoreItemSwipeAction(list.itemAdapter, list.itemAdapter, 0).performAction()
        assertEquals(emptyList<String>(), whiteListed(type))
        assertEquals(0, list.items.size)
    }
}
