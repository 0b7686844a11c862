/*
 * Hosts the bottom tab bar and the fragment that each tab opens. Each method wired to a button
 * first calls setButton, which unhighlights every button and hides every fragment created so far.
 * It then highlights its own button, stores its number in the static page, and adds its fragment
 * on first use or shows it afterwards. onStart posts message 1 to the handler, which reopens the
 * tab stored in page, so the last tab returns whenever the activity becomes visible. Activity and
 * permission results go only to the mine fragment while its tab is current, and initAttr starts a
 * version check whose reply can show a blocking update dialog.
 */
package com.galdavex.zstq.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.SystemUpdataBean;
import com.galdavex.zstq.ui.activity.dongman.DongManFragment;
import com.galdavex.zstq.ui.activity.filter.FilterFragment;
import com.galdavex.zstq.ui.activity.home.HomeFragment;
import com.galdavex.zstq.ui.activity.mine.MineFragment;
import com.galdavex.zstq.ui.activity.ranking.RankingFragment;
import com.galdavex.zstq.ui.activity.search.SearchFragment;
import com.galdavex.zstq.ui.base.BaseActivity;
import com.galdavex.zstq.ui.base.MyApp;
import com.galdavex.zstq.ui.dialog.UpdataDialog;
import com.galdavex.zstq.utils.ToastUtil;
import com.galdavex.zstq.utils.VersionUtils;

public class MainActivity extends BaseActivity {
    private LinearLayout home_ll, game_ll, video_ll, mine_ll, search_ll,rank_ll;
    private ImageView home_ic, game_ic, video_ic, mine_ic,search_ic,rank_ic;
    public  TextView home_txt, game_txt, video_txt, mine_txt,search_txt,rank_txt;
    private WebView webView;


    /**
     * Each fragment is created on the first visit to its tab and then kept, so switching tabs
     * hides and shows the same instance and keeps its state.
     */
    private Fragment dongManFragment = null;
    private Fragment homeFragment = null;
    private Fragment rankFragment = null;
    private Fragment searchFragment = null;
    private Fragment videoFragment = null;
    private Fragment filterFragment = null;
    private Fragment mineFragment = null;
    /**
     * Set to true in onResume and to false in onPause.
     */
    private boolean isActivity;
    public static boolean isVideoTip = true;

    public String gender;


    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        home_ll = findViewById(R.id.home_ll);
        video_ll = findViewById(R.id.video_ll);
        rank_ll = findViewById(R.id.rank_ll);
        search_ll = findViewById(R.id.search_ll);
        game_ll = findViewById(R.id.game_ll);
        mine_ll = findViewById(R.id.mine_ll);
        home_ic = findViewById(R.id.home_ic);
        video_ic = findViewById(R.id.video_ic);
        search_ic = findViewById(R.id.search_ic);
        rank_ic = findViewById(R.id.rank_ic);
        game_ic = findViewById(R.id.game_ic);
        mine_ic = findViewById(R.id.mine_ic);
        home_txt = findViewById(R.id.home_txt);
        video_txt = findViewById(R.id.video_txt);
        rank_txt = findViewById(R.id.rank_txt);
        search_txt = findViewById(R.id.search_txt);
        game_txt = findViewById(R.id.game_txt);
        mine_txt = findViewById(R.id.mine_txt);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initAttr() {
        // showInsertAds runs only when user info is already loaded and reports VIP.
        if (MyApp.userInfoBean!=null&&MyApp.userInfoBean.getData().isVip()){
            showInsertAds();
        }
        // The version code is sent as a decimal string along with the platform name, and the reply
        // comes back through versionUpdate.
        presenter.versionUpdate("" + VersionUtils.getVersionCode(this), "android");
    }

    @Override
    public void initAction() {
        // Buttons and tabs pair up as follows: home_ll opens the DongMan tab, video_ll opens
        // HomeFragment and game_ll opens the filter tab.
        home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDongMan();
            }
        });
        video_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        rank_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRanking();
            }
        });
        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });
        game_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFilter();
            }
        });
        mine_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMine();
            }
        });
    }

    @Override
    public void versionUpdate(SystemUpdataBean bean) {
        super.versionUpdate(bean);
        // Posted to the UI thread because the dialog must be built there, and a reply with null
        // data shows nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean.getData() == null) {
                    return;
                }
                UpdataDialog updataDialog = new UpdataDialog(MainActivity.this, bean);
                // The dialog is not cancelable, so the back key or an outside tap cannot dismiss
                // it.
                updataDialog.setCancelable(false);
                updataDialog.show();
            }
        });
    }

    @Override
    public void initVar() {

    }

    @Override
    public void reloadData() {

    }

    /**
     * Static, so it outlives this activity. It records the last chosen tab and decides which tab
     * onStart restores: 1 dongman, 2 ranking, 3 search, 4 filter, 5 mine, 6 home.
     */
    public static int page = 1;

    public void goDongMan() {
        // setButton must run first: it clears every tab's highlight and hides all fragments, so
        // only the fragment shown below stays visible.
        setButton();
        setWindow();
        home_txt.setTextColor(getResources().getColor(R.color.main));
        home_ic.setImageResource(R.mipmap.ic_menu_home_true);
        page = 1;
        // The first visit adds the fragment to R.id.frame, and later visits only show the kept
        // instance, because FragmentManager rejects adding the same fragment twice.
        if (dongManFragment == null) {
            dongManFragment = new DongManFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, dongManFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(dongManFragment).commit();
        }
    }

    public void goHome() {
        setButton();
        setWindow();
        video_txt.setTextColor(getResources().getColor(R.color.main));
        video_ic.setImageResource(R.mipmap.ic_menu_video_true);
        page = 6;
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,  homeFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show( homeFragment).commit();
        }
    }

    public void goRanking() {
        setButton();
        setWindow();
        rank_txt.setTextColor(getResources().getColor(R.color.main));
        rank_ic.setImageResource(R.mipmap.ic_menu_video_true);
        page = 2;
        if (rankFragment == null) {
            rankFragment = new RankingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, rankFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(rankFragment).commit();
        }
    }


    public void goVideo() {
        setButton();
        // This uses setVideoWindow instead of the setWindow that the other tabs use.
        setVideoWindow();
        video_txt.setTextColor(getResources().getColor(R.color.main));
        video_ic.setImageResource(R.mipmap.ic_menu_video_true);
        page = 2;
        if (videoFragment == null) {
            if (videoFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.frame, videoFragment).commit();
            }
        } else {
            if (videoFragment != null) {
                getSupportFragmentManager().beginTransaction().show(videoFragment).commit();
            }
        }
    }

    public void goSearch() {
        setButton();
        setWindow();
        search_txt.setTextColor(getResources().getColor(R.color.main));
        search_ic.setImageResource(R.mipmap.ic_menu_search_true);
        page = 3;
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, searchFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
        }
    }

    public void goFilter() {
        setButton();
        setWindow();
        game_txt.setTextColor(getResources().getColor(R.color.main));
        game_ic.setImageResource(R.mipmap.ic_menu_select_true);
        page = 4;
        if (filterFragment == null) {
            filterFragment = new FilterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, filterFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(filterFragment).commit();
        }
    }

    public void goMine() {
        setButton();
        setWindow();
        mine_txt.setTextColor(getResources().getColor(R.color.main));
        mine_ic.setImageResource(R.mipmap.ic_menu_mine_true);
        page = 5;
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, mineFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(mineFragment).commit();
        }
    }


    /**
     * Time of the last unconfirmed back press, where 0 means there has been none yet.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: a press at 10000 ms with firstTime 0 gives 10000 > 2000, so it warns and
            // stores 10000. A press at 11500 gives 1500, so MyApp.exit runs, while a press at
            // 12500 would only warn again.
            if (secondTime - firstTime > 2000) {
                ToastUtil.showMessage("再按一次退出程序");
                firstTime = secondTime;
                // Returning true consumes the first press, so super does not close the activity.
                return true;
            } else {
                // After exit the event still falls through to super.onKeyUp.
                MyApp.exit();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the mine tab receives these results, and only while page is 5; other tabs never see
        // them.
        if (mineFragment!=null&&page==5) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded on the same terms as the activity results above.
        if (mineFragment!=null&&page==5) {
            mineFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void lookAdsSuccess(String type) {
        presenter.incentiveCallback();
    }

    private boolean isShowAds;

    @Override
    protected void onResume() {
        super.onResume();
        isActivity = true;
        DialogDismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The message is sent from a new thread but handled on the main thread where the handler
        // was created, so the tab switch runs after onStart returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);

            }
        }).start();
    }

    private boolean isRun = true;

    @Override
    protected void onPause() {
        super.onPause();
        isActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView here releases its resources when the activity goes away.
        if (webView!=null){
            webView.destroy();
        }
    }

    /**
     * Reset shared by the tab methods: every icon gets its unselected image, every label gets
     * menu_txt_color, and each fragment created so far is hidden in its own transaction.
     */
    private void setButton() {
        home_ic.setImageResource(R.mipmap.ic_menu_home_false);
        video_ic.setImageResource(R.mipmap.ic_menu_video_false);
        rank_ic.setImageResource(R.mipmap.ic_menu_video_false);
        search_ic.setImageResource(R.mipmap.ic_menu_search_false);
        game_ic.setImageResource(R.mipmap.ic_menu_select_false);
        mine_ic.setImageResource(R.mipmap.ic_menu_mine_false);
        home_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        video_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        search_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        rank_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        game_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        mine_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        if (dongManFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(dongManFragment).commit();
        if (homeFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commit();
        if (rankFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(rankFragment).commit();
        if (videoFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(videoFragment).commit();
        if (searchFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        if (filterFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(filterFragment).commit();
        if (mineFragment!=null)
            getSupportFragmentManager().beginTransaction().hide(mineFragment).commit();
    }

    // 根据当前 page 恢复对应的底部菜单页面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Page 2 restores the ranking tab, page 6 the home tab. Any other value changes nothing.
            if (msg.what == 1) {
                // Example: after goSearch sets page to 3, returning to this activity from another
                // screen reaches here and calls goSearch again, which hides everything and shows
                // the same search fragment.
                if (page==1){
                    goDongMan();
                }else if (page==2){
                    goRanking();
                }else if (page==3){
                    goSearch();
                }else if (page==4){
                    goFilter();
                }else if (page==5){
                    goMine();
                }else if (page==6){
                    goHome();
                }

            }
        }
    };
}
