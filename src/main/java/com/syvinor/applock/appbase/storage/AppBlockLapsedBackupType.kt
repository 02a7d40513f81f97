package com.syvinor.applock.appbase.storage

import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to HashMap<String, Any?> and adds no members.
 */
class AppBlockLapsedBackupType : TypeToken<HashMap<String, Any?>>()
