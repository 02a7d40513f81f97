package com.syvinor.applock.business.suggestion

object ManagerSuggestionHelper {
    /** The group a suggested feature belongs to; suggestions favour the current feature's group. */
    enum class Category { PHONE, HEALTH, TOOL }
}
