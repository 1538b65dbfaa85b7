/*
 * Holds a text string and a list of JsBean entries, each with two Strings (f_human and f_mysql)
 * and an int today. It only stores and returns values.
 */
package com.velvolin.ssstalker.live.bean;

import java.util.List;

public class WeekListBean {

    private String text;
    private List<JsBean> js;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<JsBean> getJs() {
        return js;
    }

    /**
     * Stores the list reference itself, not a copy.
     */
    public void setJs(List<JsBean> js) {
        this.js = js;
    }

    public static class JsBean {

        private String f_human;
        private String f_mysql;
        /**
         * An int, so it reads 0 when unset; nothing here limits how many entries in the list have
         * a nonzero value.
         */
        private int today;

        public String getF_human() {
            return f_human;
        }

        public void setF_human(String f_human) {
            this.f_human = f_human;
        }

        public String getF_mysql() {
            return f_mysql;
        }

        public void setF_mysql(String f_mysql) {
            this.f_mysql = f_mysql;
        }

        public int getToday() {
            return today;
        }

        public void setToday(int today) {
            this.today = today;
        }
    }
}
