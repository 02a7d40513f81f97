/*
 * Reacts to the outcome of a session's close future: success does nothing. Failure finishes
 * closing the owning session and every session listed before it, then removes the owner from the
 * repository's closing set under the repository lock.
 */
package app.camera;

import java.util.LinkedHashSet;

import app.camera.futures.FutureCallback;

public final class CloseCallback implements FutureCallback<Void> {
    public final SynchronizedSessionBase owner;

    public CloseCallback(SynchronizedSessionBase owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onFailure(Throwable th) {
        SynchronizedSessionBase session = this.owner;
        session.finishClose();
        SessionRepository repository = session.repository;
        // Finish closing every session that was created before this one.
        for (SynchronizedSession other : repository.getCaptureSessions()) {
            // The loop stops at the owner, which was already finished above; sessions listed after
            // it are left alone.
            if (other == session) {
                break;
            }
            ((SynchronizedSessionImpl) other).finishClose();
        }
        // `closingSessions` is shared repository state, so it is changed only while holding the
        // repository lock.
        synchronized (repository.lock) {
            ((LinkedHashSet) repository.closingSessions).remove(session);
        }
    }
}
