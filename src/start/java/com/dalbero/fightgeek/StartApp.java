/*
 * Runs the app's cold start as one Robolectric test. It builds the launcher activity, takes the
 * next intent it starts from the shadow application, and builds the activity that intent names
 * from it. Each screen is dumped as its visible texts in view-tree order plus a PNG of the decor
 * view. The server from Host.server() is stopped in finally, even when a wait or dump throws.
 */
package com.dalbero.fightgeek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.server.BackendServer;

/**
 * Starts the app the way Android does, in Robolectric (its host here), against the backend stand-in:
 * the launcher WelcomeActivity, then the activity it starts with the intent it sent. Prints the
 * texts visible on each screen and writes a screenshot of each to target/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Host.server();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show(welcome, "welcome");
            // A one-element array lets the lambda store the intent, since lambdas can only capture
            // effectively final locals.
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the intent is kept the
            // first time it appears.
            Host.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 100);
            Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
            // The course tabs come from the server: wait until they are shown.
            Host.waitFor(() -> main.findViewById(R.id.sliding_tabs) != null, 100);
            // Twenty rounds with a 50 ms sleep each give at least one second of real time for
            // server replies to reach the screen before the shot.
            for (int i = 0; i < 20; i++) {
                Host.waitFor(() -> true, 100);
                Thread.sleep(50);
            }
            show(main, "main");
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        // createBitmap needs a width and height above 0, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
