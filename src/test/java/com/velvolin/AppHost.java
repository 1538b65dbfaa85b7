package com.velvolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.Window;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the app as the device does, for the README's start command (not a test, and not run by
 * mvn test): starts the stand-in portal, saves it as portal 1, starts the manifest's launcher
 * activity and delivers the steps of -Dsteps to the screen in front, printing its texts after each
 * step; at the end it saves a picture of that screen. Steps: a KeyEvent name (DPAD_DOWN, ENTER, 0,
 * BACK, PROG_RED, ...), click:idName, type:idName=text, wait (lets the app's threads and handlers
 * run for 3 seconds).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        PortalStandIn portal = new PortalStandIn();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A device driven by a remote control is not in touch mode: its screens show focus.
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
            SharedPrefs.put(app, "Stalker_PortalUrl1", portal.url("/stalker_portal/c/"));
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            show("start");
            for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
                if (!step.isEmpty()) {
                    step(step);
                    show(step);
                }
            }
            File png = new File("target/app-screen.png").getAbsoluteFile();
            View decor = front().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (window() != front().getWindow()) {
                View top = window().getDecorView();
                canvas.translate((decor.getWidth() - top.getWidth()) / 2, (decor.getHeight() - top.getHeight()) / 2);
                top.draw(canvas);
            }
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen saved to " + png);
        } finally {
            portal.stop();
        }
    }

    private Activity front() {
        return screens.peek().get();
    }

    /** The window in front: a dialog that is showing, or else the front activity's. */
    private Window window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow() : front().getWindow();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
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
        Window front = window();
        if (step.equals("wait")) {
            for (int t = 0; t < 3000; t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        } else if (step.startsWith("click:")) {
            view(front, step.substring(6)).performClick();
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((TextView) view(front, idText[0])).setText(idText[1]);
        } else {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
            ViewRootImpl root = front.getDecorView().getViewRootImpl();
            if (!front.getDecorView().hasWindowFocus()) {
                ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The host brings up the activity the app started, or the one below a finished one.
        while (true) {
            Intent next = shadowOf(front()).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (front().isFinishing() && screens.size() > 1) {
                ActivityController<? extends Activity> done = screens.pop().pause();
                screens.peek().restart().resume();
                done.stop().destroy();
            } else {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View view(Window window, String idName) {
        Context context = window.getContext();
        return window.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    private void show(String step) {
        System.out.println("== " + step + " (" + front().getClass().getSimpleName() + (front().isFinishing() ? ", finished)" : ")"));
        texts(front().getWindow().getDecorView());
        if (window() != front().getWindow()) {
            System.out.println("-- dialog");
            texts(window().getDecorView());
        }
    }

    private static void texts(View view) {
        String text = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString().trim() : "";
        if (text.length() > 0) {
            System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
