package com.syvinor.applock.appbase.storage

import com.marcinmoskala.kotlinpreferences.PreferenceHolder

/**
 * AppPreference
 *
 * PreferenceHolder 위임 프로퍼티로 앱 설정값을 저장하고 조회함.
 */
object AppPreference : PreferenceHolder() {
    /**
     * 6 hours is 6 × 60 × 60 × 1000 = 21,600,000 ms. This fits in Int, but it is kept Long so it
     * can be compared directly with the Long millisecond fields below.
     */
    private const val EMPTY_OWNED_GRACE_MS = 21600000L      // 6시간
    /**
     * 30 days is 30 × 86,400,000 = 2,592,000,000 ms. That is above Int.MAX_VALUE (2,147,483,647),
     * so the value must stay Long. Writing it as the Int product 30 * 24 * 60 * 60 * 1000 would
     * overflow.
     */
    private const val LAPSED_BACKUP_TTL_MS = 2592000000L    // 30일
    private const val LOGGED_TOKEN_CAP = 20

    /**
     * Each delegated property is stored under a preference key taken from the property name.
     * Renaming a field here means values saved under the old name are no longer read back.
     */
    private var fcmToken: String by bindToPreferenceField("")     // fcm ID

    /**
     * A value of 0 means the size has not been recorded yet. It is not a real measurement of zero
     * pixels.
     */
    private var deviceTitlebarHeight: Int by bindToPreferenceField(0)       // 타이틀바 높이
    private var deviceNavigationBarHeight: Int by bindToPreferenceField(0)  // 네비게이션 바 높이
    private var deviceWidthPixel: Int by bindToPreferenceField(0)           // 기기 width
    private var deviceHeightPixel: Int by bindToPreferenceField(0)          // 기기 height

    private var intruderShotMode: Int by bindToPreferenceField(0)
    private var intruderPhotoMode: Int by bindToPreferenceField(0)
    /**
     * The counters start at 0 on a fresh install and after a data wipe, because that is the
     * declared default.
     */
    private var intruderPhotoPromptCount: Int by bindToPreferenceField(0)
    private var intruderPhotoPromptDecision: Int by bindToPreferenceField(0)
    private var galnoRoRewardEarnedPreset: Int by bindToPreferenceField(0)
    private var intruderRewardEarnedSeq: Int by bindToPreferenceField(0)

    private var isWrongEntryAlarmEnabled: Boolean by bindToPreferenceField(false)   // 오입력 알람 설정 여부
    private var isIntruderAlertNotificationEnabled: Boolean by bindToPreferenceField(false)
    private var wrongEntryAlarmSoundUri: String by bindToPreferenceField("")     // 오입력 알람 벨소리
    private var intruderChancesAllowedNum: Int by bindToPreferenceField(0)
    private var intruderAttackedAppName: String by bindToPreferenceField("")
    private var briroRiaTutorialDone: Boolean by bindToPreferenceField(false)
    private var galnoRo: String by bindToPreferenceField("")
    private var galnoRoPresetId: Int by bindToPreferenceField(0)
    private var userCountryCode: String by bindToPreferenceField("")
    private var userDeviceUuid: String by bindToPreferenceField("")
    private var guid: String by bindToPreferenceField("")
    private var galnoRoView: Boolean by bindToPreferenceField(false)
    private var passwordHintRecovery: Boolean by bindToPreferenceField(false)
    private var isPatternVisible: Boolean by bindToPreferenceField(false)
    /**
     * 0L means no membership time has been stored. A real timestamp therefore cannot be told apart
     * from "never set" if it is 0.
     */
    private var memberShipExpirationDate: Long by bindToPreferenceField(0L)  // membership 만료 시간
    private var memberShipPurchaseDate: Long by bindToPreferenceField(0L)    // membership 구매 시간
    /**
     * An empty string means no status has been written yet.
     */
    private var memberShipStatus: String by bindToPreferenceField("")        // membership current status

    /**
     * The debug overrides default to false, so they stay off until something explicitly writes
     * true.
     */
    private var debugForceProMembership: Boolean by bindToPreferenceField(false)
    private var debugForceOnboardingV2: Boolean by bindToPreferenceField(false)
    private var debugSimulateFreeMembership: Boolean by bindToPreferenceField(false)
    private var adDebugToastEnabled: Boolean by bindToPreferenceField(false)
    private var debugLocaleResFolder: String by bindToPreferenceField("")
    private var debugProtectionDiagLast: String by bindToPreferenceField("")
    private var debugPurchaseListLog: String by bindToPreferenceField("")

    private var memberIsAutoRenewing: Boolean by bindToPreferenceField(false)
    private var memberShipLastChecking: Long by bindToPreferenceField(0L)
    private var reviewCount: Int by bindToPreferenceField(0)
    private var reviewShownCount: Int by bindToPreferenceField(0)
    private var reviewTimestamp: Long by bindToPreferenceField(0L)
    private var feedbackCount: Int by bindToPreferenceField(0)
    private var lockScreenFirstBackfilled: Boolean by bindToPreferenceField(false)
    private var lockScreenShownCount: Int by bindToPreferenceField(0)
    private var feedbackAskCount: Int by bindToPreferenceField(0)
    private var feedbackAskedAtSec: Long by bindToPreferenceField(0L)
    private var feedbackBannerSeenAtSec: Long by bindToPreferenceField(0L)
    private var feedbackSubmitCount: Int by bindToPreferenceField(0)
    private var feedbackTimestamp: Long by bindToPreferenceField(0L)
    private var adListTimestamp: Long by bindToPreferenceField(0L)

    /**
     * All of these Long timestamps start at 0L. A stored 0L therefore means the event has never
     * been recorded.
     */
    private var lockeServiceLiveTimestamp: Long by bindToPreferenceField(0L)
    private var fgsRecoveryNotiLastShownMs: Long by bindToPreferenceField(0L)
    private var fgsFailRecordLastMs: Long by bindToPreferenceField(0L)
    private var permRecoveryNotiLastShownMs: Long by bindToPreferenceField(0L)
    private var fgsFirstDenialMs: Long by bindToPreferenceField(0L)
    private var permFirstUnhealthyMs: Long by bindToPreferenceField(0L)
    private var protectionReguidePending: Boolean by bindToPreferenceField(false)
    private var protectionAliveWallMs: Long by bindToPreferenceField(0L)
    private var protectionAliveBootMs: Long by bindToPreferenceField(0L)
    private var protectionGapPendingStartMs: Long by bindToPreferenceField(0L)
    private var protectionGapPendingEndMs: Long by bindToPreferenceField(0L)
    private var protectionGapPendingRebooted: Boolean by bindToPreferenceField(false)
    private var protectionGapLastReport: Boolean by bindToPreferenceField(false)
    private var protectionGapUiPending: Boolean by bindToPreferenceField(false)
    private var protectionGapUiExposed: Boolean by bindToPreferenceField(false)
    private var protectionGapUiShownCount: Int by bindToPreferenceField(0)
    private var protectionGapUiLastShownMs: Long by bindToPreferenceField(0L)
    private var protectionPushTopic: String by bindToPreferenceField("")
    private var nudgeActivatedTimestamp: Long by bindToPreferenceField(0L)
    private var settingsPermissionFlowUntilMs: Long by bindToPreferenceField(0L)

    private var adBannerLineOrder: Int by bindToPreferenceField(0)
    private var adBannerNativeOrder: Int by bindToPreferenceField(0)
    private var adInterstitialOrder: Int by bindToPreferenceField(0)
    private var celsiusType: Int by bindToPreferenceField(0)
    private var passwordRecoveryQuestionResourceName: String by bindToPreferenceField("")
    private var updateDelayTimestamp: Long by bindToPreferenceField(0L)
    private var updateTarget: Int by bindToPreferenceField(0)
    /**
     * 0L means the timestamp has not been written yet.
     */
    private var installTimestampAfter98: Long by bindToPreferenceField(0L)
    private var firstAdTargetTimestamp: Long by bindToPreferenceField(0L)
    private var isLockOffWhenAdLending: Boolean by bindToPreferenceField(false)

    private var batteryLastTimestamp: Long by bindToPreferenceField(0L)
    private var batteryNotiLastTimestamp: Long by bindToPreferenceField(0L)
    private var isBatteryNotification: Boolean by bindToPreferenceField(false)
    private var memoryLastTimestamp: Long by bindToPreferenceField(0L)
    private var memoryNotiLastTimestamp: Long by bindToPreferenceField(0L)
    private var isMemoryNotification: Boolean by bindToPreferenceField(false)
    private var coolerLastTimestamp: Long by bindToPreferenceField(0L)
    private var coolerNotiLastTimestamp: Long by bindToPreferenceField(0L)
    private var isCoolerNotification: Boolean by bindToPreferenceField(false)
    private var junkLastTimestamp: Long by bindToPreferenceField(0L)
    private var junkLastFinishWasEmpty: Boolean by bindToPreferenceField(false)
    private var junkLastFullClean: Long by bindToPreferenceField(0L)
    private var junkNotiLastTimestamp: Long by bindToPreferenceField(0L)
    private var isJunkNotification: Boolean by bindToPreferenceField(false)

    private var isReLockAfterScreenOff: Boolean by bindToPreferenceField(false)
    /**
     * The delay defaults to 0 minutes until the user sets one.
     */
    private var reLockDelayMinutes: Int by bindToPreferenceField(0)
    private var lockScreenMilestoneBackfilled: Boolean by bindToPreferenceField(false)
    private var unlockNudgeActionCount: Int by bindToPreferenceField(0)
    private var isLockTouchVibrate: Boolean by bindToPreferenceField(false)
    private var isLockWrongVibrate: Boolean by bindToPreferenceField(false)
    private var isNewAppLockPromptEnabled: Boolean by bindToPreferenceField(false)
    private var isNoLockHoursEnabled: Boolean by bindToPreferenceField(false)
    /**
     * Both bounds default to 0, so start equals end until the user picks a range. Any reader must
     * handle that equal-bounds case.
     */
    private var noLockHoursStartMinute: Int by bindToPreferenceField(0)
    private var noLockHoursEndMinute: Int by bindToPreferenceField(0)
    private var lockScreenBackgroundPath: String by bindToPreferenceField("")
    private var pendingRelockPromoFromLockScreen: Boolean by bindToPreferenceField(false)
    private var unlockNudgeLastShownSec: Long by bindToPreferenceField(0L)
    /**
     * The list is held as a single String rather than a collection. Its format is whatever the
     * code that writes it uses, and an empty string is the initial state.
     */
    private var unLockedList: String by bindToPreferenceField("")
    /**
     * Purchase tokens are kept as one String field. The empty default is the "none logged" state.
     */
    private var loggedPurchaseTokenList: String by bindToPreferenceField("")

    // 구매 기록 큐 접근 동기화용 lock
    private val purchaseQueueLock = Any()
    /**
     * Only this epoch is persisted. The lock above is a plain in-memory object that is recreated
     * with each process, so it orders threads within one process and holds nothing across
     * restarts.
     */
    private var purchaseLogEpochMs: Long by bindToPreferenceField(0L)

    private var isShowForegroundNotification: Boolean by bindToPreferenceField(false)
    private var lockscreenDefaultMode: Int by bindToPreferenceField(0)
    private var isLockServiceOld: Boolean by bindToPreferenceField(false)

    private var consentTypeGdpr: Boolean by bindToPreferenceField(false)

    private var isCheckedUCM: Boolean by bindToPreferenceField(false)

    private var beforeVerionCode: Long by bindToPreferenceField(0L)

    private var postSmartCareEntryCount: Int by bindToPreferenceField(0)

    private var smartCareRetryShownCount: Int by bindToPreferenceField(0)

    private var isEeaOpen: Boolean by bindToPreferenceField(false)

    private var adCLickCount: Int by bindToPreferenceField(0)
    private var maxViewHouseCtr: Int by bindToPreferenceField(0)
    private var isViewHouseCtr: Boolean by bindToPreferenceField(false)
    private var adCLickToday: Int by bindToPreferenceField(0)
    private var isNonPersonalized: Boolean by bindToPreferenceField(false)
    private var isGdprUser: Boolean by bindToPreferenceField(false)
    /**
     * The upper-case names match the IAB consent key spellings. Keep them as they are, because the
     * property name becomes the stored key.
     */
    private var IABTCF_TCString: String by bindToPreferenceField("")
    private var IABUSPrivacy_String: String by bindToPreferenceField("")
    private var isOpenLang: Boolean by bindToPreferenceField(false)
    private var isInterstitial: Boolean by bindToPreferenceField(false)
    private var adHouseSeq: Int by bindToPreferenceField(0)
    private var isCountryCodeByIpCheck: Boolean by bindToPreferenceField(false)
    private var countryCodeByIp: String by bindToPreferenceField("")
    private var langCode: String by bindToPreferenceField("")
    private var langWithoutCountryCode: String by bindToPreferenceField("")

    private var adList_92: String by bindToPreferenceField("")
    private var houseList: String by bindToPreferenceField("")

    private var isOpenHouse: Boolean by bindToPreferenceField(false)

    //  Lock Rect Mode
    private var isOpenLockRectHouse: Boolean by bindToPreferenceField(false)
    /**
     * The URLs are stored as one String, as the existing note says. An empty string means no URLs
     * are set.
     */
    private var lockRectHouseUrls: String by bindToPreferenceField("")   // [urls string]

    //  Block Rect Mode
    private var isOpenBlockRectHouse: Boolean by bindToPreferenceField(false)
    private var blockRectHouseUrls: String by bindToPreferenceField("")   // [urls string]

    private var adTypeOrder: Int by bindToPreferenceField(0)
    private var adCacheCnt: Int by bindToPreferenceField(0)

    private var lockAdSkeletonEnabled: Boolean by bindToPreferenceField(false)
    private var lockAdScreenOnDirectLoad: Boolean by bindToPreferenceField(false)
    private var postOnboardingSheetItems: String by bindToPreferenceField("")
    private var lockedSuccessSheetShown: Boolean by bindToPreferenceField(false)
    private var postOnboardingSheetForUpdaters: Boolean by bindToPreferenceField(false)
    private var lockAdSkeletonTimeoutMs: Int by bindToPreferenceField(0)
    private var poolAdTtlSec: Int by bindToPreferenceField(0)
    private var adWrapTimestamp: Long by bindToPreferenceField(0L)
    private var treeUri: String by bindToPreferenceField("")
    private var docWatcherLastScanTimestamp: Long by bindToPreferenceField(0L)
    private var docSortBy: Int by bindToPreferenceField(0)
    private var docSortOrder: Int by bindToPreferenceField(0)

    private var widgetPromoLastShownMs: Long by bindToPreferenceField(0L)     // 마지막 노출 시각 (ms)
    private var widgetPromoOwed: Boolean by bindToPreferenceField(false)

    /**
     * This is the only nullable binding. It reads null until a value is written, while every other
     * field returns its declared default instead.
     */
    private var purchaseAttributionSource: String? by bindToPreferenceFieldNullable()
    private var proPromoCtaVariant: Int by bindToPreferenceField(0)
    /**
     * The day and the count are separate keys, and they are not written together atomically. A
     * reader may see a count that belongs to a different stored day.
     */
    private var proPromoDailyCountDay: Long by bindToPreferenceField(0L)
    private var proPromoDailyCount: Int by bindToPreferenceField(0)
    private var lastProPromoFeatureKey: String by bindToPreferenceField("")

    // ── App Block ──
    private var appBlockOnboardingDone: Boolean by bindToPreferenceField(false)
    private var systemDialogsBroadcastSeen: Boolean by bindToPreferenceField(false)
    private var defaultsRestoredAfterWipe: Boolean by bindToPreferenceField(false)
    private var appBlockOnboardingStep: Int by bindToPreferenceField(0)
    private var appBlockActivatedAtMs: Long by bindToPreferenceField(0L)
    private var mainHubRailHintCount: Int by bindToPreferenceField(0)
    private var mainHubRailTapped: Boolean by bindToPreferenceField(false)
    private var introPreferBlockFirst: Boolean by bindToPreferenceField(false)
    private var introBlockFirstPath: Boolean by bindToPreferenceField(false)
    private var introCrossSellLockShown: Boolean by bindToPreferenceField(false)
    private var introCrossSellBlockShown: Boolean by bindToPreferenceField(false)
    private var introCrossSellLockSkippedByRc: Boolean by bindToPreferenceField(false)
    private var introCrossSellBlockSkippedByRc: Boolean by bindToPreferenceField(false)
    private var appBlockOffScheduleExplained: Boolean by bindToPreferenceField(false)
    private var appBlockNotificationListenerOnboardingDone: Boolean by bindToPreferenceField(false)
    private var appBlockUnlockScreenPolicyPro: Boolean by bindToPreferenceField(false)
    private var appBlockScheduleUserCustomized: Boolean by bindToPreferenceField(false)
    /**
     * The backup is stored as a String. An empty value means no backup has been written.
     */
    private var appBlockLapsedBackup: String by bindToPreferenceField("")

    /**
     * 0L means the empty-membership condition has not been recorded as seen.
     */
    private var membershipEmptyFirstSeenMs: Long by bindToPreferenceField(0L)
    private var introPendingBlockSetup: Boolean by bindToPreferenceField(false)
    private var introPendingLockSetup: Boolean by bindToPreferenceField(false)
    private var pendingLockProductCelebration: Boolean by bindToPreferenceField(false)
    private var lockCelebrationSmartCareShownCount: Int by bindToPreferenceField(0)
}
