/*
 * Stand-in for ijkplayer (not served by any registry). It decodes and renders nothing: prepareAsync
 * opens the URL it is given (http, https, file or content) and reports prepared, or an error when
 * the source can't be opened; start reads the source to its end on a worker thread and reports the
 * rendering start as info, the buffered share as it goes, then completion, or an error when reading
 * fails. The position is the time spent playing; the duration is unknown (0). Listeners are called
 * on the main looper, as ijkplayer does.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private final Handler events = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    private Context context;
    private Uri uri;
    private Map<String, String> headers;
    /** Raised by reset and release, so a worker of an earlier source reports nothing. */
    private volatile int session;
    private volatile InputStream source;
    private long length = -1;
    private boolean prepared;
    private boolean reading;
    private volatile boolean playing;
    private long playedMs;
    private long resumedAt;

    /** The decoder name reported in the media info once prepared. */
    protected abstract String decoderName();

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.context = context;
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public void prepareAsync() {
        final int current = session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = open();
                    if (current != session) {
                        in.close();
                        return;
                    }
                    source = in;
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            prepared = true;
                            if (preparedListener != null) preparedListener.onPrepared(AbstractMediaPlayer.this);
                        }
                    });
                } catch (Exception e) {
                    postError(current, MEDIA_ERROR_IO);
                }
            }
        }, "player-open").start();
    }

    private InputStream open() throws IOException {
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            length = connection.getContentLengthLong();
            return connection.getInputStream();
        } else if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            java.io.File file = new java.io.File(uri.getPath());
            length = file.length();
            return new FileInputStream(file);
        } else if ("content".equalsIgnoreCase(scheme)) {
            return context.getContentResolver().openInputStream(uri);
        }
        throw new IOException("unsupported source " + uri);
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        resumedAt = SystemClock.elapsedRealtime();
        if (!reading) {
            reading = true;
            read(session, source);
        }
    }

    private void read(final int current, final InputStream in) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                long total = 0;
                int lastPercent = -1;
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (total == 0) {
                            postInfo(current, MEDIA_INFO_VIDEO_RENDERING_START);
                        }
                        total += n;
                        if (length > 0 && (int) (total * 100 / length) != lastPercent) {
                            lastPercent = (int) (total * 100 / length);
                            postBuffering(current, lastPercent);
                        }
                    }
                    in.close();
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            pause();
                            if (completionListener != null) completionListener.onCompletion(AbstractMediaPlayer.this);
                        }
                    });
                } catch (IOException e) {
                    postError(current, MEDIA_ERROR_IO);
                }
            }
        }, "player-read").start();
    }

    @Override
    public void pause() {
        if (playing) {
            playedMs += SystemClock.elapsedRealtime() - resumedAt;
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        close();
    }

    @Override
    public void seekTo(long msec) {
        playedMs = Math.max(0, msec);
        resumedAt = SystemClock.elapsedRealtime();
        post(session, new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(AbstractMediaPlayer.this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return playedMs + (playing ? SystemClock.elapsedRealtime() - resumedAt : 0);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void reset() {
        session++;
        close();
        prepared = false;
        reading = false;
        playing = false;
        playedMs = 0;
        length = -1;
    }

    @Override
    public void release() {
        reset();
        events.removeCallbacksAndMessages(null);
    }

    private void close() {
        InputStream in = source;
        source = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mVideoDecoder = prepared ? decoderName() : null;
        return info;
    }

    private void post(final int current, final Runnable event) {
        events.post(new Runnable() {
            @Override
            public void run() {
                if (current == session) event.run();
            }
        });
    }

    private void postError(int current, final int extra) {
        post(current, new Runnable() {
            @Override
            public void run() {
                playing = false;
                if (errorListener != null) errorListener.onError(AbstractMediaPlayer.this, MEDIA_ERROR_UNKNOWN, extra);
            }
        });
    }

    private void postInfo(int current, final int what) {
        post(current, new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) infoListener.onInfo(AbstractMediaPlayer.this, what, 0);
            }
        });
    }

    private void postBuffering(int current, final int percent) {
        post(current, new Runnable() {
            @Override
            public void run() {
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(AbstractMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }
}
