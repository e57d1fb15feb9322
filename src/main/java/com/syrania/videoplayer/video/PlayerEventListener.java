/*
 * Interface declaring no methods, so implementing it requires nothing.
 */
package com.syrania.videoplayer.video;

public interface PlayerEventListener {
}
