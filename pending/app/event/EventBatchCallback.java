/*
 * Receives loaded events batch by batch, with a flag on the final batch.
 */
package app.event;

import java.util.ArrayList;

public interface EventBatchCallback {
    void onBatchLoaded(ArrayList<AppEvent2> list, boolean isLastBatch);
}
