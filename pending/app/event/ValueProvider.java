/*
 * Supplies a value on demand; AppEvent2 calls it lazily to get its payload.
 */
package app.event;

public interface ValueProvider {
    Object get();
}
