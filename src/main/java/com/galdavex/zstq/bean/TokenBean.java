/*
 * Login reply; BaseActivity.loginUser stores data.token under the TOKEN preference.
 */
package com.galdavex.zstq.bean;

public class TokenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
