package vod.ui.page;

import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.adapter.FooterAdapter;
import com.lanvelor.adapter.GridAdapter;
import com.lanvelor.adapter.HeaderAdapter;
import com.lanvelor.adapter.TitleAdapter;

/**
 * The first page: the live TV tile, then the recommended titles (category 0) as a grid.
 */
public class RecommendPage extends BasePage {
    /** Set when the home opened the live player; the page reloads when it shows again. */
    public boolean returnFromPlayer;

    @Override
    protected int cpid() {
        return 0;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        posterAdapter = new GridAdapter(items, this::open);
        View.OnClickListener home = getActivity() instanceof View.OnClickListener ? (View.OnClickListener) getActivity() : null;
        return new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                new HeaderAdapter(getString(R.string.live_tv), home), new TitleAdapter(getString(R.string.recommend)),
                posterAdapter, new FooterAdapter(getString(R.string.list_end)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnFromPlayer) {
            returnFromPlayer = false;
            load(1);
        }
    }
}
