/*
 * Wraps one Bluetooth LE GATT client connection and relays its asynchronous events to optional
 * listeners. Callers must call initialize() first, which fetches the BluetoothManager and adapter;
 * connect, disconnect and the characteristic calls log and return early while the adapter is null.
 * connect() either reconnects the open gatt for the same address, or closes it and opens a new
 * one, storing the address for the next reuse check. The private BluetoothGattCallback forwards
 * connection changes, successful service discovery, reads and characteristic changes to whichever
 * listener is set, and starts service discovery as soon as a connection is reported.
 */
package com.dalbero.fightgeek.model.impl;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class IBluetoothLe {

    private final static String TAG = IBluetoothLe.class.getSimpleName();
    private BluetoothManager ibluetoothManager;//蓝牙管理类
    private BluetoothAdapter ibluetoothAdapter;//蓝牙适配器类
    /**
     * Address the current gatt was opened for, compared in connect() to decide on reuse; close()
     * does not clear it, but reuse also requires a non-null gatt.
     */
    private String ibluetoothDeviceAddress;//蓝牙设备地址
    /**
     * Set by connectGatt in connect() and nulled by close(); while null, disconnect, read,
     * notification and write calls are skipped.
     */
    private BluetoothGatt ibluetoothGatt;//BluetoothGatt对象
    /**
     * Each listener is optional; the gatt callback checks for null before calling it.
     */
    private OnConnectListener mOnConnectListener;
    private OnDisconnectListener mOnDisconnectListener;
    private OnServiceDiscoverListener mOnServiceDiscoverListener;
    private OnDataAvailableListener mOnDataAvailableListener;
    private Context mContext;

    /**
     * The context serves the system service lookup, the toasts and connectGatt.
     */
    public IBluetoothLe(Context context) {
        mContext = context;
    }

    //下面是IBluetoothLe对外提供的一些接口，便于调用
    public interface OnConnectListener {
        void onConnect(BluetoothGatt gatt);
    }

    public interface OnDisconnectListener {
        void onDisconnect(BluetoothGatt gatt);
    }

    public interface OnServiceDiscoverListener {
        void onServiceDiscover(BluetoothGatt gatt);
    }

    public interface OnDataAvailableListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
        /**
         * Called from onCharacteristicChanged, that is when the device reports a changed value,
         * not when a write completes.
         */
        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    /**
     * Each setter replaces any earlier listener; passing null silences that event.
     */
    public void setmOnConnectListener(OnConnectListener mOnConnectListener) {
        this.mOnConnectListener = mOnConnectListener;
    }

    public void setmOnDisconnectListener(OnDisconnectListener mOnDisconnectListener) {
        this.mOnDisconnectListener = mOnDisconnectListener;
    }

    public void setmOnServiceDiscoverListener(OnServiceDiscoverListener mOnServiceDiscoverListener) {
        this.mOnServiceDiscoverListener = mOnServiceDiscoverListener;
    }

    public void setmOnDataAvailableListener(OnDataAvailableListener mOnDataAvailableListener) {
        this.mOnDataAvailableListener = mOnDataAvailableListener;
    }

    //初始化操作
    public boolean initialize() {//初始化
        // The manager is looked up only once; later calls reuse it but still fetch the adapter
        // again.
        if (ibluetoothManager == null) {//初始化ibluetoothManager，如果为null，直接返回false,表示初始化失败
            ibluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (ibluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        ibluetoothAdapter = ibluetoothManager.getAdapter();//通过ibluetoothManager获取ibluetoothAdapter的实例
        if (ibluetoothAdapter == null) {//如果为null，直接返回false,表示初始化失败
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;//代码执行到这里，表示初始化成功
    }

    //连接操作
    public boolean connect(final String address) {
        // Fails without touching any state when initialize() has not succeeded or no address is
        // given.
        if (ibluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Reuse path: with the same address as last time and a gatt still open, it reconnects that
        // gatt instead of opening a new client, and the result of connect() picks the toast and
        // the return value.
        if (ibluetoothDeviceAddress != null && address.equals(ibluetoothDeviceAddress)
                && ibluetoothGatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (ibluetoothGatt.connect()) {
                // 连接设备成功
                IBoxingTools.showTextToast(mContext,"连接设备成功...");
                return true;
            } else {
                // 连接设备失败!
                IBoxingTools.showTextToast(mContext,"连接设备失败...");
                return false;
            }
        }
        // A null device aborts here, before any existing gatt is closed.
        final BluetoothDevice device = ibluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // A gatt still open for another device is closed first, so its client is not leaked.
        close();
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        ibluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        // Recorded only after connectGatt, so a later connect() with this address takes the reuse
        // path while this gatt stays open.
        ibluetoothDeviceAddress = address;
        // True only means the attempt started; the outcome arrives later through
        // onConnectionStateChange.
        return true;
    }

    //下面是处理蓝牙的异步事件的类，例如连接状态，数据传送等。
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Only STATE_CONNECTED and STATE_DISCONNECTED are handled; other states and the status
        // argument are ignored.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {//连接状态的回调
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mOnConnectListener != null) {
                    mOnConnectListener.onConnect(gatt);
                }
                Log.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                Log.i(TAG, "Attempting to start service discovery:" +
                        ibluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mOnDisconnectListener != null) {
                    mOnDisconnectListener.onDisconnect(gatt);
                }
                Log.i(TAG, "Disconnected from GATT server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {//服务搜寻回调
            // The listener fires only on GATT_SUCCESS; a failure status, or a success with no
            // listener set, is only logged.
            if (status == BluetoothGatt.GATT_SUCCESS && mOnServiceDiscoverListener != null) {
                mOnServiceDiscoverListener.onServiceDiscover(gatt);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {//读操作回调
            // Passes the read result and its status through unchanged.
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {//写操作回调

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {//数据更新的时候回调
            // A changed value is reported through the data listener's onCharacteristicWrite, since
            // that interface has no separate change method.
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
            }
        }
    };


    //断开连接
    public void disconnect() {
        // disconnect() keeps the gatt object, so a later connect() to the same address can reuse
        // it; only close() releases it.
        if (ibluetoothAdapter == null || ibluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The result is reported later as STATE_DISCONNECTED in the callback.
        ibluetoothGatt.disconnect();
    }


    //关闭BluetoothGatt并置空
    public void close() {
        // Does nothing when no gatt is open; nulling the field makes later operations skip and
        // forces connect() to open a new gatt.
        if (ibluetoothGatt != null) {
            ibluetoothGatt.close();
            ibluetoothGatt = null;
        }
    }

    //读取操作
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value read comes back later through the data listener's onCharacteristicRead, not as
        // a return value.
        if (ibluetoothAdapter == null || ibluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        ibluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Controls whether changes to this characteristic are delivered locally to
     * onCharacteristicChanged.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (ibluetoothAdapter == null || ibluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        ibluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Sends the value currently stored on the characteristic, so callers set that value before
     * calling.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic){
        if (ibluetoothAdapter == null || ibluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        ibluetoothGatt.writeCharacteristic(characteristic);
    }

    //得到支持的服务
    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null, not an empty list, when no gatt is open; otherwise returns the services
        // found by discovery.
        if (ibluetoothGatt == null) return null;
        return ibluetoothGatt.getServices();
    }

}
