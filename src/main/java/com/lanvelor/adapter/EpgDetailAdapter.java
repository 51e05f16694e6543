/*
 * The EPG programme column: each row shows the duration and title, followed by a label chosen from
 * the item's state.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.lanvelor.R;
import com.lanvelor.model.EpgDetailItem;

/**
 * The EPG's programme column: time, title and what a click does (on air, catch-up, booked).
 */
public class EpgDetailAdapter extends EpgBaseAdapter<EpgDetailItem> {

    public EpgDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence text(int position, EpgDetailItem item) {
        String text = item.getDuration() + "  " + item.getTitle();
        // 0 adds epg_state_live, -1 adds epg_state_playback and 2 adds epg_state_booked; any other
        // value, e.g. 1, shows only the time and title.
        switch (item.getState()) {
            case 0:
                return text + "  " + context.getString(R.string.epg_state_live);
            case -1:
                return text + "  " + context.getString(R.string.epg_state_playback);
            case 2:
                return text + "  " + context.getString(R.string.epg_state_booked);
            default:
                return text;
        }
    }
}
