/*
 * Groups the app's persisted settings into one singleton. Each var hands its get and set to
 * whatever bindToPreferenceField returns, and the type of the first argument fixes the type of the
 * property. Callers read and assign these properties directly, and no call order between them is
 * required. The one structured value, the unlocked app list, is kept as a private JSON string. It
 * is reached only through the get and set functions at the bottom, which convert between that
 * string and a list.
 */
package app.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import g.j.a.a
import app.lock.security.SecurityType

object AppPreferences : a() {

    /**
     * Where a second string is passed, it names the key explicitly, so renaming a property such as
     * fcmToken leaves the key "FirebaseToken" unchanged; editing the string instead points the
     * property at a different entry.
     */
    var fcmToken by bindToPreferenceField("", "FirebaseToken")
    var deviceTitlebarHeight by bindToPreferenceField(0, "Device_titleBarHeight")
    var deviceNavigationBarHeight by bindToPreferenceField(0, "Device_navigationBarHeight")
    var deviceWidthPixel by bindToPreferenceField(0, "Device_widthPixel")
    var deviceHeightPixel by bindToPreferenceField(0, "Device_heightPixel")
    var intruderShotMode by bindToPreferenceField(true, "Intruder_shotMode")
    var intruderChancesAllowedNum by bindToPreferenceField(3, "Intruder_chancesAllowedNum")
    var intruderAttackedAppName by bindToPreferenceField("", "Intruder_attackedAppName")
    var briroRiaTutorialDone by bindToPreferenceField(false, "BriroRiaTutorial_Done")
    var galnoRo by bindToPreferenceField(false, "isGalnoRo")
    var userCountryCode by bindToPreferenceField("", "User_CountryCode")
    var userDeviceUuid by bindToPreferenceField("", "User_DeviceUuid")
    var galnoRoView by bindToPreferenceField(false, "isGalnoRoView")
    var passwordHintRecovery by bindToPreferenceField(false, "KEY_hasSetPasswordRecoverySet")
    var isPatternVisible by bindToPreferenceField(true, "Pattern_IsVisible")
    var memberShipExpirationDate by bindToPreferenceField(0L, "KEY_memberShipExpirationDate")
    var memberShipPurchaseDate by bindToPreferenceField(0L, "KEY_memberShipPurchaseDate")
    var memberShipStatus by bindToPreferenceField(false, "KEY_memberShipStatus")
    var memberIsAutoRenewing by bindToPreferenceField(false, "KEY_memberIsAutoRenewing")
    var memberShipLastChecking by bindToPreferenceField(0L, "KEY_memberShipLastChecking")
    var reviewCount by bindToPreferenceField(0, "Review_Count")
    var reviewTimestamp by bindToPreferenceField(0L)
    var adListTimestamp by bindToPreferenceField(0L, "AdList_Timestamp")
    var lockeServiceLiveTimestamp by bindToPreferenceField(0L, "LockeService_LiveTimestamp")
    var adBannerLineOrder by bindToPreferenceField(0, "AdBannerLineOrder")
    var adBannerNativeOrder by bindToPreferenceField(0, "AdBannerNativeOrder")
    var adInterstitialOrder by bindToPreferenceField(0, "AdInterstitialOrder")
    var celsiusType by bindToPreferenceField(false, "CelsiusType")

    var passwordRecoveryQuestionResourceName by bindToPreferenceField(
        "SBUA0118"
    )
    var updateDelayTimestamp by bindToPreferenceField(0L)
    var updateTarget by bindToPreferenceField(false)
    var installTimestamp by bindToPreferenceField(0L)
    /**
     * The multiplication runs in Int until the 24L factor promotes it, giving the Long 86400.
     */
    var firstAdTargetTimestamp by bindToPreferenceField(60 * 60 * 24L)
    var isLockOffWhenAdLending by bindToPreferenceField(true)
    var batteryLastTimestamp by bindToPreferenceField(0L)
    var batteryNotiLastTimestamp by bindToPreferenceField(0L)
    var isBatteryNotification by bindToPreferenceField(true, "Battery_Notification")
    var memoryLastTimestamp by bindToPreferenceField(0L)
    var memoryNotiLastTimestamp by bindToPreferenceField(0L)
    var isMemoryNotification by bindToPreferenceField(true, "Boost_Notification")
    var coolerLastTimestamp by bindToPreferenceField(0L)
    var coolerNotiLastTimestamp by bindToPreferenceField(0L)
    var isCoolerNotification by bindToPreferenceField(true, "Cooler_Notification")
    var junkLastTimestamp by bindToPreferenceField(0L)
    var junkNotiLastTimestamp by bindToPreferenceField(0L)
    var isJunkNotification by bindToPreferenceField(true, "Junk_Notification")
    var isReLockAfterScreenOff by bindToPreferenceField(false, "relockAfterScreenOff")
    /**
     * Kept private so every read and write goes through getUnLockedList and setUnLockedList, which
     * own the JSON format.
     */
    private var unLockedList by bindToPreferenceField("", "unlockedAppList")
    var isShowForegroundNotification by bindToPreferenceField(true, "Bar_Notification")
    var lockscreenDefaultMode by bindToPreferenceField(
       SecurityType.None.no, "Lockscreen_lockType"
    )
    var isLockServiceOld by bindToPreferenceField(false)
    var consentTypeGdpr by bindToPreferenceField(0)
    var isCheckedUCM by bindToPreferenceField(false)
    var beforeVerionCode by bindToPreferenceField(0L)
    var isEeaOpen by bindToPreferenceField(false)
    var adCLickCount by bindToPreferenceField(0L)
    var maxViewHouseCtr by bindToPreferenceField(3L)
    var isViewHouseCtr by bindToPreferenceField(true)
    var adCLickToday by bindToPreferenceField(0)
    var isNonPersonalized by bindToPreferenceField(true)
    var isGdprUser by bindToPreferenceField(false, "isinEEAorUnknown")
    var IABTCF_TCString by bindToPreferenceField("", "IABTCF_TCString")


    // The unlocked app list is stored as a JSON string
    fun getUnLockedList(): ArrayList<String?> {
        // An empty string yields a fresh empty list instead of being handed to Gson.
        return if (unLockedList.isNotEmpty()) {
            // The anonymous TypeToken subclass keeps the ArrayList<String?> element type at
            // runtime, which erasure would otherwise drop. Each call parses the string anew, so
            // edits to the returned list persist only after the list is passed back to
            // setUnLockedList.
            Gson().fromJson(
                unLockedList,
                object : TypeToken<ArrayList<String?>>() {}.type
            )
        } else {
            ArrayList()
        }
    }

    /**
     * Any element type is accepted and written with Gson, but getUnLockedList reads elements back
     * as nullable strings, so only a list of strings round-trips exactly as written.
     */
    fun <T> setUnLockedList(list: ArrayList<T>) {
        unLockedList = Gson().toJson(list)
    }
}
