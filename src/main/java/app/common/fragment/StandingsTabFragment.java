/*
 * Parses the group tables from the page's "data" text into CupGroupBean entries, shows them
 * through a CupGroupAdapter, and sends UP on the first row back to the tab row.
 */
package app.common.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.adapter.CupGroupAdapter;
import com.lanvelor.model.CupGroupBean;

import java.util.List;

/**
 * The group tables.
 */
public class StandingsTabFragment extends TabPage {

    @Override
    protected String path() {
        return "api/v2/standings.txt";
    }

    @Override
    protected void onData(String data) {
        List<CupGroupBean> groups = new Gson().fromJson(data, new TypeToken<List<CupGroupBean>>() {
        }.getType());
        CupGroupAdapter adapter = new CupGroupAdapter(getContext());
        list.setAdapter(adapter);
        adapter.setGroups(groups);
        returnUpToTabs(adapter::isFirstItemFocused);
    }
}
