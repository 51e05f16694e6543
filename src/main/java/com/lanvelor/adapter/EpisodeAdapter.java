/*
 * Lists episode numbers in a RecyclerView and passes a clicked item's position to an
 * EpisodeListener. selectedPosition follows the item that last gained focus, while currentPosition
 * picks the one item drawn in the current-episode colour; setListener has to run before the first
 * click, as the click handler calls the listener directly.
 */
package com.lanvelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.callback.EpisodeListener;

import com.lanvelor.R;
import com.lanvelor.model.DramaDetailBean;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
 /**
  * Updated by each focus gain and by setSelectedPosition; starts at the first item.
  */
 private int selectedPosition=0;
 /**
  * -1 means no item is drawn in the current-episode colour.
  */
 private int currentPosition=-1;//actual positon
 private List<DramaDetailBean.VideoInfosDTO> episodes;
 private EpisodeListener listener;

 class EpisodeViewHolder extends RecyclerView.ViewHolder{
    public TextView label;

     public EpisodeViewHolder(View view) {
         super(view);
         label=view.findViewById(R.id.episode_label);

     }
 }
    @Override
    public int getItemCount() {
        if(this.episodes==null){
            return 0;
        }
        return this.episodes.size();
    }
    /**
     * Maps -1 to 0 so a caller never gets -1; any other value is returned unchanged.
     */
    public int getSelectedPosition(){
     if(selectedPosition==-1){
         return 0;
     }
     return this.selectedPosition;
    }
    public DramaDetailBean.VideoInfosDTO getItem(int position){
     return this.episodes.get(position);
    }
    public EpisodeAdapter(List<DramaDetailBean.VideoInfosDTO> episodes){
     this.episodes=episodes;
     setHasStableIds(true);
    }


    @Override
    public void onBindViewHolder(EpisodeViewHolder viewHolder, int position) {

     // Joining with an empty string turns the episode value into text, so 12 shows as "12".
     viewHolder.label.setText(""+episodes.get(position).getEpisode());

     viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A focus gain records this position and sets the normal colour, replacing the
                // current-episode colour if this item had it.
                if(hasFocus){
                    selectedPosition=position;
                    viewHolder.label.setTextColor(ContextCompat.getColor(viewHolder.label.getContext(), R.color.episode_text));
                }

            }
        });
     viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onEpisodeSelected(position);

        }
    });
        // Both branches set a colour so a recycled holder keeps no highlight from another
        // position.
        if(currentPosition!=-1&& position==currentPosition){
            viewHolder.label.setTextColor(ContextCompat.getColor(viewHolder.label.getContext(), R.color.episode_text_current));
        }else{
            viewHolder.label.setTextColor(ContextCompat.getColor(viewHolder.label.getContext(), R.color.episode_text));
        }

    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, null, false));
    }

    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }

    public void setEpisodes(List<DramaDetailBean.VideoInfosDTO> episodes) {

        this.episodes = episodes;
        notifyDataSetChanged() ;


    }

    /**
     * Only stores the index; with no notify call here, the colour changes when items are next
     * bound.
     */
    public void setCurrentPosition(int currentPosition) {

        this.currentPosition = currentPosition;
    }
    public void setListener(EpisodeListener listener) {
        this.listener=listener;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
