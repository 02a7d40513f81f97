/*
 * ValueProvider that always returns the boxed Double 2.0, ignoring its Context.
 */
package billing;

import android.content.Context;

public final class VersionProvider implements ValueProvider {

  public VersionProvider(final Context context) {
  }

  @Override
  public final java.lang.Object getValue() {
    return 2.0;
  }
}
