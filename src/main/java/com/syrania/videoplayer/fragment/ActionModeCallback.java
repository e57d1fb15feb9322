/*
 * Drives the multi-select contextual action bar of the local video list, reading and changing the
 * fragment's package-visible selectedVideos, adapter, recyclerView, actionMode and menu fields
 * directly. The framework calls onCreateActionMode to inflate the menu, then onPrepareActionMode,
 * which stores the mode and menu on the fragment so inActionMode() becomes true and shows
 * checkboxes on bound rows. Menu clicks either open the delete confirmation or toggle select-all.
 * onDestroyActionMode nulls those fields, clears the selection and hides the checkboxes again.
 */
package com.syrania.videoplayer.fragment;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.info.MediaItem;
import com.syrania.videoplayer.util.Logger;
import com.talpa.videoplayer.R;

class ActionModeCallback implements ActionMode.Callback {
    final LocalFragment fragment;

    ActionModeCallback(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Logger.info("LocalFragment", "onActionItemClicked...");

        // Nothing is deleted until the user confirms; the selection is left as it is here and
        // DeleteConfirmListener reads it later.
        if (item.getItemId() == R.id.action_delete) {
            // delete videos
            Prefs.showConfirmDialog(fragment.getHostActivity(), fragment.getAppContext().getString(R.string.del_title),
                    fragment.getAppContext().getString(R.string.del_content), fragment.getAppContext().getString(R.string.del_confirm), fragment.getAppContext().getString(R.string.del_cancel),
                    new DeleteConfirmListener(this), null);
        } else if (item.getItemId() == R.id.action_select) {
            // The toggle compares counts: if every adapter video is selected, all are cleared;
            // otherwise the selection is replaced with all adapter videos, so 2 of 5 selected
            // becomes 5 of 5.
            if (fragment.selectedVideos.size() == fragment.adapter.getVideos().size()) {
                fragment.selectedVideos.clear();
                item.setIcon(R.mipmap.top_disselect);
            } else {
                fragment.selectedVideos.clear();
                fragment.selectedVideos.addAll(fragment.adapter.getVideos());
                item.setIcon(R.mipmap.top_select);
            }

            // updateActionMode also recomputes the select icon and the title from the new counts,
            // e.g. "5 / 5".
            fragment.updateActionMode();

            boolean check = fragment.selectedVideos.size() == fragment.adapter.getVideos().size();
            // Only rows currently bound have a view holder; findViewHolderForAdapterPosition
            // returns null for the others, and they are skipped.
            for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
                VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.clickDelegate != null) {
                    holder.checkBox.setChecked(check);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Logger.info("LocalFragment", "onCreateActionMode...");
        fragment.getHostActivity().getMenuInflater().inflate(R.menu.main_action_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Logger.info("LocalFragment", "onDestroyActionMode...");

        // Clearing both fields makes inActionMode() false, so later updateActionMode calls do
        // nothing.
        fragment.actionMode = null;
        fragment.menu = null;
        fragment.selectedVideos.clear();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.clickDelegate != null) {
                holder.clickDelegate.setBackgroundResource(R.drawable.list_item_bg);
                holder.checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Logger.info("LocalFragment", "onPrepareActionMode...");
        fragment.actionMode = mode;
        fragment.menu = menu;

        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(i);
            MediaItem data = fragment.adapter.getItem(i);
            if (holder != null && holder.clickDelegate != null && data instanceof LocalVideo) {
                boolean selected = fragment.selectedVideos.contains(data);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(selected);
            }
        }
        fragment.updateActionMode();
        // Returning false tells the framework that this call did not change the menu.
        return false;
    }
}
