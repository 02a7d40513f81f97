package com.syvinor.applock.appcommon.campaign

/** Kind of a lock-screen bottom banner campaign; [rcValue] is its `type` in the remote-config JSON. */
enum class LockScreenBannerCampaignType(val rcValue: String) {
    PRO("pro"),
    FEATURE("feature"),
    UPDATE("update");

    fun matches(type: String?): Boolean = rcValue.equals(type?.trim(), ignoreCase = true)
}
