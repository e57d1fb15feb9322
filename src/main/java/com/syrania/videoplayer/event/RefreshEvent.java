package com.syrania.videoplayer.event;

/**
 * Posted on the EventBus when the video list must be redrawn (justNotify) or queried again.
 */
public class RefreshEvent {
    public final boolean justNotify;

    public RefreshEvent() {
        this(false);
    }

    public RefreshEvent(boolean justNotify) {
        this.justNotify = justNotify;
    }
}
