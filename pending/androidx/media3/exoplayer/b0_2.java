/*
 * Guava Suppliers whose get() makes a fresh result on each call: a new object, a random token, a
 * reflectively built processor factory, or an executor, depending on the selector.
 */
package androidx.media3.exoplayer;

import android.util.Base64;

import androidx.media3.effect.DefaultVideoFrameProcessor;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

public final class b0_2 implements Supplier {
    public final int a;

    public b0_2(int i) {
        this.a = i;
    }

    @Override
    public final Object get() {
        switch(this.a) {
            case 0:
                return new m_2();
            case 1:
                return new com.google.android.exoplayer2.n_2();
            case 2:
                throw new IllegalStateException();
            case 3:
                // Twelve random bytes make 96 bits, which Base64 writes as exactly 16 characters
                // with no padding.
                byte[] bArr = new byte[12];
                he.x_2.h.nextBytes(bArr);
                // URL-safe encoding without line wrapping
                return Base64.encodeToString(bArr, 10);
            case 4:
                try {
                    // Builds through reflection, so any failure to find, create or invoke the
                    // builder surfaces as IllegalStateException.
                    return (p4.d2_2) s4.a_2.checkNotNull(DefaultVideoFrameProcessor.Factory.Builder.class.getMethod("build", null).invoke(DefaultVideoFrameProcessor.Factory.Builder.class.getConstructor(null).newInstance(null), null));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            case 5:
                // Each call starts a new single-thread executor that someone must shut down.
                return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
            default:
                // Same token format as case 3, drawn from a different random source.
                byte[] bArr2 = new byte[12];
                z4.z_2.i.nextBytes(bArr2);
                return Base64.encodeToString(bArr2, 10);
        }
    }
}
