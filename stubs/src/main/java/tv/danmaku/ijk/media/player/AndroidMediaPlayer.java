/*
 * Stand-in for ijkplayer's wrapper of the system player (see AbstractMediaPlayer).
 */
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    @Override
    protected String decoderName() {
        return "android";
    }
}
