/*
 * Function reference bound to a LockScreenDialog: invoking it with a Boolean calls startLockPassAd
 * with that value, and any other bound receiver fails the cast.
 */
package com.syvinor.applock.business.locker.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LockScreenDialogSetFingerPrintCallback(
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
