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

    public void setDur(int i) {
        this.dur = i;
    }

    public void setIdx(int i) {
        this.idx = i;
    }

    public void setLang(String str) {
        this.lang = str;
    }

    public void setLink(String str) {
        this.link = str;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.idx).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.dur).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.lang).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], "")).append(this.link).append(StringDecoder.decode(new byte[0], "")).append(StringDecoder.decode(new byte[0], ""));
        return stringBuffer.toString();
    }
}
