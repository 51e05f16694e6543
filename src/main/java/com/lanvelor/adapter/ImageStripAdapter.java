/*
 * Feeds a strip of thumbnail images whose length is derived from a single count, with invisible
 * padding cells at both ends. setCount stores the count and redraws the strip. setBaseUrl supplies
 * the prefix each visible cell uses to build its image address, and setListener supplies the click
 * callback. Each visible cell is sized to about a fifth of the screen width, records its position
 * when focused and reports its adapter position when clicked.
 */
package com.lanvelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import base.app.listener.ItemClickListener;
import com.lanvelor.R;
import com.lanvelor.util.ImageLoader;
import com.lanvelor.util.ScreenUtils;

public class ImageStripAdapter extends RecyclerView.Adapter<ImageStripAdapter.ImageViewHolder> {
    private long count = 0;
    private ItemClickListener listener;
    private int focusedPosition;
    private String baseUrl;

    public ImageStripAdapter() {
        setHasStableIds(true);
    }

    public long getCount() {
        return count;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // For a screen 1920 pixels wide, size is 384; the width is that less the margin
            // dimension, with small_margin added on each side.
            int size = ScreenUtils.getScreenWidth(itemView.getContext()) / 5;
            // The cast holds because onCreateViewHolder inflates against the RecyclerView, which
            // gives the item RecyclerView layout params.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = (int) (size - itemView.getContext().getResources().getDimension(R.dimen.margin));
            lp.leftMargin = (int) itemView.getContext().getResources().getDimension(R.dimen.small_margin);
            lp.rightMargin = (int) itemView.getContext().getResources().getDimension(R.dimen.small_margin);
            image = itemView.findViewById(R.id.image);
        }
    }

    // Two hidden padding cells on each side of the thumbnails.
    @Override
    public int getItemCount() {
        if (count == 0) return 0;
        // Example: count 35000 gives 3 + 4 = 7 cells; any count from 1 to 9999 gives 4 cells, all
        // of them padding and hidden.
        return (int) (count / 10000) + 4;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // With 7 cells, positions 0, 1, 5 and 6 are hidden and positions 2 to 4 show images.
        if (count == 0 || position < 2 || position > getItemCount() - 3) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedPosition = position;
                }
            }
        });
        // Reports the adapter position, which counts the two leading padding cells, so the first
        // thumbnail reports 2; setListener has to be called before a visible cell can be clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // The file index is position minus 1, so with 7 cells the first visible cell at position 2
        // loads baseUrl/1.jpg and the last, at position 4, loads baseUrl/3.jpg.
        ImageLoader.loadImage(holder.itemView.getContext(), holder.image, baseUrl + "/" + (position - 1) + ".jpg");
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_strip, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Triggers a full rebind; setBaseUrl does not notify, so it should be called first for the
     * bound cells to use the new prefix.
     */
    public void setCount(long count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
