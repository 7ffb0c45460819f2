/*
 * Builds a list of scan filters from the UUIDs added to it, and can clear it.
 */
package com.telveren.perfecttune.bluetooth.interfaces;

import android.bluetooth.le.ScanFilter;

import java.util.ArrayList;
import java.util.UUID;

public interface IBluetoothFilterFactory 
{
	public void AddUUID(UUID uuid);
	public ArrayList<ScanFilter> GetFilter();
	public void ClearFilter();

}
