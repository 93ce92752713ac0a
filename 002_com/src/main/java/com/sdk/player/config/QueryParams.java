/*
 * Builds query strings from string maps. addMissing fills in fixed default entries without
 * overriding keys the caller already set. createUri appends every map entry to a base and path,
 * and join reuses createUri with fixed prefixes and keeps only the parameter part.
 */
package com.sdk.player.config;

import com.StringDecoder;

import java.util.Map;

public class QueryParams {
    /**
     * Mutates and returns the same map, which must not be null; a value the caller already put
     * under one of the nine keys always wins over the default.
     */
    public static Map<String, String> addMissing(Map<String, String> map) {
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        addMissing(map, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        return map;
    }

    public static void addMissing(Map<String, String> map, String key, String value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    public static String createUri(String base, String path, Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer(base + path + StringDecoder.decode(new byte[] {}, ""));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The buffer ends with path plus the opening separator only before any entry is added,
            // so the first pair gets no leading separator and each later pair does; pairs follow
            // the map's iteration order.
            if (stringBuffer.toString().endsWith(path + StringDecoder.decode(new byte[] {}, ""))) {
                stringBuffer.append(entry.getKey() + StringDecoder.decode(new byte[] {}, "") + entry.getValue());
            } else {
                stringBuffer.append(StringDecoder.decode(new byte[] {}, "") + entry.getKey()
                        + StringDecoder.decode(new byte[] {}, "") + entry.getValue());
            }
        }
        return stringBuffer.toString();
    }

    public static String join(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            // A null or empty map gives an empty string rather than a bare prefix.
            return "";
        }
        String createUri = createUri(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), map);
        // keep only the part after the first '?'
        return createUri.substring(createUri.indexOf(63) + 1);
    }
}
