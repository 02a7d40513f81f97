package localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleContextWrapper {

    /**
     * Gives base the app's current locale (Locale.getDefault()). A base already showing that
     * locale is returned as it is; otherwise a configuration context carries the locale, and
     * base itself is left unchanged.
     */
    @JvmStatic
    fun wrap(base: Context): Context {
        val locale = Locale.getDefault()
        val current = base.resources.configuration
        if (current.locales.size() > 0 && current.locales[0] == locale) return base
        val config = Configuration(current)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
