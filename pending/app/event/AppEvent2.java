/*
 * Base type for a queued event. It holds an id, a wall-clock creation time, a priority and an
 * upload retry count. Its payload is either given directly or fetched lazily from a ValueProvider
 * on the first getData call. Subclasses supply the byte serialization and its size.
 */
package app.event;

import app.util.TextUtil;

import eventcore.BackupHost;

public abstract class AppEvent2 {
    private final String eventId;
    private final long createTime;
    private Object data;
    private int priority;
    private int uploadRetryCount;
    private ValueProvider valueProvider;

    public long getCreateTime() {
        return createTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUploadRetryCount(int uploadRetryCount) {
        this.uploadRetryCount = uploadRetryCount;
    }

    /**
     * The payload is not fetched here; getData pulls it from the provider on demand.
     */
    public AppEvent2(String eventId, ValueProvider valueProvider) {
        this.eventId = eventId;
        this.valueProvider = valueProvider;
        this.createTime = System.currentTimeMillis();
    }

    public abstract int getSerializedSize();

    public abstract byte[] serialize();

    public AppEvent2(String eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
        this.createTime = System.currentTimeMillis();
    }

    public String getEventId() {
        return eventId;
    }

    public int getUploadRetryCount() { return uploadRetryCount; }

    public Object getData() {
        // Caches the provider's result; if the provider returns null, it is asked again on the
        // next call.
        if (data == null && valueProvider != null) {
            data = valueProvider.get();
        }
        return data;
    }

    @Override
    public String toString() {
        // Builds the detailed text, passing the retry count and a closing brace to
        // TextUtil.appendIntChar, only when BackupHost.debug is set; otherwise it falls back to
        // Object's default identity string.
        return BackupHost.debug
                ? TextUtil.appendIntChar(new StringBuilder().append("AppEvent{, createTime=").append(createTime).append(", id=").append(eventId).append(", uploadRetryCount="), uploadRetryCount, '}')
                : super.toString();
    }
}
