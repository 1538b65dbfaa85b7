/*
 * Tests the launcher screen StalkerState: its menu and backgrounds, the portal editor, the
 * settings pages, login success and failure, the return from the player, logout and start on boot.
 * Launchers come from openLauncher or are built with Robolectric from an ACTION_MAIN intent after
 * pref has stored what onCreate should read. Clicks go through click, which idles the main looper
 * after each one, and waitLogin polls until a login has either queued the player or shown the menu
 * again. Tests that change StalkerState statics put them back in finally.
 */
package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.stalkerdata.StaData;
import com.velvolin.stalkerdata.StalkerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.TimeZone;

/**
 * The launcher screen: its menu, the portal editor, the settings, the login, the way back from the
 * player, the logout and the start on boot.
 */
public class StalkerStateTest extends AppTestBase {

    /** ButterKnife's click guard is re-enabled by a posted runnable: idle after each click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText fills the field in one change without sending key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Waits until the login has started the player or brought the menu back. */
    private static void waitLogin(final StalkerState launcher) throws Exception {
        // Either outcome ends the wait: on success the player intent has been queued, and on
        // failure the portal menu is shown again.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null || shown(launcher, R.id.Stalker_Portals_Menu));
    }

    @Test
    public void opensTheMenuWithSavedPortalsVersionAndBackground() {
        // Customer_ID 0 to 3 selects these four backgrounds in order, and each launcher must show
        // only its own.
        int[] backgrounds = {R.id.CommonBG, R.id.BlomcBG, R.id.PowerskyBG, R.id.SabBG};
        StaData before = StalkerState.stalkerCheckData;
        try {
            for (int id = 0; id < backgrounds.length; id++) {
                StalkerState.Customer_ID = id;
                StalkerState launcher = openLauncher();
                for (int bg : backgrounds) {
                    assertEquals(bg == backgrounds[id], shown(launcher, bg));
                }
                assertTrue(shown(launcher, R.id.Stalker_Portals_Menu));
                assertEquals("Portal 1: " + portal.url("/stalker_portal/c/"), text(launcher, R.id.Portal1));
                assertEquals("Portal 6: (not set)", text(launcher, R.id.Portal6));
                assertEquals("Version 1.0", text(launcher, R.id.stalker_version));
                // Each new launcher replaces the static stalkerCheckData, so the previous instance
                // is kept to compare with the next one.
                assertNotSame(before, StalkerState.stalkerCheckData);
                before = StalkerState.stalkerCheckData;
            }
        } finally {
            // Customer_ID goes back to 0, so later launchers open with the first background.
            StalkerState.Customer_ID = 0;
        }
    }

    @Test
    public void editedPortalsAreSavedAndShownNextTime() {
        StalkerState launcher = openLauncher();
        click(launcher, R.id.editportal);
        assertTrue(shown(launcher, R.id.layouteditportal));
        assertFalse(shown(launcher, R.id.selectportals));
        // Portal 1 is emptied and portal 3 is set. Back leaves the editor, and the menu shows the
        // new values at once.
        type(launcher, R.id.edit_portal1, "");
        type(launcher, R.id.edit_portal3, "http://portal.example/stalker_portal/c/");
        type(launcher, R.id.edit_username, "bob");
        type(launcher, R.id.edit_password, "secret");
        key(launcher, KeyEvent.KEYCODE_BACK);
        assertFalse(shown(launcher, R.id.layouteditportal));
        assertTrue(shown(launcher, R.id.selectportals));
        assertEquals("Portal 1: (not set)", text(launcher, R.id.Portal1));
        assertEquals("Portal 3: http://portal.example/stalker_portal/c/", text(launcher, R.id.Portal3));

        // A second launcher shows the same values and editor entries, so they were stored and were
        // not only left in the first screen's views.
        StalkerState next = Robolectric.buildActivity(StalkerState.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals("Portal 3: http://portal.example/stalker_portal/c/", text(next, R.id.Portal3));
        click(next, R.id.editportal);
        assertEquals("", text(next, R.id.edit_portal1));
        assertEquals("http://portal.example/stalker_portal/c/", text(next, R.id.edit_portal3));
        assertEquals("bob", text(next, R.id.edit_username));
        assertEquals("secret", text(next, R.id.edit_password));
    }

    @Test
    public void settingsReachThePlayerAndThePortal() throws Exception {
        String zone = StalkerState.strStalkerTimeZone_Value;
        TimeZone device = TimeZone.getDefault();
        try {
            StalkerState launcher = openLauncher();
            click(launcher, R.id.setting);
            assertTrue(shown(launcher, R.id.SystemSetting));
            // These are boot start 2, backend 1, time-zone row 3 (which the check below reads as
            // Europe/Paris) and live subtitles, all set on the system page before switching to the
            // options page.
            launcher.BootStartSpinner.setSelection(2);
            launcher.MediaPlayerSpinner.setSelection(1);
            launcher.TimeZoneSpinner.setSelection(3);
            launcher.allowlivesubtitle.setChecked(true);
            click(launcher, R.id.settings);
            assertFalse(shown(launcher, R.id.SystemSetting));
            assertTrue(shown(launcher, R.id.settingopts));
            launcher.Vod_Type.setChecked(true);
            type(launcher, R.id.Change_Password, "1234");
            // Idling runs any work posted by these changes before the stored values are read.
            shadowOf(Looper.getMainLooper()).idle();

            // The boot choice is stored as Stalker_DefaultIndex 2. The VOD switch sets both
            // iStalkerType and Stalker_Portal_Type to 1, and the password replaces the default
            // 0000.
            assertEquals(2, (int) SharedPrefs.get(launcher, "Stalker_DefaultIndex", 0));
            assertEquals("Europe/Paris", StalkerState.strStalkerTimeZone_Value);
            assertEquals("1234", SharedPrefs.get(launcher, "Adult_Password", "0000"));
            assertEquals(1, StalkerState.iStalkerType);
            assertEquals(1, (int) SharedPrefs.get(launcher, "Stalker_Portal_Type", 0));

            click(launcher, R.id.selectportalmain);
            waitLogin(launcher);
            // The chosen zone reaches the portal URL-encoded in the cookie suffix, with the slash
            // written as %2F.
            assertTrue(StalkerConfig.localeCookieSuffix.endsWith("timezone=Europe%2FParis"));
            LivePlayerActivity player = openPlayer(shadowOf(launcher).getNextStartedActivity());
            MediaPlayerWrapper basePlayer = field(player, "basePlayer");
            assertEquals(MediaPlayerWrapper.PlayerType_AML, basePlayer.BasePlayerTypeGet());
            assertTrue(shown(player, R.id.info_channel_subtitle_audio_layout));
            // With the VOD type chosen, the login loads the film list and leaves the live channel
            // list null.
            assertEquals("The Long Road", LivePlayerActivity.vodListOldBean.getJs().getData().get(0).getName());
            assertNull(LivePlayerActivity.tvListBean);
        } finally {
            StalkerState.strStalkerTimeZone_Value = zone;
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void loginStartsThePlayerWithTheCategoriesAndFirstPageOrShowsTheFailure() throws Exception {
        pref("Stalker_Portal_Type", 0);
        StalkerState launcher = Robolectric.buildActivity(StalkerState.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        int[] buttons = {R.id.selectportalmain, R.id.selectportalmain1, R.id.selectportalmain2,
                R.id.selectportalmain3, R.id.selectportalmain4, R.id.iptv};
        // Each of the six buttons with no stored URL keeps the menu showing and names its portal
        // in the message, counting from 1.
        for (int n = 1; n <= 6; n++) {
            click(launcher, buttons[n - 1]);
            assertEquals("Portal " + n + " has no URL: set it in Edit Portals.", text(launcher, R.id.stalker_info));
            assertTrue(shown(launcher, R.id.Stalker_Portals_Menu));
        }
        // A URL without a scheme is reported as not valid with status -1, while a closed port
        // gives some other failure text, and no player is started.
        pref("Stalker_PortalUrl2", "127.0.0.1/stalker_portal/c/");
        click(launcher, R.id.selectportalmain1);
        waitLogin(launcher);
        assertEquals("Login failed: The portal URL is not valid (status -1)", text(launcher, R.id.stalker_info));
        pref("Stalker_PortalUrl3", "http://127.0.0.1:1/stalker_portal/c/");
        click(launcher, R.id.selectportalmain2);
        waitLogin(launcher);
        assertTrue(text(launcher, R.id.stalker_info).startsWith("Login failed: "));
        assertNull(shadowOf(launcher).peekNextStartedActivity());

        pref("Stalker_PortalUrl6", portal.url("/stalker_portal/c/"));
        // The iptv button logs in to portal 6. The loading view replaces the menu at once, and
        // progress reads 100% once the player has been started.
        click(launcher, R.id.iptv);
        assertFalse(shown(launcher, R.id.Stalker_Portals_Menu));
        assertTrue(shown(launcher, R.id.stalker_load_menu));
        assertEquals("Connecting to the portal…", text(launcher, R.id.stalker_info));
        waitLogin(launcher);
        assertEquals("100%", text(launcher, R.id.load_var));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
        LivePlayerActivity player = openPlayer(started);
        CateListBean categories = LivePlayerActivity.cateListBean;
        StringBuilder titles = new StringBuilder();
        for (CateListBean.JsBean category : categories.getJs()) {
            titles.append(category.getTitle()).append(',');
        }
        // Only the start of the titles is checked, so the list may carry more entries after Adult.
        assertTrue(titles.toString(), titles.toString().startsWith("Entertainment,News,Sports,Kids,Adult,"));
        assertEquals(14, LivePlayerActivity.tvListBean.getJs().getData().size());
        assertEquals("Channel One", LivePlayerActivity.tvListBean.getJs().getData().get(0).getName());
        // The first page is page 0 of 2, since 16 Entertainment channels at 14 per page need two
        // pages.
        assertEquals(0, StalkerState.iStalkerChannelCurPage);
        assertEquals(2, StalkerState.iStalkerItvVodTotalPage);
    }

    @Test
    public void backFromThePlayerShowsTheMenuWithoutANewLogin() throws Exception {
        pref("Stalker_PortalUrl1", portal.url("/stalker_portal/c/"));
        pref("Stalker_Portal_Type", 0);
        ActivityController<StalkerState> controller = Robolectric.buildActivity(StalkerState.class, new Intent(Intent.ACTION_MAIN)).setup();
        StalkerState launcher = controller.get();
        click(launcher, R.id.selectportalmain);
        waitLogin(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The launcher is paused and stopped as it is while the player covers it, so that the
        // later restart follows the real way back.
        controller.pause().stop();
        StaData session = StalkerState.stalkerCheckData;
        LivePlayerActivity player = openPlayer(started);
        key(player, KeyEvent.KEYCODE_MENU);
        assertTrue(player.isFinishing());
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(launcher, R.id.Stalker_Portals_Menu));
        assertFalse(shown(launcher, R.id.stalker_load_menu));
        // iStalkerRecallMenu at 0, the same stalkerCheckData instance and no new started activity
        // show that the menu came back without a second login.
        assertEquals(0, StalkerState.iStalkerRecallMenu);
        assertSame(session, StalkerState.stalkerCheckData);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }

    @Test
    public void logoutFinishesTheActivities() {
        StalkerState launcher = openLauncher();
        // The logout click finishes the launcher with no further input.
        click(launcher, R.id.logout);
        assertTrue(launcher.isFinishing());
    }

    /** Delivers BOOT_COMPLETED as the system does: to the receivers the manifest registers for it. */
    private static void boot(Application app) throws Exception {
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The manifest must declare exactly one receiver for BOOT_COMPLETED. It is created by
        // reflection and handed the intent directly, as the system would deliver it.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    @Test
    public void bootStartsTheLauncherWhichLogsInToTheChosenPortal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no default portal stored, the receiver starts nothing.
        boot(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With default index 2 and portal 2's URL stored, the receiver starts the launcher, which
        // logs in and starts the player. If another class is started, the info text is shown as
        // the assertion message.
        pref("Stalker_DefaultIndex", 2);
        pref("Stalker_PortalUrl2", portal.url("/stalker_portal/c/"));
        pref("Stalker_Portal_Type", 0);
        boot(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StalkerState.class.getName(), started.getComponent().getClassName());
        StalkerState launcher = Robolectric.buildActivity(StalkerState.class, started).setup().get();
        waitLogin(launcher);
        started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(text(launcher, R.id.stalker_info), LivePlayerActivity.class.getName(), started.getComponent().getClassName());
    }
}
