/*
 * Contract for a device scan: start one with a list of scan filters, check whether it is running,
 * then fetch the found devices and their manufacturer data.
 */
package com.telveren.perfecttune.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.util.SparseArray;

import java.util.ArrayList;

public interface IBluetoothDiscoverer 
{
	public boolean IsScanning();
	public boolean DiscoverDevices(ArrayList<ScanFilter> scanFilters);
	public ArrayList<BluetoothDevice> GetDevices();
	public ArrayList<SparseArray<byte[]>> GetManufacturerDataList();
}
