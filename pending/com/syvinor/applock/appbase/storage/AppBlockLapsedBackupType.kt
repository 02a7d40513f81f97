package com.syvinor.applock.appbase.storage

import yk.a_2

/**
 * Fixes the a_2 type argument to HashMap<String, Any?> and adds no members.
 */
class AppBlockLapsedBackupType : a_2<HashMap<String, Any?>>()
