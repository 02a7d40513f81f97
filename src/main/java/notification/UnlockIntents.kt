/*
 * Builds the intents that open the lock screen and carry a post-unlock destination plus an entry
 * source as string extras. Targets are fixed string constants collected in ALL_TARGETS, and
 * isValidTarget checks a string against that set. The notification code uses these intents for its
 * shortcuts and pushes, and the lock screen reads the same extra keys.
 */
package notification

import android.content.Context
import android.content.Intent
import com.syvinor.applock.business.lock.LockScreenUnlockActivity

object UnlockIntents {

    const val EXTRA_POST_UNLOCK_TARGET = "extra_post_unlock_target"
    const val EXTRA_ENTRY_SOURCE = "entry_source"

    const val TARGET_JUNK_CLEANUP = "junk_cleanup"
    const val TARGET_LARGE_FILE = "large_file"
    const val TARGET_HEALTH = "health"
    const val TARGET_STORAGE_SHRINK = "storage_shrink"
    const val TARGET_DOC_VIEWER = "doc_viewer"
    const val TARGET_USAGE_STATS = "usage_stats"
    const val TARGET_UNUSED_APPS = "unused_apps"
    const val TARGET_VAULT = "vault"
    const val TARGET_DUPLICATE_FILE = "duplicate_file"
    const val TARGET_AUTHENTICATOR = "authenticator"
    const val TARGET_PASSWORD_MANAGER = "password_manager"
    const val TARGET_INTRUDER_LIST = "intruder_list"

    const val ENTRY_SOURCE_PUSH = "push"
    const val ENTRY_SOURCE_WIDGET = "widget"
    const val ENTRY_SOURCE_CUSTOM_NOTI = "custom_noti"
    const val ENTRY_SOURCE_INTRUDER_ALERT = "intruder_alert"

    val ALL_TARGETS = setOf(
        TARGET_JUNK_CLEANUP,
        TARGET_LARGE_FILE,
        TARGET_HEALTH,
        TARGET_STORAGE_SHRINK,
        TARGET_DOC_VIEWER,
        TARGET_USAGE_STATS,
        TARGET_UNUSED_APPS,
        TARGET_VAULT,
        TARGET_DUPLICATE_FILE,
        TARGET_AUTHENTICATOR,
        TARGET_PASSWORD_MANAGER,
        TARGET_INTRUDER_LIST
    )

    /**
     * Matching is exact and case-sensitive, so null and strings such as "Vault" are rejected.
     */
    fun isValidTarget(value: String?): Boolean = value != null && value in ALL_TARGETS

    /**
     * A tabIndex of 0 or less, or an openSearch of false, adds no extra. With both defaults, the
     * intent equals buildUnlockIntent's.
     */
    fun buildDocViewerUnlockIntent(context: Context, entrySource: String, tabIndex: Int = 0, openSearch: Boolean = false): Intent =
        buildUnlockIntent(context, TARGET_DOC_VIEWER, entrySource).apply {
            if (tabIndex > 0) putExtra("extra_tab_index", tabIndex)
            if (openSearch) putExtra("extra_open_search", true)
        }

    /**
     * Every intent targets LockScreenUnlockActivity. The target is stored as given, without being
     * checked against ALL_TARGETS.
     */
    fun buildUnlockIntent(context: Context, target: String, entrySource: String = ENTRY_SOURCE_CUSTOM_NOTI): Intent =
        Intent(context, LockScreenUnlockActivity::class.java).apply {
            putExtra(EXTRA_POST_UNLOCK_TARGET, target)
            putExtra(EXTRA_ENTRY_SOURCE, entrySource)
        }
}
