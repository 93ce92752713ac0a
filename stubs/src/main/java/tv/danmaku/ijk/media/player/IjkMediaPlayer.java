/*
 * Stand-in for ijkplayer's native player (see AbstractMediaPlayer): there is no native library to
 * load; the options are kept, and the "mediacodec" player option names the decoder it reports.
 */
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, String> options = new HashMap<>();

    /**
     * Empty here, unlike ijkplayer, which loads its native libraries once.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /**
     * Listener ignored here.
     */
    public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener) {
    }

    @Override
    public void reset() {
        super.reset();
        options.clear();
    }

    @Override
    protected String decoderName() {
        return "1".equals(options.get(OPT_CATEGORY_PLAYER + ":mediacodec")) ? "MediaCodec" : "avcodec";
    }

    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }
}
