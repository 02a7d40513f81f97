/*
 * A suspending size lookup that completes its continuation with a Size.
 */
package coil.size;

import coroutine.Continuation2;

public interface i_2
{
    Object size(final Continuation2<? super Size> p0);
}
