/*
 * Built from a version reply. onCreate lays out the dialog, shows data.content and wires the two
 * buttons to the same bean.
 */
package com.galdavex.zstq.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.SystemUpdataBean;

/**
 * Offers a newer version: update opens its download address, cancel closes the dialog.
 */
public class UpdataDialog extends BaseDialog {

    /**
     * Must carry non-null data, since both onCreate and the update tap read it.
     */
    private final SystemUpdataBean bean;

    public UpdataDialog(@NonNull Context context, SystemUpdataBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before the content text and buttons can be looked up.
        setContentView(R.layout.dialog_updata);
        ((TextView) findViewById(R.id.content)).setText(bean.getData().getContent());
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        // ACTION_VIEW hands the URL to whichever app handles it, and the dialog stays open after
        // the tap.
        findViewById(R.id.update).setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getData().getUrl()))));
    }
}
