/*
 * Maps an integer kind, fixed at construction, to one single-argument action, so one class serves
 * as many different callbacks. invoke casts its argument to the type that kind expects and throws
 * ClassCastException for any other type. Kinds 1 to 8 open settings or screens from an Activity
 * and return Unit. Kinds 9 to 12 turn header entries or keys into KeyValueEntry pairs or strings.
 * Kinds 27, 28 and the fallback return a string or a length. Several kinds only cast and return
 * Unit.
 */
package app.dispatch2

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import app.block.ui.AppBlockItem
import app.block.ui.UnlockPolicySheet
import app.applist.ActivityAction
import app.applist.AppUsage
import app.applist.OemPermissionGuide
import app.callback.ResultCallback
import com.inmobi.media.pi_2
import com.inmobi.media.qi_2
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.syvinor.applock.business.appblock.ui.AppBlockTimeRangesSettingActivity
import io.ktor.http.HeaderValue
import headers.HeadersBuilderImpl
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultTransformers
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import util.HeaderKey
import util.KeyValueEntry
import util.caseInsensitive

class ActionDispatcher(private val kind: Int) : ResultCallback {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> pi_2.a(p1 as qi_2)
        1 -> {
            OemPermissionGuide.openNotificationListenerSettings(p1 as Activity)
            Unit
        }
        2 -> {
            OemPermissionGuide.openExactAlarmSettings(p1 as Activity)
            Unit
        }
        3 -> {
            OemPermissionGuide.openOemBackground(p1 as Activity)
            Unit
        }
        4 -> {
            OemPermissionGuide.openUsageAccess(p1 as Activity)
            Unit
        }
        5 -> {
            OemPermissionGuide.openOverlay(p1 as Activity)
            Unit
        }
        6 -> {
            OemPermissionGuide.openBatteryOptimization(p1 as Activity)
            Unit
        }
        7 -> {
            val activity = p1 as Activity
            activity.startActivity(AppBlockTimeRangesSettingActivity.intent(activity))
            Unit
        }
        // A non-FragmentActivity shows no sheet, but Unit is still returned.
        8 -> {
            val activity = p1 as Activity
            (activity as? FragmentActivity)?.let { host ->
                UnlockPolicySheet.show(host, ActivityAction(activity, 0))
            }
            Unit
        }
        9 -> {
            // Only the Map.Entry class is checked here; a key of the wrong type throws when
            // content is read on the next line.
            val entry = p1 as Map.Entry<HeaderKey, Any?>
            KeyValueEntry(entry.key.content, entry.value)
        }
        10 -> {
            val entry = p1 as Map.Entry<String, Any?>
            // Kinds 10 and 12 pass String keys through caseInsensitive, the String counterparts of
            // kinds 9 and 11, which read HeaderKey.content.
            KeyValueEntry(caseInsensitive(entry.key), entry.value)
        }
        11 -> (p1 as HeaderKey).content
        12 -> caseInsensitive(p1 as String)
        13 -> {
            // The cast is the only effect: it throws for a non-AppBlockItem argument and otherwise
            // ignores the item.
            p1 as AppBlockItem
            Unit
        }
        14 -> (p1 as AppUsage).appName
        15 -> (p1 as AppUsage).appName
        16 -> {
            p1 as AppBlockItem
            Unit
        }
        17 -> {
            p1 as OnBackPressedCallback
            Unit
        }
        18 -> TimeoutConfigurations.a(p1 as JSONObject)
        19 -> {
            val client = p1 as HttpClient
            // Only kind 19 acts on the client; anything defaultTransformers returns is discarded.
            client.defaultTransformers()
            Unit
        }
        // 20 to 26: configuration blocks that leave their receiver unchanged
        20 -> Unit
        21 -> {
            p1 as io.ktor.client.engine.HttpClientEngineConfig
            Unit
        }
        22 -> {
            p1 as io.ktor.client.HttpClientConfig<*>
            Unit
        }
        23 -> {
            p1 as io.ktor.client.HttpClientConfig<*>
            Unit
        }
        24 -> {
            p1 as HttpsURLConnection
            Unit
        }
        25 -> {
            p1 as HttpURLConnection
            Unit
        }
        26 -> {
            p1 as HeadersBuilderImpl
            Unit
        }
        27 -> (p1 as CharSequence).toString()
        // The Int length is returned boxed as Any.
        28 -> (p1 as CharSequence).length
        else -> (p1 as HeaderValue).value.length
    }
}
