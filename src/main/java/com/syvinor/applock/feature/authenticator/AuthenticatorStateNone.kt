/*
 * Another AuthState singleton with no fields, so equality compares the single instance.
 */
package com.syvinor.applock.feature.authenticator

object AuthenticatorStateNone : AuthenticatorViewModel.AuthState()
