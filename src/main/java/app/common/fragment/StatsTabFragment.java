/*
 * Turns the page's "data" text into scorer entries and shows one item_cup_row per player through
 * TabPage's RowAdapter. Unlike the schedule and standings pages it sets no UP handler, so UP stays
 * with the list.
 */
package app.common.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.model.CupPlayerBean;
import com.lanvelor.util.ImageLoader;

import java.util.List;

/**
 * The scorers: player, team, their pictures and goals.
 */
public class StatsTabFragment extends TabPage {

    @Override
    protected String path() {
        return "api/v2/scorers.txt";
    }

    @Override
    protected void onData(String data) {
        List<CupPlayerBean> players = new Gson().fromJson(data, new TypeToken<List<CupPlayerBean>>() {
        }.getType());
        list.setAdapter(new RowAdapter<CupPlayerBean>(players) {
            @Override
            protected void bind(RowHolder holder, CupPlayerBean player) {
                ImageLoader.loadImage(getContext(), holder.firstImage, player.getPlayerLogo());
                holder.firstText.setText(player.getPlayerName());
                ImageLoader.loadImage(getContext(), holder.secondImage, player.getTeamLogo());
                holder.secondText.setText(player.getTeamName());
                // Concatenation yields a String, so the goal count never reaches the setText
                // overload that takes a resource id.
                holder.valueText.setText(player.getGoals() + "");
                // A scorer has nothing for the extra column, so it is removed from the row's
                // layout on every bind.
                holder.extraText.setVisibility(View.GONE);
            }
        });
    }
}
