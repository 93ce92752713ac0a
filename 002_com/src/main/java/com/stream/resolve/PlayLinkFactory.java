package com.stream.resolve;

/**
 * Builds play links: a quality-labelled segment holding one stream address.
 */
public class PlayLinkFactory {

    public static Segment add_PlayLink(String label, String url) {
        Segment segment = new Segment();
        segment.setQxd(label);
        SegmentUrl segmentUrl = new SegmentUrl();
        segmentUrl.setLink(url);
        segment.addURLList(segmentUrl);
        return segment;
    }

    /** The play info of a video page address: the address itself as its one link. */
    public static String getPlay_QQVideo(String url) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.addPlayLink(add_PlayLink("", url));
        return playInfo.toString();
    }
}
