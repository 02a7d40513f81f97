package com.syvinor.applock.business.phonemanager.largefile

enum class LargeFileType {
    Video,
    Audio,
    Image,
    Document,
    Other
}
