/*
 * Builds the localized item lists for the lock menus, one for the lock screen dialog and one for
 * the unlock activity. Setup mode wins over lock type. PopupMenuItemClickListener later matches
 * the chosen item by its text, so both must use the same string resources.
 */
package app.lock.applist;

import android.content.Context;

import com.syvinor.applock.R;

import java.util.ArrayList;

import app.strings.StringResources;

public class LockMenuFactory {

    /**
     * The popup list adds SBUA0183 to each non-setup case; for example, a pattern lock outside
     * setup gives three items, SBUA0174, SBUA0036 and SBUA0183, while a lock type that is neither
     * pattern nor pin gives an empty list.
     */
    public static ArrayList<String> getLockPopupMenuArrayList(Context context, int lockType, boolean isSetup) {
        ArrayList<String> list = new ArrayList<>();
        if (isSetup) {
            StringResources instance = StringResources.instance;
            list.add(instance.getStringValue(context, R.string.SBUA0183));
            list.add(instance.getStringValue(context, R.string.SBUA0173));
        } else if (lockType == LockType.pattern.NUM) {
            StringResources instance = StringResources.instance;
            list.add(instance.getStringValue(context, R.string.SBUA0174));
            list.add(instance.getStringValue(context, R.string.SBUA0036));
            list.add(instance.getStringValue(context, R.string.SBUA0183));
        } else if (lockType == LockType.pin.NUM) {
            StringResources instance = StringResources.instance;
            list.add(instance.getStringValue(context, R.string.SBUA0174));
            list.add(instance.getStringValue(context, R.string.SBUA0183));
        }
        return list;
    }

    /**
     * Same branches minus SBUA0183, and setup gives only SBUA0173; a pattern lock gives two items
     * here.
     */
    public static ArrayList<String> getUnlockActivityMenuArrayList(Context context, int lockType, boolean isSetup) {
        ArrayList<String> list = new ArrayList<>();
        if (isSetup) {
            StringResources instance = StringResources.instance;
            list.add(instance.getStringValue(context, R.string.SBUA0173));
        } else if (lockType == LockType.pattern.NUM) {
            StringResources instance = StringResources.instance;
            list.add(instance.getStringValue(context, R.string.SBUA0174));
            list.add(instance.getStringValue(context, R.string.SBUA0036));
        } else if (lockType == LockType.pin.NUM) {
            StringResources instance = StringResources.instance;
            list.add(instance.getStringValue(context, R.string.SBUA0174));
        }
        return list;
    }

}
