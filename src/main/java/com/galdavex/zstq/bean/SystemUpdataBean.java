package com.galdavex.zstq.bean;

/**
 * Version check reply; data is null when there is no newer version.
 */
public class SystemUpdataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
