/*
 * Stand-in for CameraX view's internal preview stream state observer (not part of CameraX's public API).
 */
package androidx.camera.view;

import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

public class a_2 {
    public final Waiter d = new Waiter();
    private PreviewView.StreamState state = PreviewView.StreamState.IDLE;

    /** Takes the preview's new stream state. */
    public void a(PreviewView.StreamState streamState) {
        state = streamState;
    }

    /** The wait for the first preview frame; it is already over. */
    public static final class Waiter {
        public ListenableFuture<Object> h() {
            return Futures.immediateFuture(null);
        }
    }
}
