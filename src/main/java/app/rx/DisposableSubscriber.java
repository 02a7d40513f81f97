/*
 * Base for subscribers that request every item up front and can be cancelled from outside through
 * Disposable. The subscription lives in an AtomicReference, so dispose and onSubscribe may race.
 * dispose swaps in the CANCELLED marker, and a subscription arriving afterwards is cancelled
 * rather than stored.
 */
package app.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public abstract class DisposableSubscriber implements FlowableSubscriber, Disposable {

    /** The active subscription. */
    public final AtomicReference<Subscription> upstream = new AtomicReference<Subscription>();

    @Override
    public final void onSubscribe(Subscription s) {
        if (EndConsumerHelper.setOnce(this.upstream, s, getClass())) {
            upstream.get().request(Long.MAX_VALUE);
        }
    }


    @Override
    public final boolean isDisposed() {
        // Disposed means the reference holds the CANCELLED marker, not merely that some
        // subscription is set.
        return upstream.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(upstream);
    }

    @Override
    public abstract void onError(Throwable t);

    @Override
    public abstract void onNext(Object t);

    @Override
    public abstract void onComplete();
}
