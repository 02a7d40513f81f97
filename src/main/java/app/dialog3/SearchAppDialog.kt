/*
 * Presents a searchable list of apps in a dialog, backed by Realm records of UserAppRealm.
 * onCreate fills an AppListAdapter with the caller's list and attaches a text watcher that drives
 * searchApp, which re-queries Realm and refills that same list in place. Item taps and the close
 * button go to SearchClickListener instances, which read the list and adapter back from this
 * dialog. Both must therefore be set in onCreate before any click arrives.
 */
package app.dialog3

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dialog.BaseDialog
import app.focus.FocusRunnable
import app.home.AppListAdapter
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm
import io.realm.Sort

class SearchAppDialog(private val mContext: Context, val userAppRealmList: MutableList<UserAppRealm>) :
    BaseDialog(mContext, R.style.SearchDialogTheme) {

    private val clickListener = SearchClickListener(this, NONE)

    lateinit var mainAdapter: AppListAdapter
    lateinit var userAppList: MutableList<UserAppRealm>
    lateinit var ds_et: EditText

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val wlp = WindowManager.LayoutParams()
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            wlp.dimAmount = 0.5f
            window.attributes = wlp
        }
        setContentView(R.layout.dialog_search)

        mainAdapter = AppListAdapter(mContext, clickListener)

        // Aliases the caller's list rather than copying it, so searchApp's clear and refill also
        // change userAppRealmList, which SearchClickListener indexes by adapter position.
        userAppList = userAppRealmList
        findViewById<FrameLayout?>(R.id.ds_fl_close)?.setOnClickListener(
            SearchClickListener(this, CLOSE)
        )
        findViewById<RecyclerView?>(R.id.ds_rv)?.apply {
            layoutManager = LinearLayoutManager(mContext)
            setHasFixedSize(true)
            adapter = mainAdapter
        }
        mainAdapter.setItems(userAppList)
        ds_et = findViewById<EditText>(R.id.ds_et)!!
        ds_et.addTextChangedListener(SearchTextWatcher(this))
        ds_et.post(FocusRunnable(this, 1))
    }

    // Reloads all apps and keeps those whose name contains the keyword, ignoring case.
    fun searchApp(keyword: String) {
        // copyFromRealm detaches the results so they stay usable after use closes the Realm. The
        // sort puts apps with popupOn set first, then orders by name. An empty keyword matches
        // every app.
        Realm.getDefaultInstance().use { realm ->
            val realmList = realm.copyFromRealm(
                realm.where(UserAppRealm::class.java)
                    .sort("popupOn", Sort.DESCENDING, "appName", Sort.ASCENDING)
                    .findAll()
            )
            val filtered = realmList.filter { it.appName.contains(keyword, true) }
            userAppList.clear()
            userAppList.addAll(filtered)
            mainAdapter.setItems(userAppList)
        }
    }

    companion object {
        const val CLOSE = 1
        const val NONE = 0
    }
}
