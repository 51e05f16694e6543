/*
 * Builds the panel in code, with one white TextView per line, and sizes the window by converting
 * the given dp width to pixels. The first line comes from name(), which reads
 * MyApplication.liveChannelsByCate only when the channel has no name of its own. If that map has
 * not been filled for the channel's classify, the alias is shown. The dialog shows two lines, or
 * three when playback is true.
 */
package com.lanvelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel's info over the player: its name (from the loaded live channels when it has none,
 * else its alias) and number, and in catch-up playback a line that says so. The dialog is width
 * dp wide.
 */
public class ChannelInfoDialog extends Dialog {

    public ChannelInfoDialog(Context context, LiveChannelInfo channelInfo, boolean playback, int width) {
        super(context);
        // The title feature has to be dropped before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.playback_overlay);
        int padding = AppInfoUtils.dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, name(channelInfo), 24);
        addText(layout, context.getString(R.string.channel_info_number, channelInfo.getId()), 18);
        if (playback) {
            addText(layout, context.getString(R.string.channel_info_playback), 18);
        }
        // Only the width is fixed. The height wraps the two or three lines.
        setContentView(layout, new ViewGroup.LayoutParams(AppInfoUtils.dp2px(context, width), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static String name(LiveChannelInfo channelInfo) {
        if (channelInfo.getDname() != null) {
            return channelInfo.getDname();
        }
        // Channels are matched by id only inside the same classify. A category missing from the
        // map gives an empty list, so the loop ends without a match and the alias is returned
        // instead of throwing.
        List<LiveChannelInfo> channels = MyApplication.liveChannelsByCate.get(channelInfo.getClassifyId());
        for (LiveChannelInfo channel : channels == null ? new ArrayList<LiveChannelInfo>() : channels) {
            // TextUtils.equals also treats two null ids as equal. A match with no name of its own
            // is skipped, and the loop goes on to the next channel.
            if (TextUtils.equals(channel.getId(), channelInfo.getId()) && channel.getDname() != null) {
                return channel.getDname();
            }
        }
        return channelInfo.getAlias();
    }

    /**
     * sizeSp goes to setTextSize(float), which reads the value in sp. For example, 24 is used for
     * the name and 18 for the other lines.
     */
    private static void addText(LinearLayout layout, String text, int sizeSp) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        layout.addView(view);
    }
}
