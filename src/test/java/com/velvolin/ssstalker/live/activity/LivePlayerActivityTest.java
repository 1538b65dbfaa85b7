package com.velvolin.ssstalker.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LivePlayerActivityTest extends AppTestBase {

    @Test
    public void opensOnTheFirstLiveChannelAndPlaysItsLink() throws Exception {
        LivePlayerActivity player = login(0);
        final MediaPlayerWrapper basePlayer = field(player, "basePlayer");
        waitFor(() -> basePlayer.VPisPlaying());
        String id = LivePlayerActivity.tvListBean.getJs().getData().get(0).getId();
        assertEquals(portal.url("/live/" + id + ".ts"), LivePlayerActivity.currentPath);
    }
}
