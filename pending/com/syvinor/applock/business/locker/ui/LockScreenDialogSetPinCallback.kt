/*
 * Passes its Boolean straight to startLockPassAd on the bound LockScreenDialog, the same method
 * the fingerprint and pattern references invoke.
 */
package com.syvinor.applock.business.locker.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LockScreenDialogSetPinCallback(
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
