package com.galdavex.zstq.ui.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Screen base: onCreate sets the layout from setLayout, then runs initView, initVar, initAttr,
 * initAction and reloadData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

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

    /**
     * Closes the loading dialog if one shows. No screen of this version shows one.
     */
    public void DialogDismiss() {
    }
}
