/*
 * Keeps one encrypted string in a preferences file under a single key and reads it back. store
 * encrypts through the cipher and saves both parts of the returned pair as a two-element JSON
 * array. load reads that array and hands its elements back to the cipher. Failures in either
 * direction are reported as encryption-exception events instead of being thrown, and a failed load
 * returns an empty string.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.b_2;
import com.digitalturbine.ignite.authenticator.events.d_2;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import nb.c_2;

import org.json.JSONArray;
import org.json.JSONException;

public final class EncryptedStore {
    private static final String KEY_ODT = "odt";
    public final c_2 cipher;
    public final SharedPreferences preferences;

    public EncryptedStore(Context context) {
        // Mode 0 opens the file as private to the app.
        this.preferences = context.getSharedPreferences("odt_storage", 0);
        this.cipher = new c_2();
    }

    public final void store(String value) {
        try {
            Pair pair = this.cipher.a(value);
            // Both parts of the encrypted result are kept together as a JSON array.
            JSONArray array = new JSONArray();
            array.put(pair.first).put(pair.second);
            // apply writes in the background, and each call replaces the value already stored
            // under this key.
            this.preferences.edit().putString(KEY_ODT, array.toString()).apply();
        } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            b_2.a(d_2.ENCRYPTION_EXCEPTION, mb.a_2.a(e, com.digitalturbine.ignite.authenticator.events.c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (Exception e) {
            b_2.a(d_2.ENCRYPTION_EXCEPTION, mb.a_2.a(e, com.digitalturbine.ignite.authenticator.events.c_2.FAILED_STORE_ENCRYPTED_DATA));
        }
    }

    public final String load() {
        String string = this.preferences.getString(KEY_ODT, null);
        // A missing or empty entry skips decryption and falls through to the empty result.
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray array = new JSONArray(string);
                // Index 0 holds what store saved from pair.first and index 1 what it saved from
                // pair.second, so the element order must match store.
                String encoded = array.getString(0);
                String payload = array.getString(1);
                // The first element is Base64 and goes to the cipher as raw bytes.
                return this.cipher.a(payload, Base64.decode(encoded, 0));
            } catch (IOException | JSONException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                b_2.a(d_2.ENCRYPTION_EXCEPTION, mb.a_2.a(e, com.digitalturbine.ignite.authenticator.events.c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            } catch (Exception e) {
                b_2.a(d_2.ENCRYPTION_EXCEPTION, mb.a_2.a(e, com.digitalturbine.ignite.authenticator.events.c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            }
        }
        // This is also reached after a caught failure, so callers cannot tell a failed decryption
        // from an absent value.
        return "";
    }
}
