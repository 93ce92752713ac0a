/*
 * Fetches a channel's programme guide for one day from several remote formats (XML, signed JSON,
 * JSON with epoch times, JSON with clock times, delimited text) and turns it into one string: a
 * decoded prefix, one formatted entry per programme joined by a decoded separator, and a decoded
 * suffix. getEPG picks a fetcher by the prefix of the source URL. Each fetcher first looks for a
 * cache file in getEpgCacheDir named from the channel and date, holding the date, a separator and
 * the result. On a hit it returns the stored result; otherwise it fetches, parses and writes that
 * file when the result contains a decoded marker. delCacheEPGFile prunes week-old files, and
 * epg_error builds 24 hourly placeholder entries.
 */
package com.DordaZa.http;

import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.HttpHelper;
import com.api.fetch.EncryptedSource;
import com.ixsavo.RemoteManager;

import java.io.File;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no state of its own. Every method reaches files, dates and HTTP through HttpHelper.get(),
 * and the cache root through RemoteManager.CTX, so that context has to be set before any cache
 * path is built.
 */
public class EpgProvider {
    /**
     * 先试读断 然后再去读取 EPG
     */
    private String getDateEpg(String name, String day) {
        String sb;
        // The cache file name is built only from decoded pieces around name and day, so a later
        // call with the same pair finds the file written further down.
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+day+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            // A cached file counts only if splitting on the separator gives exactly two parts and
            // the first equals day. If the stored result itself contains the separator, the split
            // gives three or more parts, the cache is ignored and the guide is fetched again.
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(day)){
                    return procs[1].trim();
                }
            }
        }
        // Only today's guide can be fetched here. When day differs from the current time formatted
        // with format code 2, a decoded constant is returned without any network call and nothing
        // is cached.
        String today= HttpHelper.get().getDate(2,System.currentTimeMillis());
        if(!today.equals(day)){//不是今天的 则不能获取
            return StringDecoder.decode(new byte[]{}, "");
        }
        // The channel id is the second field of name after splitting on a decoded separator. A
        // name without that separator throws ArrayIndexOutOfBoundsException, which getEPG catches
        // and turns into null.
        String urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        sb=HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "")+urlChan,null);
        // An empty first response leads to exactly one retry against a second decoded base URL.
        if(TextUtils.isEmpty(sb)){
            sb=HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "")+urlChan,null);
        }
        String sbsec=null;
        // A response that does not mention the channel id is treated as a failure. sbsec then
        // stays null, so the method returns null and writes no cache.
        if(!TextUtils.isEmpty(sb)&&sb.contains(urlChan)){
            try {
                // Any parse error is swallowed here, leaving sbsec null.
                sbsec=parseXmlEpg(sb).toString();
            } catch (Throwable e) {}
        }
        // The cache is written only when the result contains the decoded marker, stored as day,
        // separator, result, which is the layout the lookup at the top expects.
        if(sbsec!=null&&sbsec.contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,day+StringDecoder.decode(new byte[]{}, "")+sbsec);
        return sbsec;
    }

    /**
     * 节目信息
     * @param source 源数据
     */
    private StringBuffer parseXmlEpg(String source) {
        // Pull-parses the XML. Four decoded tag names fill day, start, end and title from their
        // text, and each end of a decoded programme tag appends one formatted entry built from the
        // values current at that moment.
        StringBuffer sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(new StringReader(source));
            int eventType = pullParser.getEventType();
            // The fields are not reset between programmes, so an entry that lacks one of the tags
            // reuses the previous entry's value.
            String st = "", et = "", day = "", title = "";
            int index=0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag=pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if(StringDecoder.decode(new byte[]{}, "").equals(tag)){day=pullParser.nextText();}
                        else if(StringDecoder.decode(new byte[]{}, "").equals(tag)){st=pullParser.nextText();}
                        else if(StringDecoder.decode(new byte[]{}, "").equals(tag)){et=pullParser.nextText();}
                        else if(StringDecoder.decode(new byte[]{}, "").equals(tag)){title=pullParser.nextText();}
                        break;
                    case XmlPullParser.END_TAG:
                        if(StringDecoder.decode(new byte[]{}, "").equals(tag)){
                            // index counts emitted entries, so a separator comes before every
                            // entry but the first: three programmes give entry, separator, entry,
                            // separator, entry.
                            if(index>0){
                                sb.append(StringDecoder.decode(new byte[]{}, ""));
                            }
                            // Start and end are each the day text, a space, the clock text and a
                            // decoded suffix.
                            String start=day+" "+st+StringDecoder.decode(new byte[]{}, "");
                            String end=day+" "+et+StringDecoder.decode(new byte[]{}, "");
                            sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),start,end,title));
                            index++;
                        }
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (Exception e) { e.printStackTrace(); }
        // The closing decoded suffix is appended on every path, including an empty or failed
        // parse.
        return sb.append(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 先试读断 然后再去读取 EPG
     */
    private String getSignedEpg(String name, String day) {
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+day+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(day)){
                    return procs[1].trim();
                }
            }
        }
        // The result always starts with the decoded prefix and, at the end, gets the decoded
        // suffix, even when nothing is fetched.
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // The channel URL is passed through EncryptedSource.getSignUrl before the request, and the
        // response is accepted only if it mentions the channel id.
        String dataJson=HttpUtil.doGet(EncryptedSource.getSignUrl(StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, "")),null);
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(urlChan)){
            try {
                    int m=0;
                    JSONObject epgJson = new JSONObject(dataJson.trim());
                    // If the decoded key is missing, ALL is null and ALL.length() throws. The
                    // catch below swallows it, so the result is just prefix and suffix.
                    JSONArray ALL = epgJson.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    JSONObject obj;
                    for (int i = 0; i < ALL.length(); i++) {
                        obj = ALL.getJSONObject(i);
                        //read 提供.json列表的日期
                            if (day.equals(obj.getString(StringDecoder.decode(new byte[]{}, "")))) {
                                JSONArray list = obj.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                                String ptime,etime,title;
                                for (int k = 0; k < list.length(); k++) {
                                    JSONObject item = list.optJSONObject(k);
                                    // Items missing any of the three required keys are skipped. m
                                    // counts only written entries, so a skipped item adds no
                                    // separator.
                                    if(item!=null && item.has(StringDecoder.decode(new byte[]{}, "")) && item.has(StringDecoder.decode(new byte[]{}, "")) && item.has(StringDecoder.decode(new byte[]{}, ""))) {
                                        if(m>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}
                                        title=item.optString(StringDecoder.decode(new byte[]{}, ""));
                                        ptime=item.optString(StringDecoder.decode(new byte[]{}, ""));
                                        etime=item.optString(StringDecoder.decode(new byte[]{}, ""));

                                        sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),
                                                ptime,
                                                etime,
                                                title.replaceAll(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""))));
                                        m++;
                                    }
                                }
                            }
                        }
            } catch(Throwable e){}
        }
        // The text is returned whether or not it is cached. The cache is written only when it
        // contains the decoded marker.
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,day+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }

    /**
     * 先试读断 然后再去读取 EPG
     */
    private String getJsonEpg(String name,String day) {
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+day+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(day)){
                    return procs[1].trim();
                }
            }
        }
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // The request URL is a decoded base, the channel id, a decoded joiner and the day.
        String dataJson=HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, "")+day,null);
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(urlChan)){
            String ptime,etime,title;
            int m=0;
            try {
                JSONObject epgJson = new JSONObject(dataJson.trim());
                // The programmes sit at object, then array, then first element, then inner array.
                // Any missing step throws, leaving the result as prefix plus suffix.
                JSONObject obj = epgJson.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                JSONArray array = obj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONObject item = array.getJSONObject(0);
                array = item.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for(int i=0;i<array.length();i++){
                    item=array.optJSONObject(i);
                    if(item!=null&&item.has(StringDecoder.decode(new byte[]{}, "")) &&  item.has(StringDecoder.decode(new byte[]{}, "")) &&  item.has(StringDecoder.decode(new byte[]{}, ""))){
                        if(m>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}
                        title=item.optString(StringDecoder.decode(new byte[]{}, ""));
                        // Start and end are read as numbers and formatted with format code 10. A
                        // non-numeric value reads as 0, which then formats as time 0.
                        ptime=item.optLong(StringDecoder.decode(new byte[]{}, ""))+"";
                        etime=item.optLong(StringDecoder.decode(new byte[]{}, ""))+"";

                        sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),
                                HttpHelper.get().getDate(10,Long.valueOf(ptime)),
                                HttpHelper.get().getDate(10,Long.valueOf(etime)),
                                title.replaceAll(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""))));
                        m++;
                    }
                }
            }catch (Throwable e){}
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,day+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }

    /**
     * 先试读断 然后再去读取 EPG
     */
    private String getTimestampEpg(String name,String day) {
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+day+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(day)){
                    return procs[1].trim();
                }
            }
        }
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String dataJson,urlChan,ptime,etime,title,startTime,endTime;
        urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // Unlike the other fetchers, the day comes before the channel id in this URL.
        dataJson=HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "")+day+StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, ""),null);
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(urlChan)){
            int m=0;
            try {
                JSONObject epgJson = new JSONObject(dataJson.trim());
                JSONObject obj = epgJson.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                JSONArray array = obj.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                for(int i=0;i<array.length();i++){
                    obj=array.optJSONObject(i);
                    // Entries missing any of the three decoded keys are skipped without a
                    // separator.
                    if(obj!=null&&obj.has(StringDecoder.decode(new byte[]{}, "")) &&  obj.has(StringDecoder.decode(new byte[]{}, "")) &&  obj.has(StringDecoder.decode(new byte[]{}, ""))){
                        if(m>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}

                        title=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                        // The day is turned into a timestamp with a decoded pattern and formatted
                        // with code 10. Only the part before the first space is kept, as the date
                        // to put in front of each clock time.
                        ptime=Long.valueOf(HttpHelper.get().date2TimeStamp(day,StringDecoder.decode(new byte[]{}, "")))+"";

                        startTime=HttpHelper.get().getDate(10,Long.valueOf(ptime));
                        ptime=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                        // Start becomes that date part, a space, the entry's clock text and a
                        // decoded suffix. If the formatted value were "D X", start would be "D "
                        // plus the entry start plus the suffix.
                        startTime=startTime.split(" ")[0]+" "+ptime+StringDecoder.decode(new byte[]{}, "");
                        etime=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                        // The end time reuses the same date part, so a programme that runs past
                        // midnight gets an end on the same date as its start.
                        endTime=startTime.split(" ")[0]+" "+etime+StringDecoder.decode(new byte[]{}, "");

                        sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),
                                startTime,
                                endTime,
                                title.replaceAll(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""))));
                        m++;
                    }
                }
            } catch (Throwable e) {}
        }
        // The closing suffix is always added; caching again depends on the decoded marker.
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,day+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }


    /**
     * 获取当前APP 的 EPG 缓存目录, 不存在时创建
     */
    public static File getEpgCacheDir(){
        // The EPG cache is a subdirectory of the app's cache dir. mkdirs runs when it is not yet a
        // directory, its result is not checked, and the File is returned either way.
        File file = new File(RemoteManager.CTX.getCacheDir(), StringDecoder.decode(new byte[]{}, ""));
        if(file!=null&&!file.isDirectory()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * 移除epg过期缓存
     */
    public void delCacheEPGFile(){
        File file;
        String name,pathurltmp;
        // 1000*60*60*24*7 is 604,800,000 ms, which fits in an int, minus 10 ms. The cutoff is one
        // week before now.
        long millis=System.currentTimeMillis()-1000*60*60*24*7-10;//一周前
        // The cutoff date, formatted with code 2, is parsed as an int. Cached dates parsed the
        // same way compare numerically against it, and a non-numeric result throws
        // NumberFormatException to the caller.
        int maxTime=Integer.valueOf(HttpHelper.get().getDate(2,millis));
        file = RemoteManager.CTX.getCacheDir();
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Only regular files in the app cache root are examined; directories, including
                // the EPG subdirectory, are left to the second pass.
                if(files[i]==null ||!files[i].isFile())continue;
                name = files[i].getAbsolutePath();
                // Two exact decoded paths are never touched.
                if (TextUtils.isEmpty(name) || name.equals(StringDecoder.decode(new byte[]{}, "")) || name.equals(StringDecoder.decode(new byte[]{}, ""))) continue;
                //移除剩余的旧文件
                if (name.contains(StringDecoder.decode(new byte[]{}, "")) && name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    pathurltmp = name.split(StringDecoder.decode(new byte[]{}, ""))[1].split(StringDecoder.decode(new byte[]{}, ""))[0];
                    if (maxTime > Integer.valueOf(pathurltmp)) {//移除
                        files[i].delete();
                    }
                } else if(!name.contains(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, ""))
                && !name.endsWith(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, ""))
                && !name.endsWith(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, ""))
                && !name.endsWith(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, "")) && !name.endsWith(StringDecoder.decode(new byte[]{}, ""))
                ){
                    HttpHelper.get().delFile(files[i]);
                }
            }
        }

        // Second pass over the EPG directory. Here the date is taken from the last path segment,
        // before its second decoded separator, and compared with the same cutoff.
        file = getEpgCacheDir();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                name = files[i].getAbsolutePath();
                if (name.contains(StringDecoder.decode(new byte[]{}, "")) && name.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    String[] nnms = name.split(StringDecoder.decode(new byte[]{}, ""));
                    pathurltmp = nnms[nnms.length - 1].split(StringDecoder.decode(new byte[]{}, ""))[0];
                    if (maxTime > Integer.valueOf(pathurltmp)){//移除
                        files[i].delete();
                    }
                }
            }
        }
    }

    public String getEPG(String MSource,String channelSYHSourceUrl,String channelName) {
        String epg = null;
        try {
            // An empty source URL, or one equal to a decoded constant, gives null without any
            // fetch.
            if(TextUtils.isEmpty(channelSYHSourceUrl)||StringDecoder.decode(new byte[]{}, "").equals(channelSYHSourceUrl))return null;
            // Prefixes are tested in order and the first match wins. A prefix that begins with an
            // earlier one would never be reached, so order matters when adding formats.
            if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                // Each fetcher is called with the source URL as its name argument and channelName
                // as its second argument.
                epg = epg_suntv(channelSYHSourceUrl, channelName);
            }else if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                epg = epg_letv(channelSYHSourceUrl, channelName);
            }else if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                epg = epg_cntv(channelSYHSourceUrl, channelName);
            }else if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                epg = getJsonEpg(channelSYHSourceUrl, channelName);
            }else if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                epg = getTimestampEpg(channelSYHSourceUrl, channelName);
            }else if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))){
                epg = getSignedEpg(channelSYHSourceUrl, channelName);
            }else if (channelSYHSourceUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))){
                epg = getDateEpg(channelSYHSourceUrl, channelName);
            }else return null;
            return epg;
        }catch (Throwable e) {e.printStackTrace();}
        return null;
    }

    public String epg_cntv(String name,String day) {
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+day+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(day)){
                    return procs[1].trim();
                }
            }
        }
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));

        String urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // The request URL carries the channel id and then the date. The programme list lives under
        // a key equal to the channel id itself.
        String dataJson=HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, "")+day,null);
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(urlChan)){
            int m=0;
            try{
                JSONObject epgJson = new JSONObject(dataJson.trim());
                JSONObject js = epgJson.optJSONObject(urlChan);
                JSONArray array = js.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONObject obj;
                for (int i = 0; i < array.length(); i++) {
                    obj = array.optJSONObject(i);
                    // Entries missing any of the three decoded keys are skipped before a separator
                    // is written, so separators appear only between written entries.
                    if(obj==null||!obj.has(StringDecoder.decode(new byte[]{}, "")) ||  !obj.has(StringDecoder.decode(new byte[]{}, "")) ||  !obj.has(StringDecoder.decode(new byte[]{}, "")))continue;
                    if(m>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}
                    String timeT=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                    // A title equal to a decoded value is replaced by a decoded fallback.
                    if(timeT.equals(StringDecoder.decode(new byte[]{}, ""))){timeT=StringDecoder.decode(new byte[]{}, "");}
                    long timest=obj.optLong(StringDecoder.decode(new byte[]{}, ""));
                    long times=obj.optLong(StringDecoder.decode(new byte[]{}, ""));

                    // Times arrive in seconds and getDate expects milliseconds, so 3600 becomes
                    // 3,600,000.
                    timest=timest*1000;
                    times=times*1000;

                    sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),
                            HttpHelper.get().getDate(10,timest),
                            HttpHelper.get().getDate(10,times),
                            timeT
                    ));
                    m++;
                }
            }catch (Throwable e){}
        }
        // As in the other fetchers, the suffix is always added and the cache is written only when
        // the marker is present.
        sb.append(StringDecoder.decode(new byte[]{}, ""));

        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,day+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }

    /**
     * 生成按小时划分的 24 条占位节目单
     */
    public String epg_error(String date){
        // Builds the fallback guide without any network call or cache.
        StringBuffer sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        // The start is the given date plus a decoded suffix, parsed with strtotime.
        long millis=strtotime(date+StringDecoder.decode(new byte[]{}, ""));
        // Builds 24 entries of one hour. millis moves forward by 3,600,000 between each start and
        // end, so each entry's end equals the next entry's start, and the last end is 86,400,000
        // ms after the first start.
        for(int i=0;i<24;i++) {
            if(i>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}
            sb.append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(StringDecoder.decode(new byte[]{}, "")).append(HttpHelper.get().getDate(10,millis)).append(StringDecoder.decode(new byte[]{}, ""));
            millis=millis + 60 * 60 * 1000;
            sb.append(StringDecoder.decode(new byte[]{}, "")).append(HttpHelper.get().getDate(10,millis)).append(StringDecoder.decode(new byte[]{}, ""));
            // The placeholder title is made only of decoded constants, so every hour shows the
            // same text.
            sb.append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }

        sb.append(StringDecoder.decode(new byte[]{}, ""));
        return sb.toString();
    }

    public String epg_letv(String name,String date) {
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+date+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(date)){
                    return procs[1].trim();
                }
            }
        }
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // This fetcher uses HttpHelper.httpGet rather than HttpUtil.doGet. It accepts the response
        // when it contains a decoded marker, not the channel id.
        String dataJson=HttpHelper.get().httpGet(StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, "")+date);
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(StringDecoder.decode(new byte[]{}, ""))){
            int m=0;
            try {
                JSONObject epgJson = new JSONObject(dataJson.trim());
                JSONArray ALL = epgJson.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONObject obj;
                for (int i = 0; i < ALL.length(); i++) {
                    obj = ALL.optJSONObject(i);
                    if(obj==null || !obj.has(StringDecoder.decode(new byte[]{}, "")) || !obj.has(StringDecoder.decode(new byte[]{}, "")) || !obj.has(StringDecoder.decode(new byte[]{}, "")))continue;
                    if(m>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}
                    String title=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                    String st=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                    String et=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                    // Start and end are inserted exactly as received, with no timestamp
                    // conversion.
                    sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),st,et,title));
                    ++m;
                }
            } catch (Throwable e) {}
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,date+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }

    public String epg_readtv(String name,String date) {
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+date+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(date)){
                    return procs[1].trim();
                }
            }
        }
        // Midnight of the date in milliseconds, used as the start of the requested range.
        long millis=strtotime(date+StringDecoder.decode(new byte[]{}, ""));
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String dataJson, urlChan;
        urlChan=name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // The query covers the date and the day after, both formatted with code 3. 24*3600*1000L
        // is 86,400,000 ms, computed as a long.
        dataJson= HttpHelper.get().httpNewGet(StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, "")
                +HttpHelper.get().getDate(3,millis)+StringDecoder.decode(new byte[]{}, "")
                +HttpHelper.get().getDate(3,millis+ 24 * 3600*1000L));
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(urlChan)){
            int m=0;
            try{
                // This response is a top-level JSON array rather than an object.
                JSONArray array = new JSONArray(dataJson.trim());
                JSONObject obj;
                for(int i=0;i<array.length();i++) {
                    obj = array.optJSONObject(i);
                    if (obj==null || !obj.has(StringDecoder.decode(new byte[]{}, "")) || !obj.has(StringDecoder.decode(new byte[]{}, "")) || !obj.has(StringDecoder.decode(new byte[]{}, "")))continue;
                    if(m>0){sb.append(StringDecoder.decode(new byte[]{}, ""));}

                    String title=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                    String link=obj.optString(StringDecoder.decode(new byte[]{}, ""));
                    // The start and end text have a decoded token replaced by a space and are then
                    // cut at a decoded separator, keeping only the first part.
                    String st=obj.optString(StringDecoder.decode(new byte[]{}, "")).replace(StringDecoder.decode(new byte[]{}, ""), " ").split(StringDecoder.decode(new byte[]{}, ""))[0];
                    String et=obj.optString(StringDecoder.decode(new byte[]{}, "")).replace(StringDecoder.decode(new byte[]{}, ""), " ").split(StringDecoder.decode(new byte[]{}, ""))[0];
                    // The format gets four arguments in the order end, start, title, link, so the
                    // decoded format string decides where each one appears.
                    sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),et,st,title.replaceAll(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, "")),link));
                    m++;
                }
            }catch (Throwable e){e.printStackTrace();}
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,date+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }

    public String epg_suntv(String name,String date) {
        // The date must be exactly eight characters; anything else, including null, returns the
        // hourly placeholder from epg_error instead of a fetch.
        if(date==null||date.length()!=8){return epg_error(date);}
        StringBuffer sb;
        File cachef=new File(getEpgCacheDir(),StringDecoder.decode(new byte[]{}, "")+name+StringDecoder.decode(new byte[]{}, "")+date+StringDecoder.decode(new byte[]{}, ""));
        if(cachef.isFile()){
            String str=HttpHelper.get().getFile(cachef);
            if(!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] procs=str.split(StringDecoder.decode(new byte[]{}, ""));
                if(procs.length==2&&procs[0].equals(date)){
                    return procs[1].trim();
                }
            }
        }
        sb=new StringBuffer();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        String urlChan= name.split(StringDecoder.decode(new byte[]{}, ""))[1];
        // toDate inserts a decoded separator into the eight-character date for the request, for
        // example "12345678" with "-" becomes "1234-56-78".
        String dataJson= HttpHelper.get().httpGet(StringDecoder.decode(new byte[]{}, "")+urlChan+StringDecoder.decode(new byte[]{}, "")+toDate(date, StringDecoder.decode(new byte[]{}, "")));
        if(!TextUtils.isEmpty(dataJson)&&dataJson.contains(StringDecoder.decode(new byte[]{}, ""))){
            // The text response is split into records on a decoded delimiter. Records that are
            // empty or lack a decoded marker are skipped.
            String[] txt=dataJson.split(StringDecoder.decode(new byte[]{}, ""));
            String title,st,et;
            int l=0;
            for(int i=0;i<txt.length;i++) {
                // Records are read from the last to the first: with three records, the indexes
                // visited are 2, 1, 0.
                String j=txt[txt.length-i-1];//反顺序
                if(TextUtils.isEmpty(j)||!j.contains(StringDecoder.decode(new byte[]{}, "")))continue;
                // HttpHelper.cut pulls title, end and start out of a record from between pairs of
                // decoded delimiters.
                title= HttpHelper.get().cut(j,StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
                et= HttpHelper.get().cut(j,StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
                st= HttpHelper.get().cut(j,StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
                if(l>0) sb.append(StringDecoder.decode(new byte[]{}, ""));
                // Start and end are seconds, multiplied by 1000 for getDate. There is no catch in
                // this method, so a non-numeric value throws NumberFormatException up to getEPG,
                // which returns null.
                sb.append(String.format(StringDecoder.decode(new byte[]{}, ""),
                        HttpHelper.get().getDate(10,Long.valueOf(st)*1000),
                        HttpHelper.get().getDate(10,Long.valueOf(et)*1000),
                        title));
                ++l;
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        //保存
        if(sb.toString().contains(StringDecoder.decode(new byte[]{}, ""))) HttpHelper.get().setFile(cachef,date+StringDecoder.decode(new byte[]{}, "")+sb.toString());
        return sb.toString();
    }

    public long strtotime(String date){
        // Parses with one fixed decoded pattern, so callers append whatever the pattern needs to
        // the date first, as epg_error and epg_readtv do.
        return HttpHelper.get().date2TimeStamp(date,StringDecoder.decode(new byte[]{}, ""));
    }

    public String toDate(String ymdDate,String split){//格式化时间
        // Any value that is not exactly eight characters, or null, is returned unchanged.
        // Otherwise the characters are split 4, 2 and 2 and joined with split.
        if(ymdDate==null || ymdDate.length()!=8){return ymdDate;}
        return  ymdDate.substring(0,4)+split
                +ymdDate.substring(4,6)+split
                +ymdDate.substring(6,8);
    }

}
