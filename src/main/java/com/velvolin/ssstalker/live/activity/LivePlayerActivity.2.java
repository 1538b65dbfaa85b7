/*
 * Loads one page of a Stalker listing on a worker thread and passes the outcome to the activity's
 * handler. getStalkerChannelByPageIndex selects the page on StalkerState.stalkerCheckData and
 * fetches the response. It parses the response with Gson into one of the static beans, chosen by
 * StalkerState.iStalkerType and the VOD bean type and level, then works out the total page count
 * and which item should take focus. The static beans persist between calls, so ids selected at
 * shallower levels are still available when a deeper serial level is requested. Success is
 * reported as handler message 8 carrying the mode, and a failed fetch as message 16.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import com.google.gson.Gson;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {


    /**
     * Raised when a page load starts; in the loader, only the path where all retries fail lowers
     * it again.
     */
    private boolean ChangePageStartFlag = false;


    private   Gson                gson;

    /**
     * Index of the item to focus after a page arrives; the loader sets it from the mode, from
     * currentChannelIndex or from a stored level index.
     */
    private int     focusIndex       = 0;
    /**
     * Consulted only for live TV with mode 0: value 1 puts focus on the first item of the new
     * page, value 2 on the last.
     */
    private int     epgDayPosition   = 0;
    /**
     * Copy of StalkerState.iStalkerCateIndex taken after each fetch that returns usable data.
     */
    private int cateIndex2 = 0;

    /**
     * Receives the loader's results from the worker thread: message 8 with arg1 set to the mode on
     * success, or message 16 when no usable response came back.
     */
    private Handler    handler          = new StalkerMessageHandler();


    /**
     * When this is 0, a new VOD page focuses its last item; when it equals the last index of the
     * new page, focus moves to 0. Stepping past either end therefore wraps round.
     */
    private int currentChannelIndex = 0;

    /**
     * Static, so the parsed listings outlive this activity instance and are shared by all
     * instances; each successful load replaces only the bean that matches the current type and
     * level.
     */
    public static TvListBean tvListBean ;
    public static VodListOldBean vodListOldBean ;
    /**
     * The four serial beans hold the nested listings for levels 0 to 3; the ids of their selected
     * items are sent back with requests for deeper levels.
     */
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;
    public static VodSerialListBean vodSerialListBeanL2;
    public static VodSerialListBean vodSerialListBeanL3;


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
                                message.what = 16;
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
                message.what = 8 ;
                message.arg1 = mode ;
                handler.sendMessage(message);
             }
        }.start();
    }


}
