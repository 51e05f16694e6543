/*
 * Shows the last page, category 999: a title row, then the posters, then an end-of-list footer.
 * All three are chained in that order through one ConcatAdapter.
 */
package vod.ui.page;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.adapter.FooterAdapter;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.adapter.TitleAdapter;

/**
 * The last page: the other titles (category 999).
 */
public class LastPage extends BasePage {

    @Override
    protected int cpid() {
        return 999;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The field holds only the poster adapter, while the title and footer rows that the
        // returned ConcatAdapter adds sit around it.
        posterAdapter = new PosterAdapter(items, this::open);
        return new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                new TitleAdapter(getString(R.string.tab_others)), posterAdapter, new FooterAdapter(getString(R.string.list_end)));
    }
}
