package app.emoji;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the font load result to the init callback, then shuts the loading thread down. */
public class LoaderCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    private final EmojiCompat.MetadataRepoLoaderCallback initCallback;
    private final ThreadPoolExecutor executor;

    public LoaderCallback(EmojiCompat.MetadataRepoLoaderCallback initCallback, ThreadPoolExecutor executor) {
        this.initCallback = initCallback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            initCallback.onLoaded(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            initCallback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
