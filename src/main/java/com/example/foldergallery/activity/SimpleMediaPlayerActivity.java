/*
 * Plays a video full screen through FensterVideoView and its controller, and steps through
 * VideoAlbumAdapter.mVideoDatas with the next and previous buttons. onCreate binds the views,
 * resets state and wires the controller to the video view. onResume then reads the path, source
 * tag and start position from the launching intent and starts playback. currentpostion is the list
 * index shared by both buttons, and mFilename holds the path now loaded. Controller visibility
 * changes toggle the system bars, and rotation shows or hides the controller's share bar.
 */
package com.example.foldergallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.example.foldergallery.adapters.VideoAlbumAdapter;
import com.malmstein.fenster.controller.FensterPlayerControllerVisibilityListener;
import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;
import com.pepeeapps.minifilmmakervideocreator.R;

public class SimpleMediaPlayerActivity extends Activity implements FensterPlayerControllerVisibilityListener {

    private FensterVideoView textureView;
    private SimpleMediaFensterPlayerController fullScreenMediaPlayerController;
    /**
     * Static, so it is reachable without an instance; it is rewritten on every video change.
     */
    public static String mFilename;
    /**
     * currentpostion is the mVideoDatas index of the loaded video; next_prev is the index being
     * switched to.
     */
    private int currentpostion,next_prev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_media_player);
        bindView();
        init();
        addListener();
    }

    private void addListener() {
        fullScreenMediaPlayerController.setVisibilityListener(this);
        textureView.setMediaController(fullScreenMediaPlayerController);
        textureView.setOnPlayStateListener(fullScreenMediaPlayerController);
        fullScreenMediaPlayerController.mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later item exists; with three videos, index 2 does
                // nothing.
                if (currentpostion < VideoAlbumAdapter.mVideoDatas.size() - 1) {
                    next_prev = currentpostion+1;
                    mFilename = VideoAlbumAdapter.mVideoDatas.get(next_prev).videoFullPath;
                    textureView.setVideo(mFilename);
                    textureView.start();
                    textureView.invalidate();
                    // The index moves only after the new video has been set and started.
                    currentpostion++;
                }
            }
        });
        fullScreenMediaPlayerController.mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0, so there is no wrap-around.
                if (currentpostion > 0) {
                    next_prev = currentpostion-1;
                    mFilename = VideoAlbumAdapter.mVideoDatas.get(next_prev).videoFullPath;
                    textureView.setVideo(mFilename);
                    textureView.start();
                    textureView.invalidate();
                    currentpostion--;
                }
            }
        });
    }

    private void init() {
        // Both values are overwritten from the intent in onResume.
        mFilename = "";
        currentpostion = 0;
    }

    private void bindView() {
        textureView = findViewById(R.id.play_video_texture);
        fullScreenMediaPlayerController = findViewById(R.id.play_video_controller);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, reopens VideoAlbumActivity with CLEAR_TOP and an
        // EXTRA_FROM_VIDEO flag.
        Intent intent = new Intent(this, VideoAlbumActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO",true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Start index read from the extra named by the video_position_key string; it is 0 when the
        // extra is absent.
        currentpostion = getIntent().getIntExtra(getString(R.string.video_position_key), 0);

        final Intent receivedIntent = getIntent();
        String from = receivedIntent.getStringExtra("KEY");
        final String videoPath = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
        mFilename = videoPath;
        // The "FromProgress" and "Notification" sources both lead to setButtonVisibility.
        if (from.equals("FromProgress")) {
            fullScreenMediaPlayerController.setButtonVisibility();
        }
        if (from.equals("Notification")) {
            fullScreenMediaPlayerController.setButtonVisibility();
        }
        // Each resume reloads the intent's video and position, so a video chosen with next or
        // previous is replaced after a pause and resume.
        textureView.setVideo(videoPath);
        textureView.start();
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.mp4" gives "c.mp4"; with no '/', the whole
     * string is returned.
     */
    public String getFileNameFromUrl(String longVideoUrl) {
        String[] url = longVideoUrl.split("/");
        return url[url.length - 1];
    }

    private void setSystemUiVisibility(boolean visible) {
        // The layout flags are always set so the content is laid out full screen; when the bars
        // are hidden, the low-profile, hide-navigation and fullscreen flags are added.
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        if (!visible)
            newVis |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(newVis);
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(final int visibility) {
                        // When the system clears low-profile mode, the controller is shown again.
                        if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                            fullScreenMediaPlayerController.show();
                        }
                    }
                });
    }

    private int _getScreenOrientation() {
        // Returns a Configuration.ORIENTATION_* value.
        return this.getResources().getConfiguration().orientation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses here and is started again in onResume.
        textureView.pause();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hide the share bar in landscape
        if (_getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // llBottomShare is static on the controller class, so it is reached through the class
            // rather than this activity's controller field.
            SimpleMediaFensterPlayerController.llBottomShare.setVisibility(View.GONE);
        } else {
            SimpleMediaFensterPlayerController.llBottomShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onControlsVisibilityChange(boolean value) {
        // A visible controller shows the system bars, and a hidden one hides them.
        setSystemUiVisibility(value);
    }

}
