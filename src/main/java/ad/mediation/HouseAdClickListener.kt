/*
 * Handles a tap on a house ad: it reports a HouseAd click first, then hands the ad's rendingUrl to
 * lendingHouseAd.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import android.view.View
import com.syvinor.applock.appcommon.realm.HouseAdRealm

internal class HouseAdClickListener(private val mediation: AdRectLoader, private val houseAd: HouseAdRealm) : View.OnClickListener {
    override fun onClick(v: View) {
        mediation.adClick(AdEnum.HouseAd)
        val url = houseAd.rendingUrl
        mediation.lendingHouseAd(url)
    }
}
