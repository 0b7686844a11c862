/*
 * Builds a fixed set of placeholder comment entries once, then hands that same set to a listener
 * every second on the main thread. The constructor fills a DanmuListBean with 100 time slots of
 * five entries each, each entry given a random color and text. It then creates a self-rescheduling
 * Runnable and starts it at once. startPeriodicTask and stopPeriodicTask gate the loop and destroy
 * ends it. A listener may be attached later, because ticks with no listener are skipped without
 * stopping the loop.
 */
package com.galdavex.zstq.manage;

import android.os.Handler;
import android.os.Looper;

import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.DanmuListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 假弹幕工具
 */
public class DanmuManage {
    /**
     * 1000ms轮询
     */
    private static final long INTERVAL_MS = 1000;
    private int[] colorList = {R.color.white, R.color.orange, R.color.pink, R.color.yellow2, R.color.red, R.color.blue, R.color.green};
    private String[] txtList = {"完结撒花！", "开屏雷击", "好看爱看", "签到", "终于等到你", "爱了爱了", "飘过~", "指挥部在哪", "大眼萌", "喔哈哟", "好耶好耶",
            "妈耶", "啊？", "啊啊？？", "有了有了", "↓↓↓↓", "请记住这个眼神", "你不对劲", "二刷", "老规矩", "片头见"};

    private boolean isDanmu;

    private Runnable mPeriodicRunnable;
    private Handler mHandler;

    public DanmuManage() {
        initDanmu();
    }

    private void initDanmu() {
        DanmuListBean danmuListBean = new DanmuListBean();
        List<DanmuListBean.TimeBean> datas = new ArrayList<>();
        // Slot times run "0" to "99" as strings, so the bean holds 100 × 5 = 500 entries, none of
        // which change after construction.
        for (int position = 0; position < 100; position++) {
            DanmuListBean.TimeBean timeBean = new DanmuListBean.TimeBean();
            List<DanmuListBean.DataBean> dataBeanList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                DanmuListBean.DataBean dataBean = new DanmuListBean.DataBean();
                dataBean.setColor(colorList[new Random().nextInt(colorList.length)]);
                dataBean.setContent(txtList[new Random().nextInt(txtList.length)]);
                dataBean.setMy(true);
                dataBeanList.add(dataBean);
            }
            timeBean.setList(dataBeanList);
            timeBean.setTime(position + "");
            datas.add(timeBean);
        }
        danmuListBean.setData(datas);
        // Bound to the main looper, so ticks and listener calls run on the UI thread whichever
        // thread constructs this object.
        mHandler = new Handler(Looper.getMainLooper());
        mPeriodicRunnable = new Runnable() {
            @Override
            public void run() {
                if (danmuListener!=null){
                    danmuListener.danmuRun(danmuListBean, isDanmu);
                }
                // Reschedules even when no listener is set, so the chain only ends through
                // removeCallbacks.
                mHandler.postDelayed(this, INTERVAL_MS);
            }
        };
        startPeriodicTask();
    }

    /**
     * 开始轮询
     */
    public void startPeriodicTask() {
        if (mHandler != null) {
            // Removing first stops a repeated start from running two chains at once, which would
            // double the tick rate.
            mHandler.removeCallbacks(mPeriodicRunnable);
            mHandler.post(mPeriodicRunnable);
        }
    }

    /**
     * 停止轮询
     */
    public void stopPeriodicTask() {
        if (mHandler != null) {
            if (mPeriodicRunnable != null) {
                mHandler.removeCallbacks(mPeriodicRunnable);
            }
        }
    }

    public void destroy() {
        stopPeriodicTask();
        // With the handler null, later startPeriodicTask calls do nothing, so the object cannot be
        // restarted.
        mHandler = null;
        mPeriodicRunnable = null;
    }

    private DanmuListener danmuListener;

    public void setDanmuListener(DanmuListener listener) {
        danmuListener = listener;
    }

    public interface DanmuListener {
        /**
         * 1秒轮询回调
         */
        void danmuRun(DanmuListBean danmuListBean, boolean isDanmu);
    }
}
