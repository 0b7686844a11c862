/*
 * Shows the DLNA devices that DlnaCastManager discovers in a list and casts a fixed video to
 * whichever row is tapped. Discovery callbacks may arrive off the main thread, so each one
 * switches to the UI thread before changing mDevices, the list the adapter also reads. Refreshing
 * clears that list and builds a new manager after destroying the old one, and onDestroy releases
 * the last manager.
 */
package com.galdavex.zstq.touping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavex.zstq.R;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

/**
 * DLNA投屏示例Activity
 */
public class DlnaCastActivity extends Activity implements DlnaCastManager.OnDeviceDiscoveryListener {

    private ListView mDeviceListView;
    private Button mRefreshButton;
    private DeviceListAdapter mAdapter;
    /**
     * The adapter receives this same list instance, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<Device> mDevices = new ArrayList<>();
    private DlnaCastManager mCastManager;

    private String mainUrl = "https://test-videos.co.uk/vids/bigbuckbunny/mp4/h264/720/Big_Buck_Bunny_720_10s_1MB.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_cast);

        // 初始化视图
        mDeviceListView = findViewById(R.id.deviceList);
        mRefreshButton = findViewById(R.id.refreshButton);

        // 初始化适配器
        mAdapter = new DeviceListAdapter(this, mDevices);
        mDeviceListView.setAdapter(mAdapter);

        // 设置刷新按钮点击事件
        mRefreshButton.setOnClickListener(v -> refreshDevices());

        // 初始化DLNA管理器
        initDlnaManager();
    }

    /**
     * 初始化DLNA管理器
     */
    private void initDlnaManager() {
        // The old manager is destroyed before it is replaced, so repeated refreshes keep only one
        // discovery session running.
        if (mCastManager != null) {
            mCastManager.destroy();
        }
        
        mCastManager = new DlnaCastManager(this);
        mCastManager.setOnDeviceDiscoveryListener(this);
        
        // 开始搜索设备
        Toast.makeText(this, "正在搜索设备...", Toast.LENGTH_SHORT).show();
        
        // 设置设备点击事件
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads the field at click time, so it always uses the newest
                // manager, and the adapter row position is passed unchanged as the device index.
                if (mCastManager != null) {
                    mCastManager.selectDevice(position);
                    mCastManager.castVideo(mainUrl,"123");
                }
            }
        });
    }

    /**
     * 刷新设备列表
     */
    private void refreshDevices() {
        // 清空列表
        mDevices.clear();
        // Notifying right away removes the old rows before any newly discovered device arrives.
        mAdapter.notifyDataSetChanged();
        
        // 重新搜索设备
        initDlnaManager();
    }

    @Override
    public void onDeviceAdded(Device device) {
        // Posted to the UI thread because the adapter's list must only change there.
        runOnUiThread(() -> {
            mDevices.add(device);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDeviceRemoved(Device device) {
        runOnUiThread(() -> {
            // Removal matches by equals, and a device that is not in the list leaves it unchanged.
            mDevices.remove(device);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onNoDevicesFound() {
        runOnUiThread(() -> {
            Toast.makeText(DlnaCastActivity.this, "未发现可用投屏设备", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onServiceBindFailed() {
        runOnUiThread(() -> {
            Toast.makeText(DlnaCastActivity.this, "服务绑定失败，无法搜索设备", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCastManager != null) {
            mCastManager.destroy();
        }
    }
}
