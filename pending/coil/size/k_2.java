package coil.size;

import android.view.ViewTreeObserver;

import kotlin.Result;

import kotlinx.coroutines.p_2;

/**
 * Pre-draw listener that resumes d once a size can be computed for the resolver's view.
 */
public final class k_2 implements ViewTreeObserver.OnPreDrawListener
{
    // continuation resumed with the resolved size
    public final p_2 d;
    // observer the listener is registered on
    public final ViewTreeObserver c;
    // resolver whose view is measured
    public final l_2 b;
    // whether the continuation was already resumed
    public boolean a;
    
    public k_2(final l_2 b, final ViewTreeObserver c, final p_2 d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
    
    @Override
    public boolean onPreDraw() {
        final l_2 resolver = this.b;
        // A null size means the view cannot be measured yet, so the listener stays registered.
        final Size size = ViewSizeResolver$DefaultImpls.a(resolver);
        if (size != null) {
            ViewSizeResolver$DefaultImpls._access$removePreDrawListenerSafe(resolver, this.c, this);
            // The flag keeps d from being resumed twice if this callback fires again.
            if (!this.a) {
                this.a = true;
                this.d.resumeWith(Result.constructor_impl(size));
            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
