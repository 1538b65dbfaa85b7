package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velvolin.PortalStandIn;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in portal, and drives the app as its users do: the launcher screen, a portal
 * chosen, the player opened by the login, keys from the remote.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static PortalStandIn portal;
    private static List<LivePlayerActivity> players = new ArrayList<>();

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalStandIn();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    /** The player keeps its timer until it is left through its own keys; a test ends it here. */
    @After
    public void stopPlayers() throws Exception {
        for (LivePlayerActivity player : players) {
            Timer timer = field(player, "playTimer");
            if (timer != null) {
                timer.cancel();
            }
        }
        players.clear();
        // Requests still under way answer into the main looper: let them land in this test.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whatever the portal itself answers to a load.php query, without the app. */
    protected static String ask(String query) throws Exception {
        try (InputStream in = new URL(portal.url("/stalker_portal/server/load.php?" + query)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void pref(String key, Object value) {
        SharedPrefs.put(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static StalkerState openLauncher() {
        pref("Stalker_PortalUrl1", portal.url("/stalker_portal/c/"));
        return Robolectric.buildActivity(StalkerState.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Lets the main looper and the app's threads run until the condition holds (15 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the portal has had no request for 300 ms: the player's start-up requests share the
     * client's statics, so a key pressed while they run can read another request's status.
     */
    protected static void settle() throws Exception {
        File log = new File("target/portal.log");
        long size = -1;
        long end = System.currentTimeMillis() + 15000;
        while (size != log.length() && System.currentTimeMillis() < end) {
            size = log.length();
            for (int i = 0; i < 6; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Lets time pass on the main looper's clock, for the app's delayed messages and timers. */
    protected static void pass(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Logs in to portal 1 with the given type and returns the player that the login started. */
    protected static LivePlayerActivity login(int type) throws Exception {
        pref("Stalker_Portal_Type", type);
        final StalkerState launcher = openLauncher();
        launcher.findViewById(com.velvolin.R.id.selectportalmain).performClick();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        LivePlayerActivity player = openPlayer(shadowOf(launcher).getNextStartedActivity());
        settle();
        return player;
    }

    /** Opens the player that the launcher started; the test's end stops its timer. */
    protected static LivePlayerActivity openPlayer(Intent intent) {
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
        players.add(player);
        return player;
    }

    protected static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
