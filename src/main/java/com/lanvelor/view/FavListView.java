/*
 * Builds a list of channel rows in code and fills it from FavUtil.getFavs each time this view
 * itself becomes visible, so favourites changed elsewhere appear the next time the panel opens. A
 * click on a row posts an "action_switch_channel" EventBus event carrying that row's channel, and
 * the switch is left to whatever subscribes on the default bus. Key handling is passed through to
 * the inner list's intercept listener. requestChannelFocus scrolls first and then focuses the row
 * after layout.
 */
package com.lanvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.callback.KeyInterceptListener;

import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.util.FavUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The EPG's favourites panel: the favourite channels, reloaded each time it shows; choosing one
 * switches the player to it.
 */
public class FavListView extends LinearLayout {
    private final TvEpgRecyclerView favList;
    private final LinearLayoutManager layoutManager;
    private final EpgChannelAdapter channelAdapter;

    public FavListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code with null attributes, so the list takes no XML attributes.
        favList = new TvEpgRecyclerView(context, null);
        layoutManager = new LinearLayoutManager(context);
        favList.setLayoutManager(layoutManager);
        channelAdapter = new EpgChannelAdapter(context);
        favList.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener((adapter, view, position) ->
                EventBus.getDefault().post(new EventBusEvent("action_switch_channel", channelAdapter.getItem(position))));
        addView(favList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes, so only this
        // view's own change to VISIBLE reloads. The null check covers a call that arrives before
        // the constructor has set the adapter.
        if (changedView == this && visibility == VISIBLE && channelAdapter != null) {
            channelAdapter.setNewData(FavUtil.getFavs(getContext()));
        }
    }

    public void setOnInterceptListener(KeyInterceptListener listener) {
        favList.setOnInterceptListener(listener);
    }

    public EpgChannelAdapter getChannelAdapter() {
        return channelAdapter;
    }

    /** Scrolls to the row and gives it focus once it is laid out. */
    public void requestChannelFocus(int position) {
        layoutManager.scrollToPosition(position);
        // scrollToPosition only requests a layout, and the row's view exists only after that pass,
        // so the lookup runs in a posted runnable. If the row is still not laid out, for example a
        // position past the end, nothing is focused.
        favList.post(() -> {
            View row = layoutManager.findViewByPosition(position);
            if (row != null) {
                row.requestFocus();
            }
        });
    }
}
