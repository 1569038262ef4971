/*
 * Plays one video. start() puts the Vod into an Intent extra, and onCreate takes it back out,
 * fills the window with a bare VideoView and starts playback at once.
 */
package cn.dorrivio.vod.ui.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import cn.dorrivio.vod.ui.home.Vod;

import org.litepal.LitePalApplication;

public class PlayActivity extends Activity {
    public static final String EXTRA_VOD = "vod";

    public static void start(Vod vod) {
        // The application context lets this be called without an Activity, and starting an
        // Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        Context context = LitePalApplication.getContext();
        context.startActivity(new Intent(context, PlayActivity.class)
                .putExtra(EXTRA_VOD, vod)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // An Intent without this extra gives null here, and the next line then throws.
        Vod vod = (Vod) getIntent().getSerializableExtra(EXTRA_VOD);
        videoView.setVideoPath(vod.getVodPlayUrl());
        videoView.start();
    }
}
