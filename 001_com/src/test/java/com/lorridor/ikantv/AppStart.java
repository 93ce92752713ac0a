package com.lorridor.ikantv;

import android.app.Activity;
import android.view.KeyEvent;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

/**
 * The README's start (not one of the tests): the backend stand-in on its data folder, then the app
 * from the manifest's launcher intent, run through the countdown to the main screen. Each screen
 * reached, and the screen after each key of -Dkeys (e.g. DPAD_CENTER,DPAD_DOWN,BACK), is written
 * to -Dout (target/start) as a screenshot and a dump of its visible views. The app's log is in
 * target/logcat.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();
        // A fixed port, 8090, unlike the tests' Backend, which takes a free one.
        BackendServer backend = new BackendServer(new File(System.getProperty("data", "../stubs/backend-data")), 8090);
        try {
            // Frames at the display's pace, as in the tests (Host.reset).
            ShadowChoreographer.setPaused(true);
            Activity activity = Host.launch(null);
            Host.grantRequestedPermissions(activity);
            int shot = 0;
            shot = record(activity, out, shot, "start");
            // At most 30 s of app time for the countdown to open the next screen. If none opens,
            // the keys go to the first screen.
            for (int i = 0; i < 30; i++) {
                Host.run(activity, 1000);
                Activity next = Host.next();
                if (next != null) {
                    activity = next;
                    // The main screen is ready once its channel list has loaded.
                    android.support.v7.widget.RecyclerView channels = activity.findViewById(R.id.channel_list);
                    // A screen with no channel list counts as ready at once; otherwise wait up to
                    // 15 s for its first item.
                    Host.until(activity, () -> channels == null || channels.getAdapter().getItemCount() > 0, 15000);
                    Host.run(activity, 1000);
                    shot = record(activity, out, shot, "screen");
                    break;
                }
            }
            String keys = System.getProperty("keys", "");
            // An empty -Dkeys splits into one empty entry, which the check below skips.
            for (String key : keys.split(",")) {
                if (!key.trim().isEmpty()) {
                    // The prefix is added, so DPAD_DOWN becomes KEYCODE_DPAD_DOWN.
                    Host.press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
                    // -Dgap sets the wait after each key in ms; 1500 by default.
                    Host.run(activity, Long.getLong("gap", 1500));
                    Activity next = Host.next();
                    if (next != null) {
                        activity = next;
                        Host.run(activity, 1500);
                    }
                    shot = record(activity, out, shot, key.trim());
                }
            }
        } finally {
            // The backend stops even when a step throws.
            backend.stop();
        }
    }

    private static int record(Activity activity, File out, int shot, String label) throws Exception {
        // A two-digit count comes first, so the files sort in the order taken, for example
        // 01-<Activity>-start.
        String name = String.format("%02d-%s-%s", ++shot, activity.getClass().getSimpleName(), label);
        Host.screenshot(activity, new File(out, name + ".png"));
        Host.write(new File(out, name + ".txt"), Host.dump(activity));
        System.out.println("screen " + name);
        return shot;
    }
}
