/*
 * Checks the live player screen: login(0) opens it, field reads its private basePlayer wrapper,
 * and waitFor polls until playback has started before any check runs. The tests cover the link
 * played for the first channel, how playback stops and starts again with the video surface, and
 * what onDestroy releases.
 */
package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvolin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LivePlayerActivityTest extends AppTestBase {

    @Test
    public void opensOnTheFirstLiveChannelAndPlaysItsLink() throws Exception {
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> basePlayer.VPisPlaying());
        // The expected link is built from the id that the portal lists first, so the check holds
        // whatever ids the channel list carries.
        String id = LivePlayerActivity.tvListBean.getJs().getData().get(0).getId();
        assertEquals(portal.url("/live/" + id + ".ts"), LivePlayerActivity.currentPath);
    }

    @Test
    public void playbackFollowsTheVideoSurface() throws Exception {
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> basePlayer.VPisPlaying());
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceview);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake surface holder keeps the callbacks the activity registered, and
        // calling surfaceDestroyed on each acts as if the surface went away, after which playback
        // must be stopped.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertFalse(basePlayer.VPisPlaying());
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        waitFor(() -> basePlayer.VPisPlaying());
    }

    @Test
    public void endingTheScreenReleasesThePlayerAndTheHomeKeyReceiver() throws Exception {
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> basePlayer.VPisPlaying());
        player.onDestroy();
        // VPisNotNull returning false shows onDestroy released the wrapped player, and the
        // receiver check shows nothing is still registered for ACTION_CLOSE_SYSTEM_DIALOGS.
        assertFalse(basePlayer.VPisNotNull());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
    }
}
