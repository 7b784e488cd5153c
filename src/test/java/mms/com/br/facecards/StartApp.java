/*
 * Walks the app as a launch would. It builds SplashActivity from a launcher intent that names the
 * package, then drains the main looper, takes the next started intent and builds that activity.
 * This repeats until a screen starts nothing. Before each step, save waits for images, draws the
 * window's decor view into a bitmap at the configured 360x640dp xhdpi size and writes it as a
 * numbered PNG.
 */
package mms.com.br.facecards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, as the launcher does, and follows each screen it opens, saving a
 * picture of each under target/screens/. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("mms.com.br.facecards", SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // screen counts from 1 and orders the file names; the loop ends when the last activity
        // starts no other.
        for (int screen = 1; activity != null; screen++) {
            save(activity, screen);
            // Runs pending main-thread work, such as posted activity starts, before the next
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = null;
            if (next != null) {
                // Loads the class named in the intent's component; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void save(Activity activity, int screen) throws Exception {
        // gives Picasso, which loads images on its own threads and batches them on the looper
        // clock, time to deliver them
        for (int i = 0; i < 5; i++) {
            // Real sleeps let the loader threads work, and idleFor moves the looper clock 300 ms
            // to post their batches. Five rounds give about 1 s of real time and 1.5 s of clock
            // time.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; createBitmap throws if its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; a file with the same name from an earlier run is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screen + ": " + file);
    }
}
