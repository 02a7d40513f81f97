/*
 * Contract for a symmetric cipher helper. It derives key bytes from a string and exposes its IV
 * and key specs. It encrypts or decrypts byte arrays either with its own key or with a key derived
 * from a passed string. The shared factory constant lets callers reach an implementation through
 * EncryptionProvider.
 */
package com.moloco.sdk.internal.services.encryption;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public interface Encryptor {
    /**
     * Interface fields are implicitly static and final, so every implementer and caller sees the
     * same provider instance.
     */
    public static final EncryptionProvider factory = EncryptionProvider.INSTANCE;

    public byte[] deriveKey(String str) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public IvParameterSpec getIv();

    public SecretKeySpec getKey();

    public byte[] encrypt(byte[] bArr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * The String-taking overloads declare InvalidKeySpecException, as deriveKey does, while the
     * other overloads declare InvalidAlgorithmParameterException instead.
     */
    public byte[] encrypt(byte[] bArr, String str) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public String decrypt(byte[] bArr, byte[] bArr2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public byte[] decrypt(byte[] bArr, String str) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public String toText(byte[] bArr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
