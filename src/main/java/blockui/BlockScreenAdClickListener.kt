package blockui

import app.campaign.LockScreenBannerHandler
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.rect.BannerAdClickListener
import com.syvinor.applock.ad.rect.HouseCreative
import com.syvinor.applock.business.appblock.ui.AppBlockView

/** Ad clicks on the block screen: a house ad goes to the banner handler, any other ad closes the surface. */
class BlockScreenAdClickListener(@JvmField val owner: AppBlockView) : BannerAdClickListener {
    override fun onAdClick(creative: HouseCreative?) {
        if (owner.adEnum == AdEnum.HouseAd) {
            LockScreenBannerHandler.handleHouseRect(owner.context, creative, owner.onDismissSurface)
            return
        }
        owner.onDismissSurface()
    }
}
