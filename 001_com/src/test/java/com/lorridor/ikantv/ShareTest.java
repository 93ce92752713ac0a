package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.FileUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsavo.PluginTest;
import com.lorridor.ikantv.player.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Share codes, custom channels and province channels. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Only code 123456 has a share file on the backend; the 654321 used below has none.
     */
    private static final String CODE = "live-app/share/read/code_123456.json";
    private Activity main;

    @Before
    public void reset() throws Exception {
        Host.reset();
    }

    private static File shareFile() {
        // The share store, kept in the same private "share" directory the plug-in writes diy.json
        // to.
        return new File(Host.app().getDir("share", Context.MODE_PRIVATE), "share.json");
    }

    /**
     * Each key is followed by running the main looper, so loading and focus moves finish before
     * the next step.
     */
    private void press(int key, long millis) {
        Host.press(main, key);
        Host.run(main, millis);
    }

    /** Opens the browser on a root tab and goes to the channels of its first category. */
    private void openRoot(String root) {
        // Centre opens the browser and two lefts reach the root tabs. Two rights go through the
        // first category to its channels.
        press(KeyEvent.KEYCODE_DPAD_CENTER, 500);
        press(KeyEvent.KEYCODE_DPAD_LEFT, 300);
        press(KeyEvent.KEYCODE_DPAD_LEFT, 500);
        Host.moveTo(main, root);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 800);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
    }

    /** The share-code panel, opened from the add row of the share root. */
    private void openSharePanel() {
        openRoot("分享码");
        // The add row comes first; it shows the address of the custom-channel page.
        Host.moveTo(main, Host.titles(main, R.id.channel_list).get(0));
        press(KeyEvent.KEYCODE_DPAD_CENTER, 500);
        assertTrue(main.findViewById(R.id.add_share_key_layout).isShown());
    }

    /** Taps the code's digits on the panel's keypad, then its confirm key. */
    private void enter(String code) {
        // Every child of the keypad must be a TextView. A key is matched by its label, and a digit
        // with no matching key is skipped.
        ViewGroup keys = main.findViewById(R.id.add_share_key_layout);
        for (char digit : code.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((TextView) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
        main.findViewById(R.id.share_confirm).performClick();
        // The wait covers the lookup of the code on the backend.
        Host.run(main, 1000);
    }

    private String tip() {
        View tip = main.findViewById(R.id.invalid_code_layout);
        // Empty when the tip is hidden, so "" means no message was shown.
        return tip.isShown() ? ((TextView) main.findViewById(R.id.invalid_tip_txt)).getText().toString() : "";
    }

    @Test
    public void aShareCodeIsSavedAndItsChannelsAreListedUnderTheShareRoot() throws Exception {
        try (Backend backend = new Backend().channels(2).file(CODE, "分享频道\n分享一台,HOST/s1.ts\n")) {
            main = Host.main();
            openSharePanel();
            enter("123456");
            assertEquals("分享频道已添加", tip());
            // HOST is stored as the backend's address, and the trailing newline is kept.
            assertEquals("分享频道\n分享一台," + backend.host() + "/s1.ts\n", FileUtils.readFile(shareFile()));

            press(KeyEvent.KEYCODE_BACK, 500);
            openRoot("分享码");
            assertEquals(Arrays.asList("全部分享", "分享频道"), Host.titles(main, R.id.type_list));
            // Row 0 is the add row, so the first shared channel is at 1.
            assertEquals("分享一台", Host.titles(main, R.id.channel_list).get(1));
        }
    }

    @Test
    public void anotherCodeIsAppendedOrReplacesTheOldChannelsAsChosen() throws Exception {
        try (Backend backend = new Backend().channels(2).file(CODE, "新分组\n新一台,http://h/n.ts\n")) {
            // Written without a trailing newline; the appended group still starts on its own line,
            // as asserted below.
            FileUtils.writeStringToFile("旧分组\n旧一台,http://h/o.ts", shareFile());
            main = Host.main();
            openSharePanel();
            enter("123456");
            // With channels already saved, the app asks whether to replace them.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
            // "否" keeps the old channels and appends the new ones.
            dialog.findViewById(R.id.cancel).performClick();
            Host.run(main, 500);
            assertEquals("旧分组\n旧一台,http://h/o.ts\n新分组\n新一台,http://h/n.ts\n", FileUtils.readFile(shareFile()));

            enter("123456");
            // Confirming replaces the old channels with the new ones.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            Host.run(main, 500);
            assertEquals("新分组\n新一台,http://h/n.ts\n", FileUtils.readFile(shareFile()));
        }
    }

    @Test
    public void anUnknownCodeShowsItIsInvalidAndSavesNothing() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            openSharePanel();
            enter("654321");
            assertEquals("分享码无效，请重新输入", tip());
            // An invalid code never creates the file.
            assertFalse(shareFile().exists());
        }
    }

    @Test
    public void aChannelACategoryOrAllOfThemAreDeleted() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            // 零台 comes before any group: it is in the share root only.
            FileUtils.writeStringToFile("零台,http://h/0.ts\n甲\n一台,http://h/1.ts\n乙\n二台,http://h/2.ts\n三台,http://h/3.ts\n", shareFile());
            main = Host.main();
            openSharePanel();
            // Down opens the remove tab, which lists every channel, grouped or not.
            press(KeyEvent.KEYCODE_DPAD_DOWN, 300);
            assertEquals(Arrays.asList("零台", "一台", "二台", "三台"), Host.titles(main, R.id.del_recycler));
            press(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
            Host.moveTo(main, "二台");
            press(KeyEvent.KEYCODE_DPAD_CENTER, 300);
            assertEquals(Arrays.asList("零台", "一台", "三台"), Host.titles(main, R.id.del_recycler));
            // Four channels less the one deleted.
            assertEquals("3个", ((TextView) main.findViewById(R.id.share_del_num)).getText().toString());

            // A deleted category takes the channels that were only in it.
            Host.moveTo(main, "零台");
            press(KeyEvent.KEYCODE_DPAD_UP, 300);
            press(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
            // Only the groups are listed; 零台 belongs to none.
            assertEquals(Arrays.asList("甲", "乙"), Host.titles(main, R.id.del_recycler));
            press(KeyEvent.KEYCODE_DPAD_DOWN, 300);
            press(KeyEvent.KEYCODE_DPAD_CENTER, 300);
            press(KeyEvent.KEYCODE_BACK, 1000);
            // 甲 and its only channel 一台 are gone, while 零台 stays first, before any group.
            assertEquals("零台,http://h/0.ts\n乙\n三台,http://h/3.ts\n", FileUtils.readFile(shareFile()));

            // With the categories looked at last and none of them left, the remove tab opens on
            // the channels still there.
            openSharePanel();
            press(KeyEvent.KEYCODE_DPAD_DOWN, 300);
            main.findViewById(R.id.share_del_category).performClick();
            Host.run(main, 300);
            assertEquals(Collections.singletonList("乙"), Host.titles(main, R.id.del_recycler));
            ((ViewGroup) main.findViewById(R.id.del_recycler)).getChildAt(0).performClick();
            Host.run(main, 300);
            main.findViewById(R.id.add_share).performClick();
            main.findViewById(R.id.remove_share).performClick();
            Host.run(main, 300);
            assertEquals(Collections.singletonList("零台"), Host.titles(main, R.id.del_recycler));
            // The empty view stays hidden while 零台 is left.
            assertFalse(main.findViewById(R.id.del_layout_empty).isShown());
            press(KeyEvent.KEYCODE_BACK, 1000);

            openSharePanel();
            press(KeyEvent.KEYCODE_DPAD_DOWN, 300);
            press(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
            press(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
            press(KeyEvent.KEYCODE_DPAD_CENTER, 300);
            // Deleting everything asks first; confirming removes the file itself rather than
            // leaving it empty.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            Host.run(main, 500);
            assertFalse(shareFile().exists());
            assertTrue(main.findViewById(R.id.del_layout_empty).isShown());
        }
    }

    @Test
    public void aChannelAddedOnThePageOfTheQrCodeIsListedUnderCustomChannels() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            press(KeyEvent.KEYCODE_DPAD_CENTER, 500);
            press(KeyEvent.KEYCODE_DPAD_LEFT, 300);
            Host.moveTo(main, "自建频道");
            Host.run(main, 500);
            press(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
            // The first row of 自建频道 is the page's address, not a channel.
            String page = Host.titles(main, R.id.channel_list).get(0);
            // The address is the device's first network address plus the plug-in's port.
            assertEquals("http://" + com.lorridor.ikantv.util.NetworkAddresses.getAddresses(1, null)[0].getHostAddress()
                    + ":" + com.lorridor.ikantv.util.RemotePluginManager.getRemotePort() + "/index.html", page);
            // The QR image must decode, with ZXing, to exactly that address.
            Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.diy_barcode)).getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            assertEquals(page, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

            // The page is the plug-in's; a phone on the network posts to it.
            PluginTest.awaitWebServer();
            // The group is the URL-encoded UTF-8 of 我的, the category asserted below.
            PluginTest.request("POST", "/index.html", "group=%E6%88%91%E7%9A%84&name=One&url=http%3A%2F%2Fh%2F1.ts");
            Host.run(main, 500);
            press(KeyEvent.KEYCODE_BACK, 300);
            openRoot("自建频道");
            // The add row comes first, then the posted group.
            assertEquals(Arrays.asList("添加自建频道", "我的"), Host.titles(main, R.id.type_list));
            assertEquals("One", Host.titles(main, R.id.channel_list).get(1));
        }
    }

    @Test
    public void localChannelsAreTheAreasAndEachProvinceListsItsOwn() throws Exception {
        // The area is set before the app starts, so local channels follow it.
        DeviceInfo.setDiyArea(Host.app(), "广东");
        try (Backend backend = new Backend().channels(2)) {
            main = Host.main();
            press(KeyEvent.KEYCODE_DPAD_CENTER, 500);
            press(KeyEvent.KEYCODE_DPAD_LEFT, 300);
            Host.moveTo(main, "本地频道");
            Host.run(main, 500);
            assertEquals(Collections.singletonList("广东卫视"), Host.titles(main, R.id.channel_list));

            Host.moveTo(main, "地方台");
            Host.run(main, 500);
            press(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
            // Each province under 地方台 lists only its own channels.
            Host.moveTo(main, "湖南");
            Host.run(main, 800);
            assertEquals(Collections.singletonList("湖南卫视"), Host.titles(main, R.id.channel_list));
        }
    }
}
