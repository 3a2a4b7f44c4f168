/*
 * Walks the app's own chain of started activities from SplashScreen and draws the last one to a
 * PNG. Each hop idles the main looper, sleeps so work on other threads against the store
 * replacement can finish, idles again, then builds the next activity from the intent the current
 * one started. The walk ends at the first hop with no started activity or one without a component,
 * or after ten hops.
 */
package com.eltedex.coalfood;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eltedex.coalfood.splacescreen.ui.SplashScreen;
import com.eltedex.store.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (README, "Start"): the store replacement, then the launcher activity in
 * Robolectric, following the activities the app starts, and saves the screen reached as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StoreServer.start();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Ten caps the walk, so screens that keep starting activities cannot loop forever.
        for (int step = 0; step < 10; step++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // Real time passes here, unlike the looper idles, so threads outside the main looper
            // can post their results.
            Thread.sleep(2000);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as an implicit one, cannot be built as an
            // activity class, so the walk stops.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out width and height; the class's NATIVE graphics mode
        // lets the canvas hold drawn pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist for
        // FileOutputStream to open the file.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " saved in " + file.getAbsolutePath());
    }
}
