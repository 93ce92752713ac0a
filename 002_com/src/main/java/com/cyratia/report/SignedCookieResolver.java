/*
 * Resolves an id in two HTTP steps that share one headers map. The first request is made only for
 * one response header, which is parsed as cookies: two named cookies are folded into a header
 * string, and the part of one before a separator is kept as the session value. The second request
 * sends that string as a header, along with a timestamp in seconds and an MD5 signature over the
 * session value, the timestamp and a payload built around the id. A string from deep in the JSON
 * reply is returned wrapped together with the same timestamp.
 */
package com.cyratia.report;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.DordaZa.http.HttpUtil;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedCookieResolver extends BaseResolver {

    public static String bstrURL = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String id) throws JSONException {
        // Both start empty, so a reply without matching cookies still signs with an empty session
        // value and sends an empty cookie string.
        String ssid = "";
        String dest = "";
        Map<String, String> headers = new HashMap<>();
        headers.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
        HttpURLConnection conn = HttpUtil.getConnection(StringDecoder.decode(new byte[]{}, ""), headers);
        // The map lookup gives null when the header is absent, hence the null check below.
        List<String> cookieList = conn.getHeaderFields().get(
                StringDecoder.decode(new byte[]{}, "")
        );

        // Collect the session cookies into a cookie header and keep the session id for signing
        if (cookieList != null) {
            for (Iterator<String> iterator = cookieList.iterator();
                 iterator.hasNext(); ) {
                String str = iterator.next();
                List<HttpCookie> cookies = HttpCookie.parse(str);
                for (HttpCookie cookie : cookies) {
                    if (cookie.getName().equals(
                            StringDecoder.decode(new byte[]{}, ""))) {
                        String[] sgs = cookie.getValue().split(
                                StringDecoder.decode(new byte[]{}, "")
                        );
                        ssid = sgs[0];
                        dest += StringDecoder.decode(new byte[]{}, "") + cookie.getValue();
                    } else if (cookie.getName().equals(
                            StringDecoder.decode(new byte[]{}, ""))) {
                        dest += StringDecoder.decode(new byte[]{}, "") + cookie.getValue() + StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }
        }
        String data = StringDecoder.decode(new byte[]{}, "")
                + id + StringDecoder.decode(new byte[]{}, "");
        // The timestamp is read once because the same seconds value goes into the signature, the
        // query and the returned string.
        long ct = System.currentTimeMillis() / 1000;
        String sign = HttpHelper.get().md5(ssid + StringDecoder.decode(new byte[]{}, "") + ct
                + StringDecoder.decode(new byte[]{}, "") + data
        );
        // This adds to the map used by the first request, so its fixed header is sent again.
        headers.put(
                StringDecoder.decode(new byte[]{}, "") , dest
        );
        String result = HttpUtil.doGet(
                bstrURL +
                StringDecoder.decode(new byte[]{}, "") + ct +
                StringDecoder.decode(new byte[]{}, "") + sign +
                StringDecoder.decode(new byte[]{}, "") + URLEncoder.encode(data),
                headers
        );
        JSONObject jsonObject = new JSONObject(result);
        result = jsonObject.getJSONObject(
                StringDecoder.decode(new byte[]{}, "")
        ).getJSONObject(
                StringDecoder.decode(new byte[]{}, "")
        ).getJSONArray(
                StringDecoder.decode(new byte[]{}, "")
        ).getJSONObject(
                0
        ).getString(
                StringDecoder.decode(new byte[]{}, "")
        );
        dest = StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + ct + StringDecoder.decode(new byte[]{}, "");
        return dest;
    }
}
