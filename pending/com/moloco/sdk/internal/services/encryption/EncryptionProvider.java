/*
 * Singleton factory whose createEncryptor builds a new UsageAccessChecker as the Encryptor on each
 * call.
 */
package com.moloco.sdk.internal.services.encryption;

public final class EncryptionProvider {
    public static final EncryptionProvider INSTANCE = new EncryptionProvider();

    public final Encryptor createEncryptor() {
        return new UsageAccessChecker();
    }
}
