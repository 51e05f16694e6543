/*
 * Builds a TV home screen where a horizontal row of eleven tabs drives a ViewPager holding one
 * page per tab, and a top bar of search, voice, favorite, history and contact buttons opens other
 * screens. Focusing a tab sets the tab icon and posts a message that shows the pager and switches
 * to that tab's page, while a down press on the tab row reloads or extends the selected page. Each
 * page's key interceptor sends focus back to its own tab. onCreate runs initViews, then initTabs,
 * which wires the tab row before the pages, then creates the handler and starts six local HTTP
 * servers on ports 5000 to 5005. A confirmed exit dialog releases session, playback and the
 * servers and ends the process, and onDestroy also stops the servers.
 */
package com.lanvelor.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import vod.ui.page.BasePage;
import vod.ui.page.CategoryPage;
import vod.ui.page.HotPage;
import vod.ui.page.LastPage;
import vod.ui.page.RecommendPage;
import vod.ui.listener.KeyInterceptListener;

import com.lanvelor.R;
import com.lanvelor.adapter.CupPagerAdapter;
import com.lanvelor.adapter.FooterAdapter;
import com.lanvelor.adapter.GridAdapter;
import com.lanvelor.adapter.HeaderAdapter;
import com.lanvelor.adapter.ListAdapter;
import com.lanvelor.adapter.PosterAdapter;
import com.lanvelor.adapter.TabAdapter;
import com.lanvelor.adapter.TitleAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.dialog.ExitConfirmDialog;
import com.lanvelor.model.FinishEvent;
import com.lanvelor.model.TabDataBean;
import com.lanvelor.service.LocalHttpServer;
import com.lanvelor.util.NetworkUtil;
import com.lanvelor.util.PlaybackManager;
import com.lanvelor.util.SessionManager;
import com.lanvelor.view.TvRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen: a row of tabs over a ViewPager with one page per tab. It also owns six local HTTP
 * servers, which are stopped on a confirmed exit or when the screen is destroyed.
 */
public class NewVodHomeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TabAdapter.OnTabListener,
		View.OnKeyListener {

	private RelativeLayout rootLayout;
	private LinearLayout topBarLayout;
	private ImageView logoView;
	private TvRecyclerView tabRecycler;
	private ImageView tabIconView;
	private LinearLayout searchLayout;
	private LinearLayout voiceLayout;
	private LinearLayout favoriteLayout;
	private LinearLayout historyLayout;
	private LinearLayout contactLayout;

	private ViewPager contentPager;

	private List<BasePage> pages;

	private CupPagerAdapter pagerAdapter;

	private TabAdapter tabAdapter;

	private List<TabDataBean> tabs;

	/**
	 * When true, both setCurrentTab and onTabFocusChange return at once, so tab focus neither
	 * changes the page nor the icon.
	 */
	private boolean locked = false;

	/**
	 * Index of the page last switched to by setCurrentTab; onKey uses it to send focus from the
	 * top bar back to that tab.
	 */
	private int currentTab;

	/**
	 * Created on the main thread in onCreate; it carries message 9000, whose arg1 is the tab
	 * position to show.
	 */
	private Handler pageHandler;

	/**
	 * One server per port, 5000 through 5005, created in initHttpServers and stopped on a
	 * confirmed exit or in onDestroy.
	 */
	private LocalHttpServer server5000, server5001, server5002, server5003, server5004, server5005;

	/**
	 * Sixteen icons indexed by tab position; onTabFocusChange uses the last entry for any position
	 * past index 15, so the eleven tabs (0 to 10) always find their own entry.
	 */
	private int[] tabIcons = {
			R.drawable.icon_category_hotest,
			R.drawable.icon_category_hotest,
			R.drawable.icon_category_discuss, R.drawable.icon_category_emotion, R.drawable.icon_category_fantasy,
			R.drawable.icon_category_fiction, R.drawable.icon_category_horror, R.drawable.icon_category_thriller,
			R.drawable.icon_category_werewolf, R.drawable.icon_category_trailer, R.drawable.icon_category_animation,
			R.drawable.icon_category_video, R.drawable.icon_category_idea, R.drawable.icon_category_science,
			R.drawable.icon_category_vr, R.drawable.icon_category_hotest
	};

	private ExitConfirmDialog exitDialog;

	/**
	 * Built lazily by getRecycledViewPool; the same instance is returned on every later call.
	 */
	private RecyclerView.RecycledViewPool recycledViewPool;

	/**
	 * Needs tabs to be filled first, since the adapter and the down-key handler both read it.
	 */
	private void setupTabRecycler() {
		tabRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		tabRecycler.setOnInterceptListener(new KeyInterceptListener() {

			@Override
			public boolean onInterceptKeyUp(KeyEvent event) {
				return false;
			}

			@Override
			public boolean onInterceptKeyDown(KeyEvent event) {
				// Only the press of the down arrow is handled; key-up events and every other key
				// return false.
				if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
				if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN) return false;
				// 向下方向键, 刷新数据
				if (tabAdapter.getSelectedIndex() == 0) {
					((RecommendPage) pages.get(tabAdapter.getSelectedIndex())).refresh();
				} else if (tabAdapter.getSelectedIndex() == 1) {
					((HotPage) pages.get(tabAdapter.getSelectedIndex())).refresh();
				} else{
					// Index tabs.size() - 1 is the last tab, which holds a LastPage; indexes 2 to
					// 9 hold CategoryPage instances, so the casts match the order initPages
					// builds.
					if(tabAdapter.getSelectedIndex() != tabs.size() -1){
						// A category page that is still loading returns true at once, so repeated
						// down presses do not queue a second page load.
						if(((CategoryPage) pages.get(tabAdapter.getSelectedIndex())).isLoading()){
							return  true;
						}
						((CategoryPage) pages.get(tabAdapter.getSelectedIndex())).loadNextPage();
					}else {
						((LastPage) pages.get(tabAdapter.getSelectedIndex())).refresh();
					}

				}
				// Rebinds every tab after the reload request; the return value is true for every
				// handled down-arrow press.
				tabAdapter.notifyDataSetChanged();
				return true;
			}

			@Override
			public void onInterceptPosition(int position) {
			}

		});
		tabAdapter = new TabAdapter(tabRecycler, tabs, this);
		tabRecycler.setAdapter(tabAdapter);
		// Waits for the first layout that gives the tab row a non-zero size, because before that
		// getChildAt(0) has no child to focus.
		tabRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = tabRecycler.getWidth();
				int height = tabRecycler.getHeight();
				if (width > 0 && height > 0) {
					// The listener is removed so it runs once; API 16 and later use
					// removeOnGlobalLayoutListener, older levels the earlier method name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						tabRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						tabRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					// Focusing the first tab triggers onTabFocusChange for position 0, which
					// selects the first page.
					tabRecycler.getChildAt(0).requestFocus();
				}
			}
		});
	}

	private void initViews() {
		rootLayout = findViewById(R.id.rl_root);
		topBarLayout = findViewById(R.id.ll_top_bar);
		logoView = findViewById(R.id.iv_logo);
		tabRecycler = findViewById(R.id.rv_tab);
		tabIconView = findViewById(R.id.iv_icon);
		searchLayout = findViewById(R.id.ll_search);
		voiceLayout = findViewById(R.id.ll_voice);
		favoriteLayout = findViewById(R.id.ll_favorite);
		historyLayout = findViewById(R.id.ll_history);
		contactLayout = findViewById(R.id.ll_contact);
		contentPager = findViewById(R.id.view_pager);

		// History, favorite, search and contact get both click and key listeners; voice only gets
		// a click listener, so onKey never sees it.
		historyLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		historyLayout.setOnKeyListener(this);
		favoriteLayout.setOnKeyListener(this);
		searchLayout.setOnKeyListener(this);
		contactLayout.setOnKeyListener(this);

		if(NetworkUtil.isTvBox()){
			// Turning off clipping lets children draw beyond the root's bounds on TV boxes.
			rootLayout.setClipChildren(false);
		}

		// The voice button shows only when a speech recognizer is available on the device, so
		// startVoiceSearch is reachable only then.
		if(SpeechRecognizer.isRecognitionAvailable(this)){
			voiceLayout.setVisibility(View.VISIBLE);
		}else {
			voiceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds eleven tabs in a fixed order: index 0 recommend, index 1 hot, indexes 2 to 9
	 * categories with cpIds 100 to 104 and 200 to 202, and index 10 with cpId 999. initPages
	 * relies on this layout.
	 */
	private void initTabs() {
		tabs = new ArrayList<>();
		TabDataBean tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.recommend));
		tabDataBean.setCpId(0);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.hot_itme));
		tabDataBean.setCpId(5);
		tabs.add(tabDataBean);


		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_hotest));
		tabDataBean.setCpId(100);
		tabs.add(tabDataBean);
		tabDataBean = new TabDataBean();

		tabDataBean.setName(getString(R.string.tab_latest));
		tabDataBean.setCpId(101);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_uncen));
		tabDataBean.setCpId(102);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_western));
		tabDataBean.setCpId(103);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_oriental));
		tabDataBean.setCpId(104);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_domestic));
		tabDataBean.setCpId(200);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_amateur));
		tabDataBean.setCpId(201);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName("Hbo");
		tabDataBean.setCpId(202);
		tabs.add(tabDataBean);

		tabDataBean = new TabDataBean();
		tabDataBean.setName(getString(R.string.tab_others));
		tabDataBean.setCpId(999);
		tabs.add(tabDataBean);

		// The tab row is set up before the pages, and both read the tabs list built above.
		setupTabRecycler();
		initPages();
	}

	private void initHttpServers() {
		server5000 = new LocalHttpServer(5000);
		server5001 = new LocalHttpServer(5001);
		server5002 = new LocalHttpServer(5002);
		server5003 = new LocalHttpServer(5003);
		server5004 = new LocalHttpServer(5004);
		server5005 = new LocalHttpServer(5005);

		// Servers are created on the calling thread but started on a background thread, in port
		// order. One try covers all six, so an exception from any start is printed and the servers
		// after it are not started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (server5000 != null) {
						server5000.start();
					}
					if (server5001 != null) {
						server5001.start();
					}
					if (server5002 != null) {
						server5002.start();
					}
					if (server5003 != null) {
						server5003.start();
					}
					if (server5004 != null) {
						server5004.start();
					}
					if (server5005 != null) {
						server5005.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The force argument is not read; switching is done without a smooth scroll.
	 */
	private void setCurrentTab(boolean force, int position) {
		if (locked) return;
		currentTab = position;
		contentPager.setCurrentItem(position, false);
	}

	/**
	 * Builds one page per tab in tab order: recommend, hot, one CategoryPage for each index from 2
	 * to tabs.size() - 2, then the last page. With eleven tabs that is eight category pages and
	 * eleven pages in all.
	 */
	private void initPages() {
		pages = new ArrayList<>();
		// recommend
		RecommendPage recommendPage = new RecommendPage();
		recommendPage.setOnKeyInterceptListener(new KeyInterceptListener() {
			@Override
			public boolean onInterceptKeyUp(KeyEvent event) {
				return false;
			}

			@Override
			public boolean onInterceptKeyDown(KeyEvent event) {
				// Only this interceptor checks that the tab view exists before focusing it; the
				// others call requestFocus on the result directly.
				if(tabRecycler.getLayoutManager().findViewByPosition(0) != null){
					tabRecycler.getLayoutManager().findViewByPosition(0).requestFocus();
				}
				return true;
			}

			@Override
			public void onInterceptPosition(int position) {

			}
		});
		pages.add(recommendPage);
		// hot
		HotPage hotPage = new HotPage();
		hotPage.setOnKeyInterceptListener(new KeyInterceptListener() {
			@Override
			public boolean onInterceptKeyUp(KeyEvent event) {
				return false;
			}

			@Override
			public boolean onInterceptKeyDown(KeyEvent event) {
				tabRecycler.getLayoutManager().findViewByPosition(1).requestFocus();
				return true;
			}

			@Override
			public void onInterceptPosition(int position) {

			}
		});
		pages.add(hotPage);

		// category
		for (int i = 2; i < tabs.size() - 1; i++) {
			CategoryPage page = new CategoryPage();
			Bundle arg = new Bundle();
			arg.putInt("cpid", tabs.get(i).getCpId());
			page.setArguments(arg);
			// A final copy of the loop index is captured so each interceptor focuses its own tab,
			// for example position 4 for the page with cpId 102.
			final int tabPosition = i;
			page.setOnKeyInterceptListener(new KeyInterceptListener() {
				@Override
				public boolean onInterceptKeyUp(KeyEvent event) {
					return false;
				}

				@Override
				public boolean onInterceptKeyDown(KeyEvent event) {
					tabRecycler.getLayoutManager().findViewByPosition(tabPosition).requestFocus();
					return true;
				}

				@Override
				public void onInterceptPosition(int position) {

				}
			});
			pages.add(page);
		}

		// last tab
		LastPage lastPage = new LastPage();
		lastPage.setOnKeyInterceptListener(new KeyInterceptListener() {
			@Override
			public boolean onInterceptKeyUp(KeyEvent event) {
				return false;
			}

			@Override
			public boolean onInterceptKeyDown(KeyEvent event) {
				tabRecycler.getLayoutManager().findViewByPosition(tabs.size() - 1).requestFocus();
				return true;
			}

			@Override
			public void onInterceptPosition(int position) {

			}
		});
		pages.add(lastPage);

		pagerAdapter = new CupPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		pagerAdapter.setPages(pages);

		// The limit equals the page count (eleven), so the pager keeps every page alive instead of
		// recreating pages off screen.
		contentPager.setOffscreenPageLimit(pages.size());
		contentPager.setCurrentItem(0);
	}


	/**
	 * Handles only VISIBLE and GONE; any other value does nothing, and a call that matches the
	 * current visibility returns early.
	 */
	public void animateRecyclerVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			if (tabRecycler.getVisibility() == View.VISIBLE) return;
			// The animator runs from 0 to 50 over 50 ms, and v = value / 50 runs from 0 to 1. For
			// example, a value of 25 gives alpha 0.5 and a top margin of half of dp_58.
			final int animDuration = 50;
			ValueAnimator valueAnimator = ValueAnimator.ofInt(0, animDuration);
			valueAnimator.setDuration(animDuration);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float v = (int) animation.getAnimatedValue() * 1.0f / animDuration;
					tabRecycler.setAlpha(v);
					logoView.setAlpha(v);
					topBarLayout.setAlpha(v);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentPager.getLayoutParams();
					params.topMargin = (int) (getResources().getDimension(R.dimen.dp_58) * v);
					contentPager.setLayoutParams(params);
					// The row is set visible on the first frame, so it fades in from alpha 0
					// rather than appearing at the end.
					tabRecycler.setVisibility(visibility);
				}
			});
			valueAnimator.start();
		} else if (visibility == View.GONE) {
			if (tabRecycler.getVisibility() == View.GONE) return;
			final int animDuration = 50;
			// Counts down from 50 to 0 over 80 ms. The pager's top margin shrinks from dp_58 to 0
			// and alpha drops to 0.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(animDuration, 0);
			valueAnimator.setDuration(80);
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentPager.getLayoutParams();
			final float margin = getResources().getDimension(R.dimen.dp_58);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float v = (int) animation.getAnimatedValue() * 1.0f / animDuration;
					tabRecycler.setAlpha(v);
					logoView.setAlpha(v);
					topBarLayout.setAlpha(v);
					params.topMargin = (int) (margin * v);
					contentPager.setLayoutParams(params);
					// The row is set GONE only on the frame where v reaches 0, so it stays laid
					// out while fading.
					if (v == 0) {
						tabRecycler.setVisibility(visibility);
					}
				}
			});
			valueAnimator.start();
		}
	}

	/**
	 * Switches visibility at once with no animation; only VISIBLE and INVISIBLE are handled, so
	 * GONE does nothing here.
	 */
	public void setRecyclerVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			if (tabRecycler.getVisibility() == View.VISIBLE) return;
			tabRecycler.setVisibility(visibility);
			logoView.setVisibility(visibility);
			topBarLayout.setVisibility(visibility);
		} else if (visibility == View.INVISIBLE) {
			if (tabRecycler.getVisibility() == View.INVISIBLE) return;
			tabRecycler.setVisibility(visibility);
			logoView.setVisibility(visibility);
			topBarLayout.setVisibility(visibility);
		}
	}

	@Override
	public void onBackPressed() {
		// Each press builds a new dialog whose dismiss listener runs the exit only when the dialog
		// reports confirmation.
		ExitConfirmDialog dialog = new ExitConfirmDialog(this);
		dialog.setOnDismissListener(di -> onExitConfirmed(dialog, di));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_history) {
			startActivity(new Intent(getApplicationContext(), NewHistoryActivity.class));
		} else if (v.getId() == R.id.ll_favorite) {
			startActivity(new Intent(getApplicationContext(), NewFavoriteActivity.class));
		} else if (v.getId() == R.id.ll_search) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), NewSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", "title");
			startActivity(intent);
		} else if (v.getId() == R.id.ll_contact) {
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		} else if(v.getId() == R.id.ll_voice){
			startVoiceSearch();
		} else if(v.getId() == R.id.rl_play_layout){
			// The rl_play_layout id is not bound to this listener in this class, so this branch
			// runs only for views that register it elsewhere.
			startActivity(new Intent(this, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			// Any other clicked view is forwarded to the page currently shown by the pager.
			pages.get(contentPager.getCurrentItem()).handleClick();
		}
	}

	/**
	 * Listens once with the speech recognizer and searches its words as NewSearchActivity does.
	 */
	private void startVoiceSearch() {
		final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(this);
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				// The recognizer is destroyed on both a result and an error, so each press of the
				// voice button uses a fresh one.
				recognizer.destroy();
				ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				if (words != null && !words.isEmpty()) {
					Intent intent = new Intent(getApplicationContext(), NewSearchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Only the first candidate, the recognizer's top match, is sent as the search
					// keyword; an empty or missing list opens nothing.
					intent.putExtra("keyword", words.get(0));
					startActivity(intent);
				}
			}

			@Override
			public void onError(int error) {
				recognizer.destroy();
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_vod_home);

		initViews();

		// initViews must come first because initTabs and its helpers use tabRecycler and
		// contentPager.
		initTabs();

		// The handler is created before the first layout pass, which is when the tab row first
		// takes focus and onTabFocusChange starts using it.
		pageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				contentPager.setVisibility(View.VISIBLE);
				setCurrentTab(false, msg.arg1);
			}
		};

		initHttpServers();

		String action = getIntent().getStringExtra("destination");
		// A "destination" extra containing "live" opens the full-screen player right away and
		// marks the recommend page so it knows it is returning from the player.
		if(!TextUtils.isEmpty(action) && action.contains("live")){
			startActivity(new Intent(context, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			((RecommendPage) pages.get(0)).returnFromPlayer = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Session and playback are cleared and the servers stopped before the activity tears down,
		// so a new home can bind their ports.
		SessionManager.getInstance().clear();
		PlaybackManager.getInstance().release();
		for (LocalHttpServer server : new LocalHttpServer[]{server5000, server5001, server5002, server5003, server5004, server5005}) {
			if (server != null) {
				server.stop();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Down from history, search, favorite or contact moves focus to the current tab; left from
		// search does the same.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
				switch (v.getId()){
					case R.id.ll_history:
					case R.id.ll_search:
					case R.id.ll_favorite:
					case R.id.ll_contact:
						logger.debug("onKey  tabIndex=" + currentTab);
						logger.debug("onKey  tabIndex=" + tabRecycler.getLayoutManager().getChildCount());
						logger.debug("onKey  tabIndex=" + tabRecycler.getLayoutManager().getItemCount());
						tabRecycler.getLayoutManager().findViewByPosition(currentTab).requestFocus();
						return true;
					default:
						return false;
				}
			}
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && v.getId() == R.id.ll_search){
				tabRecycler.getLayoutManager().findViewByPosition(currentTab).requestFocus();
				return true;
			}
			// Right from contact is consumed so focus cannot move past the last top-bar button.
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && v.getId() == R.id.ll_contact){
				return true;
			}
		}

		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onTabClick(View itemView, int position, TabDataBean data) {
		// Tab 0 opens the player instead of a page; tab 1 and the last tab ignore clicks. Each
		// other tab opens a category screen for its cpId, for example position 2 passes 100.
		if (position == 0) {
			startActivity(new Intent(context, FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			((RecommendPage) pages.get(0)).returnFromPlayer = true;
		}
		else if(position == 1){
			return;
		} else if(position == tabAdapter.getItemCount() - 1){
			return;
		}  else {
			Intent intent = new Intent(getApplicationContext(), NewCategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("cpid", tabs.get(position).getCpId());
			startActivity(intent);
		}
	}

	@Override
	public void onTabFocusChange(boolean hasFocus, int position, TabDataBean data) {
		if (locked) return;
		if (hasFocus) {
			if (position > tabIcons.length - 1) {
				tabIconView.setImageResource(tabIcons[tabIcons.length - 1]);
			} else {
				tabIconView.setImageResource(tabIcons[position]);
			}
			// Any pending switch is dropped first, so quickly moving across tabs switches only to
			// the tab that holds focus last.
			pageHandler.removeMessages(9000);
			Message msg = Message.obtain();
			msg.what = 9000;
			msg.arg1 = position;
			// a category page that has not loaded yet is hidden until the delayed switch
			if (position > 1 && (position < tabs.size() -1) && !((CategoryPage)pages.get(position)).loaded) {

				contentPager.setVisibility(View.GONE);
				pageHandler.sendMessageDelayed(msg, 1000);
			} else {
				pageHandler.sendMessageDelayed(msg, 0);
			}

		} else {
			// Tabs losing focus are rebound only while the row is neither animating nor scrolling.
			if (!tabRecycler.isAnimating() && tabRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
				tabAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) return super.onKeyDown(keyCode, event);
		// Only a back key press is handled here; every other key goes to the superclass.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);

		// One dialog is built lazily and reused, so back toggles it: the first press shows it and
		// a second press while it shows hides it.
		if (exitDialog == null) {
			exitDialog = new ExitConfirmDialog(this);
			exitDialog.setOnDismissListener(di -> onExitDialogDismissed(di));
		}
		if (exitDialog.isShowing()) {
			exitDialog.hide();
		} else {
			exitDialog.show();
		}
		// Returning true consumes the back press, so the superclass does not handle it.
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A "is_relogin" extra restarts MainActivity with the same flag and finishes this screen.
		if (intent != null && intent.getBooleanExtra("is_relogin", false)) {
			Intent startIntent = new Intent(context, MainActivity.class);
			startIntent.putExtra("is_relogin", true);
			startActivity(startIntent);
			finish();
		}
	}

	/**
	 * On confirmation this signs off analytics, releases session and playback, quits the video API
	 * and stops each server. It then ends the process.
	 */
	private void onExitConfirmed(ExitConfirmDialog dlg, DialogInterface di) {
		// The dismiss listener fires on any dismissal; every step below runs only when the dialog
		// reports confirmation.
		if (dlg.isConfirmed()) {
			MobclickAgent.onProfileSignOff();
			SessionManager.getInstance().clear();
			PlaybackManager.getInstance().release();
			MyApplication.getInstance().getVideoApi().quit();
			if(server5000 != null){
				server5000.stop();
			}
			if(server5001 != null){
				server5001.stop();
			}
			if(server5002 != null){
				server5002.stop();
			}
			if(server5003 != null){
				server5003.stop();
			}
			if(server5004 != null){
				server5004.stop();
			}
			if(server5005 != null){
				server5005.stop();
			}
			// FinishEvent is posted before the process is killed, so subscribers that run
			// synchronously on this thread can react first.
			EventBus.getDefault().post(new FinishEvent());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Same teardown as onExitConfirmed, but it reads the cached exitDialog field used by
	 * onKeyDown, not a dialog passed in.
	 */
	private void onExitDialogDismissed(DialogInterface di) {
		if (exitDialog.isConfirmed()) {
			MobclickAgent.onProfileSignOff();
			SessionManager.getInstance().clear();
			PlaybackManager.getInstance().release();
			MyApplication.getInstance().getVideoApi().quit();
			if(server5000 != null){
				server5000.stop();
			}
			if(server5001 != null){
				server5001.stop();
			}
			if(server5002 != null){
				server5002.stop();
			}
			if(server5003 != null){
				server5003.stop();
			}
			if(server5004 != null){
				server5004.stop();
			}
			if(server5005 != null){
				server5005.stop();
			}
			EventBus.getDefault().post(new FinishEvent());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Caps how many detached views of each type the pool keeps, for example up to 220 poster items
	 * and 44 list items.
	 */
	public RecyclerView.RecycledViewPool getRecycledViewPool() {
		if (recycledViewPool == null) {
			recycledViewPool = new RecyclerView.RecycledViewPool();
			recycledViewPool.setMaxRecycledViews(TitleAdapter.TITLE_VIEW_TYPE, 10);
			recycledViewPool.setMaxRecycledViews(HeaderAdapter.HEADER_VIEW_TYPE, 12);
			recycledViewPool.setMaxRecycledViews(FooterAdapter.FOOTER_VIEW_TYPE, 2);
			recycledViewPool.setMaxRecycledViews(GridAdapter.GRID_VIEW_TYPE, 8);
			recycledViewPool.setMaxRecycledViews(ListAdapter.ITEM_VIEW_TYPE, 44);
			recycledViewPool.setMaxRecycledViews(ListAdapter.LOADING_VIEW_TYPE, 6);
			recycledViewPool.setMaxRecycledViews(PosterAdapter.POSTER_VIEW_TYPE, 220);
			recycledViewPool.setMaxRecycledViews(PosterAdapter.POSTER_LOADING_VIEW_TYPE, 12);
		}
		return recycledViewPool;
	}
}
