/*
 * Drops a leading word of one to seven characters and stores the result in StaData.strMsgData; for
 * example, "ERR hi" gives "hi".
 */
package com.velvolin.stalkerdata;

/**
 * 消息处理
 */
public class MessageTrimmer {

    public String trimMessage(String message) {
        StaData.strMsgData = message;
        int space = message.indexOf(" ");
        if (space > 0 && space < 8) {
            StaData.strMsgData = message.substring(space + 1);
        }
        return StaData.strMsgData;
    }
}
