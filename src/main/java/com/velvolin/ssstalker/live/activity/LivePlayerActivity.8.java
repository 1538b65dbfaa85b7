/*
 * Turns remote-control key presses into playback, volume, channel-zapping and overlay actions for
 * the video screen. The overlays are the info banner, the category and program lists, the daily
 * and weekly EPG lists, a subtitle/audio widget, a list-type switch menu and an adult password
 * dialog. Each key checks a chain of boolean flags in a fixed priority, so the topmost open
 * overlay claims the key and anything it does not want goes to Activity.onKeyDown. Channel and EPG
 * pages live in shared StalkerState counters that wrap at both ends, and the fetch helpers receive
 * a 1-based page number. Names for labels come from the static list beans chosen by
 * StalkerState.iStalkerType and iStalkerVodBeanLevel, indexed by currentChannelIndex or
 * selectedChannelIndex.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;

import org.videolan.libvlc.IVLCVout;

// Player screen for Stalker portal channels and VOD, driven by the remote control keys.
public class LivePlayerActivity
        extends Activity
        implements IVLCVout.OnNewVideoLayoutListener {
    /**
     * When this is 1, up and down (and channel up and down) on portal type 0 with the info banner
     * showing open subtitle or audio-track selection instead of changing channel. Any other value
     * keeps those keys zapping.
     */
    public static int allowLiveSubtitle;
    /**
     * Channel list for list type 0. Archive checks and labels read getJs().getData().get(index)
     * from it, so a null bean or an index past its size throws and ends in the catch at the bottom
     * of onKeyDown.
     */
    public static TvListBean tvListBean;
    /**
     * Flat VOD list for list types 1 and 2. On the red, rewind and fast-forward paths its name is
     * written first and then overwritten by a serial list's name when vodSerialListBeanL0 is
     * non-null. The guide key uses it first and falls back to the serial lists only when it is
     * null.
     */
    public static VodListOldBean vodListOldBean;
    /**
     * Level-0 serial VOD list. Being non-null is what turns on the serial labels;
     * StalkerState.iStalkerVodBeanLevel then picks L1, L2 or L3, and any other level falls back to
     * this one.
     */
    public static VodSerialListBean vodSerialListBeanL0;
    /**
     * Deeper serial levels, read when iStalkerVodBeanLevel is 1, 2 or 3. Only vodSerialListBeanL0
     * is null-checked before they are read, so a null deeper level throws on that path and the key
     * falls to the catch.
     */
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;
    /**
     * Drives STREAM_MUSIC for the volume keys, for left and right on portal type 0, and for the
     * mute key. It has to be assigned before the first such key; otherwise those keys throw and
     * fall to the catch.
     */
    private AudioManager audioManager;
    /**
     * Player behind the play, pause and stop keys. Each of those keys checks VPisPlaying first, so
     * pressing play while playing, or pause or stop while not playing, changes nothing.
     */
    private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();
    /**
     * Program list panel. Whenever the list closes, either to open the daily EPG or on Back, it is
     * hidden together with vod_info_menu and Epg_info_menu.
     */
    @BindView(R.id.ll_program_list)
    RelativeLayout ll_program_list;
    /**
     * Category list beside the programmes. Up and down wrap through it using the tracked
     * cateIndex, and left and right move focus between it and lvProgram.
     */
    @BindView(R.id.lv_cate)
    ListView lvCate;
    /**
     * Programme list. Right from the category list returns focus here at curProIndex2.
     */
    @BindView(R.id.lv_program)
    ListView lvProgram;
    /**
     * Info banner over the video. Its actual visibility decides whether up and down open subtitle
     * or audio selection or zap, and the center and Back keys hide it before doing anything else.
     */
    @BindView(R.id.rl_display)
    RelativeLayout rlDisplay;
    /**
     * Shows the number built from typed digits.
     */
    @BindView(R.id.tv_input_number)
    TextView tvInputnumber;
    /**
     * Receives the four-digit channel number each time the weekly EPG opens.
     */
    @BindView(R.id.tv_program_number)
    TextView tvProgramNumber;
    /**
     * Short VOD summary. The Info key swaps it, together with VOD_ICON, against vod_info_ext.
     */
    @BindView(R.id.vod_info1)
    TextView vod_info1;
    @BindView(R.id.VOD_ICON)
    ImageView VOD_ICON;
    /**
     * Mute indicator. Only the mute key shows it; any volume change hides it, so it follows the
     * last user action.
     */
    @BindView(R.id.img_mute)
    ImageView img_mute;
    /**
     * Pause indicator. It is shown with the pressed-pause drawable on pause and hidden when play
     * resumes.
     */
    @BindView(R.id.play_pause)
    ImageView playPause;
    @BindView(R.id.Epg_info_menu)
    RelativeLayout Epg_info_menu;
    /**
     * Weekly EPG panel. It is never left visible at the same time as Epg_Day_list, because the red
     * key hides one before showing the other.
     */
    @BindView(R.id.Epg_Week_list)
    RelativeLayout Epg_Week_list;
    /**
     * Daily EPG panel. While it is visible, the D-pad left key is treated as the red key.
     */
    @BindView(R.id.Epg_Day_list)
    RelativeLayout Epg_Day_list;
    /**
     * Channel list inside the daily EPG. Each time the day list opens, its selection is set to
     * selectedChannelIndex.
     */
    @BindView(R.id.epg_chn_name)
    ListView epg_Chn_name;
    /**
     * Header of the weekly EPG: "Current Channel: " followed by the four-digit number, four spaces
     * and the channel name.
     */
    @BindView(R.id.epg_week_chn)
    TextView epg_Week_chn;
    /**
     * Extended VOD text. It is shown in place of VOD_ICON and vod_info1 while vod_info_ext_flag is
     * true.
     */
    @BindView(R.id.vod_info_ext)
    TextView vod_info_ext;
    @BindView(R.id.vod_info_menu)
    RelativeLayout vod_info_menu;
    /**
     * Stream level read by the mute key; it decides whether that press mutes or unmutes.
     */
    private int lastVolumeLevel;
    /**
     * While this is true, up and down in the program list go to the base class instead of
     * requesting another page.
     */
    private boolean ChangePageStartFlag = false;
    /**
     * True while the daily EPG is open. Up and down then page its channel list, and Back closes
     * it.
     */
    private boolean epgDayListOpen = false;
    /**
     * Channel the EPG lists were opened for. It is copied from currentChannelIndex when the day
     * list or guide opens, and the red key builds the weekly EPG from it.
     */
    private int selectedChannelIndex = 0;
    /**
     * True while the weekly EPG is open. Up and down then page its programmes through
     * epgPageNumber.
     */
    private boolean epgWeekShown = false;
    /**
     * Cleared every time the weekly EPG is opened.
     */
    private boolean GetWeekEpgInfo = false;
    /**
     * Reset to 0 every time the weekly EPG is opened.
     */
    private int weekEpgPage = 0;
    /**
     * True while the list-type switch menu is open. Most navigation keys then pass to the base
     * class, and Back or yellow close the menu.
     */
    private boolean switch_menu = false;
    /**
     * True while the adult password dialog is open. Digits, arrows, center and menu are left to
     * the dialog, and Back closes it.
     */
    private boolean adult_psw_menu = false;
    /**
     * Banner flag used by the center, Enter, Info and guide keys. It is tracked apart from
     * rlDisplay's real visibility, which the arrow keys check instead.
     */
    private boolean displayShown = false;
    /**
     * True when focus is on lvCate rather than lvProgram inside the program list. Left sets it,
     * and right from the categories clears it.
     */
    private boolean cateFocused = false;
    /**
     * True while the program list is open. Up and down then page channels or wrap categories, left
     * and right move focus, zoom-in edits favourites, and Back closes the list or steps up a VOD
     * level.
     */
    private boolean epgMenuTimerEnabled = false;
    /**
     * 1-based page of the weekly EPG, stepped with wrap by up and down.
     */
    private int epgPageNumber = 1;
    /**
     * Reset to 0 every time the daily EPG list opens.
     */
    private int epgDayPosition = 0;
    /**
     * Date position passed with the page to checkStalkerGetEpgListDataByDate.
     */
    private int epgDatePos = 0;
    /**
     * Compared with 0 and 7 by rewind and fast forward on an archived live channel: 0 asks for
     * timeshift data and 7 opens the weekly EPG. A positive count also lets list type 0 rewind or
     * fast-forward.
     */
    private int epgEntryCount = 0;
    /**
     * Tracked row of lvCate. Wrapping happens only from row 0 going up or from the last row going
     * down.
     */
    private int cateIndex = 0;
    /**
     * Category row that left restores when focus moves back to lvCate.
     */
    private int cateIndex2 = 0;
    /**
     * Programme row that right restores when focus moves back to lvProgram.
     */
    private int curProIndex2 = 0;
    /**
     * True while the subtitle/audio widget is open. Back and zoom-out close it through
     * exitSubWidget().
     */
    private boolean menuShown = false;
    /**
     * Portal type 0, 1 or 2, reloaded from preferences by the yellow key. Type 0 makes left and
     * right change volume and up and down zap; other types make left and right rewind or
     * fast-forward and up and down open subtitle or audio selection.
     */
    private int portalType = 0;
    /**
     * Number typed on the digit keys, at most four digits.
     */
    private int inputNumber = 0;
    /**
     * Row of the playing channel within the current 14-channel page. It indexes the list beans
     * and, with the page number, forms the displayed channel number.
     */
    private int currentChannelIndex = 0;
    /**
     * Reset to 0 by the digit, zapping, seek and Back paths, and set to 1000 by the Info key.
     */
    private int digitInputCount = 0;
    /**
     * Number of digits in inputNumber, from 1 to 4.
     */
    private int digitCount = 0;
    /**
     * Set when a digit is typed.
     */
    private boolean idleTimeoutPending = false;
    /**
     * Passed to the favourites call on the zoom-in key.
     */
    private int errorCount = 0;
    /**
     * Subtitle widget visibility. Up and channel up check it before reopening subtitle selection.
     */
    private boolean sub_visible = false;
    /**
     * Which view the Info key currently shows in vod_info_menu; true means the extended text.
     */
    private boolean vod_info_ext_flag = false;

    /**
     * Returns true to consume a key, false to report it unhandled without letting the base class
     * see it, or the base result to keep Activity's default handling. For Back, the false returns
     * stop Activity from tracking the press, so the default back action does not follow; only the
     * final Back path calls super.
     */
    @Override
    @RequiresApi(api = 26)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All key handling sits in one try, so a null bean, an unset audioManager or an
        // out-of-range index in any branch ends as default key handling instead of a crash.
        try {
            // Left while the EPG day list is shown acts like the red key
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && Epg_Day_list.getVisibility() == View.VISIBLE)
                keyCode = KeyEvent.KEYCODE_PROG_RED;
            // The switch sees the remapped code, so left on a visible day list runs the red-key
            // case below.
            switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Digits are not collected while either EPG list, the password dialog or the
                // subtitle widget is open; the key goes straight to the base class.
                if (epgWeekShown)
                    return super.onKeyDown(keyCode, event);
                if (epgDayListOpen)
                    return super.onKeyDown(keyCode, event);
                if (adult_psw_menu)
                    return super.onKeyDown(keyCode, event);
                if (menuShown)
                    return super.onKeyDown(keyCode, event);

                // Every digit clears digitInputCount, so the count restarts with each keystroke.
                digitInputCount = 0;
                // Up to four digits build one number, and a fifth starts a new one. Typing 1, 2,
                // 3, 4 gives 1234 with digitCount 4; then 5 fails (4 + 1) <= 4, so inputNumber
                // becomes 5 and digitCount 1.
                if ((digitCount + 1) <= 4) {
                    // keyCode - KEYCODE_0 turns KEYCODE_0..KEYCODE_9 into 0..9 because those key
                    // codes are consecutive. With four digits the largest value is 9999, well
                    // within int.
                    inputNumber = inputNumber * 10 + (keyCode - KeyEvent.KEYCODE_0);
                    digitCount++;
                } else {
                    inputNumber = keyCode - KeyEvent.KEYCODE_0;
                    digitCount = 1;
                }

                // The running number is shown at once, so each digit updates the on-screen value.
                tvInputnumber.setText(String.valueOf(inputNumber));
                tvInputnumber.setVisibility(View.VISIBLE);

                // Marks a typed number as pending; the digit key itself does not change channel.
                idleTimeoutPending = true;

                return super.onKeyDown(keyCode, event);

            // Up walks a fixed priority: the switch menu, password dialog and subtitle widget pass
            // it on; the program list pages channels or wraps categories; the daily EPG pages its
            // channel list; the weekly EPG pages programmes; with nothing open it zaps or opens
            // subtitles.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!switch_menu) {
                    if (!adult_psw_menu) {
                        if (!menuShown) {
                            if (!epgMenuTimerEnabled) {
                                if (!epgDayListOpen) {
                                    if (!epgWeekShown) {
                                        // Portal type 0 is the zapping mode. When the banner is
                                        // visible, up first closes an open subtitle widget, and
                                        // otherwise either opens subtitles or moves to the next
                                        // channel.
                                        if (portalType == 0) {
                                            if (rlDisplay.getVisibility() == View.VISIBLE) {
                                                if (sub_visible) {
                                                    exitSubWidget();
                                                    return super.onKeyDown(keyCode, event);
                                                } else {
                                                    // Live subtitles turn up into subtitle selection
                                                    // while the banner shows. Without them, up zaps
                                                    // forward and clears digitInputCount.
                                                    if (LivePlayerActivity.allowLiveSubtitle == 1) {
                                                        subtitleSelect();
                                                    } else {
                                                        next();
                                                        digitInputCount = 0;
                                                    }
                                                    return super.onKeyDown(keyCode, event);
                                                }
                                            } else {
                                                // With the banner hidden, up always zaps to the next
                                                // channel, whatever allowLiveSubtitle says.
                                                next();
                                                digitInputCount = 0;
                                            }
                                            return super.onKeyDown(keyCode, event);
                                        } else {
                                            if (menuShown) {
                                                exitSubWidget();
                                                return super.onKeyDown(keyCode, event);
                                            } else {
                                                // For portal types other than 0, up opens subtitle
                                                // selection instead of zapping.
                                                subtitleSelect();
                                                return super.onKeyDown(keyCode, event);
                                            }
                                        }
                                    } else {
                                        // Steps back one weekly EPG page, wrapping from the first
                                        // page to the last. With 3 pages, 2 becomes 1 and then 1
                                        // becomes 3. When the total is not yet positive, the page
                                        // is only decremented, with no wrap.
                                        if (StalkerState.iStalkerEpgTotalPageCount <= 0) {
                                            epgPageNumber = epgPageNumber - 1;
                                        } else if (epgPageNumber > 1) {
                                            epgPageNumber = epgPageNumber - 1;
                                        } else {
                                            epgPageNumber = StalkerState.iStalkerEpgTotalPageCount;
                                        }
                                        // Reloads the current channel's EPG for epgDatePos at the
                                        // new page and consumes the key, so the focused list does
                                        // not also move.
                                        checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
                                        return true;
                                    }
                                } else {
                                    // In the daily EPG, up pages the channel list back. Returning
                                    // early when the total is not positive also keeps the modulo
                                    // below from dividing by zero.
                                    if (StalkerState.iStalkerItvVodTotalPage <= 0) {
                                        return true;
                                    }
                                    // Adding the total before subtracting keeps the page
                                    // non-negative. With 5 pages, page 0 becomes (0 + 5 - 1) % 5 =
                                    // 4, the last page. The counter is 0-based while the fetch
                                    // takes a 1-based page, hence the + 1.
                                    StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage - 1) % StalkerState.iStalkerItvVodTotalPage;
                                    getStalkerEpgByPageIndex(StalkerState.iStalkerChannelCurPage + 1);
                                    return true;
                                }
                            } else {
                                // While a page change is flagged as in progress, the key goes to
                                // the base class instead of starting another fetch.
                                if (ChangePageStartFlag) {
                                    return super.onKeyDown(keyCode, event);
                                }
                                // With the categories focused, or with no channel pages known, up
                                // does not page channels.
                                if (StalkerState.iStalkerItvVodTotalPage <= 0 || cateFocused) {
                                    if (!cateFocused) {
                                        return true;
                                    }
                                    // Only the top category wraps: from row 0, up jumps to the
                                    // last row. From any other row the key is consumed with no
                                    // change here.
                                    if (this.cateIndex != 0) {
                                        return true;
                                    }
                                    // The last category is getCount() - 1. The selection is set
                                    // and the list refocused so the jump is visible and the next
                                    // key goes to lvCate.
                                    this.cateIndex = lvCate.getCount() - 1;
                                    lvCate.setSelection(cateIndex);
                                    lvCate.setFocusable(true);
                                    lvCate.requestFocus();
                                    return true;
                                }
                                // Otherwise the channel list moves to the previous page with the
                                // same wrap as the daily EPG, and that page is fetched by its
                                // 1-based number. Each caller passes its own constant as the
                                // second argument.
                                StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage - 1) % StalkerState.iStalkerItvVodTotalPage;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 77);
                                return true;
                            }
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            // Down mirrors up: pages move forward, previous() replaces next(), and audio-track
            // selection replaces subtitle selection.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            {
                if (!switch_menu) {
                    if (!adult_psw_menu) {
                        if (!menuShown) {
                            if (!epgMenuTimerEnabled) {
                                if (!epgDayListOpen) {
                                    if (!epgWeekShown) {
                                        if (portalType == 0) {
                                            if (portalType == 0) {
                                                // Portal type 0 with the banner showing: down opens
                                                // audio selection when live subtitles are allowed,
                                                // otherwise it zaps back and clears digitInputCount.
                                                if (rlDisplay.getVisibility() == View.VISIBLE) {
                                                    if (menuShown) {
                                                        exitSubWidget();
                                                        return super.onKeyDown(keyCode, event);
                                                    } else {
                                                        if (LivePlayerActivity.allowLiveSubtitle == 1) {
                                                            subAudioSelect();
                                                        } else {
                                                            previous();
                                                            digitInputCount = 0;
                                                        }
                                                        return super.onKeyDown(keyCode, event);
                                                    }
                                                } else {
                                                    // With the banner hidden, down always zaps to the
                                                    // previous channel.
                                                    previous();
                                                    digitInputCount = 0;
                                                    return super.onKeyDown(keyCode, event);
                                                }
                                            }
                                            if (sub_visible) {
                                                exitSubWidget();
                                                return super.onKeyDown(keyCode, event);
                                            } else {
                                                subAudioSelect();
                                                return super.onKeyDown(keyCode, event);
                                            }
                                        } else {
                                            if (menuShown) {
                                                exitSubWidget();
                                                return super.onKeyDown(keyCode, event);
                                            } else {
                                                subAudioSelect();
                                                return super.onKeyDown(keyCode, event);
                                            }
                                        }
                                    } else {
                                        // With no EPG pages known, down is consumed without a
                                        // request.
                                        if (StalkerState.iStalkerEpgTotalPageCount <= 0) {
                                            return true;
                                        }
                                        // Next weekly EPG page with wrap: page % total + 1 maps
                                        // 1..total onto 2..total and then back to 1. With 3 pages,
                                        // 3 becomes 3 % 3 + 1 = 1.
                                        epgPageNumber = epgPageNumber % StalkerState.iStalkerEpgTotalPageCount + 1;
                                        checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
                                        return true;
                                    }
                                } else {
                                    if (StalkerState.iStalkerItvVodTotalPage <= 0) {
                                        return true;
                                    }
                                    // (cur + 1) % total wraps the last page to the first. With 5
                                    // pages, 4 becomes 0; the fetch then asks for page 1.
                                    StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + 1) % StalkerState.iStalkerItvVodTotalPage;
                                    getStalkerEpgByPageIndex(StalkerState.iStalkerChannelCurPage + 1);
                                    return true;
                                }
                            } else {
                                if (ChangePageStartFlag) {
                                    return super.onKeyDown(keyCode, event);
                                }
                                // With the categories focused, only the last row wraps down to row
                                // 0. Any other row consumes the key with no change here.
                                if (cateFocused)
                                {
                                    if (lvCate.getCount() - 1 == cateIndex) {
                                        cateIndex = 0;
                                        lvCate.setSelection(cateIndex);
                                        lvCate.setFocusable(true);
                                        lvCate.requestFocus();
                                    }
                                    else
                                        return true;
                                }
                                else
                                {
                                    // A negative current page or a total that is not positive
                                    // stops paging before the modulo runs.
                                    if (StalkerState.iStalkerChannelCurPage < 0) {
                                        return true;
                                    }
                                    if (StalkerState.iStalkerItvVodTotalPage <= 0) {
                                        return true;
                                    }
                                    StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + 1) % StalkerState.iStalkerItvVodTotalPage;
                                    // Fetches the next channel page by its 1-based number, passing
                                    // this path's own constant.
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 88);
                                }
                                return true;
                            }
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }

            // Left, in order: in the program list with categories focused it opens the list-type
            // switch menu; in the program list with programmes focused it moves focus to the
            // categories; with either EPG list open it passes on; otherwise it lowers the volume
            // for portal type 0 or rewinds for other portal types.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!switch_menu) {
                    if (!adult_psw_menu) {
                        if (!menuShown) {
                            if (!epgMenuTimerEnabled || cateFocused) {
                                if (epgWeekShown) {
                                    return super.onKeyDown(keyCode, event);
                                }
                                if (epgDayListOpen) {
                                    return super.onKeyDown(keyCode, event);
                                }
                                // Reached inside the program list only when cateFocused is true,
                                // so a second left from the categories opens the switch menu.
                                if (epgMenuTimerEnabled) {
                                    Show_IPTV_VOD_Switch_Menu();
                                    return super.onKeyDown(keyCode, event);
                                }
                                // Portal type 0 uses left as volume down. If the mute icon is
                                // showing, it is hidden and one raise step is sent before the
                                // lower step.
                                if (portalType == 0) {
                                    if (img_mute.getVisibility() == View.VISIBLE) {
                                        img_mute.setVisibility(View.GONE);
                                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                    }
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                    return true;
                                }
                                // Other portal types rewind. refreshDisplay() runs first and
                                // digitInputCount is cleared.
                                refreshDisplay();
                                digitInputCount = 0;
                                Rewind();
                                return super.onKeyDown(keyCode, event);
                            } else {
                                // Moves focus from programmes to categories. lvProgram is made
                                // unfocusable first so the focus request lands on lvCate.
                                cateFocused = true;
                                lvProgram.setFocusable(false);
                                int cateBottom = lvCate.getBottom();
                                // Ypos is the list's height in pixels, bottom minus top.
                                int Ypos = cateBottom - lvCate.getTop();
                                // the list shows 14 rows
                                int rowHeight = Ypos / 14;
                                // Places the remembered category on the row it held within its
                                // page. For a 700 px list rowHeight is 50; cateIndex2 = 17 gives
                                // row 17 % 14 = 3, so the item is drawn 150 px from the top.
                                int row = cateIndex2 % 14;
                                lvCate.setFocusable(true);
                                lvCate.requestFocus(View.FOCUS_LEFT);
                                lvCate.setSelectionFromTop(cateIndex2, row * rowHeight);
                                return true;
                            }
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            // Right: outside the program list it raises the volume for portal type 0 or
            // fast-forwards for other portal types. From the categories it moves focus back to the
            // programmes. From the programmes with list type 0 it swaps the program list for the
            // daily EPG; other list types pass the key on.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (!switch_menu) {
                    if (!adult_psw_menu) {
                        if (!menuShown) {
                            if (!epgMenuTimerEnabled) {
                                if (epgMenuTimerEnabled && (!cateFocused) && (StalkerState.iStalkerType == 0)) {
                                    epgMenuTimerEnabled = false;
                                    ll_program_list.setVisibility(View.GONE);
                                    vod_info_menu.setVisibility(View.GONE);
                                    Epg_info_menu.setVisibility(View.GONE);
                                    Epg_Daily_setAdapter();
                                    epgDayListOpen = true;
                                    epgDayPosition = 0;
                                    this.selectedChannelIndex = currentChannelIndex;
                                    epg_Chn_name.setSelection(this.selectedChannelIndex);
                                    epg_Chn_name.setFocusable(true);
                                    epg_Chn_name.requestFocus();
                                    Epg_Day_list.setVisibility(View.VISIBLE);
                                    return true;
                                } else {
                                    // Either EPG list being open sends right to the base class.
                                    if (epgWeekShown) {
                                        return super.onKeyDown(keyCode, event);
                                    } else if (epgDayListOpen) {
                                        return super.onKeyDown(keyCode, event);
                                    } else if (epgMenuTimerEnabled) {
                                        return super.onKeyDown(keyCode, event);
                                    } else {
                                        // Portal type 0 uses right as volume up, clearing the mute
                                        // icon first.
                                        if (portalType == 0) {
                                            if (img_mute.getVisibility() == View.VISIBLE) {
                                                img_mute.setVisibility(View.GONE);
                                            }
                                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                            return true;
                                        } else {
                                            // Other portal types fast-forward after refreshing the
                                            // banner, and digitInputCount is cleared.
                                            refreshDisplay();
                                            digitInputCount = 0;
                                            FastForward();
                                            return super.onKeyDown(keyCode, event);
                                        }
                                    }
                                }
                            } else if (!cateFocused) {
                                // This block runs for every list type other than 0, and because
                                // the program list is open it always passes the key to the base
                                // class. List type 0 skips it and opens the daily EPG below.
                                if (!epgMenuTimerEnabled || cateFocused || StalkerState.iStalkerType != 0) {
                                    if (epgWeekShown) {
                                        return super.onKeyDown(keyCode, event);
                                    }
                                    if (epgDayListOpen) {
                                        return super.onKeyDown(keyCode, event);
                                    }
                                    if (epgMenuTimerEnabled) {
                                        return super.onKeyDown(keyCode, event);
                                    }
                                    if (img_mute.getVisibility() == View.VISIBLE) {
                                        img_mute.setVisibility(View.GONE);
                                    }
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                    return true;
                                }
                                // Switching from the program list to the daily EPG:
                                // epgMenuTimerEnabled is cleared and the three list panels hidden,
                                // so later keys take the EPG branches. The day adapter is built
                                // before setSelection so the selected index refers to the new
                                // rows, and the playing channel is stored in selectedChannelIndex
                                // for the red key.
                                epgMenuTimerEnabled = false;
                                ll_program_list.setVisibility(View.GONE);
                                vod_info_menu.setVisibility(View.GONE);
                                Epg_info_menu.setVisibility(View.GONE);
                                Epg_Daily_setAdapter();
                                epgDayListOpen = true;
                                epgDayPosition = 0;
                                this.selectedChannelIndex = currentChannelIndex;
                                epg_Chn_name.setSelection(this.selectedChannelIndex);
                                epg_Chn_name.setFocusable(true);
                                epg_Chn_name.requestFocus();
                                Epg_Day_list.setVisibility(View.VISIBLE);
                                return true;
                            } else {
                                // From the categories back to the programmes: lvCate stops taking
                                // focus, and lvProgram regains it at the remembered row
                                // curProIndex2.
                                cateFocused = false;
                                lvCate.setFocusable(false);
                                lvProgram.setFocusable(true);
                                lvProgram.requestFocus(View.FOCUS_RIGHT);
                                lvProgram.setSelection(curProIndex2);
                                return true;
                            }
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }

            // If the banner is visible, center hides it and calls IptvPlaylist() at once, whatever
            // overlay or repeat state exists. Otherwise it acts only on the first press of a held
            // key (repeat count 0), and only with no subtitle widget or password dialog open.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (rlDisplay.getVisibility() == View.VISIBLE) {
                    rlDisplay.setVisibility(View.GONE);
                    IptvPlaylist();
                    return super.onKeyDown(keyCode, event);
                }
                if (!menuShown) {
                    if (!adult_psw_menu) {
                        if (event.getRepeatCount() == 0) {
                            // displayShown is cleared together with the banner, so the Info key's
                            // next press shows it again instead of hiding it.
                            if (displayShown) {
                                displayShown = false;
                                rlDisplay.setVisibility(View.GONE);
                            }
                            IptvPlaylist();
                        }
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            // Enter follows the center rules without the first visibility check, so with the
            // banner shown but displayShown false the banner stays up.
            case KeyEvent.KEYCODE_ENTER: {
                if (!menuShown) {
                    if (!adult_psw_menu) {
                        if (event.getRepeatCount() == 0) {
                            if (displayShown) {
                                displayShown = false;
                                rlDisplay.setVisibility(View.GONE);
                            }
                            IptvPlaylist();
                        }
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            // Volume up always raises STREAM_MUSIC one step, with the system volume UI, and clears
            // the mute icon.
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (img_mute.getVisibility() == View.VISIBLE) {
                    img_mute.setVisibility(View.GONE);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            }

            // When the mute icon is showing, one raise step is sent before the lower step, and the
            // icon is hidden.
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (img_mute.getVisibility() == View.VISIBLE) {
                    img_mute.setVisibility(View.GONE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            }

            // For a live channel (list type 0) whose archive flag is 1, rewind does not seek:
            // epgEntryCount 0 requests timeshift data and 7 opens the weekly EPG. The && chain
            // tests the list type first, so tvListBean is read only for list type 0.
            case KeyEvent.KEYCODE_MEDIA_REWIND: {
                if (StalkerState.iStalkerType == 0 && epgEntryCount == 0 && tvListBean.getJs().getData().get(currentChannelIndex).getArchive() == 1) {
                    checkStalkerGetTimeshiftData(currentChannelIndex);
                    return super.onKeyDown(keyCode, event);
                }
                if (StalkerState.iStalkerType == 0 && epgEntryCount == 7 && tvListBean.getJs().getData().get(currentChannelIndex).getArchive() == 1) {
                    // Opening the weekly EPG closes the daily one and resets the week state before
                    // the fetch and adapter calls, so the new list starts at page 0.
                    epgDayListOpen = false;
                    Epg_Day_list.setVisibility(View.GONE);
                    epgWeekShown = true;
                    GetWeekEpgInfo = false;
                    weekEpgPage = 0;
                    checkStalkerGetWeekListData(currentChannelIndex);
                    Epg_Week_setAdapter();
                    // Four-digit channel number with 14 channels per page: row 3 on page 2 gives 3
                    // + 1 + 14 * 2 = 32, shown as 0032.
                    String channel_id = String.format("%04d", currentChannelIndex + 1 + 14 * StalkerState.iStalkerChannelCurPage);
                    tvProgramNumber.setText(channel_id);
                    if (StalkerState.iStalkerType == 0 && tvListBean != null) {
                        String text = "Current Channel: " + channel_id + "    " + tvListBean.getJs().getData().get(currentChannelIndex).getName();
                        epg_Week_chn.setText(text);
                    }
                    // For VOD types the flat list's name is written first. When the serial list
                    // exists, the name for the current level overwrites it, so the serial name is
                    // the one shown.
                    if (StalkerState.iStalkerType == 1) {
                        if (vodListOldBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(currentChannelIndex).getName();
                            epg_Week_chn.setText(text);
                        }
                        if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            }
                        }
                    } else if (StalkerState.iStalkerType == 2) {
                        if (vodListOldBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(currentChannelIndex).getName();
                            epg_Week_chn.setText(text);
                        }
                        if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            }
                        }
                    }
                    Epg_Week_list.setVisibility(View.VISIBLE);
                    return super.onKeyDown(keyCode, event);
                }
                // Remaining cases: negative list types, and list type 0 with no EPG entries, pass
                // the key on. Positive list types, and list type 0 with entries, refresh the
                // banner and rewind.
                if (StalkerState.iStalkerType <= 0) {
                    if (StalkerState.iStalkerType != 0)
                        return super.onKeyDown(keyCode, event);
                    if (this.epgEntryCount <= 0)
                        return super.onKeyDown(keyCode, event);
                }
                refreshDisplay();
                digitInputCount = 0;
                Rewind();
                return super.onKeyDown(keyCode, event);
            }

            // Fast forward makes the same decision as rewind, with FastForward() as the seek.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                if (StalkerState.iStalkerType == 0 && epgEntryCount == 0 && tvListBean.getJs().getData().get(currentChannelIndex).getArchive() == 1) {
                    checkStalkerGetTimeshiftData(currentChannelIndex);
                    return super.onKeyDown(keyCode, event);
                }
                if (StalkerState.iStalkerType == 0 && epgEntryCount == 7 && tvListBean.getJs().getData().get(currentChannelIndex).getArchive() == 1) {
                    epgDayListOpen = false;
                    Epg_Day_list.setVisibility(View.GONE);
                    epgWeekShown = true;
                    GetWeekEpgInfo = false;
                    weekEpgPage = 0;
                    checkStalkerGetWeekListData(currentChannelIndex);
                    Epg_Week_setAdapter();
                    String channel_id = String.format("%04d", currentChannelIndex + 1 + 14 * StalkerState.iStalkerChannelCurPage);
                    tvProgramNumber.setText(channel_id);
                    if (StalkerState.iStalkerType == 0 && tvListBean != null) {
                        String text = "Current Channel: " + channel_id + "    " + tvListBean.getJs().getData().get(currentChannelIndex).getName();
                        epg_Week_chn.setText(text);
                    }
                    if (StalkerState.iStalkerType == 1) {
                        if (vodListOldBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(currentChannelIndex).getName();
                            epg_Week_chn.setText(text);
                        }
                        if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            }
                        }
                    } else if (StalkerState.iStalkerType == 2) {
                        if (vodListOldBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(currentChannelIndex).getName();
                            epg_Week_chn.setText(text);

                        }
                        if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);

                            }
                        }
                    }
                    Epg_Week_list.setVisibility(View.VISIBLE);
                    return super.onKeyDown(keyCode, event);

                } else {
                    // Any positive list type fast-forwards; list type 0 does so only when
                    // epgEntryCount is positive. Every case then returns the base result.
                    if (StalkerState.iStalkerType > 0) {
                        refreshDisplay();
                        digitInputCount = 0;
                        FastForward();
                    } else {
                        if (StalkerState.iStalkerType == 0)
                            if (this.epgEntryCount > 0) {
                                refreshDisplay();
                                digitInputCount = 0;
                                FastForward();
                            }
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }

            // Page up zaps to the next channel only when no EPG list, program list, password
            // dialog or subtitle widget is open.
            case KeyEvent.KEYCODE_PAGE_UP: {
                if (epgWeekShown)
                    return super.onKeyDown(keyCode, event);
                if (epgDayListOpen)
                    return super.onKeyDown(keyCode, event);
                if (epgMenuTimerEnabled)
                    return super.onKeyDown(keyCode, event);
                if (adult_psw_menu)
                    return super.onKeyDown(keyCode, event);
                if (menuShown)
                    return super.onKeyDown(keyCode, event);
                next();
                digitInputCount = 0;
                return super.onKeyDown(keyCode, event);
            }

            // Page down zaps to the previous channel under the same conditions as page up.
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                if (epgWeekShown)
                    return super.onKeyDown(keyCode, event);
                if (epgDayListOpen)
                    return super.onKeyDown(keyCode, event);
                if (epgMenuTimerEnabled)
                    return super.onKeyDown(keyCode, event);
                if (adult_psw_menu)
                    return super.onKeyDown(keyCode, event);
                if (menuShown)
                    return super.onKeyDown(keyCode, event);
                previous();
                digitInputCount = 0;
                return super.onKeyDown(keyCode, event);
            }

            // Play resumes only if the player is stopped or paused and hides the pause icon; the
            // key is always consumed.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (!basePlayer.VPisPlaying()) {
                    basePlayer.VPPlayonly();
                    if (playPause.getVisibility() == View.VISIBLE)
                        playPause.setVisibility(View.GONE);
                }
                return true;

            // Pause acts only while playing and shows the pressed-pause icon. Either way the key
            // goes on to the base class.
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (basePlayer.VPisPlaying())
                {
                    basePlayer.VPpause();
                    playPause.setBackgroundResource(R.drawable.ic_pause_circle_pressed);
                    playPause.setVisibility(View.VISIBLE);
                    return super.onKeyDown(keyCode, event);
                }
                else return super.onKeyDown(keyCode, event);

            // Stop is sent only while playing; the key then goes on to the base class.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (basePlayer.VPisPlaying())
                {
                    basePlayer.VPstop();
                }
                return super.onKeyDown(keyCode, event);

            // The mute toggle is keyed off the current stream level, not a stored mute state. A
            // level of 0 or below unmutes and hides the icon; any positive level mutes and shows
            // it.
            case KeyEvent.KEYCODE_VOLUME_MUTE: {
                lastVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (lastVolumeLevel <= 0) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    img_mute.setVisibility(View.GONE);
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    img_mute.setVisibility(View.VISIBLE);
                }
                return true;
            }

            case KeyEvent.KEYCODE_INFO:
            {
                // With the program list or either EPG list open, the banner is left alone. Only
                // the program list with vod_info_menu visible reacts, swapping between the
                // extended text and the icon plus summary.
                if (epgMenuTimerEnabled || epgDayListOpen || epgWeekShown)
                {
                    if (epgMenuTimerEnabled)
                    {
                        if (vod_info_menu.getVisibility() == View.VISIBLE)
                        {
                            if (vod_info_ext_flag) {
                                vod_info_ext_flag = false;
                                vod_info_ext.setVisibility(View.GONE);
                                VOD_ICON.setVisibility(View.VISIBLE);
                                vod_info1.setVisibility(View.VISIBLE);
                            }
                            else {
                                vod_info_ext_flag = true;
                                VOD_ICON.setVisibility(View.GONE);
                                vod_info1.setVisibility(View.GONE);
                                vod_info_ext.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // In all of these overlay cases the key is reported unhandled, whether or not
                    // the VOD text was swapped.
                    return false;
                }
                // Info toggles the banner through displayShown: a second press hides it.
                if (displayShown) {
                    displayShown = false;
                    rlDisplay.setVisibility(View.GONE);
                    return super.onKeyDown(keyCode, event);
                }
                // Showing the banner sets digitInputCount to 1000, whereas the other keys reset it
                // to 0.
                refreshDisplay();
                digitInputCount = 1000;
                return super.onKeyDown(keyCode, event);
            }

            // Channel up is handled like D-pad up. One difference: for portal types other than 0,
            // an open subtitle widget (sub_visible) is closed instead of reopening selection.
            case KeyEvent.KEYCODE_CHANNEL_UP: {
                if (!switch_menu) {
                    if (!adult_psw_menu) {
                        if (!menuShown) {
                            if (!epgMenuTimerEnabled) {
                                if (!epgDayListOpen) {
                                    if (!epgWeekShown) {
                                        if (portalType == 0) {
                                            if (rlDisplay.getVisibility() == View.VISIBLE) {
                                                if (sub_visible) {
                                                    exitSubWidget();
                                                    return super.onKeyDown(keyCode, event);
                                                } else {
                                                    if (LivePlayerActivity.allowLiveSubtitle == 1) {
                                                        subtitleSelect();
                                                    } else {
                                                        next();
                                                        digitInputCount = 0;
                                                    }
                                                    return super.onKeyDown(keyCode, event);
                                                }
                                            } else {
                                                next();
                                                digitInputCount = 0;
                                            }
                                            return super.onKeyDown(keyCode, event);
                                        } else {
                                            if (sub_visible) {
                                                exitSubWidget();
                                                return super.onKeyDown(keyCode, event);
                                            } else {
                                                subtitleSelect();
                                                return super.onKeyDown(keyCode, event);
                                            }
                                        }
                                    } else {
                                        // Same weekly EPG page-back wrap as on D-pad up.
                                        if (StalkerState.iStalkerEpgTotalPageCount <= 0) {
                                            epgPageNumber = epgPageNumber - 1;
                                        } else if (epgPageNumber > 1) {
                                            epgPageNumber = epgPageNumber - 1;
                                        } else {
                                            epgPageNumber = StalkerState.iStalkerEpgTotalPageCount;
                                        }
                                        checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
                                        return true;
                                    }
                                } else {
                                    if (StalkerState.iStalkerItvVodTotalPage <= 0) {
                                        return true;
                                    }
                                    // Same 0-based page wrap as on D-pad up, fetched as page + 1.
                                    StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage - 1) % StalkerState.iStalkerItvVodTotalPage;
                                    getStalkerEpgByPageIndex(StalkerState.iStalkerChannelCurPage + 1);
                                    return true;
                                }
                            } else {
                                if (ChangePageStartFlag) {
                                    return super.onKeyDown(keyCode, event);
                                }
                                if (StalkerState.iStalkerItvVodTotalPage <= 0 || cateFocused) {
                                    if (!cateFocused) {
                                        return true;
                                    }
                                    if (this.cateIndex != 0) {
                                        return true;
                                    }
                                    this.cateIndex = lvCate.getCount() - 1;
                                    lvCate.setSelection(cateIndex);
                                    lvCate.setFocusable(true);
                                    lvCate.requestFocus();
                                    return true;
                                }
                                StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage - 1) % StalkerState.iStalkerItvVodTotalPage;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 77);
                                return true;
                            }
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }

            // Channel down is handled like D-pad down, with early returns for the switch menu,
            // password dialog and subtitle widget in place of the nested checks.
            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                if (switch_menu)
                    return super.onKeyDown(keyCode, event);
                if (adult_psw_menu)
                    return super.onKeyDown(keyCode, event);
                if (menuShown)
                    return super.onKeyDown(keyCode, event);
                if (!epgMenuTimerEnabled) {
                    if (!epgDayListOpen) {
                        if (!epgWeekShown) {
                            if (portalType == 0) {
                                if (rlDisplay.getVisibility() == View.VISIBLE) {
                                    if (menuShown) {
                                        exitSubWidget();
                                        return super.onKeyDown(keyCode, event);
                                    } else {
                                        if (LivePlayerActivity.allowLiveSubtitle == 1) {
                                            subAudioSelect();
                                        } else {
                                            previous();
                                            digitInputCount = 0;
                                        }
                                        return super.onKeyDown(keyCode, event);
                                    }
                                } else {
                                    previous();
                                    digitInputCount = 0;
                                    return super.onKeyDown(keyCode, event);
                                }
                            } else {
                                // For portal types other than 0, channel down closes an open
                                // subtitle widget or else opens audio selection.
                                if (sub_visible) {
                                    exitSubWidget();
                                    return super.onKeyDown(keyCode, event);
                                } else {
                                    subAudioSelect();
                                    return super.onKeyDown(keyCode, event);
                                }
                            }
                        } else {
                            if (StalkerState.iStalkerEpgTotalPageCount <= 0) {
                                return true;
                            }
                            // Same forward wrap as on D-pad down: with 3 pages, page 3 becomes 1.
                            epgPageNumber = epgPageNumber % StalkerState.iStalkerEpgTotalPageCount + 1;
                            checkStalkerGetEpgListDataByDate(currentChannelIndex, epgDatePos, epgPageNumber);
                            return true;
                        }
                    } else {
                        if (StalkerState.iStalkerItvVodTotalPage <= 0) {
                            return true;
                        }
                        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + 1) % StalkerState.iStalkerItvVodTotalPage;
                        getStalkerEpgByPageIndex(StalkerState.iStalkerChannelCurPage + 1);
                        return true;
                    }
                } else {
                    if (ChangePageStartFlag) {
                        return super.onKeyDown(keyCode, event);
                    }
                    if (cateFocused)
                    {
                        // Only the last category wraps to row 0; any other row consumes the key
                        // here.
                        if (lvCate.getCount() - 1 == cateIndex) {
                            cateIndex = 0;
                            lvCate.setSelection(cateIndex);
                            lvCate.setFocusable(true);
                            lvCate.requestFocus();
                        }
                        else
                            return true;
                    }
                    else
                    {
                        if (StalkerState.iStalkerChannelCurPage < 0) {
                            return true;
                        }
                        if (StalkerState.iStalkerItvVodTotalPage <= 0) {
                            return true;
                        }
                        // Next channel page with wrap, fetched by its 1-based number.
                        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + 1) % StalkerState.iStalkerItvVodTotalPage;
                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 88);
                    }
                    return true;
                }
            }

            // Only inside the program list does zoom-in call the IPTV favourites helper, passing
            // errorCount. Elsewhere it goes to the base class.
            case KeyEvent.KEYCODE_ZOOM_IN:
                if (epgMenuTimerEnabled)
                {
                    checkStalkerAddOrDelChannelForIptvFavList(errorCount);
                    return super.onKeyDown(keyCode, event);
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }

            // Zoom-out toggles the subtitle widget, and is ignored while the program list or an
            // EPG list is open.
            case KeyEvent.KEYCODE_ZOOM_OUT: {
                if (epgMenuTimerEnabled || epgDayListOpen || epgWeekShown)
                    return super.onKeyDown(keyCode, event);
                if (menuShown) {
                    exitSubWidget();
                    return super.onKeyDown(keyCode, event);
                } else {
                    subtitleSelect();
                    return super.onKeyDown(keyCode, event);
                }
            }

            // Red toggles between the daily and weekly EPG for selectedChannelIndex, which may
            // differ from the playing channel if the day list selection moved. With neither list
            // open it does nothing.
            case KeyEvent.KEYCODE_PROG_RED: {
                if (!epgWeekShown) {
                    if (!epgDayListOpen)
                        return super.onKeyDown(keyCode, event);
                    epgDayListOpen = false;
                    Epg_Day_list.setVisibility(View.GONE);
                    epgWeekShown = true;
                    GetWeekEpgInfo = false;
                    weekEpgPage = 0;
                    // The week data and adapter are requested before the header text is set, so a
                    // failed name lookup below still leaves the fetch started.
                    checkStalkerGetWeekListData(this.selectedChannelIndex);
                    Epg_Week_setAdapter();
                    // Same numbering as elsewhere: selectedChannelIndex + 1 + 14 * current page,
                    // padded to four digits.
                    String channel_id = String.format("%04d", this.selectedChannelIndex + 1 + 14 * StalkerState.iStalkerChannelCurPage);
                    tvProgramNumber.setText(channel_id);
                    if (StalkerState.iStalkerType == 0 && tvListBean != null) {
                        String text = "Current Channel: " + channel_id + "    " + tvListBean.getJs().getData().get(this.selectedChannelIndex).getName();
                        epg_Week_chn.setText(text);
                    }
                    if (StalkerState.iStalkerType == 1) {
                        if (vodListOldBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(this.selectedChannelIndex).getName();
                            epg_Week_chn.setText(text);
                        }
                        if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            }
                        }
                        // for this list type the week list is left hidden
                        return super.onKeyDown(keyCode, event);
                    }
                    // List type 2 gets the same header choice as type 1, and its week list is then
                    // shown below.
                    if (StalkerState.iStalkerType == 2) {
                        if (vodListOldBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(this.selectedChannelIndex).getName();
                            epg_Week_chn.setText(text);
                        }
                        if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(this.selectedChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            }
                        }
                    }
                    Epg_Week_list.setVisibility(View.VISIBLE);
                    return super.onKeyDown(keyCode, event);
                }
                // Week back to day: the day adapter is rebuilt and epg_Chn_name reselects
                // selectedChannelIndex, with epgDayPosition reset to 0.
                epgWeekShown = false;
                Epg_Week_list.setVisibility(View.GONE);
                Epg_Daily_setAdapter();
                epgDayListOpen = true;
                epgDayPosition = 0;
                epg_Chn_name.setSelection(this.selectedChannelIndex);
                epg_Chn_name.setFocusable(true);
                epg_Chn_name.requestFocus();
                Epg_Day_list.setVisibility(View.VISIBLE);
                return super.onKeyDown(keyCode, event);
            }

            case KeyEvent.KEYCODE_PROG_YELLOW: {
                // Outside the program list, yellow steps the portal type, unless an EPG list or
                // the switch menu is open. Inside the program list it opens or closes the switch
                // menu.
                if (!epgMenuTimerEnabled) {
                    if (epgWeekShown)
                        return super.onKeyDown(keyCode, event);
                    if (epgDayListOpen)
                        return super.onKeyDown(keyCode, event);
                    if (epgMenuTimerEnabled)
                        return super.onKeyDown(keyCode, event);
                    if (switch_menu)
                        return super.onKeyDown(keyCode, event);
                    // portalType is reloaded from the Stalker_Portal_Type preference, default 0,
                    // before stepping, so the step starts from the stored value.
                    portalType = (Integer) SharedPrefs.get(this, "Stalker_Portal_Type", 0);
                    // move on to the next of the three portal types
                    portalType = (portalType + 1 + 3) % 3;
                    // The step cycles 0, 1, 2, 0: for example 2 becomes (2 + 1 + 3) % 3 = 0. The
                    // new type is handed to checkStalkerSwitchToNew.
                    checkStalkerSwitchToNew(portalType);
                    return super.onKeyDown(keyCode, event);
                }
                // Inside the program list, yellow closes an open switch menu; otherwise it opens
                // one.
                if (switch_menu) {
                    Close_IPTV_VOD_Switch_Menu();
                    return super.onKeyDown(keyCode, event);
                }
                Show_IPTV_VOD_Switch_Menu();
                return super.onKeyDown(keyCode, event);
            }

            // Menu calls BackToService() only when no program list, password dialog or EPG list is
            // open. In any of those states it is reported unhandled.
            case KeyEvent.KEYCODE_MENU:
                if (!epgMenuTimerEnabled) {
                    if (!adult_psw_menu) {
                        if (!epgDayListOpen) {
                            if (!epgWeekShown) {
                                BackToService();
                                return super.onKeyDown(keyCode, event);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            // Guide toggles the weekly EPG for the playing channel. It is ignored inside the
            // program list and with the subtitle widget open, and it hides the info banner first.
            case KeyEvent.KEYCODE_GUIDE: {
                if (!menuShown) {
                    if (epgMenuTimerEnabled)
                        return super.onKeyDown(keyCode, event);
                    if (displayShown) {
                        displayShown = false;
                        rlDisplay.setVisibility(View.GONE);
                    }
                    if (epgWeekShown) {
                        epgWeekShown = false;
                        Epg_Week_list.setVisibility(View.GONE);
                        return super.onKeyDown(keyCode, event);
                    } else {
                        epgWeekShown = true;
                        GetWeekEpgInfo = false;
                        weekEpgPage = 0;
                        // The guide selects the playing channel, so a later red key builds the day
                        // list around it.
                        this.selectedChannelIndex = currentChannelIndex;
                        checkStalkerGetWeekListData(currentChannelIndex);
                        String channel_id = String.format("%04d", currentChannelIndex + 1 + 14 * StalkerState.iStalkerChannelCurPage);
                        tvProgramNumber.setText(channel_id);
                        if (StalkerState.iStalkerType == 0 && tvListBean != null) {
                            String text = "Current Channel: " + channel_id + "    " + tvListBean.getJs().getData().get(currentChannelIndex).getName();
                            epg_Week_chn.setText(text);
                        }
                        // Here the flat VOD list wins when present, and the serial lists are read
                        // only when it is null — the reverse of the red and rewind paths.
                        if (StalkerState.iStalkerType == 1) {
                            if (vodListOldBean == null) {
                                if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    } else {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    }
                                }
                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            }
                        } else if (StalkerState.iStalkerType == 2) {
                            if (vodListOldBean == null) {
                                if (LivePlayerActivity.vodSerialListBeanL0 != null) {
                                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    } else {
                                        String text = "Current Channel: " + channel_id + "    " + vodSerialListBeanL0.getJs().getData().get(currentChannelIndex).getName();
                                        epg_Week_chn.setText(text);
                                    }
                                }
                            } else {
                                String text = "Current Channel: " + channel_id + "    " + vodListOldBean.getJs().getData().get(currentChannelIndex).getName();
                                epg_Week_chn.setText(text);
                            }
                        }

                        // Unlike the red and rewind paths, the adapter is set after the header
                        // text is written.
                        Epg_Week_setAdapter();
                        Epg_Week_list.setVisibility(View.VISIBLE);
                        return super.onKeyDown(keyCode, event);
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            // Back closes only the topmost open overlay, in the same priority the other keys use,
            // and returns false so Activity's default back action does not follow.
            case KeyEvent.KEYCODE_BACK: {
                if (switch_menu) {
                    Close_IPTV_VOD_Switch_Menu();
                    return false;
                }
                if (adult_psw_menu) {
                    Close_Adult_Psw();
                    return false;
                }
                if (menuShown) {
                    exitSubWidget();
                    return false;
                }
                // In the program list, Back steps up one VOD level only for bean type 1 in list
                // types 1 or 2 at a level above 0. Every other case closes the list, refreshes the
                // banner and restores the current channel list.
                if (epgMenuTimerEnabled) {
                    if (StalkerState.iStalkerVodBeanType != 1) {
                        epgMenuTimerEnabled = false;
                        ll_program_list.setVisibility(View.GONE);
                        vod_info_menu.setVisibility(View.GONE);
                        Epg_info_menu.setVisibility(View.GONE);
                        refreshDisplay();
                        Restore_CurrentChn_List();
                        digitInputCount = 0;
                        return false;
                    }
                    if (StalkerState.iStalkerType != 1 && StalkerState.iStalkerType != 2) {
                        epgMenuTimerEnabled = false;
                        ll_program_list.setVisibility(View.GONE);
                        vod_info_menu.setVisibility(View.GONE);
                        Epg_info_menu.setVisibility(View.GONE);
                        refreshDisplay();
                        Restore_CurrentChn_List();
                        digitInputCount = 0;
                        return false;
                    }
                    if (StalkerState.iStalkerVodBeanLevel <= 0) {
                        epgMenuTimerEnabled = false;
                        ll_program_list.setVisibility(View.GONE);
                        vod_info_menu.setVisibility(View.GONE);
                        Epg_info_menu.setVisibility(View.GONE);
                        refreshDisplay();
                        Restore_CurrentChn_List();
                        digitInputCount = 0;
                        return false;
                    }
                    // go back one level in the VOD list
                    StalkerState.iStalkerVodBeanLevel--;
                    // Going up a level restores the index saved for level 0 and reloads that level
                    // from its first page, passing this path's own constant.
                    currentChannelIndex = StalkerState.iStalkerVodBeanL0Index;
                    StalkerState.iStalkerChannelCurPage = 0;
                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 111);
                    return false;
                }
                // Closing either EPG list also restores the current channel list, so later zapping
                // uses it.
                if (epgDayListOpen) {
                    epgDayListOpen = false;
                    Epg_Day_list.setVisibility(View.GONE);
                    Restore_CurrentChn_List();
                    return false;
                }
                if (epgWeekShown) {
                    epgWeekShown = false;
                    Epg_Week_list.setVisibility(View.GONE);
                    Restore_CurrentChn_List();
                    return false;
                }
                // With no overlay open, Back hides a visible banner, or else calls exitApp(). In
                // both cases the key then goes to Activity's default handling.
                if (rlDisplay.getVisibility() == View.VISIBLE) {
                    rlDisplay.setVisibility(View.GONE);
                } else {
                    exitApp();
                }
                return super.onKeyDown(keyCode, event);
            }

            default:
                // Keys not listed keep Activity's default handling.
                return super.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {
            // The failure is only printed; the key is then passed to the base class as if
            // unhandled here.
            e.printStackTrace();
            return super.onKeyDown(keyCode, event);
        }
    }

}
