// Stand-in for ExoPlayer 2's SimpleExoPlayer. It decodes and renders nothing: prepare() reads the
// media over its DataSource on a worker thread and reports BUFFERING, then READY, or a source
// error carrying the IOException. The position follows the clock while playing; a finished HLS
// playlist gives the duration and ENDED, and a live one is reloaded until it stops changing for
// three and a half target durations (PlaylistStuckException). A master playlist gives the tracks
// of its EXT-X-MEDIA lines (TYPE, LANGUAGE, CODECS) to the track selector and is played through
// its first variant. Everything is fetched at once, so once READY the whole media is buffered.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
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
        // resetState is ignored here; in ExoPlayer, false keeps the current timeline, manifest and
        // tracks.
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
            String master = null;
            IOException error = null;
            try {
                text = read(ms.getDataSourceFactory().createDataSource(), ms.getUri());
                Matcher variant = Pattern.compile("#EXT-X-STREAM-INF[^\n]*\n([^#\\s][^\n]*)").matcher(text);
                if (variant.find()) {
                    master = text;
                    text = read(ms.getDataSourceFactory().createDataSource(), Uri.parse(URI.create(ms.getUri().toString()).resolve(variant.group(1).trim()).toString()));
                }
            } catch (IOException e) {
                error = e;
            }
            final String result = text;
            final String masterText = master;
            final IOException failure = error;
            handler.post(() -> {
                if (gen == generation) {
                    if (masterText != null) {
                        onTracks(masterText);
                    }
                    onLoaded(gen, result, failure);
                }
            });
        }, "player-load").start();
    }

    private static String read(DataSource dataSource, Uri uri) throws IOException {
        try {
            dataSource.open(new DataSpec(uri));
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

    /** The EXT-X-MEDIA renditions as track groups: audio by CODECS (ac-3, ec-3, else AAC), subtitles as text/vtt. */
    private void onTracks(String master) {
        List<TrackGroup> groups = new ArrayList<>();
        for (String line : master.split("\n")) {
            if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = attribute(line, "TYPE");
                String codecs = String.valueOf(attribute(line, "CODECS"));
                String mime = "SUBTITLES".equals(type) ? "text/vtt" : !"AUDIO".equals(type) ? "video/avc"
                        : codecs.contains("ec-3") ? "audio/eac3" : codecs.contains("ac-3") ? "audio/ac3" : "audio/mp4a-latm";
                groups.add(new TrackGroup(new Format(attribute(line, "NAME"), mime, attribute(line, "LANGUAGE"))));
            }
        }
        TrackGroupArray trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        // The selector gets only the renderers' track types, whereas ExoPlayer's selectTracks
        // takes renderer capabilities and returns a TrackSelectorResult.
        TrackSelectionArray selections = trackSelector.selectTracks(DefaultRenderersFactory.RENDERER_TYPES, trackGroups);
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, selections);
        }
    }

    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(line);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    /**
     * The duration is set here without a call to onTimelineChanged, which ExoPlayer makes when a
     * prepared source gives its timeline.
     */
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
                // The reload comes one target duration later even when the playlist did not
                // change; ExoPlayer waits half a target duration after an unchanged reload.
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
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, (long) Math.max(0, (durationMs - getCurrentPosition()) / playbackParameters.speed));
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
        // Listeners hear the state even when neither value changed; ExoPlayer reports only a
        // change.
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        // The position moves at once, with no BUFFERING and no onPositionDiscontinuity or
        // onSeekProcessed call, both of which ExoPlayer makes for a seek; from ENDED the state
        // goes back to READY without telling listeners.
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
            position += (long) ((SystemClock.elapsedRealtime() - clockStartMs) * playbackParameters.speed);
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getBufferedPosition() {
        return state == STATE_READY && durationMs != C.TIME_UNSET ? durationMs : getCurrentPosition();
    }

    public long getContentBufferedPosition() {
        return getBufferedPosition();
    }

    public long getTotalBufferedDuration() {
        return getBufferedPosition() - getCurrentPosition();
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        basePositionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        playbackParameters = parameters;
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(parameters);
        }
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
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
        analyticsListeners.clear();
    }
}
