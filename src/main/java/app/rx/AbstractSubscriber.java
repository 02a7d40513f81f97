/*
 * Base for subscribers that take every item without flow control. onSubscribe keeps only the first
 * subscription, as checked by the helper, and at once requests Long.MAX_VALUE. onNext, onError and
 * onComplete are left to subclasses.
 */
package app.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.util.EndConsumerHelper;

import org.reactivestreams.Subscription;

public abstract class AbstractSubscriber implements FlowableSubscriber {
    public Subscription subscription;

    @Override
    public final void onSubscribe(Subscription s) {
        if (EndConsumerHelper.validate(this.subscription, s, getClass())) {
            this.subscription = s;
            if( s != null ) {
                s.request(Long.MAX_VALUE);
            }
        }
    }

    @Override
    public abstract void onError(Throwable t);

    @Override
    public abstract void onNext(Object t);

    @Override
    public abstract void onComplete();

}
