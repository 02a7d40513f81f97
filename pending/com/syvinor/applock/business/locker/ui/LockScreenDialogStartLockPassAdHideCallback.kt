/*
 * No-argument function reference that calls hideForAd on its bound LockScreenDialog receiver; a
 * receiver of any other type fails the cast.
 */
package com.syvinor.applock.business.locker.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LockScreenDialogStartLockPassAdHideCallback(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(
    arity, boundReceiver,
    owner, name, signature, flags
), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LockScreenDialog).hideForAd()
    }
}
