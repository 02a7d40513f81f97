/*
 * Runs one fingerprint authentication at a time through FingerprintManager, backed by an AES key
 * in the Android keystore. startAutho stops any earlier session, creates the key, wraps an
 * encrypt-mode cipher in a CryptoObject and starts authenticate. FingerprintAuthCallback turns
 * system events into calls on the shared FingerprintResultListener, and stopAuth cancels the scan
 * and drops all state. That state lives in static fields and in the single enum constant, so every
 * caller shares one session and one listener. Set the listener before startAutho, because
 * callbacks read it when each event arrives.
 */
package app.pin.view;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import app.toast.ToastHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public enum FingerprintHelper {
    instance;

    /**
     * Signal for the running authenticate call; stopAuth cancels it, and the system then reports
     * FINGERPRINT_ERROR_CANCELED.
     */
    public static CancellationSignal cancelSignal;
    public static FingerprintManager fingerprintManager;
    public static FingerprintAuthCallback authCallback;
    /**
     * Read at event time rather than at start, so replacing it mid-session sends later results to
     * the new listener; only stopAuth(true) clears it.
     */
    public static FingerprintHelper.FingerprintResultListener resultListener;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    public KeyStore keyStore;
    public FingerprintManager.CryptoObject cryptoObject;

    public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationFailed() {
            if (resultListener != null) {
                resultListener.onResultAuth("", false);
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Cancellation comes from stopAuth, including the call at the start of every
            // startAutho, so it is dropped instead of being reported as a failed scan.
            if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                // Lockout, temporary or permanent, is reported as onUnabled rather than as a
                // failed attempt, and the system's message is shown as a toast.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    if (resultListener != null) {
                        resultListener.onUnabled();
                    }
                    ToastHelper.show(errString.toString());
                } else if (resultListener != null) {
                    resultListener.onResultAuth(errString.toString(), false);
                }
            }
        }

        /**
         * Help messages only show a toast and produce no listener call.
         */
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            ToastHelper.show(helpString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (resultListener != null) {
                resultListener.onResultAuth("", true);
            }
        }
    }

    public interface FingerprintResultListener {
        void onResultAuth(String msg, boolean isSuccess);

        void onUnabled();
    }

    /**
     * Also used when the keystore or the cipher cannot be set up, so callers get the same signal
     * for that as for a lockout.
     */
    public void callUnabled() {
        if (resultListener != null) {
            resultListener.onUnabled();
        }
    }

    public void setFingerPrintHelperListener(FingerprintResultListener listener) {
        resultListener = listener;
    }


    /**
     * Each call starts a fresh session: the earlier one is stopped but its listener is kept, the
     * key under example_key is generated again, and a new cipher, callback and signal are created.
     * If the keystore or cipher step fails, the listener receives onUnabled and no scan starts.
     */
    public void startAutho(FingerprintManager fingerprintManager) {
        boolean hasScannedKeyGenerator;
        // finish is false, so resultListener survives. stopAuth also nulls fingerprintManager,
        // which is why the argument is stored again just below.
        stopAuth(false);
        if (FingerprintHelper.fingerprintManager != null) {
            FingerprintHelper.fingerprintManager = null;
        }
        FingerprintHelper.fingerprintManager = fingerprintManager;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            hasScannedKeyGenerator = true;
        } catch (Exception e) {
            e.printStackTrace();
            hasScannedKeyGenerator = false;
        }
        // Key generation runs only if both the keystore and the AES generator were obtained. A
        // failure inside generation itself is only logged, and setup still goes on to the cipher.
        if (hasScannedKeyGenerator) {
            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                e.printStackTrace();
                hasScannedKeyGenerator = false;
            }
        }
        if (hasScannedKeyGenerator) {
            try {
                keyStore.load(null);
                // The key is limited to CBC with PKCS7 padding and needs user authentication,
                // which is why the cipher below uses the matching AES/CBC/PKCS7Padding
                // transformation.
                keyGenerator.init(new KeyGenParameterSpec.Builder("example_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
                keyGenerator.generateKey();
            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | IOException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean hasScannedCipher = true;

        try {
            if (cipher != null) {
                cipher = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
            hasScannedCipher = false;
        }
        // If the keystore was never obtained, keyStore is still null from stopAuth. The load here
        // then throws a NullPointerException, the final catch sets hasScannedCipher to false, and
        // the listener receives onUnabled.
        if (hasScannedCipher) {
            try {
                keyStore.load(null);
                // KeyPermanentlyInvalidatedException is thrown when
                // the key can no longer be used, for example after fingerprint enrolment changes.
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("example_key", (char[]) null));
            } catch (KeyPermanentlyInvalidatedException e) {
                e.printStackTrace();
                hasScannedCipher = false;
            } catch (KeyStoreException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
                hasScannedCipher = false;
            } catch (CertificateException e) {
                e.printStackTrace();
                hasScannedCipher = false;
            } catch (Exception e) {
                e.printStackTrace();
                hasScannedCipher = false;
            }
        }
        if (hasScannedCipher) {
            // The CryptoObject ties the scan to this cipher; authenticate is then called with
            // flags 0 and a null handler.
            cryptoObject = new FingerprintManager.CryptoObject(this.cipher);
            if (authCallback != null) {
                authCallback = null;
            }
            authCallback = new FingerprintAuthCallback();
            cancelSignal = new CancellationSignal();
            try {
                FingerprintManager fm = FingerprintHelper.fingerprintManager;
                fm.authenticate(this.cryptoObject, cancelSignal, 0, authCallback, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            callUnabled();
        }
    }

    /**
     * Cancels the running scan and nulls all session state, including fingerprintManager. Passing
     * true also drops the listener, so use true only when no further results are wanted.
     */
    public void stopAuth(boolean finish) {
        try {
            if (cancelSignal != null) {
                cancelSignal.cancel();
                cancelSignal = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (authCallback != null) {
                authCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fingerprintManager != null) {
                fingerprintManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (cryptoObject != null) {
                cryptoObject = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (keyGenerator != null) {
                keyGenerator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (keyStore != null) {
                keyStore = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (cipher != null) {
                cipher = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (finish && resultListener != null) {
                resultListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
