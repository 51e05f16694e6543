package vod.ui.page;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.adapter.PosterAdapter;

/**
 * The posters of the category given by the argument "cpid", a page at a time.
 */
public class CategoryPage extends BasePage {
    /** Whether the first page has arrived. */
    public boolean loaded;

    @Override
    protected int cpid() {
        return requireArguments().getInt("cpid");
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        posterAdapter = new PosterAdapter(items, this::open);
        return posterAdapter;
    }

    @Override
    protected void onPageLoaded(int page) {
        loaded = true;
    }

    /** Loads the page after the last one loaded and takes the focus into the page. */
    public void loadNextPage() {
        load(page() + 1);
        enter();
    }
}
