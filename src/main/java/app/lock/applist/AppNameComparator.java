/*
 * Shared stateless comparator that orders AppItem entries by their app names, ignoring case, so
 * "camera" and "Camera" compare equal; the raw casts make any other element type throw
 * ClassCastException.
 */
package app.lock.applist;

import app.applock.lockrules.AppItem;

import java.util.Comparator;

public final class AppNameComparator implements Comparator {

    public static final AppNameComparator instance = new AppNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        AppItem firstItem = (AppItem) first;
        AppItem secondItem = (AppItem) second;
        AppListManager instance = AppListManager.instance;
        return firstItem.getAppName().compareToIgnoreCase(secondItem.getAppName());
    }

}
