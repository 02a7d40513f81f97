/*
 * Handles a tap on one of the nudge dialog's buttons. The skip button only records the response
 * and closes the dialog. The call-to-action button records the response and marks every suggested
 * package in the Realm app table with its popup flag on. It then refreshes the locked-app count,
 * shows a toast with the package count and closes the dialog.
 */
package com.syvinor.applock.nudge

import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm
import app.catalog.AppLockManager

/**
 * Click handler for nudge dialog actions.
 * action = 0 → skip; any other value → CTA.
 */
class NudgeActionListener(
    private val policy: NudgePolicy,
    private val nudge: NudgeItem.AppInstalled,
    private val dialog: NudgeDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any action value other than 0 takes the call-to-action path, so 1 and -1 behave the
        // same.
        when (action) {
            0 -> {
                policy.handleResponse(nudge, NudgeResponse.SKIPPED)
                dialog.dismiss()
            }
            else -> {
                policy.handleResponse(nudge, NudgeResponse.CTA_TAPPED)
                val packages = dialog.suggestedPackages
                if (packages.isNotEmpty()) {
                    // With no suggested packages or no application context, nothing is written,
                    // but the dialog is still dismissed below.
                    dialog.context.applicationContext?.let { ctx ->
                        val pm: PackageManager = ctx.packageManager
                        // The message is built before the writes; with 3 suggested packages the
                        // placeholder becomes "3".
                        val toastMsg = ctx.getString(R.string.SBUA1482)
                            .replace("_value_", packages.size.toString())
                        // One transaction covers all packages and is committed after the loop; use
                        // closes the Realm instance afterwards.
                        Realm.getDefaultInstance().use { realm ->
                            realm.beginTransaction()
                            packages.forEach { pkg ->
                                val existing = realm.where(UserAppRealm::class.java)
                                    .equalTo("appPackage", pkg)
                                    .findFirst()
                                if (existing == null) {
                                    // A package the PackageManager can't resolve, or any other
                                    // failure here, falls back to the package name as the display
                                    // name.
                                    val displayName = try {
                                        pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString()
                                    } catch (e: Throwable) {
                                        pkg
                                    }
                                    val newApp = UserAppRealm()
                                        .setAppPackage(pkg)
                                        .setAppName(displayName)
                                        .setPopupOn(true)
                                    realm.insertOrUpdate(newApp)
                                } else {
                                    // An existing row keeps its stored name and only has its popup
                                    // flag turned on.
                                    existing.setPopupOn(true)
                                    realm.insertOrUpdate(existing)
                                }
                            }
                            realm.commitTransaction()
                        }
                        // Called only after the transaction has committed.
                        AppLockManager.refreshLockedSize()
                        Toast.makeText(ctx, toastMsg, Toast.LENGTH_SHORT).show()
                    }
                }
                dialog.dismiss()
            }
        }
    }
}
