package app.dispatch2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.kb_2;

/** Runnable forwarding a single AdMetaInfo to a kb_2 method chosen by kind. */
public final class AdMetaInfoTask implements Runnable {
    public final AdMetaInfo info;
    public final kb_2 target;
    public final int kind;

    public AdMetaInfoTask(kb_2 target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        // Kind 0 calls kb_2.b and every other kind calls kb_2.a, both with the same captured
        // AdMetaInfo.
        switch (kind) {
            case 0: kb_2.b(target, info); break;
            default: kb_2.a(target, info); break;
        }
    }
}
