/*
 * Dialog button listener that keeps the JsResult of a JavaScript dialog and passes it, together
 * with the clicked dialog and button index, to one of three ij_2 methods.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.ij_2;

/** Routes DialogInterface.OnClickListener to callbacks. */
public final class JsResultClickHandler implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsResultClickHandler(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every value other than 0 and 1 reaches ij_2.c.
        switch (kind) {
            case 0: ij_2.a(result, dialog, which); break;
            case 1: ij_2.b(result, dialog, which); break;
            default: ij_2.c(result, dialog, which); break;
        }
    }
}
