/*
 * Sends back presses to the owning activity's handleBackPressed.
 */
package app.activity;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

public final class BackPressedCallback extends OnBackPressedCallback {

    @NonNull
    public final BaseActivity owner;

    public BackPressedCallback( @NonNull BaseActivity owner) {
        // Passing true turns the callback on at once, so it catches back presses from the start.
        super(true);
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed() {
        owner.handleBackPressed();
    }
}
