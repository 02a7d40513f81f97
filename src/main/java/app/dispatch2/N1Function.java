package app.dispatch2;

import com.inmobi.media.B6;
import com.inmobi.media.X;
import com.inmobi.media.j1_2;
import com.inmobi.media.l1_2;
import com.inmobi.media.n1_2;

import kotlin.jvm.functions.Function1;

/** Function1 forwarding its argument with the captured n1_2 to a method chosen by kind. */
public final class N1Function implements Function1 {
    public final n1_2 target;
    public final int kind;

    public N1Function(n1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        // Kinds 0 and 1 expect an X argument and call j1_2 or l1_2. Any other kind expects a B6
        // for n1_2.a.
        switch (kind) {
            case 0: return j1_2.a(target, (X) p);
            case 1: return l1_2.a(target, (X) p);
            default: return n1_2.a(target, (B6) p);
        }
    }
}
