/*
 * Checks player features set from the launcher settings or from the banner: the subtitle and audio
 * track lists, the adult password gate, the choice between the two player backends, and the
 * interstitial ad. Settings go in through openLauncher's widgets or straight through pref, then
 * login(0) or login(1) opens the player. Each test ends with leave, which presses Back until the
 * quit dialog shows and then confirms it, so no player stays open.
 */
package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.velvolin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11: audio and subtitle tracks, the adult lock, both player backends and the ads.
 */
public class PlayerFeaturesTest extends AppTestBase {

    @Test
    public void bannerKeysOpenTheTrackListsAndTheChosenTrackReachesThePlayer() throws Exception {
        ((Switch) openLauncher().findViewById(R.id.allowlivesubtitle)).setChecked(true);
        final LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> basePlayer.VPisPlaying());
        // With live subtitles switched on, the banner shows the subtitle and audio row.
        assertTrue(shown(player, R.id.info_channel_subtitle_audio_layout));
        // Banner off, then up zaps to channel 102, whose link carries two audio tracks and one subtitle.
        key(player, KeyEvent.KEYCODE_BACK);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> LivePlayerActivity.currentPath.endsWith("/live/102.ts?audio=eng,fra&sub=eng")
                && basePlayer.VPisPlaying() && shown(player, R.id.rl_display));

        // sub_list serves both lists: up on the banner fills it with subtitles and down fills it
        // with audio tracks. Each list has one row before the tracks, which is why the counts are
        // one more than the tracks in the link.
        ListView list = player.findViewById(R.id.sub_list);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(shown(player, R.id.LinearLayout_sub));
        assertEquals("Subtitles", text(player, R.id.sub_title));
        assertEquals(2, list.getCount());
        assertEquals("eng", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        // Because of that leading row, row 1 gives subtitle index 0 and row 2 gives audio index 1,
        // one less than the row.
        assertEquals(0, basePlayer.VPGetsubtitle_cur());
        assertFalse(shown(player, R.id.LinearLayout_sub));

        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Audio Tracks", text(player, R.id.sub_title));
        assertEquals(3, list.getCount());
        assertEquals("fra", list.getItemAtPosition(2));
        list.performItemClick(null, 2, 2);
        assertEquals(1, basePlayer.VPGetsubAudio_cur());

        // Zoom out opens the track panel too, and Back closes it.
        key(player, KeyEvent.KEYCODE_ZOOM_OUT);
        assertTrue(shown(player, R.id.LinearLayout_sub));
        key(player, KeyEvent.KEYCODE_BACK);
        assertFalse(shown(player, R.id.LinearLayout_sub));
        leave(player);
    }

    @Test
    public void audioTrackIsChosenOnAChannelWithoutSubtitles() throws Exception {
        pref("AllowLiveSubtitle", 1);
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        // Two up zaps go first to 102 and then to 103, whose link has two audio tracks and an
        // empty sub list, so down then opens that channel's audio list.
        for (String channel : new String[] {"/live/102.ts", "/live/103.ts?audio=eng,deu&sub="}) {
            waitFor(() -> basePlayer.VPisPlaying());
            // While the banner is showing, up opens the track list instead of zapping, so Back
            // hides the banner first.
            key(player, KeyEvent.KEYCODE_BACK);
            key(player, KeyEvent.KEYCODE_DPAD_UP);
            waitFor(() -> LivePlayerActivity.currentPath.contains(channel) && basePlayer.VPisPlaying());
        }
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        ((ListView) player.findViewById(R.id.sub_list)).performItemClick(null, 2, 2);
        assertEquals(1, basePlayer.VPGetsubAudio_cur());
        leave(player);
    }

    @Test
    public void lockedChannelPlaysOnlyAfterTheSavedAdultPassword() throws Exception {
        ((EditText) openLauncher().findViewById(R.id.Change_Password)).setText("4321");
        // The adult genre (the fifth) was the last one watched, so its channel 126 starts.
        pref("lastCateIndex", 4);
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        // The gate shows in place of playback even though the link for channel 126 has already
        // been fetched.
        waitFor(() -> shown(player, R.id.Adult_Psw));
        assertTrue(LivePlayerActivity.currentPath.endsWith("/live/126.ts"));
        EditText password = player.findViewById(R.id.input_password);

        // A wrong password is cleared from the field as soon as it is set, and the gate stays. The
        // right one hides the gate with no further key, and playback starts.
        password.setText("9999");
        assertEquals("", password.getText().toString());
        assertTrue(shown(player, R.id.Adult_Psw));
        assertFalse(basePlayer.VPisPlaying());

        password.setText("4321");
        assertFalse(shown(player, R.id.Adult_Psw));
        waitFor(() -> basePlayer.VPisPlaying());
        leave(player);
    }

    @Test
    public void launcherPlayerSettingPicksTheBackendThatPlaysPausesSeeksAndLeaves() throws Exception {
        // Spinner positions 0 and 1 give backend types 1 and 2, checked as index + 1.
        for (int index = 0; index < 2; index++) {
            ((Spinner) openLauncher().findViewById(R.id.MediaPlayerSpinner)).setSelection(index);
            shadowOf(Looper.getMainLooper()).idle();
            // login(1) opens a list of films, as the click on lv_program below shows.
            LivePlayerActivity player = login(1);
            final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
            assertEquals(index + 1, basePlayer.BasePlayerTypeGet());
            // Another film each round: a click on the one last played only closes the list.
            ((ListView) player.findViewById(R.id.lv_program)).performItemClick(null, index + 1, index + 1);
            waitFor(() -> basePlayer.VPisPlaying());

            key(player, KeyEvent.KEYCODE_MEDIA_PAUSE);
            assertFalse(basePlayer.VPisPlaying());
            // Fast forward while paused moves the position by exactly 10000 from the value read
            // just before.
            int position = basePlayer.VPgetCurrentPosition();
            key(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
            assertEquals(position + 10000, basePlayer.VPgetCurrentPosition());
            key(player, KeyEvent.KEYCODE_MEDIA_PLAY);
            waitFor(() -> basePlayer.VPisPlaying());

            // The film has no tracks on either backend.
            key(player, KeyEvent.KEYCODE_CHANNEL_UP);
            // Channel up asks for the tracks; since this film has none, the toast shows the
            // sub_no_subtitle string.
            assertEquals(player.getString(R.string.sub_no_subtitle), ShadowToast.getTextOfLatestToast());

            leave(player);
            // leave releases the backend and finishes the player, so the next round starts on a
            // new screen.
            assertFalse(basePlayer.VPisNotNull());
            assertTrue(player.isFinishing());
        }
    }

    @Test
    public void adsAreAskedForAndTheScreenGoesOnWithoutThem() throws Exception {
        // AllowGoogleAds is a static shared with other tests, so it is set back to "0" in finally.
        StalkerState.AllowGoogleAds = "1";
        try {
            final LivePlayerActivity player = login(0);
            final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
            waitFor(() -> basePlayer.VPisPlaying());
            Object interstitial = field(player, "mInterstitialAd");
            assertNotNull(interstitial);
            // The interstitial's unit id must come from the admob_full_ad_id resource. The zap to
            // 102 afterwards shows that playback still goes on after the ad request.
            assertEquals(player.getString(R.string.admob_full_ad_id), field(interstitial, "adUnitId"));
            key(player, KeyEvent.KEYCODE_BACK);
            key(player, KeyEvent.KEYCODE_DPAD_UP);
            waitFor(() -> LivePlayerActivity.currentPath.contains("/live/102.ts") && basePlayer.VPisPlaying());
            leave(player);
        } finally {
            StalkerState.AllowGoogleAds = "0";
        }
    }

    /** Back closes what is open, then asks whether to quit; OK quits, which also stops the screen's timer. */
    private static void leave(LivePlayerActivity player) {
        // Up to three Backs close whatever is open, stopping as soon as a quit dialog is showing.
        // The positive button then quits, and idling runs the finish.
        for (int i = 0; i < 3 && (ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
            key(player, KeyEvent.KEYCODE_BACK);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
