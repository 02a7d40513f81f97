package com.syvinor.applock.business.appblock.ui

/** The block screen's view driver under the name the dispatchers use. */
typealias BlockScreenView = AppBlockView
