/*
 * Keeps the app's persisted settings, counters, flags and timestamps in one singleton. Each
 * property reads and writes a key-value preference through a kotlinpreferences delegate. Every
 * property maps to one key from Constants.PrefKey and has a typed default, which a read returns
 * while nothing is stored under that key. Callers read and assign the properties directly and
 * share one store. No logic runs here beyond the delegates, so what each value means and when it
 * changes is decided by the code that uses it.
 */
package com.syvinor.applock.appbase.storage

import com.marcinmoskala.kotlinpreferences.PreferenceHolder

/**
 * PreferenceHolder supplies the preference(...) delegate that every property below uses. The
 * library expects its context to be set before the first property is read or written. Each key
 * constant must stay distinct, because two properties bound to the same key would overwrite each
 * other's stored value.
 */
object AppPreference : PreferenceHolder() {

    /**
     * A read returns the default when the key is absent, so callers cannot tell a never-written
     * value from one saved as that default. For example, intruderPhotoPromptCount reads 0 both
     * before any write and after a caller stores 0.
     */
    var intruderShotMode: Boolean by preference(key = Constants.PrefKey.INTRUDER_SHOT_MODE, default = false)
    var intruderPhotoMode: Boolean by preference(key = Constants.PrefKey.INTRUDER_PHOTO_MODE, default = false)
    var intruderPhotoPromptCount: Int by preference(key = Constants.PrefKey.INTRUDER_PHOTO_PROMPT_COUNT, default = 0)
    var intruderPhotoPromptDecision: Int by preference(key = Constants.PrefKey.INTRUDER_PHOTO_PROMPT_DECISION, default = 0)
    var intruderRewardEarnedSeq: Int by preference(key = Constants.PrefKey.INTRUDER_REWARD_EARNED_SEQ, default = 0)
    var isIntruderAlertNotificationEnabled: Boolean by preference(
        key = Constants.PrefKey.IS_INTRUDER_ALERT_NOTIFICATION_ENABLED,
        default = false,
    )
    /**
     * Non-null String properties read as an empty string until something is assigned. Their
     * declared type keeps null from being stored under these keys.
     */
    var wrongEntryAlarmSoundUri: String by preference(key = Constants.PrefKey.WRONG_ENTRY_ALARM_SOUND_URI, default = "")
    var userCountryCode: String by preference(key = Constants.PrefKey.USER_COUNTRY_CODE, default = "")
    var userDeviceUuid: String by preference(key = Constants.PrefKey.USER_DEVICE_UUID, default = "")
    var isPatternVisible: Boolean by preference(key = Constants.PrefKey.IS_PATTERN_VISIBLE, default = false)
    /**
     * This is the only nullable property in the object. Null is both its default and a value a
     * caller can assign, so every read must handle null.
     */
    var passwordRecoveryQuestionResourceName: String? by preference(
        key = Constants.PrefKey.PASSWORD_RECOVERY_QUESTION_RESOURCE_NAME,
        default = null,
    )
    /**
     * This flag defaults to true, so it counts as on until something assigns false. Changing the
     * default would change behaviour for every install that never wrote the key.
     */
    var passwordHintRecovery: Boolean by preference(key = Constants.PrefKey.PASSWORD_HINT_RECOVERY, default = true)
    /**
     * The property name and the key constant's name differ here. Stored data is found by the key's
     * value, so renaming the property keeps saved data, but changing the key's value strands
     * whatever was stored under the old key.
     */
    var updateDelayTimestamp: Long by preference(key = Constants.PrefKey.UPDATE_DELAING_TIMESTAMP, default = 0L)
    var updateTarget: Boolean by preference(key = Constants.PrefKey.UPDATE_TARGET, default = false)
    /**
     * These notification flags, like junk below, default to true, unlike most boolean flags in
     * this object.
     */
    var isBatteryNotification: Boolean by preference(key = Constants.PrefKey.ENABLE_BATTERY, default = true)
    var isMemoryNotification: Boolean by preference(key = Constants.PrefKey.ENABLE_MEMORY, default = true)
    var isCoolerNotification: Boolean by preference(key = Constants.PrefKey.ENABLE_COOLER, default = true)
    /**
     * Long timestamps default to 0L. If a caller subtracts one from the current time before any
     * write, the difference equals the current time itself, which exceeds any ordinary interval.
     */
    var memoryLastTimestamp: Long by preference(key = Constants.PrefKey.MEMORY_LAST_TIMESTAMP, default = 0L)
    var memoryNotiLastTimestamp: Long by preference(key = Constants.PrefKey.MEMORY_NOTI_LAST_TIMESTAMP, default = 0L)
    var isJunkNotification: Boolean by preference(key = Constants.PrefKey.ENABLE_JUNK, default = true)
    var junkLastTimestamp: Long by preference(key = Constants.PrefKey.JUNK_LAST_TIMESTAMP, default = 0L)
    var junkLastFinishWasEmpty: Boolean by preference(key = Constants.PrefKey.JUNK_LAST_FINISH_WAS_EMPTY, default = false)
    var junkLastFullClean: Boolean by preference(key = Constants.PrefKey.JUNK_LAST_FULL_CLEAN, default = false)
    var junkNotiLastTimestamp: Long by preference(key = Constants.PrefKey.JUNK_NOTI_LAST_TIMESTAMP, default = 0L)
    var isLockTouchVibrate: Boolean by preference(key = Constants.PrefKey.ENABLE_LOCK_TOUCH_VIBRATE, default = false)
    /**
     * This flag defaults to true while the touch flag above defaults to false, so an untouched
     * install starts with only this one on.
     */
    var isLockWrongVibrate: Boolean by preference(key = Constants.PrefKey.ENABLE_LOCK_WRONG_VIBRATE, default = true)
    var isNewAppLockPromptEnabled: Boolean by preference(key = Constants.PrefKey.IS_NEW_APP_LOCK_PROMPT_ENABLED, default = false)
    /**
     * The five membership values below are separate keys with no transaction binding them. A
     * reader that runs between a writer's individual assignments can see some updated and others
     * still old.
     */
    var memberShipStatus: Boolean by preference(key = Constants.PrefKey.MEMBER_SHIP_STATUS, default = false)
    var memberShipLastChecking: Long by preference(key = Constants.PrefKey.MEMBER_SHIP_LAST_CHECKING, default = 0L)
    var memberShipPurchaseDate: Long by preference(key = Constants.PrefKey.MEMBER_SHIP_PURCHASE_DATE, default = 0L)
    var memberShipExpirationDate: Long by preference(key = Constants.PrefKey.MEMBER_SHIP_EXPIRATION_DATE, default = 0L)
    var memberIsAutoRenewing: Boolean by preference(key = Constants.PrefKey.MEMBER_IS_AUTO_RENEWING, default = true)
    /**
     * Int counters like these wrap to negative if they are incremented past Int.MAX_VALUE. Nothing
     * here caps them.
     */
    var reviewCount: Int by preference(key = Constants.PrefKey.REVIEW_COUNT, default = 0)
    var reviewShownCount: Int by preference(key = Constants.PrefKey.REVIEW_SHOWN_COUNT, default = 0)
    var reviewTimestamp: Long by preference(key = Constants.PrefKey.REVIEW_TIMESTAMP, default = 0L)
    var lockScreenShownCount: Int by preference(key = Constants.PrefKey.LOCK_SCREEN_SHOWN_COUNT, default = 0)
    var lockScreenFirstBackfilled: Boolean by preference(
        key = Constants.PrefKey.LOCK_SCREEN_FIRST_BACKFILLED,
        default = false,
    )
    var lockScreenMilestoneBackfilled: Boolean by preference(
        key = Constants.PrefKey.LOCK_SCREEN_MILESTONE_BACKFILLED,
        default = false,
    )
    /**
     * This property's declaration spans several lines but otherwise follows the same
     * key-plus-default pattern as the rest.
     */
    var unlockNudgeActionCount: Int by preference(
        key = Constants.PrefKey.UNLOCK_NUDGE_ACTION_COUNT,
        default = 0,
    )

    /**
     * The name says seconds while nearby timestamps say Ms. Nothing here converts units, so every
     * writer and reader of this key must use the same unit.
     */
    var unlockNudgeLastShownSec: Long by preference(
        key = Constants.PrefKey.UNLOCK_NUDGE_LAST_SHOWN_SEC,
        default = 0L,
    )
    var lockeServiceLiveTimestamp: Long by preference(key = Constants.PrefKey.LOCKE_SERVICE_LIVE_TIMESTAMP, default = 0L)
    var permRecoveryNotiLastShownMs: Long by preference(key = Constants.PrefKey.PERM_RECOVERY_NOTI_LAST_SHOWN_MS, default = 0L)
    var permFirstUnhealthyMs: Long by preference(key = Constants.PrefKey.PERM_FIRST_UNHEALTHY_MS, default = 0L)
    var protectionReguidePending: Boolean by preference(key = Constants.PrefKey.PROTECTION_REGUIDE_PENDING, default = false)
    var protectionAliveWallMs: Long by preference(key = Constants.PrefKey.PROTECTION_ALIVE_WALL_MS, default = 0L)
    var protectionAliveBootMs: Long by preference(key = Constants.PrefKey.PROTECTION_ALIVE_BOOT_MS, default = 0L)
    /**
     * The pending gap start, end, reboot flag and the report below are stored as independent keys.
     * Code that records or clears a gap has to assign each one itself.
     */
    var protectionGapPendingStartMs: Long by preference(key = Constants.PrefKey.PROTECTION_GAP_PENDING_START_MS, default = 0L)
    var protectionGapPendingEndMs: Long by preference(key = Constants.PrefKey.PROTECTION_GAP_PENDING_END_MS, default = 0L)
    var protectionGapPendingRebooted: Boolean by preference(
        key = Constants.PrefKey.PROTECTION_GAP_PENDING_REBOOTED,
        default = false,
    )
    var protectionGapLastReport: String by preference(key = Constants.PrefKey.PROTECTION_GAP_LAST_REPORT, default = "")
    var protectionGapUiPending: Boolean by preference(key = Constants.PrefKey.PROTECTION_GAP_UI_PENDING, default = false)
    var protectionGapUiExposed: Int by preference(key = Constants.PrefKey.PROTECTION_GAP_UI_EXPOSED, default = 0)
    var protectionGapUiShownCount: Int by preference(key = Constants.PrefKey.PROTECTION_GAP_UI_SHOWN_COUNT, default = 0)
    var protectionGapUiLastShownMs: Long by preference(key = Constants.PrefKey.PROTECTION_GAP_UI_LAST_SHOWN_MS, default = 0L)
    var protectionPushTopic: String by preference(key = Constants.PrefKey.PROTECTION_PUSH_TOPIC, default = "")
    var nudgeActivatedTimestamp: Long by preference(key = Constants.PrefKey.NUDGE_ACTIVATED_TIMESTAMP, default = 0L)
    var settingsPermissionFlowUntilMs: Long by preference(key = Constants.PrefKey.SETTINGS_PERMISSION_FLOW_UNTIL_MS, default = 0L)
    /**
     * This is stored as a plain Int with no range check, so any value a caller assigns, negative
     * included, is saved and read back unchanged.
     */
    var reLockDelayMinutes: Int by preference(key = Constants.PrefKey.RE_LOCK_DELAY_MINUTES, default = 0)
    var lockScreenBackgroundPath: String by preference(key = Constants.PrefKey.LOCK_SCREEN_BACKGROUND_PATH, default = "")
    var pendingRelockPromoFromLockScreen: Boolean by preference(
        key = Constants.PrefKey.PENDING_RELOCK_PROMO_FROM_LOCK_SCREEN,
        default = false,
    )
    var purchaseLogEpochMs: Long by preference(key = Constants.PrefKey.PURCHASE_LOG_EPOCH_MS, default = 0L)
    /**
     * The mode is kept as a raw Int. Callers decide what each number means, and an unset key reads
     * as 0.
     */
    var lockscreenDefaultMode: Int by preference(key = Constants.PrefKey.LOCKSCREEN_DEFAULT_MODE, default = 0)
    var postSmartCareEntryCount: Int by preference(key = Constants.PrefKey.POST_SMART_CARE_ENTRY_COUNT, default = 0)
    var smartCareRetryShownCount: Int by preference(key = Constants.PrefKey.SMART_CARE_RETRY_SHOWN_COUNT, default = 0)
    var langCode: String by preference(key = Constants.PrefKey.LANG_CODE, default = "")
    var langWithoutCountryCode: String by preference(key = Constants.PrefKey.LANG_WITHOUT_COUNTRY_CODE, default = "")
    var isOpenLang: Boolean by preference(key = Constants.PrefKey.IS_OPEN_LANG, default = true)
    var isInterstitial: Boolean by preference(key = Constants.PrefKey.IS_INTERSTITIAL, default = true)
    var isNonPersonalized: Boolean by preference(key = Constants.PrefKey.IS_NON_PERSONALIZED, default = false)
    var isEeaOpen: Boolean by preference(key = Constants.PrefKey.IS_EEA_OPEN, default = false)
    var isCheckedUCM: Boolean by preference(key = Constants.PrefKey.IS_CHECKED_UCM, default = false)
    var isGdprUser: Boolean by preference(key = Constants.PrefKey.IS_GDPR_USER, default = false)
    var isNoLockHoursEnabled: Boolean by preference(key = Constants.PrefKey.ENABLE_NO_LOCK_HOURS, default = false)
    /**
     * The default comes from a named constant rather than a literal. Changing that constant
     * changes what every install without a stored value reads, while values already saved stay as
     * they are.
     */
    var noLockHoursStartMinute: Int by preference(
        key = Constants.PrefKey.NO_LOCK_HOURS_START_MINUTE,
        default = NO_LOCK_HOURS_START_MINUTE_DEFAULT,
    )
    var noLockHoursEndMinute: Int by preference(
        key = Constants.PrefKey.NO_LOCK_HOURS_END_MINUTE,
        default = NO_LOCK_HOURS_END_MINUTE_DEFAULT,
    )
    var lockRectHouseUrls: String by preference(key = Constants.PrefKey.LOCK_RECT_HOUSE_URLS, default = "")
    var maxViewHouseCtr: Long by preference(key = Constants.PrefKey.MAX_VIEW_HOUSE_CTR, default = 0L)
    var isOpenLockRectHouse: Boolean by preference(key = Constants.PrefKey.IS_OPEN_LOCK_RECT_HOUSE, default = false)
    var isOpenBlockRectHouse: Boolean by preference(key = Constants.PrefKey.IS_OPEN_BLOCK_RECT_HOUSE, default = false)
    var isOpenHouse: Boolean by preference(key = Constants.PrefKey.IS_OPEN_HOUSE, default = true)
    var isCountryCodeByIpCheck: Boolean by preference(key = Constants.PrefKey.IS_COUNTRY_CODE_BY_IP_CHECK, default = false)
    var isLockServiceOld: Boolean by preference(key = Constants.PrefKey.IS_LOCK_SERVICE_OLD, default = false)
    var lockAdSkeletonEnabled: Boolean by preference(key = Constants.PrefKey.LOCK_AD_SKELETON_ENABLED, default = false)
    var lockAdScreenOnDirectLoad: Boolean by preference(key = Constants.PrefKey.LOCK_AD_SCREEN_ON_DIRECT_LOAD, default = false)
    var postOnboardingSheetItems: String by preference(key = Constants.PrefKey.POST_ONBOARDING_SHEET_ITEMS, default = "")
    var lockedSuccessSheetShown: Boolean by preference(key = Constants.PrefKey.LOCKED_SUCCESS_SHEET_SHOWN, default = false)
    var postOnboardingSheetForUpdaters: Boolean by preference(
        key = Constants.PrefKey.POST_ONBOARDING_SHEET_FOR_UPDATERS,
        default = false,
    )
    var lockAdSkeletonTimeoutMs: Long by preference(key = Constants.PrefKey.LOCK_AD_SKELETON_TIMEOUT_MS, default = 0L)
    var poolAdTtlSec: Long by preference(key = Constants.PrefKey.POOL_AD_TTL_SEC, default = 0L)
    var treeUri: String by preference(key = Constants.PrefKey.TREE_URI, default = "")
    var widgetPromoLastShownMs: Long by preference(key = Constants.PrefKey.WIDGET_PROMO_LAST_SHOWN_MS, default = 0L)
    var widgetPromoOwed: Boolean by preference(key = Constants.PrefKey.WIDGET_PROMO_OWED, default = false)
    var purchaseAttributionSource: String by preference(key = Constants.PrefKey.PURCHASE_ATTRIBUTION_SOURCE, default = "")
    var proPromoCtaVariant: String by preference(key = Constants.PrefKey.PRO_PROMO_CTA_VARIANT, default = "")
    /**
     * The default is Constants.ProPromoFeature.NONE rather than an empty string. Callers compare
     * against that constant to detect that no feature key was stored.
     */
    var lastProPromoFeatureKey: String by preference(key = Constants.PrefKey.LAST_PRO_PROMO_FEATURE_KEY, default = Constants.ProPromoFeature.NONE)
    /**
     * The count and its day below are two independent Int keys. Nothing here links them, so
     * resetting the count when the day changes is left to the caller.
     */
    var proPromoDailyCount: Int by preference(key = Constants.PrefKey.PRO_PROMO_DAILY_COUNT, default = 0)
    var proPromoDailyCountDay: Int by preference(key = Constants.PrefKey.PRO_PROMO_DAILY_COUNT_DAY, default = 0)
    var isLockOffWhenAdLending: Boolean by preference(key = Constants.PrefKey.IS_LOCK_OFF_WHEN_AD_LENDING, default = false)
    var systemDialogsBroadcastSeen: Boolean by preference(key = Constants.PrefKey.SYSTEM_DIALOGS_BROADCAST_SEEN, default = false)
    var mainHubRailHintCount: Int by preference(key = Constants.PrefKey.MAIN_HUB_RAIL_HINT_COUNT, default = 0)
    var mainHubRailTapped: Boolean by preference(key = Constants.PrefKey.MAIN_HUB_RAIL_TAPPED, default = false)
    /**
     * The pending celebration flag and the count below are separate keys. Setting or clearing one
     * leaves the other untouched.
     */
    var pendingLockProductCelebration: Boolean by preference(
        key = Constants.PrefKey.PENDING_LOCK_PRODUCT_CELEBRATION,
        default = false,
    )
    /**
     * The last entry in the object, again an Int counter defaulting to 0 with no upper bound
     * enforced here.
     */
    var lockCelebrationSmartCareShownCount: Int by preference(
        key = Constants.PrefKey.LOCK_CELEBRATION_SMART_CARE_SHOWN_COUNT,
        default = 0,
    )
}
