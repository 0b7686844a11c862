/*
 * Exercises the main tabbed screen under Robolectric against the shared server process, logging in
 * afresh before each test so calls carry a valid token. The tests cover tab switching and
 * restoring the last tab, the update dialog for a newer server version, exit on a second back
 * press, the VIP interstitial, and the rewarded-ad report. @Before resets MyApp.userInfoBean and
 * the static MainActivity.page to 1, since both outlive a single activity.
 */
package com.galdavex.zstq.ui.activity;

import static com.galdavex.zstq.TestServer.saw;
import static com.galdavex.zstq.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdavex.zstq.R;
import com.galdavex.zstq.TestServer;
import com.galdavex.zstq.bean.SystemInfoBean;
import com.galdavex.zstq.bean.SystemUpdataBean;
import com.galdavex.zstq.bean.UserInfoBean;
import com.galdavex.zstq.ui.activity.dongman.DongManFragment;
import com.galdavex.zstq.ui.activity.filter.FilterFragment;
import com.galdavex.zstq.ui.activity.home.HomeFragment;
import com.galdavex.zstq.ui.activity.mine.MineFragment;
import com.galdavex.zstq.ui.activity.ranking.RankingFragment;
import com.galdavex.zstq.ui.activity.search.SearchFragment;
import com.galdavex.zstq.ui.base.MyApp;
import com.google.gson.Gson;
import com.windmill.sdk.WindMillAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Gson GSON = new Gson();
    private String token;

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        token = TestServer.login();
        MyApp.userInfoBean = null;
        MainActivity.page = 1;
    }

    /**
     * Fragments appear in the manager once a transaction commits; waitFor idles the main looper,
     * for up to 10 s, until at least one has been added.
     */
    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return activity;
    }

    /**
     * Hide and show only flip a flag on the fragment, so exactly one unhidden fragment identifies
     * the current tab.
     */
    private static Class<?> shownFragment(MainActivity activity) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).toList();
        assertEquals(1, shown.size());
        return shown.get(0).getClass();
    }

    @Test
    public void bottomItemsSwitchTabsAndStartRestoresTheLastPage() throws Exception {
        MainActivity activity = start();
        // With page reset to 1, a new screen opens on the DongMan tab.
        assertEquals(DongManFragment.class, shownFragment(activity));
        int[] items = {R.id.video_ll, R.id.rank_ll, R.id.search_ll, R.id.game_ll, R.id.mine_ll, R.id.home_ll};
        TextView[] texts = {activity.video_txt, activity.rank_txt, activity.search_txt, activity.game_txt, activity.mine_txt, activity.home_txt};
        // Items, texts and fragments pair by index; the loop ends on home_ll, which brings DongMan
        // back.
        Class<?>[] fragments = {HomeFragment.class, RankingFragment.class, SearchFragment.class, FilterFragment.class, MineFragment.class, DongManFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(fragments[i], shownFragment(activity));
            for (TextView text : texts) {
                // Only the tapped item's text takes R.color.main, and every other one must stay
                // menu_txt_color.
                assertEquals(activity.getColor(text == texts[i] ? R.color.main : R.color.menu_txt_color), text.getCurrentTextColor());
            }
        }
        // Six fragments after seven tab selections shows that returning to DongMan reused its
        // fragment instead of adding another.
        assertEquals(6, activity.getSupportFragmentManager().getFragments().size());

        // The tapped tab outlives the activity through the static page, so each new screen from
        // start() must open on the last tab tapped.
        activity.findViewById(R.id.search_ll).performClick();
        assertEquals(SearchFragment.class, shownFragment(start()));
        activity.findViewById(R.id.video_ll).performClick();
        assertEquals(HomeFragment.class, shownFragment(start()));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndNoDataShowsNothing() throws Exception {
        MainActivity activity = start();
        // The server's data had version.code raised to 2 while the app sends versionCode=1, so the
        // server answers with an update and the dialog shows its content.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertTrue(dialog.isShowing());
        // The query is printed after the token, so this also pins versionCode=1 and
        // platform=android.
        assertEquals(true, saw("/system/version " + token + " versionCode=1&platform=android"));

        // data:null is what the server sends when the app is already newest, and it must add no
        // dialog, so the latest stays the first one.
        activity.versionUpdate(GSON.fromJson("{data:null}", SystemUpdataBean.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The window is measured with System.currentTimeMillis, which runs in real time here.
        Thread.sleep(2100);
        // More than 2 s have passed since the first press, so this press only shows the prompt
        // again; the next one falls within 2 s and finishes.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipUserGetsTheInterstitial() throws Exception {
        // Set before start() so the screen sees an interstitial id, a VIP user and a started ad
        // SDK when it is created.
        MyApp.systemInfoBean = GSON.fromJson("{data:{ad:{interstitialAd:'wm-insert-14'}}}", SystemInfoBean.class);
        MyApp.userInfoBean = GSON.fromJson("{data:{vip:true}}", UserInfoBean.class);
        WindMillAd.sharedAds().startWithAppId(MyApp.getContext(), "wm-app-1001");
        start();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "插屏广告".equals(shadowOf((AlertDialog) d).getMessage().toString())));
    }

    @Test
    public void watchedRewardedAdReachesTheServersIncentiveCount() throws Exception {
        // The server counts reports per token from 0 at login, so the first report after a fresh
        // login must print count=1.
        start().lookAdsSuccess("1");
        waitFor(() -> saw("/ad/incentive count=1 " + token));
    }
}
