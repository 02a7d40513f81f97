/*
 * ValueProvider that always returns the boxed Long 3, ignoring its Context.
 */
package billing;

import android.content.Context;

public final class RetryCountProvider implements ValueProvider {

  public RetryCountProvider(final Context context) {
  }

  @Override
  public final java.lang.Object getValue() {
    return 3L;
  }
}
