package com.lorridor.ikantv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part (what Android does for the app) for the start and the tests: it launches
 * activities from intents, runs the main looper while the app's worker threads run, creates the
 * video surfaces, answers permission requests, and takes screenshots and view dumps.
 */
public final class Host {
    /**
     * The surfaces already announced. The keys are weak, so views of finished activities drop out.
     */
    private static final Set<SurfaceView> created = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Starts a test afresh: the app's process-wide singletons (event bus, databases, managers)
     * are the previous test's otherwise, as Robolectric keeps classes loaded between tests.
     */
    public static void reset() throws ReflectiveOperationException {
        // Nulled by reflection, so each getInstance builds anew. The event bus goes first, so no
        // old subscriber hears this test's events.
        for (String[] field : new String[][]{{"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.lorridor.ikantv.index.ChannelDatabase", "instance"},
                {"com.lorridor.ikantv.manager.db.GreenDaoManager", "instance"},
                {"com.lorridor.ikantv.util.FeedbackLogger", "instance"},
                {"com.lorridor.ikantv.util.UpdateManager", "instance"},
                {"com.lorridor.ikantv.ads.AdManager", "instance"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The animation clock's last time is kept per thread; the previous test's, later than
        // this test's clock, would hold every smooth scroll until the clock reaches it.
        java.lang.reflect.Field animationState = android.view.animation.AnimationUtils.class.getDeclaredField("sAnimationState");
        animationState.setAccessible(true);
        ((ThreadLocal<?>) animationState.get(null)).remove();
        // Frames come at the display's pace, as the clock moves; Robolectric otherwise moves the
        // clock on by a frame for each frame asked for, so an endless animation runs time away.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Nulling GreenDaoManager dropped its init, so it is initialised again for this test.
        com.lorridor.ikantv.manager.db.GreenDaoManager.getInstance().init(app());
        // A device whose area is known; the main screen asks for it otherwise.
        com.I1I.logging.DeviceInfo.setDiyArea(app(), "北京");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity an intent names (the launcher's, when the intent is null). */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // A null intent launches the app's launcher activity.
        if (intent == null) {
            intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A TV is driven by its remote, not touched.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so new intents can be delivered later; weak, so finished activities are not held.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /** Gives a running (single-task) activity the intent that starts it again. */
    public static void deliver(Activity activity, Intent intent) {
        // Works only on activities started by launch, as no other has a controller here.
        controllers.get(activity).newIntent(intent);
    }

    /** The main screen, started once its channel list has loaded. */
    public static Activity main() throws ClassNotFoundException {
        Activity main = launch(new Intent(app(), com.lorridor.ikantv.player.MainActivity.class));
        android.support.v7.widget.RecyclerView channels = main.findViewById(R.id.channel_list);
        // Waits up to 10 s of looper time for the first channel, then half a second for the screen
        // to settle.
        until(main, () -> channels.getAdapter().getItemCount() > 0, 10000);
        run(main, 500);
        return main;
    }

    /** The texts (item_title) of the rows a list shows. */
    public static java.util.List<String> titles(Activity activity, int listId) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        ViewGroup list = activity.findViewById(listId);
        // Reads only the rows laid out, not every adapter item, and skips hidden rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The title of the row that has the focus in the window on top, or "" when no row has it. */
    public static String focused(Activity activity) {
        View focus = top(activity).findFocus();
        // Only a direct child of a RecyclerView counts as a row; focus elsewhere reads as "".
        boolean row = focus != null && focus.getParent() instanceof android.support.v7.widget.RecyclerView;
        TextView title = row ? focus.findViewById(R.id.item_title) : null;
        return title == null ? "" : title.getText().toString();
    }

    /** Moves the focus along its list to the row with this title: down, then up from the end. */
    public static void moveTo(Activity activity, String title) {
        // Goes down until the title has the focus or the focus stops moving, then does the same
        // upward. It fails if neither pass reaches the title.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP}) {
            String last = null;
            while (!title.equals(focused(activity)) && !focused(activity).equals(last)) {
                last = focused(activity);
                press(activity, key);
                run(activity, 100);
            }
        }
        org.junit.Assert.assertEquals(title, focused(activity));
    }

    /** The activity the app asked to start last, started; null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        // Takes the intent off the queue, so each started activity is returned once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : launch(intent);
    }

    /** Runs the main looper for the time (on its clock), giving worker threads real time too. */
    public static void run(Activity activity, long millis) {
        // Each 50 ms of looper time is followed by 10 ms of real sleep. run(main, 500) is 10
        // steps, about 100 ms of real time for worker threads.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activity != null) {
                // Views may attach during any step, so new surfaces are looked for each time.
                createSurfaces(activity.getWindow().getDecorView());
            }
            sleep(10);
        }
    }

    /** Runs the looper until the condition holds; false when it doesn't within the time. */
    public static boolean until(Activity activity, BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(activity, 100);
        }
        // One last check after the time has run out.
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** Tells each new video surface's listeners that the surface exists, as the window system does. */
    static void createSurfaces(View view) {
        // add is false for a surface already announced, so surfaceCreated reaches each surface
        // once.
        if (view instanceof SurfaceView && view.isAttachedToWindow() && created.add((SurfaceView) view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Grants what the activity asked for last and tells it, as a user accepting the request. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Drops the activity the request started, so next() does not launch it.
            shadowOf(app()).getNextStartedActivity();
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Every permission asked for comes back granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * A press of a remote key, given to the input stages of the window on top (the showing dialog,
     * else the activity's) as the input system does, so unhandled arrows move the focus.
     */
    public static void press(Activity activity, int keyCode) {
        hold(activity, keyCode, 0);
    }

    /** A press of a remote key held down for the time (a long press when long enough). */
    public static void hold(Activity activity, int keyCode, long millis) {
        // The dialog's window when one shows, so keys reach it before the activity.
        View root = top(activity);
        try {
            Object viewRoot = View.class.getMethod("getViewRootImpl").invoke(root);
            // A window without focus does not move the focus on unhandled arrows, so it is given
            // focus first.
            if (!root.hasWindowFocus()) {
                viewRoot.getClass().getMethod("windowFocusChanged", boolean.class).invoke(viewRoot, true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Down, then up; only the down waits the hold time.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Each event reads the clock at its own dispatch, so the up comes after the hold.
                long now = SystemClock.uptimeMillis();
                KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD);
                viewRoot.getClass().getMethod("dispatchInputEvent", InputEvent.class).invoke(viewRoot, event);
                // The key's effects, and the frame that draws them.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == KeyEvent.ACTION_DOWN ? millis : 0)
                        .plus(org.robolectric.shadows.ShadowChoreographer.getFrameDelay()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window on top: the showing dialog's, else the activity's. */
    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest, so only a showing one counts as on top.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The screen as a picture: the activity's window with a showing dialog over it. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // At least 1×1, as createBitmap rejects a zero size, which a window has before its first
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Drawn at the canvas origin, over the activity's window.
            dialog.getWindow().getDecorView().draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible views of the screen, one a line: class, id, bounds and text. */
    public static String dump(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("-- dialog\n");
            dump(dialog.getWindow().getDecorView(), "", sb);
        }
        return sb.toString();
    }

    private static void dump(View view, String indent, StringBuilder sb) {
        // An invisible view hides its whole subtree from the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // An id with no resource entry throws, and is printed without a name.
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
            }
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        sb.append(indent).append(view.getClass().getSimpleName()).append(id)
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.isFocused()) {
            sb.append(" focused");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", sb);
            }
        }
    }

    /**
     * Writes the text as UTF-8, replacing any earlier content.
     */
    public static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
