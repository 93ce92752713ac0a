/*
 * Stand-in for ijkplayer's media info: the name of the video decoder in use.
 */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mVideoDecoder;
}
