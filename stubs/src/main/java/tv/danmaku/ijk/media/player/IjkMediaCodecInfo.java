/*
 * Stand-in for ijkplayer's codec ranking: a system codec with a rank for the mime type it decodes.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaCodecInfo;

public class IjkMediaCodecInfo {
    public MediaCodecInfo mCodecInfo;
    public int mRank;

    /** Ranks a decoder: hardware ones (not the platform's software "OMX.google." / "c2.android.") high. */
    public static IjkMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        // Unlike ijkplayer, encoders are not rejected here.
        String name = codecInfo.getName().toLowerCase();
        IjkMediaCodecInfo candidate = new IjkMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mRank = name.startsWith("omx.google.") || name.startsWith("c2.android.") ? 200 : 600;
        return candidate;
    }

    public void dumpProfileLevels(String mimeType) {
    }
}
