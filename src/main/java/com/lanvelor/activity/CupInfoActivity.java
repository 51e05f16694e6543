/*
 * Builds the cup home screen: a horizontal strip of four tab titles above a ViewPager holding four
 * fragment pages. Tab i maps to page i. Focus landing on a tab switches the pager without
 * animation, and a page change marks the matching tab as selected in the adapter. The start page
 * comes from the "index" intent extra (default 0), and focusItemAt moves focus to that tab,
 * waiting for the first layout if the tab view does not exist yet. refocusCurrentTab lets other
 * code send focus back to the selected tab.
 */
package com.lanvelor.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.fragment.TabPage;
import app.common.fragment.StandingsTabFragment;
import app.common.fragment.ScheduleTabFragment;
import app.common.fragment.TeamsTabFragment;
import app.common.fragment.StatsTabFragment;
import app.common.callback.KeyInterceptListener;

import com.lanvelor.R;
import com.lanvelor.adapter.CupPagerAdapter;
import com.lanvelor.adapter.CupTabAdapter;
import com.lanvelor.model.CupTabBean;
import com.lanvelor.view.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界杯首页
 */
public class CupInfoActivity extends BaseActivity {
    private TvRecyclerView tabRecyclerView;
    /**
     * Public, so code outside the activity can reach the adapter's selected position.
     */
    public CupTabAdapter tabAdapter;
    private ViewPager viewPager;
    private CupPagerAdapter pagerAdapter;
    /**
     * The list order fixes each page's index, which must line up with the tab order in tabBeans.
     */
    private List<TabPage> tabPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_info);
        initViews();
    }

    private void initViews() {
        tabRecyclerView = findViewById(R.id.cup_info_tab);
        tabRecyclerView.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public void onFocusPositionChanged(int position) {

            }

            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // On a D-pad down press, all tab items are rebound in a posted task, after the key
                // event has been dispatched. Returning false lets the key continue to normal focus
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    tabRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            tabAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return false;
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        viewPager = findViewById(R.id.cup_info_viewpager);
        List<CupTabBean> tabBeans = new ArrayList<>();
        tabBeans.add(new CupTabBean(getResources().getString(R.string.cup_suanpan)));
        tabBeans.add(new CupTabBean(getResources().getString(R.string.cup_jifen)));
        tabBeans.add(new CupTabBean(getResources().getString(R.string.cup_qiuduiinfo)));
        tabBeans.add(new CupTabBean(getResources().getString(R.string.cup_qiudeluan)));
        tabAdapter = new CupTabAdapter(tabBeans, new CupTabAdapter.TabSelectListener() {
            @Override
            public void onItemFocusMoved(View nextFocusView, int nextFocusViewLeft, CupTabBean tabBean) {

            }

            @Override
            public void onItemFocusChanged(boolean hasFocus, int position, CupTabBean tabBean) {
                // Focus alone switches pages. No click is needed, and smooth scrolling is off.
                viewPager.setCurrentItem(position, false);
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);
        pagerAdapter = new CupPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabPages = new ArrayList<>();
        StandingsTabFragment standingsTabFragment = new StandingsTabFragment();
        ScheduleTabFragment scheduleTabFragment = new ScheduleTabFragment();
        TeamsTabFragment teamsTabFragment = new TeamsTabFragment();
        StatsTabFragment statsTabFragment = new StatsTabFragment();
        tabPages.add(scheduleTabFragment);
        tabPages.add(standingsTabFragment);
        tabPages.add(teamsTabFragment);
        tabPages.add(statsTabFragment);
        // The limit equals the page count (4), so every fragment is kept alive while the user
        // moves between tabs.
        viewPager.setOffscreenPageLimit(tabPages.size());
        pagerAdapter.setPages(tabPages);
        // A missing extra opens page 0. The same position is used for the pager and for the tab
        // focus.
        int position = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(position, false);
        focusItemAt(tabRecyclerView, tabRecyclerView.getLayoutManager(), position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the adapter's selected tab in step with the pager, which
                // refocusCurrentTab later relies on.
                tabAdapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * Making the view focusable in both touch and non-touch modes lets requestFocus succeed on
     * items that are not focusable by default.
     */
    private void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Focuses the item at the given position, waiting for the first layout if it is not attached yet.
     */
    protected void focusItemAt(final RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager, final int position) {
        // Fast path: the item is already laid out, so focus can move at once.
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            focusView(view);
            return;
        }
        // The listener waits for a layout with a non-zero size and then removes itself, so the
        // focus attempt runs only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = recyclerView.getWidth();
                int height = recyclerView.getHeight();
                if (width > 0 && height > 0) {
                    // removeOnGlobalLayoutListener exists from API 16. Older versions use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    View view = layoutManager.findViewByPosition(position);
                    if (view == null) {
                        // The fallback uses a child index. It matches the adapter position only
                        // while the first attached child is item 0.
                        view = layoutManager.getChildAt(position);
                    }
                    if (view != null) {
                        focusView(view);
                    }
                }
            }
        });
    }

    public void refocusCurrentTab() {
        // Focus returns to whichever tab the pager last selected, using the same wait-for-layout
        // path when needed.
        focusItemAt(tabRecyclerView, tabRecyclerView.getLayoutManager(), tabAdapter.getSelectedPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
