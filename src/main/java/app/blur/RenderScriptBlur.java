/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur and hands back the same bitmap
 * object. The one static method creates a RenderScript context and wraps the bitmap in an input
 * allocation. It then runs the blur into an output allocation of the same type and copies the
 * result over the caller's pixels. The context and allocations are released in a finally block
 * even if a step throws.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            // The input allocation reads the caller's bitmap with no mipmaps; the output is built
            // from the same type, so both have identical size and pixel element.
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            output = Allocation.createTyped(rs, input.getType());
            // The script works on four 8-bit channels per pixel, so the bitmap's pixel format has
            // to match that element.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            blurScript.setRadius(radius);
            blurScript.forEach(output);
            // This overwrites the argument's pixels, so the returned bitmap is the argument
            // itself.
            output.copyTo(bitmap);
        } finally {
            // Each release is guarded because any create call may throw before later variables are
            // assigned.
            if (rs != null) {
                RenderScript.releaseAllContexts();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }
        return bitmap;
    }
}
