/*
 * Tests the launcher's permission flow and the home list over files that are written into emulated
 * external storage before each test. Tests cover folders, opening a folder, up and back, search,
 * sorting, the flat list, play-last, quit and deleting a selection. openHome sets the shared
 * controller, activity and list fields, and the row helpers read them. Scanning and queries finish
 * on other threads, so waitFor advances the main looper and sleeps in real time until a condition
 * holds. Rows are read through the RecyclerView's view holders, so a position that is not laid out
 * yet reads as null.
 */
package com.syrania.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.fragment.VideoListAdapter;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.service.MediaProvider;
import com.syrania.videoplayer.util.StoragePermissions;
import com.talpa.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The launcher and the home screen over two storage folders: Movies (big.mp4 3 KiB, clip.mp4
 * 1 KiB, holiday.mkv 2 KiB) and Camera (trip.mp4 4 KiB).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    private File storage;
    /**
     * openHome alone sets the controller; tests that build the activity themselves set activity
     * and list directly, and every row helper needs list set first.
     */
    private ActivityController<HomeActivity> home;
    private HomeActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        // The four sizes differ, so sorting by size has one order: trip 4096, big 3072, holiday
        // 2048, clip 1024.
        write("Movies/big.mp4", 3072);
        write("Movies/clip.mp4", 1024);
        write("Movies/holiday.mkv", 2048);
        write("Camera/trip.mp4", 4096);
    }

    private void write(String name, int size) throws Exception {
        File file = new File(storage, name);
        // The first write into Movies or Camera creates the folder; later mkdirs calls on an
        // existing folder just return false.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The files hold only zero bytes; the tests depend only on their names, folders and
        // lengths.
        out.write(new byte[size]);
        out.close();
    }

    /** Lets the main looper run (and the scan and queries in their threads) until done holds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The 20-second limit is in wall-clock time, while each round also advances the looper's
        // clock by 100 ms. A condition that is met in round three returns after 300 ms of looper
        // time.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // The condition is checked after the looper runs, so callbacks that background work
            // posted have already been delivered.
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The real sleep gives the scan and query threads time between looper rounds.
            Thread.sleep(20);
        }
    }

    /** Opens the home screen and waits until the scanned folders are listed. */
    private void openHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Checking the count alone is not enough; waiting for the second row's summary ensures
        // that position is bound, since rowText returns null until then.
        waitFor(() -> adapter().getItemCount() == 2 && rowText(1, R.id.lif_folder_summary) != null);
    }

    private VideoListAdapter adapter() {
        return (VideoListAdapter) list.getAdapter();
    }

    private String rowText(int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position is not laid out; an id that is missing from the row
        // would throw instead.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Unlike rowText, this throws when the position has no holder, so call it only after a
        // waitFor.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            // Names come from the adapter's items, not from views, so rows that are off screen
            // count too; in folder mode they are the folder names.
            names.add(adapter().getItem(i).name);
        }
        return names;
    }

    private void menu(int id) throws Exception {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item with that id handles the action,
        // which fails the test.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        // idle runs what the menu posted without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the splash, after its delay, started the home screen. */
    private static boolean wentHome(SplashActivity splash) {
        // Two seconds of looper time let the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        boolean home = false;
        // Drains every recorded start, so a later call sees only starts made after this one;
        // intents without a component are ignored.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            // The |= keeps the result true once any drained intent has targeted the home screen.
            home |= i.getComponent() != null && HomeActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return home;
    }

    @Test
    public void launcherGoesHomeOnceStorageIsGranted() {
        shadowOf(app).grantPermissions(StoragePermissions.permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(wentHome(splash));
        assertTrue(splash.isFinishing());

        // Without permission it asks, and goes on only when all is granted.
        shadowOf(app).denyPermissions(StoragePermissions.permissions);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A single request must ask for every storage permission at once.
        assertEquals(StoragePermissions.permissions.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // With the request still unanswered, no start is recorded.
        assertFalse(wentHome(splash));
        splash.onRequestPermissionsResult(1, StoragePermissions.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(wentHome(splash));

        // Permissions are still denied, so this splash asks again; one denial among the results
        // stops it from going home and it finishes.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1, StoragePermissions.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(wentHome(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTapOnTheEmptyHintScansAgain() throws Exception {
        // With all four files gone, the scan finds nothing and the hint shows.
        for (String name : new String[]{"Movies/big.mp4", "Movies/clip.mp4", "Movies/holiday.mkv", "Camera/trip.mp4"}) {
            new File(storage, name).delete();
        }
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View hint = activity.findViewById(R.id.no_video_layout);
        // A nonzero height means the hint has been laid out, which the tap's coordinates below
        // depend on.
        waitFor(() -> hint.getVisibility() == View.VISIBLE && hint.getHeight() > 0);
        // The file comes back only after the hint is showing, so only a rescan can list it.
        write("Camera/trip.mp4", 4096);
        // A finger's tap in the hint's middle, through the window as the screen delivers it.
        int[] at = new int[2];
        hint.getLocationInWindow(at);
        float x = at[0] + hint.getWidth() / 2f;
        float y = at[1] + hint.getHeight() / 2f;
        // Sending the events to the decor view lets hit testing route them to the hint, rather
        // than calling its click handler directly.
        View window = activity.getWindow().getDecorView();
        // Down at time 0 and up at 50 ms form a short tap, not a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The single row is the Camera folder that holds trip.mp4.
        waitFor(() -> adapter().getItemCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void foldersOpenAndBackReturnsThenLeaves() throws Exception {
        openHome();
        // Folders are ordered by name, and each summary counts that folder's videos: 1 in Camera
        // and 3 in Movies.
        assertEquals("[Camera, Movies]", shownNames().toString());
        assertEquals("1 videos", rowText(0, R.id.lif_folder_summary));
        assertEquals("3 videos", rowText(1, R.id.lif_folder_summary));

        // Row 1 is Movies; waiting for row 2's file name ensures all three of its videos are
        // bound.
        row(1).performClick();
        waitFor(() -> rowText(2, R.id.filename) != null);
        assertFalse(adapter().isFolderMode());
        assertEquals(3, adapter().getItemCount());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Movies", toolbar.getTitle().toString());

        // Up in the toolbar returns to the folders, and so does back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton among the toolbar's children, and the navigation button is
            // one of them.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(adapter().isFolderMode());
        assertEquals("Video Player", toolbar.getTitle().toString());
        // The folder rows are bound again before row 1 is clicked a second time.
        waitFor(() -> rowText(1, R.id.lif_folder_summary) != null);
        row(1).performClick();
        // The first back inside a folder only returns to the folders; the second back finishes the
        // screen and kills the process.
        activity.onBackPressed();
        assertTrue(adapter().isFolderMode());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Once the screen is gone, nothing of it watches the library.
        home.pause().stop().destroy();
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(MediaProvider.CONTENT_URI).isEmpty());
    }

    @Test
    public void searchSuggestsAVideoAndPickingItOpensItsFolder() throws Exception {
        openHome();
        SearchView search = activity.searchView;
        // Clicking the search icon expands the field, so isIconified turns false.
        search.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        assertFalse(search.isIconified());
        // With submit false the query only fills the field. "TRI" matching trip.mp4 shows that
        // matching ignores case, and column 1 of the suggestion cursor holds the file name.
        search.setQuery("TRI", false);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("trip.mp4", suggestions.getString(1));

        AutoCompleteTextView text = (AutoCompleteTextView) search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Calls the field's item handler for position 0, the only suggestion, with null parent and
        // view.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a suggestion lists the folder that holds the video, titled with that folder's
        // name, with an up icon and the search collapsed.
        assertEquals("[trip.mp4]", shownNames().toString());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Camera", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(search.isIconified());
    }

    @Test
    public void sortAndFlatListFollowTheMenu() throws Exception {
        openHome();
        // The flat list shows the videos of both folders together, four rows.
        menu(R.id.action_display_directory);
        waitFor(() -> adapter().getItemCount() == 4);
        assertFalse(adapter().isFolderMode());
        // Opening and closing the search leaves no up button on the flat list.
        activity.searchView.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        activity.searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        // Sizes 4096, 3072, 2048, 1024 give this largest-first order.
        menu(R.id.action_sort_size);
        waitFor(() -> "trip.mp4".equals(adapter().getItem(0).name));
        assertEquals("[trip.mp4, big.mp4, holiday.mkv, clip.mp4]", shownNames().toString());
        menu(R.id.action_sort_name);
        // trip.mp4 is already first after sorting by size, so the wait also checks the second item
        // to know the name sort has landed; the expected order runs from z to a.
        waitFor(() -> "trip.mp4".equals(adapter().getItem(0).name) && "holiday.mkv".equals(adapter().getItem(1).name));
        assertEquals("[trip.mp4, holiday.mkv, clip.mp4, big.mp4]", shownNames().toString());

        // The same menu item switches back to folders, and this is asserted without waiting.
        menu(R.id.action_display_directory);
        assertTrue(adapter().isFolderMode());
        assertEquals("[Camera, Movies]", shownNames().toString());
    }

    @Test
    public void playLastAndQuitFollowTheirSettings() throws Exception {
        openHome();
        String clip = new File(storage, "Movies/clip.mp4").getPath();
        // The stored path is what the play-last button starts the player with, as the one-video
        // path_list shows.
        Prefs.putString("last_play_path", clip);
        activity.findViewById(R.id.home_play_last).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<LocalVideo> played = started.getParcelableArrayListExtra("path_list");
        assertEquals(1, played.size());
        assertEquals(clip, played.get(0).path);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_quit).isVisible());
        // Both settings are stored before a new home screen is built, and the assertions then
        // check that new screen.
        Prefs.putSetting("pref_key_floating_button", false);
        Prefs.putSetting("pref_key_show_quit_button", true);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.home_play_last).getVisibility());
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_quit).isVisible());
        // The quit item finishes the screen and kills the process, like the second back press.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_quit, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void longPressSelectAllDeleteRemovesFilesAndRows() throws Exception {
        openHome();
        row(1).performClick();
        waitFor(() -> rowText(2, R.id.filename) != null);
        // A long press starts selection; idle lets the selection menu appear, and only then does
        // its select view exist.
        assertTrue(row(0).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        View selectAll = activity.findViewById(R.id.action_select);
        assertNotNull(selectAll);
        selectAll.performClick();
        activity.findViewById(R.id.action_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes every selected video in Movies.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With Movies empty, its folder row disappears and the screen returns to folder mode with
        // the default title and no up icon, while Camera's file stays.
        waitFor(() -> adapter().getItemCount() == 1);
        assertEquals("[Camera]", shownNames().toString());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Video Player", toolbar.getTitle().toString());
        assertNull(toolbar.getNavigationIcon());
        assertFalse(new File(storage, "Movies/big.mp4").exists());
        assertFalse(new File(storage, "Movies/clip.mp4").exists());
        assertFalse(new File(storage, "Movies/holiday.mkv").exists());
        assertTrue(new File(storage, "Camera/trip.mp4").exists());
    }
}
