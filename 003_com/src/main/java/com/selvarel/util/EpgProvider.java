/*
 * Builds programme guide text for one channel and one date. getEPG picks a loader by a prefix of
 * the channel id. Each loader fetches a remote listing (JSON, XML or a split text body), formats
 * each usable entry with a decoded format string between decoded opening and closing pieces, and
 * returns the result. All loaders share one cache directory: a hit is read back from a file named
 * from the channel id and date, and a fresh result is written only when it contains a decoded
 * marker. getEPG turns any thrown error into null, and delCacheEPGFile prunes old cache files by
 * the date embedded in their names.
 */
package com.selvarel.util;

import android.text.TextUtils;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.DordaZa.lookup.SignedUrlResolver;
import com.ixsavo.RemoteManager;

import java.io.File;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * EPG数据提供
 */
public class EpgProvider {

    private String loadXmlEpg(String channelid, String date) {
        // The cache file name wraps the channel id and the date in decoded pieces, so each channel
        // and day pair has its own file. The other loaders build names the same way, and
        // delCacheEPGFile later reads the date back out of that name.
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        // cached file holds the date, a separator, then the EPG text
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                // The split must give exactly two parts and the stored date must match. If the
                // guide text itself contains the separator, the split yields more than two parts,
                // the cache is ignored and the listing is fetched again.
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        String key;
        // Only the date equal to getDate(2, now) is fetched from the network; any other uncached
        // date returns a decoded constant at once. The key is the piece of the channel id after a
        // decoded separator, so an id without that separator throws here, which getEPG turns into
        // null.
        if (HttpHelper.get().getDate(2, System.currentTimeMillis()).equals(date)) {
            key = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }

        String result = null;
        // Two request bases are tried in order, and the second is used only when the first returns
        // nothing.
        String resp = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + key, null);
        if (TextUtils.isEmpty(resp)) {
            resp = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + key, null);
        }
        // A reply that does not mention the key is left unparsed, so result stays null and nothing
        // is cached. Parse errors are swallowed with the same effect.
        if (!TextUtils.isEmpty(resp) && resp.contains(key)) {
            try {
                result = parseXmlEpg(resp).toString();
            } catch (Throwable e) {
            }
        }

        // Only a result containing the decoded marker is cached, so a listing without it is
        // fetched again next time. A null result is returned to the caller unchanged.
        if (result != null && result.contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + result);
        }
        return result;
    }

    /**
     * Walks the XML with a pull parser. Start tags with one of four decoded names store their
     * text, and the end of a decoded entry tag emits one formatted entry from the values seen so
     * far.
     */
    private StringBuffer parseXmlEpg(String epgs) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(epgs));
            int eventCode = xmlPullParser.getEventType();
            int count = 0;
            // The four values are never reset after an entry. An entry missing one of the tags
            // therefore reuses the previous entry's value, and values seen before the first entry
            // tag still count.
            String DATATIME = "";
            String ENDTIME = "";
            String START = "";
            String PUBTIME = "";
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decode(new byte[]{}, "").equals(tagName)) {
                            // nextText consumes the element text and leaves the parser on that
                            // element's end tag. The loop then calls next, so the END_TAG branch
                            // never sees the end tag of these four elements.
                            DATATIME = xmlPullParser.nextText();
                        } else if (StringDecoder.decode(new byte[]{}, "").equals(tagName)) {
                            ENDTIME = xmlPullParser.nextText();
                        } else if (StringDecoder.decode(new byte[]{}, "").equals(tagName)) {
                            START = xmlPullParser.nextText();
                        } else if (StringDecoder.decode(new byte[]{}, "").equals(tagName)) {
                            PUBTIME = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (StringDecoder.decode(new byte[]{}, "").equals(tagName)) {
                            // The separator goes before every entry except the first, so the list
                            // has no trailing separator.
                            if (count > 0) {
                                sb.append(StringDecoder.decode(new byte[]{}, ""));
                            }
                            String startTime = DATATIME + " " + ENDTIME + StringDecoder.decode(new byte[]{}, "");
                            String endTime = DATATIME + " " + START + StringDecoder.decode(new byte[]{}, "");
                            sb.append(String.format(StringDecoder.decode(new byte[]{}, ""), startTime, endTime, PUBTIME));
                            count++;
                        } break;
                }
                eventCode = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        return sb;
    }

    /**
     * The request URL is built around the channel code and passed through
     * SignedUrlResolver.getSignUrl before a single GET, with no retry.
     */
    private String loadSignedJsonEpg(String channelid, String date) {
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        StringBuffer resp = new StringBuffer();
        // The buffer starts with the opening piece, so even a failed fetch returns the opening
        // plus the closing. Whether that gets cached depends on the marker check below.
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        String channelCode = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        String url = SignedUrlResolver.getSignUrl(StringDecoder.decode(new byte[]{}, "") + channelCode + StringDecoder.decode(new byte[]{}, ""));
        String epgTxt = HttpUtil.doGet(url, null);
        if (!TextUtils.isEmpty(epgTxt) && epgTxt.contains(channelCode)) {
            try {
                int num = 0;
                JSONObject epgJson = new JSONObject(epgTxt.trim());
                // The reply holds a list of day objects, and only the one whose day field equals
                // date contributes entries. An absent list makes length() throw, and the empty
                // catch absorbs it.
                JSONArray epgArray = epgJson.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for (int i = 0; i < epgArray.length(); i++) {
                    JSONObject epgObj = epgArray.getJSONObject(i);
                    String day = epgObj.getString(StringDecoder.decode(new byte[]{}, ""));
                    if (date.equals(day)) {
                        JSONArray epgs = epgObj.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                        for (int j = 0; j < epgs.length(); j++) {
                            JSONObject epgItem = epgs.optJSONObject(j);
                            // Non-object items and items missing any of the three required keys
                            // are skipped without raising num, so the separators stay correct.
                            if (epgItem != null && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, ""))) {
                                if (num > 0) {
                                    resp.append(StringDecoder.decode(new byte[]{}, ""));
                                }
                                String name = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                                String startTime = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                                String endTime = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                                // The name goes through replaceAll, so the decoded pattern is
                                // treated as a regular expression, not as plain text.
                                resp.append(String.format(StringDecoder.decode(new byte[]{}, ""), startTime, endTime, name.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))));
                                num++;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        // Caching depends on the marker, not on num. A reply with no usable entries is therefore
        // cached only if the opening or closing pieces themselves contain the marker.
        if (resp.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + resp.toString());
        }
        return resp.toString();
    }

    private String loadJsonEpgWithTimestamps(String channelid, String date) {
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        StringBuffer resp = new StringBuffer();
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        String channelCode = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // The date is appended to the request exactly as the caller passed it.
        String epgTxt = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + channelCode + StringDecoder.decode(new byte[]{}, "") + date, null);
        JSONArray epgArray;
        if (!TextUtils.isEmpty(epgTxt) && epgTxt.contains(channelCode)) {
            int num = 0;
            try {
                JSONObject epgData = new JSONObject(epgTxt.trim());
                JSONObject epgObj = epgData.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                JSONArray epgList = epgObj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                // Only the first element of the list is read. An empty list makes getJSONObject(0)
                // throw, and the result is then just the opening plus the closing.
                JSONObject firstEntry = epgList.getJSONObject(0);
                epgArray = firstEntry.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for (int i = 0; i < epgArray.length(); i++) {
                    JSONObject epgItem = epgArray.optJSONObject(i);
                    if (epgItem != null && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (num > 0) {
                            resp.append(StringDecoder.decode(new byte[]{}, ""));
                        }
                        String name = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                        // Start and end are read as numbers and handed to getDate unchanged.
                        // epg_cntv and epg_suntv multiply theirs by 1000 first.
                        long startTime = epgItem.optLong(StringDecoder.decode(new byte[]{}, ""));
                        long endTime = epgItem.optLong(StringDecoder.decode(new byte[]{}, ""));
                        resp.append(String.format(StringDecoder.decode(new byte[]{}, ""), HttpHelper.get().getDate(10, startTime), HttpHelper.get().getDate(10, endTime), name.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))));
                        num++;
                    }
                }
            } catch (Throwable e) {
            }
        }
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        if (resp.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + resp.toString());
        }
        return resp.toString();
    }

    private String loadJsonEpgByDate(String channelid, String date) {
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        StringBuffer resp = new StringBuffer();
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        String channelCode = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // Here the date goes before the channel code in the URL, the reverse of the other
        // date-based loaders.
        String epgTxt = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, "")
                +  channelCode + StringDecoder.decode(new byte[]{}, "") , null);
        if (!TextUtils.isEmpty(epgTxt) && epgTxt.contains(channelCode)) {
            int num = 0;
            try {
                JSONObject epgData = new JSONObject(epgTxt.trim());
                JSONObject epgObj = epgData.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                JSONArray epgArray = epgObj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for (int i = 0; i < epgArray.length(); i++) {
                    JSONObject epgItem = epgArray.optJSONObject(i);
                    if (epgItem != null && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (num > 0) {
                            resp.append(StringDecoder.decode(new byte[]{}, ""));
                        }
                        String name = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                        // The day prefix is recomputed for every item from date alone, through
                        // date2TimeStamp and getDate(10, ...). Only the text before the first
                        // space is kept. For example, if getDate returned "A B", both times become
                        // "A " followed by the item's own time text and a decoded suffix.
                        long longstarTime = Long.valueOf(HttpHelper.get().date2TimeStamp(date, StringDecoder.decode(new byte[]{}, "")));
                        String startYMD = HttpHelper.get().getDate(10, longstarTime);
                        // Items carry only time text; the day comes from the requested date, not
                        // from the reply.
                        String starTime = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                        String endTime = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                        String startTime = startYMD.split(" ")[0] + " " + starTime + StringDecoder.decode(new byte[]{}, "");
                        String end_Time = startYMD.split(" ")[0] + " " + endTime + StringDecoder.decode(new byte[]{}, "");
                        resp.append(String.format(StringDecoder.decode(new byte[]{}, ""), startTime, end_Time, name.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))));
                        num++;
                    }
                }
            } catch (Throwable e) {
            }
        }
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        if (resp.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + resp.toString());
        }
        return resp.toString();
    }

    /**
     * 缓存目录
     */
    public static File getEpgCacheDir() {
        // The directory is created on first use when missing. The mkdirs result is not checked, so
        // a caller may still receive a path that does not exist.
        File file = new File(RemoteManager.CTX.getCacheDir(), StringDecoder.decode(new byte[]{}, ""));
        if (file != null && !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 删除缓存
     */
    public void delCacheEPGFile() {
        long timeStamp = System.currentTimeMillis();
        // The cutoff is now minus 604800010 ms (just over seven days), turned into an integer
        // through getDate(2, ...). Files whose embedded date is numerically smaller are deleted,
        // so the stored date must compare correctly as an integer.
        long startTime = timeStamp - 604800010L;
        int date = Integer.valueOf(HttpHelper.get().getDate(2, startTime));
        // The first pass scans the top level of the app cache directory, not the guide
        // subdirectory.
        File epgfile = RemoteManager.CTX.getCacheDir();
        if (epgfile.isDirectory()) {
            File[] fileslist = epgfile.listFiles();
            for (int i = 0; i < fileslist.length; i++) {
                if (fileslist[i] != null && fileslist[i].isFile()) {
                    String path = fileslist[i].getAbsolutePath();
                    // Two decoded absolute paths are always kept.
                    if (!TextUtils.isEmpty(path) && !path.equals(StringDecoder.decode(new byte[]{}, "")) && !path.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        // Names holding both markers carry a date: the piece after the first
                        // split, cut at the second marker, is parsed as an integer. A non-numeric
                        // piece throws NumberFormatException out of this method, since nothing
                        // here catches it.
                        if (path.contains(StringDecoder.decode(new byte[]{}, "")) && path.contains(StringDecoder.decode(new byte[]{}, ""))) {
                            if (date > Integer.valueOf(path.split(StringDecoder.decode(new byte[]{}, ""))[1].split(StringDecoder.decode(new byte[]{}, ""))[0])) {
                                fileslist[i].delete();
                            }
                        } else if (!path.contains(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, "")) && !path.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                            HttpHelper.get().delFile(fileslist[i]);
                        }
                    }
                }
            }
        }
        // The second pass covers the guide cache directory. The date is taken from the last split
        // piece of the path, cut at a second separator, and compared with the same cutoff.
        File cachefile = getEpgCacheDir();
        if (cachefile.isDirectory()) {
            File[] fileslist = cachefile.listFiles();
            for (int i = 0; i < fileslist.length; i++) {
                String filename = fileslist[i].getAbsolutePath();
                if (filename.contains(StringDecoder.decode(new byte[]{}, "")) && filename.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    String[] nums = filename.split(StringDecoder.decode(new byte[]{}, ""));
                    if (date > Integer.valueOf(nums[nums.length - 1].split(StringDecoder.decode(new byte[]{}, ""))[0])) {
                        fileslist[i].delete();
                    }
                }
            }
        }
    }

    public String epg_cntv(String channelid, String date) {
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        StringBuffer resp = new StringBuffer();
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        String channelCode = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        String epgTxt = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + channelCode + StringDecoder.decode(new byte[]{}, "") + date, null);
        if (!TextUtils.isEmpty(epgTxt) && epgTxt.contains(channelCode)) {
            int num = 0;
            try {
                JSONObject epgObj = new JSONObject(epgTxt.trim());
                // The reply is an object keyed by the channel code itself, and its value holds the
                // entry list. A missing key makes firstEntry null, so the loop throws and the
                // result is the opening plus the closing.
                JSONObject firstEntry = epgObj.optJSONObject(channelCode);
                JSONArray epgArray = firstEntry.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for (int i = 0; i < epgArray.length(); i++) {
                    JSONObject obj = epgArray.optJSONObject(i);
                    if (obj != null && obj.has(StringDecoder.decode(new byte[]{}, "")) && obj.has(StringDecoder.decode(new byte[]{}, "")) && obj.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (num > 0) {
                            resp.append(StringDecoder.decode(new byte[]{}, ""));
                        }
                        String title = obj.optString(StringDecoder.decode(new byte[]{}, ""));
                        // A title equal to one decoded value is swapped for another decoded value
                        // before formatting.
                        if (title.equals(StringDecoder.decode(new byte[]{}, ""))) {
                            title = StringDecoder.decode(new byte[]{}, "");
                        }
                        // These numbers are multiplied by 1000 before they reach getDate, unlike
                        // loadJsonEpgWithTimestamps, which passes its values through unchanged.
                        long startTime = obj.optLong(StringDecoder.decode(new byte[]{}, ""));
                        long endTime = obj.optLong(StringDecoder.decode(new byte[]{}, ""));
                        resp.append(String.format(StringDecoder.decode(new byte[]{}, ""), HttpHelper.get().getDate(10, startTime * 1000), HttpHelper.get().getDate(10, endTime * 1000), title));
                        num++;
                    }
                }
            } catch (Throwable e) {
            }
        }
        resp.append(StringDecoder.decode(new byte[]{}, ""));
        if (resp.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + resp.toString());
        }
        return resp.toString();
    }

    /**
     * Builds a placeholder guide of 24 consecutive one-hour entries, starting at the timestamp
     * strtotime gives for date plus a decoded suffix. It fetches nothing and writes no cache.
     */
    public String epg_error(String date) {
        long timeStamp = strtotime(date + StringDecoder.decode(new byte[]{}, ""));
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < 24; i++) {
            if (i > 0) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
            sb.append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(StringDecoder.decode(new byte[]{}, "")).append(HttpHelper.get().getDate(10, timeStamp)).append(StringDecoder.decode(new byte[]{}, ""));
            // Adding 3600000 ms (one hour) between the two getDate calls makes each entry's end
            // the next entry's start. Entry 0 covers start to start plus one hour, and entry 23
            // ends 24 hours after start.
            timeStamp += 3600000;
            sb.append(StringDecoder.decode(new byte[]{}, "")).append(HttpHelper.get().getDate(10, timeStamp)).append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        return sb.toString();
    }

    public String epg_letv(String channelid, String date) {
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String code = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // This loader fetches through HttpHelper.httpGet instead of HttpUtil.doGet. It checks the
        // reply for a decoded marker rather than for the channel code.
        String result = HttpHelper.get().httpGet(StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + date);
        if (!TextUtils.isEmpty(result) && result.contains(StringDecoder.decode(new byte[]{}, ""))) {
            int num = 0;
            try {
                JSONObject firstEntry = new JSONObject(result.trim());
                JSONArray epgArray = firstEntry.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for (int i = 0; i < epgArray.length(); i++) {
                    JSONObject epgObj = epgArray.optJSONObject(i);
                    if (epgObj != null && epgObj.has(StringDecoder.decode(new byte[]{}, "")) && epgObj.has(StringDecoder.decode(new byte[]{}, "")) && epgObj.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (num > 0) {
                            sb.append(StringDecoder.decode(new byte[]{}, ""));
                        }
                        // The name and both times go into the format untouched, with no
                        // replacement on the name.
                        String name = epgObj.optString(StringDecoder.decode(new byte[]{}, ""));
                        String startTime = epgObj.optString(StringDecoder.decode(new byte[]{}, ""));
                        String endTime = epgObj.optString(StringDecoder.decode(new byte[]{}, ""));
                        sb.append(String.format(StringDecoder.decode(new byte[]{}, ""), startTime, endTime, name));
                        num++;
                    }
                }
            } catch (Throwable e) {
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        if (sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + sb.toString());
        }
        return sb.toString();
    }

    public String epg_readtv(String channelid, String date) {
        File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
        if (epgFile.isFile()) {
            String recodes = HttpHelper.get().getFile(epgFile);
            if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                    return recodeDate[1].trim();
                }
            }
        }
        // The requested window runs from getDate(3, start) to getDate(3, start + 86400000), one
        // day later, and both values are placed in the URL.
        long strtotime = strtotime(date + StringDecoder.decode(new byte[]{}, ""));
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String code = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
        String epgString = HttpHelper.get().httpNewGet(StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(3, strtotime) + StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(3, strtotime + 86400000));
        if (!TextUtils.isEmpty(epgString) && epgString.contains(code)) {
            try {
                int num = 0;
                String desc = "";
                // The reply is parsed as a top-level JSON array rather than an object.
                JSONArray epg = new JSONArray(epgString.trim());
                for (int i = 0; i < epg.length(); i++) {
                    JSONObject epgItem = epg.optJSONObject(i);
                    if (epgItem != null && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, "")) && epgItem.has(StringDecoder.decode(new byte[]{}, ""))) {
                        if (num > 0) {
                            sb.append(StringDecoder.decode(new byte[]{}, ""));
                        }
                        desc = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                        String text = epgItem.optString(StringDecoder.decode(new byte[]{}, ""));
                        // Each time string has a decoded piece replaced by a space and keeps only
                        // the text before another decoded separator. end and start come from
                        // different keys, and start is formatted first.
                        String end = epgItem.optString(StringDecoder.decode(new byte[]{}, "")).replace(StringDecoder.decode(new byte[]{}, ""), " ").split(StringDecoder.decode(new byte[]{}, ""))[0];
                        String start = epgItem.optString(StringDecoder.decode(new byte[]{}, "")).replace(StringDecoder.decode(new byte[]{}, ""), " ").split(StringDecoder.decode(new byte[]{}, ""))[0];
                        // This format takes four arguments, the cleaned description and an extra
                        // text field, where the other loaders pass three.
                        sb.append(String.format(StringDecoder.decode(new byte[]{}, ""), start, end, desc.replaceAll(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")), text));
                        num++;
                    }
                }
            } catch (Throwable e) {
                // Unlike the other JSON loaders this one prints the error. The outcome is the
                // same: the opening, any entries already added, then the closing.
                e.printStackTrace();
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        if (sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
            HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + sb.toString());
        }
        return sb.toString();
    }

    public String epg_suntv(String channelid, String date) {
        // Only an eight-character date is handled. Anything else, including null, falls back to
        // the hourly placeholder from epg_error, which is not cached.
        if (date != null && date.length() == 8) {
            File epgFile = new File(getEpgCacheDir(), StringDecoder.decode(new byte[]{}, "") + channelid + StringDecoder.decode(new byte[]{}, "") + date + StringDecoder.decode(new byte[]{}, ""));
            if (epgFile.isFile()) {
                String recodes = HttpHelper.get().getFile(epgFile);
                if (!TextUtils.isEmpty(recodes) && recodes.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    String[] recodeDate = recodes.split(StringDecoder.decode(new byte[]{}, ""));
                    if (recodeDate.length == 2 && recodeDate[0].equals(date)) {
                        return recodeDate[1].trim();
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            sb.append(StringDecoder.decode(new byte[]{}, ""));
            String code = channelid.split(StringDecoder.decode(new byte[]{}, ""))[1];
            // toDate inserts a decoded separator into the eight-character date for the request.
            String requestTxt = HttpHelper.get().httpGet(StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + toDate(date, StringDecoder.decode(new byte[]{}, "")));
            if (!TextUtils.isEmpty(requestTxt) && requestTxt.contains(StringDecoder.decode(new byte[]{}, ""))) {
                // The text reply is split into pieces, and only pieces containing a decoded marker
                // become entries. The title and the two numbers are taken with HttpHelper.cut
                // between decoded delimiters.
                String[] bodyList = requestTxt.split(StringDecoder.decode(new byte[]{}, ""));
                int num = 0;
                // walk the entries from last to first
                for (int x = 0; x < bodyList.length; x++) {
                    String s = bodyList[bodyList.length - x - 1];
                    if (!TextUtils.isEmpty(s) && s.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        String title = HttpHelper.get().cut(s, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        // Long.valueOf sits outside any try here. A non-numeric field throws out
                        // of this method, and getEPG then returns null without caching.
                        long endTime = Long.valueOf(HttpHelper.get().cut(s, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                        long startTime = Long.valueOf(HttpHelper.get().cut(s, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                        if (num > 0) {
                            sb.append(StringDecoder.decode(new byte[]{}, ""));
                        }
                        // Both values are multiplied by 1000 before getDate, as in epg_cntv.
                        sb.append(String.format(StringDecoder.decode(new byte[]{}, ""), HttpHelper.get().getDate(10, startTime * 1000), HttpHelper.get().getDate(10, endTime * 1000), title));
                        num++;
                    }
                }
            }
            sb.append(StringDecoder.decode(new byte[]{}, ""));
            if (sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) {
                HttpHelper.get().setFile(epgFile, date + StringDecoder.decode(new byte[]{}, "") + sb.toString());
            }
            return sb.toString();
        } else {
            return epg_error(date);
        }
    }

    /**
     * 获取EPG
     */
    public String getEPG(String group, String sourece, String time) {
        try {
            // An empty source, or one equal to a decoded value, skips all loaders and returns
            // null.
            if (!TextUtils.isEmpty(sourece) && !StringDecoder.decode(new byte[]{}, "").equals(sourece)) {
                // Dispatch goes to the first matching prefix in this order, so an id starting with
                // two of the prefixes always takes the earlier branch. An id matching none returns
                // null. Each loader receives the full id and splits out the code itself.
                if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return epg_suntv(sourece, time);
                } else if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return epg_letv(sourece, time);
                } else if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return epg_cntv(sourece, time);
                } else if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return loadJsonEpgWithTimestamps(sourece, time);
                } else if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return loadJsonEpgByDate(sourece, time);
                } else if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return loadSignedJsonEpg(sourece, time);
                } else if (sourece.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    return loadXmlEpg(sourece, time);
                }
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public long strtotime(String time) {
        // Parses time with a decoded pattern through HttpHelper.date2TimeStamp. epg_error and
        // epg_readtv append a decoded suffix to the date before calling it.
        return HttpHelper.get().date2TimeStamp(time, StringDecoder.decode(new byte[]{}, ""));
    }

    public String toDate(String time, String str) {
        // Inserts str after the fourth and sixth characters of an eight-character string; for
        // example, "12345678" with "-" gives "1234-56-78". Any other length is returned unchanged,
        // and null is returned as null.
        if (time != null && time.length() == 8) {
            StringBuffer sb = new StringBuffer();
            sb.append(time.substring(0, 4)).append(str);
            sb.append(time.substring(4, 6)).append(str);
            sb.append(time.substring(6, 8));
            return sb.toString();
        }
        return time;
    }

}
