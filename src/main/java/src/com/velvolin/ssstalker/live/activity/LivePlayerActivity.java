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
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvolin.R;
import com.velvolin.ssstalker.live.adapter.CateAdapter;
import com.velvolin.ssstalker.live.bean.CateListBean;
import com.velvolin.ssstalker.live.bean.EpgListBean;
import com.velvolin.ssstalker.live.bean.TvListBean;
import com.velvolin.ssstalker.live.bean.VodListOldBean;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;
import com.velvolin.ssstalker.live.preferences.SharedPrefs;
import com.velvolin.stalkerdata.StaData;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.videolan.libvlc.IVLCVout;

/**
 * Also receives video layout callbacks from libVLC through IVLCVout.OnNewVideoLayoutListener.
 */
public class LivePlayerActivity extends Activity
  implements IVLCVout.OnNewVideoLayoutListener {
  
  @BindView(R.id.tv_cate_name)
  TextView tvCatename;
  
  @BindView(R.id.tv_program_name)
  TextView tvProgramName;
  
  @BindView(R.id.tv_program_number)
  TextView tvProgramNumber;
  
  @BindView(R.id.tv_system_time)
  TextView tvSystemTime;
  
  @BindView(R.id.expiry_date)
  TextView expiry_date;
  
  CateAdapter cateAdapter;
  /**
   * Static, so every instance of the activity shares these lists; refreshDisplay, next and
   * previous read whichever one matches the current StalkerState type, bean type and level.
   */
  public static CateListBean cateListBean;
  public static TvListBean tvListBean;
  public static VodListOldBean vodListOldBean;
  /**
   * One list per series depth; iStalkerVodBeanLevel 0 to 3 picks which one is read, and any level
   * above 0 blocks next and previous.
   */
  public static VodSerialListBean vodSerialListBeanL0, vodSerialListBeanL1, vodSerialListBeanL2, vodSerialListBeanL3;
  public static EpgListBean epgListBean;
  
  @BindView(R.id.ch_icon)
  ImageView ch_icon;
  @BindView(R.id.VOD_ICON)
  ImageView VOD_ICON;
  
  @BindView(R.id.epg_info_short)
  TextView epg_info_short;
  
  
  @BindView(R.id.epg_icon)
  ImageView epg_icon;
  
  
  @BindView(R.id.ll_program_list)
  RelativeLayout ll_program_list;
  @BindView(R.id.Epg_info_menu)
  RelativeLayout Epg_info_menu;
  @BindView(R.id.vod_info_menu)
  RelativeLayout vod_info_menu;
  @BindView(R.id.rl_display)
  RelativeLayout rlDisplay;
  
  @BindView(R.id.ch_list_cate)
  TextView Chlistcate;
  @BindView(R.id.ch_list_name)
  TextView Chlistname;
  @BindView(R.id.ch_list_pos)
  TextView Chlistpos;
  
  @BindView(R.id.vod_info1)
  TextView vod_info1;
  @BindView(R.id.vod_info_ext)
  TextView vod_info_ext;
  
  @BindView(R.id.tv_epg_next)
  TextView tvEpgnext;
  @BindView(R.id.tv_epg_now)
  TextView tvEpgnow;
  @BindView(R.id.switch_txt)
  TextView switch_txt;
  
  
  private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();
  
  /**
   * While true, next and previous return at once without moving or pausing.
   */
  private boolean ChangePageStartFlag = false;
  /**
   * Set to 1 by checkFavCatelist when there are more than two categories; refreshDisplay adds it
   * to the saved category position to find the title to show.
   */
  private int cateOffset = 0;
  /**
   * refreshDisplay only updates the banner texts while cateIndex2 equals this value.
   */
  private int cateIndexCopy = 0;
  
  /**
   * refreshDisplay draws nothing while either of the next two flags is set.
   */
  private boolean epgDayListOpen = false;
  private boolean epgWeekShown = false;
  private boolean displayShown = false;
  private boolean cateFocused = false;
  /**
   * Set by IptvPlaylist when the list panel opens; while it is true, refreshDisplay and any
   * further IptvPlaylist call do nothing.
   */
  private boolean epgMenuTimerEnabled = false;
  private int epgDayPosition = 0;
  
  private int cateIndex2 = 0;
  private int curProIndex2 = 0;
  /**
   * Index into epgListBean's entries that the banner shows when epgEntryCount is above zero.
   */
  private int weekEpgPage = 0;
  /**
   * Reset to 0 by next and previous on every channel change, so the banner goes back to the short
   * now/next EPG texts.
   */
  private int epgEntryCount = 0;
  private int selectedTrackIndex = 0;
  /**
   * playOffset and selectedTrackIndex are reset to 0 by restartPlayback before each new item
   * plays.
   */
  private int playOffset = 0;
  private int portalType = 0;
  /**
   * Compared with StalkerState.iStalkerChannelCurPage; the banner's channel texts are only updated
   * while the two match.
   */
  private int channelPage = 0;
  /**
   * Position inside the currently loaded page, not the overall channel number.
   */
  private int currentChannelIndex = 0;
  
  /**
   * refreshDisplay clears both texts to empty before checkStalkerGetShortEpgData runs, then shows
   * whichever one is non-empty afterwards.
   */
  private String nextEpgText = null;
  private String nowEpgText = null;
  
  @BindView(R.id.lv_cate)
  ListView lvCate;
  InterstitialAd mInterstitialAd;
  
  
  @BindView(R.id.lv_program)
  ListView lvProgram;
  AdView adView;
  
  /**
   * Cleared together with hiding vod_info_ext each time IptvPlaylist opens the VOD info panel.
   */
  private boolean vod_info_ext_flag = false;
  
  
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
            int epgNextIdx = 0;
            String epgNextText = " ";
            // At series level 1 the title comes from the level-0 list at iStalkerVodBeanL0Index,
            // and the now line shows the level-1 name plus "--" and iStalkerVodBeanL2Index+1, for
            // example "Name--1" for index 0.
            if (StalkerState.iStalkerVodBeanLevel == 1) {
              int levelNum = StalkerState.iStalkerVodBeanL2Index + 1;
              epgNextIdx = StalkerState.iStalkerVodBeanL0Index;
              epgNextText = vodSerialListBeanL1.getJs().getData().get(currentChannelIndex).getName() + "--" + levelNum;
              tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(epgNextIdx).getName());
              tvEpgnow.setText(epgNextText);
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
              epgNextIdx = currentChannelIndex;
              tvProgramName.setText(vodSerialListBeanL0.getJs().getData().get(wrappedIndex).getName());
              tvEpgnow.setText(" ");
              epg_icon.setVisibility(View.GONE);
            }
            tvEpgnext.setText(" ");
            // For levels 2 and 3, epgNextIdx stays 0, so the number is always the page's first,
            // page*14+1.
            tvProgramNumber.setText(String.format("%04d", epgNextIdx + 1 + (StalkerState.iStalkerChannelCurPage * 14)));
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
      
      TextView tv = Chlistcate;
      StringBuilder sb = new StringBuilder();
      sb.append("Category [");
      sb.append(cateIndex2 + 1);
      sb.append("/");
      sb.append(cateListBean.getJs().size());
      sb.append("]");
      tv.setText(sb.toString());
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
        
        int itvCh = currentChannelIndex;
        playchn(itvCh);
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
        int pageNum = StalkerState.iStalkerChannelCurPage + 1;
        getStalkerChannelByPageIndex(pageNum, 1);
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
   * Nothing is released here, so basePlayer and the ad objects are not stopped when the activity
   * is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    
  }
  
  
}
