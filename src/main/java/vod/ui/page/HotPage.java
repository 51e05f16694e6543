/*
 * Shows the hot titles, category 5, as ranked rows: a title row sits above the list of posters,
 * and one shared ConcatAdapter feeds both to the page.
 */
package vod.ui.page;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.adapter.ListAdapter;
import com.lanvelor.adapter.TitleAdapter;

/**
 * The hot titles (category 5), ranked as rows.
 */
public class HotPage extends BasePage {

    @Override
    protected int cpid() {
        return 5;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        posterAdapter = new ListAdapter(items, this::open);
        // With view types shared instead of isolated, the title and list adapters must each use
        // their own view-type ids.
        return new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                new TitleAdapter(getString(R.string.hot_itme)), posterAdapter);
    }
}
