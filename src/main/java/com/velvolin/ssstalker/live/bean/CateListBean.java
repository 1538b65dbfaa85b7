package com.velvolin.ssstalker.live.bean;

import java.util.List;

/**
 * The category list: js is a plain list of categories, with no paging counters.
 */
public class CateListBean {

    /**
     * Null until Gson fills it, so check it before iterating.
     */
    private List<JsBean> js;

    public List<JsBean> getJs() {
        return js;
    }

    /**
     * One category. All three fields are Strings and read null when the reply lacks them.
     */
    public static class JsBean {

        private String id;
        private String title;
        private String alias;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
