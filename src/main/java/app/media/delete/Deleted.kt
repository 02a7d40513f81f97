package app.media.delete

import com.syvinor.applock.appcommon.media.DeleteResult

/**
 * Stateless DeleteResult case; data object gives structural equality and readable toString.
 */
data object Deleted : DeleteResult()
