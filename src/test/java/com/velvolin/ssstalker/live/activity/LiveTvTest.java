/*
 * Drives the live TV player through key presses and list clicks, then checks the banner views, the
 * lists and the MediaPlayerWrapper state. Each test starts with open(), which stores the portal
 * and backend prefs, clicks the launcher's first portal, opens the player from the started intent
 * and waits for playback. After each test, pressHome ends the player through the Home-key
 * broadcast. banner() reads the channel from the number and name views, and plays() turns the
 * banner name into an id through tvListBean and compares it with the static currentPath, so a
 * channel counts only when both agree.
 */
package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.ShortEpgBean;
import com.velvolin.ssstalker.live.bean.TvListBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Live TV on the player screen (issue 8), on the stand-in portal's live data: genre 1
 * (Entertainment) has 16 channels, numbers 1 to 16 with ids 101 to 116, 14 to a page.
 */
public class LiveTvTest extends AppTestBase {

    /** Ends every player still open through the app's own Home-key receiver, so none plays on. */
    @After
    public void pressHome() {
        // With reason "homekey" the player's receiver finishes the screen, as
        // leavesAndComesBackWhereItWas confirms with isFinishing. Idling the main looper delivers
        // the broadcast before the next test begins.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher screen of the last login. */
    private ActivityController<StalkerState> launcher;

    /**
     * Logs in to live TV from the launcher, as login(0) does, and waits until the banner's channel
     * plays its link from create_link. The player is the Amlogic backend: ending a VLC player clears
     * VlcPlayer's static video output, which players left running by other tests still use.
     */
    private LivePlayerActivity open() throws Exception {
        // Stalker_PlayerIndex 1 picks the Amlogic backend, as bannerStatusComesFromThePlayer
        // asserts, and Stalker_Portal_Type 0 gives live channels; with type 1 the login loads
        // films and leaves tvListBean null.
        pref("Stalker_PlayerIndex", 1);
        pref("Stalker_Portal_Type", 0);
        pref("Stalker_PortalUrl1", portal.url("/stalker_portal/c/"));
        // The controller is kept in launcher so that a test can pause and resume this same
        // launcher after the player ends.
        launcher = Robolectric.buildActivity(StalkerState.class, new Intent(Intent.ACTION_MAIN)).setup();
        final StalkerState menu = launcher.get();
        menu.findViewById(R.id.selectportalmain).performClick();
        // The player is not started at the moment of the click, so the test polls until the
        // launcher has queued its intent.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        final LivePlayerActivity player = openPlayer(intent);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        // Playback alone could be of a channel other than the one on the banner, so plays(player)
        // also ties the link to the banner name.
        waitFor(() -> basePlayer.VPisPlaying() && plays(player));
        return player;
    }

    /** Number and name on the banner, as "0004 Comedy Box". */
    private static String banner(LivePlayerActivity player) {
        // Both views are joined with a single space; the number view supplies the four-digit
        // padding, as in "0013 Documentary World".
        return text(player, R.id.tv_program_number) + " " + text(player, R.id.tv_program_name);
    }

    /** Whether the player got the link that the portal creates for the channel of this id. */
    private static boolean plays(int id) {
        // For id 104 this expects portal.url("/live/104.ts"), the link the player gets for channel
        // 0004.
        return portal.url("/live/" + id + ".ts").equals(LivePlayerActivity.currentPath);
    }

    /** Whether the player plays the channel named on the banner, as listed by the portal. */
    private static boolean plays(LivePlayerActivity player) {
        // Only channels held in tvListBean are searched. A banner name missing from it gives
        // false, so a waitFor using this keeps polling until the page holding that channel has
        // loaded.
        for (TvListBean.JsBean.DataBean channel : LivePlayerActivity.tvListBean.getJs().getData()) {
            if (channel.getName().equals(text(player, R.id.tv_program_name))) {
                return plays(Integer.parseInt(channel.getId()));
            }
        }
        return false;
    }

    /** Presses the key and waits until the banner shows the channel and the player plays it. */
    private static void zap(final LivePlayerActivity player, int keyCode, final String channel) throws Exception {
        key(player, keyCode);
        // Waiting on both the banner and the link covers zaps that cross a page, where the other
        // page must load before the link can match.
        waitFor(() -> banner(player).equals(channel) && plays(player));
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so the names follow
            // the adapter's current data even if the ListView has not been laid out again.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.ch_program_name)).getText().toString());
        }
        return names;
    }

    private static boolean favMark(ListView list, int row) {
        // A row counts as marked only when its img_fav view is VISIBLE; INVISIBLE and GONE both
        // read as not marked.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.img_fav).getVisibility() == View.VISIBLE;
    }

    /** Opens the list panel, moves to the categories and picks the one at row (Favorites is row 1). */
    private static void chooseCategory(LivePlayerActivity player, int row) {
        // Enter opens the list panel with the channel list in focus, and left moves focus to the
        // categories before the click.
        key(player, KeyEvent.KEYCODE_ENTER);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView cates = player.findViewById(R.id.lv_cate);
        // The row is passed as both position and id, the same way as every other list click in
        // these tests.
        cates.performItemClick(null, row, row);
    }

    @Test
    public void playsTheSavedChannelWithItsBanner() throws Exception {
        // The saved zone string and the JVM default zone are both restored in finally, because
        // picking Asia/Tokyo can change both and later tests run in the same process.
        String zone = StalkerState.strStalkerTimeZone_Value;
        TimeZone processZone = TimeZone.getDefault();
        try {
            // lastProIndex counts from 0, so 3 is the fourth channel of the genre: banner 0004 and
            // id 104.
            pref("lastProIndex", 3);
            pref("Stalker_TimeZone", "Asia/Tokyo");
            final LivePlayerActivity player = open();
            assertTrue(plays(104));
            assertEquals("0004 Comedy Box", banner(player));
            assertEquals("Entertainment", text(player, R.id.tv_cate_name));
            SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
            clock.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // The expected clock is formatted in Tokyo time, so the check shows that the banner
            // follows the saved zone.
            assertEquals(clock.format(new Date()), text(player, R.id.tv_system_time));
            // The EPG lines fill in after playback starts, so the test waits for the
            // next-programme line before it reads shortEpgBean.
            waitFor(() -> text(player, R.id.tv_epg_next).length() > 0);
            List<ShortEpgBean.JsBean> epg = LivePlayerActivity.shortEpgBean.getJs();
            // Each line is built as start time, dash, end time, two spaces and title, from the
            // first and second short EPG entries.
            assertEquals(epg.get(0).getT_time() + "-" + epg.get(0).getT_time_to() + "  " + epg.get(0).getName(),
                    text(player, R.id.tv_epg_now));
            assertEquals(epg.get(1).getT_time() + "-" + epg.get(1).getT_time_to() + "  " + epg.get(1).getName(),
                    text(player, R.id.tv_epg_next));
            assertTrue(text(player, R.id.expiry_date).contains("2030-12-31"));
            assertTrue(shown(player, R.id.rl_display));
        } finally {
            StalkerState.strStalkerTimeZone_Value = zone;
            TimeZone.setDefault(processZone);
        }
    }

    @Test
    public void zapsThroughBothPagesAndWraps() throws Exception {
        // Starting from index 12 (channel 0013) makes the zaps cross the end of the first
        // 14-channel page and wrap from 16 back to 1.
        pref("lastProIndex", 12);
        LivePlayerActivity player = open();
        assertEquals("0013 Documentary World", banner(player));
        // Up, channel up and page up each step one channel forward, and the three down keys each
        // step one back, so 0001 wraps back down to 0016.
        zap(player, KeyEvent.KEYCODE_DPAD_UP, "0014 History Lane");
        zap(player, KeyEvent.KEYCODE_CHANNEL_UP, "0015 Science Hub");
        zap(player, KeyEvent.KEYCODE_PAGE_UP, "0016 Nature Wild");
        zap(player, KeyEvent.KEYCODE_DPAD_UP, "0001 Channel One");
        zap(player, KeyEvent.KEYCODE_DPAD_DOWN, "0016 Nature Wild");
        zap(player, KeyEvent.KEYCODE_CHANNEL_DOWN, "0015 Science Hub");
        zap(player, KeyEvent.KEYCODE_PAGE_DOWN, "0014 History Lane");
    }

    @Test
    public void typedNumberPicksTheChannelOrIsRefused() throws Exception {
        final LivePlayerActivity player = open();
        key(player, KeyEvent.KEYCODE_1);
        key(player, KeyEvent.KEYCODE_5);
        // The typed digits show as "15", and the switch follows with no further key; the entry
        // view is hidden once the channel has changed.
        assertEquals("15", text(player, R.id.tv_input_number));
        waitFor(() -> banner(player).equals("0015 Science Hub") && plays(115));
        assertFalse(shown(player, R.id.tv_input_number));

        // There are only 16 channels, so 99 is refused with a toast. After pass(1000) the banner
        // and link still name channel 15.
        key(player, KeyEvent.KEYCODE_9);
        key(player, KeyEvent.KEYCODE_9);
        waitFor(() -> !shown(player, R.id.tv_input_number));
        assertEquals("Input invalid number,Please input again!", ShadowToast.getTextOfLatestToast());
        pass(1000);
        assertEquals("0015 Science Hub", banner(player));
        assertTrue(plays(115));
    }

    @Test
    public void channelListPagesChoosesCategoryAndPlays() throws Exception {
        final LivePlayerActivity player = open();
        // DPAD_CENTER opens the same list panel as Enter.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown(player, R.id.ll_program_list));
        ListView cates = player.findViewById(R.id.lv_cate);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cates.getCount(); i++) {
            titles.add(((CateListBean.JsBean) cates.getAdapter().getItem(i)).getTitle());
        }
        // Favorites is the second row of the panel, although the portal's own genre list begins
        // Entertainment,News, as the login test in StalkerStateTest shows.
        assertEquals(Arrays.asList("Entertainment", "Favorites", "News", "Sports", "Kids", "Adult"), titles);
        final ListView list = player.findViewById(R.id.lv_program);
        assertEquals(14, list.getCount());
        assertEquals("Channel One", rows(list).get(0));

        // Fourteen downs from row 0 move past the last row of page one and load page two, which
        // holds only channels 15 and 16. One up from its first row goes back to page one with row
        // 13 selected.
        for (int i = 0; i < 14; i++) {
            key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        waitFor(() -> rows(list).equals(Arrays.asList("Science Hub", "Nature Wild")));
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> list.getCount() == 14 && list.getSelectedItemPosition() == 13);

        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // Row 2 is News. Its four channels replace the list, and the click on row 1 plays City
        // News: banner 0002, id 118.
        cates.performItemClick(null, 2, 2);
        waitFor(() -> rows(list).equals(Arrays.asList("World News 24", "City News", "Business Today", "Weather Now")));
        list.performItemClick(null, 1, 1);
        waitFor(() -> banner(player).equals("0002 City News") && plays(118));
        assertFalse(shown(player, R.id.ll_program_list));

        // Enter reopens the panel over the playing channel, and Back closes it again.
        key(player, KeyEvent.KEYCODE_ENTER);
        assertTrue(shown(player, R.id.ll_program_list));
        key(player, KeyEvent.KEYCODE_BACK);
        assertFalse(shown(player, R.id.ll_program_list));
    }

    @Test
    public void zoomInTogglesFavouritesOnThePortal() throws Exception {
        LivePlayerActivity player = open();
        key(player, KeyEvent.KEYCODE_ENTER);
        final ListView list = player.findViewById(R.id.lv_program);
        // Two downs select row 2 and zoom-in marks it, then row 4 is marked. A second zoom-in on
        // row 2 clears it while row 4 keeps its mark, so Favorites then lists only row 4's
        // channel, Drama Plus.
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> favMark(list, 2));
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> favMark(list, 4));
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> !favMark(list, 2));
        assertTrue(favMark(list, 4));

        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        ((ListView) player.findViewById(R.id.lv_cate)).performItemClick(null, 1, 1);
        waitFor(() -> rows(list).equals(Arrays.asList("Drama Plus")));
        assertTrue(favMark(list, 0));
    }

    @Test
    public void aFavouriteSetOnAShortPageKeepsTheOthers() throws Exception {
        // Five favourite channels (101 to 105) are stored on the portal before the player opens.
        ask("type=itv&action=set_fav&fav_ch=101,102,103,104,105");
        LivePlayerActivity player = open();
        // Row 2 is News, with four channels, fewer than a page. Zoom-in on its first row must add
        // World News 24 without dropping the five stored favourites.
        chooseCategory(player, 2);
        final ListView list = player.findViewById(R.id.lv_program);
        waitFor(() -> rows(list).size() == 4);
        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> favMark(list, 0));
        String favourites = ask("type=itv&action=get_ordered_list&fav=1");
        // The favourites are cleared right after reading them, before any assertion can fail, so
        // the portal state does not carry into later tests.
        ask("type=itv&action=set_fav&fav_ch=");
        for (String name : Arrays.asList("Channel One", "Comedy Box", "Drama Plus", "World News 24")) {
            assertTrue(name, favourites.contains(name));
        }
    }

    @Test
    public void pictureAndSoundKeys() throws Exception {
        LivePlayerActivity player = open();
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        // Pause stops playback and shows the play_pause overlay; play resumes and hides it; stop
        // ends playback.
        key(player, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(basePlayer.VPisPlaying());
        assertTrue(shown(player, R.id.play_pause));
        key(player, KeyEvent.KEYCODE_MEDIA_PLAY);
        waitFor(() -> basePlayer.VPisPlaying());
        assertFalse(shown(player, R.id.play_pause));
        key(player, KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(basePlayer.VPisPlaying());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 5 so each key's single step can be seen: up gives 6, then two downs
        // give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(player, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(player, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(player, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(player, KeyEvent.KEYCODE_VOLUME_MUTE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(shown(player, R.id.img_mute));
        // Volume up while muted hides the mute icon again.
        key(player, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(shown(player, R.id.img_mute));

        // The banner may be shown or hidden at this point, so its state is recorded first, and
        // each info key must flip it.
        boolean banner = shown(player, R.id.rl_display);
        key(player, KeyEvent.KEYCODE_INFO);
        assertEquals(!banner, shown(player, R.id.rl_display));
        key(player, KeyEvent.KEYCODE_INFO);
        assertEquals(banner, shown(player, R.id.rl_display));
    }

    @Test
    public void leavesAndComesBackWhereItWas() throws Exception {
        LivePlayerActivity player = open();
        key(player, KeyEvent.KEYCODE_1);
        key(player, KeyEvent.KEYCODE_6);
        final LivePlayerActivity first = player;
        waitFor(() -> banner(first).equals("0016 Nature Wild") && plays(116));
        // Menu finishes the player. Pausing and resuming the same launcher must then show the
        // portal menu, not the loading view.
        key(player, KeyEvent.KEYCODE_MENU);
        assertTrue(player.isFinishing());
        launcher.pause().resume();
        assertTrue(shown(launcher.get(), R.id.Stalker_Portals_Menu));
        assertFalse(shown(launcher.get(), R.id.stalker_load_menu));

        // The reopened player starts on 0016, the last channel watched, so that position outlived
        // the menu exit.
        player = open();
        assertEquals("0016 Nature Wild", banner(player));
        chooseCategory(player, 2);
        ListView list = player.findViewById(R.id.lv_program);
        waitFor(() -> list.getCount() == 4);
        list.performItemClick(null, 2, 2);
        final LivePlayerActivity second = player;
        waitFor(() -> banner(second).equals("0003 Business Today") && plays(119));
        // The first Back may only close the banner, so a second Back is sent if no dialog has
        // appeared yet.
        key(player, KeyEvent.KEYCODE_BACK);
        if (ShadowAlertDialog.getLatestAlertDialog() == null) {
            key(player, KeyEvent.KEYCODE_BACK);
        }
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", ((TextView) shadowOf(quit).getCustomTitleView()).getText().toString());
        assertEquals("Do you want to quit?", ((TextView) shadowOf(quit).getView()).getText().toString());
        // The negative button keeps the player open. A later Back followed by the positive button
        // finishes both the player and the launcher.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertFalse(player.isFinishing());
        key(player, KeyEvent.KEYCODE_BACK);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        assertTrue(launcher.get().isFinishing());

        player = open();
        // After quitting through the dialog, the next open resumes on 0003 Business Today in News,
        // so both the category and the channel were stored.
        assertEquals("0003 Business Today", banner(player));
        assertEquals("News", text(player, R.id.tv_cate_name));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void bannerStatusComesFromThePlayer() throws Exception {
        final LivePlayerActivity player = open();
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        // open() chose the Amlogic backend, and the banner status below must come from it.
        assertEquals(MediaPlayerWrapper.PlayerType_AML, basePlayer.BasePlayerTypeGet());
        // The banner should end up shown: one info press hides it if it is showing, then a second
        // press shows it.
        if (shown(player, R.id.rl_display)) {
            key(player, KeyEvent.KEYCODE_INFO);
        }
        key(player, KeyEvent.KEYCODE_INFO);
        // pass(3000) lets time move so the banner can update. The time must then match
        // basePlayer's position, tv_ip_address must read 1280x720, and the speed must be digits
        // followed by " kb/s".
        pass(3000);
        waitFor(() -> text(player, R.id.tv_end_time).equals(player.stringForTime(basePlayer.VPgetCurrentPosition()))
                && text(player, R.id.tv_ip_address).equals("1280x720")
                && text(player, R.id.tv_speed).matches("\\d+ kb/s"));
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.tv_Progbar)).getProgress());
    }
}
