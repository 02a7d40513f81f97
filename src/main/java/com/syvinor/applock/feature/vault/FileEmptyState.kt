package com.syvinor.applock.feature.vault

/**
 * Stateless singleton subtype of VaultViewModel.FileState carrying no data.
 */
internal object FileEmptyState : VaultViewModel.FileState()
