package com.velvolin.ssstalker.live.bean;

import java.util.List;

/**
 * The short EPG of one channel: js is a plain list, the current programme first and the next one
 * second.
 */
public class ShortEpgBean {

    /**
     * Null until Gson fills it, so check it before iterating.
     */
    private List<JsBean> js;

    public List<JsBean> getJs() {
        return js;
    }

    /**
     * One programme. The times are kept as the portal sends them, e.g. "10:00".
     */
    public static class JsBean {

        private String t_time;
        private String t_time_to;
        private String name;

        public String getT_time() {
            return t_time;
        }

        public String getT_time_to() {
            return t_time_to;
        }

        public String getName() {
            return name;
        }
    }
}
