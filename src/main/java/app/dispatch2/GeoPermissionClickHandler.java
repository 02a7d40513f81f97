/*
 * Dialog button listener that carries a geolocation permission callback and its origin to one of
 * two ij_2 handlers, passing the clicked dialog and button index along unchanged.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.ij_2;

/** Routes DialogInterface.OnClickListener to callbacks. */
public final class GeoPermissionClickHandler implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;
    public final int kind;

    public GeoPermissionClickHandler(GeolocationPermissions.Callback callback, String origin, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // kind 0 selects ij_2.a; every other value selects ij_2.b.
        switch (kind) {
            case 0: ij_2.a(callback, origin, dialog, which); break;
            default: ij_2.b(callback, origin, dialog, which); break;
        }
    }
}
