/*
 * Binds task milestones to item_task rows drawn as a vertical timeline: a day label, a content
 * label, a dot (center) and connector lines above (top) and below (bottom). Each row's colours
 * come from comparing its time with the shared sign value set by the owner. setList and setSign do
 * not notify, so the owner must call notifyDataSetChanged after them.
 */
package com.galdavex.zstq.ui.adapter.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavex.zstq.R;
import com.galdavex.zstq.bean.HistoryListBean;
import com.galdavex.zstq.bean.TaskListBean;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyHolder>{

    public List<TaskListBean.TaskBean> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Progress threshold compared with each item's time; it stays 0 until setSign is called.
     */
    private int sign;

    public TaskAdapter(Context context){
        this.mContext = context;
    }

    public void setList(List<TaskListBean.TaskBean> list) {
        // A null list becomes empty, so getItemCount and binding never see null; a non-null list
        // is kept by reference, not copied.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") final int position) {
        TaskListBean.TaskBean item = list.get(position);
        holder.day.setText(item.getDay());
        holder.content.setText(item.getContent());
        // Every branch sets both states because holders are recycled; without the else parts a
        // reused row would keep the previous row's visibility or colour.
        if (position == 0){
            holder.top.setVisibility(View.INVISIBLE);
        }else {
            holder.top.setVisibility(View.VISIBLE);
        }
        if (position == list.size()-1){
            holder.bottom.setVisibility(View.INVISIBLE);
        }else {
            holder.bottom.setVisibility(View.VISIBLE);
        }
        // Top and dot use <= while bottom uses <, so the orange line reaches the current milestone
        // and stops there: with sign 7, the row with time 7 gets an orange top and dot but a grey
        // bottom, and the row with time 15 gets a grey top.
        if (item.getTime()<=sign){
            holder.top.setBackgroundResource(R.color.orange);
            holder.center.setBackgroundResource(R.drawable.radius_100_orange_bg);
        }else {
            holder.top.setBackgroundResource(R.color.gray_white);
            holder.center.setBackgroundResource(R.drawable.radius_100_edit_bg);
        }
        if (item.getTime()<sign){
            holder.bottom.setBackgroundResource(R.color.orange);
        }else {
            holder.bottom.setBackgroundResource(R.color.gray_white);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView day,top,center,bottom,content;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
            top = itemView.findViewById(R.id.top);
            center = itemView.findViewById(R.id.center);
            content = itemView.findViewById(R.id.content);
            bottom = itemView.findViewById(R.id.bottom);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, HistoryListBean.HistoryBean item);
    }
}
