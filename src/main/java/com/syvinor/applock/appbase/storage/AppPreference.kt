package com.syvinor.applock.appbase.storage

import app.lock.security.SecurityType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Each delegated property is a persisted preference: reading returns the stored value, or the
 * given default when none is stored, and assigning writes the value back. When a key string is
 * given, that string identifies the stored value. When the key is null, the library derives the
 * key from the property name. Either way, changing the effective key orphans what users already
 * saved. The type of each default also fixes the stored type.
 */
object AppPreference : com.marcinmoskala.kotlinpreferences.PreferenceHolder() {
    /**
     * 6 hours is 6 × 60 × 60 × 1000 = 21,600,000 ms. This fits in Int, but it is kept Long so it
     * can be compared directly with the Long millisecond fields below.
     */
    private const val EMPTY_OWNED_GRACE_MS = 21600000L      // 6시간
    private const val LOGGED_TOKEN_CAP = 20

    /**
     * The stored key is "FirebaseToken", not the property name. An empty string is returned until
     * a token is saved.
     */
    var fcmToken by bindToPreferenceField("", "FirebaseToken")

    /**
     * These four read 0 until a measurement is stored, so code that divides or scales by them must
     * handle 0.
     */
    var deviceTitlebarHeight by bindToPreferenceField(0, "Device_titleBarHeight")
    var deviceNavigationBarHeight by bindToPreferenceField(0, "Device_navigationBarHeight")
    var deviceWidthPixel by bindToPreferenceField(0, "Device_widthPixel")
    var deviceHeightPixel by bindToPreferenceField(0, "Device_heightPixel")

    var intruderShotMode by bindToPreferenceField(true, "Intruder_shotMode")
    var intruderPhotoMode by bindToPreferenceField(false, "Intruder_photoMode")
    /** 사진 권유 노출 횟수. */
    var intruderPhotoPromptCount by bindToPreferenceField(0, "Intruder_photoPromptCount")
    /** 사진 권유 결과 저장 (-1 = 미응답). */
    var intruderPhotoPromptDecision by bindToPreferenceField(-1, "Intruder_photoPromptDecision")

    /** 리워드 광고 획득 시 적용 예약된 위장 프리셋 id (빈 문자열 = 비활성). */
    var galnoRoRewardEarnedPreset by bindToPreferenceField("", "GalnoRo_rewardEarnedPreset")
    /** 리워드 광고 획득 시 적용 예약된 intruder 임계치 (-1 = 비활성). */
    var intruderRewardEarnedSeq by bindToPreferenceField(-1, "Intruder_rewardEarnedSeq")

    /** 시도 초과 경보음 on/off */
    var isWrongEntryAlarmEnabled by bindToPreferenceField(false, "Intruder_wrongEntryAlarm")

    /** 침입자 OS 알림 on/off, 기본 ON. */
    var isIntruderAlertNotificationEnabled by bindToPreferenceField(true, "Intruder_alertNotification")

    /** 시도 초과 경보음 URI. */
    var wrongEntryAlarmSoundUri by bindToPreferenceField("", "Intruder_wrongEntryAlarmSound")

    /** 침입자 감지 임계치 (틀린 시도 허용 횟수) */
    var intruderChancesAllowedNum by bindToPreferenceField(3, "Intruder_chancesAllowedNum")
    /** 침입 시도가 있었던 앱 이름. 빈 문자열 = 없음. */
    var intruderAttackedAppName by bindToPreferenceField("", "Intruder_attackedAppName")

    /** 위장 잠금 튜토리얼 완료 여부 */
    var briroRiaTutorialDone by bindToPreferenceField(false, "BriroRiaTutorial_Done")

    // 홈 화면에서 위장된 앱 아이콘/라벨을 사용할지 여부
    var galnoRo by bindToPreferenceField(false, "isGalnoRo")

    // 현재 활성 위장 프리셋 id
    var galnoRoPresetId by bindToPreferenceField("default", "galnoRoPresetId")

    /**
     * 사용자의 지역 코드(country code)
     */
    var userCountryCode by bindToPreferenceField("", "User_CountryCode")

    var userDeviceUuid by bindToPreferenceField("", "User_DeviceUuid")
    /**
     * No key is given, so renaming guid changes where the value is read from. Callers get "N"
     * until something is stored.
     */
    var guid by bindToPreferenceField("N", null)
    /**
     * This uses a different key from galnoRo's "isGalnoRo", so the two flags are stored and
     * changed independently.
     */
    var galnoRoView by bindToPreferenceField(false, "isGalnoRoView")

    // 패스워드 잠금장치 관련
    var passwordHintRecovery by bindToPreferenceField(false, "KEY_hasSetPasswordRecoverySet")
    var isPatternVisible by bindToPreferenceField(true, "Pattern_IsVisible")

    // Membership 관련
    // 구매 만료 시간
    var memberShipExpirationDate by bindToPreferenceField(0L, "KEY_memberShipExpirationDate")
    /**
     * This reads 0L until a purchase time is stored. It is a Long, unlike memberShipStatus below,
     * which is a Boolean.
     */
    var memberShipPurchaseDate by bindToPreferenceField(0L, "KEY_memberShipPurchaseDate")
    var memberShipStatus by bindToPreferenceField(false, "KEY_memberShipStatus")

    /** 디버그 전용: PRO 멤버십 강제 오버라이드. */
    var debugForceProMembership by bindToPreferenceField(false, "KEY_debugForceProMembership")

    /** 디버그용 — true 면 v2 온보딩 플로우 강제 진입 */
    var debugForceOnboardingV2 by bindToPreferenceField(false, "KEY_debugForceOnboardingV2")

    /** 디버그용 무료 유저 시뮬레이션 */
    var debugSimulateFreeMembership by bindToPreferenceField(false, "KEY_debugSimulateFreeMembership")

    /** 광고 디버그 토스트 on/off 토글 */
    var adDebugToastEnabled by bindToPreferenceField(false, "KEY_adDebugToastEnabled")

    /**
     * 디버그 전용. 로케일 리소스 폴더 오버라이드.
     * 빈 문자열 = 일반 모드.
     */
    var debugLocaleResFolder by bindToPreferenceField("", "KEY_debugLocaleResFolder")

    /** 디버그 전용. 마지막 보호 상태 진단 로그. */
    var debugProtectionDiagLast by bindToPreferenceField("", "KEY_debugProtectionDiagLast")

    /** 디버그 전용. 구매 목록 로그. */
    var debugPurchaseListLog by bindToPreferenceField("", "KEY_debugPurchaseListLog")

    /** 현재 구독이 자동 갱신 중인지 여부. */
    var memberIsAutoRenewing by bindToPreferenceField(false, "KEY_memberIsAutoRenewing")

    // 멤버십 마지막 확인 시각
    var memberShipLastChecking by bindToPreferenceField(0L, "KEY_memberShipLastChecking")
    var reviewCount by bindToPreferenceField(0, "Review_Count")
    var reviewShownCount by bindToPreferenceField(0, "Review_Shown_Count")
    /**
     * Unlike its neighbours, this property has no key string, so its stored key follows the
     * property name.
     */
    var reviewTimestamp by bindToPreferenceField(0L, null)
    var feedbackCount by bindToPreferenceField(0, "Feedback_Count")

    // ─── 잠금 화면 노출/백필 ─────────────────────────
    /** 잠금 화면 백필을 수행했는지. */
    var lockScreenFirstBackfilled by bindToPreferenceField(false, "LockScreen_FirstBackfilled")
    /** 잠금 화면 노출 누적 횟수. */
    var lockScreenShownCount by bindToPreferenceField(0, "LockScreen_ShownCount")

    /** 다이얼로그 노출 누적 횟수 */
    var feedbackAskCount by bindToPreferenceField(0, "Feedback_Ask_Count")
    /** 가장 최근 다이얼로그 노출 시점 (epoch sec, 0 = 없음) */
    var feedbackAskedAtSec by bindToPreferenceField(0L, "Feedback_Asked_At")
    /** 가장 최근 배너 노출 시점 (epoch sec, 0 = 없음) */
    var feedbackBannerSeenAtSec by bindToPreferenceField(0L, "Feedback_Banner_Seen_At")
    /** 의견 보내기 누적 횟수 */
    var feedbackSubmitCount by bindToPreferenceField(0, "Feedback_Submit_Count")

    var feedbackTimestamp by bindToPreferenceField(0L,"Feedback_Timestamp")
    var adListTimestamp by bindToPreferenceField(0L, "AdList_Timestamp")
    /** LockeService 마지막 생존 시각. */
    var lockeServiceLiveTimestamp by bindToPreferenceField(0L, "LockeService_LiveTimestamp")
    /** FGS 복구 알림 마지막 발송 시점 (epoch ms). */
    var fgsRecoveryNotiLastShownMs by bindToPreferenceField(0L, "FgsRecoveryNoti_LastShownMs")
    /** FGS 실패 마지막 기록 시점 (epoch ms). */
    var fgsFailRecordLastMs by bindToPreferenceField(0L, "FgsFailRecord_LastMs")
    /** 권한 복구 안내 마지막 발송 시점 (epoch ms). */
    var permRecoveryNotiLastShownMs by bindToPreferenceField(0L, "PermRecoveryNoti_LastShownMs")
    /** FGS 첫 거부 시각 (epoch ms). */
    var fgsFirstDenialMs by bindToPreferenceField(0L, "FgsFirstDenial_Ms")
    /** 권한 회수 첫 감지 시각 (epoch ms). */
    var permFirstUnhealthyMs by bindToPreferenceField(0L, "PermFirstUnhealthy_Ms")
    var protectionReguidePending by bindToPreferenceField(false, "ProtectionReguide_Pending")
    // 보호 상태가 마지막으로 정상 확인된 시각(wall clock, ms). 0=미기록.
    var protectionAliveWallMs by bindToPreferenceField(0L, "ProtectionAlive_WallMs")
    // 위 기록 시점의 부팅 기준 경과시간(ms).
    var protectionAliveBootMs by bindToPreferenceField(0L, "ProtectionAlive_BootMs")
    // 보호 공백 의심 구간 시작 시각(ms). 0=미기록.
    var protectionGapPendingStartMs by bindToPreferenceField(0L, "ProtectionGapPending_StartMs")
    // 보호 공백 의심 구간 끝 시각(ms). 0=미기록.
    var protectionGapPendingEndMs by bindToPreferenceField(0L, "ProtectionGapPending_EndMs")
    // 위 의심 구간에 재부팅이 있었는지.
    var protectionGapPendingRebooted by bindToPreferenceField(false, "ProtectionGapPending_Rebooted")
    // 가장 최근 보호 공백 보고 문자열.
    var protectionGapLastReport by bindToPreferenceField("", "ProtectionGap_LastReport")

    // 보호 공백 UI 표시 상태
    var protectionGapUiPending by bindToPreferenceField(false, "ProtectionGap_UiPending")
    /**
     * This holds an Int, fixed by the default 0, even though the name reads like a flag.
     * SharedPreferences throws ClassCastException when a value is read with the getter for a
     * different type, so switching this to Boolean would break reads of values already saved.
     */
    var protectionGapUiExposed by bindToPreferenceField(0, "ProtectionGap_UiExposed")
    var protectionGapUiShownCount by bindToPreferenceField(0, "ProtectionGap_UiShownCount")
    var protectionGapUiLastShownMs by bindToPreferenceField(0L, "ProtectionGap_UiLastShownMs")
    /** 보호 상태 PUSH 토픽. */
    var protectionPushTopic by bindToPreferenceField("", "ProtectionPush_Topic")
    /** 보호 활성화 카드 노출이 시작된 시각. 0=미노출. */
    var nudgeActivatedTimestamp by bindToPreferenceField(0L, "Nudge_ActivatedTimestamp")

    /** Settings 권한 설정 흐름 유예 종료 시각(epoch ms). 0=미사용. */
    var settingsPermissionFlowUntilMs by bindToPreferenceField(0L, "SettingsPermissionFlow_UntilMs")

    var adBannerLineOrder by bindToPreferenceField(0, "AdBannerLineOrder")
    var adBannerNativeOrder by bindToPreferenceField(0, "AdBannerNativeOrder")
    var adInterstitialOrder by bindToPreferenceField(0, "AdInterstitialOrder")

    var celsiusType by bindToPreferenceField(false, "CelsiusType")

    var passwordRecoveryQuestionResourceName by bindToPreferenceField("SBUA0118", null)

    var updateDelayTimestamp by bindToPreferenceField(0L, null)
    var updateTarget by bindToPreferenceField(false, null) // False : 구버전, True : 신버전
    /**
     * The key is null, so the "98" in the property name is part of the stored key.
     */
    var installTimestampAfter98 by bindToPreferenceField(0L, null)
    var installTimestamp by bindToPreferenceField(0L, null)

    /**
     * first 광고 target 시간 : 단위 초 - 디폴트 일주일
     * 60초 * 60분 * 24시간 * 7일 = 604800
     */
    var firstAdTargetTimestamp by bindToPreferenceField(604800L, null)

    var isLockOffWhenAdLending by bindToPreferenceField(true, null)

    /**
     * batteryLastTimestamp : 배터리 최신 측정 완료 시각
     * batteryNotiLastTimestamp : 배터리 알림이 실제 발송된 시각
     */
    var batteryLastTimestamp by bindToPreferenceField(0L, null)
    var batteryNotiLastTimestamp by bindToPreferenceField(0L, null)
    /**
     * The stored key is "Battery_Notification". The property can be renamed without losing the
     * value, but the key cannot.
     */
    var isBatteryNotification by bindToPreferenceField(true, "Battery_Notification")

    var memoryLastTimestamp by bindToPreferenceField(0L, null)
    /** 메모리 알림 실제 발송 시각 */
    var memoryNotiLastTimestamp by bindToPreferenceField(0L, null)
    /**
     * The key says Boost while the property says memory. Keep "Boost_Notification" as it is, since
     * existing installs have saved their value under it.
     */
    var isMemoryNotification by bindToPreferenceField(true, "Boost_Notification")

    var coolerLastTimestamp by bindToPreferenceField(0L, null)
    var coolerNotiLastTimestamp by bindToPreferenceField(0L, null)
    var isCoolerNotification by bindToPreferenceField(true, "Cooler_Notification")

    var junkLastTimestamp by bindToPreferenceField(0L, null)
    /** 직전 정리 결과가 비어있었는지 추적. */
    var junkLastFinishWasEmpty by bindToPreferenceField(false, "junk_last_finish_was_empty")
    /** 직전 정리가 전체 정리였는지 추적. */
    var junkLastFullClean by bindToPreferenceField(false, "junk_last_full_clean")
    var junkNotiLastTimestamp by bindToPreferenceField(0L, null)
    var isJunkNotification by bindToPreferenceField(true, "Junk_Notification")

    var isReLockAfterScreenOff by bindToPreferenceField(false, "relockAfterScreenOff")

    /** 화면 OFF 후 재잠금 지연 시간(분). */
    var reLockDelayMinutes by bindToPreferenceField(0, "ReLock_DelayMinutes")

    /** 잠금 화면 마일스톤 백필 완료 마커. */
    var lockScreenMilestoneBackfilled by bindToPreferenceField(false, "LockScreen_MilestoneBackfilled")

    /** Unlock 유도 카드 액션 누적 횟수 */
    var unlockNudgeActionCount by bindToPreferenceField(0, "UnlockNudge_ActionCount")
    /** 잠금 UI 설정: 터치 시 진동 */
    var isLockTouchVibrate by bindToPreferenceField(false, "Lock_TouchVibrate")

    /** 잠금 UI 설정: 잠금 패턴 오류 시 진동 */
    var isLockWrongVibrate by bindToPreferenceField(false, "Lock_WrongVibrate")

    /** 새 앱 설치 감지 시 잠금 권유 알림 on/off (기본 ON) */
    var isNewAppLockPromptEnabled by bindToPreferenceField(true, "Install_NewAppLockPrompt")

    // ── No Lock Hours — 제외 시간대 ─────────────────────────────────
    /** 제외 시간대 기능 on/off. 기본 OFF. */
    var isNoLockHoursEnabled by bindToPreferenceField(false, "NoLockHours_Enabled")
    /** 제외 시작 분. 기본 9:00 = 540. */
    var noLockHoursStartMinute by bindToPreferenceField(540, "NoLockHours_StartMinute")
    /** 제외 종료 분. 기본 18:00 = 1080. */
    var noLockHoursEndMinute by bindToPreferenceField(1080, "NoLockHours_EndMinute")

    // ── Lock Screen Background Image ──────────
    /**
     * 잠금 화면 배경 이미지 파일 경로. 빈 문자열이면 기본 잠금 화면.
     */
    var lockScreenBackgroundPath by bindToPreferenceField("", "LockScreen_BackgroundPath")
    /** 잠금 화면에서 온 재잠금 유도 대기 여부 */
    var pendingRelockPromoFromLockScreen by bindToPreferenceField(false, "UnlockNudge_PendingFromLockScreen")
    /** Unlock 유도 카드 마지막 노출 시각 (epoch sec) */
    var unlockNudgeLastShownSec by bindToPreferenceField(0L, "UnlockNudge_LastShownAt")

    // 현재 Unlock List, JSON 배열로 저장  ex) ["com.google.android.apps.nbu.paisa.user","org.telegram.messenger"]
    private var unLockedListJson by bindToPreferenceField("", "unlockedAppList")
    var unLockedList: ArrayList<String>
        get() = getUnLockedList()
        set(value) = setUnLockedList(value)
    val unLockedList_2: ArrayList<String>
        get() = getUnLockedList()

    // 구매 토큰 로그 중복 방지 목록
    var loggedPurchaseTokenList by bindToPreferenceField("", "logged_purchase_tokens")
    /**
     * This is not a preference. It is a plain in-memory object with no key, shared by the whole
     * process because AppPreference is a singleton, and it is not kept across restarts.
     */
    private val purchaseQueueLock = Any()

    /** 결제 시각 로그 마지막 기록 시각 (epoch ms). */
    var purchaseLogEpochMs by bindToPreferenceField(0L, "purchase_log_epoch_ms")

    /** 상단바(포그라운드) 알림 표시 여부. */
    var isShowForegroundNotification by bindToPreferenceField(true, "Bar_Notification")

    /**
     * The value saved is SecurityTypeEnum.None.no, not the enum itself, so stored values keep
     * their meaning only while each entry's no value stays the same; the stored type follows the
     * type of no.
     */
    var lockscreenDefaultMode by bindToPreferenceField(
        SecurityType.None.no,
        "Lockscreen_lockType"
    )

    var isLockServiceOld by bindToPreferenceField(false, null)

    var consentTypeGdpr by bindToPreferenceField(0, null)
    var isCheckedUCM by bindToPreferenceField(false, null)

    /**
     * The key is null, so the library derives the stored key from this property name; the spelling
     * "beforeVerionCode" is therefore part of that key, and correcting it would make every install
     * read the default 0L again.
     */
    var beforeVerionCode by bindToPreferenceField(0L,null)

    /** SmartCare 이후 진입 누적 횟수. */
    var postSmartCareEntryCount by bindToPreferenceField(0, "PostSmartCareEntryCount")

    /** SmartCare 재시도 노출 횟수. */
    var smartCareRetryShownCount by bindToPreferenceField(0, "SmartCareRetryShownCount")

    var isEeaOpen by bindToPreferenceField(false, null)

    /**
     * adCLickCount is a Long while adCLickToday is an Int, each fixed by its default. Both keys
     * are null, so the capitalisation of "CLick" is part of both stored keys.
     */
    var adCLickCount by bindToPreferenceField(0L, null)
    /**
     * This is a Long default of 3. The key is null, so the name maxViewHouseCtr is the stored key.
     */
    var maxViewHouseCtr by bindToPreferenceField(3L, null)
    var isViewHouseCtr by bindToPreferenceField(true, null)
    var adCLickToday by bindToPreferenceField(0, null)


    var isNonPersonalized by bindToPreferenceField(true, null)

    // GDPR 적용 여부
    var isGdprUser by bindToPreferenceField(false, "isinEEAorUnknown")

    /**
     * The key matches the name the IAB Transparency and Consent Framework defines for the TC
     * string, so it must stay exactly "IABTCF_TCString".
     */
    var IABTCF_TCString by bindToPreferenceField("", "IABTCF_TCString")
    /**
     * This key likewise follows the IAB US Privacy string name and must not be changed.
     */
    var IABUSPrivacy_String by bindToPreferenceField("", "IABUSPrivacy_String")

    var isOpenLang by bindToPreferenceField(true, null)
    var isInterstitial by bindToPreferenceField(false, null)
    var adHouseSeq by bindToPreferenceField(-1, null)

    var isCountryCodeByIpCheck by bindToPreferenceField(false, null)
    /**
     * Unlike userCountryCode, the default here is non-empty, so an empty check cannot tell whether
     * a value was ever stored.
     */
    var countryCodeByIp by bindToPreferenceField("AA", null)

    /**
     * The default is a language tag with a region. langWithoutCountryCode below defaults to empty
     * rather than being derived from this value.
     */
    var langCode by bindToPreferenceField("en-US", null)
    var langWithoutCountryCode by bindToPreferenceField("", null)

    /**
     * The default is a JSON array of objects with "nm", "or" and "tp" fields. Each tp from 1 to 9
     * has its own block, written in ascending "or" and ending with an "H" entry at 99999. The same
     * nm can appear twice in one tp with different "or" values, as M_R_9 does at 10 and 180 for tp
     * 1. The string is returned only while nothing is stored, and the escaped quotes must keep it
     * valid JSON. The key comes from the property name, so the "_92" suffix is part of it.
     */
    var adList_92 by bindToPreferenceField("[{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 1},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 1},{\"nm\": \"I_R_1\",\"or\": 20,\"tp\": 1},{\"nm\": \"V_R_1\",\"or\": 30,\"tp\": 1},{\"nm\": \"S_R_1\",\"or\": 40,\"tp\": 1},{\"nm\": \"AZ_R_1\",\"or\": 50,\"tp\": 1},{\"nm\": \"I_R_2\",\"or\": 60,\"tp\": 1},{\"nm\": \"AZ_R_2\",\"or\": 70,\"tp\": 1},{\"nm\": \"I_R_3\",\"or\": 80,\"tp\": 1},{\"nm\": \"AZ_R_3\",\"or\": 90,\"tp\": 1},{\"nm\": \"AZ_R_4\",\"or\": 100,\"tp\": 1},{\"nm\": \"AZ_R_5\",\"or\": 110,\"tp\": 1},{\"nm\": \"AZ_R_6\",\"or\": 120,\"tp\": 1},{\"nm\": \"AZ_R_7\",\"or\": 130,\"tp\": 1},{\"nm\": \"AZ_R_8\",\"or\": 140,\"tp\": 1},{\"nm\": \"AZ_R_9\",\"or\": 150,\"tp\": 1},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 1},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 1},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 1},{\"nm\": \"H\",\"or\": 99999,\"tp\": 1},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 2},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 2},{\"nm\": \"V_R_1\",\"or\": 20,\"tp\": 2},{\"nm\": \"S_R_1\",\"or\": 30,\"tp\": 2},{\"nm\": \"AZ_R_1\",\"or\": 40,\"tp\": 2},{\"nm\": \"I_R_2\",\"or\": 50,\"tp\": 2},{\"nm\": \"AZ_R_2\",\"or\": 60,\"tp\": 2},{\"nm\": \"I_R_3\",\"or\": 70,\"tp\": 2},{\"nm\": \"AZ_R_3\",\"or\": 80,\"tp\": 2},{\"nm\": \"AZ_R_4\",\"or\": 90,\"tp\": 2},{\"nm\": \"AZ_R_5\",\"or\": 100,\"tp\": 2},{\"nm\": \"AZ_R_6\",\"or\": 110,\"tp\": 2},{\"nm\": \"AZ_R_7\",\"or\": 120,\"tp\": 2},{\"nm\": \"AZ_R_8\",\"or\": 130,\"tp\": 2},{\"nm\": \"AZ_R_9\",\"or\": 140,\"tp\": 2},{\"nm\": \"I_R_1\",\"or\": 150,\"tp\": 2},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 2},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 2},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 2},{\"nm\": \"H\",\"or\": 99999,\"tp\": 2},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 3},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 3},{\"nm\": \"S_R_1\",\"or\": 20,\"tp\": 3},{\"nm\": \"AZ_R_1\",\"or\": 30,\"tp\": 3},{\"nm\": \"I_R_2\",\"or\": 40,\"tp\": 3},{\"nm\": \"AZ_R_2\",\"or\": 50,\"tp\": 3},{\"nm\": \"I_R_3\",\"or\": 60,\"tp\": 3},{\"nm\": \"AZ_R_3\",\"or\": 70,\"tp\": 3},{\"nm\": \"AZ_R_4\",\"or\": 80,\"tp\": 3},{\"nm\": \"AZ_R_5\",\"or\": 90,\"tp\": 3},{\"nm\": \"AZ_R_6\",\"or\": 100,\"tp\": 3},{\"nm\": \"AZ_R_7\",\"or\": 110,\"tp\": 3},{\"nm\": \"AZ_R_8\",\"or\": 120,\"tp\": 3},{\"nm\": \"AZ_R_9\",\"or\": 130,\"tp\": 3},{\"nm\": \"I_R_1\",\"or\": 140,\"tp\": 3},{\"nm\": \"V_R_1\",\"or\": 150,\"tp\": 3},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 3},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 3},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 3},{\"nm\": \"H\",\"or\": 99999,\"tp\": 3},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 4},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 4},{\"nm\": \"AZ_R_1\",\"or\": 20,\"tp\": 4},{\"nm\": \"I_R_2\",\"or\": 30,\"tp\": 4},{\"nm\": \"AZ_R_2\",\"or\": 40,\"tp\": 4},{\"nm\": \"I_R_3\",\"or\": 50,\"tp\": 4},{\"nm\": \"AZ_R_3\",\"or\": 60,\"tp\": 4},{\"nm\": \"AZ_R_4\",\"or\": 70,\"tp\": 4},{\"nm\": \"AZ_R_5\",\"or\": 80,\"tp\": 4},{\"nm\": \"AZ_R_6\",\"or\": 90,\"tp\": 4},{\"nm\": \"AZ_R_7\",\"or\": 100,\"tp\": 4},{\"nm\": \"AZ_R_8\",\"or\": 110,\"tp\": 4},{\"nm\": \"AZ_R_9\",\"or\": 120,\"tp\": 4},{\"nm\": \"I_R_1\",\"or\": 130,\"tp\": 4},{\"nm\": \"V_R_1\",\"or\": 140,\"tp\": 4},{\"nm\": \"S_R_1\",\"or\": 150,\"tp\": 4},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 4},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 4},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 4},{\"nm\": \"H\",\"or\": 99999,\"tp\": 4},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 5},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 5},{\"nm\": \"I_R_2\",\"or\": 20,\"tp\": 5},{\"nm\": \"AZ_R_2\",\"or\": 30,\"tp\": 5},{\"nm\": \"I_R_3\",\"or\": 40,\"tp\": 5},{\"nm\": \"AZ_R_3\",\"or\": 50,\"tp\": 5},{\"nm\": \"AZ_R_4\",\"or\": 60,\"tp\": 5},{\"nm\": \"AZ_R_5\",\"or\": 70,\"tp\": 5},{\"nm\": \"AZ_R_6\",\"or\": 80,\"tp\": 5},{\"nm\": \"AZ_R_7\",\"or\": 90,\"tp\": 5},{\"nm\": \"AZ_R_8\",\"or\": 100,\"tp\": 5},{\"nm\": \"AZ_R_9\",\"or\": 110,\"tp\": 5},{\"nm\": \"I_R_1\",\"or\": 120,\"tp\": 5},{\"nm\": \"V_R_1\",\"or\": 130,\"tp\": 5},{\"nm\": \"S_R_1\",\"or\": 140,\"tp\": 5},{\"nm\": \"AZ_R_1\",\"or\": 150,\"tp\": 5},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 5},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 5},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 5},{\"nm\": \"H\",\"or\": 99999,\"tp\": 5},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 6},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 6},{\"nm\": \"AZ_R_5\",\"or\": 20,\"tp\": 6},{\"nm\": \"I_R_3\",\"or\": 30,\"tp\": 6},{\"nm\": \"AZ_R_3\",\"or\": 40,\"tp\": 6},{\"nm\": \"AZ_R_4\",\"or\": 50,\"tp\": 6},{\"nm\": \"AZ_R_6\",\"or\": 60,\"tp\": 6},{\"nm\": \"AZ_R_7\",\"or\": 70,\"tp\": 6},{\"nm\": \"AZ_R_8\",\"or\": 80,\"tp\": 6},{\"nm\": \"AZ_R_9\",\"or\": 90,\"tp\": 6},{\"nm\": \"I_R_1\",\"or\": 100,\"tp\": 6},{\"nm\": \"V_R_1\",\"or\": 110,\"tp\": 6},{\"nm\": \"S_R_1\",\"or\": 120,\"tp\": 6},{\"nm\": \"AZ_R_1\",\"or\": 130,\"tp\": 6},{\"nm\": \"I_R_2\",\"or\": 140,\"tp\": 6},{\"nm\": \"AZ_R_2\",\"or\": 150,\"tp\": 6},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 6},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 6},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 6},{\"nm\": \"H\",\"or\": 99999,\"tp\": 6},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 7},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 7},{\"nm\": \"I_R_3\",\"or\": 20,\"tp\": 7},{\"nm\": \"AZ_R_3\",\"or\": 30,\"tp\": 7},{\"nm\": \"AZ_R_4\",\"or\": 40,\"tp\": 7},{\"nm\": \"AZ_R_6\",\"or\": 50,\"tp\": 7},{\"nm\": \"AZ_R_7\",\"or\": 60,\"tp\": 7},{\"nm\": \"AZ_R_8\",\"or\": 70,\"tp\": 7},{\"nm\": \"AZ_R_9\",\"or\": 80,\"tp\": 7},{\"nm\": \"I_R_1\",\"or\": 90,\"tp\": 7},{\"nm\": \"V_R_1\",\"or\": 100,\"tp\": 7},{\"nm\": \"S_R_1\",\"or\": 110,\"tp\": 7},{\"nm\": \"AZ_R_1\",\"or\": 120,\"tp\": 7},{\"nm\": \"I_R_2\",\"or\": 130,\"tp\": 7},{\"nm\": \"AZ_R_2\",\"or\": 140,\"tp\": 7},{\"nm\": \"AZ_R_5\",\"or\": 150,\"tp\": 7},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 7},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 7},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 7},{\"nm\": \"H\",\"or\": 99999,\"tp\": 7},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 8},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 8},{\"nm\": \"V_R_1\",\"or\": 20,\"tp\": 8},{\"nm\": \"AZ_R_7\",\"or\": 30,\"tp\": 8},{\"nm\": \"AZ_R_8\",\"or\": 40,\"tp\": 8},{\"nm\": \"AZ_R_9\",\"or\": 50,\"tp\": 8},{\"nm\": \"I_R_1\",\"or\": 60,\"tp\": 8},{\"nm\": \"S_R_1\",\"or\": 70,\"tp\": 8},{\"nm\": \"AZ_R_1\",\"or\": 80,\"tp\": 8},{\"nm\": \"I_R_2\",\"or\": 90,\"tp\": 8},{\"nm\": \"AZ_R_2\",\"or\": 100,\"tp\": 8},{\"nm\": \"AZ_R_5\",\"or\": 110,\"tp\": 8},{\"nm\": \"I_R_3\",\"or\": 120,\"tp\": 8},{\"nm\": \"AZ_R_3\",\"or\": 130,\"tp\": 8},{\"nm\": \"AZ_R_4\",\"or\": 140,\"tp\": 8},{\"nm\": \"AZ_R_6\",\"or\": 150,\"tp\": 8},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 8},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 8},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 8},{\"nm\": \"H\",\"or\": 99999,\"tp\": 8},{\"nm\": \"GAM_R_1\",\"or\": 1,\"tp\": 9},{\"nm\": \"M_R_9\",\"or\": 10,\"tp\": 9},{\"nm\": \"AZ_R_8\",\"or\": 20,\"tp\": 9},{\"nm\": \"S_R_1\",\"or\": 30,\"tp\": 9},{\"nm\": \"AZ_R_9\",\"or\": 40,\"tp\": 9},{\"nm\": \"I_R_1\",\"or\": 50,\"tp\": 9},{\"nm\": \"AZ_R_1\",\"or\": 60,\"tp\": 9},{\"nm\": \"I_R_2\",\"or\": 70,\"tp\": 9},{\"nm\": \"AZ_R_2\",\"or\": 80,\"tp\": 9},{\"nm\": \"AZ_R_5\",\"or\": 90,\"tp\": 9},{\"nm\": \"I_R_3\",\"or\": 100,\"tp\": 9},{\"nm\": \"AZ_R_3\",\"or\": 110,\"tp\": 9},{\"nm\": \"AZ_R_4\",\"or\": 120,\"tp\": 9},{\"nm\": \"AZ_R_6\",\"or\": 130,\"tp\": 9},{\"nm\": \"V_R_1\",\"or\": 140,\"tp\": 9},{\"nm\": \"AZ_R_7\",\"or\": 150,\"tp\": 9},{\"nm\": \"P_R\",\"or\": 160,\"tp\": 9},{\"nm\": \"P_N\",\"or\": 170,\"tp\": 9},{\"nm\": \"M_R_9\",\"or\": 180,\"tp\": 9},{\"nm\": \"H\",\"or\": 99999,\"tp\": 9}]", null)

    /**
     * The default is a JSON array of objects, each with "iu" and "cu" string fields. As with
     * adList_92, it is returned only until a value is stored and must remain valid JSON.
     */
    var houseList by bindToPreferenceField("[{\"iu\": \"https://www.vendor.example/ads/lock/sc_lock_banner_001.png\",\"cu\": \"https://play.google.com/store/apps/details?id=gls.feo.c7\"},{\"iu\": \"https://www.vendor.example/ads/lock/se_lock_banner_001.png\",\"cu\": \"https://play.google.com/store/apps/details?id=trp.kpl.a8\"}]", null)

    var isOpenHouse by bindToPreferenceField(false,null)

    var isOpenLockRectHouse by bindToPreferenceField(true,null)
    /**
     * The default is a JSON object whose "iu" maps "default", "ko" and "en" to strings and whose
     * "cu" is a string. All of these are empty, so a reader must cope with empty values.
     */
    var lockRectHouseUrls by bindToPreferenceField("{\"iu\":{\"default\":\"\",\"ko\":\"\",\"en\":\"\"},\"cu\":\"\"}",null)

    // BlockRectHouse 노출 on/off. 기본 on.
    var isOpenBlockRectHouse by bindToPreferenceField(true, "is_open_block_rect_house")
    // BlockRectHouse 광고 목록 직렬화.
    var blockRectHouseUrls by bindToPreferenceField("", "block_rect_house_urls")

    var adTypeOrder by bindToPreferenceField(0,null)

    var adCacheCnt by bindToPreferenceField(1,null)

    // 잠금 화면 광고 Skeleton 사용 여부
    var lockAdSkeletonEnabled by bindToPreferenceField(true, null)

    // 잠금 화면 광고 직접 로드 여부
    var lockAdScreenOnDirectLoad by bindToPreferenceField(true, null)

    /**
     * The value is one comma-separated string with no spaces, and splitting the default on ","
     * gives six ids. An empty stored string splits into a single empty item, not an empty list.
     */
    var postOnboardingSheetItems by bindToPreferenceField(
        "uninstall_lock,intruder_photo,recent_apps_lock,junk_clean,large_file,duplicate_file",
        null
    )
    var lockedSuccessSheetShown by bindToPreferenceField(false, null)
    var postOnboardingSheetForUpdaters by bindToPreferenceField(false, null)

    // Skeleton 타임아웃 ms.
    var lockAdSkeletonTimeoutMs by bindToPreferenceField(5_000L, null)

    // 광고 풀의 TTL (초).
    var poolAdTtlSec by bindToPreferenceField(1500L, null)

    // 광고 표시 직전 화면을 가리는 WrappingActivity 최대 대기 ms.
    var adWrapTimestamp by bindToPreferenceField(350L, null)

    // 저장소 접근 트리 URI
    var treeUri by bindToPreferenceField("", null)

    // DocWatcher: last scan timestamp
    var docWatcherLastScanTimestamp by bindToPreferenceField(0L, "DocWatcher_LastScanTimestamp")

    // DocViewer: 정렬 기준 / 정렬 순서
    var docSortBy by bindToPreferenceField("", "DocViewer_SortBy")
    var docSortOrder by bindToPreferenceField("", "DocViewer_SortOrder")

    // Widget promo: last "show promo" timestamp (epoch ms, 0 = never)
    var widgetPromoLastShownMs by bindToPreferenceField(0L, "Widget_PromoLastShownMs")

    // Widget promo: 노출 대기 중이면 true.
    var widgetPromoOwed by bindToPreferenceField(false, "Widget_PromoOwed")

    // Paywall attribution: 사용자가 paywall 로 들어온 경로.
    var purchaseAttributionSource by bindToPreferenceField("", "Paywall_AttributionSource")

    // ProPromo A/B: 인라인 카드 CTA 변형 (기본 "inline").
    var proPromoCtaVariant by bindToPreferenceField("inline", "ProPromo_CtaVariant")

    // ProPromo 카드 일일 노출 카운트 (날짜 / 횟수).
    var proPromoDailyCountDay by bindToPreferenceField(0, "ProPromo_DailyCountDay")
    /**
     * proPromoDailyCount only counts for the day stored in proPromoDailyCountDay. The two are
     * separate entries written by separate assignments, so a reader can see one updated before the
     * other.
     */
    var proPromoDailyCount by bindToPreferenceField(0, "ProPromo_DailyCount")

    // ProPromo 카드 직전 featureKey.
    var lastProPromoFeatureKey by bindToPreferenceField("", "ProPromo_LastFeatureKey")

    // AppBlock: 온보딩 완료 플래그
    var appBlockOnboardingDone by bindToPreferenceField(false, "AppBlock_OnboardingDone")

    // 시스템 다이얼로그 브로드캐스트 수신 여부.
    var systemDialogsBroadcastSeen by bindToPreferenceField(false, "SystemDialogs_BroadcastSeen")

    // 초기화 후 기본값으로 복원됐는지.
    var defaultsRestoredAfterWipe by bindToPreferenceField(false, "Defaults_RestoredAfterWipe")

    // AppBlock 온보딩 진행 단계.
    var appBlockOnboardingStep by bindToPreferenceField(0, "AppBlock_OnboardingStep")
    // AppBlock 이 켜진 시각(epoch ms). 0 = 없음.
    var appBlockActivatedAtMs by bindToPreferenceField(0L, "AppBlock_ActivatedAtMs")

    // 메인허브 rail 힌트 노출 횟수.
    var mainHubRailHintCount by bindToPreferenceField(0, "MainHub_RailHintCount")
    // 메인허브 rail 탭 여부.
    var mainHubRailTapped by bindToPreferenceField(false, "MainHub_RailTapped")

    // 온보딩에서 블록 우선 경로를 선호하는지.
    var introPreferBlockFirst by bindToPreferenceField(false, "Intro_PreferBlockFirst")

    // 온보딩이 '앱 블록' 경로로 종료됐는지.
    var introBlockFirstPath by bindToPreferenceField(false, "Intro_BlockFirstPath")

    // 온보딩 교차판매 노출 / 원격 설정에 의한 스킵 여부.
    var introCrossSellLockShown by bindToPreferenceField(false, "Intro_CrossSellLockShown")
    var introCrossSellBlockShown by bindToPreferenceField(false, "Intro_CrossSellBlockShown")
    var introCrossSellLockSkippedByRc by bindToPreferenceField(false, "Intro_CrossSellLockSkippedByRc")
    var introCrossSellBlockSkippedByRc by bindToPreferenceField(false, "Intro_CrossSellBlockSkippedByRc")

    // OffSchedule 안내 1회 노출 플래그.
    var appBlockOffScheduleExplained by bindToPreferenceField(false, "AppBlock_OffScheduleExplained")
    // 알림 리스너 온보딩 완료 플래그.
    var appBlockNotificationListenerOnboardingDone by bindToPreferenceField(false, "AppBlock_NotificationListenerOnboardingDone")

    // 잠금화면 전략 사용자 선택. "" = 아직 사용자가 선택 안 함.
    var appBlockUnlockScreenPolicyPro by bindToPreferenceField("", "AppBlock_UnlockScreenPolicyPro")

    // 사용자가 스케줄을 직접 수정했으면 true.
    var appBlockScheduleUserCustomized by bindToPreferenceField(false, "AppBlock_ScheduleUserCustomized")

    // 강등·만료 시 복원할 사용자 설정 백업.
    private var appBlockLapsedBackup by bindToPreferenceField("", "AppBlock_LapsedBackup")
    // 구독 조회 결과 0건이 처음 관측된 epoch ms. 0 = 미관측.
    var membershipEmptyFirstSeenMs by bindToPreferenceField(0L, "membership_empty_first_seen")

    // 온보딩 후 대기 중인 설정
    var introPendingBlockSetup by bindToPreferenceField(false, "Intro_PendingBlockSetup")
    var introPendingLockSetup  by bindToPreferenceField(false, "Intro_PendingLockSetup")

    // 잠금 설정 완료 축하 대기 여부.
    var pendingLockProductCelebration by bindToPreferenceField(false, "Intro_PendingLockProductCelebration")
    // 잠금 축하 화면에서 SmartCare 안내 노출 횟수.
    var lockCelebrationSmartCareShownCount by bindToPreferenceField(0, "Intro_LockCelebrationSmartCareShownCount")

    // 저장 형식: {"ts": 저장 시각(ms), "ranges": [{"s": 시작, "e": 끝}, ...], "policy": 정책}
    @JvmName("_getAppBlockLapsedBackup")
    fun getAppBlockLapsedBackup(nowMs: Long = System.currentTimeMillis()): Pair<List<Pair<Int, Int>>, String>? {
        val raw = appBlockLapsedBackup
        if (raw.isBlank()) return null
        return try {
            val type = object : TypeToken<HashMap<String, Any>>() {}.type
            val obj = Gson().fromJson<HashMap<String, Any>>(raw, type)
                ?: return null
            val ts = (obj["ts"] as? Number)?.toLong() ?: return null
            if (nowMs - ts > 2_592_000_000L) { // 30일이 지난 백업은 버린다
                appBlockLapsedBackup = ""
                return null
            }
            val ranges = ((obj["ranges"] as? List<*>)?.mapNotNull {
                val m = it as Map<*, *>
                val s = (m["s"] as? Number)?.toInt() ?: return@mapNotNull null
                val e = (m["e"] as? Number)?.toInt() ?: return@mapNotNull null
                s to e
            }) ?: emptyList()
            val policy = obj["policy"] as? String ?: ""
            if (ranges.isEmpty() && policy.isBlank()) null else ranges to policy
        } catch (e: Exception) {
            appBlockLapsedBackup = "" // 읽을 수 없는 값은 비운다
            null
        }
    }

    fun saveAppBlockLapsedBackup(ranges: List<Pair<Int, Int>>, policy: String, nowMs: Long = System.currentTimeMillis()) {
        val obj = hashMapOf(
            "ts" to nowMs,
            "ranges" to ranges.map { (s, e) -> mapOf("s" to s, "e" to e) },
            "policy" to policy
        )
        appBlockLapsedBackup = Gson().toJson(obj)
    }

    fun clearAppBlockLapsedBackup() { appBlockLapsedBackup = "" }

    @JvmName("_getUnLockedList")
    fun getUnLockedList(): ArrayList<String> {
        return if (unLockedListJson.isNotEmpty()) {
            Gson().fromJson<ArrayList<String>>(unLockedListJson, object : TypeToken<ArrayList<String>>() {}.type)!!
        } else {
            ArrayList()
        }
    }

    @JvmName("_setUnLockedList")
    fun setUnLockedList(list: ArrayList<String>) {
        val json = Gson().toJson(list)
        unLockedListJson = json
    }

    // 이미 0이면 다시 쓰지 않는다
    fun clearMembershipEmptyObservation() { if (membershipEmptyFirstSeenMs != 0L) membershipEmptyFirstSeenMs = 0L }

    // 구독 조회 결과 0건: 처음 관측 시각을 남기고, 6시간이 지나도 계속 0건이면 멤버십을 회수한다.
    fun shouldRevokeMembershipOnEmptyOwned(nowMs: Long = System.currentTimeMillis()): Boolean {
        val firstSeen = membershipEmptyFirstSeenMs
        if (firstSeen == 0L || firstSeen > nowMs) {
            membershipEmptyFirstSeenMs = nowMs
            return false
        }
        return nowMs - firstSeen >= EMPTY_OWNED_GRACE_MS
    }

    fun isPurchaseTokenLogged(token: String): Boolean = synchronized(purchaseQueueLock) {
        token.isNotEmpty() && loggedPurchaseTokenList.split(",").contains(token)
    }

    // 최근 LOGGED_TOKEN_CAP 개만 남긴다
    fun markPurchaseTokenLogged(token: String) = synchronized(purchaseQueueLock) {
        if (token.isEmpty()) return@synchronized
        val tokens = loggedPurchaseTokenList.split(",").filter { it.isNotEmpty() && it != token } + token
        loggedPurchaseTokenList = tokens.takeLast(LOGGED_TOKEN_CAP).joinToString(",")
    }

    // 원격 설정 호출부가 쓰는 is 접두사 없는 이름
    var eeaOpen: Boolean
        get() = isEeaOpen
        @JvmName("_setEeaOpen") set(value) { isEeaOpen = value }
    var interstitial: Boolean
        get() = isInterstitial
        @JvmName("_setInterstitial") set(value) { isInterstitial = value }
    var lockOffWhenAdLending: Boolean
        get() = isLockOffWhenAdLending
        @JvmName("_setLockOffWhenAdLending") set(value) { isLockOffWhenAdLending = value }
    var openBlockRectHouse: Boolean
        get() = isOpenBlockRectHouse
        @JvmName("_setOpenBlockRectHouse") set(value) { isOpenBlockRectHouse = value }
    var openLang: Boolean
        get() = isOpenLang
        @JvmName("_setOpenLang") set(value) { isOpenLang = value }
    var openLockRectHouse: Boolean
        get() = isOpenLockRectHouse
        @JvmName("_setOpenLockRectHouse") set(value) { isOpenLockRectHouse = value }
    var viewHouseCtr: Boolean
        get() = isViewHouseCtr
        @JvmName("_setViewHouseCtr") set(value) { isViewHouseCtr = value }

    // Kotlin 호출부가 쓰는 getX()/setX()/isX() 형태의 접근자 (Java 는 프로퍼티 접근자를 그대로 쓴다)
    @JvmName("_getAdWrapTimestamp") fun getAdWrapTimestamp() = adWrapTimestamp
    @JvmName("_getAppBlockOffScheduleExplained") fun getAppBlockOffScheduleExplained() = appBlockOffScheduleExplained
    @JvmName("_getAppBlockOnboardingDone") fun getAppBlockOnboardingDone() = appBlockOnboardingDone
    @JvmName("_getAppBlockUnlockScreenPolicyPro") fun getAppBlockUnlockScreenPolicyPro() = appBlockUnlockScreenPolicyPro
    @JvmName("_getBlockRectHouseUrls") fun getBlockRectHouseUrls() = blockRectHouseUrls
    @JvmName("_getDeviceNavigationBarHeight") fun getDeviceNavigationBarHeight() = deviceNavigationBarHeight
    @JvmName("_getDeviceTitlebarHeight") fun getDeviceTitlebarHeight() = deviceTitlebarHeight
    @JvmName("_getFirstAdTargetTimestamp") fun getFirstAdTargetTimestamp() = firstAdTargetTimestamp
    @JvmName("_getInstallTimestamp") fun getInstallTimestamp() = installTimestamp
    @JvmName("_getIntroPendingBlockSetup") fun getIntroPendingBlockSetup() = introPendingBlockSetup
    @JvmName("_getIntroPendingLockSetup") fun getIntroPendingLockSetup() = introPendingLockSetup
    @JvmName("_getIntroPreferBlockFirst") fun getIntroPreferBlockFirst() = introPreferBlockFirst
    @JvmName("_getJunkLastTimestamp") fun getJunkLastTimestamp() = junkLastTimestamp
    @JvmName("_getJunkNotiLastTimestamp") fun getJunkNotiLastTimestamp() = junkNotiLastTimestamp
    @JvmName("_getLockRectHouseUrls") fun getLockRectHouseUrls() = lockRectHouseUrls
    @JvmName("_getMemberShipStatus") fun getMemberShipStatus() = memberShipStatus
    @JvmName("_getNoLockHoursEndMinute") fun getNoLockHoursEndMinute() = noLockHoursEndMinute
    @JvmName("_getNoLockHoursStartMinute") fun getNoLockHoursStartMinute() = noLockHoursStartMinute
    @JvmName("_getProPromoCtaVariant") fun getProPromoCtaVariant() = proPromoCtaVariant
    @JvmName("_getReLockDelayMinutes") fun getReLockDelayMinutes() = reLockDelayMinutes
    @JvmName("_getTreeUri") fun getTreeUri() = treeUri
    @JvmName("_getUserCountryCode") fun getUserCountryCode() = userCountryCode
    @JvmName("_isLockOffWhenAdLending") fun isLockOffWhenAdLending() = isLockOffWhenAdLending
    @JvmName("_isLockServiceOld") fun isLockServiceOld() = isLockServiceOld
    @JvmName("_isLockTouchVibrate") fun isLockTouchVibrate() = isLockTouchVibrate
    @JvmName("_isNoLockHoursEnabled") fun isNoLockHoursEnabled() = isNoLockHoursEnabled
    @JvmName("_isOpenBlockRectHouse") fun isOpenBlockRectHouse() = isOpenBlockRectHouse
    @JvmName("_isOpenLockRectHouse") fun isOpenLockRectHouse() = isOpenLockRectHouse
    @JvmName("_isPatternVisible") fun isPatternVisible() = isPatternVisible
    @JvmName("_isShowForegroundNotification") fun isShowForegroundNotification() = isShowForegroundNotification
    @JvmName("_setAppBlockUnlockScreenPolicyPro") fun setAppBlockUnlockScreenPolicyPro(value: String) { appBlockUnlockScreenPolicyPro = value }
    @JvmName("_setConsentTypeGdpr") fun setConsentTypeGdpr(value: Int) { consentTypeGdpr = value }
    @JvmName("_setDeviceNavigationBarHeight") fun setDeviceNavigationBarHeight(value: Int) { deviceNavigationBarHeight = value }
    @JvmName("_setDeviceTitlebarHeight") fun setDeviceTitlebarHeight(value: Int) { deviceTitlebarHeight = value }
    @JvmName("_setGalnoRo") fun setGalnoRo(value: Boolean) { galnoRo = value }
    @JvmName("_setGalnoRoPresetId") fun setGalnoRoPresetId(value: String) { galnoRoPresetId = value }
    @JvmName("_setGdprUser") fun setGdprUser(value: Boolean) { isGdprUser = value }
    @JvmName("_setIntroBlockFirstPath") fun setIntroBlockFirstPath(value: Boolean) { introBlockFirstPath = value }
    @JvmName("_setIntroCrossSellBlockShown") fun setIntroCrossSellBlockShown(value: Boolean) { introCrossSellBlockShown = value }
    @JvmName("_setIntroPendingBlockSetup") fun setIntroPendingBlockSetup(value: Boolean) { introPendingBlockSetup = value }
    @JvmName("_setIntroPreferBlockFirst") fun setIntroPreferBlockFirst(value: Boolean) { introPreferBlockFirst = value }
    @JvmName("_setInstallTimestamp") fun setInstallTimestamp(value: Long) { installTimestamp = value }
    @JvmName("_setIntruderAttackedAppName") fun setIntruderAttackedAppName(value: String) { intruderAttackedAppName = value }
    @JvmName("_setJunkLastFinishWasEmpty") fun setJunkLastFinishWasEmpty(value: Boolean) { junkLastFinishWasEmpty = value }
    @JvmName("_setJunkLastFullClean") fun setJunkLastFullClean(value: Boolean) { junkLastFullClean = value }
    @JvmName("_setJunkLastTimestamp") fun setJunkLastTimestamp(value: Long) { junkLastTimestamp = value }
    @JvmName("_setJunkNotiLastTimestamp") fun setJunkNotiLastTimestamp(value: Long) { junkNotiLastTimestamp = value }
    @JvmName("_setJunkNotification") fun setJunkNotification(value: Boolean) { isJunkNotification = value }
    @JvmName("_setLockTouchVibrate") fun setLockTouchVibrate(value: Boolean) { isLockTouchVibrate = value }
    @JvmName("_setLockWrongVibrate") fun setLockWrongVibrate(value: Boolean) { isLockWrongVibrate = value }
    @JvmName("_setLockeServiceLiveTimestamp") fun setLockeServiceLiveTimestamp(value: Long) { lockeServiceLiveTimestamp = value }
    @JvmName("_setPatternVisible") fun setPatternVisible(value: Boolean) { isPatternVisible = value }
    @JvmName("_setReLockAfterScreenOff") fun setReLockAfterScreenOff(value: Boolean) { isReLockAfterScreenOff = value }
    @JvmName("_setReLockDelayMinutes") fun setReLockDelayMinutes(value: Int) { reLockDelayMinutes = value }
    @JvmName("_setTreeUri") fun setTreeUri(value: String) { treeUri = value }
    @JvmName("_setUpdateTarget") fun setUpdateTarget(value: Boolean) { updateTarget = value }
    @JvmName("_setWrongEntryAlarmEnabled") fun setWrongEntryAlarmEnabled(value: Boolean) { isWrongEntryAlarmEnabled = value }
}
