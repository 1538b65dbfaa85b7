/*
 * Plain holder pairing one StalkerToken with a server name; both stay null until their setters
 * run.
 */
package com.velvolin.sstalkerdata;

public class StalkerSession {
    private StalkerToken token;
    private String serverName;

    public StalkerToken getToken() {
        return token;
    }

    public void setToken(StalkerToken token) {
        this.token = token;
    }

    public void setServerName(String name) {
        this.serverName = name;
    }

    public String getServerName() {
        return serverName;
    }
}
