package com.syvinor.applock.appbase.storage

import yk.a_2

/**
 * Fixes the a_2 type argument to ArrayList<String> and adds no members.
 */
class AppUnLockedListType : a_2<ArrayList<String>>()
