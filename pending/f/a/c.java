/*
 * Interface supplying an OnBackPressedDispatcher and a lifecycle getter narrowed to d_2.
 */
package f.a;

import androidx.activity.OnBackPressedDispatcher;

import f.r.d_2;
import f.r.g_2;

public interface c extends g_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();

    @Override
    d_2 getLifecycle();
}
