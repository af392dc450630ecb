package com.galvivik.scratchlogo;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import com.galvivik.scratchlogo.dialog.InfoLevelDialog;
import com.galvivik.scratchthat.logoquiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DbgClockTest {
    GameActivity g; long t0;
    void p(String s) throws Exception {
        java.lang.reflect.Field f = GameActivity.class.getDeclaredField("secondsLeft"); f.setAccessible(true);
        System.out.println("DBG " + s + " t=" + (SystemClock.uptimeMillis() - t0) + " label=" + ((TextView) g.findViewById(R.id.txtSecondsLeft)).getText() + " left=" + f.get(g));
    }
    @Test
    public void t() throws Exception {
        MenuActivity menu = AppDriver.startFromLauncher();
        InfoLevelDialog info = new InfoLevelDialog();
        info.show(menu.getSupportFragmentManager(), "infoLevelDialog");
        shadowOf(Looper.getMainLooper()).idle();
        info.requireView().findViewById(R.id.btnPlayLevel).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        t0 = SystemClock.uptimeMillis();
        g = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        p("setup");
        g.findViewById(R.id.btnClock).performClick();
        p("click");
        for (int i = 0; i < 14; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); p("+500"); }
    }
}
