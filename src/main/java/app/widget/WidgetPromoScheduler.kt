package app.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import app.callback.ActionCallback
import app.tasks.DispatchTask2
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.widget.WidgetType

/**
 * Schedules the rate-limited widget promo. [isOwedShow] reports a persisted promo
 * that was recorded earlier through [markDeferred].
 */
object WidgetPromoScheduler {

    private val mainHandler = Handler(Looper.getMainLooper())
    internal var pendingTask: DispatchTask2? = null

    fun cancelPending() {
        pendingTask?.let { mainHandler.removeCallbacks(it) }
        pendingTask = null
    }

    /** True if the user has no membership AND the widget is not added AND 30d have passed since the last promo. */
    fun isEligible(context: Context, widgetType: WidgetType): Boolean {
        // Uses wall-clock time. If the clock moves back before the last promo, the difference is
        // negative and the promo stays ineligible.
        val now = System.currentTimeMillis()
        // Long arithmetic is needed because 2,592,000,000 ms exceeds Int.MAX_VALUE, so Int math
        // would overflow.
        val thirtyDaysMs = 30L * 24L * 60L * 60L * 1000L
        return !AppPreference.memberShipStatus &&
            !widgetType.isAdded(context) &&
            (now - AppPreference.widgetPromoLastShownMs) >= thirtyDaysMs
    }

    /** True when a deferred promo is owed and still eligible. */
    fun isOwedShow(context: Context, widgetType: WidgetType): Boolean =
        AppPreference.widgetPromoOwed && isEligible(context, widgetType)

    /**
     * Records a deferred promo: if still [isEligible], sets the persisted
     * [AppPreference.widgetPromoOwed].
     */
    fun markDeferred(context: Context, widgetType: WidgetType) {
        // Only ever sets the flag; nothing here clears it.
        if (isEligible(context, widgetType)) {
            AppPreference.widgetPromoOwed = true
        }
    }

    /**
     * Schedules the widget promo after a 600 ms delay. Cancels any pending task first.
     *
     * @param context Any context; the scheduled task receives its applicationContext.
     * @param fragmentManager The FragmentManager handed to the scheduled task.
     * @param widgetType The widget type checked for eligibility and handed to the task.
     * @param isHostAlive Liveness callback handed to the task.
     */
    fun scheduleIfEligible(
        context: Context,
        fragmentManager: FragmentManager,
        widgetType: WidgetType,
        isHostAlive: ActionCallback,
    ) {
        // Cancelled before the eligibility check, so an ineligible call still drops an earlier
        // pending promo. At most one task is ever pending.
        cancelPending()
        if (!isEligible(context, widgetType)) {
            return
        }

        // The delayed task keeps the application context, not the caller's.
        val appContext = context.applicationContext
        val task = DispatchTask2(
            27,
            isHostAlive,
            appContext,
            widgetType,
            fragmentManager,
        )

        pendingTask = task
        mainHandler.postDelayed(task, 600L)
    }
}
