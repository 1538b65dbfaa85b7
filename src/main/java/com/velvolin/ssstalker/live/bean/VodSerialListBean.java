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
         * One series, season or episode: a video's fields, plus has_files, which is 1 for an item
         * that opens a deeper level, and series, the episode numbers of a season (null when the
         * reply lacks it).
         */
        public static class DataBean extends VodListOldBean.JsBean.DataBean {

            private int has_files;
            private List<Integer> series;

            public int getHas_files() {
                return has_files;
            }

            public List<Integer> getSeries() {
                return series;
            }
        }
    }
}
