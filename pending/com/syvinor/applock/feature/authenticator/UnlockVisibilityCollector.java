/*
 * Flow collector that refreshes the held unlock fragment's restore buttons on each boolean
 * emission.
 */
package com.syvinor.applock.feature.authenticator;

import coroutines.Continuation2;
import kotlin.Unit;

public final class UnlockVisibilityCollector implements kotlinx.coroutines.flow.i_2 {

    public final AuthenticatorUnlockFragment fragment;

    public UnlockVisibilityCollector(final AuthenticatorUnlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object emit(Object o, Continuation2 continuation) {
        // Casting to Boolean makes a null or non-Boolean emission throw before the typed overload
        // runs.
        return emit(((Boolean) o).booleanValue(), continuation);
    }

       /**
        * The emitted value is not read. Any emission refreshes the restore buttons.
        */
       public final Object emit(final boolean b, final Continuation2<? super Unit> continuation) {

       this.fragment.updateRestoreButtons();
        // Returning Unit instead of suspending lets each emit finish at once.
        return Unit.INSTANCE;
    }
}
