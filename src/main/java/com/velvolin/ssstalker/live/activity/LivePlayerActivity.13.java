/*
 * Turns clicks in a list of up to four nested levels into one of two actions: open the clicked
 * entry's next level, or play the clicked entry. The nested onItemClick reads the current depth
 * and mode from static fields of StalkerState and takes the clicked entry from the static list
 * bean for that depth. When the entry's has_files equals 1, it stores the clicked position as that
 * level's index, raises the depth by one, resets paging and asks getStalkerChannelByPageIndex for
 * page 1. Otherwise it pauses the player if needed, calls restartPlayback and posts a message to
 * handler. Navigation state lives partly in instance fields and partly in statics shared by every
 * instance.
 */
package com.velvolin.ssstalker.live.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import com.velvolin.ssstalker.live.bean.VodSerialListBean;

import org.videolan.libvlc.IVLCVout;

/**
 * Activity that is also a libvlc IVLCVout new-video-layout listener; the click handling below
 * keeps playback state in its own fields and navigation depth in StalkerState statics.
 */
public class LivePlayerActivity extends Activity implements IVLCVout.OnNewVideoLayoutListener {
    /**
     * 系列剧List 4级
     */
    public static VodSerialListBean vodSerialListBeanL0;
    /**
     * Holds the level-1 entries; it is the only level list the click handler tests for null, and a
     * null list makes every level-1 click take the play path instead of going deeper.
     */
    public static VodSerialListBean vodSerialListBeanL1;
    /**
     * Holds the level-2 entries; the click handler reads it without a null check, so a null here
     * throws inside the handler's try and the click is dropped.
     */
    public static VodSerialListBean vodSerialListBeanL2;
    /**
     * Holds the level-3 entries, the deepest list read; a level-3 entry with has_files 1 still
     * raises the depth to 4, and every click after that reaches the final fallback branch and
     * plays the clicked position.
     */
    public static VodSerialListBean vodSerialListBeanL3;
    /**
     * Compared with cateIndex2 when deciding whether a click repeats the current item; the
     * listener only reads it and never updates it.
     */
    private int cateIndexCopy = 0;
    private int cateIndex2 = 0;
    /**
     * Together with cateIndex2 and channelPage, identifies the item that is already playing; a
     * click that matches all three only posts the message and skips the restart.
     */
    private int curProIndex2 = 0;
    /**
     * Gets one message with what 0x9 after every click on the play path, whether or not playback
     * restarted.
     */
    private Handler handler = new StalkerMessageHandler();
    /**
     * 接口返回列表页码
     */
    private int channelPage = 0;
    /**
     * Set to the clicked position just before restartPlayback, and reset to 0 whenever a click
     * opens a deeper level or reloads from the first page.
     */
    private int currentChannelIndex = 0;
    /**
     * Paused only when VPisPlaying reports true, so a stopped player never gets a pause call
     * before a restart.
     */
    private MediaPlayerWrapper basePlayer = new MediaPlayerWrapper();

    class VodItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Picks an action from three StalkerState values: iStalkerVodBeanType, iStalkerType and
         * iStalkerVodBeanLevel. Position is an index into the data list of the current level's
         * bean. The branches for type 1 and type 2 have the same shape, and each level repeats one
         * block: a has_files test, a serial-switch or play choice, and a repeat-click test. Any
         * exception ends the click with a printed stack trace, but state already changed before
         * the throw stays changed.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null level bean raises a NullPointerException. That exception, and any exception
            // thrown by the player or the fetch calls, is caught at the bottom.
            try {
                // 0: play the clicked item; stays 2 when the serial part switch was checked
                int clickType = 2;
                // Only bean type 1 uses the nested levels and their has_files flags; any other
                // bean type falls to the final branch, which never reads a level bean.
                if (StalkerState.iStalkerVodBeanType == 1) {
                    // Types 1 and 2 get separate but matching level trees; any other type value
                    // under bean type 1 takes the flat branch near the end.
                    if (StalkerState.iStalkerType == 1) {
                        // Level 0 reads vodSerialListBeanL0 directly, so that list must be loaded
                        // before the first click at the top level.
                        if (StalkerState.iStalkerVodBeanLevel == 0) {
                            // A has_files value other than 1 (0, negative, or anything else) means
                            // the entry opens nothing deeper and is treated as playable.
                            if (vodSerialListBeanL0.getJs().getData().get(position).getHas_files() != 1) {
                                // The level is 0 inside this branch, so this test is false here
                                // and clickType becomes 0, which selects the play path.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }
                                // Resetting the page to 0 before the call makes the requested page
                                // 0 + 1 = 1, the same page-one request used when going one level
                                // deeper.
                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    // Example: position 3 at curProIndex2 3, with cateIndex2 equal
                                    // to cateIndexCopy and channelPage 0 equal to the current page
                                    // 0, matches all three tests. The click then only notifies the
                                    // handler and leaves playback running.
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        // A plain Message object is built rather than an obtained
                                        // one; its what field 0x0000000009 equals decimal 9 and
                                        // matches the value sent in the other arm.
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        // Pausing first stops the old stream before the index
                                        // changes and restartPlayback runs.
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        // Assigned before restartPlayback runs, so the field
                                        // already holds the clicked position when the restart
                                        // starts.
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }

                            } else {
                                // Going deeper: clicking position 5 at level 0 with has_files 1
                                // stores 5 in iStalkerVodBeanL0Index and raises the level to 1. It
                                // then resets the channel index and page to 0 and requests page 1.
                                StalkerState.iStalkerVodBeanL0Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                // Pages are passed one-based, computed as the zero-based current
                                // page plus one; 0x000000de is the same second argument every
                                // reload in this handler passes.
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }

                        } else if (StalkerState.iStalkerVodBeanLevel == 1) {
                            // A missing level-1 list skips the has_files test and goes straight to
                            // the serial-switch or play choice.
                            if (vodSerialListBeanL1 == null) {
                                // The level is 1 here, so this call always runs and clickType
                                // stays 2; neither the reload arm nor the play arm below runs for
                                // this click.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }
                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else if (vodSerialListBeanL1.getJs().getData().get(position).getHas_files() != 1) {
                                // At level 1 the serial-switch check replaces playback: clickType
                                // keeps its initial 2, so nothing below this runs.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Records the level-1 choice and moves to level 2. The index
                                // stored for level 0 is left as it was, so the full path down to
                                // the new level is kept.
                                StalkerState.iStalkerVodBeanL1Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            // At level 2 the inner level-1 test is false, so an entry without
                            // files sets clickType 0 and plays.
                            if (vodSerialListBeanL2.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Moves from level 2 to level 3 and, as at every descent, reloads
                                // from page 1 with the channel index at 0.
                                StalkerState.iStalkerVodBeanL2Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                            // At level 3 the same pattern holds: an entry without files plays, and
                            // an entry with files raises the level to 4.
                            if (vodSerialListBeanL3.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Raises the depth to 4. No level branch handles 4, so later
                                // clicks reach the fallback and play the clicked position without
                                // a has_files test.
                                StalkerState.iStalkerVodBeanL3Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }
                        } else {
                            // Fallback for a level outside 0 to 3 (4 or more, or negative). The
                            // level is never 1 here, so clickType becomes 0 and the click plays.
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                checkStalkerShowSerialPartSwitch(position);
                            } else {
                                clickType = 0;
                            }

                            if (clickType == 1) {// title
                                StalkerState.iStalkerChannelCurPage = 0;
                                currentChannelIndex = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            } else if (clickType == 0) {
                                if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                    Message message = new Message();
                                    message.what = 0x0000000009;
                                    handler.sendMessage(message);
                                } else {
                                    if (basePlayer.VPisPlaying()) {
                                        basePlayer.VPpause();
                                    }
                                    currentChannelIndex = position;
                                    restartPlayback();
                                    Message message = new Message();
                                    message.what = 0x0000000009;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } else if (StalkerState.iStalkerType == 2) {
                        if (StalkerState.iStalkerVodBeanLevel == 0) {
                            // Level 0 for type 2 reads the same static vodSerialListBeanL0 as type
                            // 1, so both modes share one top-level list.
                            if (vodSerialListBeanL0.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Type 2 records the chosen top-level entry in the same
                                // iStalkerVodBeanL0Index that type 1 uses.
                                StalkerState.iStalkerVodBeanL0Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 1) {
                            {
                                // As under type 1, a null level-1 list sends every click to the
                                // serial-switch check, and clickType stays 2.
                                if (vodSerialListBeanL1 == null) {
                                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                                        checkStalkerShowSerialPartSwitch(position);
                                    } else {
                                        clickType = 0;
                                    }

                                    if (clickType == 1) {// title
                                        StalkerState.iStalkerChannelCurPage = 0;
                                        currentChannelIndex = 0;
                                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                    } else if (clickType == 0) {
                                        if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                            Message message = new Message();
                                            message.what = 0x0000000009;
                                            handler.sendMessage(message);
                                        } else {
                                            if (basePlayer.VPisPlaying()) {
                                                basePlayer.VPpause();
                                            }
                                            currentChannelIndex = position;
                                            restartPlayback();
                                            Message message = new Message();
                                            message.what = 0x0000000009;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } else if (vodSerialListBeanL1.getJs().getData().get(position).getHas_files() != 1) {
                                    // The level is 1 here, so the serial-switch check always runs
                                    // and clickType stays 2.
                                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                                        checkStalkerShowSerialPartSwitch(position);
                                    } else {
                                        clickType = 0;
                                    }

                                    if (clickType == 1) {// title
                                        StalkerState.iStalkerChannelCurPage = 0;
                                        currentChannelIndex = 0;
                                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                    } else if (clickType == 0) {
                                        if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                            Message message = new Message();
                                            message.what = 0x0000000009;
                                            handler.sendMessage(message);
                                        } else {
                                            if (basePlayer.VPisPlaying()) {
                                                basePlayer.VPpause();
                                            }
                                            currentChannelIndex = position;
                                            restartPlayback();
                                            Message message = new Message();
                                            message.what = 0x0000000009;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } else {
                                    // Descends from level 1 to level 2 under type 2 and requests
                                    // page 1 of the new level.
                                    StalkerState.iStalkerVodBeanL1Index = position;
                                    StalkerState.iStalkerVodBeanLevel++;

                                    currentChannelIndex = 0;
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                }
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 2) {
                            if (vodSerialListBeanL1.getJs().getData().get(position).getHas_files() != 1) {
                                // This branch only runs at level 2, so the level-1 test is false
                                // and an entry without files plays.
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Stores the level-2 choice and raises the depth to 3 under type
                                // 2.
                                StalkerState.iStalkerVodBeanL2Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }
                        } else if (StalkerState.iStalkerVodBeanLevel == 3) {
                            // Level 3 for type 2 reads vodSerialListBeanL3, as under type 1.
                            if (vodSerialListBeanL3.getJs().getData().get(position).getHas_files() != 1) {
                                if (StalkerState.iStalkerVodBeanLevel == 1) {
                                    checkStalkerShowSerialPartSwitch(position);
                                } else {
                                    clickType = 0;
                                }

                                if (clickType == 1) {// title
                                    StalkerState.iStalkerChannelCurPage = 0;
                                    currentChannelIndex = 0;
                                    getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                                } else if (clickType == 0) {
                                    if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    } else {
                                        if (basePlayer.VPisPlaying()) {
                                            basePlayer.VPpause();
                                        }
                                        currentChannelIndex = position;
                                        restartPlayback();
                                        Message message = new Message();
                                        message.what = 0x0000000009;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // Level 3 with has_files 1 raises the depth to 4, after which
                                // type-2 clicks also use the fallback just below.
                                StalkerState.iStalkerVodBeanL3Index = position;
                                StalkerState.iStalkerVodBeanLevel++;

                                currentChannelIndex = 0;
                                StalkerState.iStalkerChannelCurPage = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            }
                        } else {
                            // Fallback for type-2 levels outside 0 to 3; the level cannot be 1
                            // here, so the click plays.
                            if (StalkerState.iStalkerVodBeanLevel == 1) {
                                checkStalkerShowSerialPartSwitch(position);
                            } else {
                                clickType = 0;
                            }

                            if (clickType == 1) {// title
                                StalkerState.iStalkerChannelCurPage = 0;
                                currentChannelIndex = 0;
                                getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                            } else if (clickType == 0) {
                                if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                    Message message = new Message();
                                    message.what = 0x0000000009;
                                    handler.sendMessage(message);
                                } else {
                                    if (basePlayer.VPisPlaying()) {
                                        basePlayer.VPpause();
                                    }
                                    currentChannelIndex = position;
                                    restartPlayback();
                                    Message message = new Message();
                                    message.what = 0x0000000009;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } else {
                        // An iStalkerType other than 1 or 2 ignores has_files and nested lists:
                        // level 1 runs the serial-switch check, and any other level plays the
                        // clicked position.
                        if (StalkerState.iStalkerVodBeanLevel == 1) {
                            checkStalkerShowSerialPartSwitch(position);
                        } else {
                            clickType = 0;
                        }

                        if (clickType == 1) {// title
                            StalkerState.iStalkerChannelCurPage = 0;
                            currentChannelIndex = 0;
                            getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                        } else if (clickType == 0) {
                            if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                                Message message = new Message();
                                message.what = 0x0000000009;
                                handler.sendMessage(message);
                            } else {
                                if (basePlayer.VPisPlaying()) {
                                    basePlayer.VPpause();
                                }
                                currentChannelIndex = position;
                                restartPlayback();
                                Message message = new Message();
                                message.what = 0x0000000009;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } else {
                    // Bean type other than 1: level 1 still runs the serial-switch check with
                    // clickType left at 2, and every other level plays the clicked position.
                    if (StalkerState.iStalkerVodBeanLevel == 1) {
                        checkStalkerShowSerialPartSwitch(position);
                    } else {
                        clickType = 0;
                    }

                    // Same page-one reload as elsewhere; clearing the channel index before or
                    // after the page makes no difference, since both are plain assignments before
                    // the fetch.
                    if (clickType == 1) {// title
                        currentChannelIndex = 0;
                        StalkerState.iStalkerChannelCurPage = 0;
                        getStalkerChannelByPageIndex(StalkerState.iStalkerChannelCurPage + 1, 0x000000de);
                    } else if (clickType == 0) {
                        // The repeat-click test is the same as in the nested branches, so a
                        // matching click here also only notifies the handler.
                        if (curProIndex2 == position && cateIndex2 == cateIndexCopy && channelPage == StalkerState.iStalkerChannelCurPage) {// channel
                            Message message = new Message();
                            message.what = 0x0000000009;
                            handler.sendMessage(message);
                        } else {
                            if (basePlayer.VPisPlaying()) {
                                basePlayer.VPpause();
                            }
                            currentChannelIndex = position;
                            restartPlayback();
                            Message message = new Message();
                            message.what = 0x0000000009;
                            handler.sendMessage(message);
                        }
                    }
                }
            } catch (Exception error) {
                // The stack trace is only printed; the click produces no further action, and
                // StalkerState fields or currentChannelIndex changed before the throw keep their
                // new values.
                error.printStackTrace();
            }
        }
    }
}
