package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.I1I.logging.FileUtils;
import com.lorridor.ikantv.ads.AdManager;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.index.IndexHelper;
import com.lorridor.ikantv.player.controller.PlaybackMode;
import com.lorridor.ikantv.player.dialog.ExitDialog;
import com.lorridor.ikantv.player.dialog.FeedbackDialog;
import com.lorridor.ikantv.player.dialog.NetworkDialog;
import com.lorridor.ikantv.player.dialog.ShareDialog;
import com.lorridor.ikantv.util.FeedbackLogger;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

/** The exit dialog with its ad, the log upload, the network dialog, the key index, the receivers and the clock. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The activity under test, set by each test before it presses keys on it or waits on it.
     */
    private Activity main;

    @Before
    public void reset() throws Exception {
        Host.reset();
    }

    /**
     * The dialog on screen, or null. getLatestDialog still returns the last dialog after it is
     * dismissed, so only a showing one counts. Null makes the instanceof checks fail and lets a
     * test assert that none is open.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The main screen once its log capture (logcat, started with it) has begun. */
    private void mainCapturingItsLog() throws Exception {
        main = Host.main();
        // The upload sends the captured log, so the tests wait up to 5 seconds for a .log file to
        // appear in the app's cache directory.
        File logs = new File(com.lorridor.ikantv.util.AppUtils.getCacheDirPath(Host.app()));
        assertTrue(Host.until(main, () -> logs.list((dir, name) -> name.endsWith(".log")).length > 0, 5000));
    }

    @Test
    public void backAsksToExitOverTheServersAdAndItsButtonsOpenTheMenuOrExit() throws Exception {
        // The path is relative to the module directory, and both ads serve the same image.
        byte[] png = Files.readAllBytes(new File("../stubs/backend-data/live-app/pic/ad.png").toPath());
        String ads = "live-app/pic/type_3/channel_unknown/version_1.json";
        // HOST in a served file stands for the stub backend's own address, as the saved share file
        // in ShareTest shows.
        try (Backend backend = new Backend().channels(2).file("ad.png", png).file("ad2.png", png)
                .file(ads, "{\"info\":{\"version\":\"1\"},\"data\":[{\"img\":\"HOST/ad.png\"},{\"img\":\"HOST/ad2.png\"}]}")) {
            main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_BACK);
            // Back on the main screen asks before exiting instead of finishing at once.
            assertTrue(dialog() instanceof ExitDialog);
            ImageView ad = dialog().findViewById(R.id.ads_img);
            // The ad image arrives asynchronously, so the test polls for a drawable.
            assertTrue(Host.until(main, () -> ad.getDrawable() != null, 5000));

            // Focus starts on the exit button; right moves it to the button that opens the channel
            // wheel.
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 300);
            assertTrue(main.findViewById(R.id.wheel).isShown());

            // The ads load again, fewer than before: the next exit shows the first of them.
            backend.file(ads, "{\"info\":{\"version\":\"1\"},\"data\":[{\"img\":\"HOST/ad.png\"}]}");
            AdManager.getInstance().loadAds(main);
            // The first back leaves the wheel and the second brings the exit dialog back.
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.press(main, KeyEvent.KEYCODE_BACK);
            ImageView next = dialog().findViewById(R.id.ads_img);
            assertTrue(Host.until(main, () -> next.getDrawable() != null, 5000));
            // Centre on the focused default button exits, so the activity finishes.
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void aProgrammePastItsSourcesUploadsTheLogAndShowsTheAnswer() throws Exception {
        // Code 10000 marks success here as in the other replies; data is the text the dialog
        // shows.
        try (Backend backend = new Backend().channels(2).file("live-app/log.json", "{\"code\":10000,\"data\":\"反馈 7\"}")) {
            mainCapturingItsLog();
            Reminder programme = new Reminder();
            programme.name = "Past";
            programme.notified = true;
            // Its source index has gone past its sources, as source switching leaves it.
            programme.tags = new String[]{"http://h/replay.ts"};
            programme.repeat = 1;
            IndexedValue<PlaybackMode> playBack = new IndexedValue<>(1006, PlaybackMode.PLAY_BACK);
            playBack.extra = programme;
            // Posted on the default bus, with the programme carried in extra.
            EventBus.getDefault().post(playBack);
            assertTrue(Host.until(main, () -> dialog() instanceof FeedbackDialog, 10000));
            // The server's data starts the dialog text, followed by "(Y" and what the app adds.
            assertTrue(((TextView) dialog().findViewById(R.id.content)).getText().toString().startsWith("反馈 7(Y"));

            String[] posted = backend.posted("/live-app/log.json");
            // One programme gives exactly one upload.
            assertEquals(1, posted.length);
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            // The upload is gzip-compressed, and the stub server keeps it under the name posted
            // returns.
            try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(backend.server.postedDir(), posted[0])))) {
                in.transferTo(log);
            }
            String text = log.toString("UTF-8");
            assertTrue(text, text.startsWith("test\n"));
            // The device's log follows the header.
            assertTrue(text, text.contains("I/"));
        }
    }

    @Test
    public void aLogUploadWithoutAnAnswerSaysItFailed() throws Exception {
        // No log.json is served, so the upload gets no answer.
        try (Backend backend = new Backend().channels(2)) {
            mainCapturingItsLog();
            FeedbackLogger.getInstance().uploadLog(main, "卡顿");
            assertTrue(Host.until(main, () -> Host.dump(main).contains("日志上传失败：网络异常"), 10000));
        }
    }

    @Test
    public void anUnreadableChannelDatabaseShowsTheNetworkDialog() throws Exception {
        // Version 9 points at a file that is not a database, so every load of it fails.
        try (Backend backend = new Backend().file("live-app/live/list.db", "not a database")
                .file("live-app/live/dbconfig/1.json", "{\"code\":10000,\"data\":{\"version\":9,\"url\":\"HOST/live-app/live/list.db\"}}")) {
            // The app tries the server's file three times, a second apart, before its own.
            main = Host.launch(new Intent(Host.app(), com.lorridor.ikantv.player.MainActivity.class));
            // The long wait covers the retries and the fallback to the app's own file.
            assertTrue(Host.until(main, () -> dialog() instanceof NetworkDialog, 60000));
            assertFalse(((TextView) dialog().findViewById(R.id.title)).getText().toString().isEmpty());
            dialog().findViewById(R.id.confirm).performClick();
            // Confirming dismisses the dialog, so none is left showing.
            assertEquals(null, dialog());
        }
    }

    @Test
    public void theKeyIndexIsTheServersWhenNewerElseTheBundledOne() throws Exception {
        File cached = new File(Host.app().getCacheDir(), "index");
        try (Backend backend = new Backend()) {
            // With no key_custom.json served, the bundled asset is copied to the cache and the
            // version stays 0.
            IndexHelper.updateIndex(Host.app());
            assertEquals(FileUtils.readAssetFile(Host.app(), "index"), FileUtils.readFile(cached));
            assertEquals(0, IndexHelper.getIndexVersion(Host.app()));

            // Version 2 is newer than the 0 held, so the server's index replaces the cached copy.
            backend.file("index", "x,新台\n").file("live-app/config/key_custom.json",
                    "{\"code\":10000,\"data\":{\"version\":2,\"url\":\"HOST/index\"}}");
            IndexHelper.updateIndex(Host.app());
            assertEquals("x,新台\n", FileUtils.readFile(cached));
            assertEquals(2, IndexHelper.getIndexVersion(Host.app()));
        }
    }

    @Test
    public void theReceiversHandleTheirBroadcasts() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            Host.app().sendBroadcast(new Intent("com.lorridor.ikantv.reserve").setPackage(Host.app().getPackageName()).putExtra("todo", "checkFail"));
            Host.run(main, 300);
            // The check's message stays as the app has it; the dialog can only be confirmed.
            assertTrue(dialog() instanceof ShareDialog);
            assertFalse(org.robolectric.Shadows.shadowOf(dialog()).isCancelable());

            Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(Host.app().getPackageName()));
            // This receiver is named by its class and reacts to msgType 4.
            Host.app().sendBroadcast(new Intent().setClassName(Host.app(), "com.lorridor.ikantv.bak.KuyuReceive").putExtra("msgType", 4));
            Host.run(main, 300);
            // These receivers show their handling only in the log.
            assertTrue(logged("AutoReceiver Boot:"));
            assertTrue(logged("analytic kuyu"));
        }
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // This is a prefix match, so messages with details after the text still count.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theClockShowsTheAppsTimeWhileTheBrowserIsOpen() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            TextView clock = main.findViewById(R.id.clock);
            // The clock is hidden on the main screen; centre opens the browser, which shows it.
            assertFalse(clock.isShown());
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 1000);
            assertTrue(clock.isShown());
            // Compared against the app's TimeManager rather than the system clock, formatted as
            // HH:mm.
            assertEquals(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(
                    new java.util.Date(com.I1I.logging.TimeManager.getInstance().getCurrentTime())), clock.getText().toString());
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.run(main, 300);
            assertFalse(clock.isShown());
        }
    }
}
