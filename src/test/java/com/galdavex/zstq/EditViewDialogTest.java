/*
 * Robolectric tests of EditViewDialog shown over a bare Activity. A recording listener collects
 * its close and sure calls. Each test types into the content field and clicks the dialog's views.
 * One checks that the text and the chosen colour reach the listener and that sure closes the
 * dialog. The other checks that blank text gives a toast and no call, and that close reports and
 * dismisses.
 */
package com.galdavex.zstq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdavex.zstq.ui.dialog.EditViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditViewDialogTest {
    /**
     * Each listener call as a string: "close", or the text and colour joined by a space.
     */
    private final List<String> calls = new ArrayList<>();
    private EditViewDialog dialog;

    @Before
    public void showDialog() {
        // setup() brings the activity to resumed, so the dialog has a window to attach to.
        dialog = new EditViewDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setTipListener(new EditViewDialog.TipListener() {
            @Override
            public void close() {
                calls.add("close");
            }

            @Override
            public void sure(EditText editText, String color) {
                calls.add(editText.getText() + " " + color);
            }
        });
        dialog.show();
    }

    private EditText content() {
        return dialog.findViewById(R.id.content);
    }

    @Test
    public void textAndChosenColourReachTheListener() {
        content().setText("好看");
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.color3).performClick();
        assertNotNull(((ImageView) dialog.findViewById(R.id.color3)).getDrawable());
        assertNull(((ImageView) dialog.findViewById(R.id.color1)).getDrawable());
        // The first sure, with no colour tapped, carries #ffffff; after color3 is tapped it
        // carries #fdcede.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(List.of("好看 #ffffff", "好看 #fdcede"), calls);
    }

    @Test
    public void blankTextShowsToastAndCloseReportsClose() {
        content().setText("   ");
        dialog.findViewById(R.id.sure).performClick();
        // Idles the main looper so a toast posted to it is shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast());
        // Spaces only count as blank, so the listener is not called.
        assertEquals(List.of(), calls);

        // Shown again so close is tested on a showing dialog, whatever the blank submit did.
        dialog.show();
        dialog.findViewById(R.id.close).performClick();
        assertEquals(List.of("close"), calls);
        assertFalse(dialog.isShowing());
    }
}
