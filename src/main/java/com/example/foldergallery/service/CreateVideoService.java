/*
 * Turns picked image URIs into an MP4 on the IntentService worker thread. Every photo is first
 * decoded into a 640x480 frame, then the frames are encoded in order. The progress receiver is
 * looked up again on each step, so a screen can attach or leave mid-run. The finish is posted to
 * the main thread.
 */
package com.example.foldergallery.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.example.foldergallery.activity.SimpleMediaPlayerActivity;
import com.example.foldergallery.util.Log;
import com.exampleqwe.foldergallery.MyApplication;
import com.exampleqwe.foldergallery.OnProgressReceiver;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Makes an MP4 of the picked photos, reporting to MyApplication's receiver or, with none, a notification. */
public class CreateVideoService extends IntentService {

    public static final String EXTRA_IMAGES = "images";
    /**
     * FRAMES_PER_IMAGE is 2 * 10 = 20, so each photo stays on screen for 20 frames, two seconds at
     * 10 fps.
     */
    private static final int WIDTH = 640, HEIGHT = 480, FPS = 10, FRAMES_PER_IMAGE = 2 * FPS;

    public CreateVideoService() {
        super("CreateVideoService");
    }

    /**
     * VideoAlbumActivity lists this same folder, so it sees exactly the files written here. mkdirs
     * makes sure the folder exists before it is listed or written.
     */
    public static File getVideoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All photos are decoded before encoding starts, so the frames list holds one 640x480 RGB
        // Picture per photo at once.
        ArrayList<Uri> images = intent.getParcelableArrayListExtra(EXTRA_IMAGES);
        ArrayList<Picture> frames = new ArrayList<>();
        try {
            for (Uri image : images) {
                InputStream in = getContentResolver().openInputStream(image);
                frames.add(toFrame(BitmapFactory.decodeStream(in)));
                in.close();
                OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
                if (receiver != null) {
                    // Image phase: after 1 of 4 photos this sends 25.0. It is called on the worker
                    // thread, not the main thread.
                    receiver.onImageProgressFrameUpdate(100f * frames.size() / images.size());
                }
            }
            // The millisecond timestamp in the name is what the album's reverse name order uses
            // for newest first.
            final File video = new File(getVideoDir(this), "video_" + System.currentTimeMillis() + ".mp4");
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(video, FPS);
            // Example: 2 photos give 40 frames. Frame i uses photo i / 20, so frames 0-19 show the
            // first photo and 20-39 the second. The report after frame 0 is 2.5.
            int total = frames.size() * FRAMES_PER_IMAGE;
            for (int i = 0; i < total; i++) {
                encoder.encodeNativeFrame(frames.get(i / FRAMES_PER_IMAGE));
                OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
                if (receiver != null) {
                    receiver.onVideoProgressFrameUpdate(100f * (i + 1) / total);
                }
            }
            // finish() completes the MP4, and only then is the path handed on.
            encoder.finish();
            // Posting to the main looper runs onProgressFinish on the UI thread. The receiver is
            // read again there in case the screen left during encoding.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    OnProgressReceiver receiver = MyApplication.getInstance().getOnProgressReceiver();
                    if (receiver != null) {
                        receiver.onProgressFinish(video.getPath());
                    } else {
                        notifyFinish(video.getPath());
                    }
                }
            });
        } catch (IOException e) {
            // An IOException from opening a photo or writing the video is only logged, and no
            // finish callback or notification follows.
            Log.e("CreateVideoService", e.toString());
        }
    }

    /** The photo fitted and centred, as jcodec's RGB (value - 128). */
    private static Picture toFrame(Bitmap photo) {
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // The smaller ratio fits the whole photo without cropping. A 300x100 photo gives
        // min(2.133, 4.8) = 2.133 and is drawn 640x213 at rect (0, 133, 640, 346), with bars above
        // and below.
        float scale = Math.min((float) WIDTH / photo.getWidth(), (float) HEIGHT / photo.getHeight());
        int w = Math.round(photo.getWidth() * scale), h = Math.round(photo.getHeight() * scale);
        Rect rect = new Rect((WIDTH - w) / 2, (HEIGHT - h) / 2, (WIDTH + w) / 2, (HEIGHT + h) / 2);
        new Canvas(frame).drawBitmap(photo, null, rect, null);
        int[] pixels = new int[WIDTH * HEIGHT];
        // One packed ARGB int per pixel, row by row, since the stride equals WIDTH.
        frame.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < rgb.length; i++) {
            // The plane has 3 bytes per pixel in R, G, B order. Byte i belongs to pixel i / 3, and
            // i % 3 picks shift 16, 8 or 0. A channel of 255 becomes 127 and 0 becomes -128.
            rgb[i] = (byte) (((pixels[i / 3] >> (16 - 8 * (i % 3))) & 0xff) - 128);
        }
        return picture;
    }

    /**
     * Runs only when no receiver is set at finish. The tap opens the player with the path and KEY
     * Notification. The fixed ID 1 replaces an earlier notification still showing, and
     * FLAG_UPDATE_CURRENT puts the newest path into the pending intent.
     */
    private void notifyFinish(String videoPath) {
        Intent intent = new Intent(this, SimpleMediaPlayerActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        intent.putExtra("KEY", "Notification");
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle("Video created")
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
