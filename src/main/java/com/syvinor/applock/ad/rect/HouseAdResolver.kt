package com.syvinor.applock.ad.rect

import android.content.Context
import app.locale2.AppLocales
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import java.util.Locale
import org.json.JSONObject

/**
 * Resolves the house creative shown on the lock and block panels from the JSON stored in
 * [AppPreference] — see [resolve].
 *
 * Expected JSON:
 * {
 *   "id": "house_default",
 *   "iu": { "default": "https://..." },
 *   "creatives": {
 *     "en": [
 *       { "id": "oneshot-en", "u": "https://...", "w": 1 },
 *       { "id": "new-en", "u": "https://...", "w": 1 }
 *     ],
 *     "default": [
 *       { "id": "house_default", "u": "https://...", "w": 1 }
 *     ]
 *   }
 * }
 *
 * Up to [MAX_CREATIVES_PER_LANG] creatives per language bucket are read for weighted rotation;
 * extra entries are ignored.
 */
object HouseAdResolver {

    /** Creative id used when none is configured or the configuration cannot be read. */
    const val DEFAULT_CREATIVE_ID = "house_default"

    /** Caps how many `creatives.<lang>` entries are read for weighted rotation. */
    const val MAX_CREATIVES_PER_LANG = 4

    /**
     * Attempt to parse the creatives array for a locale with optional regional overrides:
     *   1. `creatives.<lang>-<country>` (e.g. "creatives.fr-FR")
     *   2. `creatives.<lang>` (e.g. "creatives.fr")
     *   3. `creatives.default`
     * Returns null when nothing usable is present.
     */
    private fun parseCreatives(obj: JSONObject, lang: String, country: String?): ArrayList<Creative>? {
        val creativesObj = obj.optJSONObject("creatives") ?: return null
        val key = if (!country.isNullOrBlank()) {
            creativesObj.optJSONArray("$lang-$country")
        } else {
            null
        }
        // A regional or language bucket that exists but yields no creatives returns null here and
        // falls to `iu`, not to the next bucket.
        val arr = key
            ?: creativesObj.optJSONArray(lang)
            ?: creativesObj.optJSONArray("default")
            ?: return null
        val list = ArrayList<Creative>(MAX_CREATIVES_PER_LANG)
        // Entries past the cap are never read, and non-object entries skipped below still count
        // toward it.
        val n = arr.length().coerceAtMost(MAX_CREATIVES_PER_LANG)
        for (i in 0 until n) {
            val c = arr.optJSONObject(i) ?: continue
            // A blank or missing "u" still adds the creative, with a null URL, so the bucket wins
            // over `iu`.
            val u = c.optString("u").takeIf { it.isNotBlank() }
            val id = c.optString("id").takeIf { it.isNotBlank() } ?: DEFAULT_CREATIVE_ID
            // A missing weight counts as 1 and a negative one as 0.
            val w = c.optInt("w", 1).coerceAtLeast(0)
            list.add(Creative(id = id, url = u, weight = w))
        }
        return if (list.isNotEmpty()) list else null
    }

    /**
     * Extract a flat image URL from the `iu` object, by language first and then `default`.
     * The image URL is null if none is found.
     */
    private fun pickImageEntry(lang: String, obj: JSONObject): PickedCreative {
        val iu: JSONObject? = obj.optJSONObject("iu")
        val picked: String? = when {
            // `iu` is matched on language alone; region plays no part here.
            iu != null && iu.has(lang) && iu.optString(lang).isNotBlank() -> iu.optString(lang)
            // A blank "default" value yields no image URL.
            iu != null && iu.has("default") -> iu.optString("default").takeIf { it.isNotBlank() }
            else -> null
        }
        val id = obj.optString("id").takeIf { it.isNotBlank() } ?: DEFAULT_CREATIVE_ID
        return PickedCreative(id, picked)
    }

    /**
     * Weighted-random pick over a non-empty list. Falls back to the first entry when all weights
     * are zero.
     */
    private fun pickWeighted(list: ArrayList<Creative>): Creative {
        val total = list.sumOf { it.weight }
        if (total <= 0) return list.first()
        // With weights [1, 3], total is 4 and r is 0..3: r = 0 picks the first entry, 1..3 the
        // second. Zero-weight entries are never picked while total > 0.
        var r = kotlin.random.Random.nextInt(total)
        list.forEach {
            r -= it.weight
            if (r < 0) return it
        }
        return list.last()
    }

    /**
     * Resolves the current lock creative.
     *
     * Order:
     *   1. Parse the locale-matching creatives array
     *      (with regional + default fallbacks).
     *   2. Flat `iu` fallback (rotation disabled).
     *   3. Default spec without image URL if the JSON is blank or cannot be parsed.
     */
    fun resolve(context: Context, surface: HouseAdSurface = HouseAdSurface.LOCK): HouseAdSpec {
        val localeCtx = AppLocales.wrap(context)
        val activeLocale = localeCtx.resources.configuration.locales.get(0)
        // Locale.US keeps casing fixed whatever the device locale, so keys like "fr-FR" match.
        val lang = activeLocale.language.lowercase(Locale.US)
        val country = activeLocale.country.uppercase(Locale.US)

        val json = when (surface) {
            HouseAdSurface.LOCK -> AppPreference.getLockRectHouseUrls()
            HouseAdSurface.BLOCK -> AppPreference.getBlockRectHouseUrls().ifBlank {
                // The block surface reuses the lock creatives when none are configured for it.
                AppPreference.getLockRectHouseUrls()
            }
        }
        val parsed: PickedCreative = if (json.isBlank()) {
            PickedCreative(DEFAULT_CREATIVE_ID, null)
        } else {
            try {
                val obj = JSONObject(json)
                val creatives = parseCreatives(obj, lang, country)
                if (creatives != null) {
                    val c = pickWeighted(creatives)
                    PickedCreative(c.id, c.url)
                } else {
                    pickImageEntry(lang, obj)
                }
            } catch (_: Exception) {
                PickedCreative(DEFAULT_CREATIVE_ID, null)
            }
        }

        // Look the drawable up by name in the wrapped context's package, falling back to this
        // module's own resource when it is not found there.
        val identifier = localeCtx.resources.getIdentifier("house_lock_rect", "drawable", localeCtx.packageName)
        // getIdentifier returns 0 when the name is not found.
        val drawableResId = if (identifier != 0) identifier else R.drawable.house_lock_rect
        return HouseAdSpec(
            creativeId = parsed.id,
            imageUrl = parsed.imageUrl,
            drawableRes = drawableResId,
        )
    }
}
