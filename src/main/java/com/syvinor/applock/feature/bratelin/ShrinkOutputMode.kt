package com.syvinor.applock.feature.bratelin

/** REPLACE overwrites the original; KEEP_BOTH writes a "_compressed" sibling beside it. */
enum class ShrinkOutputMode {
    REPLACE,
    KEEP_BOTH,
}
