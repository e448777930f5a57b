package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Stand-in for PictureSelector's video and audio play screens (not the real library): plays a
 * file path or URL with Android's VideoView and playback controls. For audio the file's name is
 * shown. If the file cannot be played a message shows and the screen closes.
 */
public class PictureVideoPlayActivity extends Activity {
    private static final String EXTRA_PATH = "play.path";
    private static final String EXTRA_AUDIO = "play.audio";

    static Intent createIntent(Context context, String path, boolean audio) {
        return new Intent(context, PictureVideoPlayActivity.class)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_AUDIO, audio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (getIntent().getBooleanExtra(EXTRA_AUDIO, false)) {
            TextView name = new TextView(this);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setText(path == null ? "" : Uri.parse(path).getLastPathSegment());
            root.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setContentView(root);
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(PictureVideoPlayActivity.this, "无法播放该文件", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });
        video.setVideoPath(path);
        video.start();
    }
}
