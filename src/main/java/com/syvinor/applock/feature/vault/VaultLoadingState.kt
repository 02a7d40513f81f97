package com.syvinor.applock.feature.vault

/**
 * A stateless singleton, because loading carries no payload and one shared object serves every
 * emission.
 */
object VaultLoadingState : VaultViewModel.VaultStatusState()
