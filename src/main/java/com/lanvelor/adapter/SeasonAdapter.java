/*
 * Reuses PageAdapter's binding and focus selection, but takes the count and the labels from the
 * seasons. It passes an empty label list to PageAdapter and overrides getItemCount and label.
 */
package com.lanvelor.adapter;

import android.content.Context;

import com.lanvelor.R;
import com.lanvelor.model.DramaDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One label per season ("Season 2"); focusing another season selects it, as in PageAdapter.
 */
public class SeasonAdapter extends PageAdapter {

    public interface OnSeasonSelectedListener {
        void onSeasonSelected(int position);
    }

    private final List<DramaDetailBean.SeasonsDTO> seasons;

    public SeasonAdapter(List<DramaDetailBean.SeasonsDTO> seasons) {
        // The empty list is never read, because both methods that read labels are overridden.
        super(new ArrayList<String>());
        this.seasons = seasons;
    }

    /**
     * Wraps the listener as a page listener, which replaces any page listener set before.
     */
    public void setOnSeasonSelectedListener(final OnSeasonSelectedListener listener) {
        setOnPageSelectedListener(new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onSeasonSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return seasons == null ? 0 : seasons.size();
    }

    @Override
    String label(Context context, int position) {
        // Each label is the season's number formatted with season_format.
        return context.getString(R.string.season_format, seasons.get(position).getSeason());
    }
}
