/*
 * Forwards callbacks from several ad, consent and debugger listener interfaces, and the
 * capture-session open step, to the receiver in `target`, passing the three stored `arg` slots as
 * extra arguments. Each interface method casts those slots to the types its forward call expects.
 * Only `a(l_2)` reads `kind`; every other method has one fixed forward. `attachCompleter` is used
 * when a capture session is opened: it swaps the session's held surfaces, records the completer,
 * starts session creation, and returns a label for the resulting future.
 */
package app.camera;

import android.app.Activity;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.DeferrableSurfaces;

import app.camera.compat.CameraDeviceCompat;
import app.camera.params.SessionConfigurationCompat;
import app.futures.Resolver;
import app.util.Preconditions;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.elvovia.ad.AdLoader;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

public final class CallbackDispatcher implements Resolver, com.applovin.impl.d_2.b_2, com.applovin.impl.u2_2.a_2, UserMessagingPlatform.OnConsentFormLoadSuccessListener, com.applovin.impl.sdk.d_2.c_2, com.elvovia.ad.internal.context.q_2, com.elvovia.ad.internal.context.c_2, com.elvovia.ad.internal.context.p_2 {
    // Selects which wrapped call a shared callback method forwards to.
    public final int kind;

    /**
     * Receiver of the forwarded call, or its first argument when the forward goes to a static
     * method; its runtime type must match what the firing callback casts it to.
     */
    public final Object target;

    public final Object arg1;

    public final Object arg2;

    public final Object arg3;

    /**
     * Stores the values without checks, so a wrong `kind` or slot type only shows up as a
     * ClassCastException when a callback fires.
     */
    public CallbackDispatcher(int kind, Object target, Object arg1, Object arg2, Object arg3) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void a(com.elvovia.ad.internal.l_2 result) {
        // Kinds 5 and 6 forward to AdLoader with different slot types; any other kind forwards to
        // the ad selector. For example, kind 5 calls AdLoader.a(b_2, g_2, i_2, result).
        switch (this.kind) {
            case 5:
                ((AdLoader) this.target).a((com.elvovia.ad.internal.ad.b_2) this.arg1, (com.elvovia.ad.internal.context.g_2) this.arg2, (com.elvovia.ad.i_2) this.arg3, result);
                return;
            case 6:
                ((AdLoader) this.target).a((com.elvovia.ad.internal.ad.a_2) this.arg1, (com.elvovia.ad.internal.context.s_2) this.arg2, (com.elvovia.ad.i_2) this.arg3, result);
                return;
            default:
                ((com.elvovia.ad.internal.adselector.a_2) this.target).a((com.elvovia.ad.internal.context.g_2) this.arg1, (com.elvovia.ad.internal.soundstate.a_2) this.arg2, (com.elvovia.ad.internal.adselector.b_2) this.arg3, result);
                return;
        }
    }

    /**
     * Ignores `kind` and always forwards to the ad selector, with the new state as the last
     * argument.
     */
    @Override
    public void a(com.elvovia.ad.internal.context.s_2 state) {
        ((com.elvovia.ad.internal.adselector.a_2) this.target).a((com.elvovia.ad.internal.context.f_2) this.arg1, (com.elvovia.ad.internal.soundstate.a_2) this.arg2, (com.elvovia.ad.internal.adselector.b_2) this.arg3, state);
    }

    @Override
    public void a(Activity activity) {
        // The activity passed in must be a MaxDebuggerAdUnitDetailActivity, because it is cast
        // before it is forwarded.
        com.applovin.impl.l_2.b((com.applovin.impl.t2_2) this.target, (com.applovin.impl.n_2) this.arg1, (com.applovin.impl.o_2) this.arg2, (com.applovin.impl.sdk.l_2) this.arg3, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override
    public void a(com.applovin.impl.l2_2 adapter, com.applovin.impl.t2_2 item) {
        // `target` is passed as the first argument of a static call, followed by the three slots,
        // the adapter and the tapped item.
        com.applovin.impl.l_2.a((com.applovin.impl.l_2) this.target, (com.applovin.impl.sdk.l_2) this.arg1, (com.applovin.impl.n_2) this.arg2, (com.applovin.impl.o_2) this.arg3, adapter, item);
    }

    @Override
    public void a(com.applovin.impl.sdk.ad.b_2 ad, String value) {
        com.applovin.impl.sdk.e_2.a((com.applovin.impl.sdk.e_2) this.target, (com.applovin.impl.sdk.e_2.a_2) this.arg1, (com.applovin.impl.sdk.d_2.a_2) this.arg2, (com.applovin.impl.u_2) this.arg3, ad, value);
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.b_2 completer) throws CameraAccessExceptionCompat, DeferrableSurface.SurfaceClosedException {
        // For this use, `target` is the session, `arg1` is the list of surfaces to hold, `arg2` is
        // the device and `arg3` is the session configuration.
        SynchronizedSessionBase session = (SynchronizedSessionBase) this.target;
        List surfaces = (List) this.arg1;
        CameraDeviceCompat device = (CameraDeviceCompat) this.arg2;
        SessionConfigurationCompat configuration = (SessionConfigurationCompat) this.arg3;
        // Holding the session lock for the whole sequence keeps the surface swap, the completer
        // assignment and session creation atomic with respect to other code that takes the same
        // lock. The nested blocks on the same monitor re-enter it and do not deadlock.
        synchronized (session.lock) {
            // Release the previously held surfaces before holding the new ones.
            synchronized (session.lock) {
                synchronized (session.lock) {
                    List heldSurfaces = session.heldSurfaces;
                    if (heldSurfaces != null) {
                        DeferrableSurfaces.decrementAll(heldSurfaces);
                        session.heldSurfaces = null;
                    }
                }
                // If incrementAll throws SurfaceClosedException, the exception propagates after
                // the old surfaces have been released, and `heldSurfaces` stays null.
                DeferrableSurfaces.incrementAll(surfaces);
                session.heldSurfaces = surfaces;
            }
            // A second open attempt on the same session is rejected here, before any completer is
            // overwritten.
            Preconditions.checkState(session.openCompleter == null, "The openCaptureSessionCompleter can only set once!");
            session.openCompleter = completer;
            // The device is asked to create the session only after the completer is stored, so the
            // session callbacks can find it.
            device.createCaptureSession(configuration);
        }
        // The returned string is only a descriptive tag for the future that this completer backs.
        return "openCaptureSession[session=" + session + "]";
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        com.applovin.impl.privacy.cmp.a_2.e((com.applovin.impl.privacy.cmp.a_2) this.target, (com.applovin.impl.privacy.cmp.a_2.a_3) this.arg1, (FormError) this.arg2, (com.applovin.impl.m0_2) this.arg3, consentForm);
    }
}
