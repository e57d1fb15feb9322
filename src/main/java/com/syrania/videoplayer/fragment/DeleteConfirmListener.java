/*
 * Runs when the user confirms the delete dialog: it deletes the file of each selected video, ends
 * the action mode, then restores the normal look of the bound rows.
 */
package com.syrania.videoplayer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.info.LocalVideo;
import com.talpa.videoplayer.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActionModeCallback callback;

    DeleteConfirmListener(ActionModeCallback actionModeCallback) {
        callback = actionModeCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context app = callback.fragment.getAppContext();

        // delete all selected items
        for (LocalVideo video : callback.fragment.selectedVideos) {
            Prefs.deleteFile(app, video.path, true);
        }

        // Finishing the mode reaches onDestroyActionMode, which clears selectedVideos, so the
        // files have to be deleted before this call.
        if (callback.fragment.actionMode != null) {
            callback.fragment.actionMode.finish();
        }

        // clear background color
        for (int i = 0; i < callback.fragment.adapter.getItemCount(); i++) {
            // Rows that are not bound have no holder and are skipped.
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) callback.fragment.recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.clickDelegate != null) {
                holder.clickDelegate.setBackgroundResource(R.drawable.list_item_bg);
                holder.checkBox.setVisibility(View.GONE);
            }
        }
    }
}
