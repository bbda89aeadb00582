/*
 * Stateless helpers shared by both activity tests. Byte comparisons go through read, which drains
 * and closes any stream, and asset feeds it files from the Gallery107565/gallery_0 asset folder.
 * Menu actions are reached without a real touch by building the view's context menu and picking an
 * item by title. Waits on Glide poll a condition while idling the main looper.
 */
package com.mivorio.dev623844.app683623;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * What the gallery tests share: the photos' bytes, a long press's menu, and waiting for Glide.
 */
final class Photos {
    private Photos() {
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Callers pass streams opened inline, so read is the one that closes them.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Context context, String name) throws IOException {
        return read(context.getAssets().open("Gallery107565/gallery_0/" + name));
    }

    /** The long-press menu item of the view with this title, as the user would pick it. */
    static MenuItem longPressItem(View view, String title) {
        ContextMenu menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequence, hence contentEquals; the first match wins, and no match
            // fails the test with an AssertionError.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** Runs the main looper until the condition holds, while Glide decodes on its own threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds in all; each pass sleeps 10 ms for Glide's threads, then idles so that their
        // posted results are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
