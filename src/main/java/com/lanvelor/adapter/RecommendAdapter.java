/*
 * Shows recommended titles under a detail screen, each with a poster and name. setNewData swaps in
 * the list and rebinds every row; a null list gives zero rows. Each row records its bound position
 * as selectedPosition when it gains focus. A click starts NewFilmDetailActivity with the
 * "dramaInfo" and "contentId" extras.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.activity.NewFilmDetailActivity;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.util.ImageLoader;

import java.util.List;

/**
 * The recommended titles under a detail: poster and name; a click opens that title's detail.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {
    private final Context context;
    /**
     * Null until setNewData is first called.
     */
    private List<NewDramaInfo> data;
    /**
     * Stays 0 until some row gains focus.
     */
    private int selectedPosition = 0;

    static class RecommendHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;

        RecommendHolder(View view) {
            super(view);
            poster = view.findViewById(R.id.recommend_poster);
            name = view.findViewById(R.id.recommend_name);
        }
    }

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setNewData(List<NewDramaInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** The last focused entry. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, final int position) {
        final NewDramaInfo info = data.get(position);
        holder.name.setText(info.getName());
        ImageLoader.loadImage(context, holder.poster, info.getPosterpath());
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // This is the position captured at bind time.
                    selectedPosition = position;
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewFilmDetailActivity.class);
                // putExtra takes the NewDramaInfo object only as a Serializable or Parcelable.
                intent.putExtra("dramaInfo", info);
                intent.putExtra("contentId", info.getContentId());
                context.startActivity(intent);
            }
        });
    }
}
