package com.ixsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.DordaZa.http.AesUtil;
import com.ixsavo.util.PrefsHelper;
import com.stream.resolve.HttpHelper;
import com.stream.resolve.PlayLinkFactory;
import com.stream.resolve.UrlResolver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The plug-in's own rules that compute from their input. */
@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {

    @Test
    public void aSourceNamingAResolverGoesToItAndAnyOtherPlaysAsItIs() {
        UrlResolver resolver = UrlResolver.get();
        // Addresses that name no resolver come back unchanged.
        assertEquals("http://host/live.m3u8", resolver.play("http://host/live.m3u8"));
        assertEquals("rtmp://host/app/stream", resolver.play("rtmp://host/app/stream"));
        // The named resolver runs, and what it can't resolve plays as the error address.
        assertEquals(UrlResolver.getErrorUrl(), resolver.play("com.api.fetch.RegexTranslator://cctv1"));
        // The resolver name matches whatever its case.
        assertEquals(UrlResolver.getErrorUrl(), resolver.play("COM.STREAM.RESOLVE.PLAYURLRESOLVER://x"));
        // The asynchronous form hands the same result back through its load task.
        assertEquals("http://host/a.ts", resolver.playAsync("http://host/a.ts"));
        assertEquals(UrlResolver.getErrorUrl(), resolver.playAsync("com.api.fetch.RegexTranslator://cctv1"));
    }

    @Test
    public void httpHelperDigestsCutsAndDates() throws Exception {
        HttpHelper helper = HttpHelper.get();
        // The standard digests of "abc", in lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", helper.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", helper.sha1("abc"));
        assertEquals("b", helper.cut("a[b]c", "[", "]"));
        // Without the closing mark the cut is empty, and so are empty marks.
        assertEquals("", helper.cut("a[b c", "[", "]"));
        assertEquals("", helper.cut("abc", "", ""));
        // With a group, the first group is returned; without one, the whole match. No match, or a
        // pattern that doesn't compile, gives "".
        assertEquals("42", helper.ps("id=42;", "id=(\\d+)"));
        assertEquals("id=4", helper.ps("id=42;", "id=\\d"));
        assertEquals("", helper.ps("nothing", "id=(\\d+)"));
        assertEquals("", helper.ps("text", "("));
        // false drops the extension and true keeps it; the query is cut off either way.
        assertEquals("stream", helper.gFileName("http://h/a/stream.m3u8?x=1", false));
        assertEquals("stream.m3u8", helper.gFileName("http://h/a/stream.m3u8?x=1", true));
        assertEquals("hi", helper.base64_decode(Base64.encodeToString("hi".getBytes(), Base64.DEFAULT)));

        // Dates are read in the default time zone, so it is fixed here. 12:30 at UTC+8 is 04:30
        // UTC, which is 1582864200000 ms.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long time = helper.date2TimeStamp("2020-02-28 12:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(1582864200000L, time);
        assertEquals("20200228", helper.getDate(2, time));
        assertEquals("2020-02-28", helper.getDate(3, time));
        assertEquals("202002281230", helper.getDate(8, time));
        assertEquals("20200228123000", helper.getDate(14, time));
        assertEquals("2020-02-28 12:30:00", helper.getDate(10, time));
        // An unparsable date gives 0 instead of throwing.
        assertEquals(0, helper.date2TimeStamp("bad", "yyyyMMdd"));

        // Port 0 takes a free port. While this socket holds it, checkPort reports true.
        try (ServerSocket taken = new ServerSocket(0)) {
            assertTrue(helper.checkPort(taken.getLocalPort()));
        }
    }

    @Test
    public void aesTextDecryptsWithItsKeyAndNotWithAnother() throws Exception {
        // Encrypted with the platform's cipher, so only AesUtil's decryption is under test.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A 16-byte key, so AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        String data = Base64.encodeToString(cipher.doFinal("http://h/s.m3u8".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        assertEquals("http://h/s.m3u8", AesUtil.decrypt("0123456789abcdef", data));
        try {
            AesUtil.decrypt("fedcba9876543210", data);
            // AssertionError is not an Exception, so the catch below does not swallow this
            // failure.
            assertTrue("a wrong key must not decrypt", false);
        } catch (Exception expected) {
        }
    }

    @Test
    public void playLinksAndPreferencesHoldWhatTheyAreGiven() throws Exception {
        assertEquals("http://h/v", getLink(PlayLinkFactory.getPlay_QQVideo("http://h/v")));
        assertEquals("", new com.stream.resolve.PlayInfo().toString());

        Context ctx = RuntimeEnvironment.getApplication();
        PrefsHelper.putInt(ctx, "n", 3);
        assertEquals(3, PrefsHelper.getInt(ctx, "n"));
        // A key stored as an int reads as 0 through getLong.
        assertEquals(0, PrefsHelper.getLong(ctx, "n"));

        String json = new RemoteManager(ctx).parse("http://h/x.m3u8", "");
        // The keys are hidden strings, so they are all "".
        assertEquals("http://h/x.m3u8", new JSONObject(json).getJSONArray("").getJSONObject(0)
                .getJSONArray("").getJSONObject(0).getString(""));
    }

    /** The link of a one-link play info (its text holds it, with the hidden markup emptied). */
    private static String getLink(String playInfo) {
        // Without "http", indexOf gives -1 and substring would throw.
        assertFalse(playInfo.isEmpty());
        return playInfo.substring(playInfo.indexOf("http"));
    }
}
