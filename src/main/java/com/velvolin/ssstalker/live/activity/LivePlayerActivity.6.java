package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.bean.WeekListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.ssstalker.live.adapter.EpgDailyAdapter;
import com.velvolin.ssstalker.live.adapter.CateAdapter;
import com.velvolin.ssstalker.live.adapter.EpgWeekInfoAdapter;
import com.velvolin.ssstalker.live.adapter.EpgWeekTimeAdapter;
import com.velvolin.ssstalker.live.adapter.ProgramAdapter;
import com.velvolin.ssstalker.live.adapter.TvChannelAdapter;
import com.velvolin.ssstalker.live.adapter.VodSerialAdapter;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {

    public static SurfaceView mVideoSurface;
    public static String currentPath;
    public static VodListOldBean vodListOldBean;
    public static CateListBean cateListBean;
    public static TvListBean tvListBean;
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;
    public static WeekListBean weekListBean;

    CateAdapter cateAdapter;
    VodSerialAdapter programSerieAdapter;
    ProgramAdapter programVodAdapter;
    TvChannelAdapter programAdapter;
    EpgDailyAdapter epgDailyAdapter;
    EpgWeekTimeAdapter epgWeekAdapter;
    EpgWeekInfoAdapter epgWeekInfoAdapter;
    private ArrayList<String> EpgWeekInfo = new ArrayList<String>();
    private ArrayList<Integer> EpgWeekInfoTMS = new ArrayList<Integer>();
    private ArrayList<Integer> IptvFavIcon = new ArrayList<Integer>();
    private int cateIndexCopy = 0;
    private int curProIndex = 0;
    private int cateIndex2 = 0;
    private int weekEpgPage = 0;
    private int errorCount = 0;
    private Handler handler = new StalkerMessageHandler();
    @BindView(R.id.lv_cate)
    ListView lvCate;
    @BindView(R.id.lv_program)
    ListView lvProgram;
    @BindView(R.id.epg_chn_date_list)
    ListView epg_Chn_date_list;
    @BindView(R.id.epg_chn_name)
    ListView epg_Chn_name;
    @BindView(R.id.epg_chn_week_list)
    ListView epg_Chn_week_list;
    private Formatter formatter;
    private StringBuilder formatBuilder;
    private long lastKeyTime = 0l;
    private long lastRxKb = 0l;
    private Timer playTimer = null;
    private TimerTask playTimerTask = null;
    private long net_speed = 0l;
    private int channelPage = 0;
    private int currentChannelIndex = 0;

    class EpgWeekItemSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            weekEpgPage = position;
            try {
                if (EpgWeekInfoDescr.size() > 0) {
                    epg_week_chn_ext.setText(EpgWeekInfoDescr.get(weekEpgPage));
                }
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class EpgWeekItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            checkStalkerGetEpgTypeTimeshift(weekEpgPage);
        }
    }

    class EpgDateSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            epgDatePos = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class EpgChannelSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedChannelIndex = position;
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
            StalkerState.stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(StalkerState.iStalkerCateIndex).getId());
            StalkerState.iStalkerChannelCurPage = 0;
            StalkerState.iStalkerVodBeanLevel = 0;
            currentChannelIndex = 0;
            getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 3);
            adult_psw_check = false;
        }
    }

    class CateItemSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            cateIndex = position;
            Chlistcate.setText("Category [" + (cateIndex + 1) + "/" + cateListBean.getJs().size() + "]");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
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

                for (int i = 0 ; i < vodSerialListBeanL0.getJs().getData().size() ; i++) {
                    if(vodSerialListBeanL0.getJs().getData().get(i).getFav() == 1) {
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
                errorCount = position;
                int pos = errorCount;
                checkStalkerAddOrDelChannelForIptvFavList(pos);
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
        long calculationTime = (nowTimeStamp - lastKeyTime);
        long speed = 0l;
        if (calculationTime > 0) {
            speed = ((nowTotalRxBytes - lastRxKb) * 1000 / (nowTimeStamp - lastKeyTime));//毫秒转换
        }
        lastKeyTime = nowTimeStamp;
        lastRxKb = nowTotalRxBytes;
        net_speed = speed;
        Message msg = new Message();
        msg.what = 5;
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
            adult = vodSerialListBeanL0.getJs().getData().get(position).getLock() == 0 ? -1 : vodSerialListBeanL0.getJs().getData().get(position).getLock();
            adult_title = vodSerialListBeanL0.getJs().getData().get(position).getName().indexOf("XXX");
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

}
