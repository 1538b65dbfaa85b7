package com.velvolin.ssstalker.live.bean;

import java.util.List;

/**
 * One page of a channel's EPG for one date: js holds the paging counters and a list of DataBean.
 */
public class EpgListBean {

    private JsBean js;

    public JsBean getJs() {
        return js;
    }

    /**
     * Shares the simple name JsBean with other beans in this package, so outside code must refer
     * to it as EpgListBean.JsBean when both are imported.
     */
    public static class JsBean {

        /**
         * Plain ints that read 0 when unset. max_page_items is used as a divisor, so callers check
         * it first.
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
         * One programme. id and ch_id are Strings because they are sent back to the portal as
         * text; duration is in seconds.
         */
        public static class DataBean {

            private String id;
            private String ch_id;
            private String t_time;
            private String name;
            private String descr;
            private int mark_archive;
            private int duration;

            public String getId() {
                return id;
            }

            public String getCh_id() {
                return ch_id;
            }

            public String getT_time() {
                return t_time;
            }

            public String getName() {
                return name;
            }

            public String getDescr() {
                return descr;
            }

            public int getMark_archive() {
                return mark_archive;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
