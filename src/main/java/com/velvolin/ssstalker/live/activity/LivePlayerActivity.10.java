/*
 * Handles list events in a player activity for live channels and VOD, using channel, category and
 * serial list data kept in static fields. Selecting a category only updates a counter label.
 * Clicking a category resets the paging state in StalkerState and requests the first channel page.
 * Clicking a day-EPG item while that list is open swaps it for the week EPG list, which is
 * labelled with the selected channel's padded number and name.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.velvolin.R;
import com.velvolin.ssstalker.live.adapter.CateAdapter;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {

    /**
     * Set back to false before each week EPG request.
     */
    private boolean GetWeekEpgInfo = false;

    private int cateIndex = 0;

    @BindView(R.id.ch_list_cate)
    TextView Chlistcate;

    /**
     * Shared statically and must be loaded before the category listeners fire, since they read its
     * size and entries without a null check.
     */
    public static CateListBean cateListBean;

    @BindView(R.id.Epg_Day_list)
    RelativeLayout Epg_Day_list;
    @BindView(R.id.Epg_Week_list)
    RelativeLayout Epg_Week_list;
    private boolean epgDayListOpen = false;
    private boolean epgWeekShown = false;
    public static TvListBean tvListBean;
    public static VodListOldBean vodListOldBean;

    /**
     * One list per serial browsing level, chosen by StalkerState.iStalkerVodBeanLevel when
     * labelling the week EPG.
     */
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;
    private int selectedChannelIndex = 0;
    private int weekEpgPage = 0;
    private int currentChannelIndex = 0;

    CateAdapter cateAdapter;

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

    @BindView(R.id.tv_program_number)
    TextView tvProgramNumber;

    @BindView(R.id.epg_week_chn)
    TextView epg_Week_chn;
    /**
     * Cleared on every category click.
     */
    private boolean adult_psw_check = false;
}
