package executors;

import com.google.common.util.concurrent.AbstractFuture;

/** A future that whoever holds it completes with a value or an exception. */
public class SettableTaskFuture extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
