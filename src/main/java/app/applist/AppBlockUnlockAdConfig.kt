/*
 * Turns a remote-config token into an unlock-ad rule: whether gap-first mode is on, and how often
 * ads show, where frequency 0 means no ads.
 */
package app.applist

import app.config.RemoteConfigReader

data class AppBlockUnlockAdConfig(val gapFirst: Boolean, val freq: Long) {
    val showsAds: Boolean get() = freq > 0

    companion object {
        const val MIN_FREQ = 1L
        const val MAX_FREQ = 100L

        fun parseToken(raw: String): AppBlockUnlockAdConfig {
            val t = raw.trim().lowercase()
            if (t.isEmpty() || t == "n0" || t == "g0") {
                return AppBlockUnlockAdConfig(gapFirst = false, freq = 0L)
            }

            // One mode letter ('g' = gap-first) followed by the ad frequency.
            val gapFirst = t.startsWith("g")
            // Unparseable digits fall back to "n3" (not gap-first, every 3rd unlock), and numbers
            // clamp to 1..100, so "g250" gives gap-first with 100, and "n00" gives frequency 1,
            // unlike "n0".
            val freq = t.drop(1).toLongOrNull()
                ?.coerceIn(MIN_FREQ, MAX_FREQ)
                ?: return parseToken("n3")

            return AppBlockUnlockAdConfig(gapFirst, freq)
        }

        fun resolve(): AppBlockUnlockAdConfig =
            parseToken(RemoteConfigReader.getAppBlockUnlockAdToken("n3"))
    }
}
