package com.syvinor.applock.appcommon.backup

enum class FeatureBackupConsentState { UNDECIDED, GRANTED, DENIED }
