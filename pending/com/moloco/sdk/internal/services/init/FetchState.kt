/*
 * Pairs an SDK init result with a fetch-type string, compared by value.
 */
package com.moloco.sdk.internal.services.init

import com.moloco.sdk.internal.SdkInitResult

internal data class FetchState(
    val sdkInitResult: SdkInitResult,
    val fetchType: String
)
