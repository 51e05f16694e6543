/*
 * Shows match schedules in a RecyclerView, one item per ScheduleBean day, each with up to six
 * fixed match rows. setSchedules copies a new list into the adapter's own list and refreshes
 * everything; onBindViewHolder then fills the date header, hides all six rows, and shows and fills
 * one row for each of the day's first six matches. Tapping a shown row starts
 * CupGameDetailActivity with that match's id, using the Context from the constructor. The first
 * row of each day also reports focus into firstItemFocused, which isFirstItemFocused returns.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.activity.CupGameDetailActivity;
import com.lanvelor.model.ScheduleBean;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter {
    /**
     * Kept from construction and used both to load team logos through ImageLoader and to start the
     * match detail activity.
     */
    private Context context;
    /**
     * Written only by the focus listener of each day's first row: true after that row gains focus
     * at position 0, false after any other first-row focus change.
     */
    private boolean firstItemFocused;
    /**
     * Created empty in the constructor and only refilled in place by setSchedules, so the
     * reference never changes after construction.
     */
    private List<ScheduleBean> schedules;

    /**
     * Stable ids are turned on here; getItemId supplies the position itself as each id, so an id
     * names a slot in the list rather than a particular day.
     */
    public ScheduleAdapter(Context context) {
        this.context = context;
        this.schedules = new ArrayList<>();
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // One item per day in the list; an empty list gives no items.
        return this.schedules == null ? 0 : this.schedules.size();
    }

    /**
     * Reads the flag kept by the first-row focus listener; the value is that of the last first-row
     * focus change, true only when it was a gain on position 0.
     */
    public boolean isFirstItemFocused() {
        return this.firstItemFocused;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ScheduleViewHolder
        // instances, there being a single view type.
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) viewHolder;
        // getDate() is expected to give month and day: the fixed year prefix is joined to it so
        // the string fits the yyyy-MM-dd pattern, and the header shows DateUtils.formatDay of the
        // parsed date, a comma, then the same year-prefixed string.
        scheduleViewHolder.dateText.setText(DateUtils.formatDay(DateUtils.parse("2026-" + this.schedules.get(position).getDate(), "yyyy-MM-dd")) + ",2026-" + this.schedules.get(position).getDate());
        // All six rows are hidden first so a recycled holder does not keep rows
        // from a day with more matches. The size checks below show only as many rows as the
        // current day has items.
        scheduleViewHolder.firstRow.setVisibility(View.GONE);
        scheduleViewHolder.secondRow.setVisibility(View.GONE);
        scheduleViewHolder.thirdRow.setVisibility(View.GONE);
        scheduleViewHolder.fourthRow.setVisibility(View.GONE);
        scheduleViewHolder.fifthRow.setVisibility(View.GONE);
        scheduleViewHolder.sixthRow.setVisibility(View.GONE);

        // Only the first row gets a focus listener; the position it tests is the one captured at
        // this bind, and because the listener is replaced on every bind a recycled holder always
        // tests its current position.
        scheduleViewHolder.firstRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && position == 0) {
                    ScheduleAdapter.this.firstItemFocused = true;
                } else {
                    ScheduleAdapter.this.firstItemFocused = false;
                }
            }
        });
        // Each click listener looks up the match when clicked, not when bound, using the captured
        // position; row one reads item 0, so a tap on it sends that item's match id as the
        // "matchId" extra of an Intent for CupGameDetailActivity, started from the stored Context.
        scheduleViewHolder.firstRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(0).getMatchId());
                context.startActivity(intent);
            }
        });
        // Same as row one but reads item 1; a row left GONE takes no taps, so this runs only when
        // the day had at least two matches at bind time.
        scheduleViewHolder.secondRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(1).getMatchId());
                context.startActivity(intent);
            }
        });
        // Row three reads item 2; each row n keeps index n - 1 through to row six.
        scheduleViewHolder.thirdRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(2).getMatchId());
                context.startActivity(intent);
            }
        });
        // Row four reads item 3, matching the size >= 4 check that makes it visible.
        scheduleViewHolder.fourthRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(3).getMatchId());
                context.startActivity(intent);
            }
        });
        // Row five reads item 4.
        scheduleViewHolder.fifthRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(4).getMatchId());
                context.startActivity(intent);
            }
        });
        // Row six reads item 5, the last index any row reaches.
        scheduleViewHolder.sixthRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(5).getMatchId());
                context.startActivity(intent);
            }
        });

        // Each block below is guarded by the day's match count and builds on the reset above: a
        // day with three matches passes the first three checks, so rows one to three are shown and
        // filled while rows four to six stay GONE.
        if (this.schedules.get(position).getItems().size() >= 1) {
            scheduleViewHolder.firstRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.firstHomeName.setText(this.schedules.get(position).getItems().get(0).getHomeTeamName());
            // Logos are passed to ImageLoader with the adapter's Context and the target view; the
            // team names beside them are set directly from the item.
            ImageLoader.loadImage(this.context, scheduleViewHolder.firstHomeLogo, this.schedules.get(position).getItems().get(0).getHomeTeamLogo());
            scheduleViewHolder.firstAwayName.setText(this.schedules.get(position).getItems().get(0).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.firstAwayLogo, this.schedules.get(position).getItems().get(0).getAwayTeamLogo());
            // getMatchStartTime() is treated as seconds: multiplying by the long 1000L gives
            // milliseconds for DateUtils.formatTime, so 90 becomes 90,000, and the long literal
            // keeps the product from overflowing even if the getter returns an int, where any
            // value above 2,147,483 would overflow.
            scheduleViewHolder.firstStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(0).getMatchStartTime() * 1000L));
            // The score string is shown as the item supplies it, with no formatting.
            scheduleViewHolder.firstScore.setText(this.schedules.get(position).getItems().get(0).getMatchScore());
            // Only the first channel in the TV list is shown; when the list is null the label is
            // cleared so a recycled holder keeps no channel from another match.
            if (this.schedules.get(position).getItems().get(0).getTv() != null) {
                scheduleViewHolder.firstTv.setText(this.schedules.get(position).getItems().get(0).getTv().get(0).getName());
            } else {
                scheduleViewHolder.firstTv.setText("");
            }
            // The round label joins group and round numbers with a dash, so group 2 and round 3
            // read "2-3"; a null round clears the label for the same recycling reason.
            if (this.schedules.get(position).getItems().get(0).getRound() != null) {
                scheduleViewHolder.firstRound.setText(this.schedules.get(position).getItems().get(0).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(0).getRound().getRoundNum());
            } else {
                scheduleViewHolder.firstRound.setText("");
            }

        }
        // Row two uses item 1 with the same fields and fallbacks as row one.
        if (this.schedules.get(position).getItems().size() >= 2) {
            scheduleViewHolder.secondRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.secondHomeName.setText(this.schedules.get(position).getItems().get(1).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.secondHomeLogo, this.schedules.get(position).getItems().get(1).getHomeTeamLogo());
            scheduleViewHolder.secondAwayName.setText(this.schedules.get(position).getItems().get(1).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.secondAwayLogo, this.schedules.get(position).getItems().get(1).getAwayTeamLogo());
            // Same seconds-to-milliseconds step as row one.
            scheduleViewHolder.secondStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(1).getMatchStartTime() * 1000L));
            scheduleViewHolder.secondScore.setText(this.schedules.get(position).getItems().get(1).getMatchScore());
            if (this.schedules.get(position).getItems().get(1).getTv() != null) {
                scheduleViewHolder.secondTv.setText(this.schedules.get(position).getItems().get(1).getTv().get(0).getName());
            } else {
                scheduleViewHolder.secondTv.setText("");
            }
            if (this.schedules.get(position).getItems().get(1).getRound() != null) {
                scheduleViewHolder.secondRound.setText(this.schedules.get(position).getItems().get(1).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(1).getRound().getRoundNum());
            } else {
                scheduleViewHolder.secondRound.setText("");
            }

        }
        // Row three, item 2, shown only from three matches up.
        if (this.schedules.get(position).getItems().size() >= 3) {
            scheduleViewHolder.thirdRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.thirdHomeName.setText(this.schedules.get(position).getItems().get(2).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.thirdHomeLogo, this.schedules.get(position).getItems().get(2).getHomeTeamLogo());
            scheduleViewHolder.thirdAwayName.setText(this.schedules.get(position).getItems().get(2).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.thirdAwayLogo, this.schedules.get(position).getItems().get(2).getAwayTeamLogo());
            scheduleViewHolder.thirdStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(2).getMatchStartTime() * 1000L));
            scheduleViewHolder.thirdScore.setText(this.schedules.get(position).getItems().get(2).getMatchScore());
            if (this.schedules.get(position).getItems().get(2).getTv() != null) {
                scheduleViewHolder.thirdTv.setText(this.schedules.get(position).getItems().get(2).getTv().get(0).getName());
            } else {
                scheduleViewHolder.thirdTv.setText("");
            }
            if (this.schedules.get(position).getItems().get(2).getRound() != null) {
                scheduleViewHolder.thirdRound.setText(this.schedules.get(position).getItems().get(2).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(2).getRound().getRoundNum());
            } else {
                scheduleViewHolder.thirdRound.setText("");
            }

        }
        // Row four, item 3, shown only from four matches up.
        if (this.schedules.get(position).getItems().size() >= 4) {
            scheduleViewHolder.fourthRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.fourthHomeName.setText(this.schedules.get(position).getItems().get(3).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.fourthHomeLogo, this.schedules.get(position).getItems().get(3).getHomeTeamLogo());
            scheduleViewHolder.fourthAwayName.setText(this.schedules.get(position).getItems().get(3).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.fourthAwayLogo, this.schedules.get(position).getItems().get(3).getAwayTeamLogo());
            scheduleViewHolder.fourthStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(3).getMatchStartTime() * 1000L));
            scheduleViewHolder.fourthScore.setText(this.schedules.get(position).getItems().get(3).getMatchScore());
            if (this.schedules.get(position).getItems().get(3).getTv() != null) {
                scheduleViewHolder.fourthTv.setText(this.schedules.get(position).getItems().get(3).getTv().get(0).getName());
            } else {
                scheduleViewHolder.fourthTv.setText("");
            }
            if (this.schedules.get(position).getItems().get(3).getRound() != null) {
                scheduleViewHolder.fourthRound.setText(this.schedules.get(position).getItems().get(3).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(3).getRound().getRoundNum());
            } else {
                scheduleViewHolder.fourthRound.setText("");
            }

        }
        // Row five, item 4; it is the last row whose TV label shows a channel.
        if (this.schedules.get(position).getItems().size() >= 5) {
            scheduleViewHolder.fifthRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.fifthHomeName.setText(this.schedules.get(position).getItems().get(4).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.fifthHomeLogo, this.schedules.get(position).getItems().get(4).getHomeTeamLogo());
            scheduleViewHolder.fifthAwayName.setText(this.schedules.get(position).getItems().get(4).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.fifthAwayLogo, this.schedules.get(position).getItems().get(4).getAwayTeamLogo());
            scheduleViewHolder.fifthStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(4).getMatchStartTime() * 1000L));
            scheduleViewHolder.fifthScore.setText(this.schedules.get(position).getItems().get(4).getMatchScore());
            if (this.schedules.get(position).getItems().get(4).getTv() != null) {
                scheduleViewHolder.fifthTv.setText(this.schedules.get(position).getItems().get(4).getTv().get(0).getName());
            } else {
                scheduleViewHolder.fifthTv.setText("");
            }
            if (this.schedules.get(position).getItems().get(4).getRound() != null) {
                scheduleViewHolder.fifthRound.setText(this.schedules.get(position).getItems().get(4).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(4).getRound().getRoundNum());
            } else {
                scheduleViewHolder.fifthRound.setText("");
            }

        }
        // Row six, item 5, is the highest row; a day with more than six matches shows only its
        // first six, as no row reads beyond index 5.
        if (this.schedules.get(position).getItems().size() >= 6) {
            scheduleViewHolder.sixthRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.sixthHomeName.setText(this.schedules.get(position).getItems().get(5).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.sixthHomeLogo, this.schedules.get(position).getItems().get(5).getHomeTeamLogo());
            scheduleViewHolder.sixthAwayName.setText(this.schedules.get(position).getItems().get(5).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.sixthAwayLogo, this.schedules.get(position).getItems().get(5).getAwayTeamLogo());
            // The sixth row shows no channel. sixthStartTime gets getEvMatchStartTime()
            // unformatted, and sixthTv gets the formatted seconds-based time only when a TV
            // list is present.
            scheduleViewHolder.sixthStartTime.setText(this.schedules.get(position).getItems().get(5).getEvMatchStartTime());
            scheduleViewHolder.sixthScore.setText(this.schedules.get(position).getItems().get(5).getMatchScore());
            // Here a non-null TV list only decides whether the time is shown; none of the list's
            // entries is read, so an empty list still shows the time.
            if (this.schedules.get(position).getItems().get(5).getTv() != null) {
                scheduleViewHolder.sixthTv.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(5).getMatchStartTime() * 1000L));
            } else {
                scheduleViewHolder.sixthTv.setText("");
            }
            // Round text follows the same group-dash-round rule as the other rows.
            if (this.schedules.get(position).getItems().get(5).getRound() != null) {
                scheduleViewHolder.sixthRound.setText(this.schedules.get(position).getItems().get(5).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(5).getRound().getRoundNum());
            } else {
                scheduleViewHolder.sixthRound.setText("");
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params while leaving attachment to RecyclerView.
        return new ScheduleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schedule_day, viewGroup, false));
    }


    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list,
     * so later changes to that list do not reach the adapter until setSchedules is called again.
     */
    public void setSchedules(List<ScheduleBean> list) {
        this.schedules.clear();
        this.schedules.addAll(list);
        // A full refresh is needed because ids are positions: every slot may now hold a different
        // day, so each visible item is rebound.
        notifyDataSetChanged();
    }

    /**
     * Looks up every view once per holder so binding does no tree searches. Rows one to five each
     * show a channel in their TV label; row six shows a time there instead.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Private to the holder, but the enclosing adapter can still set it, as Java lets an outer
         * class reach an inner class's private members.
         */
        private TextView dateText;
        public ImageView firstHomeLogo;
        public ImageView firstAwayLogo;
        public TextView firstHomeName;
        public TextView firstAwayName;
        public TextView firstStartTime;
        public TextView firstTv;
        public TextView firstRound;
        public ImageView secondHomeLogo;
        public ImageView secondAwayLogo;
        public TextView secondHomeName;
        public TextView secondAwayName;
        public TextView secondStartTime;
        public TextView secondTv;
        public TextView secondRound;
        public ImageView thirdHomeLogo;
        public ImageView thirdAwayLogo;
        public TextView thirdHomeName;
        public TextView thirdAwayName;
        public TextView thirdStartTime;
        public TextView thirdTv;
        public TextView thirdRound;
        public ImageView fourthHomeLogo;
        public ImageView fourthAwayLogo;
        public TextView fourthHomeName;
        public TextView fourthAwayName;
        public TextView fourthStartTime;
        public TextView fourthTv;
        public TextView fourthRound;
        public ImageView fifthHomeLogo;
        public ImageView fifthAwayLogo;
        public TextView fifthHomeName;
        public TextView fifthAwayName;
        public TextView fifthStartTime;
        public TextView fifthTv;
        public TextView fifthRound;
        public ImageView sixthHomeLogo;
        public ImageView sixthAwayLogo;
        public TextView sixthHomeName;
        public TextView sixthAwayName;
        public TextView sixthStartTime;
        public TextView sixthTv;
        public TextView sixthRound;
        /**
         * Row containers are the views that onBindViewHolder hides or shows and that receive the
         * click listeners; the first one also gets the focus listener.
         */
        public LinearLayout firstRow;
        public LinearLayout secondRow;
        public LinearLayout thirdRow;
        public LinearLayout fourthRow;
        public LinearLayout fifthRow;
        public LinearLayout sixthRow;
        public TextView firstScore;
        public TextView secondScore;
        public TextView thirdScore;
        public TextView fourthScore;
        public TextView fifthScore;
        public TextView sixthScore;

        /**
         * All lookups happen once when RecyclerView creates the holder; each ID must exist in
         * item_schedule_day, or findViewById returns null and that field stays null.
         */
        public ScheduleViewHolder(View view) {
            super(view);
            this.dateText = view.findViewById(R.id.schedule_date);
            this.firstHomeLogo = view.findViewById(R.id.first_home_logo);
            this.firstAwayLogo = view.findViewById(R.id.first_away_logo);
            this.firstHomeName = view.findViewById(R.id.first_home_name);
            this.firstAwayName = view.findViewById(R.id.first_away_name);
            this.firstStartTime = view.findViewById(R.id.first_start_time);
            this.firstTv = view.findViewById(R.id.first_tv);
            this.firstRound= view.findViewById(R.id.first_round);
            this.secondHomeLogo = view.findViewById(R.id.second_home_logo);
            this.secondAwayLogo = view.findViewById(R.id.second_away_logo);
            this.secondHomeName = view.findViewById(R.id.second_home_name);
            this.secondAwayName = view.findViewById(R.id.second_away_name);
            this.secondStartTime = view.findViewById(R.id.second_start_time);
            this.secondTv = view.findViewById(R.id.second_tv);
            this.secondRound= view.findViewById(R.id.second_round);
            this.thirdHomeLogo = view.findViewById(R.id.third_home_logo);
            this.thirdAwayLogo = view.findViewById(R.id.third_away_logo);
            this.thirdHomeName = view.findViewById(R.id.third_home_name);
            this.thirdAwayName = view.findViewById(R.id.third_away_name);
            this.thirdStartTime = view.findViewById(R.id.third_start_time);
            this.thirdTv = view.findViewById(R.id.third_tv);
            this.thirdRound= view.findViewById(R.id.third_round);
            this.fourthHomeLogo = view.findViewById(R.id.fourth_home_logo);
            this.fourthAwayLogo = view.findViewById(R.id.fourth_away_logo);
            this.fourthHomeName = view.findViewById(R.id.fourth_home_name);
            this.fourthAwayName = view.findViewById(R.id.fourth_away_name);
            this.fourthStartTime = view.findViewById(R.id.fourth_start_time);
            this.fourthTv = view.findViewById(R.id.fourth_tv);
            this.fourthRound= view.findViewById(R.id.fourth_round);
            this.fifthHomeLogo = view.findViewById(R.id.fifth_home_logo);
            this.fifthAwayLogo = view.findViewById(R.id.fifth_away_logo);
            this.fifthHomeName = view.findViewById(R.id.fifth_home_name);
            this.fifthAwayName = view.findViewById(R.id.fifth_away_name);
            this.fifthStartTime = view.findViewById(R.id.fifth_start_time);
            this.fifthTv = view.findViewById(R.id.fifth_tv);
            this.fifthRound= view.findViewById(R.id.fifth_round);
            this.sixthHomeLogo = view.findViewById(R.id.sixth_home_logo);
            this.sixthAwayLogo = view.findViewById(R.id.sixth_away_logo);
            this.sixthHomeName = view.findViewById(R.id.sixth_home_name);
            this.sixthAwayName = view.findViewById(R.id.sixth_away_name);
            this.sixthStartTime = view.findViewById(R.id.sixth_start_time);
            this.sixthTv = view.findViewById(R.id.sixth_tv);
            this.sixthRound= view.findViewById(R.id.sixth_round);
            this.firstRow = view.findViewById(R.id.first_row);
            this.secondRow = view.findViewById(R.id.second_row);
            this.thirdRow = view.findViewById(R.id.third_row);
            this.fourthRow = view.findViewById(R.id.fourth_row);
            this.fifthRow = view.findViewById(R.id.fifth_row);
            this.sixthRow = view.findViewById(R.id.sixth_row);
            this.firstScore = view.findViewById(R.id.first_score);
            this.secondScore = view.findViewById(R.id.second_score);
            this.thirdScore = view.findViewById(R.id.third_score);
            this.fourthScore = view.findViewById(R.id.fourth_score);
            this.fifthScore = view.findViewById(R.id.fifth_score);
            this.sixthScore = view.findViewById(R.id.sixth_score);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
