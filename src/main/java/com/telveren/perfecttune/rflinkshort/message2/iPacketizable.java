/*
 * Contract for objects that serialize themselves into a ByteStream.
 */
package com.telveren.perfecttune.rflinkshort.message2;

import com.telveren.perfecttune.utilities.ByteStream;

public interface iPacketizable {
  public ByteStream packetize();
}
