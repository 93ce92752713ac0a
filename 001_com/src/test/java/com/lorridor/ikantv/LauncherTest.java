package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.I1I.logging.FileUtils;
import com.lorridor.ikantv.player.MainActivity;
import com.lorridor.ikantv.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    /**
     * The picture the backend serves and the cache holds. pictureShown tells it apart from the
     * app's own picture by its width.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mPQr/32H4QZYAwAWOQKhV7/38kAAAAASUVORK5CYII=", 0);

    /**
     * A backend with a welcome list of two pictures, the first chosen as the one to show, as a
     * previous launch leaves it: cached, or still to be downloaded (then with a long countdown
     * for the download to come first).
     */
    private Backend welcome(String action, String key, String value, boolean cached) throws Exception {
        Backend backend = new Backend();
        // Built from the same channel and version code the app reports, so the list sits at the
        // path for this build.
        String list = "pic/type_1/channel_" + AppUtils.getChannel(Host.app()) + "/version_" + AppUtils.getVersionCode() + ".json";
        // %s is filled once per picture. Action, key and value are the same for both entries.
        String item = "{\"img\":\"HOST/live-app/pic/%s\",\"action\":\"" + action + "\",\"key\":\"" + key + "\",\"value\":\""
                + value + "\",\"title\":\"w\",\"showtimeMin\":3,\"showtimeMax\":3}";
        backend.file("live-app/" + list, "{\"info\":{\"version\":\"1\"},\"data\":[" + String.format(item, "w.png") + ","
                + String.format(item, "w2.png") + "]}");
        backend.file("live-app/pic/w.png", PNG).file("live-app/pic/w2.png", PNG);
        String url = backend.host() + "/live-app/pic/w.png";
        // wel_max 3 matches showtimeMax and the "3" the countdown is expected to show. 30 leaves
        // time for the download first.
        Host.app().getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putString("wel_url", url)
                .putString("wel_key", key).putString("wel_value", value).putInt("wel_max", cached ? 3 : 30).commit();
        if (cached) {
            // The cache name comes from the url through getCacheMd5Path, so a file there makes the
            // picture count as already downloaded.
            java.nio.file.Files.write(new File(FileUtils.getCacheMd5Path(Host.app(), "/pic/", url)).toPath(), PNG);
        }
        return backend;
    }

    /** The picture's width: 2 for the welcome picture served, 32 for the app's own (bg_launcher). */
    private static int pictureWidth(Activity launcher) {
        return ((BitmapDrawable) ((ImageView) launcher.findViewById(R.id.launcher_img)).getDrawable()).getBitmap().getWidth();
    }

    private static boolean pictureShown(Activity launcher) {
        return pictureWidth(launcher) == 2;
    }

    @Test
    public void welcomePictureCountsDownToTheMainScreenOnceStoragePermissionIsGranted() throws Exception {
        try (Backend backend = welcome("", "", "", true)) {
            Activity launcher = Host.launch(null);
            assertTrue(launcher instanceof LauncherActivity);
            // Storage permission is asked for before anything shows.
            assertTrue(Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            Host.run(launcher, 500);
            assertFalse("no welcome before the permission", pictureShown(launcher));

            Host.grantRequestedPermissions(launcher);
            assertTrue(Host.until(launcher, () -> pictureShown(launcher), 500));
            TextView countdown = launcher.findViewById(R.id.down_count);
            assertEquals("3", countdown.getText().toString());
            assertEquals(View.VISIBLE, countdown.getVisibility());
            assertNull(shadowOf(Host.app()).peekNextStartedActivity());
            // Meanwhile the list is fetched and the next picture downloaded for the next launch.
            String following = backend.host() + "/live-app/pic/w2.png";
            // While the countdown runs, the second list entry is downloaded and becomes wel_url,
            // the picture for the next launch.
            assertTrue(Host.until(launcher, () -> new File(FileUtils.getCacheMd5Path(Host.app(), "/pic/", following)).exists(), 2500));
            assertEquals(following, Host.app().getSharedPreferences("welcome", Context.MODE_PRIVATE).getString("wel_url", ""));

            // 3500 ms covers the three-second countdown with some margin.
            assertTrue(Host.until(launcher, () -> shadowOf(Host.app()).peekNextStartedActivity() != null, 3500));
            Intent next = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void withoutNetworkTheLauncherWaitsAndGoesOnWhenItComesBack() throws Exception {
        try (Backend backend = welcome("", "", "", true)) {
            ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network plus the broadcast means the app sees no connectivity before
            // the launcher starts.
            shadowOf(cm).setActiveNetworkInfo(null);
            Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Activity launcher = Host.launch(null);
            Host.grantRequestedPermissions(launcher);
            // Five seconds of waiting show that the launcher does not move on by itself.
            Host.run(launcher, 5000);

            TextView waiting = launcher.findViewById(R.id.ads_down_count);
            assertEquals("网络检测中....", waiting.getText().toString());
            assertNull(shadowOf(Host.app()).peekNextStartedActivity());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
            Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The main screen must follow within about a second of the network coming back.
            Host.run(launcher, 1100);
            assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void enterOpensTheWelcomeTargetWithItsSplitExtras() throws Exception {
        // Key "a|b|c" against value "1|2": both are split on "|" and paired by position, so "c"
        // has no value and gets no extra.
        try (Backend backend = welcome("com.example.OPEN", "a|b|c", "1|2", false)) {
            Activity launcher = Host.launch(null);
            Host.grantRequestedPermissions(launcher);
            // The target comes with the picture downloaded now.
            assertTrue(Host.until(launcher, () -> pictureShown(launcher), 20000));

            String following = backend.host() + "/live-app/pic/w2.png";
            assertTrue(Host.until(launcher, () -> following.equals(Host.app().getSharedPreferences("welcome",
                    Context.MODE_PRIVATE).getString("wel_url", "")), 2500));
            // The next launch shows the picture this one cached, with the target it stored.
            for (Activity shown : new Activity[] {launcher, Host.launch(null)}) {
                Host.grantRequestedPermissions(shown);
                assertTrue(Host.until(shown, () -> pictureShown(shown), 500));
                // OK on the picture opens its target and finishes the launcher.
                Host.press(shown, KeyEvent.KEYCODE_DPAD_CENTER);
                Intent target = shadowOf(Host.app()).getNextStartedActivity();
                assertEquals("com.example.OPEN", target.getAction());
                assertEquals("1", target.getStringExtra("a"));
                assertEquals("2", target.getStringExtra("b"));
                assertFalse(target.hasExtra("c"));
                assertTrue(shown.isFinishing());
            }

            Intent single = new Intent();
            // With a single key the value is kept whole, "|" included.
            LauncherActivity.putSplitExtras(single, "k", "v|w");
            assertEquals("v|w", single.getStringExtra("k"));
            // An empty key adds nothing, so only "k" remains.
            LauncherActivity.putSplitExtras(single, "", "x");
            assertEquals(1, single.getExtras().size());
        }
    }

    @Test
    public void anUndecodableCachedPictureIsDroppedForTheDefaultOne() throws Exception {
        try (Backend backend = new Backend()) {
            String url = backend.host() + "/live-app/pic/broken.png";
            // Only wel_url is set, and the file at its cache path is not a picture.
            Host.app().getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putString("wel_url", url).commit();
            File cached = new File(FileUtils.getCacheMd5Path(Host.app(), "/pic/", url));
            FileUtils.writeStringToFile("not a picture", cached);

            Activity launcher = Host.launch(null);
            Host.grantRequestedPermissions(launcher);
            Host.run(launcher, 300);

            // 32 is the app's own bg_launcher. Once decoding fails, the cached file and every
            // welcome preference are dropped.
            assertEquals(32, pictureWidth(launcher));
            assertFalse(cached.exists());
            assertTrue(Host.app().getSharedPreferences("welcome", Context.MODE_PRIVATE).getAll().isEmpty());
            assertNotNull(launcher);
        }
    }
}
