package app.emoji;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The downloadable emoji font config, with its metadata loader reachable. */
public class DefaultEmojiConfig extends FontRequestEmojiCompatConfig {

    private DefaultEmojiConfig(Context context, FontRequest request) {
        super(context, request);
    }

    /** Null when the device has no emoji font provider. */
    public static DefaultEmojiConfig create(Context context) {
        if (DefaultEmojiCompatConfig.create(context) == null) {
            return null;
        }
        // As the library does: a system provider is checked against its own signing certificates.
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return null;
        }
        List<byte[]> certs = new ArrayList<>();
        for (Signature signature : info.signatures) {
            certs.add(signature.toByteArray());
        }
        FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms",
                "emojicompat-emoji-font", Collections.singletonList(certs));
        return new DefaultEmojiConfig(context, request);
    }

    public EmojiCompat.MetadataRepoLoader getMetadataLoader() {
        return getMetadataRepoLoader();
    }
}
