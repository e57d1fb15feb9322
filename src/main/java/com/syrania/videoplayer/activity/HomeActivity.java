/*
 * onCreate sets up the home screen: the toolbar as action bar, a LocalFragment that owns the video
 * list, a HOME_BANNER load when AdConfig enables it, and an interstitial preload. Menu items, the
 * floating button and back presses go to the fragment or to exitApp, which tries the interstitial
 * and otherwise posts a process kill before finishing. The search view fills its suggestions from
 * the MediaProvider table through the static helper, and picking one opens that video's folder.
 * adLoaded records whether ad data arrived, so the slot can come back once the search closes.
 */
package com.syrania.videoplayer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.ad.AdManager;
import com.syrania.videoplayer.ad.InterstitialAdManager;
import com.syrania.videoplayer.fragment.LocalFragment;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.media.VideoStore;
import com.syrania.videoplayer.service.MediaProvider;
import com.talpa.videoplayer.R;

import java.util.List;
import java.util.Locale;

/**
 * Home screen: the toolbar with search and the home menu, the local video list (LocalFragment)
 * and the HOME_BANNER ad slot.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        SearchView.OnSuggestionListener, SearchView.OnCloseListener {
    /**
     * Package-private so the separate listener and runnable classes in this package can reach
     * them.
     */
    Toolbar toolbar;
    SearchView searchView;
    ViewGroup adContainer;
    ViewGroup adDialogContainer;
    View adNativeLayout;
    /**
     * Set when ad data arrives and cleared by hideAd; onSearchDismissed shows the slot again only
     * while it is true.
     */
    boolean adLoaded;
    private View playLastButton;
    private LocalFragment localFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Before the fragment's view exists, since it puts its own navigation listener on the toolbar.
        setSupportActionBar(toolbar);
        adContainer = (ViewGroup) findViewById(R.id.home_ad_container);
        adDialogContainer = (ViewGroup) findViewById(R.id.home_ad_dialog_container);
        adNativeLayout = findViewById(R.id.home_ad_native_layout);
        playLastButton = findViewById(R.id.home_play_last);
        playLastButton.setOnClickListener(this);

        localFragment = LocalFragment.newInstance(toolbar);
        localFragment.setHostActivity(this);
        // replace removes any fragment already in the container, such as one restored by the
        // fragment manager, so the fragment on screen is the one given its host just above.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment_container, localFragment).commit();

        if (AdConfig.getInstance().isAdEnabled(AdConfig.AdType.HOME_BANNER)) {
            AdManager.getInstance().loadAd(AdConfig.AdType.HOME_BANNER, new HomeAdListener(this), this);
        }
        // Starts the interstitial load early; exitApp later asks the same manager to show it.
        InterstitialAdManager.getInstance(getApplication()).preload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings screen may have changed the floating button or the quit item.
        playLastButton.setVisibility(Prefs.getSettingBoolean("pref_key_floating_button", true) ? View.VISIBLE : View.GONE);
        // Makes onPrepareOptionsMenu run again, so the quit item and the directory check follow
        // the current settings.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner slot this activity requested in onCreate.
        AdManager.getInstance().release(AdConfig.AdType.HOME_BANNER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnSearchClickListener(new SearchClickListener(this));
        searchView.setOnSuggestionListener(this);
        searchView.setOnCloseListener(this);
        searchView.setSuggestionsAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Read on each preparation rather than once, so changes from the settings screen take
        // effect.
        menu.findItem(R.id.action_quit).setVisible(Prefs.getSettingBoolean("pref_key_show_quit_button", false));
        menu.findItem(R.id.action_display_directory).setChecked(Prefs.get("display_directory", true));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                localFragment.refresh();
                return true;
            // Codes stored under sort_type: 0 by name, 1 by date, 2 by size.
            case R.id.action_sort_name:
                sortBy(0);
                return true;
            case R.id.action_sort_date:
                sortBy(1);
                return true;
            case R.id.action_sort_size:
                sortBy(2);
                return true;
            case R.id.action_display_directory:
                // Flips the stored mode; with nothing stored, the default true becomes false.
                boolean directoryMode = !Prefs.get("display_directory", true);
                item.setChecked(directoryMode);
                Prefs.putBoolean("display_directory", directoryMode);
                localFragment.changeDisplayMode(directoryMode);
                return true;
            case R.id.action_play_last:
                localFragment.playLastVideo();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_quit:
                exitApp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The floating play-last button.
     */
    @Override
    public void onClick(View view) {
        localFragment.playLastVideo();
    }

    @Override
    public void onBackPressed() {
        // The app exits only when the fragment returns false, meaning it did not handle back
        // itself.
        if (!localFragment.onBackPressed()) {
            exitApp();
        }
    }

    /**
     * Leaving the home screen offers the interstitial; the process ends unless the ad is showing.
     */
    private void exitApp() {
        if (!InterstitialAdManager.getInstance(getApplication()).tryShow()) {
            // The kill is posted, not run here, so finish() below is called before it runs.
            AppExecutor.getHandler().post(new ProcessKillRunnable(this));
        }
        finish();
    }

    private void sortBy(int sortType) {
        // The new code is stored before onContentChange, so anything that reads sort_type
        // afterwards already sees it.
        Prefs.putInt("sort_type", sortType);
        localFragment.onContentChange();
    }

    /**
     * Offers the listed videos whose name contains the query, ignoring case.
     */
    static void updateSearchSuggestions(HomeActivity activity, String query) {
        // Columns _id and name: the adapter shows name, and onSuggestionClick reads the id from
        // column 0.
        MatrixCursor suggestions = new MatrixCursor(new String[]{"_id", "name"});
        // Queries the whole table on every call, on whatever thread calls this method.
        Cursor cursor = activity.getContentResolver().query(MediaProvider.CONTENT_URI, null, null, null, null);
        List<LocalVideo> videos = VideoStore.getInstance().toVideoList(cursor);
        // The cursor is closed once VideoStore has turned it into the list.
        if (cursor != null) {
            cursor.close();
        }
        String needle = query.toLowerCase(Locale.getDefault());
        for (LocalVideo video : videos) {
            // An empty query matches nothing, so clearing the box empties the suggestions. Both
            // sides are lowercased with the device locale, so "cat" matches "Wildcats.mp4".
            if (!needle.isEmpty() && video.name.toLowerCase(Locale.getDefault()).contains(needle)) {
                suggestions.addRow(new Object[]{video.id, video.name});
            }
        }
        // changeCursor also closes the previous suggestion cursor.
        activity.searchView.getSuggestionsAdapter().changeCursor(suggestions);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false lets the SearchView handle selection its default way.
        return false;
    }

    /**
     * Opens the picked video's folder and collapses the search.
     */
    @Override
    public boolean onSuggestionClick(int position) {
        CursorAdapter adapter = searchView.getSuggestionsAdapter();
        Cursor cursor = adapter.getCursor();
        // position indexes the adapter's current cursor, the MatrixCursor built by
        // updateSearchSuggestions, whose column 0 holds the video id.
        if (cursor != null && cursor.moveToPosition(position)) {
            localFragment.enterDirectoryById(cursor.getInt(0));
        }
        // An iconified search with text left in it only clears the text, so clear it first.
        searchView.setQuery("", false);
        // Posted, so the collapse runs after this click callback returns.
        AppExecutor.getHandler().post(new SearchCollapseRunnable(this));
        return true;
    }

    /**
     * Unless a folder is open, the back arrow the search put there goes away again.
     */
    @Override
    public boolean onClose() {
        // A title equal to the app name stands for "no folder open"; only then is the icon
        // removed.
        if (getString(R.string.app_name).contentEquals(toolbar.getTitle())) {
            toolbar.setNavigationIcon(null);
        }
        onSearchDismissed();
        // Returning false lets the SearchView go on to collapse itself.
        return false;
    }

    public boolean isSearchOpen() {
        // Before the menu is created searchView is null, and that counts as closed.
        return searchView != null && !searchView.isIconified();
    }

    public void collapseSearch() {
        // The same two steps as onSuggestionClick, done at once instead of posting the collapse.
        searchView.setQuery("", false);
        searchView.setIconified(true);
    }

    /**
     * With the search closed a loaded ad may show.
     */
    void onSearchDismissed() {
        if (adLoaded) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the ad slot.
     */
    static void clearAdViews(HomeActivity activity) {
        activity.adDialogContainer.removeAllViews();
        activity.adNativeLayout.setVisibility(View.GONE);
    }

    /**
     * Ad data arrived: the native layout takes the slot.
     */
    static void onAdDataLoaded(HomeActivity activity) {
        activity.adLoaded = true;
        clearAdViews(activity);
        // Only the dialog container and the native layout change here; adContainer's own
        // visibility is left to onSearchDismissed and hideAd.
        activity.adDialogContainer.setVisibility(View.GONE);
        activity.adNativeLayout.setVisibility(View.VISIBLE);
    }

    void hideAd() {
        // Clears the flag too, so a later search close does not bring the slot back.
        adLoaded = false;
        adContainer.setVisibility(View.GONE);
    }
}
