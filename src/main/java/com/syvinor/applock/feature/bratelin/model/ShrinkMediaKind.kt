package com.syvinor.applock.feature.bratelin.model

enum class ShrinkMediaKind {
    Photo,
    Video,
}
