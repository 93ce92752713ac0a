package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.player.view.VideoPlayerView;

import com.I1I.logging.TimeManager;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.KeyValuesPair;
import com.lorridor.ikantv.util.RemotePluginManager;
import com.lorridor.ikantv.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Live playback, zapping, the banner, jumping by number, loading and touch gestures. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Events events;

    @Before
    public void reset() throws Exception {
        Host.reset();
        events = Events.record();
    }

    @Test
    public void aChannelReachesThePlayerWithWhatThePluginReturnedAndFailsOverToItsNextSource() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            // Channel 1's two sources. 1010 carries the source chosen, and 1000 carries what the
            // plug-in made of it.
            String first = "http://127.0.0.1:8090/live/1.ts";
            String second = "http://127.0.0.1:8090/live/1b.ts";
            assertEquals("综合频道", events.channel());
            assertEquals(first, events.of(1010).get(0));
            assertEquals(RemotePluginManager.parsePlayUrl(first), events.of(1000).get(0));

            // The stand-in player can't open what the plug-in gave, and the next source is tried.
            assertTrue(Host.until(main, () -> events.of(1010).contains(second), 5000));
        }
    }

    @Test
    public void upAndDownZapAndSetReverseSwapsThem() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            // UP goes to the next channel and DOWN to the previous one, unless set_reverse is on.
            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            Host.run(main, 300);
            assertEquals("财经频道", events.channel());
            Host.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            Host.run(main, 300);
            assertEquals("综合频道", events.channel());
            // Down from the first channel wraps to the previous category's last channel.
            Host.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            // The wrap crosses categories, so this step gets a longer wait.
            Host.run(main, 800);
            assertNotEquals("综合频道", events.channel());

            // set_reverse is read on each key press, so it applies without restarting the screen.
            SpUtils.putBoolean(main, "set_reverse", true);
            String before = events.channel();
            Host.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            Host.run(main, 800);
            assertEquals("综合频道", events.channel());
            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            Host.run(main, 800);
            assertEquals(before, events.channel());
        }
    }

    @Test
    public void digitsJumpToTheChannelWithThatNumber() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            // Digits are gathered and then jumped to: 1 then 2 gives 12, posted as 1017, which is
            // channel number 12.
            Host.press(main, KeyEvent.KEYCODE_1);
            Host.press(main, KeyEvent.KEYCODE_2);
            // 1600 ms lets the digit entry end and the jump happen.
            Host.run(main, 1600);
            assertEquals(Arrays.asList((Object) "12"), events.of(1017));
            assertEquals("广东卫视", events.channel());
        }
    }

    @Test
    public void theBannerShowsAChangeWhenSetNaviIsOnAndHidesItself() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            SpUtils.putBoolean(main, "set_navi", true);
            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            Host.run(main, 300);
            View banner = main.findViewById(R.id.navi_cur).getRootView().findViewById(R.id.navi_cur);
            assertTrue(((View) banner.getParent().getParent()).isShown());
            assertEquals("财经频道", ((android.widget.TextView) main.findViewById(R.id.channel_name)).getText().toString());

            // A jump by number while it shows refreshes it, and it then keeps to the new channel
            // when the guide of the one before arrives.
            LiveChannel before = events.channels.get(events.channels.size() - 1);
            Host.press(main, KeyEvent.KEYCODE_1);
            Host.press(main, KeyEvent.KEYCODE_2);
            Host.run(main, 1600);
            assertEquals("广东卫视", ((android.widget.TextView) ((View) banner.getParent().getParent()).findViewById(R.id.channel_name)).getText().toString());
            // A guide for the earlier channel, stamped with the current time. The banner must not
            // switch back to that channel.
            KeyValuesPair<LiveChannel, Reminder> guide = new KeyValuesPair<>(before, new ArrayList<Reminder>());
            guide.tag = TimeManager.getInstance().getCurrentTime();
            EventBus.getDefault().post(guide);
            Host.run(main, 300);
            assertEquals("广东卫视", ((android.widget.TextView) ((View) banner.getParent().getParent()).findViewById(R.id.channel_name)).getText().toString());
            // Within six seconds the banner hides itself.
            Host.run(main, 6000);
            assertFalse(((View) banner.getParent().getParent()).isShown());

            // With set_navi off, a change shows no banner.
            SpUtils.putBoolean(main, "set_navi", false);
            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            Host.run(main, 300);
            assertFalse(((View) banner.getParent().getParent()).isShown());
        }
    }

    @Test
    public void loadingShowsWhileASourceOpensAndHidesOnceThePlayerHasIt() throws Exception {
        // The plug-in resolves a source to its first character (its strings are hidden), so a
        // source starting with "z" plays the file "z" of the working folder, here an endless
        // stream.
        File z = new File("z");
        // Removed first, because createSymbolicLink fails if a link from an earlier run is still
        // there.
        z.delete();
        java.nio.file.Files.createSymbolicLink(z.toPath(), new File("/dev/zero").toPath());
        try (Backend backend = new Backend().channels(2, "UPDATE list SET url = 'zz' WHERE vid = '1'")) {
            Activity main = Host.main();
            View loading = main.findViewById(R.id.loading_layout);
            // lastChannel 1 marks channel 1 as the channel that played. Loading must then hide.
            assertTrue(Host.until(main, () -> SpUtils.getInt(main, "lastChannel", 0) == 1, 3000));
            assertTrue(Host.until(main, () -> !loading.isShown(), 3000));

            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            // After only 100 ms the new source is still opening, so loading shows.
            Host.run(main, 100);
            assertEquals("财经频道", events.channel());
            assertTrue(loading.isShown());
        } finally {
            // Deleted even when the test fails, so the link does not stay in the working folder.
            z.delete();
        }
    }

    @Test
    public void touchOpensThePanelsAndADragSetsTheVolume() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            VideoPlayerView video = main.findViewById(R.id.video);
            // A tap on the left side (x 200) opens the category list. A tap on the right side (x
            // 1000) opens the menu.
            tap(video, 200, 360);
            Host.run(main, 300);
            assertTrue(main.findViewById(R.id.type_list).isShown());
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.run(main, 300);
            assertFalse(main.findViewById(R.id.type_list).isShown());

            tap(video, 1000, 360);
            Host.run(main, 300);
            assertTrue(main.findViewById(R.id.wheel).isShown());
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.run(main, 300);

            AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
            // Volume starts at 0, so any rise comes from the drag.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            long down = SystemClock.uptimeMillis();
            // An upward drag on the right side, from y 600 to 200 in two moves, raises the volume
            // and shows the centre indicator.
            video.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1100, 600, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 1100, 480, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 1100, 200, 0));
            assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
            assertTrue(main.findViewById(R.id.center_container).isShown());
            // UP comes after the checks, so the indicator is still showing when it is asserted.
            video.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 1100, 200, 0));
        }
    }

    private static void tap(View view, float x, float y) {
        // Both events share one downTime, so they form a single gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
