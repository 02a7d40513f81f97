package com.syvinor.applock.feature.docviewer.browser

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Returns the extras from extrasProducer, falling back to the activity's default creation extras.
fun ComponentActivity.creationExtrasProducer(
    extrasProducer: (() -> CreationExtras)?
): CreationExtras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
