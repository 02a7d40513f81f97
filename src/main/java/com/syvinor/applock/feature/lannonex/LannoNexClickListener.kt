/*
 * Handles two fragment buttons: action 0 opens the usage-access settings screen through the
 * fragment's launcher, and any other action starts bulk cleaning of every app in the current list.
 */
package com.syvinor.applock.feature.lannonex

import android.content.Intent
import android.provider.Settings
import android.view.View

class LannoNexClickListener(
    private val fragment: LannoNexFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Open Usage Access Settings
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                fragment.usageAccessLauncher.launch(intent)
            }
            else -> {
                // Bulk clean listener
                val vm = fragment.viewModel
                val pendingPackages = fragment.pendingPackages
                val currentState = vm.uiState.value
                // In any state other than Success, the click does nothing.
                if (currentState is LannoNexViewModel.UiState.Success) {
                    val apps = currentState.apps
                    fragment.isBulkCleaning = true
                    // Clearing first drops leftovers from an earlier run; with three listed apps,
                    // the queue holds exactly those three packages.
                    pendingPackages.clear()
                    pendingPackages.addAll(apps.map { item -> item.packageName })

                    // Deletion starts only after the guide closes.
                    DeleteGuideDialog.show(fragment.requireContext()) {
                        fragment.processNextPackage()
                    }
                }
            }
        }
    }
}
