package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.ixsavo.PluginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The main screen and its channel browser ("program" panel). */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Before
    public void reset() throws Exception {
        // Clears the app's singletons and the animation clock, so each test starts with an empty
        // event bus and a new channel database.
        Host.reset();
    }

    @Test
    public void theBrowserListsTheDatabasesCategoriesAndChannels() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            // Before any key the browser is closed: its category list is empty or not on screen.
            assertTrue(Host.titles(main, R.id.type_list).isEmpty() || !main.findViewById(R.id.type_list).isShown());
            // On a channel playing full screen, the centre key opens the browser.
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 500);

            assertEquals(Arrays.asList("我的收藏", "央视频道", "卫视频道", "高清频道", "地方台", "自建频道", "本地频道"),
                    Host.titles(main, R.id.type_list));
            assertEquals(Arrays.asList("综合频道", "财经频道", "综艺频道"), Host.titles(main, R.id.channel_list));
            // The first channel of the first category plays, and the browser opens on it.
            assertEquals("综合频道", Host.focused(main));
        }
    }

    @Test
    public void theDpadMovesBetweenCategoriesAndChannels() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            Host.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Host.run(main, 500);
            Host.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            Host.run(main, 300);
            assertEquals("财经频道", Host.focused(main));

            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 300);
            assertEquals("央视频道", Host.focused(main));
            Host.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            // A category change reloads the channel list, so this waits longer than a focus move
            // does.
            Host.run(main, 800);
            assertEquals("卫视频道", Host.focused(main));
            assertEquals(Arrays.asList("北京卫视", "广东卫视", "湖南卫视"), Host.titles(main, R.id.channel_list));

            // Back to the row that had the focus in the channel list (the second).
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 300);
            assertEquals("广东卫视", Host.focused(main));

            // Left of the categories, the root tabs; each shows its own categories.
            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            // Two presses with no run between them: the first leaves the channels for the
            // categories, the second leaves the categories for the root tabs.
            Host.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
            Host.run(main, 300);
            assertEquals("主列表", Host.focused(main));
            assertEquals(Arrays.asList("主列表", "分享码", "自建频道", "省份频道"), Host.titles(main, R.id.root_list));
            Host.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
            Host.run(main, 300);
            // The second root tab has a single category.
            assertEquals(Arrays.asList("全部分享"), Host.titles(main, R.id.type_list));
            Host.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            Host.run(main, 300);
            assertEquals("全部分享", Host.focused(main));
        }
    }

    @Test
    public void theAreaAndCustomGroupColumnsLieBetweenTheCategoriesAndTheChannels() throws Exception {
        try (Backend backend = new Backend().channels(2)) {
            Activity main = Host.main();
            // The web server starts on its own thread, and a request sent before it listens would
            // fail.
            PluginTest.awaitWebServer();
            // Adds a custom channel named One in a group of its own, so the custom group column
            // has a row to reach.
            PluginTest.request("POST", "/index.html", "group=%E6%88%91%E7%9A%84%E7%BB%84&name=One&url=http%3A%2F%2Fh%2F1.ts");
            // Each step is a key and the row that must have the focus after it.
            String[][] walk = {{"CENTER", "综合频道"}, {"LEFT", "央视频道"}, {"DOWN", "卫视频道"}, {"DOWN", "高清频道"},
                    {"DOWN", "地方台"}, {"RIGHT", "北京"}, {"RIGHT", "北京卫视"}, {"LEFT", "地方台"},
                    {"LEFT", "主列表"}, {"DOWN", "分享码"}, {"DOWN", "自建频道"}, {"RIGHT", "添加自建频道"},
                    {"RIGHT", "添加自建频道"}, {"DOWN", "我的组"}, {"RIGHT", "One"}};
            for (String[] step : walk) {
                // Builds the key code from its name: "DOWN" gives KEYCODE_DPAD_DOWN.
                Host.press(main, KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + step[0]));
                Host.run(main, 800);
                // The message names the failing step, as "RIGHT to 北京".
                assertEquals(step[0] + " to " + step[1], step[1], Host.focused(main));
            }
            assertEquals(Arrays.asList("One"), Host.titles(main, R.id.channel_list));
        }
    }
}
