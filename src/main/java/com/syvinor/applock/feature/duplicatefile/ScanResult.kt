/*
 * Carries the duplicate groups a scan found and how many images and videos it scanned.
 */
package com.syvinor.applock.feature.duplicatefile

import duplicates.DuplicateGroup

data class ScanResult(
    val groups: List<DuplicateGroup>,
    val scannedImageCount: Int,
    val scannedVideoCount: Int,
)
