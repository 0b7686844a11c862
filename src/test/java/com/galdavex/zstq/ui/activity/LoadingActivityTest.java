/*
 * Checks the loading screen against the server process that TestServer starts once and shares. The
 * checks cover which calls it makes with which token, how ad placements get their custom maps, and
 * when MainActivity opens. Server lines build up across tests, so checks use saw, which matches by
 * prefix. @Before clears MyApp's static system and user info so one test's answers cannot carry
 * into the next.
 */
package com.galdavex.zstq.ui.activity;

import static com.galdavex.zstq.TestServer.saw;
import static com.galdavex.zstq.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galdavex.zstq.TestServer;
import com.galdavex.zstq.bean.GroupingBean;
import com.galdavex.zstq.bean.SystemInfoBean;
import com.galdavex.zstq.bean.UserInfoBean;
import com.galdavex.zstq.ui.base.MyApp;
import com.galdavex.zstq.utils.SpUtils;
import com.google.gson.Gson;
import com.windmill.sdk.WindMillAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Gson's fromJson reads leniently, which the unquoted keys and single-quoted strings in the
     * literals below need.
     */
    private static final Gson GSON = new Gson();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        MyApp.systemInfoBean = null;
        MyApp.userInfoBean = null;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
     * starts since the previous call, and null means none.
     */
    private static String nextScreen(LoadingActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A Loading screen whose own requests stop at the server's refusal of an unknown token.
     */
    private static LoadingActivity withStaleToken() throws InterruptedException {
        // The server never issued "stale", so every call but login gets code 401 with msg 请先登录;
        // waiting for that toast marks the point where the screen's own requests have stopped.
        SpUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), "TOKEN", "stale");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    @Test
    public void freshInstallLogsInSetsUpAdsAndOpensMainWhenTheSplashEnds() throws Exception {
        // An empty token is the fresh-install case, so login must come first and the later server
        // lines are checked with the token it saved.
        SpUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), "TOKEN", "");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> activity.isJump);
        String token = SpUtils.getString(activity, "TOKEN");
        assertFalse(token.isEmpty());
        // Placements and channels pair by index, so wm-reward-11 must carry channel reward, and
        // each map must hold exactly two entries.
        String[] placements = {"wm-reward-11", "wm-splash-12", "wm-insert-14", "wm-feed-15", "wm-banner-17"};
        String[] channels = {"reward", "splash", "insert", "feed", "banner"};
        waitFor(() -> Arrays.stream(placements).allMatch(p -> WindMillAd.sharedAds().getPlacementCustomMap(p) != null));
        for (int i = 0; i < 5; i++) {
            Map<String, String> map = WindMillAd.sharedAds().getPlacementCustomMap(placements[i]);
            assertEquals(channels[i], map.get("channel"));
            assertEquals(2, map.size());
        }
        // Each line is path, token, then the raw query; the prefix match lets "/user/login" pass
        // whatever token the server printed after it.
        for (String line : new String[]{"/user/login", "/system/info " + token, "/user/info " + token,
                "/ad/grouping " + token + " adType=1", "/ad/grouping " + token + " adType=7"}) {
            assertEquals(line, true, saw(line));
        }
        // The splash shows for 5 s; the main screen opens when it ends, once, and the 7 s fallback
        // adds nothing.
        idleFor(4900);
        // At 4.9 s nothing has started; the next 0.2 s crosses the 5 s splash end.
        assertNull(nextScreen(activity));
        idleFor(200);
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        idleFor(3000);
        // Since nextScreen consumed the MainActivity intent, null here means no second start by
        // 8.1 s (5.1 + 3), past the 7 s fallback.
        assertNull(nextScreen(activity));
    }

    @Test
    public void savedTokenTakesTheHomePagePathAndAStaleOneIsRefused() throws Exception {
        // A token the server issued is saved first, so the screen must skip login and go straight
        // to system info and the home page with that token.
        String token = TestServer.login();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor(() -> saw("/system/info " + token));
        assertEquals(true, saw("/video/homePage " + token));
        assertEquals(token, SpUtils.getString(org.robolectric.RuntimeEnvironment.getApplication(), "TOKEN"));

        withStaleToken();
        // The server prints refused calls too, so this proves the screen never asked for system
        // info with the stale token.
        assertFalse(saw("/system/info stale"));
    }

    @Test
    public void withoutAnAdAnswerTheMainScreenOpensAfterSevenSeconds() throws Exception {
        // The screen's own requests have stopped, so the system and user info below are fed by
        // hand and nothing else drives it.
        LoadingActivity activity = withStaleToken();
        // An empty app id leaves the ad SDK unstarted, so the splash request gets no answer.
        activity.loadingInitialSystemInfo(GSON.fromJson("{data:{ad:{appId:'',splashAd:'s'}}}", SystemInfoBean.class));
        activity.findUserInfo(GSON.fromJson("{data:{vip:false}}", UserInfoBean.class));
        // 6.9 s then 0.2 s bracket the 7 s fallback, and on this path isJump stays false, unlike
        // the splash-end path in the first test.
        idleFor(6900);
        assertNull(nextScreen(activity));
        idleFor(200);
        assertFalse(activity.isJump);
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void groupingTextIsSplitIntoPlacementPairs() throws Exception {
        LoadingActivity activity = withStaleToken();
        // Only ids for codes 4, 7 and 5 are set; the code passed to getAdGrouping chooses which id
        // receives the map.
        MyApp.systemInfoBean = GSON.fromJson("{data:{ad:{interstitialAd:'g4',bannerAd:'g7',feedAd:'g5'}}}", SystemInfoBean.class);
        // '{a=1,b=2,c}' is split at commas inside the braces and each part at '=', so 'c', which
        // has no '=', gets an empty value.
        activity.getAdGrouping(GSON.fromJson("{data:{grouping:'{a=1,b=2,c}'}}", GroupingBean.class), "7");
        assertEquals(Map.of("a", "1", "b", "2", "c", ""), WindMillAd.sharedAds().getPlacementCustomMap("g7"));
        // The edge that initPlacementCustomMap's comment names: "{}" gives one entry with an empty key.
        activity.getAdGrouping(GSON.fromJson("{data:{grouping:'{}'}}", GroupingBean.class), "4");
        assertEquals(Map.of("", ""), WindMillAd.sharedAds().getPlacementCustomMap("g4"));
        // Codes other than 1, 2, 4, 5 and 7 are ignored.
        activity.getAdGrouping(GSON.fromJson("{data:{grouping:'{x=1}'}}", GroupingBean.class), "5 ");
        assertNull(WindMillAd.sharedAds().getPlacementCustomMap("g5"));
    }
}
