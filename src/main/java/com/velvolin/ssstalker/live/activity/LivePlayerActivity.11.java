/*
 * Drives a full-screen player screen for three content modes chosen by StalkerState.iStalkerType:
 * 0 is labelled IPTV, 1 VOD and 2 SERIES. Every screen change goes through PlayerMessageHandler,
 * which picks an action by Message.what and arg1 and reads the shared static beans and
 * StalkerState globals: the live channel page, the flat VOD page, the four series levels, the EPG
 * and the categories. The handler rebuilds list adapters when a page arrives, moves the in-page
 * index channelNum, turns typed digits into a page and an index, toggles favourites, and shows or
 * hides panels. Many cases then call restartPlayback and refreshDisplay, so channelNum and the
 * current page must be set before those messages are sent.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.EpgListBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.adapter.EpgDailyAdapter;
import com.velvolin.ssstalker.live.adapter.CateAdapter;
import com.velvolin.ssstalker.live.adapter.ProgramAdapter;
import com.velvolin.ssstalker.live.adapter.TvChannelAdapter;
import com.velvolin.ssstalker.live.adapter.VodSerialAdapter;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;

/**
 * Implementing IVLCVout.OnNewVideoLayoutListener lets libVLC's video output report new video
 * layouts to this activity, which is passed to it as the listener.
 */
public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {

        /**
         * Written into tvIP on every case-6 refresh, so that view shows whatever this string holds
         * at the time.
         */
        private String IptvResolution;

        /**
         * Created with the activity; case 11 only hands the player back through VPBackToService
         * after VPisNotNull returns true.
         */
        private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();

        /**
         * Info-bar views, filled in by ButterKnife from these layout ids once the views are bound;
         * case 5 writes tvSpeed and the clock, and case 6 writes tvEndtime, tvProBar and tvIP.
         */
        @BindView(R.id.tv_system_time)
        TextView tvSystemTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndtime;
        @BindView(R.id.tv_Progbar)
        ProgressBar tvProBar;
        @BindView(R.id.tv_speed)
        TextView tvSpeed;
        @BindView(R.id.tv_ip_address)
        TextView tvIP;

        /**
         * Shows the digits typed for a direct jump; case 7 always clears and hides it, whether the
         * number was accepted or not.
         */
        @BindView(R.id.tv_input_number)
        TextView tvInputnumber;
        /**
         * Name and four-digit number of the current item, both rewritten by case 6 for whichever
         * mode is active.
         */
        @BindView(R.id.tv_program_name)
        TextView tvProgramName;
        @BindView(R.id.tv_program_number)
        TextView tvProgramNumber;
        /**
         * Now and next EPG lines; in VOD and series modes case 6 blanks them or reuses tvEpgnow
         * for the episode label.
         */
        @BindView(R.id.tv_epg_now)
        TextView tvEpgnow;
        @BindView(R.id.tv_epg_next)
        TextView tvEpgnext;

        /**
         * Overlay panels; each has a boolean flag below that the handler keeps in step when it
         * hides the panel (rl_display_flag in case 3, ll_program_list_flag in case 9,
         * Epg_Week_list_flag in case 18).
         */
        @BindView(R.id.rl_display)
        RelativeLayout rlDisplay;
        @BindView(R.id.ll_program_list)
        RelativeLayout ll_program_list;
        @BindView(R.id.Epg_info_menu)
        RelativeLayout Epg_info_menu;
        @BindView(R.id.Epg_Week_list)
        RelativeLayout Epg_Week_list;
        /**
         * Filled from StalkerState.strStalkerShortEpg by case 12, and by case 8 when arg1 is 666
         * and the list panel is open.
         */
        @BindView(R.id.epg_info_short)
        TextView epg_info_short;

        /**
         * Weekly EPG pane: the text shows EpgWeekInfoDescr at vertical_page (case 13), and the
         * list gets a per-channel adapter built from tvListBean in case 10.
         */
        @BindView(R.id.epg_week_chn_ext)
        TextView epg_week_chn_ext;
        @BindView(R.id.epg_chn_name)
        ListView epg_Chn_name;

        /**
         * lvProgram's adapter is replaced on every case 8 to match the mode and series level;
         * lvCate gets its own adapter in case 14 and loses focusability when focus moves to
         * lvProgram.
         */
        @BindView(R.id.lv_program)
        ListView lvProgram;
        @BindView(R.id.lv_cate)
        ListView lvCate;
        /**
         * Mode label, set to IPTV, VOD or SERIES from iStalkerType by case 15.
         */
        @BindView(R.id.switch_txt)
        TextView switch_txt;
        /**
         * Poster of the selected VOD or series item, loaded by Glide in case 8.
         */
        @BindView(R.id.VOD_ICON)
        ImageView VOD_ICON;
        /**
         * Shown only in live mode outside the EPG page view, and only while strStalkerShortEpg is
         * non-empty.
         */
        @BindView(R.id.epg_icon)
        ImageView epg_icon;

        /**
         * One adapter per list kind, all recreated by case 8; case 17 calls notifyDataSetChanged
         * on the one for the current mode, so a case 8 for that mode must have run before any case
         * 17.
         */
        TvChannelAdapter programAdapter;
        ProgramAdapter programVodAdapter;
        VodSerialAdapter programSerieAdapter;
        EpgDailyAdapter epgDailyAdapter;
        CateAdapter cateAdapter;

        /**
         * Shows the selected position as "[n/total]", where n counts across pages: the in-page
         * selection plus the current page times the page size, plus one.
         */
        @BindView(R.id.ch_list_pos)
        TextView Chlistpos;

        /**
         * VOD info panel; the long text in vod_info_ext starts hidden each time case 8 fills it.
         */
        @BindView(R.id.vod_info1)
        TextView vod_info1;
        @BindView(R.id.vod_info_ext)
        TextView vod_info_ext;
        @BindView(R.id.vod_info_menu)
        RelativeLayout vod_info_menu;
        /**
         * Cleared at the end of every case-8 list rebuild, whatever arg1 was.
         */
        private boolean ChangePageStartFlag = false;
        /**
         * Per-entry descriptions for the weekly EPG; case 13 reads the entry at vertical_page
         * after clamping that index to the list.
         */
        private ArrayList<String> EpgWeekInfoDescr = new ArrayList<>();
        /**
         * Favourite marks kept parallel to the data list shown in lvProgram, 1 for a favourite and
         * 0 otherwise. Case 8 rebuilds it by position and case 17 flips an entry by the same
         * msg.arg1 index it uses on the bean, so its indices must match the bean's data indices.
         */
        private ArrayList<Integer> IptvFavIcon = new ArrayList<>();

        /**
         * Reset to 0 when case 9 closes the list panel.
         */
        private int UpdateTimeflag = 0;

        /**
         * Mirror the visibility of the matching panels. ll_program_list_flag decides in case 8
         * whether arg1 666 opens an info panel or only refreshes the display.
         */
        private boolean Epg_Week_list_flag = false;
        private boolean ll_program_list_flag = false;
        private boolean cate_list_flag = false;
        private boolean rl_display_flag = false;

        /**
         * currentListPosition is the row restored in lvProgram (case 8) and in the weekly EPG list
         * (case 10); currentFavPosition is the category row restored in cases 14 and 16.
         */
        private int currentListPosition = 0;
        private int currentFavPosition = 0;
        /**
         * Reset to 0 when a typed number is accepted (case 7) and when the list panel closes (case
         * 9).
         */
        private int select = 0;
        /**
         * Index of the current item within the loaded page, zero-based; every name and number
         * shown in case 6 is read at this index.
         */
        private int channelNum = 0;
        /**
         * Number typed so far; case 7 reads it as a one-based position across all pages, then
         * resets it to 0.
         */
        private int numCount = 0;
        /**
         * Cleared by case 7 whether the typed number was accepted or rejected.
         */
        private boolean CheckTimerFlag = false;
        /**
         * Created with the activity; case 11 unregisters it, but only inside the branch where the
         * player is still present.
         */
        private BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyReceiver();

        /**
         * Static, so all instances share these beans and they outlive the activity. Some cases
         * check them for null first, while cases 7, 10 and 17 dereference them directly, so the
         * bean for the current mode must be loaded before those messages arrive.
         */
        public static EpgListBean epgListBean;
        /**
         * Series levels 0 to 3, chosen by StalkerState.iStalkerVodBeanLevel; any other level value
         * falls back to L0 throughout the handler.
         */
        public static VodSerialListBean vodSerialListBeanL0;
        public static VodSerialListBean vodSerialListBeanL1;
        public static VodSerialListBean vodSerialListBeanL2;
        public static VodSerialListBean vodSerialListBeanL3;
        public static VodListOldBean vodListOldBean;
        public static TvListBean tvListBean;
        public static CateListBean cateListBean;

        /**
         * Case 6 turns this into a percentage with integer maths, prcPlayerBuffer * 100 /
         * duration; with 45 and 180 that is 4500 / 180 = 25. The product must fit in an int.
         */
        private int prcPlayerBuffer = 0;
        /**
         * When vertical_page_num is above 0, case 6 shows the EPG entry at vertical_page and uses
         * channel_index as the raw progress value instead of the playback percentage.
         */
        private int vertical_page = 0;
        private int vertical_page_num = 0;
        private int channel_index = 0;

        /**
         * Preformatted texts that case 6 copies into the info bar; they are only read here.
         */
        private String strCurrent = null;
        private String strEnd = null;
        private String strEpgNext = null;
        private String strEpgNow = null;
        /**
         * Chooses which no-content toast case 15 shows: 0, 1 and 2 give the IPTV, VOD and SERIES
         * texts, and other values show none.
         */
        private int portal_type = 0;
        /**
         * Length used as the divisor for the VOD progress percentage; while it is 0, case 6 never
         * divides and falls back to the other progress branches.
         */
        public static int duration;
        /**
         * Set to false whenever case 8 hides vod_info_ext, so it follows that view's visibility.
         */
        private boolean vod_info_ext_flag = false;

        // UI update messages, dispatched by Message.what
        class PlayerMessageHandler extends Handler {

                /**
                 * Runs on the looper this handler was created on; since every case touches views,
                 * that must be the main thread. Codes not listed below are ignored, and 1 and 2
                 * fall through to a no-op.
                 */
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                // Only restarts playback, with no display refresh.
                                case 101:
                                        restartPlayback();
                                        break;
                                case 1:
                                case 2:
                                        break;
                                // Hides the info overlay and clears its flag together, so later
                                // checks of rl_display_flag see it as hidden.
                                case 3:
                                        rl_display_flag = false;
                                        rlDisplay.setVisibility(View.GONE);
                                        break;
                                // msg.obj must be a String, because the cast throws
                                // ClassCastException for any other type; the clock is refreshed
                                // alongside the speed text.
                                case 5:
                                        tvSpeed.setText((String) msg.obj);
                                        tvSystemTime.setText(getDtate());
                                        break;
                                // Refreshes the whole info bar: progress and times, the tvIP text,
                                // EPG lines and icon, then name and number for the current mode.
                                case 6:
                                        // Playback percentage applies only to VOD or series items
                                        // with a known duration; live mode (type 0) never reaches
                                        // it.
                                        if ((StalkerState.iStalkerType > 0) && (duration > 0)) {
                                                tvProBar.setProgress(prcPlayerBuffer * 100 / duration);
                                                tvEndtime.setText(strCurrent + " / " + strEnd);
                                        } else {
                                                // In the EPG page view the bar shows channel_index
                                                // as is; otherwise it is drawn full, with 100 as the
                                                // full value, and only the current time is shown.
                                                if (vertical_page_num > 0) {
                                                        tvProBar.setProgress(channel_index);
                                                        tvEndtime.setText(strCurrent + " / " + strEnd);
                                                } else {
                                                        tvProBar.setProgress(100);
                                                        tvEndtime.setText(strCurrent);
                                                }
                                        }
                                        tvIP.setText(IptvResolution);
                                        // EPG text and icon appear only for live channels outside
                                        // the page view. strStalkerShortEpg must be non-null
                                        // because its length is read, and an empty string hides
                                        // the icon.
                                        if ((StalkerState.iStalkerType == 0) && (vertical_page_num == 0)) {
                                                if (StalkerState.strStalkerShortEpg.length() > 0) {
                                                        tvEpgnext.setText(strEpgNext);
                                                        tvEpgnow.setText(strEpgNow);
                                                        epg_icon.setVisibility(View.VISIBLE);
                                                } else
                                                        epg_icon.setVisibility(View.GONE);
                                        } else {
                                                epg_icon.setVisibility(View.GONE);
                                        }
                                        // The displayed number counts across pages with a fixed 14
                                        // per page: channelNum 3 on page 2 gives 3 + 1 + 28 = 32,
                                        // shown as "0032".
                                        if (((StalkerState.iStalkerType == 0) && (tvListBean != null))) {
                                                tvProgramName.setText(tvListBean.getJs().getData().get(channelNum).getName());
                                                tvProgramNumber.setText(String.format("%04d", channelNum + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
                                                // In the page view, the now line is replaced by the
                                                // EPG entry at vertical_page, as its time, two
                                                // spaces and its name.
                                                if ((vertical_page_num > 0) && (epgListBean != null)) {
                                                        tvEpgnow.setText(epgListBean.getJs().getData().get(vertical_page).getT_time() + "  " + epgListBean.getJs().getData().get(vertical_page).getName());
                                                }

                                        } else if ((StalkerState.iStalkerType == 1) || (StalkerState.iStalkerType == 2)) {
                                                // Flat VOD list (bean type 0): name and number come
                                                // from vodListOldBean at channelNum, and the EPG
                                                // lines and icon are cleared.
                                                if (((StalkerState.iStalkerVodBeanType == 0) && (vodListOldBean != null))) {
                                                        tvProgramName.setText(vodListOldBean.getJs().getData().get(channelNum).getName());
                                                        tvProgramNumber.setText(String.format("%04d", channelNum + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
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
                                                                        String p_name = vodSerialListBeanL1.getJs().getData().get(channelNum).getName() + "--" + i_num;
                                                                        tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(StalkerState.iStalkerVodBeanL0Index).getName());
                                                                        tvEpgnow.setText(p_name);
                                                                        channel_num = StalkerState.iStalkerVodBeanL0Index;
                                                                } else if ((StalkerState.iStalkerVodBeanLevel == 2) && (vodSerialListBeanL2 != null)) {
                                                                        tvProgramName.setText(vodSerialListBeanL2.getJs().getData().get(channelNum).getName());
                                                                } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                                                                        tvProgramName.setText(vodSerialListBeanL3.getJs().getData().get(channelNum).getName());
                                                                } else if (vodSerialListBeanL0 != null) {
                                                                        int i_num = channelNum;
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
                                case 7:
                                        int max_count=0;
                                        if (StalkerState.iStalkerType == 0) {
                                                max_count = tvListBean.getJs().getTotal_items();
                                        } else if ((StalkerState.iStalkerType == 1) || (StalkerState.iStalkerType == 2)) {
                                                if (StalkerState.iStalkerVodBeanType == 0) {
                                                        max_count = vodSerialListBeanL0.getJs().getTotal_items();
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
                                        // channelNum 29, page 29 / 14 = 2, index 29 % 14 = 1.
                                        // iStalkerPrePageMax must not be 0.
                                        if ((numCount > 0) && (numCount <= max_count)) {
                                                channelNum = numCount - 1;
                                                // When the target is on another page, that page is
                                                // requested by passing the page number plus one and
                                                // mode 4, and nothing is restarted on this branch.
                                                if (StalkerState.iStalkerChannelCurPage != ((numCount - 1) / StalkerState.iStalkerPrePageMax)) {
                                                        StalkerState.iStalkerChannelCurPage = (channelNum) / StalkerState.iStalkerPrePageMax;
                                                        channelNum = channelNum % StalkerState.iStalkerPrePageMax;
                                                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 4);
                                                } else {
                                                        channelNum = channelNum % StalkerState.iStalkerPrePageMax;
                                                        restartPlayback();
                                                        refreshDisplay();
                                                }
                                                // Input state is reset after a jump so the next
                                                // digit starts a new number.
                                                numCount = 0;
                                                CheckTimerFlag = false;
                                                select = 0;
                                                tvInputnumber.setText("");
                                                tvInputnumber.setVisibility(View.GONE);
                                        } else {
                                                numCount = 0;
                                                tvInputnumber.setText("");
                                                tvInputnumber.setVisibility(View.GONE);
                                                CheckTimerFlag = false;
                                                Toast.makeText(LivePlayerActivity.this, "Input invalid number,Please input again!", Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                // Rebuilds lvProgram after a page has loaded. arg1 1, 2, 4 and 666
                                // are navigation and may restart playback; any other value only
                                // moves focus from the categories to the list and updates the
                                // position text.
                                case 8:
                                        if ((StalkerState.iStalkerType == 0) && (tvListBean != null)) {

                                                // Page size and total item count of the live list,
                                                // used only for the "[n/total]" text in the
                                                // non-navigation branch.
                                                int channel_perpage_my = tvListBean.getJs().getMax_page_items();
                                                int channel_page_my = tvListBean.getJs().getTotal_items();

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
                                                        // channelNum 0 becomes 13.
                                                        if (msg.arg1 == 1) {
                                                                channelNum--;
                                                                if (channelNum < 0) {
                                                                        channelNum = (tvListBean.getJs().getData().size() - 1);

                                                                }
                                                        } else if (msg.arg1 == 2) {
                                                                if (channelNum >= tvListBean.getJs().getData().size()) {
                                                                        channelNum = 0;
                                                                }
                                                        }
                                                        lvProgram.setSelection(channelNum);

                                                        // arg1 666 with the list panel open shows the
                                                        // short-EPG panel instead of refreshing the display,
                                                        // hiding the VOD panel first because both share the
                                                        // screen.
                                                        if ((msg.arg1 == 666) && ll_program_list_flag) {
                                                                if (vod_info_menu.getVisibility() == View.VISIBLE) {
                                                                        vod_info_menu.setVisibility(View.GONE);
                                                                }
                                                                // Asks for short EPG only while channelNum is inside
                                                                // the loaded page; text already in the panel is kept
                                                                // when the result is empty.
                                                                if (channelNum < tvListBean.getJs().getData().size()) {
                                                                        checkStalkerGetShortEpgData(channelNum);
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
                                                        if ((msg.arg1 == 1) || (msg.arg1 == 2) || (msg.arg1 == 4) || ((msg.arg1 == 666) && !ll_program_list_flag)) {
                                                                refreshDisplay();
                                                        }
                                                } else {
                                                        // Moves focus from the categories back to the list.
                                                        // Selected row 5 on page 1 with 14 per page gives
                                                        // 19, shown as "[20/total]".
                                                        cate_list_flag = false;
                                                        lvCate.setFocusable(false);
                                                        lvProgram.setSelection(currentListPosition);
                                                        lvProgram.setFocusable(true);
                                                        lvProgram.requestFocus();
                                                        int mycur_choice = lvProgram.getSelectedItemPosition() + (StalkerState.iStalkerChannelCurPage * channel_perpage_my);
                                                        Chlistpos.setText("[" + (mycur_choice + 1) + "/" + channel_page_my + "]");
                                                }
                                        }
                                        // VOD and series modes rebuild the favourite marks from
                                        // vodListOldBean, or from L0 for series whatever level is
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
                                                        for (int i = 0; i < vodSerialListBeanL0.getJs().getData().size(); i++) {
                                                                if (vodSerialListBeanL0.getJs().getData().get(i).getFav() == 1) {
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
                                                        cate_list_flag = false;
                                                        lvCate.setFocusable(false);
                                                        lvProgram.setSelection(currentListPosition);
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
                                                                channelNum--;
                                                                if (channelNum < 0) {
                                                                        if (StalkerState.iStalkerVodBeanType == 0)
                                                                                channelNum = (vodListOldBean.getJs().getData().size() - 1);
                                                                        else if (StalkerState.iStalkerVodBeanType == 1) {
                                                                                if (StalkerState.iStalkerVodBeanLevel == 1)
                                                                                        channelNum = (vodSerialListBeanL1.getJs().getData().size() - 1);
                                                                                else if (StalkerState.iStalkerVodBeanLevel == 2)
                                                                                        channelNum = (vodSerialListBeanL2.getJs().getData().size() - 1);
                                                                                else if (StalkerState.iStalkerVodBeanLevel == 3)
                                                                                        channelNum = (vodSerialListBeanL3.getJs().getData().size() - 1);
                                                                                else
                                                                                        channelNum = (vodSerialListBeanL0.getJs().getData().size() - 1);
                                                                        }
                                                                }
                                                        } else if (msg.arg1 == 2) {

                                                                // arg1 2 compares against the size of the same list
                                                                // the adapter shows; a bean type other than 0 or 1
                                                                // leaves iDataSize 0, so channelNum always wraps to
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

                                                                if (channelNum >= iDataSize) {
                                                                        channelNum = 0;
                                                                }
                                                        }
                                                        lvProgram.setSelection(channelNum);
                                                        // arg1 666 with the list panel open opens the VOD
                                                        // info panel instead of refreshing the display. It
                                                        // hides the EPG panel, loads the poster with Glide
                                                        // scaled by fitCenter, and fills the series line and
                                                        // description.
                                                        if ((msg.arg1 == 666) && ll_program_list_flag) {
                                                                if (Epg_info_menu.getVisibility() == View.VISIBLE) {
                                                                        Epg_info_menu.setVisibility(View.GONE);
                                                                }
                                                                Glide.with(LivePlayerActivity.this).
                                                                                load(checkStalkerGetVodSerialPictureUrl(channelNum)).
                                                                                fitCenter().
                                                                                into(VOD_ICON);
                                                                String strSeries = checkStalkerGetVodSerialInfo(channelNum);
                                                                String strDescrtion = checkStalkerGetVodSerialDetail(channelNum);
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
                                                        if ((msg.arg1 == 1) || (msg.arg1 == 2) || (msg.arg1 == 4) || ((msg.arg1 == 666) && !ll_program_list_flag)) {
                                                                refreshDisplay();
                                                        }
                                                }
                                        }

                                        // Cleared for every arg1 and mode once the rebuild ends.
                                        ChangePageStartFlag = false;
                                        break;

                                // Builds the weekly EPG channel list from the live channel page
                                // and focuses it at currentListPosition; tvListBean must already
                                // be loaded.
                                case 10:
                                        epgDailyAdapter = new EpgDailyAdapter(LivePlayerActivity.this, tvListBean.getJs().getData());
                                        epg_Chn_name.setAdapter(epgDailyAdapter);
                                        epg_Chn_name.deferNotifyDataSetChanged();
                                        epg_Chn_name.setSelection(currentListPosition);
                                        epg_Chn_name.setFocusable(true);
                                        epg_Chn_name.requestFocus();
                                        break;

                                // Stops the timer before shutting down. The home-key receiver is
                                // unregistered only inside the branch where the player is still
                                // present, and AppManager's exit runs in every case.
                                case 11:
                                        stopTimer();
                                        if (basePlayer.VPisNotNull()) {
                                                basePlayer.VPBackToService();
                                                if (mHomeKeyEventReceiver != null) {
                                                        unregisterReceiver(mHomeKeyEventReceiver);
                                                }
                                        }
                                        AppManager.getInstance().exit();
                                        break;

                                // Restarts playback only in live mode; VOD and series ignore this
                                // code.
                                case 21:
                                        if (StalkerState.iStalkerType == 0) {
                                                restartPlayback();
                                        }
                                        break;

                                // Case 19 only redraws the display; case 20 restarts playback
                                // first and then redraws.
                                case 19:
                                        refreshDisplay();
                                        break;

                                case 20:
                                        restartPlayback();
                                        refreshDisplay();
                                        break;

                                // Closes the channel list and both info panels and clears their
                                // state, so the next arg1 666 in case 8 takes the refresh path
                                // again.
                                case 9:
                                        select=0;
                                        ll_program_list_flag = false;
                                        ll_program_list.setVisibility(View.GONE);
                                        vod_info_menu.setVisibility(View.GONE);
                                        Epg_info_menu.setVisibility(View.GONE);
                                        refreshDisplay();
                                        UpdateTimeflag=0;
                                        break;

                                // Refills the weekly EPG adapter, then clamps vertical_page to the
                                // last description: with 3 entries and vertical_page 5 it becomes
                                // 2. An empty list leaves the text as it was.
                                case 13:
                                        Epg_Week_setAdapter();
                                        if (EpgWeekInfoDescr.size() > 0) {
                                                if (EpgWeekInfoDescr.size() <= vertical_page)
                                                        vertical_page = EpgWeekInfoDescr.size() - 1;
                                                epg_week_chn_ext.setText(EpgWeekInfoDescr.get(vertical_page));
                                        }
                                        break;

                                // Closes the weekly EPG list, clears its flag, then restarts
                                // playback and redraws the display.
                                case 18:
                                        Epg_Week_list_flag = false;
                                        Epg_Week_list.setVisibility(View.GONE);
                                        restartPlayback();
                                        refreshDisplay();
                                        break;

                                // Copies the latest short-EPG text into the panel; the panel's
                                // visibility does not change.
                                case 12:
                                        epg_info_short.setText(StalkerState.strStalkerShortEpg);
                                        break;

                                // Builds the category adapter only when category data exists, and
                                // restores the remembered row currentFavPosition.
                                case 14:
                                        if (cateListBean != null) {
                                                cateAdapter = new CateAdapter(LivePlayerActivity.this);
                                                lvCate.setAdapter(cateAdapter);
                                                lvCate.setSelection(currentFavPosition);
                                                lvCate.deferNotifyDataSetChanged();
                                        }
                                        break;

                                // Shows a no-content toast chosen by portal_type, then sets the
                                // mode label from iStalkerType; the two values are read separately
                                // and need not match.
                                case 15:
                                        if (portal_type == 0)
                                                Toast.makeText(LivePlayerActivity.this, "IPTV have no channel!", Toast.LENGTH_SHORT).show();
                                        else if (portal_type == 1)
                                                Toast.makeText(LivePlayerActivity.this, "VOD have no channel!", Toast.LENGTH_SHORT).show();
                                        else if (portal_type == 2)
                                                Toast.makeText(LivePlayerActivity.this, "SERIES have no channel!", Toast.LENGTH_SHORT).show();
                                        if (StalkerState.iStalkerType == 0) {
                                                switch_txt.setText("IPTV");
                                        } else if (StalkerState.iStalkerType == 1) {
                                                switch_txt.setText("VOD");
                                        } else if (StalkerState.iStalkerType == 2) {
                                                switch_txt.setText("SERIES");
                                        }
                                        break;

                                // The chosen category is empty: when currentFavPosition is still
                                // within the category list, selection, highlight,
                                // iStalkerCateIndex and the category id stored in stalkerCheckData
                                // all go back to that row.
                                case 16:
                                        Toast.makeText(LivePlayerActivity.this, "This Category have no channel!", Toast.LENGTH_SHORT).show();
                                        if (cateListBean.getJs().size() > currentFavPosition) {
                                                lvCate.setSelection(currentFavPosition);
                                                cateAdapter.changeSelected(currentFavPosition);
                                                StalkerState.iStalkerCateIndex = currentFavPosition;
                                                StalkerState.stalkerCheckData.setStalkerCateIndex(cateListBean.getJs().get(StalkerState.iStalkerCateIndex).getId());
                                        }
                                        break;

                                // Toggles the favourite mark of the item at msg.arg1 on the loaded
                                // page, changing the bean and IptvFavIcon together and then
                                // redrawing the list; msg.arg1 must be a valid index into both.
                                case 17:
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
}
