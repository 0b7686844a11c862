/*
 * Declares an outer class and a nested HistoryBean, both without fields.
 */
package com.galdavex.zstq.bean;

public class HistoryListBean {

    public static class HistoryBean {
    }
}
