/*
 * Holds one segment of a resolved stream: a sort key with a name derived from it, start and end
 * positions, and an ordered list of SegmentUrl entries. Segments compare by sort key, so sorting a
 * list of them orders it by plain string comparison of those keys. setQxd is the only setter for
 * the key and always updates the name with it. toString renders every field and then the URLs in
 * insertion order.
 */
package com.stream.resolve;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class Segment implements Comparable {

    /**
     * Both positions stay -1 until setStart or setEnd is called.
     */
    private int end = -1;
    private int start = -1;

    private String sortKey = StringDecoder.decode(new byte[0], "");

    private String name = StringDecoder.decode(new byte[0], "");

    private List<SegmentUrl> urls = new ArrayList<>();


    Segment() {
    }

    public void addURLList(SegmentUrl uRLList) {
        this.urls.add(uRLList);
    }

    @Override
    public int compareTo(Object obj) {
        Segment s = (Segment) obj;
        // Orders by String.compareTo of the sort keys, so key "a" sorts before "b". A non-Segment
        // argument throws ClassCastException.
        return this.sortKey.compareTo(s.getQxd());
    }

    public int getEnd() {
        return this.end;
    }

    public String getName() {
        return this.name;
    }

    public String getQxd() {
        return this.sortKey;
    }

    public int getStart() {
        return this.start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setQxd(String qxd) {
        this.sortKey = qxd;
        // Each branch compares the key with a decoded constant, and the first match picks the
        // name; a key that matches none falls to the final branch.
        if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else if (StringDecoder.decode(new byte[0], "").equals(qxd)) {
            this.name = StringDecoder.decode(new byte[0], "");
        } else {
            this.name = StringDecoder.decode(new byte[0], "");
        }
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.sortKey).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.name).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.start).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.end).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], ""));
        for (int i = 0; i < this.urls.size(); i++) {
            SegmentUrl uRLList = this.urls.get(i);
            // Separator is added only between URLs, never before the first one.
            if (i > 0) {
                stringBuffer.append(StringDecoder.decode(new byte[0], ""));
            }
            stringBuffer.append(uRLList.toString());
        }
        stringBuffer.append(StringDecoder.decode(new byte[0], ""));
        return stringBuffer.toString();
    }
}
