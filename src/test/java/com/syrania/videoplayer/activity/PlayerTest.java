/*
 * Tests the video player against three files written into the Movies folder of external storage
 * and registered as rows of the app's media provider. open reads the rows back sorted by display
 * name, converts them to LocalVideo objects and starts the player at index 1, so b.mp4 plays
 * first; launch builds the activity from the intent the application recorded. Playback is read
 * through Robolectric's VideoView shadow, and the end of a video is simulated by calling the
 * view's completion listener. Prefs values written in one test step are read by later steps and
 * later opens.
 */
package com.syrania.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.media.VideoStore;
import com.syrania.videoplayer.service.MediaProvider;
import com.talpa.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The player opened on a three-video folder (a.mp4, b.mp4, c.mkv) at its second video.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Application app;
    private File folder;
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        // b.mp4 is 1.5 MiB, its row says 1280x720.
        addVideo("a.mp4", 1536, 0, 0);
        // Only b.mp4 has a resolution; a.mp4 and c.mkv store 0 for width and height.
        addVideo("b.mp4", 1572864, 1280, 720);
        addVideo("c.mkv", 2048, 0, 0);
    }

    private void addVideo(String name, int size, int width, int height) throws Exception {
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        ContentValues values = new ContentValues();
        values.put("_path", file.getPath());
        values.put("_display_name", name);
        values.put("_size", size);
        values.put("width", width);
        values.put("height", height);
        // Each file also gets a provider row, and open, deletion and the saved position all work
        // through these rows.
        app.getContentResolver().insert(MediaProvider.CONTENT_URI, values);
    }

    /** Reads the folder from the provider as the home list does and opens it at the second video. */
    private void open() {
        // Sorting by _display_name gives a.mp4, b.mp4, c.mkv, so index 1 below is b.mp4.
        Cursor c = app.getContentResolver().query(MediaProvider.CONTENT_URI, null, null, null, "_display_name");
        ArrayList<LocalVideo> list = new ArrayList<LocalVideo>(VideoStore.getInstance().toVideoList(c));
        c.close();
        VideoPlayerActivity.startPlayer(app, 1, list);
        // The start is recorded on the application, because startPlayer is given the application
        // context.
        launch(shadowOf(app).getNextStartedActivity());
    }

    private void launch(Intent intent) {
        // setup runs the activity through create, start and resume, and the idle afterwards runs
        // what they posted, such as starting playback.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoView view() {
        return (VideoView) activity.findViewById(R.id.surface_view);
    }

    private ShadowVideoView video() {
        return shadowOf(view());
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.po_toolbar)).getTitle().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.po_toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void complete() {
        // Calls the listener that the activity registered on the view, as if the video had ended,
        // passing a null media player.
        video().getOnCompletionListener().onCompletion(null);
        idle();
    }

    private String path(String name) {
        return new File(folder, name).getPath();
    }

    @Test
    public void controlsChangeWhatPlays() {
        open();
        assertEquals("b.mp4", title());
        assertEquals(path("b.mp4"), video().getVideoPath());
        assertTrue(view().isPlaying());

        // ivb3 toggles between pause and play.
        click(R.id.ivb3);
        assertFalse(view().isPlaying());
        click(R.id.ivb3);
        assertTrue(view().isPlaying());

        // ivb4 moves to the next video and wraps around: b to c, then c to a.
        click(R.id.ivb4);
        assertEquals("c.mkv", title());
        assertEquals(path("c.mkv"), video().getVideoPath());
        assertTrue(view().isPlaying());
        click(R.id.ivb4);
        assertEquals("a.mp4", title());
        // ivb2 moves back and wraps around: a to c, then c to b.
        click(R.id.ivb2);
        click(R.id.ivb2);
        assertEquals("b.mp4", title());
        assertEquals(path("b.mp4"), video().getVideoPath());
    }

    @Test
    public void loopModesDecideWhatFollowsCompletion() {
        open();
        // With single looping, completion reloads the same path and keeps playing.
        menu(R.id.play_single);
        complete();
        assertEquals(path("b.mp4"), video().getVideoPath());
        assertTrue(view().isPlaying());

        menu(R.id.play_all);
        // When all videos loop, completion moves through the list and wraps around: b to c, then c
        // to a.
        complete();
        assertEquals("c.mkv", title());
        complete();
        assertEquals("a.mp4", title());

        menu(R.id.play_shuffle);
        // In shuffle mode, each of five completions picks a different video from the one that just
        // ended.
        for (int i = 0; i < 5; i++) {
            String before = title();
            complete();
            assertNotEquals(before, title());
        }
        // Opening the overflow shows the chosen mode checked.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.po_toolbar);
        // The check marks are asserted only after the overflow is shown and the looper runs.
        toolbar.showOverflowMenu();
        idle();
        assertTrue(toolbar.getMenu().findItem(R.id.play_shuffle).isChecked());
        assertFalse(toolbar.getMenu().findItem(R.id.play_all).isChecked());
        assertFalse(activity.isFinishing());

        // With no loop mode set, the player closes when the video ends; so it does with "back to list".
        Prefs.putInt("play_loop_type", 0);
        // The loop setting is read at completion time, so changing it takes effect without
        // reopening.
        complete();
        assertTrue(activity.isFinishing());
        Prefs.putInt("play_loop_type", 2);
        Prefs.putSetting("pref_key_back_to_list", true);
        // open builds a new activity and replaces the field, so the assertion below refers to the
        // new player.
        open();
        complete();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotateButtonFollowsItsToggleWhenTheControlsShow() {
        open();
        View rotate = activity.findViewById(R.id.btn_rotate);
        // Each menu call flips the toggle. After the first flip the button stays hidden when the
        // controls reappear; after the menu is rebuilt and flipped again, it shows.
        menu(R.id.show_screen_rotate);
        // The first tap hides the shown controls, the second shows them again.
        tap();
        tap();
        assertNotEquals(View.VISIBLE, rotate.getVisibility());
        activity.invalidateOptionsMenu();
        idle();
        menu(R.id.show_screen_rotate);
        tap();
        tap();
        assertEquals(View.VISIBLE, rotate.getVisibility());
    }

    /** A tap on the video, then a wait past the double-tap timeout. */
    private void tap() {
        View controls = activity.findViewById(R.id.playcontrolview);
        // Both events use uptime, 50 ms apart, to make one tap; 400 ms of looper time passes the
        // double-tap timeout, so it counts as a single tap.
        long now = SystemClock.uptimeMillis();
        controls.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        controls.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void propertiesShowTheFile() {
        open();
        menu(R.id.tools_property);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", text(dialog, R.id.pl_file_value_tv));
        // Location is the folder that holds the file, not the file's own path.
        assertEquals(folder.getPath(), text(dialog, R.id.pl_location_value_tv));
        assertEquals("MP4", text(dialog, R.id.pl_format_value_tv));
        // 1572864 bytes divided by 1048576 gives the 1.5 shown.
        assertEquals("1.5 MB", text(dialog, R.id.pl_size_value_tv));
        assertEquals("1280x720", text(dialog, R.id.pl_resolution_value_tv));
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void deleteRemovesTheFileAndCloses() {
        open();
        menu(R.id.tools_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(path("b.mp4")).exists());
        // Deleting removes the provider row as well as the file.
        Cursor c = app.getContentResolver().query(MediaProvider.CONTENT_URI, null, "_path=?", new String[]{path("b.mp4")}, null);
        assertEquals(0, c.getCount());
        c.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheFile() {
        open();
        menu(R.id.tools_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The read grant lets the receiving app open the URI offered in EXTRA_STREAM.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The receiver reads name and size of the file behind the offered URI.
        Cursor c = app.getContentResolver().query((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null);
        c.moveToFirst();
        assertEquals("b.mp4", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(1572864, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        c.close();
    }

    @Test
    public void headsetUnplugPauses() {
        open();
        // The broadcast goes through the application, and idle delivers it to the player's
        // receiver.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(view().isPlaying());
    }

    @Test
    public void leavingSavesThePositionAndReopeningResumes() throws Exception {
        open();
        // The duration is set first so the seek to 120000 falls inside the video.
        video().setDuration(600000);
        view().seekTo(120000);
        controller.pause().stop().destroy();
        // The position, backed off 2 s, is written on a background thread.
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the provider for up to 10 s of real time, since the write happens on another
        // thread; 120000 minus 2000 gives 118000.
        while (savedPosition() != 118000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(118000, savedPosition());

        open();
        // Calling the prepared listener starts the resume; 200 ms of looper time let the seek and
        // start it posts run.
        video().getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(118000, view().getCurrentPosition());
        assertTrue(view().isPlaying());
    }

    private int savedPosition() {
        Cursor c = app.getContentResolver().query(MediaProvider.CONTENT_URI, new String[]{"play_duration"}, "_path=?",
                new String[]{path("b.mp4")}, null);
        c.moveToFirst();
        int position = c.getInt(0);
        c.close();
        return position;
    }

    @Test
    public void viewIntentPlaysTheFile() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path("c.mkv"))), "video/*");
        assertEquals(VideoPlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        launch(view);
        assertEquals(path("c.mkv"), video().getVideoPath());
        assertTrue(view().isPlaying());

        // Looping one video replays it when it ends.
        menu(R.id.play_single);
        // Pausing first means that playing after completion proves the single loop restarted the
        // video.
        view().pause();
        complete();
        assertTrue(view().isPlaying());
        assertFalse(activity.isFinishing());

        // Deleting also works for a player started from a view intent.
        menu(R.id.tools_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(path("c.mkv")).exists());
    }
}
