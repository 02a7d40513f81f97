package protection

import android.app.Activity

/** The screen whose subtitle is reset after a backup step. */
class BackupHost(@JvmField val activity: Activity)
