package app.emoji;

import android.content.Context;

/** Loads the emoji font for EmojiCompat on a background thread. */
public class EmojiInitLoader {
    public final Context context;

    public EmojiInitLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
