package backup

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/** One intent handed to a service, and the task that completes when the service is done with it. */
class ServiceIntentRequest(@JvmField val intent: Intent) {
    @JvmField
    val completion = TaskCompletionSource<Void?>()

    fun finish() {
        completion.trySetResult(null)
    }
}
