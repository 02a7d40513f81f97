/*
 * Bound function reference that calls startLockPassAd on the LockScreenDialog receiver with the
 * given Boolean; the cast throws if the receiver is of another type.
 */
package com.syvinor.applock.business.locker.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LockScreenDialogSetPatternCallback(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(
    arity, boundReceiver,
    owner, name, signature, flags
), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        (this.receiver as LockScreenDialog).startLockPassAd(value)
    }
}
