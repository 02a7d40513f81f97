/*
 * Stateless singleton subtype of AuthenticatorViewModel.AuthState, so instances compare by
 * identity.
 */
package com.syvinor.applock.feature.authenticator

internal object ErrorState : AuthenticatorViewModel.AuthState()
