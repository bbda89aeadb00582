/*
 * Holds static helpers for MivorioActivity: the Up handler behind onOptionsItemSelected and a
 * lookup of a screen's position in its class-name array.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.view.MenuItem;

public final class NavigationHelper {
    private NavigationHelper() {
    }

    /**
     * Handles Up: the screen finishes. Returns whether the item was handled.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen started this one, since no parent stack is
            // built.
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The activity's position in its getActivityClassNames(), whose entries are relative to the
     * package; -1 when it is not listed.
     */
    public static int getContentIndex(MivorioActivity activity) {
        String[] names = activity.getActivityClassNames();
        for (int i = 0; i < names.length; i++) {
            // Full names are compared, so the dashboard, listed first, gives 0, and a class
            // missing from the array gives -1 only after the whole scan.
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + names[i])) {
                return i;
            }
        }
        return -1;
    }
}
