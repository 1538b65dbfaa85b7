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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.velvolin.ssstalker.live.adapter.VodProgramAdapter;
import com.velvolin.ssstalker.live.adapter.VodSerialAdapter;
import com.velvolin.ssstalker.live.adapter.SubAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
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
    @BindView(R.id.rl_display)
    RelativeLayout rlDisplay;
    @BindView(R.id.lv_cate)
    ListView lvCate;
    @BindView(R.id.lv_program)
    ListView lvProgram;
    @BindView(R.id.ll_program_list)
    RelativeLayout ll_program_list;
    @BindView(R.id.tv_program_name)
    TextView tvProgramName;
    @BindView(R.id.tv_program_number)
    TextView tvProgramNumber;
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;
    @BindView(R.id.tv_epg_now)
    TextView tvEpgnow;
    @BindView(R.id.tv_epg_next)
    TextView tvEpgnext;
    @BindView(R.id.tv_input_number)
    TextView tvInputnumber;
    @BindView(R.id.tv_Progbar)
    ProgressBar tvProBar;
    @BindView(R.id.tv_cate_name)
    TextView tvCatename;

    @BindView(R.id.ch_list_pos)
    TextView Chlistpos;
    @BindView(R.id.ch_list_name)
    TextView Chlistname;
    @BindView(R.id.ch_list_cate)
    TextView Chlistcate;
    @BindView(R.id.Epg_info_menu)
    RelativeLayout Epg_info_menu;
    @BindView(R.id.Epg_Day_list)
    RelativeLayout Epg_Day_list;
    @BindView(R.id.Epg_Week_list)
    RelativeLayout Epg_Week_list;

    CateAdapter cateAdapter;
    ProgramAdapter programAdapter;
    VodSerialAdapter programSerieAdapter;
    VodProgramAdapter programVodAdapter;
    private SubAdapter subadapter;

    EpgWeekTimeAdapter epgWeekAdapter;
    EpgWeekInfoAdapter epgWeekInfoAdapter;
    EpgDailyAdapter epgDailyAdapter;
    @BindView(R.id.epg_chn_week_list)
    ListView epg_Chn_week_list;
    @BindView(R.id.epg_chn_name)
    ListView epg_Chn_name;
    @BindView(R.id.epg_chn_date_list)
    ListView epg_Chn_date_list;
    @BindView(R.id.epg_week_chn)
    TextView epg_Week_chn;
    @BindView(R.id.epg_week_chn_ext)
    TextView epg_week_chn_ext;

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

    @BindView(R.id.switch_txt)
    TextView switch_txt;
    @BindView(R.id.vod_info_menu)
    RelativeLayout vod_info_menu;
    @BindView(R.id.vod_info1)
    TextView vod_info1;


    @BindView(R.id.ch_icon)
    ImageView ch_icon;
    @BindView(R.id.epg_icon)
    ImageView epg_icon;
    @BindView(R.id.expiry_date)
    TextView expiry_date;
    @BindView(R.id.VOD_ICON)
    ImageView VOD_ICON;
    @BindView(R.id.epg_info_short)
    TextView epg_info_short;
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

    private String IptvResolution;
    private AudioManager audioManager;
    private boolean ChangePageStartFlag = false;
    private Context mContext;
    private Gson gson;

    /**
     * A 24-hour clock pattern with no seconds, so a time late in the evening is shown as 21:05,
     * using the default locale.
     */
    SimpleDateFormat CurrentTime = new SimpleDateFormat("HH:mm");


    //EPG List Flag
    private ArrayList<String> EpgWeekInfo = new ArrayList<>();
    private ArrayList<String> EpgWeekInfoDescr = new ArrayList<>();
    private ArrayList<Integer> EpgWeekInfoTMS = new ArrayList<>();
    private boolean GetWeekEpgInfo = false;
    private ArrayList<Integer> IptvFavIcon = new ArrayList<>();
    private int UpdateTimeflag = 0;
    private ArrayList<String> SubList = new ArrayList<>();
    private String sub_widget_type = "";
    AdView adView;
    InterstitialAd mInterstitialAd;
    private int cateIndex = 0;
    private int cateOffset = 0;
    private int cateIndexCopy = 0;
    private boolean displayVodChannelList = false;
    private boolean epgDayListOpen = false;
    private boolean displayShown = false;
    private boolean epgWeekShown = false;
    private boolean cateFocused = false;
    private int focusIndex = 0;
    private int epgDayPosition = 0;
    private int lastChannelIndex = 0;
    private int cateIndex2 = 0;
    private int curProIndex2 = 0;
    private boolean adult_psw_check = false;
    private boolean adult_psw_menu = false;
    private int selectedChannelIndex = 0;
    private int epgDatePos = 0;
    private int weekEpgPage = 0;
    private int errorCount = 0;

    /**
     * Receives every integer-coded message below, including the home-key exit that HomeKeyReceiver
     * posts.
     */
    private Handler handler = new StalkerMessageHandler();
    private int epgPageNumber = 1;
    private int epgEntryCount = 0;

    private int playMode = 0;
    private int digitCount = 0;
    private int digitInputCount = 0;
    private boolean idleTimeoutPending = false;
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

    private long lastKeyTime = 0;
    private long lastRxKb = 0;

    /**
     * 捕获Home键的广播接收器
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyReceiver();

    private int selectedTrackIndex = 0;
    private int playOffset = 0;
    private Timer playTimer = null;
    private TimerTask playTimerTask = null;
    private int tickCount = 0;
    private int speedSampleCount = 0;
    private int bufferPercent = 0;
    private int bufferPercentEnd = 0;
    private int bufferPercentStart = 0;
    private long net_speed = 0;

    private int channelPage = 0;
    private int channelPageCount = 0;
    private int currentChannelIndex = 0;
    private int curProIndex = 0;
    private String favChannelIds = "";

    private String createdPlaylink = "emptycreate";

    private String durationText = null;
    private String nextEpgText = null;
    private String nowEpgText = null;
    private String currentTimeText = null;
    private int portalType = 0;

    private boolean switch_menu = false;
    private int focusedListIndex = 0;
    private boolean menuShown = false;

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
    public static int duration;

    /**
     * Shared list data that is read by initData and the adapters. cateListBean must not be null
     * whenever a nonzero last category index has been saved, because initData calls it without a
     * check.
     */
    public static TvListBean tvListBean;
    public static CateListBean cateListBean;
    public static EpgListBean epgListBean;
    public static ShortEpgBean shortEpgBean;
    public static WeekListBean weekListBean;
    public static VodListOldBean vodListOldBean;
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;
    public static EpgTypeTimeShift epgTypeTimeShift;
    public static int allowLiveSubtitle;
    private int lastVolumeLevel;
    private int low_speed_flag = 0;
    private boolean sub_visible = false;
    private boolean vod_info_ext_flag = false;
    public static String currentPath;
    public static SurfaceView mSubtitlesSurface;
    public static SurfaceView mVideoSurface;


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
        adView = (AdView) findViewById(R.id.adView);
        epgWeekShown = false;

        this.mContext = this.getApplicationContext();

        // The current music-stream volume is saved once at creation, which gives later volume
        // handling a starting level.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Init Last managed audio volume
        lastVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.unloadSoundEffects();
        bufferPercent = 0;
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
            basePlayer.BasePlayerTypeSet(1);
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
        // initData restores the category and channel indices before initPlayer can call
        // restartPlayback, so playback starts on the restored position.
        initData();
        initPlayer();
        PlayVideoTimer();
        initSubtitle();

        digitInputCount = 0;
        UpdateTimeflag = 0;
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
}
