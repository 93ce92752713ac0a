/*
 * Swaps the channel name through a table of alias pairs, then fetches a page for the resulting
 * name and returns the regex match from it; any exception is logged and yields an empty string.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

public class AliasMappingSource extends StreamProcessor {
    @Override
    public String process(String channelName) {
        try {

            // 一、别名查询
            String arrays = StringDecoder.decode(new byte[]{}, "");
            String[] split = arrays.split(StringDecoder.decode(new byte[]{}, ""));

            for (String nameArray : split) {
                String[] _ns = nameArray.split(StringDecoder.decode(new byte[]{}, ""));
                // Only two-part entries whose first part equals the current name apply, and later
                // pairs are compared against the already replaced name, so mappings can chain.
                if (_ns != null && _ns.length == 2 && channelName.equals(_ns[0])) {
                    channelName = _ns[1];
                }
            }

            // 二、查询
            String api = StringDecoder.decode(new byte[]{}, "");
            String html = HttpUtil.doGet(String.format(api, channelName), null);
            return RegexUtil.matcher(html, StringDecoder.decode(new byte[]{}, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
