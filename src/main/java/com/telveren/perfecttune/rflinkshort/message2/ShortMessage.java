/*
 * Turns a message payload into fixed-size radio packets and back. packetize splits the payload
 * into chunks of at most 288 bytes, or 144 for parameter config requests. For each chunk it
 * serializes the header and appends 20-byte data packets to those header bytes; each packet is a
 * start byte, a two-byte index, 16 payload bytes and a CRC8. unPack and unPackStreaming check each
 * 20-byte packet's CRC and start byte and append its 16 bytes to payload. isValid then compares
 * the payload length with the header's byte count.
 */
package com.telveren.perfecttune.rflinkshort.message2;

import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShortMessage implements iUnpacks {
  /**
   * unPack rejects any data packet whose first byte is not this value.
   */
  public static final int DATA_START = 0x44; //68
  /**
   * One data packet: 1 start byte + 2 index bytes + 16 payload bytes + 1 CRC byte = 20.
   */
  public static final int PACKET_MTU = 20;
  public static final float DATA_PACKET_PAYLOAD_SIZE = 16;
  public static final float MAX_DATA_PACKETS = 18;
  public static final float MAX_PACKETS = ShortMessage.MAX_DATA_PACKETS + 1;
  /**
   * 20 bytes times (18 + 1) packets = 380.
   */
  public static final int MAX_COMBINED_MTU = (int)(PACKET_MTU * MAX_PACKETS);

  private static final String CLASSNAME = ShortMessage.class.getSimpleName();
  ByteStream payload = new ByteStream();

  ByteStream dataPacket = null;
  ShortHeader header;

  private static final boolean LOGY_ENABLE = false;
  private static final boolean LOGY_ERROR = true;
  private static boolean LOGY_ENABLE_PACKETIZE = true;


  public ShortMessage() {
    header = new ShortHeader(OptionBits.ACK, MsgType.ACKNOWLEDGE);
    payload = new ByteStream();
  }

  public ShortMessage(ShortHeader header) {
    this.header = header;
    this.payload = new ByteStream();
  }

  /**
   * Uses >= because unPack keeps the padding of the last data packet: a 40-byte message arrives as
   * three packets and unpacks to 48 bytes.
   */
  public boolean isValid() {
    return payload.size() >= header.dataByteCount;
  }

  public ByteStream getPayload() {
    return this.payload;
  }
  public ShortHeader header() {
    return this.header;
  }


  public static ShortMessage makeAck() {
    return new ShortMessage();
  }

  public static ShortMessage makeInbound(ByteStream inboundData) throws IncompleteException, BadCrc, BadStartException {
    // makeInbound discards unPack's result, so the caller must check isValid on the returned
    // message.
    ShortMessage bm = new ShortMessage(new ShortHeader(inboundData));
    bm.unPack(inboundData);
    return bm;
  }

  public static ShortMessage makeInbound(ShortHeader header, ByteStream inboundData) throws IncompleteException, BadCrc, BadStartException {
    ShortMessage message = new ShortMessage(header);
    message.unPack(inboundData);
    return message;
  }

  public static ShortMessage makeOutbound(ShortHeader header, ByteStream outboundPayload) {
    ShortMessage bm = new ShortMessage(header);
    // The caller's stream becomes the payload itself; packetize resets and advances its read
    // position.
    bm.payload = outboundPayload;
    return bm;
  }

  public final List<SendableMessage> packetize() {
    this.payload.resetReadPosition();
    final String logPre = ShortMessage.CLASSNAME + "|" + UUID.randomUUID().toString().substring(3, 8) + "|";
    final List<SendableMessage> sendList = new ArrayList<>();

    if(this.payload.size() == 0) { //No payload, just the header. this is probably an ACK
      Logy.CallPrint(LOGY_ENABLE_PACKETIZE, logPre, "Packetize: no payload, just header!");
      // Only this path skips setByteInfo, so the header goes out with whatever byte count it
      // already holds.
      sendList.add(new SendableMessage(this.header(), this.header.packetize()));
      return sendList;
    }

    final Stopwatch s = Stopwatch.createStarted("Packetize " + this.header.messageType, LOGY_ENABLE);
    this.payload.resetReadPosition();
    ByteStream subPayload = new ByteStream();
    ByteStream dataPacket = new ByteStream();
    /** Trying to handle a message too big.*/
    float maxPayloadSize = MAX_DATA_PACKETS * DATA_PACKET_PAYLOAD_SIZE;
    // Parameter config requests get half the room: 18 * 16 / 2 = 144 bytes per chunk instead of
    // 288.
    if(isParamConfigRequest()) {
      maxPayloadSize = MAX_DATA_PACKETS * DATA_PACKET_PAYLOAD_SIZE / 2f;
    }

    // Each pass emits one header and its data packets. Example: a 300-byte payload gives a
    // 288-byte chunk with 18 packets, then a 12-byte chunk with one padded packet.
    while(this.payload.remainderSize() > 0) {
      subPayload.clear();
      subPayload.resetReadPosition();
      Logy.InfoPrint(ShortMessage.CLASSNAME, "#!", "this.payload.remainderSize " + this.payload.remainderSize());
      subPayload.addRaw(this.payload.getBytesSafe((int)maxPayloadSize));
      Logy.InfoPrint(ShortMessage.CLASSNAME, "#!", "remainderSize after adding to subPayload" + this.payload.remainderSize(), "subpayload Size: " + subPayload.size());
      // Each SendableMessage refers to this same header object, so only the serialized headerData
      // keeps each chunk's own byte count.
      this.header.setByteInfo(subPayload.size());
      ByteStream headerData = new ByteStream().addRaw(this.header.packetize().getData());
      // The list holds this same headerData stream, so the data packets appended below become part
      // of this entry's data.
      sendList.add(new SendableMessage(this.header, headerData));
      // Packet indexes restart at 0 for each chunk.
      int index = 0;
      while (subPayload.remainderSize() > 0) {
        dataPacket.clear();
        dataPacket.addByte(DATA_START);
        dataPacket.addShort(index++);
        Byte[] dataOut = subPayload.getBytesSafe((int) DATA_PACKET_PAYLOAD_SIZE);
        dataPacket.addRaw(dataOut);
        // A chunk whose size is a multiple of 16 ends with a full packet and gets no padding. The
        // target 16 + 3 = 19 equals start byte, two index bytes and 16 payload bytes.
        if (dataOut.length < DATA_PACKET_PAYLOAD_SIZE) {
          //Last packet in the list, fill remaining bytes with 0xFF
          dataPacket.addByte(0xFF).repeatToIndex((int) DATA_PACKET_PAYLOAD_SIZE + 3);
        }
        // The CRC covers the start byte, index and payload, including any padding.
        short crc = (short)RFMath.CalcCRC8(dataPacket.getData());
        dataPacket.addByte(crc);
        headerData.addRaw(dataPacket.getData());
      }
    }

    s.stop("Done packetizing");
    return sendList;
  }

  private boolean isParamConfigRequest() {
    return this.header.optionBits == OptionBits.REQUEST &&
      this.header.messageType == MsgType.DSP_PARAMETER_CONFIG;
  }

  /**
   * Decode the data packets of a message into the payload.
   * @param inMessage The raw data received
   * @return Whether the payload holds at least the byte count given in the header.
   * @throws IncompleteException Not enough bytes.
   * @throws BadCrc A data packet failed CRC.
   * @throws BadStartException A data packet did not begin with the start byte.
   */
  @Override public final boolean unPack(final ByteStream inMessage) throws IncompleteException, BadCrc, BadStartException {
    try {
      Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPack", "Data Size: " + inMessage.size());
      // Clearing first means each call replaces earlier payload rather than extending it; all of
      // inMessage is consumed, 20 bytes per packet.
      this.payload.clear();
      ByteStream dataPacket = new ByteStream();
      while (inMessage.remainderSize() > 0) {
        dataPacket.addRaw(inMessage.getBytesSafe(PACKET_MTU));
        // A packet passes only when the CRC8 over all of its bytes, including the trailing CRC
        // byte, comes out as 0.
        int crc = RFMath.CalcCRC8(dataPacket.getData());
        if (crc != 0) {
          Logy.ErrorPrint(false, ShortMessage.CLASSNAME, "unPack", "Invalid CRC!" + inMessage.toString(true));
          throw new BadCrc();
        }
        int byteStart = dataPacket.getByte();
        if (byteStart != DATA_START) {
          throw new BadStartException(DATA_START, byteStart);
        }
        // The index is read only to move past it and for logging; payload is built in arrival
        // order.
        int index = dataPacket.getShort();
        Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPack", "index was: " + String.valueOf(index));

        Byte[] data = dataPacket.getBytes((int) DATA_PACKET_PAYLOAD_SIZE);

        payload.addRaw(data);
        // skip the CRC byte
        dataPacket.getByte();

        dataPacket.clear();
        Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPack", "Unpacked Data from packet " + index, "Remaining Data: " + inMessage.remainderSize());
      }
    } catch (ByteStream.BadReadException brex) {
      // Running out of bytes while reading a packet's start, index, 16 data bytes or CRC surfaces
      // as IncompleteException.
      throw new IncompleteException();
    }
    Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPack", "Expecting: " + header.dataByteCount + " bytes",  "I have: " + payload.size() + " bytes");

    return isValid();
  }

  /**
   * Unlike unPack, this does not clear payload, so successive calls add to it. It consumes only
   * whole 20-byte packets and leaves any trailing partial packet unread. Read failures are logged
   * rather than thrown.
   */
  public final boolean unPackStreaming(final ByteStream inMessage) throws BadCrc, BadStartException {
    try {
      Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPackStreaming", "Data Size: " + inMessage.size());
      ByteStream dataPacket = new ByteStream();
      while (inMessage.remainderSize() >= PACKET_MTU) {
        dataPacket.addRaw(inMessage.getBytesSafe(PACKET_MTU));
        int crc = RFMath.CalcCRC8(dataPacket.getData());
        if (crc != 0) {
          Logy.ErrorPrint(false, ShortMessage.CLASSNAME, "unPackStreaming", "Invalid CRC!" + inMessage.toString(true));
          throw new BadCrc();
        }
        int byteStart = dataPacket.getByte();
        if (byteStart != DATA_START) {
          throw new BadStartException(DATA_START, byteStart);
        }
        int index = dataPacket.getShort();
        Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPackStreaming", "index was: " + String.valueOf(index));

        Byte[] data = dataPacket.getBytes((int) DATA_PACKET_PAYLOAD_SIZE);

        payload.addRaw(data);
        // skip the CRC byte
        dataPacket.getByte();

        dataPacket.clear();
        Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPackStreaming", "Unpacked Data from packet " + index, "Remaining Data: " + inMessage.remainderSize());
      }
    } catch (ByteStream.BadReadException e) {
      Logy.ErrorPrint(LOGY_ERROR, ShortMessage.CLASSNAME, "unPackStreaming", "We ran out of bytes somehow! This should not happen!");
    }
    Logy.CallPrint(Boolean.valueOf(ShortMessage.LOGY_ENABLE), ShortMessage.CLASSNAME, "unPackStreaming", "Expecting: " + header.dataByteCount + " bytes",  "I have: " + payload.size() + " bytes");

    return isValid();
  }

  /*
   * Return a pretty message for user display.
   */
  @Override public String toString() {
    String s = "Short Message " +
    "\nHeader\t{ " + header().toString() +
    "\nPayload\t{\n" + getPayload().toString(true) +
    "\n}";
    return s;
  }

  /**
   * Pairs a header with the bytes for one chunk: the serialized header followed by its data
   * packets. The private constructor limits creation to ShortMessage.
   */
  public static class SendableMessage {
    public final ShortHeader header;
    public final ByteStream data;

    private SendableMessage(ShortHeader h, ByteStream data) {
      this.header = h;
      this.data = data;
    }

    public boolean needAck() {
      return header.optionBits.needAck();
    }

    public boolean needResponse() {
      // Only REQUEST expects a reply; needAck is decided separately by the option bits.
      return header.optionBits == OptionBits.REQUEST;
    }
  }
}
