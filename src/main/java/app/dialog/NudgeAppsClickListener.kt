/*
 * Handles the button clicks of a NudgeModalDialog. Action 0 records a skip and closes the dialog.
 * Any other action records a CTA tap, then turns the popup on in Realm for every package in the
 * dialog's iconList, refreshes the locked-app count, shows a toast with how many were selected,
 * and closes. The dialog is closed on every path, even when nothing is written.
 */
package app.dialog

import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.nudge.NudgePolicy
import com.syvinor.applock.nudge.NudgeResponse
import com.syvinor.applock.nudge.NudgeItem
import io.realm.Realm
import app.catalog.AppLockManager

class NudgeAppsClickListener(
    val policy: NudgePolicy,
    val nudge: NudgeItem.AppInstalled,
    val sheet: NudgeModalDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Skip: record the response and close
                policy.handleResponse(nudge, NudgeResponse.SKIPPED)
                sheet.dismiss()
            }

            else -> {
                // Primary CTA: record the response and enable the popup for the selected apps
                policy.handleResponse(nudge, NudgeResponse.CTA_TAPPED)

                val selection = sheet.iconList
                if (selection.isNotEmpty()) {
                    // If the dialog has no context at this point, nothing is written and no toast
                    // appears, but the dismiss below still runs.
                    val ctx = sheet.context?.applicationContext
                    if (ctx != null) {
                        val pm: PackageManager = ctx.packageManager
                        // The message is built before the write from the selection size, so three
                        // packages replace "_value_" with "3".
                        val message = ctx.getString(R.string.SBUA1482).replace("_value_", selection.size.toString())

                        // `use` closes the Realm instance after the block. All packages are
                        // written in one transaction, committed after the loop.
                        Realm.getDefaultInstance().use { realm ->
                            realm.beginTransaction()
                            for (pkg in selection) {
                                val existing = realm.where(UserAppRealm::class.java)
                                    .equalTo("appPackage", pkg).findFirst()
                                if (existing == null) {
                                    // Any failure to read the label, such as a package that is no
                                    // longer installed, falls back to the package name, so a row
                                    // is always inserted.
                                    val label = try {
                                        val info =
                                            pm.getApplicationInfo(pkg, 0)
                                        pm.getApplicationLabel(info).toString()
                                    } catch (_: Throwable) {
                                        pkg
                                    }
                                    realm.insertOrUpdate(
                                        UserAppRealm().setAppPackage(pkg).setAppName(label).setPopupOn(true)
                                    )
                                } else {
                                    // An existing row keeps its stored name. Only the popup flag
                                    // changes before it is saved again.
                                    existing.setPopupOn(true)
                                    realm.insertOrUpdate(existing)
                                }
                            }
                            realm.commitTransaction()
                        }

                        // This runs only after the commit, and only when a context was available
                        // and the selection was not empty.
                        AppLockManager.refreshLockedSize()

                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
                    }
                }
                // Reached whether or not the selection was empty or the context was null.
                sheet.dismiss()
            }
        }
    }
}
