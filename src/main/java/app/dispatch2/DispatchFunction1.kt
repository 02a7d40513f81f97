// Reaches internal members of the bundled libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dispatch2

import android.view.View

import androidx.activity.OnBackPressedCallback

import androidbase.analytics.EventNames

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger

import com.inmobi.media.B6
import com.inmobi.media.Ej
import com.inmobi.media.Hg
import com.inmobi.media.Kb
import com.inmobi.media.Of
import com.inmobi.media.S5
import com.inmobi.media.U7
import com.inmobi.media.X
import com.inmobi.media.a0_2
import com.inmobi.media.df_2
import com.inmobi.media.f3_2
import com.inmobi.media.hc_2
import com.inmobi.media.hg
import com.inmobi.media.ib_2
import com.inmobi.media.ic_2
import com.inmobi.media.r6_2
import com.inmobi.media.sm_2
import com.inmobi.media.t2_2
import com.inmobi.media.ub_2
import com.inmobi.media.uf_2
import com.inmobi.media.v6_2
import com.inmobi.media.w6_2
import com.inmobi.media.xd_2
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.billing.Billing.RestoreResult
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.appblock.ui.BlockScreenActivity
import com.syvinor.applock.business.appblock.ui.BlockScreenView
import app.lock.security.SecurityState as SecurityStateEnum
import com.syvinor.applock.business.setting.SettingActivity

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.client.plugins.sse.DefaultClientSSESession
import io.ktor.http.cio.HttpHeadersMap
import io.ktor.http.cio.g_2
import io.ktor.util.Attributes
import io.ktor.utils.io.cancel

import java.io.RandomAccessFile

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.coroutines.cancel

import app.image2.LauncherUtils

import app.block.ui.BlockScreenSecurityController

import org.json.JSONObject

import app.toast.ToastHelper as Toaster

/**
 * The receiver is fixed when the object is built, and arg changes on each call. Each opcode casts
 * both to the types its branch needs, so a wrong type throws ClassCastException. Any unknown
 * opcode falls to the last branch, which treats the receiver as a Class.
 */
class DispatchFunction1(val receiver:Any?, val opcode:Int) : (Any?) -> Any? { override fun invoke(arg:Any?):Any? {
    return when (opcode) {
        0 -> Kb.a(receiver as Kb, arg as f3_2?)
        1 -> S5.a(receiver as S5, arg as Throwable?)
        2 -> U7.a(receiver as Hg, arg as Ej?)
        3 -> a0_2.a(receiver as a0_2, arg as X?)
        4 -> df_2.a(receiver as uf_2, arg as Short?)
        5 -> hc_2.a(receiver as ic_2, arg as X?)
        6 -> hg.a(receiver as hg, arg as Throwable?)
        7 -> ib_2.a(receiver as ib_2, arg as B6?)
        8 -> r6_2.a(receiver as r6_2, arg as JSONObject?)
        9 -> sm_2.a(receiver as sm_2, arg as f3_2?)
        10 -> t2_2.a(receiver as t2_2, arg as B6?)
        11 -> ub_2.a(receiver as ub_2, arg as Of?)
        12 -> v6_2.a(receiver as v6_2, arg as String?)
        13 -> w6_2.a(receiver as w6_2, arg as JSONObject?)
        14 -> xd_2.a(receiver as IntArray, arg as f3_2?)
        15 -> {
            // On back press, the user is sent to the launcher and the activity is finished. The
            // blocked package is then reported as closed. The callback argument is only cast,
            // never used.
            val activity:BlockScreenActivity = receiver as BlockScreenActivity
            arg as OnBackPressedCallback
            LauncherUtils.goToLauncher()
            activity.finish()
            BlockSurfaceController.onBlockSurfaceClosed(activity.pkg)
            Unit
        }
        16 -> {
            val presenter:BlockScreenSecurityController = receiver as BlockScreenSecurityController
            // When the state is Correct, authentication completes. When it is Wrong, any pending
            // reset is removed before a new one is posted 500 ms later, so repeated wrong entries
            // push the reset back instead of stacking. Null and other states do nothing.
            when (arg as SecurityStateEnum?) {
                SecurityStateEnum.Correct -> presenter.onAuthSuccess()
                SecurityStateEnum.Wrong -> {
                    presenter.handler.removeCallbacks(presenter.resetRunnable)
                    presenter.handler.postDelayed(presenter.resetRunnable, 500)
                }
                SecurityStateEnum.StateChange -> presenter.showPinOrPatternFromFingerprint()
                else -> Unit
            }
            Unit
        }
        17 -> {
            val view:BlockScreenView = receiver as BlockScreenView
            val visible:Boolean = arg as Boolean
            // The change is posted to the root view's queue rather than applied inline. When arg
            // is true the pattern is hidden, and when it is false the pattern is shown.
            view.rootView.post { if(visible) view.pattern.visibility = View.INVISIBLE else view.pattern.visibility = View.VISIBLE }
            Unit
        }
        18 -> {
            val client:HttpClient = receiver as HttpClient
            // Only a non-null throwable cancels the engine, so normal completion, where arg is
            // null, leaves the engine running.
            if(arg as Throwable?!=null) client.engine.cancel()
            Unit
        }
        19 -> {
            val plugin:HttpClientPlugin<Any, Any> = receiver as HttpClientPlugin<Any, Any>
            arg as HttpClient
            // The registry is created on first use through DispatchFunction0(22), which supplies a
            // concurrent Attributes. Later installs on the same client reuse it.
            val registry = arg.attributes.computeIfAbsent(PLUGIN_INSTALLED_LIST, DispatchFunction0(22) as () -> Attributes)
            // Throws if no config was registered under this plugin's key. The instance is recorded
            // only after install returns.
            // The client's plugin configurations are private to Ktor, so they are read reflectively.
            val config = HttpClient::class.java.getDeclaredField("config").apply { isAccessible = true }.get(arg)
            val configurations = config.javaClass.getDeclaredField("pluginConfigurations").apply { isAccessible = true }.get(config) as Map<*, *>
            // prepare runs the configuration block stored under the plugin's key, and install then
            // attaches the resulting instance to this client.
            val instance = plugin.prepare(configurations[plugin.key]!! as Any.() -> Unit)
            plugin.install(instance, arg)
            registry.put(plugin.key, instance)
            Unit
        }
        20 -> {
            (receiver as io.ktor.client.engine.HttpClientEngineBase).close()
            Unit
        }
        21 -> {
            val session:DefaultClientSSESession = receiver as DefaultClientSSESession
            session.coroutineContext.cancel()
            session.a.cancel()
            Unit
        }
        22 -> (receiver as io.ktor.http.cio.a_2).a_3(arg as Int)
        23 -> {
            val state:g_2.b_2 = receiver as g_2.b_2
            // The headers map is released only when completion carried a throwable. getCompleted
            // throws if the deferred value has not completed yet.
            if(arg as Throwable?!=null) (state.a.getCompleted() as HttpHeadersMap).release()
            Unit
        }
        24 -> {
            val lazy:Lazy<*> = receiver as Lazy<*>
            (lazy.value as RandomAccessFile).close()
            Unit
        }
        25 -> {
            val activity:SettingActivity = receiver as SettingActivity
            val result:RestoreResult = arg as RestoreResult
            // Once the activity is finishing or destroyed, both the analytics event and the toast
            // are skipped.
            if(activity.isFinishing||activity.isDestroyed) Unit else {
                // Each result is logged as one of four short labels; for example, NOTHING_OWNED
                // logs "nothing".
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_setting_restore_purchase.name, mapOf("result" to when (result) {
                    RestoreResult.RESTORED -> "restored"
                    RestoreResult.NOTHING_OWNED -> "nothing"
                    RestoreResult.SKIPPED_PURCHASE_UI -> "skipped"
                    RestoreResult.FAILED -> "failed"
                })))
                // NOTHING_OWNED and SKIPPED_PURCHASE_UI share one message, so the four results map
                // to three strings.
                Toaster.show(SRMapper.instance.getStringValue(activity, when (result) {
                    RestoreResult.RESTORED -> R.string.SBUA2381
                    RestoreResult.NOTHING_OWNED, RestoreResult.SKIPPED_PURCHASE_UI -> R.string.SBUA2382
                    RestoreResult.FAILED -> R.string.SBUA2383
                }))
                Unit
            }
        }
        // This formats one element for a collection's text form. An element that is the collection
        // itself prints as "(this Collection)", which stops endless recursion when a collection
        // contains itself.
        26 -> if (arg === receiver) "(this Collection)" else arg.toString()
        27 -> {
            val map:AbstractMap<*, *> = receiver as AbstractMap<*, *>
            arg as Map.Entry<*, *>
            // A key or value that is the map itself prints as "(this Map)". For example, a map
            // holding itself under key "k" renders that entry as "k=(this Map)".
            return "${arg.key.let { if(it === map) "(this Map)" else it.toString() }}=${arg.value.let { if(it === map) "(this Map)" else it.toString() }}"
        }
        28 -> {
            arg as KTypeProjection
            // A null variance marks a star projection, which renders as "*".
            if (arg.variance == null) "*" else {
                // For a TypeReference, the reflection notice is stripped, so "kotlin.String
                // (Kotlin reflection is not available)" becomes "kotlin.String". Any other type
                // uses its plain toString.
                val type:String = (arg.type as? TypeReference)?.toString()?.removeSuffix(" (Kotlin reflection is not available)") ?: arg.type.toString()
                when (arg.variance!!) {
                    KVariance.INVARIANT -> type
                    KVariance.IN -> "in $type"
                    KVariance.OUT -> "out $type"
                }
            }
        }
        else -> (receiver as Class<*>).isInstance(arg)
    }
} }
