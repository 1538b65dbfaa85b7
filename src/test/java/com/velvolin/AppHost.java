/*
 * Runs the app outside the test suite and keeps its own back stack in screens, with the front
 * activity at the head. run() saves the portal, starts the launcher through start() and hands each
 * step to step(), which sends it to the front window from windows() and then brings up or removes
 * activities until none is pending. show() prints what windows() returns after each step, and
 * run() ends by drawing those same windows into one picture. The app field is set before anything
 * else, since start, step and view all read it.
 */
package com.velvolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolin.ssstalker.live.preferences.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the app as the device does, for the README's start command (not a test, and not run by
 * mvn test): starts the stand-in portal, saves it as portal 1, starts the manifest's launcher
 * activity and delivers the steps of -Dsteps to the window in front (the front activity's, or a
 * dialog or popup shown above it), printing the screen's texts and the toasts shown after each
 * step; at the end it saves a picture of that screen. Steps: a KeyEvent name (DPAD_DOWN, ENTER, 0,
 * BACK, PROG_RED, ...), click:idName, type:idName=text, wait (lets the app's threads and handlers
 * run for 3 seconds), boot (a restart of the device: the app's screens end, BOOT_COMPLETED goes to
 * the receivers the manifest registers, and the activity they start comes up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppHost {
    /**
     * A stack of controllers: push and peek work at the head, so the head is always the activity
     * in front and the next one is the activity below it.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;

    @Test
    public void run() throws Exception {
        PortalStandIn portal = new PortalStandIn();
        try {
            app = RuntimeEnvironment.getApplication();
            // A device driven by a remote control is not in touch mode: its screens show focus.
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
            // The portal must be saved before the launcher is created, so that the launcher's
            // first screen already lists it.
            SharedPrefs.put(app, "Stalker_PortalUrl1", portal.url("/stalker_portal/c/"));
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            show("start");
            // Example: -Dsteps=" DPAD_DOWN  ENTER" is trimmed and split into DPAD_DOWN and ENTER;
            // an empty property gives one empty step, which the check below skips.
            for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
                if (!step.isEmpty()) {
                    // The count taken before the step lets the loop below print only the toasts
                    // that this step added.
                    int toasts = shadowOf(app).getShownToasts().size();
                    step(step);
                    // Only boot can empty the stack, when no receiver starts an activity; the
                    // finishing case in step always keeps the last screen.
                    if (screens.isEmpty()) {
                        System.out.println("== " + step + " (no screen of the app)");
                        return;
                    }
                    show(step);
                    // The toast's text is read from its shadow by reflection, through the field
                    // named text.
                    for (Toast toast : shadowOf(app).getShownToasts().subList(toasts, shadowOf(app).getShownToasts().size())) {
                        System.out.println("-- toast " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
                    }
                }
            }
            File png = new File("target/app-screen.png").getAbsoluteFile();
            List<View> windows = windows();
            // The first shown window, normally the front activity's decor, sets the size of the
            // picture.
            View decor = windows.get(0);
            Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View window : windows) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                Rect at = new Rect();
                // Places each window as the window manager would: a centred 400x300 dialog with x
                // = y = 0 on a 1280x720 screen gets at.left 440 and at.top 210.
                Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), screen, params.x, params.y, at, View.LAYOUT_DIRECTION_LTR);
                // Saving and restoring the canvas keeps one window's translation from adding to
                // the next one's.
                canvas.save();
                canvas.translate(at.left, at.top);
                window.draw(canvas);
                canvas.restore();
            }
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen saved to " + png);
        } finally {
            // The child process is ended even when a step throws.
            portal.stop();
        }
    }

    private Activity front() {
        return screens.peek().get();
    }

    /** The front activity's window, then those shown above it (dialogs, popups); the last is in front. */
    private List<View> windows() {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> shown = new ArrayList<>();
        // Windows added after the front decor are the ones above it; if the decor is not in the
        // list, indexOf gives -1 and every window is taken.
        for (View window : all.subList(Math.max(0, all.indexOf(front().getWindow().getDecorView())), all.size())) {
            // Windows that have been dismissed or hidden are left out, so the last window in the
            // result is the one that gets input.
            if (window.isShown()) {
                shown.add(window);
            }
        }
        return shown;
    }

    private void start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so an intent without a component
        // fails here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Follows the device's order: the activity below is paused, the new one is created and
        // resumed by setup(), and only then is the one below stopped.
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        screens.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private void step(String step) throws Exception {
        List<View> windows = windows();
        View front = windows.get(windows.size() - 1);
        if (step.equals("wait")) {
            // Thirty rounds of 100 ms: each round moves the main looper's clock and also sleeps on
            // the real clock, so handlers and background threads both get 3 seconds.
            for (int t = 0; t < 3000; t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        } else if (step.equals("boot")) {
            // The device restarts: the app's process ends with its screens and their timers.
            while (!screens.isEmpty()) {
                // The activity is taken before its controller is popped and destroyed, because its
                // fields are read afterwards.
                Activity screen = screens.peek().get();
                screens.pop().pause().stop().destroy();
                // Only the fields declared by the activity's own class are checked. A Timer keeps
                // its own thread after destroy, so it is cancelled here as the ending process
                // would do.
                for (Field field : screen.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.getType() == Timer.class && field.get(screen) != null) {
                        ((Timer) field.get(screen)).cancel();
                    }
                }
            }
            Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
            // Finds the receivers that the manifest registers for BOOT_COMPLETED, creates each one
            // with its no-argument constructor and calls it directly.
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, boot);
            }
            // An activity that a receiver starts from the application is recorded on the
            // application's shadow.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                start(started);
            }
            // Returns before the loop below, which calls front() and would fail if no activity
            // came up.
            return;
        } else if (step.startsWith("click:")) {
            view(front, step.substring(6)).performClick();
        } else if (step.startsWith("type:")) {
            // The limit of 2 lets the text itself contain "=": type:url=a=b sets the text "a=b" on
            // url.
            String[] idText = step.substring(5).split("=", 2);
            ((TextView) view(front, idText[0])).setText(idText[1]);
        } else {
            // The step is a key name without its prefix, so "0" becomes KEYCODE_0 and PROG_RED
            // becomes KEYCODE_PROG_RED.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
            ViewRootImpl root = front.getViewRootImpl();
            // A window that has not been given focus gets it first, and the looper runs that focus
            // change before the keys are sent.
            if (!front.hasWindowFocus()) {
                ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Sends a down and an up event, like one press on the remote.
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Runs the work the step posted, which may start or finish an activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The host brings up the activity the app started, or the one below a finished one.
        while (true) {
            // Takes and consumes the intent that the front activity started.
            Intent next = shadowOf(front()).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (front().isFinishing() && screens.size() > 1) {
                // The device's order: the finished activity pauses, the one below restarts and
                // resumes, and only then is the finished one stopped and destroyed.
                ActivityController<? extends Activity> done = screens.pop().pause();
                screens.peek().restart().resume();
                done.stop().destroy();
            } else {
                return;
            }
            // The new front's posted work runs before the loop checks again, since that work may
            // start or finish yet another activity.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View view(View window, String idName) {
        // Resolves the id name within the app's own package.
        return window.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    private void show(String step) {
        System.out.println("== " + step + " (" + front().getClass().getSimpleName() + (front().isFinishing() ? ", finished)" : ")"));
        for (View window : windows()) {
            if (window != front().getWindow().getDecorView()) {
                // Windows of type TYPE_APPLICATION are reported as dialogs and windows of any
                // other type as popups.
                boolean dialog = ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION;
                System.out.println(dialog ? "-- dialog" : "-- popup");
            }
            texts(window);
        }
    }

    private static void texts(View view) {
        // Takes TextView subclasses such as buttons and edit fields too; views that are not shown,
        // and texts that are blank after trimming, print nothing.
        String text = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString().trim() : "";
        if (text.length() > 0) {
            System.out.println(text);
        }
        // Walks the views depth first in child order, so the texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
