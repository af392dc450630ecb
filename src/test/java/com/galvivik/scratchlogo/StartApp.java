package com.galvivik.scratchlogo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Not a test: the README's start command. It starts the app from its launcher activity in
 * Robolectric, lets it go where it goes by itself and saves a PNG of each screen under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Numbers the saved screens of one run in the order they appear.
     */
    private int count;

    @Test
    public void start() {
        AppDriver.startFromLauncher(this::save);
    }

    private void save(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi's density of 2, so the picture
        // matches the screen the activity was laid out for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example "01-MenuActivity.png": the zero-padded count keeps the files sorted in the
        // order the screens came.
        File file = new File(dir, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("screen: " + file);
    }
}
