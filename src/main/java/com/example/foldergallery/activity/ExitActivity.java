/*
 * Shows an exit screen with a grid of app icons that each open a store page, plus exit and rate
 * buttons. onCreate binds the views, then init sets fonts, loads the link array and attaches the
 * adapter, then addListener wires the clicks. The clicked grid position is used directly as the
 * index into appLink, so links are matched to grid cells by position alone. Back returns to
 * LauncherActivity instead of closing.
 */
package com.example.foldergallery.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.foldergallery.adapters.AppListAdapter;
import com.example.foldergallery.util.CustomFont;
import com.pepeeapps.minifilmmakervideocreator.R;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    GridView gvApplist;
    Button btnExit, btnRateus;
    /**
     * Icon resources handed to the grid adapter; their order sets the positions that the click
     * handler pairs with appLink by index.
     */
    int[] appIcon = {R.drawable.love_video_maker_with_song_pepee_apps,
            R.drawable.photo_to_video_maker_with_music_pepee_apps,
            R.drawable.mini_movie_maker_with_music_pepee_apps,
            R.drawable.photo_video_maker_with_music_pepee_apps,
            R.drawable.video_maker_with_photo_and_music_pepee_apps,
            R.drawable.d_photo_multi_cube_live_wallpaper_pepee,
            R.drawable.video_slide_maker_with_music_pepee_apps,
            R.drawable.love_video_maker_with_song_love_slideshow_maker_pepee_apps,
            R.drawable.photo_sketch_editor_pencil_sketch_pepee,
            R.drawable.beauty_makeup_makeup_selfie_cam_pepee,
            R.drawable.flasflight_on_clap_music_torch_light_pepee,
            R.drawable.photo_to_video_slideshow_maker_pepee_apps,
            R.drawable.mini_movie_maker_film_maker_pepee_apps,
            R.drawable.photo_slideshow_with_music_pepee_apps,
            R.drawable.photo_to_movie_maker_film_maker_pepee_apps
    };
    AppListAdapter appListAdapter;
    String[] appLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // bindView must run first, because init and addListener use the views it looks up.
        bindView();
        init();
        addListener();
    }


    private void bindView() {
        gvApplist = findViewById(R.id.gvAppList);
        btnExit = findViewById(R.id.btn_Exit);
        btnRateus = findViewById(R.id.btn_RateUs);
    }

    private void init() {
        ((TextView) findViewById(R.id.tvExit)).setTypeface(CustomFont.getTypefaceRegular(this));
        btnExit.setTypeface(CustomFont.getTypefaceRegular(this));
        btnRateus.setTypeface(CustomFont.getTypefaceRegular(this));
        appLink = getResources().getStringArray(R.array.app_link);
        appListAdapter = new AppListAdapter(this, appIcon);
        gvApplist.setAdapter(appListAdapter);
    }

    private void addListener() {
        btnExit.setOnClickListener(this);
        btnRateus.setOnClickListener(this);
        gvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds a store URI from the package id at the clicked position, e.g. tapping
                // position 2 uses appLink[2].
                intent.setData(Uri.parse("market://details?id=" + appLink[position]));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id chooses the action; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_Exit:
                exitActivity();
                break;
            case R.id.btn_RateUs:
                loadRateUs();

                break;
        }
    }


    private void loadRateUs() {
        // Points at this app's own store page through its package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ExitActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens LauncherActivity and finishes this screen, rather than returning to whatever
        // was below it.
        Intent i = new Intent(ExitActivity.this, LauncherActivity.class);
        startActivity(i);
        finish();


    }

    public void exitActivity() {
        // Launching the home screen puts the task in the background, and finish then removes this
        // activity; the app is hidden rather than its process ended.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
