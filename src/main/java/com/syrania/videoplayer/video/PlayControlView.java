/*
 * Playback overlay that turns taps, swipes and button clicks into player and window changes.
 * Touches go through a GestureDetector: taps toggle the control panel or lock button, and
 * horizontal swipes pick a seek position that endGesture applies on finger-up. Vertical swipes on
 * the right or left edge set the music-stream volume or the window brightness. DismissHandler
 * hides panels and overlays after delays, and ProgressHandler receives SHOW_PROGRESS messages. The
 * view must be inflated, then given a player with setVideoView, then an activity with
 * initVideoView; clicks and swipes do nothing until the activity is set.
 */
package com.syrania.videoplayer.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.activity.VideoPlayerActivity;
import com.syrania.videoplayer.ui.StrokeTextView;
import com.talpa.videoplayer.R;

import io.vov.vitamio.widget.VideoView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

/**
 * Play operation controll
 */
public class PlayControlView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final String TAG = PlayControlView.class.getSimpleName();
    /**
     * Message code for the progress handler, package-visible so that handler can use it. It is
     * sent on show, play, track change and drag end, and removed while the seek bar is dragged.
     */
    static final int SHOW_PROGRESS = 2;
    /**
     * Milliseconds before the control panel or lock button hides itself; this is the mDisMissRoot
     * delay.
     */
    private static final int CONTROLSHOWTIME = 3000;
    /**
     * Milliseconds before the center overlays (volume/brightness, seek time, layout label) hide;
     * this is the mDisMissCenter delay.
     */
    private static final int CONTROLSONSHOWTIME = 500;
    private Toolbar mToolbar;
    private View mPlayCtrlView;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * Direction the current swipe is locked to. The first scroll event picks horizontal or
     * vertical, and later events in the other direction are ignored until endGesture resets it. It
     * is static, so every instance shares it.
     */
    private static String mGestrueType = GestureConstants.gestureNone;
    /**
     * Package-visible so DismissHandler and the pause tasks can reach the player and views.
     */
    PlayerWrapper mVideoView;
    StrokeTextView mVideoLayoutLabel;
    boolean isShowing = false;
    private boolean mIsLock = false;
    View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private TextView mOperationPercent;
    TextView mOperationTime;
    private VideoPlayerActivity mActivity;
    /**
     * -1 means not yet read for this swipe; onVolumeSlide reads the stream volume once and
     * endGesture resets it.
     */
    private int mVolume = -1;
    /**
     * -1 means not yet read for this swipe; onBrightnessSlide reads the window brightness once and
     * endGesture resets it.
     */
    private float mBrightness = -1f;
    /**
     * Layout mode passed to setVideoLayout; changeVideoLayout cycles it 1, 2, 0, 1.
     */
    private int mLayout = 1;

    ImageButton mBtnRota, mBtnLock;
    RelativeLayout mUnLockRl;
    private SeekBar mProgressBar;
    private TextView mSeeTime, mAllTime;
    private ImageButton mBtnBarLock, mBtnPrevious, mBtnPlayPause,
            mBtnNext, mBtnLayout;
    boolean mDragging;
    /**
     * Set only by this view's play and pause paths; read through isPaused.
     */
    private boolean mIsPaused = false;

    /**
     * Message codes DismissHandler understands: hide the panel, or hide the center overlays.
     */
    static final int mDisMissRoot = 0;
    static final int mDisMissCenter = 1;

    /**
     * Created lazily by stringForTime and reused by every call.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    /**
     * Created at construction, so its messages run on the constructing thread's looper.
     */
    private Handler mDismissHandler = new DismissHandler(PlayControlView.this);
    /**
     * Player position when the current horizontal swipe began, and the seek target that swipe has
     * reached; 0 in mNewposition means no horizontal swipe is pending.
     */
    private long mProgress = 0;
    private long mNewposition = 0;
    private final Handler mHandler = new ProgressHandler(PlayControlView.this);
    private GestureDetector mGestureDetector;

    public PlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayControlView(Context context) {
        super(context);
    }

    /**
     * Advances the layout mode 1 to 2 to 0 to 1, each step with its own button icon and label
     * text; the step from 0 to 1 keeps the default icon. With no player, only the mode advances.
     * The label is hidden by the 500 ms center dismiss and the panel by the 3000 ms root dismiss,
     * and both are re-armed here.
     */
    private void changeVideoLayout() {

        int drawableID = R.mipmap.ic_to_scale2;
        String des = mActivity.getString(R.string.video_layout_subscribe1);

        // cycle through the layout modes
        if (mLayout == 1) {
            mLayout = 2;
            drawableID = R.mipmap.ic_to_origin;
            des = mActivity.getString(R.string.video_layout_subscribe1);
        } else if (mLayout == 2) {
            mLayout = 0;
            drawableID = R.mipmap.ic_to_stretch;
            des = mActivity.getString(R.string.video_layout_subscribe3);
        } else if (mLayout == 0) {
            mLayout = 1;
            des = mActivity.getString(R.string.video_layout_subscribe4);
        }

        if (mVideoView != null) {
            mVideoView.setVideoLayout(mLayout, 0);

            mBtnLayout.setImageResource(drawableID);
            mVideoLayoutLabel.setVisibility(View.VISIBLE);
            mVideoLayoutLabel.setText(des);
        }

        mDismissHandler.removeMessages(mDisMissRoot);
        mDismissHandler.removeMessages(mDisMissCenter);
        mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, CONTROLSHOWTIME);
        mDismissHandler.sendEmptyMessageDelayed(mDisMissCenter,
                CONTROLSONSHOWTIME);

    }

    /**
     * Toggles play and pause. Pausing records mIsPaused, shows the play icon and asks the activity
     * for the pause ad; resuming queues SHOW_PROGRESS before start. Either way the panel auto-hide
     * is pushed back to 3000 ms.
     */
    private void changeVideoStatus() {
        if (mActivity == null)
            return;

        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mIsPaused = true;
                mBtnPlayPause.setImageResource(R.mipmap.ic_btn_play);

                mActivity.showPauseAd();
            } else {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                mVideoView.start();
                mIsPaused = false;
                mBtnPlayPause.setImageResource(R.mipmap.ic_btn_stop);
            }
        }
        mDismissHandler.removeMessages(mDisMissRoot);
        mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, CONTROLSHOWTIME);
    }

    /**
     * Gesture callbacks fed by onTouchEvent: taps toggle the controls, and scrolls drive seek,
     * volume or brightness.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            scheduleRootView();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While locked, swipes change nothing.
            if (mIsLock) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            if (mActivity == null) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            float startX = e1.getX(), startY = e1.getY();
            int y = (int) e2.getY();
            Display disp = mActivity.getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            // distanceX is the previous x minus the current x, so -distanceX / windowWidth is the
            // fraction of the screen width moved right since the last event; e.g. moving 50 px
            // right on a 1000 px screen gives 0.05.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {//Horizontal滑动
                if (mGestrueType.equals(GestureConstants.gestureNone)) {
                    mGestrueType = GestureConstants.gestureHorizontal;
                }
                if (mGestrueType.equals(GestureConstants.gestureHorizontal)) {
                    onProgressSlide(-distanceX / windowWidth);//滑动进度
                }
            } else {//Vertical滑动
                if (mGestrueType.equals(GestureConstants.gestureNone)) {
                    mGestrueType = GestureConstants.gestureVertical;
                }
                if (mGestrueType.equals(GestureConstants.gestureVertical)) {
                    // Only a swipe starting in the right 30% of the width (startX above 0.7 of it)
                    // adjusts volume, and one starting in the left 30% (below 0.3) adjusts
                    // brightness; vertical swipes in the middle do nothing.
                    if (startX > windowWidth * 3.5 / 5) {//右边滑动,音量调节
                        // (startY - y) is the total upward travel since the gesture began. It is
                        // applied to the value read at the start, not added step by step.
                        onVolumeSlide((startY - y) / windowHeight);
                    } else if (startX < windowWidth * 1.5 / 5) {//左边滑动，亮度调节
                        onBrightnessSlide((startY - y) / windowHeight);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * Runs on finger-up after a swipe. It clears the per-swipe start values and the direction
     * lock, applies any pending seek, and schedules the center overlay to hide after 500 ms.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        mGestrueType = GestureConstants.gestureNone;
        if (mNewposition != 0 && mVideoView != null) {
            // On a paused player the seek is followed by start, and SeekAndPauseTask pauses again
            // 300 ms later, so the player ends paused at the new spot; a playing player just
            // seeks.
            if (!mVideoView.isPlaying()) {
                mVideoView.seekTo((int) mNewposition);
                mVideoView.start();
                AppExecutor.getHandler().postDelayed(new SeekAndPauseTask(PlayControlView.this), 300);
            } else {
                mVideoView.seekTo((int) mNewposition);
            }
            // Resetting both to 0 lets the next swipe start from the player's current position.
            mNewposition = 0;
            mProgress = 0;
        }
        mDismissHandler.removeMessages(mDisMissCenter);
        mDismissHandler
                .sendEmptyMessageDelayed(mDisMissCenter, CONTROLSONSHOWTIME);
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // The base volume is read once per swipe, so each later call adds the swipe fraction to
        // that base rather than to the last value set.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }

        // The fraction of the maximum is truncated, added to the base and clamped to 0..max; e.g.
        // max 15, base 5 and percent 0.4 give 6 + 5 = 11, shown as 11 * 100 / 15 = 73%.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // Flags are 0, so no system volume panel is requested; the overlay shows the level
        // instead.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        mOperationPercent.setText(String.valueOf(index * 100 / mMaxVolume) + "%");
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        if (mActivity == null)
            return;
        Window window = mActivity.getWindow();
        // The first call of a swipe reads the window brightness. A negative value (the window
        // follows the system setting) or 0 is treated as 0.5, and any value below 0.01 is raised
        // to 0.01.
        if (mBrightness < 0) {
            mBrightness = window.getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = window.getAttributes();
        // Base plus swipe fraction, clamped to 0.01..1.0; e.g. base 0.5 and percent 0.3 give 0.8,
        // shown as 80%.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        window.setAttributes(lpa);

        mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        mOperationPercent.setText(String.valueOf((int) (lpa.screenBrightness * 100)) + "%");

    }

    /**
     * 滑动改变播放进度
     *
     * @param percent
     */
    private void onProgressSlide(float percent) {
        // The first call of a swipe reads the current position; the target then accumulates across
        // calls until endGesture applies it.
        if (mProgress == 0) {
            mProgress = mVideoView.getCurrentPosition();
        }
        if (mNewposition == 0)
            mNewposition = mProgress;
        long duration = mVideoView.getDuration();
        // Each step moves by the fraction times the smaller of 100 s and the time left to the end,
        // so steps shrink near the end. For example, with a duration of 600000 ms, a fraction of
        // 0.05 moves 5000 ms from 100000 ms but only 500 ms from 590000 ms. The result is then
        // clamped to 0..duration.
        long slide = (long) (percent * Math.min(100000, (duration - mNewposition)));
        mNewposition += slide;

        if (mNewposition > duration) {
            mNewposition = duration;
        } else if (mNewposition <= 0) {
            mNewposition = 0;
        }

        // The overlay only shows the target here; no seek happens until finger-up.
        mOperationTime.setVisibility(View.VISIBLE);
        mOperationTime.setText(stringForTime((int) mNewposition) + "/" + stringForTime((int) duration));
    }

    /**
     * Inflates play_operation into this layout and binds its children. setVideoView and
     * initVideoView use these views, so they must be called after inflation. Ends by applying the
     * current configuration's padding.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.play_operation, this);

        mUnLockRl = (RelativeLayout) findViewById(R.id.unlockrl);
        mBtnLock = (ImageButton) findViewById(R.id.btn_lock);
        mBtnRota = (ImageButton) findViewById(R.id.btn_rotate);
        mPlayCtrlView = findViewById(R.id.po_play_ctrl_ll);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);

        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        mOperationPercent = (TextView) findViewById(R.id.operation_percent);
        mOperationTime = (TextView) findViewById(R.id.operation_time);
        mVideoLayoutLabel = (StrokeTextView) findViewById(R.id.video_layout_subscribe);

        mToolbar = (Toolbar) findViewById(R.id.po_toolbar);

        mProgressBar = (SeekBar) findViewById(R.id.progress);
        mSeeTime = (TextView) findViewById(R.id.text_seetime);
        mAllTime = (TextView) findViewById(R.id.text_alltime);

        mBtnBarLock = (ImageButton) findViewById(R.id.ivb1);
        mBtnPrevious = (ImageButton) findViewById(R.id.ivb2);
        mBtnPlayPause = (ImageButton) findViewById(R.id.ivb3);
        mBtnNext = (ImageButton) findViewById(R.id.ivb4);
        mBtnLayout = (ImageButton) findViewById(R.id.ivb5);

        // The maximum music-stream volume is read once and used to scale swipe volume.
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        setOnClickListener();
        onConfigurationChange(getResources().getConfiguration());
    }

    private void setOnClickListener() {
        mBtnRota.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mProgressBar.setOnClickListener(this);
        mBtnBarLock.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mBtnPlayPause.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnLayout.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * On KitKat and later, finds whether a navigation bar exists and pads around it. In landscape
     * its height becomes right padding of the toolbar and control row; in portrait it becomes
     * bottom padding of this whole view. Earlier versions get no padding change.
     */
    public void onConfigurationChange(Configuration newConfig) {
        int navigationBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = PlayerApp.getInstance();
            boolean hasNavigationBar;
            try {
                // First asks the window manager service through hidden platform classes via
                // reflection. If any of the listed reflection errors occurs, it falls back to the
                // framework's config_showNavigationBar boolean, which counts as false when that
                // resource is missing.
                Class<?> serviceManager = Class.forName("android.os.ServiceManager");
                IBinder serviceBinder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(serviceManager, Context.WINDOW_SERVICE);
                Class<?> stub = Class.forName("android.view.IWindowManager$Stub");
                Object windowManagerService = stub.getMethod("asInterface", new Class[]{IBinder.class}).invoke(stub, new Object[]{serviceBinder});

                Method getNavBarMethod = windowManagerService.getClass().getMethod("hasNavigationBar");
                hasNavigationBar = (boolean) getNavBarMethod.invoke(windowManagerService);
            } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException
                    | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Resources rs = context.getResources();
                int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
                hasNavigationBar = id > 0 ? rs.getBoolean(id) : false;
            }

            if (hasNavigationBar) {
                Resources resources = PlayerApp.getInstance().getResources();
                // The height stays 0 when the framework has no navigation_bar_height dimension.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            }

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mToolbar.setPadding(0, 0, navigationBarHeight, 0);
                mPlayCtrlView.setPadding(0, 0, navigationBarHeight, 0);
                setPadding(0, 0, 0, 0);
            } else {
                mToolbar.setPadding(0, 0, 0, 0);
                mPlayCtrlView.setPadding(0, 0, 0, 0);
                setPadding(0, 0, 0, navigationBarHeight);
            }
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isLocked() {
        return mIsLock;
    }

    /**
     * Must be called after inflation; it touches mBtnLayout. The layout button stays visible
     * only for a Vitamio VideoView.
     */
    public void setVideoView(PlayerWrapper wrapper) {
        mVideoView = wrapper;
        if (!(wrapper.getView() instanceof VideoView)) {
            mBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the activity that clicks, swipes and system-bar changes need, and routes player
     * clicks to onClick. It requires setVideoView first; it then shows the duration and sets the
     * bar maximum to 1000, the scale that setProgress and onProgressChanged use.
     */
    public void initVideoView(VideoPlayerActivity activity) {
        this.mActivity = activity;
        if (mVideoView != null) {
            mVideoView.setOnClickListener(this);
            mAllTime.setText(stringForTime(mVideoView.getDuration()));
            mProgressBar.setMax(1000);
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout.
     */
    public void setRotateVisible(boolean visible) {
        mBtnRota.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Transparent lets the player show through; black covers whatever is behind.
     */
    public void setShowVideo(boolean showVideo) {
        setBackgroundColor(showVideo ? Color.TRANSPARENT : Color.BLACK);
    }

    public void show() {
        scheduleRootView();
    }

    /**
     * Toggles what a tap shows and restarts progress messages. When locked, only the lock button
     * toggles (shown for 3000 ms, or hidden at once if already shown), and the panel and rotate
     * button stay hidden. When unlocked, the panel toggles: showing it brings back the system
     * bars, sets rotate visibility from the show_screen_rotate preference and arms the 3000 ms
     * hide, while hiding goes through DismissHandler at once. The lock button stays hidden while
     * unlocked.
     */
    private void scheduleRootView() {
        isShowing = true;
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (mIsLock) {
            if (mBtnLock.getVisibility() == View.VISIBLE) {
                mDismissHandler.sendEmptyMessage(mDisMissRoot);
            } else {
                mBtnLock.setVisibility(View.VISIBLE);
                mDismissHandler.removeMessages(mDisMissRoot);
                mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot,
                        CONTROLSHOWTIME);
            }
            mBtnRota.setVisibility(View.GONE);
            mUnLockRl.setVisibility(View.GONE);
        } else {
            mDismissHandler.removeMessages(mDisMissRoot);
            if (mUnLockRl.getVisibility() == View.VISIBLE) {
                mDismissHandler.sendEmptyMessage(mDisMissRoot);
                hideSoftNavigation();
            } else {
                showSoftNavigation();
                mUnLockRl.setVisibility(View.VISIBLE);
                setRotateVisible(Prefs.getBoolean("show_screen_rotate", true));
                mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot,
                        CONTROLSHOWTIME);
            }
            mBtnLock.setVisibility(View.GONE);
        }
    }

    /**
     * After the menu closes, re-arms the 3000 ms hide only if none is pending, so a pending delay
     * keeps its time.
     */
    public void onOptionsMenuClose() {
        if (!mDismissHandler.hasMessages(mDisMissRoot)) {
            mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, CONTROLSHOWTIME);
        }
    }

    /**
     * While the menu is open, a pending hide is pushed to 8000 ms; with none pending, nothing is
     * scheduled.
     */
    public void onOptionsMenuShow() {
        if (mDismissHandler.hasMessages(mDisMissRoot)) {
            mDismissHandler.removeMessages(mDisMissRoot);
            mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, 8000);
        }
    }

    /**
     * Pauses only while playing, with the same effects as the pause branch of changeVideoStatus.
     */
    public void pauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mIsPaused = true;
            mBtnPlayPause.setImageResource(R.mipmap.ic_btn_play);
            mActivity.showPauseAd();
        }
    }

    /**
     * Flips the lock and redraws. Locking hides the panel and shows the lock button for 3000 ms;
     * unlocking shows the panel, because it was hidden while locked.
     */
    public void setLockOrUnlock() {
        mIsLock = !mIsLock;
        scheduleRootView();
    }

    /**
     * Requests the opposite of the current orientation; any other orientation value leaves it
     * unchanged. The panel hide is re-armed either way while an activity is set.
     */
    public void rotateScreen() {
        if (mActivity != null) {
            Configuration config = mActivity.getResources()
                    .getConfiguration();
            int ori = config.orientation;
            mVideoView.getCurrentPosition();

            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                mActivity
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mDismissHandler.removeMessages(mDisMissRoot);
            mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, CONTROLSHOWTIME);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until initVideoView has supplied the activity.
        if (mActivity == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.ivb1:
                setLockOrUnlock();
                break;

            // Previous and next leave playback to the activity. This view then resets the button
            // to the playing icon, restarts progress and re-arms the hide.
            case R.id.ivb2:
                mActivity.playPrevious();
                initPlayStatus();
                break;

            case R.id.ivb3:
                changeVideoStatus();
                break;

            case R.id.ivb4:
                mActivity.playNext();
                initPlayStatus();
                break;

            case R.id.ivb5:
                changeVideoLayout();
                break;

            case R.id.btn_lock:
                setLockOrUnlock();
                break;
            case R.id.btn_rotate:
                rotateScreen();
                break;
        }
    }

    private void initPlayStatus() {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mBtnPlayPause.setImageResource(R.mipmap.ic_btn_stop);
        mDismissHandler.removeMessages(mDisMissRoot);
        mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, CONTROLSHOWTIME);
    }


    /**
     * Maps the position onto the 0..1000 bar scale in long arithmetic, since 1000 * position
     * overflows int beyond about 35 minutes; e.g. 90000 of 600000 ms gives 150. A non-positive
     * duration leaves the bar as it is. The buffer percentage is scaled by 10 to the same range.
     * Returns the position it was given.
     */
    public int setProgress(int curposition, int duration) {

        if (mProgressBar != null) {
            if (duration > 0) {
                mProgressBar.setProgress((int) (1000L * curposition / duration));
            }
            int percent = mVideoView.getBufferPercentage();
            mProgressBar.setSecondaryProgress(percent * 10);
        }
        if (mAllTime != null)
            mAllTime.setText(stringForTime(duration));
        if (mSeeTime != null)
            mSeeTime.setText(stringForTime(curposition));
        return curposition;
    }

    /**
     * Returns 0 and leaves the bar alone when there is no player or a drag is in progress, so the
     * thumb is not moved under the finger.
     */
    final int setProgress() {
        if (mVideoView == null || mDragging) {
            return 0;
        }
        return setProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Ignores changes made by setProgress; only moves by the user seek.
        if (!fromUser) {
            return;
        }
        if (mVideoView != null) {
            long duration = mVideoView.getDuration();
            // Converts the 0..1000 bar value back to milliseconds; e.g. 250 of 600000 ms seeks to
            // 150000, shown as 02:30. A seek happens on every move during the drag.
            long newPosition = progress * duration / 1000L;
            mVideoView.seekTo((int) newPosition);
            if (mSeeTime != null)
                mSeeTime.setText(stringForTime((int) newPosition));
            if (mOperationTime != null) {
                mOperationTime.setVisibility(View.VISIBLE);
                mOperationTime.setText(stringForTime((int) newPosition) + "/"
                        + stringForTime((int) duration));
                // The seek-time overlay hides 500 ms after the last move.
                mDismissHandler.removeMessages(mDisMissCenter);
                mDismissHandler.sendEmptyMessageDelayed(mDisMissCenter,
                        CONTROLSONSHOWTIME);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes an event, such as the up of a tap through onSingleTapUp,
        // endGesture is skipped; the up that ends a scroll is not consumed and reaches the switch
        // below. The method always returns true, so this view keeps receiving the rest of the
        // touch stream.
        if (mGestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress messages and the auto-hide for the length of the drag.
        mDragging = true;
        mHandler.removeMessages(SHOW_PROGRESS);
        mDismissHandler.removeMessages(mDisMissRoot);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is started and DragEndPauseTask pauses it 100 ms later, so it stays
        // paused; a playing player gets its progress messages back.
        mDragging = false;
        if (mVideoView != null) {
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
                AppExecutor.getHandler().postDelayed(new DragEndPauseTask(PlayControlView.this), 100);
            } else {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }
        // Re-arms the 3000 ms hide cancelled at drag start.
        mDismissHandler.sendEmptyMessageDelayed(mDisMissRoot, CONTROLSHOWTIME);
    }

    /**
     * Formats milliseconds as minutes and seconds, adding hours only when there are any, and drops
     * leftover milliseconds; e.g. 65000 gives 01:05 and 3725000 gives 1:02:05. The builder is
     * cleared first because the shared Formatter appends to it.
     */
    private String stringForTime(int timeMs) {
        if (mFormatBuilder == null) {//时间格式转换
            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Called by DismissHandler and scheduleRootView. On KitKat and later it sets immersive flags
     * that hide both bars and lay out as if they were hidden; on earlier versions it only requests
     * fullscreen.
     */
    final void hideSoftNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //隐藏系统UI
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Keeps the three layout flags but drops the hide flags, so the bars reappear without the
     * content being laid out again.
     */
    private void showSoftNavigation() {//显示虚拟按键
        if (mActivity == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            mActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
