/*
 * Mutable holder for one URL of a segment: a link plus an index, a duration and a language tag,
 * with getters and setters for each. Defaults are index 1, duration 0 and an empty link.
 */
package com.stream.resolve;

import com.StringDecoder;

class SegmentUrl {

    private int idx = 1;

    private int dur = 0;

    private String link = "";

    private String lang = StringDecoder.decode(new byte[0], "");


    public int getDur() {
        return this.dur;
    }

    public int getIdx() {
        return this.idx;
    }

    public String getLang() {
        return this.lang;
    }

    public String getLink() {
        return this.link;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Output order is index, duration, language, then link, with each value framed by decoded
        // constants.
        stringBuffer.append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.idx).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.dur).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.lang).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.link).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], ""));
        return stringBuffer.toString();
    }
}
