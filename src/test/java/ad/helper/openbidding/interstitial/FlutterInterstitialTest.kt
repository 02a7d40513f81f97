package ad.helper.openbidding.interstitial

import android.app.Activity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The Flutter host drives one interstitial over its method channel; the glue answers on that channel. */
@RunWith(RobolectricTestRunner::class)
class FlutterInterstitialTest {

    /** The host engine's side of the messenger: it keeps the glue's handlers and what the glue sends. */
    private class Host : BinaryMessenger {
        val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
        val sent = ArrayList<Pair<String, MethodCall>>()
        override fun send(channel: String, call: MethodCall) { sent += channel to call }
        override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler) { handlers[channel] = handler }

        /** Calls a method as the Dart side does and returns how the glue answered. */
        fun call(channel: String, method: String, args: Any?): String {
            var answer = "none"
            handlers.getValue(channel).onMethodCall(MethodCall(method, args), object : MethodChannel.Result {
                override fun success(result: Any?) { answer = "success:$result" }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error:$errorCode" }
                override fun notImplemented() { answer = "notImplemented" }
            })
            return answer
        }
    }

    @Test
    fun loadBeforeTheSdkIsInitialisedAnswersOnFailAdOverTheChannel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = Host()
        val key = "com.bidmad.sdk/Interstitial/1"
        FlutterInterstitial(activity).initChannel(host, key)

        assertEquals("success:null", host.call(key, "makeInterstitial", mapOf("zoneId" to "zone-1")))
        assertEquals("success:false", host.call(key, "isLoaded", null))
        assertEquals("success:null", host.call(key, "load", null))
        ShadowLooper.idleMainLooper()

        // nothing initialised the SDK here, so the load fails with error 100 under the Dart-side name
        val (channel, call) = host.sent.single()
        assertEquals(key, channel)
        assertEquals("onFailAd", call.method)
        assertEquals(100, call.argument<Int>("errorCode"))
        assertEquals("notImplemented", host.call(key, "destroy", null))
    }
}
