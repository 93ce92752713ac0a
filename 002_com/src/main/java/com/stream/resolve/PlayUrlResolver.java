/*
 * Resolves a play URL for an identifier in three HTTP steps. A POST yields a session id, a GET
 * yields an access token for that session, and a final GET combines both with the identifier. The
 * id and token are public static fields shared by every instance. A call repeats the first two
 * steps only while a value is missing, for instance after a failure has cleared them.
 */
package com.stream.resolve;

import android.text.TextUtils;

import com.StringDecoder;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayUrlResolver extends BaseResolver {

    public static String sessionId;

    public static String accessToken;

    @Override
    public String process(String identifier) {
        String playUrl = "";
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put(
                    StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

            // Skipped while a session id is cached; if the response gives an empty id, the call
            // ends with "".
            if (TextUtils.isEmpty(sessionId)) {
                String response = HttpUtil.doPost(StringDecoder.decode(new byte[] {}, ""),
                        String.format(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "")), headers);

                JSONObject jsonObject = new JSONObject(response);
                // optJSONObject gives null when the object is absent, and optString on that null
                // then throws into the catch below.
                sessionId =  jsonObject.optJSONObject(StringDecoder.decode(new byte[] {}, ""))
                        .optString(StringDecoder.decode(new byte[] {}, ""));
            }
            if (TextUtils.isEmpty(sessionId)) {
                return "";
            }

            if (TextUtils.isEmpty(accessToken)) {
                String tokenResponse = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[] {}, ""),
                        sessionId, sessionId), headers);
                JSONObject tokenJson = new JSONObject(tokenResponse);
                accessToken = tokenJson.optJSONObject(StringDecoder.decode(new byte[] {}, ""))
                        .optString(StringDecoder.decode(new byte[] {}, ""));
            }

            if (TextUtils.isEmpty(accessToken)) {
                return "";
            }

            String playResponse = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[] {}, ""),
                    sessionId, accessToken, identifier), headers);
            JSONObject playJson = new JSONObject(playResponse);
            playUrl = playJson.optString(StringDecoder.decode(new byte[] {}, ""));

        } catch (Throwable throwable) {
            // Any failure, including a parse error, clears both cached values, so the next call
            // starts again from the session request.
            sessionId = null;
            accessToken = null;
            playUrl = "";
        }
        return playUrl;
    }
}
