package com.syvinor.applock.feature.vault

/** Vault idle state */
object IdleState : VaultViewModel.VaultStatusState()
