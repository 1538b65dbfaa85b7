/*
 * Drives a Stalker portal client from worker threads. Each method sets request state on the shared
 * StalkerState.stalkerCheckData object and fetches a reply string. Gson parses the reply into
 * static bean fields that other code reads, and a Message with a numeric what code is then posted
 * to the handler so the result is acted on from the handler's thread. Shared state lives in
 * StalkerState's static fields (type, category index, page, VOD level and indexes) and in this
 * activity's index fields. Categories must be loaded before channel pages, and a channel page
 * before the favourite, time-shift or info lookups, because those index into tvListBean.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import com.google.gson.Gson;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.EpgListBean;
import com.velvolin.ssstalker.live.bean.EpgTypeTimeShift;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.stalkerdata.StaData;

import org.videolan.libvlc.IVLCVout;

// Handles Stalker portal switching, favourite toggling, time-shift and EPG lookups,
// and paged channel data.
public class LivePlayerActivity extends Activity  implements IVLCVout.OnNewVideoLayoutListener {

    /**
     * Row to focus after a channel page loads; set to the first or last row depending on
     * selectedChannelIndex and epgDayPosition.
     */
    private int focusIndex = 0;
    /**
     * When 1, a newly loaded page is focused on its first row; when 2, on its last row. Other
     * values leave the selectedChannelIndex rule in force.
     */
    private int epgDayPosition = 0;
    /**
     * Static, so the parsed category list outlives this instance; it is replaced only when a
     * portal switch gets a valid reply.
     */
    public static CateListBean cateListBean;
    private int cateIndex2 = 0;
    private int selectedChannelIndex = 0;
    /**
     * Current page of channels, replaced by each page fetch. The favourite, time-shift and info
     * lookups index it by pos, so pos must lie within its data list.
     */
    public static TvListBean tvListBean;
    public static EpgListBean epgListBean;
    /**
     * Receives every result message from the worker threads; the what code tells it which step
     * finished.
     */
    private Handler handler = new StalkerMessageHandler();
    public static VodListOldBean vodListOldBean;
    /**
     * Series list used for favourite toggles when iStalkerVodBeanType is 1.
     */
    public static VodSerialListBean vodSerialListBeanL0;
    /**
     * Its entries' series lists size the episode picker.
     */
    public static VodSerialListBean vodSerialListBeanL1;
    /**
     * Last parsed stream reply; its cmd is copied into createdPlaylink.
     */
    public static EpgTypeTimeShift epgTypeTimeShift;
    private int epgEntryCount = 0;
    /**
     * Set to 2 after an archive lookup and to 3 after a channel time-shift lookup, together with
     * createdPlaylink.
     */
    private int playMode = 0;
    private int currentChannelIndex = 0;
    /**
     * Comma-terminated list of channel ids such as "12,5,". When it holds no comma, the next live
     * favourite toggle first reloads it from the portal.
     */
    private String favChannelIds ="";
    private String createdPlaylink = "emptycreate";
    private int portalType = 0;
    private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();
    private Gson gson;
    /**
     * Switches the portal type on a worker thread. A rejected reply changes nothing except the
     * client's type and posts message 15. On success the categories, category index, page, VOD
     * level and current channel are reset to the first entry, the first page is requested, and
     * message 14 is posted.
     */
    private void checkStalkerSwitchToNew(final int pt) {
        new Thread() {
            @Override
            public void run(){
                // The type is set on the client before the fetch so the category request uses it;
                // it stays set even if the reply is rejected.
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
                    msg.what = 14;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 15;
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
            int indexTmp = StalkerState.iStalkerVodBeanL1Index;
            // Clamps the index to the last entry: index 7 with 5 entries reads entry 4.
            if(StalkerState.iStalkerVodBeanL1Index>=vodSerialListBeanL1.getJs().getData().size())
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
                    msg.what = 9;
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
                            // Bounded by both the reply's size and the current page's size, so
                            // reply rows beyond the current page's length are skipped.
                            for(int ib=0;ib<tvListBeanTmp.getJs().getData().size()&&ib<tvListBean.getJs().getData().size();ib++){
                                String strit = "";
                                // The id form is chosen by the current page's row, not the
                                // reply's: the first cmd's channel id when cmds exist, otherwise
                                // the item id.
                                if(tvListBean.getJs().getData().get(ib).getCmds().size()>0)
                                    strit = tvListBeanTmp.getJs().getData().get(ib).getCmds().get(0).getCh_id();
                                else
                                    strit = tvListBeanTmp.getJs().getData().get(ib).getId();
                                favChannelIds = favChannelIds+strit+",";
                            }
                            // Page count is total items over page size, rounded up: 45 items at 20
                            // per page give 3 pages, so pages 1 and 2 are fetched next. The check
                            // for a page size above 0 keeps the division from failing.
                            if(tvListBeanTmp.getJs().getTotal_items()>tvListBeanTmp.getJs().getMax_page_items()&&tvListBeanTmp.getJs().getMax_page_items()>0){
                                int itCate;
                                if(tvListBeanTmp.getJs().getTotal_items()%tvListBeanTmp.getJs().getMax_page_items()==0) itCate = tvListBeanTmp.getJs().getTotal_items()/tvListBeanTmp.getJs().getMax_page_items();
                                else itCate = tvListBeanTmp.getJs().getTotal_items()/tvListBeanTmp.getJs().getMax_page_items()+1;
                                for(int k=1;k<itCate;k++){
                                    StalkerState.stalkerCheckData.setStalkerItvVodPage(k);
                                    String strCatetmp = StalkerState.stalkerCheckData.stalkerCommonData(9,
                                            tvListBean.getJs().getData().get(pos).getCmd(),
                                            tvListBean.getJs().getData().get(pos).getCmd());
                                    TvListBean tvListBeantmp = gson.fromJson(strCatetmp,TvListBean.class);
                                    for(int ik=0;ik<tvListBeantmp.getJs().getData().size()&&ik<tvListBean.getJs().getData().size();ik++){
                                        String strik = "";
                                        if(tvListBean.getJs().getData().get(ik).getCmds().size()>0)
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
                    // the id is removed and the shorter list sent.
                    if(tmpPos<0){
                        favChannelIds = favChannelIds+tmp;
                        StalkerState.stalkerCheckData.stalkerCommonData(10,favChannelIds,strCurFav);
                    }else{
                        favChannelIds = favChannelIds.replace(tmp,"");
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
                msg.what = 17;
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
                if(tvListBean.getJs().getData().get(currentChannelIndex).getCmds().size()>0){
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
                    msg.what = 20;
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
                        msg.what = 18;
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
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
