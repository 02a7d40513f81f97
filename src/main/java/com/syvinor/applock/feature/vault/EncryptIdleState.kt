package com.syvinor.applock.feature.vault

/**
 * Stateless EncryptState singleton; the picker collector's fallback branch hides progress.
 */
internal object EncryptIdleState : VaultViewModel.EncryptState()
