/*
 * Shows one match's detail screen: it reads the match id from the launching intent, fetches the
 * match detail and fills in names, logos, round, start time, score and lineup image. updateViews
 * then picks one of three states from the start time, end time and status: a countdown before
 * kickoff, a replay after the end, or a live state that also starts loadLeagueMatches and then
 * fetchLiveUrl to find a stream URL for playUrl. The click handler reads matchDetail,
 * fetchFinished and playUrl to decide which player screen to open, if any. When the countdown
 * ends, loadMatchDetail runs again so the screen can move on from the countdown state.
 */
package com.lanvelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.ChannelDetailBean;
import com.lanvelor.model.LeaguesBean;
import com.lanvelor.util.AppLogger;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.HttpClient;
import com.lanvelor.util.ImageLoader;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.util.ScheduleCache;
import app.common.callback.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛事详情
 */
public class CupGameDetailActivity extends BaseActivity {
    /**
     * Read from the "matchId" intent extra on each detail load. It is also the key used to find
     * this match in the cached schedule.
     */
    private String matchId;
    /**
     * Null until the first detail response parses. Clicks do nothing while it is null.
     */
    private com.lanvelor.model.CupPlayDetail matchDetail;
    /**
     * Created by startCountdown only in the pre-kickoff state. onDestroy cancels it and sets it to
     * null.
     */
    public CountDownTimer countDownTimer;
    private LinearLayout liveLayout;
    private LinearLayout countdownLayout;
    private LinearLayout clickLayout;
    private TextView countdownText;
    private TextView homeTeamNameMain;
    private TextView homeTeamNameSmall;
    private ImageView homeLogoMain;
    private ImageView homeLogoSmall;
    private TextView roundText;
    private TextView startTimeText;
    private TextView startTimeSmall;
    private TextView statusText;
    private ImageView lineupImage;
    private TextView scoreText;
    private ImageView awayLogoMain;
    private ImageView awayLogoSmall;
    private TextView awayTeamNameMain;
    private TextView awayTeamNameSmall;

    /**
     * Set by fetchLiveUrl to the first URL of the last stream item. While it is empty, a live
     * click falls back to the preset channel and opens the full-screen player.
     */
    private String playUrl;
    /**
     * True while no live lookup runs: set false when a live lookup starts and set true on each of
     * its completion paths; live clicks are ignored until it is true.
     */
    private boolean fetchFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_game_detail);
        initViews();
    }

    private void initViews() {
        homeLogoMain = findViewById(R.id.home_logo_main);
        lineupImage = findViewById(R.id.lineup_image);
        awayLogoMain = findViewById(R.id.away_logo_main);
        homeLogoSmall = findViewById(R.id.home_logo_small);
        awayLogoSmall = findViewById(R.id.away_logo_small);
        homeTeamNameMain = findViewById(R.id.home_team_name_main);
        homeTeamNameSmall = findViewById(R.id.home_team_name_small);
        roundText = findViewById(R.id.round_text);
        startTimeText = findViewById(R.id.start_time_text);
        startTimeSmall = findViewById(R.id.start_time_small);
        statusText = findViewById(R.id.mstatus_text);
        scoreText = findViewById(R.id.score_text);
        awayTeamNameMain = findViewById(R.id.away_team_name_main);
        awayTeamNameSmall = findViewById(R.id.away_team_name_small);
        countdownText = findViewById(R.id.countdown_text);
        liveLayout = findViewById(R.id.live_layout);
        clickLayout = findViewById(R.id.click_layout);
        countdownLayout = findViewById(R.id.countdown_layout);
        // Chooses the target screen from the match status: 0 does nothing, 1 opens a live stream
        // and 2 opens the replay.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.getInstance().debug("Locale.getDefault().getLanguage()=" + Locale.getDefault().getLanguage());
                if (matchDetail != null) {
                    if (matchDetail.getMatchStatus() == 0) {//未开始

                    } else if (matchDetail.getMatchStatus() == 1) {//直播
                        // While a live lookup is pending, the click only shows the loading dialog.
                        // The lookup's completion paths hide it, so a later click can go through.
                        if (fetchFinished) {
                            if (TextUtils.isEmpty(playUrl)) {
                                // No stream URL was found, so the click stores three fixed channel
                                // preferences for the full-screen player to use.
                                PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                                preferenceHelper.putString("save_classify_id", "286");
                                preferenceHelper.putString("save_channel_name", "FWC 1");
                                preferenceHelper.putString("save_channel_id", "1876");
                                startActivity(new Intent(context, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                Intent intent = new Intent(context, CupPlayBackActivity.class);
                                intent.putExtra("url", playUrl);
                                // Passing false makes CupPlayBackActivity hide its back icon and
                                // skip replay-only key handling.
                                intent.putExtra("isback", false);
                                context.startActivity(intent);
                            }
                        } else {
                            showLoadingDialog();
                        }
                    } else if (matchDetail.getMatchStatus() == 2) {//已结束-回放
                        // The replay URL comes straight from the detail. No live lookup is needed
                        // in this state.
                        Intent intent = new Intent(context, CupPlayBackActivity.class);
                        intent.putExtra("url", matchDetail.getBack());
                        intent.putExtra("isback", true);
                        context.startActivity(intent);
                    }
                }
            }
        });
        loadMatchDetail();
    }

    private void loadMatchDetail() {
        // The id is read again on every call, including the reload from the countdown's onFinish.
        matchId = getIntent().getStringExtra("matchId");
        HttpClient.get("api/v2/details2/" + matchId + ".txt", null, new ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                // An empty body, a parse error or onFailure leaves matchDetail and the views as
                // they were. A failed reload therefore keeps the last shown state.
                if (!TextUtils.isEmpty(responseJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps only the "data" object onto CupPlayDetail.
                        matchDetail = gson.fromJson(data.toString(), com.lanvelor.model.CupPlayDetail.class);
                        if (matchDetail != null) {
                            updateViews();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void updateViews() {
        ImageLoader.loadImage(context, homeLogoMain, matchDetail.getHomeTeamLogo());
        ImageLoader.loadImage(context, homeLogoSmall, matchDetail.getHomeTeamLogo());
        homeTeamNameMain.setText(matchDetail.getHomeTeamName());
        homeTeamNameSmall.setText(matchDetail.getHomeTeamName());
        ImageLoader.loadImage(context, awayLogoMain, matchDetail.getAwayTeamLogo());
        ImageLoader.loadImage(context, awayLogoSmall, matchDetail.getAwayTeamLogo());
        awayTeamNameMain.setText(matchDetail.getAwayTeamName());
        awayTeamNameSmall.setText(matchDetail.getAwayTeamName());
        //组-场
        if (matchDetail.getRound() != null) {
            // Shown as group and round joined by a dash, for example 3-2. It is skipped when the
            // detail has no round.
            roundText.setText(matchDetail.getRound().getGroupNum() + "-" + matchDetail.getRound().getRoundNum());
        }
        // The start time is treated as seconds: 90 becomes 90000 ms. The 1000L factor forces long
        // arithmetic, so a seconds value cannot overflow int.
        startTimeText.setText(DateUtils.formatDate(new Date(matchDetail.getMatchStartTime() * 1000L), "yyyy-MM-dd HH:mm"));
        startTimeSmall.setText(DateUtils.formatDate(new Date(matchDetail.getMatchStartTime() * 1000L), "yyyy-MM-dd HH:mm"));
        // The countdown is shown only when kickoff is in the future and the status is 0. A future
        // start with status 1 falls through to the checks below.
        if (matchDetail.getMatchStartTime() > System.currentTimeMillis() / 1000 && matchDetail.getMatchStatus() == 0) {
            liveLayout.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.VISIBLE);
            startCountdown();
        } else {
            // Replay is chosen when the end time is set (non-zero) and already past, or when the
            // status is 2. An end time of 0 counts as still running, so it lands in the live
            // branch.
            if ((matchDetail.getMatchEndTime() != 0 && matchDetail.getMatchEndTime() < System.currentTimeMillis() / 1000) || matchDetail.getMatchStatus() == 2) {
                liveLayout.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.GONE);
                statusText.setText(R.string.cup_replay);
            } else {
                // This sets fetchFinished to false before the live layout appears. Clicks made
                // during the lookup only show the loading dialog.
                loadLeagueMatches();//查询是否有直播链接
                liveLayout.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.GONE);
                statusText.setText(R.string.cup_going_on);
            }
        }
        // Appending an empty string turns the score into text whatever type the getter returns.
        scoreText.setText(matchDetail.getMatchScore() + "");
        ImageLoader.loadImageWithPlaceholder(context, lineupImage, matchDetail.getLineup(), R.drawable.default_cup_player_bg, R.drawable.default_cup_player_bg);
        clickLayout.setVisibility(View.VISIBLE);
        // The focus request is posted so it runs after the now-visible click area has been laid
        // out, letting D-pad focus land on it.
        clickLayout.post(new Runnable() {
            @Override
            public void run() {
                clickLayout.requestFocus();
            }
        });
        // Only month and day are compared, both for this match and for the cached schedule's date
        // keys.
        String today = DateUtils.formatDate(new Date(), "MM-dd");
        if (today.equals(DateUtils.formatDate(new Date(matchDetail.getMatchStartTime() * 1000L), "MM-dd"))) {
            // Sync today's cached schedule entry with the latest match state
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // ScheduleCache.scheduleList is static, so other screens reading the schedule
                    // see the updated end time and status.
                    for (int i = 0; i < ScheduleCache.scheduleList.size(); i++) {
                        if (ScheduleCache.scheduleList.get(i).getDate().equals(today)) {
                            for (int j = 0; j < ScheduleCache.scheduleList.get(i).getItems().size(); j++) {
                                // matchDetail is a field that a later load can replace, so it is
                                // checked again for each item.
                                if (matchDetail != null) {
                                    if (ScheduleCache.scheduleList.get(i).getItems().get(j).getMatchId().equals(matchId)) {
                                        ScheduleCache.scheduleList.get(i).getItems().get(j).setMatchEndTime(matchDetail.getMatchEndTime());
                                        ScheduleCache.scheduleList.get(i).getItems().get(j).setMatchStatus(matchDetail.getMatchStatus());
                                    }
                                }
                            }
                            // Only the first schedule entry with today's date is scanned. The loop
                            // stops there whether or not the match was found.
                            break;
                        }
                    }
                }
            }).start();
        }

    }

    private void loadLeagueMatches() {
        // This marks a live lookup as pending. Every exit path below either sets the flag back to
        // true or hands it on to fetchLiveUrl.
        fetchFinished = false;
        HashMap<String, String> params = new HashMap<>();
        // A fixed category id is sent. Only the "leagues" array of the reply is read.
        params.put("league_category_id", "22");
        String url = "api/v1/live-match/league-category-matches";
        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                if (!TextUtils.isEmpty(responseJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("leagues");
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type, so Gson builds LeaguesBean
                        // objects and not plain maps.
                        List<LeaguesBean> beans = gson.fromJson(array.toString(), new TypeToken<List<LeaguesBean>>() {
                        }.getType());
                        boolean isLive = false;
                        if (beans != null) {
                            // Only the first league's matches are considered.
                            List<LeaguesBean.MatchesDTO> matches = beans.get(0).getMatches();
                            if (matches != null) {
                                for (int i = 0; i < matches.size(); i++) {
                                    // The first match that has started and has either a later end
                                    // time or an end time of 0 (open-ended) is taken as live. Any
                                    // later matches are not checked.
                                    if (matches.get(i).getStart_timestamp() < System.currentTimeMillis() && (matches.get(i).getEnd_timestamp() > System.currentTimeMillis() || matches.get(i).getEnd_timestamp() == 0)) {
                                        // fetchFinished stays false here. fetchLiveUrl's callbacks
                                        // set it back to true.
                                        fetchLiveUrl(matches.get(i).getLive_id(), matches.get(i).getId());
                                        isLive = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // With no live match, the lookup ends now and playUrl stays as it was.
                        if (!isLive) {
                            fetchFinished = true;
                            hideLoadingDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fetchFinished = true;
                        hideLoadingDialog();
                    }
                } else {
                    fetchFinished = true;
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoadingDialog();
                fetchFinished = true;
            }
        });

    }

    /**
     * The matchId parameter hides the field of the same name, so the value from the league list is
     * sent, not the intent id.
     */
    private void fetchLiveUrl(final int liveId, final int matchId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("live_id", liveId + "");
        params.put("match_id", matchId + "");
        HttpClient.get("api/v1/live/detail", params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    ChannelDetailBean bean = gson.fromJson(data.toString(), ChannelDetailBean.class);
                    // A null bean or items list throws inside the try. The catch then still ends
                    // the lookup.
                    ChannelDetailBean.UrlInfoDTO urlInfo = bean.getUrl_info();
                    if (urlInfo != null) {
                        List<ChannelDetailBean.UrlInfoDTO.ItemsDTO> items = urlInfo.getItems();
                        if (items.size() > 0) {
                            // For example, with 3 items index 2 is used, and only its first URL is
                            // taken.
                            playUrl = items.get(items.size() - 1).getUrls().get(0);
                        }
                    }
                    // The lookup is marked finished even when no URL was found. A click then uses
                    // the preset-channel path.
                    fetchFinished = true;
                    hideLoadingDialog();
                } catch (Exception e) {
                    hideLoadingDialog();
                    fetchFinished = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoadingDialog();
                fetchFinished = true;
            }
        });
    }

    public void startCountdown() {
        // This is the time left in ms until kickoff. The start time is in seconds, so it is scaled
        // by 1000.
        long countdownTime = matchDetail.getMatchStartTime() * 1000L - System.currentTimeMillis();
        countDownTimer = new CountDownTimer(countdownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3725000 ms left gives 3725 s, then 1 h, (3725 % 3600) / 60 = 2 min and
                // 5 s, shown as 01:02:05.
                long second = millisUntilFinished / 1000;
                int hours = (int) second / 3600;
                int minutes = (int) (second % 3600) / 60;
                int seconds = (int) second % 60;
                String countdown = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                countdownText.setText(countdown);
            }

            @Override
            public void onFinish() {
                logger.debug("onFinish-----------");
                // At kickoff the detail is loaded again so the status and the layout can switch to
                // live or replay.
                loadMatchDetail();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views or reloading after the screen
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
