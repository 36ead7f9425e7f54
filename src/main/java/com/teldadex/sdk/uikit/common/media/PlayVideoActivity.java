/*
 * Full-screen looping video player for the file path passed in the intent extra. onCreate reads
 * the path, creates the MediaPlayer, finds the surface and registers the surface callback. When
 * the surface appears, the player is bound to it and is either prepared asynchronously from the
 * path or, once already prepared, resumed. On preparation playback starts and the surface is
 * resized to keep the video's aspect ratio. onPause pauses playback, onDestroy stops and releases
 * the player, and a tap on the video closes the page.
 */
package com.teldadex.sdk.uikit.common.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;

import java.io.IOException;

/**
 * 视频播放页面
 */

public class PlayVideoActivity extends UI implements View.OnClickListener {
    /**
     * Key that start writes the path under and onCreate reads it from.
     */
    public static String EXTRA_PATH = "path";

    private String path;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private void startPlayback(String path) {
        try {
            // An IOException from here is only printed, and nothing plays.
            mediaPlayer.setDataSource(path);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaPlayer.setLooping(true);
            // Returns at once. Preparation finishes later in the listener below.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Set before start, so a later surfaceCreated resumes playback instead of
                    // setting the source again.
                    prepared = true;
                    mp.start();
                    // Resizing waits until now because the video's width and height are 0 before
                    // preparation.
                    adjustVideoSize();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * False until the OnPreparedListener fires.
     */
    private boolean prepared;

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * The source is set and playback started only after the surface exists, because setDisplay
     * needs a live holder. A surface made anew, on the return from the background, gets the
     * prepared player back and playing.
     */
    private void initSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Bound again on every new surface, since the earlier holder is gone after the
                // surface is destroyed.
                mediaPlayer.setDisplay(holder);
                if (prepared) {
                    mediaPlayer.start();
                } else {
                    startPlayback(path);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    /**
     * Scales the surface to fit the screen at the video's aspect ratio. For a 1080x1920 screen
     * (ratio 0.5625) and a 1280x720 video (ratio 1.78), the else branch gives w=1080 and
     * h=1080*720/1280=607, with top and bottom margins of (1920-607)/3=437.
     */
    private void adjustVideoSize() {
        if (null == mediaPlayer) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // With zero dimensions, as before preparation, the layout is left unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if ((float) screenWidth / screenHeight > (float) videoWidth / videoHeight) {
                // A screen wider than the video fills the height. For example, a 1920x1080 screen
                // with a 720x1280 video gives w=1080*720/1280=607, with side margins of
                // (1920-607)/2=656.
                int w = (screenHeight * videoWidth) / videoHeight;
                int h = screenHeight;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.setMargins((screenWidth - w) / 2, 0, (screenWidth - w) / 2, 0);
                surfaceView.setLayoutParams(lp);
            } else {
                int w = screenWidth;
                int h = (screenWidth * videoHeight) / videoWidth;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.setMargins(0, (screenHeight - h) / 3, 0, (screenHeight - h) / 3);
                surfaceView.setLayoutParams(lp);
            }
        }
    }

    private void pausePlayback() {
        // Only pauses while playing, so onPause does nothing before playback has started.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void initView() {
        surfaceView = findViewById(IdRes.video_play_surfaceview);
        surfaceView.setOnClickListener(this);
        // The player is not prepared yet when onCreate calls this, so this call leaves the layout
        // unchanged.
        adjustVideoSize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.video_play_surfaceview) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nim_play_video_activity);
        ToolbarOptions options = new ToolbarOptions();
        options.navigateId = DrawableIds.nim_actionbar_white_back_icon;
        setToolBar(IdRes.toolbar, options);
        Intent intent = getIntent();
        path = intent.getStringExtra(EXTRA_PATH);
        // The player must exist before initSurface, because the surface callback uses it.
        initPlayer();
        initView();
        initSurface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops only while playing, then releases. Nulling the field makes adjustVideoSize return
        // early afterwards.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * 启动播放界面
     *
     * @param context Context对象
     * @param path    视频地址
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent();
        intent.putExtra(PlayVideoActivity.EXTRA_PATH, path);
        intent.setClass(context, PlayVideoActivity.class);
        context.startActivity(intent);
    }

}
