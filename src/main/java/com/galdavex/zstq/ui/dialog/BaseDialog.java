/*
 * Dialog without a title bar. The feature is requested in the constructor, before any subclass
 * sets its content.
 */
package com.galdavex.zstq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
