/*
 * Plays a past programme of a channel as a catch-up stream. It reads a PlayBackBean from the
 * launching intent and builds a PlayInfo request from it. The request is turned into JSON with
 * Gson, passed through CryptUtil.ifc_encrypt_ex, Base64-encoded in URL-safe form on one line and
 * appended to the bean's EPG URL; the shared PlaybackManager singleton then plays that URL. Player state
 * callbacks drive the loading view, the pause icon and the EPG bar's progress. The EPG bar
 * listener and the D-pad keys choose a new start time and rebuild the URL through playEpgStream.
 * Vertical swipes on the left third change window brightness and on the right third change music
 * volume, both shown on one overlay seek bar.
 */
package com.lanvelor.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lanvelor.R;
import com.lanvelor.dialog.ChannelInfoDialog;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.model.PlayBackBean;
import com.lanvelor.model.PlayInfo;
import com.lanvelor.util.NetworkUtil;
import com.lanvelor.util.PlaybackManager;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.view.BackLoadingView;
import com.lanvelor.view.EpgBarBackView;
import com.common.util.CryptUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import java.time.ZoneId;

public class PlayBackActivity extends BaseActivity {

	private BackLoadingView loadingView;

	private PlayerView playerView;

	private ImageView pauseIcon;

	private ImageView replayIcon;

	private EpgBarBackView epgBar;

	/**
	 * Taken from the launch intent and from each new intent. Its EPG URL is the prefix of every
	 * stream URL, and channelInfo is copied from it.
	 */
	private PlayBackBean playBackBean;
	private LiveChannelInfo channelInfo;

	/**
	 * Shows the spinner only if the player is still not playing when the delayed message arrives,
	 * so a rebuffer that ends before the delay passes never shows it.
	 */
	private Handler loadingHandler;

	private ChannelInfoDialog channelInfoDialog;

	private SeekBar progressSeekBar;

	private LinearLayout gestureOverlay;

	private ImageView gestureIcon;

	//手势识别类
	private GestureDetector gestureDetector = null;
	//是否是调整屏幕亮度
	private boolean brightnessGesture = false;
	//初始亮度值
	private int originalBrightness;
	//滑动变化的亮度值
	private float brightness = 0;

	//是否是调整音量
	private boolean volumeGesture = false;
	/**
	 * Running float volume, seeded with the current stream volume, so fractional scroll steps add
	 * up across scroll events before being cut to an int.
	 */
	private float volume = 0;

	private AudioManager audioManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);
		playBackBean = getIntent().getParcelableExtra("playback");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		playerView = findViewById(R.id.ep_playerView);
		pauseIcon = findViewById(R.id.pauseIcon);
		loadingView = findViewById(R.id.loadingView);
		replayIcon = findViewById(R.id.replay_icon);
		epgBar = findViewById(R.id.epgBar);
		progressSeekBar = findViewById(R.id.progress_seek_bar);
		gestureOverlay = findViewById(R.id.gesture_overlay_layout);
		gestureIcon = findViewById(R.id.gesture_icon);
		// The seek bar only displays the gesture level, so user input on it is turned off.
		progressSeekBar.setEnabled(false);
		loadingHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (loadingView != null) {
					if (!PlaybackManager.getInstance().isPlaying()) {
						loadingView.showLoading();
					}
				}
			}
		};
		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		gestureDetector = new GestureDetector(this,  new PlayBackActivity.GestureListener());
		// If the setting is missing, originalBrightness and brightness both stay 0, so the first
		// brightness swipe starts from fully dark.
		try {
			originalBrightness =  Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			brightness = originalBrightness;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}


		// init and bindPlayerView must both run before the first playUrl below.
		PlaybackManager.getInstance().init();
		PlaybackManager.getInstance().bindPlayerView(playerView,
				new PlaybackManager.PlayerEventListener() {
					@Override
					public void onPlayerError(ExoPlaybackException error) {
						// Only a source error whose text contains PlaylistStuckException shows a
						// message; any other error leaves the view unchanged.
						if(error.getSourceException()!=null){
							if(error.getSourceException().toString().contains("PlaylistStuckException") && loadingView != null){
								loadingView.showError(getString(R.string.stream_not_available));
							}
						}
					}

					@Override
					public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
						switch (playbackState) {
							// STATE_IDLE has no break, so it logs and then runs the whole
							// buffering branch as well.
							case Player.STATE_IDLE:
								logger.debug("showLoadView666");
							case Player.STATE_BUFFERING:
								logger.debug("showLoadView11111");
								// Clears any pending delayed show, so only the latest buffering
								// event can raise the spinner.
								loadingHandler.removeCallbacksAndMessages(null);
								if(!PlaybackManager.getInstance().isPaused()) {
									logger.debug("showLoadView11111________111");
									// On the first load the spinner shows at once. Later rebuffers
									// post message 10086 with a 2000 ms delay, so a 1500 ms stall
									// shows no spinner and a 3000 ms stall does.
									if(PlaybackManager.getInstance().isFirstLoad()){
										logger.debug("showLoadView11111________2222222");
										if (loadingView != null) {
											loadingView.showLoading();
										}
									}else{
										logger.debug("showLoadView11111________3333333333");
										loadingHandler.sendEmptyMessageDelayed(10086,2000);
									}
								}
								// A visible replayIcon marks that an EPG stream has been started;
								// only then does buffering pause the bar's progress, and READY
								// with playWhenReady resumes it.
								if(replayIcon.getVisibility() == View.VISIBLE){
									epgBar.pauseProgress();
								}
								break;
							case Player.STATE_READY: {
								logger.debug("Player.STATE_READY----------");
								// Clearing the first-load flag here moves every later buffering
								// event onto the delayed-spinner path.
								PlaybackManager.getInstance().setFirstLoad(false);
								loadingHandler.removeCallbacksAndMessages(null);
								loadingView.hideLoading();
								if(replayIcon.getVisibility() == View.VISIBLE){
									if(playWhenReady){
										epgBar.resumeProgress();
									}
								}

								break;
							}
							case Player.STATE_ENDED:
								loadingView.hideLoading();

								break;

							default:
								break;
						}
						// Example: playWhenReady false in STATE_READY hides the spinner and shows
						// the pause icon, while any state with playWhenReady true, or
						// STATE_BUFFERING, hides the icon.
						if(replayIcon.getVisibility() == View.VISIBLE){
							logger.debug("playbackState="+playbackState);
							logger.debug("playWhenReady="+playWhenReady);
							if(!playWhenReady && playbackState != Player.STATE_BUFFERING){
								loadingView.hideLoading();
								pauseIcon.setVisibility(View.VISIBLE);
							}else{
								pauseIcon.setVisibility(View.GONE);
							}
						}

					}
				});

		// onReplay plays from the bar's current time and marks replayIcon visible; onExit releases
		// the shared player before closing.
		epgBar.setAutoPlayListener(new EpgBarBackView.AutoPlayListener() {
			@Override
			public void onReplay() {
				replayIcon.setVisibility(View.VISIBLE);
				playEpgStream();
			}

			@Override
			public void onExit() {
				PlaybackManager.getInstance().release();
				finish();
			}
		});

		channelInfo = new LiveChannelInfo();
		channelInfo.setClassifyId(playBackBean.getClassifyId());
		channelInfo.setId(playBackBean.getId());
		channelInfo.setAlias(playBackBean.getAlias());
		channelInfo.setEpgurl(playBackBean.getEpgurl());

		// Must run before getCurShowTimeMillis, so that the request's start time comes from the
		// bean's start time.
		epgBar.setChannelInfo(channelInfo,playBackBean.getStartTime());
		PlayInfo playInfo = new PlayInfo();
		playInfo.setPkgName("com.fun.tv.go.north.mo");
		playInfo.setMac(new PreferenceHelper(context).getString("user_account"));
		playInfo.setVcode(20260909);
		playInfo.setChannelId(playBackBean.getId());
		playInfo.setTimeZone(ZoneId.systemDefault().getId());
		playInfo.setStartTime(epgBar.getCurShowTimeMillis());
		playInfo.setReqTime(System.currentTimeMillis());

		// The stream request is chained as JSON, then ifc_encrypt_ex, then bytes in the platform
		// default charset, then URL-safe Base64 without line breaks, and is appended unescaped to the
		// EPG URL.
		String pInfo = new Gson().toJson(playInfo);
		//bg64
		String encoded = Base64.encodeToString(new CryptUtil().ifc_encrypt_ex(pInfo).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		String streamUrl = playBackBean.getEpgurl() + encoded;

		PlaybackManager.getInstance().playUrl(streamUrl);
	}

	/**
	 * Rebuilds the request with the EPG bar's current time and a fresh request time, then replaces
	 * the stream on the shared player; onReplay, the OK key and onRestart call it.
	 */
	private void playEpgStream() {
		PlayInfo playInfo = new PlayInfo();
		playInfo.setPkgName("com.fun.tv.go.north.mo");
		playInfo.setMac(new PreferenceHelper(context).getString("user_account"));
		playInfo.setVcode(20260909);
		playInfo.setChannelId(playBackBean.getId());
		playInfo.setTimeZone(ZoneId.systemDefault().getId());
		playInfo.setStartTime(epgBar.getCurShowTimeMillis());
		playInfo.setReqTime(System.currentTimeMillis());
		logger.debug("播放时间="+playInfo.getStartTime());
		String pInfo = new Gson().toJson(playInfo);
		//bg64
		String encoded = Base64.encodeToString(new CryptUtil().ifc_encrypt_ex(pInfo).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		String streamUrl = playBackBean.getEpgurl() + encoded;

		PlaybackManager.getInstance().playUrl(streamUrl);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new bean replaces the field and channelInfo, so later requests and the channel dialog
		// follow the new channel.
		PlayBackBean playBackBean = intent.getParcelableExtra("playback");
		if (playBackBean != null) {
			this.playBackBean = playBackBean;
			channelInfo = new LiveChannelInfo();
			channelInfo.setClassifyId(playBackBean.getClassifyId());
			channelInfo.setId(playBackBean.getId());
			channelInfo.setAlias(playBackBean.getAlias());
			channelInfo.setEpgurl(playBackBean.getEpgurl());
			channelInfoDialog = null;
			// Stopping, resetting the start time and then starting makes the bar's progress
			// restart from the new programme time.
			epgBar.stopProgress();
			epgBar.setChannelInfo(channelInfo,playBackBean.getStartTime());
			replayIcon.setVisibility(View.VISIBLE);
			epgBar.startProgress();
			PlayInfo playInfo = new PlayInfo();
			playInfo.setPkgName("com.fun.tv.go.north.mo");
			playInfo.setMac(new PreferenceHelper(context).getString("user_account"));
			playInfo.setVcode(20260909);
			playInfo.setChannelId(playBackBean.getId());
			playInfo.setTimeZone(ZoneId.systemDefault().getId());
			playInfo.setStartTime(epgBar.getCurShowTimeMillis());
			playInfo.setReqTime(System.currentTimeMillis());

			String pInfo = new Gson().toJson(playInfo);
			//bg64
			String encoded = Base64.encodeToString(new CryptUtil().ifc_encrypt_ex(pInfo).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			String streamUrl = this.playBackBean.getEpgurl() + encoded;

			PlaybackManager.getInstance().playUrl(streamUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(epgBar != null){
			epgBar.destroy();
		}
		loadingHandler.removeCallbacksAndMessages(null);
		logger.debug("ExoPlayBackUtils.getInstance().onDestory()");
		PlaybackManager.getInstance().release();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (epgBar != null) {
			epgBar.stopProgress();
		}
		logger.debug("ExoPlayBackUtils.getInstance().stopPlay");
		// Stops both the bar and the shared player whenever the activity leaves the screen;
		// onRestart plays on from the bar's time.
		PlaybackManager.getInstance().stopPlay();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		playEpgStream();
	}


	/**
	 * The empty body ignores the system back callback; the back key is handled in onKeyDown.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {

			return gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		logger.info("onKeyDown =" + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Key-up is consumed without action. While the network is unavailable the key does
				// nothing. A first press only reveals the bar; later presses seek.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}
				if (NetworkUtil.isNetworkUnavailable()) {
					return true;
				}
				if (epgBar.getVisibility() == View.VISIBLE) {
					epgBar.seekForward();
				} else {
					epgBar.setVisibility(View.VISIBLE);
				}

				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}
				if (NetworkUtil.isNetworkUnavailable()){
					return true;
				}
				if (epgBar.getVisibility() == View.VISIBLE) {
					epgBar.seekBackward();
				} else {
					epgBar.setVisibility(View.VISIBLE);
					epgBar.requestFocus();
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// With the bar hidden, OK toggles pause and play on the shared player. With the
				// bar shown, it starts the selected programme only if canPlaySelected allows it.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}
				if (channelInfoDialog != null && channelInfoDialog.isShowing()) {
					return true;
				}
				if (epgBar.getVisibility() != View.VISIBLE) {
					if (PlaybackManager.getInstance().isPlaying()) {
						epgBar.pauseProgress();
						PlaybackManager.getInstance().pause();
					} else {
						PlaybackManager.getInstance().play();
					}
				} else {
					if (epgBar.canPlaySelected()) {
						replayIcon.setVisibility(View.VISIBLE);
						epgBar.startProgress();
						logger.debug("点击了ok 键");
						playEpgStream();
					}
				}

				return true;

			case KeyEvent.KEYCODE_MENU:
				// The dialog is created once per channelInfo and reused, and the bar is hidden while
				// it shows.
				if (channelInfoDialog == null) {
					channelInfoDialog = new ChannelInfoDialog(context, channelInfo, true,500);
				}
				channelInfoDialog.show();
				epgBar.setVisibility(View.INVISIBLE);
				break;
			case KeyEvent.KEYCODE_BACK:
				// The first press hides the bar; a press while the bar is hidden releases the
				// player and finishes the activity.
				if (epgBar.getVisibility() == View.VISIBLE) {
					epgBar.setVisibility(View.INVISIBLE);
				} else {
					logger.debug("结束了回看界面");
					PlaybackManager.getInstance().release();
					finish();
				}

				return super.onKeyDown(keyCode, event);
			default:
				return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		logger.debug("onTouchEvent11111111");
		// Lifting the finger hides the brightness or volume overlay.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			gestureOverlay.setVisibility(View.GONE);
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * onDown picks a zone from the press's x position, and onScroll applies vertical swipes to
	 * that zone.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		//决定手势作用区域
		private float zoneWidth;
		@Override
		public boolean onDown(MotionEvent e) {
			// Example: a player width of 1920 gives 640, so x below 640 selects brightness, x
			// above 1280 selects volume, and the middle third selects neither.
			zoneWidth = Math.round(playerView.getWidth()/3f);
			brightnessGesture = false;
			volumeGesture = false;
			if (zoneWidth > e.getX()) {
				brightnessGesture = true;
				gestureIcon.setImageResource(R.drawable.svg_setting_brightness);
			} else if (zoneWidth * 2 < e.getX()) {
				volumeGesture = true;
				gestureIcon.setImageResource(R.drawable.svg_setting_volume);
			}

			Log.i("TEST===========", "onDown");
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.i("TEST===========", "onScroll:distanceX = "+distanceX+" distanceY = "+distanceY);
			//非边缘区域不作处理
			float y = e2.getY() - e1.getY();
			float x = e2.getX() - e1.getX();
			if (Math.abs(x) > Math.abs(y)) {
				//水平滑动多一些，不做处理
			} else {
				if (brightnessGesture){
					//左侧区域屏幕滚动调整亮度
					adjustBrightness(distanceY);
				}
				if (volumeGesture) {
					//右侧边区域屏幕滚动调整声音
					adjustVolume(distanceY);
				}

			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}
	}

	/**
	 * 调整屏幕亮度
	 */
	private void adjustBrightness(float scroll) {

		// Example: on a 1080-pixel-tall player a scroll of 108 adds 108 / 1080 × 255 = 25.5,
		// clamped to the range 0 to 255.
		progressSeekBar.setMax(255);
		gestureOverlay.setVisibility(View.VISIBLE);
		int playerHeight = playerView.getHeight();
		brightness += scroll / playerHeight * 255f ;
		//防止屏幕亮度调整得太亮或太暗
		if (brightness > 255) {
			brightness = 255;
		} else if (brightness < 0) {
			brightness = 0;
		}
		if (brightnessGesture){
			progressSeekBar.setProgress((int)brightness);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Scales 0 to 255 into the window's 0.0 to 1.0 range; this changes only this window,
			// not the system setting.
			lp.screenBrightness = brightness * (1f / 255f);
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Example: with a maximum of 15 and a player height of 1080, a scroll of 216 adds 216 / 1080 ×
	 * 15 = 3 steps, clamped to the range 0 to max.
	 */
	private void adjustVolume(float scroll) {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		progressSeekBar.setMax(maxVolume);

		gestureOverlay.setVisibility(View.VISIBLE);
		int playerHeight = playerView.getHeight();
		volume += scroll / playerHeight * maxVolume ;
		//防止音量超出范围
		if (volume > maxVolume) {
			volume = maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}
		if (volumeGesture){
			progressSeekBar.setProgress((int)volume);
			if (audioManager != null) {
				// Flag 0 sets the volume without asking the system to show its volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, 0);
			}
		}
	}
}
