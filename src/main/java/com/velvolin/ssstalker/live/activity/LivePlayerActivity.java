/*
 * Runs the live TV and video-on-demand player screen: it binds its views, picks and creates a
 * player backend from saved preferences, restores the last category and channel position, and then
 * starts playback. Channel, category, EPG and VOD lists arrive through public static bean fields
 * that must be filled before the activity starts, because initData reads them right away. Timed
 * work and cross-thread events are turned into integer-coded messages for a single handler. The
 * order in onCreate matters: views are bound first, then the player is created and its surfaces
 * are prepared, then list state is restored, and only then is the player started.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.EpgListBean;
import com.velvolin.ssstalker.live.bean.EpgTypeTimeShift;
import com.velvolin.ssstalker.live.bean.ShortEpgBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.bean.WeekListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.ssstalker.live.widget.RotaProgressBar;
import com.velvolin.ssstalker.live.adapter.EpgDailyAdapter;
import com.velvolin.ssstalker.live.adapter.CateAdapter;
import com.velvolin.ssstalker.live.adapter.EpgWeekInfoAdapter;
import com.velvolin.ssstalker.live.adapter.EpgWeekTimeAdapter;
import com.velvolin.ssstalker.live.adapter.ProgramAdapter;
import com.velvolin.ssstalker.live.adapter.VodSerialAdapter;
import com.velvolin.ssstalker.live.adapter.SubAdapter;
import com.velvolin.ssstalker.live.adapter.TvChannelAdapter;
import com.velvolin.stalkerdata.StaData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.IVLCVout;

/**
 * Implements libVLC's new-video-layout listener so that VLC output can report video layout changes
 * back to this activity.
 */
public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {
    /**
     * Log tag, used here when updateVideoSurfaces finds a window with no size.
     */
    private static final String TAG = "l1034l0111";

    @BindView(R.id.surfaceview)
    SurfaceView surfaceview;
    /**
     * Mute indicator. Only the mute key shows it; any volume change hides it, so it follows the
     * last user action.
     */
    @BindView(R.id.img_mute)
    ImageView img_mute;
    @BindView(R.id.pb_loading)
    RotaProgressBar pbLoading;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_ip_address)
    TextView tvIP;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    /**
     * Info banner over the video. Its actual visibility decides whether up and down open subtitle
     * or audio selection or zap, and the center and Back keys hide it before doing anything else.
     */
    /**
     * Overlay panels; each has a boolean flag below that the handler keeps in step when it
     * hides the panel (displayShown in case 3, epgMenuTimerEnabled in case 9,
     * epgWeekShown in case 18).
     */
    @BindView(R.id.rl_display)
    RelativeLayout rlDisplay;
    /**
     * Category list beside the programmes. Up and down wrap through it using the tracked
     * cateIndex, and left and right move focus between it and lvProgram.
     */
    @BindView(R.id.lv_cate)
    ListView lvCate;
    /**
     * Programme list. Right from the category list returns focus here at curProIndex2.
     */
    /**
     * lvProgram's adapter is replaced on every case 8 to match the mode and series level;
     * lvCate gets its own adapter in case 14 and loses focusability when focus moves to
     * lvProgram.
     */
    @BindView(R.id.lv_program)
    ListView lvProgram;
    /**
     * Program list panel. Whenever the list closes, either to open the daily EPG or on Back, it is
     * hidden together with vod_info_menu and Epg_info_menu.
     */
    @BindView(R.id.ll_program_list)
    RelativeLayout ll_program_list;
    /**
     * Name and four-digit number of the current item, both rewritten by case 6 for whichever
     * mode is active.
     */
    @BindView(R.id.tv_program_name)
    TextView tvProgramName;
    /**
     * Receives the four-digit channel number each time the weekly EPG opens.
     */
    @BindView(R.id.tv_program_number)
    TextView tvProgramNumber;
    /**
     * Info-bar views, filled in by ButterKnife from these layout ids once the views are bound;
     * case 5 writes tvSpeed and the clock, and case 6 writes tvEndtime, tvProBar and tvIP.
     */
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;
    /**
     * Now and next EPG lines; in VOD and series modes case 6 blanks them or reuses tvEpgnow
     * for the episode label.
     */
    @BindView(R.id.tv_epg_now)
    TextView tvEpgnow;
    @BindView(R.id.tv_epg_next)
    TextView tvEpgnext;
    /**
     * Shows the number built from typed digits.
     */
    /**
     * Shows the digits typed for a direct jump; case 7 always clears and hides it, whether the
     * number was accepted or not.
     */
    @BindView(R.id.tv_input_number)
    TextView tvInputnumber;
    @BindView(R.id.tv_Progbar)
    ProgressBar tvProBar;
    @BindView(R.id.tv_cate_name)
    TextView tvCatename;

    /**
     * Shows the selected position as "[n/total]", where n counts across pages: the in-page
     * selection plus the current page times the page size, plus one.
     */
    @BindView(R.id.ch_list_pos)
    TextView Chlistpos;
    @BindView(R.id.ch_list_name)
    TextView Chlistname;
    @BindView(R.id.ch_list_cate)
    TextView Chlistcate;
    @BindView(R.id.Epg_info_menu)
    RelativeLayout Epg_info_menu;
    /**
     * Daily EPG panel. While it is visible, the D-pad left key is treated as the red key.
     */
    @BindView(R.id.Epg_Day_list)
    RelativeLayout Epg_Day_list;
    /**
     * Weekly EPG panel. It is never left visible at the same time as Epg_Day_list, because the red
     * key hides one before showing the other.
     */
    @BindView(R.id.Epg_Week_list)
    RelativeLayout Epg_Week_list;

    CateAdapter cateAdapter;
    /**
     * One adapter per list kind, all recreated by case 8; case 17 calls notifyDataSetChanged
     * on the one for the current mode, so a case 8 for that mode must have run before any case
     * 17.
     */
    TvChannelAdapter programAdapter;
    VodSerialAdapter programSerieAdapter;
    ProgramAdapter programVodAdapter;
    private SubAdapter subadapter;

    EpgWeekTimeAdapter epgWeekAdapter;
    EpgWeekInfoAdapter epgWeekInfoAdapter;
    EpgDailyAdapter epgDailyAdapter;
    @BindView(R.id.epg_chn_week_list)
    ListView epg_Chn_week_list;
    /**
     * Channel list inside the daily EPG. Each time the day list opens, its selection is set to
     * selectedChannelIndex.
     */
    @BindView(R.id.epg_chn_name)
    ListView epg_Chn_name;
    @BindView(R.id.epg_chn_date_list)
    ListView epg_Chn_date_list;
    /**
     * Header of the weekly EPG: "Current Channel: " followed by the four-digit number, four spaces
     * and the channel name.
     */
    @BindView(R.id.epg_week_chn)
    TextView epg_Week_chn;
    /**
     * Weekly EPG pane: the text shows EpgWeekInfoDescr at weekEpgPage (case 13), and the
     * list gets a per-channel adapter built from tvListBean in case 10.
     */
    @BindView(R.id.epg_week_chn_ext)
    TextView epg_week_chn_ext;

    /**
     * Pause indicator. It is shown with the pressed-pause drawable on pause and hidden when play
     * resumes.
     */
    @BindView(R.id.play_pause)
    ImageView playPause;
    @BindView(R.id.Adult_Psw)
    RelativeLayout Adult_Psw;
    @BindView(R.id.input_password)
    EditText input_password;
    @BindView(R.id.tv_end_time)
    TextView tvEndtime;

    @BindView(R.id.Switch_Group)
    RadioGroup Switch_Group;
    @BindView(R.id.IPTV_Type)
    RadioButton IPTV_Type;
    @BindView(R.id.VOD_Type)
    RadioButton VOD_Type;
    @BindView(R.id.SERIES_Type)
    RadioButton SERIES_Type;

    /**
     * Mode label, set to IPTV, VOD or SERIES from iStalkerType by case 15.
     */
    @BindView(R.id.switch_txt)
    TextView switch_txt;
    @BindView(R.id.vod_info_menu)
    RelativeLayout vod_info_menu;
    /**
     * VOD info panel; the long text in vod_info_ext starts hidden each time case 8 fills it.
     */
    /**
     * Short VOD summary. The Info key swaps it, together with VOD_ICON, against vod_info_ext.
     */
    @BindView(R.id.vod_info1)
    TextView vod_info1;


    @BindView(R.id.ch_icon)
    ImageView ch_icon;
    /**
     * Shown only in live mode outside the EPG page view, and only while strStalkerShortEpg is
     * non-empty.
     */
    @BindView(R.id.epg_icon)
    ImageView epg_icon;
    @BindView(R.id.expiry_date)
    TextView expiry_date;
    /**
     * Poster of the selected VOD or series item, loaded by Glide in case 8.
     */
    @BindView(R.id.VOD_ICON)
    ImageView VOD_ICON;
    /**
     * Filled from StalkerState.strStalkerShortEpg by case 12, and by case 8 when arg1 is 666
     * and the list panel is open.
     */
    @BindView(R.id.epg_info_short)
    TextView epg_info_short;
    /**
     * Extended VOD text. It is shown in place of VOD_ICON and vod_info1 while vod_info_ext_flag is
     * true.
     */
    @BindView(R.id.vod_info_ext)
    TextView vod_info_ext;
    @BindView(R.id.info_channel_subtitle_audio_layout)
    LinearLayout info_channel_subtitle_audio_layout;
    @BindView(R.id.LinearLayout_sub)
    LinearLayout subwidget;
    @BindView(R.id.sub_list)
    ListView sub_list;
    @BindView(R.id.sub_title)
    TextView sub_title;

    /**
     * Written into tvIP on every case-6 refresh, so that view shows whatever this string holds
     * at the time.
     */
    private String IptvResolution;
    /**
     * Drives STREAM_MUSIC for the volume keys, for left and right on portal type 0, and for the
     * mute key. It has to be assigned before the first such key; otherwise those keys throw and
     * fall to the catch.
     */
    private AudioManager audioManager;
    /**
     * While this is true, up and down in the program list go to the base class instead of
     * requesting another page.
     */
    /**
     * Cleared at the end of every case-8 list rebuild, whatever arg1 was.
     */
    /**
     * While true, next and previous return at once without moving or pausing.
     */
    /**
     * Raised when a page load starts; in the loader, only the path where all retries fail lowers
     * it again.
     */
    private boolean ChangePageStartFlag = false;
    private Context mContext;
    private Gson gson;

    /**
     * Parses only hour and minute, so EPG times are compared by time of day alone and the date is
     * ignored.
     */
    /**
     * A 24-hour clock pattern with no seconds, so a time late in the evening is shown as 21:05,
     * using the default locale.
     */
    SimpleDateFormat CurrentTime = new SimpleDateFormat("HH:mm");


    /**
     * EpgWeekInfo and EpgWeekInfoDescr are parallel lists with one entry per programme on the
     * current EPG page, in the same index order as EpgWeekInfoTMS.
     */
    //EPG List Flag
    private ArrayList<String> EpgWeekInfo = new ArrayList<>();
    /**
     * Per-entry descriptions for the weekly EPG; case 13 reads the entry at weekEpgPage
     * after clamping that index to the list.
     */
    private ArrayList<String> EpgWeekInfoDescr = new ArrayList<>();
    /**
     * Holds 1 for a programme whose mark_archive is 1 and 0 for any other value, at the same index
     * as the text lists.
     */
    private ArrayList<Integer> EpgWeekInfoTMS = new ArrayList<>();
    /**
     * Cleared every time the weekly EPG is opened.
     */
    /**
     * One-shot flag: when the week EPG view is shown, the next tick consumes it and posts
     * CODE_UPDATE_EPG_WEEK_INFO once.
     */
    /**
     * Set back to false before each week EPG request.
     */
    /**
     * Set to true once a parsed EPG page yields entries; nothing in this class sets it back to
     * false.
     */
    private boolean GetWeekEpgInfo = false;
    /**
     * Favourite marks kept parallel to the data list shown in lvProgram, 1 for a favourite and
     * 0 otherwise. Case 8 rebuilds it by position and case 17 flips an entry by the same
     * msg.arg1 index it uses on the bean, so its indices must match the bean's data indices.
     */
    private ArrayList<Integer> IptvFavIcon = new ArrayList<>();
    /**
     * Reset to 0 when case 9 closes the list panel.
     */
    /**
     * Shared tick counter: the EPG-menu block resets it past 8, and the general block below cycles
     * it from 0 to 100; its value modulo 5 and 8 paces speed display and position sampling.
     */
    private int UpdateTimeCount = 0;
    /**
     * Row labels for the track picker, shared by the audio and subtitle widgets; each show clears
     * it and fills it again.
     */
    private ArrayList<String> SubList = new ArrayList<>();
    /**
     * Chooses whether a sub_list click opens a subtitle track or an audio track.
     */
    /**
     * Records whether the track picker currently lists "Audio Tracks" or "Subtitles".
     */
    private String sub_widget_type = "";
    AdView adView;
    InterstitialAd mInterstitialAd;
    /**
     * Tracked row of lvCate. Wrapping happens only from row 0 going up or from the last row going
     * down.
     */
    private int cateIndex = 0;
    /**
     * Set to 1 by checkFavCatelist when there are more than two categories; refreshDisplay adds it
     * to the saved category position to find the title to show.
     */
    private int cateOffset = 0;
    /**
     * refreshDisplay only updates the banner texts while cateIndex2 equals this value.
     */
    /**
     * Compared with cateIndex2 when deciding whether a click repeats the current item; the
     * listener only reads it and never updates it.
     */
    private int cateIndexCopy = 0;
    private boolean displayVodChannelList = false;
    /**
     * refreshDisplay draws nothing while either of the next two flags is set.
     */
    /**
     * True while the daily EPG is open. Up and down then page its channel list, and Back closes
     * it.
     */
    private boolean epgDayListOpen = false;
    /**
     * Banner flag used by the center, Enter, Info and guide keys. It is tracked apart from
     * rlDisplay's real visibility, which the arrow keys check instead.
     */
    private boolean displayShown = false;
    /**
     * Mirror the visibility of the matching panels. epgMenuTimerEnabled decides in case 8
     * whether arg1 666 opens an info panel or only refreshes the display.
     */
    /**
     * True while the weekly EPG is open. Up and down then page its programmes through
     * epgPageNumber.
     */
    private boolean epgWeekShown = false;
    /**
     * True when focus is on lvCate rather than lvProgram inside the program list. Left sets it,
     * and right from the categories clears it.
     */
    private boolean cateFocused = false;
    /**
     * Row to focus after a channel page loads; set to the first or last row depending on
     * selectedChannelIndex and epgDayPosition.
     */
    /**
     * focusIndex is the row restored in lvProgram (case 8) and in the weekly EPG list
     * (case 10); cateIndex2 is the category row restored in cases 14 and 16.
     */
    /**
     * Index of the item to focus after a page arrives; the loader sets it from the mode, from
     * currentChannelIndex or from a stored level index.
     */
    private int focusIndex = 0;
    /**
     * When 1, a newly loaded page is focused on its first row; when 2, on its last row. Other
     * values leave the selectedChannelIndex rule in force.
     */
    /**
     * Reset to 0 every time the daily EPG list opens.
     */
    /**
     * Consulted only for live TV with mode 0: value 1 puts focus on the first item of the new
     * page, value 2 on the last.
     */
    // Last page change from the list: 1 = previous page, 2 = next page
    private int epgDayPosition = 0;
    private int epgProgress = 0;
    /**
     * Category row that left restores when focus moves back to lvCate.
     */
    /**
     * Copy of StalkerState.iStalkerCateIndex taken after each fetch that returns usable data.
     */
    private int cateIndex2 = 0;
    /**
     * Programme row that right restores when focus moves back to lvProgram.
     */
    /**
     * Together with cateIndex2 and channelPage, identifies the item that is already playing; a
     * click that matches all three only posts the message and skips the restart.
     */
    private int curProIndex2 = 0;
    /**
     * Cleared on every category click.
     */
    private boolean adult_psw_check = false;
    /**
     * True while the adult password dialog is open. Digits, arrows, center and menu are left to
     * the dialog, and Back closes it.
     */
    private boolean adult_psw_menu = false;
    /**
     * Channel the EPG lists were opened for. It is copied from currentChannelIndex when the day
     * list or guide opens, and the red key builds the weekly EPG from it.
     */
    private int selectedChannelIndex = 0;
    /**
     * Date position passed with the page to checkStalkerGetEpgListDataByDate.
     */
    private int epgDatePos = 0;
    /**
     * Reset to 0 every time the weekly EPG is opened.
     */
    /**
     * When epgEntryCount is above 0, case 6 shows the EPG entry at weekEpgPage and uses
     * epgProgress as the raw progress value instead of the playback percentage.
     */
    /**
     * Index into epgListBean's entries that the banner shows when epgEntryCount is above zero.
     */
    /**
     * Ends as the largest index on the page whose start time is not later than the time returned
     * by getDtate().
     */
    private int weekEpgPage = 0;
    /**
     * Passed to the favourites call on the zoom-in key.
     */
    private int selectedRow = 0;

    /**
     * Receives the loader's results from the worker thread: message 8 with arg1 set to the mode on
     * success, or message 16 when no usable response came back.
     */
    /**
     * Receives message 101 after every branch that finishes normally, whether or not a link was
     * built, so the message alone never tells success from failure.
     */
    /**
     * Receives every result message from the worker threads; the what code tells it which step
     * finished.
     */
    /**
     * Gets one CODE_CLOSE_LIST_MENU message after every click on the play path, whether or not
     * playback restarted.
     */
    /**
     * Receives every integer-coded message below, including the home-key exit that HomeKeyReceiver
     * posts.
     */
    private Handler handler = new StalkerMessageHandler();
    /**
     * 1-based page of the weekly EPG, stepped with wrap by up and down.
     */
    /**
     * Reset to 1 whenever a new week list is loaded, so the first EPG request for a channel always
     * asks for page 1.
     */
    private int epgPageNumber = 1;
    /**
     * Reset to 0 by next and previous on every channel change, so the banner goes back to the short
     * now/next EPG texts.
     */
    /**
     * Compared with 0 and 7 by rewind and fast forward on an archived live channel: 0 asks for
     * timeshift data and 7 opens the weekly EPG. A positive count also lets list type 0 rewind or
     * fast-forward.
     */
    private int epgEntryCount = 0;

    /**
     * Set to 2 after an archive lookup and to 3 after a channel time-shift lookup, together with
     * createdPlaylink.
     */
    /**
     * Values 1 to 3 make playCheckUrl use createdPlaylink instead of a list entry.
     */
    /**
     * Starts at 0 and is set to 1 whenever a link is built; nothing here sets it back to 0, so
     * after one successful build it stays 1 through later attempts that build nothing.
     */
    private int playMode = 0;
    /**
     * Number of digits in inputNumber, from 1 to 4.
     */
    /**
     * Reset to 0 when a typed number is accepted (case 7) and when the list panel closes (case
     * 9).
     */
    private int digitCount = 0;
    /**
     * Reset to 0 by the digit, zapping, seek and Back paths, and set to 1000 by the Info key.
     */
    /**
     * Acts as a tick counter: the timer raises it by one per run up to 100, and several timer
     * checks compare it with thresholds and reset it to 0.
     */
    private int idleTickCount = 0;
    /**
     * Set when a digit is typed.
     */
    /**
     * Cleared by case 7 whether the typed number was accepted or rejected.
     */
    /**
     * Set elsewhere; once at least 8 ticks have passed it makes the timer post
     * CODE_START_CHANGE_CHANNEL and then clears itself.
     */
    private boolean idleTimeoutPending = false;
    /**
     * Message codes posted to handler from the timer, the home-key receiver and the listeners;
     * handler dispatches on these values, so changing one means changing its receiving case too.
     */
    /**
     * These codes are used as Message.what values for the handler, so each must be distinct; the
     * new-URL code sits at 101, apart from the 1 to 21 range used by the UI codes.
     */
    private static final int STALKER_PLAY_NEWURL = 101;
    private static final int CODE_SHOWLOADING = 1;
    private static final int CODE_STOP_SHOWLOADING = 2;
    private static final int CODE_GONE_PROGRAMINFO = 3;
    private static final int CODE_NET_SPEED = 5;
    private static final int CODE_UPDATE_INFOMENU = 6;
    private static final int CODE_START_CHANGE_CHANNEL = 7;
    private static final int CODE_START_LIST_MENU = 8;
    private static final int CODE_CLOSE_LIST_MENU = 9;
    private static final int CODE_START_EPGLIST_MENU = 10;
    private static final int CODE_HOME_KEY_EXIT = 11;
    private static final int CODE_UPDATE_EPG_SHORT_INFO = 12;
    private static final int CODE_UPDATE_EPG_WEEK_INFO = 13;
    private static final int CODE_START_CAT_LIST_MENU = 14;
    private static final int CODE_UPDATE_PORTAL_TYPE = 15;
    private static final int CODE_POPUP_PORTAL_MSG = 16;
    private static final int CODE_UPDATE_FAV_ICON = 17;
    private static final int CODE_PLAY_EPGTYPE_TIMESHIFT = 18;
    private static final int CODE_SHOW_INFOMENU = 19;
    private static final int CODE_PLAY_NOWTYPE_TIMESHIFT = 20;
    private static final int CODE_RESTAR_OPEN_CH = 21;

    private long lastSpeedTime = 0;
    private long lastRxKb = 0;

    /**
     * Created with the activity; case 11 unregisters it, but only inside the branch where the
     * player is still present.
     */
    /**
     * 捕获Home键的广播接收器
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyReceiver();

    /**
     * Row to highlight when the track picker opens; it keeps its old value if no track matches the
     * current one.
     */
    private int selectedTrackIndex = 0;
    /**
     * playOffset and selectedTrackIndex are reset to 0 by restartPlayback before each new item
     * plays.
     */
    private int playOffset = 0;
    private Timer playTimer = null;
    private TimerTask playTimerTask = null;
    /**
     * The timer stores the video height here and the video width in
     * videoWidth; both must be positive before IptvResolution is rebuilt.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;
    /**
     * Case 6 turns this into a percentage with integer maths, playPosition * 100 /
     * duration; with 45 and 180 that is 4500 / 180 = 25. The product must fit in an int.
     */
    private int playPosition = 0;
    private int bufferPercentEnd = 0;
    private int bufferPercentStart = 0;
    private long net_speed = 0;

    /**
     * 接口返回列表页码
     */
    /**
     * Compared with StalkerState.iStalkerChannelCurPage; the banner's channel texts are only updated
     * while the two match.
     */
    private int channelPage = 0;
    private int channelPageCount = 0;
    /**
     * Row of the playing channel within the current 14-channel page. It indexes the list beans
     * and, with the page number, forms the displayed channel number.
     */
    /**
     * Index of the current item within the loaded page, zero-based; every name and number
     * shown in case 6 is read at this index.
     */
    /**
     * Set to the clicked position just before restartPlayback, and reset to 0 whenever a click
     * opens a deeper level or reloads from the first page.
     */
    /**
     * Position inside the currently loaded page, not the overall channel number.
     */
    /**
     * When this is 0, a new VOD page focuses its last item; when it equals the last index of the
     * new page, focus moves to 0. Stepping past either end therefore wraps round.
     */
    private int currentChannelIndex = 0;
    private int curProIndex = 0;
    /**
     * Comma-terminated list of channel ids such as "12,5,". When it holds no comma, the next live
     * favourite toggle first reloads it from the portal.
     */
    private String favChannelIds = "";

    /**
     * Has no space and no "://", so playCheckUrl returns 1 for it until a real link is stored.
     */
    /**
     * Keeps "emptycreate", or the previous link, whenever a branch sends 101 without building a
     * new one.
     */
    private String createdPlaylink = "emptycreate";

    private String durationText = null;
    /**
     * refreshDisplay clears both texts to empty before checkStalkerGetShortEpgData runs, then shows
     * whichever one is non-empty afterwards.
     */
    private String nextEpgText = null;
    /**
     * Set by the short EPG thread: nowEpgText comes from the first entry and nextEpgText from the
     * second, and both are reset to empty strings at the start of each fetch.
     */
    private String nowEpgText = null;
    /**
     * Preformatted texts that case 6 copies into the info bar; they are only read here.
     */
    private String currentTimeText = null;
    /**
     * 0 for IPTV, 1 for VOD and 2 for SERIES, matching the three radio buttons.
     */
    /**
     * Chooses which no-content toast case 15 shows: 0, 1 and 2 give the IPTV, VOD and SERIES
     * texts, and other values show none.
     */
    /**
     * Portal type 0, 1 or 2, reloaded from preferences by the yellow key. Type 0 makes left and
     * right change volume and up and down zap; other types make left and right rewind or
     * fast-forward and up and down open subtitle or audio selection.
     */
    private int portalType = 0;

    /**
     * True while the list-type switch menu is open. Most navigation keys then pass to the base
     * class, and Back or yellow close the menu.
     */
    private boolean switch_menu = false;
    /**
     * Remembers which list had focus when the switch menu opened (0 category, 1 program), so
     * closing the menu can put focus back there.
     */
    private int focusedListIndex = 0;
    /**
     * True while the subtitle/audio widget is open. Back and zoom-out close it through
     * exitSubWidget().
     */
    private boolean menuShown = false;

    /**
     * Player behind the play, pause and stop keys. Each of those keys checks VPisPlaying first, so
     * pressing play while playing, or pause or stop while not playing, changes nothing.
     */
    /**
     * Created with the activity; case 11 only hands the player back through VPBackToService
     * after VPisNotNull returns true.
     */
    /**
     * Paused only when VPisPlaying reports true, so a stopped player never gets a pause call
     * before a restart.
     */
    /**
     * The player object is built when the field is set, but it stays without a backend type until
     * onCreate calls BasePlayerTypeSet and then BasePlayerCreate.
     */
    private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();

    /**
     * The Formatter below appends into this builder, so any text it formats collects here.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    public static SurfaceHolder surfaceHolder;
    /**
     * Length used as the divisor for the VOD progress percentage; while it is 0, case 6 never
     * divides and falls back to the other progress branches.
     */
    /**
     * Static and public, so it is visible outside this activity; the timer overwrites it every
     * tick while the display is shown, in milliseconds.
     */
    public static int duration;

    /**
     * Static, so the parsed listings outlive this activity instance and are shared by all
     * instances; each successful load replaces only the bean that matches the current type and
     * level.
     */
    /**
     * Static, so every instance shares the same selected list; it is only read here and must be
     * set before a live-channel request (iStalkerType 0) or that request builds nothing.
     */
    /**
     * Static, so every instance and every worker thread started here reads and replaces the same
     * beans; the reply parsers below overwrite them on each request.
     */
    /**
     * Current page of channels, replaced by each page fetch. The favourite, time-shift and info
     * lookups index it by pos, so pos must lie within its data list.
     */
    /**
     * Static list holders shared with other classes; playCheckUrl reads tvListBean for live TV and
     * vodListOldBean for VOD. For series it reads vodSerialListBeanL0 to L3, picking one by
     * StalkerState.iStalkerVodBeanLevel.
     */
    /**
     * Channel list for list type 0. Archive checks and labels read getJs().getData().get(index)
     * from it, so a null bean or an index past its size throws and ends in the catch at the bottom
     * of onKeyDown.
     */
    /**
     * These static beans outlive any one activity instance; the listeners only read them, so the
     * matching bean must be loaded before a row is selected.
     */
    /**
     * Shared list data that is read by initData and the adapters. cateListBean must not be null
     * whenever a nonzero last category index has been saved, because initData calls it without a
     * check.
     */
    public static TvListBean tvListBean;
    /**
     * Shared statically and must be loaded before the category listeners fire, since they read its
     * size and entries without a null check.
     */
    /**
     * Static, so every instance of the activity shares these lists; refreshDisplay, next and
     * previous read whichever one matches the current StalkerState type, bean type and level.
     */
    /**
     * Static, so the parsed category list outlives this instance; it is replaced only when a
     * portal switch gets a valid reply.
     */
    public static CateListBean cateListBean;
    /**
     * Static, so all instances share these beans and they outlive the activity. Some cases
     * check them for null first, while cases 7, 10 and 17 dereference them directly, so the
     * bean for the current mode must be loaded before those messages arrive.
     */
    public static EpgListBean epgListBean;
    public static ShortEpgBean shortEpgBean;
    public static WeekListBean weekListBean;
    /**
     * Read when iStalkerVodBeanType is 0; each entry is looked up by numPlay.
     */
    /**
     * Flat VOD list for list types 1 and 2. On the red, rewind and fast-forward paths its name is
     * written first and then overwritten by a serial list's name when vodSerialListBeanL0 is
     * non-null. The guide key uses it first and falls back to the serial lists only when it is
     * null.
     */
    public static VodListOldBean vodListOldBean;
    /**
     * The four serial beans hold the nested listings for levels 0 to 3; the ids of their selected
     * items are sent back with requests for deeper levels.
     */
    /**
     * Read when iStalkerVodBeanType is 1 and the VOD level is not 1; each entry is looked up by
     * numPlay.
     */
    /**
     * Series list used for favourite toggles when iStalkerVodBeanType is 1.
     */
    /**
     * One list per serial browsing level, chosen by StalkerState.iStalkerVodBeanLevel when
     * labelling the week EPG.
     */
    /**
     * Series levels 0 to 3, chosen by StalkerState.iStalkerVodBeanLevel; any other level value
     * falls back to L0 throughout the handler.
     */
    /**
     * 系列剧List 4级
     */
    /**
     * One list per series depth; iStalkerVodBeanLevel 0 to 3 picks which one is read, and any level
     * above 0 blocks next and previous.
     */
    /**
     * Level-0 serial VOD list. Being non-null is what turns on the serial labels;
     * StalkerState.iStalkerVodBeanLevel then picks L1, L2 or L3, and any other level falls back to
     * this one.
     */
    public static VodSerialListBean vodSerialListBeanL0;
    /**
     * Its entries' series lists size the episode picker.
     */
    /**
     * Deeper serial levels, read when iStalkerVodBeanLevel is 1, 2 or 3. Only vodSerialListBeanL0
     * is null-checked before they are read, so a null deeper level throws on that path and the key
     * falls to the catch.
     */
    /**
     * Holds the level-1 entries; it is the only level list the click handler tests for null, and a
     * null list makes every level-1 click take the play path instead of going deeper.
     */
    /**
     * Read only on the series-start path, where it is indexed by
     * StalkerState.iStalkerVodBeanL1Index rather than numPlay; it is not null-checked, so a null
     * list throws into the catch and no message is sent.
     */
    public static VodSerialListBean vodSerialListBeanL1;
    /**
     * Holds the level-2 entries; the click handler reads it without a null check, so a null here
     * throws inside the handler's try and the click is dropped.
     */
    public static VodSerialListBean vodSerialListBeanL2;
    /**
     * Holds the level-3 entries, the deepest list read; a level-3 entry with has_files 1 still
     * raises the depth to 4, and every click after that reaches the final fallback branch and
     * plays the clicked position.
     */
    public static VodSerialListBean vodSerialListBeanL3;
    /**
     * Last parsed stream reply; its cmd is copied into createdPlaylink.
     */
    public static EpgTypeTimeShift epgTypeTimeShift;
    /**
     * When this is 1, up and down (and channel up and down) on portal type 0 with the info banner
     * showing open subtitle or audio-track selection instead of changing channel. Any other value
     * keeps those keys zapping.
     */
    public static int allowLiveSubtitle;
    /**
     * Stream level read by the mute key; it decides whether that press mutes or unmutes.
     */
    private int lastVolumeLevel;
    /**
     * Counts consecutive timer ticks with net_speed below 5 and resets as soon as speed recovers.
     */
    private int low_speed_count = 0;
    /**
     * Subtitle widget visibility. Up and channel up check it before reopening subtitle selection.
     */
    private boolean sub_visible = false;
    /**
     * Set to false whenever case 8 hides vod_info_ext, so it follows that view's visibility.
     */
    /**
     * Cleared together with hiding vod_info_ext each time IptvPlaylist opens the VOD info panel.
     */
    /**
     * Which view the Info key currently shows in vod_info_menu; true means the extended text.
     */
    private boolean vod_info_ext_flag = false;
    public static String currentPath;
    public static SurfaceView mSubtitlesSurface;
    public static SurfaceView mVideoSurface;
    private int trackCount = 0;
    /**
     * Holds the playback position used by FastForward and Rewind.
     */
    private int seekPosition = 0;
    /**
     * Set by IptvPlaylist when the list panel opens; while it is true, refreshDisplay and any
     * further IptvPlaylist call do nothing.
     */
    /**
     * True while the program list is open. Up and down then page channels or wrap categories, left
     * and right move focus, zoom-in edits favourites, and Back closes the list or steps up a VOD
     * level.
     */
    private boolean epgMenuTimerEnabled = false;
    /**
     * Number typed so far; case 7 reads it as a one-based position across all pages, then
     * resets it to 0.
     */
    /**
     * Number typed on the digit keys, at most four digits.
     */
    private int inputNumber = 0;
    /**
     * bufferStartPosition is sampled every eighth tick, after that tick's low-speed check, and
     * bufferEndPosition after a long low-speed run; equal values mean playback made no progress
     * since an earlier tick.
     */
    private          int bufferEndPosition;
    private          int bufferStartPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before any bound view is used; the subtitle layout is
        // touched a few lines later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //Home键事件的注册
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        adView = findViewById(R.id.adView);
        epgWeekShown = false;

        this.mContext = this.getApplicationContext();

        // The current music-stream volume is saved once at creation, which gives later volume
        // handling a starting level.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Init Last managed audio volume
        lastVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.unloadSoundEffects();
        playPosition = 0;
        cateOffset = 0;

        currentTimeText = null;
        durationText = null;

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        gson = new Gson();

        // Only a stored value of 1 shows the subtitle and audio controls; the default 0, or any
        // other value, hides them.
        allowLiveSubtitle = SharedPrefs.get(this, "AllowLiveSubtitle", 0);
        if (allowLiveSubtitle == 1) {
            info_channel_subtitle_audio_layout.setVisibility(View.VISIBLE);
        } else {
            info_channel_subtitle_audio_layout.setVisibility(View.GONE);
        }

        // A stored player index n becomes backend type n+1, so index 0 gives type 1 and index 2
        // gives type 3; when nothing is stored, the default 0 also gives type 1.
        if (SharedPrefs.get(this, "Stalker_PlayerIndex", 0) == 0) {
            basePlayer.BasePlayerTypeSet(MediaPlayerWrapper.PlayerType_VLC);
        } else {
            basePlayer.BasePlayerTypeSet(SharedPrefs.get(this, "Stalker_PlayerIndex", 0) + 1);
        }
        // Create the player
        basePlayer.BasePlayerCreate(this);
        // The VLC backend draws into surfaces that are inflated from view stubs. They must exist
        // before initPlayer passes mVideoSurface to VPInitPlayer; the AML backend uses the bound
        // surfaceview instead.
        if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
            mVideoSurface = (SurfaceView) ((ViewStub) findViewById(R.id.surface_stub)).inflate();
            mSubtitlesSurface = (SurfaceView) ((ViewStub) findViewById(R.id.subtitles_surface_stub)).inflate();
            // The subtitle surface is placed above the video surface and given a translucent
            // format, so subtitles are drawn over the picture and do not hide it.
            mSubtitlesSurface.setZOrderMediaOverlay(true);
            mSubtitlesSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        surfaceHolder = surfaceview.getHolder();
        surfaceHolder.addCallback(new SurfaceViewCallback());
        // initData restores the category and channel indices before initPlayer can call
        // restartPlayback, so playback starts on the restored position.
        initData();
        initPlayer();
        PlayVideoTimer();
        initSubtitle();

        idleTickCount = 0;
        UpdateTimeCount = 0;
        GoogleIntertialAds();

        // The yellow bar toggles the IPTV/VOD switch menu, choosing to open or close it from the
        // state that switch_menu records.
        findViewById(R.id.yellowbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switch_menu) {
                    Close_IPTV_VOD_Switch_Menu();
                } else {
                    Show_IPTV_VOD_Switch_Menu();
                }
            }
        });

    }

    @Override
    public void onStart() {
        // Stalker type 0 refreshes the live display, while types 1 and 2 load the IPTV playlist;
        // any other value does neither, and super.onStart runs in every case.
        if (StalkerState.iStalkerType == 0) {
            refreshDisplay();
        } else if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
            IptvPlaylist();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Gives the player the full decor-view size as its window size, so video layout follows the
     * real window rather than the surface.
     */
    private void updateVideoSurfaces() {
        int sw = getWindow().getDecorView().getWidth();
        int sh = getWindow().getDecorView().getHeight();

        // A product of zero means at least one dimension is zero, for example 1920 by 0 before
        // layout has finished; the size is logged as invalid and the player keeps its previous
        // window size.
        if (sw * sh == 0) {
            Log.e(TAG, "Invalid surface size");
        } else {
            basePlayer.VPsetWindowSize(sw, sh);
        }
    }


    /**
     * Resets the playback offset and the selected track to 0, then lets the player attach its
     * subtitle view; onCreate calls it after the player is created and started.
     */
    private void initSubtitle() {
        // init Subtitle
        playOffset = 0;
        selectedTrackIndex = 0;
        basePlayer.VPSetSubtitleView();
    }


    /**
     * Restores the saved category, channel and page positions, maps the category index, copies the
     * results into the working and shared state, and makes sure the channel index fits the lists
     * that are loaded.
     */
    private void initData() {
        // cateIndex & channelIndex
        cateIndex = SharedPrefs.get(this, "lastCateIndex", 0);
        currentChannelIndex = SharedPrefs.get(this, "lastProIndex", 0);
        StalkerState.iStalkerChannelCurPage = SharedPrefs.get(this, "lastPageIndex", 0);
        // A saved category index of 0 stays 0. Any other index moves forward by one, except the
        // last one, which wraps to 1. With 6 categories, a saved 3 becomes 4 and a saved 5 becomes
        // 1.
        if (cateIndex > 0) {
            if (cateIndex == cateListBean.getJs().size() - 1) {
                cateIndex = 1;
            } else {
                cateIndex = cateIndex + 1;
            }
        }
        // These copies are made before the range check below, so curProIndex2 and curProIndex keep
        // the saved channel value even when currentChannelIndex is later reset to 0.
        cateIndex2 = cateIndex;
        curProIndex2 = currentChannelIndex;
        cateIndexCopy = cateIndex2;
        curProIndex = curProIndex2;
        StalkerState.iStalkerCateIndex = cateIndex2;
        channelPage = StalkerState.iStalkerChannelCurPage;

        // Each loaded list is checked in turn, and any of them can reset the index. For example, a
        // saved index of 7 against a TV list of 5 entries becomes 0.
        if (tvListBean != null) {
            if (currentChannelIndex >= tvListBean.getJs().getData().size() || currentChannelIndex < 0) {
                currentChannelIndex = 0;
            }
        }
        if (vodListOldBean != null) {
            if (currentChannelIndex >= vodListOldBean.getJs().getData().size() || currentChannelIndex < 0) {
                currentChannelIndex = 0;
            }
        }

        if (vodSerialListBeanL0 != null) {
            if (currentChannelIndex >= vodSerialListBeanL0.getJs().getData().size() || currentChannelIndex < 0) {
                currentChannelIndex = 0;
            }
        }
        // The list adapter is set only after the indices have been restored and checked, so it
        // starts from the final position.
        IPTV_List_setAdapter();
    }

    /**
     * Starts the chosen backend on its own surface; automatic playback through restartPlayback
     * happens only for Stalker type 0, and other types start from the playlist loaded in onStart.
     */
    private void initPlayer() {
        // init player
        if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
            basePlayer.VPInitPlayer(this, surfaceHolder, mVideoSurface);
            if (StalkerState.iStalkerType == 0) {
                restartPlayback();
            }
        } else if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_AML) {
            basePlayer.VPInitPlayer(this, surfaceHolder, surfaceview);
            if (StalkerState.iStalkerType == 0) {
                restartPlayback();
            }
        }
        // VOD and series play nothing at start, so no entry counts as playing until one is played.
        if (StalkerState.iStalkerType != 0) {
            curProIndex2 = -1;
        }
    }

    /**
     * Listens for the close-system-dialogs broadcast that onCreate registers; Android sends it
     * with the reason extra set to homekey when the Home key is pressed.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        String SYSTEM_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The constant is compared against the extra, so a broadcast with no reason does
                // nothing and cannot throw here.
                if ("homekey".equals(reason)) {
                    // The exit is posted as a message instead of being handled inside onReceive,
                    // so the handler performs it in the same way as the other coded events.
                    Message msg = new Message();
                    msg.what = CODE_HOME_KEY_EXIT;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /*
     * Loads one page of a Stalker listing on a worker thread and passes the outcome to the activity's
     * handler. getStalkerChannelByPageIndex selects the page on StalkerState.stalkerCheckData and
     * fetches the response. It parses the response with Gson into one of the static beans, chosen by
     * StalkerState.iStalkerType and the VOD bean type and level, then works out the total page count
     * and which item should take focus. The static beans persist between calls, so ids selected at
     * shallower levels are still available when a deeper serial level is requested. Success is
     * reported as handler message 8 carrying the mode, and a failed fetch as message 16.
     */


    /**
     * Never blocks the caller: all network and parsing work runs on a new thread, and the result
     * arrives only through handler. The mode both picks the request path (101 or the page fetch)
     * and decides the focus after parsing.
     */
    private    void getStalkerChannelByPageIndex(final int pageIndex ,final int mode){

        new Thread(){
            @Override
             public void run() {

                ChangePageStartFlag = true ;

                String responseData;

                // The page is stored before either request because stalkerGetItvPageData takes no
                // page argument.
                StalkerState.stalkerCheckData.setStalkerItvVodPage(pageIndex);
                // In mode 101, pageIndex is used as a position in the current tvListBean, and that
                // channel's cmd is passed twice to stalkerCommonData with request code 9 instead
                // of fetching a listing page; this path has no retry.
                if (mode == 101){
                    responseData = StalkerState.stalkerCheckData.stalkerCommonData(9
                            , tvListBean.getJs().getData().get(pageIndex).getCmd() , tvListBean.getJs().getData().get(pageIndex).getCmd() );
                }else{

                    // For VOD and series requests, the ids of the items selected at each level
                    // above the current one are sent first; at level 3, for example, the selected
                    // ids from L0, L1 and L2 are passed, while level 0 sends three "0" values.
                    if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2){

                        if (StalkerState.iStalkerVodBeanLevel == 1 ){
                            StalkerState.stalkerCheckData.stalkerSetSerialInfo(  vodSerialListBeanL0.getJs().getData().get(StalkerState.iStalkerVodBeanL0Index).getId()
                                    ,"0","0");
                        }else if (StalkerState.iStalkerVodBeanLevel == 2){
                            StalkerState.stalkerCheckData.stalkerSetSerialInfo(         vodSerialListBeanL0.getJs().getData().get(StalkerState.iStalkerVodBeanL0Index).getId()
                                    ,vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getId()
                                    ,"0");

                        }else if (StalkerState.iStalkerVodBeanLevel == 3){
                            StalkerState.stalkerCheckData.stalkerSetSerialInfo(    vodSerialListBeanL0.getJs().getData().get(StalkerState.iStalkerVodBeanL0Index).getId()
                                    ,vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getId()
                                    ,vodSerialListBeanL2.getJs().getData().get(StalkerState.iStalkerVodBeanL2Index).getId());

                        }else{
                            StalkerState.stalkerCheckData.stalkerSetSerialInfo("0","0","0");
                        }
                    }
                    // Up to three attempts until the response contains an id
                    responseData = StalkerState.stalkerCheckData.stalkerGetItvPageData() ;
                    // A response without the substring id counts as empty. After the third such
                    // reply the flag is cleared, message 16 is sent and nothing is parsed, so
                    // every bean keeps its previous contents.
                    if (responseData.indexOf("id") < 0){
                        responseData = StalkerState.stalkerCheckData.stalkerGetItvPageData() ;
                        if (responseData.indexOf("id") < 0){
                            responseData = StalkerState.stalkerCheckData.stalkerGetItvPageData() ;
                            if (responseData.indexOf("id") < 0) {

                                ChangePageStartFlag = false ;


                                Message              message = new Message();
                                message.what = CODE_POPUP_PORTAL_MSG;
                                handler.sendMessage(message);

                                return;
                            }
                        }
                    }
                }

                cateIndex2 = StalkerState.iStalkerCateIndex ;
                // has_files switches the bean type only at level 0; deeper levels keep the type
                // chosen when level 0 was loaded. Because the test is > 0, a match at position 0
                // is not counted.
                if (responseData.indexOf("has_files") > 0 && StalkerState.iStalkerVodBeanLevel == 0 ){
                    StalkerState.iStalkerVodBeanType = 1 ;
                    StalkerState.iStalkerVodBeanLevel = 0 ;
                }else{
                    if (StalkerState.iStalkerVodBeanLevel == 0) StalkerState.iStalkerVodBeanType = 0 ;
                }


                if (StalkerState.iStalkerType == 0) {
                    tvListBean = gson .fromJson( responseData, TvListBean.class) ;
                    StalkerState.iStalkerPrePageMax = tvListBean.getJs() .getMax_page_items();
                    // Total pages is a ceiling division: 45 items at 14 per page gives 45 / 14 = 3
                    // with remainder 3, so 4 pages, while 42 items gives exactly 3.
                    if (tvListBean.getJs() .getTotal_items() %  StalkerState.iStalkerPrePageMax > 0) StalkerState.iStalkerItvVodTotalPage = tvListBean.getJs() .getTotal_items()  / StalkerState.iStalkerPrePageMax + 1;
                    else StalkerState.iStalkerItvVodTotalPage = tvListBean.getJs() .getTotal_items()  / StalkerState.iStalkerPrePageMax ;

                    if (mode == 0 && epgDayPosition == 1 ) focusIndex = 0 ;
                    if (mode == 0 && epgDayPosition == 2 )  focusIndex = tvListBean.getJs() .getData().size()-1 ;

                    // Modes 3 and 88 focus the first item and mode 77 the last, overriding the
                    // epgDayPosition choice just above.
                    if (mode == 3)    focusIndex = 0 ;
                    else if (mode == 77)    focusIndex = tvListBean.getJs() .getData().size()-1 ;
                    else if (mode == 88)    focusIndex = 0  ;

                }


                if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
                    if ( StalkerState.iStalkerVodBeanType == 0) {

                        vodListOldBean = gson .fromJson( responseData, VodListOldBean.class) ;
                        StalkerState.iStalkerPrePageMax = vodListOldBean.getJs() .getMax_page_items();

                        // total_items is a string in this bean, so Integer.parseInt throws
                        // NumberFormatException on a non-numeric value and the thread ends before
                        // any message is sent.
                        int ssTotal = Integer.parseInt(vodListOldBean.getJs() .getTotal_items());
                        if (ssTotal % StalkerState.iStalkerPrePageMax > 0) StalkerState.iStalkerItvVodTotalPage = ssTotal / StalkerState.iStalkerPrePageMax + 1;
                        else StalkerState.iStalkerItvVodTotalPage = ssTotal / StalkerState.iStalkerPrePageMax;

                        // The wrap-round rule is applied before the mode checks below, which can
                        // override it.
                        if (currentChannelIndex == 0 )   focusIndex = vodListOldBean.getJs() .getData().size()-1 ;
                        else if (currentChannelIndex == vodListOldBean.getJs() .getData().size() -1 )   focusIndex = 0 ;



                        if (mode == 3)    focusIndex = 0 ;
                        else if (mode == 77)    focusIndex = vodListOldBean.getJs() .getData().size()-1 ;
                        else if (mode == 88)    focusIndex = 0  ;


                    }


                    if (StalkerState.iStalkerVodBeanType == 1) {


                        int ssTotal ;
                        int ssData;
                        if (StalkerState.iStalkerVodBeanLevel == 1) {

                            // Each level's page goes into its own bean, so the shallower levels'
                            // beans stay intact for the id lookups made before the next request.
                            vodSerialListBeanL1 = gson .fromJson( responseData, VodSerialListBean.class) ;
                            StalkerState.iStalkerPrePageMax = vodSerialListBeanL1.getJs() .getMax_page_items();
                            ssTotal = vodSerialListBeanL1.getJs() .getTotal_items();
                            ssData = vodSerialListBeanL1 .getJs() .getData().size();
                        }else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            vodSerialListBeanL2 = gson .fromJson( responseData, VodSerialListBean.class) ;
                            StalkerState.iStalkerPrePageMax = vodSerialListBeanL2.getJs() .getMax_page_items();
                            ssTotal = vodSerialListBeanL2.getJs() .getTotal_items();
                            ssData = vodSerialListBeanL2 .getJs() .getData().size();
                        }else if (StalkerState.iStalkerVodBeanLevel == 3){
                            vodSerialListBeanL3 = gson .fromJson( responseData, VodSerialListBean.class) ;
                            StalkerState.iStalkerPrePageMax = vodSerialListBeanL3.getJs() .getMax_page_items();
                            ssTotal = vodSerialListBeanL3.getJs() .getTotal_items();
                            ssData = vodSerialListBeanL3 .getJs() .getData().size();
                        }else{
                            vodSerialListBeanL0 = gson .fromJson( responseData, VodSerialListBean.class) ;
                            StalkerState.iStalkerPrePageMax = vodSerialListBeanL0.getJs() .getMax_page_items();
                            ssTotal = vodSerialListBeanL0.getJs() .getTotal_items();
                            ssData = vodSerialListBeanL0 .getJs() .getData().size();

                        }
                        if (ssTotal % StalkerState.iStalkerPrePageMax > 0) StalkerState.iStalkerItvVodTotalPage = ssTotal / StalkerState.iStalkerPrePageMax + 1;
                        else StalkerState.iStalkerItvVodTotalPage = ssTotal / StalkerState.iStalkerPrePageMax;

                        if (currentChannelIndex == 0 )   focusIndex = ssData-1 ;
                        else if (currentChannelIndex  ==  ssData  -1 )   focusIndex = 0 ;


                        if (mode == 3)
                            focusIndex = 0 ;
                        else       if (mode == 111){
                            // Mode 111 restores focus to the index previously recorded for the
                            // current level, for example iStalkerVodBeanL1Index when returning to
                            // level 1.
                            if (StalkerState.iStalkerVodBeanLevel == 0) {
                                focusIndex = StalkerState.iStalkerVodBeanL0Index;
                            }else if (StalkerState.iStalkerVodBeanLevel == 1) {
                                focusIndex = StalkerState.iStalkerVodBeanL1Index;
                            }else if (StalkerState.iStalkerVodBeanLevel == 2) {
                                focusIndex = StalkerState.iStalkerVodBeanL2Index;
                            }else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                focusIndex = StalkerState.iStalkerVodBeanL3Index;
                            }
                        }
                        else     if (mode == 222) {
                            focusIndex = 0  ;
                        }
                        else     if (mode == 77) {
                            focusIndex = ssData -1 ;
                        }
                        else     if (mode == 88) {
                            focusIndex = 0  ;
                        }




                    }


                }
                // Reached for mode 101 and for every successful fetch; arg1 carries the mode so
                // the handler can tell which kind of load finished.
                Message              message = new Message();
                message.what = CODE_START_LIST_MENU ;
                message.arg1 = mode ;
                handler.sendMessage(message);
             }
        }.start();
    }

    /*
     * Resolves a playable stream link for the selected live channel or on-demand item and hands it to
     * a message handler. A worker thread reads the shared selection state in StalkerState to pick one
     * of the static list beans: the content type, the VOD bean type and level, the series-start flag
     * and the series indices. It asks stalkerCheckData.stalkerCommonData to build a link from the
     * chosen entry's cmd, stores the result in createdPlaylink with playMode set to 1, and then sends
     * message 101. The list beans must be filled in before the call, because this code only reads
     * them. Message 101 carries nothing but its what code, so the handler must read playMode and
     * createdPlaylink to learn the outcome.
     */


	// Builds the Stalker play link on a worker thread, then posts message 101 to the handler.
	private void checkStalkerChannelPlayUrl(int numPlay) {

		// Each call starts its own thread that writes the instance fields and then posts 101, so
		// two quick calls can finish in either order, and whichever writes createdPlaylink last
		// decides the link the handler sees.
		new Thread() {
			@Override
			public void run() {
				// One try covers every branch: an out-of-range numPlay or series index throws from
				// get(), and a null getJs() or getData() throws a NullPointerException. Such a
				// failure is only printed, so that attempt sends no 101 at all.
				try {
					// The first split is on content type: any type other than 2 next checks the
					// VOD level, while type 2 first checks whether iStalkerVodBeanType is 1. For
					// example, type 0 at level 0 with tvListBean set goes on to the live-channel
					// build below.
					if (StalkerState.iStalkerType != 2) {
						// Level 1 is handled by the series-start branch at the end of this block;
						// any other level builds from a flat list, indexed by numPlay.
						if (StalkerState.iStalkerVodBeanLevel != 1) {
							if (StalkerState.iStalkerType == 0) {
								// With iStalkerType 0, the nested checks for types 1 and 2 below
								// are false, so a null tvListBean ends at the bare 101 that
								// follows them, and createdPlaylink is left unchanged.
								if (tvListBean == null) {
									if (StalkerState.iStalkerType == 1) {
										if (StalkerState.iStalkerVodBeanType == 0) {
											if (vodListOldBean == null) {
												if (StalkerState.iStalkerVodBeanType == 1) {
													if (vodSerialListBeanL0 == null) {
														Message msg = new Message();
														msg.what = STALKER_PLAY_NEWURL;
														handler.sendMessage(msg);
														return;
													}

													String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
													playMode = 1;
													createdPlaylink = playLink;
													Message msg = new Message();
													msg.what = STALKER_PLAY_NEWURL;
													handler.sendMessage(msg);
													return;
												}
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}

											String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = playLink;
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										} else if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}

											String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = playLink;
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									} else if (StalkerState.iStalkerType == 2) {
										if (StalkerState.iStalkerVodBeanType == 0) {
											if (vodListOldBean == null) {
												if (StalkerState.iStalkerVodBeanType == 1) {
													if (vodSerialListBeanL0 == null) {
														Message msg = new Message();
														msg.what = STALKER_PLAY_NEWURL;
														handler.sendMessage(msg);
														return;
													}

													String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
													playMode = 1;
													createdPlaylink = playLink;
													Message msg = new Message();
													msg.what = STALKER_PLAY_NEWURL;
													handler.sendMessage(msg);
													return;
												}
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}

											String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = playLink;
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										} else if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}

											String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = playLink;
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}
									// A null tvListBean for type 0 lands here: message 101 goes
									// out without a new link, so the handler sees the earlier
									// playMode and createdPlaylink.
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}

								// Builds with request code 3 from the numPlay entry of the channel
								// list, passing its cmd as both the second and third argument. For
								// example, numPlay 4 passes getData().get(4).getCmd() twice.
								String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, tvListBean.getJs().getData().get(numPlay).getCmd(), tvListBean.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = playLink;
								// The link and playMode are logged only on this live-channel path;
								// no other branch logs.
								Log.d("****str_createPlaylink", createdPlaylink);
								Log.d("****l1043l141", "" + playMode);
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							} else if (StalkerState.iStalkerType == 1) {
								if (StalkerState.iStalkerVodBeanType == 0) {
									// A null vodListOldBean with bean type 0 fails the nested
									// bean-type-1 check and ends at the bare 101 after it, rather
									// than falling back to the serial list.
									if (vodListOldBean == null) {
										if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}

											String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = playLink;
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}

									// The same code-3 build as for channels, with the cmd taken
									// twice from the flat VOD list at numPlay.
									String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = playLink;
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								} else if (StalkerState.iStalkerVodBeanType == 1) {
									// A null level-0 serial list sends 101 with no new link
									// instead of throwing.
									if (vodSerialListBeanL0 == null) {
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}

									// Entries of the level-0 serial list are looked up by numPlay,
									// just like the flat lists; only the series-start path uses
									// the stored level indices.
									String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = playLink;
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								// Reached for type 1 when iStalkerVodBeanType is neither 0 nor 1,
								// for example 2.
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							} else if (StalkerState.iStalkerType == 2) {
								if (StalkerState.iStalkerVodBeanType == 0) {
									if (vodListOldBean == null) {
										if (StalkerState.iStalkerVodBeanType == 1) {
											if (vodSerialListBeanL0 == null) {
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}

											String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
											playMode = 1;
											createdPlaylink = playLink;
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}

									String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = playLink;
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								} else if (StalkerState.iStalkerVodBeanType == 1) {
									if (vodSerialListBeanL0 == null) {
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}

									String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
									playMode = 1;
									createdPlaylink = playLink;
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							}
							// An iStalkerType outside 0 to 2, for example 3, ends here with 101
							// and no new link.
							Message msg = new Message();
							msg.what = STALKER_PLAY_NEWURL;
							handler.sendMessage(msg);
							return;
						} else if (StalkerState.iStalkerSerialStartPlay != 1) {
							return;
						} else {
							// The flag is cleared before the build so that a repeated call cannot
							// start the same episode twice; it stays 0 even if the build then
							// throws.
							StalkerState.iStalkerSerialStartPlay = 0;
							// Uses request code 15 with the series cmd at iStalkerVodBeanL1Index
							// and a one-based episode number taken from iStalkerVodBeanL2Index.
							// For example, index 0 is sent as "1" and index 2 as "3".
							String playLink = StalkerState.stalkerCheckData.stalkerCommonData(15, vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getCmd(), String.valueOf(StalkerState.iStalkerVodBeanL2Index + 1));
							playMode = 1;
							createdPlaylink = playLink;
							Message msg = new Message();
							msg.what = STALKER_PLAY_NEWURL;
							handler.sendMessage(msg);
							return;
						}
					} else if (StalkerState.iStalkerVodBeanType == 1) {
						// Without the start flag this returns silently, the same as the level-1
						// rule above.
						if (StalkerState.iStalkerSerialStartPlay != 1) {
							return;
						}
						StalkerState.iStalkerSerialStartPlay = 0;
						// The same code-15 episode build, reached here from the type-2 serial
						// case.
						String playLink = StalkerState.stalkerCheckData.stalkerCommonData(15, vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getCmd(), String.valueOf(StalkerState.iStalkerVodBeanL2Index + 1));
						playMode = 1;
						createdPlaylink = playLink;
						Message msg = new Message();
						msg.what = STALKER_PLAY_NEWURL;
						handler.sendMessage(msg);
						return;
					} else if (StalkerState.iStalkerVodBeanLevel != 1) {
						// With iStalkerType 2, this check and the type-1 check below are false, so
						// control moves on to the type-2 branch.
						if (StalkerState.iStalkerType == 0) {
							if (tvListBean == null) {
								if (StalkerState.iStalkerType == 1) {
									if (StalkerState.iStalkerVodBeanType == 0) {
										if (vodListOldBean == null) {
											if (StalkerState.iStalkerVodBeanType == 1) {
												if (vodSerialListBeanL0 == null) {
													Message msg = new Message();
													msg.what = STALKER_PLAY_NEWURL;
													handler.sendMessage(msg);
													return;
												}

												String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
												playMode = 1;
												createdPlaylink = playLink;
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = playLink;
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									} else if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}

										String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = playLink;
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								} else if (StalkerState.iStalkerType == 2) {
									if (StalkerState.iStalkerVodBeanType == 0) {
										if (vodListOldBean == null) {
											if (StalkerState.iStalkerVodBeanType == 1) {
												if (vodSerialListBeanL0 == null) {
													Message msg = new Message();
													msg.what = STALKER_PLAY_NEWURL;
													handler.sendMessage(msg);
													return;
												}
												String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
												playMode = 1;
												createdPlaylink = playLink;
												Message msg = new Message();
												msg.what = STALKER_PLAY_NEWURL;
												handler.sendMessage(msg);
												return;
											}
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = playLink;
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									} else if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = playLink;
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							}

							// The same numPlay-indexed channel build as above, without the
							// logging.
							String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, tvListBean.getJs().getData().get(numPlay).getCmd(), tvListBean.getJs().getData().get(numPlay).getCmd());
							playMode = 1;
							createdPlaylink = playLink;
							Message msg = new Message();
							msg.what = STALKER_PLAY_NEWURL;
							handler.sendMessage(msg);
							return;
						} else if (StalkerState.iStalkerType == 1) {
							if (StalkerState.iStalkerVodBeanType == 0) {
								if (vodListOldBean == null) {
									if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = playLink;
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = playLink;
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							} else if (StalkerState.iStalkerVodBeanType == 1) {
								if (vodSerialListBeanL0 == null) {
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = playLink;
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							}
							Message msg = new Message();
							msg.what = STALKER_PLAY_NEWURL;
							handler.sendMessage(msg);
							return;
						} else if (StalkerState.iStalkerType == 2) {
							if (StalkerState.iStalkerVodBeanType == 0) {
								// A null vodListOldBean here does not try the serial list, because
								// the nested bean-type-1 check is false; it ends at the 101 just
								// after.
								if (vodListOldBean == null) {
									if (StalkerState.iStalkerVodBeanType == 1) {
										if (vodSerialListBeanL0 == null) {
											Message msg = new Message();
											msg.what = STALKER_PLAY_NEWURL;
											handler.sendMessage(msg);
											return;
										}
										String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
										playMode = 1;
										createdPlaylink = playLink;
										Message msg = new Message();
										msg.what = STALKER_PLAY_NEWURL;
										handler.sendMessage(msg);
										return;
									}
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								// The type-2 code-3 build, taking the cmd twice from
								// vodListOldBean at numPlay.
								String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodListOldBean.getJs().getData().get(numPlay).getCmd(), vodListOldBean.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = playLink;
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							} else if (StalkerState.iStalkerVodBeanType == 1) {
								if (vodSerialListBeanL0 == null) {
									Message msg = new Message();
									msg.what = STALKER_PLAY_NEWURL;
									handler.sendMessage(msg);
									return;
								}
								String playLink = StalkerState.stalkerCheckData.stalkerCommonData(3, vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd(), vodSerialListBeanL0.getJs().getData().get(numPlay).getCmd());
								playMode = 1;
								createdPlaylink = playLink;
								Message msg = new Message();
								msg.what = STALKER_PLAY_NEWURL;
								handler.sendMessage(msg);
								return;
							}
							// Type 2 with a bean type of 2 or more at a level other than 1 ends
							// here, without a new link.
							Message msg = new Message();
							msg.what = STALKER_PLAY_NEWURL;
							handler.sendMessage(msg);
							return;
						}
						// The fallback for any iStalkerType that matched none of 0, 1 or 2; it
						// sends 101 with the fields unchanged.
						Message msg = new Message();
						msg.what = STALKER_PLAY_NEWURL;
						handler.sendMessage(msg);
						return;
					} else if (StalkerState.iStalkerSerialStartPlay != 1) {
						return;
					} else {
						// Cleared first for the same reason as in the earlier series-start branch,
						// so the next call does not rebuild the episode.
						StalkerState.iStalkerSerialStartPlay = 0;
						// The one-based episode number is computed the same way here: L2 index 5
						// is sent as "6".
						String playLink = StalkerState.stalkerCheckData.stalkerCommonData(15, vodSerialListBeanL1.getJs().getData().get(StalkerState.iStalkerVodBeanL1Index).getCmd(), String.valueOf(StalkerState.iStalkerVodBeanL2Index + 1));
						playMode = 1;
						createdPlaylink = playLink;
						Message msg = new Message();
						msg.what = STALKER_PLAY_NEWURL;
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

    /*
     * Builds the text a Stalker-portal live player shows for channel EPG, VOD details and status
     * messages, and starts channel playback requests. Background threads call
     * StalkerState.stalkerCheckData.stalkerCommonData with a numeric request code and then parse
     * the JSON replies with Gson into static beans. The static beans, the settings fields and
     * StaData.strMsgV act as shared state between threads and other screens. For the EPG,
     * checkStalkerGetWeekListData must run first: it fills weekListBean and the selected day index,
     * which checkStalkerEpgListDataParse and checkStalkerGetEpgListDataByDate then read to fetch one
     * page of programmes.
     */


    /**
     * Builds a five-line rating, age, genres, year and director block for VOD item cvi, or returns
     * an empty string when iStalkerType is not 1 or 2 or the chosen list is empty. With
     * iStalkerVodBeanType 1 it reads the level-0 serial list, otherwise the older VOD list.
     */
    private String checkStalkerGetVodSerialInfo(int cvi) {

        //Если Данные не подходят под Stalker или Stalker VOD просто вернём пустую строку.
        if ((StalkerState.iStalkerType != 1) && (StalkerState.iStalkerType != 2))
            return "";

        //Если Stalker и в VOD серии, можно получить инфу о сериалах
        if (StalkerState.iStalkerVodBeanType == 1) {


            //Если Список категорий не соответствует нулю
            if (vodSerialListBeanL0.getJs().getTotal_items() <= 0)
                return "";

            // An index past the end is clamped to the last item: with 5 items and cvi 7, item 4 is
            // used.
            if (vodSerialListBeanL0.getJs().getData().size() <= cvi) {
                int i = vodSerialListBeanL0.getJs().getData().size() - 1;

                String strVodInfo = "Rating: " + vodSerialListBeanL0.getJs().getData().get(i).getRating_kinopoisk() + "\n";

                strVodInfo += "Age: " + vodSerialListBeanL0.getJs().getData().get(i).getAge() + "\n";

                strVodInfo += "Genres: " + vodSerialListBeanL0.getJs().getData().get(i).getGenres_str() + "\n";

                strVodInfo += "Year: " + vodSerialListBeanL0.getJs().getData().get(i).getYear() + "\n";

                strVodInfo += "Director: " + vodSerialListBeanL0.getJs().getData().get(i).getDirector() + "\n";

                //Получаем данные по Serial Info
                return strVodInfo;
            } else {
                String strVodInfo = "Rating: " + vodSerialListBeanL0.getJs().getData().get(cvi).getRating_kinopoisk() + "\n";

                strVodInfo += "Age: " + vodSerialListBeanL0.getJs().getData().get(cvi).getAge() + "\n";

                strVodInfo += "Genres: " + vodSerialListBeanL0.getJs().getData().get(cvi).getGenres_str() + "\n";

                strVodInfo += "Year: " + vodSerialListBeanL0.getJs().getData().get(cvi).getYear() + "\n";

                strVodInfo += "Director: " + vodSerialListBeanL0.getJs().getData().get(cvi).getDirector() + "\n";

                //Получаем данные по Serial Info
                return strVodInfo;
            }

        } else {

            //Если Список категорий не соответствует нулю
            if (vodListOldBean.getJs().getData().size() <= 0)
                return "";

            // In this branch the item is read at cvi as given, from the older VOD list bean.
            String strVodInfo = "Rating: " + vodListOldBean.getJs().getData().get(cvi).getRating_kinopoisk() + "\n";

            strVodInfo += "Age: " + vodListOldBean.getJs().getData().get(cvi).getAge() + "\n";

            strVodInfo += "Genres: " + vodListOldBean.getJs().getData().get(cvi).getGenres_str() + "\n";

            strVodInfo += "Year: " + vodListOldBean.getJs().getData().get(cvi).getYear() + "\n";

            strVodInfo += "Director: " + vodListOldBean.getJs().getData().get(cvi).getDirector() + "\n";

            //Получаем данные по Serial Info
            return strVodInfo;
        }

    }

    /**
     * Follows the same type checks and list choice as checkStalkerGetVodSerialInfo but returns
     * only "Description: " followed by the item's description.
     */
    private String checkStalkerGetVodSerialDetail(int cvi) {

        //Если Данные не подходят под Stalker или Stalker VOD просто вернём пустую строку.
        if ((StalkerState.iStalkerType != 1) && (StalkerState.iStalkerType != 2))
            return "";

        //Если Stalker и в VOD серии, можно получить инфу о сериалах
        if (StalkerState.iStalkerVodBeanType == 1) {


            //Если Список категорий не соответствует нулю
            if (vodSerialListBeanL0.getJs().getTotal_items() <= 0)
                return "";

            if (vodSerialListBeanL0.getJs().getData().size() <= cvi) {
                int i = vodSerialListBeanL0.getJs().getData().size() - 1;

                String strVodInfo = "Description: " + vodSerialListBeanL0.getJs().getData().get(i).getDescription();

                //Получаем данные по Serial Info
                return strVodInfo;
            } else {
                String strVodInfo = "Description: " + vodSerialListBeanL0.getJs().getData().get(cvi).getDescription();

                //Получаем данные по Serial Info
                return strVodInfo;
            }

        } else {

            //Если Список категорий не соответствует нулю
            if (vodListOldBean.getJs().getData().size() <= 0)
                return "";

            String strVodInfo = "Description: " + vodListOldBean.getJs().getData().get(cvi).getDescription();

            //Получаем данные по Serial Info
            return strVodInfo;
        }
    }

    /**
     * Returns the screenshot URI for item cvi; when iStalkerVodBeanType is 1 the serial list is
     * chosen by iStalkerVodBeanLevel, 0 for vodSerialListBeanL0 and 1 for vodSerialListBeanL1.
     */
    private String checkStalkerGetVodSerialPictureUrl(int cvi) {

        //Если Данные не подходят под Stalker или Stalker VOD просто вернём пустую строку.
        if ((StalkerState.iStalkerType != 1) && (StalkerState.iStalkerType != 2))
            return "";

        //Если Stalker и в VOD серии и 0 Уровень, можно получить инфу о сериалах
        if (StalkerState.iStalkerVodBeanType != 1) {
            //Если Список категорий не соответствует нулю
            if (vodListOldBean.getJs().getData().size() <= 0)
                return "";

            return vodListOldBean.getJs().getData().get(cvi).getScreenshot_uri();
        }

        // The level must match and that list must report total_items above 0; an index past the
        // end again falls back to the last item.
        if ((vodSerialListBeanL0.getJs().getTotal_items() > 0) && (StalkerState.iStalkerVodBeanLevel == 0)) {
            if (vodSerialListBeanL0.getJs().getData().size() > cvi) {
                return vodSerialListBeanL0.getJs().getData().get(cvi).getScreenshot_uri();
            } else {
                return vodSerialListBeanL0.getJs().getData().get(vodSerialListBeanL0.getJs().getData().size() - 1).getScreenshot_uri();
            }
        } else if ((vodSerialListBeanL1.getJs().getTotal_items() > 0) && (StalkerState.iStalkerVodBeanLevel == 1)) {
            if (vodSerialListBeanL1.getJs().getData().size() > cvi) {
                return vodSerialListBeanL1.getJs().getData().get(cvi).getScreenshot_uri();
            } else {
                return vodSerialListBeanL1.getJs().getData().get(vodSerialListBeanL1.getJs().getData().size() - 1).getScreenshot_uri();
            }
        }

        // Reached when the matching list has no items or the level is neither 0 nor 1.
        return "";

    }

    /**
     * Sends the playback requests for channel index on a new thread, so the caller is not blocked
     * by the network calls; the results of both requests are discarded here.
     */
    private void checkStalkerRealPlay(final int index) {

        Thread run = new Thread() {
            public void run() {

                if (tvListBean != null) {

                    if (tvListBean.getJs().getData().size() > 0) {

                        int id = index;

                        // Unlike the VOD helpers, an out-of-range channel index falls back to the
                        // first channel rather than the last: with 10 channels and index 12,
                        // channel 0 is used.
                        if ((tvListBean.getJs().getData().size() - 1) < id)
                            id = 0;

                        if (tvListBean.getJs().getData().get(id).getCmds().size() > 0) {
                            // Request code 2 uses the ch_id of the channel's first cmds entry when
                            // it has one, and the channel's own id otherwise.
                            StalkerState.stalkerCheckData.stalkerCommonData(2, tvListBean.getJs().getData().get(id).getCmds().get(0).getCh_id(), tvListBean.getJs().getData().get(id).getCmd());
                        } else {
                            StalkerState.stalkerCheckData.stalkerCommonData(2,tvListBean.getJs().getData().get(id).getId(), tvListBean.getJs().getData().get(id).getCmd());
                        }

                        if (tvListBean != null) {

                            if (tvListBean.getJs().getData().size() > 0) {

                                // Request code 1 always follows request code 2 and always uses the
                                // channel id.
                                StalkerState.stalkerCheckData.stalkerCommonData(1,tvListBean.getJs().getData().get(id).getId(),tvListBean.getJs().getData().get(id).getCmd());

                            }

                        }

                    }

                }

            }
        };
        run.start();

    }

    /**
     * Fetches the short EPG for channel cvi on a new thread and fills
     * StalkerState.strStalkerShortEpg with one "time  name" line per entry, plus nowEpgText and
     * nextEpgText.
     */
    private void checkStalkerGetShortEpgData(final int cvi) {

        Thread run = new Thread() {
            public void run() {

                if (tvListBean != null) {

                    int id = cvi;

                    // An index at or past the end of the channel list falls back to channel 0.
                    if ((tvListBean.getJs().getData().size()) <= id )
                        id = 0;

                    String strGetEpgInfo = null;

                    // Only a channel with at least one cmds entry is queried, with request code 4;
                    // otherwise the reply stays null.
                    if (tvListBean.getJs().getData().get(id).getCmds().size() > 0) {

                        strGetEpgInfo = StalkerState.stalkerCheckData.stalkerCommonData(4,tvListBean.getJs().getData().get(id).getCmds().get(0).getCh_id(),tvListBean.getJs().getData().get(id).getCmd());

                    }

                    // Cleared before the status and reply checks, so a failed or empty fetch
                    // leaves all three texts empty instead of showing the previous channel's EPG.
                    StalkerState.strStalkerShortEpg = "";
                    nowEpgText = "";
                    nextEpgText = "";

                    if (StaData.iStalkerConnectServerStatus <= 0) {
                        return;
                    }

                    // No EPG was requested for a channel without cmds
                    if (strGetEpgInfo == null || strGetEpgInfo.indexOf("duration") <= 0 ) {
                        return;
                    }

                    // Only replies containing "duration" after their first character reach this
                    // parse, so a reply without it keeps the cleared texts.
                    shortEpgBean = gson.fromJson(strGetEpgInfo, ShortEpgBean.class);

                    for (int i = 0; i < shortEpgBean.getJs().size(); i++) {

                        StalkerState.strStalkerShortEpg += shortEpgBean.getJs().get(i).getT_time() + "  " + shortEpgBean.getJs().get(i).getName() + "\n";

                        // Entry 0 is the current programme and entry 1 the next, each shown as
                        // "start-end  name"; with a single entry nextEpgText stays empty.
                        if (i == 0) {
                            nowEpgText = shortEpgBean.getJs().get(i).getT_time() + "-" + shortEpgBean.getJs().get(i).getT_time_to() + "  " + shortEpgBean.getJs().get(i).getName();
                        }

                        if (i == 1) {
                            nextEpgText = shortEpgBean.getJs().get(i).getT_time() + "-" + shortEpgBean.getJs().get(i).getT_time_to() + "  " + shortEpgBean.getJs().get(i).getName();
                        }

                    }
                }

            }

        };
        run.start();

    }

    /**
     * Parses one EPG list page reply into the three parallel lists and writes a page header plus
     * the programme lines into StaData.strMsgV.
     */
    private void checkStalkerPreEpgListDataParseByPage(String strGetEpgList, int epgPage) {
        String strDataEpg = "";

        if (StaData.iStalkerConnectServerStatus <= 0) {
            return;
        }

        epgListBean = gson.fromJson(strGetEpgList, EpgListBean.class);


        // The lists are emptied first so they only ever hold the programmes of the page just
        // parsed.
        if (EpgWeekInfo.size() > 0)
            EpgWeekInfo.clear();

        if (EpgWeekInfoDescr.size() > 0)
            EpgWeekInfoDescr.clear();

        if (EpgWeekInfoTMS.size() > 0)
            EpgWeekInfoTMS.clear();


        // The total page count is computed only for page 0 or 1 and is kept for later pages; with
        // 25 items and 10 per page the remainder 5 gives 25/10+1 = 3 pages, and with 20 items it
        // gives exactly 2. A max_page_items of 0 skips this and so avoids dividing by zero.
        if ((epgListBean.getJs().getMax_page_items() > 0) && ((epgPage == 1) || (epgPage == 0))) {
            if ((epgListBean.getJs().getTotal_items() % epgListBean.getJs().getMax_page_items()) > 0)
                StalkerState.iStalkerEpgTotalPageCount = (epgListBean.getJs().getTotal_items() / epgListBean.getJs().getMax_page_items()) + 1;
            else StalkerState.iStalkerEpgTotalPageCount = (epgListBean.getJs().getTotal_items() / epgListBean.getJs().getMax_page_items());

        }

        // For example "CurPage=1  EpgPage=3" on its own line, followed by the programme lines
        // appended at the end.
        StaData.strMsgV = "CurPage=" + String.valueOf(epgPage) + "  EpgPage=" + String.valueOf(StalkerState.iStalkerEpgTotalPageCount) + "\n";

        for (int i = 0; i < epgListBean.getJs().getData().size(); i++) {

            String strEpgListItem = "";
            String strEpgListItemDescr = "";
            strEpgListItem = epgListBean.getJs().getData().get(i).getT_time() + "  " + epgListBean.getJs().getData().get(i).getName() + "\n";

            strEpgListItemDescr = strEpgListItem + " " + epgListBean.getJs().getData().get(i).getDescr() + "\n";

            strDataEpg += strEpgListItem;

            if (epgListBean.getJs().getData().get(i).getMark_archive() == 1) {
                EpgWeekInfoTMS.add(1);
            } else {
                EpgWeekInfoTMS.add(0);
            }

            try {
                // Both strings go through the HH:mm format; an unparsable time only prints the
                // stack trace and skips the weekEpgPage update for that entry, and the entry is
                // still added.
                long dCurrentTime = CurrentTime.parse(epgListBean.getJs().getData().get(i).getT_time()).getTime();
                long dStartTime = CurrentTime.parse(getDtate()).getTime();

                if (dCurrentTime <= dStartTime) {
                    weekEpgPage = i;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            EpgWeekInfo.add(strEpgListItem);
            EpgWeekInfoDescr.add(strEpgListItemDescr);
        }

        if ((EpgWeekInfo.size() > 0) || (EpgWeekInfoDescr.size() > 0))
            GetWeekEpgInfo = true;

        StaData.strMsgV = StaData.strMsgV + strDataEpg;

    }


    /**
     * Runs on the calling thread and is called from the worker threads below; it needs
     * weekListBean from checkStalkerGetWeekListData and uses
     * StalkerState.iStalkerEpgDateSelectIndex to pick that day's f_mysql value.
     */
    private void checkStalkerEpgListDataParse(final int cvi, final int epgPage) {

        if ((weekListBean.getJs() == null) || (weekListBean.getJs().size() <= 0))
            return;

        String strGetEpgList = "";

        // The page number reaches the request only through this call, as request code 6 below is
        // not given epgPage, so it must run before that request.
        StalkerState.stalkerCheckData.stalkerSetCommonInfo(epgPage, 6, "epg", "list");

        if (tvListBean.getJs().getData().get(cvi).getCmds().size() > 0) {

            strGetEpgList = StalkerState.stalkerCheckData.stalkerCommonData(6,tvListBean.getJs().getData().get(cvi).getCmds().get(0).getCh_id(),weekListBean.getJs().get(StalkerState.iStalkerEpgDateSelectIndex).getF_mysql());

        } else {

            strGetEpgList = StalkerState.stalkerCheckData.stalkerCommonData(6,tvListBean.getJs().getData().get(cvi).getId(),weekListBean.getJs().get(StalkerState.iStalkerEpgDateSelectIndex).getF_mysql());

        }

        // On a bad server status the reply is not parsed and the previous lists and bean stay as
        // they were.
        if (StaData.iStalkerConnectServerStatus <= 0) {
            return;
        }

        checkStalkerPreEpgListDataParseByPage(strGetEpgList, epgPage);
    }

    /**
     * Loads the list of EPG days for channel cvi on a new thread, selects today's entry, then
     * loads the first EPG page for that day on the same thread.
     */
    private void checkStalkerGetWeekListData(final int cvi) {
        Thread run = new Thread() {
            public void run() {

                String  strGetWeekDayData = StalkerState.stalkerCheckData.stalkerCommonData(5, tvListBean.getJs().getData().get(cvi).getCmd(), tvListBean.getJs().getData().get(cvi).getCmd());

                if (StaData.iStalkerConnectServerStatus <= 0) {
                    return;
                }

                String strDate = "";
                weekListBean = gson.fromJson(strGetWeekDayData, WeekListBean.class);

                for (int i = 0; i < weekListBean.getJs().size(); i++) {

                    // The day flagged today is marked "Today-> " in the text and becomes the
                    // selected date index; with no flagged day the index keeps its previous value.
                    if (weekListBean.getJs().get(i).getToday() == 1) {
                        strDate += "Today-> " + weekListBean.getJs().get(i).getF_human() + "\n";
                        StalkerState.iStalkerEpgDateSelectIndex = i;
                    } else {
                        strDate += weekListBean.getJs().get(i).getF_human() + "\n";
                    }

                    weekListBean.getJs().get(i).getF_mysql();

                }

                // The total page count is reset to 0 so it is computed again from page 1 for the
                // new channel.
                epgPageNumber = 1;
                StalkerState.iStalkerEpgTotalPageCount = 0;

                checkStalkerEpgListDataParse(cvi, epgPageNumber);

            }
        };
        run.start();

    }

    /**
     * Sets the selected day to iDate and loads page iEpgPage on a new thread; for pages other than
     * 0 and 1 the total page count from the earlier page-1 load is kept.
     */
    private void checkStalkerGetEpgListDataByDate(final int cvi, final int iDate, final int iEpgPage) {
        Thread run = new Thread() {
            public void run() {

                StalkerState.iStalkerEpgDateSelectIndex = iDate;

                checkStalkerEpgListDataParse(cvi, iEpgPage);
            }
        };
        run.start();
    }

    /**
     * Sends request code 7 for channel cvi on a new thread, using the channel's cmd for both
     * arguments.
     */
    private void checkStalkerGetWatchDog(final int cvi) {
        Thread run = new Thread() {
            public void run() {

                String strDataWatchDog = "";

                strDataWatchDog = StalkerState.stalkerCheckData.stalkerCommonData(7, tvListBean.getJs().getData().get(cvi).getCmd(), tvListBean.getJs().getData().get(cvi).getCmd());


                if (StaData.iStalkerConnectServerStatus <= 0) {
                    return;
                }

                // The raw reply replaces StaData.strMsgV only when the server status is above 0;
                // otherwise the previous message stays.
                StaData.strMsgV = strDataWatchDog;

            }
        };
        run.start();
    }

    /*
     * Drives a Stalker portal client from worker threads. Each method sets request state on the shared
     * StalkerState.stalkerCheckData object and fetches a reply string. Gson parses the reply into
     * static bean fields that other code reads, and a Message with a numeric what code is then posted
     * to the handler so the result is acted on from the handler's thread. Shared state lives in
     * StalkerState's static fields (type, category index, page, VOD level and indexes) and in this
     * activity's index fields. Categories must be loaded before channel pages, and a channel page
     * before the favourite, time-shift or info lookups, because those index into tvListBean.
     */
    // Handles Stalker portal switching, favourite toggling, time-shift and EPG lookups,
    // and paged channel data.

    /**
     * Switches the portal type on a worker thread. A rejected reply changes nothing and posts
     * message 15. On success the categories, category index, page, VOD
     * level and current channel are reset to the first entry, the first page is requested, and
     * message 14 is posted.
     */
    private void checkStalkerSwitchToNew(final int pt) {
        new Thread() {
            @Override
            public void run(){
                // The type is set on the client before the fetch so the category request uses it;
                // a rejected reply sets it back.
                StalkerState.stalkerCheckData.setStalkerType(pt);
                String strCateData = StalkerState.stalkerCheckData.stalkerGetCateNewData();
                int tmpPostion = strCateData.indexOf("title");
                // Accepted only if longer than 20 characters with "title" past index 0, so a reply
                // starting with "title" also fails.
                if(strCateData.length()> 20&&tmpPostion>0) {
                    cateListBean = gson.fromJson(strCateData, CateListBean.class);
                    checkFavCatelist();
                    // The shared type is committed only after a valid reply.
                    StalkerState.iStalkerType = pt;
                    SharedPrefs.put(LivePlayerActivity.this, "Stalker_Portal_Type", portalType);
                    if (basePlayer.VPisPlaying()) {
                        basePlayer.VPstop();
                    }
                    cateIndex2 = 0;
                    StalkerState.iStalkerCateIndex = 0;
                    // Expects the new list to hold at least one category; an empty js list throws
                    // here on the worker thread.
                    StalkerState.stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(StalkerState.iStalkerCateIndex).getId());
                    StalkerState.iStalkerChannelCurPage = 0;
                    StalkerState.iStalkerVodBeanLevel = 0;
                    currentChannelIndex = 0;
                    // The player was stopped, so no entry counts as playing until one is played.
                    curProIndex2 = -1;
                    // Types 1 and 2 take the VOD branches elsewhere, so their serial selection is
                    // reset to zeros.
                    if(StalkerState.iStalkerType==1||StalkerState.iStalkerType==2){
                        StalkerState.stalkerCheckData.stalkerSetSerialInfo("0","0","0");
                    }
                    // The request uses iStalkerChannelCurPage + 1, so the reset page 0 requests
                    // page 1.
                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 666);
                    // Cleared so the next live favourite toggle reloads the list for the new
                    // portal.
                    favChannelIds = "";
                    Message msg = new Message();
                    msg.what = CODE_START_CAT_LIST_MENU;
                    handler.sendMessage(msg);
                } else {
                    StalkerState.stalkerCheckData.setStalkerType(StalkerState.iStalkerType);
                    Message msg = new Message();
                    msg.what = CODE_UPDATE_PORTAL_TYPE;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Shows one dialog item per episode of the selected series entry, numbered from 1, and does
     * nothing when vodSerialListBeanL1 is null. Choosing an item stores pos and which as the
     * level-1 and level-2 indexes, flags serial playback, restarts the player and posts message 9.
     */
    private void checkStalkerShowSerialPartSwitch(final int pos){
        if(vodSerialListBeanL1!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Series Episode");
            // Kept only when the entry has no series. Otherwise the loop rebuilds it; for example,
            // 4 series give "1,2,3,4".
            String seiralParts = "1,2,3";
            int indexTmp = pos;
            // Clamps the index to the last entry: index 7 with 5 entries reads entry 4.
            if(pos>=vodSerialListBeanL1.getJs().getData().size())
                indexTmp = vodSerialListBeanL1.getJs().getData().size()-1;
            int tmpPartsCount = vodSerialListBeanL1.getJs().getData().get(indexTmp).getSeries().size();
            for(int ip=0;ip<tmpPartsCount;ip++){
                if(ip==0) seiralParts = String.valueOf(ip+1);
                else seiralParts += ","+String.valueOf(ip+1);
            }
            builder.setItems(seiralParts.split(","), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(basePlayer.VPisPlaying()){
                        // Paused rather than stopped before restartPlayback.
                        basePlayer.VPpause();
                    }
                    currentChannelIndex = pos;
                    StalkerState.iStalkerVodBeanL1Index = pos;
                    StalkerState.iStalkerVodBeanL2Index = which;
                    StalkerState.iStalkerSerialStartPlay = 1;
                    restartPlayback();
                    Message msg = new Message();
                    msg.what = CODE_CLOSE_LIST_MENU;
                    handler.sendMessage(msg);
                }
            });
            builder.show();
        }
    }
    /**
     * Toggles a favourite on a worker thread. For type 0 it keeps favChannelIds in step with the
     * portal and sends the updated list. For types 1 and 2 it adds or removes the VOD or series
     * entry at pos according to its fav flag. Message 17 with arg1 = pos is always posted at the
     * end, even when no branch ran.
     */
    private void checkStalkerAddOrDelChannelForIptvFavList(final int pos){
        new Thread() {
            @Override
            public void run(){
                String strData = "";
                if(StalkerState.iStalkerType==0){
                    // Only when no list is held is the full favourite list fetched, page by page,
                    // before toggling.
                    if(favChannelIds.indexOf(",")<0){
                        // Page 0 is set first so the list request starts at the first page.
                        StalkerState.stalkerCheckData.setStalkerItvVodPage(0);
                        StalkerState.stalkerCheckData.stalkerCommonData(16,
                                tvListBean.getJs().getData().get(pos).getCmd(),
                                tvListBean.getJs().getData().get(pos).getCmd());
                        String strDataTmp = StalkerState.stalkerCheckData.stalkerCommonData(9,
                                tvListBean.getJs().getData().get(pos).getCmd(),
                                tvListBean.getJs().getData().get(pos).getCmd());
                        // Parsed only when "total_items" appears past index 0 and the connection
                        // status is positive; otherwise the toggle works on the list as it stands.
                        if(strDataTmp.indexOf("total_items")>0&&StaData.iStalkerConnectServerStatus>0){
                            TvListBean tvListBeanTmp = gson.fromJson(strDataTmp,TvListBean.class);
                            for(int ib=0;ib<tvListBeanTmp.getJs().getData().size();ib++){
                                String strit = "";
                                // The id form is chosen by the reply's row: the first cmd's
                                // channel id when cmds exist, otherwise the item id.
                                if(tvListBeanTmp.getJs().getData().get(ib).getCmds().size()>0)
                                    strit = tvListBeanTmp.getJs().getData().get(ib).getCmds().get(0).getCh_id();
                                else
                                    strit = tvListBeanTmp.getJs().getData().get(ib).getId();
                                favChannelIds = favChannelIds+strit+",";
                            }
                            // Page count is total items over page size, rounded up: 45 items at 20
                            // per page give 3 pages, so pages 1 and 2 are fetched next. The check
                            // for a page size above 0 keeps the division from failing.
                            if(tvListBeanTmp.getJs().getTotal_items()>tvListBeanTmp.getJs().getMax_page_items()&&tvListBeanTmp.getJs().getMax_page_items()>0){
                                int pageCount;
                                if(tvListBeanTmp.getJs().getTotal_items()%tvListBeanTmp.getJs().getMax_page_items()==0) pageCount = tvListBeanTmp.getJs().getTotal_items()/tvListBeanTmp.getJs().getMax_page_items();
                                else pageCount = tvListBeanTmp.getJs().getTotal_items()/tvListBeanTmp.getJs().getMax_page_items()+1;
                                for(int k=1;k<pageCount;k++){
                                    StalkerState.stalkerCheckData.setStalkerItvVodPage(k);
                                    String strCatetmp = StalkerState.stalkerCheckData.stalkerCommonData(9,
                                            tvListBean.getJs().getData().get(pos).getCmd(),
                                            tvListBean.getJs().getData().get(pos).getCmd());
                                    TvListBean tvListBeantmp = gson.fromJson(strCatetmp,TvListBean.class);
                                    for(int ik=0;ik<tvListBeantmp.getJs().getData().size();ik++){
                                        String strik = "";
                                        if(tvListBeantmp.getJs().getData().get(ik).getCmds().size()>0)
                                            strik = tvListBeantmp.getJs().getData().get(ik).getCmds().get(0).getCh_id();
                                        else
                                            strik = tvListBeantmp.getJs().getData().get(ik).getId();
                                        favChannelIds = favChannelIds+strik+",";
                                    }
                                }
                            }
                        }
                    }
                    // Id of the channel at pos, chosen the same way as for the list.
                    String strCurFav = "";
                    if(tvListBean.getJs().getData().get(pos).getCmds().size()>0)
                        strCurFav = tvListBean.getJs().getData().get(pos).getCmds().get(0).getCh_id();
                    else
                        strCurFav = tvListBean.getJs().getData().get(pos).getId();
                    String tmp = strCurFav+",";
                    // A match at index 0 is the first entry and is taken as found. A match further
                    // in is rechecked with a leading comma, so id 2 does not match inside "12,".
                    // For list "12,5," and id 2, "2," is found at 1 but ",2," is not, so 2 is
                    // added; the value sent then carries the commas.
                    int tmpPos = favChannelIds.indexOf(tmp);
                    if(tmpPos>0){
                        strCurFav = ","+strCurFav+",";
                        tmpPos = favChannelIds.indexOf(strCurFav);
                    }
                    // Not found means add, so the id is appended and the new list sent. Otherwise
                    // only the id found is removed and the shorter list sent.
                    if(tmpPos<0){
                        favChannelIds = favChannelIds+tmp;
                        StalkerState.stalkerCheckData.stalkerCommonData(10,favChannelIds,strCurFav);
                    }else{
                        int idStart = favChannelIds.indexOf(tmp, tmpPos);
                        favChannelIds = favChannelIds.substring(0, idStart) + favChannelIds.substring(idStart + tmp.length());
                        StalkerState.stalkerCheckData.stalkerCommonData(10,favChannelIds,strCurFav);
                    }
                    // Mirrors the final list into strMsgV.
                    StalkerState.stalkerCheckData.strMsgV = favChannelIds;
                }else if(StalkerState.iStalkerType==1||StalkerState.iStalkerType==2){
                    // The list used follows iStalkerVodBeanType; a null or empty list leaves
                    // strData empty.
                    if(StalkerState.iStalkerVodBeanType==0&& vodListOldBean!=null&& vodListOldBean.getJs().getData().size()>0){
                        // A fav of 0 takes the add request; any other value takes the remove
                        // request, as the strMsgV text records.
                        if(vodListOldBean.getJs().getData().get(pos).getFav()==0){
                            strData = StalkerState.stalkerCheckData.stalkerCommonData(17,
                                    vodListOldBean.getJs().getData().get(pos).getId(),
                                    vodListOldBean.getJs().getData().get(pos).getId());
                            StalkerState.stalkerCheckData.strMsgV = "Type =0, add fav:"+vodListOldBean.getJs().getData().get(pos).getId();
                        }else{
                            strData = StalkerState.stalkerCheckData.stalkerCommonData(18,
                                    vodListOldBean.getJs().getData().get(pos).getId(),
                                    vodListOldBean.getJs().getData().get(pos).getId());
                            StalkerState.stalkerCheckData.strMsgV = "Type =0, del fav:"+vodListOldBean.getJs().getData().get(pos).getId();
                        }
                    }else if(StalkerState.iStalkerVodBeanType==1&& vodSerialListBeanL0 !=null&& vodSerialListBeanL0.getJs().getData().size()>0){
                        if(vodSerialListBeanL0.getJs().getData().get(pos).getFav()==0){
                            strData = StalkerState.stalkerCheckData.stalkerCommonData(17,
                                    vodSerialListBeanL0.getJs().getData().get(pos).getId(),
                                    vodSerialListBeanL0.getJs().getData().get(pos).getId());
                            StalkerState.stalkerCheckData.strMsgV = "Type =1, add fav:"+vodSerialListBeanL0.getJs().getData().get(pos).getId();
                        }else{
                            strData = StalkerState.stalkerCheckData.stalkerCommonData(18,
                                    vodSerialListBeanL0.getJs().getData().get(pos).getId(),
                                    vodSerialListBeanL0.getJs().getData().get(pos).getId());
                            StalkerState.stalkerCheckData.strMsgV = "Type =1, del fav:"+vodSerialListBeanL0.getJs().getData().get(pos).getId();
                        }
                    }
                    StalkerState.stalkerCheckData.strMsgB = strData;
                }
                Message msg = new Message();
                msg.what = CODE_UPDATE_FAV_ICON;
                msg.arg1 = pos;
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Requests the stream link for the channel at pos on a worker thread. The reply is parsed only
     * when the connection status is positive and "http" appears past index 0. playMode then
     * becomes 3, the link is stored in createdPlaylink, and message 20 is posted; otherwise
     * nothing is posted.
     */
    private void checkStalkerGetTimeshiftData(final int pos){
        new Thread() {
            @Override
            public void run(){
                String strCate = "";
                if(tvListBean.getJs().getData().get(pos).getCmds().size()>0){
                    strCate = StalkerState.stalkerCheckData.stalkerCommonData(11,
                            tvListBean.getJs().getData().get(pos).getCmds().get(0).getCh_id(),
                            tvListBean.getJs().getData().get(pos).getCmd());
                }else{
                    strCate = StalkerState.stalkerCheckData.stalkerCommonData(11,
                            tvListBean.getJs().getData().get(pos).getId(),
                            tvListBean.getJs().getData().get(pos).getCmd());
                }
                if(StaData.iStalkerConnectServerStatus>0&&strCate.indexOf("http")>0){
                    epgTypeTimeShift = gson.fromJson(strCate,EpgTypeTimeShift.class);
                    int tmpPos = epgTypeTimeShift.getJs().getCmd().indexOf(" ");
                    int tmpPosH = epgTypeTimeShift.getJs().getCmd().indexOf("http");
                    if(tmpPos>0&&tmpPos>tmpPosH)
                        epgTypeTimeShift.getJs().setCmd(epgTypeTimeShift.getJs().getCmd().substring(0,tmpPos));
                    playMode = 3;
                    createdPlaylink = epgTypeTimeShift.getJs().getCmd();
                    Message msg = new Message();
                    msg.what = CODE_PLAY_NOWTYPE_TIMESHIFT;
                    handler.sendMessage(msg);
                    StalkerState.stalkerCheckData.strMsgV = epgTypeTimeShift.getJs().getCmd();
                }
            }
        }.start();
    }
    /**
     * Only programmes with mark_archive 1 are requested; for others nothing happens. With a
     * positive connection status the reply is parsed, epgEntryCount is set to 1 and playMode to 2,
     * the link is stored, and message 18 is posted with arg1 = pos.
     */
    private void checkStalkerGetEpgTypeTimeshift(final int pos){
        new Thread() {
            @Override
            public void run(){
                String strCate = "";

                if(epgListBean.getJs().getData().get(pos).getMark_archive()==1){
                    strCate = StalkerState.stalkerCheckData.stalkerCommonData(12,
                            epgListBean.getJs().getData().get(pos).getId(),
                            epgListBean.getJs().getData().get(pos).getCh_id());
                    if(StaData.iStalkerConnectServerStatus>0){
                        epgTypeTimeShift = gson.fromJson(strCate,EpgTypeTimeShift.class);
                        StalkerState.stalkerCheckData.strMsgV = epgTypeTimeShift.getJs().getCmd();
                        epgEntryCount  = 1;
                        playMode = 2;
                        createdPlaylink = epgTypeTimeShift.getJs().getCmd();
                        Message msg = new Message();
                        msg.what = CODE_PLAY_EPGTYPE_TIMESHIFT;
                        msg.arg1 = pos;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }
    /**
     * Fetches data for the channel at pos and keeps the raw reply in strMsgV only when connected;
     * no message is posted.
     */
    private void checkStalkerGetMainInfo(final int pos){
        new Thread() {
            @Override
            public void run(){
                String strCate = StalkerState.stalkerCheckData.stalkerCommonData(8,
                        tvListBean.getJs().getData().get(pos).getCmd(),
                        tvListBean.getJs().getData().get(pos).getCmd());
                if(StaData.iStalkerConnectServerStatus>0)
                    StalkerState.stalkerCheckData.strMsgV = strCate;
            }
        }.start();
    }
    /**
     * Loads a page of channels through the page data request, not EPG entries. A reply with "id"
     * past index 0 replaces tvListBean, sets the page size and total page count, picks the focus
     * row and posts message 10; other replies change nothing.
     */
    private void getStalkerEpgByPageIndex(final int page){
        new Thread() {
            @Override
            public void run(){
                StalkerState.stalkerCheckData.setStalkerItvVodPage(page);
                String strCate = StalkerState.stalkerCheckData.stalkerGetItvPageData();
                if(strCate.indexOf("id")>0){
                    tvListBean = gson.fromJson(strCate,TvListBean.class);
                    StalkerState.iStalkerPrePageMax = tvListBean.getJs().getMax_page_items();
                    // Total pages round up: 41 items at 20 per page give 2 with remainder 1, so 3
                    // pages, while 40 items give 2.
                    if(tvListBean.getJs().getTotal_items()%StalkerState.iStalkerPrePageMax>0)
                        StalkerState.iStalkerItvVodTotalPage =  (tvListBean.getJs().getTotal_items()/StalkerState.iStalkerPrePageMax)+1;
                    else
                        StalkerState.iStalkerItvVodTotalPage = (tvListBean.getJs().getTotal_items()/StalkerState.iStalkerPrePageMax);
                    // Focus wraps: coming from row 0 focuses the new page's last row, and coming
                    // from its last row focuses row 0. Otherwise focusIndex keeps its old value.
                    if(selectedChannelIndex==0) //go to last item
                        focusIndex = tvListBean.getJs().getData().size()-1;
                    else if(selectedChannelIndex==tvListBean.getJs().getData().size()-1)
                        focusIndex = 0;
                    // Applied after the wrap rule, so epgDayPosition 1 or 2 overrides it.
                    if(epgDayPosition==1)
                        focusIndex = 0;
                    if(epgDayPosition==2)
                        focusIndex = tvListBean.getJs().getData().size()-1;
                    Message msg = new Message();
                    msg.what = CODE_START_EPGLIST_MENU;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void IPTV_List_setAdapter() {

        if (tvListBean != null && StalkerState.iStalkerType == 0) {

            if(IptvFavIcon.size() > 0) {
                IptvFavIcon.clear();
            }

            for (int i = 0 ; i < tvListBean.getJs().getData().size() ; i++) {
                if(tvListBean.getJs().getData().get(i).getFav() == 1) {
                    IptvFavIcon.add(1);
                } else {
                    IptvFavIcon.add(0);
                }
            }

            programAdapter = new TvChannelAdapter(this,tvListBean.getJs().getData(),IptvFavIcon);
            lvProgram.setAdapter(programAdapter);
        }

        if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
            if (vodListOldBean != null) {

                if(IptvFavIcon.size() > 0) {
                    IptvFavIcon.clear();
                }

                for (int i = 0 ; i < vodListOldBean.getJs().getData().size() ; i++) {
                    if(vodListOldBean.getJs().getData().get(i).getFav() == 1) {
                        IptvFavIcon.add(1);
                    } else {
                        IptvFavIcon.add(0);
                    }
                }

                programVodAdapter = new ProgramAdapter(this, vodListOldBean.getJs().getData(),IptvFavIcon);
                lvProgram.setAdapter(programVodAdapter);
            } else if (vodSerialListBeanL0 != null) {

                if(IptvFavIcon.size() > 0) {
                    IptvFavIcon.clear();
                }

                for (int i = 0 ; i < serialListOfLevel().getJs().getData().size() ; i++) {
                    if(serialListOfLevel().getJs().getData().get(i).getFav() == 1) {
                        IptvFavIcon.add(1);
                    } else {
                        IptvFavIcon.add(0);
                    }
                }

                if (StalkerState.iStalkerVodBeanLevel == 1) {
                    programSerieAdapter = new VodSerialAdapter(this, vodSerialListBeanL1.getJs().getData(),IptvFavIcon);
                } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                    programSerieAdapter = new VodSerialAdapter(this, vodSerialListBeanL2.getJs().getData(),IptvFavIcon);
                } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                    programSerieAdapter = new VodSerialAdapter(this, vodSerialListBeanL3.getJs().getData(),IptvFavIcon);
                } else {
                    programSerieAdapter = new VodSerialAdapter(this, vodSerialListBeanL0.getJs().getData(),IptvFavIcon);
                }

                lvProgram.setAdapter(programSerieAdapter);
            }
        }

        if (cateListBean != null) {
            cateAdapter = new CateAdapter(this);
            lvCate.setAdapter(cateAdapter);
        } else {
            Toast.makeText(this, "Open category list failed, Please check your network!", Toast.LENGTH_SHORT).show();
        }
        lvProgram.setOnItemClickListener(new VodItemClickListener());
        lvProgram.setOnKeyListener(new PageKeyListener());
        lvProgram.setOnItemSelectedListener(new ItemSelectedListener());

        lvCate.setOnItemSelectedListener(new CateItemSelectListener());
        lvCate.setOnItemClickListener(new CateItemClickListener());

        lvProgram.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedRow = position;
                checkStalkerAddOrDelChannelForIptvFavList(selectedRow);
                return false;
            }
        });
    }

    private void Restore_CurrentChn_List() {

        if (cateIndex2 != cateIndexCopy) {
            cateIndex2 = cateIndexCopy;
            cateAdapter.changeSelected(cateIndex2);
            StalkerState.iStalkerCateIndex = cateIndex2;
            StalkerState.stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(cateListBean.getJs().size() > StalkerState.iStalkerCateIndex ? StalkerState.iStalkerCateIndex : 0).getId());
            StalkerState.iStalkerChannelCurPage = 0;
            StalkerState.iStalkerVodBeanLevel = 0;
            currentChannelIndex = curProIndex;
            getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 3);
        }

        if (StalkerState.iStalkerChannelCurPage != channelPage) {
            StalkerState.iStalkerChannelCurPage = channelPage;
            getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0);
        }
    }

    private void Epg_Daily_setAdapter() {

        if (tvListBean.getJs() != null) {
            epgDailyAdapter = new EpgDailyAdapter(this, tvListBean.getJs().getData());
            epg_Chn_name.setAdapter(epgDailyAdapter);
            epg_Chn_name.deferNotifyDataSetChanged();
        }

        epg_Chn_name.setOnItemClickListener(new EpgDayItemClickListener());
        epg_Chn_name.setOnKeyListener(new ItvVodPageKeyListener());
        epg_Chn_name.setOnItemSelectedListener(new EpgChannelSelectedListener());
    }

    private void Epg_Week_setAdapter() {

        if (weekListBean != null) {
            epgWeekAdapter = new EpgWeekTimeAdapter(this, weekListBean.getJs());
            epg_Chn_date_list.setAdapter(epgWeekAdapter);
            epg_Chn_date_list.deferNotifyDataSetChanged();
            epgWeekAdapter.changeSelected(StalkerState.iStalkerEpgDateSelectIndex);
            epg_Chn_date_list.setSelection(StalkerState.iStalkerEpgDateSelectIndex);
        }

        if (weekListBean != null && EpgWeekInfo.size() > 0) {
            epgWeekInfoAdapter = new EpgWeekInfoAdapter(this, EpgWeekInfo, EpgWeekInfoTMS);
            epg_Chn_week_list.setAdapter(epgWeekInfoAdapter);
            epg_Chn_week_list.deferNotifyDataSetChanged();
            epg_Chn_week_list.setSelection(weekEpgPage);
            epg_Chn_week_list.setFocusable(true);
            epg_Chn_week_list.requestFocus();

        }

        epg_Chn_date_list.setOnItemClickListener(new EpgDayClickListener());
        epg_Chn_date_list.setOnItemSelectedListener(new EpgDateSelectListener());
        epg_Chn_week_list.setOnKeyListener(new EpgPageKeyListener());
        epg_Chn_week_list.setOnItemClickListener(new EpgWeekItemClickListener());
        epg_Chn_week_list.setOnItemSelectedListener(new EpgWeekItemSelectListener());
    }

    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        long calculationTime = (nowTimeStamp - lastSpeedTime);
        long speed = 0l;
        if (calculationTime > 0) {
            speed = ((nowTotalRxBytes - lastRxKb) * 1000 / (nowTimeStamp - lastSpeedTime));//毫秒转换
        }
        lastSpeedTime = nowTimeStamp;
        lastRxKb = nowTotalRxBytes;
        net_speed = speed;
        Message msg = new Message();
        msg.what = CODE_NET_SPEED;
        msg.obj = String.valueOf(speed) + " kb/s";
        handler.sendMessage(msg);
    }

    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    private void PlayVideoTimer() {
        if (null == playTimer) {
            playTimer = new Timer();
        }
        if (null != playTimer) {
            playTimerTask = new PlaybackTimerTask();
            playTimer.schedule(playTimerTask, 500, 200);
        }
    }

    private void stopTimer() {
        if (null != playTimer) {
            playTimer.cancel();
            playTimer = null;
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
    }

    public static void openVodSerialList(Context context, VodSerialListBean vodSerialListBean) {
        LivePlayerActivity.vodSerialListBeanL0 = vodSerialListBean;
    }

    public static void openVodListOld(Context context, VodListOldBean vodListOldBean) {
        LivePlayerActivity.vodListOldBean = vodListOldBean;
    }

    public static void openTvList(Context context, TvListBean tvListBean) {
        LivePlayerActivity.tvListBean = tvListBean;
    }

    public static void openCateList(Context context, CateListBean cateListBean) {
        LivePlayerActivity.cateListBean = cateListBean;
    }

    public void VlcAttachViews() {
        VlcPlayer.ivlcVout.attachViews(this);
    }

    /** The series list of the level shown: L1 to L3 for levels 1 to 3, L0 for any other. */
    private VodSerialListBean serialListOfLevel() {
        if (StalkerState.iStalkerVodBeanLevel == 1) return vodSerialListBeanL1;
        if (StalkerState.iStalkerVodBeanLevel == 2) return vodSerialListBeanL2;
        if (StalkerState.iStalkerVodBeanLevel == 3) return vodSerialListBeanL3;
        return vodSerialListBeanL0;
    }

    private void playchn(int position) {

        if (playCheckUrl(position) > 0) {
            checkStalkerChannelPlayUrl(position);
            return;
        }
        GoogleIntertialAds();
        StalkerState.iStalkerPlayerStatus = 1;
        Uri mAdaptiveuri = null;

        if (playMode == 1 || playMode == 2 || playMode == 3) {
            if (playMode == 2) {
                epgEntryCount = 2;
            }
            playMode = 0;
            mAdaptiveuri = Uri.parse(createdPlaylink);
            currentPath = createdPlaylink;
        } else {
            epgEntryCount = 0;
            if (StalkerState.iStalkerType == 0 && tvListBean != null && tvListBean.getJs().getData().size() > 0) {
                mAdaptiveuri = Uri.parse(tvListBean.getJs().getData().get(position).getCmd());
                currentPath = tvListBean.getJs().getData().get(position).getCmd();
            } else if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
                if (StalkerState.iStalkerVodBeanType == 0 && vodListOldBean != null && vodListOldBean.getJs().getData().size() > 0) {
                    mAdaptiveuri = Uri.parse(vodListOldBean.getJs().getData().get(position).getCmd());
                    currentPath = vodListOldBean.getJs().getData().get(position).getCmd();
                } else if (StalkerState.iStalkerVodBeanType == 1 && vodSerialListBeanL0 != null && vodSerialListBeanL0.getJs().getData().size() > 0) {
                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                        mAdaptiveuri = Uri.parse(vodSerialListBeanL1.getJs().getData().get(position).getCmd());
                        currentPath = vodSerialListBeanL1.getJs().getData().get(position).getCmd();
                    } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                        mAdaptiveuri = Uri.parse(vodSerialListBeanL2.getJs().getData().get(position).getCmd());
                        currentPath = vodSerialListBeanL2.getJs().getData().get(position).getCmd();
                    } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                        mAdaptiveuri = Uri.parse(vodSerialListBeanL3.getJs().getData().get(position).getCmd());
                        currentPath = vodSerialListBeanL3.getJs().getData().get(position).getCmd();
                    } else {
                        mAdaptiveuri = Uri.parse(vodSerialListBeanL0.getJs().getData().get(position).getCmd());
                        currentPath = vodSerialListBeanL0.getJs().getData().get(position).getCmd();
                    }
                }
            }
        }

        // Remember the last played category, program and page
        if (cateIndex2 > 1) {
            SharedPrefs.put(LivePlayerActivity.this, "lastCateIndex", cateIndex2 - 1);
        } else if (cateIndex2 == 1) {
            SharedPrefs.put(LivePlayerActivity.this, "lastCateIndex", cateListBean.getJs().size() - 1);
        } else {
            SharedPrefs.put(LivePlayerActivity.this, "lastCateIndex", cateIndex2);
        }

        SharedPrefs.put(LivePlayerActivity.this, "lastProIndex", curProIndex2);
        SharedPrefs.put(LivePlayerActivity.this, "lastPageIndex", StalkerState.iStalkerChannelCurPage);
        cateIndexCopy = cateIndex2;
        curProIndex = curProIndex2;
        channelPage = StalkerState.iStalkerChannelCurPage;
        if (StalkerState.iStalkerType == 0) {
            checkStalkerRealPlay(position);
        }

        // Censored, locked or "XXX" titled items need the adult password unless it was already entered
        int adult = -1;
        int adult_title = -1;
        if (StalkerState.iStalkerType == 0 && tvListBean != null && tvListBean.getJs().getData().size() > 0) {
            adult = tvListBean.getJs().getData().get(position).getCensored().indexOf("1");
            adult_title = tvListBean.getJs().getData().get(position).getName().indexOf("XXX");
        } else if (StalkerState.iStalkerType > 0 && StalkerState.iStalkerVodBeanType == 0 && vodListOldBean != null && vodListOldBean.getJs().getData().size() > 0) {
            adult = vodListOldBean.getJs().getData().get(position).getLock() == 0 ? -1 : vodListOldBean.getJs().getData().get(position).getLock();
            adult_title = vodListOldBean.getJs().getData().get(position).getName().indexOf("XXX");
        } else if (StalkerState.iStalkerType > 0 && StalkerState.iStalkerVodBeanType == 1 && vodSerialListBeanL0 != null && vodSerialListBeanL0.getJs().getData().size() > 0) {
            adult = serialListOfLevel().getJs().getData().get(position).getLock() == 0 ? -1 : serialListOfLevel().getJs().getData().get(position).getLock();
            adult_title = serialListOfLevel().getJs().getData().get(position).getName().indexOf("XXX");
        }

        if (adult >= 0 || adult_title >= 0) {
            if (!adult_psw_check) {
                Show_Adult_Psw();
                if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
                    basePlayer.VPPlayStart(mVideoSurface, mAdaptiveuri);
                    VlcAttachViews();
                }
            } else {
                if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
                    basePlayer.VPPlayStart(mVideoSurface, mAdaptiveuri);
                    VlcAttachViews();
                    basePlayer.VPPlayonly();
                } else if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_AML) {
                    basePlayer.VPPlayStart(surfaceview, mAdaptiveuri);
                }
            }
        } else {
            if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_VLC) {
                basePlayer.VPPlayStart(mVideoSurface, mAdaptiveuri);
                VlcAttachViews();
                basePlayer.VPPlayonly();
            } else if (basePlayer.BasePlayerTypeGet() == MediaPlayerWrapper.PlayerType_AML) {
                basePlayer.VPPlayStart(surfaceview, mAdaptiveuri);
            }
        }
    }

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
                mHomeKeyEventReceiver = null;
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
            // "empty2" stays and the method returns 1. Only the live-TV read and write clamp the
            // position to the last entry.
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
                        tvListBean.getJs().getData().get((tvListBean.getJs().getData().size() <= position) ? (tvListBean.getJs().getData().size() - 1) : position).setCmd(url.substring(offset_pos + 1));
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
                mHomeKeyEventReceiver = null;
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
        seekPosition = basePlayer.VPgetCurrentPosition();
        seekPosition += 10 * 1000;
        basePlayer.VPsetTime(seekPosition);
    }

    /**
     * Same as FastForward but subtracts 10 * 1000, so 25000 becomes 15000. Nothing here stops the
     * target from going below zero.
     */
    private void Rewind() {
        seekPosition = basePlayer.VPgetCurrentPosition();
        seekPosition -= 10 * 1000;
        basePlayer.VPsetTime(seekPosition);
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
     * trackCount takes the audio track count; zero or a negative count shows a toast instead of
     * the picker.
     */
    private void subAudioSelect() {
        trackCount = basePlayer.VPGetsubAudio_num();
        if (trackCount <= 0) {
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
                // For trackCount 2 the list holds "Subtitle1  …", "Subtitle2  …" and "OFF".
                int count = 0;
                for (int j = 0; j < trackCount; j++) {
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
     * trackCount takes the subtitle count, and the AML branch of showSubWidget loops over it;
     * zero or less shows a toast.
     */
    private void subtitleSelect() {
        trackCount = basePlayer.VPGetsubtitle_num();
        if (trackCount <= 0) {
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
                // AML rows are numbered labels plus a final "OFF" row. Row index trackCount
                // therefore stands for no subtitle.
                int count = 0;
                for (int j = 0; j < trackCount; j++) {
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
    // Player screen for Stalker portal channels and VOD, driven by the remote control keys.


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

                // Every digit clears idleTickCount, so the count restarts with each keystroke.
                idleTickCount = 0;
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
                                                    // forward and clears idleTickCount.
                                                    if (LivePlayerActivity.allowLiveSubtitle == 1) {
                                                        subtitleSelect();
                                                    } else {
                                                        next();
                                                        idleTickCount = 0;
                                                    }
                                                    return super.onKeyDown(keyCode, event);
                                                }
                                            } else {
                                                // With the banner hidden, up always zaps to the next
                                                // channel, whatever allowLiveSubtitle says.
                                                next();
                                                idleTickCount = 0;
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
                                        // Reloads the week channel's EPG for epgDatePos at the
                                        // new page and consumes the key, so the focused list does
                                        // not also move.
                                        checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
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
                                                // otherwise it zaps back and clears idleTickCount.
                                                if (rlDisplay.getVisibility() == View.VISIBLE) {
                                                    if (menuShown) {
                                                        exitSubWidget();
                                                        return super.onKeyDown(keyCode, event);
                                                    } else {
                                                        if (LivePlayerActivity.allowLiveSubtitle == 1) {
                                                            subAudioSelect();
                                                        } else {
                                                            previous();
                                                            idleTickCount = 0;
                                                        }
                                                        return super.onKeyDown(keyCode, event);
                                                    }
                                                } else {
                                                    // With the banner hidden, down always zaps to the
                                                    // previous channel.
                                                    previous();
                                                    idleTickCount = 0;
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
                                        checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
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
                                // idleTickCount is cleared.
                                refreshDisplay();
                                idleTickCount = 0;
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
                                            // banner, and idleTickCount is cleared.
                                            refreshDisplay();
                                            idleTickCount = 0;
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
                idleTickCount = 0;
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
                        idleTickCount = 0;
                        FastForward();
                    } else {
                        if (StalkerState.iStalkerType == 0)
                            if (this.epgEntryCount > 0) {
                                refreshDisplay();
                                idleTickCount = 0;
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
                idleTickCount = 0;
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
                idleTickCount = 0;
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
                // Showing the banner sets idleTickCount to 1000, whereas the other keys reset it
                // to 0.
                refreshDisplay();
                idleTickCount = 1000;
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
                                                        idleTickCount = 0;
                                                    }
                                                    return super.onKeyDown(keyCode, event);
                                                }
                                            } else {
                                                next();
                                                idleTickCount = 0;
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
                                        checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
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
                                            idleTickCount = 0;
                                        }
                                        return super.onKeyDown(keyCode, event);
                                    }
                                } else {
                                    previous();
                                    idleTickCount = 0;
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
                            checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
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
            // selectedRow. Elsewhere it goes to the base class.
            case KeyEvent.KEYCODE_ZOOM_IN:
                if (epgMenuTimerEnabled)
                {
                    checkStalkerAddOrDelChannelForIptvFavList(selectedRow);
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
                    portalType = SharedPrefs.get(this, "Stalker_Portal_Type", 0);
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
                        idleTickCount = 0;
                        return false;
                    }
                    if (StalkerState.iStalkerType != 1 && StalkerState.iStalkerType != 2) {
                        epgMenuTimerEnabled = false;
                        ll_program_list.setVisibility(View.GONE);
                        vod_info_menu.setVisibility(View.GONE);
                        Epg_info_menu.setVisibility(View.GONE);
                        refreshDisplay();
                        Restore_CurrentChn_List();
                        idleTickCount = 0;
                        return false;
                    }
                    if (StalkerState.iStalkerVodBeanLevel <= 0) {
                        epgMenuTimerEnabled = false;
                        ll_program_list.setVisibility(View.GONE);
                        vod_info_menu.setVisibility(View.GONE);
                        Epg_info_menu.setVisibility(View.GONE);
                        refreshDisplay();
                        Restore_CurrentChn_List();
                        idleTickCount = 0;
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

    /*
     * Runs the live-TV/VOD playback screen for a Stalker portal. A recurring PlaybackTimerTask samples
     * the player wrapper (position, duration, resolution, speed) and turns what it sees into message
     * codes for handler, which does the screen work. The listener inner classes turn remote keys, list
     * picks, radio choices and typed digits into field changes and calls to the player or to the EPG
     * and page loaders. Page totals and the current portal type live in StalkerState statics shared
     * with those loaders. Playback starts when the video surface is created and stops when it is
     * destroyed.
     */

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
                    playPosition = basePlayer.VPgetCurrentPosition();
                    currentTimeText = stringForTime(playPosition);
                    // Integer progress percent: position 90000 ms of a 3600000 ms programme gives
                    // 9000000 / 3600000 = 2; a programme of zero duration shows 0.
                    epgProgress = duration > 0 ? Math.round(playPosition*100/duration) : 0;
                }
                else {
                    duration = basePlayer.VPgetDuration();
                    durationText = stringForTime(duration);
                    playPosition = basePlayer.VPgetCurrentPosition();
                    currentTimeText = stringForTime(playPosition);
                }
                // Size is only read while playing, so a paused or stalled stream keeps the last
                // known resolution.
                if (basePlayer.VPisPlaying()) {
                    videoHeight = basePlayer.VPgetVideoHeight();
                    videoWidth = basePlayer.VPgetVideoWidth();
                }
                if (videoHeight > 0 && videoWidth > 0) {
                    IptvResolution = videoWidth + "x" + videoHeight;
                }
                Message msg = new Message();
                msg.what = CODE_UPDATE_INFOMENU;
                handler.sendMessage(msg);
            }

            // Fires once the pending flag has been set and 8 or more ticks have passed since
            // idleTickCount was last reset.
            if (idleTimeoutPending && idleTickCount >= 8) {
                idleTimeoutPending = false;
                idleTickCount = 0;
                Message msg = new Message();
                msg.what = CODE_START_CHANGE_CHANNEL;
                handler.sendMessage(msg);
            }
            // After more than 20 idle ticks with the display shown, code 3 is posted and the
            // counter restarts, so it repeats about every 21 ticks.
            if (displayShown && idleTickCount > 20) {
                if (idleTickCount != 1000) {
                    Message msg = new Message();
                    idleTickCount = 0;
                    msg.what = CODE_GONE_PROGRAMINFO;
                    handler.sendMessage(msg);
                }
            }

            if (epgMenuTimerEnabled) {
                UpdateTimeCount++;
                // Counts only the ticks in this block; every ninth such tick refreshes the EPG
                // info menu, and only when it is visible.
                if (UpdateTimeCount > 8) {
                    UpdateTimeCount = 0;
                    if (Epg_info_menu.getVisibility() == View.VISIBLE) {
                        Message msg = new Message();
                        idleTickCount = 0;
                        msg.what = CODE_UPDATE_EPG_SHORT_INFO;
                        handler.sendMessage(msg);
                    }
                }
            }

            if (epgWeekShown && GetWeekEpgInfo) {
                GetWeekEpgInfo = false;
                Message msg = new Message();
                msg.what = CODE_UPDATE_EPG_WEEK_INFO;
                handler.sendMessage(msg);
            }



            // Wraps at 100 so the modulo tests below keep firing; for example UpdateTimeCount 40
            // triggers showNetSpeed and a position sample together.
            if (UpdateTimeCount < 100) {
                UpdateTimeCount++;
            } else {
                UpdateTimeCount = 0;
            }

            if (basePlayer.VPisNotNull()) {
                if (UpdateTimeCount % 5 == 0) showNetSpeed();
                // A long low-speed stretch with no playback progress triggers a channel switch
                if (net_speed < 5) {
                    low_speed_count++;
                    // Sixteen low-speed ticks in a row are needed; for example start sampled at
                    // 120000 ms and end still 120000 ms gives difference 0 and a switch request.
                    if (basePlayer.VPisNotNull() && low_speed_count > 15) {
                        low_speed_count = 0;
                        bufferEndPosition = basePlayer.VPgetCurrentPosition();
                        if (!basePlayer.VPisPlaying() || (bufferEndPosition-bufferStartPosition) == 0 ) {
                            Message msg = new Message();
                            msg.what = CODE_RESTAR_OPEN_CH;
                            handler.sendMessage(msg);
                        }
                    }
                }
                else {
                    low_speed_count = 0;
                }
                // Sampled after the check, so the check compares with a start from an earlier tick.
                if (UpdateTimeCount % 8 == 0) bufferStartPosition = basePlayer.VPgetCurrentPosition();
            }

            // Capped at 100, so this counter never overflows however long the screen stays idle.
            if (idleTickCount < 100) idleTickCount++;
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
                        // Every page change re-requests that date's EPG for the week channel;
                        // keys are swallowed even when no total is known.
                        checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
                    }
                    return true;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerEpgTotalPageCount > 0) {
                        // Modulo then plus one wraps forward; with 5 pages, page 5 gives 0 + 1 = 1
                        // and page 3 gives 4.
                        epgPageNumber = (epgPageNumber % StalkerState.iStalkerEpgTotalPageCount) + jumpSize;
                        checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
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
            checkStalkerGetEpgListDataByDate(selectedChannelIndex, epgDatePos, epgPageNumber);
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
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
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
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selection == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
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
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selection == sub_list.getCount() - 1 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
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
                    if ((sub_widget_type == "Subtitles" ? basePlayer.VPGetsubtitle_num() : basePlayer.VPGetsubAudio_num()) > 0) {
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

    /*
     * Handles list events in a player activity for live channels and VOD, using channel, category and
     * serial list data kept in static fields. Selecting a category only updates a counter label.
     * Clicking a category resets the paging state in StalkerState and requests the first channel page.
     * Clicking a day-EPG item while that list is open swaps it for the week EPG list, which is
     * labelled with the selected channel's padded number and name.
     */

    class CateItemSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            cateIndex = position;
            // Converts the zero-based position to a one-based count; position 2 of 10 categories
            // shows "Category [3/10]".
            Chlistcate.setText("Category [" + (cateIndex + 1) + "/" + cateListBean.getJs().size() + "]");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class CateItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            cateIndex = position;
            cateAdapter.changeSelected(cateIndex);

            StalkerState.iStalkerCateIndex = cateIndex;
            // Stores the category's id rather than its list position.
            StalkerState.stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(StalkerState.iStalkerCateIndex).getId());
            StalkerState.iStalkerChannelCurPage = 0;
            StalkerState.iStalkerVodBeanLevel = 0;
            currentChannelIndex = 0;
            // The page counter is zero-based but the request takes page + 1, so after the reset
            // the first page requested is 1.
            getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 3);
            adult_psw_check = false;
        }
    }

    class EpgDayItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored unless the day list is currently open.
            if (epgDayListOpen) {
                epgDayListOpen = false;
                Epg_Day_list.setVisibility(View.GONE);
                epgWeekShown = true;
                GetWeekEpgInfo = false;
                weekEpgPage = 0;
                checkStalkerGetWeekListData(selectedChannelIndex);

                // 14 channels per page
                String number = String.format("%04d", selectedChannelIndex + 1 + StalkerState.iStalkerChannelCurPage * 14);
                // For example, index 3 on page 2 gives 3 + 1 + 2 * 14 = 32, which is shown as
                // "0032".
                tvProgramNumber.setText(number);

                // Type 0 takes the name from the live channel list.
                if (StalkerState.iStalkerType == 0 && tvListBean != null) {
                    epg_Week_chn.setText("Current Channel: " + number + "    " + tvListBean.getJs().getData().get(selectedChannelIndex).getName());
                }

                // For types 1 and 2, the name from the old VOD list is written first. If serial
                // data exists, that name overwrites it.
                if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
                    if (vodListOldBean != null)
                        epg_Week_chn.setText("Current Channel: " + number + "    " + vodListOldBean.getJs().getData().get(selectedChannelIndex).getName());

                    if (vodSerialListBeanL0 != null) {
                        // Levels 1 to 3 use the matching serial list, and any other level falls
                        // back to level 0.
                        if (StalkerState.iStalkerVodBeanLevel == 1) {
                            epg_Week_chn.setText("Current Channel: " + number + "    " + vodSerialListBeanL1.getJs().getData().get(selectedChannelIndex).getName());
                        } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            epg_Week_chn.setText("Current Channel: " + number + "    " + vodSerialListBeanL2.getJs().getData().get(selectedChannelIndex).getName());
                        } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                            epg_Week_chn.setText("Current Channel: " + number + "    " + vodSerialListBeanL3.getJs().getData().get(selectedChannelIndex).getName());
                        } else {
                            epg_Week_chn.setText("Current Channel: " + number + "    " + vodSerialListBeanL0.getJs().getData().get(selectedChannelIndex).getName());
                        }
                    }
                }

                // The week adapter is set before the list is made visible.
                Epg_Week_setAdapter();
                Epg_Week_list.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * Drives a full-screen player screen for three content modes chosen by StalkerState.iStalkerType:
     * 0 is labelled IPTV, 1 VOD and 2 SERIES. Every screen change goes through StalkerMessageHandler,
     * which picks an action by Message.what and arg1 and reads the shared static beans and
     * StalkerState globals: the live channel page, the flat VOD page, the four series levels, the EPG
     * and the categories. The handler rebuilds list adapters when a page arrives, moves the in-page
     * index currentChannelIndex, turns typed digits into a page and an index, toggles favourites, and shows or
     * hides panels. Many cases then call restartPlayback and refreshDisplay, so currentChannelIndex and the
     * current page must be set before those messages are sent.
     */

        // UI update messages, dispatched by Message.what
        class StalkerMessageHandler extends Handler {

                /**
                 * Runs on the looper this handler was created on; since every case touches views,
                 * that must be the main thread. Codes not listed below are ignored, and 1 and 2
                 * fall through to a no-op.
                 */
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                // Only restarts playback, with no display refresh.
                                case STALKER_PLAY_NEWURL:
                                        restartPlayback();
                                        break;
                                case CODE_SHOWLOADING:
                                case CODE_STOP_SHOWLOADING:
                                        break;
                                // Hides the info overlay and clears its flag together, so later
                                // checks of displayShown see it as hidden.
                                case CODE_GONE_PROGRAMINFO:
                                        displayShown = false;
                                        rlDisplay.setVisibility(View.GONE);
                                        break;
                                // msg.obj must be a String, because the cast throws
                                // ClassCastException for any other type; the clock is refreshed
                                // alongside the speed text.
                                case CODE_NET_SPEED:
                                        tvSpeed.setText((String) msg.obj);
                                        tvSystemTime.setText(getDtate());
                                        break;
                                // Refreshes the whole info bar: progress and times, the tvIP text,
                                // EPG lines and icon, then name and number for the current mode.
                                case CODE_UPDATE_INFOMENU:
                                        // Playback percentage applies only to VOD or series items
                                        // with a known duration; live mode (type 0) never reaches
                                        // it.
                                        if ((StalkerState.iStalkerType > 0) && (duration > 0)) {
                                                tvProBar.setProgress(playPosition * 100 / duration);
                                                tvEndtime.setText(currentTimeText + " / " + durationText);
                                        } else {
                                                // In the EPG page view the bar shows epgProgress
                                                // as is; otherwise it is drawn full, with 100 as the
                                                // full value, and only the current time is shown.
                                                if (epgEntryCount > 0) {
                                                        tvProBar.setProgress(epgProgress);
                                                        tvEndtime.setText(currentTimeText + " / " + durationText);
                                                } else {
                                                        tvProBar.setProgress(100);
                                                        tvEndtime.setText(currentTimeText);
                                                }
                                        }
                                        tvIP.setText(IptvResolution);
                                        // EPG text and icon appear only for live channels outside
                                        // the page view. strStalkerShortEpg must be non-null
                                        // because its length is read, and an empty string hides
                                        // the icon.
                                        if ((StalkerState.iStalkerType == 0) && (epgEntryCount == 0)) {
                                                if (StalkerState.strStalkerShortEpg.length() > 0) {
                                                        tvEpgnext.setText(nextEpgText);
                                                        tvEpgnow.setText(nowEpgText);
                                                        epg_icon.setVisibility(View.VISIBLE);
                                                } else
                                                        epg_icon.setVisibility(View.GONE);
                                        } else {
                                                epg_icon.setVisibility(View.GONE);
                                        }
                                        // The displayed number counts across pages with a fixed 14
                                        // per page: currentChannelIndex 3 on page 2 gives 3 + 1 + 28 = 32,
                                        // shown as "0032".
                                        if (((StalkerState.iStalkerType == 0) && (tvListBean != null))) {
                                                tvProgramName.setText(tvListBean.getJs().getData().get(currentChannelIndex).getName());
                                                tvProgramNumber.setText(String.format("%04d", currentChannelIndex + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
                                                // In the page view, the now line is replaced by the
                                                // EPG entry at weekEpgPage, as its time, two
                                                // spaces and its name.
                                                if ((epgEntryCount > 0) && (epgListBean != null)) {
                                                        tvEpgnow.setText(epgListBean.getJs().getData().get(weekEpgPage).getT_time() + "  " + epgListBean.getJs().getData().get(weekEpgPage).getName());
                                                }

                                        } else if ((StalkerState.iStalkerType == 1) || (StalkerState.iStalkerType == 2)) {
                                                // Flat VOD list (bean type 0): name and number come
                                                // from vodListOldBean at currentChannelIndex, and the EPG
                                                // lines and icon are cleared.
                                                if (((StalkerState.iStalkerVodBeanType == 0) && (vodListOldBean != null))) {
                                                        tvProgramName.setText(vodListOldBean.getJs().getData().get(currentChannelIndex).getName());
                                                        tvProgramNumber.setText(String.format("%04d", currentChannelIndex + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
                                                        tvEpgnow.setText(" ");
                                                        tvEpgnext.setText(" ");
                                                        epg_icon.setVisibility(View.GONE);
                                                } else {
                                                        // channel_num stays 0 except at level 1, so at other
                                                        // levels the number shown is only the page offset
                                                        // plus one, for example "0001" on page 0.
                                                        int channel_num = 0;
                                                        if (StalkerState.iStalkerVodBeanType == 1) {
                                                                // Level 1 shows the series title from L0 at
                                                                // iStalkerVodBeanL0Index and an episode label built
                                                                // from the L1 name, "--" and L2Index plus one; an
                                                                // L2Index of 4 gives "--5".
                                                                if ((StalkerState.iStalkerVodBeanLevel == 1) && (vodSerialListBeanL0 != null)) {
                                                                        int i_num = StalkerState.iStalkerVodBeanL2Index + 1;
                                                                        String p_name = vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName() + "--" + i_num;
                                                                        tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(StalkerState.iStalkerVodBeanL0Index).getName());
                                                                        tvEpgnow.setText(p_name);
                                                                        channel_num = StalkerState.iStalkerVodBeanL0Index;
                                                                } else if ((StalkerState.iStalkerVodBeanLevel == 2) && (vodSerialListBeanL2 != null)) {
                                                                        tvProgramName.setText(vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName());
                                                                } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                                                        tvProgramName.setText(vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName());
                                                                } else if (vodSerialListBeanL0 != null) {
                                                                        int i_num = currentChannelIndex;
                                                                        if (i_num >= vodSerialListBeanL0.getJs().getData().size()) {
                                                                                i_num = vodSerialListBeanL0.getJs().getData().size() - 1;
                                                                        }
                                                                        tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(i_num).getName());
                                                                        tvEpgnow.setText(" ");
                                                                        epg_icon.setVisibility(View.GONE);
                                                                }
                                                                // Runs for every series level: blanks the next line
                                                                // and writes the number computed from channel_num.
                                                                tvEpgnext.setText(" ");
                                                                tvProgramNumber.setText(String.format("%04d", channel_num + 1 + (StalkerState.iStalkerChannelCurPage * 14)));


                                                        }
                                                }
                                        }
                                        break;
                                // Applies a typed number. max_count is the total item count across
                                // all pages for the current mode and series level, and stays 0 for
                                // any other combination, so every number is then rejected.
                                case CODE_START_CHANGE_CHANNEL:
                                        int max_count=0;
                                        if (StalkerState.iStalkerType == 0) {
                                                max_count = tvListBean.getJs().getTotal_items();
                                        } else if ((StalkerState.iStalkerType == 1) || (StalkerState.iStalkerType == 2)) {
                                                if (StalkerState.iStalkerVodBeanType == 0) {
                                                        max_count = Integer.parseInt(vodListOldBean.getJs().getTotal_items());
                                                } else if (StalkerState.iStalkerVodBeanType == 1) {
                                                        if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                max_count = vodSerialListBeanL1.getJs().getTotal_items();
                                                        else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                max_count = vodSerialListBeanL2.getJs().getTotal_items();
                                                        else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                max_count = vodSerialListBeanL3.getJs().getTotal_items();
                                                        else
                                                                max_count = vodSerialListBeanL0.getJs().getTotal_items();
                                                }
                                        }
                                        // Accepts 1 to max_count and splits it into a page and an
                                        // in-page index. With iStalkerPrePageMax 14 and input 30:
                                        // currentChannelIndex 29, page 29 / 14 = 2, index 29 % 14 = 1.
                                        // iStalkerPrePageMax must not be 0.
                                        if ((inputNumber > 0) && (inputNumber <= max_count)) {
                                                currentChannelIndex = inputNumber - 1;
                                                // When the target is on another page, that page is
                                                // requested by passing the page number plus one and
                                                // mode 4, and nothing is restarted on this branch.
                                                if (StalkerState.iStalkerChannelCurPage != ((inputNumber - 1) / StalkerState.iStalkerPrePageMax)) {
                                                        StalkerState.iStalkerChannelCurPage = (currentChannelIndex) / StalkerState.iStalkerPrePageMax;
                                                        currentChannelIndex = currentChannelIndex % StalkerState.iStalkerPrePageMax;
                                                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 4);
                                                } else {
                                                        currentChannelIndex = currentChannelIndex % StalkerState.iStalkerPrePageMax;
                                                        restartPlayback();
                                                        refreshDisplay();
                                                }
                                                // Input state is reset after a jump so the next
                                                // digit starts a new number.
                                                inputNumber = 0;
                                                idleTimeoutPending = false;
                                                digitCount = 0;
                                                tvInputnumber.setText("");
                                                tvInputnumber.setVisibility(View.GONE);
                                        } else {
                                                inputNumber = 0;
                                                tvInputnumber.setText("");
                                                tvInputnumber.setVisibility(View.GONE);
                                                idleTimeoutPending = false;
                                                Toast.makeText(LivePlayerActivity.this, "Input invalid number,Please input again!", Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                // Rebuilds lvProgram after a page has loaded. arg1 1, 2, 4 and 666
                                // are navigation and may restart playback; any other value only
                                // moves focus from the categories to the list and updates the
                                // position text.
                                case CODE_START_LIST_MENU:
                                        if ((StalkerState.iStalkerType == 0) && (tvListBean != null)) {

                                                // Page size and total item count of the live list,
                                                // used only for the "[n/total]" text in the
                                                // non-navigation branch.
                                                int channel_perpage_my = tvListBean.getJs().getMax_page_items();
                                                int channel_total_my = tvListBean.getJs().getTotal_items();

                                                // After clear(), add(i, ...) with i counting up from
                                                // 0 appends, so the marks line up with the data by
                                                // index.
                                                IptvFavIcon.clear();
                                                for (int i = 0; i < tvListBean.getJs().getData().size(); i++) {
                                                        if (tvListBean.getJs().getData().get(i).getFav() == 1) {
                                                                IptvFavIcon.add(i, 1);
                                                        } else {
                                                                IptvFavIcon.add(i, 0);
                                                        }
                                                }

                                                programAdapter = new TvChannelAdapter(LivePlayerActivity.this, tvListBean.getJs().getData(), IptvFavIcon);
                                                lvProgram.setAdapter(programAdapter);

                                                if ((msg.arg1 == 1) || (msg.arg1 == 2) || (msg.arg1 == 4) || (msg.arg1 == 666)) {
                                                        // arg1 1 steps back and wraps: with 14 items,
                                                        // currentChannelIndex 0 becomes 13.
                                                        if (msg.arg1 == 1) {
                                                                currentChannelIndex--;
                                                                if (currentChannelIndex < 0) {
                                                                        currentChannelIndex = (tvListBean.getJs().getData().size() - 1);

                                                                }
                                                        } else if (msg.arg1 == 2) {
                                                                if (currentChannelIndex >= tvListBean.getJs().getData().size()) {
                                                                        currentChannelIndex = 0;
                                                                }
                                                        }
                                                        lvProgram.setSelection(currentChannelIndex);

                                                        // arg1 666 with the list panel open shows the
                                                        // short-EPG panel instead of refreshing the display,
                                                        // hiding the VOD panel first because both share the
                                                        // screen.
                                                        if ((msg.arg1 == 666) && epgMenuTimerEnabled) {
                                                                if (vod_info_menu.getVisibility() == View.VISIBLE) {
                                                                        vod_info_menu.setVisibility(View.GONE);
                                                                }
                                                                // Asks for short EPG only while currentChannelIndex is inside
                                                                // the loaded page; text already in the panel is kept
                                                                // when the result is empty.
                                                                if (currentChannelIndex < tvListBean.getJs().getData().size()) {
                                                                        checkStalkerGetShortEpgData(currentChannelIndex);
                                                                }
                                                                if (StalkerState.strStalkerShortEpg.length() > 0) {
                                                                        epg_info_short.setText(StalkerState.strStalkerShortEpg);
                                                                }
                                                                Epg_info_menu.setVisibility(View.VISIBLE);
                                                        }
                                                        if (StalkerState.iStalkerType == 0) {
                                                                restartPlayback();
                                                        }

                                                        // The display refreshes for every navigation value
                                                        // except 666 while the list panel is open, where the
                                                        // info panel is shown instead.
                                                        if ((msg.arg1 == 1) || (msg.arg1 == 2) || (msg.arg1 == 4) || ((msg.arg1 == 666) && !epgMenuTimerEnabled)) {
                                                                refreshDisplay();
                                                        }
                                                } else {
                                                        // Moves focus from the categories back to the list.
                                                        // Selected row 5 on page 1 with 14 per page gives
                                                        // 19, shown as "[20/total]".
                                                        cateFocused = false;
                                                        lvCate.setFocusable(false);
                                                        lvProgram.setSelection(focusIndex);
                                                        lvProgram.setFocusable(true);
                                                        lvProgram.requestFocus();
                                                        int mycur_choice = lvProgram.getSelectedItemPosition() + (StalkerState.iStalkerChannelCurPage * channel_perpage_my);
                                                        Chlistpos.setText("[" + (mycur_choice + 1) + "/" + channel_total_my + "]");
                                                }
                                        }
                                        // VOD and series modes rebuild the favourite marks from
                                        // vodListOldBean, or from the series list of the level
                                        // shown, then attach the adapter for the current level.
                                        if ((StalkerState.iStalkerType == 1) || (StalkerState.iStalkerType == 2)) {
                                                if (StalkerState.iStalkerVodBeanType == 0) {
                                                        if (IptvFavIcon.size() > 0)
                                                                IptvFavIcon.clear();
                                                        for (int i = 0; i < vodListOldBean.getJs().getData().size(); i++) {
                                                                if (vodListOldBean.getJs().getData().get(i).getFav() == 1) {
                                                                        IptvFavIcon.add(i, 1);
                                                                } else {
                                                                        IptvFavIcon.add(i, 0);
                                                                }

                                                        }

                                                        programVodAdapter = new ProgramAdapter(LivePlayerActivity.this, vodListOldBean.getJs().getData(), IptvFavIcon);
                                                        lvProgram.setAdapter(programVodAdapter);
                                                } else if (StalkerState.iStalkerVodBeanType == 1) {
                                                        if (IptvFavIcon.size() > 0)
                                                                IptvFavIcon.clear();
                                                        for (int i = 0; i < serialListOfLevel().getJs().getData().size(); i++) {
                                                                if (serialListOfLevel().getJs().getData().get(i).getFav() == 1) {
                                                                        IptvFavIcon.add(i, 1);
                                                                } else {
                                                                        IptvFavIcon.add(i, 0);
                                                                }

                                                        }
                                                        // The adapter shows the list for the current series
                                                        // level; any level other than 1 to 3 shows L0.
                                                        if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                programSerieAdapter = new VodSerialAdapter(LivePlayerActivity.this, vodSerialListBeanL1.getJs().getData(), IptvFavIcon);
                                                        else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                programSerieAdapter = new VodSerialAdapter(LivePlayerActivity.this, vodSerialListBeanL2.getJs().getData(), IptvFavIcon);
                                                        else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                programSerieAdapter = new VodSerialAdapter(LivePlayerActivity.this, vodSerialListBeanL3.getJs().getData(), IptvFavIcon);
                                                        else
                                                                programSerieAdapter = new VodSerialAdapter(LivePlayerActivity.this, vodSerialListBeanL0.getJs().getData(), IptvFavIcon);
                                                        lvProgram.setAdapter(programSerieAdapter);
                                                }
                                                // Non-navigation values only move focus and show the
                                                // position, taking page size and total from the same
                                                // bean that feeds the adapter.
                                                if ((msg.arg1 != 1) && (msg.arg1 != 2) && (msg.arg1 != 4) && (msg.arg1 != 666)) {
                                                        cateFocused = false;
                                                        lvCate.setFocusable(false);
                                                        lvProgram.setSelection(focusIndex);
                                                        lvProgram.setFocusable(true);
                                                        lvProgram.requestFocus();

                                                        int channel_perpage_my = 0;
                                                        if (StalkerState.iStalkerVodBeanType == 0)
                                                                channel_perpage_my = vodListOldBean.getJs().getMax_page_items();
                                                        else if (StalkerState.iStalkerVodBeanType == 1) {
                                                                if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                        channel_perpage_my = vodSerialListBeanL1.getJs().getMax_page_items();
                                                                else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                        channel_perpage_my = vodSerialListBeanL2.getJs().getMax_page_items();
                                                                else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                        channel_perpage_my = vodSerialListBeanL3.getJs().getMax_page_items();
                                                                else
                                                                        channel_perpage_my = vodSerialListBeanL0.getJs().getMax_page_items();
                                                        }
                                                        // Position across pages: the selected row plus the
                                                        // current page times that bean's page size, plus
                                                        // one, over that bean's total item count.
                                                        int mycur_choice = lvProgram.getSelectedItemPosition() + (StalkerState.iStalkerChannelCurPage * channel_perpage_my);
                                                        if (StalkerState.iStalkerVodBeanType == 0) {
                                                                Chlistpos.setText("[" + (mycur_choice + 1) + "/" + vodListOldBean.getJs().getTotal_items() + "]");
                                                        } else if (StalkerState.iStalkerVodBeanType == 1) {
                                                                if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                        Chlistpos.setText("[" + (mycur_choice + 1) + "/" + vodSerialListBeanL1.getJs().getTotal_items() + "]");
                                                                else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                        Chlistpos.setText("[" + (mycur_choice + 1) + "/" + vodSerialListBeanL2.getJs().getTotal_items() + "]");
                                                                else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                        Chlistpos.setText("[" + (mycur_choice + 1) + "/" + vodSerialListBeanL3.getJs().getTotal_items() + "]");
                                                                else
                                                                        Chlistpos.setText("[" + (mycur_choice + 1) + "/" + vodSerialListBeanL0.getJs().getTotal_items() + "]");
                                                        }
                                                } else {
                                                        // arg1 1 wraps to the last item of the list for the
                                                        // current bean type and level.
                                                        if (msg.arg1 == 1) {
                                                                currentChannelIndex--;
                                                                if (currentChannelIndex < 0) {
                                                                        if (StalkerState.iStalkerVodBeanType == 0)
                                                                                currentChannelIndex = (vodListOldBean.getJs().getData().size() - 1);
                                                                        else if (StalkerState.iStalkerVodBeanType == 1) {
                                                                                if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                                        currentChannelIndex = (vodSerialListBeanL1.getJs().getData().size() - 1);
                                                                                else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                                        currentChannelIndex = (vodSerialListBeanL2.getJs().getData().size() - 1);
                                                                                else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                                        currentChannelIndex = (vodSerialListBeanL3.getJs().getData().size() - 1);
                                                                                else
                                                                                        currentChannelIndex = (vodSerialListBeanL0.getJs().getData().size() - 1);
                                                                        }
                                                                }
                                                        } else if (msg.arg1 == 2) {

                                                                // arg1 2 compares against the size of the same list
                                                                // the adapter shows; a bean type other than 0 or 1
                                                                // leaves iDataSize 0, so currentChannelIndex always wraps to
                                                                // 0.
                                                                int iDataSize = 0;
                                                                if (StalkerState.iStalkerVodBeanType == 0)
                                                                        iDataSize = vodListOldBean.getJs().getData().size();
                                                                else if (StalkerState.iStalkerVodBeanType == 1) {
                                                                        if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                                iDataSize = vodSerialListBeanL1.getJs().getData().size();
                                                                        else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                                iDataSize = vodSerialListBeanL2.getJs().getData().size();
                                                                        else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                                iDataSize = vodSerialListBeanL3.getJs().getData().size();
                                                                        else
                                                                                iDataSize = vodSerialListBeanL0.getJs().getData().size();
                                                                }

                                                                if (currentChannelIndex >= iDataSize) {
                                                                        currentChannelIndex = 0;
                                                                }
                                                        }
                                                        lvProgram.setSelection(currentChannelIndex);
                                                        // arg1 666 with the list panel open opens the VOD
                                                        // info panel instead of refreshing the display. It
                                                        // hides the EPG panel, loads the poster with Glide
                                                        // scaled by fitCenter, and fills the series line and
                                                        // description.
                                                        if ((msg.arg1 == 666) && epgMenuTimerEnabled) {
                                                                if (Epg_info_menu.getVisibility() == View.VISIBLE) {
                                                                        Epg_info_menu.setVisibility(View.GONE);
                                                                }
                                                                Glide.with(LivePlayerActivity.this).
                                                                                load(checkStalkerGetVodSerialPictureUrl(currentChannelIndex)).
                                                                                fitCenter().
                                                                                into(VOD_ICON);
                                                                String strSeries = checkStalkerGetVodSerialInfo(currentChannelIndex);
                                                                String strDescrtion = checkStalkerGetVodSerialDetail(currentChannelIndex);
                                                                vod_info_ext.setText(strDescrtion);
                                                                vod_info1.setText(strSeries);
                                                                // The description starts hidden and its flag is
                                                                // cleared with it, so the two stay in step.
                                                                vod_info_ext_flag = false;
                                                                vod_info_ext.setVisibility(View.GONE);
                                                                VOD_ICON.setVisibility(View.VISIBLE);
                                                                vod_info1.setVisibility(View.VISIBLE);
                                                                vod_info_menu.setVisibility(View.VISIBLE);
                                                        }
                                                        if (StalkerState.iStalkerType == 0) {
                                                                restartPlayback();
                                                        }
                                                        if ((msg.arg1 == 1) || (msg.arg1 == 2) || (msg.arg1 == 4) || ((msg.arg1 == 666) && !epgMenuTimerEnabled)) {
                                                                refreshDisplay();
                                                        }
                                                }
                                        }

                                        // Cleared for every arg1 and mode once the rebuild ends.
                                        ChangePageStartFlag = false;
                                        break;

                                // Builds the weekly EPG channel list from the live channel page
                                // and focuses it at focusIndex; tvListBean must already
                                // be loaded.
                                case CODE_START_EPGLIST_MENU:
                                        epgDailyAdapter = new EpgDailyAdapter(LivePlayerActivity.this, tvListBean.getJs().getData());
                                        epg_Chn_name.setAdapter(epgDailyAdapter);
                                        epg_Chn_name.deferNotifyDataSetChanged();
                                        epg_Chn_name.setSelection(focusIndex);
                                        epg_Chn_name.setFocusable(true);
                                        epg_Chn_name.requestFocus();
                                        break;

                                // Stops the timer before shutting down. The home-key receiver is
                                // unregistered only inside the branch where the player is still
                                // present, and AppManager's exit runs in every case.
                                case CODE_HOME_KEY_EXIT:
                                        stopTimer();
                                        if (basePlayer.VPisNotNull()) {
                                                basePlayer.VPBackToService();
                                                if (mHomeKeyEventReceiver != null) {
                                                        unregisterReceiver(mHomeKeyEventReceiver);
                                                        mHomeKeyEventReceiver = null;
                                                }
                                        }
                                        AppManager.getInstance().exit();
                                        break;

                                // Restarts playback only in live mode; VOD and series ignore this
                                // code.
                                case CODE_RESTAR_OPEN_CH:
                                        if (StalkerState.iStalkerType == 0) {
                                                restartPlayback();
                                        }
                                        break;

                                // Case 19 only redraws the display; case 20 restarts playback
                                // first and then redraws.
                                case CODE_SHOW_INFOMENU:
                                        refreshDisplay();
                                        break;

                                case CODE_PLAY_NOWTYPE_TIMESHIFT:
                                        restartPlayback();
                                        refreshDisplay();
                                        break;

                                // Closes the channel list and both info panels and clears their
                                // state, so the next arg1 666 in case 8 takes the refresh path
                                // again.
                                case CODE_CLOSE_LIST_MENU:
                                        digitCount=0;
                                        epgMenuTimerEnabled = false;
                                        ll_program_list.setVisibility(View.GONE);
                                        vod_info_menu.setVisibility(View.GONE);
                                        Epg_info_menu.setVisibility(View.GONE);
                                        refreshDisplay();
                                        UpdateTimeCount=0;
                                        break;

                                // Refills the weekly EPG adapter, then clamps weekEpgPage to the
                                // last description: with 3 entries and weekEpgPage 5 it becomes
                                // 2. An empty list leaves the text as it was.
                                case CODE_UPDATE_EPG_WEEK_INFO:
                                        Epg_Week_setAdapter();
                                        if (EpgWeekInfoDescr.size() > 0) {
                                                if (EpgWeekInfoDescr.size() <= weekEpgPage)
                                                        weekEpgPage = EpgWeekInfoDescr.size() - 1;
                                                epg_week_chn_ext.setText(EpgWeekInfoDescr.get(weekEpgPage));
                                        }
                                        break;

                                // Closes the weekly EPG list, clears its flag, then restarts
                                // playback and redraws the display.
                                case CODE_PLAY_EPGTYPE_TIMESHIFT:
                                        epgWeekShown = false;
                                        Epg_Week_list.setVisibility(View.GONE);
                                        restartPlayback();
                                        refreshDisplay();
                                        break;

                                // Copies the latest short-EPG text into the panel; the panel's
                                // visibility does not change.
                                case CODE_UPDATE_EPG_SHORT_INFO:
                                        epg_info_short.setText(StalkerState.strStalkerShortEpg);
                                        break;

                                // Builds the category adapter only when category data exists, and
                                // restores the remembered row cateIndex2.
                                case CODE_START_CAT_LIST_MENU:
                                        if (cateListBean != null) {
                                                cateAdapter = new CateAdapter(LivePlayerActivity.this);
                                                lvCate.setAdapter(cateAdapter);
                                                lvCate.setSelection(cateIndex2);
                                                lvCate.deferNotifyDataSetChanged();
                                        }
                                        break;

                                // Shows a no-content toast chosen by portalType, then sets the
                                // mode label from iStalkerType; the two values are read separately
                                // and need not match.
                                case CODE_UPDATE_PORTAL_TYPE:
                                        if (portalType == 0)
                                                Toast.makeText(LivePlayerActivity.this, "IPTV have no channel!", Toast.LENGTH_SHORT).show();
                                        else if (portalType == 1)
                                                Toast.makeText(LivePlayerActivity.this, "VOD have no channel!", Toast.LENGTH_SHORT).show();
                                        else if (portalType == 2)
                                                Toast.makeText(LivePlayerActivity.this, "SERIES have no channel!", Toast.LENGTH_SHORT).show();
                                        if (StalkerState.iStalkerType == 0) {
                                                switch_txt.setText("IPTV");
                                        } else if (StalkerState.iStalkerType == 1) {
                                                switch_txt.setText("VOD");
                                        } else if (StalkerState.iStalkerType == 2) {
                                                switch_txt.setText("SERIES");
                                        }
                                        break;

                                // The chosen category is empty: when cateIndex2 is still
                                // within the category list, selection, highlight,
                                // iStalkerCateIndex and the category id stored in stalkerCheckData
                                // all go back to that row.
                                case CODE_POPUP_PORTAL_MSG:
                                        Toast.makeText(LivePlayerActivity.this, "This Category have no channel!", Toast.LENGTH_SHORT).show();
                                        if (cateListBean.getJs().size() > cateIndex2) {
                                                lvCate.setSelection(cateIndex2);
                                                cateAdapter.changeSelected(cateIndex2);
                                                StalkerState.iStalkerCateIndex = cateIndex2;
                                                StalkerState.stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(StalkerState.iStalkerCateIndex).getId());
                                        }
                                        break;

                                // Toggles the favourite mark of the item at msg.arg1 on the loaded
                                // page, changing the bean and IptvFavIcon together and then
                                // redrawing the list; msg.arg1 must be a valid index into both.
                                case CODE_UPDATE_FAV_ICON:
                                        if (StalkerState.iStalkerType == 0) {
                                                if (tvListBean.getJs().getData().get(msg.arg1).getFav() == 0) {
                                                        tvListBean.getJs().getData().get(msg.arg1).setFav(1);
                                                        IptvFavIcon.set(msg.arg1, 1);
                                                } else {
                                                        tvListBean.getJs().getData().get(msg.arg1).setFav(0);
                                                        IptvFavIcon.set(msg.arg1, 0);
                                                }
                                                programAdapter.notifyDataSetChanged();

                                        } else if ((StalkerState.iStalkerType == 1) || (StalkerState.iStalkerType == 2)) {
                                                // Flat VOD lists toggle only when data exists,
                                                // updating vodListOldBean and programVodAdapter.
                                                if ((StalkerState.iStalkerVodBeanType == 0) && (vodListOldBean != null)) {
                                                        if (vodListOldBean.getJs().getData().size() > 0) {
                                                                if (vodListOldBean.getJs().getData().get(msg.arg1).getFav() == 0) {
                                                                        vodListOldBean.getJs().getData().get(msg.arg1).setFav(1);
                                                                        IptvFavIcon.set(msg.arg1, 1);
                                                                } else {
                                                                        vodListOldBean.getJs().getData().get(msg.arg1).setFav(0);
                                                                        IptvFavIcon.set(msg.arg1, 0);
                                                                }
                                                                programVodAdapter.notifyDataSetChanged();
                                                        }
                                                } else if ((StalkerState.iStalkerVodBeanType == 1) && (vodSerialListBeanL0 != null)) {
                                                        if (vodSerialListBeanL0.getJs().getData().size() > 0) {
                                                                if (vodSerialListBeanL0.getJs().getData().get(msg.arg1).getFav() == 0) {
                                                                        vodSerialListBeanL0.getJs().getData().get(msg.arg1).setFav(1);
                                                                        IptvFavIcon.set(msg.arg1, 1);
                                                                } else {
                                                                        vodSerialListBeanL0.getJs().getData().get(msg.arg1).setFav(0);
                                                                        IptvFavIcon.set(msg.arg1, 0);
                                                                }
                                                                programSerieAdapter.notifyDataSetChanged();
                                                        }
                                                }
                                        }
                                        break;

                        }
                }
        }

    /*
     * Shows a Stalker portal's live channel or VOD list beside the player, keeping a position counter
     * and details panel in step with the selected row and letting page keys move between list pages.
     * Static bean fields hold the loaded channel list, the old-style VOD list and the serial lists for
     * levels 0 to 3. The item listener picks one of them from StalkerState's type, VOD bean type and
     * level. Both listeners read StalkerState paging values (current page, page size, total pages),
     * and the key listener writes the current page back before requesting that page.
     */

    class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Stores the selected row index in selectedRow.
            LivePlayerActivity.this.selectedRow = position;

            if (StalkerState.iStalkerType == 0) {
                if (tvListBean != null) {
                    int allChannels = tvListBean.getJs().getTotal_items();
                    // The counter is absolute across pages, for example zero-based page 2, page
                    // size 14 and row 3 give 2*14+3+1 = 32, shown as "[32/total]".
                    Chlistpos.setText("[" + (StalkerState.iStalkerChannelCurPage * StalkerState.iStalkerPrePageMax + position + 1) + "/" + allChannels + "]");
                    checkStalkerGetShortEpgData(position);
                    // The short EPG text is only replaced when non-empty, so an empty result
                    // leaves the previous text on screen.
                    if (StalkerState.strStalkerShortEpg.length() > 0) {
                        epg_info_short.setText(StalkerState.strStalkerShortEpg);
                    }
                }
            }

            // Types 1 and 2 share the same VOD handling.
            if ((StalkerState.iStalkerType == 1) ||
                    (StalkerState.iStalkerType == 2)) {

                if (StalkerState.iStalkerVodBeanType == 0) {
                    // Unlike tvListBean, vodListOldBean is read here without a null check.
                    Chlistpos.setText("[" + (StalkerState.iStalkerChannelCurPage * StalkerState.iStalkerPrePageMax + position + 1) + "/" + vodListOldBean.getJs().getTotal_items() + "]");
                }

                if (StalkerState.iStalkerVodBeanType == 1) {

                    // The level picks which serial list supplies the total; any level other than 1
                    // to 3 falls back to level 0.
                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                        if (vodSerialListBeanL1 != null) {
                            Chlistpos.setText("[" + (StalkerState.iStalkerChannelCurPage * StalkerState.iStalkerPrePageMax + position + 1) + "/" + vodSerialListBeanL1.getJs().getTotal_items() + "]");
                        }
                    } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                        Chlistpos.setText("[" + (StalkerState.iStalkerChannelCurPage * StalkerState.iStalkerPrePageMax + position + 1) + "/" + vodSerialListBeanL2.getJs().getTotal_items() + "]");
                    } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                        Chlistpos.setText("[" + (StalkerState.iStalkerChannelCurPage * StalkerState.iStalkerPrePageMax + position + 1) + "/" + vodSerialListBeanL3.getJs().getTotal_items() + "]");
                    } else {
                        Chlistpos.setText("[" + (StalkerState.iStalkerChannelCurPage * StalkerState.iStalkerPrePageMax + position + 1) + "/" + vodSerialListBeanL0.getJs().getTotal_items() + "]");
                    }
                }

                // Picture, info and detail are looked up for every VOD row, whatever the bean
                // type.
                Glide.with(LivePlayerActivity.this).load(checkStalkerGetVodSerialPictureUrl(position)).fitCenter().into(VOD_ICON);
                String strInfo = checkStalkerGetVodSerialInfo(position);
                vod_info_ext.setText(checkStalkerGetVodSerialDetail(position));
                vod_info1.setText(strInfo);

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    // Page up / page down keys turn the channel list page, wrapping around at both ends
    class PageKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PAGE_UP:
                    // Only ACTION_DOWN changes the page, but both down and up events are consumed;
                    // the zero check keeps the modulo from dividing by zero.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerItvVodTotalPage > 0) {
                        // Adding the total before subtracting keeps the value non-negative, so
                        // page 0 of 5 becomes (0+5-1)%5 = 4, the last page.
                        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage
                                + StalkerState.iStalkerItvVodTotalPage - 1) % StalkerState.iStalkerItvVodTotalPage;
                        LivePlayerActivity.this.epgDayPosition = 1;
                        // The current page is zero-based, while the request is made with a
                        // one-based index.
                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0);
                    }
                    return true;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN && StalkerState.iStalkerItvVodTotalPage > 0) {
                        // Forward wrap, for example page 4 of 5 becomes (4+5+1)%5 = 0.
                        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage
                                + StalkerState.iStalkerItvVodTotalPage + 1) % StalkerState.iStalkerItvVodTotalPage;
                        LivePlayerActivity.this.epgDayPosition = 2;
                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0);
                    }
                    return true;
                default:
                    // Other keys return false so the list still handles its own navigation.
                    return false;
            }
        }
    }

    /*
     * Turns clicks in a list of up to four nested levels into one of two actions: open the clicked
     * entry's next level, or play the clicked entry. The nested onItemClick reads the current depth
     * and mode from static fields of StalkerState and takes the clicked entry from the static list
     * bean for that depth. When the entry's has_files equals 1, it stores the clicked position as that
     * level's index, raises the depth by one, resets paging and asks getStalkerChannelByPageIndex for
     * page 1. Otherwise it pauses the player if needed, calls restartPlayback and posts a message to
     * handler. Navigation state lives partly in instance fields and partly in statics shared by every
     * instance.
     */

    class VodItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Picks an action from three StalkerState values: iStalkerVodBeanType, iStalkerType and
         * iStalkerVodBeanLevel. Position is an index into the data list of the current level's
         * bean. The branches for type 1 and type 2 have the same shape, and each level repeats one
         * block: a has_files test, a serial-switch or play choice, and a repeat-click test. Any
         * exception ends the click with a printed stack trace, but state already changed before
         * the throw stays changed.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null level bean raises a NullPointerException. That exception, and any exception
            // thrown by the player or the fetch calls, is caught at the bottom.
            try {
                // 0: play the clicked item; stays 2 when the serial part switch was checked
                int clickType = 2;
                // Only bean type 1 uses the nested levels and their has_files flags; any other
                // bean type falls to the final branch, which never reads a level bean.
                if (StalkerState.iStalkerVodBeanType == 1) {
                    // Types 1 and 2 get separate but matching level trees; any other type value
                    // under bean type 1 takes the flat branch near the end.
                    if (StalkerState.iStalkerType == 1) {
                        // Level 0 reads vodSerialListBeanL0 directly, so that list must be loaded
                        // before the first click at the top level.
                        if (StalkerState.iStalkerVodBeanLevel == 0) {
                            // A has_files value other than 1 (0, negative, or anything else) means
                            // the entry opens nothing deeper and is treated as playable.
                            if (vodSerialListBeanL0.getJs().getData().get(position).getHas_files() != 1) {
                                // The level is 0 inside this branch, so this test is false here
                                // and clickType becomes 0, which selects the play path.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }
                                // Resetting the page to 0 before the call makes the requested page
                                // 0 + 1 = 1, the same page-one request used when going one level
                                // deeper.
                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    // Example: position 3 at curProIndex2 3, with cateIndex2 equal
                                    // to cateIndexCopy and channelPage 0 equal to the current page
                                    // 0, matches all three tests. The click then only notifies the
                                    // handler and leaves playback running.
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        // A plain Message object is built rather than an obtained
                                        // one; its what field is CODE_CLOSE_LIST_MENU, the value sent in
                                        // the other arm.
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        // Pausing first stops the old stream before the index
                                        // changes and restartPlayback runs.
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        // Assigned before restartPlayback runs, so the field
                                        // already holds the clicked position when the restart
                                        // starts.
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }

                            } else {
                                // Going deeper: clicking position 5 at level 0 with has_files 1
                                // stores 5 in iStalkerVodBeanL0Index and raises the level to 1. It
                                // then resets the channel index and page to 0 and requests page 1.
                                StalkerState.iStalkerVodBeanL0Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                // Pages are passed one-based, computed as the zero-based current
                                // page plus one; 222 is the same second argument every
                                // reload in this handler passes.
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }

                        } else if (StalkerState.iStalkerVodBeanLevel == 1) {
                            // A missing level-1 list skips the has_files test and goes straight to
                            // the serial-switch or play choice.
                            if (vodSerialListBeanL1 == null) {
                                // The level is 1 here, so this call always runs and clickType
                                // stays 2; neither the reload arm nor the play arm below runs for
                                // this click.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }
                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else if (vodSerialListBeanL1.getJs().getData().get(position).getHas_files() != 1) {
                                // At level 1 the serial-switch check replaces playback: clickType
                                // keeps its initial 2, so nothing below this runs.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Records the level-1 choice and moves to level 2. The index
                                // stored for level 0 is left as it was, so the full path down to
                                // the new level is kept.
                                StalkerState.iStalkerVodBeanL1Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            // At level 2 the inner level-1 test is false, so an entry without
                            // files sets clickType 0 and plays.
                            if (vodSerialListBeanL2.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Moves from level 2 to level 3 and, as at every descent, reloads
                                // from page 1 with the channel index at 0.
                                StalkerState.iStalkerVodBeanL2Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                            // At level 3 the same pattern holds: an entry without files plays, and
                            // an entry with files raises the level to 4.
                            if (vodSerialListBeanL3.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Raises the depth to 4. No level branch handles 4, so later
                                // clicks reach the fallback and play the clicked position without
                                // a has_files test.
                                StalkerState.iStalkerVodBeanL3Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }
                        } else {
                            // Fallback for a level outside 0 to 3 (4 or more, or negative). The
                            // level is never 1 here, so clickType becomes 0 and the click plays.
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                checkStalkerShowSerialPartSwitch(position);
                            } else {
                                clickType = 0;
                            }

                            if (clickType == 1) {// title
                                StalkerState.iStalkerChannelCurPage = 0;
                                currentChannelIndex = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            } else if (clickType == 0) {
                                if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                    Message message = new Message();
                                    message.what = CODE_CLOSE_LIST_MENU;
                                    handler.sendMessage(message);
                                } else {
                                    if (basePlayer.VPisPlaying()) {
                                        basePlayer.VPpause();
                                    }
                                    currentChannelIndex = position;
                                    restartPlayback();
                                    Message message = new Message();
                                    message.what = CODE_CLOSE_LIST_MENU;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } else if (StalkerState.iStalkerType == 2) {
                        if (StalkerState.iStalkerVodBeanLevel == 0) {
                            // Level 0 for type 2 reads the same static vodSerialListBeanL0 as type
                            // 1, so both modes share one top-level list.
                            if (vodSerialListBeanL0.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Type 2 records the chosen top-level entry in the same
                                // iStalkerVodBeanL0Index that type 1 uses.
                                StalkerState.iStalkerVodBeanL0Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 1) {
                            {
                                // As under type 1, a null level-1 list sends every click to the
                                // serial-switch check, and clickType stays 2.
                                if (vodSerialListBeanL1 == null) {
                                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                                        checkStalkerShowSerialPartSwitch(position);
                                    } else {
                                        clickType = 0;
                                    }

                                    if (clickType == 1) {// title
                                        StalkerState.iStalkerChannelCurPage = 0;
                                        currentChannelIndex = 0;
                                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                    } else if (clickType == 0) {
                                        if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                            Message message = new Message();
                                            message.what = CODE_CLOSE_LIST_MENU;
                                            handler.sendMessage(message);
                                        } else {
                                            if (basePlayer.VPisPlaying()) {
                                                basePlayer.VPpause();
                                            }
                                            currentChannelIndex = position;
                                            restartPlayback();
                                            Message message = new Message();
                                            message.what = CODE_CLOSE_LIST_MENU;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } else if (vodSerialListBeanL1.getJs().getData().get(position).getHas_files() != 1) {
                                    // The level is 1 here, so the serial-switch check always runs
                                    // and clickType stays 2.
                                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                                        checkStalkerShowSerialPartSwitch(position);
                                    } else {
                                        clickType = 0;
                                    }

                                    if (clickType == 1) {// title
                                        StalkerState.iStalkerChannelCurPage = 0;
                                        currentChannelIndex = 0;
                                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                    } else if (clickType == 0) {
                                        if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                            Message message = new Message();
                                            message.what = CODE_CLOSE_LIST_MENU;
                                            handler.sendMessage(message);
                                        } else {
                                            if (basePlayer.VPisPlaying()) {
                                                basePlayer.VPpause();
                                            }
                                            currentChannelIndex = position;
                                            restartPlayback();
                                            Message message = new Message();
                                            message.what = CODE_CLOSE_LIST_MENU;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } else {
                                    // Descends from level 1 to level 2 under type 2 and requests
                                    // page 1 of the new level.
                                    StalkerState.iStalkerVodBeanL1Index = position;
                                    StalkerState.iStalkerVodBeanLevel++;

                                    currentChannelIndex = 0;
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                }
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            if (vodSerialListBeanL2.getJs().getData().get(position).getHas_files() != 1) {
                                // This branch only runs at level 2, so the level-1 test is false
                                // and an entry without files plays.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Stores the level-2 choice and raises the depth to 3 under type
                                // 2.
                                StalkerState.iStalkerVodBeanL2Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                            // Level 3 for type 2 reads vodSerialListBeanL3, as under type 1.
                            if (vodSerialListBeanL3.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = CODE_CLOSE_LIST_MENU;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Level 3 with has_files 1 raises the depth to 4, after which
                                // type-2 clicks also use the fallback just below.
                                StalkerState.iStalkerVodBeanL3Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            }
                        } else {
                            // Fallback for type-2 levels outside 0 to 3; the level cannot be 1
                            // here, so the click plays.
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                checkStalkerShowSerialPartSwitch(position);
                            } else {
                                clickType = 0;
                            }

                            if (clickType == 1) {// title
                                StalkerState.iStalkerChannelCurPage = 0;
                                currentChannelIndex = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                            } else if (clickType == 0) {
                                if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                    Message message = new Message();
                                    message.what = CODE_CLOSE_LIST_MENU;
                                    handler.sendMessage(message);
                                } else {
                                    if (basePlayer.VPisPlaying()) {
                                        basePlayer.VPpause();
                                    }
                                    currentChannelIndex = position;
                                    restartPlayback();
                                    Message message = new Message();
                                    message.what = CODE_CLOSE_LIST_MENU;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } else {
                        // An iStalkerType other than 1 or 2 ignores has_files and nested lists:
                        // level 1 runs the serial-switch check, and any other level plays the
                        // clicked position.
                        if (StalkerState.iStalkerVodBeanLevel == 1) {
                            checkStalkerShowSerialPartSwitch(position);
                        } else {
                            clickType = 0;
                        }

                        if (clickType == 1) {// title
                            StalkerState.iStalkerChannelCurPage = 0;
                            currentChannelIndex = 0;
                            getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                        } else if (clickType == 0) {
                            if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                Message message = new Message();
                                message.what = CODE_CLOSE_LIST_MENU;
                                handler.sendMessage(message);
                            } else {
                                if (basePlayer.VPisPlaying()) {
                                    basePlayer.VPpause();
                                }
                                currentChannelIndex = position;
                                restartPlayback();
                                Message message = new Message();
                                message.what = CODE_CLOSE_LIST_MENU;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } else {
                    // Bean type other than 1: level 1 still runs the serial-switch check with
                    // clickType left at 2, and every other level plays the clicked position.
                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                        checkStalkerShowSerialPartSwitch(position);
                    } else {
                        clickType = 0;
                    }

                    // Same page-one reload as elsewhere; clearing the channel index before or
                    // after the page makes no difference, since both are plain assignments before
                    // the fetch.
                    if (clickType == 1) {// title
                        currentChannelIndex = 0;
                        StalkerState.iStalkerChannelCurPage = 0;
                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 222);
                    } else if (clickType == 0) {
                        // The repeat-click test is the same as in the nested branches, so a
                        // matching click here also only notifies the handler.
                        if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                            Message message = new Message();
                            message.what = CODE_CLOSE_LIST_MENU;
                            handler.sendMessage(message);
                        } else {
                            if (basePlayer.VPisPlaying()) {
                                basePlayer.VPpause();
                            }
                            currentChannelIndex = position;
                            restartPlayback();
                            Message message = new Message();
                            message.what = CODE_CLOSE_LIST_MENU;
                            handler.sendMessage(message);
                        }
                    }
                }
            } catch (Exception error) {
                // The stack trace is only printed; the click produces no further action, and
                // StalkerState fields or currentChannelIndex changed before the throw keep their
                // new values.
                error.printStackTrace();
            }
        }
    }

    /*
     * Plays live TV channels, VOD items or series episodes in a full-screen activity, and draws an
     * info banner and a channel-list panel over the video. The item lists are static beans, and the
     * active one is chosen by StalkerState.iStalkerType, iStalkerVodBeanType and iStalkerVodBeanLevel.
     * next and previous move currentChannelIndex within the loaded page, or switch page at either
     * edge; otherwise they restart playback through basePlayer and redraw the banner with
     * refreshDisplay. refreshDisplay and IptvPlaylist both read the same shared indices
     * (currentChannelIndex, cateIndex2, cateOffset, the current channel page), so those indices must
     * be set before either one is called.
     */
  
  
  /**
   * Fills the banner with the current item's name, four-digit number, EPG lines, category title,
   * clock and logo, then makes it visible. It is skipped entirely while the EPG day or week views
   * or the list panel are open.
   */
  private void refreshDisplay() {
    if (!epgWeekShown && !epgDayListOpen) {
      if (!epgMenuTimerEnabled) {
        if (StalkerState.iStalkerType == 0) {
          if (tvListBean != null
              && StalkerState.iStalkerChannelCurPage == channelPage && cateIndex2 == cateIndexCopy) {
            tvProgramName.setText(tvListBean.getJs().getData().get(currentChannelIndex).getName());
            // The number is the page index times a fixed 14, plus the in-page index plus 1; page
            // 2, index 3 gives 2*14+3+1 = 32, shown as "0032".
            tvProgramNumber.setText(String.format("%04d", currentChannelIndex + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
            nextEpgText = "";
            nowEpgText = "";
            tvEpgnext.setText(nextEpgText);
            tvEpgnow.setText(nowEpgText);
            this.checkStalkerGetShortEpgData(this.currentChannelIndex);
            // A selected weekly EPG entry takes priority over the short now/next texts.
            if (this.epgEntryCount > 0) {
              tvEpgnow.setText(epgListBean.getJs().getData().get(weekEpgPage).getT_time() + "  " + epgListBean.getJs().getData().get(weekEpgPage).getName());
            } else {
              if (nextEpgText != null && nextEpgText.length() > 0)
                tvEpgnext.setText(nextEpgText);
              if (nowEpgText != null && nowEpgText.length() > 0) {
                tvEpgnow.setText(nowEpgText);
                epg_icon.setVisibility(View.VISIBLE);
              } else {
                epg_icon.setVisibility(View.GONE);
              }
            }
          }
        }
        
        if ((StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2)
            && StalkerState.iStalkerChannelCurPage == channelPage && cateIndex2 == cateIndexCopy) {
          if (StalkerState.iStalkerVodBeanType == 0) {
            tvProgramName.setText(vodListOldBean.getJs().getData().get(currentChannelIndex).getName());
            tvProgramNumber.setText(String.format("%04d", currentChannelIndex + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
            tvEpgnow.setText(" ");
            tvEpgnext.setText(" ");
            epg_icon.setVisibility(View.GONE);
          } else if (StalkerState.iStalkerVodBeanType == 1) {
            int numberIdx = 0;
            String episodeText = " ";
            // At series level 1 the title comes from the level-0 list at iStalkerVodBeanL0Index,
            // and the now line shows the level-1 name plus "--" and iStalkerVodBeanL2Index+1, for
            // example "Name--1" for index 0.
            if (StalkerState.iStalkerVodBeanLevel == 1) {
              int episodeNum = StalkerState.iStalkerVodBeanL2Index + 1;
              numberIdx = StalkerState.iStalkerVodBeanL0Index;
              episodeText = vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName() + "--" + episodeNum;
              tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(numberIdx).getName());
              tvEpgnow.setText(episodeText);
            } else if (StalkerState.iStalkerVodBeanLevel == 2) {
              tvProgramName.setText(vodSerialListBeanL2.getJs().getData().get(currentChannelIndex).getName());
            } else if (StalkerState.iStalkerVodBeanLevel == 3) {
              tvProgramName.setText(vodSerialListBeanL3.getJs().getData().get(currentChannelIndex).getName());
            } else {
              // At level 0 an index past the end is clamped to the last item for the title; with 5
              // items and index 7 the name at 4 is shown, while the number below still uses 7.
              int wrappedIndex;
              if (currentChannelIndex >= vodSerialListBeanL0.getJs().getData().size()) {
                wrappedIndex = vodSerialListBeanL0.getJs().getData().size() - 1;
              } else {
                wrappedIndex = currentChannelIndex;
              }
              numberIdx = currentChannelIndex;
              tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(wrappedIndex).getName());
              tvEpgnow.setText(" ");
              epg_icon.setVisibility(View.GONE);
            }
            tvEpgnext.setText(" ");
            // For levels 2 and 3, numberIdx stays 0, so the number is always the page's first,
            // page*14+1.
            tvProgramNumber.setText(String.format("%04d", numberIdx + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
          }
        }
        
        // Maps the saved category position to a list index. The last position goes to 1 when
        // cateOffset is 1, because checkFavCatelist moved that entry there; 0 stays 0; any other
        // position is shifted by cateOffset. With 10 categories, saved 3 and offset 1 give 4, and
        // saved 9 gives 1.
        if (cateListBean != null && cateIndex2 == cateIndexCopy) {
          int catePos = SharedPrefs.get(this, "lastCateIndex", 0);
          int cateIdx;
          if (catePos == cateListBean.getJs().size() - 1) {
            if (cateOffset == 1) {
              cateIdx = 1;
            } else {
              cateIdx = catePos;
            }
          } else if (catePos == 0) {
            cateIdx = 0;
          } else {
            cateIdx = cateOffset + catePos;
          }
          tvCatename.setText(cateListBean.getJs().get(cateIdx).getTitle());
        }
        
        // Marks the banner as shown; the clock text is taken from getDtate, which also resets the
        // process default time zone.
        displayShown = true;
        tvSystemTime.setText(getDtate());
        
        if (StalkerState.iStalkerType == 0 && tvListBean != null) {
          String logoUrl;
          // An index past the end of the page uses the last channel's logo; an empty logo string
          // hides the icon instead of loading it.
          if (currentChannelIndex < tvListBean.getJs().getData().size()) {
            logoUrl = tvListBean.getJs().getData().get(currentChannelIndex).getLogo();
          } else {
            logoUrl = tvListBean.getJs().getData().get(tvListBean.getJs().getData().size() - 1).getLogo();
          }
          if (logoUrl.length() > 0) {
            Glide.with(this).load(logoUrl).fitCenter().into(ch_icon);
            ch_icon.setVisibility(View.VISIBLE);
          } else {
            ch_icon.setVisibility(View.GONE);
          }
        } else {
          ch_icon.setVisibility(View.GONE);
        }
        
        rlDisplay.setVisibility(View.VISIBLE);
        expiry_date.setText("  Expiry Date : " + StaData.strStalkerExpirydate);
      }
    }
  }
  
  
  /**
   * Moves a last category whose title contains "Favorites" to index 1, shifting entries 1 to n-2
   * down by one: [A,B,C,Fav] becomes [A,Fav,B,C]. Only id, title and alias are copied between the
   * existing objects. cateOffset becomes 1 for any list longer than two, whether or not a move
   * happens. Lists of two or fewer are left untouched.
   */
  public void checkFavCatelist() {
    if (cateListBean.getJs().size() > 2) {
      cateOffset = 1;
      
      // move a trailing "Favorites" category to position 1
      int favIdx = cateListBean.getJs().size() - 1;
      if (cateListBean.getJs().get(favIdx).getTitle().indexOf("Favorites") >= 0) {
        String tmpId = cateListBean.getJs().get(favIdx).getId();
        String tmpTitle = cateListBean.getJs().get(favIdx).getTitle();
        String tmpAlias = cateListBean.getJs().get(favIdx).getAlias();
        for (int j = favIdx; j > 1; j--) {
          cateListBean.getJs().get(j).setId(cateListBean.getJs().get(j - 1).getId());
          cateListBean.getJs().get(j).setTitle(cateListBean.getJs().get(j - 1).getTitle());
          cateListBean.getJs().get(j).setAlias(cateListBean.getJs().get(j - 1).getAlias());
        }
        cateListBean.getJs().get(1).setId(tmpId);
        cateListBean.getJs().get(1).setTitle(tmpTitle);
        cateListBean.getJs().get(1).setAlias(tmpAlias);
      }
    }
  }
  
  
  /**
   * Opens the channel-list panel with category and position counters, moves focus to the program
   * list, sets the portal label and shows either the VOD poster and info or the short EPG. It does
   * nothing while epgMenuTimerEnabled is already set.
   */
  public void IptvPlaylist() {
    if (!epgMenuTimerEnabled) {
      epgDayPosition = 0;
      // Runs before the counters so the category count and cateOffset reflect the reordered list.
      checkFavCatelist();
      
      StringBuilder sb = new StringBuilder();
      sb.append("Category [");
      sb.append(cateIndex2 + 1);
      sb.append("/");
      sb.append(cateListBean.getJs().size());
      sb.append("]");
      Chlistcate.setText(sb.toString());
      Chlistname.setText("No.   Channel Name");
      
      if (StalkerState.iStalkerType == 0 && tvListBean != null) {
        int iPage = StalkerState.iStalkerChannelCurPage;
        // Overall position is the in-page index plus page times items per page; page 1 with 14 per
        // page and index 2 shows "[17/total]".
        int ipos = curProIndex2 + iPage * tvListBean.getJs().getMax_page_items();
        Chlistpos.setText("[" + (ipos + 1) + "/" + tvListBean.getJs().getTotal_items() + "]");
      }
      
      if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
        if (StalkerState.iStalkerVodBeanType == 0 && vodListOldBean != null) {
          int iPage = StalkerState.iStalkerChannelCurPage;
          int ipos = curProIndex2 + iPage * vodListOldBean.getJs().getMax_page_items();
          // For this bean type, the total is the loaded page's size, not a server-wide item count.
          Chlistpos.setText("[" + (ipos + 1) + "/" + vodListOldBean.getJs().getData().size() + "]");
        } else if (StalkerState.iStalkerVodBeanType == 1) {
          if (StalkerState.iStalkerVodBeanLevel == 1) {
            // At each series level, curProIndex2 is replaced by that level's saved index, so the
            // list selection below follows the series position.
            curProIndex2 = StalkerState.iStalkerVodBeanL1Index;
            int iPage = StalkerState.iStalkerChannelCurPage;
            int ipos = curProIndex2 + iPage * vodSerialListBeanL1.getJs().getMax_page_items();
            Chlistpos.setText("[" + (ipos + 1) + "/" + vodSerialListBeanL1.getJs().getTotal_items() + "]");
          } else if (StalkerState.iStalkerVodBeanLevel == 2) {
            curProIndex2 = StalkerState.iStalkerVodBeanL2Index;
            int iPage = StalkerState.iStalkerChannelCurPage;
            int ipos = curProIndex2 + iPage * vodSerialListBeanL2.getJs().getMax_page_items();
            Chlistpos.setText("[" + (ipos + 1) + "/" + vodSerialListBeanL2.getJs().getTotal_items() + "]");
          } else if (StalkerState.iStalkerVodBeanLevel == 3) {
            curProIndex2 = StalkerState.iStalkerVodBeanL3Index;
            int iPage = StalkerState.iStalkerChannelCurPage;
            int ipos = curProIndex2 + iPage * vodSerialListBeanL3.getJs().getMax_page_items();
            Chlistpos.setText("[" + (ipos + 1) + "/" + vodSerialListBeanL3.getJs().getTotal_items() + "]");
          } else {
            curProIndex2 = currentChannelIndex;
            int iPage = StalkerState.iStalkerChannelCurPage;
            int ipos = curProIndex2 + iPage * vodSerialListBeanL0.getJs().getMax_page_items();
            Chlistpos.setText("[" + (ipos + 1) + "/" + vodSerialListBeanL0.getJs().getTotal_items() + "]");
          }
        }
      }
      
      // Category list loses focus and the program list gains it, so key input goes to the channel
      // rows.
      cateFocused = false;
      lvCate.setFocusable(false);
      cateAdapter.changeSelected(cateIndex2);
      lvProgram.setSelection(curProIndex2);
      lvProgram.setFocusable(true);
      lvProgram.requestFocus();
      epgMenuTimerEnabled = true;
      
      // Only types 0, 1 and 2 change the label; any other saved value leaves the previous text.
      portalType = SharedPrefs.get(this, "Stalker_Portal_Type", 0);
      if (portalType == 0) {
        switch_txt.setText("IPTV");
      } else if (portalType == 1) {
        switch_txt.setText("VOD");
      } else if (portalType == 2) {
        switch_txt.setText("SERIES");
      }
      
      ll_program_list.setVisibility(View.VISIBLE);
      
      if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
        // Poster, summary and detail text all come from the same currentChannelIndex; the detail
        // stays hidden until toggled.
        String poster_url = checkStalkerGetVodSerialPictureUrl(currentChannelIndex);
        Glide.with(this).load(poster_url).fitCenter().into(VOD_ICON);
        String vod_info = checkStalkerGetVodSerialInfo(currentChannelIndex);
        String vod_info_detail = checkStalkerGetVodSerialDetail(currentChannelIndex);
        vod_info_ext.setText(vod_info_detail);
        vod_info1.setText(vod_info);
        vod_info_ext_flag = false;
        vod_info_ext.setVisibility(View.GONE);
        VOD_ICON.setVisibility(View.VISIBLE);
        vod_info1.setVisibility(View.VISIBLE);
        vod_info_menu.setVisibility(View.VISIBLE);
      }
      
      if (StalkerState.iStalkerType == 0) {
        if (tvListBean != null) {
          int itvCh = currentChannelIndex;
          // Short EPG is only fetched for an index inside the page; the panel text is replaced
          // only when StalkerState.strStalkerShortEpg is non-empty, otherwise the earlier text
          // stays.
          if (itvCh < tvListBean.getJs().getData().size()) {
            this.checkStalkerGetShortEpgData(itvCh);
          }
          if (StalkerState.strStalkerShortEpg.length() > 0) {
            epg_info_short.setText(StalkerState.strStalkerShortEpg);
          }
          Epg_info_menu.setVisibility(View.VISIBLE);
        }
      }
    }
  }
  
  /**
   * Returns the current time as "HH:mm" in the portal's time zone. The default zone has to be set
   * before the formatter is built, since SimpleDateFormat takes the default at construction; the
   * change applies to the whole process. An unknown zone ID yields GMT.
   */
  public String getDtate() {
    TimeZone.setDefault(TimeZone.getTimeZone(StalkerState.strStalkerTimeZone_Value));
    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
    return df.format(new Date());
  }
  
  
  /**
   * Replays the current item from the start: stop, detach the video views, reset offset and track,
   * then playchn. It does nothing unless some list is loaded and the player exists.
   */
  private void restartPlayback() {
    if (tvListBean != null || vodListOldBean != null || vodSerialListBeanL0 != null) {
      if (basePlayer.VPisNotNull()) {
        basePlayer.VPstop();
        basePlayer.VPdetachViews();
        
        curProIndex2 = currentChannelIndex;
        playOffset = 0;
        selectedTrackIndex = 0;
        
        playchn(currentChannelIndex);
      }
    }
  }
  
  
  /**
   * Loads the banner ad and an interstitial only when StalkerState.AllowGoogleAds is exactly "1";
   * the interstitial is shown as soon as it loads, and a load failure is ignored.
   */
  private void GoogleIntertialAds() {
    if (StalkerState.AllowGoogleAds.equals("1")) {
      AdRequest adRequests = new AdRequest.Builder().build();
      adView.loadAd(adRequests);
      mInterstitialAd = new InterstitialAd(this);
      mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_full_ad_id));
      AdRequest adRequest = new AdRequest.Builder()
        .build();
      mInterstitialAd.loadAd(adRequest);
      mInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          mInterstitialAd.show();
        }
        
        @Override
        public void onAdFailedToLoad(int i) {
          super.onAdFailedToLoad(i);
        }
      });
    }
  }
  
  
  /**
   * Steps to the following item. Inside a series below level 0 it returns without moving. At the
   * last item of a multi-page list it moves to the next page, wrapping to page 0; otherwise it
   * advances within the page, wrapping to 0, and replays.
   */
  private void next() {
    if (!ChangePageStartFlag) {
      int totalItems = 0;
      if (StalkerState.iStalkerType == 0) {
        totalItems = tvListBean.getJs().getData().size();
      }
      
      if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
        if (StalkerState.iStalkerVodBeanType == 0) {
          totalItems = vodListOldBean.getJs().getData().size();
        }
        
        if (StalkerState.iStalkerVodBeanType == 1) {
          if (StalkerState.iStalkerVodBeanLevel == 1) {
            totalItems = vodSerialListBeanL1.getJs().getData().size();
          } else if (StalkerState.iStalkerVodBeanLevel == 2) {
            totalItems = vodSerialListBeanL2.getJs().getData().size();
          } else if (StalkerState.iStalkerVodBeanLevel == 3) {
            totalItems = vodSerialListBeanL3.getJs().getData().size();
          } else {
            totalItems = vodSerialListBeanL0.getJs().getData().size();
          }
          if (StalkerState.iStalkerVodBeanLevel > 0) {
            return;
          }
        }
      }
      // Pauses before switching so the old item stops while the new one is prepared.
      if (basePlayer.VPisPlaying()) {
        basePlayer.VPpause();
      }
      if (StalkerState.iStalkerItvVodTotalPage > 1 && currentChannelIndex == totalItems - 1) {
        // With 3 pages, page 2 wraps to 0. The index is reset to 0 in both branches here, since
        // incrementing the last index always reaches totalItems.
        StalkerState.iStalkerChannelCurPage =
          (StalkerState.iStalkerChannelCurPage + 1) % StalkerState.iStalkerItvVodTotalPage;
        if (StalkerState.iStalkerChannelCurPage == 0) {
          currentChannelIndex = 0;
        } else {
          currentChannelIndex++;
        }
        if (currentChannelIndex >= totalItems) {
          currentChannelIndex = 0;
        }
        // Pages are passed 1-based; this branch neither restarts playback nor redraws the banner.
        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 2);
      } else {
        currentChannelIndex++;
        if (currentChannelIndex >= totalItems) {
          currentChannelIndex = 0;
        }
        if (epgEntryCount > 0) {
          epgEntryCount = 0;
        }
        restartPlayback();
        refreshDisplay();
      }
    }
  }
  
  
  /**
   * Steps to the preceding item, mirroring next: at index 0 of a multi-page list it loads the
   * previous page, otherwise it decrements within the page, wrapping to the last item.
   */
  private void previous() {
    if (!ChangePageStartFlag) {
      int totalItems = 0;
      if (StalkerState.iStalkerType == 0) {
        totalItems = tvListBean.getJs().getData().size();
      }
      
      if (StalkerState.iStalkerType == 1 || StalkerState.iStalkerType == 2) {
        if (StalkerState.iStalkerVodBeanType == 0) {
          totalItems = vodListOldBean.getJs().getData().size();
        }
        //Vod Serial
        if (StalkerState.iStalkerVodBeanType == 1) {
          if (StalkerState.iStalkerVodBeanLevel == 1) {
            totalItems = vodSerialListBeanL1.getJs().getData().size();
          } else if (StalkerState.iStalkerVodBeanLevel == 2) {
            totalItems = vodSerialListBeanL2.getJs().getData().size();
          } else if (StalkerState.iStalkerVodBeanLevel == 3) {
            totalItems = vodSerialListBeanL3.getJs().getData().size();
          } else {
            totalItems = vodSerialListBeanL0.getJs().getData().size();
          }
          if (StalkerState.iStalkerVodBeanLevel > 0) {
            return;
          }
        }
      }
      
      if (basePlayer.VPisPlaying()) {
        basePlayer.VPpause();
      }
      if (currentChannelIndex == 0 && StalkerState.iStalkerItvVodTotalPage > 1) {
        // Adding the page count before the modulo keeps the result non-negative; page 0 of 3
        // becomes 2. currentChannelIndex is left unchanged in this branch.
        StalkerState.iStalkerChannelCurPage = (StalkerState.iStalkerChannelCurPage + StalkerState.iStalkerItvVodTotalPage - 1)
          % StalkerState.iStalkerItvVodTotalPage;
        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 1);
      } else {
        currentChannelIndex--;
        if (currentChannelIndex < 0) {
          currentChannelIndex = totalItems - 1;
        }
        if (epgEntryCount > 0) {
          epgEntryCount = 0;
        }
        restartPlayback();
        refreshDisplay();
      }
    }
  }
  
  
  /**
   * These lifecycle overrides only delegate to Activity; the player and ads are not paused or
   * released here.
   */
  @Override
  public void onResume() {
    
    super.onResume();
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onRestart() {
    super.onRestart();
  }
  
  
  /**
   * Releases what the screen still holds when it ends: the timer, the player and the home-key
   * receiver. An exit path that released them already leaves nothing to release here.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    stopTimer();
    if (basePlayer.VPisNotNull()) {
      basePlayer.VPBackToService();
    }
    if (mHomeKeyEventReceiver != null) {
      unregisterReceiver(mHomeKeyEventReceiver);
      mHomeKeyEventReceiver = null;
    }
  }
}
