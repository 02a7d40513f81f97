/*
 * Lets the owner know it slept and, on wakeup, queues message 2 on its handler when y or W is set.
 */
package androidx.media3.exoplayer;

public final class a1_2 implements e2_2 {
    public final c1_2 a;

    public a1_2(c1_2 owner) {
        this.a = owner;
    }

    @Override
    public final void onSleep() {
        this.a.V = true;
    }

    @Override
    public final void onWakeup() {
        c1_2 owner = this.a;
        if (owner.y || owner.W) {
            owner.i.sendEmptyMessage(2);
        }
    }
}
