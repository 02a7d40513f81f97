/*
 * Holds guide text: a required first step and an optional second step.
 */
package com.syvinor.applock.feature.lannonex

data class GuideContent(val step1: String, val step2: String? = null)
