/*
 * The server is opened with this callback and then handed back through setGattServer; until that
 * happens respond does nothing, and requests go unanswered. Reads return the stored value of the
 * characteristic or descriptor. Writes store the new bytes and echo them when the client asks for
 * a response. Every answer carries GATT_SUCCESS.
 */
package com.zenrevo.remote2.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.util.Log;

/**
 * GATT server callback for the "open TV" advertisement: logs connections and answers every
 * read and write request, so a TV that connects is not left waiting.
 */
public class GattServerCallback extends BluetoothGattServerCallback {
    private static final String TAG = GattServerCallback.class.getSimpleName();

    private BluetoothGattServer gattServer;

    /**
     * Call right after opening the server, since this callback exists before the server it answers
     * through.
     */
    public void setGattServer(BluetoothGattServer gattServer) {
        this.gattServer = gattServer;
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        // Only logged; the connection state is not tracked.
        Log.d(TAG, "onConnectionStateChange: " + device + " status " + status + " state " + newState);
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattCharacteristic characteristic) {
        // The whole stored value goes back with the offset the client asked for; it is not sliced
        // here.
        respond(device, requestId, offset, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                             BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                                             boolean responseNeeded, int offset, byte[] value) {
        // Stored before responding, so a later read of this characteristic returns what was
        // written.
        characteristic.setValue(value);
        if (responseNeeded) {
            respond(device, requestId, offset, value);
        }
    }

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                        BluetoothGattDescriptor descriptor) {
        respond(device, requestId, offset, descriptor.getValue());
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                         boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        descriptor.setValue(value);
        // A write that needs no response is stored silently.
        if (responseNeeded) {
            respond(device, requestId, offset, value);
        }
    }

    private void respond(BluetoothDevice device, int requestId, int offset, byte[] value) {
        if (gattServer != null) {
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }
}
