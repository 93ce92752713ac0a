package com.lorridor.ikantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.I1I.logging.DeviceInfo;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.StringHolder;
import com.lorridor.ikantv.index.ChannelDatabase;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The channel database the browser rests on: its update from the server, its fallbacks and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDatabaseTest {

    @Before
    public void reset() throws Exception {
        Host.reset();
    }

    /**
     * Host.reset nulls the database singleton, so getInstance builds a new one and initDb checks
     * the server again, as at a cold start.
     */
    private static ChannelDatabase fresh() throws Exception {
        Host.reset();
        ChannelDatabase db = ChannelDatabase.getInstance(Host.app());
        assertTrue(db.initDb());
        return db;
    }

    /**
     * The names of the channels of every category, in the order getChannels gives.
     */
    private static List<String> names(ChannelDatabase db) {
        List<String> names = new ArrayList<>();
        for (LiveChannel channel : db.getChannels(db.getCategories())) {
            names.add(channel.name);
        }
        return names;
    }

    private static String channel(String vid, String name, String extraColumns, String extraValues) {
        return "INSERT INTO list (vid, cid, name, url" + extraColumns + ") VALUES ('" + vid + "', 2, '" + name + "', 'http://h/" + vid + ".ts'" + extraValues + ")";
    }

    @Test
    public void theServersDatabaseIsTakenOnlyWhenItsVersionIsNewer() throws Exception {
        try (Backend backend = new Backend()) {
            backend.channels(5, channel("31", "First", "", ""));
            assertTrue(names(fresh()).contains("First"));
            // The version taken is kept in the preferences under livedbVer.
            assertEquals(5, SpUtils.getLong(Host.app(), "livedbVer"));

            backend.channels(5, channel("32", "Second", "", ""));
            // Version 5 is the same as the database already here, so the new file is not taken.
            assertFalse(names(fresh()).contains("Second"));

            backend.channels(6, channel("32", "Second", "", ""));
            List<String> names = names(fresh());
            assertTrue(names.contains("Second"));
            // A newer database replaces the old one whole, without adding to it.
            assertFalse(names.contains("First"));

            // A newer version whose download fails leaves the database that is here.
            backend.file("live-app/live/dbconfig/1.json", "{\"code\":10000,\"data\":{\"version\":7,\"url\":\"HOST/missing.db\"}}");
            assertTrue(names(fresh()).contains("Second"));
            assertEquals(6, SpUtils.getLong(Host.app(), "livedbVer"));
        }
    }

    @Test
    public void anUnreadableDatabaseFallsBackToTheBundledOneAndPostsTheDiagnosis() throws Exception {
        try (Backend backend = new Backend()) {
            backend.file("live-app/live/list.db", "not a database")
                    .file("live-app/live/dbconfig/1.json", "{\"code\":10000,\"data\":{\"version\":9,\"url\":\"HOST/live-app/live/list.db\"}}");
            ChannelDatabase db = fresh();
            // Six channels, the number the bundled database holds.
            assertEquals(6, names(db).size());
            // The bundled database's version replaces the server's 9.
            assertEquals(1584573140900L, SpUtils.getLong(Host.app(), "livedbVer"));
            // The diagnosis is posted sticky, so it can be read afterwards without a subscriber.
            StringHolder diagnosis = EventBus.getDefault().getStickyEvent(StringHolder.class);
            assertTrue(diagnosis.value, diagnosis.value.endsWith("\n" + DeviceInfo.getSavedArea(Host.app()) + "_" + DeviceInfo.getIp(Host.app())));

            // So does a database that opens but has no categories.
            backend.channels(1584573140901L, "DROP TABLE category");
            assertEquals(6, names(fresh()).size());
        }
    }

    @Test
    public void channelsAreInTheCategoriesTheirBitsNameAndShowOnlyWhereTargeted() throws Exception {
        // The area that area_show, area_block and code_area are matched against.
        DeviceInfo.setDiyArea(Host.app(), "北京");
        String uuid = AppUtils.getUuid(Host.app());
        try (Backend backend = new Backend()) {
            // One channel per rule. A channel is hidden by an area_show other than 北京, an
            // area_block list holding 北京, a device_block naming this model, or a code_area entry
            // that blocks 北京 for this device's uuid.
            backend.channels(5,
                    channel("41", "ForShanghai", ", area_show", ", '上海'"),
                    channel("42", "NotForBeijing", ", area_block", ", '北京,天津'"),
                    channel("43", "NotForThisBox", ", device_block", ", '" + Build.MODEL + "'"),
                    channel("44", "NotForThisDevice", ", code_area", ", '{\"" + uuid + "\":{\"areaBlock\":\"北京\"}}'"),
                    channel("45", "ForOtherDevices", ", code_area", ", '{\"someone-else\":{\"areaBlock\":\"北京\"}}'"),
                    channel("46", "ForBeijing", ", area_show", ", '北京'"));
            ChannelDatabase db = fresh();
            List<String> names = names(db);
            assertTrue(names.contains("ForOtherDevices"));
            assertTrue(names.contains("ForBeijing"));
            for (String hidden : new String[]{"ForShanghai", "NotForBeijing", "NotForThisBox", "NotForThisDevice"}) {
                assertFalse(hidden, names.contains(hidden));
            }

            for (LiveChannel channel : db.getChannels(db.getCategories())) {
                if ("北京卫视".equals(channel.name)) {
                    List<String> categories = new ArrayList<>();
                    for (LiveType type : channel.types) {
                        categories.add(type.name);
                    }
                    // cid 6 shares bits with 2 and 4, and its key "bj" adds the letter "B".
                    assertEquals(java.util.Arrays.asList("卫视频道", "高清频道", "B"), categories);
                    assertEquals(11, channel.number);
                    assertEquals("北京", channel.categoryId);
                }
            }
        }
    }
}
