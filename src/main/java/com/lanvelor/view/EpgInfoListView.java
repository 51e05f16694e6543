/*
 * Builds a remote-driven side panel that moves from a category column to a channel list, then to
 * an eleven-entry date list and a per-day program guide. It also holds a version-check button and
 * password gates for restricted categories. Key interceptors on each list toggle panel visibility
 * and move focus through requestFocusWhenLaidOut, while focus and selection changes update
 * classifyIndex, channelIndex, dateIndex and detailIndex. Changes are debounced through uiHandler:
 * MSG_CLASSIFY loads a category's channels from the MyApplication maps, and MSG_CHANNEL_DATA
 * requests the guide JSON for the current channel and date. Guide rows get live, playback, past or
 * booked states, and clicking a row posts a playback event or adds or cancels a reservation.
 * showEpgView must run before the lists are used, since it builds classifyList, restores the saved
 * indices and fills the date list.
 */
package com.lanvelor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.KeyInterceptListener;

import b.f.c.a_2;
import b.f.c.c.b_2;
import b.f.c.d.c_2;
import b.f.c.k.c.d;

import com.lanvelor.activity.BaseActivity;
import com.lanvelor.adapter.EpgChannelAdapter;
import com.lanvelor.adapter.EpgClassifyAdapter;
import com.lanvelor.adapter.EpgDateAdapter;
import com.lanvelor.adapter.EpgDetailAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.FolderCreateDialog;
import com.lanvelor.dialog.FolderSelectDialog;
import com.lanvelor.dialog.PasswordDialog;
import com.lanvelor.dialog.SubscribeConflictDialog;
import com.lanvelor.model.AppInfo;
import com.lanvelor.model.EpgDetailItem;
import com.lanvelor.model.EpgInfo;
import com.lanvelor.model.EpgItem;
import com.lanvelor.model.EventBusEvent;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.RequestPlayBackInfo;
import com.lanvelor.model.SubscribeInfo;
import com.lanvelor.util.AppInfoUtils;
import com.lanvelor.util.ApiConfig;
import com.lanvelor.util.AppLogger;
import com.lanvelor.util.AppManager;
import com.lanvelor.util.ContextUtil;
import com.lanvelor.util.DateUtils;
import com.lanvelor.util.DeviceUtil;
import com.lanvelor.util.FavUtil;
import com.lanvelor.util.ImageLoader;
import com.lanvelor.util.InstallUtil;
import com.lanvelor.util.LockClassifyUtil;
import com.lanvelor.util.NetworkUtil;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.util.SignUtil;
import com.lanvelor.util.SubscribeUtil;
import com.lanvelor.util.UiStateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.CryptUtil;
import com.fun.tv.go.north.mo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inflates epgview_layout into itself, so every panel and list below is a child of this view, and
 * all navigation state is kept in the fields that follow.
 */
public class EpgInfoListView extends LinearLayout {
    private RelativeLayout recommendPanel;

    private TextView versionText, macText;

    private EpgChannelAdapter channelAdapter;

    private EpgDateAdapter dateAdapter;
    private LinearLayoutManager classifyLayoutManager;
    private LinearLayoutManager channelLayoutManager;
    private LinearLayoutManager dateLayoutManager;
    private LinearLayoutManager detailLayoutManager;
    private List<LiveCateInfo> classifyList;
    /**
     * Index 7 is today, because initDateList puts seven past days first: 0 to 6 are past days and
     * 8 to 10 are the next three days.
     */
    private int dateIndex;//节目在dateList中的下标

    /**
     * Holds the row airing now after each guide load (-1 if none), and later the last focused row.
     * The date list's RIGHT key uses it only while dateIndex is 7.
     */
    private int detailIndex = 0;
    /**
     * Taken directly from MyApplication.liveChannelsByCate for the current category, so it is null
     * when that category has no entry.
     */
    List<LiveChannelInfo> channelList;
    private List<String> dateList;

    private EpgDetailAdapter detailAdapter;
    /**
     * Replaced by buildEpgDetailList on each response and set to null while a request is pending,
     * so the click and focus handlers check for null or empty first.
     */
    private List<EpgDetailItem> detailList;
    private View rootView;

    private BaseActivity activity;
    Context context;
    private ImageView expandButton;

    /**
     * 成人频道加密密码
     */
    private String adultPassword;


    private TextView classifyNameText, channelCountText, channelIndexText;

    private TextView monthText, durationText, titleText, descText;

    private RelativeLayout channelPanel;

    private LinearLayout epgPanel;

    private LinearLayout detailPanel;

    private TextView emptyHintText;

    private FrameLayout loadingView;

    private LinearLayout passwordPanel;

    private TextView passwordHintText;

    private EditText passwordInput;

    private Button confirmButton;

    private EpgClassifyAdapter classifyAdapter;

    private TvEpgRecyclerView classifyRecycler;
    private TvEpgRecyclerView channelRecycler, dateRecycler, detailRecycler;

    private SearchChannelView searchView;

    private FavListView favView;

    final AppLogger logger = AppLogger.getInstance();

    /**
     * A position in classifyList, not a category id: 0 is search, 1 is favorites, and later rows
     * are categories. It stays -1 until it is restored or chosen.
     */
    private int classifyIndex = -1;

    /**
     * A position in channelList. While both this and classifyIndex are -1, showEpgView restores
     * them from preferences through initClassifyData.
     */
    private int channelIndex = -1;

    /**
     * Maps a category row position to the channel position last chosen in that row, so going back
     * into a category scrolls to the same channel; a missing key falls back to 0.
     */
    private Map<Integer, Integer> channelIndexMap = new HashMap<>();


    public EpgInfoListView(Context context) {
        super(context);
        initViews();
    }

    public EpgInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    @SuppressLint("RestrictedApi")
    private void initViews() {
        context = getContext();
        // expandButton is looked up before the init helpers run, because initChannelRecycler
        // attaches its click listener during setup. The later lookups are read only by listeners
        // that fire afterwards.
        rootView = LayoutInflater.from(context).inflate(R.layout.epgview_layout, this);
        expandButton = rootView.findViewById(R.id.img_epg_expand);
        initClassifyRecycler(rootView);
        initChannelRecycler(rootView);
        initSearchView(rootView);
        initFavRecycler(rootView);
        initVersionAndButtons(rootView);
        initDateRecycler(rootView);
        initDetailRecycler(rootView);

        classifyNameText = rootView.findViewById(R.id.tv_classify_name);
        channelCountText = rootView.findViewById(R.id.tv_channel_count);
        channelIndexText = rootView.findViewById(R.id.tv_channel_index);
        monthText = rootView.findViewById(R.id.tv_date_month);
        durationText = rootView.findViewById(R.id.tv_epg_duration);
        titleText = rootView.findViewById(R.id.tv_epg_title);
        descText = rootView.findViewById(R.id.tv_epg_desc);
        channelPanel = rootView.findViewById(R.id.channel_view);
        epgPanel = rootView.findViewById(R.id.epg_view);
        detailPanel = rootView.findViewById(R.id.epg2_view);
        emptyHintText = rootView.findViewById(R.id.tv_epg_empty_hint);
        loadingView = rootView.findViewById(R.id.loading_view);
        passwordPanel = rootView.findViewById(R.id.pwd_view);
        passwordHintText = rootView.findViewById(R.id.tv_pwd_hint);
        passwordInput = rootView.findViewById(R.id.et_password);
        confirmButton = rootView.findViewById(R.id.btn_pwd_confirm);
        // The inline password panel's button goes through onPasswordConfirm, which checks the
        // input against the stored adult password.
        confirmButton.setOnClickListener(this::onPasswordConfirm);
    }


    public void refreshLayout() {
        //do nothing
    }


    /**
     * Restores classifyIndex and channelIndex from values saved in preferences. The saved category
     * id is searched for in classifyList, so initClassifyList must run first. The favorites id
     * short-circuits to row 1, channel 0.
     */
    private void initClassifyData() {
        String spClassifyId = new PreferenceHelper(getContext()).getString("save_classify_id");
        logger.debug("initChannelIndex spClassifyId=" + spClassifyId);
        int classifyId = ApiConfig.CateId.defaultId;
        if (!TextUtils.isEmpty(spClassifyId)) {
            classifyId = Integer.parseInt(spClassifyId);
            if (classifyId == ApiConfig.CateId.favoriteId) {
                classifyIndex = 1;
                channelIndex = 0;
                return;
            }
            if (classifyList != null && !classifyList.isEmpty()) {
                logger.info("initChannelIndex MyApplication.classifyList.size()=" + classifyList.size());
                for (int i = 0; i < classifyList.size(); i++) {
                    if (classifyList.get(i).getCateid() == classifyId) {
                        classifyIndex = i;
                        break;
                    }
                }
            }
        }


        // With no saved id, or an id that matches no row, the default is row 2, the first row
        // after search and favorites.
        if (classifyIndex == -1) {//分类index没变
            classifyIndex = 2;
            channelIndex = 0;
        } else {
            logger.info("classifyId =" + classifyId + ",classifyIndex =" + classifyIndex);
            // The channel is looked up in the saved category's list by saved id first and by
            // display name second. If neither matches, channelIndex keeps the value it already
            // had.
            String spChannelName = new PreferenceHelper(getContext()).getString("save_channel_name");
            String spChannelId = new PreferenceHelper(getContext()).getString("save_channel_id");
            logger.info("spChannelName =" + spChannelName);
            if (TextUtils.isEmpty(spChannelName)) {
                channelIndex = 0;
            } else {
                //根据id查找索引
                boolean found = false;
                if (MyApplication.liveCategories != null && !MyApplication.liveCategories.isEmpty()) {
                    if(MyApplication.liveChannelsByCate != null) {
                        List<LiveChannelInfo> liveChannelInfoList = MyApplication.liveChannelsByCate.get(classifyId);
                        if (liveChannelInfoList != null && !liveChannelInfoList.isEmpty()) {
                            for (int i = 0; i < liveChannelInfoList.size(); i++) {
                                if (TextUtils.equals(spChannelId, liveChannelInfoList.get(i).getId())) {
                                    channelIndex = i;
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {//根据名字查找索引
                                for (int i = 0; i < liveChannelInfoList.size(); i++) {
                                    if (spChannelName.equals(liveChannelInfoList.get(i).getDname())) {
                                        channelIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        logger.info("classifyIndex =" + classifyIndex + ",channelIndex =" + channelIndex);
    }

    /**
     * Copies MyApplication.liveCategories into classifyList, leaving out every category whose id
     * is a key in LockClassifyUtil.lockClassifyMap, then hands the result to the adapter. When
     * liveCategories is null, classifyList keeps its previous value.
     */
    private void initClassifyList() {
        logger.info("initClassifyData MyApplication.classifyList.size="
                + (MyApplication.liveCategories == null ? 0 : MyApplication.liveCategories.size()));
        Map<Integer, LiveCateInfo> lockMap = LockClassifyUtil.lockClassifyMap;
        logger.info("initClassifyData LockClassifyUtil.lockClassifyMap.size=" + (lockMap != null ? lockMap.size() : 0));
        logger.info("initClassifyData LockClassifyUtil.lockClassifyMap=" + LockClassifyUtil.lockClassifyMap);
        if (MyApplication.liveCategories != null) {
            // The lock map is set up lazily here because the filter below calls containsKey on it.
            if (LockClassifyUtil.lockClassifyMap == null) {
                LockClassifyUtil.init();
            }
            classifyList = new ArrayList<>();
            //过滤掉已加锁的分类
            for (LiveCateInfo info : MyApplication.liveCategories) {
                if (!LockClassifyUtil.lockClassifyMap.containsKey(info.getCateid())) {
                    classifyList.add(info);
                }
            }
            logger.info("initClassifyData=" + classifyList.size());
            classifyAdapter.setNewData(classifyList);
        }
    }

    /**
     * Wires the channel column: keys to go back to categories or forward into the guide,
     * wrap-around at both ends, image-load pausing while scrolling, click to switch channel,
     * long-press favorites and focus tracking.
     */
    private void initChannelRecycler(View rootView) {
        channelRecycler = rootView.findViewById(R.id.rv_channel_list);
        channelRecycler.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    // LEFT returns to the category column and hides both guide panels.
                    // channelIndex goes back to -1 before onClassifySelected reloads the category,
                    // so loadEpgDetail shows the empty hint until a channel is chosen again.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        classifyRecycler.setVisibility(VISIBLE);
                        expandButton.setVisibility(VISIBLE);
                        epgPanel.setVisibility(GONE);
                        detailPanel.setVisibility(GONE);
                        requestFocusWhenLaidOut(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                        classifyAdapter.setSelectedIndex(-1);
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        //全部列表时选中第一个，这里要复位
                        channelIndex = -1;
                        onClassifySelected(classifyRecycler.getSelectedPosition());
                        return true;
                    }
                    // The posted scrollToDate runs after this key event is handled, once the guide
                    // panel has been made visible and can lay out its date rows.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//进节目单列表
                        expandButton.setVisibility(GONE);
                        classifyRecycler.setVisibility(GONE);
                        if (epgPanel.getVisibility() == GONE) {
                            epgPanel.setVisibility(VISIBLE);
                        }
                        dateRecycler.postDelayed(() -> scrollToDate(), 0);

                        detailPanel.setVisibility(VISIBLE);
                        return true;
                    }
                } else {
                    // Any non-down action of UP or DOWN, in practice the key release, makes the
                    // focused channel current, which can schedule a guide reload.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        updateChannelSelection(channelAdapter.getFocusedPosition());
                    }
                }
                return false;
            }

            // Focuses the remembered date, marks the current channel as selected in the adapter
            // and reloads the guide for that date. The expand button and the favorites view have
            // the same routine.
            private void scrollToDate() {
                logger.info("dateIndex =" + dateIndex);
                dateLayoutManager.scrollToPosition(dateIndex);
                requestFocusWhenLaidOut(dateRecycler, dateLayoutManager, dateIndex);
                channelAdapter.setSelectedIndex(channelRecycler.getSelectedPosition());
                channelAdapter.notifyItemChanged(channelRecycler.getSelectedPosition());
                onDateSelected(dateIndex);
            }
        });
        //点击展开按钮进入节目单
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date column is set up again first, with a fresh EpgDateAdapter that gets
                // dateList back if the list was already built.
                initDateRecycler(EpgInfoListView.this.rootView);
                setVisibilityIfPresent(expandButton, GONE);
                setVisibilityIfPresent(classifyRecycler, GONE);
                if (epgPanel.getVisibility() == GONE) {
                    setVisibilityIfPresent(epgPanel, VISIBLE);
                }

                dateRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToDate();
                    }
                }, 0);

                setVisibilityIfPresent(detailPanel, VISIBLE);
            }

            private void scrollToDate() {
                logger.info("dateIndex =" + dateIndex);
                dateLayoutManager.scrollToPosition(dateIndex);
                requestFocusWhenLaidOut(dateRecycler, dateLayoutManager, dateIndex);
                channelAdapter.setSelectedIndex(channelRecycler.getSelectedPosition());
                channelAdapter.notifyItemChanged(channelRecycler.getSelectedPosition());
                onDateSelected(dateIndex);
            }
        });

        channelLayoutManager = new LinearLayoutManager(getContext());
        channelRecycler.setLayoutManager(channelLayoutManager);

        channelAdapter = new EpgChannelAdapter(getContext());
        // The edge callbacks wrap focus: moving past one end jumps to the other.
        // scrollToPositionWithOffset brings the target row on screen before focus is requested for
        // it.
        channelAdapter.setEdgeListener(new EpgChannelAdapter.EdgeListener() {
            @Override
            public void onWrapToLast() {
                channelLayoutManager.scrollToPositionWithOffset(channelAdapter.getItemCount() - 1, 0);
                requestFocusWhenLaidOut(channelRecycler, channelLayoutManager, channelAdapter.getItemCount() - 1);

            }

            @Override
            public void onWrapToFirst() {
                channelLayoutManager.scrollToPositionWithOffset(0, 0);
                requestFocusWhenLaidOut(channelRecycler, channelLayoutManager, 0);
            }
        });

        channelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list is dragged or settling, the UI is marked busy and image loading
                // is paused. Both resume once scrolling goes idle, so fast scrolls skip image
                // work.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||//使用者手指放在螢幕上面的時候
                        newState == RecyclerView.SCROLL_STATE_SETTLING//手指鬆開但因為慣性繼續滾動
                ) {
                    logger.debug("addOnScrollListener  滚动中");
                    UiStateUtil.setBusy();
                    ImageLoader.pause(context);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    UiStateUtil.setIdle();
                    ImageLoader.resume(context);
                    logger.debug("addOnScrollListener  停止中");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        channelRecycler.setAdapter(channelAdapter);

        // A click posts action_switch_channel with the clicked channel.
        channelAdapter.setOnItemClickListener((adapter, view, position) -> onChannelItemClick(adapter, view, position));

        //收藏遥控器长按事件
        channelAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Channels whose seq is in adultChannels ignore long press but still consume it.
                if (MyApplication.adultChannels.containsKey(channelList.get(position).getSeq())) {
                    return true;
                }
                // A channel already in favorites, matched by display name, is removed at once.
                // Otherwise a folder picker opens, and the channel is added in its callback.
                if (FavUtil.isFav(channelList.get(position).getDname())) {//已收藏
                    FavUtil.removeFav(getContext(), channelList.get(position));
                    notifyChannelChanged(position);
                } else {//未收藏
                    new FolderSelectDialog(context, new FolderSelectDialog.Listener() {
                        @Override
                        public void onFolderSelected(Dialog dialog, String folder) {
                            FavUtil.addFav(getContext(), folder, channelList.get(position));
                            notifyChannelChanged(position);
                            dialog.dismiss();
                        }

                        @Override
                        public void onAddFolder() {
                            // Creating a folder first writes the new name into fav_kinds, then
                            // adds the channel to that folder and redraws the row.
                            FolderCreateDialog folderDialog = new FolderCreateDialog(context, new FolderCreateDialog.Callback() {
                                @Override
                                public void onFolderCreated(Dialog dialog, String folder) {
                                    logger.debug("------folder=" + folder);
                                    PreferenceHelper helper = new PreferenceHelper(getContext());
                                    String str_kinds = helper.getString("fav_kinds", "All,Add");
                                    logger.debug("------替换前str_kinds=" + str_kinds);
                                    // Everything from the last Add onward is replaced. Example:
                                    // All,Add with folder Kids becomes All, + Kids + , + Add,
                                    // which is All,Kids,Add.
                                    str_kinds = str_kinds.substring(0, str_kinds.lastIndexOf("Add")) + folder + "," + "Add";
                                    logger.debug("------替换后str_kinds=" + str_kinds);

                                    helper.putString("fav_kinds", str_kinds);

                                    FavUtil.addFav(getContext(), folder, channelList.get(position));
                                    notifyChannelChanged(position);
                                    dialog.dismiss();
                                }
                            });
                            folderDialog.show();
                        }
                    }).show();
                }
                // The long press is consumed whichever branch ran.
                return true;
            }
        });


        // Item focus goes through updateChannelPosition, which updates the counter and makes the
        // channel current.
        channelAdapter.setOnItemFocusListener((view, position) -> updateChannelPosition(view, position));
    }

    /**
     * Shows the focused position in the counter, then makes the adapter's focused channel current,
     * but only while the network is connected.
     */
    private void updateChannelPosition(View view, int position) {

        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        channelIndexText.setText(String.valueOf(position + 1));
        if (NetworkUtil.isConnected()) {
            updateChannelSelection(channelAdapter.getFocusedPosition());
        }
    }


    /**
     * Builds the date list once, as yyyyMMdd strings in calendar order. Later calls do nothing, so
     * the list and dateIndex survive reopening the panel.
     */
    private void initDateList() {
        if (dateList == null) {
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            if (monthText != null) {
                monthText.setText(ApiConfig.monthName(currentMonth));
            }
            dateList = new ArrayList<>();
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());//设置日期格式
            String today = df.format(date);

            //前七天
            for (int i = 7; i > 0; i--) {
                String oldDate = DateUtils.minusDays(today, i);
                dateList.add(oldDate);
            }
            //当天和未来三天
            for (int i = 0; i < 4; i++) {
                String oldDate = DateUtils.minusDays(today, -i);
                dateList.add(oldDate);
            }

            dateAdapter.setNewData(dateList);

            // Today becomes the selected position, while scrollToPosition on the last entry only
            // sets where the list is scrolled.
            dateIndex = 7;
            dateRecycler.setSelectedPosition(dateIndex);

            dateRecycler.scrollToPosition(dateList.size() - 1);
        }

    }


    /**
     * Sets up the date column. It runs from initViews and again from the expand button, finding
     * the list and giving it a new adapter each time, so an existing dateList is applied again.
     */
    private void initDateRecycler(View rootView) {
        dateRecycler = rootView.findViewById(R.id.rv_date_list);
        dateRecycler.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    // LEFT returns focus to whichever channel list is showing, favorites or the
                    // main one, and clears that list's selected highlight.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        logger.debug("fav_classify.getVisibility()=" + favView.getVisibility());
                        if (favView.getVisibility() == VISIBLE) {//收藏
                            int pos = favView.getChannelAdapter().getFocusedPosition();
                            favView.requestChannelFocus(pos);
                            favView.getChannelAdapter().setSelectedIndex(-1);
                            favView.getChannelAdapter().notifyItemChanged(pos);
                        } else {
                            requestFocusWhenLaidOut(channelRecycler, channelLayoutManager, channelIndex);
                            channelAdapter.setSelectedIndex(-1);
                            channelAdapter.notifyItemChanged(channelRecycler.getSelectedPosition());
                        }
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//选择节目,必须要有焦点
                        // With no loaded rows the key is swallowed. Otherwise the guide scrolls to
                        // the live row when today is selected and a live row was found, and to the
                        // first row in every other case.
                        if (detailList == null || detailList.isEmpty()) {
                            return true;
                        }
                        if (dateIndex == 7 && detailIndex != -1) {
                            detailRecycler.scrollToPosition(detailIndex);
                        } else {
                            detailRecycler.scrollToPosition(0);
                        }

                        // Focus is requested 20 ms later so the scroll above has laid out the
                        // rows. The date row is then marked selected, since focus leaves it.
                        detailRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dateIndex == 7 && detailIndex != -1) {
                                    requestFocusWhenLaidOut(detailRecycler, detailLayoutManager, detailIndex);
                                } else {
                                    requestFocusWhenLaidOut(detailRecycler, detailLayoutManager, 0);
                                }
                                dateAdapter.setSelectedIndex(dateRecycler.getSelectedPosition());
                                dateAdapter.notifyItemChanged(dateRecycler.getSelectedPosition());
                            }
                        }, 20);
                        return true;
                    }
                } else {
                    // The release of UP or DOWN makes the focused date current and reloads the
                    // guide.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        onDateSelected(dateAdapter.getFocusedPosition());
                    }
                }
                return false;
            }
        });

        dateLayoutManager = new LinearLayoutManager(context);
        dateRecycler.setLayoutManager(dateLayoutManager);
        dateRecycler.addItemDecoration(new SpaceItemDecoration(10));
        dateAdapter = new EpgDateAdapter(getContext());
        dateRecycler.setAdapter(dateAdapter);

        if (dateList != null) {
            dateAdapter.setNewData(dateList);
        }

        // Date focus goes through onDateItemFocus, which ignores focus until dateList has entries.
        dateAdapter.setOnItemFocusListener(this::onDateItemFocus);
    }

    private void onDateItemFocus(View view, int position) {
        if (dateList == null || dateList.isEmpty()) {
            //没数据不响应
            return;
        }
        onDateSelected(position);
    }


    /**
     * Rebuilds detailList from one day's EPG. Returns the detailList index of the program airing
     * now, or -1 when none is.
     */
    private int buildEpgDetailList(List<EpgItem> epgList, LiveChannelInfo selectedChannel, String epgTime) {
        // A new list is built on every call and replaces detailList, so the adapter must be given
        // the new list afterwards, as handleEpgResponse does.
        detailList = new ArrayList<>();
        logger.debug("initEpgDetailList date= " + epgTime);
        long currentTime = System.currentTimeMillis();
        int index = -1;
        for (int i = 0; i < epgList.size(); i++) {
            logger.debug("initEpgDetailList title= " + epgList.get(i).getTitle());
            EpgItem item = epgList.get(i);
            EpgDetailItem detailItem = new EpgDetailItem();
            detailItem.setTitle(item.getTitle());
            detailItem.setChannelInfo(selectedChannel);
            detailItem.setDesc(item.getDesc());
            detailItem.setStartTime(item.getStartTime());
            detailItem.setEndTime(item.getEndTime());
            long startTime = 0;
            long endTime = 0;
            // The time string splits on '-' into start, an empty part and end: 20:00:00--21:30:00
            // gives 20:00:00, an empty string and 21:30:00. Items with fewer than three parts are
            // skipped and never reach detailList.
            String[] parts = item.getTime().split("-");
            if (parts.length > 2) {

                String f_Time = parts[0].trim();
                String l_Time = parts[2].trim();

                // Seconds are dropped by cutting at the last colon, so 20:00:00 becomes 20:00 and
                // the duration reads 20:00--21:30.
                String epgFtime = f_Time.substring(0, f_Time.lastIndexOf(":"));
                logger.debug("epgFtime=" + epgFtime);
                logger.debug("epgLtime=" + l_Time);
                String epgLtime = l_Time.substring(0, l_Time.lastIndexOf(":"));
                detailItem.setDuration(epgFtime + "--" + epgLtime);
                detailItem.setSubscribeTime(epgTime + " " + epgFtime);//设置默认预约时间

                //开始/结束时间
                if(item.getStartTime()==0) {
                    startTime = DateUtils.parseMillis(epgTime + " " + epgFtime, "yyyyMMdd HH:mm");
                } else {
                    startTime = item.getStartTime();
                }
                // Comparing strings works because both sides are zero-padded HH:mm: 23:30 against
                // 00:30 compares greater, so the end is parsed on the following day.
                if (epgFtime.compareTo(epgLtime) > 0) {
                    //节目跨天，结束日期加一天
                    SimpleDateFormat dateParser = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date date = dateParser.parse(epgTime);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        c.add(Calendar.DATE, 1);
                        epgTime = dateParser.format(c.getTime());
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
                if(item.getStartTime()==0) {
                    endTime = DateUtils.parseMillis(epgTime + " " + epgLtime, "yyyyMMdd HH:mm");
                } else {
                    endTime = item.getEndTime();
                }

                // States: 0 is airing now, -1 is finished with playback when the channel's pbid is
                // positive, -2 is finished without playback, and 2 is a future row with a
                // reservation at its subscribe time. Other rows keep EpgDetailItem's default.
                if (currentTime >= startTime && currentTime <= endTime) {
                    //当前直播
                    detailItem.setState(0);
                    // The returned index is a position in detailList, not in epgList, because
                    // skipped items are never added. If several rows cover the current time, the
                    // last one wins.
                    index = detailList.size();
                } else if (endTime < currentTime && startTime < currentTime) {
                    //回看 pbid>0
                    if (selectedChannel.getPbid() > 0) {
                        detailItem.setState(-1);
                    } else {
                        detailItem.setState(-2);
                    }
                } else if (SubscribeUtil.find(detailItem.getSubscribeTime()) != null) {
                    // A start time that holds a reservation is booked (2); other future ones stay 1.
                    detailItem.setState(2);
                }
                detailList.add(detailItem);
            }
        }
        return index;
    }

    /**
     * Moves focus to a row by adapter position. FocusCallback is first told whether focus is going
     * to the guide rows. A row already laid out gets focus at once; otherwise a one-shot layout
     * listener tries again once the list has a size.
     */
    private void requestFocusWhenLaidOut(final RecyclerView recycler, final RecyclerView.LayoutManager layoutManager, final int position) {
        if (focusCallback != null) {
            if (recycler == detailRecycler) {
                focusCallback.onDetailFocusChanged(true);
            } else {
                focusCallback.onDetailFocusChanged(false);
            }
        }

        View focusView = layoutManager.findViewByPosition(position);
        if (focusView != null) {
            requestViewFocus(focusView);
        } else {
            //等待布局完成后再请求焦点
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = recycler.getWidth();
                    int height = recycler.getHeight();
                    // Layout passes with zero width or height leave the listener attached, so it
                    // waits for a later pass.
                    if (width > 0 && height > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            recycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        View f = layoutManager.findViewByPosition(position);
                        if (f == null) {
                            // getChildAt takes an index among the attached children, not an
                            // adapter position, so this fallback picks the child in that slot on
                            // screen.
                            f = layoutManager.getChildAt(position);
                        }
                        logger.info("focusView is " + (f == null));
                        if (f != null) {
                            requestViewFocus(f);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up the guide rows: LEFT goes back to the date column after 20 ms, RIGHT is swallowed,
     * focus shows a row's details, and a click plays back or books the row.
     */
    private void initDetailRecycler(View rootView) {
        detailRecycler = rootView.findViewById(R.id.rv_detail_list);
        detailRecycler.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//进入节目单
                        dateRecycler.postDelayed(() -> scrollToDate(), 20);
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        //右边不响应
                        return true;
                    }
                }
                return false;
            }

            // Returns focus to the current date and clears its selected highlight, the reverse of
            // the date list's RIGHT handler.
            private void scrollToDate() {
                dateLayoutManager.scrollToPosition(dateIndex);
                requestFocusWhenLaidOut(dateRecycler, dateLayoutManager, dateIndex);
                dateAdapter.setSelectedIndex(-1);
                dateAdapter.notifyItemChanged(dateRecycler.getSelectedPosition());
            }
        });

        detailLayoutManager = new LinearLayoutManager(context);
        detailRecycler.setLayoutManager(detailLayoutManager);

        detailAdapter = new EpgDetailAdapter(context);
        detailRecycler.setAdapter(detailAdapter);

        detailAdapter.setOnItemFocusListener((view, position) -> onDetailItemSelected(view, position));

        detailAdapter.setOnItemClickListener((adapter, view, position) -> onDetailItemClick(adapter, view, position));

    }

    /**
     * Records the focused row as detailIndex and shows its time, title and description with the
     * resource prefix. Positions past the end of the list are ignored.
     */
    private void onDetailItemSelected(View view, int position) {
        if (detailList == null || detailList.isEmpty()) {
            return;
        }
        if (position < detailList.size()) {
            detailIndex = position;
            EpgDetailItem item = detailList.get(position);
            durationText.setText(item.getDuration());
            titleText.setText(item.getTitle());
            descText.setText(context.getString(R.string.search_page_empty_desc) + item.getDesc());
        }
    }

    /**
     * Acts on the row's state: -1 posts action_star_playback with the row, 1 books and 2 cancels.
     * Any other state, including 0 and -2, does nothing.
     */
    private void onDetailItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (detailList == null || detailList.isEmpty()) {
            //数据为空不响应点击
            return;
        }
        int state = detailList.get(position).getState();
        if (state == -1) {//-1表示已过期，0表示正在播放，1表示可预定,2预订过了
            RequestPlayBackInfo backInfo = new RequestPlayBackInfo();
            // The two HH:mm halves of the duration are joined with the selected date and passed
            // through DateUtils.convertTime with the local zone and the channel's zone, and the
            // results are logged.
            String str_time = detailList.get(position).getDuration();
            String[] time = str_time.split("--");
            String date = dateList.get(dateRecycler.getSelectedPosition());
            DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
            String startTime = DateUtils.convertTime(date+" "+time[0], pattern,DateUtils.getLocalZone(), DateUtils.getChannelZone(detailList.get(position).getChannelInfo().getAlias(), detailList.get(position).getChannelInfo().getClassifyId() + ""));
            String endTime = DateUtils.convertTime(date+" "+time[1], pattern,DateUtils.getLocalZone(), DateUtils.getChannelZone(detailList.get(position).getChannelInfo().getAlias(), detailList.get(position).getChannelInfo().getClassifyId() + ""));
            logger.info("startTime="+startTime+",end="+endTime);
            logger.info("startTime="+startTime+",end="+endTime);
            backInfo.setDate(startTime.split(" ")[0]);
            backInfo.setTime(startTime.split(" ")[1]+":00--" + endTime.split(" ")[1]+":00");
            backInfo.setPbid(detailList.get(position).getChannelInfo().getPbid());
            EventBus.getDefault().post(new EventBusEvent("action_star_playback", detailList.get(position)));
        } else if (state == 1 || state == 2) {//预约
            //1表示可预定,2预订过了
            SubscribeInfo info=new SubscribeInfo();
            info.setChannelInfo(detailList.get(position).getChannelInfo());
            info.setDate(detailList.get(position).getSubscribeTime());
            info.setDuration(detailList.get(position).getDuration());
            info.setProgram(detailList.get(position).getTitle());
            info.setDescription(detailList.get(position).getDesc());
            AppLogger.getInstance().info("subscribe state ="+state);
            if(state == 2) {//取消预约
                // A null result from cancel turns the row back to 1. Any other result goes to the
                // conflict dialog together with the reservation that was asked for.
                SubscribeInfo held=SubscribeUtil.cancel(info);
                if(held==null) {
                    detailList.get(position).setState(1);
                } else {
                    showSubscribeConflictDialog(position, held,info);
                }
            } else {//订阅
                //更新预约状态
                SubscribeUtil.add(info);
                detailList.get(position).setState(2);
            }
            // The row is redrawn in every booking branch. In the conflict branch its state changes
            // only later, when the dialog is dismissed as confirmed.
            detailAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Only a confirmed dismissal changes anything: the row goes back to 1, held is added, then
     * asked is cancelled. A dismissal without confirmation leaves the row as it was.
     */
    private void showSubscribeConflictDialog(int finalPosition, SubscribeInfo held,SubscribeInfo asked) {
        SubscribeConflictDialog subscribeConflictDialog=new SubscribeConflictDialog(context);
        subscribeConflictDialog.setOnDismissListener(dialog -> {
            if(subscribeConflictDialog.isConfirmed()) {
                detailList.get(finalPosition).setState(1);
                detailAdapter.notifyItemChanged(finalPosition);
                SubscribeUtil.add(held);
                SubscribeUtil.cancel(asked);
            }
        });
        subscribeConflictDialog.showConflict(held,asked);
    }

    /**
     * Stays true until the first guide load that finds a live row. That load moves focus into the
     * rows, and later loads only fill the text fields.
     */
    private boolean firstDetailFocus = true;


    /**
     * Resets the memory of each category's channel: the current category keeps channelIndex and
     * every other row goes to 0. showEpgView calls this on each show, so channels picked in other
     * categories are forgotten.
     */
    private void initChannelIndexMap() {
        for (int i = 0; i < classifyList.size(); i++) {
            if (i == classifyIndex) {
                channelIndexMap.put(i, channelIndex);
            } else {
                channelIndexMap.put(i, 0);
            }
        }
    }

    /**
     * Fills the version and MAC labels and wires the refresh button to checkAppVersion. LEFT on
     * either button returns to the category column.
     */
    private void initVersionAndButtons(View rootView) {
        recommendPanel = rootView.findViewById(R.id.channel_panel);
        versionText = rootView.findViewById(R.id.tv_epg_version);
        macText = rootView.findViewById(R.id.tv_epg_mac);
        versionText.setText("Version:20260909V101");
        macText.setText("MAC:" + DeviceUtil.getMacAddress());

        rootView.findViewById(R.id.btn_epg_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAppVersion();
            }
        });
        rootView.findViewById(R.id.btn_epg_refresh).setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Unlike LEFT in the channel list, this leaves expandButton hidden and does not
                // select the category again.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    classifyRecycler.setVisibility(VISIBLE);
                    expandButton.setVisibility(GONE);
                    epgPanel.setVisibility(GONE);
                    detailPanel.setVisibility(GONE);
                    requestFocusWhenLaidOut(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                    classifyAdapter.setSelectedIndex(-1);
                    classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    return true;
                }
                return false;
            }
        });

        rootView.findViewById(R.id.btn_epg_settings).setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    classifyRecycler.setVisibility(VISIBLE);
                    expandButton.setVisibility(GONE);
                    epgPanel.setVisibility(GONE);
                    detailPanel.setVisibility(GONE);
                    requestFocusWhenLaidOut(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                    classifyAdapter.setSelectedIndex(-1);
                    classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * The favorites view gets the same LEFT and RIGHT moves as the channel list. Its scrollToDate
     * marks the favorites adapter's focused row as selected instead.
     */
    private void initFavRecycler(View rootView) {
        favView = rootView.findViewById(R.id.fav_view);
        favView.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        classifyRecycler.setVisibility(VISIBLE);
                        expandButton.setVisibility(GONE);
                        epgPanel.setVisibility(GONE);
                        detailPanel.setVisibility(GONE);
                        requestFocusWhenLaidOut(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                        classifyAdapter.setSelectedIndex(-1);
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//进节目单
                        expandButton.setVisibility(GONE);
                        classifyRecycler.setVisibility(GONE);
                        if (epgPanel.getVisibility() == GONE) {
                            epgPanel.setVisibility(VISIBLE);
                        }
                        dateRecycler.postDelayed(() -> scrollToDate(), 0);

                        detailPanel.setVisibility(VISIBLE);
                        return true;
                    }
                }
                return false;
            }

            private void scrollToDate() {
                logger.info("dateIndex =" + dateIndex);
                dateLayoutManager.scrollToPosition(dateIndex);
                requestFocusWhenLaidOut(dateRecycler, dateLayoutManager, dateIndex);
                logger.debug("fav_classify.getRv_fav_list().getSelectedPosition()=" + favView.getChannelAdapter().getFocusedPosition());
                favView.getChannelAdapter().setSelectedIndex(favView.getChannelAdapter().getFocusedPosition());
                favView.getChannelAdapter().notifyItemChanged(favView.getChannelAdapter().getFocusedPosition());
                onDateSelected(dateIndex);
            }
        });
    }


    /**
     * Search handles only LEFT, back to the categories; it has no way into the guide.
     */
    private void initSearchView(View view) {
        searchView = view.findViewById(R.id.search_view);
        searchView.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        classifyRecycler.setVisibility(VISIBLE);
                        expandButton.setVisibility(GONE);
                        epgPanel.setVisibility(GONE);
                        detailPanel.setVisibility(GONE);
                        requestFocusWhenLaidOut(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
                        classifyAdapter.setSelectedIndex(-1);
                        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void onPasswordConfirm(View button) {

        // Empty input is rejected. When no adult password is stored yet, the typed text is saved
        // under adult_category_pwd and accepted; otherwise it must equal the value
        // showPasswordPanel read when the panel opened.
        String pwd = passwordInput.getText().toString();
        boolean valid = true;
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.dialog_pwd_error), Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            valid = false;
        } else {
            if (TextUtils.isEmpty(adultPassword)) {
                new PreferenceHelper(context).putString("adult_category_pwd", passwordInput.getText().toString());
            } else {
                if (!passwordInput.getText().toString().equals(adultPassword)) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.dialog_pwd_error), Toast.LENGTH_SHORT).show();
                    passwordInput.requestFocus();
                    valid = false;
                }
            }
        }
        if (valid) {
            // Loading the current category's channels also hides the password panel and shows the
            // channel panel.
            loadChannelsForCate(classifyList.get(classifyIndex).getCateid());
        }
    }


    /**
     * Ties each guide request to the channel and day it asked for, so a late response builds rows
     * for its own channel, not the one focused now. Two overrides feed handleEpgResponse, one
     * shows the empty hint and one shows the loading state.
     */
    private class EpgLoadCallback extends b.f.a.b_2<EpgInfo> {
        private final LiveChannelInfo epgChannel;
        private final String epgTime;

        public EpgLoadCallback(LiveChannelInfo selectedChannel, String epgTime) {
            this.epgChannel = selectedChannel;
            this.epgTime = epgTime;
        }

        @Override
        public void c(b.f.c.j.d<EpgInfo> response) {
            handleEpgResponse(response, epgChannel, epgTime);
        }

        @Override
        public void g(b.f.c.j.d<EpgInfo> response) {
            super.g(response);
            handleEpgResponse(response, epgChannel, epgTime);
        }

        @Override
        public void b(b.f.c.j.d<EpgInfo> response) {
            super.b(response);
            showEmptyEpg();
        }

        @Override
        public void e(d<EpgInfo, ? extends d> request) {
            super.e(request);
            // The loading state is skipped while the category column is showing, because the guide
            // panels are hidden then.
            if (classifyRecycler.getVisibility() == VISIBLE) {
                return;
            }
            detailPanel.setVisibility(VISIBLE);
            loadingView.setVisibility(VISIBLE);
            detailRecycler.setVisibility(GONE);
            emptyHintText.setVisibility(GONE);
        }
    }

    private void onChannelItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on an empty list are ignored; otherwise the chosen channel is posted as
        // action_switch_channel.
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        //切换频道
        EventBus.getDefault().post(new EventBusEvent("action_switch_channel", channelList.get(position)));
    }

    public void showEpgView(LiveChannelInfo selectedChannel, boolean isKeyDown) {
        logger.debug("showEpgView(LiveChannelInfo liveChannelInfo, boolean showChannelList,int sourcePath)");
        // Runs each time the panel opens. It resets visibility to the category column, rebuilds
        // classifyList, restores the saved indices only while both are -1, and resets the
        // per-category channel memory. The date list is built last.
        this.setVisibility(VISIBLE);
        expandButton.setVisibility(VISIBLE);
        classifyRecycler.setVisibility(VISIBLE);
        channelPanel.setVisibility(isKeyDown ? VISIBLE : GONE);
        epgPanel.setVisibility(GONE);
        detailPanel.setVisibility(GONE);
        searchView.setVisibility(GONE);
        initClassifyList();
        if (classifyIndex == -1 && channelIndex == -1) {
            initClassifyData();
        }
        initChannelIndexMap();
        if (isKeyDown) {
            classifyLayoutManager.scrollToPosition(classifyIndex);
            classifyRecycler.setSelectedPosition(classifyIndex);
            classifyNameText.setText(classifyList.get(classifyIndex).getClassify());
            // A category with no channel to restore just gets focus on its row, 10 ms later so the
            // scroll above can lay out.
            if(classifyIndex>0&&channelIndex==-1) {
                classifyRecycler.postDelayed(()-> focusClassifyRow(), 10);
            }
            if (classifyIndex > 0 && channelIndex != -1) {
                // Favorites shows its own view instead of the channel panel. firstChannelSelect is
                // cleared here, so a later refreshChannelList goes by channelIndexMap rather than
                // the restored channel.
                if (classifyIndex == 1) {//当前是收藏
                    classifyAdapter.setSelectedIndex(1);
                    classifyAdapter.notifyItemChanged(1);
                    recommendPanel.setVisibility(GONE);
                    searchView.setVisibility(GONE);
                    favView.setVisibility(VISIBLE);
                    channelPanel.setVisibility(GONE);
                    expandButton.setVisibility(GONE);
                    firstChannelSelect = false;
                } else {
                    // Other categories load through MSG_CLASSIFY, which first checks
                    // adultClassifies before loading any channels.
                    uiHandler.sendEmptyMessageDelayed(MSG_CLASSIFY, 0);
                }
            }
        }
        initDateList();
    }

    private void focusClassifyRow() {
        requestFocusWhenLaidOut(classifyRecycler, classifyLayoutManager, classifyRecycler.getSelectedPosition());
        logger.debug("showEpgView1111111");
    }

    /**
     * Stays true until the first channel list load, which scrolls to and focuses the restored
     * channelIndex; later loads use channelIndexMap.
     */
    private boolean firstChannelSelect = true;


    /**
     * Category column. RIGHT sends focus to whichever content view is showing, checked in this
     * order: password, search, favorites, recommendation, and otherwise the channel list, which
     * also tells the main page to hide its menu.
     */
    private void initClassifyRecycler(View rootView) {
        classifyRecycler = rootView.findViewById(R.id.rv_classify_list);
        classifyRecycler.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                logger.debug(" rvClassify.setOnInterceptListener event.getAction()=" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//进分类
                        logger.info("11111 epginfolist=22");
                        if (passwordPanel.getVisibility() == VISIBLE) {//密码界面
                            passwordInput.requestFocus();
                        } else if (searchView.getVisibility() == VISIBLE) {//搜索界面
                            searchView.requestFocus();
                            classifyAdapter.setSelectedIndex(classifyRecycler.getSelectedPosition());
                            classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        } else if (favView.getVisibility() == VISIBLE) {//收藏
                            favView.requestFocus();
                            classifyAdapter.setSelectedIndex(classifyRecycler.getSelectedPosition());
                            classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        } else if (recommendPanel.getVisibility()==VISIBLE) {//推荐
                            recommendPanel.requestFocus();
                            classifyAdapter.setSelectedIndex(classifyRecycler.getSelectedPosition());
                            classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                        } else {
                            //通知主页隐藏菜单
                            EventBus.getDefault().post(new EventBusEvent("action_hide_main_menu"));
                            channelPanel.setVisibility(VISIBLE);
                            channelRecycler.postDelayed(() -> scrollToChannel(), 0);
                        }

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                } else {
                    // The release of UP or DOWN selects the focused category; focus changes also
                    // select through onClassifyItemFocus.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        logger.debug("rvClassify.setOnInterceptListener KEYCODE_DPAD_UP  KEYCODE_DPAD_DOWN");
                        onClassifySelected(classifyAdapter.getFocusedPosition());
                    }
                }
                return false;
            }

            // Focuses the channel last chosen in this category, or 0 if none, and makes it
            // current, which can schedule a guide reload.
            private void scrollToChannel() {
                int position = 0;
                if (channelIndexMap.containsKey(classifyRecycler.getSelectedPosition())) {
                    position = channelIndexMap.get(classifyRecycler.getSelectedPosition());
                }
                channelLayoutManager.scrollToPosition(position);
                requestFocusWhenLaidOut(channelRecycler, channelLayoutManager, position);
                classifyAdapter.setSelectedIndex(classifyRecycler.getSelectedPosition());
                classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
                updateChannelSelection(position);
            }
        });
        classifyLayoutManager = new LinearLayoutManager(getContext());
        classifyRecycler.setLayoutManager(classifyLayoutManager);
        classifyRecycler.setItemAnimator(null);

        classifyAdapter = new EpgClassifyAdapter(getContext());
        classifyAdapter.setClassifyCallback(new EpgClassifyAdapter.ClassifyCallback() {
        });
        classifyRecycler.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemFocusListener(this::onClassifyItemFocus);
    }

    /**
     * Ignored while offline; otherwise the adapter's focused position, not the callback's, is
     * selected.
     */
    private void onClassifyItemFocus(View view, int position) {
        logger.info("11111 =" + position);
        if (!NetworkUtil.isConnected()) {
            return;
        }
        onClassifySelected(classifyAdapter.getFocusedPosition());
    }

    /**
     * Sent 500 ms after a category change, and at once after a password dialog passes.
     * removeMessages before each send means only the last of a quick run of moves is handled.
     */
    private static final int MSG_CLASSIFY = 1001;

    /**
     * Loads the guide for the current date and channel: 300 ms after a channel change and at once
     * after a date change, with the same rule of replacing a pending message.
     */
    private static final int MSG_CHANNEL_DATA = 1002;

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLASSIFY: {
                    logger.info("loadChannelData =" + classifyList.get(classifyIndex).getClassify());
                    // Classifies whose seq is in adultClassifies show the password panel instead of
                    // their channels.
                    if (MyApplication.adultClassifies.containsKey(classifyList.get(classifyIndex).getSeq())) {
                        channelPanel.setVisibility(GONE);
                        showPasswordPanel();
                    } else {
                        UiStateUtil.setIdle();
                        loadChannelsForCate(classifyList.get(classifyIndex).getCateid());
                    }
                }
                break;
                case MSG_CHANNEL_DATA: {
                    logger.debug("MSG_LOAD_EPG_DETAIL dateIndex=" + dateIndex);
                    // A negative dateIndex falls back to 7, which is today.
                    if(dateIndex<0) {
                        dateIndex=7;
                    }
                    // While favorites is showing, the channel comes from the favorites adapter's
                    // focused item rather than from channelList at channelIndex.
                    if(favView.getVisibility() == VISIBLE) {
                        loadEpgDetailForChannel(dateList.get(dateIndex),favView.getChannelAdapter().getItem(favView.getChannelAdapter().getFocusedPosition()));
                    } else {
                        loadEpgDetail(dateList.get(dateIndex));
                    }
                }
                break;
            }
        }
    };

    /**
     * Shows the channel panel, hides the password panel and takes the category's list from
     * MyApplication.liveChannelsByCate. The adapter update is posted, so it runs after the current
     * message finishes.
     */
    private void loadChannelsForCate(int cateid) {
        channelPanel.setVisibility(VISIBLE);
        passwordPanel.setVisibility(GONE);
        if (MyApplication.liveChannelsByCate != null) {
            channelList = MyApplication.liveChannelsByCate.get(cateid);
            new Handler().post(() -> refreshChannelList());
        }
    }

    /**
     * Pushes channelList to the adapter and the counters: channelIndex 4 with 30 channels reads 5
     * and /30. The first load focuses the restored channel; later loads only scroll to the
     * position remembered for the selected category row.
     */
    private void refreshChannelList() {
        logger.info("loadChannelData channelIndex =" + channelIndex);
        channelAdapter.setNewData(channelList);
        int channelCount = channelList == null ? 0 : channelList.size();
        channelIndexText.setText("" + (channelIndex + 1));
        channelCountText.setText("/" + channelCount);
        if (channelList != null && !channelList.isEmpty()) {
            if (firstChannelSelect) {
                firstChannelSelect = false;
                channelLayoutManager.scrollToPosition(channelIndex);
                channelRecycler.setSelectedPosition(channelIndex);
                channelRecycler.postDelayed(() -> focusSelectedChannel(), 0);
            } else {
                int position = 0;
                if (channelIndexMap.containsKey(classifyRecycler.getSelectedPosition())) {//有保存频道索引
                    position = channelIndexMap.get(classifyRecycler.getSelectedPosition());
                }
                channelLayoutManager.scrollToPosition(position);
            }
        }
    }

    /**
     * Runs after the scroll set up in refreshChannelList. It focuses the selected channel and
     * marks its category row as selected, since focus leaves that row.
     */
    private void focusSelectedChannel() {
        logger.info("loadChannelData rvItemRequestFocus  rvChannel.getSelectedPosition()=" + channelRecycler.getSelectedPosition());
        requestFocusWhenLaidOut(channelRecycler, channelLayoutManager, channelRecycler.getSelectedPosition());
        classifyAdapter.setSelectedIndex(classifyRecycler.getSelectedPosition());
        classifyAdapter.notifyItemChanged(classifyRecycler.getSelectedPosition());
    }

    /**
     * 加载EPG数据
     *
     * @param date
     */
    private void loadEpgDetail(String date) {
        // No list, a channelIndex out of range (such as the -1 set when going back to the
        // categories) or a null entry shows the empty hint instead of making a request.
        if (channelList == null || channelList.isEmpty()) {
            showEmptyEpg();
            return;
        }
        if (channelIndex < 0 || channelIndex >= channelList.size()) {
            showEmptyEpg();
            return;
        }
        final LiveChannelInfo selectedChannel = channelList.get(channelIndex);
        if (selectedChannel == null) {
            showEmptyEpg();
            return;
        }
        // A bare 8-character yyyyMMdd day gets the current time appended to match the yyyyMMdd
        // HH:mm pattern. The converted result is cut back to its first 8 characters, which name
        // the file alias/day.json.
        date = date.length() == 8 ? date + " " + DateUtils.getCurrentTime() : date;
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
        Log.e("1111111111","loadEpgDetailList: selectChannel.getAlias()"+selectedChannel.getAlias()+"    selectChannel.getDname()="+selectedChannel.getDname());

        String day = DateUtils.convertTime(date, pattern,DateUtils.getLocalZone(), DateUtils.getChannelZone(selectedChannel.getAlias(), selectedChannel.getClassifyId() + ""));

        if(day.length()>8) {
            day = day.substring(0, 8);
        }
        String currentEpgUrl=selectedChannel.getAlias()+"/"+day+".json";
        // Channels whose classify id is 124 use ApiConfig.epgUrlAlt as the base; all others use
        // ApiConfig.epgUrl.
        String epgUrl = selectedChannel.getClassifyId() == 124 ? ApiConfig.epgUrlAlt + currentEpgUrl : ApiConfig.epgUrl + currentEpgUrl;
        logger.info("epginfo epgurl =" + epgUrl);
        // The old rows are dropped before the request, so clicks and focus during loading hit the
        // empty checks.
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }

        b.f.c.k.a_2<EpgInfo> request = a_2.c(epgUrl);
        request.w(this);
        request.c(b_2.IF_NONE_CACHE_REQUEST);
        request.b("new_" + epgUrl);
        request.d(604800000L);
        // The callback gets the converted day, not the date passed in, so row times and the
        // past-midnight shift are based on that day.
        request.f(new EpgLoadCallback(selectedChannel, day));
    }



    /**
     * 加载EPG数据
     *
     * @param date
     */
    private void loadEpgDetailForChannel(String date, LiveChannelInfo selectedChannel) {
        // Makes the same request as loadEpgDetail for a channel given directly, as used for
        // favorites. It skips the channelList checks, so the caller must pass a non-null channel.
        date = date.length() == 8 ? date + " " + DateUtils.getCurrentTime() : date;
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");


        String day = DateUtils.convertTime(date, pattern,DateUtils.getLocalZone(), DateUtils.getChannelZone(selectedChannel.getAlias(), selectedChannel.getClassifyId() + ""));

        if(day.length()>8) {
            day = day.substring(0, 8);
        }
        String currentEpgUrl=selectedChannel.getAlias()+"/"+day+".json";
        String epgUrl = selectedChannel.getClassifyId() == 124 ? ApiConfig.epgUrlAlt + currentEpgUrl : ApiConfig.epgUrl + currentEpgUrl;
        logger.info("epginfo epgurl =" + epgUrl);
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }

        b.f.c.k.a_2<EpgInfo> request = a_2.c(epgUrl);
        request.w(this);
        request.c(b_2.IF_NONE_CACHE_REQUEST);
        request.b("new_" + epgUrl);
        request.d(604800000L);
        request.f(new EpgLoadCallback(selectedChannel, day));
    }

    private void handleEpgResponse(b.f.c.j.d<EpgInfo> response, LiveChannelInfo selectedChannel, String date) {
        // A missing or empty response shows the empty hint in place of the loading state.
        if (response == null || response.a() == null) {
            showEmptyEpg();
            return;
        }
        EpgInfo epgInfo = response.a();
        if (epgInfo.getEpgList() == null || epgInfo.getEpgList().isEmpty()) {
            showEmptyEpg();
            return;
        }
        for (EpgItem item : epgInfo.getEpgList()) {
            item.setTime(DateUtils.convertEpgTime(date, item.getTime(), DateUtils.getLocalZone(),
                    selectedChannel.getAlias(), selectedChannel.getClassifyId() + ""));
        }

        // The times are rewritten before this check, so a response for a closing activity still
        // changes its items but touches no views.
        Activity parent = ContextUtil.getActivity(EpgInfoListView.this.getContext());
        if (parent == null || parent.isFinishing()) {
            return;
        }
        detailPanel.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        detailRecycler.setVisibility(VISIBLE);
        emptyHintText.setVisibility(GONE);
        int index = buildEpgDetailList(epgInfo.getEpgList(), selectedChannel, date);

        detailIndex = index;
        logger.info("epginfo detailIndex =" + index);
        detailAdapter.setNewData(detailList);
        if (index >= 0) {

            detailLayoutManager.scrollToPosition(index);
            // Only the first load with a live row moves focus into the rows, 20 ms later and only
            // if the date list still has focus. Later loads copy the live row into the text
            // fields.
            if (firstDetailFocus) {
                firstDetailFocus = false;
                detailRecycler.postDelayed(() -> focusDetailItem(index), 20);
            } else {
                titleText.setText(detailList.get(index).getTitle());
                descText.setText(detailList.get(index).getDesc());
                durationText.setText(detailList.get(index).getDuration());
            }
        } else if (detailList.isEmpty()) {
            // No program time could be read, so the empty hint shows.
            showEmptyEpg();
        } else {
            // With no live row, as on a past or future day, the first row's details are shown.
            detailLayoutManager.scrollToPosition(0);
            titleText.setText(detailList.get(0).getTitle());
            descText.setText(detailList.get(0).getDesc());
            durationText.setText(detailList.get(0).getDuration());
        }
    }

    private void focusDetailItem(int index) {
        // Focus moves into the guide only if the date list still has it, so a load that finishes
        // after focus moved elsewhere does not pull focus back.
        if (dateRecycler.hasFocus()) {
            dateAdapter.setSelectedIndex(dateRecycler.getSelectedPosition());
            dateAdapter.notifyItemChanged(dateRecycler.getSelectedPosition());
            requestFocusWhenLaidOut(detailRecycler, detailLayoutManager, index);
        }
    }

    /**
     * 清空数据
     */

    private void showEmptyEpg() {
        // Does nothing if the activity is gone or the category column is showing. Otherwise it
        // puts the empty hint in place of the rows and clears the time and title.
        Activity activity = ContextUtil.getActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (classifyRecycler.getVisibility() == VISIBLE) {
            return;
        }

        detailPanel.setVisibility(VISIBLE);

        durationText.setText("");
        titleText.setText("");
        descText.setText(getContext().getString(R.string.search_page_empty_desc));

        loadingView.setVisibility(GONE);
        detailRecycler.setVisibility(GONE);
        emptyHintText.setVisibility(VISIBLE);

    }


    /**
     * Hosts already tried in the current version check. Its size is the index of the next host in
     * ApiConfig.apiHosts, and it is cleared whenever a check ends.
     */
    private final Set<String> retryKeys = new HashSet<>();


    /**
     * 检测应用版本更新
     */
    private void checkAppVersion() {
        // Signs an empty parameter map, encrypts and URL-encodes it, then formats it with the app
        // id, version and device id into ApiConfig.appVersionUrl on the host chosen by the retry
        // count.
        HashMap<String, String> map = new HashMap<>();
        String params = SignUtil.getInstance().sign(map);

        // With three hosts, the first call uses host 0. A failure adds it and retries on host 1,
        // then on host 2, after which the set is cleared and checking stops.
        String host = ApiConfig.apiHosts[retryKeys.size()];
        String encryptedParams = null;
        try {
            encryptedParams = URLEncoder.encode(new CryptUtil().ifc_encrypt(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format(Locale.US, ApiConfig.appVersionUrl,
                host,
                encryptedParams,
                AppInfoUtils.getAppId(),
                AppInfoUtils.getVersionName(),
                AppInfoUtils.getVersionCode(),
                AppInfoUtils.getDeviceId());
        logger.info("getAppVersion--->url=" + url);
        b.f.c.k.b_2<String> request = a_2.n(url);
        request.w(this);
        request.v(2);
        request.f(new c_2() {
            @Override
            public void c(b.f.c.j.d<String> response) {
                if (versionText == null) {
                    return;
                }
                logger.info("response:" + response);
                try {
                    JSONObject json = new JSONObject(response.a());
                    int errorCode = json.getInt("code");
                    logger.info("response errorCode=" + errorCode);
                    // A non-zero code, or empty content after decryption, ends the check without
                    // trying another host. Only request failures and unreadable JSON move on to
                    // the next host.
                    if (errorCode != 0) {
                        retryKeys.clear();
                        return;
                    }
                    String content = json.getString("content");
                    CryptUtil cryptUtil = new CryptUtil();
                    content = cryptUtil.ifc_decrypt(content);
                    if (TextUtils.isEmpty(content)) {
                        retryKeys.clear();
                        return;
                    }
                    Gson gson = new Gson();
                    List<AppInfo> appInfoList = gson.fromJson(content, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    if (appInfoList != null && appInfoList.size() > 0) {
                        for (AppInfo appInfo : appInfoList) {
                            // Only the entry whose package name equals this app's own package
                            // string is compared; the others are ignored.
                            if (appInfo.getPkgname().equals("com.fun.tv.go.north.mo")) {
                                handleAppUpdate(appInfo);
                                break;
                            }
                        }
                    } else {
                        showToast(context.getResources().getString(R.string.update_app_is_latest));
                    }
                    retryKeys.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unreadable JSON counts as a failure of the current host and moves on to the
                    // next one until every host has been tried.
                    retryKeys.add(ApiConfig.apiHosts[retryKeys.size()]);
                    if (retryKeys.size() < ApiConfig.apiHosts.length) {
                        checkAppVersion();
                    } else {
                        retryKeys.clear();
                    }
                }
            }

            @Override
            public void b(b.f.c.j.d<String> response) {
                super.b(response);
                logger.info("updateApp, strMsg=" + response.f());
                //换下一个地址重试
                retryKeys.add(ApiConfig.apiHosts[retryKeys.size()]);
                if (retryKeys.size() < ApiConfig.apiHosts.length) {
                    checkAppVersion();
                } else {
                    retryKeys.clear();
                }
            }
        });
    }

    /**
     * Compares the installed version code with the server's. An equal or newer installed version
     * deletes any downloaded APK for that package and reports it is up to date; an older one shows
     * a long toast and starts the download.
     */
    private void handleAppUpdate(AppInfo appInfo) {
        String currentVersion = AppInfoUtils.getVersionCode();
        int currentVersionCode = Integer.parseInt(currentVersion);

        if (currentVersionCode >= appInfo.getVersioncode()) {
            InstallUtil.deleteFile(AppManager.getInstance().getApkFile(appInfo.getPkgname()));
            showToast(context.getResources().getString(R.string.update_app_is_latest));
        } else {
            String tip = context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.update_app_tip);
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
            AppManager.getInstance().download(appInfo);
        }
    }


    private void showToast(String text) {
        //自定义布局
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView message = layout.findViewById(R.id.message);
        message.setText(text);
        //自定义Toast
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private void onDateSelected(int position) {
        // Makes a date current: dateIndex, the selected row and the month label all follow it. The
        // guide is reloaded at once, but only while the channel list is idle or settling, so a
        // channel list being dragged does not trigger loads.
        if (dateList == null || dateList.isEmpty()) {
            return;
        }
        logger.info("epginfo date =" + dateList.get(position));
        dateIndex = position;
        dateRecycler.setSelectedPosition(position);
        Calendar calendar = Calendar.getInstance();
        // The month comes from the chosen date, not from today, so moving back across a month
        // boundary changes the label.
        calendar.setTime(DateUtils.parse(dateList.get(position), "yyyyMMdd"));
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        monthText.setText(ApiConfig.monthName(currentMonth));
        if (channelRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                channelRecycler.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            uiHandler.removeMessages(MSG_CHANNEL_DATA);
            uiHandler.sendEmptyMessageDelayed(MSG_CHANNEL_DATA, 0);
        }
    }

    private void onClassifySelected(int position) {
        // Shows the content view for a category row: 0 is search, 1 is favorites, and the
        // recommendation and hidden-panel ids show their own view or none. Other categories
        // schedule MSG_CLASSIFY after 500 ms. classifyIndex is set last, so the checks see the
        // previous row.
        logger.info("doClassSelect position=" + position);
        if (classifyList == null || classifyList.isEmpty()) {
            return;
        }
        classifyNameText.setText(classifyList.get(position).getClassify());
        classifyRecycler.setSelectedPosition(position);
        logger.info("999999999setOnSelectedListener   getScrollState=" + classifyRecycler.getScrollState());
        logger.info("classify Selected classifyIndex =" + classifyIndex + ",cateId =" + classifyList.get(position).getCateid());
        uiHandler.removeMessages(MSG_CLASSIFY);
        logger.info("SCROLL_STATE_IDLE =" + position);
        logger.info("SCROLL_STATE_IDLE =" + classifyRecycler.getScrollState());

        if (position == 0) {//搜索
            recommendPanel.setVisibility(GONE);
            searchView.setVisibility(VISIBLE);
            favView.setVisibility(GONE);
            channelPanel.setVisibility(GONE);
            expandButton.setVisibility(GONE);
        } else if (position == 1) {//收藏
            recommendPanel.setVisibility(GONE);
            searchView.setVisibility(GONE);
            favView.setVisibility(VISIBLE);
            channelPanel.setVisibility(GONE);
            expandButton.setVisibility(GONE);
        }else  {
            if (classifyList.get(position).getCateid() == ApiConfig.CateId.recommendId) {//推荐
                recommendPanel.setVisibility(VISIBLE);
                searchView.setVisibility(GONE);
                favView.setVisibility(GONE);
                channelPanel.setVisibility(GONE);
                expandButton.setVisibility(GONE);
            } else if (classifyList.get(position).getCateid() == ApiConfig.CateId.hiddenPanelId) {
                recommendPanel.setVisibility(GONE);
                searchView.setVisibility(GONE);
                favView.setVisibility(GONE);
                channelPanel.setVisibility(GONE);
                expandButton.setVisibility(GONE);
            } else {
                recommendPanel.setVisibility(GONE);
                searchView.setVisibility(GONE);
                favView.setVisibility(GONE);
                String savedClassifyId = new PreferenceHelper(getContext()).getString("save_classify_id");
                // A row titled 18+ asks for its password in a dialog unless it is already current
                // or is the saved category. A passed dialog shows the channel panel and sends
                // MSG_CLASSIFY at once; otherwise the panels stay hidden.
                if (classifyList.get(position).getClassify().equals("18+") && classifyIndex != position &&
                        !savedClassifyId.equals(classifyList.get(position).getCateid() + "")) {
                    channelPanel.setVisibility(GONE);
                    expandButton.setVisibility(GONE);
                    PasswordDialog pwdDialog = new PasswordDialog(context, 103);
                    pwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PasswordDialog pswDialog = (PasswordDialog) dialog;
                            if (pswDialog.isPassed()) {
                                channelPanel.setVisibility(VISIBLE);
                                expandButton.setVisibility(VISIBLE);
                                uiHandler.sendEmptyMessageDelayed(MSG_CLASSIFY, 0);
                            }
                        }
                    });
                    pwdDialog.showWithPassword(classifyList.get(position).getPwd());
                } else {
                    // The busy mark set here is cleared by MSG_CLASSIFY before loading, except for
                    // rows in adultClassifies.
                    UiStateUtil.setBusy();
                    channelPanel.setVisibility(VISIBLE);
                    expandButton.setVisibility(VISIBLE);
                    uiHandler.removeMessages(MSG_CLASSIFY);
                    uiHandler.sendEmptyMessageDelayed(MSG_CLASSIFY, 500);
                }
            }
        }
        classifyIndex = position;
    }


    /**
     * 显示密码面板
     */
    private void showPasswordPanel() {
        // Reads the stored password into adultPassword, which onPasswordConfirm compares against.
        // An empty value switches the hint to the text for setting a password.
        passwordPanel.setVisibility(VISIBLE);
        adultPassword = new PreferenceHelper(context).getString("adult_category_pwd");
        AppLogger.getInstance().info("adultPwd set=" + !TextUtils.isEmpty(adultPassword));
        if (TextUtils.isEmpty(adultPassword)) {
            passwordHintText.setText(context.getResources().getString(R.string.init_adult_channels_password));
        } else {
            passwordHintText.setText(context.getResources().getString(R.string.verify_adult_channels_password));
        }
    }

    /**
     * 刷新某一个频道的数据
     */
    final void notifyChannelChanged(int pos) {
        // In favorites a removal can shrink the list, so the whole adapter refreshes and the index
        // steps back when pos is past the new end: removing the last of 5 at pos 4 leaves 4 items
        // and channelIndex 3. Other categories redraw only the one row.
        if (classifyIndex == 1) {//收藏播放列表比较特别
            channelAdapter.notifyDataSetChanged();
            // An empty list leaves channelIndex unchanged.
            if (channelAdapter.getData() == null || channelAdapter.getData().size() <= 0) {
            } else {
                if (pos >= channelAdapter.getData().size()) {
                    channelIndex = pos - 1;
                } else {
                    channelIndex = pos;
                }
            }
            channelRecycler.setSelectedPosition(channelIndex);
            // Focus is requested in a posted runnable, after notifyDataSetChanged has had a chance
            // to lay out the rows.
            post(new Runnable() {
                @Override
                public void run() {
                    requestFocusWhenLaidOut(channelRecycler, channelLayoutManager, channelIndex);
                }
            });
        } else {
            channelAdapter.notifyItemChanged(pos);
        }
    }

    private void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void requestViewFocus(View view) {
        // The row is made focusable, including in touch mode, before focus is requested, so rows
        // that are not focusable by default can still take it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private void updateChannelSelection(int position) {
        // Makes a channel current: the counter, channelIndex, the selected row and the
        // channelIndexMap entry for the selected category row. A guide reload follows 300 ms later
        // only while the guide panel is open and the list is idle or settling.
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        channelIndexText.setText(String.valueOf(position + 1));
        channelIndex = position;
        logger.info("channelAdapter.setOnSelectedListener channelIndex=" + channelIndex);
        channelRecycler.setSelectedPosition(position);
        channelIndexMap.put(classifyRecycler.getSelectedPosition(), position);

        if (epgPanel.getVisibility() == VISIBLE) {
            if (channelRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                    channelRecycler.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                uiHandler.removeMessages(MSG_CHANNEL_DATA);
                uiHandler.sendEmptyMessageDelayed(MSG_CHANNEL_DATA, 300);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending message, so no delayed category or guide load runs after the view
        // leaves the window.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        // The activity is also passed on to the search view.
        searchView.setActivity(activity);
    }

    /**
     * requestFocusWhenLaidOut calls this on every focus request, with true only when the target is
     * the guide rows list.
     */
    public interface FocusCallback {
        void onDetailFocusChanged(boolean toDetail); //获取节目单节目活动焦点的识别调用
    }

    public void setFocusRecyclerviewCallback(FocusCallback callback) {
        this.focusCallback = callback;
    }

    /**
     * Optional; while it is null, requestFocusWhenLaidOut sends no notifications.
     */
    private FocusCallback focusCallback;
}
