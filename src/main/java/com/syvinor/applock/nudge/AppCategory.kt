package com.syvinor.applock.nudge

/**
 * Categories of newly installed apps that a lock nudge is offered for. AppCategoryFilter's data
 * refers to them by ordinal, so new constants go at the end.
 */
enum class AppCategory {
    FINANCE,
    SNS,
    MESSENGER,
    AI,
    EMAIL,
    CLOUD,
    WORK,
    SHOPPING,
}
