/*
 * Displays video-creation progress as an animated percentage, keeps the screen on and shows a
 * banner ad. It registers itself as the MyApplication progress receiver in onResume and
 * unregisters in onStop, so updates arrive only while it is in the foreground. Image-frame
 * progress is mapped to 0–25 of the shown value and video-frame progress to 25–100, each posted to
 * the UI thread and animated from the last shown value. When creation finishes it opens
 * SimpleMediaPlayerActivity with the video path and closes itself.
 */
package com.example.foldergallery.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.example.foldergallery.service.CreateVideoService;
import com.example.foldergallery.util.Log;
import com.exampleqwe.foldergallery.MyApplication;
import com.exampleqwe.foldergallery.OnProgressReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pepeeapps.minifilmmakervideocreator.R;

public class ProgressActivity extends AppCompatActivity implements OnProgressReceiver {

    private TextView tvProgress;

    private int startColor;
    private int endColor;
    private MyApplication application;
    /**
     * HSV components of the start and end colors, filled in init and used as the ends of the
     * interpolation.
     */
    final float[] from = new float[3];
    final float[] to = new float[3];
    final float[] hsv = new float[3];
    /**
     * Target of the last started animation; the next animation begins from this value.
     */
    float lastProg = 0;
    /**
     * False while an animation runs; updates that arrive in that time are dropped.
     */
    boolean isComplate = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        loadAd();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        application = MyApplication.getInstance();
        bindView();
        init();
        addListner();
    }


    private void bindView() {
        tvProgress = findViewById(R.id.tvPercentage);
    }

    private void init() {
        startColor = getResources().getColor(R.color.red_material);
        endColor = getResources().getColor(R.color.m_green_accent);
        Color.colorToHSV(startColor, from);
        Color.colorToHSV(endColor, to);
    }

    private void addListner() {
    }

    private void loadAd() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        application.setOnProgressReceiver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        application.setOnProgressReceiver(null);
        // While CreateVideoService is still running, stopping this screen finishes it; if the
        // service has already ended, the activity stays.
        if (MyApplication.isMyServiceRunning(this, CreateVideoService.class)) {
            finish();
        }
    }

    /**
     * The empty override blocks back navigation while the video is being made.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onProgressFinish(String videoPath) {
        Intent intent = new Intent(this, SimpleMediaPlayerActivity.class);
        // The "KEY" extra tells the player it was opened from here; the player checks it to call
        // setButtonVisibility.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        intent.putExtra("KEY", "FromProgress");
        startActivity(intent);
        // Calls the superclass directly, because this class's own onBackPressed does nothing; this
        // finishes the activity.
        super.onBackPressed();
    }

    /**
     * Skips the update entirely while an animation is running, so lastProg only moves when a new
     * animation actually starts.
     */
    private synchronized void changeBgColor(float progress) {
        Log.e("progress", "progress__" + progress);
        if (isComplate) {
            // Animates linearly over 300 ms from the last shown value to the new one.
            ValueAnimator animate = ValueAnimator.ofFloat(lastProg, progress);
            animate.setDuration(300);
            animate.setInterpolator(new LinearInterpolator());

            animate.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The animated value is a 0–100 percentage, so dividing by 100 gives
                            // the fraction between from and to; for example, 50 lands halfway in
                            // each HSV component.
                            hsv[0] = from[0] + (to[0] - from[0]) * (float) animation.getAnimatedValue() / 100;
                            hsv[1] = from[1] + (to[1] - from[1]) * (float) animation.getAnimatedValue() / 100;
                            hsv[2] = from[2] + (to[2] - from[2]) * (float) animation.getAnimatedValue() / 100;
                            float p = (float) animation.getAnimatedValue();
                            // "%04.1f" zero-pads to width four, so 5.0 shows as "05.0%" and 50.0
                            // as "50.0%".
                            tvProgress.setText(String.format("%04.1f%%", p));
                        }
                    });
            animate.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isComplate = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending or cancelling both re-enable updates.
                    isComplate = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isComplate = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animate.start();
            // Set right after start, so the next accepted update animates onward from this target.
            lastProg = progress;
        }
    }

    @Override
    public void onImageProgressFrameUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The image stage fills the first quarter: progress 100 gives 25, and 40 gives 10.
                changeBgColor(25 * progress / 100);
            }
        });
    }

    @Override
    public void onVideoProgressFrameUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The video stage covers 25 to 100: progress 0 gives 25, and 50 gives 62.5.
                changeBgColor(25 + 75 * progress / 100);
            }
        });
    }

}
