/*
 * Each public method builds a relative path, URL-encodes its query values and passes request the
 * bean class and a screen callback. request reads the saved token on the calling thread. A new
 * thread then opens base plus path, parses the whole body as one JSON object and checks its code
 * before Gson maps it onto the bean. Requests are not ordered against one another, so one sent
 * before loginUser's reply has saved the token carries the previous value, or the empty string on
 * first start. incentiveCallback only checks the code and passes the parsed reply to an empty
 * callback.
 */
package com.galdavex.zstq.presenter;

import com.galdavex.zstq.bean.GroupingBean;
import com.galdavex.zstq.bean.HomePageListBean;
import com.galdavex.zstq.bean.SystemInfoBean;
import com.galdavex.zstq.bean.SystemUpdataBean;
import com.galdavex.zstq.bean.TokenBean;
import com.galdavex.zstq.bean.UserInfoBean;
import com.galdavex.zstq.ui.base.BaseActivity;
import com.galdavex.zstq.utils.SpUtils;
import com.galdavex.zstq.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Talks to the app's server and hands each reply, parsed into its bean, to the screen's callback.
 * Requests run on their own thread, so callbacks arrive off the main thread. A reply whose code is
 * not 0 shows the server's message instead.
 */
public class Presenter {

    /**
     * The server's base URL: the system property zstq.server, read on each request.
     */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8090/";
    /**
     * One shared instance; Gson is thread-safe, so concurrent request threads can use it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Receives every callback and serves as the Context for reading the token.
     */
    private final BaseActivity view;

    public Presenter(BaseActivity view) {
        this.view = view;
    }

    public void loginUser() {
        request("user/login", TokenBean.class, view::loginUser);
    }

    public void videoHomePage(String type) {
        request("video/homePage?type=" + encode(type), HomePageListBean.class, view::videoHomePage);
    }

    public void loadingInitialSystemInfo() {
        request("system/info", SystemInfoBean.class, view::loadingInitialSystemInfo);
    }

    public void findUserInfo() {
        request("user/info", UserInfoBean.class, view::findUserInfo);
    }

    public void getAdGrouping(String adType) {
        // adType is captured with each call, so the screen learns which type a grouping is for
        // even when replies arrive in a different order.
        request("ad/grouping?adType=" + encode(adType), GroupingBean.class, bean -> view.getAdGrouping(bean, adType));
    }

    public void versionUpdate(String versionCode, String platform) {
        request("system/version?versionCode=" + encode(versionCode) + "&platform=" + encode(platform),
                SystemUpdataBean.class, view::versionUpdate);
    }

    public void incentiveCallback() {
        // The reply still goes through the code check, so a non-zero code shows the server's
        // message.
        request("ad/incentive", JsonObject.class, reply -> { });
    }

    private <T> void request(String path, Class<T> type, Consumer<T> callback) {
        // Read before the thread starts. SpUtils gives the empty string when no token was saved.
        String token = SpUtils.getString(view, "TOKEN");
        new Thread(() -> {
            JsonObject reply;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("zstq.server", DEFAULT_SERVER) + path).openConnection();
                connection.setRequestProperty("token", token);
                try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    reply = JsonParser.parseReader(in).getAsJsonObject();
                }
            } catch (Exception e) {
                // A bad URL, a failed connection, an error status (getInputStream throws) or a
                // body that is not a JSON object all end here, with no callback.
                ToastUtil.showMessage("网络请求失败");
                return;
            }
            // Runs outside the try, so the reply must carry code, and msg whenever code is not 0.
            if (reply.get("code").getAsInt() != 0) {
                ToastUtil.showMessage(reply.get("msg").getAsString());
                return;
            }
            // The whole reply is mapped, so each bean's data field takes the reply's data key. The
            // callback runs on this worker thread.
            callback.accept(GSON.fromJson(reply, type));
        }).start();
    }

    private static String encode(String value) {
        // Form encoding, so spaces become '+', e.g. "a b" gives "a+b".
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
