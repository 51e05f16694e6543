// Stand-in for ExoPlayer 2's SimpleExoPlayer. It decodes and renders nothing: prepare() reads the
// media over its DataSource on a worker thread and reports BUFFERING, then READY, or a source
// error carrying the IOException. The position follows the clock while playing; a finished HLS
// playlist gives the duration and ENDED, and a live one is reloaded until it stops changing for
// three and a half target durations (PlaylistStuckException).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    protected final TrackSelector trackSelector;
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long basePositionMs;
    private long clockStartMs;
    private long durationMs = C.TIME_UNSET;
    private int generation;
    private String lastPlaylist;
    private long lastChangeMs;

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) {
            basePositionMs = 0;
        }
        durationMs = C.TIME_UNSET;
        lastPlaylist = null;
        final int gen = ++generation;
        setState(STATE_BUFFERING);
        load(gen);
    }

    private void load(final int gen) {
        final MediaSource ms = source;
        new Thread(() -> {
            String text = null;
            IOException error = null;
            try {
                text = read(ms.getDataSourceFactory().createDataSource(), ms);
            } catch (IOException e) {
                error = e;
            }
            final String result = text;
            final IOException failure = error;
            handler.post(() -> {
                if (gen == generation) {
                    onLoaded(gen, result, failure);
                }
            });
        }, "player-load").start();
    }

    private static String read(DataSource dataSource, MediaSource ms) throws IOException {
        try {
            dataSource.open(new DataSpec(ms.getUri()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = dataSource.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            dataSource.close();
        }
    }

    private void onLoaded(int gen, String text, IOException error) {
        long now = SystemClock.elapsedRealtime();
        if (error == null && text.startsWith("#EXTM3U") && !text.contains("#EXT-X-ENDLIST")
                && !text.contains("#EXT-X-STREAM-INF")) {
            long target = 1000L * (long) Double.parseDouble(tag(text, "#EXT-X-TARGETDURATION:", "1"));
            if (!text.equals(lastPlaylist)) {
                lastPlaylist = text;
                lastChangeMs = now;
            } else if (now - lastChangeMs >= target * 7 / 2) {
                error = new HlsPlaylistTracker.PlaylistStuckException(source.getUri().toString());
            }
            if (error == null) {
                handler.postDelayed(() -> {
                    if (gen == generation) {
                        load(gen);
                    }
                }, target);
            }
        } else if (error == null && text.contains("#EXT-X-ENDLIST")) {
            double seconds = 0;
            for (String line : text.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
            durationMs = (long) (seconds * 1000);
        }
        if (error != null) {
            generation++;
            setState(STATE_IDLE);
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (EventListener listener : listeners) {
                listener.onPlayerError(exception);
            }
        } else if (state == STATE_BUFFERING) {
            clockStartMs = now;
            setState(STATE_READY);
        }
    }

    private static String tag(String text, String name, String fallback) {
        for (String line : text.split("\n")) {
            if (line.startsWith(name)) {
                return line.substring(name.length()).trim();
            }
        }
        return fallback;
    }

    private void setState(int newState) {
        state = newState;
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private final Runnable endCheck = () -> {
        if (state == STATE_READY && getCurrentPosition() >= durationMs) {
            basePositionMs = durationMs;
            clockStartMs = SystemClock.elapsedRealtime();
            setState(STATE_ENDED);
        }
    };

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        basePositionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        basePositionMs = durationMs == C.TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, durationMs));
        clockStartMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED) {
            state = STATE_READY;
        }
        scheduleEnd();
    }

    @Override
    public long getCurrentPosition() {
        long position = basePositionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - clockStartMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void stop() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_IDLE) {
            basePositionMs = getCurrentPosition();
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
    }
}
