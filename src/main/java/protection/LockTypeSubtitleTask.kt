package protection

import com.syvinor.applock.business.lock.LockScreenSettingActivity

/** The lock-type setting screen whose subtitle is reset after a lock type is chosen. */
class LockTypeSubtitleTask(@JvmField val activity: LockScreenSettingActivity)
