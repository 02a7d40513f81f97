/*
 * Abstract base with an enabled flag, set at construction or through setEnabled, and a concurrent
 * list whose elements remove() cancels; subclasses supply handleOnBackPressed.
 */
package f.a;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class b {
    public CopyOnWriteArrayList<a> b = new CopyOnWriteArrayList<>();
    public boolean a;

    public abstract void handleOnBackPressed();

    public b(boolean enabled) {
        this.a = enabled;
    }

    public final boolean isEnabled() {
        return this.a;
    }

    public final void setEnabled(boolean enabled) {
        this.a = enabled;
    }

    public final void remove() {
        // The copy-on-write iterator walks a snapshot, so elements added during cancelling are
        // skipped.
        Iterator<a> it = this.b.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
    }
}
