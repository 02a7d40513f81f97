package protection

import android.app.Activity

/** The screen whose subtitle is reset to its grey unlock prompt. */
class SubtitleResetTask(@JvmField val activity: Activity)
