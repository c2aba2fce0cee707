/*
 * Lists the .mp4 files in CreateVideoService's video folder and opens the player on a tap. The
 * rows live in VideoAlbumAdapter's static mVideoDatas, which every onCreate clears and refills.
 * The tapped position therefore indexes the same list the player reads.
 */
package com.example.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.foldergallery.adapters.VideoAlbumAdapter;
import com.example.foldergallery.service.CreateVideoService;
import com.pepeeapps.minifilmmakervideocreator.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The videos that CreateVideoService made, newest first; a tap plays one. */
public class VideoAlbumActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        File[] files = CreateVideoService.getVideoDir(this).listFiles();
        // Named by creation time, so the reverse name order is newest first.
        Arrays.sort(files, Collections.reverseOrder());
        // Clearing first keeps a re-created screen from duplicating rows. Other files in the
        // folder are skipped.
        VideoAlbumAdapter.mVideoDatas.clear();
        for (File file : files) {
            if (file.getName().endsWith(".mp4")) {
                VideoAlbumAdapter.mVideoDatas.add(new VideoAlbumAdapter.VideoData(file.getPath()));
            }
        }
        ListView lvVideoAlbum = findViewById(R.id.lvVideoAlbum);
        // tvNoVideo shows in place of the list while mVideoDatas is empty.
        lvVideoAlbum.setEmptyView(findViewById(R.id.tvNoVideo));
        lvVideoAlbum.setAdapter(new VideoAlbumAdapter(this));
        lvVideoAlbum.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SimpleMediaPlayerActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, VideoAlbumAdapter.mVideoDatas.get(position).videoFullPath);
        intent.putExtra("KEY", "FromVideoAlbum");
        // The position goes with the path under the video_position_key string. A tap on the second
        // row, for example, sends 1.
        intent.putExtra(getString(R.string.video_position_key), position);
        startActivity(intent);
    }
}
