/*
 * Robolectric tests of audio and video playback on the shadow MediaPlayer, where every URL is
 * registered with a fake duration beforehand. The audio test binds a two-track list to
 * AudioPlayManager and records each path for which a listener gets state 3. It then builds the
 * play service by hand from the intent the manager started, lets the first track's time run out so
 * that the second starts, and pauses through the service's toggle. The video test clicks the start
 * button of a BabyVideoPlayerView on a connected Wi-Fi network, checks what VideoPlayerManager
 * plays, then clicks again and checks the pause.
 */
package app.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import app.event.LogUtil2;

import com.lorretix.apps.mikapad.R;
import com.lorretix.videoplayer.BabyVideoPlayerView;
import com.lorretix.videoplayer.VideoPlayerManager;
import com.lorretix.videoplayer.VideoUtils;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;
import com.lorretix.videoplayer.audio.BAFAudioPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list plays through the player backend (Android's MediaPlayer here) and moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEngineTest {

    /**
     * Registers the URL with the shadow player as 1000 ms long with no preparation delay; the
     * audio test relies on that length when it moves time on by 1500 ms.
     */
    private static BAFAudioPlayData track(String id) {
        String url = "http://media.example/audio/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return new BAFAudioPlayData().setId(id).setMusicName(id).setMusicUrl(url);
    }

    /**
     * Polls at most 200 times, 10 ms apart (about 2 s), idling the main looper each round so
     * posted callbacks run. It returns quietly on timeout, so the assertion that follows reports
     * the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsTheListThroughTheBackendAndGoesOnWhenATrackEnds() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LogUtil2.INSTANCE.init(app);
        VideoUtils.init(false, app);
        List<String> started = new ArrayList<>();
        AudioPlayUtils.addListener(new AudioStateAdapter("audio_flag_test") {
            @Override
            public void onAllowedState(String path, int state) {
                // Only state 3 callbacks are recorded, so the list holds one path for each track
                // started, in order.
                if (state == 3) started.add(path);
            }
        }, true);
        AudioPlayManager manager = AudioPlayManager.getInstance();
        manager.bindList(Arrays.asList(track("one"), track("two")), "audio_flag_test");
        manager.changePlayMode(2);

        manager.playCurrent(app, BAFAudioPlayService.class);
        // Starting a service under Robolectric only records the intent, so the test reads it here
        // and builds the service itself below.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("http://media.example/audio/one.mp3", intent.getStringExtra("key_path"));
        // Builds the service with the recorded intent, runs onCreate, then onStartCommand with
        // flags 0 and start id 1.
        BAFAudioPlayService service = Robolectric.buildService(BAFAudioPlayService.class, intent).create().startCommand(0, 1).get();

        waitFor(() -> !started.isEmpty());
        assertEquals(Arrays.asList("http://media.example/audio/one.mp3"), started);
        assertTrue(AudioPlayUtils.isPlaying());
        assertTrue(manager.isPlayingDefault(manager.getCurrentAudio()));

        // 1500 ms goes past the 1000 ms registered for track one, so the shadow player finishes it
        // and the manager moves on to track two.
        SystemClock.sleep(1500);
        waitFor(() -> started.size() > 1);
        assertEquals("http://media.example/audio/two.mp3", started.get(1));
        assertEquals("two", manager.getCurrentAudio().mId);
        // The floating window's play/pause toggle pauses what plays.
        service.onPlayToggle(null);
        assertTrue(AudioPlayUtils.isPaused());
    }

    @Test
    public void playsAVideoInItsViewAndTheStartButtonPausesIt() throws Exception {
        String url = "http://media.example/video/kaka-1.mp4";
        // 60000 ms keeps the video playing for the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as the active one before the view is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BabyVideoPlayerView view = new BabyVideoPlayerView(activity, null);
        activity.setContentView(view);
        view.setUpUrl(url, 0);

        view.findViewById(R.id.video_start).performClick();
        waitFor(() -> VideoPlayerManager.getInstance().isPlaying());
        assertEquals(url, VideoPlayerManager.getInstance().getPlayUrl());
        // Passes the rendering-start info to the view directly before the view's own playing state
        // is checked.
        view.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(view.mIsPlaying());

        // A second click on the same start button has to pause.
        view.findViewById(R.id.video_start).performClick();
        waitFor(() -> !VideoPlayerManager.getInstance().isPlaying());
        assertTrue(view.mIsPause());
    }
}
