/*
 * A single (Any?) -> Any? function whose behaviour is chosen by kind, which is fixed at
 * construction. Each branch casts its argument to the type that kind expects, so a mismatched
 * argument throws ClassCastException. Some branches do work inline, such as hex formatting,
 * cookie-pair handling, JSON descriptor setup and key printing, while the rest pass the argument
 * to other classes and return their result.
 */
package com.syvinor.applock.feature.vault

import billinglistener.BillingListeners
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.E6
import com.inmobi.media.Ej
import com.inmobi.media.Fh
import com.inmobi.media.Mj
import com.inmobi.media.Ml
import com.inmobi.media.Qa
import com.inmobi.media.Ta
import com.inmobi.media.Tf
import com.inmobi.media.Tg
import com.inmobi.media.U7
import com.inmobi.media.V1
import com.inmobi.media.X3
import com.inmobi.media.di_2
import com.inmobi.media.f3_2
import com.inmobi.media.hi_2
import com.inmobi.media.hj_2
import com.inmobi.media.jm
import com.syvinor.applock.billing.BillingManager
import cookiedate.isDelimiter
import cookiedate.isNonDelimiter
import descriptors.DescriptorBuilder
import java.lang.ref.WeakReference
import jsonserializers.defer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.printQuoted
import org.json.JSONObject

// One function object whose behaviour is selected by [kind].
internal class VaultMultiPurposeFunction(
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Formats a byte as two lowercase hex digits; 10 gives "0a" and -1 gives "ff".
            0 -> "%02x".format(o as Byte)
            1 -> io.ktor.util.internal.d_2()
            2 -> {
                // A false value does nothing, and every path through this branch returns Unit.
                val purchased = o as Boolean
                val listener = BillingListeners.DEFAULT
                if (purchased) {
                    BillingManager.isBillingResultCheck.value = false
                    if (!BillingManager.membershipUiActive) {
                        val current = BillingManager.billingListener
                        // Only take over the connection when no other listener is registered
                        if (current == null || current == listener) {
                            BillingManager.billingListener = listener
                            BillingManager.startConnection()
                        }
                    }
                }
                Unit
            }
            // Kinds 3 and 6 both test isDelimiter, and kinds 4 and 5 both test isNonDelimiter.
            3 -> (o as Char).isDelimiter()
            4 -> (o as Char).isNonDelimiter()
            5 -> (o as Char).isNonDelimiter()
            6 -> (o as Char).isDelimiter()
            7 -> {
                val match = o as MatchResult
                // A group that did not take part in the match becomes an empty string, not null.
                val first = match.groups[2]?.value ?: ""
                val second = match.groups[4]?.value ?: ""
                first to second
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val cookie = o as Pair<String, String>
                // Strips one pair of quotes: "\"abc\"" becomes abc. A lone quote passes this
                // check, but removeSurrounding leaves it unchanged because it is shorter than the
                // two delimiters.
                if (cookie.second.startsWith("\"") && cookie.second.endsWith("\"")) {
                    cookie.copy(second = cookie.second.removeSurrounding("\""))
                } else {
                    cookie
                }
            }
            9 -> Unit
            10 -> {
                val pair = o as Pair<*, *>
                val first = pair.first as String
                // For example, ("a", 1) gives "a=1" and ("a", null) gives "a"; the first value
                // must be a String.
                if (pair.second != null) "$first=${pair.second}" else first
            }
            11 -> {
                val builder = o as DescriptorBuilder
                // Registers the five element names in this order, and each descriptor is wrapped
                // with defer.
                builder.element("JsonPrimitive", defer(com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2(22)))
                builder.element("JsonNull", defer(com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2(23)))
                builder.element("JsonLiteral", defer(com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2(24)))
                builder.element("JsonObject", defer(com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2(25)))
                builder.element("JsonArray", defer(com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2(26)))
                Unit
            }
            12 -> {
                val entry = o as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                val builder = StringBuilder()
                // printQuoted writes the key quoted, then the value's own string follows a colon;
                // key a with value 1 gives "a":1.
                builder.printQuoted(key)
                builder.append(':').append(value).toString()
            }
            // From here on, each kind only casts and delegates. Kind 27 adds a fixed first
            // argument, and the else branch catches every kind above 28 or below 0.
            13 -> E6.a(o as Int)
            14 -> Ej.a(o as JSONObject)
            15 -> Ej.c(o as Mj)
            16 -> Ej.b(o as Mj)
            17 -> Ej.a(o as Mj)
            18 -> Fh.a(o as String)
            19 -> Ml.a(o as Pair<*, *>)
            20 -> Ta.a(o as Qa)
            21 -> Tf.a(o as Map.Entry<*, *>)
            22 -> Tg.a(o as WeakReference<*>)
            23 -> U7.a(o as Ej)
            24 -> V1.a(o as AppSetIdInfo)
            25 -> X3.a(o as f3_2)
            26 -> di_2.a(o as String)
            27 -> hi_2.a("a_i_dep", o as String)
            28 -> hj_2.a(o as f3_2)
            else -> jm.a(o as f3_2)
        }
    }
}
