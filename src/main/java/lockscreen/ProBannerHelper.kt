/*
 * Drives the pro pill and the bottom campaign banner on the lock screen. applyBottomBanner first
 * clears the slot. It then filters the remote config campaigns by version, time window, impression
 * cap, cooldown and type. It picks by priority and frequency tick, builds the view through
 * toCampaign and records the impression. stop empties the slot, and setBannerBottomMargin places
 * it. Impressions, ticks, last-shown times and feature-seen flags live in BannerImpressionStore
 * and persist across calls, so each call depends on earlier ones.
 */
package lockscreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvinor.applock.R
import com.syvinor.applock.business.locker.ui.LockScreenProPillView

import app.callback.ResultCallback
import app.campaign.BannerImpressionStore
import app.campaign.LockScreenBannerCampaign
import app.config.LockScreenBannerCampaignJson
import app.config.RemoteConfigReader
import app.util.device.SystemUtils
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.campaign.LockScreenBannerCampaignType
import app.locale2.AppLocales

internal object ProBannerHelper {

    fun apply(root: View) {
        // The app locale is applied to the root's context before the pill is made visible.
        AppLocales.applyAppLocales(root.getContext())
        val proPill = root.findViewById<LockScreenProPillView>(R.id.llah_pro_pill)
        if (proPill != null) {
            proPill.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the campaign whose turn it is in dls_ll_pro_banner: of the campaigns that may show now
     * (enabled, in the version and time window, under their impression cap and past their
     * cooldown; PRO only for non-members, UPDATE only when a newer version is out), the highest
     * priority one whose tick falls on its frequency (first time, then every frequency-th lock
     * screen). The impression is recorded, and a tap hands the campaign to onCampaignClick.
     */
    fun applyBottomBanner(
        root: View,
        onCampaignClick: ResultCallback,
    ) {
        val bannerLayout = root.findViewById<ViewGroup>(R.id.dls_ll_pro_banner) ?: return
        // The slot is emptied first, so when the banner is disabled or no campaign qualifies, it
        // stays hidden.
        stop(root)
        if (!RemoteConfigReader.getLockScreenBottomBannerEnabled()) return
        val now = System.currentTimeMillis()
        val version = SystemUtils.getAppVersionCode().toInt()
        // incrementTick runs only on campaigns reached in priority order, so campaigns below the
        // chosen one don't advance. With frequency 3, ticks 1, 4 and 7 give (tick-1)%3 == 0 and
        // show, while ticks 2 and 3 skip. A frequency below 1 counts as 1.
        val picked = RemoteConfigReader.getLockScreenBottomBannerCampaigns()
            .filter { c ->
                val type = LockScreenBannerCampaignType.values().firstOrNull { it.matches(c.type) }
                // A negative cooldown means unset and takes the default; 0 lets the campaign show
                // on every eligible lock screen.
                val cooldownHours = if (c.cooldownHours < 0L) RemoteConfigReader.BANNER_COOLDOWN_HOURS_DEFAULT else c.cooldownHours
                val lastShown = BannerImpressionStore.lastShownAt(c.id)
                // A startAt or endAt of 0 or less means open-ended. For example, maxImpressions 3
                // with 3 recorded fails the cap, and cooldownHours 24 needs now - lastShown >=
                // 86,400,000 ms. Types other than PRO and UPDATE pass only until the campaign is
                // marked seen.
                c.enabled && type != null && version in c.minAppVersion..c.maxAppVersion &&
                    (c.startAt <= 0L || now >= c.startAt) && (c.endAt <= 0L || now < c.endAt) &&
                    (!c.requireLocalized || c.localeExact) &&
                    (c.maxImpressions <= 0L || BannerImpressionStore.getImpression(c.id) < c.maxImpressions) &&
                    (lastShown == 0L || now - lastShown >= cooldownHours * 3_600_000L) &&
                    when (type) {
                        LockScreenBannerCampaignType.PRO -> !AppPreference.memberShipStatus
                        LockScreenBannerCampaignType.UPDATE -> AppPreference.updateTarget
                        else -> !BannerImpressionStore.isFeatureSeen(c.id)
                    }
            }
            .sortedByDescending { it.priority }
            .firstOrNull { (BannerImpressionStore.incrementTick(it.id) - 1L) % it.frequency.coerceAtLeast(1L) == 0L }
            ?: return
        val campaign = toCampaign(root.context, picked)
        val view = LayoutInflater.from(root.context).inflate(R.layout.view_lockscreen_pro_banner, bannerLayout, false)
        view.setBackgroundResource(campaign.bannerBackgroundRes)
        view.findViewById<ImageView>(R.id.dls_iv_pro_banner_icon).setImageResource(campaign.iconRes)
        // Literal text from the campaign wins over its resource id; the subtitle and CTA follow
        // the same rule.
        view.findViewById<TextView>(R.id.dls_tv_pro_banner_title).text =
            campaign.titleText ?: root.context.getString(campaign.titleRes)
        view.findViewById<TextView>(R.id.dls_tv_pro_banner_subtitle).apply {
            text = campaign.subtitleText ?: root.context.getString(campaign.subtitleRes)
            visibility = if (campaign.hideSubtitle) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.dls_tv_pro_banner_cta).text =
            campaign.ctaText ?: root.context.getString(campaign.ctaRes)
        // A FEATURE campaign is marked seen only on a tap, and the filter above then drops it for
        // good.
        view.setOnClickListener {
            if (campaign.type == LockScreenBannerCampaignType.FEATURE) BannerImpressionStore.markFeatureSeen(campaign.id)
            onCampaignClick(campaign)
        }
        bannerLayout.addView(view)
        bannerLayout.visibility = View.VISIBLE
        // The impression and the last-shown time are recorded when the banner is displayed, not
        // when it is tapped.
        BannerImpressionStore.incrementImpression(campaign.id)
        BannerImpressionStore.markShownNow(campaign.id)
    }

    /** Resolves the remote campaign's resource names; a name the app lacks keeps the built-in one. */
    private fun toCampaign(context: Context, c: LockScreenBannerCampaignJson): LockScreenBannerCampaign {
        // first cannot fail here, because applyBottomBanner only passes campaigns whose type
        // matched.
        val type = LockScreenBannerCampaignType.values().first { it.matches(c.type) }
        val pro = LockScreenBannerCampaign.defaultPro()
        // getIdentifier returns 0 for an unknown name, so both a null name and a missing name fall
        // back.
        fun res(name: String?, kind: String, fallback: Int): Int =
            name?.let { context.resources.getIdentifier(it, kind, context.packageName) }?.takeIf { it != 0 } ?: fallback
        // Only UPDATE campaigns get their own default title and body; all other defaults come from
        // the built-in pro campaign.
        val update = type == LockScreenBannerCampaignType.UPDATE
        // Backgrounds are drawn by weight; a single background_res is used when no pool is given.
        val weighted = c.backgrounds?.flatMap { b -> List(b.weight) { b.res } }?.randomOrNull()
        return LockScreenBannerCampaign(
            id = c.id, type = type, priority = c.priority, frequency = c.frequency,
            maxImpressions = c.maxImpressions, cooldownHours = c.cooldownHours, deepAction = c.deepAction,
            titleRes = res(c.titleRes, "string", if (update) R.string.update_campaign_title else pro.titleRes),
            subtitleRes = res(c.subtitleRes, "string", if (update) R.string.update_campaign_body else pro.subtitleRes),
            ctaRes = res(c.ctaRes, "string", pro.ctaRes),
            iconRes = res(c.iconRes, "drawable", pro.iconRes),
            bannerBackgroundRes = res(weighted ?: c.backgroundRes, "drawable", pro.bannerBackgroundRes),
            destination = c.destination, sheetEnabled = c.sheetEnabled, sheetId = c.sheetId,
            minAppVersion = c.minAppVersion, maxAppVersion = c.maxAppVersion,
            titleText = c.titleText, subtitleText = c.subtitleText, ctaText = c.ctaText,
            hideSubtitle = c.hideSubtitle,
        )
    }

    /** Takes the campaign banner down. */
    fun stop(root: View?) {
        // A null root or a missing slot makes this a no-op.
        val bannerLayout = root?.findViewById<ViewGroup>(R.id.dls_ll_pro_banner) ?: return
        bannerLayout.removeAllViews()
        bannerLayout.visibility = View.GONE
    }

    /**
     * Sets the bottom margin (px) of the pro banner when it differs from the current one.
     */
    fun setBannerBottomMargin(root: View?, bottomMarginPx: Int) {
        if (root == null) return
        val bannerLayout = root.findViewById<View>(R.id.dls_ll_pro_banner) ?: return
        val lp = bannerLayout.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
        // An unchanged margin is skipped, because assigning layoutParams requests a new layout.
        if (lp.bottomMargin == bottomMarginPx) return
        lp.bottomMargin = bottomMarginPx
        bannerLayout.layoutParams = lp
    }
}
