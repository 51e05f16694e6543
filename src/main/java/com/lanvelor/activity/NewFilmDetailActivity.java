/*
 * Shows the detail screen of one title in a remote-control (D-pad) interface. It reads the title
 * from the intent, fetches the full detail from the server, and fills in the header, the artwork,
 * the rating stars, an optional season row, a paged episode grid and a recommendation row. Control
 * runs onCreate → bindViews → handleIntent → loadDetail (async) → bindDetail → setupEpisodes →
 * scrollToHistory, and onResume reloads watch history and calls scrollToHistory again. The fields
 * seasonindex and pageSize are shared state that every episode helper reads. Key interceptors on
 * each row move focus between rows by hand, while playing, favoriting and history writes go
 * through FavoriteDb, DramaHistoryDb and the player activity.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.core.callback.HttpCallback;

import com.lanvelor.R;
import com.lanvelor.adapter.EpisodeAdapter;
import com.lanvelor.adapter.PageAdapter;
import com.lanvelor.adapter.RecommendAdapter;
import com.lanvelor.adapter.SeasonAdapter;
import com.lanvelor.dialog.FolderChoiceDialog;
import com.lanvelor.dialog.FolderCreateDialog;
import com.lanvelor.model.DramaDetailBean;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.TimeReport;
import com.lanvelor.util.AppInfoUtils;
import com.lanvelor.util.ApiConfig;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.FavoriteUtils;
import com.lanvelor.util.HttpClient;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.util.ToastUtils;
import com.lanvelor.view.CentreTvRecyclerView;
import com.lanvelor.view.MovieImageView;
import com.lanvelor.view.ScrollHelper;
import com.lanvelor.view.VodBackgroundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import common.core.callback.KeyInterceptListener;
import app.base.callback.EpisodeListener;
import common.core.db.DramaHistoryDb;
import common.core.db.FavoriteDb;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for exactly two views, the play button and the favorite button,
 * which bindViews registers; onClick tells them apart by view id.
 */
public class NewFilmDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgFav;

    /**
     * 电影详情
     */
    private TextView tvDetailLabels;
    private TextView tvDetailYear;
    private TextView tvDetailDuration;
    private TextView tvDetailExtra;
    private TextView tvDetailDrector;
    private TextView tvDetailActor;

    private VodBackgroundImageView mVodBackgroundImageView;
    private MovieImageView mVodImageView;

    private TextView tvTitle;

    private Disposable subscription;
    private Disposable subscription_history;

    /**
     * Stays null until loadDetail succeeds. onClick and scrollToHistory check for null, but
     * setupEpisodes, getPageEpisodes and findEpisodeIndex assume it is already set.
     */
    private DramaDetailBean mDramaDetailBean;
    private EpisodeAdapter mEpisodeAdapter;
    private RecommendAdapter mRecommendAdapter;

    private CentreTvRecyclerView mEpisodeRecyclerView;
    private CentreTvRecyclerView recommendRecyclerView;

    private ImageView btnPlay;


    private TextView scoreTV;

    private CentreTvRecyclerView seasonRecyclerView;
    /**
     * Taken from the intent extra "dramaInfo"; handleIntent finishes the activity when it is
     * missing, so later methods read it without a null check.
     */
    private NewDramaInfo dramaInfo;
    /**
     * Read from its own intent extra, separately from dramaInfo, and sent as the "contentId"
     * parameter in both server requests.
     */
    private String contentId;
    /**
     * Non-null exactly while this title has a row in FavoriteDb; toggleFavorite uses it to decide
     * between adding and removing.
     */
    private DramaFavorite favorite;
    /**
     * Index into getSeasons() that every episode helper reads. handleIntent resets it to 0, and
     * the season row's selection listener changes it.
     */
    private int seasonindex = 0;
    //评分星星容器
    private LinearLayout ratingContainer;

    /**
     * Its text color, like the icon of imgFav, mirrors whether the title is a favorite (saved or
     * unsaved color).
     */
    private TextView tvAddKeep;

    private PageAdapter pageAdapter;

    private CentreTvRecyclerView pageRecyclerView;

    private SeasonAdapter seasonAdapter;


    /**
     * Last watched record for this title, reloaded in every onResume; the play button and
     * scrollToHistory use its episode number.
     */
    private DramaHistory dramaHistory;

    private TextView historyLabel;


    private NestedScrollView scrollView;

    private LinearLayout seasonLayout;
    private TextView episodeLabel;
    private TextView seasonLabel;
    private TextView recommendLabel;

    /**
     * Adding opens a folder choice dialog, and that dialog can open a create-folder dialog; both
     * paths end in addFavorite with a folder name. Removing needs no dialog.
     */
    private void toggleFavorite() {
        if (dramaInfo == null) {
            return;
        }
        // No favorite yet, so the add path runs; the dialogs are shown on top of this screen and
        // call back into addFavorite.
        if (favorite == null) {
            new FolderChoiceDialog(context, new FolderChoiceDialog.Callback() {
                @Override
                public void onFolderChosen(Dialog dialog, String checkedName) {
                    addFavorite(checkedName);
                    dialog.dismiss();
                }

                @Override
                public void onCreateFolder() {
                    new FolderCreateDialog(context, new FolderCreateDialog.Callback() {
                        @Override
                        public void onFolderCreated(Dialog dialog, String folder) {
                            logger.debug("------folder=" + folder);
                            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                            // Folder names are kept in preferences as one comma-separated string,
                            // "All,Add" by default, with "Add" as the last entry.
                            String str_kinds = preferenceHelper.getString("vod_fav_kinds", "All,Add");
                            // An existing name surrounded by commas is reused. For example,
                            // "All,Kids,Add" with folder "Kids" matches ",Kids," and nothing is
                            // written back.
                            if (str_kinds.contains("," + folder + ",")) {
                                addFavorite(folder);
                                dialog.dismiss();
                            } else {
                                //否则的话就保存folder
                                logger.debug("------替换前str_kinds=" + str_kinds);
                                // The new name goes in just before the trailing "Add". For
                                // example, "All,Add" plus "Kids" gives "All," + "Kids" + ",Add" =
                                // "All,Kids,Add".
                                String newKinds = str_kinds.substring(0, str_kinds.lastIndexOf("Add")) + folder + "," + "Add";
                                logger.debug("------替换后str_kinds=" + newKinds);
                                preferenceHelper.putString("vod_fav_kinds", newKinds);
                                addFavorite(folder);
                                dialog.dismiss();
                            }

                        }

                    }).show();
                }
            }).show();

        } else {
            // The field is cleared first so that the next tap takes the add path; the database row
            // is removed by content id.
            favorite = null;
            FavoriteDb.getInstance().delete(dramaInfo.getContentId());
            imgFav.setImageResource(R.drawable.ic_favorite_off);
            tvAddKeep.setTextColor(getResources().getColor(R.color.favorite_text_unsaved));
            Toast.makeText(getApplicationContext(), R.string.favorite_removed, Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Copies the fetched detail into the views. It runs only from loadDetail's success callback
     * and finishes by building the season and episode rows.
     */
    private void bindDetail() {
        logger.debug("dramaDetailBean.getBackgroundImg()=" + mDramaDetailBean.getBackgroundImg());


        //先找到name，再判断当前语言是繁体字还是简体字
        String name = mDramaDetailBean.getAlbumTitle();
        try {
            HashMap<String, String> map = new HashMap<>();

            // The album title is expected to be a JSON array of objects with "locale" and "str"
            // keys; each one goes into a locale→text map. If parsing fails, the catch shows
            // getName().
            JSONArray jsonArray = new JSONArray(name);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                map.put(jsonObject.getString("locale"), jsonObject.getString("str"));
            }
            // getLanguage() returns a bare language code such as "en" or "zh", which is then
            // looked up among the "locale" keys.
            String currentLocale = Locale.getDefault().getLanguage();

            if (!TextUtils.isEmpty(map.get(currentLocale))) {
                //有的是简体中文，有的直接显示就行
                if (map.get(currentLocale).contains("[")) {
                    // A value that contains "[" is itself parsed as a JSON array and its first
                    // element is shown. For example, ["A","B"] shows A. If that parse fails, the
                    // catch below shows getName().
                    JSONArray label = new JSONArray(map.get(currentLocale));
                    tvTitle.setText(label.getString(0));
                } else {
                    tvTitle.setText(map.get(currentLocale));
                }
            } else {
                tvTitle.setText(mDramaDetailBean.getName());
            }

        } catch (JSONException e) {
            // Any JSON problem, including an album title that is not a JSON array, falls back to
            // the plain name.
            tvTitle.setText(mDramaDetailBean.getName());
        }


        // Both branches show the background view and hide the other image view; only the source
        // differs. The background image is used if present, then the poster path, then the fanart
        // path.
        if (TextUtils.isEmpty(mDramaDetailBean.getBackgroundImg())) {

            mVodBackgroundImageView.setVisibility(View.VISIBLE);
            mVodImageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mDramaDetailBean.getPosterpath())) {
                mVodBackgroundImageView.loadImage(mDramaDetailBean.getPosterpath());
            } else {
                mVodBackgroundImageView.loadImage(mDramaDetailBean.getFanartpath());
            }

        } else {
            mVodBackgroundImageView.setVisibility(View.VISIBLE);
            mVodImageView.setVisibility(View.GONE);
            mVodBackgroundImageView.loadImage(mDramaDetailBean.getBackgroundImg());
        }


        // INVISIBLE keeps the space the plot text takes in the layout, while the year and label
        // views below use GONE and collapse.
        if (TextUtils.isEmpty(mDramaDetailBean.getPlot())) {
            tvDetailExtra.setVisibility(View.INVISIBLE);
        } else {
            tvDetailExtra.setVisibility(View.VISIBLE);
            tvDetailExtra.setText(mDramaDetailBean.getPlot());
        }


        if (!TextUtils.isEmpty(mDramaDetailBean.getPremiered())) {
            tvDetailYear.setVisibility(View.VISIBLE);
            tvDetailYear.setText(mDramaDetailBean.getPremiered());
        } else {
            tvDetailYear.setVisibility(View.GONE);
        }

        String durationstr = "";
        // A duration of 0 means unknown, so the text is left empty rather than formatted.
        if (mDramaDetailBean.getDuration() != 0) {
            durationstr = DateUtils.formatDuration(mDramaDetailBean.getDuration());
        } else {
            durationstr = "";
        }

        logger.info("duration=" + durationstr);

        tvDetailDuration.setText(durationstr);
        // A non-zero Dolby flag adds an icon to the left of the duration text.
        if (mDramaDetailBean.getDolby() != 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_dolby);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size; the bounds here are a square of the dimension value.
            drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.dolby_icon_size), (int) context.getResources().getDimension(R.dimen.dolby_icon_size));
            tvDetailDuration.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clearing the icon matters when the activity is reused for a title without Dolby,
            // since the previous title's icon would otherwise stay.
            tvDetailDuration.setCompoundDrawables(null, null, null, null);
        }

        String director = mDramaDetailBean.getDirector();
        // The format is applied only to a non-empty director, so a missing director leaves the
        // view empty instead of showing a bare label.
        if (!TextUtils.isEmpty(director)) {
            director = String.format(getResources().getString(R.string.director_format), director);
        }
        tvDetailDrector.setText(director);
        if (!TextUtils.isEmpty(mDramaDetailBean.getLabels())) {
            tvDetailLabels.setVisibility(View.VISIBLE);
            tvDetailLabels.setText(mDramaDetailBean.getLabels());
        } else {
            tvDetailLabels.setVisibility(View.GONE);
        }

        String stringActor = mDramaDetailBean.getActors();

        if (TextUtils.isEmpty(stringActor)) stringActor = "";
        // A single actor may arrive as a JSON object; its "name" is used. For example,
        // {"name":"X"} becomes X. Text that contains "{" but is not valid JSON, or has no "name"
        // key, becomes empty.
        if (stringActor.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(stringActor);//单独一个人的时候
                if (jsonObject.has("name")) {
                    stringActor = jsonObject.getString("name");
                } else {
                    stringActor = "";
                }
            } catch (JSONException e) {
                stringActor = "";
            }
        }
        // As with the director, the format is applied only when there is text.
        if (!TextUtils.isEmpty(stringActor)) {
            stringActor = String.format(getResources().getString(R.string.actor_format), stringActor);
        }
        tvDetailActor.setText(stringActor);


        //评分显示
        showRating(mDramaDetailBean.getRating());


        // Horizontal, single-row layout for recommendations; a new manager is set on every bind.
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A reused activity binds again, so the previous title's spacing is removed first (also in
        // the season row and in the page row, which is hidden and shown again).
        if (recommendRecyclerView.getItemDecorationCount() > 0) {
            recommendRecyclerView.removeItemDecorationAt(0);
        }
        // Each recommendation card gets right-hand spacing from recommend_item_spacing.
        recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.right = (int) getResources().getDimension(R.dimen.recommend_item_spacing);
            }
        });
        // Handles the up key from the recommendation row. Focus goes to the selected page chip if
        // the page row is shown, else to the selected episode if the grid is shown, else to a
        // header button. Other keys return false and use normal focus search.
        recommendRecyclerView.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onInterceptKey(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {


                        if (pageRecyclerView.getVisibility() == View.VISIBLE) {//如果最上面的页面部分显示

                            pageRecyclerView.getLayoutManager().findViewByPosition(pageAdapter.getSelectedPosition()).requestFocus();

                        } else {

                            if (mEpisodeRecyclerView.getVisibility() == View.VISIBLE) {
                                mEpisodeRecyclerView.getLayoutManager().findViewByPosition(mEpisodeAdapter.getSelectedPosition()).requestFocus();

                            } else {
                                // When only the header is left, a recommendation past index 1
                                // sends focus to the favorite button and the first two send it to
                                // play.
                                if (mRecommendAdapter.getSelectedPosition() > 1) {
                                    imgFav.requestFocus();
                                } else {
                                    btnPlay.requestFocus();
                                }
                            }
                        }
                        // Consuming the key stops the default focus search from picking a
                        // different target after requestFocus.
                        return true;
                    }


                }

                return false;
            }

            @Override
            public void onScrollStateChanged(int newState) {

            }

            @Override
            public boolean onKeyUp(KeyEvent event) {
                return false;
            }
        });

        // A fresh adapter is built on each bind, which replaces the previous title's
        // recommendations.
        mRecommendAdapter = new RecommendAdapter(context);
        mRecommendAdapter.setNewData(mDramaDetailBean.getDramaVos());
        recommendRecyclerView.setAdapter(mRecommendAdapter);
        // No recommendations hides both the row and its label; a title with some shows them again.
        if (mDramaDetailBean.getDramaVos() == null || mDramaDetailBean.getDramaVos().size() == 0) {//没有推荐
            recommendRecyclerView.setVisibility(View.GONE);
            recommendLabel.setVisibility(View.GONE);
        } else {
            recommendRecyclerView.setVisibility(View.VISIBLE);
            recommendLabel.setVisibility(View.VISIBLE);
        }
        //显示季
        if (mDramaDetailBean.getSeasons().size()>1){//显示季
            // The season row appears only for more than one season. getSeasons() must be non-null
            // here, and every episode helper relies on it too.
            seasonLayout.setVisibility(View.VISIBLE);
            seasonRecyclerView.setVisibility(View.VISIBLE);

            seasonRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Built over the same seasons list that seasonindex indexes into.
            seasonAdapter = new SeasonAdapter(mDramaDetailBean.getSeasons());

            // Picking a season stores its index and rebuilds the page row and episode grid for it
            // through setupEpisodes.
            seasonAdapter.setOnSeasonSelectedListener(new SeasonAdapter.OnSeasonSelectedListener() {
                @Override
                public void onSeasonSelected(int position) {

                    //切换的时候的处理：
                    seasonindex=position;
                    setupEpisodes();
                }
            });







            if (seasonRecyclerView.getItemDecorationCount() > 0) {
                seasonRecyclerView.removeItemDecorationAt(0);
            }
            seasonRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.detail_grid_spacing);
                    outRect.right = (int) getResources().getDimension(R.dimen.detail_grid_spacing);
                }
            });
            // Key handling for the season row. Down enters the episode grid, or goes to the
            // recommendations when there is no grid. Up returns to the play button. Leaving the
            // row stores the selected season as checked so that it stays marked without focus.
            seasonRecyclerView.setOnInterceptListener(new KeyInterceptListener() {



                @Override
                public boolean onInterceptKey(KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//点击下键


                                // Entering the grid sets the episode adapter's current position to
                                // -1, while the grid's own handlers set it to the selected
                                // position when focus leaves. The marker is therefore kept only
                                // while focus is outside the grid.
                                if (mEpisodeRecyclerView.getVisibility() == View.VISIBLE) {//下面是剧集（有分页也有剧集）

                                    View view = mEpisodeRecyclerView.getLayoutManager().findViewByPosition(mEpisodeAdapter.getSelectedPosition());
                                    if (view != null) {
                                        // If the selected episode view is not laid out, this block
                                        // is skipped and the key falls through to return false, so
                                        // the default focus search handles it.
                                        mEpisodeAdapter.setCurrentPosition(-1);
                                        mEpisodeAdapter.notifyDataSetChanged();
                                        view.requestFocus();
                                        //更新选中状态，选中没有焦点的状态
                                        seasonAdapter.notifyDataSetChanged();
                                        return true;
                                    }

                                } else {//没有了剧集（可能有分页，也可能分页与剧集都没有了

                                    // Without an episode grid, focus jumps to the first
                                    // recommendation; exceptions from this setup are swallowed and
                                    // the key is still consumed.
                                    try {
                                        seasonAdapter.setCheckedPosition(seasonAdapter.getSelectedPosition());
                                        seasonAdapter.notifyDataSetChanged();
                                        recommendRecyclerView.getLayoutManager().scrollToPosition(0);
                                        // A y far beyond the content makes NestedScrollView scroll
                                        // to its bottom, because scrollTo clamps to the scroll
                                        // range, which brings the recommendation row into view.
                                        scrollView.scrollTo(0, 10000);

                                        // The delay gives the row time to lay out position 0 after
                                        // scrolling; findViewByPosition returns null for a child
                                        // that is not laid out.
                                        recommendRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recommendRecyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
                                            }
                                        },100);
                                    } catch (Exception e) {
                                    }

                                    return true;
                                }

                        }
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//点击上键

                            // Up from the season row marks the current season as checked and moves
                            // focus to play.
                            seasonAdapter.setCheckedPosition(seasonAdapter.getSelectedPosition());
                            seasonAdapter.notifyDataSetChanged();
                            btnPlay.requestFocus();
                            return true;
                        }

                    }
                    return false;
                }

                @Override
                public void onScrollStateChanged(int newState) {

                }

                @Override
                public boolean onKeyUp(KeyEvent event) {
                    return false;
                }
            });



            seasonRecyclerView.setAdapter(seasonAdapter);
            // Focus is requested after 50 ms so that the adapter's children exist. It lands on
            // seasonindex, which is 0 for a new title.
            seasonRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seasonRecyclerView.getLayoutManager().findViewByPosition(seasonindex).requestFocus();
                }
            },50);
        }else {
            //不显示季


            seasonLayout.setVisibility(View.GONE);
            seasonRecyclerView.setVisibility(View.GONE);
        }


            //显示剧集部分
        setupEpisodes();

    }

    /**
     * Builds the record from dramaInfo with the chosen folder, category id 1 and the current local
     * time as "yyyy-MM-dd HH:mm:ss", then stores it.
     */
    private void addFavorite(String folder) {
        favorite = FavoriteUtils.toFavorite(dramaInfo, folder);

        // Setting the favorite field here means the next tap on the button removes it.
        favorite.setCateid(1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        favorite.setDate(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        FavoriteDb.getInstance().insert(favorite);
        imgFav.setImageResource(R.drawable.ic_favorite_on);
        tvAddKeep.setTextColor(getResources().getColor(R.color.favorite_text_saved));
        ToastUtils.showToast(R.string.favorite_added);
    }

    /**
     * 判断有没有收藏，并刷新收藏按钮
     */
    private void refreshFavoriteState() {
        // Called from handleIntent after the title is known; a row in FavoriteDb for this content
        // id selects the saved icon and color.
        favorite = FavoriteDb.getInstance().query(dramaInfo.getContentId());
        if (favorite == null) {
            imgFav.setImageResource(R.drawable.ic_favorite_off);
            tvAddKeep.setTextColor(getResources().getColor(R.color.favorite_text_unsaved));
        } else {
            imgFav.setImageResource(R.drawable.ic_favorite_on);
            tvAddKeep.setTextColor(getResources().getColor(R.color.favorite_text_saved));
        }
    }

    /**
     * 介绍部分
     */
    private void loadDetail() {

        HashMap<String, String> params = new HashMap<>();
        // A null contentId (extra absent) is still put into the map as null.
        params.put("contentId", contentId);


        showLoadingDialog();
        // On success the detail is bound and the view scrolls back to the top. On error the
        // loading dialog closes and the error is shown.
        HttpClient.request("video/api/getDramaDetail", params, new HttpCallback<DramaDetailBean>() {


            @Override
            public void onSuccess(DramaDetailBean result) {
                // Stored before binding because bindDetail and every episode helper read the field
                // rather than a parameter.
                mDramaDetailBean = result;


                hideLoadingDialog();
                bindDetail();
                // Binding a new title into a reused screen would otherwise keep the old scroll
                // offset.
                scrollView.scrollTo(0, 0);


            }

            @Override
            public void onError(String error) {
                hideLoadingDialog();
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns page position of the current season as the range [position*pageSize,
     * min((position+1)*pageSize, size)). pageSize must be above 0. For example, 45 episodes with
     * pageSize 10 give page 4 = indices 40..44.
     */
    private List<DramaDetailBean.VideoInfosDTO> getPageEpisodes(int position) {
        List<DramaDetailBean.VideoInfosDTO> videoInfoVos = mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos();
        // The end is clamped, so the last page can be shorter; subList returns a view backed by
        // the season list.
        int start = position * pageSize;
        int end = (position + 1) * pageSize;
        if (end > videoInfoVos.size()) {
            end = videoInfoVos.size();
        }
        return videoInfoVos.subList(start, end);
    }


    /**
     * Runs on the first launch and on every new intent; the title from the intent fills the header
     * at once, before the server detail arrives.
     */
    private void handleIntent(Intent intent) {
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        contentId = intent.getStringExtra("contentId");
        // Without dramaInfo there is nothing to show, and later code such as onResume reads it
        // without a check.
        if (dramaInfo == null) {
            finish();
            return;
        }
        // A new title starts on its first season, so the helpers never index a season of the
        // previous title.
        seasonindex = 0;

        //换 title
        String name = dramaInfo.getAlbumTitle();
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONArray jsonArray = new JSONArray(name);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                map.put(jsonObject.getString("locale"), jsonObject.getString("str"));
            }
            String currentLocale = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(map.get(currentLocale))) {
                //有的是简体中文，有的直接显示就行
                if (map.get(currentLocale).contains("[")) {
                    JSONArray label = new JSONArray(map.get(currentLocale));
                    tvTitle.setText(label.getString(0));
                } else {
                    tvTitle.setText(map.get(currentLocale));
                }
            } else {
                tvTitle.setText(dramaInfo.getName());
            }
        } catch (JSONException e) {
            tvTitle.setText(dramaInfo.getName());
        }


        // loadDetail is asynchronous, so the favorite state below is usually shown before the
        // detail binds.
        loadDetail();
        refreshFavoriteState();
    }
    private int pageSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before handleIntent, which writes tvTitle and the favorite views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_detail);

        bindViews();

        handleIntent(getIntent());
    }


    /**
     * Rebuilds the page row and episode grid for the season at seasonindex. It sets pageSize,
     * which getPageEpisodes and scrollToHistory depend on, and ends by posting scrollToHistory.
     */
    private void setupEpisodes(){
        if (mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size() >10) {
            int videoSize = mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size();
            // Page size grows with the season: more than 1500 episodes gives 200, more than 800
            // gives 100, more than 200 gives 50, more than 100 gives 20, otherwise 10. For
            // example, 120 gives 20 (6 pages) and 900 gives 100 (9 pages).
            pageSize = (videoSize > 1500) ? 200 : ((videoSize > 800) ? 100 : (videoSize > 200 ? 50 : ((videoSize > 100) ? 20 : ((videoSize > 10) ? 10 : videoSize))));
            // Layout, spacing and the key listener are set only when the row switches from GONE to
            // VISIBLE; later seasons reuse them.
            if (pageRecyclerView.getVisibility() == View.GONE) {//如果最顶上的页面布局是隐藏的（因为电影是一部就不需要剧集）
                pageRecyclerView.setVisibility(View.VISIBLE);
                pageRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                if (pageRecyclerView.getItemDecorationCount() > 0) {
                    pageRecyclerView.removeItemDecorationAt(0);
                }
                pageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        super.getItemOffsets(outRect, itemPosition, parent);
                        outRect.bottom = (int) getResources().getDimension(R.dimen.detail_grid_spacing);
                        outRect.right = (int) getResources().getDimension(R.dimen.detail_grid_spacing);
                    }
                });

                // Focus order runs episode grid → page row → recommendations. Down from a page
                // goes to the first recommendation, or is swallowed when there are none; up
                // returns to the selected episode.
                pageRecyclerView.setOnInterceptListener(new KeyInterceptListener() {
                    @Override
                    public boolean onInterceptKey(KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//点击下键

                                try {
                                    // With no recommendations, down is consumed so that focus
                                    // stays on the page row.
                                    if (mRecommendAdapter.getItemCount() == 0) {
                                        return true;
                                    } else {

                                        pageAdapter.setCheckedPosition(pageAdapter.getSelectedPosition());
                                        pageAdapter.notifyDataSetChanged();
                                        recommendRecyclerView.getLayoutManager().scrollToPosition(0);
                                        scrollView.scrollTo(0, 10000);
                                        recommendRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                recommendRecyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
                                            }
                                        }, 100);
                                    }
                                } catch (Exception e) {
                                }

                                return true;
                            }
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//点击上键


                                // Entering the grid clears the current-episode marker (-1), the
                                // same as the other entry points.
                                mEpisodeAdapter.setCurrentPosition(-1);
                                mEpisodeAdapter.notifyDataSetChanged();
                                mEpisodeRecyclerView.getLayoutManager().findViewByPosition(mEpisodeAdapter.getSelectedPosition()).requestFocus();
                                pageAdapter.notifyDataSetChanged();
                                return true;


                            }

                        }
                        return false;
                    }

                    @Override
                    public void onScrollStateChanged(int newState) {

                    }

                    @Override
                    public boolean onKeyUp(KeyEvent event) {
                        return false;
                    }
                });
            }


            // Page count is a ceiling division. For example, 45 episodes with pageSize 10 give 4
            // full pages plus a remainder of 5, so 5 pages.
            int size = mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size() / pageSize;
            if (mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size() % pageSize > 0) {
                size += 1;
            }
            List<String> pageEpisodes = new ArrayList<>();
            // Labels are 1-based and inclusive. For example, 45 episodes with pageSize 10 give
            // "1-10", "11-20", …, "41-45".
            for (int i = 0; i < size; i++) {// 计算有几页
                int endIndex = (i + 1) * pageSize;
                if (endIndex > videoSize) {
                    endIndex = videoSize;
                }
                pageEpisodes.add((i * pageSize + 1) + "-" + endIndex);//放入["1-20","21-40"]
            }
            // A new adapter is built for every season, so labels from another season never remain.
            pageAdapter = new PageAdapter(pageEpisodes);
            // Choosing a page swaps the grid's episodes for that slice, selects its first item and
            // scrolls it to the start.
            pageAdapter.setOnPageSelectedListener(new PageAdapter.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {//监听
                    mEpisodeAdapter.setEpisodes(getPageEpisodes(position));
                    mEpisodeAdapter.setSelectedPosition(0);
                    mEpisodeAdapter.setCurrentPosition(-1);
                    mEpisodeRecyclerView.scrollPositionToTop(0);//将指定位置滚动到顶部
                }
            });
            pageRecyclerView.setAdapter(pageAdapter);

        } else {//不超过10集，不分页
            // Ten or fewer episodes need no paging; pageSize 0 tells the code below to treat the
            // whole season as one page.
            pageRecyclerView.setVisibility(View.GONE);
            pageSize = 0;
        }




        // Only a single-episode first season skips the grid, and focus goes to play. A later
        // season with one episode still builds the grid.
        if (mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size() <= 1&&seasonindex<=0) {//只有一部电影不需要显示剧集：

            btnPlay.requestFocus();
        } else {//显示剧集


            // Setup runs only while the grid is GONE. No shown code hides it again, so the
            // listener and spacing added here stay for later seasons and titles.
            if (mEpisodeRecyclerView.getVisibility() == View.GONE) {//如果剧集列表是隐藏的（因为电影是一部就不需要剧集）
                mEpisodeRecyclerView.setVisibility(View.VISIBLE);
                episodeLabel.setVisibility(View.VISIBLE);//显示 剧集
                // The season label, which onResume fills with the watched episode, is shown only
                // when there is no season row.
                if(seasonRecyclerView.getVisibility()==View.GONE){//没有季的情况下
                    seasonLabel.setVisibility(View.VISIBLE);
                }


                mEpisodeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                mEpisodeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        super.getItemOffsets(outRect, itemPosition, parent);
                        outRect.bottom = (int) getResources().getDimension(R.dimen.detail_grid_spacing);
                        outRect.right = (int) getResources().getDimension(R.dimen.detail_grid_spacing);
                    }
                });

                // Down leaves the grid for the page row if shown, else for the first
                // recommendation. Up goes to the selected season if the season row is shown, else
                // to favorite or play. Each exit stores the selected episode as current.
                mEpisodeRecyclerView.setOnInterceptListener(new KeyInterceptListener() {

                    @Override
                    public boolean onInterceptKey(KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {


                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//点击下键



                                    // The page row sits below the grid in focus order, so down
                                    // goes to its selected chip.
                                    if (pageRecyclerView.getVisibility() == View.VISIBLE) {

                                        pageRecyclerView.getLayoutManager().findViewByPosition(pageAdapter.getSelectedPosition()).requestFocus();
                                        mEpisodeAdapter.setCurrentPosition(mEpisodeAdapter.getSelectedPosition());

                                        mEpisodeAdapter.notifyDataSetChanged();
                                        return true;


                                    } else { // 有剧集，没有分页

                                        // With no page row, down scrolls to the bottom and focuses
                                        // the first recommendation after 100 ms, the same as the
                                        // season and page rows do.
                                        try {
                                            mEpisodeAdapter.setCurrentPosition(mEpisodeAdapter.getSelectedPosition());
                                            mEpisodeAdapter.notifyDataSetChanged();
                                            recommendRecyclerView.getLayoutManager().scrollToPosition(0);
                                            scrollView.scrollTo(0, 10000);
                                            recommendRecyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //获取焦点
                                                    recommendRecyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
                                                }
                                            }, 100);

                                        } catch (Exception e) {
                                        }

                                        return true;

                                    }
                                }           if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//点击上键

                                    // With a season row, only focus moves; the current marker is
                                    // left unchanged on this path.
                                    if (seasonRecyclerView.getVisibility()==View.VISIBLE) {//显示上面的季部分
                                        seasonRecyclerView.getLayoutManager().findViewByPosition(seasonAdapter.getSelectedPosition()).requestFocus();
                                    }else{//把焦点上移


                                        // Without a season row, an episode past index 1 sends
                                        // focus to favorite and the first two send it to play.
                                        mEpisodeAdapter.setCurrentPosition(mEpisodeAdapter.getSelectedPosition());
                                        mEpisodeAdapter.notifyDataSetChanged();
                                        if(mEpisodeAdapter.getSelectedPosition()>1){
                                            imgFav.requestFocus();

                                        }else {
                                            btnPlay.requestFocus();

                                        }

                                    }


                                    return true;

                                }
                            }
                        return false;
                    }

                    @Override
                    public void onScrollStateChanged(int newState) {

                    }

                    @Override
                    public boolean onKeyUp(KeyEvent event) {
                        return false;
                    }
                });
            }
            // Unpaged seasons (10 or fewer episodes) set pageSize to 0 above, so here the whole
            // season becomes page 0, for every season and title shown.
            if(pageSize==0){
                pageSize = mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size();
            }
            // The grid always starts on page 0; scrollToHistory may then switch it to the page of
            // the last watched episode.
            mEpisodeAdapter = new EpisodeAdapter(getPageEpisodes(0));

            // Selecting an episode plays the item at that position on the current page.
            mEpisodeAdapter.setListener(new EpisodeListener() {
                @Override
                public void onEpisodeSelected(int position) {
                    playEpisode(mEpisodeAdapter.getItem(position));
                }
            });
            mEpisodeRecyclerView.setAdapter(mEpisodeAdapter);

            // Posting defers the scroll until the grid has processed its new adapter, so the
            // history target can be found.
            mEpisodeRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToHistory();
                }
            });

        }


    }

    /**
     * Looks up all views and sets the two click targets; it also gives the header buttons down-key
     * handling, because their focus target depends on which rows are visible.
     */
    private void bindViews() {
        tvTitle = findViewById(R.id.tv_title);


        scoreTV = findViewById(R.id.tv_vod_film_score);
        ratingContainer = findViewById(R.id.rating_container);

        tvDetailExtra = findViewById(R.id.tv_detail_extra);

        mVodBackgroundImageView = findViewById(R.id.iv_background_img);
        mVodImageView = findViewById(R.id.iv_background_image);

        btnPlay = findViewById(R.id.btn_play);

        imgFav = findViewById(R.id.img_fav);


        tvDetailDuration = findViewById(R.id.tv_detail_type);
        tvDetailLabels = findViewById(R.id.tv_detail_language);
        tvDetailYear = findViewById(R.id.tv_detail_year);
        tvDetailDrector = findViewById(R.id.tv_detail_drector);
        tvDetailActor = findViewById(R.id.tv_detail_actor);

        tvAddKeep = findViewById(R.id.tv_add_keep);

        mEpisodeRecyclerView = findViewById(R.id.rv_vod_film_bottom_fast_search_list);
        seasonRecyclerView = findViewById(R.id.recyclerview_season);
        pageRecyclerView = findViewById(R.id.rv_vod_page_list);
        recommendRecyclerView = findViewById(R.id.rv_source_list);


        historyLabel = findViewById(R.id.tv_recent_history);

        seasonLayout=findViewById(R.id.season_layout);
        episodeLabel= findViewById(R.id.episode_label);
        seasonLabel= findViewById(R.id.season_label);
        scrollView = findViewById(R.id.scrollView);

        recommendLabel = findViewById(R.id.label_episodes);

        btnPlay.setOnClickListener(this);

        imgFav.setOnClickListener(this);

        //这两个显示最近观看的季和集
        historyLabel.setText("");
        seasonLabel.setText("");

        // Down from play goes to the season row at seasonindex if shown, else into the episode
        // grid with the marker cleared; otherwise the key falls through to normal focus search.
        btnPlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //如果按下， 没有抬起
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if(seasonRecyclerView.getVisibility()==View.VISIBLE){

                                seasonRecyclerView.getLayoutManager().findViewByPosition(seasonindex).requestFocus();
                                return true;


                            }else if(mEpisodeRecyclerView.getVisibility() == View.VISIBLE){

                                mEpisodeAdapter.setCurrentPosition(-1);
                                mEpisodeAdapter.notifyDataSetChanged();
                                mEpisodeRecyclerView.getLayoutManager().findViewByPosition(mEpisodeAdapter.getSelectedPosition()).requestFocus();
                                return true;

                            }
                            // Neither row visible (a single film), so the break leads to return
                            // false and the key is left to the system.
                            break;


                    }
                }
                return false;
            }
        });

        // Same routing as the play button, so down from either header button lands in the same
        // row.
        imgFav.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //如果按下， 没有抬起
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:

                            if(seasonRecyclerView.getVisibility()==View.VISIBLE){
                                //如果是剧，那就还要把焦点移到剧里面去
                                seasonRecyclerView.getLayoutManager().findViewByPosition(seasonindex).requestFocus();
                                return true;


                            } else if (mEpisodeRecyclerView.getVisibility() == View.VISIBLE) {//如果有剧集，那就把焦点聚焦到剧集中去
                                mEpisodeAdapter.setCurrentPosition(-1);
                                mEpisodeAdapter.notifyDataSetChanged();
                                mEpisodeRecyclerView.getLayoutManager().findViewByPosition(mEpisodeAdapter.getSelectedPosition()).requestFocus();

                                return true;//处理了就ok了

                            }

                            break;


                    }
                }

                return false;
            }
        });
    }


    /**
     * Linear search of the current season for an episode number, returning its list index. For
     * example, episodes numbered 1..20 and number 7 give index 6.
     */
    private int findEpisodeIndex(int num) {
        //先找到对应的index值
        for (int i = 0; i < mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size(); i++) {
            //如果对应，就返回i，否则返回0
            if (num == mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().get(i).getEpisode()) {
                return i;
            }
        }
        // An episode number not found in this season maps to index 0, the first episode.
        return 0;
    }

    /**
     * Writes a history row on a new thread after a 3-second wait, so playback has started before
     * anything is stored.
     */
    private void saveHistory(final DramaDetailBean.VideoInfosDTO episode) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // An interrupt during the wait skips the insert; the exception is only
                    // printed.
                    Thread.sleep(3000);
                    // dramaInfo is read after the wait, not when the thread starts.
                    if (dramaInfo == null) return;
                    DramaHistory dramaHistory = new DramaHistory();
                    dramaHistory.setDramaid(dramaInfo.getContentId());
                    dramaHistory.setDramaname(dramaInfo.getAlbumTitle());
                    dramaHistory.setImage(dramaInfo.getPosterpath());
                    dramaHistory.setVideotype(dramaInfo.getType());
                    dramaHistory.setSeason(episode.getSeason());
                    // The title's rating string becomes the score, and an empty rating stores 0.
                    if (!TextUtils.isEmpty(dramaInfo.getRating())) {
                        dramaHistory.setScore(Float.parseFloat(dramaInfo.getRating()));
                    } else {
                        dramaHistory.setScore(0f);
                    }
                    dramaHistory.setNum(episode.getEpisode());
                    dramaHistory.setDate(AppInfoUtils.dateFormat.format(new Date(System.currentTimeMillis())));//记录观看时间
                    dramaHistory.setDolby(dramaInfo.getDolby());
                    dramaHistory.setMtrack(dramaInfo.getMtrack());
                    dramaHistory.setMsub(dramaInfo.getMsub());
                    dramaHistory.setResolution(dramaInfo.getResolution());
                    DramaHistoryDb.getInstance().insert(dramaHistory);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    //电视剧电影无论评分都一样
    @SuppressLint("SetTextI18n")
    private void showRating(String score) {
        // Old stars are removed first so that rebinding does not add a second set.
        ratingContainer.removeAllViews();
        // An empty or non-positive score hides the container and shows no stars.
        if (TextUtils.isEmpty(score) || Float.parseFloat(score) <= 0) {
            ratingContainer.setVisibility(View.INVISIBLE);
        } else {
            ratingContainer.setVisibility(View.VISIBLE);
            float rating = Float.parseFloat(score);
            logger.info("vodScore=" + rating);
            scoreTV.setText("" + rating);

            // Four stars are shown in total: a rating in (0,2] lights 1, (2,4] lights 2, (4,6]
            // lights 3 and above 6 lights 4. For example, 3.2 gives 2 lit and 2 dim stars, and 7.5
            // gives 4 lit stars.
            int starCount = 0;
            if (rating > 0 && rating <= 2) {
                starCount = 1;
            } else if (rating > 2 && rating <= 4) {
                starCount = 2;
            } else if (rating > 4 && rating <= 6) {
                starCount = 3;
            } else {
                starCount = 4;
            }

            // Each star is a 20 dp square converted to pixels by AppInfoUtils.dp2px, with a right
            // margin from rating_star_margin.
            int starWidth = 20;
            //共四颗星，先加亮星再加暗星
            for (int i = 0; i < starCount; i++) {
                ImageView starView = new ImageView(this);
                starView.setImageResource(R.drawable.ic_star_lit);

                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(AppInfoUtils.dp2px(getApplicationContext(), starWidth), AppInfoUtils.dp2px(getApplicationContext(), starWidth));
                starParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.rating_star_margin), 0);
                ratingContainer.addView(starView, starParams);
            }

            // Dim stars fill the rest, so 4 − starCount are added after the lit ones.
            for (int j = 0; j < 4 - starCount; j++) {
                ImageView starView = new ImageView(this);
                starView.setImageResource(R.drawable.ic_star_dim);
                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(AppInfoUtils.dp2px(getApplicationContext(), starWidth), AppInfoUtils.dp2px(getApplicationContext(), starWidth));
                starParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.rating_star_margin), 0);
                ratingContainer.addView(starView, starParams);
            }
        }

    }

    /**
     * Starts the player for one episode and then records history. Any exception in this block is
     * logged and swallowed, and then neither history nor navigation happens.
     */
    private void playEpisode(DramaDetailBean.VideoInfosDTO model) {

        try {
            // An episode without a p2p URL only shows a toast; nothing is started or recorded.
            if (TextUtils.isEmpty(model.getP2purl())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.episode_no_url), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            // The player class and the extras are set only when ApiConfig.deviceType equals 17.
            if (ApiConfig.deviceType == 17) {
                intent.setClass(NewFilmDetailActivity.this, VodPlayerActivity.class);
                // The type is set on the shared dramaInfo object itself, so the later history
                // write and repeat plays see type 1.
                dramaInfo.setType(1);
                intent.putExtra("dramaInfo", dramaInfo);
                intent.putExtra("videoInfo", model);//单独一集的信息
                if (mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size() > 1) {
                    ArrayList<DramaDetailBean.VideoInfosDTO> videoInfosDTOS = new ArrayList<>();
                    List<DramaDetailBean.VideoInfosDTO> videoInfoVos = mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos();
                    //跳过同一季中当前集之前的剧集，最多传递41集
                    for (DramaDetailBean.VideoInfosDTO dto : videoInfoVos) {

                        // Earlier episodes of the same season are skipped. For example, from
                        // episode 5 of 60 the list holds episodes 5 to 45.
                        if (dto.getSeason() == model.getSeason() && dto.getEpisode() < model.getEpisode()) {
                            continue;
                        } else {
                            // The size is checked before adding, so additions continue up to a
                            // size of 41.
                            if (videoInfosDTOS.size() > 40) {
                                break;
                            }
                            videoInfosDTOS.add(dto);
                        }
                    }
                    intent.putParcelableArrayListExtra("series_season", videoInfosDTOS);
                    logger.debug("传递了数组");
                }
            }
            startActivity(intent);
            // History is queued after the player intent is launched, and the thread waits 3
            // seconds before writing.
            saveHistory(model);//保存观看历史

        } catch (Exception e) {
            logger.debug(e.toString());
        }
    }

    /**
     * Reports a play for contentId; both callbacks are empty, so a failed report is ignored.
     */
    @SuppressLint("CheckResult")
    private void incrementPlayCount() {
        if (dramaInfo == null) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        // Uses the same HttpClient path as loadDetail, with contentId as the only parameter.
        HttpClient.request("video/api/incrPlayCount", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(String error) {

            }
        });

    }



    /**
     * 点击事件的处理
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Dispatches the two registered buttons by view id.
        int id = view.getId();
        if (id == R.id.img_fav) {
            toggleFavorite();
        } else if (id == R.id.btn_play) {
            // Taps before the detail has loaded do nothing; after that the play button uses the
            // current season.
            if (mDramaDetailBean != null && mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos() != null) {

                int pos = 0;
                // With a history record, play resumes at that episode's index, else at the first
                // episode. A number not in this season also gives index 0.
                if (dramaHistory != null) {
                    pos = findEpisodeIndex(dramaHistory.getNum());

                }
                playEpisode(mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().get(pos));

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both disposables are disposed and cleared if they are still live.
        super.onDestroy();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        if (subscription_history != null && !subscription_history.isDisposed()) {
            subscription_history.dispose();
            subscription_history = null;
        }

    }

    /**
     * 订阅定时上报消息
     * 实现主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeReport report) {//定时上传消息
        // Each TimeReport event, delivered on the main thread, adds one play to the count.
        incrementPlayCount();//播放量加一
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this instance and its views for another title; this is why
        // bindDetail and setupEpisodes remove old spacing before adding new.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning from the player refreshes the labels and the scroll
        // target.
        dramaHistory = DramaHistoryDb.getInstance().getHistory(dramaInfo.getContentId());
        // An episode number of 0 counts as no history. The first label shows season-episode, for
        // example "… 2-7"; the second shows only the episode.
        if(dramaHistory!=null&&dramaHistory.getNum()!=0){
            historyLabel.setText(getString(R.string.history_watched)+ " "+dramaHistory.getSeason()+"-"+dramaHistory.getNum());
            seasonLabel.setText(getString(R.string.history_watched)+ " "+dramaHistory.getNum());
        }

        scrollToHistory();
    }

    /**
     * Moves the page row and episode grid to the last watched episode. It runs from onResume and
     * after setupEpisodes, and does nothing before the detail loads or for a season of one
     * episode.
     */
    private void scrollToHistory() {
        //记录最后的观看信息
        if (mDramaDetailBean != null) {//大于1集时才滚动到观看位置

            // Only seasons with more than one episode have a grid to scroll.
            if (mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size() > 1) {
                int num = 0;
                if (dramaHistory != null) {
                    num = findEpisodeIndex(dramaHistory.getNum());
                }


                // Unpaged seasons use the whole season as one page, so the division below gives
                // page 0.
                if (pageSize == 0) {//这里是没有page的处理

                    pageSize = mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size();
                }
                // Splits the list index into page and in-page offset. For example, index 23 with
                // pageSize 10 gives page 2, offset 3; unpaged, index 7 of 9 gives page 0, offset
                // 7.
                int index = num / pageSize;//页码
                int childIndex = num % pageSize; //页内位置
                logger.debug("num="+num+"index="+index+"   childIndex="+childIndex);
                logger.debug("mDramaDetailBean.getVideoInfos().size="+mDramaDetailBean.getSeasons().get(seasonindex).getVideoInfoVos().size());

                // The page row, if it exists, selects and centers the page before the grid is
                // loaded with that page's episodes.
                if (pageAdapter != null) {//设置焦点

                    //滚动到具体位置的部分,更新数据
                    pageAdapter.setSelectedPosition(index);
                    pageAdapter.notifyDataSetChanged();

                    pageRecyclerView.smoothScrollToCenter(index);


                }


                //获取当前页数据

                mEpisodeAdapter.setEpisodes(getPageEpisodes(index));

                //滚动到指定的位置childIndex
                mEpisodeRecyclerView.getLayoutManager().scrollToPosition(childIndex);

                // The jump to childIndex brings the item into layout before it is centered. Focus
                // then moves to it after the scroll stops, but only when there is no season row,
                // which otherwise keeps focus.
                mEpisodeRecyclerView.smoothScrollToCenterAndNotify(childIndex, new ScrollHelper.OnScrollStopListener() {
                    @Override
                    public void onStop() {
                        logger.debug("--onStop: 滚动结束");

                        // The extra 50 ms lets the grid settle, so findViewByPosition can return
                        // the centered item.
                        if (seasonRecyclerView.getVisibility() != View.VISIBLE) {//如果当前没有季信息
                            mEpisodeRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEpisodeRecyclerView.getLayoutManager().findViewByPosition(childIndex).requestFocus();
                                }
                            }, 50);

                        }

                    }
                });


            }
        }
    }
}
