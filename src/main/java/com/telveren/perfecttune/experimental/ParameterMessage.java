/*
 * Builds a parameter configuration command: the RFMessage2 header followed by one sub-packet for
 * each pair of queued Parameter2 objects. Each sub-packet holds a type byte of 68, a short
 * counter, two serialized parameters and a CRC8 over everything before it. Serialization reads the
 * list when getData or toStream runs, so parameters must be added before that.
 */
package com.telveren.perfecttune.experimental;

import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.util.ArrayList;

public class ParameterMessage extends RFMessage2
{
    public static final String CLASSNAME = "ParameterMessage";
    public static final boolean LOGY_ENABLE = true;

    ArrayList<Parameter2> paramList = new ArrayList<>();

    public ParameterMessage() {
        // A new message is a configuration command; one built from a stream takes its type and
        // options from the parsed header instead.
        header.setMessageType(Header2.MessageType.PARAMETER_CONFIG);
        header.setOptionBits(Header2.OptionBit.COMMAND);
    }

    public ParameterMessage(ByteStream dataStream)
    {
        super(dataStream);
        parseData(dataStream);
    }

    public void addParameter(Parameter2 p)
    {
        paramList.add(p);
    }

    public void addParameter(Parameter2[] p)
    {
        for (Parameter2 param : p)
        {
            paramList.add(param);
        }
    }

    public Parameter2 get(int index)
    {
        return paramList.get(index);
    }

    public int size()
    {
        return paramList.size();
    }

    private void parseData(ByteStream byteStream) {

    }

    @Override
    public Byte[] getData() {
        ByteStream stream = new ByteStream();
        return toStream(stream).getData();
    }

    @Override
    public ByteStream toStream(ByteStream stream)
    {
        // Our header's data
        super.toStream(stream);
        // Example: five parameters give three sub-packets with counters 0, 1 and 2 (i/2 for even
        // i); the last holds parameter 4 plus two 0xFFFFFFFF ints in place of a second parameter.
        ByteStream sub = null;

        // Parameters come up in increments of two per message!
        for (int i = 0; i < paramList.size() && i < paramList.size(); i+=2)
        {
            // Each pair gets a fresh stream so the CRC8 covers only this sub-packet's type byte,
            // counter and parameters, never the header or earlier pairs.
            sub = new ByteStream();

            // Service/Message Type
            sub.addByte(68);
            // Counter
            sub.addShort((int) Math.ceil(i/2.0));

            // paramList[i] is required!!!
            paramList.get(i).toStream(sub);

            // Make sure we have paramList[i+1]
            if (i+1 < paramList.size())
                paramList.get(i+1).toStream(sub);
            else
                 sub.addInt(0xFFFFFFFF).addInt(0xFFFFFFFF); // Add two NULL parameters

            // Add Checksum!
            sub.addByte((short) RFMath.CalcCRC8(sub.getData()));

            // Add to our main BytesStream object
            stream.addRaw(sub.getData());
        }

        return stream;
    }

    @Override
    public void UpdatePacketCount() {

    }
}
