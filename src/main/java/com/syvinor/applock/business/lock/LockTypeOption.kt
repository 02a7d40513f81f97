package com.syvinor.applock.business.lock

import android.content.Context
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP

/**
 * The lock kinds offered when setting up the lock: PIN of 4 or 6 digits, a password, or a pattern
 * on a 3, 4 or 5 node grid. Each maps to a stored lock type plus its PIN length or pattern size.
 */
enum class LockTypeOption(
    val lockType: ConstLockScreen.LOCK_TYPE,
    val pinLength: Int,
    val patternSize: Int,
    val labelRes: Int,
    val iconRes: Int,
) {
    Pin4(ConstLockScreen.LOCK_TYPE.pin, 4, 0, R.string.lock_type_pin_4, R.drawable.ic_lock_type_pin_4),
    Pin6(ConstLockScreen.LOCK_TYPE.pin, 6, 0, R.string.lock_type_pin_6, R.drawable.ic_lock_type_pin_6),
    Password(ConstLockScreen.LOCK_TYPE.password, 0, 0, R.string.lock_type_password, R.drawable.ic_lock_type_password),
    Pattern(ConstLockScreen.LOCK_TYPE.pattern, 0, 3, R.string.lock_type_pattern, R.drawable.ic_lock_type_pattern),
    Pattern4(ConstLockScreen.LOCK_TYPE.pattern, 0, 4, R.string.lock_type_pattern_4, R.drawable.ic_lock_type_pattern),
    Pattern5(ConstLockScreen.LOCK_TYPE.pattern, 0, 5, R.string.lock_type_pattern_5, R.drawable.ic_lock_type_pattern),
    ;

    val isPattern: Boolean
        get() = lockType == ConstLockScreen.LOCK_TYPE.pattern

    /** Stores this option as the lock type, with its PIN length or pattern size. */
    fun save(context: Context) {
        SP.instance.setLockscreen_lockType(context, lockType.NUM)
        if (pinLength > 0) SP.instance.setLockscreen_lockPinLength(context, pinLength)
        if (patternSize > 0) SP.instance.setLockscreen_patternSize(context, patternSize)
    }

    companion object {
        /**
         * The option matching the stored lock; a 4-digit PIN when no lock is set yet or the stored
         * length or size matches no option.
         */
        @JvmStatic
        fun current(context: Context): LockTypeOption {
            val sp = SP.instance
            return when (sp.getLockscreen_lockType(context)) {
                ConstLockScreen.LOCK_TYPE.password.NUM -> Password
                ConstLockScreen.LOCK_TYPE.pattern.NUM -> when (sp.getLockscreen_patternSize(context)) {
                    4 -> Pattern4
                    5 -> Pattern5
                    else -> Pattern
                }
                ConstLockScreen.LOCK_TYPE.pin.NUM -> if (sp.getLockscreen_lockPinLength(context) == 6) Pin6 else Pin4
                else -> Pin4
            }
        }
    }
}
