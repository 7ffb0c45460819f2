package com.telveren.perfecttune.rflinkshort.message2;

import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.math.RFByte;

/**
 * Interface for unpacking complete BlueTooth messages.
 */
public interface iUnpacks {

  boolean unPack(ByteStream m) throws IncompleteException, BadCrc, BadStartException;

  /**
   * There is enough data for the packet length, but there is also not enough data for the required length.
   *
   */
  class IncompleteException extends Exception {
    @Override public String toString() {
      return "Not enough bytes in the stream!";
    }
  }

  /**
   * Thrown when a BluetoothMessage message fails CRC.
   *
   */
  class BadCrc extends Exception {
    @Override public String toString() {
      return "Packet failed CRC validation!";
    }
  }

  /**
   * Thrown when a data packet start byte is not the expected value.
   *
   */
  class BadStartException extends Exception {
    byte[] vals;
    String details = "";
    /**
     * Expected and actual are kept as one byte each, so bits above 0xFF are lost. Extra strings
     * are joined with single spaces; with none, details stays empty.
     */
    public BadStartException(int expected, int actual, String... msgBuilder) {
      this.vals = new byte[]{ (byte)expected, (byte)actual };
      for(String s : msgBuilder) {
        if(details.length() > 0) {
          details = details + " ";
        }
        details = details + s;
      }
    }

    @Override public String toString() {
      return "Start byte was incorrect! Expected|Got: " + RFByte.ByteArrayToHexString(this.vals)
        + "\n" + details;
    }
  }

}
