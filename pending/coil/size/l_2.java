/*
 * A size lookup tied to an Android View, with a flag for subtracting padding.
 */
package coil.size;

import android.view.View;

import coroutine.Continuation2;

public interface l_2 extends i_2
{
    boolean getSubtractPadding();
    
    View getView();
    
    @Override
    Object size(final Continuation2<? super Size> p0);
}
