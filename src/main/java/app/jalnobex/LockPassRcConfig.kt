/*
 * Holds the remote settings for the lock pass and the ad-free feature, and builds them from JSON.
 * parse stacks three layers: the built-in DEFAULT, then the "default" object, then the object
 * keyed by the country code. In each layer, a missing field falls back to the layer below and
 * every number is clamped to a fixed range. Blank or unparsable JSON gives DEFAULT, and the last
 * result is memoized per JSON and country pair.
 */
package app.jalnobex

import org.json.JSONObject

data class LockPassRcConfig(
    val enabled: Boolean,
    val minAppOpens: Int,
    val reopenWindowMin: Int,
    val passMin: Int,
    val adFree: AdFree = AdFree.DEFAULT,
) {
    data class AdFree(
        val enabled: Boolean,
        val minutes: Int,
        val gapMin: Int,
        val showsPerDay: Int,
        val claimsPerDay: Int,
        val holdoutPct: Int,
    ) {
        companion object {
            /**
             * Ad-free is off by default, with 360 minutes, a 30-minute gap, 30 shows and 3 claims
             * per day, and no holdout.
             */
            val DEFAULT = AdFree(false, 360, 30, 30, 3, 0)
        }
    }

    companion object {
        val DEFAULT = LockPassRcConfig(
            enabled = true,
            minAppOpens = 2,
            reopenWindowMin = 60,
            passMin = 60,
            adFree = AdFree.DEFAULT,
        )

        // The last parsed result is reused while the json and country code stay the same.
        @Volatile private var cachedConfig: LockPassRcConfig = DEFAULT
        @Volatile private var cachedJson: String? = null
        @Volatile private var cachedCountryCode: String? = null

        fun parse(json: String, countryCode: String): LockPassRcConfig {
            // cachedJson starts null, so the first call always parses, and repeated identical
            // arguments skip parsing.
            if (json == cachedJson && countryCode == cachedCountryCode) return cachedConfig
            val config = if (json.isBlank()) DEFAULT else try {
                val root = JSONObject(json)
                val base = root.optJSONObject("default")?.applyTo(DEFAULT) ?: DEFAULT
                // With {"default":{"pass_min":30},"DE":{"enabled":false}} and "DE", the result has
                // passMin 30 and enabled false; a missing country key yields the base.
                root.optJSONObject(countryCode)?.applyTo(base) ?: base
            } catch (e: Exception) {
                DEFAULT
            }
            cachedConfig = config
            cachedJson = json
            cachedCountryCode = countryCode
            return config
        }

        /**
         * Out-of-range values are clamped rather than rejected: a pass_min of 1 becomes 5, and a
         * min_app_opens of 50 becomes 20.
         */
        private fun JSONObject.applyTo(base: LockPassRcConfig): LockPassRcConfig {
            return LockPassRcConfig(
                enabled = optBoolean("enabled", base.enabled),
                minAppOpens = optInt("min_app_opens", base.minAppOpens).coerceIn(1, 20),
                reopenWindowMin = optInt("reopen_window_min", base.reopenWindowMin).coerceIn(1, 1440),
                passMin = optInt("pass_min", base.passMin).coerceIn(5, 240),
                adFree = optJSONObject("adfree")?.applyAdFreeTo(base.adFree) ?: base.adFree,
            )
        }

        /**
         * Merges an "adfree" object over the base in the same way; without that object, the base's
         * ad-free values are kept unchanged.
         */
        private fun JSONObject.applyAdFreeTo(base: AdFree): AdFree {
            return AdFree(
                enabled = optBoolean("enabled", base.enabled),
                minutes = when {
                    // "minutes" takes priority over "hours". Hours are multiplied by 60 and then
                    // clamped to 1..1440, so 6 hours gives 360, 30 hours gives 1440, and 0 hours
                    // gives 1.
                    has("minutes") -> optInt("minutes", base.minutes)
                    has("hours") -> optInt("hours", 0) * 60
                    else -> base.minutes
                }.coerceIn(1, 1440),
                gapMin = optInt("gap_min", base.gapMin).coerceIn(0, 1440),
                showsPerDay = optInt("shows_per_day", base.showsPerDay).coerceIn(0, 1000),
                claimsPerDay = optInt("claims_per_day", base.claimsPerDay).coerceIn(0, 1000),
                holdoutPct = optInt("holdout_pct", base.holdoutPct).coerceIn(0, 100),
            )
        }
    }
}
