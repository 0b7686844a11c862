/*
 * Shows a vertical timeline of member reward milestones in a RecyclerView, from four entries built
 * in code rather than loaded from anywhere. initAttr fills a TaskListBean, then passes its list
 * and a progress value to TaskAdapter, which decides how each row is coloured. initAttr reads the
 * title and recyclerView fields, so initView must have run before it.
 */
package com.galdavex.zstq.ui.activity.mine;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.TaskListBean;
import com.galdavex.zstq.ui.adapter.mine.TaskAdapter;
import com.galdavex.zstq.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseActivity {

    private TextView title;
    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private TaskAdapter taskAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_task;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initVar() {

    }


    @Override
    public void initAction() {

    }

    /**
     * Each resume calls the base class DialogDismiss, so it runs on first display as well as on
     * returning to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    @Override
    public void initAttr() {
        title.setText("会员奖励");
        taskAdapter = new TaskAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(taskAdapter);

        TaskListBean taskListBean = new TaskListBean();
        TaskListBean.DataBean dataBean = new TaskListBean.DataBean();
        List<TaskListBean.TaskBean> taskBeanList = new ArrayList<>();

        // Milestones are added in ascending time order (3, 7, 15, 30), because the adapter hides
        // the top connector of the first row and the bottom connector of the last, so list order
        // decides where the line starts and ends.
        TaskListBean.TaskBean taskBean3 = new TaskListBean.TaskBean();
        taskBean3.setTime(3);
        taskBean3.setDay("第三天");
        taskBean3.setContent("奖励一天会员");
        taskBeanList.add(taskBean3);

        TaskListBean.TaskBean taskBean7 = new TaskListBean.TaskBean();
        taskBean7.setTime(7);
        taskBean7.setDay("第七天");
        taskBean7.setContent("奖励一天会员");
        taskBeanList.add(taskBean7);

        TaskListBean.TaskBean taskBean15 = new TaskListBean.TaskBean();
        taskBean15.setTime(15);
        taskBean15.setDay("第十五天");
        taskBean15.setContent("奖励一天会员");
        taskBeanList.add(taskBean15);

        TaskListBean.TaskBean taskBean30 = new TaskListBean.TaskBean();
        taskBean30.setTime(30);
        taskBean30.setDay("第三十天");
        taskBean30.setContent("奖励一天会员");
        taskBeanList.add(taskBean30);

        dataBean.setList(taskBeanList);
        // With sign 7 the adapter gives rows 3 and 7 an orange dot, makes the segment between them
        // orange, and leaves rows 15 and 30 grey.
        dataBean.setSign(7);
        taskListBean.setData(dataBean);

        taskAdapter.setList(taskListBean.getData().getList());
        taskAdapter.setSign(taskListBean.getData().getSign());
        // setList and setSign only store values without notifying, so this full refresh is what
        // makes the rows appear.
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadData() {

    }
}
