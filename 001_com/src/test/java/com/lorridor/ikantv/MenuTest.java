package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.I1I.logging.DeviceInfo;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.player.dialog.AreaDialog;
import com.lorridor.ikantv.player.dialog.SelectDialog;
import com.lorridor.ikantv.player.dialog.UpdateDialog;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.util.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

/** Favourites, the settings menu, the select and area dialogs, and the app update. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Events events;
    private Activity main;

    @Before
    public void reset() throws Exception {
        // Reset first and record afterwards, so events from an earlier test are not counted.
        Host.reset();
        events = Events.record();
    }

    /** Opens a section of the menu and presses OK on a row of its list. */
    private void choose(String section, String row) {
        // The menu may already be open from an earlier choose. In that case RIGHT is pressed
        // instead of MENU.
        Host.press(main, main.findViewById(R.id.wheel).isShown() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_MENU);
        Host.run(main, 300);
        Host.moveTo(main, section);
        // LEFT goes from the section list into that section's rows.
        Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        Host.run(main, 300);
        Host.moveTo(main, row);
        Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.run(main, 300);
    }

    private static LiveChannel[] favourites() {
        // Read from the repository rather than the screen, so these checks hold whatever the list
        // shows.
        return FavorRepository.listChannels().toArray(new LiveChannel[0]);
    }

    @Test
    public void aLongPressAddsAFavouriteThatItsCategoryListsAndTheEditorRemoves() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            // OK opens the channel browser. Holding OK for 1000 ms on the focused channel makes it
            // a favourite.
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 500);
            Host.hold(main, KeyEvent.KEYCODE_DPAD_CENTER, 1000);
            Host.run(main, 300);
            assertEquals("综合频道", favourites()[0].name);
            assertTrue(main.getWindow().getDecorView().findFocus().findViewById(R.id.item_channel_favor).isShown());

            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 300);
            Host.moveTo(main, "我的收藏");
            Host.run(main, 500);
            // The favourites category starts with the editor entry and a tip row, then lists its
            // channels.
            assertEquals(Arrays.asList("编辑收藏", "Tips: 长按ok键收藏频道", "综合频道"), Host.titles(main, R.id.channel_list));

            // The editor lists every channel; OK on a favourite removes it.
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.moveTo(main, "编辑收藏");
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 500);
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 300);
            // The editor starts with an all-channels header and holds every channel from
            // channels(2), favourite or not.
            assertEquals(Arrays.asList("全部频道", "综合频道", "财经频道", "综艺频道", "北京卫视", "广东卫视", "湖南卫视"),
                    Host.titles(main, R.id.favor_list));
            assertEquals("综合频道", Host.focused(main));
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 800);
            assertEquals(0, favourites().length);
            assertEquals(Arrays.asList("编辑收藏", "Tips: 长按ok键收藏频道"), Host.titles(main, R.id.channel_list));
        }
    }

    @Test
    public void theMenusFavouriteEntryTogglesThePlayingChannel() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            choose("收藏频道", "添加收藏");
            // The menu is drawn over the channel banner that shows with it.
            ViewGroup video = main.findViewById(R.id.video);
            View banner = (View) main.findViewById(R.id.channel_name).getParent();
            assertTrue(banner.isShown());
            // A higher child index draws later, so the menu lies over the banner.
            assertTrue(video.indexOfChild((View) main.findViewById(R.id.wheel).getParent()) > video.indexOfChild(banner));
            assertEquals("综合频道", favourites()[0].name);
            // Event 1005 carries the channel just added.
            assertEquals("综合频道", ((LiveChannel) events.of(1005).get(0)).name);
            // After adding, the row reads 取消收藏, so a second OK removes the favourite.
            assertEquals("取消收藏", Host.focused(main));

            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 300);
            assertEquals(0, favourites().length);
            assertEquals("添加收藏", Host.focused(main));
        }
    }

    @Test
    public void preferencesAreToggledStoredAndResetByTheMainScreen() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            choose("偏好设置", "换台建反转");
            assertTrue(SpUtils.getBoolean(main, "set_reverse"));
            // The focused row is selected to show that the setting is on.
            assertTrue(main.getWindow().getDecorView().findFocus().isSelected());

            // Channel numbers show in the browser as soon as they are switched on.
            Host.moveTo(main, "显示频道号");
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 300);
            // Code 1018 is posted once when channel numbers are switched on.
            assertEquals(1, events.of(1018).size());
            // BACK closes the menu and OK opens the browser, which shows the number padded to four
            // digits.
            Host.press(main, KeyEvent.KEYCODE_BACK);
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 500);
            TextView number = main.getWindow().getDecorView().findFocus().findViewById(R.id.item_channelno);
            assertEquals("0001", number.getText().toString());
            assertTrue(number.isShown());

            Host.press(main, KeyEvent.KEYCODE_BACK);
            // Resetting closes the menu and clears both preferences.
            choose("偏好设置", "恢复初始设置");
            assertFalse(main.findViewById(R.id.wheel).isShown());
            assertFalse(SpUtils.getBoolean(main, "set_reverse"));
            assertFalse(SpUtils.getBoolean(main, "set_channel_no"));
        }
    }

    @Test
    public void theSelectDialogStoresThePositionChosenForItsSetting() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            // Positions are stored, not seconds: position 2 must open on 10秒, and choosing 15秒
            // stores 1.
            SpUtils.putInt(main, "set_source_duration", 2);
            choose("偏好设置", "换源间隔");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof SelectDialog && dialog.isShowing());
            // It opens on the stored choice.
            assertEquals("10秒", Host.focused(main));
            Host.moveTo(main, "15秒");
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 300);
            assertEquals(1, SpUtils.getInt(main, "set_source_duration"));
            // Choosing a row does not close the dialog.
            assertTrue(dialog.isShowing());

            // Each decoder has its own name.
            Host.press(main, KeyEvent.KEYCODE_BACK);
            choose("偏好设置", "默认解码");
            Host.moveTo(main, "IJK软码");
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 300);
            // IJK软码 is stored as position 2.
            assertEquals(2, SpUtils.getInt(main, "set_default_decode"));
        }
    }

    @Test
    public void theLinesAreNamedAfterTheirSourcesAndAChannelChangeLeavesAnotherOpenList() throws Exception {
        // Sources are split on "#", and each has a name after "$". The empty name gives 源1 and
        // "HD" gives 源2HD.
        try (Backend backend = new Backend().channels(2, "UPDATE list SET url = 'http://h/a.ts$#http://h/b.ts$HD' WHERE vid = '1'")) {
            main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_MENU);
            Host.run(main, 300);
            assertEquals(Arrays.asList("源1", "源2HD"), Host.titles(main, R.id.contentList));

            Host.moveTo(main, "画面比例");
            Host.run(main, 300);
            // Re-posting the playing channel counts as a channel change. The ratio list that is
            // open must stay open instead of going back to the lines.
            EventBus.getDefault().post(events.channels.get(events.channels.size() - 1));
            Host.run(main, 300);
            assertEquals(Arrays.asList("全屏", "4:3", "16:9", "原始比例"), Host.titles(main, R.id.contentList));
        }
    }

    @Test
    public void fiveRightsOnTheUpdateEntryRevealTheDeveloperInfo() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_MENU);
            Host.run(main, 300);
            Host.moveTo(main, "检测升级");
            // Five RIGHT presses on 检测升级 add the 开发信息 entry.
            for (int i = 0; i < 5; i++) {
                Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            Host.run(main, 300);
            Host.moveTo(main, "开发信息");
            Host.run(main, 300);
            assertTrue(Host.titles(main, R.id.contentList).get(0).startsWith("Tk:"));
        }
    }

    @Test
    public void ratioDecoderAndProvinceAreStored() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            choose("画面比例", "4:3");
            // 4:3 is the second ratio and is stored as position 1.
            assertEquals(1, SpUtils.getInt(main, "set_screen"));

            // The decoder is the playing channel's own, and the player is told.
            choose("播放解码", "IJK软码");
            LiveChannel playing = events.channels.get(events.channels.size() - 1);
            // The per-channel key is name + code + "set_decode".
            assertEquals(2, SpUtils.getInt(main, playing.name + playing.code + "set_decode"));
            // Code 1015 tells the player about the new decoder, exactly once.
            assertEquals(Collections.singletonList(2), events.of(1015));

            choose("省份选择", "天津");
            assertEquals("天津", DeviceInfo.getDiyArea(main));
            // 天津 is stored by name in DeviceInfo and as position 1 in set_area.
            assertEquals(1, SpUtils.getInt(main, "set_area"));
        }
    }

    @Test
    public void theAreaIsAskedForAtStartWhenItIsUnknown() throws Exception {
        // With an empty area, the main screen asks for one with AreaDialog.
        DeviceInfo.setDiyArea(Host.app(), "");
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AreaDialog && dialog.isShowing());
            Host.moveTo(main, "天津");
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 300);
            assertEquals("天津", DeviceInfo.getArea(main));
            assertFalse(dialog.isShowing());
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        // %032x keeps leading zeros, so the hash is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static Backend update(Backend backend, String md5) throws Exception {
        // desc separates lines with "#". The dialog shows each line on its own, ending in "\n".
        return backend.file("live-app/update/appid_YOUR_APP_ID/channel_unknown/apkType_3.json",
                "{\"code\":10000,\"data\":{\"versionNo\":2,\"version\":\"1.1\",\"url\":\"HOST/app.apk\",\"md5\":\"" + md5
                        + "\",\"desc\":\"新增频道#修复\",\"must\":\"false\",\"delayDays\":0}}");
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheDownloadsMd5IsRightAndInstallsFromTheDialog() throws Exception {
        byte[] apk = "an apk".getBytes(StandardCharsets.UTF_8);
        try (Backend backend = new Backend().channels(2).file("app.apk", apk)) {
            main = Host.main();
            // The served md5 does not match the apk, so no updateInfo is kept and no 1011 is
            // posted.
            update(backend, md5("another apk".getBytes(StandardCharsets.UTF_8)));
            UpdateManager.getInstance().checkUpdate(main);
            Host.run(main, 1500);
            assertNull(UpdateManager.getInstance().updateInfo);
            assertTrue(events.of(1011).isEmpty());

            // Same path served again, now with the apk's own md5.
            update(backend, md5(apk));
            Host.press(main, KeyEvent.KEYCODE_MENU);
            Host.moveTo(main, "检测升级");
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(Host.until(main, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 5000));
            assertEquals("1.1", UpdateManager.getInstance().updateInfo.versionName);
            assertEquals("发现新版本 1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
            assertEquals("新增频道\n修复\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            // OK in the dialog starts the installer on the downloaded file, whose bytes must equal
            // the served apk.
            Intent install = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
            assertTrue(Arrays.equals(apk, java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath())));
        }
    }
}
