package com.syvinor.applock.nudge

/** What an app-deleted nudge offers next. */
enum class AppDeletedSubtype {
    JUNK_FILE_CLEANUP,
    UNUSED_APPS,
}
