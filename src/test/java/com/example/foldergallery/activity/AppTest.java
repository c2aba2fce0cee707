/*
 * Robolectric tests that drive the screens end to end: launcher and exit navigation, picked photos
 * through a real encode, the album's order and tap, and the player's stepping and sharing. The
 * helpers start an activity through setup and read the next activity it started from its shadow.
 * They also run CreateVideoService in place and then let the main looper run, so the posted finish
 * callback fires.
 */
package com.example.foldergallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.foldergallery.adapters.VideoAlbumAdapter;
import com.example.foldergallery.service.CreateVideoService;
import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.pepeeapps.minifilmmakervideocreator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * handleIntent calls onHandleIntent directly on the test thread. idleFor then runs the
     * Runnable the service posted to the main looper.
     */
    private void createVideo(Intent service) {
        Robolectric.buildIntentService(CreateVideoService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launcherOpensAlbumAndBackOpensExit() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        launcher.findViewById(R.id.btnMyVideos).performClick();
        assertEquals(VideoAlbumActivity.class.getName(), next(launcher).getComponent().getClassName());
        // Back must both start ExitActivity and finish the launcher.
        launcher.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void exitScreenOpensMarketPagesAndLeaves() {
        ExitActivity exit = start(ExitActivity.class, null);
        AdapterView<?> grid = exit.findViewById(R.id.gvAppList);
        // The fourth grid item, position 3, is expected to open that app's market details page.
        grid.performItemClick(null, 3, 3);
        assertEquals("market://details?id=com.example.photo_video_maker_with_music", next(exit).getDataString());
        exit.findViewById(R.id.btn_RateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next(exit).getDataString());
        exit.findViewById(R.id.btn_Exit).performClick();
        assertTrue(next(exit).hasCategory(Intent.CATEGORY_HOME) && exit.isFinishing());
        exit.onBackPressed();
        assertEquals(LauncherActivity.class.getName(), next(exit).getComponent().getClassName());
        // With checkActivities(true), starting an intent that no activity resolves fails. The
        // market clicks below then end in the toast whose text is asserted.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(null, 3, 3);
        exit.findViewById(R.id.btn_RateUs).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotosBecomeAVideoThatTheProgressScreenOrANotificationOpens() throws Exception {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        launcher.findViewById(R.id.btnCreateVideo).performClick();
        Intent picker = next(launcher);
        // An OK result with an empty Intent carries no URIs, so no service may start.
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        File photo = new File(app.getCacheDir(), "a.png");
        // A real 300x100 PNG, so the service's BitmapFactory can decode it.
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri(null, Uri.fromFile(photo)));
        // The same photo twice, so the service gets two images.
        result.getClipData().addItem(new ClipData.Item(Uri.fromFile(photo)));
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals(ProgressActivity.class.getName(), next(launcher).getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        // Started before createVideo so the reports and the finish can reach it. The asserts read
        // its percentage text and the player it opens.
        ProgressActivity progress = start(ProgressActivity.class, null);
        createVideo(service);
        assertEquals("12.5%", ((TextView) progress.findViewById(R.id.tvPercentage)).getText().toString());
        Intent player = next(progress);
        assertEquals("FromProgress", player.getStringExtra("KEY"));
        // A non-empty file at the handed-on path shows the encoder finished writing.
        assertTrue(new File(player.getStringExtra(Intent.EXTRA_TEXT)).length() > 0);

        // The second run is expected to end in a notification, which the service posts only when
        // no receiver is set at finish. This screen is paused and stopped first.
        Robolectric.buildActivity(ProgressActivity.class).setup().pause().stop();
        createVideo(service);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // getSavedIntent reads back the Intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("Notification", open.getStringExtra("KEY"));
    }

    @Test
    public void albumListsNewestFirstAndPlaysATap() throws Exception {
        VideoAlbumActivity album = start(VideoAlbumActivity.class, null);
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvNoVideo).getVisibility());
        File old = new File(CreateVideoService.getVideoDir(app), "video_1.mp4");
        // Two empty files. video_2 sorts first in reverse name order, so position 1 is video_1,
        // the older one.
        assertTrue(old.createNewFile() && new File(old.getParent(), "video_2.mp4").createNewFile());
        album = start(VideoAlbumActivity.class, null);
        ((AdapterView<?>) album.findViewById(R.id.lvVideoAlbum)).performItemClick(null, 1, 1);
        Intent player = next(album);
        // Path and KEY are compared in one string, so a failure shows both.
        assertEquals(old.getPath() + " FromVideoAlbum", player.getStringExtra(Intent.EXTRA_TEXT) + " " + player.getStringExtra("KEY"));
        assertEquals(1, player.getIntExtra(album.getString(R.string.video_position_key), 0));
    }

    @Test
    public void playerStepsThroughTheAlbumSharesAndGoesBack() {
        // Fills the static list directly; no album screen runs here to clear or fill it.
        VideoAlbumAdapter.mVideoDatas.add(new VideoAlbumAdapter.VideoData("/v/a.mp4"));
        VideoAlbumAdapter.mVideoDatas.add(new VideoAlbumAdapter.VideoData("/v/b.mp4"));
        Intent intent = new Intent().putExtra(Intent.EXTRA_TEXT, "/v/a.mp4").putExtra("KEY", "FromVideoAlbum");
        ActivityController<SimpleMediaPlayerActivity> controller =
                Robolectric.buildActivity(SimpleMediaPlayerActivity.class, intent).setup();
        SimpleMediaFensterPlayerController controls = controller.get().findViewById(R.id.play_video_controller);
        controls.mNextButton.performClick();
        controls.mNextButton.performClick();
        // Two Next clicks from a.mp4 are expected to stop at b.mp4, the last entry.
        assertEquals("/v/b.mp4", SimpleMediaPlayerActivity.mFilename);
        controls.mPrevButton.performClick();
        // Share is the first child of the static share bar. The started chooser wraps the
        // ACTION_SEND intent under EXTRA_INTENT.
        SimpleMediaFensterPlayerController.llBottomShare.getChildAt(0).performClick();
        Intent share = next(controller.get()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file:///v/a.mp4", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Landscape plus a configuration change is expected to hide the share bar.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, SimpleMediaFensterPlayerController.llBottomShare.getVisibility());
        controller.get().onBackPressed();
        assertEquals(VideoAlbumActivity.class.getName(), next(controller.get()).getComponent().getClassName());
        // Opened with KEY FromProgress, the player must show no Next button, as
        // setButtonVisibility leaves it.
        controls = start(SimpleMediaPlayerActivity.class, intent.putExtra("KEY", "FromProgress")).findViewById(R.id.play_video_controller);
        assertEquals(View.GONE, controls.mNextButton.getVisibility());
    }
}
