/*
 * A field-less AuthState singleton, matched by type or by identity.
 */
package com.syvinor.applock.feature.authenticator

object AuthenticatorStateIdle  : AuthenticatorViewModel.AuthState()
