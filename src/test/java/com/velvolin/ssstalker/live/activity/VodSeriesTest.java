/*
 * Drives LivePlayerActivity through its film and series screens against a local HTTP portal by
 * pressing keys and clicking rows of the lv_program list. It then checks the list rows, the info
 * views, the stored Stalker_Portal_Type, and the player's path and position. The private helpers
 * read and click adapter rows by position, whichever of the two bean kinds a row holds. The tests
 * poll with waitFor because lists and playback change only after the key or click has been
 * handled. The titles and counts asserted rest on the data the test portal serves.
 */
package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class VodSeriesTest extends AppTestBase {

    /**
     * Every test reads and drives this one list, whether it is showing films, series or seasons.
     */
    private static ListView list(LivePlayerActivity player) {
        return player.findViewById(R.id.lv_program);
    }

    /**
     * A row may be either bean kind, and any other item gives null. The tests compare by calling
     * equals on the expected literal, so a null or a different title keeps waitFor waiting rather
     * than failing.
     */
    private static String name(LivePlayerActivity player, int position) {
        Object item = list(player).getAdapter().getItem(position);
        if (item instanceof VodListOldBean.JsBean.DataBean) {
            return ((VodListOldBean.JsBean.DataBean) item).getName();
        }
        return item instanceof VodSerialListBean.JsBean.DataBean ? ((VodSerialListBean.JsBean.DataBean) item).getName() : null;
    }

    /**
     * Passes a null view and uses the position as the id, which fires the list's item click
     * listener as a tap on that row would.
     */
    private static void click(LivePlayerActivity player, int position) {
        list(player).performItemClick(null, position, position);
    }

    /**
     * Yellow steps the content type. From login(0), one press gives type 1, a 14-row list headed
     * by Movies. A second press gives type 2, with Drama first. The stored type follows each step.
     */
    @Test
    public void yellowAndTheSwitchMenuChangeTheContentType() throws Exception {
        final LivePlayerActivity player = login(0);
        key(player, KeyEvent.KEYCODE_PROG_YELLOW);
        waitFor(() -> "The Long Road".equals(name(player, 0)));
        assertEquals(14, list(player).getAdapter().getCount());
        assertEquals("Movies", LivePlayerActivity.cateListBean.getJs().get(0).getTitle());
        // The default of -1 makes a missing key fail the assertion instead of matching a type.
        assertEquals(1, (int) SharedPrefs.get(player, "Stalker_Portal_Type", -1));

        key(player, KeyEvent.KEYCODE_PROG_YELLOW);
        waitFor(() -> "Harbor Lights".equals(name(player, 0)));
        assertEquals("Drama", LivePlayerActivity.cateListBean.getJs().get(0).getTitle());
        assertEquals(2, (int) SharedPrefs.get(player, "Stalker_Portal_Type", -1));

        // In the list panel yellow opens the switch menu, which chooses the type.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // After center, yellow opens Switch_Group rather than stepping the type as it did above.
        key(player, KeyEvent.KEYCODE_PROG_YELLOW);
        assertTrue(shown(player, R.id.Switch_Group));
        // From type 2, VOD_Type brings back the film list and stores 1 again.
        player.findViewById(R.id.VOD_Type).performClick();
        waitFor(() -> "The Long Road".equals(name(player, 0)));
        assertEquals(1, (int) SharedPrefs.get(player, "Stalker_Portal_Type", -1));
    }

    @Test
    public void aVodItemShowsItsDetailsAndTheListPages() throws Exception {
        final LivePlayerActivity player = login(1);
        // The first page holds 14 of the 15 films, and the fifteenth shows up alone after page
        // down.
        waitFor(() -> list(player).getAdapter() != null && list(player).getAdapter().getCount() == 14);
        list(player).setSelection(1);
        // The info fills in only after the selection is handled, so the test waits for the genre
        // before comparing the full text.
        waitFor(() -> text(player, R.id.vod_info1).contains("Thriller"));
        assertEquals("Rating: 6.9\nAge: 16+\nGenres: Thriller\nYear: 2021\nDirector: L. Ortega\n", text(player, R.id.vod_info1));
        assertTrue(shown(player, R.id.VOD_ICON));
        assertFalse(shown(player, R.id.vod_info_ext));
        key(player, KeyEvent.KEYCODE_INFO);
        assertTrue(shown(player, R.id.vod_info_ext));
        assertEquals("Description: A harbour town keeps a secret that a new sheriff wants to uncover.", text(player, R.id.vod_info_ext));

        // From the 14-row first page, page down loads a page with just the fifteenth film, so
        // ch_list_pos reads [15/15].
        key(player, KeyEvent.KEYCODE_PAGE_DOWN);
        waitFor(() -> list(player).getAdapter().getCount() == 1);
        assertEquals("Double Blind", name(player, 0));
        assertEquals("[15/15]", text(player, R.id.ch_list_pos));
    }

    /**
     * A clicked film plays its portal URL, and the length query gives its duration. Fast forward,
     * rewind, pause and play then act on the MediaPlayerWrapper held in basePlayer.
     */
    @Test
    public void aClickedFilmPlaysAndSeeks() throws Exception {
        final LivePlayerActivity player = login(1);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> list(player).getAdapter() != null);
        // Nothing plays at the start, so the first film is not taken for the one playing.
        click(player, 0);
        // currentPath is static, so the file name in it, 201 and then 202, tells which click took
        // effect.
        waitFor(() -> basePlayer.VPisPlaying() && LivePlayerActivity.currentPath.contains("/vod/201."));
        // A click on another row while a film plays must switch to that film.
        click(player, 1);
        waitFor(() -> basePlayer.VPisPlaying() && LivePlayerActivity.currentPath.contains("/vod/202."));
        // length=5400000 ms is 90 minutes, which matches the 01:30:00 in tv_end_time below.
        assertEquals(portal.url("/vod/202.mp4?length=5400000"), LivePlayerActivity.currentPath);
        assertEquals("Silent Harbor", text(player, R.id.tv_program_name));

        key(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        key(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Two fast forwards together move the position to at least 20000 ms, and one rewind brings
        // it back under that.
        assertTrue(basePlayer.VPgetCurrentPosition() >= 20000);
        key(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertTrue(basePlayer.VPgetCurrentPosition() < 20000);
        // The text reads position / duration. The pattern accepts any position from 10 to 19
        // seconds, which leaves room for the time that passes while the test runs.
        waitFor(() -> text(player, R.id.tv_end_time).matches("00:00:1\\d / 01:30:00"));

        key(player, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(basePlayer.VPisPlaying());
        // Pausing shows the play_pause icon, and playing hides it again.
        assertTrue(shown(player, R.id.play_pause));
        key(player, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(basePlayer.VPisPlaying());
        assertFalse(shown(player, R.id.play_pause));

        // A typed number is checked against the number of films.
        key(player, KeyEvent.KEYCODE_1);
        // Film 15 is within the 15 films, so the list jumps to the second page, where Double Blind
        // is the first row.
        key(player, KeyEvent.KEYCODE_5);
        waitFor(() -> "Double Blind".equals(name(player, 0)));
    }

    /**
     * For type 2 the list holds series. A click enters level 1, the seasons, and BACK returns to
     * level 0. A season click offers its episodes in a dialog before anything plays.
     */
    @Test
    public void aSeriesOpensItsSeasonsAndPlaysTheChosenEpisode() throws Exception {
        final LivePlayerActivity player = login(2);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> list(player).getAdapter() != null);
        // The first series is marked as a favourite here so the seasons entered next can be
        // checked for not carrying that mark.
        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> marked(player, 0));
        click(player, 0);
        waitFor(() -> StalkerState.iStalkerVodBeanLevel == 1 && list(player).getAdapter().getCount() == 2
                && "Season 2".equals(name(player, 1)));
        // The seasons show their own marks, not the series list's.
        assertFalse(marked(player, 0));
        // Back at level 0, the same series is opened again, and its seasons must load a second
        // time.
        key(player, KeyEvent.KEYCODE_BACK);
        waitFor(() -> StalkerState.iStalkerVodBeanLevel == 0 && "Harbor Lights".equals(name(player, 0)));
        click(player, 0);
        waitFor(() -> StalkerState.iStalkerVodBeanLevel == 1 && "Season 2".equals(name(player, 1)));
        list(player).setSelection(1);
        // [2/2] shows that selecting Season 2 has reached the position text before the click.
        waitFor(() -> text(player, R.id.ch_list_pos).equals("[2/2]"));

        click(player, 1);
        // Clicking the season opens a Series Episode dialog with one item per episode, two here.
        // Item 1 is the second one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Series Episode", shadowOf(dialog).getTitle().toString());
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        waitFor(() -> basePlayer.VPisPlaying() && LivePlayerActivity.currentPath.contains("/vod/3012/"));
        // The path ends in 2.mp4 for the second item, and length 2700000 ms is 45 minutes.
        // tv_epg_now joins the season title and that number with "--".
        assertEquals(portal.url("/vod/3012/2.mp4?length=2700000"), LivePlayerActivity.currentPath);
        assertEquals("Harbor Lights", text(player, R.id.tv_program_name));
        assertEquals("Season 2--2", text(player, R.id.tv_epg_now));
    }

    /**
     * A second portal process serves the same data minus every sercat| line, so it has no series
     * categories. Choosing series then only shows a toast and leaves the type at 1.
     */
    @Test
    public void aTypeThePortalHasNothingForShowsTheMessage() throws Exception {
        // A second stand-in portal, whose data has no series categories.
        List<String> lines = new ArrayList<>();
        // The path is relative to the working directory, so the test must run where stubs and
        // target both sit.
        for (String line : Files.readAllLines(new File("stubs/portal/portal-data.txt").toPath())) {
            if (!line.startsWith("sercat|")) {
                lines.add(line);
            }
        }
        File data = new File("target/portal-data-no-series.txt");
        Files.write(data.toPath(), lines);
        // Runs PortalServer.java with the JDK's own java launcher, passing 0 and the filtered data
        // file. Its error output goes to a log under target.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/portal/PortalServer.java", "0", data.getPath()).redirectError(new File("target/portal-no-series.log")).start();
        try {
            // Blocks until the server prints its first line, and the text after that line's last
            // colon is taken as the port. If the process ends first, readLine gives null and
            // substring throws, failing the test.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            pref("Stalker_Portal_Type", 1);
            pref("Stalker_PortalUrl1", "http://127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1).trim() + "/stalker_portal/c/");
            // Clicking selectportalmain starts the player. waitFor polls until that Intent is
            // recorded, and openPlayer builds the activity from it.
            final StalkerState launcher = Robolectric.buildActivity(StalkerState.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            launcher.findViewById(R.id.selectportalmain).performClick();
            waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            LivePlayerActivity player = openPlayer(shadowOf(launcher).getNextStartedActivity());

            key(player, KeyEvent.KEYCODE_PROG_YELLOW);
            player.findViewById(R.id.SERIES_Type).performClick();
            waitFor(() -> "SERIES have no channel!".equals(ShadowToast.getTextOfLatestToast()));
            // The type stays at VOD even though SERIES_Type was clicked.
            assertEquals(1, StalkerState.iStalkerType);
            // The list stays on VOD.
            key(player, KeyEvent.KEYCODE_BACK);
            // BACK closes the menu. Reaching Double Blind on page two shows the film list is still
            // in place.
            key(player, KeyEvent.KEYCODE_PAGE_DOWN);
            waitFor(() -> "Double Blind".equals(name(player, 0)));
        } finally {
            // Runs even when an assertion fails, so the server process does not outlive the test.
            process.destroy();
        }
    }

    /**
     * ZOOM_IN toggles the selected film's favourite, both in the row mark and on the portal, which
     * ask queries directly.
     */
    @Test
    public void zoomInTogglesAVodFavouriteOnThePortal() throws Exception {
        final LivePlayerActivity player = login(1);
        waitFor(() -> list(player).getAdapter() != null);
        list(player).setSelection(2);
        // [3/ confirms that row 2 is selected before the key acts on it.
        waitFor(() -> text(player, R.id.ch_list_pos).startsWith("[3/"));
        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> marked(player, 2));
        assertTrue(ask("type=vod&action=get_ordered_list&fav=1").contains("Paper Kites"));

        key(player, KeyEvent.KEYCODE_ZOOM_IN);
        waitFor(() -> !marked(player, 2));
        assertFalse(ask("type=vod&action=get_ordered_list&fav=1").contains("Paper Kites"));
    }

    /**
     * Builds a fresh row from the adapter instead of reading an on-screen child, so any position
     * can be checked. A row counts as marked when its img_fav is VISIBLE.
     */
    private static boolean marked(LivePlayerActivity player, int position) {
        View row = list(player).getAdapter().getView(position, null, list(player));
        return row.findViewById(R.id.img_fav).getVisibility() == View.VISIBLE;
    }
}
