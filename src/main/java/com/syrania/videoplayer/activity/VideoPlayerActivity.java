/*
 * Plays video full screen, either one entry of a parcelled LocalVideo list or a single path or
 * URI, through a PlayerWrapper on the surface view driven by a PlayControlView. onCreate resolves
 * the source, wires the prepared, info and completion callbacks and starts playback. onPause
 * records the position and pauses, later resumes call resume, and onStop suspends. The
 * play_loop_type preference (1 single, 2 all, 3 shuffle) decides what happens at completion and
 * how playNext and playPrevious move playIndex. The position of each video is saved before it is
 * left.
 */
package com.syrania.videoplayer.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.util.DateUtils;
import com.syrania.videoplayer.util.Logger;
import com.syrania.videoplayer.util.MimeTypes;
import com.syrania.videoplayer.video.PlayControlView;
import com.syrania.videoplayer.video.PlayerWrapper;
import com.syrania.videoplayer.video.PlayingAdAdapter;
import com.talpa.videoplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

public class VideoPlayerActivity extends BaseActivity implements PlayerWrapper.CompletionListener,
        PlayerWrapper.InfoListener {

    static final String TAG = "VideoPlayerActivity";
    /**
     * Path or URI string of the current video. Values starting with http: are opened as URIs, and
     * values starting with / are shared through the FileProvider.
     */
    String videoPath;
    /**
     * Start position in milliseconds: lastPosition, or the current position when paused.
     */
    int startPosition;
    PlayControlView playControlView;
    PlayerWrapper mediaPlayer;
    private String videoTitle;
    private AlertDialog propertyDialog;
    /**
     * Filled only from the path_list extra. With single-path playback it stays empty, so the
     * property dialog, loadVideoInfo and the per-entry position store all skip.
     */
    private ArrayList<LocalVideo> videoList = new ArrayList<LocalVideo>();
    /**
     * Index of the current entry; onCreate accepts only 0..size-1, and selectNextIndex keeps it in
     * that range.
     */
    private int playIndex;
    private PlayerWrapper.PreparedListener playerListener = new ResumePositionCallback(this);
    /**
     * Makes the first onResume do nothing, since onCreate has already started playback.
     */
    private boolean firstResume = true;
    /**
     * Captured in onPause from isPlaying; starts as true.
     */
    boolean wasPlayingOnPause = true;
    /**
     * Set only when a buffering-start event paused a playing player. Buffering end therefore
     * restarts that pause and never a pause the user made.
     */
    private boolean pausedByBuffering = false;
    private Toolbar toolbar;
    private PlayingAdAdapter pauseAdAdapter;
    private View surfaceView;
    /**
     * Registered in onStart and unregistered in onStop only when the pause-on-headset-disconnected
     * setting is on.
     */
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    /**
     * Requests the size of the current entry in the background through PreparedSizeRunnable. It
     * returns early when the index is past the end (including an empty list) or the entry already
     * has a positive width and height.
     */
    final void loadVideoInfo() {
        if (this.playIndex >= this.videoList.size()) {
            return;
        }
        LocalVideo localVideo = this.videoList.get(this.playIndex);
        if (localVideo.width > 0 && localVideo.height > 0) {
            return;
        }
        AppExecutor.runInBackground(new PreparedSizeRunnable(this, localVideo));
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.mediaPlayer != null) {
            // After the relayout, pause is issued again at once when the controls show paused, and
            // KeepPausedRunnable is posted 100 ms later.
            this.mediaPlayer.refreshLayout();
            if (this.playControlView.isPaused()) {
                this.mediaPlayer.pause();
                AppExecutor.getHandler().postDelayed(new KeepPausedRunnable(this), 100L);
            }
        }
        this.playControlView.onConfigurationChange(configuration);
    }

    @Override // com.syrania.videoplayer.activity.BaseActivity, android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.info(TAG, "onCreate...");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.pauseAdAdapter = new PlayingAdAdapter(this);
        Intent intent = getIntent();
        // There are two ways in: a LocalVideo list plus play_index (as startPlayer sends), or the
        // single extras play_path, play_title and play_duration, which the intent data can
        // override.
        ArrayList<LocalVideo> videos = intent.getParcelableArrayListExtra("path_list");
        if (videos != null && !videos.isEmpty()) {
            this.videoList.addAll(videos);
            this.playIndex = intent.getIntExtra("play_index", 0);
            // An index outside 0..size-1 finishes the activity before any layout or player is
            // created.
            if (!this.videoList.isEmpty() && this.playIndex < this.videoList.size() && this.playIndex >= 0) {
                LocalVideo localVideo = this.videoList.get(this.playIndex);
                this.videoPath = localVideo.path;
                this.videoTitle = localVideo.title;
                // The entry's lastPosition is narrowed to an int of milliseconds.
                this.startPosition = (int) localVideo.lastPosition;
            } else {
                finish();
                return;
            }
        } else {
            this.videoPath = intent.getStringExtra("play_path");
            this.videoTitle = intent.getStringExtra("play_title");
            // play_duration is used as the start position, defaulting to 0.
            this.startPosition = intent.getIntExtra("play_duration", 0);
            if (intent.getData() != null) {
                this.videoPath = "file".equals(intent.getData().getScheme()) ? intent.getData().getPath() : intent.getData().toString();
            }
            // A missing or empty path finishes the activity before any layout or player is
            // created.
            if (TextUtils.isEmpty(this.videoPath)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.videoview);
        this.toolbar = (Toolbar)findViewById(R.id.po_toolbar);
        this.toolbar.setTitle(this.videoTitle);
        setSupportActionBar(this.toolbar);
        // #4D000000 is black with alpha 0x4D, 77 of 255, about 30 percent opaque.
        this.toolbar.setBackgroundColor(Color.parseColor("#4D000000"));
        this.toolbar.setTitleTextColor(Color.WHITE);
        this.toolbar.setNavigationIcon(R.mipmap.ic_about_back);
        this.toolbar.setNavigationOnClickListener(new ExitClickListener(this));
        this.surfaceView = findViewById(R.id.surface_view);
        this.mediaPlayer = new PlayerWrapper(this.surfaceView);
        // Only strings starting with http: go through setVideoURI. All others, https: and content:
        // included, go to setVideoPath.
        if (this.videoPath.startsWith("http:")) {
            this.mediaPlayer.setVideoURI(Uri.parse(this.videoPath));
        } else {
            this.mediaPlayer.setVideoPath(this.videoPath);
        }
        // Prepared events go to ResumePositionCallback; info and completion events go to this
        // activity's onInfo and onCompletion.
        this.mediaPlayer.setOnPreparedListener(this.playerListener);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        // Hardware decoding follows the pref_key_try_hw_if_omx_fails setting, off by default.
        this.mediaPlayer.setHardwareDecoder(Prefs.getSettingBoolean("pref_key_try_hw_if_omx_fails", false));
        this.mediaPlayer.requestFocus();
        this.mediaPlayer.start();
        this.playControlView = (PlayControlView)findViewById(R.id.playcontrolview);
        this.playControlView.setVideoView(this.mediaPlayer);
        this.playControlView.initVideoView(this);
        this.playControlView.show();
        this.playControlView.setRotateVisible(Prefs.getBoolean("show_screen_rotate", true));
        this.playControlView.setShowVideo(Prefs.getBoolean("show_video", true));
        // A portrait start requests landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Records the resolved path as last_play_path in Prefs.
        Prefs.putString("last_play_path", this.videoPath);
        this.pauseAdAdapter.loadAd();
    }

    @Override // android.support.v7.app.AppCompatActivity, android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_video_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override // com.syrania.videoplayer.activity.BaseActivity, android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is null when onCreate finished early on a bad index or an empty path.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stopPlayback();
        }
        if (this.pauseAdAdapter != null) {
            this.pauseAdAdapter.releaseAd();
        }
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        // Loop type values written here: 2 play all, 3 shuffle, 1 single.
        case R.id.play_all:
            Prefs.putInt("play_loop_type", 2);
            break;
        case R.id.play_shuffle:
            Prefs.putInt("play_loop_type", 3);
            break;
        case R.id.play_single:
            Prefs.putInt("play_loop_type", 1);
            break;
        // Toggles store the opposite of the item's current check state. onPrepareOptionsMenu sets
        // the check marks from Prefs each time the menu opens.
        case R.id.show_screen_rotate:
            boolean showRotate = !menuItem.isChecked();
            Prefs.putBoolean("show_screen_rotate", showRotate);
            this.playControlView.setRotateVisible(showRotate);
            break;
        case R.id.show_video:
            boolean showVideo = !menuItem.isChecked();
            Prefs.putBoolean("show_video", showVideo);
            this.playControlView.setShowVideo(showVideo);
            break;
        case R.id.tools_delete:
            // Deletion waits for confirmation: DeleteAndExitListener takes the confirm button, and
            // the cancel button has no listener.
            Prefs.showConfirmDialog(this, getResources().getString(R.string.del_title), getResources().getString(R.string.del_content), getResources().getString(R.string.del_confirm), getResources().getString(R.string.del_cancel), new DeleteAndExitListener(this), null);
            break;
        case R.id.tools_lock:
            this.playControlView.setLockOrUnlock();
            break;
        case R.id.tools_property:
            // Needs a list entry, so single-path playback shows no property dialog.
            if (this.playIndex >= this.videoList.size()) {
                break;
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.property_layout, null);
                TextView dateView = (TextView)view.findViewById(R.id.pl_date_value_tv);
                TextView fileView = (TextView)view.findViewById(R.id.pl_file_value_tv);
                TextView formatView = (TextView)view.findViewById(R.id.pl_format_value_tv);
                TextView lengthView = (TextView)view.findViewById(R.id.pl_length_value_tv);
                TextView locationView = (TextView)view.findViewById(R.id.pl_location_value_tv);
                TextView resolutionView = (TextView)view.findViewById(R.id.pl_resolution_value_tv);
                TextView sizeView = (TextView)view.findViewById(R.id.pl_size_value_tv);
                LocalVideo localVideo = this.videoList.get(this.playIndex);
                // Date, folder and byte size come from the file on disk. Title, resolution and
                // duration come from the LocalVideo entry as it stands.
                File file = new File(localVideo.path);
                dateView.setText(DateUtils.formatDate(file.lastModified()));
                fileView.setText(localVideo.title);
                resolutionView.setText(localVideo.width + "x" + localVideo.height);
                // The extension is uppercased, so mp4 becomes MP4; a null extension leaves the
                // format field empty.
                String extension = MimeTypes.getExtension(file.getName());
                if (extension != null) {
                    extension = extension.toUpperCase();
                }
                formatView.setText(extension);
                lengthView.setText(Prefs.formatDuration(localVideo.duration));
                locationView.setText(file.getParent());
                long length = file.length();
                // Uses the locale's number format with exactly one fraction digit.
                DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                decimalFormat.setMaximumFractionDigits(1);
                decimalFormat.setMinimumFractionDigits(1);
                // Uses binary units: the largest unit in which the value is at least 1 is chosen.
                // For example, 1,572,864 bytes is below 1 GB but gives 1.5 MB. Below 1024 bytes
                // the raw count is shown with B.
                double bytes = length;
                double terabytes = bytes / 1.099511627776E12d;
                String sizeText;
                if (terabytes >= 1.0d) {
                    sizeText = decimalFormat.format(terabytes) + " TB";
                } else {
                    double gigabytes = bytes / 1.073741824E9d;
                    if (gigabytes >= 1.0d) {
                        sizeText = decimalFormat.format(gigabytes) + " GB";
                    } else {
                        double megabytes = bytes / 1048576.0d;
                        if (megabytes >= 1.0d) {
                            sizeText = decimalFormat.format(megabytes) + " MB";
                        } else {
                            double kilobytes = bytes / 1024.0d;
                            sizeText = kilobytes >= 1.0d ? decimalFormat.format(kilobytes) + " KB"
                                    : String.valueOf(length) + " B";
                        }
                    }
                }
                sizeView.setText(sizeText);
                // A dialog still open from an earlier selection is dismissed before the field is
                // replaced.
                Dialog dialog = this.propertyDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                String title = getString(R.string.menu_property);
                String confirm = getString(R.string.confirm);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(null);
                builder.setTitle(title);
                // The positive button has no listener, so it only closes the dialog.
                builder.setPositiveButton(confirm, null).setOnKeyListener(null).setView(view).setCancelable(true);
                this.propertyDialog = builder.show();
                break;
            }
        case R.id.tools_share:
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            // A plain path goes out through the app's FileProvider, readable by the receiver; a URI
            // from a VIEW intent goes out as it came.
            intent.putExtra(Intent.EXTRA_STREAM, this.videoPath.startsWith("/")
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(this.videoPath))
                    : Uri.parse(this.videoPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no activity can take the share, the exception is printed and the method falls
            // through to super.
            try {
                startActivity(intent);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Every branch, handled or not, ends here and returns the superclass result.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Pairs with onOptionsMenuShow in onPrepareOptionsMenu so the control view knows the menu has
     * closed.
     */
    @Override // android.app.Activity
    public void onPanelClosed(int i, Menu menu) {
        Logger.info(TAG, "close panel...");
        this.playControlView.onOptionsMenuClose();
        super.onPanelClosed(i, menu);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            // isPlaying is read before pause, since afterwards it would report not playing.
            this.wasPlayingOnPause = this.mediaPlayer.isPlaying();
            this.startPosition = this.mediaPlayer.getCurrentPosition();
            this.mediaPlayer.pause();
            // The position is saved and the entry's size is requested on each pause.
            savePlaybackPosition(this.videoPath);
            loadVideoInfo();
        }
    }

    @Override // android.app.Activity
    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.info(TAG, "prepare menu...");
        MenuItem playAllItem = menu.findItem(R.id.play_all);
        MenuItem playSingleItem = menu.findItem(R.id.play_single);
        MenuItem playShuffleItem = menu.findItem(R.id.play_shuffle);
        // Loop type 1, 2 or 3 checks single, all or shuffle; the default 0 and any other value
        // check none.
        int loopType = Prefs.getInt("play_loop_type", 0);
        if (loopType != 1) {
            if (loopType != 2) {
                if (loopType == 3) {
                    playShuffleItem.setChecked(true);
                }
            } else {
                playAllItem.setChecked(true);
            }
        } else {
            playSingleItem.setChecked(true);
        }
        MenuItem showVideoItem = menu.findItem(R.id.show_video);
        MenuItem showRotateItem = menu.findItem(R.id.show_screen_rotate);
        showVideoItem.setChecked(Prefs.getBoolean("show_video", true));
        showRotateItem.setChecked(Prefs.getBoolean("show_screen_rotate", true));
        // The lock item mirrors the control view's current lock state.
        menu.findItem(R.id.tools_lock).setChecked(this.playControlView.isLocked());
        this.playControlView.onOptionsMenuShow();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        // Later resumes follow an onPause that paused the player, so resume is called.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.resume();
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onStart() {
        super.onStart();
        // Registers the receiver for ACTION_AUDIO_BECOMING_NOISY only when the setting, on by
        // default, is enabled.
        if (Prefs.getSettingBoolean("pref_key_pause_on_headset_disconnected", true)) {
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(this.headsetReceiver, intentFilter);
        }
    }

    @Override // com.syrania.videoplayer.activity.BaseActivity, android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onStop() {
        super.onStop();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.suspend();
        }
        // The setting is read again here. If it was turned on after onStart, no receiver is
        // registered; the exception from unregisterReceiver is then caught and printed.
        if (Prefs.getSettingBoolean("pref_key_pause_on_headset_disconnected", true)) {
            try {
                unregisterReceiver(this.headsetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An index at or past the end starts nothing. Otherwise the whole list and the index go out as
     * path_list and play_index, which onCreate reads.
     */
    public static void startPlayer(Context context, int index, ArrayList<LocalVideo> videos) {
        if (index >= videos.size()) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        LocalVideo localVideo = videos.get(index);
        // Needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("path_list", videos);
        intent.putExtra("play_index", index);
        context.startActivity(intent);
    }

    @Override // com.syrania.videoplayer.video.PlayerWrapper.CompletionListener
    public void onCompletion(Object player) {
        // The back-to-list setting, off by default, takes precedence over the loop type and closes
        // the player.
        if (Prefs.getSettingBoolean("pref_key_back_to_list", false)) {
            finish();
            return;
        }
        int loopType = Prefs.getInt("play_loop_type", 0);
        // 0 finishes, 1 to 3 go to playNext, and any other value stays on the ended video. With
        // type 1 the index does not move, so the same video reloads. With fewer than two entries
        // types 1 and 2 reload the ended video from its start, and playNext does nothing.
        if (loopType != 0) {
            if (loopType == 1 || loopType == 2) {
                if (this.videoList.size() > 1) {
                    playNext();
                } else {
                    this.startPosition = 0;
                    reloadVideo();
                }
                return;
            } else if (loopType != 3) {
                return;
            } else {
                playNext();
                return;
            }
        }
        finish();
    }

    @Override // com.syrania.videoplayer.video.PlayerWrapper.InfoListener
    public boolean onInfo(Object player, int what, int extra) {
        // Buffering start pauses a playing player and marks the pause as its own, and buffering end
        // restarts only such a pause. The info is always reported as handled.
        if (what != MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (this.mediaPlayer != null && this.pausedByBuffering) {
                    this.mediaPlayer.start();
                    this.pausedByBuffering = false;
                }
            }
        } else {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.pausedByBuffering = true;
            }
        }
        return true;
    }

    /**
     * Stops the current playback and reopens videoPath with the same http: rule as onCreate, then
     * starts it. Callers set videoPath, videoTitle and startPosition before calling.
     */
    private void reloadVideo() {
        this.mediaPlayer.stopPlayback();
        this.toolbar.setTitle(this.videoTitle);
        if (this.videoPath.startsWith("http:")) {
            this.mediaPlayer.setVideoURI(Uri.parse(this.videoPath));
        } else {
            this.mediaPlayer.setVideoPath(this.videoPath);
        }
        this.mediaPlayer.start();
    }

    /**
     * Needs at least two entries. It loads the next entry's path, title and last position, chosen
     * by the loop type, then reloads.
     */
    public void playNext() {
        if (this.videoList.size() <= 1) {
            return;
        }
        // Saved before playIndex and videoPath change, so the position is stored for the video
        // being left.
        savePlaybackPosition(this.videoPath);
        selectNextIndex(Prefs.getInt("play_loop_type", 0), true);
        LocalVideo localVideo = this.videoList.get(this.playIndex);
        this.videoPath = localVideo.path;
        this.videoTitle = localVideo.title;
        this.startPosition = (int) localVideo.lastPosition;
        reloadVideo();
    }

    /**
     * Both pause-ad methods forward to the adapter created in onCreate.
     */
    public void dismissPauseAd(int mode) {
        pauseAdAdapter.onAdDismissed(mode);
    }

    public void showPauseAd() {
        pauseAdAdapter.showAd();
    }

    /**
     * Mirrors playNext but moves backward through the list.
     */
    public void playPrevious() {
        if (this.videoList.size() <= 1) {
            return;
        }
        savePlaybackPosition(this.videoPath);
        selectNextIndex(Prefs.getInt("play_loop_type", 0), false);
        LocalVideo localVideo = this.videoList.get(this.playIndex);
        this.videoPath = localVideo.path;
        this.videoTitle = localVideo.title;
        this.startPosition = (int) localVideo.lastPosition;
        reloadVideo();
    }

    /**
     * Moves playIndex by loop type in the given direction. 0 and 2 step with wrap-around (size
     * 5: 4 → 0 forward, 0 → 4 back), 1 keeps the index, 3 picks at random, and other values leave
     * it.
     */
    private void selectNextIndex(int loopType, boolean forward) {
        if (loopType != 0) {
            if (loopType == 1) {
                return;
            }
            if (loopType == 3) {
                // For shuffle, a random draw equal to the current index is moved one step in the
                // travel direction with wrap-around. Callers guarantee two or more entries, so the
                // video always changes. For example, with size 3, current 2 and draw 2 going
                // forward, the result is 0.
                int nextInt = new Random().nextInt(this.videoList.size());
                if (nextInt == this.playIndex) {
                    if (!forward) {
                        nextInt--;
                        if (nextInt < 0) {
                            nextInt = this.videoList.size() - 1;
                        }
                    } else {
                        int next = nextInt + 1;
                        nextInt = next < this.videoList.size() ? next : 0;
                    }
                }
                this.playIndex = nextInt;
                return;
            } else if (loopType != 2) {
                return;
            }
        }
        if (forward) {
            int next = this.playIndex + 1;
            this.playIndex = next;
            if (next >= this.videoList.size()) {
                this.playIndex = 0;
            }
            return;
        }
        int previous = this.playIndex - 1;
        this.playIndex = previous;
        if (previous < 0) {
            this.playIndex = this.videoList.size() - 1;
        }
    }

    /**
     * Back does nothing while the ad adapter is null, while handleBackPress returns true or while
     * the controls are locked; only otherwise does the activity go back.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        if (this.pauseAdAdapter == null || this.pauseAdAdapter.handleBackPress() || this.playControlView.isLocked()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Stores where to resume the given path: the current position minus 2 s, clamped at 0, and
     * reset to 0 near the end. For example, with duration 600000, position 120000 saves 118000.
     * Position 590000 gives 588000, only 12000 from the end, so 0 is saved. A duration of 0 or
     * below also gives 0.
     */
    private void savePlaybackPosition(String path) {
        if (this.mediaPlayer == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int duration = this.mediaPlayer.getDuration();
        int currentPosition = this.mediaPlayer.getCurrentPosition() - 2000;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        // Near the end of the video the saved position is reset to the start
        if (duration - currentPosition < 30000) {
            currentPosition = 0;
        }
        // Updating the list entry lets playNext and playPrevious resume there when they come back
        // to this video; an empty list skips this.
        if (this.playIndex < this.videoList.size()) {
            this.videoList.get(this.playIndex).lastPosition = currentPosition;
        }
        // Path, position and duration are handed to SavePlaybackRunnable on a background thread.
        AppExecutor.runInBackground(new SavePlaybackRunnable(path, currentPosition, duration));
    }
}
