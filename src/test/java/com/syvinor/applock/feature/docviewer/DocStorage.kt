package com.syvinor.applock.feature.docviewer

import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.docviewer.adapter.DocumentAdapter
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity
import com.syvinor.applock.feature.docviewer.browser.DocumentListFragment
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Shared storage as on a device (Downloads, Documents), and the way a user reaches the browser. */
object DocStorage {

    fun prepare(allFilesAccess: Boolean = true) {
        ShadowEnvironment.addExternalDir("shared")
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // FileProvider keeps its path roots in a static cache; each test has a new storage root.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        com.syvinor.applock.feature.resetViewModelFactory()
        allowAllFiles(allFilesAccess)
    }

    fun allowAllFiles(allowed: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val uid = app.applicationInfo.uid
        shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED,
        )
    }

    fun folder(dir: String = Environment.DIRECTORY_DOWNLOADS): File =
        Environment.getExternalStoragePublicDirectory(dir).apply { mkdirs() }

    fun file(name: String, size: Int, modified: Long, dir: String = Environment.DIRECTORY_DOWNLOADS): File =
        File(folder(dir), name).apply { writeBytes(ByteArray(size) { 1 }); setLastModified(modified) }

    fun waitFor(check: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        error("timed out")
    }

    /** Home menu → "Documents" entry → the browser, as the user taps it. */
    fun openBrowser(): DocumentBrowserActivity {
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.apmm_feature_document_browser).performClick()
        val intent: Intent = shadowOf(menu).nextStartedActivity
        check(intent.component?.className == DocumentBrowserActivity::class.java.name) { "$intent" }
        return Robolectric.buildActivity(DocumentBrowserActivity::class.java, intent).setup().get()
    }

    /** The "all documents" list of the browser, laid out once [count] rows are in it. */
    fun list(browser: DocumentBrowserActivity, count: Int): RecyclerView {
        lateinit var rv: RecyclerView
        waitFor {
            val page = browser.supportFragmentManager.fragments.filterIsInstance<DocumentListFragment>()
                .firstOrNull { it.docType == null && it.view != null } ?: return@waitFor false
            rv = page.binding.recyclerView
            rv.adapter!!.itemCount == count
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv
    }

    fun names(rv: RecyclerView): List<String> = (rv.adapter as DocumentAdapter).currentList.map { it.name }

    fun row(rv: RecyclerView, name: String): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(names(rv).indexOf(name))!!.itemView
    }

    /** The browser lists [file]; a tap on its row gives the viewer intent. */
    fun openFromBrowser(file: File): Intent {
        val browser = openBrowser()
        val rv = list(browser, 1)
        row(rv, file.name).performClick()
        return shadowOf(browser).nextStartedActivity
    }
}
