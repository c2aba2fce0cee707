/*
 * Shows two buttons: one opens VideoAlbumActivity, the other opens the system image picker with
 * multiple selection. When photos come back, it starts CreateVideoService on their URIs and shows
 * ProgressActivity. Back always leaves through ExitActivity and closes this screen.
 */
package com.example.foldergallery.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.example.foldergallery.service.CreateVideoService;
import com.pepeeapps.minifilmmakervideocreator.R;

import java.util.ArrayList;

/** The start: a video of picked photos, or the album. */
public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
        findViewById(R.id.btnMyVideos).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMyVideos) {
            startActivity(new Intent(this, VideoAlbumActivity.class));
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // onActivityResult does not check this request code, so it handles whatever result
            // comes back.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> images = new ArrayList<>();
        // Several picks arrive as ClipData, while a single pick may arrive only as getData. That
        // URI is added below only when there is no ClipData, so no URI is added twice.
        ClipData clipData = data == null ? null : data.getClipData();
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            images.add(clipData.getItemAt(i).getUri());
        }
        if (clipData == null && data != null && data.getData() != null) {
            images.add(data.getData());
        }
        // A cancel, or an OK result with no URIs such as an empty Intent, shows a toast and starts
        // neither the service nor the progress screen.
        if (resultCode != RESULT_OK || images.isEmpty()) {
            Toast.makeText(this, "No photos picked", Toast.LENGTH_SHORT).show();
            return;
        }
        // The service gets only the URIs and opens and decodes them itself on its worker thread.
        startService(new Intent(this, CreateVideoService.class)
                .putParcelableArrayListExtra(CreateVideoService.EXTRA_IMAGES, images));
        startActivity(new Intent(this, ProgressActivity.class));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
