/*
 * Sends the app-block feature's analytics events, one method per user action, all through the
 * private track helper. Each public method picks an enum event name and a small parameter map.
 * track strips any package name, turns every value into a string and asks InstallTracker whether
 * the event counts as a first entry. Methods that pass no first-entry key are sent with singular
 * set to true.
 */
package app.applist

import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import com.syvinor.applock.business.locker.ui.SecurityChromeMode

object BlockAnalytics {

    private fun track(
        eventName: EventNames,
        params: Map<String, Any?> = emptyMap(),
        firstEntryKey: String? = null,
    ) {
        // With a key, InstallTracker.isFirstEntry decides the singular flag; with no key the flag
        // defaults to true.
        val forFirstEntry = firstEntryKey?.let { InstallTracker.isFirstEntry(it) } ?: true
        // The package name is never sent with the event.
        val sentParams = if (params.containsKey("pkg")) params - "pkg" else params
        // Values go through toString, so a null value is sent as the text null; the event name is
        // the enum constant's name.
        AnalyticsLogger.logEvent(
            AnalyticsEvent(eventName.name, sentParams.mapValues { it.value.toString() }),
            singular = forFirstEntry,
        )
    }

    fun introLockCard() = track(EventNames.v2_appblock_intro_lock_card)

    /**
     * Unlike introLockCard, this passes a first-entry key, so its singular flag follows the answer
     * for appblock.
     */
    fun introBlockCard() = track(EventNames.v2_appblock_intro_block_card, firstEntryKey = "appblock")

    /**
     * Sends the step twice, as given and one-based, so step 0 goes out as step 0 and step_index 1.
     */
    fun onboardingStep(step: Int) {
        track(
            EventNames.v2_appblock_onboarding_step,
            mapOf(
                "step" to step.toString(),
                "step_index" to (step + 1).toString(),
            ),
        )
    }

    fun onboardingNext(fromStep: Int) {
        track(
            EventNames.v2_appblock_onboarding_next,
            mapOf("from_step" to fromStep.toString()),
        )
    }

    fun onboardingComplete() {
        track(EventNames.v2_appblock_onboarding_complete, firstEntryKey = "appblock_onboarding_done")
    }

    fun onboardingPermission(permissionKey: String) {
        track(
            EventNames.v2_appblock_onboarding_permission,
            mapOf("permission" to permissionKey),
        )
    }

    fun onboardingCategoryToggle(category: String, blocked: Boolean) {
        track(
            EventNames.v2_appblock_onboarding_category_toggle,
            mapOf("category" to category, "blocked" to blocked.toString()),
        )
    }

    /**
     * The pkg entry is stripped in track, so only blocked is sent.
     */
    fun onboardingAppToggle(pkg: String, blocked: Boolean) {
        track(
            EventNames.v2_appblock_onboarding_app_toggle,
            mapOf("pkg" to pkg, "blocked" to blocked.toString()),
        )
    }

    /**
     * The time and lock-setup onboarding events below carry no parameters and no first-entry key.
     */
    fun onboardingTimeAdd() = track(EventNames.v2_appblock_onboarding_time_add)

    fun onboardingTimeEdit() = track(EventNames.v2_appblock_onboarding_time_edit)

    fun onboardingTimeDelete() = track(EventNames.v2_appblock_onboarding_time_delete)

    fun onboardingLockSetup() = track(EventNames.v2_appblock_onboarding_lock_setup)

    fun onboardingLockFingerprintYes() = track(EventNames.v2_appblock_onboarding_lock_fp_yes)

    fun onboardingLockFingerprintNo() = track(EventNames.v2_appblock_onboarding_lock_fp_no)

    fun tabView() = track(EventNames.v2_appblock_tab_view, firstEntryKey = "appblock_tab")

    /**
     * The enabled flag is sent under the key blocked, the same key the toggle events use.
     */
    fun mainMasterToggle(enabled: Boolean) {
        track(
            EventNames.v2_appblock_main_master_toggle,
            mapOf("blocked" to enabled.toString()),
        )
    }

    fun mainCategoryToggle(category: String, blocked: Boolean) {
        track(
            EventNames.v2_appblock_main_category_toggle,
            mapOf("category" to category, "blocked" to blocked.toString()),
        )
    }

    fun mainAppToggle(pkg: String, blocked: Boolean) {
        track(
            EventNames.v2_appblock_main_app_toggle,
            mapOf("pkg" to pkg, "blocked" to blocked.toString()),
        )
    }

    fun mainTimeEdit() = track(EventNames.v2_appblock_main_time_edit)

    fun mainTimeAdd() = track(EventNames.v2_appblock_main_time_add)

    fun mainTimeDelete() = track(EventNames.v2_appblock_main_time_delete)

    fun mainSmartHub() = track(EventNames.v2_appblock_main_smart_hub)

    fun mainSearchFocus() = track(EventNames.v2_appblock_main_search)

    /**
     * After pkg is stripped, only show_ad reaches the logger.
     */
    fun unlockTap(pkg: String, requiresAd: Boolean) {
        track(
            EventNames.v2_appblock_unlock_tap,
            mapOf(
                "pkg" to pkg,
                "show_ad" to requiresAd.toString(),
            ),
        )
    }

    /**
     * These unlock-ad events pass only pkg, which track removes, so each is logged with an empty
     * parameter map.
     */
    fun unlockAdStart(pkg: String) {
        track(EventNames.v2_appblock_unlock_ad_start, mapOf("pkg" to pkg))
    }

    fun unlockAdShow(pkg: String) {
        track(EventNames.v2_appblock_unlock_ad_show, mapOf("pkg" to pkg))
    }

    fun unlockAdClose(pkg: String) {
        track(EventNames.v2_appblock_unlock_ad_close, mapOf("pkg" to pkg))
    }

    fun unlockAdTimeout(pkg: String) {
        track(EventNames.v2_appblock_unlock_ad_timeout, mapOf("pkg" to pkg))
    }

    fun houseRectTap(creativeId: String) {
        track(
            EventNames.v2_appblock_house_rect_tap,
            mapOf("creative_id" to creativeId),
        )
    }

    /**
     * pass is reported as in_schedule, and the event is keyed for first entry by appblock_surface.
     */
    fun surfaceShow(pkg: String, pass: Boolean) {
        track(
            EventNames.v2_appblock_surface_show,
            mapOf(
                "pkg" to pkg,
                "in_schedule" to pass.toString(),
            ),
            firstEntryKey = "appblock_surface",
        )
    }

    fun scheduleOk(pkg: String) {
        track(EventNames.v2_appblock_schedule_ok, mapOf("pkg" to pkg))
    }

    /**
     * The mode's enum name is lower-cased before sending.
     */
    fun authEnter(pkg: String, mode: SecurityChromeMode) {
        track(
            EventNames.v2_appblock_auth_enter,
            mapOf(
                "pkg" to pkg,
                "auth_mode" to mode.name.lowercase(),
            ),
        )
    }

    /**
     * Logs with no parameters once pkg is stripped; its singular flag follows the
     * appblock_auth_pass key.
     */
    fun authPass(pkg: String) {
        track(
            EventNames.v2_appblock_auth_pass,
            mapOf("pkg" to pkg),
            firstEntryKey = "appblock_auth_pass",
        )
    }

    /**
     * The auth menu and pro events carry no parameters and no first-entry key, so each is sent
     * with singular true.
     */
    fun authMenuOtherWay() = track(EventNames.v2_appblock_auth_menu_otherway)

    fun authMenu3Dot() = track(EventNames.v2_appblock_auth_menu_3dot)

    fun authMenuFindPassword() = track(EventNames.v2_appblock_auth_menu_findpassword)

    fun authMenuPatternVisible() = track(EventNames.v2_appblock_auth_menu_pattern_visible)

    fun authMenuPatternHidden() = track(EventNames.v2_appblock_auth_menu_pattern_hidden)

    fun authPro() = track(EventNames.v2_appblock_auth_pro)
}
