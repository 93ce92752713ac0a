package com.ixsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.I1I.logging.FileUtils;
import com.lorridor.ikantv.Host;
import com.lorridor.ikantv.util.RemotePluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The plug-in as the app starts and calls it. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * Answers with the status code, a space and the body. Error statuses read the error stream, so
     * their body comes back too.
     */
    public static String request(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + RemotePluginManager.getRemotePort() + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For a status of 400 or more, getInputStream throws, so the error stream is read instead.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            in.transferTo(body);
        }
        return connection.getResponseCode() + " " + body.toString("UTF-8");
    }

    /** Waits for the plug-in's start thread to bring its web server up. */
    public static void awaitWebServer() throws Exception {
        // Up to 100 tries 50 ms apart, about 5 s. If the server never comes up this returns
        // anyway, and the test's first request fails.
        for (int i = 0; i < 100; i++) {
            try {
                request("GET", "/index.html", null);
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void thePluginStartsWithTheAppAndServesItsPage() throws Exception {
        awaitWebServer();
        String page = request("GET", "/index.html", null);
        assertTrue(page, page.startsWith("200 ") && page.contains("<form"));
        assertTrue(request("GET", "/other", null).startsWith("404 "));
        // The plug-in records its version in the "remote" preferences when it starts.
        assertEquals(RemoteManager.VERSION, Host.app().getSharedPreferences("remote", Context.MODE_PRIVATE).getInt("version", 0));
    }

    @Test
    public void thePageStoresACustomChannelAndTellsTheApp() throws Exception {
        awaitWebServer();
        // The form is URL-encoded UTF-8. The url field holds two addresses joined by '#', stored
        // as one.
        String page = request("POST", "/index.html", "group=%E6%88%91%E7%9A%84&name=One&url=http%3A%2F%2Fh%2F1.ts%23http%3A%2F%2Fh%2F1b.ts");
        assertTrue(page, page.contains("已添加"));
        // A comma in the name is refused, because each line in diy.json is name,url.
        assertTrue(request("POST", "/index.html", "name=Bad,Name&url=http%3A%2F%2Fh%2F2.ts").contains("不能含逗号"));

        File diy = new File(Host.app().getDir("share", Context.MODE_PRIVATE), "diy.json");
        // The group comes on its own line, then one name,url line per channel.
        assertEquals("我的\nOne,http://h/1.ts#http://h/1b.ts\n", FileUtils.readFile(diy));
        // The last broadcast sent is the one this post caused.
        Intent told = shadowOf(Host.app()).getBroadcastIntents().get(shadowOf(Host.app()).getBroadcastIntents().size() - 1);
        assertEquals("com.lorridor.ikantv.reserve", told.getAction());
        assertEquals("saveDiy", told.getStringExtra("todo"));
    }

    @Test
    public void theAppsCallsReachThePlugin() {
        // With its strings hidden the plug-in resolves only the first character of a source, and
        // builds no catch-up address and no EPG; these are its answers.
        assertEquals("r", RemotePluginManager.parsePlayUrl("rtmp://h/live"));
        assertEquals("r", RemotePluginManager.getTimeShiftUrl("rtmp://h/live", 60000));
        assertEquals("", RemotePluginManager.getPlaybackUrl("rtmp://h/live", 0, 60000));
        assertEquals(null, RemotePluginManager.getEpgJson("1", "", "20200228"));
        // The app reaches the plug-in's server on the port the plug-in reports.
        assertEquals(RemoteManager.getPort(), RemotePluginManager.getRemotePort());
        RemotePluginManager.stopPlay();
    }
}
