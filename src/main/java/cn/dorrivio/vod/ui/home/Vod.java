/*
 * What playback needs from a video, its URL; Serializable so it can ride in an Intent extra.
 */
package cn.dorrivio.vod.ui.home;

import java.io.Serializable;

/**
 * A video that PlayActivity can play.
 */
public interface Vod extends Serializable {
    String getVodPlayUrl();
}
