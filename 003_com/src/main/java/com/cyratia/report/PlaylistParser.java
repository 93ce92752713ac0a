/*
 * Turns a page address into a serialized PlayResult with one play link per stream entry. process
 * fetches the page and pulls an id and a title out of it with two regex patterns. It then runs the
 * same two-request chain as the static parse, which takes id and title directly. A search by title
 * yields a key and an auth value. A detail request, formatted with id and key and sent with the
 * auth value as a header, yields a links object. Each entry in that object adds a link whose label
 * comes from qualityNames and whose address is Base64-decoded from the entry.
 */
package com.cyratia.report;

import android.util.Base64;

import com.StringDecoder;
import com.valvitor.PlayLinkFactory;
import com.valvitor.StreamProcessor;
import com.valvitor.PlayResult;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistParser extends StreamProcessor {
    private static final String detailUrlFormat = StringDecoder.decode(new byte[] {  }, ""); 
    private static final String searchUrlFormat = StringDecoder.decode(new byte[] {  }, ""); 

    /**
     * Maps raw quality codes from the detail reply to display labels. The static block fills it
     * once, and the code only reads it after that. A code missing from the map makes get return
     * null, and that null is passed on as the label.
     */
    private static Map<String, String> qualityNames = new HashMap<String, String>();

    static {
        qualityNames.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
        qualityNames.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
        qualityNames.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
        qualityNames.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
    }

    /**
     * Runs the search and detail chain for a known id and title without fetching a page. A missing
     * field in either reply throws JSONException, so the caller gets no partial result.
     */
    public static String parse (String id, String title) throws JSONException {

        PlayResult playResult = new PlayResult();

        Map<String, String> headers = new HashMap<> ();
        headers.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
        // The title fills both placeholders of searchUrlFormat and is inserted as given, with no
        // URL encoding.
        String searchText = HttpUtil.doGet(String.format(searchUrlFormat, title, title), headers);
        JSONObject jsonObject = new JSONObject(searchText);
        JSONObject contentData = jsonObject.getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")); 
        String key = contentData.getString( 
                StringDecoder.decode(new byte[] {  }, "")); 
        String auth = contentData.getString( 
                StringDecoder.decode(new byte[] {  }, "")); 

        // Clearing drops the search header, so the detail request carries only the auth header.
        headers.clear();
        headers.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                auth); 
        String detailText = HttpUtil.doGet(String.format(detailUrlFormat, id, key), headers);
        JSONObject detailObject = new JSONObject(detailText);
        JSONObject streams = detailObject.getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")) 
                .getJSONObject( 
                        StringDecoder.decode(new byte[] {  }, ""));
        JSONObject linksObject = streams.getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")); 
        // Each key of linksObject adds exactly one link. An empty object returns a PlayResult with
        // no links.
        Iterator<String> iterator = linksObject.keys();
        while (iterator.hasNext()) {
            JSONObject object = linksObject.getJSONObject(iterator.next());
            playResult.addPlayLink(PlayLinkFactory.add_PlayLink(
                    qualityNames.get( 
                            object.getString( 
                                    StringDecoder.decode(new byte[] {  }, ""))), 
                    new String(Base64.decode( 
                            object.getString( 
                                    StringDecoder.decode(new byte[] {  }, "")), 
                            0))));
        }
        return playResult.toString();
    }

    /**
     * Adds a page fetch in front of the chain that parse runs. The id and title come from that
     * page instead of from the caller.
     */
    @Override
    public String process(String url) throws JSONException {

        PlayResult playResult = new PlayResult();

        String pattern_id =  
                StringDecoder.decode(new byte[] {  }, ""); 
        String pattern_title =  
                StringDecoder.decode(new byte[] {  }, ""); 

        Map<String, String> headers = new HashMap<> ();
        headers.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
        String indexText = HttpUtil.doGet(url, headers);
        // Both patterns are applied to the raw page text. Whatever the matcher returns goes
        // straight into the search and detail URLs.
        String id = RegexUtil.matcher(indexText, pattern_id);
        String title = RegexUtil.matcher(indexText, pattern_title);

        headers.clear();
        headers.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                StringDecoder.decode(new byte[] {  }, "")); 
        // From here on, the steps repeat parse line for line, so any change to the request chain
        // has to be made in both methods.
        String searchText = HttpUtil.doGet(String.format(searchUrlFormat, title, title), headers);
        JSONObject jsonObject = new JSONObject(searchText);
        JSONObject contentData = jsonObject.getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")); 
        String key = contentData.getString( 
                StringDecoder.decode(new byte[] {  }, "")); 
        String auth = contentData.getString( 
                StringDecoder.decode(new byte[] {  }, "")); 

        headers.clear();
        headers.put( 
                StringDecoder.decode(new byte[] {  }, ""), 
                auth); 
        String detailText = HttpUtil.doGet(String.format(detailUrlFormat, id, key), headers);
        JSONObject detailObject = new JSONObject(detailText);
        JSONObject streams = detailObject.getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")) 
                .getJSONObject( 
                        StringDecoder.decode(new byte[] {  }, ""));
        JSONObject linksObject = streams.getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")); 
        // As in parse, every entry must have both fields. One entry without them throws and
        // discards the links already collected.
        Iterator<String> iterator = linksObject.keys();
        while (iterator.hasNext()) {
            JSONObject object = linksObject.getJSONObject(iterator.next());
            playResult.addPlayLink(PlayLinkFactory.add_PlayLink(
                    qualityNames.get( 
                            object.getString( 
                                    StringDecoder.decode(new byte[] {  }, ""))), 
                    new String(Base64.decode( 
                            object.getString( 
                                    StringDecoder.decode(new byte[] {  }, "")), 
                            0))));
        }
        return playResult.toString();
    }
}
