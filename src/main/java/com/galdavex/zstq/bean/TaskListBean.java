/*
 * Gson target for the task reply, where data holds the milestone rows and sign, the progress those
 * rows are measured against. Unlike the other reply beans it has setters, so tests can build rows
 * by hand.
 */
package com.galdavex.zstq.bean;

import java.util.List;

public class TaskListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<TaskBean> list;
        /**
         * Progress count. In TaskActivityTest a row with time 15 turns orange once the adapter's
         * sign is set to 15 and stays gray at 7.
         */
        private int sign;

        public List<TaskBean> getList() {
            return list;
        }

        public void setList(List<TaskBean> list) {
            this.list = list;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }
    }

    public static class TaskBean {
        /**
         * Milestone number of the row, set from the bean and compared with sign when rows are
         * coloured.
         */
        private int time;
        private String day;
        private String content;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
