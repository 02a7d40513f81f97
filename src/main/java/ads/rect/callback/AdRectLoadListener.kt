/*
 * Two callbacks, each handed an AdRectLoader, for load completion and cache completion.
 */
package ads.rect.callback

import ad.mediation.AdRectLoader

interface AdRectLoadListener {
    fun onLoadFinish(mAdRectCache: AdRectLoader)
    fun onCacheFinish(mAdRectCache: AdRectLoader)
}
