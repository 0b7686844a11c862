/*
 * User info reply; BaseActivity.findUserInfo keeps it whole in MyApp.userInfoBean.
 */
package com.galdavex.zstq.bean;

public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean vip;

        public boolean isVip() {
            return vip;
        }
    }
}
