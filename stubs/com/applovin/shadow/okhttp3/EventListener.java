/*
 * Stand-in for the AppLovin SDK's shaded OkHttp event listener (the AppLovin SDK's internals are not served).
 */
package com.applovin.shadow.okhttp3;

public class EventListener {
    public interface Factory {
        EventListener create(Call call);
    }
}
