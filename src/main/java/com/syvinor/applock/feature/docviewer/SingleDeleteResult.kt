package com.syvinor.applock.feature.docviewer

/** Outcome of attempting to delete a single document file. */
data class SingleDeleteResult(
    val deleted: Boolean,
    val needsApproval: Boolean = false
)
