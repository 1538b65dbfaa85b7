/*
 * Builds the text a Stalker-portal live player shows for channel EPG, VOD details and status
 * messages, and starts channel playback requests. Background threads call
 * StalkerSettings.stalkerCheckData.stalkerCommonData with a numeric request code and then parse
 * the JSON replies with Gson into static beans. The static beans, the settings fields and
 * StaData.strMsgV act as shared state between threads and other screens. For the EPG,
 * checkStalkerGetWeekListData must run first: it fills weekListBean and the selected day index,
 * which checkStalkerEpgListDataParse and checkStalkerGetEpgListDataByDate then read to fetch one
 * page of programmes.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import com.google.gson.Gson;
import com.velvolin.ssstalker.live.bean.EpgListBean;
import com.velvolin.ssstalker.live.bean.ShortEpgBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.bean.WeekListBean;
import com.velvolin.stalkerdata.StaData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;

public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {

    /**
     * Static, so every instance and every worker thread started here reads and replaces the same
     * beans; the reply parsers below overwrite them on each request.
     */
    public static TvListBean tvListBean;
    public static EpgListBean epgListBean;
    public static ShortEpgBean shortEpgBean;
    public static VodSerialListBean vodSerialListBeanL0;
    public static VodSerialListBean vodSerialListBeanL1;

    public static VodListOldBean vodListOldBean;
    public static WeekListBean weekListBean;

    /**
     * Parses only hour and minute, so EPG times are compared by time of day alone and the date is
     * ignored.
     */
    SimpleDateFormat CurrentTime = new SimpleDateFormat("HH:mm");

    private Gson gson;

    /**
     * EpgWeekInfo and EpgWeekInfoDescr are parallel lists with one entry per programme on the
     * current EPG page, in the same index order as EpgWeekInfoTMS.
     */
    private ArrayList<String> EpgWeekInfo = new ArrayList<>();
    private ArrayList<String> EpgWeekInfoDescr = new ArrayList<>();

    /**
     * Holds 1 for a programme whose mark_archive is 1 and 0 for any other value, at the same index
     * as the text lists.
     */
    private ArrayList<Integer> EpgWeekInfoTMS = new ArrayList<>();

    /**
     * Set by the short EPG thread: nowEpgText comes from the first entry and nextEpgText from the
     * second, and both are reset to empty strings at the start of each fetch.
     */
    private String nowEpgText = null;
    private String nextEpgText = null;

    /**
     * Set to true once a parsed EPG page yields entries; nothing in this class sets it back to
     * false.
     */
    private boolean GetWeekEpgInfo = false;

    /**
     * Ends as the largest index on the page whose start time is not later than the time returned
     * by getDtate().
     */
    private int weekEpgPage = 0;

    /**
     * Reset to 1 whenever a new week list is loaded, so the first EPG request for a channel always
     * asks for page 1.
     */
    private int epgPageNumber = 1;


    /**
     * Builds a five-line rating, age, genres, year and director block for VOD item cvi, or returns
     * an empty string when iStalkerType is not 1 or 2 or the chosen list is empty. With
     * iStalkerVodBeanType 1 it reads the level-0 serial list, otherwise the older VOD list.
     */
    private String checkStalkerGetVodSerialInfo(int cvi) {

        //Если Данные не подходят под Stalker или Stalker VOD просто вернём пустую строку.
        if ((StalkerSettings.iStalkerType != 1) && (StalkerSettings.iStalkerType != 2))
            return "";

        //Если Stalker и в VOD серии, можно получить инфу о сериалах
        if (StalkerSettings.iStalkerVodBeanType == 1) {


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
        if ((StalkerSettings.iStalkerType != 1) && (StalkerSettings.iStalkerType != 2))
            return "";

        //Если Stalker и в VOD серии, можно получить инфу о сериалах
        if (StalkerSettings.iStalkerVodBeanType == 1) {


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
        if ((StalkerSettings.iStalkerType != 1) && (StalkerSettings.iStalkerType != 2))
            return "";

        //Если Stalker и в VOD серии и 0 Уровень, можно получить инфу о сериалах
        if (StalkerSettings.iStalkerVodBeanType != 1) {
            //Если Список категорий не соответствует нулю
            if (vodListOldBean.getJs().getData().size() <= 0)
                return "";

            return vodListOldBean.getJs().getData().get(cvi).getScreenshot_uri();
        }

        // The level must match and that list must report total_items above 0; an index past the
        // end again falls back to the last item.
        if ((vodSerialListBeanL0.getJs().getTotal_items() > 0) && (StalkerSettings.iStalkerVodBeanLevel == 0)) {
            if (vodSerialListBeanL0.getJs().getData().size() > cvi) {
                return vodSerialListBeanL0.getJs().getData().get(cvi).getScreenshot_uri();
            } else {
                return vodSerialListBeanL0.getJs().getData().get(vodSerialListBeanL0.getJs().getData().size() - 1).getScreenshot_uri();
            }
        } else if ((vodSerialListBeanL1.getJs().getTotal_items() > 0) && (StalkerSettings.iStalkerVodBeanLevel == 1)) {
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
                            StalkerSettings.stalkerCheckData.stalkerCommonData(2, tvListBean.getJs().getData().get(id).getCmds().get(0).getCh_id(), tvListBean.getJs().getData().get(id).getCmd());
                        } else {
                            StalkerSettings.stalkerCheckData.stalkerCommonData(2,tvListBean.getJs().getData().get(id).getId(), tvListBean.getJs().getData().get(id).getCmd());
                        }

                        if (tvListBean != null) {

                            if (tvListBean.getJs().getData().size() > 0) {

                                // Request code 1 always follows request code 2 and always uses the
                                // channel id.
                                StalkerSettings.stalkerCheckData.stalkerCommonData(1,tvListBean.getJs().getData().get(id).getId(),tvListBean.getJs().getData().get(id).getCmd());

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
     * StalkerSettings.strStalkerShortEpg with one "time  name" line per entry, plus nowEpgText and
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

                        strGetEpgInfo = StalkerSettings.stalkerCheckData.stalkerCommonData(4,tvListBean.getJs().getData().get(id).getCmds().get(0).getCh_id(),tvListBean.getJs().getData().get(id).getCmd());

                    }

                    // Cleared before the status and reply checks, so a failed or empty fetch
                    // leaves all three texts empty instead of showing the previous channel's EPG.
                    StalkerSettings.strStalkerShortEpg = "";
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

                        StalkerSettings.strStalkerShortEpg += shortEpgBean.getJs().get(i).getT_time() + "  " + shortEpgBean.getJs().get(i).getName() + "\n";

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
                StalkerSettings.iStalkerEpgTotalPageCount = (epgListBean.getJs().getTotal_items() / epgListBean.getJs().getMax_page_items()) + 1;
            else StalkerSettings.iStalkerEpgTotalPageCount = (epgListBean.getJs().getTotal_items() / epgListBean.getJs().getMax_page_items());

        }

        // For example "CurPage=1  EpgPage=3" on its own line, followed by the programme lines
        // appended at the end.
        StaData.strMsgV = "CurPage=" + String.valueOf(epgPage) + "  EpgPage=" + String.valueOf(StalkerSettings.iStalkerEpgTotalPageCount) + "\n";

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
     * StalkerSettings.iStalkerEpgDateSelectIndex to pick that day's f_mysql value.
     */
    private void checkStalkerEpgListDataParse(final int cvi, final int epgPage) {

        if ((weekListBean.getJs() == null) || (weekListBean.getJs().size() <= 0))
            return;

        String strGetEpgList = "";

        // The page number reaches the request only through this call, as request code 6 below is
        // not given epgPage, so it must run before that request.
        StalkerSettings.stalkerCheckData.stalkerSetCommonInfo(epgPage, 6, "epg", "list");

        if (tvListBean.getJs().getData().get(cvi).getCmds().size() > 0) {

            strGetEpgList = StalkerSettings.stalkerCheckData.stalkerCommonData(6,tvListBean.getJs().getData().get(cvi).getCmds().get(0).getCh_id(),weekListBean.getJs().get(StalkerSettings.iStalkerEpgDateSelectIndex).getF_mysql());

        } else {

            strGetEpgList = StalkerSettings.stalkerCheckData.stalkerCommonData(6,tvListBean.getJs().getData().get(cvi).getId(),weekListBean.getJs().get(StalkerSettings.iStalkerEpgDateSelectIndex).getF_mysql());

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

                String  strGetWeekDayData = StalkerSettings.stalkerCheckData.stalkerCommonData(5, tvListBean.getJs().getData().get(cvi).getCmd(), tvListBean.getJs().getData().get(cvi).getCmd());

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
                        StalkerSettings.iStalkerEpgDateSelectIndex = i;
                    } else {
                        strDate += weekListBean.getJs().get(i).getF_human() + "\n";
                    }

                    weekListBean.getJs().get(i).getF_mysql();

                }

                // The total page count is reset to 0 so it is computed again from page 1 for the
                // new channel.
                epgPageNumber = 1;
                StalkerSettings.iStalkerEpgTotalPageCount = 0;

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

                StalkerSettings.iStalkerEpgDateSelectIndex = iDate;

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

                strDataWatchDog = StalkerSettings.stalkerCheckData.stalkerCommonData(7, tvListBean.getJs().getData().get(cvi).getCmd(), tvListBean.getJs().getData().get(cvi).getCmd());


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

}
