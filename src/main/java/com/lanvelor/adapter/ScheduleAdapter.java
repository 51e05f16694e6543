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

import com.lanvelor.activity.CupGameDetailActivity;
import com.lanvelor.model.ScheduleBean;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one card per day in the schedule. Each card has six fixed match rows, so a day shows at
 * most its first six items and any further items are never displayed.
 */
public class ScheduleAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean focused;
    private List<ScheduleBean> schedules;

    /**
     * Starts with an empty list owned by the adapter. setSchedules copies into it, so the list is
     * never replaced and never null.
     */
    public ScheduleAdapter(Context context) {
        this.context = context;
        this.schedules = new ArrayList();
        setHasStableIds(true);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<ScheduleBean> list = this.schedules;
        return list == null ? 0 : list.size();
    }

    /**
     * True only while the first row of the card at position 0 holds focus. Focus on any other row
     * or card leaves it false.
     */
    public boolean isFocused() {
        return this.focused;
    }

    /**
     * Called for new and recycled holders alike, so every view that depends on the item has to be
     * reset or rewritten here.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) viewHolder;
        // getDate() must hold only month and day as "MM-dd", because the year prefix "2026-" is
        // added here before parsing with "yyyy-MM-dd". The same prefixed string follows the
        // weekday text after a comma.
        scheduleViewHolder.dateText.setText(DateUtils.formatDay(DateUtils.parse("2026-" + this.schedules.get(position).getDate(), "yyyy-MM-dd")) + ",2026-" + this.schedules.get(position).getDate());
        // 8 is View.GONE. All six rows are hidden first so a recycled holder does not keep rows
        // from a day with more matches. The size checks below show only as many rows as the
        // current day has items.
        scheduleViewHolder.firstRow.setVisibility(8);
        scheduleViewHolder.secondRow.setVisibility(8);
        scheduleViewHolder.thirdRow.setVisibility(8);
        scheduleViewHolder.fourthRow.setVisibility(8);
        scheduleViewHolder.fifthRow.setVisibility(8);
        scheduleViewHolder.sixthRow.setVisibility(8);

        // Only the first row reports focus. Its listener captures this bind's position, so the
        // flag goes true only when the top row of the first card gains focus. Losing focus, or
        // gaining it in any other card, sets the flag back to false.
        scheduleViewHolder.firstRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && position == 0) {
                    ScheduleAdapter.this.focused = true;
                } else {
                    ScheduleAdapter.this.focused = false;
                }
            }
        });
        // Each row opens the detail screen for the item at the same index. The item is read from
        // schedules when the click happens, using the position captured at bind. A row is only
        // visible when its index exists, because the size checks below control visibility.
        scheduleViewHolder.firstRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(0).getMatchId());
                context.startActivity(intent);
            }
        });
        scheduleViewHolder.secondRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(1).getMatchId());
                context.startActivity(intent);
            }
        });
        scheduleViewHolder.thirdRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(2).getMatchId());
                context.startActivity(intent);
            }
        });
        scheduleViewHolder.fourthRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(3).getMatchId());
                context.startActivity(intent);
            }
        });
        scheduleViewHolder.fifthRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(4).getMatchId());
                context.startActivity(intent);
            }
        });
        scheduleViewHolder.sixthRow.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CupGameDetailActivity.class);
                intent.putExtra("matchId",schedules.get(position).getItems().get(5).getMatchId());
                context.startActivity(intent);
            }
        });

        // Rows are filled in order. With three items, rows one to three are shown and filled, and
        // rows four to six stay GONE from the reset above.
        if (this.schedules.get(position).getItems().size() >= 1) {
            scheduleViewHolder.firstRow.setVisibility(View.VISIBLE);
            scheduleViewHolder.firstHomeName.setText(this.schedules.get(position).getItems().get(0).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.firstHomeLogo, this.schedules.get(position).getItems().get(0).getHomeTeamLogo());
            scheduleViewHolder.firstAwayName.setText(this.schedules.get(position).getItems().get(0).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.firstAwayLogo, this.schedules.get(position).getItems().get(0).getAwayTeamLogo());
            // getMatchStartTime() is in seconds and formatTime takes milliseconds, so 1 becomes
            // 1000. The L suffix makes the multiplication happen in long arithmetic.
            scheduleViewHolder.firstStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(0).getMatchStartTime() * 1000L));
            scheduleViewHolder.firstScore.setText(this.schedules.get(position).getItems().get(0).getMatchScore());
            // A non-null TV list must contain at least one entry, because only its first name is
            // shown. A null list clears the label so a recycled row does not show an earlier
            // channel.
            if (this.schedules.get(position).getItems().get(0).getTv() != null) {
                scheduleViewHolder.firstTv.setText(this.schedules.get(position).getItems().get(0).getTv().get(0).getName());
            } else {
                scheduleViewHolder.firstTv.setText("");
            }
            // Shown as "groupNum-roundNum". With group 2 and round 3 the label reads "2-3".
            if (this.schedules.get(position).getItems().get(0).getRound() != null) {
                scheduleViewHolder.firstRound.setText(this.schedules.get(position).getItems().get(0).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(0).getRound().getRoundNum());
            } else {
                scheduleViewHolder.firstRound.setText("");
            }

        }
        if (this.schedules.get(position).getItems().size() >= 2) {
            // 0 is View.VISIBLE, the same value as the constant used for the first row.
            scheduleViewHolder.secondRow.setVisibility(0);
            scheduleViewHolder.secondHomeName.setText(this.schedules.get(position).getItems().get(1).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.secondHomeLogo, this.schedules.get(position).getItems().get(1).getHomeTeamLogo());
            scheduleViewHolder.secondAwayName.setText(this.schedules.get(position).getItems().get(1).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.secondAwayLogo, this.schedules.get(position).getItems().get(1).getAwayTeamLogo());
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
        if (this.schedules.get(position).getItems().size() >= 3) {
            scheduleViewHolder.thirdRow.setVisibility(0);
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
        if (this.schedules.get(position).getItems().size() >= 4) {
            scheduleViewHolder.fourthRow.setVisibility(0);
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
        if (this.schedules.get(position).getItems().size() >= 5) {
            scheduleViewHolder.fifthRow.setVisibility(0);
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
        if (this.schedules.get(position).getItems().size() >= 6) {
            scheduleViewHolder.sixthRow.setVisibility(0);
            scheduleViewHolder.sixthHomeName.setText(this.schedules.get(position).getItems().get(5).getHomeTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.sixthHomeLogo, this.schedules.get(position).getItems().get(5).getHomeTeamLogo());
            scheduleViewHolder.sixthAwayName.setText(this.schedules.get(position).getItems().get(5).getAwayTeamName());
            ImageLoader.loadImage(this.context, scheduleViewHolder.sixthAwayLogo, this.schedules.get(position).getItems().get(5).getAwayTeamLogo());
            // The sixth row has no TV label. sixthEvStartTime gets getEvMatchStartTime()
            // unformatted, and sixthStartTime gets the formatted seconds-based time only when a TV
            // list is present.
            scheduleViewHolder.sixthEvStartTime.setText(this.schedules.get(position).getItems().get(5).getEvMatchStartTime());
            scheduleViewHolder.sixthScore.setText(this.schedules.get(position).getItems().get(5).getMatchScore());
            if (this.schedules.get(position).getItems().get(5).getTv() != null) {
                scheduleViewHolder.sixthStartTime.setText(DateUtils.formatTime(this.schedules.get(position).getItems().get(5).getMatchStartTime() * 1000L));
            } else {
                scheduleViewHolder.sixthStartTime.setText("");
            }
            if (this.schedules.get(position).getItems().get(5).getRound() != null) {
                scheduleViewHolder.sixthRound.setText(this.schedules.get(position).getItems().get(5).getRound().getGroupNum()+"-"+this.schedules.get(position).getItems().get(5).getRound().getRoundNum());
            } else {
                scheduleViewHolder.sixthRound.setText("");
            }

        }
    }

    /**
     * The view type is ignored; every card uses the same layout. Passing the parent with
     * attachToRoot false applies its layout params and leaves attaching to RecyclerView.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ScheduleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558526, viewGroup, false));
    }


    /**
     * Replaces the contents in place and keeps no reference to the caller's list. A null argument
     * throws in addAll. A full refresh is needed because item ids are positions.
     */
    public void setSchedules(List<ScheduleBean> list) {
        this.schedules.clear();
        this.schedules.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up every view once per holder so binding does no tree searches. Rows one to five each
     * have a TV label; row six has two time labels instead.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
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
        public TextView sixthEvStartTime;
        public TextView sixthStartTime;
        public TextView sixthRound;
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

        public ScheduleViewHolder(View view) {
            super(view);
            this.dateText = (TextView) view.findViewById(2131362619);
            this.firstHomeLogo = (ImageView) view.findViewById(2131362164);
            this.firstAwayLogo = (ImageView) view.findViewById(2131362187);
            this.firstHomeName = (TextView) view.findViewById(2131362680);
            this.firstAwayName = (TextView) view.findViewById(2131362686);
            this.firstStartTime = (TextView) view.findViewById(2131362754);
            this.firstTv = (TextView) view.findViewById(2131362765);
            this.firstRound= (TextView) view.findViewById(2131362650);
            this.secondHomeLogo = (ImageView) view.findViewById(2131362165);
            this.secondAwayLogo = (ImageView) view.findViewById(2131362188);
            this.secondHomeName = (TextView) view.findViewById(2131362681);
            this.secondAwayName = (TextView) view.findViewById(2131362687);
            this.secondStartTime = (TextView) view.findViewById(2131362755);
            this.secondTv = (TextView) view.findViewById(2131362766);
            this.secondRound= (TextView) view.findViewById(2131362651);
            this.thirdHomeLogo = (ImageView) view.findViewById(2131362166);
            this.thirdAwayLogo = (ImageView) view.findViewById(2131362189);
            this.thirdHomeName = (TextView) view.findViewById(2131362682);
            this.thirdAwayName = (TextView) view.findViewById(2131362688);
            this.thirdStartTime = (TextView) view.findViewById(2131362756);
            this.thirdTv = (TextView) view.findViewById(2131362767);
            this.thirdRound= (TextView) view.findViewById(2131362652);
            this.fourthHomeLogo = (ImageView) view.findViewById(2131362167);
            this.fourthAwayLogo = (ImageView) view.findViewById(2131362190);
            this.fourthHomeName = (TextView) view.findViewById(2131362683);
            this.fourthAwayName = (TextView) view.findViewById(2131362689);
            this.fourthStartTime = (TextView) view.findViewById(2131362757);
            this.fourthTv = (TextView) view.findViewById(2131362768);
            this.fourthRound= (TextView) view.findViewById(2131362653);
            this.fifthHomeLogo = (ImageView) view.findViewById(2131362168);
            this.fifthAwayLogo = (ImageView) view.findViewById(2131362191);
            this.fifthHomeName = (TextView) view.findViewById(2131362684);
            this.fifthAwayName = (TextView) view.findViewById(2131362690);
            this.fifthStartTime = (TextView) view.findViewById(2131362758);
            this.fifthTv = (TextView) view.findViewById(2131362769);
            this.fifthRound= (TextView) view.findViewById(2131362654);
            this.sixthHomeLogo = (ImageView) view.findViewById(2131362169);
            this.sixthAwayLogo = (ImageView) view.findViewById(2131362192);
            this.sixthHomeName = (TextView) view.findViewById(2131362685);
            this.sixthAwayName = (TextView) view.findViewById(2131362691);
            this.sixthEvStartTime = (TextView) view.findViewById(2131362759);
            this.sixthStartTime = (TextView) view.findViewById(2131362770);
            this.sixthRound= (TextView) view.findViewById(2131362655);
            this.firstRow = (LinearLayout) view.findViewById(2131362255);
            this.secondRow = (LinearLayout) view.findViewById(2131362256);
            this.thirdRow = (LinearLayout) view.findViewById(2131362257);
            this.fourthRow = (LinearLayout) view.findViewById(2131362258);
            this.fifthRow = (LinearLayout) view.findViewById(2131362259);
            this.sixthRow = (LinearLayout) view.findViewById(2131362260);
            this.firstScore = (TextView) view.findViewById(2131362662);
            this.secondScore = (TextView) view.findViewById(2131362663);
            this.thirdScore = (TextView) view.findViewById(2131362664);
            this.fourthScore = (TextView) view.findViewById(2131362665);
            this.fifthScore = (TextView) view.findViewById(2131362666);
            this.sixthScore = (TextView) view.findViewById(2131362667);
        }
    }

    /**
     * The id is the adapter position. setHasStableIds(true) in the constructor makes RecyclerView
     * use it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
