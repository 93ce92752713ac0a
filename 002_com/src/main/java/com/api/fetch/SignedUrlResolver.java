/*
 * Finds the table entry whose code matches, decodes its Base64 URL, and appends a time-limited
 * signature built from the URL path, an expiry time and the shared key, rand and uid values.
 */
package com.api.fetch;

import android.util.Base64;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedUrlResolver extends BaseResolver {
    /**
     * These public static values are shared by every instance and go into each signature.
     */
    public static String key = StringDecoder.decode(new byte[]{}, "");
    public static String rand = StringDecoder.decode(new byte[]{}, "");
    public static String uid = StringDecoder.decode(new byte[]{}, "");

    // Seconds added to the current time for the signature's expiry
    private static int expireOffset = 10;

    @Override
    public String process(String code) throws MalformedURLException, JSONException {
        String response = com.DordaZa.http.HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), null);
        JSONObject json = new JSONObject(response);
        JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String fileCode = jsonObject.getString(StringDecoder.decode(new byte[]{}, ""));
            String srcFileCode = jsonObject.getString(StringDecoder.decode(new byte[]{}, ""));

            if (!fileCode.equals(code)) continue;

            // Only the matching entry's URL field is read.
            String url = new String(Base64.decode(jsonObject.getString(StringDecoder.decode(new byte[]{}, "")), 0));
            // new URL throws MalformedURLException when the decoded text is not a valid URL.
            URL u = new URL(url);
            // The expiry is in whole seconds since the epoch, so 1700000000123 ms gives 1700000000
            // + 10 = 1700000010.
            int expire = (int) (System.currentTimeMillis() / 1000) + expireOffset;
            // The signature is the MD5 of the path, expiry, rand, uid and key
            String raw = String.format(StringDecoder.decode(new byte[]{}, ""),
                    u.getPath(), expire + "", rand, uid, key);
            String md5 = com.stream.resolve.HttpHelper.get().md5(raw);
            // The expiry, rand, uid and digest are appended after the unchanged URL.
            url += StringDecoder.decode(new byte[]{}, "")
                    + String.format(StringDecoder.decode(new byte[]{}, ""), expire, rand, uid, md5);

            return url;
        }

        // Null, unlike the empty string the other resolvers return, means that no entry matched.
        return null;
    }
}
