/*
 * Feeds an activity result back into a SequentialMediaDeleter and reads the result's type by kind.
 * On kinds 0 and 1, success resumes deletion and failure passes the count of items still left to
 * retry; any other kind calls retry with 0 or with the deleter's resumeCount.
 */
package app.media.delete

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.syvinor.applock.appcommon.media.SequentialMediaDeleter

/** Handles the results of the requests launched for [SequentialMediaDeleter]; [kind] selects the request. */
class DeleterCallback(
    private val deleter: SequentialMediaDeleter,
    private val kind: Int,
) : androidx.activity.result.ActivityResultCallback<Any?> {

    /**
     * The cast of result follows kind: 1 expects a Boolean, every other kind an ActivityResult, and a
     * mismatch throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> { val ar = result as ActivityResult
                if (ar.resultCode == Activity.RESULT_OK) {
                    when (deleter.phase) {
                        // Deletion continues in whichever phase the deleter is currently in.
                        SequentialMediaDeleter.DeletePhase.URI  -> deleter.deleteUris()
                        SequentialMediaDeleter.DeletePhase.FILE -> deleter.deleteFiles()
                    }
                } else {
                    // Each remaining count is floored at 0. For example, 5 pending URIs with 2
                    // done and 3 files with none done give retry(6).
                    val remainUri  = (deleter.pendingUris.size  - deleter.doneUris).coerceAtLeast(0)
                    val remainFile = (deleter.pendingFiles.size - deleter.doneFiles).coerceAtLeast(0)
                    deleter.retry(remainFile + remainUri)
                }
            }

            // permission request result
            1 -> { val ok = result as Boolean
                // A granted permission always continues with URIs, whatever the current phase.
                if (ok) deleter.deleteUris() else {
                    val remainUri  = (deleter.pendingUris.size  - deleter.doneUris).coerceAtLeast(0)
                    val remainFile = (deleter.pendingFiles.size - deleter.doneFiles).coerceAtLeast(0)
                    deleter.retry(remainFile + remainUri)
                }
            }

            else -> { val ar = result as ActivityResult
                if (ar.resultCode == Activity.RESULT_OK) {
                    deleter.retry(0)
                } else {
                    deleter.retry(deleter.resumeCount)
                }
            }
        }
    }
}
