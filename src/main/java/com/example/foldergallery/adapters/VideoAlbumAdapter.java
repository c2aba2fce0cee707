/*
 * Backs a one-line list with the shared static mVideoDatas itself, so entries added to that list
 * elsewhere appear here once the adapter is notified.
 */
package com.example.foldergallery.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;

/** The videos by file name; the player steps through the static mVideoDatas by index. */
public class VideoAlbumAdapter extends ArrayAdapter<VideoAlbumAdapter.VideoData> {

    public static ArrayList<VideoData> mVideoDatas = new ArrayList<>();

    public VideoAlbumAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, mVideoDatas);
    }

    public static class VideoData {

        public final String videoFullPath;

        public VideoData(String videoFullPath) {
            this.videoFullPath = videoFullPath;
        }

        @Override
        public String toString() {
            // simple_list_item_1 shows toString(), so a row reads only the file name, e.g.
            // video_2.mp4.
            return new File(videoFullPath).getName();
        }
    }
}
