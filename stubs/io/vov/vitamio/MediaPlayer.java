// Stand-in for the Vitamio engine (io.vov.vitamio.MediaPlayer): only the listener interfaces.
package io.vov.vitamio;

public class MediaPlayer {
    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
