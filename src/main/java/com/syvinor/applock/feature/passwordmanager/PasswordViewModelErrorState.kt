/*
 * PasswordViewModelErrorState is a data-free singleton subclass of PasswordViewModel.PwmState.
 */
package com.syvinor.applock.feature.passwordmanager

object PasswordViewModelErrorState : PasswordViewModel.PwmState()
