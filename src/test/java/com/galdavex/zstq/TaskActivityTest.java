/*
 * Robolectric tests of the member reward timeline: TaskActivity's list with its own data, and a
 * TaskAdapter bound by hand to one row. They check day labels, the colours of the dot and
 * connectors against the sign progress, and that the first row's top and the last row's bottom
 * connector are hidden. At progress seven the first two milestones count as reached: their dots
 * and tops are orange. Only the first bottom connector is orange, because the row below it is also
 * reached.
 */
package com.galdavex.zstq;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.zstq.bean.TaskListBean;
import com.galdavex.zstq.ui.activity.mine.TaskActivity;
import com.galdavex.zstq.ui.adapter.mine.TaskAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    /**
     * Expected ARGB colours: orange for reached parts, light gray for the rest.
     */
    private static final int ORANGE = 0xFFFF8C00, GRAY = 0xFFDDDDDD;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(View row, int id) {
        // Connectors have a plain ColorDrawable background, read directly.
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    private static int dot(View row) {
        // The dot is a GradientDrawable; the default colour of its colour state list is compared.
        return ((GradientDrawable) row.findViewById(R.id.center).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void timelineColoursMilestonesAgainstProgressSeven() {
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("会员奖励", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ViewGroup list = activity.findViewById(R.id.recyclerView);
        // All four rows are laid out as children, one per milestone.
        assertEquals(4, list.getChildCount());
        String[] days = {"第三天", "第七天", "第十五天", "第三十天"};
        int[] dots = {ORANGE, ORANGE, GRAY, GRAY};
        int[] tops = {ORANGE, ORANGE, GRAY, GRAY};
        // Row 0's bottom is orange because the next milestone is reached too; row 1's is gray
        // because row 2 is not reached.
        int[] bottoms = {ORANGE, GRAY, GRAY, GRAY};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(days[i], text(row, R.id.day));
            assertEquals("奖励一天会员", text(row, R.id.content));
            assertEquals(dots[i], dot(row));
            assertEquals(tops[i], color(row, R.id.top));
            assertEquals(bottoms[i], color(row, R.id.bottom));
            // The first row has nothing above it and the last nothing below, so those connectors
            // are INVISIBLE and still keep their space.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.top).getVisibility());
            assertEquals(i == 3 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.bottom).getVisibility());
        }
    }

    @Test
    public void singleRowHidesBothConnectorsAndRebindsOnNewProgress() {
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // A separate list with its own adapter, so one hand-built row can be bound without the
        // activity's data.
        RecyclerView list = new RecyclerView(activity, null);
        TaskAdapter adapter = new TaskAdapter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        TaskListBean.TaskBean day15 = new TaskListBean.TaskBean();
        day15.setTime(15);
        // The only row is both first and last, so both its connectors are hidden.
        adapter.setList(Collections.singletonList(day15));
        adapter.setSign(7);
        adapter.notifyDataSetChanged();
        View row = list.getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.top).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.bottom).getVisibility());
        // Sign 7 is below time 15, so the dot is gray.
        assertEquals(GRAY, dot(row));

        // Raising sign to 15 reaches the milestone; after rebinding the dot turns orange while the
        // bottom stays gray with no row below.
        adapter.setSign(15);
        adapter.notifyDataSetChanged();
        assertEquals(1, list.getChildCount());
        assertEquals(ORANGE, dot(list.getChildAt(0)));
        assertEquals(GRAY, color(list.getChildAt(0), R.id.bottom));
    }
}
