package com.malmstein.fenster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;

/**
 * Replacement for the Fenster video library, which no registry serves: the platform VideoView
 * plays, driven by the controller.
 */
public class FensterVideoView extends VideoView {

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(String path) {
        setVideoPath(path);
    }

    public void setMediaController(SimpleMediaFensterPlayerController controller) {
        controller.setMediaPlayer(this);
    }

    public void setOnPlayStateListener(SimpleMediaFensterPlayerController listener) {
    }
}
