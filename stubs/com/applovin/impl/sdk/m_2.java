/*
 * Stand-in for an AppLovin SDK internal postback service (the AppLovin SDK's internals are not served). Nothing is sent.
 */
package com.applovin.impl.sdk;

public class m_2 {
    public static void b(m_2 service, String url, int attempt, String body) {
    }
}
