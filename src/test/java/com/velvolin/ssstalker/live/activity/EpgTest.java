package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.TvListBean;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class EpgTest extends AppTestBase {

    /** The stand-in portal's schedule of that name, as "HH:mm|name" lines in start order. */
    private static List<String> schedule(String name) throws Exception {
        // Example: the line "epg|general|08:00|Morning Show|x" gives "08:00|Morning Show": the
        // substring skips "epg|", the name and its "|", and drops the last field.
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/portal/portal-data.txt"))) {
            if (line.startsWith("epg|" + name + "|")) {
                rows.add(line.substring(5 + name.length(), line.lastIndexOf('|')));
            }
        }
        // Natural order sorts the rows by start time, since the HH:mm times are zero-padded.
        rows.sort(null);
        return rows;
    }

    /** Waits as waitFor does, letting the main looper's clock run meanwhile, so playback moves on. */
    private static void await(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each try moves the looper's clock by 100 ms, on top of waitFor's own real sleep.
            pass(100);
            return condition.call();
        });
    }

    private static LivePlayerActivity playing() throws Exception {
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        await(() -> basePlayer.VPisPlaying());
        // The banner's EPG request and the next key's share the portal client's status: let it land.
        settle();
        return player;
    }

    private static ListView list(LivePlayerActivity player, int id) {
        return (ListView) player.findViewById(id);
    }

    @Test
    public void shortEpgShowsNowAndNextInTheListAndTheBanner() throws Exception {
        List<String> general = schedule("general");
        // Keeps only HH:mm, so "14:07:33.1" becomes "14:07" and compares with the schedule's times
        // as a string.
        String now = LocalTime.now().toString().substring(0, 5);
        // Scans back to the last programme that started at or before now: with starts 06:00, 12:00
        // and 18:00 at 14:07, i stops at 12:00.
        int i = general.size() - 1;
        while (general.get(i).compareTo(now) > 0) {
            i--;
        }
        String[] on = general.get(i).split("\\|");
        // The modulo wraps around, so after the day's last programme the next and following ones
        // come from the top of the schedule.
        String[] next = general.get((i + 1) % general.size()).split("\\|");
        String[] after = general.get((i + 2) % general.size()).split("\\|");
        final LivePlayerActivity player = playing();

        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // The short guide has one "HH:mm  name" line for the programme on now and one for the
        // next, separated by two spaces.
        await(() -> text(player, R.id.epg_info_short).startsWith(on[0] + "  " + on[1] + "\n" + next[0] + "  " + next[1] + "\n"));
        assertTrue(shown(player, R.id.Epg_info_menu));

        key(player, KeyEvent.KEYCODE_BACK);
        await(() -> shown(player, R.id.rl_display) && text(player, R.id.tv_epg_now).length() > 0);
        // The banner shows the start and end times, the end being the next programme's start,
        // followed by the name.
        assertEquals(on[0] + "-" + next[0] + "  " + on[1], text(player, R.id.tv_epg_now));
        assertEquals(next[0] + "-" + after[0] + "  " + next[1], text(player, R.id.tv_epg_next));
    }

    @Test
    public void dailyEpgListsChannelsPagesAndCloses() throws Exception {
        final LivePlayerActivity player = playing();
        final ListView channels = list(player, R.id.epg_chn_name);
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shown(player, R.id.Epg_Day_list));
        // The first page holds 14 channels, the second page 2, and a down key on the second page
        // goes back to the first.
        assertEquals(14, channels.getCount());
        assertEquals("Channel One", name(channels, 0));

        key(player, KeyEvent.KEYCODE_PAGE_DOWN);
        await(() -> channels.getCount() == 2);
        assertEquals("Science Hub", name(channels, 0));

        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        await(() -> channels.getCount() == 14);
        assertEquals("Channel One", name(channels, 0));

        key(player, KeyEvent.KEYCODE_BACK);
        assertFalse(shown(player, R.id.Epg_Day_list));
    }

    @Test
    public void weekEpgShowsTheDaysAndPagesOfTheChannelChosenInTheDayList() throws Exception {
        final LivePlayerActivity player = playing();
        final ListView days = list(player, R.id.epg_chn_date_list);
        final ListView programmes = list(player, R.id.epg_chn_week_list);
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        int news = 0;
        // The News category is found by its title, so the test does not depend on where the portal
        // puts it.
        while (!LivePlayerActivity.cateListBean.getJs().get(news).getTitle().equals("News")) {
            news++;
        }
        list(player, R.id.lv_cate).performItemClick(null, news, news);
        await(() -> LivePlayerActivity.tvListBean.getJs().getData().get(1).getName().equals("City News"));
        // The page's thread fills the bean before the player's handler shows it: let that land.
        settle();
        // Right opens the day list, down moves to the second row (City News), and red opens that
        // channel's week.
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.KEYCODE_PROG_RED);
        await(() -> programmes.getCount() == 10);
        assertTrue(text(player, R.id.epg_week_chn).endsWith("City News"));
        assertEquals(7, days.getCount());
        // The row selected in the day list is the one the bean marks as today.
        assertEquals(1, LivePlayerActivity.weekListBean.getJs().get(days.getSelectedItemPosition()).getToday());
        assertEquals("00:00  Night Headlines", programmes.getAdapter().getItem(0).toString().trim());

        key(player, KeyEvent.KEYCODE_PAGE_DOWN);
        await(() -> programmes.getCount() == 2);
        assertEquals("22:00  Late Edition", programmes.getAdapter().getItem(1).toString().trim());
        // Today's late programme shows no archive mark.
        assertFalse(archived(programmes, 1));

        pickDay(player, -1);
        // A programme's id is the channel id, "_", the day in yyyyMMdd form and "0000", so the
        // first row of yesterday starts at midnight.
        assertEquals("118_" + day(-1) + "0000", LivePlayerActivity.epgListBean.getJs().getData().get(0).getId());
        assertTrue(archived(programmes, 0) && archived(programmes, 9));

        // Red pressed again goes back from the week view to the day list.
        key(player, KeyEvent.KEYCODE_PROG_RED);
        assertFalse(shown(player, R.id.Epg_Week_list));
        assertTrue(shown(player, R.id.Epg_Day_list));
    }

    @Test
    public void timeShiftPlaysTheChannelsArchiveAndSeeksInAnArchivedProgramme() throws Exception {
        final LivePlayerActivity player = playing();
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        // In live playback, rewind switches to the channel's time-shift stream.
        key(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        await(() -> portal.url("/timeshift/101.ts").equals(LivePlayerActivity.currentPath) && basePlayer.VPisPlaying());

        playYesterdaysFirstProgramme(player);
        int at = basePlayer.VPgetCurrentPosition();
        key(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Fast forward jumps 10 s and rewind jumps back, each within 500 ms.
        assertEquals(at + 10000, basePlayer.VPgetCurrentPosition(), 500);
        key(player, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(at, basePlayer.VPgetCurrentPosition(), 500);
    }

    @Test
    public void choosingAnArchivedProgrammePlaysItAndOneNotArchivedPlaysNothing() throws Exception {
        final LivePlayerActivity player = playing();
        final ListView programmes = list(player, R.id.epg_chn_week_list);
        // The guide key opens the week view of the playing channel directly.
        key(player, KeyEvent.KEYCODE_GUIDE);
        await(() -> programmes.getCount() == 10);
        String path = LivePlayerActivity.currentPath;
        // The selection needs a moment of the looper's clock before the click, as in pickDay.
        programmes.setSelection(9);
        pass(200);
        programmes.performItemClick(null, 9, 9);
        pass(1000);
        // Choosing today's row 9, which is not archived, keeps the stream and leaves the week view
        // open.
        assertEquals(path, LivePlayerActivity.currentPath);
        assertTrue(shown(player, R.id.Epg_Week_list));

        playYesterdaysFirstProgramme(player);
        assertFalse(shown(player, R.id.Epg_Week_list));
        assertTrue(shown(player, R.id.rl_display));
        assertEquals("00:00  Classic Movie Night", text(player, R.id.tv_epg_now));
    }

    /**
     * The player's timer restarts a channel after a low-speed stretch (always so here: no traffic)
     * only when the position did not move: a live channel and an archived programme play on.
     */
    @Test
    public void aStreamThatMovesOnKeepsPlayingWithNoTraffic() throws Exception {
        final LivePlayerActivity player = playing();
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        String live = LivePlayerActivity.currentPath;
        long links = links();
        int at = basePlayer.VPgetCurrentPosition();
        // The player's Timer runs on the real clock, so runTimer sleeps as well as moving the
        // looper.
        runTimer(5000);
        assertEquals(links, links());
        assertEquals(live, LivePlayerActivity.currentPath);
        // After 5 s the position must have moved at least 4 s, and no new create_link request was
        // made.
        assertTrue(basePlayer.VPisPlaying() && basePlayer.VPgetCurrentPosition() >= at + 4000);

        playYesterdaysFirstProgramme(player);
        String archive = LivePlayerActivity.currentPath;
        runTimer(4000);
        assertEquals(archive, LivePlayerActivity.currentPath);
        assertTrue(basePlayer.VPisPlaying());
    }

    /** The number of create_link requests the portal has had. */
    private static long links() throws Exception {
        settle();
        // settle lets the requests still under way reach the log before the count is taken.
        return Files.readAllLines(Paths.get("target/portal.log")).stream().filter(l -> l.contains("action=create_link")).count();
    }

    /** Lets the player's timer run for that long on the real clock, handling what it posts. */
    private static void runTimer(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static String name(ListView channels, int row) {
        return ((TvListBean.JsBean.DataBean) channels.getAdapter().getItem(row)).getName();
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static boolean archived(ListView programmes, int row) {
        // getView builds the row afresh; a visible epg_rec view marks a programme as archived.
        return programmes.getAdapter().getView(row, null, programmes).findViewById(R.id.epg_rec).getVisibility() == View.VISIBLE;
    }

    /** Chooses the day that far from today in the open week view and waits for its programmes. */
    private static void pickDay(LivePlayerActivity player, int fromToday) throws Exception {
        ListView days = list(player, R.id.epg_chn_date_list);
        final Object shown = list(player, R.id.epg_chn_week_list).getAdapter();
        // The row is counted from the selected day, so -1 is the row above today.
        int row = days.getSelectedItemPosition() + fromToday;
        days.setSelection(row);
        pass(200);
        days.performItemClick(null, row, row);
        // Waits for both the first id to be that day's midnight and a new adapter to be in place,
        // so the old list's rows are never read.
        await(() -> LivePlayerActivity.epgListBean.getJs().getData().get(0).getId().endsWith("_" + day(fromToday) + "0000")
                && list(player, R.id.epg_chn_week_list).getAdapter() != shown);
    }

    /** Opens the week view of the playing channel with the guide key and plays yesterday's first programme. */
    private static void playYesterdaysFirstProgramme(LivePlayerActivity player) throws Exception {
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        ListView programmes = list(player, R.id.epg_chn_week_list);
        // The guide key is pressed only when the week view is closed, after settle, because its
        // request shares the client's status.
        if (!shown(player, R.id.Epg_Week_list)) {
            settle();
            key(player, KeyEvent.KEYCODE_GUIDE);
            await(() -> programmes.getCount() == 10);
        }
        pickDay(player, -1);
        programmes.setSelection(0);
        pass(200);
        programmes.performItemClick(null, 0, 0);
        // Playback must switch to the archive file of channel 101 for yesterday's 00:00 programme.
        await(() -> portal.url("/archive/101_" + day(-1) + "0000.mpg").equals(LivePlayerActivity.currentPath) && basePlayer.VPisPlaying());
    }
}
