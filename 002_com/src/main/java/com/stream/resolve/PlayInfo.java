/*
 * Collects play link segments with a success code and a message, and renders them as one string.
 * The string shows the code, the message and the sorted segments in a fixed layout.
 */
package com.stream.resolve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.StringDecoder;

public class PlayInfo {

    private int success = 0;

    private String message = StringDecoder.decode(new byte[] {}, "");
    private List<Segment> playLinks = new ArrayList<Segment>();

    public void addPlayLink(Segment segment) {
        playLinks.add(segment);
    }

    public String getMsg() {
        return message;
    }

    public int getSuc() {
        return success;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setSuc(int suc) {
        this.success = suc;
    }

    @Override
    public String toString() {

        // With no links the output is a fixed string that leaves out the success code and message.
        if (playLinks.size() < 1)
            return StringDecoder.decode(new byte[] {}, "");
        // Sorts the stored list in place by Segment's natural order, so toString reorders the
        // links and needs Segment to be comparable.
        Collections.sort(playLinks);
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode(new byte[] {}, ""))
                .append(StringDecoder.decode(new byte[] {}, "")).append(success).append(StringDecoder.decode(new byte[] {}, ""))
                .append(StringDecoder.decode(new byte[] {}, "")).append(message).append(StringDecoder.decode(new byte[] {}, ""))
                .append(StringDecoder.decode(new byte[] {}, ""));
        for (int i = 0; i < playLinks.size(); i++) {
            Segment segment = playLinks.get(i);
            // Null entries are skipped, and the joining separator goes before each entry after
            // index 0.
            if (segment != null) {
                if (i > 0)
                    sb.append(StringDecoder.decode(new byte[] {}, ""));
                sb.append(segment.toString());
            }
        }
        sb.append(StringDecoder.decode(new byte[] {}, ""));
        return sb.toString();

    }
}
