package app.media.delete

import com.syvinor.applock.appcommon.media.DeleteResult

/**
 * Stateless DeleteResult case, the counterpart of Deleted; match with is.
 */
data object NotDeleted : DeleteResult()
