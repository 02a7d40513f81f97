package app.feedback

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import java.util.Locale

// Opens a prefilled support mail through a chooser; if no app can take it, the mail is
// copied to the clipboard instead.
object FeedbackMailer {

    const val SUPPORT_EMAIL = "support@mail.example"

    /**
     * Generates overloads so Java callers can omit feedback and userText.
     */
    @JvmOverloads
    fun send(context: Context, feedback: String? = null, userText: String = ""): Boolean {
        val srm = SRMapper.instance
        val subject = srm.getStringValue(context, R.string.SBUA1682)
        val sentPrefix = srm.getStringValue(context, R.string.SBUA1683)
        val detailsHeader = srm.getStringValue(context, R.string.SBUA1684)
        val detailsIntro = srm.getStringValue(context, R.string.SBUA1685)
        val versionPrefix = srm.getStringValue(context, R.string.SBUA1686)
        val androidPrefix = srm.getStringValue(context, R.string.SBUA1687)
        val devicePrefix = srm.getStringValue(context, R.string.SBUA1688)
        val langPrefix = srm.getStringValue(context, R.string.SBUA1689)
        val regionPrefix = srm.getStringValue(context, R.string.SBUA1698)
        val version = "19.2.1 (193)"
        val android = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        val device = "${Build.MANUFACTURER} ${Build.MODEL}"
        val language = Locale.getDefault().toLanguageTag()
        // Upper-casing with Locale.US keeps the country code stable under locales with special
        // case rules, such as Turkish.
        val region = Locale.getDefault().country.uppercase(Locale.US)

        // Diagnostics first, then the optional feedback line and the user's own text.
        val body = buildString {
            appendLine(detailsHeader)
            appendLine(detailsIntro)
            appendLine()
            appendLine("$versionPrefix: $version")
            appendLine("$androidPrefix: $android")
            appendLine("$devicePrefix: $device")
            appendLine("$regionPrefix: $region")
            appendLine("$langPrefix: $language")
            appendLine("---")
            appendLine()
            appendLine(sentPrefix)
            // The feedback line is added only when given, and the user's text only when it is not
            // blank.
            if (feedback != null) appendLine(feedback)
            if (userText.isNotBlank()) appendLine(userText)
        }

        // Subject and body are URI-encoded, so their newlines and any '&' or '?' cannot break the
        // mailto query.
        val mailto = Uri.parse(
            "mailto:$SUPPORT_EMAIL" +
                "?subject=${Uri.encode(subject)}" +
                "&body=${Uri.encode(body)}"
        )
        val intent = Intent(Intent.ACTION_SENDTO, mailto).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
        }
        val sendVia = srm.getStringValue(context, R.string.SBUA0128)
        // Returns true once the chooser or mail app starts, not when the mail is actually sent.
        return try {
            // A chooser opens even with no matching app, so it is used only when the mail intent
            // resolves; otherwise the plain intent is started and throws if no app can take it.
            val chooser = if (intent.resolveActivity(context.packageManager) != null) {
                Intent.createChooser(intent, sendVia)
            } else {
                intent
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
            true
        } catch (e: ActivityNotFoundException) {
            // No app can take the mail: copy address, subject and body to the clipboard and toast instead.
            val clipboard = "$SUPPORT_EMAIL\n\n$subject\n\n$body"
            // Clipboard or toast failures are swallowed, and the call still returns false.
            runCatching {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(SUPPORT_EMAIL, clipboard))
                Toast.makeText(
                    context,
                    SRMapper.instance.getStringValue(context, R.string.SBUA2113),
                    Toast.LENGTH_LONG,
                ).show()
            }
            false
        }
    }

    // Sends form feedback; the feedback line names the topic and the optional category.
    fun sendWithFeedback(context: Context, top: String, category: String?, text: String): Boolean {
        // A category of "other" takes precedence over top, and any unknown top falls back to a
        // default kind.
        val kindRes = when {
            category == "other" -> R.string.SBUA2080
            top == "issue" -> R.string.SBUA2076
            top == "feature" -> R.string.SBUA2077
            else -> R.string.SBUA2078
        }
        // For example, top "issue" with category "login" gives "issue/login", and with a null
        // category just "issue".
        val sub = category?.let { "/$it" } ?: ""
        val subtitle = "$top$sub"
        val srm = SRMapper.instance
        val kindName = srm.getStringValue(context, kindRes)
        val fbSubject = "${srm.getStringValue(context, R.string.SBUA2114)}: $kindName ($subtitle)"
        return send(context, feedback = fbSubject, userText = text)
    }
}
