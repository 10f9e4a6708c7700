/*
 * Builds the main menu on the Robolectric host with its three sensors in place, prints whether
 * each menu button is enabled, and draws the whole window into a PNG.
 */
package com.quasaro.theremin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app in its host: `mvn test -Dtest=Launcher`. Saves the menu to target/screens/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Without these sensors the menu's sensor buttons come up disabled, as MainActivityTest
        // checks.
        Phone.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.mag, R.id.acc, R.id.pot}) {
            Button button = activity.findViewById(id);
            System.out.println(button.getText() + (button.isEnabled() ? ": enabled" : ": disabled"));
        }
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode lets draw put real pixels into the bitmap, which is sized from the
        // laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The folder must exist before the stream opens, or FileOutputStream throws.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screens/main.png");
    }
}
