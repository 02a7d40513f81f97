/*
 * Supplies BrateLinViewModel, built with the application, to ViewModelProvider; asking for
 * any other ViewModel type throws IllegalArgumentException.
 */
package com.syvinor.applock.feature.bratelin

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BrateLinViewModelFactory(
    private val app: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BrateLinViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BrateLinViewModel(app) as T
        }
        throw IllegalArgumentException("Unknown ViewModel $modelClass")
    }
}
