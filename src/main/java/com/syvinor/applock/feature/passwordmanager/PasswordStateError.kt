/*
 * Stateless singleton PwmState; as an object it has exactly one instance.
 */
package com.syvinor.applock.feature.passwordmanager

object PasswordStateError : PasswordViewModel.PwmState()
