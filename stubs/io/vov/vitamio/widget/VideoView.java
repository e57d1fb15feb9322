// Stand-in for the Vitamio engine (io.vov.vitamio.widget.VideoView): keeps the listeners set on it; plays nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * Listeners are stored but never called, since nothing plays, whereas Vitamio's view fires them
 * during playback.
 */
public class VideoView extends SurfaceView {
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public VideoView(Context context) {
        super(context);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }
}
