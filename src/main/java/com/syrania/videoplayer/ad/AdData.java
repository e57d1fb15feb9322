/*
 * Empty payload type; the native ad code passes null for it.
 */
package com.syrania.videoplayer.ad;

public class AdData {
}
