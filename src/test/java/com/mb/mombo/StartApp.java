/*
 * Starts the app as a user would and saves what its first screen shows. It starts the test server,
 * launches with permissions granted, and prints the screen's class and texts. It then draws the
 * window's root view into a 720×1280 bitmap, written to target/start.png. Native graphics mode
 * makes Robolectric draw real pixels.
 */
package com.mb.mombo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mb.mombo.server.BikeShareServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as a user would (README: the start command); not a test, so surefire runs it only by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BikeShareServer.start();
        Activity main = Device.launch(true);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : Device.texts(main)) System.out.println("  " + text);
        View decor = main.getWindow().getDecorView();
        // The root view is measured and laid out at exactly the bitmap's size before drawing, so
        // it fills the picture.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
