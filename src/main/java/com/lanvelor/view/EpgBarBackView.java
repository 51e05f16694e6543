package com.lanvelor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.util.ApiConfig;
import com.lanvelor.util.DateUtils;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import b.f.c.a_2;
import b.f.c.c.b_2;

/**
 * The catch-up player's EPG bar: the programme at the time shown (title, its times, how far into
 * it) and that time. The time being played runs on while the progress runs. Right and left choose
 * another time, a minute a step, from midnight seven days back (the first day the EPG overlay
 * lists) up to now; canPlaySelected says whether the chosen time can be played (a step or more
 * before now), and startProgress plays on from it. When the time being played passes the end of
 * its programme, the AutoPlayListener replays from there; when it reaches now, it exits. The
 * programmes are read as the EPG overlay reads them: the channel's day file under
 * ApiConfig.epgUrl (epgUrlAlt for classify 124), cached under the same key.
 */
public class EpgBarBackView extends LinearLayout {

    public interface AutoPlayListener {
        void onReplay();

        void onExit();
    }

    static final long SEEK_STEP_MS = 60 * 1000;

    private final TextView titleText;
    private final TextView durationText;
    private final TextView timeText;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;
    private final List<long[]> programmeTimes = new ArrayList<>();
    private final List<String> programmeTitles = new ArrayList<>();
    private final Set<String> loadedDays = new HashSet<>();
    private LiveChannelInfo channelInfo;
    private AutoPlayListener autoPlayListener;
    /** The time played at lastTick (elapsed real time) and, while running, on from there. */
    private long playTime;
    private long lastTick;
    private boolean running;
    private long selectedTime = -1;
    /** The index of the programme being played, -1 when none is known. */
    private int playing = -1;
    private boolean destroyed;

    public EpgBarBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        titleText = addText(row, 1);
        durationText = addText(row, 0);
        timeText = addText(row, 0);
        addView(row);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        addView(progressBar);
    }

    private static TextView addText(LinearLayout row, float weight) {
        TextView text = new TextView(row.getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setPadding(0, 0, 24, 0);
        row.addView(text, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public void setAutoPlayListener(AutoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    /** The channel and the time to play from; the progress stays as it was (running or not). */
    public void setChannelInfo(LiveChannelInfo channelInfo, long startTime) {
        if (this.channelInfo != channelInfo) {
            programmeTimes.clear();
            programmeTitles.clear();
            loadedDays.clear();
        }
        this.channelInfo = channelInfo;
        playTime = startTime;
        lastTick = SystemClock.elapsedRealtime();
        selectedTime = -1;
        playing = -1;
        refresh();
    }

    /** The chosen time while one is chosen, else the time being played. */
    public long getCurShowTimeMillis() {
        return selectedTime >= 0 ? selectedTime : playTime();
    }

    private long playTime() {
        return running ? playTime + SystemClock.elapsedRealtime() - lastTick : playTime;
    }

    /** Runs the progress, from the chosen time when one is chosen. */
    public void startProgress() {
        if (selectedTime >= 0) {
            pauseProgress();
            playTime = selectedTime;
            selectedTime = -1;
            playing = -1;
        }
        resumeProgress();
    }

    /** Stops the progress and drops a chosen time. */
    public void stopProgress() {
        pauseProgress();
        selectedTime = -1;
        refresh();
    }

    public void pauseProgress() {
        playTime = playTime();
        running = false;
        handler.removeCallbacks(ticker);
    }

    public void resumeProgress() {
        if (!running && !destroyed) {
            lastTick = SystemClock.elapsedRealtime();
            running = true;
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 1000);
        }
    }

    public void seekForward() {
        select(getCurShowTimeMillis() + SEEK_STEP_MS);
    }

    public void seekBackward() {
        select(getCurShowTimeMillis() - SEEK_STEP_MS);
    }

    private void select(long time) {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, -7);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        selectedTime = Math.max(first.getTimeInMillis(), Math.min(time, System.currentTimeMillis()));
        refresh();
    }

    public boolean canPlaySelected() {
        return selectedTime >= 0 && selectedTime <= System.currentTimeMillis() - SEEK_STEP_MS;
    }

    public void destroy() {
        destroyed = true;
        pauseProgress();
        handler.removeCallbacksAndMessages(null);
        autoPlayListener = null;
    }

    private void tick() {
        long time = playTime();
        if (time >= System.currentTimeMillis()) {
            pauseProgress();
            if (autoPlayListener != null) {
                autoPlayListener.onExit();
            }
            return;
        }
        int before = playing;
        refresh();
        if (before >= 0 && time >= programmeTimes.get(before)[1]) {
            selectedTime = -1;
            if (autoPlayListener != null) {
                autoPlayListener.onReplay();
            }
        }
        if (running) {
            handler.postDelayed(ticker, 1000);
        }
    }

    private void refresh() {
        long time = getCurShowTimeMillis();
        int index = programmeAt(time);
        if (selectedTime < 0) {
            playing = index;
        }
        timeText.setText(DateUtils.formatDate(new Date(time), "HH:mm:ss"));
        if (index < 0) {
            titleText.setText("");
            durationText.setText("");
            progressBar.setProgress(0);
        } else {
            long[] times = programmeTimes.get(index);
            titleText.setText(programmeTitles.get(index));
            durationText.setText(DateUtils.formatTime(times[0]) + "--" + DateUtils.formatTime(times[1]));
            progressBar.setProgress((int) ((time - times[0]) * 1000 / Math.max(1, times[1] - times[0])));
        }
    }

    /** The index of the programme on at the time, -1 when none is known. */
    private int programmeAt(long time) {
        for (int i = 0; i < programmeTimes.size(); i++) {
            if (programmeTimes.get(i)[0] <= time && time < programmeTimes.get(i)[1]) {
                return i;
            }
        }
        loadDay(time);
        return -1;
    }

    /** Asks once for the EPG day (in the channel's zone) of the time. */
    private void loadDay(long time) {
        if (channelInfo == null || channelInfo.getAlias() == null) {
            return;
        }
        final LiveChannelInfo channel = channelInfo;
        final String classifyId = channel.getClassifyId() + "";
        final String day = DateUtils.convertTime(DateUtils.formatDate(new Date(time), "yyyyMMdd HH:mm"),
                DateTimeFormatter.ofPattern("yyyyMMdd HH:mm"), DateUtils.getLocalZone(),
                DateUtils.getChannelZone(channel.getAlias(), classifyId)).substring(0, 8);
        if (!loadedDays.add(day)) {
            return;
        }
        String url = (channel.getClassifyId() == 124 ? ApiConfig.epgUrlAlt : ApiConfig.epgUrl) + channel.getAlias() + "/" + day + ".json";
        b.f.c.k.a_2<EpgInfo> request = a_2.c(url);
        request.w(this);
        request.c(b_2.IF_NONE_CACHE_REQUEST);
        request.b("new_" + url);
        request.d(604800000L);
        request.f(new b.f.a.b_2<EpgInfo>() {
            @Override
            public void c(b.f.c.j.d<EpgInfo> response) {
                addDay(channel, day, response.a());
            }

            @Override
            public void g(b.f.c.j.d<EpgInfo> response) {
                addDay(channel, day, response.a());
            }
        });
    }

    /**
     * Adds the programmes of the day as the EPG overlay builds them: times turned into local
     * ones, cut to minutes, a start after the end moving the day on.
     */
    private void addDay(LiveChannelInfo channel, String day, EpgInfo info) {
        if (destroyed || channel != channelInfo || info == null || info.getEpgList() == null) {
            return;
        }
        for (EpgItem item : info.getEpgList()) {
            String[] times = DateUtils.convertEpgTime(day, item.getTime(), DateUtils.getLocalZone(), channel.getAlias(),
                    channel.getClassifyId() + "").split("--");
            if (times.length != 2 || times[0].lastIndexOf(':') < 0 || times[1].lastIndexOf(':') < 0) {
                continue;
            }
            String from = times[0].trim().substring(0, times[0].trim().lastIndexOf(':'));
            String to = times[1].trim().substring(0, times[1].trim().lastIndexOf(':'));
            long start = item.getStartTime() != 0 ? item.getStartTime() : DateUtils.parseMillis(day + " " + from, "yyyyMMdd HH:mm");
            if (from.compareTo(to) > 0) {
                day = DateUtils.minusDays(day, -1);
            }
            long end = item.getStartTime() != 0 ? item.getEndTime() : DateUtils.parseMillis(day + " " + to, "yyyyMMdd HH:mm");
            programmeTimes.add(new long[]{start, end});
            programmeTitles.add(item.getTitle());
        }
        refresh();
    }
}
