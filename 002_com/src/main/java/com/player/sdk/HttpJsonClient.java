/*
 * Makes a blocking HTTP request with a decoded method and parses the body as one JSON object. A
 * non-200 status, a network error or a parse failure all return null.
 */
package com.player.sdk;

import android.util.Log;

import com.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpJsonClient {
    public static JSONObject get(String url) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // This limits only the connect phase, to 5000 ms; no read timeout is set here.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // readLine strips line breaks, so the lines are joined with no separator. Each
                    // line is encoded with a decoded charset and then decoded again with the
                    // platform default.
                    stringBuffer.append(new String(readLine.getBytes(StringDecoder.decode(new byte[]{}, ""))));
                }
                bufferedReader.close();
                httpURLConnection.disconnect();
                Log.e(StringDecoder.decode(new byte[]{}, ""), stringBuffer.toString());
                return new JSONObject(stringBuffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void unzip(String zipPath, String outDir) {
    }
}
