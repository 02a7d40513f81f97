package com.syvinor.applock.appbase.storage

import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to ArrayList<String> and adds no members.
 */
class AppUnLockedListType : TypeToken<ArrayList<String>>()
