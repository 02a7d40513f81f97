/*
 * Stand-in for the Singular SDK's com.singular.sdk.SingularConfig (not served by Maven Central):
 * the SDK key and secret the app passes to Singular.init.
 */
package com.singular.sdk;

public class SingularConfig {
    final String apiKey;
    final String secret;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }
}
