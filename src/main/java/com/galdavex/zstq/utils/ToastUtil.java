package com.galdavex.zstq.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galdavex.zstq.ui.base.MyApp;

public class ToastUtil {

    /**
     * Shows a short toast; callable from any thread, since it is posted to the main thread.
     */
    public static void showMessage(String message) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(MyApp.getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
