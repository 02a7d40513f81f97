package com.syvinor.applock.business.main.ui.coach

import org.json.JSONObject

/**
 * Parses the RC JSON into a [HomeFabCoachRcConfig] for the given country —
 * `{"<cc>":{...},"default":{...}}` → the matching country key, then the
 * `"default"` key, then [HomeFabCoachRcConfig.DEFAULT].
 *
 * Fully defensive: any blank, malformed, or wrong-shape JSON returns
 * [HomeFabCoachRcConfig.DEFAULT].
 */
object HomeFabCoachRcParser {

    fun parse(json: String, countryCode: String): HomeFabCoachRcConfig {
        if (json.isBlank()) return HomeFabCoachRcConfig.DEFAULT
        return try {
            val root = JSONObject(json)
            val node = when {
                // A country key takes priority over "default". If that key holds a non-object
                // value, the parse throws and returns DEFAULT rather than the "default" entry.
                root.has(countryCode) -> root.getJSONObject(countryCode)
                root.has("default") -> root.getJSONObject("default")
                else -> return HomeFabCoachRcConfig.DEFAULT
            }
            // Fields missing from the chosen node fall back one by one: enabled to true and ripple
            // to "v1".
            HomeFabCoachRcConfig(
                enabled = node.optBoolean("enabled", true),
                rippleStyle = HomeFabCoachRippleStyle.fromRc(node.optString("ripple", "v1")),
            )
        } catch (e: Exception) {
            HomeFabCoachRcConfig.DEFAULT
        }
    }
}
