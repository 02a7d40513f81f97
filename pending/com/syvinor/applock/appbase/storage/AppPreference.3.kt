/*
 * Holds the app's persisted settings behind one shared AppPreference instance. Each companion
 * field builds a NetworkAwareListener from three things: a first argument, a key string and a
 * reference to one of PreferenceHolder's typed preference functions. Instance properties take
 * those fields as Kotlin property delegates through `by`. Most keys are exposed as read-only vals.
 * A few private vars hold JSON text that the methods below turn into typed values with Gson: the
 * unlocked list, and the lapsed block backup, which expires after a fixed age. The instance's
 * delegates are the companion's fields, so the companion must finish building every field before
 * it constructs the instance.
 */
package com.syvinor.applock.appbase.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import hv.NetworkAwareListener

/**
 * The private constructor leaves the companion's instance as the only way to obtain an
 * AppPreference, so all callers share one object and one set of delegates.
 */
class AppPreference private constructor() : PreferenceHolder() {

    /**
     * Every field here is private and reaches the class only as the target of an instance
     * property's `by`. The PreferenceHolder function reference in each pairing matches the
     * property's declared type: stringPreference for String, intPreference for Int, longPreference
     * for Long and booleanPreference for Boolean.
     */
    companion object {
        /**
         * Every delegate from here through docWatcherLastScanTimestamp passes 0 as its first
         * argument, whatever the property's type.
         */
        private val fcmTokenDelegate =
            NetworkAwareListener(0, "fcmToken", PreferenceHolder::stringPreference)

        private val deviceTitlebarHeightDelegate =
            NetworkAwareListener(
                0,
                "deviceTitlebarHeight",
                PreferenceHolder::intPreference
            )
        private val deviceNavigationBarHeightDelegate =
            NetworkAwareListener(
                0,
                "deviceNavigationBarHeight",
                PreferenceHolder::intPreference
            )
        private val deviceWidthPixelDelegate =
            NetworkAwareListener(0, "deviceWidthPixel", PreferenceHolder::intPreference)
        private val deviceHeightPixelDelegate =
            NetworkAwareListener(0, "deviceHeightPixel", PreferenceHolder::intPreference)

        private val galnoRoRewardEarnedPresetDelegate =
            NetworkAwareListener(
                0,
                "galnoRoRewardEarnedPreset",
                PreferenceHolder::stringPreference
            )
        private val intruderChancesAllowedNumDelegate =
            NetworkAwareListener(
                0,
                "intruderChancesAllowedNum",
                PreferenceHolder::intPreference
            )
        private val intruderAttackedAppNameDelegate =
            NetworkAwareListener(
                0,
                "intruderAttackedAppName",
                PreferenceHolder::stringPreference
            )
        private val briroRiaTutorialDoneDelegate =
            NetworkAwareListener(
                0,
                "briroRiaTutorialDone",
                PreferenceHolder::booleanPreference
            )
        private val galnoRoDelegate =
            NetworkAwareListener(0, "galnoRo", PreferenceHolder::booleanPreference)
        private val galnoRoPresetIdDelegate =
            NetworkAwareListener(
                0,
                "galnoRoPresetId",
                PreferenceHolder::stringPreference
            )
        private val guidDelegate =
            NetworkAwareListener(0, "guid", PreferenceHolder::stringPreference)
        private val galnoRoViewDelegate =
            NetworkAwareListener(0, "galnoRoView", PreferenceHolder::booleanPreference)
        private val debugForceProMembershipDelegate =
            NetworkAwareListener(
                0,
                "debugForceProMembership",
                PreferenceHolder::booleanPreference
            )
        private val debugForceOnboardingV2Delegate =
            NetworkAwareListener(
                0,
                "debugForceOnboardingV2",
                PreferenceHolder::booleanPreference
            )
        private val debugSimulateFreeMembershipDelegate =
            NetworkAwareListener(
                0,
                "debugSimulateFreeMembership",
                PreferenceHolder::booleanPreference
            )
        private val adDebugToastEnabledDelegate =
            NetworkAwareListener(
                0,
                "adDebugToastEnabled",
                PreferenceHolder::booleanPreference
            )
        private val debugLocaleResFolderDelegate =
            NetworkAwareListener(
                0,
                "debugLocaleResFolder",
                PreferenceHolder::stringPreference
            )
        private val debugProtectionDiagLastDelegate =
            NetworkAwareListener(
                0,
                "debugProtectionDiagLast",
                PreferenceHolder::stringPreference
            )
        private val debugPurchaseListLogDelegate =
            NetworkAwareListener(
                0,
                "debugPurchaseListLog",
                PreferenceHolder::stringPreference
            )
        private val feedbackCountDelegate =
            NetworkAwareListener(0, "feedbackCount", PreferenceHolder::intPreference)
        private val feedbackAskCountDelegate =
            NetworkAwareListener(0, "feedbackAskCount", PreferenceHolder::intPreference)
        /**
         * This key and feedbackBannerSeenAtSec end in Sec, while the fgs and appBlock timestamps
         * end in Ms. Compare such values only after bringing them to the same unit.
         */
        private val feedbackAskedAtSecDelegate =
            NetworkAwareListener(0, "feedbackAskedAtSec", PreferenceHolder::longPreference)
        private val feedbackBannerSeenAtSecDelegate =
            NetworkAwareListener(
                0,
                "feedbackBannerSeenAtSec",
                PreferenceHolder::longPreference
            )
        private val feedbackSubmitCountDelegate =
            NetworkAwareListener(
                0,
                "feedbackSubmitCount",
                PreferenceHolder::intPreference
            )
        private val feedbackTimestampDelegate =
            NetworkAwareListener(0, "feedbackTimestamp", PreferenceHolder::longPreference)
        private val adListTimestampDelegate =
            NetworkAwareListener(
                0,
                "adListTimestamp",
                PreferenceHolder::longPreference
            )
        private val fgsRecoveryNotiLastShownMsDelegate =
            NetworkAwareListener(
                0,
                "fgsRecoveryNotiLastShownMs",
                PreferenceHolder::longPreference
            )
        private val fgsFailRecordLastMsDelegate =
            NetworkAwareListener(0, "fgsFailRecordLastMs", PreferenceHolder::longPreference)
        private val fgsFirstDenialMsDelegate =
            NetworkAwareListener(
                0,
                "fgsFirstDenialMs",
                PreferenceHolder::longPreference
            )
        private val adBannerLineOrderDelegate =
            NetworkAwareListener(
                0,
                "adBannerLineOrder",
                PreferenceHolder::intPreference
            )
        private val adBannerNativeOrderDelegate =
            NetworkAwareListener(
                0,
                "adBannerNativeOrder",
                PreferenceHolder::intPreference
            )
        private val adInterstitialOrderDelegate =
            NetworkAwareListener(
                0,
                "adInterstitialOrder",
                PreferenceHolder::intPreference
            )
        private val celsiusTypeDelegate =
            NetworkAwareListener(
                0,
                "celsiusType",
                PreferenceHolder::booleanPreference
            )
        private val installTimestampAfter98Delegate =
            NetworkAwareListener(
                0,
                "installTimestampAfter98",
                PreferenceHolder::longPreference
            )
        private val firstAdTargetTimestampDelegate =
            NetworkAwareListener(
                0,
                "firstAdTargetTimestamp",
                PreferenceHolder::longPreference
            )
        private val batteryLastTimestampDelegate =
            NetworkAwareListener(
                0,
                "batteryLastTimestamp",
                PreferenceHolder::longPreference
            )
        private val batteryNotiLastTimestampDelegate =
            NetworkAwareListener(
                0,
                "batteryNotiLastTimestamp",
                PreferenceHolder::longPreference
            )

        private val coolerLastTimestampDelegate =
            NetworkAwareListener(
                0,
                "coolerLastTimestamp",
                PreferenceHolder::longPreference
            )
        private val coolerNotiLastTimestampDelegate =
            NetworkAwareListener(
                0,
                "coolerNotiLastTimestamp",
                PreferenceHolder::longPreference
            )

        /**
         * Holds the JSON array text that getUnLockedList parses and setUnLockedList replaces as a
         * whole.
         */
        private val unLockedListDelegate =
            NetworkAwareListener(0, "unLockedList", PreferenceHolder::stringPreference)
        private val loggedPurchaseTokenListDelegate =
            NetworkAwareListener(
                0,
                "loggedPurchaseTokenList",
                PreferenceHolder::stringPreference
            )
        /**
         * The key spellings here and on the next two delegates, beforeVerionCode and adCLickCount,
         * are kept as written. The properties below use the same spellings, so a rename has to
         * keep the key string unchanged to keep reading the same entry.
         */
        private val consentTypeGdprDelegate =
            NetworkAwareListener(0, "consentTypeGdpr", PreferenceHolder::intPreference)
        private val beforeVerionCodeDelegate =
            NetworkAwareListener(
                0,
                "beforeVerionCode",
                PreferenceHolder::longPreference
            )
        private val adCLickCountDelegate =
            NetworkAwareListener(0, "adCLickCount", PreferenceHolder::longPreference)
        private val adCLickTodayDelegate =
            NetworkAwareListener(0, "adCLickToday", PreferenceHolder::intPreference)
        private val IABTCF_TCStringDelegate =
            NetworkAwareListener(
                0,
                "IABTCF_TCString",
                PreferenceHolder::stringPreference
            )
        private val IABUSPrivacy_StringDelegate =
            NetworkAwareListener(
                0,
                "IABUSPrivacy_String",
                PreferenceHolder::stringPreference
            )
        /**
         * The key string here is "newHouseSeq", not the property name adHouseSeq. Every other
         * delegate's key equals its field name minus "Delegate", so keep this string unchanged
         * when renaming the property.
         */
        private val adHouseSeqDelegate =
            NetworkAwareListener(0, "newHouseSeq", PreferenceHolder::intPreference)
        private val countryCodeByIpDelegate =
            NetworkAwareListener(
                0,
                "countryCodeByIp",
                PreferenceHolder::stringPreference
            )
        private val adList_92Delegate =
            NetworkAwareListener(0, "adList_92", PreferenceHolder::stringPreference)
        private val houseListDelegate =
            NetworkAwareListener(0, "houseList", PreferenceHolder::stringPreference)
        private val blockRectHouseUrlsDelegate =
            NetworkAwareListener(
                0,
                "blockRectHouseUrls",
                PreferenceHolder::stringPreference
            )
        private val adTypeOrderDelegate =
            NetworkAwareListener(0, "adTypeOrder", PreferenceHolder::intPreference)
        private val adCacheCntDelegate =
            NetworkAwareListener(0, "adCacheCnt", PreferenceHolder::intPreference)
        private val adWrapTimestampDelegate =
            NetworkAwareListener(0, "adWrapTimestamp", PreferenceHolder::longPreference)
        private val docWatcherLastScanTimestampDelegate =
            NetworkAwareListener(
                0,
                "docWatcherLastScanTimestamp",
                PreferenceHolder::longPreference
            )
        /**
         * From here on, each first argument has the property's own type, such as "name" for a
         * String, false for a Boolean or 0L for a Long. The earlier delegates all pass 0.
         */
        private val docSortByDelegate =
            NetworkAwareListener("name", "docSortBy", PreferenceHolder::stringPreference)
        private val docSortOrderDelegate =
            NetworkAwareListener(
                "ascending",
                "docSortOrder",
                PreferenceHolder::stringPreference
            )
        private val appBlockOnboardingDoneDelegate =
            NetworkAwareListener(
                false,
                "appBlockOnboardingDone",
                PreferenceHolder::booleanPreference
            )
        private val defaultsRestoredAfterWipeDelegate =
            NetworkAwareListener(
                false,
                "defaultsRestoredAfterWipe",
                PreferenceHolder::booleanPreference
            )
        private val appBlockOnboardingStepDelegate =
            NetworkAwareListener(0, "appBlockOnboardingStep", PreferenceHolder::intPreference)
        private val appBlockActivatedAtMsDelegate =
            NetworkAwareListener(0L, "appBlockActivatedAtMs", PreferenceHolder::longPreference)
        private val introPreferBlockFirstDelegate =
            NetworkAwareListener(false, "introPreferBlockFirst", PreferenceHolder::booleanPreference)
        private val introBlockFirstPathDelegate =
            NetworkAwareListener(false, "introBlockFirstPath", PreferenceHolder::booleanPreference)
        private val introCrossSellLockShownDelegate = NetworkAwareListener(
            false,
            "introCrossSellLockShown",
            PreferenceHolder::booleanPreference
        )
        private val introCrossSellBlockShownDelegate = NetworkAwareListener(
            false,
            "introCrossSellBlockShown",
            PreferenceHolder::booleanPreference
        )
        private val introCrossSellLockSkippedByRcDelegate =
            NetworkAwareListener(
                false,
                "introCrossSellLockSkippedByRc",
                PreferenceHolder::booleanPreference
            )
        private val introCrossSellBlockSkippedByRcDelegate =
            NetworkAwareListener(
                false,
                "introCrossSellBlockSkippedByRc",
                PreferenceHolder::booleanPreference
            )
        private val appBlockOffScheduleExplainedDelegate =
            NetworkAwareListener(
                false,
                "appBlockOffScheduleExplained",
                PreferenceHolder::booleanPreference
            )
        private val appBlockNotificationListenerOnboardingDoneDelegate =
            NetworkAwareListener(
                false,
                "appBlockNotificationListenerOnboardingDone",
                PreferenceHolder::booleanPreference
            )

        private val appBlockUnlockScreenPolicyProDelegate =
            NetworkAwareListener(
                "B_ENTITY",
                "appBlockUnlockScreenPolicyPro",
                PreferenceHolder::stringPreference
            )

        private val appBlockScheduleUserCustomizedDelegate =
            NetworkAwareListener(
                false,
                "appBlockScheduleUserCustomized",
                PreferenceHolder::booleanPreference
            )

        /**
         * 0L here is the same value clearMembershipEmptyObservation writes when it clears an
         * observation.
         */
        private val membershipEmptyFirstSeenMsDelegate =
            NetworkAwareListener(
                0L,
                "membershipEmptyFirstSeenMs",
                PreferenceHolder::longPreference
            )

        /**
         * Holds either a JSON object or the empty string. getAppBlockLapsedBackup treats the empty
         * string as no backup, and writes it back when the stored object has expired or cannot be
         * read.
         */
        private val appBlockLapsedBackupDelegate =
            NetworkAwareListener(
                "",
                "appBlockLapsedBackup",
                PreferenceHolder::stringPreference
            )

        private val introPendingBlockSetupDelegate =
            NetworkAwareListener(
                false,
                "introPendingBlockSetup",
                PreferenceHolder::booleanPreference
            )
        private val introPendingLockSetupDelegate =
            NetworkAwareListener(
                false,
                "introPendingLockSetup",
                PreferenceHolder::booleanPreference
            )

        /** The one instance; created last, so the delegates above already exist. */
        val instance = AppPreference()
    }

    /**
     * Kept private so the backup text is only read and replaced through getAppBlockLapsedBackup
     * and clearAppBlockLapsedBackup.
     */
    private var appBlockLapsedBackup: String by appBlockLapsedBackupDelegate

    /**
     * Callers go through getUnLockedList and setUnLockedList, which convert between this JSON text
     * and an ArrayList.
     */
    private var unLockedList: String by unLockedListDelegate

    // 저장 형식: {"ts": 저장 시각(ms), "ranges": [{"s": 시작, "e": 끝}, ...], "policy": 정책}
    fun getAppBlockLapsedBackup(nowMs: Long = System.currentTimeMillis()): Pair<List<Pair<Int, Int>>, String>? {
        val raw = appBlockLapsedBackup
        // A blank value returns null without writing anything. This includes the empty string left
        // by clearAppBlockLapsedBackup.
        if (raw.isBlank()) return null
        return try {
            // Gson reads untyped JSON numbers in a map of Any as Double. That is why ts, s and e
            // are taken as Number and converted, not cast straight to Long or Int.
            val type = object : TypeToken<HashMap<String, Any>>() {}.type
            // Text holding the JSON literal null makes fromJson return null, which the elvis turns
            // into a null result. Malformed text throws instead and lands in the catch, which
            // empties the stored value.
            val obj = Gson().fromJson<HashMap<String, Any>>(raw, type)
                ?: return null
            // A missing or non-numeric ts returns null but leaves the stored text in place, unlike
            // the expiry and parse-failure paths, which both empty it.
            val ts = (obj["ts"] as? Number)?.toLong() ?: return null
            // Example: ts = 1,000 and nowMs = 2,592,001,001 give an age of 2,592,000,001 ms, which
            // is over the limit, so the backup is emptied. An age of exactly 2,592,000,000 ms is
            // still accepted. A ts later than nowMs gives a negative age and is also kept.
            if (nowMs - ts > 2_592_000_000L) { // 30일이 지난 백업은 버린다
                appBlockLapsedBackup = ""
                return null
            }
            // If ranges is absent or not a list, the result is an empty list. Each entry must be a
            // JSON object: any other entry fails the cast on the next line, and that exception
            // empties the whole backup through the catch.
            val ranges = ((obj["ranges"] as? List<*>)?.mapNotNull {
                val m = it as Map<*, *>
                // An entry missing s or e, or holding a non-numeric one, is dropped alone and the
                // rest are kept. toInt truncates the Double that Gson produced, so 90.0 and 90.7
                // both become 90.
                val s = (m["s"] as? Number)?.toInt() ?: return@mapNotNull null
                val e = (m["e"] as? Number)?.toInt() ?: return@mapNotNull null
                // For example, {"s": 60, "e": 120} becomes the pair (60, 120). Nothing here checks
                // that s is less than or equal to e.
                s to e
            }) ?: emptyList()
            // A missing or non-string policy becomes the empty string.
            val policy = obj["policy"] as? String ?: ""
            // The result is null only when both parts are empty. Take ranges [{"s": 60, "e": 120},
            // {"s": 5}] with no policy: the second entry lacks e and is dropped, so the result is
            // ([(60, 120)], "").
            if (ranges.isEmpty() && policy.isBlank()) null else ranges to policy
        } catch (e: Exception) {
            appBlockLapsedBackup = "" // 읽을 수 없는 값은 비운다
            null
        }
    }

    /**
     * Parses a new list from the stored text on every call, so edits to the returned list persist
     * only once it is passed to setUnLockedList. Empty text gives an empty list without parsing.
     * Parse exceptions are not caught here and reach the caller, unlike in
     * getAppBlockLapsedBackup.
     */
    fun getUnLockedList(): ArrayList<String> {
        return if (unLockedList.isNotEmpty()) {
            Gson().fromJson<ArrayList<String>>(unLockedList, object : TypeToken<ArrayList<String>>() {}.type)!!
        } else {
            ArrayList()
        }
    }

    /**
     * Serializes any element type with Gson and replaces the whole stored string, but
     * getUnLockedList always reads the text back as an ArrayList of String. An empty list is
     * written as "[]", which is not empty text, so the next read takes the parse path and yields
     * an empty list.
     */
    fun <T> setUnLockedList(list: ArrayList<T>) {
        val json = Gson().toJson(list)
        unLockedList = json
    }

    private var loggedPurchaseTokenList: String by loggedPurchaseTokenListDelegate

    private var membershipEmptyFirstSeenMs: Long by membershipEmptyFirstSeenMsDelegate

    /**
     * The empty string written here makes the next getAppBlockLapsedBackup call return null at its
     * blank check.
     */
    fun clearAppBlockLapsedBackup() { appBlockLapsedBackup = "" }

    // 이미 0이면 다시 쓰지 않는다
    fun clearMembershipEmptyObservation() { if (membershipEmptyFirstSeenMs != 0L) membershipEmptyFirstSeenMs = 0L }

    /**
     * Declared as val, so these properties give callers reads only. Each read goes through the
     * matching companion delegate.
     */
    val adBannerLineOrder: Int by adBannerLineOrderDelegate
    val adBannerNativeOrder: Int by adBannerNativeOrderDelegate

    val adCLickCount: Long by adCLickCountDelegate

    val adCLickToday: Int by adCLickTodayDelegate

    val adCacheCnt: Int by adCacheCntDelegate

    val adDebugToastEnabled: Boolean by adDebugToastEnabledDelegate

    /**
     * Backed by the delegate whose key string is "newHouseSeq".
     */
    val adHouseSeq: Int by adHouseSeqDelegate

    val adInterstitialOrder: Int by adInterstitialOrderDelegate

    val adListTimestamp: Long by adListTimestampDelegate

    /**
     * The property name, delegate field and key string all carry the same _92 suffix.
     */
    val adList_92: String by adList_92Delegate

    val adTypeOrder: Int by adTypeOrderDelegate
    val adWrapTimestamp: Long by adWrapTimestampDelegate
    val appBlockActivatedAtMs: Long by appBlockActivatedAtMsDelegate
    val appBlockNotificationListenerOnboardingDone: Boolean by appBlockNotificationListenerOnboardingDoneDelegate
    val appBlockOffScheduleExplained: Boolean by appBlockOffScheduleExplainedDelegate
    val appBlockOnboardingDone: Boolean by appBlockOnboardingDoneDelegate
    val appBlockOnboardingStep: Int by appBlockOnboardingStepDelegate
    val appBlockScheduleUserCustomized: Boolean by appBlockScheduleUserCustomizedDelegate
    /**
     * Its delegate is the only one given "B_ENTITY" as its first argument.
     */
    val appBlockUnlockScreenPolicyPro: String by appBlockUnlockScreenPolicyProDelegate

    val batteryLastTimestamp: Long by batteryLastTimestampDelegate

    val batteryNotiLastTimestamp: Long by batteryNotiLastTimestampDelegate

    /**
     * Spelled the same as its key string; see the note on the companion's key spellings.
     */
    val beforeVerionCode: Long by beforeVerionCodeDelegate
    val blockRectHouseUrls: String by blockRectHouseUrlsDelegate

    val celsiusType: Boolean by celsiusTypeDelegate

    val consentTypeGdpr: Int by consentTypeGdprDelegate

    val coolerLastTimestamp: Long by coolerLastTimestampDelegate
    val coolerNotiLastTimestamp: Long by coolerNotiLastTimestampDelegate
    val countryCodeByIp: String by countryCodeByIpDelegate
    val debugForceOnboardingV2: Boolean by debugForceOnboardingV2Delegate
    val debugForceProMembership: Boolean by debugForceProMembershipDelegate
    val debugLocaleResFolder: String by debugLocaleResFolderDelegate
    val debugProtectionDiagLast: String by debugProtectionDiagLastDelegate
    val debugPurchaseListLog: String by debugPurchaseListLogDelegate
    val debugSimulateFreeMembership: Boolean by debugSimulateFreeMembershipDelegate
    val defaultsRestoredAfterWipe: Boolean by defaultsRestoredAfterWipeDelegate
    val deviceHeightPixel: Int by deviceHeightPixelDelegate

    val deviceNavigationBarHeight: Int by deviceNavigationBarHeightDelegate
    val deviceTitlebarHeight: Int by deviceTitlebarHeightDelegate
    val deviceWidthPixel: Int by deviceWidthPixelDelegate
    val briroRiaTutorialDone: Boolean by briroRiaTutorialDoneDelegate
    /**
     * docSortBy and docSortOrder get "name" and "ascending" as first arguments, where the earlier
     * String delegates such as guid get 0.
     */
    val docSortBy: String by docSortByDelegate
    val docSortOrder: String by docSortOrderDelegate

    val docWatcherLastScanTimestamp: Long by docWatcherLastScanTimestampDelegate
    val galnoRo: Boolean by galnoRoDelegate
    val galnoRoPresetId: String by galnoRoPresetIdDelegate
    val galnoRoRewardEarnedPreset: String by galnoRoRewardEarnedPresetDelegate

    val galnoRoView: Boolean by galnoRoViewDelegate
    val fcmToken: String by fcmTokenDelegate
    val feedbackAskCount: Int by feedbackAskCountDelegate
    val feedbackAskedAtSec: Long by feedbackAskedAtSecDelegate
    val feedbackBannerSeenAtSec: Long by feedbackBannerSeenAtSecDelegate
    val feedbackCount: Int by feedbackCountDelegate
    val feedbackSubmitCount: Int by feedbackSubmitCountDelegate
    val feedbackTimestamp: Long by feedbackTimestampDelegate
    val fgsFailRecordLastMs: Long by fgsFailRecordLastMsDelegate
    val fgsFirstDenialMs: Long by fgsFirstDenialMsDelegate

    val fgsRecoveryNotiLastShownMs: Long by fgsRecoveryNotiLastShownMsDelegate
    val firstAdTargetTimestamp: Long by firstAdTargetTimestampDelegate

    val guid: String by guidDelegate
    val houseList: String by houseListDelegate
    /**
     * IABTCF_TCString and IABUSPrivacy_String keep their underscores so the property names stay
     * identical to their key strings.
     */
    val IABTCF_TCString: String by IABTCF_TCStringDelegate

    val IABUSPrivacy_String: String by IABUSPrivacy_StringDelegate

    val installTimestampAfter98: Long by installTimestampAfter98Delegate

    val introBlockFirstPath: Boolean by introBlockFirstPathDelegate
    val introCrossSellBlockShown: Boolean by introCrossSellBlockShownDelegate
    val introCrossSellBlockSkippedByRc: Boolean by introCrossSellBlockSkippedByRcDelegate
    /**
     * The Lock and Block variants of the intro cross-sell flags use separate delegates and
     * separate keys, so each side is read independently.
     */
    val introCrossSellLockShown: Boolean by introCrossSellLockShownDelegate

    val introCrossSellLockSkippedByRc: Boolean by introCrossSellLockSkippedByRcDelegate
    val introPendingBlockSetup: Boolean by introPendingBlockSetupDelegate

    val introPendingLockSetup: Boolean by introPendingLockSetupDelegate
    val introPreferBlockFirst: Boolean by introPreferBlockFirstDelegate
    val intruderAttackedAppName: String by intruderAttackedAppNameDelegate
    /**
     * A new setting needs both a companion delegate and a property here that delegates to it. The
     * instance must stay declared after every delegate in the companion.
     */
    val intruderChancesAllowedNum: Int by intruderChancesAllowedNumDelegate
}
