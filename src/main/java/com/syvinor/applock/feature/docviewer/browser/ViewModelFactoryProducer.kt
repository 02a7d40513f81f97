package com.syvinor.applock.feature.docviewer.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Factory producer for the activity's viewModels() delegate: the activity's default factory.
fun ComponentActivity.viewModelFactoryProducer(): ViewModelProvider.Factory =
    defaultViewModelProviderFactory
