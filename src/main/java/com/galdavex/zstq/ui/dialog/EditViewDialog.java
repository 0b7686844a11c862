/*
 * Dialog for typing text and picking one of seven colours, then handing both to a TipListener.
 * onCreate inflates dialog_edit, looks up the views and only then calls init, which wires the
 * buttons and swatches. Each swatch click updates the in-memory colour, marks that swatch through
 * setButton and saves the hex string under DANMUCOLOR via SpUtils. The confirm button passes the
 * EditText and the current colour to the listener.
 */
package com.galdavex.zstq.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galdavex.zstq.R;
import com.galdavex.zstq.utils.SpUtils;
import com.galdavex.zstq.utils.ToastUtil;

public class EditViewDialog extends BaseDialog{

    private EditText content;
    private Button sure, close;
    private TipListener tipListener;
    private Context context;
    /**
     * Starts at #ffffff for each new dialog and is not read back from SpUtils here, so a colour
     * saved earlier is not restored; it is what sure receives when no swatch is clicked.
     */
    private String color = "#ffffff";
    private ImageView color1,color2,color3,color4,color5,color6,color7;

    public EditViewDialog(@NonNull Context context) {
        super(context);
        // Kept for the input method service lookup and for the SpUtils writes in init.
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        this.content = findViewById(R.id.content);
        this.sure = findViewById(R.id.sure);
        this.close = findViewById(R.id.close);
        color1 = findViewById(R.id.color1);
        color2 = findViewById(R.id.color2);
        color3 = findViewById(R.id.color3);
        color4 = findViewById(R.id.color4);
        color5 = findViewById(R.id.color5);
        color6 = findViewById(R.id.color6);
        color7 = findViewById(R.id.color7);
        // Must follow the findViewById calls, since init attaches listeners to those fields and
        // would hit null otherwise.
        init();
    }

    private void init() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method service to hide the keyboard for the content field's window as
        // soon as the dialog is set up.
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        this.close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // Dismissal happens either way; close is reported only when a listener has been
                // set.
                if (tipListener != null) {
                    tipListener.close();
                }
            }
        });
        this.sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the text is checked, so an empty or
                // whitespace-only entry closes it and shows a toast rather than keeping it open;
                // with no listener set, neither the check nor the toast happens.
                dismiss();
                 if (tipListener != null) {
                     if (content.getText().toString().trim().length()>0){
                         // The EditText itself is passed rather than its string, so the listener
                         // reads the text and may change the field.
                         tipListener.sure(content,color);
                     }else {
                         ToastUtil.showMessage("弹幕内容不能为空");
                     }

                 }
            }
        });
        // Swatches map in order to setButton indices 0 to 6, and each click writes the chosen hex
        // to SpUtils at once, before the entry is confirmed.
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(0);
                color = "#ffffff";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(1);
                color = "#ff6600";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(2);
                color = "#fdcede";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(3);
                color = "#FFCE47";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(4);
                color = "#ff0000";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(5);
                color = "#0088bb";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
        color7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(6);
                color = "#55aa55";
                SpUtils.putString(context,"DANMUCOLOR",color);
            }
        });
    }

    /**
     * Clears the image on all seven swatches with resource 0, then sets the selection marker on
     * the one at position; an index outside 0 to 6 leaves none marked. It is called only from
     * swatch clicks, so the code sets no marker when the dialog opens.
     */
    private void setButton(int position){
        color1.setImageResource(0);
        color2.setImageResource(0);
        color3.setImageResource(0);
        color4.setImageResource(0);
        color5.setImageResource(0);
        color6.setImageResource(0);
        color7.setImageResource(0);
        if (position ==0){
            color1.setImageResource(R.drawable.ic_danmu_select);
        }else if (position ==1){
            color2.setImageResource(R.drawable.ic_danmu_select);
        }else if (position ==2){
            color3.setImageResource(R.drawable.ic_danmu_select);
        }else if (position ==3){
            color4.setImageResource(R.drawable.ic_danmu_select);
        }else if (position ==4){
            color5.setImageResource(R.drawable.ic_danmu_select);
        }else if (position ==5){
            color6.setImageResource(R.drawable.ic_danmu_select);
        }else if (position ==6){
            color7.setImageResource(R.drawable.ic_danmu_select);
        }
    }

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    /**
     * Callbacks for the two buttons: close after the close button, and sure after confirm with
     * non-blank text.
     */
    public interface TipListener {
        void close();

        void sure(EditText editText, String color);
    }
}
