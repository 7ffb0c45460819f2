/*
 * Contract for a link to one Bluetooth device: connect with a Context, disconnect, ask whether
 * writing, reading and notification are available, and set the UUIDs the link uses.
 */
package com.telveren.perfecttune.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.UUID;

/**
 * Bluetooth Connector interface.
 */
public interface IBluetoothConnector 
{
	public boolean IsConnected();
	public boolean IsWriteAvailable();
	public boolean IsReadAvailable();
	public boolean IsNotifyAvailable();
	public void Connect(Context oContext, BluetoothDevice device);
	public void Disconnect();
	public void SetServiceUUID(UUID serviceUUID);
	public void SetWriteUUID(UUID writeUUID);
	public void SetReadUUID(UUID readUUID);
	public void SetNotifyUUID(UUID notifyUUID);
}
