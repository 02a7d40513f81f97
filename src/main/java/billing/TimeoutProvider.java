/*
 * ValueProvider that always returns the boxed Long 60000, ignoring its Context.
 */
package billing;

import android.content.Context;

public final class TimeoutProvider implements ValueProvider {

  public TimeoutProvider(final Context context) {
  }

  @Override
  public final Object getValue() {
    return 60000L;
  }
}
