/*
 * Stand-in for the AppLovin SDK's shaded OkHttp call (the AppLovin SDK's internals are not served).
 */
package com.applovin.shadow.okhttp3;

public interface Call {
}
