/*
 * Turns the page's "data" text into team entries and shows them one per item_cup_row. The first
 * image and text show the team, the value column shows its goals and the extra column its penalty
 * goals, and the second image and text are removed.
 */
package app.common.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.model.CupTeamBean;
import com.lanvelor.util.ImageLoader;

import java.util.List;

/**
 * The teams: logo, name, goals and penalty goals.
 */
public class TeamsTabFragment extends TabPage {

    @Override
    protected String path() {
        return "api/v2/teams.txt";
    }

    @Override
    protected void onData(String data) {
        List<CupTeamBean> teams = new Gson().fromJson(data, new TypeToken<List<CupTeamBean>>() {
        }.getType());
        list.setAdapter(new RowAdapter<CupTeamBean>(teams) {
            @Override
            protected void bind(RowHolder holder, CupTeamBean team) {
                ImageLoader.loadImage(getContext(), holder.firstImage, team.getTeamLogo());
                holder.firstText.setText(team.getTeamName());
                holder.secondImage.setVisibility(View.GONE);
                holder.secondText.setVisibility(View.GONE);
                // Concatenation gives a String, so the counts never reach the setText overload
                // that takes a resource id.
                holder.valueText.setText(team.getGoals() + "");
                holder.extraText.setText(team.getPenalty() + "");
            }
        });
    }
}
