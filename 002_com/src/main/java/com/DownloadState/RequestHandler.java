package com.DownloadState;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The custom-channel page: /index.html shows a form for a group, a name and a stream address; a
 * POST of it appends the channel to the app's diy.json (a group line, then "name,address") and
 * tells the app with the broadcast "<package>.reserve", todo=saveDiy.
 */
public class RequestHandler {
    private final Context ctx;

    public RequestHandler(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Only / and /index.html are served. A GET shows the empty form, and a POST saves first and
     * shows the result above it.
     */
    public NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        if (!"/".equals(uri) && !"/index.html".equals(uri)) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
        }
        String message = "";
        if (NanoHTTPD.Method.POST.equals(session.getMethod())) {
            try {
                // Parsing the body puts the posted form fields into getParms.
                session.parseBody(new HashMap<String, String>());
                message = save(session.getParms());
            } catch (IOException | NanoHTTPD.ResponseException e) {
                message = "保存失败：" + e.getMessage();
            }
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", page(message));
    }

    private String save(Map<String, String> params) throws IOException {
        String group = value(params, "group");
        String name = value(params, "name");
        String url = value(params, "url");
        // Commas, carriage returns and newlines are refused in any field, because each line of the
        // file is a group or "name,address".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url) || (group + name + url).matches("(?s).*[,\\r\\n].*")) {
            return "请填写频道名称和播放地址（不能含逗号或换行）";
        }
        File file = new File(ctx.getDir("share", Context.MODE_PRIVATE), "diy.json");
        // The file is opened for appending, so earlier channels stay; an empty group writes no
        // group line.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            if (!TextUtils.isEmpty(group)) {
                writer.write(group + "\n");
            }
            writer.write(name + "," + url + "\n");
        }
        // The broadcast is sent only after the writer has closed, so the file is complete when the
        // app hears of it.
        Intent intent = new Intent(ctx.getPackageName() + ".reserve");
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("todo", "saveDiy");
        ctx.sendBroadcast(intent);
        return "已添加：" + name;
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private static String page(String message) {
        // & is escaped first so the entities added after it stay intact; the message can hold the
        // posted name or an exception text.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>自建频道</title></head><body>"
                + "<h3>添加自建频道</h3><p>" + message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>"
                + "<form method=\"post\" action=\"/index.html\">"
                + "<p>分组 <input name=\"group\"></p>"
                + "<p>频道名称 <input name=\"name\"></p>"
                + "<p>播放地址 <input name=\"url\" size=\"60\"> （多个地址用 # 隔开）</p>"
                + "<p><button type=\"submit\">添加</button></p></form></body></html>";
    }
}
