package com.syvinor.applock.business.appblock.ui

/** How many of the visible apps are blocked: none, some or all. */
enum class AppBlockMasterState { NONE, PARTIAL, ALL }
