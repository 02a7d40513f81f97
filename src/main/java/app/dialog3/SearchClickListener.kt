/*
 * Handles clicks from the search dialog. In NONE mode a tap on an app row toggles that app's
 * popupOn flag, and in any other mode the click dismisses the dialog. A toggle flips the flag on
 * the list entry, updates the adapter's selection, writes the entry to Realm and then refreshes
 * AppLockManager. Two specific package names are treated as a pair, so toggling either one forces
 * the other to the same value.
 */
package app.dialog3

import android.view.View
import app.catalog.AppLockManager
import app.recycler.RecyclerViewHelper
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm

class SearchClickListener(private val dialog: SearchAppDialog, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            SearchAppDialog.NONE -> {
                when (v.id) {
                    R.id.vmi_constraintlayout_main,
                    R.id.vmi_imageview_app_icon,
                    R.id.vmi_tv_app_name -> {
                        // Rows, icons and names all share this path; a null holder ends the click
                        // with no change.
                        val item = RecyclerViewHelper.getViewHolder(v) ?: return
                        val position = item.adapterPosition
                        // adapterPosition is -1 (NO_POSITION) while a row is being laid out or
                        // removed, and the list may have shrunk after a search, so both bounds are
                        // checked before indexing.
                        if (position >= 0 && dialog.userAppRealmList.size > position) {
                            val appItem = dialog.userAppRealmList[position]
                            // The new value is the inverse of the stored one, e.g. false becomes
                            // true. Every later write in this click reuses this value rather than
                            // flipping again.
                            val popupOn = !appItem.isPopupOn
                            appItem.setPopupOn(popupOn)
                            dialog.mainAdapter.setSelectedPosition(position, popupOn)
                            // Each write opens and closes its own Realm through use, inside a
                            // single transaction.
                            Realm.getDefaultInstance().use { realm ->
                                realm.beginTransaction()
                                realm.insertOrUpdate(appItem)
                                realm.commitTransaction()
                            }
                            // process of Google Bard and Google Quick Search box
                            if (appItem.appPackage == "com.google.android.apps.bard") {
                                // Copies the new value to the partner app if it is in the current,
                                // possibly filtered, list, so its row updates too.
                                dialog.userAppRealmList.forEachIndexed { index, it ->
                                    if (it.appPackage == "com.google.android.googlequicksearchbox") {
                                        it.setPopupOn(popupOn)
                                        dialog.mainAdapter.setSelectedPosition(index, popupOn)
                                        Realm.getDefaultInstance().use { realm ->
                                            realm.beginTransaction()
                                            realm.insertOrUpdate(it)
                                            realm.commitTransaction()
                                        }
                                    }
                                }
                                // The partner may be filtered out of the visible list, so it is
                                // also looked up across all stored apps and written with the same
                                // value. If it is absent, firstOrNull yields null and nothing is
                                // written.
                                Realm.getDefaultInstance().use { realm ->
                                    val realmList = realm.copyFromRealm(
                                        realm.where(UserAppRealm::class.java)
                                            .findAll()
                                    )
                                    realmList.firstOrNull { it ->
                                        it.appPackage == "com.google.android.googlequicksearchbox"
                                    }?.let {
                                        it.setPopupOn(popupOn)
                                        realm.beginTransaction()
                                        realm.insertOrUpdate(it)
                                        realm.commitTransaction()
                                    }
                                }
                            } else if (appItem.appPackage == "com.google.android.googlequicksearchbox") {
                                dialog.userAppRealmList.forEachIndexed { index, it ->
                                    if (it.appPackage == "com.google.android.apps.bard") {
                                        it.setPopupOn(popupOn)
                                        dialog.mainAdapter.setSelectedPosition(index, popupOn)
                                        Realm.getDefaultInstance().use { realm ->
                                            realm.beginTransaction()
                                            realm.insertOrUpdate(it)
                                            realm.commitTransaction()
                                        }
                                    }
                                }
                                Realm.getDefaultInstance().use { realm ->
                                    val realmList = realm.copyFromRealm(
                                        realm.where(UserAppRealm::class.java)
                                            .findAll()
                                    )
                                    realmList.firstOrNull { it ->
                                        it.appPackage == "com.google.android.apps.bard"
                                    }?.let {
                                        it.setPopupOn(popupOn)
                                        realm.beginTransaction()
                                        realm.insertOrUpdate(it)
                                        realm.commitTransaction()
                                    }
                                }
                            }
                            // Runs after every in-range toggle, paired or not.
                            AppLockManager.refreshLockedSize()
                        }
                    }
                }
            } else -> {
                // CLOSE, and any other mode that is not NONE, dismisses the dialog.
                dialog.dismiss()
            }
        }
    }
}
