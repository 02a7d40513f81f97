package app.emoji;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.Collections;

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
        FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms",
                "emojicompat-emoji-font", Collections.emptyList());
        return new DefaultEmojiConfig(context, request);
    }

    public EmojiCompat.MetadataRepoLoader getMetadataLoader() {
        return getMetadataRepoLoader();
    }
}
