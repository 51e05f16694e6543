package com.lanvelor.activity;

import com.lanvelor.R;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.NewDramaInfo;

import common.core.db.DramaHistoryDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles watched (DramaHistoryDb), the last watched first, as posters; a poster opens the
 * film detail. The list is read again each time the screen shows.
 */
public class NewHistoryActivity extends BaseActivity {
    private final List<NewDramaInfo> titles = new ArrayList<>();
    private PosterAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter == null) {
            adapter = PosterAdapter.showIn(this, R.string.home_history, titles);
        }
        titles.clear();
        for (DramaHistory history : DramaHistoryDb.getInstance().queryAll()) {
            NewDramaInfo info = new NewDramaInfo();
            info.setContentId(history.getDramaid());
            info.setName(history.getDramaname());
            info.setAlbumTitle(history.getDramaname());
            info.setPosterpath(history.getImage());
            info.setType(history.getVideotype());
            titles.add(info);
        }
        adapter.notifyDataSetChanged();
    }
}
