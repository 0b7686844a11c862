package com.galdavex.zstq.bean;

/**
 * Home page reply. The start screen only waits for it, so no field is read.
 */
public class HomePageListBean {
}
