/*
 * Runs the full-screen player screen for a portal that offers live TV, video on demand and series,
 * and handles the menus drawn over the video. Channel and episode lists live in static bean
 * fields, and the StalkerState flags say which of them is active; playCheckUrl reads the stream
 * command for a list position from these. Playback goes through a MediaPlayerWrapper, which also
 * reports audio and subtitle tracks for the track picker. Key, touch and dialog handlers switch
 * the overlays with boolean flags such as switch_menu, menuShown and adult_psw_menu. Leaving the
 * screen stops the timer, unregisters the home-key receiver and hands the player back to its
 * service.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.ssstalker.live.adapter.SubAdapter;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {

    @BindView(R.id.lv_cate)
    ListView lvCate;
    @BindView(R.id.lv_program)
    ListView lvProgram;
    @BindView(R.id.rl_display)
    RelativeLayout rlDisplay;
    @BindView(R.id.switch_txt)
    TextView switch_txt;
    @BindView(R.id.Switch_Group)
    RadioGroup Switch_Group;
    @BindView(R.id.IPTV_Type)
    RadioButton IPTV_Type;
    @BindView(R.id.VOD_Type)
    RadioButton VOD_Type;
    @BindView(R.id.SERIES_Type)
    RadioButton SERIES_Type;
    @BindView(R.id.Adult_Psw)
    RelativeLayout Adult_Psw;
    @BindView(R.id.input_password)
    EditText input_password;
    @BindView(R.id.LinearLayout_sub)
    LinearLayout subwidget;
    @BindView(R.id.sub_list)
    ListView sub_list;
    @BindView(R.id.sub_title)
    TextView sub_title;
    /**
     * Row labels for the track picker, shared by the audio and subtitle widgets; each show clears
     * it and fills it again.
     */
    private ArrayList<String> SubList = new ArrayList<>();
    private SubAdapter subadapter;
    /**
     * Records whether the track picker currently lists "Audio Tracks" or "Subtitles".
     */
    private String sub_widget_type = "";
    /**
     * Static list holders shared with other classes; playCheckUrl reads tvListBean for live TV and
     * vodListOldBean for VOD. For series it reads vodSerialListBeanL0 to L3, picking one by
     * StalkerState.iStalkerVodBeanLevel.
     */
    public static TvListBean tvListBean;
    public static VodListOldBean vodListOldBean;
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;
    private boolean displayShown = false;
    private boolean adult_psw_menu = false;
    /**
     * Row to highlight when the track picker opens; it keeps its old value if no track matches the
     * current one.
     */
    private int selectedTrackIndex = 0;
    /**
     * Values 1 to 3 make playCheckUrl use createdPlaylink instead of a list entry.
     */
    private int playMode = 0;
    private int play_offset = 0;
    /**
     * Despite the name, holds the playback position used by FastForward and Rewind.
     */
    private int buffering_Percentage = 0;
    /**
     * Has no space and no "://", so playCheckUrl returns 1 for it until a real link is stored.
     */
    private String createdPlaylink = "emptycreate";
    /**
     * 0 for IPTV, 1 for VOD and 2 for SERIES, matching the three radio buttons.
     */
    private int portalType = 0;
    private boolean switch_menu = false;
    private BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyReceiver();

    /**
     * Remembers which list had focus when the switch menu opened (0 category, 1 program), so
     * closing the menu can put focus back there.
     */
    private int focusedListIndex = 0;
    private boolean menuShown = false;
    private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();

    /**
     * Maps the checked radio button to portalType and starts a portal switch only when the chosen
     * type differs from StalkerState.iStalkerType. Checking the current type again does nothing.
     * RadioGroup.clearCheck also calls this listener, with an id of -1; that id matches no button,
     * so portalType keeps its last value.
     */
    class StalkerTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == IPTV_Type.getId()) {
                portalType = 0;
            }
            if (checkedId == VOD_Type.getId()) {
                portalType = 1;
            }
            if (checkedId == SERIES_Type.getId()) {
                portalType = 2;
            }

            if (StalkerState.iStalkerType != portalType) {
                checkStalkerSwitchToNew(portalType);
            }
        }
    }

    /**
     * Exit path from the quit dialog: unregister the home-key receiver, stop the timer, hand the
     * player back to its service if there is one, then exit the whole app through AppManager.
     */
    class ExitConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mHomeKeyEventReceiver != null) {
                unregisterReceiver(mHomeKeyEventReceiver);
            }
            stopTimer();
            if (basePlayer.VPisNotNull()) {
                basePlayer.VPBackToService();
            }
            AppManager.getInstance().exit();
        }
    }

    /**
     * Used for the Cancel button; it only closes the dialog.
     */
    class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Strips a short prefix from the stream command and classifies it: -1 when there is no such
     * prefix, 0 when it was stripped, 1 when no network scheme is found, 2 for local or
     * incomplete links and on errors.
     */
    private int playCheckUrl(int position) {
        try {
            String url = "empty2";
            // In play modes 1 to 3 the link comes from createdPlaylink. Otherwise it comes from
            // the list that matches the portal type and VOD bean type. If nothing matches,
            // "empty2" stays and the method returns 1. Only the live-TV read clamps the position
            // to the last entry.
            if (playMode == 1 || playMode == 2 || playMode == 3) {
                url = createdPlaylink;
            } else {
                if (StalkerState.iStalkerType == 0 && tvListBean != null && tvListBean.getJs().getData().size() > 0) {
                    url = tvListBean.getJs().getData().get((tvListBean.getJs().getData().size() <= position) ? (tvListBean.getJs().getData().size() - 1) : position).getCmd();
                } else if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
                    if (StalkerState.iStalkerVodBeanType == 0 && vodListOldBean != null && vodListOldBean.getJs().getData().size() > 0) {
                        url = vodListOldBean.getJs().getData().get(position).getCmd();
                    } else if (StalkerState.iStalkerVodBeanType == 1 && vodSerialListBeanL0 != null && vodSerialListBeanL0.getJs().getData().size() > 0) {
                        if (StalkerState.iStalkerVodBeanLevel == 1) {
                            url = vodSerialListBeanL1.getJs().getData().get(position).getCmd();
                        } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            url = vodSerialListBeanL2.getJs().getData().get(position).getCmd();
                        } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                            url = vodSerialListBeanL3.getJs().getData().get(position).getCmd();
                        } else {
                            url = vodSerialListBeanL0.getJs().getData().get(position).getCmd();
                        }
                    }
                }
            }

            int result;
            int offset_pos = url.indexOf(" ");
            if (offset_pos > 0 && offset_pos < 8) {
                if (playMode == 1 || playMode == 2 || playMode == 3) {
                    createdPlaylink = url.substring(offset_pos + 1);
                } else {
                    if (StalkerState.iStalkerType == 0 && tvListBean != null && tvListBean.getJs().getData().size() > 0) {
                        tvListBean.getJs().getData().get(position).setCmd(url.substring(offset_pos + 1));
                    } else if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
                        if (StalkerState.iStalkerVodBeanType == 0 && vodListOldBean != null && vodListOldBean.getJs().getData().size() > 0) {
                            vodListOldBean.getJs().getData().get(position).setCmd(url.substring(offset_pos + 1));
                        } else if (StalkerState.iStalkerVodBeanType == 1 && vodSerialListBeanL0 != null && vodSerialListBeanL0.getJs().getData().size() > 0) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                vodSerialListBeanL1.getJs().getData().get(position).setCmd(url.substring(offset_pos + 1));
                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                vodSerialListBeanL2.getJs().getData().get(position).setCmd(url.substring(offset_pos + 1));
                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                vodSerialListBeanL3.getJs().getData().get(position).setCmd(url.substring(offset_pos + 1));
                            } else {
                                vodSerialListBeanL0.getJs().getData().get(position).setCmd(url.substring(offset_pos + 1));
                            }
                        }
                    }
                }
                result = 0;
            } else {
                result = -1;
            }

            if ((url.indexOf("http") < 0) && (url.indexOf("udp") < 0)) {
                result = 1;
            }

            if (url.indexOf("://") < 0) {
                result = 1;
            }
            if (url.indexOf("localhost") > 0) {
                result = 2;
            }
            if (url.indexOf("/ch/") > 0) {
                result = 2;
            }
            if (url.indexOf(":///") > 0) {
                result = 2;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Leaves the player and goes back to the menu screen. StalkerState.iStalkerRecallMenu is set
     * to 1 before finish(). The home-key receiver is unregistered only when the wrapper reports a
     * player.
     */
    private void BackToService() {
        displayShown = false;
        stopTimer();
        if (basePlayer.VPisNotNull()) {
            basePlayer.VPBackToService();
            if (mHomeKeyEventReceiver != null) {
                unregisterReceiver(mHomeKeyEventReceiver);
            }
        }
        StalkerState.iStalkerRecallMenu = 1;
        finish();
    }

    /**
     * Builds a quit prompt with a centred white title and message. OK runs ExitConfirmListener;
     * Cancel or the back key only dismisses it.
     */
    private void exitApp() {
        TextView title = new TextView(this);
        title.setText(R.string.Warning);
        title.setPadding(5, 5, 5, 5);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(30);
        title.setTextColor(Color.rgb(255, 255, 255));
        TextView msg = new TextView(this);
        msg.setText(R.string.Whether_to_quit);
        msg.setPadding(10, 10, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(25);
        msg.setTextColor(Color.rgb(255, 255, 255));
        ExitConfirmListener exitListener = new ExitConfirmListener();
        DismissClickListener dismissListener = new DismissClickListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(title);
        builder.setView(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, exitListener);
        builder.setNegativeButton(R.string.cancel, dismissListener);
        builder.create().show();
    }

    /**
     * Reads the current position, adds 10 * 1000 and seeks there. A position of 5000 becomes
     * 15000.
     */
    private void FastForward() {
        buffering_Percentage = basePlayer.VPgetCurrentPosition();
        buffering_Percentage += 10 * 1000;
        basePlayer.VPsetTime(buffering_Percentage);
    }

    /**
     * Same as FastForward but subtracts 10 * 1000, so 25000 becomes 15000. Nothing here stops the
     * target from going below zero.
     */
    private void Rewind() {
        buffering_Percentage = basePlayer.VPgetCurrentPosition();
        buffering_Percentage -= 10 * 1000;
        basePlayer.VPsetTime(buffering_Percentage);
    }

    /**
     * Makes whichever list holds focus unfocusable, so the D-pad moves only within the radio group
     * while the menu is open. The button preselected comes from the stored "Stalker_Portal_Type"
     * preference, defaulting to 0.
     */
    public void Show_IPTV_VOD_Switch_Menu() {
        switch_menu = true;
        if (lvCate.isFocused()) {
            focusedListIndex = 0;
            lvCate.setFocusable(false);
            lvCate.clearFocus();
        }
        if (lvProgram.isFocused()) {
            focusedListIndex = 1;
            lvProgram.setFocusable(false);
            lvProgram.clearFocus();
        }


        portalType = SharedPrefs.get(LivePlayerActivity.this, "Stalker_Portal_Type", 0).intValue();
        if (portalType == 0) {
            Switch_Group.check(IPTV_Type.getId());
            IPTV_Type.setFocusable(true);
            IPTV_Type.requestFocus();
        } else if (portalType == 1) {
            Switch_Group.check(VOD_Type.getId());
            VOD_Type.setFocusable(true);
            VOD_Type.requestFocus();
        } else if (portalType == 2) {
            Switch_Group.check(SERIES_Type.getId());
            SERIES_Type.setFocusable(true);
            SERIES_Type.requestFocus();
        }

        // On the first show the listener is attached after the preselecting check, so the
        // preselection alone does not start a switch.
        Switch_Group.setOnCheckedChangeListener(new StalkerTypeCheckListener());
        Switch_Group.setVisibility(View.VISIBLE);

    }

    /**
     * Clearing the check fires the listener with -1, and only afterwards is the label updated from
     * portalType. Focus goes back to the program list if it had focus when the menu opened, and to
     * the category list otherwise.
     */
    public void Close_IPTV_VOD_Switch_Menu() {
        switch_menu = false;
        Switch_Group.clearCheck();
        Switch_Group.setVisibility(View.GONE);

        if (portalType == 0) {
            switch_txt.setText("IPTV");
        } else if (portalType == 1) {
            switch_txt.setText("VOD");
        } else if (portalType == 2) {
            switch_txt.setText("SERIES");
        }

        if (focusedListIndex == 1) {
            lvProgram.setFocusable(true);
            lvProgram.requestFocus();
        } else {
            lvCate.setFocusable(true);
            lvCate.requestFocus();
        }
    }


    /**
     * The visibility check keeps a second call from resetting the field while the box is open.
     * Each opening adds another AdultPasswordWatcher to the same EditText.
     */
    public void Show_Adult_Psw() {
        if (Adult_Psw.getVisibility() == View.GONE) {
            adult_psw_menu = true;
            input_password.setFocusable(true);
            input_password.setText("");
            input_password.requestFocus();
            input_password.addTextChangedListener(new AdultPasswordWatcher());
            Adult_Psw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the password field unfocusable again so D-pad navigation skips it once the box is
     * hidden.
     */
    public void Close_Adult_Psw() {
        if (Adult_Psw.getVisibility() == View.VISIBLE) {
            adult_psw_menu = false;
            input_password.setFocusable(false);
            Adult_Psw.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes every key-up event. ENTER or DPAD_CENTER also closes the portal switch menu, but
     * only while that menu is open.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && switch_menu) {
            Close_IPTV_VOD_Switch_Menu();
        }
        return true;
    }

    /**
     * On a finger lift, the info overlay is hidden if shown and the playlist is brought up.
     * Returning true for the other actions keeps the rest of the gesture coming to this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (displayShown) {
                displayShown = false;
                rlDisplay.setVisibility(View.GONE);
            }
            IptvPlaylist();
            return false;
        }
        return true;
    }

    /**
     * play_offset takes the audio track count; zero or a negative count shows a toast instead of
     * the picker.
     */
    private void subAudioSelect() {
        play_offset = basePlayer.VPGetsubAudio_num();
        if (play_offset <= 0) {
            Toast.makeText(LivePlayerActivity.this, R.string.sub_no_audio, Toast.LENGTH_SHORT).show();
        } else {
            showSubAudioWidget();
        }
    }

    private void showSubAudioWidget() {
        if (subwidget != null) {
            menuShown = true;
            sub_widget_type = "Audio Tracks";
            sub_title.setText("Audio Tracks");
            subadapter = new SubAdapter(this, SubList);
            SubList.clear();
            // With VLC, each track adds its language as a row. The row whose track id equals the
            // current track's id becomes the highlighted row.
            if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
                if (basePlayer.VPGetsubAudio_num() > 0) {
                    for (int i = 0; i < basePlayer.VPGetsubAudio_num(); i++) {
                        String sub_Language = basePlayer.VPSubAudio_Language(i);
                        SubList.add(sub_Language);
                        if (basePlayer.VPGetsubAudio_cur() == basePlayer.VPSubAudio_id(i)) {
                            selectedTrackIndex = i;
                        }
                    }
                }
            } else if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_AML) {
                // With the AML player, rows are numbered from 1 and an "OFF" row is added last.
                // For play_offset 2 the list holds "Subtitle1  …", "Subtitle2  …" and "OFF".
                int count = 0;
                for (int j = 0; j < play_offset; j++) {
                    count = count + 1;
                    String sub_Language = basePlayer.VPSubtitle_Language(j);
                    SubList.add("Subtitle" + count + "  " + sub_Language);
                }
                SubList.add("OFF");
            }
            // The click and key listeners are set again each time the picker opens, and focus
            // moves to the widget so the remote can drive it.
            sub_list.setAdapter(subadapter);
            sub_list.setSelection(selectedTrackIndex);
            sub_list.setOnItemClickListener(new SubListItemClickListener());
            sub_list.setOnKeyListener(new SubListKeyListener());
            subwidget.setVisibility(View.VISIBLE);
            subwidget.requestFocus();
        }
    }

    /**
     * play_offset takes the subtitle count, and the AML branch of showSubWidget loops over it;
     * zero or less shows a toast.
     */
    private void subtitleSelect() {
        play_offset = basePlayer.VPGetsubtitle_num();
        if (play_offset <= 0) {
            Toast.makeText(LivePlayerActivity.this, R.string.sub_no_subtitle, Toast.LENGTH_SHORT).show();
        } else {
            showSubWidget();
        }
    }

    private void showSubWidget() {
        if (subwidget != null) {
            menuShown = true;
            sub_widget_type = "Subtitles";
            sub_title.setText("Subtitles");
            subadapter = new SubAdapter(this, SubList);
            SubList.clear();
            // VLC rows are subtitle languages, and the highlighted row is the one whose id equals
            // the current subtitle id.
            if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
                if (basePlayer.VPGetsubtitle_num() > 0) {
                    for (int i = 0; i < basePlayer.VPGetsubtitle_num(); i++) {
                        String sub_Language = basePlayer.VPSubtitle_Language(i);
                        SubList.add(sub_Language);
                        if (basePlayer.VPGetsubtitle_cur() == basePlayer.VPSubtitle_id(i)) {
                            selectedTrackIndex = i;
                        }
                    }
                }
            } else if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_AML) {
                // AML rows are numbered labels plus a final "OFF" row. Row index play_offset
                // therefore stands for no subtitle.
                int count = 0;
                for (int j = 0; j < play_offset; j++) {
                    count = count + 1;
                    String sub_Language = basePlayer.VPSubtitle_Language(j);
                    SubList.add("Subtitle" + count + "  " + sub_Language);
                }
                SubList.add("OFF");
            }

            sub_list.setAdapter(subadapter);
            sub_list.setSelection(selectedTrackIndex);
            sub_list.setOnItemClickListener(new SubListItemClickListener());
            sub_list.setOnKeyListener(new SubListKeyListener());
            subwidget.setVisibility(View.VISIBLE);
            subwidget.requestFocus();
        }
    }

    /**
     * Hides the track picker and clears menuShown, but only while it is visible, so calling it at
     * other times changes nothing.
     */
    private void exitSubWidget() {
        if (subwidget != null) {
            if (subwidget.getVisibility() == View.VISIBLE) {
                menuShown = false;
                subwidget.setVisibility(View.GONE);
            }
        }
    }
}
