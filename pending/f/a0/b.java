/*
 * Both constructors call a(), which sets ordering 1 and adds d_2(2), c, then d_2(1), so both
 * construction paths build the same sequence.
 */
package f.a0;

import android.content.Context;
import android.util.AttributeSet;

public class b extends n_2 {

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
        a();
    }

    public b() {
        a();
    }

    public final void a() {
        setOrdering(1);
        addTransition(new d_2(2))
        .addTransition(new c())
        .addTransition(new d_2(1));
    }
}
