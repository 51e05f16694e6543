/*
 * The EPG channel column. Each row shows its one-based number and the channel name, plus a mark
 * when FavUtil reports the name as a favourite. convert adds a key listener to each row. On a key
 * press it catches up on the first row and down on the last row and calls the edge listener. Other
 * keys fall through to the normal focus search.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.util.FavUtil;

/**
 * The EPG's channel column: number, name and a mark for a favourite. Up on the first row and down
 * on the last go to the edge listener, which wraps around.
 */
public class EpgChannelAdapter extends EpgBaseAdapter<LiveChannelInfo> {

    public interface EdgeListener {
        void onWrapToLast();

        void onWrapToFirst();
    }

    private EdgeListener edgeListener;

    public EpgChannelAdapter(Context context) {
        super(context);
    }

    public void setEdgeListener(EdgeListener listener) {
        this.edgeListener = listener;
    }

    @Override
    protected CharSequence text(int position, LiveChannelInfo item) {
        // Example: position 0 with the name "News" gives "1  News".
        String text = (position + 1) + "  " + item.getDname();
        return FavUtil.isFav(item.getDname()) ? text + "  " + context.getString(R.string.epg_fav_mark) : text;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveChannelInfo item) {
        super.convert(helper, item);
        helper.itemView.setOnKeyListener((view, keyCode, event) -> {
            // Key-up events, or a missing listener, return false so the default handling applies;
            // acting only on ACTION_DOWN makes one press trigger once.
            if (edgeListener == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            int position = helper.getAdapterPosition();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                edgeListener.onWrapToLast();
                // Returning true stops the default focus search, which would otherwise leave focus
                // stuck at the edge.
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == getItemCount() - 1) {
                edgeListener.onWrapToFirst();
                return true;
            }
            return false;
        });
    }
}
