package autofill

import android.app.assist.AssistStructure
import com.syvinor.applock.feature.passwordmanager.PasswordEntry

/**
 * Ties a fill or save request to the app or web site it comes from: the key that remembers a
 * username between the pages of one login, the url an autofilled entry is stored under, and which
 * saved entries belong to the screen asking.
 */
object AutofillContextHelper {

    private const val APP_SCHEME = "androidapp://"

    /** "web:<host>" for a page, "app:<package>" for an app screen, "" when neither is known. */
    fun contextKey(packageName: String, webDomain: String?): String {
        val host = normalizeHost(webDomain)
        return when {
            host.isNotEmpty() -> "web:$host"
            packageName.isNotBlank() -> "app:$packageName"
            else -> ""
        }
    }

    /** The url a saved entry gets: the site for a page, androidapp://<package> for an app. */
    fun storageUrl(packageName: String, webDomain: String?): String {
        val host = normalizeHost(webDomain)
        return when {
            host.isNotEmpty() -> "https://$host"
            packageName.isNotBlank() -> APP_SCHEME + packageName
            else -> ""
        }
    }

    /** The site's host for a page, else the app's label. */
    fun displayTitle(packageName: String, webDomain: String?, appName: String): String {
        val host = normalizeHost(webDomain)
        return when {
            host.isNotEmpty() -> host
            appName.isNotBlank() -> appName
            else -> packageName
        }
    }

    /**
     * A page matches entries of the same site or of a subdomain of either one
     * (login.example.com and example.com); an app screen matches entries saved for that package.
     * An entry without a url matches nothing.
     */
    fun entryMatchesContext(entry: PasswordEntry, packageName: String, webDomain: String?): Boolean {
        val url = entry.url.trim()
        if (url.isEmpty()) return false
        val host = normalizeHost(webDomain)
        if (host.isNotEmpty()) {
            if (url.startsWith(APP_SCHEME, ignoreCase = true)) return false
            val entryHost = normalizeHost(url)
            return entryHost.isNotEmpty() &&
                (entryHost == host || host.endsWith(".$entryHost") || entryHost.endsWith(".$host"))
        }
        if (packageName.isBlank()) return false
        return url.equals(APP_SCHEME + packageName, ignoreCase = true)
    }

    /** The first web domain a view of the structure reports, e.g. a browser's page. */
    fun extractWebDomain(structure: AssistStructure): String? {
        fun find(node: AssistStructure.ViewNode?): String? {
            if (node == null) return null
            node.webDomain?.takeIf { it.isNotBlank() }?.let { return it }
            for (i in 0 until node.childCount) {
                find(node.getChildAt(i))?.let { return it }
            }
            return null
        }
        for (i in 0 until structure.windowNodeCount) {
            find(structure.getWindowNodeAt(i).rootViewNode)?.let { return normalizeHost(it) }
        }
        return null
    }

    /** "https://www.Example.com:443/login" gives "example.com". */
    private fun normalizeHost(value: String?): String {
        var s = value?.trim()?.lowercase() ?: return ""
        s = s.substringAfter("://")
        s = s.substringBefore('/').substringBefore('?').substringBefore('#')
        s = s.substringAfterLast('@').substringBefore(':')
        return s.removePrefix("www.").trimEnd('.')
    }
}
