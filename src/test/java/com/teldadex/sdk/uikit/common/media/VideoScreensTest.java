/*
 * Drives PlayVideoActivity much as a device would. The screen is started through its start helper
 * with a file path. The surface lifecycle is then faked by calling the holder callbacks directly.
 * The test checks that the MediaPlayer the screen creates plays that file, keeps playing after the
 * screen goes to the background and comes back, and that a tap on the surface closes the screen.
 */
package com.teldadex.sdk.uikit.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldadex.sdk.uikit.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playerPlaysTheFileItIsGivenGoesOnAfterTheBackgroundAndATapCloses() {
        String path = app.getFilesDir() + "/video/meeting.mp4";
        // Robolectric's player can prepare only data sources it has media info for. This one gets
        // a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every player created from here on is recorded, so the test can inspect the one the
        // screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
            players.add(player);
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoActivity.start(host, path);
        // start only records the launch intent on the host. The activity is then built from that
        // intent so it receives the same extras as a real launch.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity activity = controller.get();
        SurfaceView surface = activity.findViewById(IdRes.video_play_surfaceview);
        // Robolectric never creates a real surface, so playback can start only after the created
        // callbacks are called by hand.
        surface(surface, true);

        // The first player created is the one checked here and again after the round trip.
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // to the background and back: the surface goes and is made anew
        controller.pause().stop();
        surface(surface, false);
        controller.restart().resume();
        surface(surface, true);
        assertTrue(player.isPlaying());
        surface.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Calls every callback registered on the fake holder, then idles the main looper so the work
     * they post has run before the caller asserts.
     */
    private static void surface(SurfaceView surface, boolean created) {
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(surface.getHolder());
            } else {
                callback.surfaceDestroyed(surface.getHolder());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
