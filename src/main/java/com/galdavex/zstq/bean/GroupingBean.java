package com.galdavex.zstq.bean;

public class GroupingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Placement grouping as text, such as "{a=1,b=2}".
         */
        private String grouping;

        public String getGrouping() {
            return grouping;
        }
    }
}
