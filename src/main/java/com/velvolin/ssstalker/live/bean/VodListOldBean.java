package com.velvolin.ssstalker.live.bean;

import java.util.List;

/**
 * One page of a flat VOD list: js holds the paging counters and a list of DataBean.
 */
public class VodListOldBean {

    private JsBean js;

    public JsBean getJs() {
        return js;
    }

    /**
     * Shares the simple name JsBean with other beans in this package, so outside code must refer
     * to it as VodListOldBean.JsBean when both are imported.
     */
    public static class JsBean {

        /**
         * Unlike the other list beans, total_items is a String here; callers parse it with
         * Integer.parseInt, so it reads null when the reply lacks it.
         */
        private String total_items;
        private int max_page_items;
        private List<DataBean> data;

        public String getTotal_items() {
            return total_items;
        }

        public int getMax_page_items() {
            return max_page_items;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One video. The descriptive fields are Strings and are only shown as text; fav and lock
         * are ints that read 0 when unset.
         */
        public static class DataBean {

            private String id;
            private String name;
            private String cmd;
            private int fav;
            private int lock;
            private String rating_kinopoisk;
            private String age;
            private String genres_str;
            private String year;
            private String director;
            private String description;
            private String screenshot_uri;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCmd() {
                return cmd;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public int getFav() {
                return fav;
            }

            public void setFav(int fav) {
                this.fav = fav;
            }

            public int getLock() {
                return lock;
            }

            public String getRating_kinopoisk() {
                return rating_kinopoisk;
            }

            public String getAge() {
                return age;
            }

            public String getGenres_str() {
                return genres_str;
            }

            public String getYear() {
                return year;
            }

            public String getDirector() {
                return director;
            }

            public String getDescription() {
                return description;
            }

            public String getScreenshot_uri() {
                return screenshot_uri;
            }
        }
    }
}
