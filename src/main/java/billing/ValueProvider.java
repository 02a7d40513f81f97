package billing;

/** Supplies a value. */
public interface ValueProvider {
  /**
   * Untyped result, so callers cast it. The implementations here box Long or Double constants.
   */
  Object getValue();
}
