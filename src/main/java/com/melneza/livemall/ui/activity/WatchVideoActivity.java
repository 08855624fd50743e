package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melneza.livemall.R;

/**
 * Plays one video (a URL or a local path) with the system controls; full screen when asked.
 */
public class WatchVideoActivity extends AppCompatActivity {

    public static void start(Activity activity, String path) {
        start(activity, path, false);
    }

    public static void start(Activity activity, String path, boolean fullScreen) {
        Intent intent = new Intent(activity, WatchVideoActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("full_screen", fullScreen);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("full_screen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_watch_video);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra("video_path");
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
        }
    }
}
