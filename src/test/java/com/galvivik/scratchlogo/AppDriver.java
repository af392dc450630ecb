package com.galvivik.scratchlogo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvivik.lib.consent.ConsentActivity;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Drives the app as the OS would under Robolectric: launcher, started activities, results. */
public class AppDriver {

    /** Runs the main looper, while the app's background work goes on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // This makes at most 1000 rounds of 10 ms, about 10 s of real time. The sleep lets
        // background threads move on, and idle runs what they posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This check runs once more after the loop, so a timeout fails with a message and not
        // silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Set by follow; coverAndReturn and recreate act on it, so they need a follow first.
     */
    private static ActivityController<? extends Activity> followed;

    /** Starts the activity that the given one started, with the intent it used. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertNotNull(intent.getComponent());
        // Robolectric only records started intents. setup takes the new activity through create,
        // start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        followed = controller;
        return controller.get();
    }

    /** A screen started over the activity followed last, such as the shop, closes: it comes back. */
    public static void coverAndReturn() {
        followed.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity followed last is rebuilt by the system, as on a configuration change. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate() {
        // recreate returns the controller of the rebuilt activity; keeping it makes later calls
        // act on that one.
        followed = followed.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) followed.get();
    }

    /** The launcher's splash, the consent screen and the menu, as a first launch goes. */
    public static MenuActivity startFromLauncher() {
        return startFromLauncher(screen -> { });
    }

    /** The same, handing each screen reached to seen; a consent screen that shows is accepted. */
    public static MenuActivity startFromLauncher(Consumer<Activity> seen) {
        // This runs before the splash is built, so the launch loads data from the file as a new
        // process would.
        forgetLoadedData();
        // Robolectric keeps what earlier activities started: a new launch starts with none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        seen.accept(splash);
        // Advances the main looper's clock by 1.5 s, then waits until the splash has started the
        // consent screen for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(splash).getNextStartedActivityForResult();
        ConsentActivity consentActivity = Robolectric.buildActivity(ConsentActivity.class, consent.intent).setup().get();
        // A consent screen that finishes in its own creation is neither shown nor clicked, but its
        // result is still passed back.
        if (!consentActivity.isFinishing()) {
            seen.accept(consentActivity);
            consentActivity.findViewById(com.galvivik.lib.R.id.btnConsentAccept).performClick();
        }
        // Hands the consent screen's result code and data to the splash, as the system would when
        // the consent screen closes.
        shadowOf(splash).receiveResult(consent.intent, shadowOf(consentActivity).getResultCode(),
                shadowOf(consentActivity).getResultIntent());
        MenuActivity menu = follow(splash, MenuActivity.class);
        // Clears what the menu started while launching, so the next follow from it finds only what
        // the test triggers.
        shadowOf(menu).clearNextStartedActivities();
        seen.accept(menu);
        return menu;
    }

    /** The data the app holds, loading it as the app does. */
    public static DataModel data(Activity activity) {
        AtomicReference<DataModel> result = new AtomicReference<>();
        // The callback may come later, so the value is read only once waitFor has seen it.
        GameController.INSTANCE.getData(activity, "test", data -> {
            result.set(data);
            return null;
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** A new process: the data cached in memory is gone, data.json stays. */
    public static void forgetLoadedData() {
        try {
            // Reaches the private field by name: renaming it breaks this at run time, not at
            // compile time.
            Field field = GameController.class.getDeclaredField("data");
            field.setAccessible(true);
            field.set(GameController.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
