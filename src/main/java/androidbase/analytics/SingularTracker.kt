package androidbase.analytics

import android.content.Context
import android.util.Log
import app.analytics.AnalyticsEvent
import app.analytics.SharedPreferencesStore
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Singular 전송기입니다. 허용목록에 든 이벤트만 내보내고, 잦은 이벤트 일부는 날짜별 카운터로
 * 묶어 하루에 한 번 일일 요약 이벤트로 보냅니다.
 */
object SingularTracker {

    /** 구매 성공 이벤트 이름입니다. */
    const val PURCHASE_EVENT = "purchase_success"

    /** 일일 요약 이벤트 이름입니다. */
    const val DAILY_SUMMARY_EVENT = "v2_daily_summary"

    /** Singular 로 보낼 수 있는 이벤트 이름입니다. */
    @JvmField
    val allowlist: Set<String> = setOf(
        "v1_lockscreen",
        "v1_lockscreen_pass",
        "v1_lockscreen_finger",
        "v1_home_authorize_confirm",
        "v1_home_locksetting_confirm",
        "v2_lockscreen_first",
        "v2_lockscreen_d1",
        "v2_lockscreen_d3",
        "v2_lockscreen_d7",
        "v2_lockscreen_d10",
        "v2_appblock_onboarding_complete",
        "v2_lockpass_offer",
        "v2_lockadfree_offer",
        "v2_lockadfree_confirm",
        DAILY_SUMMARY_EVENT
    ) + setOf(
        "v1_start",
        "v1_lockscreen_pro",
        "purchase_view",
        "purchase_plan_select",
        "purchase_attempt",
        "purchase_attempt_yearly",
        "purchase_attempt_quarterly",
        "purchase_attempt_monthly",
        "purchase_cancel",
        "purchase_sheet_view",
        "purchase_sheet_cta",
        "purchase_sheet_dismiss",
        "v2_vault_ad_shown",
        "v2_largefile_ad_shown",
        "v2_lannonex_ad_shown",
        "v2_usagestats_ad_shown",
        "v2_docviewer_ad_shown",
        "v2_bp_ad_shown",
        "v2_duplicatefile_ad_shown",
        "v2_appblock_unlock_ad_show",
        "v2_galnoro_reward_offer",
        "v2_galnoro_reward_shown",
        "v2_galnoro_reward_applied",
        "v2_lockpass_tap",
        "v2_lockpass_ad_shown",
        "v2_lockpass_result",
        "v2_lockpass_granted",
        "v2_lockadfree_tap",
        "v2_lockadfree_ad_shown",
        "v2_lockadfree_result",
        "v2_lockadfree_granted"
    )

    /** 직접 보내지 않고 일일 요약 카운터로 묶는 이벤트와 그 카운터 키입니다. */
    @JvmField
    val paramKeys: Map<String, String> = mapOf(
        "v1_lockscreen" to "lock",
        "v1_lockscreen_pass" to "pass",
        "v1_lockscreen_finger" to "finger",
        "v2_lockpass_offer" to "lpoffer",
        "v2_lockadfree_offer" to "laoffer",
        "v2_lockadfree_confirm" to "laconfirm"
    )

    /** v2_lockscreen_geo_verified_ 뒤에 붙을 수 있는 국가 코드입니다. */
    val geoCountries: Set<String> = setOf("de", "gb", "jp", "kr", "fr", "us", "ca", "br", "it", "es")

    /** 단말의 기본 시간대 기준 날짜(yyyyMMdd)입니다. */
    private fun localToday(): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /**
     * Set to true only after Singular.init and the tracker setup both succeed. Until then every
     * public call returns early, so events sent before init are dropped, not queued.
     */
    @Volatile
    private var enabled = false

    /**
     * This is written before enabled, so a thread that reads enabled as true through the volatile
     * write also sees this tracker.
     */
    @Volatile
    private var summaries: DailySummaryTracker? = null

    /**
     * Singular 로 구매 성공 이벤트를 전송합니다.
     * @param params 부가 파라미터(선택)
     */
    fun logPurchase(params: Map<String, String> = emptyMap()) {
        if (!enabled) return
        try {
            // Singular 는 이름과 값이 번갈아 오는 가변인수를 받습니다.
            val extras = ArrayList<Any>()
            extras.add("content_id")
            extras.add(PURCHASE_EVENT)
            for ((name, value) in params) {
                // The content_id pair counts toward the limit of 10, so at most 9 caller pairs are
                // kept. After 9 params the size is 20, 20 / 2 = 10, and the loop stops.
                if (extras.size / 2 >= 10) break
                extras.add(name)
                extras.add(value)
            }
            Singular.event(PURCHASE_EVENT, *extras.toTypedArray())
        } catch (e: Exception) {
            Log.e("SingularTracker", "Singular 구매 이벤트 전송 실패", e)
        }
    }

    /** 앱 차단 횟수를 일일 카운터에 올리고, 날짜가 바뀌었으면 쌓인 요약을 보냅니다. */
    fun countAppBlock() {
        if (!enabled) return
        // If the tracker is null this yields null and nothing is counted. A change to a new day
        // sends the queued summaries at once.
        if (summaries?.record("appblock")?.rolled == true) flushDailySummaries()
    }

    /** 아직 보내지 않은 날짜별 요약을 모두 전송하고 보낸 날로 표시합니다. */
    fun flushDailySummaries() {
        if (!enabled) return
        try {
            // 묶어 둔 카운터 키들과 앱 차단 횟수를 이벤트 파라미터로 실어 보냅니다.
            val today = paramKeys.values + "appblock"
            // pendingSummaries applies the day change first, so the previous day's counters are
            // included.
            summaries?.pendingSummaries()?.forEach { s ->
                val extras = arrayListOf<Any>("content_id", DAILY_SUMMARY_EVENT, "day", s.day)
                today.forEach { k ->
                    extras.add(k); extras.add((s.counts[k] ?: 0).toString())
                }
                // If this throws, the catch ends the loop, and this day and any later ones stay
                // pending for the next flush.
                Singular.event(DAILY_SUMMARY_EVENT, *extras.toTypedArray())
                summaries?.markSent(s.day)                     // 전송한 뒤에만 대기열에서 뺍니다
            }
        } catch (e: Exception) {
            Log.e("SingularTracker", "Singular 하루 요약 전송 실패", e)
        }
    }

    /**
     * Singular 를 초기화합니다. 키가 비어 있으면 경고만 남기고 건너뜁니다.
     */
    fun init(context: Context, sdkKey: String, sdkSecret: String) {
        // A second call after success does nothing. After a blank key or a failed init, a later
        // call tries again.
        if (enabled) return
        if (sdkKey.isBlank() || sdkSecret.isBlank()) {
            Log.w("SingularTracker", "Singular 키가 없어 초기화를 건너뜁니다 " +
                    "(local.properties 의 singular.sdk.key / singular.sdk.secret)")
            return
        }
        try {
            Singular.init(
                context.applicationContext,
                SingularConfig(sdkKey, sdkSecret)
            )
            summaries = DailySummaryTracker(
                SharedPreferencesStore(
                    context.applicationContext.getSharedPreferences(
                        "singular_daily_counter",
                        Context.MODE_PRIVATE
                    )
                ),
                ::localToday
            )
            enabled = true
        } catch (e: Exception) {
            Log.e("SingularTracker", "Singular 초기화 실패", e)
        }
        // This runs in both cases, but it returns at once when init did not succeed.
        flushDailySummaries()    // 이전 실행에서 남은 요약을 보냅니다
    }

    /** 허용목록에 있거나 허용된 국가의 geo_verified 이벤트인지 확인합니다. */
    internal fun isAllowed(name: String): Boolean {
        // && binds tighter than ||, so a name passes if it is in the allowlist or is the prefix
        // followed by exactly one listed code, such as v2_lockscreen_geo_verified_kr.
        return name in allowlist || name.startsWith("v2_lockscreen_geo_verified_") &&
            name.removePrefix("v2_lockscreen_geo_verified_") in geoCountries
    }

    /**
     * 분석 이벤트 하나를 Singular 로 전송합니다. 이름이 32자를 넘거나 출력 가능한 ASCII 가 아니면
     * 건너뜁니다. enabled 가 false 면 아무 일도 하지 않습니다.
     */
    fun logEvent(event: AnalyticsEvent) {
        if (!enabled) return
        if (!isAllowed(event.name)) return
        // This check runs after the allowlist check, so only allowed names can log this warning.
        if (event.name.length > 32 || !event.name.all { it.code in 0x20..0x7E }) {
            Log.w("SingularTracker", "Singular 이벤트 이름이 32자(ASCII)를 넘어 건너뜁니다: ${event.name}")
            return
        }
        paramKeys[event.name]?.let { key ->   // 카운터로 묶는 이벤트는 그날 처음일 때만 직접 보냅니다
            val r = summaries?.record(key) ?: return
            if (r.rolled) flushDailySummaries()
            // Later repeats of the same key that day are only counted, and reach Singular through
            // the daily summary.
            if (!r.first) return
        }
        try {
            // 파라미터는 최대 10쌍까지만 붙입니다.
            val extras = ArrayList<Any>()
            extras.add("content_id")
            extras.add(event.name)
            for ((name, value) in event.params) {
                // Same limit as logPurchase: content_id plus at most 9 event params.
                if (extras.size / 2 >= 10) break
                extras.add(name)
                extras.add(value)
            }
            Singular.event(event.name, *extras.toTypedArray())
        } catch (e: Exception) {
            Log.e("SingularTracker", "Singular 이벤트 전송 실패: ${event.name}", e)
        }
    }
}
