package com.galdavex.zstq.touping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fourthline.cling.model.meta.Device;

import java.util.List;

/**
 * One row per device, showing its friendly name. The list is shared with the caller, not copied.
 */
public class DeviceListAdapter extends ArrayAdapter<Device> {

    public DeviceListAdapter(Context context, List<Device> devices) {
        super(context, android.R.layout.simple_list_item_1, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getDetails().getFriendlyName());
        return view;
    }
}
