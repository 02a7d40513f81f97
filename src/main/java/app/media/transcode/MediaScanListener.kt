/*
 * Hands the URI from a media scan to a thread blocked on the latch; the URI, which may be null, is
 * stored before the latch is released so the waiter can read it.
 */
package app.media.transcode

import android.media.MediaScannerConnection
import android.net.Uri
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class MediaScanListener(
    private val uriRef: Ref.ObjectRef<Uri?>,
    private val latch: CountDownLatch,
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        uriRef.element = uri
        latch.countDown()
    }
}
