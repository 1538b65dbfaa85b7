/*
 * Runs the live-TV/VOD playback screen for a Stalker portal. A recurring PlaybackTimerTask samples
 * the player wrapper (position, duration, resolution, speed) and turns what it sees into message
 * codes for handler, which does the screen work. The listener inner classes turn remote keys, list
 * picks, radio choices and typed digits into field changes and calls to the player or to the EPG
 * and page loaders. Page totals and the current portal type live in StalkerState statics shared
 * with those loaders. Playback starts when the video surface is created and stops when it is
 * destroyed.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.EpgListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import java.util.ArrayList;
import java.util.TimerTask;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {
    /**
     * Message codes posted to handler from the timer, the home-key receiver and the listeners;
     * handler dispatches on these values, so changing one means changing its receiving case too.
     */
    private static final int MSG_UPDATE_NET_SPEED              = 6;
    private static final int MSG_HIDE_ADULT_PASSWORD_INFO      = 7;
    private static final int MSG_HOME_KEY_EVENT                = 11;
    private static final int MSG_REFRESH_EPG_MENU_DATA         = 12;
    private static final int MSG_STALKER_REFRESH_EPG_MENU      = 13;
    private static final int MSG_AUTO_CHANNEL_SWITCH           = 21;

    @BindView(R.id.input_password)
    EditText             input_password;
    /**
     * Static and public, so it is visible outside this activity; the timer overwrites it every
     * tick while the display is shown, in milliseconds.
     */
    public static    int duration;
    /**
     * Despite the name, the timer stores the video height here and the video width in
     * speedSampleCount; both must be positive before IptvResolution is rebuilt.
     */
    private          int tickCount;
    private          int speedSampleCount;
    private          int selectedTrackIndex = 0;
    private          int playOffset         = 0;
    /**
     * bufferStartPosition is sampled every eighth tick and bufferEndPosition after a long
     * low-speed run; equal values mean playback made no progress.
     */
    private          int bufferEndPosition;
    private          int bufferStartPosition;
    private          int bufferPercent      = 0;
    /**
     * Counts consecutive timer ticks with net_speed below 5 and resets as soon as speed recovers.
     */
    private          int low_speed_flag;
    private          long net_speed         = 0L;

    private          int portalType         = 0;

    @BindView(R.id.sub_list)
    ListView          sub_list;
    /**
     * Chooses whether a sub_list click opens a subtitle track or an audio track.
     */
    private           String       sub_widget_type = "";
    private boolean adult_psw_check = false;

    private int lastChannelIndex = 0;

    private int                 epgPageNumber      = 1;
    private int                 epgDayPosition     = 0;
    private int                 epgEntryCount      = 0;
    private int                 selectedChannelIndex = 0;

    private MediaPlayerWrapper basePlayer          = new MediaPlayerWrapper();
    /**
     * Set elsewhere; once at least 8 ticks have passed it makes the timer post
     * MSG_HIDE_ADULT_PASSWORD_INFO and then clears itself.
     */
    private boolean idleTimeoutPending   = false;
    private BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyReceiver();

    /**
     * Acts as a tick counter: the timer raises it by one per run up to 100, and several timer
     * checks compare it with thresholds and reset it to 0.
     */
    private int digitInputCount = 0;

    private int epgDatePos = 0;
    private int weekEpgPage      = 0;

    public static EpgListBean epgListBean;
    private       Handler     handler = new StalkerMessageHandler();

    @BindView(R.id.Epg_info_menu)
    RelativeLayout    Epg_info_menu;

    @BindView(R.id.IPTV_Type)
    RadioButton IPTV_Type;
    @BindView(R.id.VOD_Type)
    RadioButton VOD_Type;
    @BindView(R.id.SERIES_Type)
    RadioButton SERIES_Type;

    @BindView(R.id.epg_week_chn_ext)
    TextView epg_week_chn_ext;

    private ArrayList<String>  EpgWeekInfoDescr   = new ArrayList<String>();


    /**
     * One-shot flag: when the week EPG view is shown, the next tick consumes it and posts
     * MSG_STALKER_REFRESH_EPG_MENU once.
     */
    private boolean GetWeekEpgInfo = false;
    /**
     * Shared tick counter: the EPG-menu block resets it past 8, and the general block below cycles
     * it from 0 to 100; its value modulo 5 and 8 paces speed display and position sampling.
     */
    private int UpdateTimeflag = 0;

    private boolean displayShown         = false;
    private boolean epgWeekShown         = false;
    private boolean epgMenuTimerEnabled  = false;

    private String IptvResolution;

    private int currentChannelIndex = 0;

    private String durationText = null;
    private String currentTimeText = null;

    class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * One tick of the periodic work; it only reads the player and fields, and asks handler for UI
     * updates by message code.
     */
    class PlaybackTimerTask extends TimerTask {
        @Override
        public void run() {
            if (displayShown && basePlayer.VPisNotNull()) {
                // With EPG entries loaded, duration comes from the programme at weekEpgPage
                // (seconds times 1000) rather than from the stream, which on live channels may not
                // report a finite length.
                if (epgEntryCount>0) {
                    duration = epgListBean.getJs().getData().get(weekEpgPage).getDuration() * 1000;
                    durationText = stringForTime(duration);
                    bufferPercent = basePlayer.VPgetCurrentPosition();
                    currentTimeText = stringForTime(bufferPercent);
                    // Integer progress percent: position 90000 ms of a 3600000 ms programme gives
                    // 9000000 / 3600000 = 2; a zero duration here would throw.
                    lastChannelIndex = Math.round(bufferPercent*100/duration);
                }
                else {
                    duration = basePlayer.VPgetDuration();
                    durationText = stringForTime(duration);
                    bufferPercent = basePlayer.VPgetCurrentPosition();
                    currentTimeText = stringForTime(bufferPercent);
                }
                // Size is only read while playing, so a paused or stalled stream keeps the last
                // known resolution.
                if (basePlayer.VPisPlaying()) {
                    tickCount = basePlayer.VPgetVideoHeight();
                    speedSampleCount = basePlayer.VPgetVideoWidth();
                }
                if (tickCount > 0 && speedSampleCount > 0) {
                    IptvResolution = speedSampleCount + "x" + tickCount;
                }
                Message msg = new Message();
                msg.what = MSG_UPDATE_NET_SPEED;
                handler.sendMessage(msg);
            }

            // Fires once the pending flag has been set and 8 or more ticks have passed since
            // digitInputCount was last reset.
            if (idleTimeoutPending && digitInputCount >= 8) {
                idleTimeoutPending = false;
                digitInputCount = 0;
                Message msg = new Message();
                msg.what = MSG_HIDE_ADULT_PASSWORD_INFO;
                handler.sendMessage(msg);
            }
            // After more than 20 idle ticks with the display shown, code 3 is posted and the
            // counter restarts, so it repeats about every 21 ticks.
            if (displayShown && digitInputCount > 20) {
                if (digitInputCount != 1000) {
                    Message msg = new Message();
                    digitInputCount = 0;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }

            if (epgMenuTimerEnabled) {
                UpdateTimeflag++;
                // Counts only the ticks in this block; every ninth such tick refreshes the EPG
                // info menu, and only when it is visible.
                if (UpdateTimeflag > 8) {
                    UpdateTimeflag = 0;
                    if (Epg_info_menu.getVisibility() == View.VISIBLE) {
                        Message msg = new Message();
                        digitInputCount = 0;
                        msg.what = MSG_REFRESH_EPG_MENU_DATA;
                        handler.sendMessage(msg);
                    }
                }
            }

            if (epgWeekShown && GetWeekEpgInfo) {
                GetWeekEpgInfo = false;
                Message msg = new Message();
                msg.what = MSG_STALKER_REFRESH_EPG_MENU;
                handler.sendMessage(msg);
            }



            // Wraps at 100 so the modulo tests below keep firing; for example UpdateTimeflag 40
            // triggers showNetSpeed and a position sample together.
            if (UpdateTimeflag < 100) {
                UpdateTimeflag++;
            } else {
                UpdateTimeflag = 0;
            }

            if (basePlayer.VPisNotNull()) {
                if (UpdateTimeflag % 5 == 0) showNetSpeed();
                if (UpdateTimeflag % 8 == 0) bufferStartPosition = basePlayer.VPgetCurrentPosition();
                // A long low-speed stretch with no playback progress triggers a channel switch
                if (net_speed < 5) {
                    low_speed_flag++;
                    // Sixteen low-speed ticks in a row are needed; for example start sampled at
                    // 120000 ms and end still 120000 ms gives difference 0 and a switch request.
                    if (basePlayer.VPisNotNull() && low_speed_flag > 15) {
                        low_speed_flag = 0;
                        bufferEndPosition = basePlayer.VPgetCurrentPosition();
                        if (!basePlayer.VPisPlaying() || (bufferEndPosition-bufferStartPosition) == 0 ) {
                            Message msg = new Message();
                            msg.what = MSG_AUTO_CHANNEL_SWITCH;
                            handler.sendMessage(msg);
                        }
                    }
                }
                else {
                    low_speed_flag = 0;
                }
            }

            // Capped at 100, so this counter never overflows however long the screen stays idle.
            if (digitInputCount < 100) digitInputCount++;
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Intent extra key read from the close-system-dialogs broadcast to tell a home press from
         * other dialog closes.
         */
        String SYSTEM_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a reason of homekey is forwarded; other reasons such as recent-apps are
            // ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if ("homekey".equals(reason)) {
                    Message msg = new Message();
                    msg.what = MSG_HOME_KEY_EVENT;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    class EpgWeekItemSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // weekEpgPage is also read by the timer to pick which programme's duration to use, so
            // moving the selection changes the progress bar's basis.
            weekEpgPage = i;
            try {
                // An out-of-range index lands in the catch and is only printed, leaving the
                // previous description text on screen.
                if (EpgWeekInfoDescr.size() > 0) epg_week_chn_ext.setText(EpgWeekInfoDescr.get(weekEpgPage));
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // empty
        }
    }

    class EpgWeekItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Uses the last selected position rather than the clicked index i; the two match once
            // selection has followed the click.
            checkStalkerGetEpgTypeTimeshift(weekEpgPage);
        }
    }

    private final class SurfaceViewCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Playback is (re)started each time a surface appears, for example on returning to the
            // activity, since the old surface no longer exists.
            restartPlayback();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops only an active player; a null or already idle player is left as is.
            if (basePlayer.VPisNotNull() && basePlayer.VPisPlaying()){
                basePlayer.VPstop();
            }
        }
    }

    class EpgPageKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // One-based paging: first page is 1, and each key press moves one page.
            int pageStart = 1;
            int jumpSize = 1;
            switch (keyCode) {
                case KeyEvent.KEYCODE_PAGE_UP:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerEpgTotalPageCount > 0) {
                        // Wraps around from the first page to the last
                        if (epgPageNumber <= pageStart) {
                            epgPageNumber = StalkerState.iStalkerEpgTotalPageCount;
                        } else {
                            epgPageNumber = (epgPageNumber - jumpSize);
                        }
                        // Every page change re-requests that date's EPG for the current channel;
                        // keys are swallowed even when no total is known.
                        checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
                    }
                    return true;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerEpgTotalPageCount > 0) {
                        // Modulo then plus one wraps forward; with 5 pages, page 5 gives 0 + 1 = 1
                        // and page 3 gives 4.
                        epgPageNumber = (epgPageNumber % StalkerState.iStalkerEpgTotalPageCount) + jumpSize;
                        checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
                    }
                    return true;
            }
            return false;
        }
    }

    class EpgDateSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            epgDatePos = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // empty
        }
    }

    class EpgDayClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            epgPageNumber = 1;
            // Zeroing the total disables the page keys until the new date's result sets it again.
            StalkerState.iStalkerEpgTotalPageCount = 0;
            checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
        }
    }



    class EpgChannelSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            selectedChannelIndex = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // empty
        }
    }

    class ItvVodPageKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PAGE_UP:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerItvVodTotalPage > 0) {
                        // Current page is zero-based; adding the total before subtracting keeps
                        // the result non-negative, so with 4 pages page 0 becomes 3, and the
                        // loader gets the one-based value.
                        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage - 1) % StalkerState.iStalkerItvVodTotalPage;
                        // epgDayPosition records the direction of the last page key: 1 for up, 2
                        // for down.
                        epgDayPosition = 1;
                        getStalkerEpgByPageIndex(StalkerState.iStalkerChannelCurPage + 1);
                    }
                    return true;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerItvVodTotalPage > 0) {
                        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage + 1) % StalkerState.iStalkerItvVodTotalPage;
                        epgDayPosition = 2;
                        getStalkerEpgByPageIndex(StalkerState.iStalkerChannelCurPage + 1);
                    }
                    return true;
            }
            return false;
        }
    }

   @Override
    public void onNewVideoLayout(IVLCVout vuot, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Only the VLC backend needs its surfaces resized on layout changes; other backends ignore
        // this callback.
        if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) updateVideoSurfaces();
    }

    class SubListKeyListener implements View.OnKeyListener {
        /**
         * Shared by both directions, so an up press at the top followed by a down press at the
         * bottom wraps at once.
         */
        private boolean edgeArmed;

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            int selection = sub_list.getSelectedItemPosition();
            // A second press at either end of the list wraps the selection around
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selection == 0) {
                // The first press at an edge only arms; the second wraps to the other end, so a
                // held key does not spin the list.
                if (edgeArmed) {
                    sub_list.setSelection(sub_list.getCount() - 1);
                    sub_list.setNextFocusUpId(R.id.sub_list);
                    edgeArmed = false;
                } else {
                    edgeArmed = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selection == sub_list.getCount() - 1) {
                if (edgeArmed) {
                    sub_list.setSelection(0);
                    sub_list.setNextFocusUpId(R.id.sub_list);
                    edgeArmed = false;
                } else {
                    edgeArmed = true;
                }
                return true;
            }
            return false;
        }
    }

    class SubListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (basePlayer.VPisNotNull()) {
                // For VLC, the list position is mapped to a track id through the wrapper before
                // opening; for AML the position itself is the track index.
                if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
                    if (basePlayer.VPGetsubtitle_num() > 0) {
                        selectedTrackIndex = i;
                        if (sub_widget_type == "Subtitles") {
                            basePlayer.VPSubtitle_Openidx(basePlayer.VPSubtitle_id(selectedTrackIndex));
                        } else {
                            basePlayer.VPSubAudio_Openidx(basePlayer.VPSubAudio_id(selectedTrackIndex));
                        }
                    }
                } else if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_AML) {
                    // In the AML list the entry at playOffset - 1 means subtitles off, so it hides
                    // the subtitle view instead of opening a track.
                    if (i == (playOffset-1)) {
                        if (sub_widget_type == "Subtitles") {
                            selectedTrackIndex = i;
                            basePlayer.VPSubtitle_Hide();
                        }
                    } else {
                        if (sub_widget_type == "Subtitles") {
                            // Reopening is skipped when the same track is picked again, but Show
                            // still runs so a hidden subtitle reappears.
                            if (selectedTrackIndex != i) {
                                selectedTrackIndex = i;
                                basePlayer.VPSubtitle_Openidx(selectedTrackIndex);
                            }
                            basePlayer.VPSubtitle_Show();
                        } else {
                            if (selectedTrackIndex != i) {
                                selectedTrackIndex = i;
                                basePlayer.VPSubAudio_Openidx(selectedTrackIndex);
                            }
                        }
                    }
                }
            }
            // Runs even with no player, so the sub widget always closes after a click.
            basePlayer.VPSetSubtitleView();
            exitSubWidget();
        }
    }

    class AdultPasswordWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // empty
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String savedPassword;
            if (StalkerState.Customer_ID == 4) {
                savedPassword = SharedPrefs.get(LivePlayerActivity.this, "Adult_Password","0000");
            } else {
                savedPassword = SharedPrefs.get(LivePlayerActivity.this, "Adult_Password", "0000");
            }
            // Nothing is checked until the typed length equals the stored Adult_Password length,
            // which falls back to a built-in default when unset.
            if (charSequence.length() != savedPassword.length()) return;
            if (charSequence.toString().equals(savedPassword)) {
                Close_Adult_Psw();
                // Set after closing the prompt; VPPlayonly then resumes playback of the blocked
                // channel.
                adult_psw_check = true;
                basePlayer.VPPlayonly();
            } else {
                // A wrong full-length entry clears the field and puts the cursor at the start so
                // the user can type again.
                adult_psw_check = false;
                input_password.setText("");
                input_password.setSelection(0);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // empty
        }
    }

    class StalkerTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps the checked button to 0 for IPTV, 1 for VOD and 2 for series; an unknown id
            // leaves portalType unchanged.
            if (i == IPTV_Type.getId()) portalType = 0;
            if (i == VOD_Type.getId())  portalType = 1;
            if (i == SERIES_Type.getId()) portalType = 2;
            // Choosing the type already active does nothing, so no reload happens.
            if (StalkerState.iStalkerType != portalType) {
                checkStalkerSwitchToNew(portalType);
            }
        }
    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The receiver is unregistered and the timer stopped before the player is released, so
            // neither a broadcast nor a tick touches a player being handed back.
            if (mHomeKeyEventReceiver != null) unregisterReceiver(mHomeKeyEventReceiver);
            stopTimer();
            if (basePlayer.VPisNotNull()) basePlayer.VPBackToService();
            AppManager.getInstance().exit();
        }
    }

}
