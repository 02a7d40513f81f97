/*
 * Logs purchase-funnel and promo-sheet analytics events through AnalyticsLogger, using a shared
 * set of parameter keys. The purchase attribution source is saved in AppPreference when a purchase
 * view, a sheet CTA or a purchase attempt is logged, and is read back when a success, cancel or
 * billing failure is logged. lastTriggerSource lives only in memory; logProPromoSheetView updates
 * it, and most of the other events attach it. Most events also carry the CTA variant and the
 * experiment tag from remote config. A successful purchase produces several events: a generic one,
 * one per channel, one per billing period, one per source where the name fits, and a Singular
 * purchase call.
 */
package app.promo

import androidbase.analytics.EventNames
import androidbase.analytics.SingularTracker
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.config.RemoteConfigReader
import ads.AdPlans
import com.android.billingclient.api.Purchase
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.promo.ProPromoFeature

/** 구매·프로 프로모 시트 분석 이벤트 로깅. */
internal object PromoAnalytics {
    /** 분석 이벤트 파라미터 키 */
    const val PARAM_EXPERIMENT_TAG = "experiment_tag"
    /**
     * Key for the in-memory lastTriggerSource value.
     */
    const val PARAM_TRIGGER_SOURCE = "trigger_source"

    /** 마지막 프로 프로모 시트 노출의 triggerSource */
    @Volatile
    var lastTriggerSource: String = "unknown"

    const val PARAM_VARIANT = "cta_variant"
    const val PARAM_FEATURE_KEY = "feature_key"
    const val PARAM_SOURCE = "source"
    const val PARAM_SKU = "sku"
    const val PARAM_PLAN = "plan"
    const val PARAM_RESPONSE_CODE = "response_code"

    const val STAGE_LAUNCH = "launch"
    const val STAGE_CATALOG = "catalog"
    const val STAGE_SETUP = "setup"
    const val STAGE_RESULT = "result"
    const val STAGE_ACKNOWLEDGE = "acknowledge"

    /**
     * logPurchaseSuccess matches sources by prefix, so "app_block_schedule" counts as channel
     * app_block and "lockscreen_banner" counts as lockscreen.
     */
    const val SOURCE_APP_BLOCK_PRO = "app_block"
    const val SOURCE_APP_BLOCK_SCHEDULE = "app_block_schedule"
    const val SOURCE_APP_BLOCK_HOUSE_RECT = "app_block_house_rect"
    const val SOURCE_LOCKSCREEN_PRO = "lockscreen"
    const val SOURCE_LOCKSCREEN_HOUSE_RECT = "lockscreen_house_rect"
    const val SOURCE_HOME_MENU = "home_menu"
    const val SOURCE_HOME_BANNER = "home_banner"
    const val SOURCE_SUBSCRIPTION_MANAGE = "subscription_manage"
    const val SOURCE_LOCKSCREEN_BANNER = "lockscreen_banner"

    /**
     * Blank sources are ignored, so an earlier non-blank attribution is kept.
     */
    fun rememberPurchaseSource(source: String) {
        if (!source.isBlank()) {
            AppPreference.purchaseAttributionSource = source
        }
    }

    fun logPurchaseSuccess(purchase: Purchase) {
        // Uses the first product ID, or an empty string if the purchase lists none.
        val sku = purchase.products.firstOrNull().orEmpty()
        val source = AppPreference.purchaseAttributionSource.ifBlank { "unknown" }
        val params = mapOf(
            PARAM_SKU to sku,
            PARAM_SOURCE to source,
            PARAM_VARIANT to AppPreference.proPromoCtaVariant,
            PARAM_EXPERIMENT_TAG to experimentTag(),
            PARAM_TRIGGER_SOURCE to lastTriggerSource
        )
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.purchase_success.name, params), false)
        // The first prefix that matches wins; for example "lockscreen_house_rect" gives the
        // channel "lockscreen".
        val channel = when {
            source.startsWith(SOURCE_HOME_MENU) -> "home_menu"
            source.startsWith(SOURCE_HOME_BANNER) -> "home_banner"
            source.startsWith(SOURCE_LOCKSCREEN_PRO) -> "lockscreen"
            source.startsWith(SOURCE_APP_BLOCK_PRO) -> "app_block"
            source.startsWith("promo_sheet") -> "promo_sheet"
            source.startsWith("direct") -> "direct"
            else -> "unknown"
        }
        AnalyticsLogger.logEvent(AnalyticsEvent("purchase_done_$channel", mapOf(PARAM_SKU to sku)))
        // The period comes from periodForSku and is "unknown" for any SKU outside the three plan
        // sets.
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                "purchase_success_${periodForSku(sku)}",
                mapOf(PARAM_SKU to sku, PARAM_SOURCE to source)
            )
        )

        // 소스별 이벤트 이름 (40자 초과 시 생략)
        val dynamicSuccess = "purchase_success_" +
            when {
                // Long prefixes are shortened: "promo_sheet_x" becomes "purchase_success_ps_x",
                // and "home_banner_y" becomes "purchase_success_hb_y".
                source.startsWith("promo_sheet_") -> source.removePrefix("promo_sheet_")
                    .let { inner -> "ps_$inner" }
                source.startsWith("home_banner_") -> source.removePrefix("home_banner_")
                    .let { inner -> "hb_$inner" }
                else -> source
            }
        val dynamicParams = mapOf(PARAM_SKU to sku, PARAM_SOURCE to source)
        // "purchase_success_" is 17 characters, so the event is only sent when the source part is
        // at most 23 characters and is not blank, "unknown" or "direct".
        if (source.isNotBlank() && source != "unknown" && source != "direct" && dynamicSuccess.length <= 40) {
            AnalyticsLogger.logEvent(AnalyticsEvent(dynamicSuccess, dynamicParams))
        }
        // Any exception from the Singular call is swallowed, so the analytics events above are
        // already sent and the caller never sees it.
        try {
            SingularTracker.logPurchase(params)
        } catch (e: Exception) { }
    }

    /**
     * Stores the source as the attribution before logging the view.
     */
    fun logPurchaseView(source: String) {
        rememberPurchaseSource(source)
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.purchase_view.name, mapOf(PARAM_SOURCE to source)))
    }

    /** 실험 태그 파라미터 값. */
    fun experimentTag(): String = RemoteConfigReader.getProPromoExperimentTag()

    /**
     * Uses the feature's own purchaseSource as the attribution for a later success or cancel.
     */
    fun logProPromoSheetCta(feature: ProPromoFeature) {
        rememberPurchaseSource(feature.purchaseSource)
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.purchase_sheet_cta.name,
                mapOf(
                    PARAM_FEATURE_KEY to feature.rcKey,
                    PARAM_SOURCE to feature.purchaseSource,
                    PARAM_VARIANT to AppPreference.proPromoCtaVariant,
                    PARAM_EXPERIMENT_TAG to experimentTag(),
                    PARAM_TRIGGER_SOURCE to lastTriggerSource
                )
            )
        )
    }

    /**
     * If triggerSource is left out, the current lastTriggerSource is used, so that value stays the
     * same. The feature key is also saved to preferences.
     */
    fun logProPromoSheetView(
        feature: ProPromoFeature,
        triggerSource: String = lastTriggerSource
    ) {
        AppPreference.lastProPromoFeatureKey = feature.rcKey
        lastTriggerSource = triggerSource
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.purchase_sheet_view.name,
                mapOf(
                    PARAM_FEATURE_KEY to feature.rcKey,
                    PARAM_SOURCE to feature.purchaseSource,
                    PARAM_VARIANT to AppPreference.proPromoCtaVariant,
                    PARAM_EXPERIMENT_TAG to experimentTag(),
                    PARAM_TRIGGER_SOURCE to triggerSource
                )
            )
        )
    }

    /**
     * Unlike the view and CTA events, the dismiss event has no source or variant.
     */
    fun logProPromoSheetDismiss(feature: ProPromoFeature) {
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.purchase_sheet_dismiss.name,
                mapOf(
                    PARAM_FEATURE_KEY to feature.rcKey,
                    PARAM_EXPERIMENT_TAG to experimentTag(),
                    PARAM_TRIGGER_SOURCE to lastTriggerSource
                )
            )
        )
    }

    /**
     * Sends a generic attempt event and a period-specific one, such as purchase_attempt_yearly.
     */
    fun logPurchaseAttempt(sku: String, source: String) {
        rememberPurchaseSource(source)
        val period = periodForSku(sku)
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.purchase_attempt.name,
                mapOf(
                    PARAM_SKU to sku,
                    PARAM_SOURCE to source,
                    PARAM_VARIANT to AppPreference.proPromoCtaVariant,
                    PARAM_EXPERIMENT_TAG to experimentTag(),
                    PARAM_TRIGGER_SOURCE to lastTriggerSource
                )
            )
        )
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                "purchase_attempt_$period",
                mapOf(
                    PARAM_SKU to sku,
                    PARAM_SOURCE to source
                )
            )
        )
    }

    /**
     * Turns a SKU into "12", "3" or "1" based on which plan set contains it; any SKU not in a set
     * is logged as it is.
     */
    fun logPurchasePlanSelect(plan: String, source: String) {
        val planParam = when {
            AdPlans.plan12set.contains(plan) -> "12"
            AdPlans.plan3set.contains(plan) -> "3"
            AdPlans.plan1set.contains(plan) -> "1"
            else -> plan
        }
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.purchase_plan_select.name,
                mapOf(
                    PARAM_PLAN to planParam,
                    PARAM_SOURCE to source
                )
            )
        )
    }

    /**
     * The response code is converted to a string, because the parameter map only holds strings.
     */
    fun logPurchaseCancel(responseCode: Int) {
        val source = AppPreference.purchaseAttributionSource.ifBlank { "unknown" }
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.purchase_cancel.name,
                mapOf(
                    PARAM_SOURCE to source,
                    PARAM_RESPONSE_CODE to responseCode.toString(),
                    PARAM_EXPERIMENT_TAG to experimentTag(),
                    PARAM_TRIGGER_SOURCE to lastTriggerSource
                )
            )
        )
    }

    fun logBillingFailure(stage: String, responseCode: Int) {
        val source = AppPreference.purchaseAttributionSource.ifBlank { "unknown" }
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.billing_fail.name,
                mapOf(
                    "stage" to stage,
                    "response_code" to responseCode.toString(),
                    PARAM_SOURCE to source,
                    PARAM_TRIGGER_SOURCE to lastTriggerSource
                )
            )
        )
    }

    /**
     * The sets are checked in order 12, 3, then 1; the first set that contains the SKU decides the
     * period.
     */
    private fun periodForSku(sku: String): String = when {
        AdPlans.plan12set.contains(sku) -> "yearly"
        AdPlans.plan3set.contains(sku) -> "quarterly"
        AdPlans.plan1set.contains(sku) -> "monthly"
        else -> "unknown"
    }
}
