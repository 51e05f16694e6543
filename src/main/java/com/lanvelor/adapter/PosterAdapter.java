/*
 * Shows a list of NewDramaInfo as posters. While loading is set, one extra loading row follows the
 * titles. The count is items.size() plus one while loading, and the view type picks between a
 * poster holder and item_loading. Subclasses pass their own view types and layout, and override
 * text for the caption. showIn sets up a whole screen: layout, title, a 5-column grid, and clicks
 * that open the detail.
 */
package com.lanvelor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.listener.ItemClickListener;

import com.lanvelor.R;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.util.ImageLoader;

import org.json.JSONArray;

import java.util.List;
import java.util.Locale;

import vod.ui.page.BasePage;

/**
 * Titles as posters (picture and name); while more are loading, a loading item follows them.
 * A click on a poster goes to the listener with the title's position.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterHolder> {
    public static final int POSTER_VIEW_TYPE = 20;
    public static final int POSTER_LOADING_VIEW_TYPE = 21;

    /**
     * The caller's list is kept by reference; callers change it and then call the notify methods.
     */
    protected final List<NewDramaInfo> items;
    private final ItemClickListener listener;
    private final int itemViewType;
    private final int loadingViewType;
    private final int layout;
    /**
     * Whether the extra loading row is counted and shown.
     */
    private boolean loading;

    public PosterAdapter(List<NewDramaInfo> items, ItemClickListener listener) {
        this(items, listener, POSTER_VIEW_TYPE, POSTER_LOADING_VIEW_TYPE, R.layout.item_poster);
    }

    protected PosterAdapter(List<NewDramaInfo> items, ItemClickListener listener, int itemViewType, int loadingViewType, int layout) {
        this.items = items;
        this.listener = listener;
        this.itemViewType = itemViewType;
        this.loadingViewType = loadingViewType;
        this.layout = layout;
    }

    /**
     * Shows activity_vod_list with that title and the titles as a grid of posters; a poster opens
     * the film detail.
     */
    public static PosterAdapter showIn(final Activity activity, int title, final List<NewDramaInfo> items) {
        // Replaces the activity's whole layout, so other views must be looked up after this call.
        activity.setContentView(R.layout.activity_vod_list);
        ((TextView) activity.findViewById(R.id.list_title)).setText(title);
        RecyclerView list = activity.findViewById(R.id.list_content);
        list.setLayoutManager(new GridLayoutManager(activity, 5));
        // The title is read from items at click time, so a click opens whatever title the list
        // holds at that position.
        PosterAdapter adapter = new PosterAdapter(items, position -> BasePage.openDetail(activity, items.get(position)));
        list.setAdapter(adapter);
        return adapter;
    }

    static class PosterHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        PosterHolder(View view) {
            super(view);
            image = view.findViewById(R.id.poster_image);
            title = view.findViewById(R.id.poster_title);
        }
    }

    /** Shows or removes the loading item after the titles. */
    public void setLoading(boolean loading) {
        // Repeated calls with the same value notify nothing, which keeps notifications in step
        // with getItemCount.
        if (this.loading != loading) {
            this.loading = loading;
            if (loading) {
                // The loading row sits at index items.size(), e.g. after 10 titles row 10 is
                // inserted or removed.
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    /** The text under the poster. */
    protected String text(NewDramaInfo item, int position) {
        return title(item.getName());
    }

    /** The name in the device's language when it is a JSON array of {locale, str}, else the name. */
    static String title(String name) {
        // A plain name is not JSON, so parsing throws and the catch returns the name unchanged.
        try {
            JSONArray titles = new JSONArray(name);
            for (int i = 0; i < titles.length(); i++) {
                // Compares each entry's locale with the device's language code.
                if (titles.getJSONObject(i).getString("locale").equals(Locale.getDefault().getLanguage())) {
                    return titles.getJSONObject(i).getString("str");
                }
            }
            // With no match, the first entry is used. An empty array throws here, which is caught
            // and gives the raw name.
            return titles.getJSONObject(0).getString("str");
        } catch (Exception e) {
            return name;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the titles is the loading row.
        return position < items.size() ? itemViewType : loadingViewType;
    }

    @Override
    public int getItemCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == loadingViewType) {
            // The loading row gets no click listener, and onBindViewHolder leaves it unbound.
            return new PosterHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        final PosterHolder holder = new PosterHolder(inflater.inflate(layout, parent, false));
        // The click reads the holder's binding position at click time, so it stays right after the
        // list changes.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, int position) {
        // For the loading row, the position is past the titles and nothing is bound.
        if (position < items.size()) {
            NewDramaInfo item = items.get(position);
            holder.title.setText(text(item, position));
            // The placeholder shows while the picture loads and when it fails.
            ImageLoader.loadImageWithPlaceholder(holder.itemView.getContext(), holder.image, item.getPosterpath(),
                    R.drawable.poster_placeholder, R.drawable.poster_placeholder);
        }
    }
}
