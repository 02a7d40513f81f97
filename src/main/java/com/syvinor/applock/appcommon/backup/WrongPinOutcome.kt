/*
 * Outcome when the GCM tag check fails, reported as a wrong PIN.
 */
package com.syvinor.applock.appcommon.backup

object WrongPinOutcome : DecryptOutcome()
