/*
 * Callbacks for closing, or for unlocking an app by package and name.
 */
package app.disguise;

public interface UnlockCallback {
    void onClose();

    void onUnlock(String packageName, String appName);
}
