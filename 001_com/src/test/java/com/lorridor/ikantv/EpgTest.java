package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.I1I.logging.TimeManager;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.KeyValuesPair;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.player.MainActivity;
import com.lorridor.ikantv.player.ProgramPresenter;
import com.lorridor.ikantv.player.controller.PlaybackMode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The programme guide, reservations, catch-up with the seek bar, and time-shift. */
@RunWith(RobolectricTestRunner.class)
public class EpgTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;
    private Events events;
    private Activity main;
    private final List<Reminder> programmes = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        Host.reset();
        events = Events.record();
    }

    /**
     * A guide entry on channel vid 1. Only catch-up entries get tags, and those are then marked
     * notified; without tags, notified keeps its default.
     */
    private static Reminder programme(String name, long start, long end, String... tags) {
        Reminder reminder = new Reminder();
        reminder.vid = "1";
        reminder.name = name;
        reminder.startTime = start;
        reminder.endTime = end;
        if (tags.length > 0) {
            reminder.tags = tags;
            reminder.notified = true;
        }
        return reminder;
    }

    /** The main screen with the guide of the playing channel open, on today's programmes. */
    private void openGuide(String... catchUpTags) throws Exception {
        main = Host.main();
        Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.run(main, 800);
        // The programmes lie around the app's clock: one ended an hour ago, one is on air, one
        // starts in an hour.
        long now = TimeManager.getInstance().getCurrentTime();
        programmes.add(programme("Past", now - 2 * HOUR, now - HOUR, catchUpTags));
        programmes.add(programme("Now", now - HOUR, now + HOUR, catchUpTags));
        programmes.add(programme("Later", now + HOUR, now + 2 * HOUR, catchUpTags));
        // The last channel posted is the one playing.
        LiveChannel channel = events.channels.get(events.channels.size() - 1);
        channel.reminders = programmes;
        KeyValuesPair<LiveChannel, Reminder> guide = new KeyValuesPair<>(channel, programmes);
        // The tag is the day the guide shows, and now makes it today.
        guide.tag = now;
        EventBus.getDefault().post(guide);
        Host.run(main, 500);
    }

    /**
     * Only rows laid out in the list are searched, so a programme scrolled off screen fails as not
     * listed.
     */
    private View row(String name) {
        ViewGroup list = main.findViewById(R.id.epg_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private String tag(String name) {
        TextView tag = row(name).findViewById(R.id.item_tag);
        // A hidden tag reads as "", so a missing tag and an empty one compare alike.
        return tag.getVisibility() == View.VISIBLE ? tag.getText().toString() : "";
    }

    @Test
    public void theGuideShowsItsEmptyStateThenTheProgrammesItIsGiven() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 1500);
            // The plug-in computes no EPG with its strings hidden.
            assertTrue(main.findViewById(R.id.epg_empty).isShown());
            // Seven days with today fourth: three before it and three after.
            assertEquals(7, Host.titles(main, R.id.date_list).size());
            assertEquals("今天", Host.titles(main, R.id.date_list).get(3));

            openGuide("http://h/replay.ts");
            assertEquals(Arrays.asList("Past", "Now", "Later"), Host.titles(main, R.id.epg_list));
            // A past programme with a catch-up address is tagged 回看, the one on air 直播, and the
            // coming one 预约.
            assertEquals("回看", tag("Past"));
            assertEquals("直播", tag("Now"));
            assertEquals("预约", tag("Later"));
        }
        // 12:30 read at UTC+8 is 04:30 UTC that day, which is 1582864200000 ms.
        assertEquals(1582864200000L, ProgramPresenter.parseTime("2020-02-28 12:30:00"));
        // Text that does not parse gives 0, not an exception.
        assertEquals(0, ProgramPresenter.parseTime("not a time"));
    }

    @Test
    public void aReservedProgrammeAlarmsAndOpensItsChannel() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            // Without tags, Past has no catch-up address.
            openGuide();
            Reminder later = programmes.get(2);
            row("Later").performClick();
            Host.run(main, 300);
            assertEquals("已预约", tag("Later"));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // The alarm is set for the programme's start.
            assertEquals(later.startTime, alarm.triggerAtTime);
            // The reservation is saved off the main thread, so the test polls for it.
            assertTrue(Host.until(main, () -> FavorRepository.hasEpg(later), 2000));

            // The alarm goes off: the reminder asks to watch, and confirming opens the channel.
            Host.press(main, KeyEvent.KEYCODE_BACK);
            // Back closes the browser, and up switches to the second channel, so a later switch to
            // the first channel shows in the events.
            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            Host.run(main, 300);
            assertEquals("财经频道", events.channel());
            // Fires the alarm as AlarmManager would at the start time.
            alarm.operation.send();
            Host.run(main, 300);
            Dialog reminder = ShadowDialog.getLatestDialog();
            assertTrue(reminder.isShowing());
            reminder.findViewById(R.id.confirm).performClick();
            Intent open = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            // The intent names the channel by number; 1 is the first channel, 综合频道.
            assertEquals(1, open.getIntExtra("channel", 0));
            // MainActivity is already running, so the intent arrives through newIntent and starts
            // no new activity.
            Host.deliver(main, open);
            Host.run(main, 1500);
            assertEquals("综合频道", events.channel());

            // Choosing it again cancels the reservation.
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 800);
            EventBus.getDefault().post(pair(events.channels.get(events.channels.size() - 1)));
            Host.run(main, 500);
            row("Later").performClick();
            Host.run(main, 300);
            // Cancelling removes the alarm as well as the saved reservation.
            assertNull(alarms.peekNextScheduledAlarm());
            assertTrue(Host.until(main, () -> !FavorRepository.hasEpg(later), 2000));
        }
    }

    /**
     * A guide of these programmes for the channel, dated today.
     */
    private KeyValuesPair<LiveChannel, Reminder> pair(LiveChannel channel) {
        KeyValuesPair<LiveChannel, Reminder> guide = new KeyValuesPair<>(channel, programmes);
        guide.tag = TimeManager.getInstance().getCurrentTime();
        return guide;
    }

    @Test
    public void aPastProgrammePlaysBackUnderASeekBarThatPausesAndSeeksInIt() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            // The catch-up address given as the tag reaches the player unchanged.
            openGuide("http://h/replay.m3u8*live");
            Reminder past = programmes.get(0);
            row("Past").performClick();
            Host.run(main, 300);
            // The last code-1016 event carries the playback mode, and the last code-1010 event
            // carries the address.
            assertEquals(PlaybackMode.PLAY_BACK, events.of(1016).get(events.of(1016).size() - 1));
            assertEquals("http://h/replay.m3u8*live", events.of(1010).get(events.of(1010).size() - 1));
            // Playback starts at the programme's start.
            assertEquals(past.startTime, past.playStartTime);

            // The plug-in builds no catch-up address with its strings hidden; the player is given
            // an endless stream in its place.
            ((app.player.view.VideoPlayerView) main.findViewById(R.id.video)).setVideoPath("file:///dev/zero");
            Host.run(main, 500);
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 300);
            assertEquals("Past", ((TextView) main.findViewById(R.id.title)).getText().toString());
            // The bar spans the programme, and Past runs one hour.
            assertEquals("01:00:00", ((TextView) main.findViewById(R.id.seek_duration)).getText().toString());

            // Centre pauses and shows the pause mark; a second centre resumes.
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 100);
            assertTrue(main.findViewById(R.id.seek_pause).isShown());
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 100);
            assertFalse(main.findViewById(R.id.seek_pause).isShown());

            int before = events.of(1006).size();
            // The position on the bar, in ms from the programme's start.
            int at = ((com.lorridor.ikantv.video.widget.SeekView) main.findViewById(R.id.seekbar)).getProgress();
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 700);
            // A seek in a programme still on air asks for it again from the new start.
            assertEquals(before + 1, events.of(1006).size());
            // One right press moves a hundredth of the programme: 3600000 / 100 = 36000 ms past
            // the position held.
            assertEquals(past.startTime + at + HOUR / 100, past.playStartTime);

            // Back on a live channel, the programme's end no longer ends anything.
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.press(main, KeyEvent.KEYCODE_DPAD_UP);
            Host.run(main, 300);
            assertEquals(PlaybackMode.LIVE, events.of(1016).get(events.of(1016).size() - 1));
            ((app.player.view.VideoPlayerView) main.findViewById(R.id.video)).setVideoPath("file:///dev/zero");
            Host.run(main, 500);
            // 61 minutes, past the hour the programme would have lasted; no code-1030 event may
            // come from it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
            assertTrue(events.of(1030).isEmpty());
        }
    }

    @Test
    public void timeShiftGoesBackFromLiveAndBackReturnsToLive() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 300);
            com.lorridor.ikantv.video.widget.SeekView bar = main.findViewById(R.id.seekbar);
            // On live, the time-shift bar starts full at 36000000 ms, ten hours.
            assertEquals(36000000, bar.getProgress());

            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 700);
            assertEquals(PlaybackMode.TS, events.of(1006).get(events.of(1006).size() - 1));
            // The event's extra is 360000, a hundredth of the 36000000 the bar spans.
            assertEquals(360000, events.values.get(lastIndex(1006)).extra);
            assertEquals(PlaybackMode.TS, events.of(1016).get(events.of(1016).size() - 1));
            // The time-shift stream comes from a local address on port 8090, for vid 1.
            assertEquals("http://127.0.0.1:8090/ts/1.ts", events.of(1010).get(events.of(1010).size() - 1));

            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.run(main, 300);
            assertEquals(PlaybackMode.LIVE, events.of(1016).get(events.of(1016).size() - 1));
        }
    }

    @Test
    public void leftOnAChannelWithoutTimeShiftStaysLive() throws Exception {
        // An empty ts_url on the playing channel, vid 1, leaves it without time-shift.
        try (Backend backend = new Backend().channels(2, "UPDATE list SET ts_url = '' WHERE vid = '1'")) {
            main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 700);
            assertEquals("无时移", ((TextView) main.findViewById(R.id.seek_duration)).getText().toString());
            // The left press may bring neither a time-shift request nor a mode change.
            assertFalse(events.of(1006).contains(PlaybackMode.TS));
            assertFalse(events.of(1016).contains(PlaybackMode.TS));
        }
    }

    /**
     * The index in values of the last event with this code, or -1 when there is none.
     */
    private int lastIndex(int code) {
        for (int i = events.values.size() - 1; i >= 0; i--) {
            if (events.values.get(i).index == code) {
                return i;
            }
        }
        return -1;
    }
}
