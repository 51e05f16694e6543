/*
 * Builds the panel in code on each call to show: one labelled, horizontally scrolling row of
 * focusable text items for each setting, with empty rows left out. A click dismisses the popup and
 * calls the listener, so choosing an option and closing the panel always happen together. Any
 * popup still held from an earlier show is dismissed before the new one appears.
 */
package lib.core.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvelor.R;
import com.lanvelor.model.DramaDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player's settings panel, one row each: 0 episode, 1 subtitles (off, size, then the
 * languages), 2 subtitle position, 3 audio, 4 speed, 5 aspect ratio, 6 report. A choice reaches
 * the listener as (row, index within the row's tracks or options, label) and closes the panel.
 * Track labels ending in "_cur" are the current track and are shown highlighted; "_Dolby" is shown
 * as "(Dolby)". The label handed back is the one given, suffix included.
 */
public class TrackSelectionPopup {

    public interface OnTrackOptionListener {
        void onOptionSelected(int position, int type, String label);
    }

    private final Activity activity;
    private final OnTrackOptionListener listener;
    /**
     * The popup last shown; show replaces it, and item clicks dismiss it.
     */
    private PopupWindow popup;

    public TrackSelectionPopup(Activity activity, OnTrackOptionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(View anchor, int gravity, List<String> subtitles, List<String> audios, List<DramaDetailBean.VideoInfosDTO> series) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.color.vod_panel);
        panel.setPadding(24, 16, 24, 16);
        // Each episode label is "season - episode", so season 2 episode 5 gives "2 - 5". With
        // series null the list stays empty and row 0 is left out.
        List<String> episodes = new ArrayList<>();
        if (series != null) {
            for (DramaDetailBean.VideoInfosDTO video : series) {
                episodes.add(video.getSeason() + " - " + video.getEpisode());
            }
        }
        row(panel, 0, R.string.vod_episode, episodes, 0);
        // subtitles and audios must not be null: addAll here and isEmpty in row would throw on
        // null.
        List<String> subtitleOptions = new ArrayList<>(Arrays.asList(activity.getString(R.string.action_none), activity.getString(R.string.font_size)));
        subtitleOptions.addAll(subtitles);
        // With firstTrack 2, the "none" entry, the font-size entry and the first subtitle all give
        // index 0, the second subtitle gives 1, and so on. The label is what tells the first three
        // apart.
        row(panel, 1, R.string.vod_subtitles, subtitleOptions, 2);
        row(panel, 2, R.string.vod_subtitle_position, Arrays.asList(activity.getString(R.string.vod_subtitle_move)), 0);
        row(panel, 3, R.string.vod_audio, audios, 0);
        row(panel, 4, R.string.vod_speed, Arrays.asList(activity.getResources().getStringArray(R.array.vod_speeds)), 0);
        row(panel, 5, R.string.vod_aspect, Arrays.asList(activity.getResources().getStringArray(R.array.vod_aspects)), 0);
        row(panel, 6, R.string.vod_report, Arrays.asList(activity.getString(R.string.vod_report)), 0);
        // Dismissing first means only one panel is on screen when show is called twice.
        if (popup != null) {
            popup.dismiss();
        }
        // The last argument makes the popup focusable, so it takes key input and its items can be
        // reached with the remote.
        popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(anchor, gravity, 0, 0);
    }

    /** Options before firstTrack are fixed entries (index 0); the rest are numbered from 0. */
    private void row(LinearLayout panel, final int position, int title, List<String> options, int firstTrack) {
        // An empty row is left out, but the other rows keep their fixed numbers, so the number the
        // listener gets is never the row's place on screen.
        if (options.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(activity);
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        titleText.setTextColor(ContextCompat.getColor(activity, R.color.vod_option));
        titleText.setMinWidth(240);
        row.addView(titleText);
        LinearLayout items = new LinearLayout(activity);
        for (int i = 0; i < options.size(); i++) {
            final String label = options.get(i);
            // Negative values are lifted to 0. For example, with firstTrack 2, i = 3 gives type 1,
            // while i = 0, 1 and 2 all give 0.
            final int type = Math.max(0, i - firstTrack);
            TextView item = new TextView(activity);
            // Only the shown text loses the suffixes: "English_cur" reads "English", and
            // "Eng_Dolby_cur" reads "Eng (Dolby)".
            item.setText(label.replace("_cur", "").replace("_Dolby", " (Dolby)"));
            // Only the "_cur" suffix at the very end selects the highlight colour.
            item.setTextColor(ContextCompat.getColor(activity, label.endsWith("_cur") ? R.color.vod_option_current : R.color.vod_option));
            item.setPadding(20, 8, 20, 8);
            item.setFocusable(true);
            item.setBackgroundResource(R.drawable.focus_background);
            item.setOnClickListener(v -> {
                // The popup is dismissed before the listener runs, so the listener may call show
                // again without this panel staying open.
                popup.dismiss();
                listener.onOptionSelected(position, type, label);
            });
            items.addView(item);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(items);
        row.addView(scroll);
        panel.addView(row);
    }
}
