package com.velvolin.ssstalker.live.bean;

import java.util.List;

/**
 * One page of a series list at any level (series, seasons, episodes): js holds the paging
 * counters and a list of DataBean.
 */
public class VodSerialListBean {

    private JsBean js;

    public JsBean getJs() {
        return js;
    }

    /**
     * Shares the simple name JsBean with other beans in this package, so outside code must refer
     * to it as VodSerialListBean.JsBean when both are imported.
     */
    public static class JsBean {

        /**
         * Plain ints that read 0 when unset; total_items is an int here, unlike in VodListOldBean.
         */
        private int total_items;
        private int max_page_items;
        private List<DataBean> data;

        public int getTotal_items() {
            return total_items;
        }

        public int getMax_page_items() {
            return max_page_items;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One series, season or episode. has_files is 1 for an item that opens a deeper level;
         * series lists the episode numbers of a season and is null when the reply lacks it.
         */
        public static class DataBean {

            private String id;
            private String name;
            private String cmd;
            private int fav;
            private int lock;
            private int has_files;
            private List<Integer> series;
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

            public int getHas_files() {
                return has_files;
            }

            public List<Integer> getSeries() {
                return series;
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
