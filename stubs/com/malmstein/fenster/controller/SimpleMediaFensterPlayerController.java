/*
 * Builds, in code, a bottom panel with Prev, Pause and Next buttons and a Share bar. A tap on the
 * view toggles the panel and reports it to the visibility listener, so that listener must be set
 * before show() or a tap. Pause toggles playback on the view given to setMediaPlayer. Share sends
 * the activity's static file name as video/mp4.
 */
package com.malmstein.fenster.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.foldergallery.activity.SimpleMediaPlayerActivity;
import com.malmstein.fenster.view.FensterVideoView;

import java.io.File;

/**
 * Replacement for the Fenster video library, which no registry serves: previous, play/pause, next
 * and a share bar under the video; a tap shows or hides them.
 */
public class SimpleMediaFensterPlayerController extends FrameLayout implements View.OnClickListener {

    public static LinearLayout llBottomShare;
    public Button mPrevButton, mNextButton;
    private final Button mPauseButton, mShareButton;
    private final LinearLayout controls;
    private FensterVideoView videoView;
    private FensterPlayerControllerVisibilityListener visibilityListener;

    public SimpleMediaFensterPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout buttons = addBar();
        mPrevButton = addButton(buttons, "Prev");
        mPauseButton = addButton(buttons, "Pause");
        mNextButton = addButton(buttons, "Next");
        llBottomShare = addBar();
        mShareButton = addButton(llBottomShare, "Share");
        setOnClickListener(this);
    }

    private LinearLayout addBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        controls.addView(bar);
        return bar;
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    public void setMediaPlayer(FensterVideoView videoView) {
        this.videoView = videoView;
    }

    public void setVisibilityListener(FensterPlayerControllerVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setButtonVisibility() {
        mPrevButton.setVisibility(GONE);
        mNextButton.setVisibility(GONE);
    }

    public void show() {
        setControlsVisible(true);
    }

    private void setControlsVisible(boolean visible) {
        controls.setVisibility(visible ? VISIBLE : GONE);
        visibilityListener.onControlsVisibilityChange(visible);
    }

    @Override
    public void onClick(View v) {
        if (v == mPauseButton) {
            boolean playing = videoView.isPlaying();
            if (playing) {
                videoView.pause();
            } else {
                videoView.start();
            }
            mPauseButton.setText(playing ? "Play" : "Pause");
        } else if (v == mShareButton) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("video/mp4");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SimpleMediaPlayerActivity.mFilename)));
            getContext().startActivity(Intent.createChooser(intent, "Share"));
        } else {
            setControlsVisible(controls.getVisibility() != VISIBLE);
        }
    }
}
