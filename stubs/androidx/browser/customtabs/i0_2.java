/*
 * Stand-in for a custom-tabs session as the AppLovin SDK's internals name it (androidx.browser is not on the build's class path).
 */
package androidx.browser.customtabs;

public class i0_2 {
}
