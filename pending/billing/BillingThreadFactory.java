/*
 * Wraps the platform's default thread factory and renames every thread it creates to
 * PlayBillingLibrary-N, leaving all other thread settings to the default factory.
 */
package billing;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final AtomicInteger threadCount;

    public BillingThreadFactory(a_2 billingClient) {
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        this.defaultFactory = defaultThreadFactory;
        // The counter starts at 1, so the first thread is PlayBillingLibrary-1, then -2 and so on.
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(runnable);
        // getAndIncrement is atomic, so threads created at the same time never share a number.
        newThread.setName("PlayBillingLibrary-" + this.threadCount.getAndIncrement());
        return newThread;
    }
}
