/*
 * Runs the start-up sequence: it gets a token or the home page, then loads system info, then sets
 * up ads and user info, and finally moves to MainActivity. Each presenter request answers through
 * the overridden callback of the same name. loginUser and videoHomePage both send message 1, which
 * loads system info. That callback starts the WindMill SDK, and KsAdSDK when an id is set, stores
 * the info in MyApp.systemInfoBean, and requests the user info and five ad groupings. Once the
 * user info arrives, showOpenAds runs and message 2 is queued seven seconds later as a fallback
 * jump, which does nothing if openAds has fired.
 */
package com.galdavex.zstq.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.GroupingBean;
import com.galdavex.zstq.bean.HomePageListBean;
import com.galdavex.zstq.bean.SystemInfoBean;
import com.galdavex.zstq.bean.TokenBean;
import com.galdavex.zstq.bean.UserInfoBean;
import com.galdavex.zstq.ui.base.BaseActivity;
import com.galdavex.zstq.ui.base.MyApp;
import com.galdavex.zstq.utils.SpUtils;
import com.galdavex.zstq.utils.StringUtils;
import com.galdavex.zstq.utils.ToastUtil;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends BaseActivity {

    /**
     * The first goMain call clears this, so later calls from the timer or elsewhere do not start
     * MainActivity twice.
     */
    boolean jump = true;

    @Override
    public int setLayout() {
        return R.layout.activity_loading;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initAttr() {
        // An empty stored token means there is no session yet, so the user logs in; otherwise the
        // home page is requested.
        if (SpUtils.getString(this, "TOKEN").equals("")) {
            presenter.loginUser();
        } else {
            presenter.videoHomePage("");
        }

        // This check only shows a warning; the requests above have already been sent.
        if (!isNetwork()) {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    public void loginUser(TokenBean bean) {
        super.loginUser(bean);
        // After login the same path as a stored token follows: message 1 loads system info.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        super.findUserInfo(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOpenAds(true);
                // This is a 7000 ms fallback: if the opening ad has not called openAds by then,
                // message 2 opens MainActivity.
                handler.sendEmptyMessageDelayed(2, 7000);
            }
        });
    }

    @Override
    public void videoHomePage(HomePageListBean bean) {
        // The home page result is not used here; it only triggers message 1.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // The ad SDK is started here, before the groupings are requested whose placement
                // maps getAdGrouping passes to it.
                initAds(bean.getData().getAd().getAppId());
                // Stored before the requests below because getAdGrouping's callback does nothing
                // while MyApp.systemInfoBean is null.
                MyApp.systemInfoBean = bean;
                presenter.findUserInfo();
                presenter.getAdGrouping("1");
                presenter.getAdGrouping("2");
                presenter.getAdGrouping("4");
                presenter.getAdGrouping("5");
                presenter.getAdGrouping("7");

                // KsAdSDK is initialised and started only when a non-empty Kuai app id is
                // configured.
                if (MyApp.systemInfoBean!=null&& !StringUtils.isEmpty(MyApp.systemInfoBean.getData().getAd().getKuaiAppId())){
                    initKSSDK(LoadingActivity.this,MyApp.systemInfoBean.getData().getAd().getKuaiAppId());
                    KsAdSDK.start();
                }


            }
        });

    }

    @Override
    public void getAdGrouping(GroupingBean bean, String adType) {
        super.getAdGrouping(bean, adType);
        if (MyApp.systemInfoBean != null) {
            // Ad type codes map to placements: 1 rewarded video, 2 splash, 4 interstitial, 5 feed
            // and 7 banner; any other code is ignored.
            if (adType.equals("1")) {
                initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(), bean.getData().getGrouping().toString());
            } else if (adType.equals("2")) {
                initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getSplashAd(), bean.getData().getGrouping().toString());
            } else if (adType.equals("4")) {
                initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getInterstitialAd(), bean.getData().getGrouping().toString());
            } else if (adType.equals("5")) {
                initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getFeedAd(), bean.getData().getGrouping().toString());
            } else if (adType.equals("7")) {
                initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getBannerAd(), bean.getData().getGrouping().toString());
            }
        }
    }

    @Override
    public void initAction() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    /**
     * openAds sets this, and once it is true the seven-second fallback in message 2 does nothing.
     */
    boolean isJump;
    /**
     * Created with the activity on the main thread, so handleMessage runs there: message 1 loads
     * system info and message 2 is the delayed jump to MainActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getData();
            } else if (msg.what == 2) {
                if (!isJump) {
                    goMain();
                }
            }
        }
    };

    private boolean isNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // True only when the active network uses Wi-Fi or cellular and reports internet
            // capability; other transports such as Ethernet count as offline.
            return capabilities != null &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) &&
                    hasInternetConnection(cm);
        }
        return false;
    }

    public boolean hasInternetConnection(ConnectivityManager cm) {
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }


    public void getData() {
        presenter.loadingInitialSystemInfo();
    }

    @Override
    public void goMain() {
        if (jump) {
            jump = false;
            goActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void openAds() {
        super.openAds();
        isJump = true;
    }

    /**
     * The flags are set before startWithAppId, and the listener only logs each ad network's init
     * outcome by its id.
     */
    private void initAds(String appId) {
        WindMillAd sharedAds = WindMillAd.sharedAds();
        sharedAds.setAdult(true);
        sharedAds.setPersonalizedAdvertisingOn(true);
        sharedAds.setDebugEnable(false);
        sharedAds.startWithAppId(this, appId);
        sharedAds.setNetworkInitListener(new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int adnId, Object initInstance) {
                Log.d("Sigmob", "----------onNetworkInitBefore----------" + adnId + " ---initInstance--- " + initInstance);
            }

            @Override
            public void onNetworkInitSuccess(int adnId) {
                Log.d("Sigmob", "----------onNetworkInitSuccess----------" + adnId);
            }

            @Override
            public void onNetworkInitFailed(int adnId, int code, String message) {
                Log.d("Sigmob", "----------onNetworkInitFailed----------" + adnId + ":" + code + ":" + message);
            }
        });
    }


    /**
     * Parses bracketed text such as "{a=1,b=2}": it drops the first and last characters, splits
     * entries on commas and keys on "=", giving a=1 and b=2. An entry with no "=" or with more
     * than one gets an empty value, so "c" and "d=1=2" map c and d to "". The text must be at
     * least two characters long, and keys keep any space that follows a comma.
     */
    private void initPlacementCustomMap(String sid, String placementCustomMap) {
        Map<String, String> map = new HashMap<>();
        placementCustomMap = placementCustomMap.substring(1, placementCustomMap.length() - 1);
        String[] entries = placementCustomMap.split(",");


        for (int i = 0; i < entries.length; i++) {
            String[] pair = entries[i].split("=");
            if (pair.length == 2) {
                map.put(pair[0], pair[1]);
            }else {
                map.put(pair[0], "");
            }
            Log.e("initPlacementCustomMap1",pair[0]);
        }
        Log.e("initPlacementCustomMap",map.toString());
        WindMillAd.sharedAds().initPlacementCustomMap(sid, map);

    }

    /**
     * Static, so it needs only a context. The start callback only logs success or the failure
     * message, and KsAdSDK.start is called separately after this returns.
     */
    public static void initKSSDK(Context context,String appId){
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName("首页")
                .showNotification(true)
                .debug(false) // 测试阶段建议设置为true，正式上线前需更改为false
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("ContentValues", "start success");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.i("ContentValues", "start fail msg: " + msg);
                    }
                })
                .build());
    }
}
