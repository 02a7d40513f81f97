/*
 * Stateless singleton PwmState; every reference points to the same instance.
 */
package com.syvinor.applock.feature.passwordmanager

object PasswordStateIdle : PasswordViewModel.PwmState()
