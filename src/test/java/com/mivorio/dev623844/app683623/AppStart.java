/*
 * Launches the manifest's launcher activity through Robolectric's full lifecycle and prints the
 * title and every visible, non-empty text to standard output, depth first. It registers a content
 * provider under the media store authority first, so that code querying the media store during
 * startup finds one.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here, and prints what the launcher screen shows. Run by
 * README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The host's part: the system media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The launcher is looked up from the manifest rather than named in the code, so the run
        // follows whichever activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view prunes its whole subtree, so hidden children are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts of length 0 are skipped so that empty labels don't clutter the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
