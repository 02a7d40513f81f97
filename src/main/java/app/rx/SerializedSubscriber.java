/*
 * Ensures the wrapped subscriber never sees overlapping calls and sees nothing further once a
 * terminal error has been delivered. A thread that finds no one emitting sets emitting under the
 * lock and calls downstream itself. It then keeps draining queue after each onNext until queue is
 * empty. done records a taken error or direct completion; later items are dropped and later errors
 * go to RxJavaPlugins.
 */
package app.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Wraps a Subscriber and serializes its onNext, onError and onComplete calls.
 * Signals that arrive while another one is being emitted are queued and
 * replayed later by the emitting thread.
 */
public final class SerializedSubscriber implements FlowableSubscriber, Subscription {

    /** The actual subscriber to serialize onXXX calls. */
    public final Subscriber downstream;

    public final boolean delayErrors;

    /**
     * Set once in onSubscribe; request and cancel assume it is non-null.
     */
    public Subscription upstream;

    /**
     * Volatile so that the unlocked checks at the top of each signal method see a terminal flag
     * set by another thread.
     */
    public volatile boolean done;

    /**
     * Guarded by this object's lock; true while one thread is delivering to downstream.
     */
    public boolean emitting;

    /**
     * Signals waiting for the emitting thread, stored as NotificationLite values in chunks of
     * four. It is null when nothing is pending.
     */
    public AppendOnlyLinkedArrayList queue;

    /**
     * Wraps the actual Subscriber.
     * @param downstream the actual Subscriber to wrap, not null (not verified)
     */
    public SerializedSubscriber(Subscriber downstream) {
        this(downstream, false);
    }

    /**
     * Wraps the actual Subscriber.
     * @param downstream the actual Subscriber to wrap, not null (not verified)
     * @param delayErrors if true, errors are emitted after regular flow after completion of the queue.
     */
    public SerializedSubscriber(Subscriber downstream, boolean delayErrors) {
        this.downstream = downstream;
        this.delayErrors = delayErrors;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(upstream, s)) {
            upstream = s;
            // Downstream receives this wrapper as its Subscription, so its requests and
            // cancellation pass through request and cancel below.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object t) {
        if (done) {
            return;
        }
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException(
                    "onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // done is checked again under the lock, because another thread may have terminated
            // between the first check and taking the lock.
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList q = queue;

                if (q == null) {
                    q = new AppendOnlyLinkedArrayList(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        downstream.onNext(t);

        // Drain whatever was queued while emitting
        for (;;) {
            AppendOnlyLinkedArrayList q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // accept replays queued signals in order and returns true once it delivers a terminal
            // one. emitting then stays true, so any later signals are queued and never delivered.
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                // While another thread emits, the error is queued. With delayErrors it goes after
                // the pending items. Otherwise setFirst places it in the first slot, so the drain
                // delivers it first and stops there.
                if (emitting) {
                    AppendOnlyLinkedArrayList q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList(4);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayErrors) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }

                reportError = false;
                emitting = true;
            }
        }

        // A second terminal error found under the lock goes to the global RxJavaPlugins handler
        // instead of downstream.
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            // When another thread is emitting, completion is only queued for that thread to
            // deliver after the pending items, and done is left unchanged here.
            if (emitting) {
                AppendOnlyLinkedArrayList q = queue;

                if (q == null) {
                    q = new AppendOnlyLinkedArrayList(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            done = true;

            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

}
