package com.syvinor.applock.feature.docviewer.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Store producer for the activity's viewModels() delegate: the activity's own ViewModelStore.
fun ComponentActivity.viewModelStoreProducer(): ViewModelStore = viewModelStore
