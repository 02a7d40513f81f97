/*
 * Provides separate executor services for upload work and for callbacks.
 */
package app.event;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {

    ExecutorService getUploadExecutor();

    ExecutorService getCallbackExecutor();
}
