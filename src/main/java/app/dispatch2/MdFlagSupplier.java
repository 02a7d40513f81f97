/*
 * Wraps four boolean checks as one Function0, each check a static method in a different class that
 * takes the captured Md. invoke runs the chosen check on every call and returns the boolean boxed
 * as an Object, as Function0 requires.
 */
package app.dispatch2;

import com.inmobi.media.Md;
import com.inmobi.media.Nk;
import com.inmobi.media.o6_2;
import com.inmobi.media.yd_2;
import com.inmobi.media.z3_2;

import kotlin.jvm.functions.Function0;

/** Function0 returning a boolean check on Md chosen by kind. */
public final class MdFlagSupplier implements Function0 {
    public final Md target;
    public final int kind;

    public MdFlagSupplier(Md target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        boolean result;
        switch (kind) {
            case 0: result = Nk.a(target); break;
            case 1: result = o6_2.a(target); break;
            case 2: result = yd_2.a(target); break;
            default: result = z3_2.a(target); break;
        }
        return result;
    }
}
