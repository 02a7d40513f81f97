/*
 * Defers a four-argument Lj call whose arguments, a yq_2 source, an fk_2 config, an Mj and an Ej,
 * are all captured when the task is built. kind 0 calls Lj.b and any other value calls Lj.a, with
 * the same arguments in the same order.
 */
package app.dispatch2;

import com.inmobi.media.Ej;
import com.inmobi.media.Lj;
import com.inmobi.media.Mj;
import com.inmobi.media.fk_2;
import com.inmobi.media.yq_2;

/** Runnable forwarding the captured arguments to an Lj method chosen by kind. */
public final class YqMjEjTask implements Runnable {
    public final Ej ej;
    public final fk_2 config;
    public final Mj mj;
    public final yq_2 source;
    public final int kind;

    public YqMjEjTask(yq_2 source, fk_2 config, Mj mj, Ej ej, int kind) {
        this.kind = kind;
        this.source = source;
        this.config = config;
        this.mj = mj;
        this.ej = ej;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Mj p1 = this.mj;
                Ej p2 = this.ej;
                Lj.b(source, config, p1, p2);
                break;
            }
            default: {
                Mj p1 = this.mj;
                Ej p2 = this.ej;
                Lj.a(source, config, p1, p2);
                break;
            }
        }
    }
}
