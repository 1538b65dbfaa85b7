/*
 * Holds a response made of a text string and a js payload, where JsBean carries an int id and six
 * String fields (cmd, storage_id, load, error, download_cmd, to_file). Each getter returns the
 * stored value and each setter overwrites it without checks, so unset strings read as null and an
 * unset id reads as 0.
 */
package com.velvolin.ssstalker.live.bean;

public class EpgTypeTimeShift {

    private JsBean js;
    private String text;

    public JsBean getJs() {
        return js;
    }

    public void setJs(JsBean js) {
        this.js = js;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Static nested, so instances can exist without an outer object; the link to one is made only
     * through setJs.
     */
    public static class JsBean {

        /**
         * An absent id reads as 0, which getId cannot tell apart from a stored 0.
         */
        private int id;
        private String cmd;
        private String storage_id;
        private String load;
        private String error;
        private String download_cmd;
        private String to_file;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getStorage_id() {
            return storage_id;
        }

        public void setStorage_id(String storage_id) {
            this.storage_id = storage_id;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getDownload_cmd() {
            return download_cmd;
        }

        public void setDownload_cmd(String download_cmd) {
            this.download_cmd = download_cmd;
        }

        public String getTo_file() {
            return to_file;
        }

        public void setTo_file(String to_file) {
            this.to_file = to_file;
        }
    }
}
