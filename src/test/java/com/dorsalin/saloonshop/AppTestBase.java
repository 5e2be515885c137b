package com.dorsalin.saloonshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivitySplash;
import com.dorsalin.saloonshop.Api.EndPoints;
import com.dorsalin.saloonshop.Api.PrefConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: a fresh API replacement on a free port of 127.0.0.1 for
 * each test, the app pointed at it, the app started from ActivitySplash, and the main looper run
 * while the network calls come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        EndPoints.local_url = server.baseUrl();
        LanguageStorage.selectedLanguage = null;
        LanguageStorage.languagesList = null;
        LanguageStorage.languagesAvailable = new String[]{"English"};
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the demo customer of the API replacement, as a login does. */
    protected void storeDemoCustomer() {
        PrefConnect.writeString(context, PrefConnect.CUSTOMER_ID, "1");
        PrefConnect.writeString(context, PrefConnect.CUSTOMER_NAME, "Demo Customer");
        PrefConnect.writeString(context, PrefConnect.CUSTOMER_EMAIL, "demo@example.com");
        PrefConnect.writeString(context, PrefConnect.CUSTOMER_MOBILE, "0501234567");
    }

    /** Starts the app at its launcher and returns the screen the splash hands over to. */
    protected Activity startApp() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> LanguageStorage.selectedLanguage != null);
        idle(1100);
        return next(splash);
    }

    /** Starts the activity that the given one started last, and lets its calls come back. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        return (T) start(intent);
    }

    /** Starts the activity an intent names, as Android would, and lets its calls come back. */
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time, delayed tasks included. */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives pending network calls half a second to come back, running what they post. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            sleep(25);
            idle(50);
        }
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String label(String key) {
        return LanguageStorage.selectedLanguage.getLabels().get(key);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
