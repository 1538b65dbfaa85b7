/*
 * Shows a Stalker portal's live channel or VOD list beside the player, keeping a position counter
 * and details panel in step with the selected row and letting page keys move between list pages.
 * Static bean fields hold the loaded channel list, the old-style VOD list and the serial lists for
 * levels 0 to 3. The item listener picks one of them from StalkerState's type, VOD bean type and
 * level. Both listeners read StalkerState paging values (current page, page size, total pages),
 * and the key listener writes the current page back before requesting that page.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvolin.R;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {

    /**
     * These static beans outlive any one activity instance; the listeners only read them, so the
     * matching bean must be loaded before a row is selected.
     */
    public static TvListBean tvListBean;
    public static VodListOldBean vodListOldBean;
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;

    @BindView(R.id.ch_list_pos)
    TextView Chlistpos;
    @BindView(R.id.VOD_ICON)
    ImageView VOD_ICON;
    @BindView(R.id.epg_info_short)
    TextView epg_info_short;
    @BindView(R.id.vod_info1)
    TextView vod_info1;
    @BindView(R.id.vod_info_ext)
    TextView vod_info_ext;

    // Last page change from the list: 1 = previous page, 2 = next page
    private int pageChangeDirection = 0;
    private int errorCount = 0;

    class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Stores the selected row index in errorCount.
            LivePlayerActivity.this.errorCount = position;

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
                        LivePlayerActivity.this.pageChangeDirection = 1;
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
                        LivePlayerActivity.this.pageChangeDirection = 2;
                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0);
                    }
                    return true;
                default:
                    // Other keys return false so the list still handles its own navigation.
                    return false;
            }
        }
    }
}
