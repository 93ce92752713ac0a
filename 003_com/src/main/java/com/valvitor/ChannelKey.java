/*
 * Holds an area and channel pair with the UrlResolver2 that owns it, and toString joins them into
 * one string with decoded separators around the area.
 */
package com.valvitor;

class ChannelKey {
    final UrlResolver2 provider;
    public String area;
    public String channel;

    public ChannelKey(UrlResolver2 provider, String area, String channel) {
        this.provider = provider;
        this.area = area;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return com.StringDecoder.decode(new byte[]{}, "") + this.area + com.StringDecoder.decode(new byte[]{}, "") + this.channel;
    }
}
