/*
 * Mutable holder for one token string, null until setTokenValue runs.
 */
package com.velvolin.sstalkerdata;

public class StalkerToken {
    private String tokenValue;

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String value) {
        this.tokenValue = value;
    }
}
