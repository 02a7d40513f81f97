package labels

import app.applist.AppUsage

/** Gives an app's name for a joined list of apps; [kind] tells the calling list apart. */
class AppLabelTransform(val kind: Int) : (AppUsage) -> CharSequence {
    override fun invoke(usage: AppUsage): CharSequence = usage.appName
}
