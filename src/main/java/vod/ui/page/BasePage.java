package vod.ui.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.activity.NewFilmDetailActivity;
import com.lanvelor.activity.NewVodHomeActivity;
import com.lanvelor.adapter.GridAdapter;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.util.AppLogger;
import com.lanvelor.util.HttpClient;
import com.lanvelor.view.TvRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.core.callback.HttpCallback;
import vod.ui.listener.KeyInterceptListener;

/**
 * A page of the VOD home: the titles of one category (cpid), loaded from the backend a page of
 * PAGE_SIZE at a time and shown as posters; a poster opens the film detail. UP on the page's top
 * row goes to the key intercept listener.
 */
public abstract class BasePage extends Fragment {
    private static final int PAGE_SIZE = 20;
    private static final int COLUMNS = 5;

    protected TvRecyclerView list;
    protected final List<NewDramaInfo> items = new ArrayList<>();
    protected PosterAdapter posterAdapter;
    private KeyInterceptListener keyInterceptListener;
    private boolean loading;
    /** The number of the last page loaded, 0 before the first. */
    private int page;

    /** The category the page lists. */
    protected abstract int cpid();

    /** The list's adapter; it sets posterAdapter, the adapter of the titles. */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /** Called when the titles of a page arrived. */
    protected void onPageLoaded(int page) {
    }

    public void setOnKeyInterceptListener(KeyInterceptListener listener) {
        this.keyInterceptListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cup_page, container, false);
        list = view.findViewById(R.id.page_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = list.getAdapter().getItemViewType(position);
                return type == PosterAdapter.POSTER_VIEW_TYPE || type == GridAdapter.GRID_VIEW_TYPE ? 1 : COLUMNS;
            }
        });
        list.setLayoutManager(layoutManager);
        if (getActivity() instanceof NewVodHomeActivity) {
            list.setRecycledViewPool(((NewVodHomeActivity) getActivity()).getRecycledViewPool());
        }
        list.setAdapter(createAdapter());
        list.setOnInterceptListener(new app.common.callback.KeyInterceptListener() {
            @Override
            public void onFocusPositionChanged(int position) {
                if (keyInterceptListener != null) {
                    keyInterceptListener.onInterceptPosition(position);
                }
            }

            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (keyInterceptListener == null || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP || !onTopRow()) {
                    return false;
                }
                return event.getAction() == KeyEvent.ACTION_UP ? keyInterceptListener.onInterceptKeyUp(event)
                        : keyInterceptListener.onInterceptKeyDown(event);
            }
        });
        if (page == 0) {
            load(1);
        }
        return view;
    }

    private boolean onTopRow() {
        View focused = list.findFocus();
        return focused != null && !list.canScrollVertically(-1)
                && FocusFinder.getInstance().findNextFocus(list, focused, View.FOCUS_UP) == null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads the first page again and takes the focus into the page. */
    public void refresh() {
        load(1);
        enter();
    }

    /** Moves the focus from the tab row into the page. */
    protected void enter() {
        if (list != null) {
            list.requestFocus();
        }
    }

    /** Loads a page of titles: the first replaces the titles shown, a later one adds to them. */
    protected void load(final int number) {
        if (loading) {
            return;
        }
        loading = true;
        if (number > 1) {
            posterAdapter.setLoading(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("cpid", String.valueOf(cpid()));
        params.put("page", String.valueOf(number));
        params.put("size", String.valueOf(PAGE_SIZE));
        HttpClient.request("video/api/getDramaList", params, new HttpCallback<List<NewDramaInfo>>() {
            @Override
            public void onSuccess(List<NewDramaInfo> titles) {
                loading = false;
                posterAdapter.setLoading(false);
                if (number == 1) {
                    items.clear();
                    items.addAll(titles);
                    posterAdapter.notifyDataSetChanged();
                } else {
                    items.addAll(titles);
                    posterAdapter.notifyItemRangeInserted(items.size() - titles.size(), titles.size());
                }
                if (!titles.isEmpty() || number == 1) {
                    page = number;
                }
                onPageLoaded(number);
            }

            @Override
            public void onError(String error) {
                loading = false;
                posterAdapter.setLoading(false);
                AppLogger.getInstance().info("page " + cpid() + ": " + error);
            }
        });
    }

    /** The number of the last page loaded. */
    protected int page() {
        return page;
    }

    /** Clicks the focused item of the page. */
    public void handleClick() {
        View focused = list == null ? null : list.findFocus();
        if (focused != null) {
            focused.performClick();
        }
    }

    /** Opens the film detail of the title at that position. */
    protected void open(int position) {
        openDetail(requireContext(), items.get(position));
    }

    /** Opens the film detail of a title. */
    public static void openDetail(Context context, NewDramaInfo info) {
        Intent intent = new Intent(context, NewFilmDetailActivity.class);
        intent.putExtra("dramaInfo", info);
        intent.putExtra("contentId", info.getContentId());
        context.startActivity(intent);
    }
}
