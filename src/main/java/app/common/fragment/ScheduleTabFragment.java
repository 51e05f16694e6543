/*
 * Fills the page's list with the match days parsed from the "data" text that TabPage fetched, and
 * stores the same parsed list in ScheduleCache for other code to read. It also makes UP on the
 * first row go back to the tabs.
 */
package app.common.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.adapter.ScheduleAdapter;
import com.lanvelor.model.ScheduleBean;
import com.lanvelor.util.ScheduleCache;

import java.util.List;

/**
 * The days of matches; the loaded list is kept in ScheduleCache.
 */
public class ScheduleTabFragment extends TabPage {

    @Override
    protected String path() {
        return "api/v2/schedule.txt";
    }

    @Override
    protected void onData(String data) {
        List<ScheduleBean> days = new Gson().fromJson(data, new TypeToken<List<ScheduleBean>>() {
        }.getType());
        ScheduleCache.scheduleList = days;
        ScheduleAdapter adapter = new ScheduleAdapter(getContext());
        list.setAdapter(adapter);
        adapter.setSchedules(days);
        // The adapter's own first-row check decides when UP leaves the list.
        returnUpToTabs(adapter::isFirstItemFocused);
    }
}
