/*
 * Contract for writing raw bytes, reading bytes back and checking write readiness.
 */
package com.telveren.perfecttune.bluetooth.interfaces;

public interface IBluetoothCommunicator
{
	public boolean Write(byte[] data);
	public byte[] Read();
	public boolean IsWriteReady();
}
