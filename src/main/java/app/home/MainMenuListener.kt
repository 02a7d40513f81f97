/*
 * Reloads the home app list when a list menu item is picked, and forwards lock-setting results to
 * the fragment. The two order-based items query UserAppRealm, sorted by their own order column and
 * then by appName. They drop installer packages and copy the results out of Realm before putting
 * them into fragment.appList. The category items leave loading to fragment.loadAppsForCategory.
 */
package app.home

import android.view.MenuItem
import androidbase.analytics.EventNames
import androidx.activity.result.ActivityResult
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.applist2.PackageInstallerGuard
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.main.ui.MainFragment
import com.syvinor.applock.nudge.AppCategory
import io.realm.Realm
import io.realm.Sort
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener

/**
 * Serves as both the activity-result callback and the menu-item listener for fragment.
 */
class MainMenuListener(
    private val fragment: MainFragment,
) : ActivityResultCallback<ActivityResult>,
    OnMenuItemClickListener {
    override fun onActivityResult(result: ActivityResult) {
        // Only the result code and data intent are passed on, and handleLockSettingResult decides
        // what they mean.
        fragment.handleLockSettingResult(result.resultCode, result.data)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.mlsm_social_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_messenger.name))
                // appList is cleared before the query, so items from an earlier selection never
                // mix with the new ones.
                Realm.getDefaultInstance().use { realm ->
                    fragment.appList.clear()
                    // snsOrder sorts first and appName breaks ties, so two apps with the same
                    // snsOrder appear alphabetically. The filter runs after sorting and keeps that
                    // order.
                    val overList = realm
                        .where(UserAppRealm::class.java)
                        .sort(
                            "snsOrder",
                            Sort.ASCENDING,
                            "appName",
                            Sort.ASCENDING,
                        ).findAll()
                        .toList()
                        .filterNot { app ->
                            PackageInstallerGuard.pkgInstallerSet.contains(app.appPackage)
                        }
                    // copyFromRealm detaches the objects, which lets them be read after use closes
                    // the Realm.
                    val appList = realm.copyFromRealm(overList.toMutableList())
                    fragment.appList.addAll(appList)
                }
                // The adapter receives the detached items after the Realm is closed.
                fragment.mainAdapter.setItems(fragment.appList)
            }

            R.id.mlsm_messaging_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_sns.name))
                Realm.getDefaultInstance().use { realm ->
                    fragment.appList.clear()
                    // Same steps as the item above, but ordered by messageOrder.
                    val overList = realm
                        .where(UserAppRealm::class.java)
                        .sort(
                            "messageOrder",
                            Sort.ASCENDING,
                            "appName",
                            Sort.ASCENDING,
                        ).findAll()
                        .toList()
                        .filterNot { app ->
                            PackageInstallerGuard.pkgInstallerSet.contains(app.appPackage)
                        }
                    val appList = realm.copyFromRealm(overList.toMutableList())
                    fragment.appList.addAll(appList)
                }

                fragment.mainAdapter.setItems(fragment.appList)
            }

            R.id.mlsm_ai_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_ai.name))
                // Each category item logs its own event and then delegates loading to the
                // fragment.
                fragment.loadAppsForCategory(AppCategory.AI)
            }

            R.id.mlsm_finance_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_finance.name))
                fragment.loadAppsForCategory(AppCategory.FINANCE)
            }

            R.id.mlsm_email_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_email.name))
                fragment.loadAppsForCategory(AppCategory.EMAIL)
            }

            R.id.mlsm_cloud_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_cloud.name))
                fragment.loadAppsForCategory(AppCategory.CLOUD)
            }

            R.id.mlsm_work_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_work.name))
                fragment.loadAppsForCategory(AppCategory.WORK)
            }

            R.id.mlsm_shopping_apps -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_shopping.name))
                fragment.loadAppsForCategory(AppCategory.SHOPPING)
            }
        }
        // True is returned for every item, including a null item or an unmatched id.
        return true
    }

}
