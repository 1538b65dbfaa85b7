/*
 * The launcher screen. It lists the six saved portals, edits them, holds the settings that the
 * player reads from SharedPrefs, and logs in to the chosen portal. Its statics are the state that
 * the player, the adapters and VlcPlayer share for the whole session: the portal client
 * (stalkerCheckData) and the type, category, page and VOD-level counters. A login fills the static
 * beans of LivePlayerActivity and starts it; this screen stays below it, and shows its menu again
 * when the player comes back through BackToService.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.stalkerdata.StaData;

import java.net.NetworkInterface;
import java.util.TimeZone;

public class StalkerState extends Activity {
    private static final String TAG = "StalkerState";

    /**
     * The portal client of the session. Created in onCreate on the main thread, because the client
     * builds Handlers; its network calls must run on worker threads.
     */
    public static StaData stalkerCheckData;

    /**
     * 0 IPTV, 1 VOD, 2 SERIES: the type of the lists loaded now.
     */
    public static int iStalkerType = 0;
    /**
     * For VOD and series: 0 when the list is a flat VodListOldBean, 1 when it is VodSerialListBean
     * levels (the reply has "has_files").
     */
    public static int iStalkerVodBeanType = 0;
    /**
     * The serial level shown (0 to 3), and the row chosen at each level.
     */
    public static int iStalkerVodBeanLevel = 0;
    public static int iStalkerVodBeanL0Index = 0;
    public static int iStalkerVodBeanL1Index = 0;
    public static int iStalkerVodBeanL2Index = 0;
    public static int iStalkerVodBeanL3Index = 0;
    public static int iStalkerCateIndex = 0;
    /**
     * 0-based; the portal's pages are 1-based, so requests send iStalkerChannelCurPage + 1.
     */
    public static int iStalkerChannelCurPage = 0;
    /**
     * Used as a modulus; the code that pages checks it is above 0.
     */
    public static int iStalkerItvVodTotalPage = 0;
    /**
     * Items per page, a divisor: never 0. 14 is the portal's max_page_items, which the channel
     * numbering also assumes; every page loaded sets it again from the reply.
     */
    public static int iStalkerPrePageMax = 14;
    /**
     * 1 while a serial episode chosen in the episode dialog is starting.
     */
    public static int iStalkerSerialStartPlay = 0;
    public static int iStalkerEpgTotalPageCount = 0;
    public static int iStalkerEpgDateSelectIndex = 0;
    /**
     * Written by the player: 1 playing started, 2 buffered, 3 playing.
     */
    public static int iStalkerPlayerStatus = 0;
    /**
     * Set to 1 by the player's BackToService; onResume then shows the menu again and clears it.
     */
    public static int iStalkerRecallMenu = 0;
    /**
     * The short EPG text of the current channel. Never null: readers call length() on it.
     */
    public static String strStalkerShortEpg = "";
    /**
     * The time zone ID (such as "Europe/Paris") of the clock and of the portal. The device's zone
     * until a zone is saved in the settings.
     */
    public static String strStalkerTimeZone_Value = TimeZone.getDefault().getID();
    /**
     * "1" shows the ads; any other value none.
     */
    public static String AllowGoogleAds = "0";
    /**
     * Picks the background: 1 BlomcBG, 2 PowerskyBG, 3 SabBG, any other CommonBG.
     */
    public static int Customer_ID = 0;

    @BindView(R.id.BlomcBG)
    ImageView BlomcBG;
    @BindView(R.id.BootStartSpinner)
    Spinner BootStartSpinner;
    @BindView(R.id.BootStart)
    TextView BootStartTxT;
    @BindView(R.id.Change_Password)
    TextView Change_Password;
    @BindView(R.id.CommonBG)
    ImageView CommonBG;
    @BindView(R.id.Iptv_Type)
    RadioButton Iptv_Type;
    @BindView(R.id.Load_Portals)
    TextView Load_Portals;
    @BindView(R.id.MediaPlayerSpinner)
    Spinner MediaPlayerSpinner;
    @BindView(R.id.allowlivesubtitleTXT)
    TextView allowlivesubtitleTxT;
    @BindView(R.id.allowlivesubtitle)
    Switch allowlivesubtitle;
    @BindView(R.id.MediaPlayerTxT)
    TextView MediaPlayerTxT;
    @BindView(R.id.Password)
    TextView Password;
    @BindView(R.id.Portal1)
    TextView Portal1;
    @BindView(R.id.Portal2)
    TextView Portal2;
    @BindView(R.id.Portal3)
    TextView Portal3;
    @BindView(R.id.Portal4)
    TextView Portal4;
    @BindView(R.id.Portal5)
    TextView Portal5;
    @BindView(R.id.Portal6)
    TextView Portal6;
    @BindView(R.id.PowerskyBG)
    ImageView PowerskyBG;
    @BindView(R.id.SabBG)
    ImageView SabBG;
    @BindView(R.id.Series_Type)
    RadioButton Series_Type;
    @BindView(R.id.Stalker_Portals_Login)
    RelativeLayout Stalker_Portals_Login;
    @BindView(R.id.Stalker_Portals_Menu)
    RelativeLayout Stalker_Portals_Menu;
    @BindView(R.id.settingopts)
    LinearLayout settingoptions1;
    @BindView(R.id.selectportals)
    LinearLayout settingoptions;
    @BindView(R.id.layouteditportal)
    LinearLayout layouteditportal;
    @BindView(R.id.SwitchGroup)
    RadioGroup SwitchGroup;
    @BindView(R.id.SystemSetting)
    RelativeLayout SystemSetting;
    @BindView(R.id.TimeZoneSpinner)
    Spinner TimeZoneSpinner;
    @BindView(R.id.TimeZone)
    TextView TimeZoneTxT;
    @BindView(R.id.UserName)
    TextView UserName;
    @BindView(R.id.Vod_Type)
    RadioButton Vod_Type;
    @BindView(R.id.Yellow_txt)
    TextView Yellow_txt;
    @BindView(R.id.Red_txt)
    TextView Red_txt;
    @BindView(R.id.Red_icon)
    ImageView red_icon;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.edit_portal1)
    EditText edit_portal1;
    @BindView(R.id.edit_portal2)
    EditText edit_portal2;
    @BindView(R.id.edit_portal3)
    EditText edit_portal3;
    @BindView(R.id.edit_portal4)
    EditText edit_portal4;
    @BindView(R.id.edit_portal5)
    EditText edit_portal5;
    @BindView(R.id.edit_portal6)
    EditText edit_portal6;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.load_var)
    TextView load_var;
    @BindView(R.id.stalker_info)
    TextView stalker_info;
    @BindView(R.id.stalker_load_bar)
    ProgressBar stalker_load_bar;
    @BindView(R.id.stalker_load_menu)
    RelativeLayout stalker_load_menu;
    @BindView(R.id.stalker_version)
    TextView stalker_version;

    private static final int MSG_LOGIN_OK = 1;
    private static final int MSG_LOGIN_FAIL = 2;

    private Handler handler = new LoginHandler();
    private Gson gson = new Gson();
    private TextView[] portalNames;
    private EditText[] portalEdits;
    private String[] timeZones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stalker_state);
        ButterKnife.bind(this);
        getApplication().registerActivityLifecycleCallbacks(AppManager.getInstance());
        stalkerCheckData = new StaData();

        portalNames = new TextView[]{Portal1, Portal2, Portal3, Portal4, Portal5, Portal6};
        portalEdits = new EditText[]{edit_portal1, edit_portal2, edit_portal3, edit_portal4, edit_portal5, edit_portal6};

        if (Customer_ID == 1) {
            BlomcBG.setVisibility(View.VISIBLE);
        } else if (Customer_ID == 2) {
            PowerskyBG.setVisibility(View.VISIBLE);
        } else if (Customer_ID == 3) {
            SabBG.setVisibility(View.VISIBLE);
        } else {
            CommonBG.setVisibility(View.VISIBLE);
        }

        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        stalker_version.setText(getString(R.string.stalker_version, version));

        initSettings();
        showPortals();

        // Started by BootCompletedReceiver (no launcher action) with a boot portal chosen: log in to
        // it at once. From the launcher the menu waits for a choice.
        int bootIndex = SharedPrefs.get(this, "Stalker_DefaultIndex", 0);
        if (bootIndex > 0 && !Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            stalkerLogin(bootIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the player: the session stays, only the menu is shown again.
        if (iStalkerRecallMenu == 1) {
            iStalkerRecallMenu = 0;
            stalker_load_menu.setVisibility(View.GONE);
            checkPortalType();
            Stalker_Portals_Menu.setVisibility(View.VISIBLE);
            settingoptions.requestFocus();
        }
    }

    /**
     * Closes an open panel instead of leaving, saving the portals when the editor was open.
     */
    @Override
    public void onBackPressed() {
        if (Stalker_Portals_Menu.getVisibility() == View.VISIBLE && settingoptions.getVisibility() != View.VISIBLE) {
            showPanel(null);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.selectportalmain, R.id.editportal, R.id.iptv, R.id.setting, R.id.selectportalmain1,
            R.id.selectportalmain2, R.id.selectportalmain3, R.id.selectportalmain4, R.id.settings, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectportalmain:
                stalkerLogin(1);
                break;
            case R.id.selectportalmain1:
                stalkerLogin(2);
                break;
            case R.id.selectportalmain2:
                stalkerLogin(3);
                break;
            case R.id.selectportalmain3:
                stalkerLogin(4);
                break;
            case R.id.selectportalmain4:
                stalkerLogin(5);
                break;
            case R.id.iptv:
                stalkerLogin(6);
                break;
            case R.id.editportal:
                showPanel(layouteditportal);
                break;
            case R.id.setting:
                showPanel(SystemSetting);
                break;
            case R.id.settings:
                showPanel(settingoptions1);
                break;
            case R.id.logout:
                AppManager.getInstance().exit();
                break;
        }
    }

    /**
     * Opens panel in place of the portal list, or, when it is already open (or panel is null),
     * shows the portal list again. Leaving the portal editor saves what was typed there.
     */
    private void showPanel(View panel) {
        if (layouteditportal.getVisibility() == View.VISIBLE) {
            savePortals();
        }
        boolean open = panel != null && panel.getVisibility() != View.VISIBLE;
        layouteditportal.setVisibility(View.GONE);
        SystemSetting.setVisibility(View.GONE);
        settingoptions1.setVisibility(View.GONE);
        stalker_load_menu.setVisibility(View.GONE);
        if (open) {
            if (panel == layouteditportal) {
                for (int i = 0; i < 6; i++) {
                    portalEdits[i].setText(SharedPrefs.get(this, "Stalker_PortalUrl" + (i + 1), ""));
                }
                edit_username.setText(SharedPrefs.get(this, "Stalker_UserName", ""));
                edit_password.setText(SharedPrefs.get(this, "Stalker_Password", ""));
            }
            settingoptions.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
            panel.requestFocus();
        } else {
            settingoptions.setVisibility(View.VISIBLE);
        }
    }

    private void savePortals() {
        for (int i = 0; i < 6; i++) {
            SharedPrefs.put(this, "Stalker_PortalUrl" + (i + 1), portalEdits[i].getText().toString().trim());
        }
        SharedPrefs.put(this, "Stalker_UserName", edit_username.getText().toString());
        SharedPrefs.put(this, "Stalker_Password", edit_password.getText().toString());
        showPortals();
    }

    /**
     * Portal n shows its URL, or that it is unused when the URL is empty.
     */
    private void showPortals() {
        for (int i = 0; i < 6; i++) {
            String url = SharedPrefs.get(this, "Stalker_PortalUrl" + (i + 1), "");
            portalNames[i].setText(getString(R.string.stalker_portal_name, i + 1,
                    url.length() > 0 ? url : getString(R.string.stalker_portal_unused)));
        }
    }

    private void checkPortalType() {
        int portalType = SharedPrefs.get(this, "Stalker_Portal_Type", 0);
        if (portalType == 1) {
            SwitchGroup.check(Vod_Type.getId());
        } else if (portalType == 2) {
            SwitchGroup.check(Series_Type.getId());
        } else {
            SwitchGroup.check(Iptv_Type.getId());
        }
    }

    /**
     * Shows the saved settings, then listens for changes. Each selection is set before its listener,
     * so showing a value does not save it again.
     */
    private void initSettings() {
        SettingSelectedListener selectedListener = new SettingSelectedListener();

        setSpinner(BootStartSpinner, R.array.stalker_boot_start, SharedPrefs.get(this, "Stalker_DefaultIndex", 0), selectedListener);
        setSpinner(MediaPlayerSpinner, R.array.stalker_media_player, SharedPrefs.get(this, "Stalker_PlayerIndex", 0), selectedListener);

        timeZones = getResources().getStringArray(R.array.stalker_time_zone);
        strStalkerTimeZone_Value = SharedPrefs.get(this, "Stalker_TimeZone", strStalkerTimeZone_Value);
        int zoneIndex = 0;
        for (int i = 0; i < timeZones.length; i++) {
            if (timeZones[i].equals(strStalkerTimeZone_Value)) {
                zoneIndex = i;
            }
        }
        setSpinner(TimeZoneSpinner, R.array.stalker_time_zone, zoneIndex, selectedListener);

        allowlivesubtitle.setChecked(SharedPrefs.get(this, "AllowLiveSubtitle", 0) == 1);
        allowlivesubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPrefs.put(StalkerState.this, "AllowLiveSubtitle", checked ? 1 : 0);
            }
        });

        checkPortalType();
        SwitchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == Vod_Type.getId()) {
                    iStalkerType = 1;
                } else if (checkedId == Series_Type.getId()) {
                    iStalkerType = 2;
                } else {
                    iStalkerType = 0;
                }
                SharedPrefs.put(StalkerState.this, "Stalker_Portal_Type", iStalkerType);
            }
        });

        // An empty field keeps the saved password: the player's lock compares against its length.
        Change_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    SharedPrefs.put(StalkerState.this, "Adult_Password", editable.toString());
                }
            }
        });
    }

    private void setSpinner(Spinner spinner, int arrayId, int position, AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(listener);
    }

    class SettingSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.BootStartSpinner:
                    SharedPrefs.put(StalkerState.this, "Stalker_DefaultIndex", position);
                    break;
                case R.id.MediaPlayerSpinner:
                    SharedPrefs.put(StalkerState.this, "Stalker_PlayerIndex", position);
                    break;
                case R.id.TimeZoneSpinner:
                    // The portal gets the zone at the next login.
                    strStalkerTimeZone_Value = timeZones[position];
                    SharedPrefs.put(StalkerState.this, "Stalker_TimeZone", strStalkerTimeZone_Value);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The MAC the portal knows this box by, as "00:1A:79:12:34:56": eth0's, else wlan0's; "" when
     * neither has one.
     */
    private String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("eth0");
            if (ni == null || ni.getHardwareAddress() == null) {
                ni = NetworkInterface.getByName("wlan0");
            }
            if (ni != null && ni.getHardwareAddress() != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : ni.getHardwareAddress()) {
                    if (sb.length() > 0) sb.append(":");
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "no MAC address", e);
        }
        return "";
    }

    /**
     * Logs in to portal n (1 to 6) with the saved type and time zone, on a worker thread, while
     * stalker_load_menu follows StaData.iStalkerConnectServerStatus. Success fills the player's
     * beans with the categories and the saved page of the saved category, and starts the player; a
     * failure is shown in stalker_info below the menu.
     */
    private void stalkerLogin(int portalIndex) {
        showPanel(null);
        Stalker_Portals_Menu.setVisibility(View.GONE);
        stalker_load_menu.setVisibility(View.VISIBLE);
        showLoadStep(0);

        final String url = SharedPrefs.get(this, "Stalker_PortalUrl" + portalIndex, "");
        if (url.length() == 0) {
            loginFailed(getString(R.string.stalker_portal_empty, portalIndex));
            return;
        }
        final int portalType = SharedPrefs.get(this, "Stalker_Portal_Type", 0);
        final String mac = getMacAddress();
        final int savedCate = SharedPrefs.get(this, "lastCateIndex", 0);
        final int savedPage = SharedPrefs.get(this, "lastPageIndex", 0);
        handler.postDelayed(loadProgress, 200);

        new Thread() {
            @Override
            public void run() {
                stalkerLoginRun(url, portalType, mac, savedCate, savedPage);
            }
        }.start();
    }

    private void stalkerLoginRun(String url, int portalType, String mac, int savedCate, int savedPage) {
        // The type goes first: it resets the language and the time zone.
        stalkerCheckData.setStalkerType(portalType);
        stalkerCheckData.setPortalLanguage("en");
        stalkerCheckData.setPortalTimeZone(strStalkerTimeZone_Value.replace("/", "%2F"));
        stalkerCheckData.setPortalUrl(url);
        stalkerCheckData.setPortalMac(mac);
        stalkerCheckData.setPortalSn(Build.SERIAL);
        stalkerCheckData.stalkerDataInit();
        int status = StaData.iStalkerConnectServerStatus;
        if (status != 5) {
            postLoginFail(status);
            return;
        }
        String strCateData = stalkerCheckData.stalkerGetCateData();
        if (strCateData.length() <= 20 || strCateData.indexOf("title") <= 0) {
            postLoginFail(-105);
            return;
        }
        CateListBean cateListBean = gson.fromJson(strCateData, CateListBean.class);

        // The player restores the saved category (in the portal's order) and page, so those
        // are the ones loaded; a category the list does not have (it shrank, or the position
        // was saved under another type) starts from the first.
        int cate = savedCate;
        int page = savedPage;
        if (cate < 0 || cate >= cateListBean.getJs().size()) {
            cate = 0;
            page = 0;
        }
        iStalkerType = portalType;
        iStalkerVodBeanType = 0;
        iStalkerVodBeanLevel = 0;
        iStalkerVodBeanL0Index = 0;
        iStalkerVodBeanL1Index = 0;
        iStalkerVodBeanL2Index = 0;
        iStalkerVodBeanL3Index = 0;
        iStalkerSerialStartPlay = 0;
        stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(cate).getId());
        if (iStalkerType == 1 || iStalkerType == 2) {
            stalkerCheckData.stalkerSetSerialInfo("0", "0", "0");
        }
        stalkerCheckData.setStalkerItvVodPage(page + 1);
        String responseData = stalkerCheckData.stalkerGetItvPageData();
        if (responseData.indexOf("id") < 0 && page > 0) {
            // The saved page is past the end of this list.
            page = 0;
            stalkerCheckData.setStalkerItvVodPage(1);
            responseData = stalkerCheckData.stalkerGetItvPageData();
        }
        if (responseData.indexOf("id") < 0) {
            postLoginFail(-107);
            return;
        }
        iStalkerCateIndex = cate;
        iStalkerChannelCurPage = page;
        SharedPrefs.put(this, "lastCateIndex", cate);
        SharedPrefs.put(this, "lastPageIndex", page);

        int total;
        LivePlayerActivity.openCateList(this, cateListBean);
        LivePlayerActivity.openTvList(this, null);
        LivePlayerActivity.openVodListOld(this, null);
        LivePlayerActivity.openVodSerialList(this, null);
        if (iStalkerType == 0) {
            TvListBean tvListBean = gson.fromJson(responseData, TvListBean.class);
            iStalkerPrePageMax = tvListBean.getJs().getMax_page_items();
            total = tvListBean.getJs().getTotal_items();
            LivePlayerActivity.openTvList(this, tvListBean);
        } else if (responseData.indexOf("has_files") > 0) {
            iStalkerVodBeanType = 1;
            VodSerialListBean vodSerialListBean = gson.fromJson(responseData, VodSerialListBean.class);
            iStalkerPrePageMax = vodSerialListBean.getJs().getMax_page_items();
            total = vodSerialListBean.getJs().getTotal_items();
            LivePlayerActivity.openVodSerialList(this, vodSerialListBean);
        } else {
            VodListOldBean vodListOldBean = gson.fromJson(responseData, VodListOldBean.class);
            iStalkerPrePageMax = vodListOldBean.getJs().getMax_page_items();
            total = Integer.parseInt(vodListOldBean.getJs().getTotal_items());
            LivePlayerActivity.openVodListOld(this, vodListOldBean);
        }
        // Ceiling division: 45 items at 14 a page are 4 pages.
        if (total % iStalkerPrePageMax > 0) iStalkerItvVodTotalPage = total / iStalkerPrePageMax + 1;
        else iStalkerItvVodTotalPage = total / iStalkerPrePageMax;

        handler.sendEmptyMessage(MSG_LOGIN_OK);
    }

    private void postLoginFail(int status) {
        Message msg = new Message();
        msg.what = MSG_LOGIN_FAIL;
        msg.arg1 = status;
        handler.sendMessage(msg);
    }

    /**
     * Steps 0 to 4 (connect, handshake, profile, categories, list) fill the bar by quarters.
     */
    private void showLoadStep(int step) {
        stalker_load_bar.setProgress(step * 25);
        load_var.setText(step * 25 + "%");
        stalker_info.setText(getResources().getStringArray(R.array.stalker_load_steps)[step]);
    }

    /**
     * The step the login has reached, from the client's status: a negative status is a request sent
     * (or failed), a positive one a reply accepted.
     */
    private int loadStep(int status) {
        switch (status) {
            case -102:
                return 1;
            case 2:
            case -103:
                return 2;
            case 3:
            case -104:
            case -105:
                return 3;
            case 5:
            case 7:
            case -107:
                return 4;
            default:
                return 0;
        }
    }

    private Runnable loadProgress = new Runnable() {
        @Override
        public void run() {
            showLoadStep(loadStep(StaData.iStalkerConnectServerStatus));
            handler.postDelayed(this, 200);
        }
    };

    /**
     * Shows why the login failed below the menu, which comes back for another choice.
     */
    private void loginFailed(String reason) {
        handler.removeCallbacks(loadProgress);
        stalker_load_bar.setProgress(0);
        load_var.setText("");
        stalker_info.setText(reason);
        Stalker_Portals_Menu.setVisibility(View.VISIBLE);
        settingoptions.requestFocus();
    }

    class LoginHandler extends Handler {
        LoginHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_OK:
                    handler.removeCallbacks(loadProgress);
                    stalker_load_bar.setProgress(100);
                    load_var.setText("100%");
                    stalker_info.setText(R.string.stalker_login_ok);
                    startActivity(new Intent(StalkerState.this, LivePlayerActivity.class));
                    break;
                case MSG_LOGIN_FAIL:
                    // A status of -1 is a URL the client cannot parse; otherwise the failed step.
                    String reason;
                    if (msg.arg1 == -1) {
                        reason = getString(R.string.stalker_url_error);
                    } else {
                        reason = getResources().getStringArray(R.array.stalker_fail_steps)[loadStep(msg.arg1)];
                    }
                    loginFailed(getString(R.string.stalker_login_failed, reason, msg.arg1));
                    break;
            }
        }
    }
}
