/*
 * Hosts ConnectDeviceFragment and drives the Bluetooth LE link through IBluetoothLe. onCreate
 * wires IBluetoothLe's callbacks to this fragment's IBluetoothModel methods; connect and
 * disconnect events become CONNECTED or DISCONNECTED messages on handler, which sets isconnect and
 * shows or hides the gloves in the child page. A scan runs until the first result, which stops it
 * and calls mBLE.connect, or until stopScan fires after SCAN_PERIOD; the scanning flag keeps those
 * two ends from both acting. onDestroy stops the scan, closes the client and clears every pending
 * message and runnable.
 */
package com.dalbero.fightgeek.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.model.IBluetoothModel;
import com.dalbero.fightgeek.model.impl.IBluetoothLe;

/**
 * 智能设备页面: shows ConnectDeviceFragment as its child and owns the Bluetooth LE link to the glove.
 * scanLeDevice(true) scans, connects to the first device found and stops the scan progress; the
 * glove image follows the link state.
 */
public class IBoxingFragment extends Fragment implements IBluetoothModel {
    private static final String TAG = IBoxingFragment.class.getSimpleName();
    /**
     * A scan that finds nothing stops after this many milliseconds.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Message codes for handler; the values only need to differ.
     */
    private static final int CONNECTED = 1;
    private static final int DISCONNECTED = 2;

    /**
     * Public link state, written only by handler, so it changes in message order.
     */
    public boolean isconnect = false;
    /**
     * True between scanLeDevice(true) and the next stop; queued scan results read it to know
     * whether the scan has already ended.
     */
    private boolean scanning = false;
    private IBluetoothLe mBLE;
    private BluetoothAdapter bluetoothAdapter;
    private ConnectDeviceFragment connectDeviceFragment;

    /**
     * GATT callbacks arrive on a binder thread; the link state and views change here on the main
     * thread.
     */
    private Handler handler = new Handler() {
        // Handler() takes no Looper, so this runs on the thread that constructed the fragment;
        // codes other than CONNECTED and DISCONNECTED are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECTED:
                    isconnect = true;
                    connectDeviceFragment.showGolves();
                    IBoxingTools.showTextToast(getActivity(), "设备已连接");
                    break;
                case DISCONNECTED:
                    isconnect = false;
                    connectDeviceFragment.hideGolves();
                    break;
            }
        }
    };

    /**
     * Timeout path: after SCAN_PERIOD with no device it stops the scan, closes the progress and
     * shows the 'no device found' toast.
     */
    private Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            // scanLeDevice(false) also removes this runnable from handler, which does nothing
            // harmful since it is already running.
            scanLeDevice(false);
            IBoxingTools.closeProgress();
            IBoxingTools.showTextToast(getActivity(), "未发现设备");
        }
    };

    /**
     * The first device found ends the scan and is connected to.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results are posted to handler so the scanning check, the stop and the connect all
            // run on its thread, in order with stopScan.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Several results can be queued before the stop takes effect; only the first
                    // finds scanning true, so later ones and results arriving after a timeout do
                    // nothing.
                    if (!scanning) {
                        return;
                    }
                    scanLeDevice(false);
                    IBoxingTools.closeProgress();
                    // connect takes the device address; a false return shows the 'failed to
                    // connect device' toast.
                    if (!mBLE.connect(device.getAddress())) {
                        IBoxingTools.showTextToast(getActivity(), "连接设备失败");
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBLE = new IBluetoothLe(getActivity());
        // Each listener only forwards to the IBluetoothModel method of the same name on this
        // fragment.
        mBLE.setmOnConnectListener(new IBluetoothLe.OnConnectListener() {
            @Override
            public void onConnect(BluetoothGatt gatt) {
                IBoxingFragment.this.onConnect(gatt);
            }
        });
        mBLE.setmOnDisconnectListener(new IBluetoothLe.OnDisconnectListener() {
            @Override
            public void onDisconnect(BluetoothGatt gatt) {
                IBoxingFragment.this.onDisconnect(gatt);
            }
        });
        mBLE.setmOnServiceDiscoverListener(new IBluetoothLe.OnServiceDiscoverListener() {
            @Override
            public void onServiceDiscover(BluetoothGatt gatt) {
                IBoxingFragment.this.onServiceDiscover(gatt);
            }
        });
        mBLE.setmOnDataAvailableListener(new IBluetoothLe.OnDataAvailableListener() {
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                IBoxingFragment.this.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                IBoxingFragment.this.onCharacteristicWrite(gatt, characteristic);
            }
        });
        // When initialize() fails, bluetoothAdapter stays null, and scanLeDevice(true) then asks
        // the user to turn Bluetooth on.
        if (mBLE.initialize()) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // A recreated tab takes back the device page it had instead of adding a second one.
        connectDeviceFragment = (ConnectDeviceFragment) getChildFragmentManager().findFragmentById(R.id.iboxing_content);
        if (connectDeviceFragment == null) {
            connectDeviceFragment = new ConnectDeviceFragment();
            getChildFragmentManager().beginTransaction().add(R.id.iboxing_content, connectDeviceFragment).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_iboxing, container, false);
    }

    /**
     * The hosting MainActivity.
     */
    public MainActivity getParent() {
        return (MainActivity) getActivity();
    }

    /**
     * true starts a scan (it stops by itself after SCAN_PERIOD), false stops it. Without a usable
     * Bluetooth adapter the progress is closed and the user is told so.
     */
    public void scanLeDevice(boolean enable) {
        if (enable) {
            // Example: with Bluetooth off, isEnabled() is false, so the progress is closed,
            // 'please turn on Bluetooth first' is shown and no timeout is posted.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                IBoxingTools.closeProgress();
                IBoxingTools.showTextToast(getActivity(), "请先打开蓝牙");
                return;
            }
            // The timeout is queued first; a result that stops the scan removes it again through
            // the false branch.
            handler.postDelayed(stopScan, SCAN_PERIOD);
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
        } else if (scanning) {
            handler.removeCallbacks(stopScan);
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Drops the link and releases the GATT client; the state is updated at once, since a closed
     * client reports no disconnect.
     */
    public void disconnectmBLE() {
        // disconnect runs before close so the link is dropped while the client still exists.
        mBLE.disconnect();
        mBLE.close();
        handler.sendEmptyMessage(DISCONNECTED);
    }

    @Override
    public void onConnect(BluetoothGatt gatt) {
        handler.sendEmptyMessage(CONNECTED);
    }

    @Override
    public void onDisconnect(BluetoothGatt gatt) {
        handler.sendEmptyMessage(DISCONNECTED);
    }

    @Override
    public void onServiceDiscover(BluetoothGatt gatt) {
        Log.i(TAG, "services discovered: " + gatt.getServices().size());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i(TAG, "read " + characteristic.getUuid() + " status " + status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.i(TAG, "changed " + characteristic.getUuid());
    }

    @Override
    public void onDestroy() {
        // The scan is stopped before mBLE is closed, and removeCallbacksAndMessages(null) then
        // drops a pending stopScan, queued scan results and link messages, so none of them reaches
        // the views after destroy.
        super.onDestroy();
        scanLeDevice(false);
        mBLE.close();
        handler.removeCallbacksAndMessages(null);
    }
}
