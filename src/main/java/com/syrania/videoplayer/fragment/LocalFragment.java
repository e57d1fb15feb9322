/*
 * Lists videos from MediaProvider, grouped into folders or flat, and keeps the list in step with
 * the media store. onContentChange starts an asynchronous query; view creation, the content
 * observer and non-notify RefreshEvents all call it, and handleQueryResult turns the cursor into
 * videos and folders and chooses what the adapter shows. Media scans, started on view creation, on
 * pull-to-refresh or by a tap on the empty hint, go with the swipe-refresh spinner, which delayed
 * tasks on AppExecutor's handler show and hide. Multi-select state lives in selectedVideos,
 * actionMode and menu, which the action-mode classes share.
 */
package com.syrania.videoplayer.fragment;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.activity.VideoPlayerActivity;
import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.ad.AdManager;
import com.syrania.videoplayer.event.RefreshEvent;
import com.syrania.videoplayer.imageloader.DisplayOptions;
import com.syrania.videoplayer.imageloader.core.FadeInBitmapDisplayer;
import com.syrania.videoplayer.imageloader.core.ImageSize;
import com.syrania.videoplayer.imageloader.core.ImageScaleType;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.info.MediaItem;
import com.syrania.videoplayer.info.VideoFolder;
import com.syrania.videoplayer.media.VideoStore;
import com.syrania.videoplayer.service.MediaProvider;
import com.syrania.videoplayer.util.Logger;
import com.talpa.videoplayer.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LocalFragment";
    /**
     * media content queryHandler
     */
    private QueryHandler queryHandler;
    /**
     * These three are package-visible so that the listener and task classes in this package can
     * reach them directly.
     */
    VideoListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    private LinearLayout noVideoLayout;

    private AdConfig.AdType adType = AdConfig.AdType.LIST_BANNER1;

    /**
     * The full video list from the last query; directories groups the same videos by folder. Each
     * query result clears and refills both lists in place instead of replacing them.
     */
    private List<LocalVideo> videos = new ArrayList<>();
    List<VideoFolder> directories = new ArrayList<>();
    /**
     * Holds the videos checked in action mode; selectVideo never adds a duplicate, and
     * onDestroyActionMode empties it.
     */
    List<LocalVideo> selectedVideos = new ArrayList<>();

    private Toolbar toolbar;

    /**
     * when a scan broadcast is received, hides the refresh indicator
     */
    ScanReceiver scanReceiver = new ScanReceiver();
    /**
     * Re-runs the query on every change under MediaProvider.CONTENT_URI, including changes this
     * app makes itself.
     */
    private MediaObserver observer;

    private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
    /**
     * Both are set in onPrepareActionMode and nulled in onDestroyActionMode; inActionMode() needs
     * both to be non-null.
     */
    ActionMode actionMode;
    Menu menu;


    /**
     * A toolbar is needed here: resetToolbar and onEnterDirectory use it without a null check.
     */
    public static LocalFragment newInstance(Toolbar toolbar) {
        LocalFragment fragment = new LocalFragment();
        fragment.toolbar = toolbar;
        return fragment;
    }

    /**
     * Only the flat-list branch resets the toolbar title and back icon.
     */
    public void changeDisplayMode(boolean isDirMode) {
        if (isDirMode) {
            // videos directory mode
            adapter.showFolders(directories);
        } else {
            // videos detail mode
            adapter.showVideos(videos);
            resetToolbar();
        }
    }

    public boolean containsSelected(LocalVideo data) {
        return selectedVideos.contains(data);
    }

    public void deselectVideo(LocalVideo video) {
        if (selectedVideos.contains(video)) {
            selectedVideos.remove(video);
        }
    }


    /**
     * Opens the folder of the first video in the full list with that id; when no id matches,
     * nothing changes.
     */
    public void enterDirectoryById(int videoId) {
        // find a video with the given id and open its directory
        for (LocalVideo video : videos) {
            if (video.id == videoId) {
                VideoFolder videoDirectory = video.folder;
                adapter.showVideos(videoDirectory.videos);
                onEnterDirectory(videoDirectory);
                break;
            }
        }
    }

    public ActionMode.Callback getActionCallback() {
        return actionModeCallback;
    }

    public boolean inActionMode() {
        return actionMode != null && menu != null;
    }

    public boolean isDirectoryMode() {
        return adapter.isFolderMode();
    }

    @Override
    public boolean onBackPressed() {
        // Inside a folder or the flat list, back returns to the folder view and is consumed; at
        // folder level it is passed on.
        if (!adapter.isFolderMode()) {
            adapter.showFolders(directories);
            resetToolbar();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty-list hint starts a new scan and shows the spinner until a delayed
            // task hides it.
            case R.id.no_video_layout:
                // no videos hint view's click event
                scanMedia();
                swipeRefresh.setRefreshing(true);
                break;
        }
    }

    /**
     * when the content has changed, such as new video arrived
     */
    public void onContentChange() {
        // The sort column comes from the sort_type preference, with 1 as the fallback: 0 sorts by
        // display name, 2 by size, and any other value by date added, always descending, so 2
        // gives SIZE followed by " desc".
        int sortType = Prefs.get("sort_type", 1);

        String sort = MediaStore.Video.Media.DATE_ADDED;
        if (sortType == 2) {
            sort = MediaStore.Video.Media.SIZE;
        } else if (sortType == 0) {
            sort = MediaStore.Video.Media.DISPLAY_NAME;
        }

        // Token and cookie are not used; the cursor comes back in QueryHandler.onQueryComplete on
        // the main thread, where the handler was created.
        queryHandler.startQuery(0, null, MediaProvider.CONTENT_URI, null, null, null, sort + " desc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentEvent(RefreshEvent event) {
        Logger.info(TAG, "onContentEvent, justNotify: %s", event.justNotify);
        // justNotify events only redraw the rows from the adapter's current data; other events
        // query the media store again.
        if (event.justNotify) {
            adapter.notifyDataSetChanged();
        } else {
            onContentChange();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from here to onDestroy, the whole life of the fragment rather
        // than of its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_local, container, false);
        noVideoLayout = (LinearLayout) root.findViewById(R.id.no_video_layout);
        noVideoLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        // The cast needs the RecyclerView to sit directly inside the SwipeRefreshLayout in the
        // layout.
        swipeRefresh = (SwipeRefreshLayout) recyclerView.getParent();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        adapter = new VideoListAdapter(this, adType);
        recyclerView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talpa.videoplayer.media.SCAN_FILE_END_ACTION");
        // Registered on the application context, which is the same context onDestroy uses to
        // unregister it.
        getAppContext().registerReceiver(scanReceiver, filter);

        DisplayOptions.DisplayOptionsBuilder builder = new DisplayOptions.DisplayOptionsBuilder();
        builder.showImageOnLoading(R.drawable.bg_thumb_loading);
        builder.showImageOnFail(R.drawable.bg_thumb_loading);
        builder.showImageForEmptyUri(R.drawable.bg_thumb_loading);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.resetViewBeforeLoading(true);
        builder.displayer(new FadeInBitmapDisplayer(500));
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);

        builder.build();

        int thumbSize = Prefs.dpToPx(PlayerApp.getInstance(), 115.0F);

        new ImageSize(thumbSize, thumbSize);

        // queryHandler has to exist before onContentChange below starts the first query.
        queryHandler = new QueryHandler(getAppContext().getContentResolver());
        observer = new MediaObserver();
        getAppContext().getContentResolver().registerContentObserver(MediaProvider.CONTENT_URI, true, observer);
        // show the refresh indicator after 500ms
        AppExecutor.getHandler().postDelayed(new StartRefreshTask(this), 500L);
        // The first query and the first scan start at once, while StartRefreshTask shows the
        // spinner and hides it again 2 s later whether or not the scan has ended.
        onContentChange();
        scanMedia();
        // With a toolbar, the up arrow leaves a folder through NavigateUpListener.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new NavigateUpListener(this));
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAppContext().unregisterReceiver(scanReceiver);
        getAppContext().getContentResolver().unregisterContentObserver(observer);
        // Releases the list ad slot that onViewCreated loads.
        AdManager.getInstance().release(adType);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the folder name as the title, plus a back icon whose clicks NavigateUpListener
     * handles.
     */
    public void onEnterDirectory(VideoFolder videoDirectory) {
        toolbar.setTitle(videoDirectory.name);
        toolbar.setNavigationIcon(R.mipmap.ic_about_back);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Resources res = getResources();
        int iconSize = res.getDimensionPixelSize(R.dimen.ad_icon_size);
        adIconSize = new ImageSize(iconSize, iconSize);

        // The outcome comes back through LocalAdListener, which adds or removes the adapter's
        // header row.
        if (AdConfig.getInstance().isAdEnabled(adType)) {
            Logger.debug(TAG, "ad load..:" + adType);
            AdManager.getInstance().loadAd(adType, new LocalAdListener(this), getHostActivity());
        }
    }

    /**
     * Plays the most recently played video again, if it is still in the list.
     */
    public void playLastVideo() {
        // The stored path is matched against the current full list, so a video that is no longer
        // listed is not played.
        String lastPlayPath = Prefs.get("last_play_path", "");
        if (lastPlayPath == null) return;
        LocalVideo lastVideo = null;
        // find the last play video
        for (LocalVideo v : videos) {
            if (lastPlayPath.equals(v.path)) {
                lastVideo = v;
                break;
            }
        }
        // play the last video
        if (lastVideo != null) {
            ArrayList<LocalVideo> toPlay = new ArrayList<>();
            toPlay.add(lastVideo);
            // Starts the player at index 0 of a playlist with one item.
            VideoPlayerActivity.startPlayer(getAppContext(), 0, toPlay);
        }
    }

    /**
     * Works like the empty-hint tap: a scan plus a spinner that the receiver or query tasks hide
     * later.
     */
    public void refresh() {
        scanMedia();
        swipeRefresh.setRefreshing(true);
    }

    public void selectVideo(LocalVideo video) {
        if (!selectedVideos.contains(video)) {
            selectedVideos.add(video);
        }
    }

    /**
     * start to play video clip at index position on list
     */
    public void startPlayVideo(List<LocalVideo> videos, int index) {
        // Copies the videos into an ArrayList, the type startPlayer takes, so callers can pass any
        // List.
        ArrayList<LocalVideo> playlist = new ArrayList<>();
        playlist.addAll(videos);

        VideoPlayerActivity.startPlayer(getAppContext(), index, playlist);
    }

    public void startSupportActionMode() {
        getHostActivity().startSupportActionMode(actionModeCallback);
    }

    /**
     * Does nothing outside action mode. The select icon shows "all selected" only when the counts
     * are equal, and the title is the app name for an empty selection, otherwise a count: 3 of 7
     * selected gives "3 / 7".
     */
    public void updateActionMode() {
        if (inActionMode()) {
            MenuItem selectMenuItem = menu.findItem(R.id.action_select);
            MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);

            if (deleteMenuItem != null) {
                deleteMenuItem.setEnabled(!selectedVideos.isEmpty());
            }
            if (selectMenuItem != null) {
                if (selectedVideos.size() != adapter.getVideos().size()) {
                    selectMenuItem.setIcon(R.mipmap.top_disselect);
                } else {
                    selectMenuItem.setIcon(R.mipmap.top_select);
                }
            }

            if (selectedVideos.isEmpty()) {
                actionMode.setTitle(R.string.app_name);
            } else {
                // Locale.ENGLISH keeps the digits ASCII whatever the device language is.
                actionMode.setTitle(String.format(Locale.ENGLISH, "%d / %d", selectedVideos.size(), adapter.getVideos().size()));
            }
        }
    }

    final void resetToolbar() {
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(null);
    }

    final void scanMedia() {
        Prefs.scanFile(getAppContext(), "");
    }

    /**
     * called by queryHandler
     *
     * @param cursor the queried videos
     */
    protected void handleQueryResult(Cursor cursor) {
        // The spinner is hidden 500 ms after any non-null result.
        AppExecutor.getHandler().postDelayed(new DismissRefreshTask(this), 500L);

        // The full lists are refilled first so that the folder lookup below searches the new
        // folders.
        List<LocalVideo> videos = VideoStore.getInstance().toVideoList(cursor);
        List<VideoFolder> directories = VideoStore.getInstance().groupByFolder(videos);

        this.videos.clear();
        this.videos.addAll(videos);

        this.directories.clear();
        this.directories.addAll(directories);

        // With display_directory on (fallback true), folder view stays as it is; if a folder was
        // open, the folder with the same path is shown again from the new data; if it is gone or
        // was empty, the view goes back to the folder list and the toolbar is reset.
        boolean directoryMode = Prefs.get("display_directory", true);
        if (directoryMode) {
            if (!adapter.isFolderMode()) {
                List<LocalVideo> existVideos = adapter.getVideos();
                if (!existVideos.isEmpty()) {
                    VideoFolder currentDirectory = null;
                    // The open folder is identified by the folder path of its first shown video.
                    LocalVideo v = existVideos.get(0);
                    for (VideoFolder vd : this.directories) {
                        if (vd.path.equals(v.folder.path)) {
                            currentDirectory = vd;
                            break;
                        }
                    }
                    // stay in the directory that was open
                    if (currentDirectory != null) {
                        adapter.showVideos(currentDirectory.videos);
                        onEnterDirectory(currentDirectory);
                    } else {
                        adapter.showFolders(directories);
                        resetToolbar();
                    }
                } else {
                    adapter.showFolders(directories);
                    resetToolbar();
                }
            } else {
                adapter.showFolders(directories);
            }
        } else {
            // Flat mode shows every video regardless of its folder.
            adapter.showVideos(videos);
        }
        // The empty hint takes the list's place whenever the query returns no videos, in either
        // view mode.
        if (videos.isEmpty()) {
            noVideoLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private ImageSize adIconSize;

    /**
     * An empty instance becomes the adapter's header once LocalAdListener reports that the list ad
     * is ready.
     */
    public static class HeaderItem extends MediaItem {
        public View view;
        public boolean viewReady;
    }

    private class QueryHandler extends AsyncQueryHandler {
        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null cursor is ignored, so nothing is updated and DismissRefreshTask is not
            // posted.
            if (cursor != null) {
                LocalFragment.this.handleQueryResult(cursor);
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        public MediaObserver() {
            // new Handler() binds to the looper of the creating thread, the main thread in
            // onCreateView, so onChange runs there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            LocalFragment.this.onContentChange();
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true makes changes this app makes under the URI trigger a new query as
            // well.
            return true;
        }
    }

    class ScanReceiver extends BroadcastReceiver {
        // lets ReceiverRefreshTask reach the fragment
        final LocalFragment fragment = LocalFragment.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the spinner 500 ms after the scan-finished broadcast arrives.
            AppExecutor.getHandler().postDelayed(new ReceiverRefreshTask(this), 500L);
        }
    }
}
