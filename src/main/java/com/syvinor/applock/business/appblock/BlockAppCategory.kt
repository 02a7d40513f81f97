package com.syvinor.applock.business.appblock

/** Groups of the block list, in chip order. */
enum class BlockAppCategory { VIDEO, SOCIAL, GAME, OTHER }
