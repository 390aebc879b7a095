/*
 * Callback set for Bluetooth GATT events: connect, disconnect, service discovery, characteristic
 * reads with a status code, and characteristic writes without one.
 */
package com.dalbero.fightgeek.model;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface IBluetoothModel {

    void onConnect(BluetoothGatt gatt);

    void onDisconnect(BluetoothGatt gatt);

    void onServiceDiscover(BluetoothGatt gatt);

    // 数据传递的回调方法
    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}
