/*
 * Renders a list of cup groups as RecyclerView rows, each a standings table with four team lines
 * filled from the first four entries of the group's rows. setGroups copies the caller's list into
 * the adapter's own list and redraws everything. onBindViewHolder then reads that list by position
 * and fills each team's logo, name, win/draw/loss record, goals, points and total. While binding
 * it also attaches a focus listener to the table's first row, which keeps the shared
 * firstItemFocused flag that callers read to know whether focus sits on the top row of the first
 * group.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelor.R;
import com.lanvelor.model.CupGroupBean;
import com.lanvelor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CupGroupAdapter extends RecyclerView.Adapter {
    private List<CupGroupBean> groups;
    private Context context;
    /**
     * True only while the first row of the group at adapter position 0 holds focus; any other
     * focus change on a bound first row resets it to false.
     */
    private boolean firstItemFocused;

    public boolean isFirstItemFocused() {
        return firstItemFocused;
    }

    public CupGroupAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<>();
        // Ids come from getItemId, which returns the position, so an item's id is tied to where it
        // sits rather than to the group it shows.
        setHasStableIds(true);
    }

    /**
     * Holds a direct reference to every view of one group table, so binding does no lookups; the
     * item layout has to define all these ids, with four team blocks named first to fourth.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle, team0Name, team0Record, team0Goals, team0Points, team0Total;
        public ImageView team0Logo;
        public TextView team1Name, team1Record, team1Goals, team1Points, team1Total;
        public ImageView team1Logo;
        public TextView team2Name, team2Record, team2Goals, team2Points, team2Total;
        public ImageView team2Logo;
        public TextView team3Name, team3Record, team3Goals, team3Points, team3Total;
        public ImageView team3Logo;
        public LinearLayout firstRow;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.group_name);

            firstRow = itemView.findViewById(R.id.group_first_row);
            team0Name = itemView.findViewById(R.id.team_first_name);
            team0Record = itemView.findViewById(R.id.team_first_record);
            team0Goals = itemView.findViewById(R.id.team_first_goals);
            team0Points = itemView.findViewById(R.id.team_first_points);
            team0Total = itemView.findViewById(R.id.team_first_total);
            team0Logo = itemView.findViewById(R.id.team_first_image);

            team1Name = itemView.findViewById(R.id.team_second_name);
            team1Record = itemView.findViewById(R.id.team_second_record);
            team1Goals = itemView.findViewById(R.id.team_second_goals);
            team1Points = itemView.findViewById(R.id.team_second_points);
            team1Total = itemView.findViewById(R.id.team_second_total);
            team1Logo = itemView.findViewById(R.id.team_second_image);

            team2Name = itemView.findViewById(R.id.team_third_name);
            team2Record = itemView.findViewById(R.id.team_third_record);
            team2Goals = itemView.findViewById(R.id.team_third_goals);
            team2Points = itemView.findViewById(R.id.team_third_points);
            team2Total = itemView.findViewById(R.id.team_third_total);
            team2Logo = itemView.findViewById(R.id.team_third_image);

            team3Name = itemView.findViewById(R.id.team_fourth_name);
            team3Record = itemView.findViewById(R.id.team_fourth_record);
            team3Goals = itemView.findViewById(R.id.team_fourth_goals);
            team3Points = itemView.findViewById(R.id.team_fourth_points);
            team3Total = itemView.findViewById(R.id.team_fourth_total);
            team3Logo = itemView.findViewById(R.id.team_fourth_image);
        }
    }

    /**
     * Fills the adapter's own list instead of keeping the caller's, so later changes to the
     * argument do not reach the adapter until setGroups is called again.
     */
    public void setGroups(List<CupGroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder vh = (GroupViewHolder) holder;
        vh.groupTitle.setText(groups.get(position).getGroup());
        // Each rebind of a recycled holder replaces the previous listener, so the captured
        // position always matches the group currently shown.
        vh.firstRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: focus entering the first row of group 0 sets the flag; moving on to
                // group 1's first row fires a loss at position 0 and a gain at position 1, and
                // both leave it false.
                if (hasFocus && position == 0) {
                    firstItemFocused = true;
                } else {
                    firstItemFocused = false;
                }
            }
        });

        // Each group needs at least four rows: fewer makes get throw an IndexOutOfBoundsException,
        // and rows past the fourth are never shown.
        ImageLoader.loadImage(context, vh.team0Logo, groups.get(position).getRows().get(0).getTeamLogo());
        vh.team0Name.setText(groups.get(position).getRows().get(0).getTeamName());
        // The record reads won/draw/loss, so 3 wins, 1 draw and 2 losses show as 3/1/2; the goals
        // line below joins getGoals and getGoalsAgainst the same way, such as 7/4.
        vh.team0Record.setText(groups.get(position).getRows().get(0).getWon() + "/" + groups.get(position).getRows().get(0).getDraw() + "/" + groups.get(position).getRows().get(0).getLoss());
        vh.team0Goals.setText(groups.get(position).getRows().get(0).getGoals() + "/" + groups.get(position).getRows().get(0).getGoalsAgainst());
        // Appending "" makes the argument a String so the number itself is shown; an int passed to
        // setText would be read as a string resource id.
        vh.team0Points.setText(groups.get(position).getRows().get(0).getPoints() + "");
        vh.team0Total.setText(groups.get(position).getRows().get(0).getTotal() + "");

        ImageLoader.loadImage(context, vh.team1Logo, groups.get(position).getRows().get(1).getTeamLogo());
        vh.team1Name.setText(groups.get(position).getRows().get(1).getTeamName());
        vh.team1Record.setText(groups.get(position).getRows().get(1).getWon() + "/" + groups.get(position).getRows().get(1).getDraw() + "/" + groups.get(position).getRows().get(1).getLoss());
        vh.team1Goals.setText(groups.get(position).getRows().get(1).getGoals() + "/" + groups.get(position).getRows().get(1).getGoalsAgainst());
        vh.team1Points.setText(groups.get(position).getRows().get(1).getPoints() + "");
        vh.team1Total.setText(groups.get(position).getRows().get(1).getTotal() + "");

        ImageLoader.loadImage(context, vh.team2Logo, groups.get(position).getRows().get(2).getTeamLogo());
        vh.team2Name.setText(groups.get(position).getRows().get(2).getTeamName());
        vh.team2Record.setText(groups.get(position).getRows().get(2).getWon() + "/" + groups.get(position).getRows().get(2).getDraw() + "/" + groups.get(position).getRows().get(2).getLoss());
        vh.team2Goals.setText(groups.get(position).getRows().get(2).getGoals() + "/" + groups.get(position).getRows().get(2).getGoalsAgainst());
        vh.team2Points.setText(groups.get(position).getRows().get(2).getPoints() + "");
        vh.team2Total.setText(groups.get(position).getRows().get(2).getTotal() + "");

        ImageLoader.loadImage(context, vh.team3Logo, groups.get(position).getRows().get(3).getTeamLogo());
        vh.team3Name.setText(groups.get(position).getRows().get(3).getTeamName());
        vh.team3Record.setText(groups.get(position).getRows().get(3).getWon() + "/" + groups.get(position).getRows().get(3).getDraw() + "/" + groups.get(position).getRows().get(3).getLoss());
        vh.team3Goals.setText(groups.get(position).getRows().get(3).getGoals() + "/" + groups.get(position).getRows().get(3).getGoalsAgainst());
        vh.team3Points.setText(groups.get(position).getRows().get(3).getPoints() + "");
        vh.team3Total.setText(groups.get(position).getRows().get(3).getTotal() + "");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the item RecyclerView layout
        // params without adding it to the parent, which the RecyclerView does itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(v);
    }

    /**
     * Matches setHasStableIds(true) from the constructor; ids are unique within one data set but
     * follow the position, not the group, after setGroups.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
