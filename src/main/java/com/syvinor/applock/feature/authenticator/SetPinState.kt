/*
 * Stateless AuthState singleton in which PinDigitClickListener accepts digits and reports failed
 * setPin.
 */
package com.syvinor.applock.feature.authenticator

object SetPinState : AuthenticatorViewModel.AuthState()
