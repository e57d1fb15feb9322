/*
 * Drives the local media RecyclerView in two modes, a list of video files and a list of folders,
 * with an optional header row kept at index 0. showVideos and showFolders replace the contents and
 * set the mode. onCreateViewHolder and onBindViewHolder then pick each row's layout and fill it
 * according to that mode. Rows hand taps to the listener classes, which reach the fragment through
 * this adapter for selection, action mode, playback and folder navigation. Thumbnails load through
 * the shared ImageLoader with one set of display options built in the constructor.
 */
package com.syrania.videoplayer.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.imageloader.ImageLoader;
import com.syrania.videoplayer.imageloader.DisplayOptions;
import com.syrania.videoplayer.imageloader.core.ImageSize;
import com.syrania.videoplayer.imageloader.core.ImageDownloader;
import com.syrania.videoplayer.imageloader.core.ImageScaleType;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.info.MediaItem;
import com.syrania.videoplayer.info.VideoFolder;
import com.talpa.videoplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VideoListAdapter
        extends android.support.v7.widget.RecyclerView.Adapter
{

    /**
     * Holds MediaItems. A HeaderItem, when present, is always first.
     */
    List<MediaItem> items;
    /**
     * Package-visible so the click listeners can reach selection, action mode and playback through
     * adapter.fragment.
     */
    LocalFragment fragment;
    private Context context;
    private DisplayOptions displayOptions;
    /**
     * Every thumbnail is requested at this one square size, the pixel value Prefs.dpToPx gives for
     * 115.
     */
    private ImageSize imageSize;
    /**
     * Set by the last showVideos or showFolders call; it decides the view type and which branch of
     * onBindViewHolder casts the item.
     */
    private boolean folderMode;
    /**
     * Remembered so showVideos and showFolders can put it back in front after clearing items; null
     * means no header row.
     */
    private LocalFragment.HeaderItem header;
    private AdConfig.AdType adType;

    public VideoListAdapter(LocalFragment fragment, AdConfig.AdType adType)
    {
        items = new ArrayList<>();
        this.fragment = fragment;
        this.adType = adType;
        context = fragment.getAppContext();
        // The same loading drawable covers loading, an empty uri and failure, so a missing
        // thumbnail looks the same as one still loading; RGB_565 stores two bytes per pixel
        // instead of four.
        DisplayOptions.DisplayOptionsBuilder displayOptionsBuilder = new DisplayOptions.DisplayOptionsBuilder();
        displayOptionsBuilder.showImageOnLoading(R.drawable.bg_thumb_loading);
        displayOptionsBuilder.showImageForEmptyUri(R.drawable.bg_thumb_loading);
        displayOptionsBuilder.showImageOnFail(R.drawable.bg_thumb_loading);
        displayOptionsBuilder.resetViewBeforeLoading(false);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.considerExifParams(true);
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        displayOptions = displayOptionsBuilder.build();
        int thumbSize = Prefs.dpToPx(PlayerApp.getInstance(), 115F);
        imageSize = new ImageSize(thumbSize, thumbSize);
    }

    public void removeHeader()
    {
        // Only a header at index 0 is removed, so a call when no header is present leaves the list
        // and views untouched.
        if (!items.isEmpty() && items.get(0) instanceof LocalFragment.HeaderItem)
        {
            items.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the header, so showVideos and showFolders put it in front, and shows it now.
     */
    public void setHeader(LocalFragment.HeaderItem header)
    {
        this.header = header;
        // Removing any old header first keeps at most one header, so calling this twice still
        // yields a single row at index 0.
        removeHeader();
        items.add(0, header);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Types are 1 for the header, 0 for a video and 2 for a folder; onCreateViewHolder tells 0
        // and 2 apart by folderMode, not by this value.
        MediaItem mediaItem = items.get(position);
        if (mediaItem instanceof LocalFragment.HeaderItem)
        {
            return 1;
        }
        return !folderMode ? 0 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int pos)
    {

        // Every holder this adapter creates is a VideoViewHolder, which is why the cast holds for
        // all three layouts.
        VideoViewHolder holder = (VideoViewHolder)vh;
          MediaItem item = items.get(pos);

        // Nothing is bound for the header; its content comes from the view and fields set up in
        // onCreateViewHolder.
        if (item instanceof LocalFragment.HeaderItem)
        {
        } else
            {
                if (folderMode)
                {
                    VideoFolder videoFolder = (VideoFolder)item;
                    // An empty last-play path means nothing has been played, so every folder gets
                    // the dim style.
                    String lastPlayPath = Prefs.get("last_play_path", "");
                    if (TextUtils.isEmpty(lastPlayPath))
                    {
                        holder.folderTitle.setTextColor(ContextCompat.getColor(context, R.color.dir_item_title));
                        holder.folderSummary.setTextColor(ContextCompat.getColor(context, R.color.dir_item_summary));
                        holder.folderIcon.setImageResource(R.mipmap.ic_file_folder_dim);
                    } else
                        {
                            // highlight the folder that holds the last played file
                            File lastPlayFolder = (new File(lastPlayPath)).getParentFile();
                            // Example: a last-play path of /sdcard/Movies/a.mp4 gives the folder
                            // /sdcard/Movies, so only the folder whose path is exactly that string
                            // is highlighted; a trailing slash or other spelling does not match.
                            if (lastPlayFolder.getAbsolutePath().equals(videoFolder.path))
                            {
                                holder.folderTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                holder.folderSummary.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                holder.folderIcon.setImageResource(R.mipmap.ic_file_folder_highlight);
                            } else
                                {
                                    // Every branch sets the colors and the icon, because a
                                    // recycled holder may still carry the highlight from a folder
                                    // bound earlier.
                                    holder.folderTitle.setTextColor(ContextCompat.getColor(context, R.color.dir_item_title));
                                    holder.folderSummary.setTextColor(ContextCompat.getColor(context, R.color.dir_item_summary));
                                    holder.folderIcon.setImageResource(R.mipmap.ic_file_folder_dim);
                                }
                        }
                        // folder show
                        holder.folderTitle.setText(videoFolder.name);
                        Resources resources = context.getResources();
                        int videoCount = videoFolder.videos.size();
                        holder.folderSummary.setText(resources.getString(R.string.mx_video_dir_summary, videoCount));
                        // The listener is rebuilt on each bind so it points to the folder now
                        // shown by this holder.
                        holder.itemView.setOnClickListener(new DirectoryClickListener(this, videoFolder));
                    } else
                        {
                            LocalVideo video = (LocalVideo)item;

                            // video name set
                            holder.filename.setText(video.name);
                            // video file size
                            long videoSize = video.size;


                            // The number format follows the default locale, so the decimal
                            // separator may be a comma; exactly one fraction digit is always
                            // shown.
                            DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
                            df.setMaximumFractionDigits(1);
                            df.setMinimumFractionDigits(1);

                            String videoFileSize;
                            double bytes = videoSize;
                            // The units are powers of 1024, namely 2^40, 2^30, 2^20 and 2^10
                            // bytes. Example: 1,572,864 bytes shows as 1.5 MB and 1,536 as 1.5 KB.
                            // A size of 700 falls through to "700 B", with no fraction.
                            double TB = 1.099511627776E12;
                            double GB = 1.073741824E09;
                            double MB = 1.048576E06;
                            double KB = 1024.0;
                            if(bytes / TB >= 1.0){
                                videoFileSize = df.format(bytes / TB) + " TB";
                            }else if(bytes / GB >= 1.0){
                                videoFileSize = df.format(bytes / GB) + " GB";
                            }else if(bytes / MB >= 1.0){
                                videoFileSize = df.format(bytes / MB) + " MB";
                            }else if(bytes / KB >= 1.0){
                                videoFileSize = df.format(bytes / KB) + " KB";
                            }else{
                                videoFileSize = String.valueOf(videoSize) +" B";
                            }

                        holder.fileSize.setText(videoFileSize);

                            // text file duration set
                            holder.duration.setText(Prefs.formatDuration(video.duration));
                            // The text set just above is replaced below whenever the duration is
                            // positive, and the view is hidden otherwise.
                            long duration = video.duration;
                            String durationStr;
                            SpannableString timeText;
                            if (duration > 0L)
                            {
                                durationStr = Prefs.formatDuration(duration);
                                long playPosition = video.playPosition;
                                // With a resume position the text becomes position, slash,
                                // duration; without one it is the duration alone.
                                if (playPosition > 0L) {
                                    String playTimeStr = Prefs.formatDuration(playPosition);
                                    String playTime = playTimeStr + "/" + durationStr;
                                    timeText = new SpannableString(playTime);
                                    int color = fragment.getAppResources().getColor(R.color.textPlayTime);
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                                    // The span covers the characters before the first slash, so
                                    // only the resume-position part is colored.
                                    int end = playTime.indexOf("/");
                                    // The color covers only the position part, up to the "/".
                                    timeText.setSpan(colorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    holder.duration.setText(timeText);
                                }else {

                                    holder.duration.setText(durationStr);
                                }

                                holder.duration.setVisibility(View.VISIBLE);
                            } else
                                {
                                    holder.duration.setVisibility(View.GONE);
                                }

                                // In action mode the checkbox mirrors the fragment's selection;
                                // outside it the checkbox is hidden and the row background is
                                // reset to the normal list item drawable.
                                if (fragment.inActionMode())
                                {
                                    holder.checkBox.setVisibility(View.VISIBLE);
                                    boolean containsSelected = fragment.containsSelected(video);
                                    holder.checkBox.setChecked(containsSelected);
                                } else
                                    {
                                        holder.checkBox.setVisibility(View.GONE);
                                        holder.clickDelegate.setBackgroundResource(R.drawable.list_item_bg);
                                    }

                                    String lastPlayPath = Prefs.get("last_play_path", "");
                                    // The last played file takes the primary color; other files
                                    // flagged as existing use the normal text color and the rest
                                    // use the secondary one.
                                    boolean equals = video.path.equals(lastPlayPath);

                                    if (equals)
                                    {
                                        holder.filename.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                                    } else{
                                            if(video.exists){
                                                int color = fragment.getAppResources().getColor(R.color.textColorPrimary);
                                               holder.filename.setTextColor(color);
                                         }else
                                                {
                                                    int color = fragment.getAppResources().getColor(R.color.textColorSecondary);
                                                    holder.filename.setTextColor(color);
                                                }

                                         }

                                            // The path is wrapped in ImageDownloader's VIDEOFILE
                                            // scheme before loading; the constructor's options
                                            // cache the result in memory and on disk.
                                            String uriPath = ImageDownloader.Scheme.VIDEOFILE.wrap(video.path);

                                           ImageLoader.getInstance().displayImage(uriPath, holder.thumb, displayOptions, imageSize);
                                            // pos is captured as it stands at bind time;
                                            // VideoClickListener uses it to find the playback
                                            // index.
                                            holder.itemView.setOnClickListener(new VideoClickListener(this, video, holder, pos));
                                            // Both branches set the listener and the clickable
                                            // state, because a recycled holder would otherwise
                                            // keep the thumbnail behavior of an earlier bind.
                                            if (!fragment.inActionMode() && Prefs.getSettingBoolean("pref_key_select_thumb", false)){
                                                holder.thumb.setClickable(true);
                                                holder.thumb.setOnClickListener(new ThumbClickListener(this, video));
                                            } else
                                                {
                                                    holder.thumb.setOnClickListener(null);
                                                    holder.thumb.setClickable(false);
                                                }
                                    // The long-press listener is set on every video row; it does
                                    // nothing when action mode is already running.
                                    holder.itemView.setOnLongClickListener(new VideoLongClickListener(this, video));
                        }
            }
           }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        VideoViewHolder videoViewHolder;
        View view;
        // The header layout depends on items.get(0), not on the position being created; if index 0
        // no longer holds a header, the row falls through to a folder or video layout.
        if (viewType == 1)
        {
            MediaItem item = items.get(0);
            if (item instanceof LocalFragment.HeaderItem)
            {
                LocalFragment.HeaderItem headerItem = (LocalFragment.HeaderItem)item;

                if (headerItem.viewReady)
                {
                    // A header with a ready view reuses it, so that view must not be
                    // attached to another parent.
                    return new VideoViewHolder(headerItem.view, headerItem);
                }
                LayoutInflater layoutInflater = LayoutInflater.from(fragment.getAppContext());
                // Inflated without a parent, so the layout params of the layout's root are not
                // applied.
                View headerView = layoutInflater.inflate(R.layout.homelist_inmobi_layout, null);
                return new VideoViewHolder(headerView, headerItem);
            }
        }
        // Folder holders use the boolean constructor, which looks up only the folder views; video
        // holders use the one-argument constructor.
        if (folderMode)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(fragment.getAppContext());
            view = layoutInflater.inflate(R.layout.list_item_local_folder, viewGroup, false);
            videoViewHolder = new VideoViewHolder(view, true);
        } else
            {
                LayoutInflater layoutInflater = LayoutInflater.from(fragment.getAppContext());
                view = layoutInflater.inflate(R.layout.list_item_local_list, viewGroup, false);
                videoViewHolder = new VideoViewHolder(view);
            }
        return videoViewHolder;
    }

    public void showVideos(List<LocalVideo> list)
    {
        folderMode = false;
        // The rows are built from a copy, so later changes to the caller's list do not change what
        // is shown.
        ArrayList videos = new ArrayList();
        LocalVideo localVideo;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); videos.add(localVideo))
        {
            localVideo = (LocalVideo)iterator.next();
        }

        // Clearing items and then re-adding the remembered header keeps the header at index 0
        // across mode switches.
        items.clear();
        if (header != null)
        {
            items.add(header);
        }
        items.addAll(videos);
        notifyDataSetChanged();
    }

    public void showFolders(List<VideoFolder> list)
    {
        folderMode = true;
        ArrayList folders = new ArrayList(list.size());
        VideoFolder folder;
        for (Iterator  iterator = list.iterator(); iterator.hasNext(); folders.add(folder))
        {
            folder = (VideoFolder)iterator.next();
        }

        // Folders are sorted by name with NameComparator, while videos keep the caller's order.
        Collections.sort(folders, new NameComparator(this));
        items.clear();
        if (header != null)
        {
            items.add(header);
        }
        items.addAll(folders);
        notifyDataSetChanged();
    }

    public boolean isFolderMode()
    {
        return folderMode;
    }

    /**
     * Returns a new list each call: empty in folder mode, otherwise every LocalVideo in row order,
     * with the header skipped.
     */
    public List<LocalVideo> getVideos()
    {
        java.util.ArrayList<LocalVideo> videos = new java.util.ArrayList<>();
        if (!folderMode) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                MediaItem mediaitem = (MediaItem) iterator.next();
                if (mediaitem instanceof LocalVideo) {
                    videos.add((LocalVideo) mediaitem);
                }
            }
        }
        return videos;
    }

    /**
     * A position at or past the end gives null rather than an exception, so a caller asking for
     * index 0 needs no size check.
     */
    public MediaItem getItem(int position)
    {
        if (position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    /**
     * One holder class serves three layouts; each constructor fills only its own group of fields
     * and leaves the rest null, so binding code may touch only the fields that match the row type.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder
    {

        public CheckBox checkBox;
        public ImageView thumb;
        public TextView filename;
        public TextView fileSize;
        public TextView duration;
        public View clickDelegate;
        public ImageView folderIcon;
        public TextView folderTitle;
        public TextView folderSummary;

        public ImageView hiThumb;
        public TextView hiTitle;
        public TextView hiDesc;
        public TextView hiClickButton;

        public VideoViewHolder(View view)
        {
            super(view);
            thumb = (ImageView)view.findViewById(R.id.thumb);
            filename = (TextView)view.findViewById(R.id.filename);
            fileSize = (TextView)view.findViewById(R.id.filesize);
            duration = (TextView)view.findViewById(R.id.duration);
            clickDelegate = view.findViewById(R.id.click_delegate);
            checkBox = (CheckBox)view.findViewById(R.id.check_box);
        }

        public VideoViewHolder(View view, boolean flag)
        {
            super(view);
            // folder index
            folderIcon = (ImageView)view.findViewById(R.id.lif_folder_iv);
            folderTitle = (TextView)view.findViewById(R.id.lif_folder_title);
            folderSummary = (TextView)view.findViewById(R.id.lif_folder_summary);
        }

        /**
         * For a header whose view is ready, the holder wraps the existing view and its hi fields
         * stay null.
         */
        public VideoViewHolder(View view, LocalFragment.HeaderItem headerItem)
        {
            super(view);
            // A header with a ready view skips these child lookups.
            if (!headerItem.viewReady)
            {
                hiThumb = (ImageView)view.findViewById(R.id.hi_thumb);
                hiTitle = (TextView)view.findViewById(R.id.hi_title_tv);
                hiDesc = (TextView)view.findViewById(R.id.hi_desc_tv);
                hiClickButton = (TextView)view.findViewById(R.id.hi_click_btn);
            }
        }
    }
}
