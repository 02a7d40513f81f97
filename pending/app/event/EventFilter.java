/*
 * Single-method predicate that decides whether a given event is accepted.
 */
package app.event;

public interface EventFilter {
    boolean accept(AppEvent2 event);
}
