package com.galdavex.zstq.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.GroupingBean;
import com.galdavex.zstq.bean.HomePageListBean;
import com.galdavex.zstq.bean.SystemInfoBean;
import com.galdavex.zstq.bean.SystemUpdataBean;
import com.galdavex.zstq.bean.TokenBean;
import com.galdavex.zstq.bean.UserInfoBean;
import com.galdavex.zstq.presenter.Presenter;
import com.galdavex.zstq.utils.SpUtils;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.splash.WMSplashAd;

/**
 * Screen base: onCreate sets the layout from setLayout, then runs initView, initVar, initAttr,
 * initAction and reloadData in that order. The presenter's replies arrive in the callbacks below,
 * off the main thread.
 */
public abstract class BaseActivity extends FragmentActivity {

    public Presenter presenter;

    public abstract int setLayout();

    public abstract void initView();

    public abstract void initVar();

    public abstract void initAttr();

    public abstract void initAction();

    public abstract void reloadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.activities.add(this);
        presenter = new Presenter(this);
        setContentView(setLayout());
        initView();
        initVar();
        initAttr();
        initAction();
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.activities.remove(this);
    }

    public void loginUser(TokenBean bean) {
        SpUtils.putString(this, "TOKEN", bean.getData().getToken());
    }

    public void findUserInfo(UserInfoBean bean) {
        MyApp.userInfoBean = bean;
    }

    public void videoHomePage(HomePageListBean bean) {
    }

    public void loadingInitialSystemInfo(SystemInfoBean bean) {
    }

    public void getAdGrouping(GroupingBean bean, String adType) {
    }

    public void versionUpdate(SystemUpdataBean bean) {
    }

    /**
     * A rewarded ad was watched to the end.
     */
    public void lookAdsSuccess(String type) {
    }

    /**
     * The splash ad is showing.
     */
    public void openAds() {
    }

    public void goMain() {
    }

    public void goActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Shows the splash ad over the screen. With goMain set, its end or a failure to load calls
     * goMain().
     */
    public void showOpenAds(boolean goMain) {
        String placementId = MyApp.systemInfoBean == null ? null : MyApp.systemInfoBean.getData().getAd().getSplashAd();
        new WMSplashAd(this, placementId, new WMSplashAd.WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                openAds();
            }

            @Override
            public void onSplashAdFailToLoad(String message) {
                if (goMain) {
                    goMain();
                }
            }

            @Override
            public void onSplashClosed() {
                if (goMain) {
                    goMain();
                }
            }
        }).loadAdAndShow(findViewById(android.R.id.content));
    }

    /**
     * Loads the interstitial ad and shows it once loaded.
     */
    public void showInsertAds() {
        String placementId = MyApp.systemInfoBean == null ? null : MyApp.systemInfoBean.getData().getAd().getInterstitialAd();
        WMInterstitialAd ad = new WMInterstitialAd(this, placementId);
        ad.setInterstitialAdListener(new WMInterstitialAd.WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                if (!isFinishing()) {
                    ad.show(BaseActivity.this);
                }
            }

            @Override
            public void onInterstitialAdLoadError(String message) {
            }
        });
        ad.loadAd();
    }

    /**
     * Status bar in the app's colour.
     */
    public void setWindow() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.main));
    }

    /**
     * Black status bar, for video.
     */
    public void setVideoWindow() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    /**
     * Closes the loading dialog if one shows. No screen of this version shows one.
     */
    public void DialogDismiss() {
    }
}
