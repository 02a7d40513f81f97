/*
 * Stand-in for AppLovin's event service (the AppLovin SDK's internals are not served). No event is sent.
 */
package com.applovin.impl.sdk;

import java.util.Map;

public class EventServiceImpl {

    public static void b(EventServiceImpl service, String name, Map<String, Object> parameters, Map<String, Object> extras) {
    }
}
